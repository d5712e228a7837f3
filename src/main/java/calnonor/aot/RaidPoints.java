package calnonor.aot;

import java.util.ArrayList;

import net.minecraft.class_3222;

public final class RaidPoints {
    private static final String TAG = "calnonor_raid_points:";
    public static final int MAX_POINTS = 1_000_000_000;
    private RaidPoints() {}

    /**
     * The balance lives in a "calnonor_raid_points:<n>" tag. The first such tag decides. Its value
     * is clamped to 0..MAX_POINTS, an unparsable value gives 0, and no tag also gives 0.
     */
    public static int get(class_3222 player) {
        if (player == null) return 0;
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(TAG)) continue;
            try { return Math.max(0, Math.min(MAX_POINTS, Integer.parseInt(tag.substring(TAG.length())))); }
            catch (NumberFormatException ignored) { return 0; }
        }
        return 0;
    }

    public static void set(class_3222 player, int value) {
        if (player == null) return;
        // Drops every earlier points tag so exactly one remains.
        remove(player);
        player.method_5780(TAG + Math.max(0, Math.min(MAX_POINTS, value)));
    }

    /** Adds points (positive amounts only) capped at MAX_POINTS and returns the new balance. */
    public static int add(class_3222 player, int amount) {
        int oldValue = get(player);
        if (amount <= 0) return oldValue;
        // Summed as a long so a balance near MAX_POINTS cannot overflow int.
        int next = (int) Math.min((long) MAX_POINTS, (long) oldValue + amount);
        set(player, next);
        return next;
    }

    /** Spends points only when the current balance is enough, leaving the balance unchanged otherwise. */
    public static boolean trySpend(class_3222 player, int amount) {
        if (player == null || amount < 0) return false;
        int current = get(player);
        if (current < amount) return false;
        set(player, current - amount);
        return true;
    }

    public static void copy(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) return;
        int value = get(oldPlayer);
        // A zero balance is not copied, leaving newPlayer's existing tag in place.
        if (value > 0) set(newPlayer, value);
    }

    private static void remove(class_3222 player) {
        ArrayList<String> remove = new ArrayList<>();
        for (String tag : player.method_5752()) if (tag.startsWith(TAG)) remove.add(tag);
        // Tags are collected first and removed after the loop, not during iteration over the tag
        // set.
        remove.forEach(player::method_5738);
    }
}
