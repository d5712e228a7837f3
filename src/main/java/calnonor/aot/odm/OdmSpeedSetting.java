/*
 * Keeps one speed limit per player between 25 and 100 in steps of 5, with 100 as the default,
 * which is never stored as a tag. The value lives in the player's tags under TAG and is appended
 * to a semicolon-separated sync string under STATE, where parse recovers it.
 */
package calnonor.aot.odm;

/** Per-player ODM speed limit, stored as a command tag and carried in the sync string. */
public final class OdmSpeedSetting {
    public static final int MIN = 25;
    public static final int MAX = 100;
    public static final int STEP = 5;
    public static final int DEFAULT = 100;
    public static final String TAG = "calnonor_odm_speed:";
    public static final String STATE = "odm_speed=";

    private OdmSpeedSetting() {}

    public static boolean valid(int value) { return value >= MIN && value <= MAX && (value - MIN) % STEP == 0; }
    /**
     * Clamps into range, then rounds to the nearest step: 37 gives round(12 / 5 = 2.4) = 2, so 35,
     * while 38 gives 40 and 200 gives 100.
     */
    public static int normalize(int value) { int clamped = Math.max(MIN, Math.min(MAX, value)); return MIN + Math.round((clamped - MIN) / (float) STEP) * STEP; }

    public static int read(net.minecraft.class_1657 player) {
        if (player == null) return DEFAULT;
        int best = DEFAULT;
        // With several valid tags the smallest wins; unparsable or off-step tags are skipped, and
        // no matching tag yields 100.
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(TAG)) continue;
            try { int v = Integer.parseInt(tag.substring(TAG.length())); if (valid(v)) best = Math.min(best, v); } catch (NumberFormatException ignored) {}
        }
        return best;
    }

    public static boolean write(net.minecraft.class_1657 player, int value) {
        if (player == null || !valid(value)) return false;
        // Matching tags are collected into a list before removal, so the tag collection is not
        // changed while it is being streamed; 100 is kept as the absence of a tag, so writing it
        // just clears and returns true.
        player.method_5752().stream().filter(tag -> tag.startsWith(TAG)).toList().forEach(player::method_5738);
        return value == DEFAULT || player.method_5780(TAG + value);
    }

    public static void copy(net.minecraft.class_1657 oldPlayer, net.minecraft.class_1657 newPlayer) {
        if (oldPlayer != null && newPlayer != null && oldPlayer != newPlayer) write(newPlayer, read(oldPlayer));
    }

    /**
     * A null string becomes empty, so a player with no tag gives ";odm_speed=100".
     */
    public static String append(String syncString, net.minecraft.class_1657 player) { return (syncString == null ? "" : syncString) + ";" + STATE + read(player); }

    public static int parse(String syncString) {
        if (syncString == null) return DEFAULT;
        for (String part : syncString.split(";", -1)) {
            if (!part.startsWith(STATE)) continue;
            // Unlike read, the first valid entry is returned rather than the smallest.
            try { int v = Integer.parseInt(part.substring(STATE.length())); if (valid(v)) return v; } catch (NumberFormatException ignored) {}
        }
        return DEFAULT;
    }
}
