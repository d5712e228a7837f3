/*
 * Runs four family-gated skills and the damage, movement and stamina multipliers they feed. Each
 * activate method checks the caster's family, starts a timed effect through the human skill state,
 * and plays particles, a sound and an action-bar message. The multiplier getters read those
 * effects back whenever they are called. Two static maps hold server-side state that tick must
 * drive: the wall-clock end times of Absolute Order and the countdowns of titans frozen by Founder
 * Roar. shutdown empties both maps, and the Hatred tier is kept apart from its effect as a player
 * tag.
 */
package calnonor.aot.family;

import daot.BloodlineData;
import daot.BloodlineType;
import daot.ModSounds;
import daot.network.ModNetworking;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorProgressionCombat;

public final class CalnoNorFamilySkillSystem {
    public static final String EFFECT_ABSOLUTE_ORDER = "absolute_order";
    public static final String EFFECT_FOUNDER_ROAR = "founder_roar";
    public static final String EFFECT_FOUNDER_ROAR_ALLY = "founder_roar_ally";
    public static final String EFFECT_ACKERMAN_AWAKENING = "ackerman_awakening";
    public static final String EFFECT_HATRED = "hatred_of_titans";

    // The current hatred tier is stored as a scoreboard tag with this prefix.
    private static final String HATRED_TIER_PREFIX = "calnonor_human_active_effect:hatred_tier:";

    /**
     * End time in epoch milliseconds of each player's Absolute Order, kept beside the tick-based
     * effect because staminaDrainMultiplier is keyed by UUID only; an entry is dropped by tick or
     * by a lookup once it has passed.
     */
    private static final Map<UUID, Long> ABSOLUTE_ORDER_END_MS = new HashMap<>();
    /**
     * Titans frozen by Founder Roar, keyed by UUID; a second roar on the same titan replaces its
     * entry and restarts the count at 80.
     */
    private static final Map<UUID, StunState> STUNS = new HashMap<>();

    private CalnoNorFamilySkillSystem() {
    }

    public static void shutdown() {
        ABSOLUTE_ORDER_END_MS.clear();
        STUNS.clear();
    }

    public static boolean activateAbsoluteOrder(class_3222 player) {
        if (!hasFamily(player, CalnoNorFamilySystem.Family.FRITZ)) {
            return false;
        }

        // Both timers run 15 seconds: 300 ticks for the effect and 15,000 ms for the stamina
        // discount.
        CalnoNorHumanSkillState.startEffect(player, EFFECT_ABSOLUTE_ORDER, 15 * 20);
        ABSOLUTE_ORDER_END_MS.put(player.method_5667(), System.currentTimeMillis() + 15_000L);

        float max = ModNetworking.getMaxStaminaForPlayer(player);
        float current = ModNetworking.getStamina(player.method_5667());
        // Refills up to 30% of max stamina without passing max: with max 100 and current 90 the
        // gain is 10, with current 20 it is 30; the outer max keeps it at zero if current already
        // exceeds max.
        float restore = Math.max(0.0f, Math.min(max - current, max * 0.30f));
        if (restore > 0.0f) {
            // A negative drain restores stamina.
            ModNetworking.drainStamina(player.method_5667(), -restore);
        }

        player.method_6092(new class_1293(class_1294.field_5924, 10 * 20, 1, false, true, true));
        player.method_51469().method_14199(class_2398.field_11211, player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
            28, 0.65, 0.95, 0.65, 0.08);
        player.method_51469().method_8396(null, player.method_24515(), ModSounds.ROYAL_SHOUT, class_3419.field_15248, 0.9f, 1.08f);
        player.method_7353(class_2561.method_43471("message.calnonor.family_skill.absolute_order")
            .method_27695(class_124.field_1065, class_124.field_1067), true);
        return true;
    }

