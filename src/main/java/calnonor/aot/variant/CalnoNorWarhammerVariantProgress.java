/*
 * Counts the pure or shifter titans a player defeats while in the standard Warhammer body, and
 * unlocks the spear variant at SPEAR_KILLS. Lasting state lives in the player's tags: a clamped
 * kill count, one selected-variant tag and an unlock tag. progress, selected and select read or
 * rewrite these tags. recordDefeat credits a kill at once. notePureTitanDamage stores a pending
 * hit that tick credits later, once that titan's health reaches zero. Both paths go through
 * creditOnce, whose per-victim window in CREDITED stops one death from counting twice.
 */
package calnonor.aot.variant;

import daot.ShifterTitan;
import daot.WarhammerSpikeEntity;
import daot.WarhammerTitanEntity;

import java.util.HashMap;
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

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.mixin.CalnoNorSpikeOwnerAccessor;
import calnonor.aot.progression.CalnoNorProgressionCombat;

public final class CalnoNorWarhammerVariantProgress {
    public static final String STANDARD = "default";
    public static final String SPEAR = "spear";
    public static final int SPEAR_KILLS = 20;

    private static final String PROGRESS_PREFIX = "re_legal_warhammer_variant_kills:";
    private static final String SELECTED_PREFIX = "re_legal_warhammer_variant:";
    private static final String SPEAR_UNLOCK_TAG = "re_legal_warhammer_spear_unlocked";
    /**
     * Age limit for a pending hit, measured on the titan's level clock from the hit; tick drops
     * older entries without credit.
     */
    private static final long PENDING_TTL = 160L;
    /**
     * Server ticks during which a credited victim UUID is blocked; for example, credit at tick
     * 1000 blocks that UUID through tick 1400.
     */
    private static final long CREDIT_TTL = 400L;
    /**
     * Keyed by the damaged titan's UUID, so only the latest eligible hitter is kept.
     */
    private static final Map<UUID, PendingPure> PENDING = new HashMap<>();
    /**
     * Keyed by the victim alone, not by player, so only the first player credited within the
     * window gets the kill.
     */
    private static final Map<UUID, Long> CREDITED = new HashMap<>();

    private CalnoNorWarhammerVariantProgress() {
    }

