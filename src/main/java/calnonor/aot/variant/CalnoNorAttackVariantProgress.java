/*
 * Tracks a player's progress toward unlocking the "grisha" Attack variant and stores both the
 * unlock and the chosen variant as player tags. Defeats are credited either directly through
 * recordDefeat, or by recording a hit in PENDING_PURE through notePureTitanDamage and then letting
 * tickPending credit it once the titan's health reaches zero. creditOnce is the single path that
 * raises the kill count, and CREDITED_UNTIL stops the same defeated entity from being counted
 * twice by both paths. At 20 credited kills, grant adds the unlock tag. Both static maps are
 * shared server-wide state that shutdown empties.
 */
package calnonor.aot.variant;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.progression.CalnoNorProgressionCombat;

public final class CalnoNorAttackVariantProgress {

    public static final String VARIANT_DEFAULT = "default";

    public static final String VARIANT_GRISHA = "grisha";
    public static final int REQUIRED_KILLS = 20;

    private static final String UNLOCK_TAG = "re_legal_attack_variant_grisha_unlocked";
    private static final String PROGRESS_PREFIX = "re_legal_attack_variant_grisha_kills:";
    private static final String SELECTED_PREFIX = "re_legal_attack_variant:";
    /**
     * 8 * 20 = 160 ticks on the level clock: a pending hit older than this is dropped without
     * credit.
     */
    private static final long PURE_PENDING_TTL = 8L * 20L;
    /**
     * 20 * 20 = 400 server ticks during which a credited entity UUID cannot be credited again.
     */
    private static final long CREDIT_TTL = 20L * 20L;

    /**
     * Keyed by titan UUID, so a later hit on the same titan replaces the earlier entry and resets
     * its hitTick.
     */
    private static final Map<UUID, PendingPureKill> PENDING_PURE = new HashMap<>();
    /**
     * Maps a defeated entity UUID to the server tick until which it counts as already credited.
     */
    private static final Map<UUID, Long> CREDITED_UNTIL = new HashMap<>();

    private CalnoNorAttackVariantProgress() {
    }

    public static void shutdown() {
        PENDING_PURE.clear();
        CREDITED_UNTIL.clear();
    }

    public static boolean isUnlocked(class_3222 player) {
        return player != null && player.method_5752().contains(UNLOCK_TAG);
    }

    /**
     * Unlocked players always report 20. Otherwise the first progress tag that parses wins,
     * clamped to 0..20; tags with a non-numeric suffix are skipped.
     */
    public static int progress(class_3222 player) {
        if (player == null) {
            return 0;
        }

        if (isUnlocked(player)) {
            return REQUIRED_KILLS;
        }

        for (String tag : player.method_5752()) {
            if (!tag.startsWith(PROGRESS_PREFIX)) {
                continue;
            }

            try {
                return Math.max(0, Math.min(REQUIRED_KILLS,
                        Integer.parseInt(tag.substring(PROGRESS_PREFIX.length()))));
            } catch (NumberFormatException ignored) {
            }
        }

        return 0;
    }

    public static String selectedVariant(class_3222 player) {
        if (player == null) {
            return VARIANT_DEFAULT;
        }

        // Only the first selection tag found decides the result. "grisha" is honoured only while
        // unlocked, and any other value falls back to default.
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(SELECTED_PREFIX)) {
                continue;
            }

            String value = tag.substring(SELECTED_PREFIX.length());
            if (VARIANT_GRISHA.equals(value) && isUnlocked(player)) {
                return VARIANT_GRISHA;
            }

