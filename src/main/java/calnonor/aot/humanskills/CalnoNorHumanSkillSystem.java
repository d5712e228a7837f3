/*
 * Runs the human combat skills placed in slots 0 to 8. useSlot checks the slot's skill id, its
 * unlock state, that the player is human, the blade requirement and the cooldown. It then
 * dispatches to a begin method here or to a family activation in CalnoNorFamilySkillSystem, and it
 * starts the cooldown only when that call reports success. Multi nape cut, lightning dash and
 * escape finish inside their begin call. Nape cut, tendon cut, extermination spin and Ackerman
 * spin instead store per-player state in four static maps keyed by player UUID, and those maps
 * advance only when tick is called with the server. forget drops one player's pending state, and
 * shutdown empties all four maps.
 */
package calnonor.aot.humanskills;

import daot.ArmoredTitanEntity;
import daot.ArmoredTitanGrabEntity;
import daot.AttackTitanEntity;
import daot.AttackTitanGrabEntity;
import daot.BeastTitanEntity;
import daot.BeastTitanGrabEntity;
import daot.ColossalTitanHandEntity;
import daot.EyeHurtTitan;
import daot.FemaleTitanEntity;
import daot.FemaleTitanGrabEntity;
import daot.GrabbingTitan;
import daot.ModSounds;
import daot.ODMGearItem;
import daot.OdmHarness;
import daot.ShifterTitan;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.LeviQuestSystem;
import calnonor.aot.CalnoNorPureTitanCompat;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.family.CalnoNorFamilySkillSystem;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.fix177.NativeGrabCompat;
import calnonor.aot.network.CalnoNorHumanSkillNetworking;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorProgressionCombat;

public final class CalnoNorHumanSkillSystem {

    /**
     * Inflation passed to findForwardTitan for nape cut. The search box grows by this amount on
     * every side, so it limits an axis-aligned box rather than a sphere.
     */
    private static final double NAPE_TARGET_RANGE = 38.0D;
    private static final double TENDON_TARGET_RANGE = 30.0D;
    /**
     * Box inflation for each spin pulse. The start check in beginExterminationSpin uses 10, so a
     * titan lying between the two boxes can start a spin that never hits it.
     */
    private static final double SPIN_RADIUS = 8.5D;
    private static final double MULTI_NAPE_RADIUS = 12.0D;
    private static final double LIGHTNING_DASH_SPEED = 4.25D;
    private static final double ACKERMAN_TARGET_RANGE = 28.0D;
    /**
     * Dash lifetimes counted in tick calls. Each tick method decrements before it tests, so a
     * 12-tick nape dash makes at most 11 motion steps and strikes on its 12th call if it has not
     * come within range earlier.
     */
    private static final int NAPE_DASH_TICKS = 12;
    private static final int TENDON_DASH_TICKS = 9;
    /**
     * tickSpins counts elapsed time as SPIN_TICKS minus ticksLeft, so 10 calls cover elapsed 0 to
     * 9, and pulses fall on elapsed 0, 4 and 8.
     */
    private static final int SPIN_TICKS = 10;
    /**
     * Gives the Ackerman homing up to 80 calls. The effect burst fires when the decremented count
     * is a multiple of 10, which happens at most seven times (70 down to 10).
     */
    private static final int ACKERMAN_SPIN_TICKS = 80;
    /**
     * Base damage used for pure titans in place of skill.shifterDamage(), before
     * modifyUniversalPassiveSkillDamage scales it.
     */
    private static final float PURE_TENDON_DAMAGE = 10.0F;
    private static final float PURE_SPIN_DAMAGE = 7.0F;

    /**
     * Pending per-player skill state keyed by player UUID. A put replaces any earlier entry for
     * the same player, so one player holds at most one dash of each kind. These are plain HashMaps
     * with no locking, so they must be reached only from the thread that calls useSlot and tick.
     */
    private static final Map<UUID, NapeDash> NAPE_DASHES = new HashMap<>();
    private static final Map<UUID, TendonDash> TENDON_DASHES = new HashMap<>();
    private static final Map<UUID, SpinState> SPINS = new HashMap<>();
    private static final Map<UUID, AckermanSpinState> ACKERMAN_SPINS = new HashMap<>();

    private CalnoNorHumanSkillSystem() {
    }

    /**
     * Drops every pending dash and spin for one player so that no later tick moves that player or
     * strikes for them. An id with no entries leaves the maps unchanged.
     */
    public static void forget(UUID playerId) {
        NAPE_DASHES.remove(playerId);
        TENDON_DASHES.remove(playerId);
        SPINS.remove(playerId);
        ACKERMAN_SPINS.remove(playerId);
    }

    /**
     * Clears all pending state. Any dash in flight ends without its strike.
     */
    public static void shutdown() {
        NAPE_DASHES.clear();
        TENDON_DASHES.clear();
        SPINS.clear();
        ACKERMAN_SPINS.clear();
    }

    /**
     * Returns whether the skill actually started. Each rejection sends its own message (except an
     * unknown catalog id) and returns before startCooldown, so a rejected use leaves the skill
     * ready.
     */
    public static boolean useSlot(class_3222 player, int slot) {
        // Slots outside 0 to 8, or a null player, fail silently.
        if (player == null || slot < 0 || slot >= 9) {
            return false;
        }

        String id = CalnoNorHumanSkillState.getSlot(player, slot);
        // A blank id and a skill that is slotted but locked both report the same empty_slot
        // message.
        if (id.isBlank() || !CalnoNorHumanSkillState.isUnlocked(player, id)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.empty_slot")
                    .method_27692(class_124.field_1080), true);
            return false;
        }

