// Stand-in for Minecraft's player advancement tracker (class_2985): a player's progress on each
// advancement, kept in memory. Not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final class_3222 owner;
    private final Map<class_2960, class_167> progress = new HashMap<>();

    public class_2985(class_3222 owner) { this.owner = owner; }

    public class_167 method_12882(class_8779 advancement) { return progress.computeIfAbsent(advancement.comp_1919(), id -> new class_167(advancement.criteria())); }

    /** Grants a criterion; true when it was not obtained before. */
    public boolean method_12878(class_8779 advancement, String criterion) {
        class_167 entry = method_12882(advancement);
        boolean wasDone = entry.method_740();
        boolean granted = entry.obtain(criterion);
        if (granted && !wasDone && entry.method_740()) System.out.println("[advancement] " + owner.method_5477().getString() + " " + advancement.comp_1919());
        return granted;
    }
}
