// Stand-in for Minecraft's advancement progress (class_167): which criteria a player obtained.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_167 {
    private final Set<String> criteria;
    private final Set<String> obtained = new HashSet<>();

    class_167(Set<String> criteria) { this.criteria = criteria; }

    /** Done when every criterion is obtained (and there is at least one). */
    public boolean method_740() { return !criteria.isEmpty() && obtained.containsAll(criteria); }

    boolean obtain(String criterion) { return criteria.contains(criterion) && obtained.add(criterion); }
}
