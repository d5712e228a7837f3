/*
 * Tracks progress toward unlocking the VARIANT_BEN10 form of the four_arms titan, keeping the
 * unlock, the kill count and the selected variant as player tags. Deaths reach creditOnce in two
 * ways: recordDefeat credits a qualifying death straight away, and notePureTitanDamage stores pure
 * titan hits in PENDING_PURE so that tickPending can credit them once the titan's health reaches
 * zero. creditOnce uses CREDITED_UNTIL to count each defeated UUID at most once per CREDIT_TTL
 * window, and calls grant when the count reaches REQUIRED_KILLS. Both maps are static, so shutdown
 * clears them, and copyTags moves the tags to a new player object.
 */
package calnonor.aot.variant;

import daot.ShifterTitan;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.progression.CalnoNorProgressionCombat;

/**
 * Kill-count tracker for the Four Arms Ben 10 form.
 *
 * <ul>
 *   <li>Pure titans damaged by a player are remembered for a short time and credited once they die.</li>
 *   <li>Dead players, pure titans and shifter titans not owned by the killer count towards the same objective.</li>
 * </ul>
 *
 * <p>The tag {@code re_legal_four_arms_variant_ben10_unlocked} marks the unlock; progress and the
 * selected variant are stored in player tags as well.</p>
 */
public final class CalnoNorFourArmsVariantProgress {

    public static final String VARIANT_DEFAULT = "default";
    public static final String VARIANT_BEN10 = "ben10";
    public static final int REQUIRED_KILLS = 20;

    private static final String UNLOCK_TAG = "re_legal_four_arms_variant_ben10_unlocked";
    private static final String PROGRESS_PREFIX = "re_legal_four_arms_variant_ben10_kills:";
    private static final String SELECTED_PREFIX = "re_legal_four_arms_variant:";
    /**
     * PURE_PENDING_TTL is compared with the titan level's time elapsed since the hit, while
     * CREDIT_TTL is added to the server tick counter when a credit is stored.
     */
    private static final long PURE_PENDING_TTL = 160L;
    private static final long CREDIT_TTL = 400L;

    /**
     * Holds the titan object and its level so tickPending can read its health and the level time
     * without looking the entity up again.
     */
    private record PendingPureKill(
            UUID titanId, UUID playerId, class_1309 titan, class_3218 level, long hitTick
    ) {}

    /**
     * Keyed by titan UUID, so each titan has at most one pending entry: the latest qualifying hit.
     */
    private static final Map<UUID, PendingPureKill> PENDING_PURE = new HashMap<>();
    /**
     * Defeated UUID mapped to the last tick at which a further credit for that UUID is still
     * refused.
     */
    private static final Map<UUID, Long> CREDITED_UNTIL = new HashMap<>();

    private CalnoNorFourArmsVariantProgress() {}

    /**
     * The maps are static and outlive any single server, so they must be cleared or stale entries
     * and entity references would carry over.
     */
    public static void shutdown() {
        PENDING_PURE.clear();
        CREDITED_UNTIL.clear();
    }

    public static boolean isUnlocked(class_3222 player) {
        return player != null && player.method_5752().contains(UNLOCK_TAG);
    }

