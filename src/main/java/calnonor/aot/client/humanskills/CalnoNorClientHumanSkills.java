/*
 * Holds the client's copy of its own skill state: unlocked skill ids, nine slots of skill ids, and
 * cooldown and effect end times. sync replaces all four from comma-separated strings and sets the
 * synced flag, and reset clears them and the flag. Durations arrive as tick counts and are stored
 * as wall-clock end times, so the remaining-tick queries count down between syncs with no further
 * updates. All state is static and shared by every caller.
 */
package calnonor.aot.client.humanskills;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Client-side cache for the player's own CalnoNor state. */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientHumanSkills {
    private CalnoNorClientHumanSkills() {}

    private static final Set<String> UNLOCKED = new HashSet<>();
    /**
     * One entry per ability key; an empty string marks an empty slot, and the static block fills
     * every slot so none starts as null.
     */
    private static final String[] SLOTS = new String[9];
    /**
     * End times in epoch milliseconds keyed by skill id, set at sync to now plus ticks times 50
     * ms.
     */
    private static final Map<String, Long> COOLDOWN_END_MS = new HashMap<>();
    private static final Map<String, Long> EFFECT_END_MS = new HashMap<>();
    private static boolean synced;

    static {
        Arrays.fill(SLOTS, "");
    }

    /** Applies one CalnoNor sync payload. */
    public static void sync(String unlocked, String slots, String cooldowns, String effects) {
        // Each sync is a full replacement, so ids missing from the new string are dropped; empty
        // pieces such as the middle of "a,,b" are skipped.
        UNLOCKED.clear();
        if (unlocked != null && !unlocked.isBlank()) {
            Arrays.stream(unlocked.split(","))
                    .filter(value -> !value.isBlank())
                    .forEach(UNLOCKED::add);
        }

        Arrays.fill(SLOTS, "");
        // The -1 limit keeps trailing empty fields, so entries stay tied to their positions:
        // "x,,y" gives slot 0 x, slot 1 empty, slot 2 y and slots 3 to 8 empty. Entries past the
        // ninth are ignored.
        String[] slotParts = slots == null ? new String[0] : slots.split(",", -1);
        for (int i = 0; i < SLOTS.length; i++) {
            SLOTS[i] = i < slotParts.length ? slotParts[i] : "";
        }

        COOLDOWN_END_MS.clear();
        // One timestamp serves both maps, so cooldowns and effects in the same payload start from
        // the same instant.
        long now = System.currentTimeMillis();
        if (cooldowns != null && !cooldowns.isBlank()) {
            for (String entry : cooldowns.split(",")) {
                // lastIndexOf lets the id itself contain colons: "mod:dash:40" gives id "mod:dash"
                // and 40 ticks, ending 2000 ms from now. A cut of -1 (no colon) or 0 (no id) skips
                // the entry.
                int cut = entry.lastIndexOf(':');
                if (cut <= 0) continue;
                try {
                    int ticks = Integer.parseInt(entry.substring(cut + 1));
                    // Zero or negative ticks store nothing, so the skill reads as ready; 50L keeps
                    // the product in long arithmetic.
                    if (ticks > 0) {
                        COOLDOWN_END_MS.put(entry.substring(0, cut), now + ticks * 50L);
                    }
                } catch (NumberFormatException ignored) {
                    // Malformed cooldown entries are skipped.
                }
            }
        }

        EFFECT_END_MS.clear();
        if (effects != null && !effects.isBlank()) {
            for (String entry : effects.split(",")) {
                int cut = entry.lastIndexOf(':');
                if (cut <= 0) continue;
                try {
                    int ticks = Integer.parseInt(entry.substring(cut + 1));
                    if (ticks > 0) {
                        EFFECT_END_MS.put(entry.substring(0, cut), now + ticks * 50L);
                    }
                } catch (NumberFormatException ignored) {
                    // Malformed effect entries are skipped.
                }
            }
        }
        synced = true;
    }

    public static boolean isUnlocked(String skillId) {
        return skillId != null && UNLOCKED.contains(skillId);
    }

    public static Set<String> unlocked() {
        // Hands out a copy, so later syncs don't change what the caller holds.
        return Set.copyOf(UNLOCKED);
    }

    /** Returns the skill id in a zero-based slot, or an empty string. */
    public static String getSlot(int slotIndex) {
        return slotIndex >= 0 && slotIndex < SLOTS.length && SLOTS[slotIndex] != null ? SLOTS[slotIndex] : "";
    }

    public static int findSlot(String skillId) {
        for (int i = 0; i < SLOTS.length; i++) {
            // A null id never matches; if an id sits in two slots the lower index wins.
            if (skillId != null && skillId.equals(SLOTS[i])) return i;
        }
        return -1;
    }

    /** Remaining cooldown in Minecraft ticks. */
    public static int remainingTicks(String skillId) {
        // Rounds up: 51 ms left gives (51+49)/50 = 2 ticks and 50 ms gives 1, so a cooldown shows
        // at least one tick until its end time passes. Unknown ids give 0.
        Long end = COOLDOWN_END_MS.get(skillId);
        if (end == null) return 0;
        long remain = end - System.currentTimeMillis();
        return remain <= 0 ? 0 : (int) ((remain + 49) / 50);
    }

    public static boolean isCoolingDown(String skillId) {
        return remainingTicks(skillId) > 0;
    }

    public static int effectRemainingTicks(String id) {
        // Same round-up rule as remainingTicks, applied to the effect map.
        Long end = EFFECT_END_MS.get(id); if(end==null)return 0;
        long r=end-System.currentTimeMillis();return r<=0?0:(int)((r+49)/50);
    }
    public static boolean isEffectActive(String id){return effectRemainingTicks(id)>0;}

    /** Whether a sync has been applied since the last reset. */
    public static boolean isSynced() {
        return synced;
    }

    public static void reset() {
        UNLOCKED.clear();
        Arrays.fill(SLOTS, "");
        COOLDOWN_END_MS.clear();
        EFFECT_END_MS.clear();
        synced = false;
    }
}
