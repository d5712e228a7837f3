// Stand-in for Minecraft's goal selector (class_1355): goals by priority, started, ticked and stopped each tick. Not the real game.
package net.minecraft;

import java.util.*;
import java.util.function.Predicate;

public class class_1355 {
    private record Entry(int priority, class_1352 goal, boolean[] running) {}
    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal, new boolean[1]));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }
    public void method_35113(Predicate<class_1352> filter) {
        goals.removeIf(e -> { if (!filter.test(e.goal)) return false; if (e.running[0]) e.goal.method_6270(); return true; });
    }

    public void method_6275() {
        for (Entry e : List.copyOf(goals)) if (e.running[0] && !e.goal.method_6266()) { e.running[0] = false; e.goal.method_6270(); }
        for (Entry e : List.copyOf(goals)) {
            // No control can be disabled here, unlike Minecraft's goal selector, which skips goals
            // needing a disabled control.
            if (e.running[0] || !e.goal.method_6264()) continue;
            boolean blocked = false;
            for (Entry o : goals) if (o != e && o.running[0] && !Collections.disjoint(o.goal.method_6271(), e.goal.method_6271())) {
                if (o.priority <= e.priority || !o.goal.method_6267()) { blocked = true; break; }
            }
            if (blocked) continue;
            for (Entry o : goals) if (o != e && o.running[0] && !Collections.disjoint(o.goal.method_6271(), e.goal.method_6271())) { o.running[0] = false; o.goal.method_6270(); }
            e.running[0] = true;
            e.goal.method_6269();
        }
        for (Entry e : List.copyOf(goals)) if (e.running[0]) e.goal.method_6268();
    }
}