    /**
     * The unlock tag returns the full count even when no count tag remains. Otherwise the first
     * count tag that parses wins, clamped to 0..20: ":7" gives 7, ":35" gives 20, ":-3" gives 0,
     * and no usable tag gives 0.
     */
    public static int progress(class_3222 player) {
        if (player == null) return 0;
        if (player.method_5752().contains(SPEAR_UNLOCK_TAG)) return SPEAR_KILLS;
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(PROGRESS_PREFIX)) continue;
            try {
                return Math.max(0, Math.min(SPEAR_KILLS, Integer.parseInt(
                        tag.substring(PROGRESS_PREFIX.length()))));
            } catch (NumberFormatException ignored) {
                // Malformed tag; keep looking at the remaining tags.
            }
        }
        return 0;
    }

    public static boolean unlocked(class_3222 player, String variant) {
        if (player == null) return false;
        return switch (variant) {
            case STANDARD -> true;
            case SPEAR -> progress(player) >= SPEAR_KILLS;
            default -> false;
        };
    }

    /**
     * Spear is returned only while its tag is present and spear is still unlocked, so a leftover
     * selection reads back as standard.
     */
    public static String selected(class_3222 player) {
        if (player != null) {
            for (String tag : player.method_5752()) {
                if (tag.equals(SELECTED_PREFIX + SPEAR) && unlocked(player, SPEAR)) return SPEAR;
            }
        }
        return STANDARD;
    }

    public static int selectedId(class_3222 player) {
        return SPEAR.equals(selected(player)) ? 1 : 0;
    }

    /**
     * A locked, unknown or null variant is refused with the tags left untouched. Otherwise every
     * selection tag is replaced so that one remains.
     */
    public static boolean select(class_3222 player, String variant) {
        if (player == null || variant == null || !unlocked(player, variant)) return false;
        // The matches are collected into a list first, so the tag set is not changed while it is
        // being streamed.
        player.method_5752().stream().filter(tag -> tag.startsWith(SELECTED_PREFIX))
                .toList().forEach(player::method_5738);
        player.method_5780(SELECTED_PREFIX + variant);
        return true;
    }

    /**
     * Makes the target's variant tags an exact copy of the source's; the target's own ones are
     * removed first.
     */
    public static void copyTags(class_3222 from, class_3222 to) {
        if (from == null || to == null) return;
        to.method_5752().stream().filter(CalnoNorWarhammerVariantProgress::ownTag)
                .toList().forEach(to::method_5738);
        for (String tag : from.method_5752()) if (ownTag(tag)) to.method_5780(tag);
    }

    private static boolean ownTag(String tag) {
        return tag.startsWith(PROGRESS_PREFIX) || tag.startsWith(SELECTED_PREFIX) ||
                SPEAR_UNLOCK_TAG.equals(tag);
    }

    /**
     * Only spear can be granted; the count is filled to 20 and applyUnlocks adds the tag and
     * notifies.
     */
    public static void grant(class_3222 player, String variant) {
        if (player == null || !SPEAR.equals(variant)) return;
        setProgress(player, SPEAR_KILLS);
        applyUnlocks(player);
    }

    /**
     * A hit whose source does not resolve to an eligible player removes any earlier pending entry.
     * So credit waits only on the last hit before death. The hit time comes from the titan's level
     * clock.
     */
    public static void notePureTitanDamage(class_1309 titan, class_1282 source) {
        if (titan == null || source == null || !(titan.method_37908() instanceof class_3218 level)) return;
        if (!CalnoNorProgressionCombat.isPureTitan(titan)) return;
        class_3222 killer = resolveTransformedStandardWarhammer(titan, source);
        if (killer == null) {
            PENDING.remove(titan.method_5667());
            return;
        }
        PENDING.put(titan.method_5667(),
                new PendingPure(killer.method_5667(), titan, level, level.method_8510()));
    }

    /**
     * Credits a dead pure or shifter titan immediately, timing the duplicate window by the server
     * tick.
     */
    public static void recordDefeat(class_1309 defeated, class_1282 source) {
        if (defeated == null || source == null || !(defeated.method_37908() instanceof class_3218 level)) return;
        if (!CalnoNorProgressionCombat.isPureTitan(defeated) && !(defeated instanceof ShifterTitan)) return;
        class_3222 killer = resolveTransformedStandardWarhammer(defeated, source);
        if (killer == null) return;
        // The killer's own Titan body does not count as a defeat.
        if (defeated instanceof ShifterTitan titan && titan == killer.method_5854()) return;
        creditOnce(killer, defeated.method_5667(), level.method_8503().method_3780());
    }

    public static void shutdown() {
        PENDING.clear();
        CREDITED.clear();
    }

    /**
     * Returns early except on every fifth server tick, and only acts while a map has entries. Each
     * pending hit is dropped once older than PENDING_TTL, or kept while its titan has health. Once
     * health is zero, the stored player is credited and the entry is dropped; credit needs that
     * player online and still owning the Warhammer titan.
     */
    public static void tick(MinecraftServer server) {
        if (server == null || server.method_3780() % 5L != 0L || (PENDING.isEmpty() && CREDITED.isEmpty())) return;
        long now = server.method_3780();
        CREDITED.entrySet().removeIf(entry -> entry.getValue() < now);
        PENDING.entrySet().removeIf(entry -> {
            PendingPure pending = entry.getValue();
            class_1309 titan = pending.titan();
            if (pending.level().method_8510() - pending.hitTick() > PENDING_TTL) return true;
            // A titan with health left keeps its entry, even when removed; credit waits until it
            // dies.
            if (titan.method_6032() > 0.0F) return false;
            class_3222 player = server.method_3760().method_14602(pending.playerId());
            if (player != null && CalnoNorTitanMenuServer.hasTitan(player, "warhammer")) creditOnce(player, entry.getKey(), now);
            return true;
        });
    }

    /**
     * Uses the attacker, or the direct source when there is none. That entity may be the player
     * itself, a Warhammer titan (whose shifter is looked up) or a spike (whose owner is read
     * through the accessor). The player must own the Warhammer titan and have standard selected
     * with fewer than 20 kills. The entity from method_5854 must be a Warhammer titan carrying the
     * player's UUID, with variant 0. Any failed check returns null.
     */
    private static class_3222 resolveTransformedStandardWarhammer(class_1309 victim, class_1282 source) {
        if (!(victim.method_37908() instanceof class_3218 level)) return null;
        class_1297 attacker = source.method_5529();
        if (attacker == null) attacker = source.method_5526();
        class_3222 player = null;
        if (attacker instanceof class_3222 direct) player = direct;
        else if (attacker instanceof WarhammerTitanEntity hammer && hammer.getShifterUUID() != null) {
            player = level.method_8503().method_3760().method_14602(hammer.getShifterUUID());
        } else {
            class_1297 direct = source.method_5526();
            WarhammerSpikeEntity spike = attacker instanceof WarhammerSpikeEntity namedSpike ? namedSpike
                    : direct instanceof WarhammerSpikeEntity directSpike ? directSpike : null;
            if (spike == null) return null;
            UUID ownerId = ((CalnoNorSpikeOwnerAccessor) spike).calnonor$getOwnerUuid();
            if (ownerId != null) player = level.method_8503().method_3760().method_14602(ownerId);
        }
        if (player == null || !CalnoNorTitanMenuServer.hasTitan(player, "warhammer")) return null;
        if (!STANDARD.equals(selected(player)) || progress(player) >= SPEAR_KILLS) return null;
        if (!(player.method_5854() instanceof WarhammerTitanEntity actualBody)) return null;
        if (!player.method_5667().equals(actualBody.getShifterUUID())) return null;
        // Only the standard (non-spear) Warhammer body earns spear progress.
        if (actualBody instanceof CalnoNorWarhammerVariantAccess access &&
                access.calnonor$getWarhammerVariant() != 0) return null;
        return player;
    }

    /**
     * A player already at 20, or a victim still inside its window, is skipped. Otherwise a new
     * window opens and one kill is added. A progress message goes out at 5, 10 and 15, while
     * reaching 20 is left to the unlock notice.
     */
    private static void creditOnce(class_3222 player, UUID defeated, long now) {
        if (progress(player) >= SPEAR_KILLS) return;
        Long previous = CREDITED.get(defeated);
        if (previous != null && previous >= now) return;
        CREDITED.put(defeated, now + CREDIT_TTL);
        int next = progress(player) + 1;
        setProgress(player, next);
        applyUnlocks(player);
        if (next != SPEAR_KILLS && next % 5 == 0) {
            player.method_7353(class_2561.method_43469(
                    "message.calnonor.warhammer_variants.progress", next, SPEAR_KILLS)
                    .method_27692(class_124.field_1065), true);
        }
    }

    private static void applyUnlocks(class_3222 player) {
        int count = progress(player);
        // Notifies only when the unlock tag is newly added, so a repeat grant gives no second
        // notice.
        if (count >= SPEAR_KILLS && player.method_5780(SPEAR_UNLOCK_TAG)) notifyUnlock(player, SPEAR);
    }

    private static void notifyUnlock(class_3222 player, String variant) {
        player.method_7353(class_2561.method_43471(
                        "message.calnonor.warhammer_variants.unlocked_" + variant)
                .method_27695(class_124.field_1065,
                        class_124.field_1067), false);
        // Plays the unlock sound at the player's position at volume 0.6 and pitch 1.15.
        player.method_51469().method_8396(null, player.method_24515(),
                class_3417.field_14865,
                class_3419.field_15248, 0.6F, 1.15F);
    }

    /**
     * Replaces every count tag with one clamped to 0..20; for example, 25 is stored as 20.
     */
    private static void setProgress(class_3222 player, int amount) {
        player.method_5752().stream().filter(tag -> tag.startsWith(PROGRESS_PREFIX))
                .toList().forEach(player::method_5738);
        player.method_5780(PROGRESS_PREFIX + Math.max(0, Math.min(SPEAR_KILLS, amount)));
    }

    /**
     * Holding the titan and level lets tick read health and the level clock later without a
     * lookup.
     */
    private record PendingPure(UUID playerId, class_1309 titan, class_3218 level, long hitTick) {
    }
}