        // An id with no catalog entry fails without any message to the player.
        CalnoNorHumanSkillCatalog.Skill skill = CalnoNorHumanSkillCatalog.find(id).orElse(null);
        if (skill == null) {
            return false;
        }
        if (!CalnoNorProgressionCombat.isHuman(player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.human_only")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        // The three family activations, lightning dash and hatred_of_titans skip the blade check.
        // Every other id, escape included, needs a blade equipped.
        boolean needsBlade = !"lightning_dash".equals(id)
                && !"absolute_order".equals(id)
                && !"founder_roar".equals(id)
                && !"ackerman_awakening".equals(id)
                && !"hatred_of_titans".equals(id);
        if (needsBlade && !CalnoNorProgressionCombat.isBladeEquipped(player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.equip_blade")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        int remaining = CalnoNorHumanSkillState.remainingTicks(player, id);
        if (remaining > 0) {
            // Rounds the remaining ticks up to whole multiples of 20 for display. For example, 21
            // gives (21+19)/20 = 2, 20 gives 1, and 1 gives 1.
            player.method_7353(class_2561.method_43469("message.calnonor.human_skill.cooldown",
                    (remaining + 19) / 20).method_27692(class_124.field_1061), true);
            return false;
        }

        // Nape cut, tendon cut, both spins and multi nape cut look for a target before consuming
        // gas, so a miss costs neither gas nor cooldown. Any id not listed yields false.
        boolean started = switch (id) {
            case "nape_cut" -> beginNapeCut(player, skill);
            case "escape" -> escapeGrab(player, skill);
            case "tendon_cut" -> beginTendonCut(player, skill);
            case "extermination_spin" -> beginExterminationSpin(player, skill);
            case "multi_nape_cut" -> beginMultiNapeCut(player, skill);
            case "lightning_dash" -> beginLightningDash(player, skill);
            case "absolute_order" -> CalnoNorFamilySkillSystem.activateAbsoluteOrder(player);
            case "founder_roar" -> CalnoNorFamilySkillSystem.activateFounderRoar(player);
            case "ackerman_spin" -> beginAckermanSpin(player, skill);
            case "ackerman_awakening" -> CalnoNorFamilySkillSystem.activateAckermanAwakening(player);
            case "hatred_of_titans" -> CalnoNorFamilySkillSystem.activateHatred(player);
            default -> false;
        };

        if (started) {
            // The cooldown starts before the passive follow-up runs, and only on this success
            // path.
            CalnoNorHumanSkillState.startCooldown(player, skill);
            applyPassiveFollowup(player, id);
        }
        return started;
    }

    /**
     * The gas-efficiency passive takes 85% of the base cost, rounds it up and keeps it at least 1.
     * For example, 24 gives ceil(20.4) = 21, 18 gives 16, 30 gives 26, 44 gives 38 and 28 gives
     * 24.
     */
    private static int passiveGasCost(class_3222 player, int base) {
        if (player != null && CalnoNorPlayerProgression.hasSkill(player, "passive_gas_efficiency")) {
            return Math.max(1, (int) Math.ceil(base * 0.85D));
        }
        return base;
    }

    /**
     * Runs after every started skill. Battle reflex adds a 30-tick effect at amplifier 0, and
     * survival instinct adds a 60-tick effect at amplifier 1, but only after escape.
     */
    private static void applyPassiveFollowup(class_3222 player, String skillId) {
        if (player == null) {
            return;
        }
        if (CalnoNorPlayerProgression.hasSkill(player, "passive_battle_reflex")) {
            player.method_6092(new class_1293(class_1294.field_5907, 30, 0, false, true, true));
        }
        if ("escape".equals(skillId)
                && CalnoNorPlayerProgression.hasSkill(player, "passive_survival_instinct")) {
            player.method_6092(new class_1293(class_1294.field_5904, 60, 1, false, true, true));
        }
    }

    /**
     * Opens a nape dash. Checks run in the order gear, gas present, not grabbed, target, then gas
     * spent, so every failure before the last leaves the gas untouched. The strike itself happens
     * later, in tickNapeDashes.
     */
    private static boolean beginNapeCut(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1799 odm = equippedOdmGear(player);
        if (odm.method_7960()) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.nape_need_gear")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        if (!ODMGearItem.hasGas(odm, player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        if (isGrabbed(player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.grabbed_escape")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // The target's box centre must lie within about 67.7 degrees of the look vector, since
        // acos(0.38) ≈ 67.7 degrees.
        class_1309 target = findForwardTitan(player, NAPE_TARGET_RANGE, 0.38D);
        if (target == null) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.nape_no_target")
                    .method_27692(class_124.field_1080), true);
            return false;
        }

        // Spends 24 gas, or 21 with the efficiency passive. A failure here still reports
        // nape_no_gas even though hasGas passed above.
        if (!ODMGearItem.consumeGas(odm, passiveGasCost(player, 24), player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.nape_no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        player.method_51469().method_8396(null, player.method_24515(), ModSounds.GAS_BOOST,
                class_3419.field_15248, 0.72F, 1.06F);
        // Only the target's UUID is kept. Each tick resolves it again, so a titan that despawns or
        // changes dimension ends the dash without a strike.
        NAPE_DASHES.put(player.method_5667(), new NapeDash(target.method_5667(), NAPE_DASH_TICKS));
        player.method_7353(class_2561.method_43471("message.calnonor.human_skill.nape_locked")
                .method_27695(class_124.field_1068, class_124.field_1067), true);
        return true;
    }

    /**
     * Opens a tendon dash with the same check order as beginNapeCut but a shorter range, a wider
     * cone and a cost of 18 gas. performTendonStrike later slows the titan instead of executing
     * it.
     */
    private static boolean beginTendonCut(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1799 odm = equippedOdmGear(player);
        if (odm.method_7960()) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.tendon_need_gear")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        if (!ODMGearItem.hasGas(odm, player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        if (isGrabbed(player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.grabbed_escape")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // A minimum dot of 0.30 allows about 72.5 degrees off the look vector.
        class_1309 target = findForwardTitan(player, TENDON_TARGET_RANGE, 0.30D);
        if (target == null) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.tendon_no_target")
                    .method_27692(class_124.field_1080), true);
            return false;
        }

