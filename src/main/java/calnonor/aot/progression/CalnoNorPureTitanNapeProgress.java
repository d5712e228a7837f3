/*
 * Makes a pure titan's nape take several cuts from a player before it breaks, counting cuts per
 * titan and per player. For each hit on a nape, intercept finds the parent titan by reflection,
 * checks the attempt, and either lets the hit proceed as the breaking cut or absorbs it and shows
 * the player a progress message. Counts reset when a player's next cut comes more than 240 ticks
 * after their last, and are removed once the nape breaks.
 */
package calnonor.aot.progression;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.LeviQuestSystem;

public final class CalnoNorPureTitanNapeProgress {
    /**
     * A cut exactly 240 ticks after the previous one still continues the count; 241 ticks restarts
     * it.
     */
    private static final long RESET_AFTER_TICKS = 240L;
    /**
     * Weak keys let a titan's entry go once nothing else holds the entity; shutdown clears what
     * remains.
     */
    private static final Map<class_1309, Map<UUID, Progress>> CUTS = new WeakHashMap<>();
    /**
     * Per nape class, its getParentTitan method, or empty when the class has none, so the
     * reflective lookup happens once per class.
     */
    private static final Map<Class<?>, Optional<Method>> PARENT_METHODS = new ConcurrentHashMap<>();

    private CalnoNorPureTitanNapeProgress() {
    }

    public static void shutdown() {
        CUTS.clear();
    }

    /**
     * @return true if the nape should survive this hit, false if normal damage/death may proceed
     */
    public static boolean intercept(Object napeEntity, class_1282 source) {
        if (napeEntity == null || source == null) {
            return false;
        }

        // Credit goes to the attacker, or to the direct source entity when there is no attacker;
        // only server players build up cuts.
        class_1297 attacker = source.method_5529();
        if (attacker == null) {
            attacker = source.method_5526();
        }
        if (!(attacker instanceof class_3222 player)) {
            return false;
        }

        class_1309 titan = resolveParent(napeEntity);
        // Failing to find a pure titan, or a rejected attempt below, returns false and the hit
        // does normal damage.
        if (titan == null || !CalnoNorProgressionCombat.isPureTitan(titan)) {
            return false;
        }
        if (!CalnoNorProgressionCombat.isValidPureNapeAttempt(player, titan)) {
            return false;
        }
        // Noted on every valid attempt, including cuts the nape survives.
        LeviQuestSystem.notePureTitanDamage(titan, source);

        int required = CalnoNorProgressionCombat.requiredPureNapeCuts(player, titan);
        // A requirement of 1 or less makes this cut the breaking one and drops any stored count.
        if (required <= 1) {
            clear(titan, player.method_5667());
            LeviQuestSystem.recordFinalNapeKill(player, titan);
            return false;
        }

        long now = titan.method_37908().method_8510();
        Map<UUID, Progress> byPlayer = CUTS.computeIfAbsent(titan, ignored -> new HashMap<>());
        Progress previous = byPlayer.get(player.method_5667());
        // Example: 3 cuts required, one stored at tick 1000; a cut at tick 1200 makes 2 and is
        // absorbed, while a cut at tick 1300 restarts at 1.
        int previousCuts = previous != null && now - previous.lastTick <= RESET_AFTER_TICKS
                ? previous.cuts : 0;
        int current = previousCuts + 1;

        if (current >= required) {
            byPlayer.remove(player.method_5667());
            // Removing the empty inner map keeps titans with no live counts out of CUTS.
            if (byPlayer.isEmpty()) {
                CUTS.remove(titan);
            }
            player.method_7353(class_2561.method_43471("message.calnonor.nape_break")
                    .method_27695(class_124.field_1065, class_124.field_1067), true);
            LeviQuestSystem.recordFinalNapeKill(player, titan);
            return false;
        }

        // Storing the current tick restarts the 240-tick window with each absorbed cut.
        byPlayer.put(player.method_5667(), new Progress(current, now));
        player.method_7353(class_2561.method_43469("message.calnonor.nape_resistance", current, required)
                .method_27695(class_124.field_1054, class_124.field_1067), true);
        return true;
    }

    private static class_1309 resolveParent(Object napeEntity) {
        try {
            // A miss is cached as empty, so classes without the method are never probed again.
            Optional<Method> cached = PARENT_METHODS.computeIfAbsent(napeEntity.getClass(), type -> {
                try {
                    return Optional.of(type.getMethod("getParentTitan"));
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    return Optional.empty();
                }
            });
            if (cached.isEmpty()) {
                return null;
            }
            Object parent = cached.get().invoke(napeEntity);
            // A parent that is null or not a living entity gives null.
            return parent instanceof class_1309 living ? living : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    private static void clear(class_1309 titan, UUID playerId) {
        Map<UUID, Progress> byPlayer = CUTS.get(titan);
        if (byPlayer == null) {
            return;
        }
        byPlayer.remove(playerId);
        if (byPlayer.isEmpty()) {
            CUTS.remove(titan);
        }
    }

    private record Progress(int cuts, long lastTick) {
    }
}