    /**
     * An unlocked player always reports REQUIRED_KILLS, whatever the tags hold. Otherwise the
     * first progress tag that parses wins and is clamped to 0..20, so a suffix of 25 gives 20 and
     * -3 gives 0. Tags that do not parse are skipped.
     */
    public static int progress(class_3222 player) {
        if (player == null) return 0;
        if (isUnlocked(player)) return REQUIRED_KILLS;
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(PROGRESS_PREFIX)) continue;
            try {
                return Math.max(0, Math.min(REQUIRED_KILLS,
                        Integer.parseInt(tag.substring(PROGRESS_PREFIX.length()))));
            } catch (NumberFormatException ignored) {}
        }
        return 0;
    }

    /**
     * Only the first selection tag is read. A stored ben10 selection still yields VARIANT_DEFAULT
     * while the unlock tag is missing.
     */
    public static String selectedVariant(class_3222 player) {
        if (player == null) return VARIANT_DEFAULT;
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(SELECTED_PREFIX)) continue;
            String value = tag.substring(SELECTED_PREFIX.length());
            return VARIANT_BEN10.equals(value) && isUnlocked(player)
                    ? VARIANT_BEN10 : VARIANT_DEFAULT;
        }
        return VARIANT_DEFAULT;
    }

    public static boolean isBen10Selected(class_3222 player) {
        return VARIANT_BEN10.equals(selectedVariant(player));
    }

    /**
     * Input is lower-cased and trimmed, so " BEN10 " becomes ben10, and any other value, including
     * null, becomes VARIANT_DEFAULT. The call fails only for a null player or for a ben10
     * selection that is still locked.
     */
    public static boolean select(class_3222 player, String variant) {
        if (player == null) return false;
        String normalized = variant == null
                ? VARIANT_DEFAULT
                : variant.toLowerCase(Locale.ROOT).trim();
        if (!VARIANT_BEN10.equals(normalized)) normalized = VARIANT_DEFAULT;
        if (VARIANT_BEN10.equals(normalized) && !isUnlocked(player)) return false;

        // Old selection tags are collected into a list before removal, so the tag collection is
        // not changed while it is being streamed, and exactly one selection tag is left.
        player.method_5752().stream()
                .filter(t -> t.startsWith(SELECTED_PREFIX))
                .toList()
                .forEach(player::method_5738);
        player.method_5780(SELECTED_PREFIX + normalized);
        return true;
    }

    /**
     * Progress is set to REQUIRED_KILLS even when the unlock tag was already there. The return
     * value and the message depend on whether the tag was newly added, so a repeated grant returns
     * false and stays silent.
     */
    public static boolean grant(class_3222 player) {
        if (player == null || !CalnoNorTitanMenuServer.hasTitan(player, "four_arms")) {
            return false;
        }
        boolean fresh = player.method_5780(UNLOCK_TAG);
        setProgress(player, REQUIRED_KILLS);
        if (fresh) {
            player.method_7353(class_2561.method_43471("message.calnonor.four_arms_ben10_unlocked")
                    .method_27695(class_124.field_1065, class_124.field_1067), false);
        }
        return fresh;
    }

    /** Remembers a pure titan hit by a progressing player so its later death can be credited. */
    public static void notePureTitanDamage(class_1309 titan, class_1282 source) {
        // Only runs on the server. A later hit by another progressing player replaces the pending
        // entry and its hitTick, so the most recent hitter gets the credit.
        if (titan == null || source == null || titan.method_37908().field_9236
                || !(titan.method_37908() instanceof class_3218 level)) {
            return;
        }
        if (!CalnoNorProgressionCombat.isPureTitan(titan)) return;
        class_3222 killer = resolveKiller(titan, source);
        if (!canProgress(killer)) return;
        PENDING_PURE.put(titan.method_5667(),
                new PendingPureKill(titan.method_5667(), killer.method_5667(),
                        titan, level, level.method_8510()));
    }

    /**
     * Counts a death at once. Non-player, non-titan victims are ignored, and so is any kill by a
     * player who lacks four_arms or is already unlocked.
     */
    public static void recordDefeat(class_1309 defeated, class_1282 source) {
        if (defeated == null || source == null || defeated.method_37908().field_9236
                || !(defeated.method_37908() instanceof class_3218 level)) {
            return;
        }
        if (!qualifying(defeated)) return;

        class_3222 killer = resolveKiller(defeated, source);
        if (!canProgress(killer)) return;

        // Suicide and deaths of the killer's own shifter must not contribute; third-party attacks still can.
        if (defeated instanceof class_1657 && defeated.method_5667().equals(killer.method_5667())) {
            return;
        }
        // The owner check also covers a shifter whose owner is the killer when the killer reached
        // it only through shifterOwner in resolveKiller.
        UUID owner = shifterOwner(defeated);
        if (owner != null && owner.equals(killer.method_5667())) return;

        creditOnce(killer, defeated.method_5667(), level.method_8503().method_3780());
    }

    /**
     * Works on every fifth server tick. A pure titan that dies can also be credited by
     * recordDefeat, and creditOnce's per-UUID window stops the two paths from counting it twice.
     */
    public static void tickPending(MinecraftServer server) {
        if (server == null || server.method_3780() % 5 != 0) return;
        long now = server.method_3780();
        CREDITED_UNTIL.entrySet().removeIf(e -> e.getValue() < now);
        PENDING_PURE.entrySet().removeIf(entry -> {
            PendingPureKill pending = entry.getValue();
            long worldNow = pending.level().method_8510();
            class_1309 titan = pending.titan();
            // Entries older than PURE_PENDING_TTL are dropped whether the titan lived or died.
            // Living titans inside the window stay pending.
            if (worldNow - pending.hitTick() > PURE_PENDING_TTL) return true;
            boolean dead = titan == null || titan.method_6032() <= 0.0f;
            if (!dead) return false;
            // The hitter is looked up by UUID at credit time. If they have gone offline the result
            // is null, and the entry is removed without any credit.
            class_3222 killer = server.method_3760().method_14602(pending.playerId());
            if (canProgress(killer)) {
                creditOnce(killer, pending.titanId(), now);
            }
            return true;
        });
    }

    /**
     * Unlocked players are excluded, so their progress never moves past the grant.
     */
    private static boolean canProgress(class_3222 player) {
        return player != null
                && CalnoNorTitanMenuServer.hasTitan(player, "four_arms")
                && !isUnlocked(player);
    }

    private static boolean qualifying(class_1309 entity) {
        return entity instanceof class_1657
                || CalnoNorProgressionCombat.isPureTitan(entity)
                || entity instanceof ShifterTitan;
    }

    /**
     * Example: a credit at now 1000 stores 1400. Another credit for the same UUID at 1400 is
     * skipped, and one at 1401 counts again. Milestone messages are sent at 5, 10, 15 and 19, and
     * reaching 20 calls grant instead.
     */
    private static void creditOnce(class_3222 killer, UUID defeatedId, long now) {
        Long until = CREDITED_UNTIL.get(defeatedId);
        if (until != null && until >= now) return;
        CREDITED_UNTIL.put(defeatedId, now + CREDIT_TTL);

        int updated = Math.min(REQUIRED_KILLS, progress(killer) + 1);
        setProgress(killer, updated);
        if (updated >= REQUIRED_KILLS) {
            grant(killer);
        } else if (updated == 5 || updated == 10 || updated == 15 || updated == 19) {
            killer.method_7353(class_2561.method_43469(
                    "message.calnonor.four_arms_ben10_progress", updated, REQUIRED_KILLS)
                    .method_27695(class_124.field_1065, class_124.field_1067), true);
        }
    }

    /**
     * Removes every progress tag before adding one clamped value, so progress always finds a
     * single tag.
     */
    private static void setProgress(class_3222 player, int value) {
        player.method_5752().stream()
                .filter(t -> t.startsWith(PROGRESS_PREFIX))
                .toList()
                .forEach(player::method_5738);
        player.method_5780(PROGRESS_PREFIX + Math.max(0, Math.min(REQUIRED_KILLS, value)));
    }

    /**
     * Tries method_5529 first and falls back to method_5526. A non-player attacker with a shifter
     * owner resolves to that owner if the owner is online. Last comes method_6124 of the victim,
     * if it is a player. Otherwise the result is null.
     */
    private static class_3222 resolveKiller(class_1309 defeated, class_1282 source) {
        class_1297 attacker = source.method_5529();
        if (attacker == null) attacker = source.method_5526();
        if (attacker instanceof class_3222 player) return player;

        UUID owner = shifterOwner(attacker);
        if (owner != null && defeated.method_37908() instanceof class_3218 level) {
            class_3222 player = level.method_8503().method_3760().method_14602(owner);
            if (player != null) return player;
        }
        if (defeated.method_6124() instanceof class_3222 player) return player;
        return null;
    }

    /** Reads the shifter owner reflectively; entities without {@code getShifterUUID} yield null. */
    private static UUID shifterOwner(class_1297 entity) {
        if (entity == null) return null;
        // The lookup needs a public no-argument getShifterUUID. Any reflection failure, exception
        // from the getter, or non-UUID result gives null.
        try {
            Method method = entity.getClass().getMethod("getShifterUUID");
            Object value = method.invoke(entity);
            return value instanceof UUID uuid ? uuid : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    public static void copyTags(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) return;
        // The new player's own variant tags are removed first. Otherwise a leftover progress or
        // selection tag could come before the copied one and be read instead.
        newPlayer.method_5752().stream()
                .filter(CalnoNorFourArmsVariantProgress::isVariantTag)
                .toList()
                .forEach(newPlayer::method_5738);
        for (String tag : oldPlayer.method_5752()) {
            if (isVariantTag(tag)) newPlayer.method_5780(tag);
        }
    }

    private static boolean isVariantTag(String tag) {
        return UNLOCK_TAG.equals(tag)
                || tag.startsWith(PROGRESS_PREFIX)
                || tag.startsWith(SELECTED_PREFIX);
    }
}