        if (!ODMGearItem.consumeGas(odm, passiveGasCost(player, 18), player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.tendon_no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        player.method_51469().method_8396(null, player.method_24515(), ModSounds.GAS_BOOST,
                class_3419.field_15248, 0.68F, 1.12F);
        TENDON_DASHES.put(player.method_5667(), new TendonDash(target.method_5667(), TENDON_DASH_TICKS));
        player.method_7353(class_2561.method_43471("message.calnonor.human_skill.tendon_locked")
                .method_27695(class_124.field_1065, class_124.field_1067), true);
        return true;
    }

    /**
     * Starts a spin centred on the player with no locked target. Damage comes from three pulses
     * dealt by tickSpins, with the first pulse on the next tick call rather than here.
     */
    private static boolean beginExterminationSpin(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1799 odm = equippedOdmGear(player);
        if (odm.method_7960()) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.spin_need_gear")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        if (!ODMGearItem.hasGas(odm, player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        if (isGrabbed(player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.grabbed_escape")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // Requires a living titan inside the player box grown by 10 horizontally and 7.5
        // vertically, using nearbyTitans' rule max(5, 0.75 × radius).
        if (nearbyTitans(player, 10.0D).isEmpty()) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.spin_no_target")
                    .method_27692(class_124.field_1080), true);
            return false;
        }

        if (!ODMGearItem.consumeGas(odm, passiveGasCost(player, 30), player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.spin_no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        player.method_51469().method_8396(null, player.method_24515(), ModSounds.GAS_BOOST,
                class_3419.field_15248, 0.78F, 1.16F);
        int animAction = 3 + player.method_59922().method_43048(2);
        CalnoNorHumanSkillNetworking.broadcastFx(player, "extermination_spin",
                animAction);
        // Only a countdown is stored. Each pulse searches again, so titans that arrive after the
        // start are hit too.
        SPINS.put(player.method_5667(), new SpinState(SPIN_TICKS));
        player.field_6017 = 0.0F;
        player.method_7353(class_2561.method_43471("message.calnonor.human_skill.spin_attack")
                .method_27695(class_124.field_1075, class_124.field_1067), true);
        return true;
    }

    /**
     * Resolves at once. After one gas charge, it strikes every living titan in the 12-radius box,
     * which is 9 high.
     */
    private static boolean beginMultiNapeCut(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1799 odm = equippedOdmGear(player);
        if (odm.method_7960()) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.multi_nape_need_gear")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        if (!ODMGearItem.hasGas(odm, player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        if (isGrabbed(player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.grabbed_escape")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // The list comes back sorted by nearbyTitans, so the flesh-sound cap below applies to the
        // first four in that order.
        List<class_1309> targets = nearbyTitans(player, MULTI_NAPE_RADIUS);
        if (targets.isEmpty()) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.multi_nape_no_target")
                    .method_27692(class_124.field_1080), true);
            return false;
        }

        if (!ODMGearItem.consumeGas(odm, passiveGasCost(player, 44), player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.multi_nape_no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        player.method_51469().method_8396(null, player.method_24515(), ModSounds.GAS_BOOST,
                class_3419.field_15248, 0.92F, 1.18F);
        int animAction = 3 + player.method_59922().method_43048(2);
        CalnoNorHumanSkillNetworking.broadcastFx(player, "multi_nape_cut",
                animAction);

        int executed = 0;
        int shiftersHit = 0;
        int fleshSounds = 0;
        // One damage source is built and shared by every hit in the loop.
        class_1282 source = player.method_48923().method_48802(player);
        class_3218 level = player.method_51469();
        for (class_1309 titan : targets) {
            // A titan killed earlier in this loop, or already dead, is skipped, and it gets no
            // particles or sound.
            if (!titan.method_5805()) {
                continue;
            }
            // Effects sit at 80% of the titan's height. For example, height 10 at y 64 gives hitY
            // 72.
            double hitY = titan.method_23318() + titan.method_17682() * 0.80D;
            level.method_14199(class_2398.field_11227, titan.method_23317(), hitY, titan.method_23321(),
                    5, 0.42D, 0.28D, 0.42D, 0.0D);
            level.method_14199(class_2398.field_11205, titan.method_23317(), hitY, titan.method_23321(),
                    12, 0.52D, 0.36D, 0.52D, 0.14D);

            // Pure titans are executed with Float.MAX_VALUE. The quest records are written before
            // the lethal hit. A titan that is neither pure nor a ShifterTitan gets effects and a
            // sound but no damage and no count.
            if (CalnoNorProgressionCombat.isPureTitan(titan)) {
                LeviQuestSystem.notePureTitanDamage(titan, source);
                LeviQuestSystem.recordFinalNapeKill(player, titan);
                CalnoNorTitanDamageBalancer.hurtExact(titan, source, Float.MAX_VALUE);
                executed++;
            } else if (titan instanceof ShifterTitan) {
                // The true flag passed here differs from the false used by the tendon and spin
                // paths.
                float damage = CalnoNorProgressionCombat.modifyUniversalPassiveSkillDamage(
                        player, titan, skill.shifterDamage(), true);
                CalnoNorTitanDamageBalancer.hurtExact(titan, source, damage);
                shiftersHit++;
            }
            if (fleshSounds < 4) {
                playDannyFlesh(player, titan, 0.96F + player.method_59922().method_43057() * 0.12F);
                fleshSounds++;
            }
        }
        // One blade sound plays for the whole volley, however many titans were struck.
        playDannyBladeOnly(player, 1.06F);

        player.field_6017 = 0.0F;
        // Reports both counts and still returns true when both are zero, for example when every
        // target died between the search and the loop.
        player.method_7353(class_2561.method_43469("message.calnonor.human_skill.multi_nape_execution",
                executed, shiftersHit).method_27695(class_124.field_1061, class_124.field_1067), true);
        return true;
    }

    /**
     * The family check fails with no message, unlike the other checks. tickAckermanSpins repeats
     * this check on every call.
     */
    private static boolean beginAckermanSpin(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        if (CalnoNorFamilySystem.family(player) != CalnoNorFamilySystem.Family.ACKERMAN) {
            return false;
        }
        class_1799 odm = equippedOdmGear(player);
        if (odm.method_7960()) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.ackerman_spin_need_gear")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        if (!ODMGearItem.hasGas(odm, player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        if (isGrabbed(player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.grabbed_escape")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // The widest cone in the file: a minimum dot of 0.22 allows about 77.3 degrees.
        class_1309 target = findForwardTitan(player, ACKERMAN_TARGET_RANGE, 0.22D);
        if (target == null) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.ackerman_spin_no_target")
                    .method_27692(class_124.field_1080), true);
            return false;
        }

        if (!ODMGearItem.consumeGas(odm, passiveGasCost(player, 28), player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.spin_no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        player.method_51469().method_8396(null, player.method_24515(), ModSounds.GAS_BOOST,
                class_3419.field_15248, 0.95F, 1.24F);
        CalnoNorHumanSkillNetworking.broadcastFx(player, "ackerman_spin", 3);
        // Stores the target and an 80-tick budget. Homing, the periodic effects and the strike all
        // happen in tickAckermanSpins.
        ACKERMAN_SPINS.put(player.method_5667(), new AckermanSpinState(
                target.method_5667(), ACKERMAN_SPIN_TICKS));
        player.method_7353(class_2561.method_43471("message.calnonor.human_skill.ackerman_spin")
                .method_27695(class_124.field_1075, class_124.field_1067), true);
        return true;
    }

    /**
     * Launches the player along the look vector with no target, and resolves entirely inside this
     * call.
     */
    private static boolean beginLightningDash(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1799 odm = equippedOdmGear(player);
        if (odm.method_7960()) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.dash_need_gear")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        if (!ODMGearItem.hasGas(odm, player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        if (isGrabbed(player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.grabbed_escape")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        // Gas is consumed before the look vector is checked.
        if (!ODMGearItem.consumeGas(odm, passiveGasCost(player, 18), player)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.dash_no_gas")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        class_243 direction = player.method_5720();
        // A look vector whose method_1027 value is below 0.0001 ends the call with false, so no
        // cooldown starts.
        if (direction.method_1027() < 0.0001D) {
            return false;
        }
        // Normalising before scaling keeps the launch at exactly 4.25 whatever the look vector's
        // length.
        direction = direction.method_1029();
        class_243 motion = direction.method_1021(LIGHTNING_DASH_SPEED);
        player.method_18799(motion);
        player.field_6037 = true;
        player.field_6017 = 0.0F;

        class_3218 level = player.method_51469();
        // The trail offset points 0.85 opposite the dash direction, so the first burst appears
        // behind the player at about chest height.
        class_243 trail = direction.method_1021(-0.85D);
        level.method_14199(class_2398.field_11204, player.method_23317() + trail.field_1352,
                player.method_23318() + 0.85D + trail.field_1351, player.method_23321() + trail.field_1350,
                18, 0.34D, 0.34D, 0.34D, 0.12D);
        level.method_14199(class_2398.field_11205, player.method_23317(),
                player.method_23318() + 0.95D, player.method_23321(),
                10, 0.28D, 0.30D, 0.28D, 0.18D);
        level.method_8396(null, player.method_24515(), ModSounds.GAS_BOOST,
                class_3419.field_15248, 1.0F, 1.30F);

        player.method_7353(class_2561.method_43471("message.calnonor.human_skill.dash_launch")
                .method_27695(class_124.field_1075, class_124.field_1067), true);
        return true;
    }

    /**
     * Picks the titan the player is aiming at. Candidates must be alive, titans, other than the
     * player, passing method_6057 and inside the player box grown by range. They are then filtered
     * by the aim cone and ranked by distance minus an aim bonus. Returns null when none qualify.
     */
    private static class_1309 findForwardTitan(class_3222 player, double range, double minimumDot) {
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720().method_1029();
        return player.method_51469().method_8390(class_1309.class,
                        player.method_5829().method_1014(range),
                        entity -> entity != player
                                && entity.method_5805()
                                && CalnoNorProgressionCombat.isTitan(entity)
                                && player.method_6057(entity)).stream()
                .filter(entity -> {
                    // Aim is measured from the eye to the centre of the candidate's box, not to
                    // its feet.
                    class_243 to = entity.method_5829().method_1005().method_1020(eye);
                    // A box centre within about 0.03 of the eye cannot be normalised reliably, so
                    // it counts as aimed at.
                    if (to.method_1027() < 0.001D) {
                        return true;
                    }
                    return look.method_1026(to.method_1029()) > minimumDot;
                })
                .min(Comparator.comparingDouble(entity -> {
                    class_243 to = entity.method_5829().method_1005().method_1020(eye);
                    double d = to.method_1033();
                    double dot = d < 0.001D ? 1.0D : look.method_1026(to.method_1029());
                    // The lowest score wins. For example, a titan 14 away dead ahead scores 14 −
                    // 12 = 2, and beats one 10 away at dot 0.4, which scores 10 − 4.8 = 5.2. Good
                    // aim can outweigh up to 12 blocks of distance.
                    return d - dot * 12.0D;
                }))
                .orElse(null);
    }

    /**
     * Advances all pending skill state by one step and must be called repeatedly for dashes and
     * spins to progress. A null server is ignored, and each map is processed only when it has
     * entries.
     */
    public static void tick(MinecraftServer server) {
        if (server == null) {
            return;
        }

        if (!NAPE_DASHES.isEmpty()) {
            tickNapeDashes(server);
        }
        if (!TENDON_DASHES.isEmpty()) {
            tickTendonDashes(server);
        }
        if (!SPINS.isEmpty()) {
            tickSpins(server);
        }
        if (!ACKERMAN_SPINS.isEmpty()) {
            tickAckermanSpins(server);
        }
    }

    /**
     * Iterates over a snapshot copy because the loop removes and puts entries in NAPE_DASHES,
     * which would break a live HashMap iteration. Entries whose player is missing, dead or no
     * longer human, or whose target is gone, dead or no longer a titan, are dropped without a
     * strike and without refunding the gas or cooldown.
     */
    private static void tickNapeDashes(MinecraftServer server) {
        for (Map.Entry<UUID, NapeDash> entry : new HashMap<>(NAPE_DASHES).entrySet()) {
            UUID playerId = entry.getKey();
            NapeDash dash = entry.getValue();
            class_3222 player = server.method_3760().method_14602(playerId);
            if (!validHumanSkillPlayer(player)) {
                NAPE_DASHES.remove(playerId);
                continue;
            }

            class_1297 raw = player.method_51469().method_14190(dash.targetId());
            if (!(raw instanceof class_1309 target) || !target.method_5805()
                    || !CalnoNorProgressionCombat.isTitan(target)) {
                NAPE_DASHES.remove(playerId);
                continue;
            }

            class_243 nape = napePoint(target);
            class_243 delta = nape.method_1020(player.method_19538());
            double distance = delta.method_1033();
            int ticksLeft = dash.ticksLeft() - 1;

            // The strike fires on arrival within 2.25 of the nape point or when the budget runs
            // out. On timeout the player is placed at the nape point from any distance before
            // striking.
            if (distance <= 2.25D || ticksLeft <= 0) {
                player.method_5859(nape.field_1352, nape.field_1351, nape.field_1350);
                player.method_18799(class_243.field_1353);
                player.field_6017 = 0.0F;
                performNapeStrike(player, target, CalnoNorHumanSkillCatalog.NAPE_CUT);
                NAPE_DASHES.remove(playerId);
                continue;
            }

            // Speed is distance × 0.34 clamped to 1.35 to 3.25. For example, 20 away gives 6.8,
            // clamped to 3.25; 5 gives 1.7; and 3 gives 1.02, raised to 1.35.
            class_243 motion = delta.method_1029().method_1021(Math.min(3.25D, Math.max(1.35D, distance * 0.34D)));
            player.method_18799(motion);
            player.field_6037 = true;
            player.field_6017 = 0.0F;
            // The records are immutable, so each step writes a new one with the decremented count.
            NAPE_DASHES.put(playerId, new NapeDash(dash.targetId(), ticksLeft));
        }
    }

    /**
     * Same snapshot iteration and drop rules as tickNapeDashes, but aimed at tendonPoint with its
     * own arrival distance and speed curve.
     */
    private static void tickTendonDashes(MinecraftServer server) {
        for (Map.Entry<UUID, TendonDash> entry : new HashMap<>(TENDON_DASHES).entrySet()) {
            UUID playerId = entry.getKey();
            TendonDash dash = entry.getValue();
            class_3222 player = server.method_3760().method_14602(playerId);
            if (!validHumanSkillPlayer(player)) {
                TENDON_DASHES.remove(playerId);
                continue;
            }

            class_1297 raw = player.method_51469().method_14190(dash.targetId());
            if (!(raw instanceof class_1309 target) || !target.method_5805()
                    || !CalnoNorProgressionCombat.isTitan(target)) {
                TENDON_DASHES.remove(playerId);
                continue;
            }

            class_243 tendon = tendonPoint(target);
            class_243 delta = tendon.method_1020(player.method_19538());
            double distance = delta.method_1033();
            int ticksLeft = dash.ticksLeft() - 1;

            // Arrival is within 1.95. On timeout the player is likewise placed at the tendon point
            // and strikes.
            if (distance <= 1.95D || ticksLeft <= 0) {
                player.method_5859(tendon.field_1352, tendon.field_1351, tendon.field_1350);
                player.method_18799(class_243.field_1353);
                player.field_6017 = 0.0F;
                performTendonStrike(player, target, CalnoNorHumanSkillCatalog.TENDON_CUT);
                TENDON_DASHES.remove(playerId);
                continue;
            }

            // Speed is distance × 0.38 clamped to 1.30 to 3.10. For example, 10 away gives 3.8,
            // clamped to 3.10, and 5 gives 1.9.
            class_243 motion = delta.method_1029().method_1021(Math.min(3.10D, Math.max(1.30D, distance * 0.38D)));
            player.method_18799(motion);
            player.field_6037 = true;
            player.field_6017 = 0.0F;
            TENDON_DASHES.put(playerId, new TendonDash(dash.targetId(), ticksLeft));
        }
    }

    /**
     * Counts down spins that have no target. A spin ends early only if the player becomes invalid.
     */
    private static void tickSpins(MinecraftServer server) {
        for (Map.Entry<UUID, SpinState> entry : new HashMap<>(SPINS).entrySet()) {
            UUID playerId = entry.getKey();
            SpinState spin = entry.getValue();
            class_3222 player = server.method_3760().method_14602(playerId);
            if (!validHumanSkillPlayer(player)) {
                SPINS.remove(playerId);
                continue;
            }

            int elapsed = SPIN_TICKS - spin.ticksLeft();
            if (elapsed == 0 || elapsed == 4 || elapsed == 8) {
                performSpinPulse(player, CalnoNorHumanSkillCatalog.EXTERMINATION_SPIN);
            }

            int ticksLeft = spin.ticksLeft() - 1;
            player.field_6017 = 0.0F;
            if (ticksLeft <= 0) {
                SPINS.remove(playerId);
            } else {
                SPINS.put(playerId, new SpinState(ticksLeft));
            }
        }
    }

    /**
     * Unlike the other tick methods, this walks the live entry set. It drops entries through
     * it.remove() and updates them with entry.setValue, which are the HashMap operations that stay
     * valid during iteration, so a put here would risk a ConcurrentModificationException.
     */
    private static void tickAckermanSpins(MinecraftServer server) {
        Iterator<Map.Entry<UUID, AckermanSpinState>> it = ACKERMAN_SPINS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, AckermanSpinState> entry = it.next();
            AckermanSpinState spin = entry.getValue();

            class_3222 player = server.method_3760().method_14602(entry.getKey());
            // Losing the Ackerman family mid-spin cancels it without a strike.
            if (!validHumanSkillPlayer(player) || CalnoNorFamilySystem.family(player)
                    != CalnoNorFamilySystem.Family.ACKERMAN) {
                it.remove();
                continue;
            }

            class_1297 raw = player.method_51469().method_14190(spin.targetId());
            if (!(raw instanceof class_1309 target) || !target.method_5805()
                    || !CalnoNorProgressionCombat.isTitan(target)) {
                it.remove();
                continue;
            }

            class_243 nape = napePoint(target);
            class_243 delta = nape.method_1020(player.method_19538());
            double distance = delta.method_1033();
            int ticksLeft = spin.ticksLeft() - 1;

            // Arrival is within 2.35, or the budget runs out. The player is not placed at the nape
            // point, so on timeout the strike lands from wherever the player is.
            if (distance <= 2.35D || ticksLeft <= 0) {
                player.method_18799(class_243.field_1353);
                player.field_6017 = 0.0F;
                performAckermanNapeStrike(player, target, CalnoNorHumanSkillCatalog.ACKERMAN_SPIN);
                it.remove();
                continue;
            }

            // Bursts fire on decremented counts 70, 60 and so on down to 10. A count of 0 takes
            // the strike branch above first.
            if (ticksLeft % 10 == 0) {
                CalnoNorHumanSkillNetworking.broadcastFx(player, "ackerman_spin",
                        3 + player.method_59922().method_43048(2));
                player.method_51469().method_14199(class_2398.field_11227,
                        player.method_23317(), player.method_23318() + 0.90D, player.method_23321(),
                        3, 0.35D, 0.35D, 0.35D, 0.0D);
            }

            // Speed is distance × 0.30 clamped to 1.65 to 3.65. For example, 20 away gives 6,
            // clamped to 3.65, and 8 gives 2.4.
            class_243 motion = delta.method_1029().method_1021(Math.min(3.65D, Math.max(1.65D, distance * 0.30D)));
            player.method_18799(motion);
            player.field_6037 = true;
            player.field_6017 = 0.0F;
            entry.setValue(new AckermanSpinState(spin.targetId(), ticksLeft));
        }
    }

    /**
     * The shared gate for every tick method: the player must be non-null, alive (method_5805) and
     * human.
     */
    private static boolean validHumanSkillPlayer(class_3222 player) {
        return player != null && player.method_5805() && CalnoNorProgressionCombat.isHuman(player);
    }

    /**
     * Builds a point behind the titan at 79% of its height. forward is (−sin yaw, 0, cos yaw), and
     * the point moves back along it by max(0.85, width × 0.58). For example, yaw 0, width 4 and
     * height 12 at y 64 give (x, 73.48, z − 2.32).
     */
    private static class_243 napePoint(class_1309 titan) {
        double yaw = Math.toRadians(titan.method_36454());
        class_243 forward = new class_243(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        double back = Math.max(0.85D, titan.method_17681() * 0.58D);
        double y = titan.method_23318() + titan.method_17682() * 0.79D;
        return new class_243(titan.method_23317(), y, titan.method_23321()).method_1020(
                forward.method_1021(back));
    }

    /**
     * Builds a point low behind the titan and offset sideways. The side vector (forward.z, 0,
     * −forward.x) is (1, 0, 0) at yaw 0. For width 4 and height 12, back is 1.92, side is 1.04 and
     * the lift is max(0.72, 1.92), so the point is (x + 1.04, y + 1.92, z − 1.92).
     */
    private static class_243 tendonPoint(class_1309 titan) {
        double yaw = Math.toRadians(titan.method_36454());
        class_243 forward = new class_243(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        class_243 right = new class_243(forward.field_1350, 0.0D, -forward.field_1352);
        double back = Math.max(0.75D, titan.method_17681() * 0.48D);
        double side = Math.max(0.22D, titan.method_17681() * 0.26D);
        double y = titan.method_23318() + Math.max(0.72D, titan.method_17682() * 0.16D);
        return new class_243(titan.method_23317(), y, titan.method_23321())
                .method_1020(forward.method_1021(back))
                .method_1019(right.method_1021(side));
    }

    /**
     * Ends a nape dash. Effects and a slash sound always play. Pure titans are executed after the
     * quest records are written, and shifters take passive-modified damage with the amount shown
     * truncated to an int. Any other titan takes no damage and gets no message.
     */
    private static void performNapeStrike(
            class_3222 player, class_1309 titan, CalnoNorHumanSkillCatalog.Skill skill) {
        class_3218 level = player.method_51469();
        class_1282 source = player.method_48923().method_48802(player);
        double hitY = titan.method_23318() + titan.method_17682() * 0.80D;
        level.method_14199(class_2398.field_11227, titan.method_23317(), hitY, titan.method_23321(),
                4, 0.35D, 0.25D, 0.35D, 0.0D);
        level.method_14199(class_2398.field_11205, titan.method_23317(), hitY, titan.method_23321(),
                10, 0.45D, 0.35D, 0.45D, 0.12D);
        int animAction = 3 + player.method_59922().method_43048(2);
        CalnoNorHumanSkillNetworking.broadcastFx(player, "nape_cut", animAction);
        playDannySlash(player, titan, 0.94F);

        if (CalnoNorProgressionCombat.isPureTitan(titan)) {
            LeviQuestSystem.notePureTitanDamage(titan, source);
            LeviQuestSystem.recordFinalNapeKill(player, titan);
            CalnoNorTitanDamageBalancer.hurtExact(titan, source, Float.MAX_VALUE);
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.nape_execution")
                    .method_27695(class_124.field_1061, class_124.field_1067), true);
        } else if (titan instanceof ShifterTitan) {
            float damage = CalnoNorProgressionCombat.modifyUniversalPassiveSkillDamage(
                    player, titan, skill.shifterDamage(), true);
            CalnoNorTitanDamageBalancer.hurtExact(titan, source, damage);
            player.method_7353(class_2561.method_43469("message.calnonor.human_skill.nape_damage", (int) damage)
                    .method_27695(class_124.field_1061, class_124.field_1067), true);
        }
    }

    /**
     * Like performNapeStrike with larger effects, but shifters take 1.75 × shifterDamage before
     * the passive modifier, so 20 becomes 35 going in. The hit message is sent even when the titan
     * was neither pure nor a shifter.
     */
    private static void performAckermanNapeStrike(
            class_3222 player, class_1309 titan, CalnoNorHumanSkillCatalog.Skill skill) {
        class_3218 level = player.method_51469();
        class_1282 source = player.method_48923().method_48802(player);
        double hitY = titan.method_23318() + titan.method_17682() * 0.80D;
        level.method_14199(class_2398.field_11227, titan.method_23317(), hitY, titan.method_23321(),
                8, 0.46D, 0.34D, 0.46D, 0.0D);
        level.method_14199(class_2398.field_11205, titan.method_23317(), hitY, titan.method_23321(),
                20, 0.58D, 0.40D, 0.58D, 0.18D);
        CalnoNorHumanSkillNetworking.broadcastFx(player, "ackerman_spin", 4);
        playDannySlash(player, titan, 1.12F);
        if (CalnoNorProgressionCombat.isPureTitan(titan)) {
            LeviQuestSystem.notePureTitanDamage(titan, source);
            LeviQuestSystem.recordFinalNapeKill(player, titan);
            CalnoNorTitanDamageBalancer.hurtExact(titan, source, Float.MAX_VALUE);
        } else if (titan instanceof ShifterTitan) {
            float damage = CalnoNorProgressionCombat.modifyUniversalPassiveSkillDamage(
                    player, titan, skill.shifterDamage() * 1.75F, true);
            CalnoNorTitanDamageBalancer.hurtExact(titan, source, damage);
        }
        player.method_7353(class_2561.method_43471("message.calnonor.human_skill.ackerman_spin_hit")
                .method_27695(class_124.field_1061, class_124.field_1067), true);
    }

    /**
     * Damages and slows any titan, not only pure ones and shifters. Pure titans take 10 before the
     * modifier, and the others take skill.shifterDamage(). The damage lands before the slow, so
     * applyTendonSlow may run on a titan that has just died.
     */
    private static void performTendonStrike(
            class_3222 player, class_1309 titan, CalnoNorHumanSkillCatalog.Skill skill) {
        class_3218 level = player.method_51469();
        class_1282 source = player.method_48923().method_48802(player);
        class_243 hit = tendonPoint(titan);
        level.method_14199(class_2398.field_11227, hit.field_1352, hit.field_1351, hit.field_1350,
                5, 0.34D, 0.22D, 0.34D, 0.0D);
        level.method_14199(class_2398.field_11205, hit.field_1352, hit.field_1351, hit.field_1350,
                14, 0.42D, 0.28D, 0.42D, 0.13D);
        CalnoNorHumanSkillNetworking.broadcastFx(player, "tendon_cut", 5);
        playDannySlash(player, titan, 0.88F);

        boolean pure = CalnoNorProgressionCombat.isPureTitan(titan);
        float damage = pure ? PURE_TENDON_DAMAGE : skill.shifterDamage();
        damage = CalnoNorProgressionCombat.modifyUniversalPassiveSkillDamage(player, titan, damage, false);
        CalnoNorTitanDamageBalancer.hurtExact(titan, source, damage);

        // Pure titans get the longer, stronger slow: 160 ticks at amplifier 6, against 110 at
        // amplifier 3.
        applyTendonSlow(titan, pure ? 160 : 110, pure ? 6 : 3);
        player.method_7353(class_2561.method_43471("message.calnonor.human_skill.tendon_reduced")
                .method_27695(class_124.field_1065, class_124.field_1067), true);
    }

    /**
     * Applies the slow effect, keeps 18% of horizontal motion and removes any upward component. A
     * class_1308 also has method_6340 called on its method_5942().
     */
    private static void applyTendonSlow(class_1309 titan, int ticks, int amplifier) {
        titan.method_6092(new class_1293(class_1294.field_5909, ticks, amplifier, false, true, true));
        class_243 motion = titan.method_18798();
        titan.method_18800(motion.field_1352 * 0.18D, Math.min(0.0D, motion.field_1351),
                motion.field_1350 * 0.18D);
        if (titan instanceof class_1308 mob) {
            mob.method_5942().method_6340();
        }

        // getMethod finds only public methods, so applyHitSlow(int) runs only on titan classes
        // that declare it publicly. A missing method or a failure inside it is ignored.
        try {
            Method method = titan.getClass().getMethod("applyHitSlow", int.class);
            method.invoke(titan, ticks);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /**
     * One pulse: 12 ring particles, one blade sound, then damage, eye cuts and particles for every
     * titan in the SPIN_RADIUS box. Flesh sounds are capped at three per pulse.
     */
    private static void performSpinPulse(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_3218 level = player.method_51469();
        class_1282 source = player.method_48923().method_48802(player);
        for (int i = 0; i < 12; i++) {
            double angle = Math.PI * 2.0D * i / 12.0D;
            // Radii cycle 1.35, 1.70 and 2.05 through i % 3, and heights alternate between 1.05
            // and 1.40 through i % 2.
            double radius = 1.35D + (i % 3) * 0.35D;
            level.method_14199(class_2398.field_11227,
                    player.method_23317() + Math.cos(angle) * radius,
                    player.method_23318() + 1.05D + (i % 2) * 0.35D,
                    player.method_23321() + Math.sin(angle) * radius,
                    1, 0.08D, 0.08D, 0.08D, 0.0D);
        }

        List<class_1309> targets = nearbyTitans(player, SPIN_RADIUS);
        playDannyBladeOnly(player, 1.02F + player.method_59922().method_43057() * 0.08F);
        int fleshSounds = 0;
        for (class_1309 titan : targets) {
            float damage = CalnoNorProgressionCombat.isPureTitan(titan)
                    ? PURE_SPIN_DAMAGE : skill.shifterDamage();
            damage = CalnoNorProgressionCombat.modifyUniversalPassiveSkillDamage(
                    player, titan, damage, false);
            // Damage goes through applyExterminationDamage, which cannot kill pure titans, while
            // cutTitanEyes may still disable their eyes.
            applyExterminationDamage(titan, source, damage);
            cutTitanEyes(titan, source);
            level.method_14199(class_2398.field_11205, titan.method_23317(),
                    titan.method_23318() + titan.method_17682() * 0.55D, titan.method_23321(),
                    7, Math.max(0.25D, titan.method_17681() * 0.18D), 0.35D,
                    Math.max(0.25D, titan.method_17681() * 0.18D), 0.12D);
            level.method_14199(class_2398.field_11205, titan.method_23317(),
                    titan.method_23320(), titan.method_23321(),
                    6, Math.max(0.18D, titan.method_17681() * 0.12D), 0.20D,
                    Math.max(0.18D, titan.method_17681() * 0.12D), 0.09D);
            if (fleshSounds < 3) {
                playDannyFlesh(player, titan, 0.98F + player.method_59922().method_43057() * 0.10F);
                fleshSounds++;
            }
        }
    }

    /**
     * Non-pure titans take baseDamage through hurtExact. Pure titans are scaled by modifyGeneral,
     * and their health is then set directly, without hurtExact.
     */
    private static void applyExterminationDamage(class_1309 titan, class_1282 source, float baseDamage) {
        if (!CalnoNorProgressionCombat.isPureTitan(titan)) {
            CalnoNorTitanDamageBalancer.hurtExact(titan, source, baseDamage);
            return;
        }

        float scaled = CalnoNorProgressionCombat.modifyGeneral(titan, source, baseDamage);
        if (scaled <= 0.0F || !titan.method_5805()) {
            return;
        }

        // Pure titans are never killed by the spin; health stays at least 1
        float before = titan.method_6032();
        // For example, health 5 and scaled damage 7 give max(1, −2) = 1. At health 1 the result
        // equals before, so the setter is skipped.
        float after = Math.max(1.0F, before - scaled);
        if (after < before) {
            titan.method_6033(after);
        }
    }

    /**
     * Tries three routes and returns whether the eyes ended up disabled. Any eye entity from a
     * public getEyeEntity first takes 7 damage. If the eyes are already disabled it stops there.
     * Otherwise it triggers eye hurt on titans that are both EyeHurtTitan and GrabbingTitan, then
     * falls back to a public triggerBlindness found by reflection.
     */
    private static boolean cutTitanEyes(class_1309 titan, class_1282 source) {
        if (titan == null || source == null || !titan.method_5805()) {
            return false;
        }

        try {
            Method getter = titan.getClass().getMethod("getEyeEntity");
            Object value = getter.invoke(titan);
            if (value instanceof class_1309 eye && eye.method_5805()) {
                eye.method_5643(source, 7.0F);
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }

        if (isTitanEyeDisabled(titan)) {
            return true;
        }
        if (titan instanceof EyeHurtTitan eyeState
                && titan instanceof GrabbingTitan grabber
                && !eyeState.isEyeHurt()) {
            grabber.triggerEyeHurt();
            // Returns early only if triggerEyeHurt actually set the hurt state. Otherwise the
            // reflective fallback is still tried.
            if (eyeState.isEyeHurt()) {
                return true;
            }
        }

        try {
            Method blind = titan.getClass().getMethod("triggerBlindness");
            blind.invoke(titan);
            return isTitanEyeDisabled(titan);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * True when the EyeHurtTitan state is hurt, or when a public isBlinded() returns Boolean true.
     * Any other return type, a missing method or an exception counts as not disabled.
     */
    private static boolean isTitanEyeDisabled(class_1309 titan) {
        if (titan instanceof EyeHurtTitan eyeState && eyeState.isEyeHurt()) {
            return true;
        }
        try {
            Method blinded = titan.getClass().getMethod("isBlinded");
            Object value = blinded.invoke(titan);
            return value instanceof Boolean flag && flag;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Collects living titans other than the player in its box grown by radius horizontally and
     * max(5, 0.75 × radius) vertically, sorted ascending by the player's method_5858. For example,
     * radius 8.5 gives 6.375 vertically and radius 12 gives 9.
     */
    private static List<class_1309> nearbyTitans(class_3222 player, double radius) {
        return player.method_51469().method_8390(class_1309.class,
                        player.method_5829().method_1009(radius, Math.max(5.0D, radius * 0.75D), radius),
                        entity -> entity != player
                                && entity.method_5805()
                                && CalnoNorProgressionCombat.isTitan(entity)).stream()
                .sorted(Comparator.comparingDouble(player::method_5858))
                .toList();
    }

    /**
     * Tries the pure-titan grab first, then a shifter grab. The pure route releases the victim,
     * triggers eye hurt and deals no damage. The shifter route deals raw shifterDamage to the
     * parent without the passive modifier. Both push the player away, play effects and call
     * grantEscapeGrace. With neither grab it reports and returns false.
     */
    private static boolean escapeGrab(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        class_1309 pure = findPureGrabber(player);
        // Every source that findPureGrabber checks yields a GrabbingTitan, so this cast-pattern
        // succeeds whenever a grabber was found.
        if (pure instanceof GrabbingTitan grabber) {
            grabber.cancelEating();
            CalnoNorPureTitanCompat.releaseVictim((class_1308) pure, player);
            grabber.triggerEyeHurt();
            if (player.method_5765()) {
                player.method_5848();
            }
            pushAway(player, pure);
            escapeFx(player, pure, true);
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.escape_eyes")
                    .method_27695(class_124.field_1060, class_124.field_1067), true);
            NativeGrabCompat.grantEscapeGrace(player);
            return true;
        }

        class_1309 shifter = releaseShifterGrab(player);
        if (shifter != null) {
            CalnoNorTitanDamageBalancer.hurtExact(shifter, player.method_48923().method_48802(player),
                    skill.shifterDamage());
            pushAway(player, shifter);
            escapeFx(player, shifter, false);
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.escape_hand")
                    .method_27695(class_124.field_1060, class_124.field_1067), true);
            NativeGrabCompat.grantEscapeGrace(player);
            return true;
        }

        player.method_7353(class_2561.method_43471("message.calnonor.human_skill.escape_only_grabbed")
                .method_27692(class_124.field_1080), true);
        return false;
    }

    /**
     * Blocks the other skills while a pure titan holds or eats the player, or while the player
     * rides one of the five shifter grab vehicles.
     */
    private static boolean isGrabbed(class_3222 player) {
        return findPureGrabber(player) != null || isShifterGrabVehicle(player.method_5854());
    }

    /**
     * Checks three sources in order: an attached pure grabber, a vehicle that is eating this
     * player's method_5628 id, and then the first GrabbingTitan eating this player inside the
     * player box grown by 20. The last search does not require the titan to be pure.
     */
    private static class_1309 findPureGrabber(class_3222 player) {
        class_1309 attached = attachedVictim(player);
        if (attached != null) {
            return attached;
        }

        class_1297 vehicle = player.method_5854();
        if (vehicle instanceof class_1309 living && vehicle instanceof GrabbingTitan grabber
                && grabber.isEating() && grabber.getEatingTargetId() == player.method_5628()) {
            return living;
        }

        return player.method_51469().method_8390(class_1309.class,
                        player.method_5829().method_1014(20.0D),
                        entity -> entity instanceof GrabbingTitan grabber
                                && grabber.isEating()
                                && grabber.getEatingTargetId() == player.method_5628())
                .stream()
                .findFirst()
                .orElse(null);
    }

    private static boolean isShifterGrabVehicle(class_1297 vehicle) {
        return vehicle instanceof AttackTitanGrabEntity
                || vehicle instanceof FemaleTitanGrabEntity
                || vehicle instanceof ArmoredTitanGrabEntity
                || vehicle instanceof BeastTitanGrabEntity
                || vehicle instanceof ColossalTitanHandEntity;
    }

    /**
     * A grab entity whose getParentTitan is null falls through every branch and returns null
     * without dismounting. A colossal hand calls method_5848 unconditionally even when its parent
     * is null, and escapeGrab then reports escape_only_grabbed.
     */
    private static class_1309 releaseShifterGrab(class_3222 player) {
        class_1297 vehicle = player.method_5854();
        if (vehicle instanceof AttackTitanGrabEntity grab) {
            AttackTitanEntity parent = grab.getParentTitan();
            if (parent != null) {
                parent.releaseGrabbedEntity();
                if (player.method_5765()) {
                    player.method_5848();
                }
                return parent;
            }
        }
        if (vehicle instanceof FemaleTitanGrabEntity grab) {
            FemaleTitanEntity parent = grab.getParentTitan();
            if (parent != null) {
                parent.releaseGrabbedEntity();
                if (player.method_5765()) {
                    player.method_5848();
                }
                return parent;
            }
        }
        if (vehicle instanceof ArmoredTitanGrabEntity grab) {
            ArmoredTitanEntity parent = grab.getParentTitan();
            if (parent != null) {
                parent.releaseGrabbedEntity();
                if (player.method_5765()) {
                    player.method_5848();
                }
                return parent;
            }
        }
        if (vehicle instanceof BeastTitanGrabEntity grab) {
            BeastTitanEntity parent = grab.getParentTitan();
            if (parent != null) {
                parent.releaseGrabbedEntity();
                if (player.method_5765()) {
                    player.method_5848();
                }
                return parent;
            }
        }
        if (vehicle instanceof ColossalTitanHandEntity hand) {
            class_1309 parent = hand.getParentTitan();
            player.method_5848();
            return parent;
        }
        return null;
    }

    /**
     * Prefers the harness gear and otherwise returns the first ODMGearItem stack from
     * method_5661(). With neither, it returns class_1799.field_8037, which callers test with
     * method_7960.
     */
    private static class_1799 equippedOdmGear(class_3222 player) {
        if (player == null) {
            return class_1799.field_8037;
        }
        class_1799 gear = OdmHarness.getGear(player);
        if (!gear.method_7960() && gear.method_7909() instanceof ODMGearItem) {
            return gear;
        }
        for (class_1799 stack : player.method_5661()) {
            if (!stack.method_7960() && stack.method_7909() instanceof ODMGearItem) {
                return stack;
            }
        }
        return class_1799.field_8037;
    }

    /**
     * Pushes horizontally away from the titan at 1.15 with 0.48 upward. A relative offset of (3,
     * 4) becomes (0.69, 0.92). When the two x/z positions coincide within about 0.03, the reversed
     * look vector sets the direction instead.
     */
    private static void pushAway(class_3222 player, class_1309 titan) {
        class_243 away = player.method_19538().method_1020(titan.method_19538());
        away = new class_243(away.field_1352, 0.0D, away.field_1350);
        if (away.method_1027() < 0.001D) {
            away = player.method_5720().method_1021(-1.0D);
        }
        away = away.method_1029().method_1021(1.15D);
        player.method_18800(away.field_1352, 0.48D, away.field_1350);
        player.field_6037 = true;
        player.field_6017 = 0.0F;
    }

    private static void escapeFx(class_3222 player, class_1309 titan, boolean eyes) {
        class_3218 level = player.method_51469();
        // The eyes flag chooses where the second burst appears: at the titan's method_23320 height
        // for a pure-titan escape, or one block above the player for a shifter escape.
        double y = eyes ? titan.method_23320() : player.method_23318() + 1.0D;
        level.method_14199(class_2398.field_11227, player.method_23317(),
                player.method_23318() + 1.0D, player.method_23321(), 7, 0.55D, 0.45D, 0.55D, 0.0D);
        level.method_14199(class_2398.field_11205, titan.method_23317(), y, titan.method_23321(),
                12, 0.55D, 0.35D, 0.55D, 0.13D);
        int animAction = 3 + player.method_59922().method_43048(2);
        CalnoNorHumanSkillNetworking.broadcastFx(player, "escape", animAction);
        playDannySlash(player, titan, eyes ? 1.10F : 0.98F);
    }

    /**
     * Pairs one random blade sound at the player with one random flesh sound at the target, whose
     * pitch varies by up to 0.12.
     */
    private static void playDannySlash(class_3222 player, class_1309 target, float pitch) {
        playDannyBladeOnly(player, pitch);
        playDannyFlesh(player, target, 0.94F + player.method_59922().method_43057() * 0.12F);
    }

    private static void playDannyBladeOnly(class_3222 player, float pitch) {
        // method_43048(3) picks the clip: 0 gives SLASH1, 1 gives SLASH2, and any other value
        // gives SLASH3.
        class_3414 slash = switch (player.method_59922().method_43048(3)) {
            case 0 -> ModSounds.SLASH1;
            case 1 -> ModSounds.SLASH2;
            default -> ModSounds.SLASH3;
        };
        player.method_51469().method_8396(null, player.method_24515(), slash,
                class_3419.field_15248, 1.05F, pitch);
    }

    private static void playDannyFlesh(class_3222 player, class_1309 target, float pitch) {
        // Values 0 to 5 pick impacts 1 to 6, and any other value picks impact 7. The sound plays
        // at the target's position rather than the player's.
        class_3414 flesh = switch (player.method_59922().method_43048(7)) {
            case 0 -> ModSounds.FLESH_IMPACT_1;
            case 1 -> ModSounds.FLESH_IMPACT_2;
            case 2 -> ModSounds.FLESH_IMPACT_3;
            case 3 -> ModSounds.FLESH_IMPACT_4;
            case 4 -> ModSounds.FLESH_IMPACT_5;
            case 5 -> ModSounds.FLESH_IMPACT_6;
            default -> ModSounds.FLESH_IMPACT_7;
        };
        player.method_51469().method_8396(null, target.method_24515(), flesh,
                class_3419.field_15248, 0.82F, pitch);
    }

    /**
     * Returns the vehicle only when it is a living GrabbingTitan that the compat layer calls pure,
     * the rider carries the being_grabbed tag or is carried natively, and the rider is not a
     * self-injection passenger. Otherwise it returns null.
     */
    private static class_1309 attachedVictim(class_3222 rider) {
        class_1297 vehicle = rider.method_5854();
        if (vehicle instanceof GrabbingTitan
                && vehicle instanceof class_1309
                && CalnoNorPureTitanCompat.isPureTitan(vehicle)
                && (rider.method_5752().contains("dannys-aot:being_grabbed")
                        || NativeGrabCompat.isCarrying(vehicle, rider))
                && !CalnoNorPureTitanCompat.isSelfInjectionPassenger(vehicle, rider)) {
            return (class_1309) vehicle;
        }
        return null;
    }

    /**
     * Immutable per-tick snapshots. The tick methods replace them with a new instance each step
     * instead of mutating them.
     */
    private record NapeDash(UUID targetId, int ticksLeft) {
    }

    private record TendonDash(UUID targetId, int ticksLeft) {
    }

    private record SpinState(int ticksLeft) {
    }

    private record AckermanSpinState(UUID targetId, int ticksLeft) {
    }
}