    public static boolean activateFounderRoar(class_3222 player) {
        if (!hasFamily(player, CalnoNorFamilySystem.Family.FRITZ)) {
            return false;
        }

        CalnoNorHumanSkillState.startEffect(player, EFFECT_FOUNDER_ROAR, 20 * 20);

        class_3218 world = player.method_51469();
        double radius = 32.0;
        // The search area is the caster's box grown by 32 on every side, so it is a cube rather
        // than a sphere.
        class_238 area = player.method_5829().method_1014(radius);
        // Boosts every other living player in range who passes the caster's ally check and whose
        // bloodline is Eldian, royal or Ackerman.
        for (class_3222 ally : world.method_8390(class_3222.class, area,
            candidate -> candidate != player && candidate.method_5805() && isSubjectOfYmir(candidate) && isAlly(player, candidate))) {
            CalnoNorHumanSkillState.startEffect(ally, EFFECT_FOUNDER_ROAR_ALLY, 20 * 20);
            CalnoNorPlayerProgression.tickPlayer(ally);
            ally.method_7353(class_2561.method_43471("message.calnonor.family_skill.founder_roar_ally")
                .method_27692(class_124.field_1076), true);
        }

        // Hits every living titan in range except those on the caster's side or carrying such a
        // rider.
        for (class_1309 titan : world.method_8390(class_1309.class, area,
            entity -> entity.method_5805() && CalnoNorProgressionCombat.isTitan(entity) && !isAlliedTitan(player, entity))) {
            titan.method_6092(new class_1293(class_1294.field_5919, 30 * 20, 0, false, true, true));
            titan.method_6092(new class_1293(class_1294.field_5909, 30 * 20, 1, false, true, true));
            // Keeps only downward vertical motion, so the titan stops moving sideways and cannot
            // rise.
            titan.method_18800(0.0, Math.min(0.0, titan.method_18798().field_1351), 0.0);
            // Mobs also have their path stopped and their target cleared.
            if (titan instanceof class_1308 mob) {
                mob.method_5942().method_6340();
                mob.method_5980(null);
            }
            // An 80-tick freeze; see tick for how the count runs down.
            STUNS.put(titan.method_5667(), new StunState(world, titan.method_5628(), 80));
        }

        world.method_14199(class_2398.field_38908, player.method_23317(), player.method_23318() + 1.5, player.method_23321(), 6, 1.2, 0.8, 1.2, 0.0);
        world.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 42, 2.0, 1.0, 2.0, 0.06);
        world.method_8396(null, player.method_24515(), ModSounds.ROYAL_SHOUT, class_3419.field_15248, 1.4f, 0.86f);
        player.method_7353(class_2561.method_43471("message.calnonor.family_skill.founder_roar")
            .method_27695(class_124.field_1076, class_124.field_1067), true);
        return true;
    }

    public static boolean activateAckermanAwakening(class_3222 player) {
        if (!hasFamily(player, CalnoNorFamilySystem.Family.ACKERMAN)) {
            return false;
        }

        CalnoNorHumanSkillState.startEffect(player, EFFECT_ACKERMAN_AWAKENING, 20 * 20);
        CalnoNorPlayerProgression.tickPlayer(player);
        player.method_51469().method_14199(class_2398.field_11205, player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
            34, 0.55, 0.9, 0.55, 0.18);
        player.method_51469().method_8396(null, player.method_24515(), ModSounds.SPEED, class_3419.field_15248, 1.0f, 1.16f);
        player.method_7353(class_2561.method_43471("message.calnonor.family_skill.ackerman_awakening")
            .method_27695(class_124.field_1075, class_124.field_1067), true);
        return true;
    }

    public static boolean activateHatred(class_3222 player) {
        if (!hasFamily(player, CalnoNorFamilySystem.Family.YEAGER)) {
            return false;
        }

        // A zero or negative max health counts as full health, which gives tier 1 instead of
        // dividing by zero.
        float fraction = player.method_6063() <= 0.0f
            ? 1.0f
            : player.method_6032() / player.method_6063();
        // Lower health means a higher tier: 6 of 20 health is 0.30, above 0.25 but at most 0.50,
        // so tier 3; exactly 0.10 already gives tier 5.
        int tier = fraction <= 0.10f ? 5
            : fraction <= 0.25f ? 4
            : fraction <= 0.50f ? 3
            : fraction <= 0.75f ? 2
            : 1;

        // The tier is taken from health once, here; the multipliers later read the stored tag.
        setHatredTier(player, tier);
        CalnoNorHumanSkillState.startEffect(player, EFFECT_HATRED, 15 * 20);
        player.method_51469().method_14199(class_2398.field_11231, player.method_23317(), player.method_23318() + 1.1, player.method_23321(),
            24, 0.55, 0.75, 0.55, 0.05);
        player.method_51469().method_8396(null, player.method_24515(), ModSounds.ATTACK_TITAN_ROAR, class_3419.field_15248, 0.85f, 1.12f);
        player.method_7353(class_2561.method_43469("message.calnonor.family_skill.hatred", tier)
            .method_27695(class_124.field_1061, class_124.field_1067), true);
        return true;
    }

    /**
     * Product of every active skill bonus to damage dealt; for example Founder Roar plus Hatred
     * tier 3 gives 1.25 × 1.35 = 1.6875, while null or no effect gives 1.
     */
    public static float outgoingHumanMultiplier(class_1657 player) {
        if (player == null) {
            return 1.0f;
        }

        float out = 1.0f;
        if (CalnoNorHumanSkillState.effectActive(player, EFFECT_FOUNDER_ROAR)) {
            out *= 1.25f;
        }
        if (CalnoNorHumanSkillState.effectActive(player, EFFECT_FOUNDER_ROAR_ALLY)) {
            out *= 1.15f;
        }
        if (CalnoNorHumanSkillState.effectActive(player, EFFECT_ACKERMAN_AWAKENING)) {
            out *= 1.35f;
        }
        if (CalnoNorHumanSkillState.effectActive(player, EFFECT_HATRED)) {
            // Any tier outside 2 to 5, including the default 1 from hatredTier, uses the tier 1
            // rate.
            out *= switch (hatredTier(player)) {
                case 2 -> 1.20f;
                case 3 -> 1.35f;
                case 4 -> 1.50f;
                case 5 -> 1.70f;
                default -> 1.10f;
            };
        }

        return out;
    }

    /**
     * Damage-taken factor built the same way, where smaller is better: Founder Roar ally with
     * Hatred tier 5 gives 0.85 × 0.60 = 0.51. Ackerman Awakening has no entry here.
     */
    public static float incomingHumanMultiplier(class_1657 player) {
        if (player == null) {
            return 1.0f;
        }

        float out = 1.0f;
        if (CalnoNorHumanSkillState.effectActive(player, EFFECT_FOUNDER_ROAR)) {
            out *= 0.80f;
        }
        if (CalnoNorHumanSkillState.effectActive(player, EFFECT_FOUNDER_ROAR_ALLY)) {
            out *= 0.85f;
        }
        if (CalnoNorHumanSkillState.effectActive(player, EFFECT_HATRED)) {
            out *= switch (hatredTier(player)) {
                case 2 -> 0.90f;
                case 3 -> 0.80f;
                case 4 -> 0.70f;
                case 5 -> 0.60f;
                default -> 0.95f;
            };
        }

        return out;
    }

    /**
     * Ackerman Awakening and the Founder Roar ally effect stack to 1.30 × 1.15 = 1.495; the
     * caster's own roar adds nothing.
     */
    public static double movementMultiplier(class_1657 player) {
        if (player == null) {
            return 1.0;
        }

        double out = 1.0;
        if (CalnoNorHumanSkillState.effectActive(player, EFFECT_ACKERMAN_AWAKENING)) {
            out *= 1.30;
        }
        if (CalnoNorHumanSkillState.effectActive(player, EFFECT_FOUNDER_ROAR_ALLY)) {
            out *= 1.15;
        }
        return out;
    }

    public static double attackSpeedMultiplier(class_1657 player) {
        return player != null && CalnoNorHumanSkillState.effectActive(player, EFFECT_ACKERMAN_AWAKENING) ? 1.25 : 1.0;
    }

    /**
     * Same pattern as movementMultiplier with a larger Ackerman bonus: both together give 1.35 ×
     * 1.15 = 1.5525.
     */
    public static double odmSpeedMultiplier(class_1657 player) {
        if (player == null) {
            return 1.0;
        }

        double out = 1.0;
        if (CalnoNorHumanSkillState.effectActive(player, EFFECT_ACKERMAN_AWAKENING)) {
            out *= 1.35;
        }
        if (CalnoNorHumanSkillState.effectActive(player, EFFECT_FOUNDER_ROAR_ALLY)) {
            out *= 1.15;
        }
        return out;
    }

    /**
     * Checked by wall clock, not by the tick effect, so the discount ends 15,000 ms after
     * activation; an expired entry found here is removed on the spot.
     */
    public static float staminaDrainMultiplier(UUID playerId) {
        Long end = ABSOLUTE_ORDER_END_MS.get(playerId);
        if (end == null) {
            return 1.0f;
        }

        if (System.currentTimeMillis() >= end) {
            ABSOLUTE_ORDER_END_MS.remove(playerId);
            return 1.0f;
        }
        return 0.60f;
    }

    public static void tick(MinecraftServer server) {
        if (server == null) {
            return;
        }

        // Purges expired end times even for players whose stamina rate is never queried.
        if (!ABSOLUTE_ORDER_END_MS.isEmpty()) {
            long now = System.currentTimeMillis();
            ABSOLUTE_ORDER_END_MS.entrySet().removeIf(entry -> entry.getValue() <= now);
        }

        if (STUNS.isEmpty()) {
            return;
        }

        // The explicit iterator allows both setValue updates and removal while walking the map.
        var iterator = STUNS.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            StunState state = entry.getValue();
            // The entity is found by its numeric id in the world saved at stun time, so a titan
            // that is no longer there ends its stun.
            class_1297 entity = state.world().method_8469(state.entityId());
            // The count drops before the test, so a stun of 80 freezes on 79 ticks (left 79 down
            // to 1) and is removed on the 80th.
            int left = state.ticksLeft() - 1;
            if (entity instanceof class_1309 living && living.method_5805() && left > 0) {
                living.method_18800(0.0, Math.min(0.0, living.method_18798().field_1351), 0.0);
                living.field_6037 = true;
                if (living instanceof class_1308 mob) {
                    mob.method_5942().method_6340();
                }
                // Records are immutable, so the entry is replaced with a new one holding the lower
                // count.
                entry.setValue(new StunState(state.world(), state.entityId(), left));
            } else {
                iterator.remove();
            }
        }
    }

    private static boolean hasFamily(class_1657 player, CalnoNorFamilySystem.Family family) {
        return player != null && CalnoNorFamilySystem.family(player) == family;
    }

    /**
     * Only these three bloodlines qualify; any other value fails.
     */
    private static boolean isSubjectOfYmir(class_3222 player) {
        var blood = BloodlineData.get(player.method_51469()).getBloodline(player.method_5667());
        return blood == BloodlineType.ELDIAN
            || blood == BloodlineType.ROYAL
            || blood == BloodlineType.ACKERMAN;
    }

    private static boolean isAlly(class_3222 source, class_3222 other) {
        return source.method_5722(other);
    }

    /**
     * A titan counts as allied if it passes the caster's ally check itself or its first passenger
     * is a player who does; only that one rider is checked.
     */
    private static boolean isAlliedTitan(class_3222 source, class_1309 titan) {
        if (source.method_5722(titan)) {
            return true;
        }
        class_1297 passenger = titan.method_31483();
        return passenger instanceof class_3222 rider && source.method_5722(rider);
    }

    /**
     * Old tier tags are collected into a list first so they can be removed without changing the
     * tag set while it is streamed; this leaves exactly one tier tag, clamped to 1 to 5.
     */
    private static void setHatredTier(class_3222 player, int tier) {
        player.method_5752().stream()
            .filter(tag -> tag.startsWith(HATRED_TIER_PREFIX))
            .toList()
            .forEach(player::method_5738);
        player.method_5780(HATRED_TIER_PREFIX + Math.max(1, Math.min(5, tier)));
    }

    /**
     * Reads the first tag with the prefix; a missing tag or an unparsable suffix gives 1, and
     * values outside 1 to 5 are clamped, so a suffix of 9 becomes 5.
     */
    private static int hatredTier(class_1657 player) {
        if (player == null) {
            return 1;
        }
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(HATRED_TIER_PREFIX)) {
                continue;
            }
            try {
                return Math.max(1, Math.min(5, Integer.parseInt(tag.substring(HATRED_TIER_PREFIX.length()))));
            } catch (NumberFormatException ignored) {
                return 1;
            }
        }
        return 1;
    }

    private record StunState(class_3218 world, int entityId, int ticksLeft) {
    }
}