            return VARIANT_DEFAULT;
        }

        return VARIANT_DEFAULT;
    }

    public static boolean isGrishaSelected(class_3222 player) {
        return VARIANT_GRISHA.equals(selectedVariant(player));
    }

    /**
     * Any input other than "grisha" after lower-casing and trimming becomes "default", so unknown
     * names select the default instead of failing; null also maps to default.
     */
    public static boolean select(class_3222 player, String variant) {
        if (player == null) {
            return false;
        }

        String normalized = variant == null
                ? VARIANT_DEFAULT
                : variant.toLowerCase(Locale.ROOT).trim();

        if (!VARIANT_GRISHA.equals(normalized)) {
            normalized = VARIANT_DEFAULT;
        }

        if (VARIANT_GRISHA.equals(normalized) && !isUnlocked(player)) {
            return false;
        }

        // The matching tags are collected into a list before removal, so the tag set is not
        // modified while it is being streamed; this leaves exactly one selection tag.
        player.method_5752().stream()
                .filter(t -> t.startsWith(SELECTED_PREFIX))
                .toList()
                .forEach(player::method_5738);
        player.method_5780(SELECTED_PREFIX + normalized);

        return true;
    }

    /**
     * Replaces the new player's variant tags with the old player's. Clearing them first keeps
     * stale progress or selection tags from sitting beside the copied ones.
     */
    public static void copyTags(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) {
            return;
        }

        newPlayer.method_5752().stream()
                .filter(CalnoNorAttackVariantProgress::isVariantTag)
                .toList()
                .forEach(newPlayer::method_5738);

        for (String tag : oldPlayer.method_5752()) {
            if (isVariantTag(tag)) {
                newPlayer.method_5780(tag);
            }
        }
    }

    private static boolean isVariantTag(String tag) {
        return UNLOCK_TAG.equals(tag)
                || tag.startsWith(PROGRESS_PREFIX)
                || tag.startsWith(SELECTED_PREFIX);
    }

    /**
     * Progress is forced to 20 even on repeat calls. The message and sound play only when the
     * unlock tag was newly added, which is also what the return value reports.
     */
    public static boolean grant(class_3222 player) {
        if (player == null) {
            return false;
        }

        boolean fresh = player.method_5780(UNLOCK_TAG);
        setProgress(player, REQUIRED_KILLS);

        if (fresh) {
            player.method_7353(class_2561.method_43471("message.calnonor.attack_grisha_unlocked")
                    .method_27695(class_124.field_1065, class_124.field_1067), false);
            player.method_51469().method_8396(null, player.method_24515(),
                    class_3417.field_14865, class_3419.field_15248, 0.65F, 1.2F);
        }

        return fresh;
    }

    /**
     * Remembers the latest player-credited hit on a pure titan so tickPending can credit the kill
     * if the titan dies within 160 ticks. Nothing is recorded when field_9236 is set or the killer
     * cannot progress.
     */
    public static void notePureTitanDamage(class_1309 titan, class_1282 source) {
        if (titan == null
                || source == null
                || titan.method_37908().field_9236
                || !CalnoNorProgressionCombat.isPureTitan(titan)
                || !(titan.method_37908() instanceof class_3218 level)) {
            return;
        }

        class_3222 killer = resolveKiller(titan, source);
        if (!canProgress(killer)) {
            return;
        }

        PENDING_PURE.put(titan.method_5667(), new PendingPureKill(
                titan.method_5667(),
                killer.method_5667(),
                titan,
                level,
                level.method_8510()
        ));
    }

    /**
     * Credits a defeated pure titan or ShifterTitan immediately. A shifter owned by the killer
     * themselves is skipped, so beating your own titan never counts.
     */
    public static void recordDefeat(class_1309 defeated, class_1282 source) {
        if (defeated == null
                || source == null
                || defeated.method_37908().field_9236
                || !(defeated.method_37908() instanceof class_3218 level)
                || !qualifyingTitan(defeated)) {
            return;
        }

        class_3222 killer = resolveKiller(defeated, source);
        if (!canProgress(killer)) {
            return;
        }

        UUID defeatedOwner = shifterOwner(defeated);
        if (defeatedOwner != null && defeatedOwner.equals(killer.method_5667())) {
            return;
        }

        // Uses the server tick counter, the same clock tickPending passes to creditOnce, so
        // CREDITED_UNTIL expiry checks stay comparable.
        creditOnce(killer, defeated.method_5667(), level.method_8503().method_3780());
    }

    /**
     * Runs its work only on server ticks divisible by 5. Expired credit marks are purged first,
     * then each pending hit is expired, kept while the titan still has health, or credited and
     * removed.
     */
    public static void tickPending(MinecraftServer server) {
        if (server == null || server.method_3780() % 5L != 0L) {
            return;
        }

        long serverNow = server.method_3780();
        CREDITED_UNTIL.entrySet().removeIf(e -> e.getValue() < serverNow);

        PENDING_PURE.entrySet().removeIf(entry -> {
            PendingPureKill pending = entry.getValue();
            class_1309 titan = pending.titan();
            long worldNow = pending.level().method_8510();

            // Age is measured on the pending titan's own level clock, since hitTick was taken from
            // that level.
            if (worldNow - pending.hitTick() > PURE_PENDING_TTL) {
                return true;
            }

            boolean deadOrGone = titan == null
                    || titan.method_6032() <= 0.0F;

            if (!deadOrGone) {
                return false;
            }

            // The killer is looked up again by UUID, because they may have left or lost
            // eligibility since the hit; in that case the entry is still removed without credit.
            class_3222 killer = server.method_3760().method_14602(pending.playerId());
            if (canProgress(killer)) {
                creditOnce(killer, pending.titanId(), serverNow);
            }

            return true;
        });
    }

    /**
     * Only holders of the "attack" titan who are not yet unlocked gain progress, so kills after
     * the unlock are ignored.
     */
    private static boolean canProgress(class_3222 player) {
        return player != null
                && CalnoNorTitanMenuServer.hasTitan(player, "attack")
                && !isUnlocked(player);
    }

    private static boolean qualifyingTitan(class_1309 entity) {
        return CalnoNorProgressionCombat.isPureTitan(entity)
                || entity instanceof ShifterTitan;
    }

    /**
     * Example: if the killer is at 4, updated becomes 5 and the milestone-5 message is sent; at 19
     * the next credit reaches 20 and calls grant instead. A second credit for the same UUID within
     * 400 ticks returns early.
     */
    private static void creditOnce(class_3222 killer, UUID defeatedId, long now) {
        Long until = CREDITED_UNTIL.get(defeatedId);
        if (until != null && until >= now) {
            return;
        }

        CREDITED_UNTIL.put(defeatedId, now + CREDIT_TTL);

        // Progress is re-read from tags rather than cached, so tags set by copyTags or grant are
        // respected.
        int updated = Math.min(REQUIRED_KILLS, progress(killer) + 1);
        setProgress(killer, updated);

        if (updated >= REQUIRED_KILLS) {
            grant(killer);
        } else if (updated == 5 || updated == 10 || updated == 15 || updated == 19) {
            String key = switch (updated) {
                case 5 -> "message.calnonor.attack_grisha_milestone_5";
                case 10 -> "message.calnonor.attack_grisha_milestone_10";
                case 15 -> "message.calnonor.attack_grisha_milestone_15";
                default -> "message.calnonor.attack_grisha_milestone_19";
            };

            // The arguments fill the message as current/required, for example 10 and 20. The true
            // flag distinguishes it from grant's false-flag message.
            killer.method_7353(class_2561.method_43469(key, updated, REQUIRED_KILLS)
                    .method_27695(class_124.field_1065, class_124.field_1067), true);
        }
    }

    /**
     * Removes every existing progress tag before adding the clamped value, so progress() never
     * sees conflicting counts.
     */
    private static void setProgress(class_3222 player, int value) {
        player.method_5752().stream()
                .filter(t -> t.startsWith(PROGRESS_PREFIX))
                .toList()
                .forEach(player::method_5738);
        player.method_5780(PROGRESS_PREFIX + Math.max(0, Math.min(REQUIRED_KILLS, value)));
    }

    /**
     * Tries in order: the source's method_5529 entity, falling back to method_5526; that attacker
     * if it is a player; the online owner of a shifter attacker; then the defeated entity's
     * method_6124 value as a player or as a shifter whose owner is looked up. Returns null when
     * none apply or that owner is offline.
     */
    private static class_3222 resolveKiller(class_1309 defeated, class_1282 source) {
        class_1297 attacker = source.method_5529();
        if (attacker == null) {
            attacker = source.method_5526();
        }

        if (attacker instanceof class_3222 player) {
            return player;
        }

        UUID owner = shifterOwner(attacker);
        if (owner != null && defeated.method_37908() instanceof class_3218 level) {
            class_3222 ownerPlayer = level.method_8503().method_3760().method_14602(owner);
            if (ownerPlayer != null) {
                return ownerPlayer;
            }
        }

        if (defeated.method_6124() instanceof class_3222 credited) {
            return credited;
        }

        if (defeated.method_6124() instanceof class_1309 living) {
            UUID creditOwner = shifterOwner(living);

            if (creditOwner != null && defeated.method_37908() instanceof class_3218 creditLevel) {
                return creditLevel.method_8503().method_3760().method_14602(creditOwner);
            }
        }

        return null;
    }

    /**
     * Returns the shifter UUID for the listed titan entity types; any other entity, including
     * null, yields null.
     */
    private static UUID shifterOwner(class_1297 entity) {
        if (entity instanceof CalnoNorFoundingTitanEntity titan) {
            return titan.getShifterUUID();
        }
        if (entity instanceof PlatinumArmoredTitanEntity titan) {
            return titan.getShifterUUID();
        }
        if (entity instanceof CartShifterTitanEntity titan) {
            return titan.getShifterUUID();
        }
        if (entity instanceof TestShifterTitanEntity titan) {
            return titan.getShifterUUID();
        }

        if (entity instanceof ArmoredTitanEntity titan) {
            return titan.getShifterUUID();
        }
        if (entity instanceof FemaleTitanEntity titan) {
            return titan.getShifterUUID();
        }
        if (entity instanceof WarhammerTitanEntity titan) {
            return titan.getShifterUUID();
        }
        if (entity instanceof BeastTitanEntity titan) {
            return titan.getShifterUUID();
        }
        if (entity instanceof ColossalTitanEntity titan) {
            return titan.getShifterUUID();
        }
        if (entity instanceof AttackTitanEntity titan) {
            return titan.getShifterUUID();
        }

        return null;
    }

    /**
     * Keeps the titan and level references so tickPending can read the titan's health and the
     * level's clock without a lookup.
     */
    private record PendingPureKill(
            UUID titanId,
            UUID playerId,
            class_1309 titan,
            class_3218 level,
            long hitTick) {
    }
}
