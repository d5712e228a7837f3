// Stand-in for Minecraft's revenge goal (class_1399): targets whoever last hurt the mob, not the real game.
package net.minecraft;

import java.util.EnumSet;

public class class_1399 extends class_1352 {
    protected final class_1314 field_6660;
    private int lastSeen;

    public class_1399(class_1314 mob, Class<?>... noRevengeTypes) {
        field_6660 = mob;
        method_6265(EnumSet.of(class_4134.field_18408));
    }

    @Override public boolean method_6264() {
        class_1309 a = field_6660.method_6065();
        return a != null && a.method_5805() && field_6660.method_6117() != lastSeen;
    }
    @Override public boolean method_6266() { return field_6660.method_5968() != null && field_6660.method_5968().method_5805(); }
    @Override public void method_6269() { lastSeen = field_6660.method_6117(); field_6660.method_5980(field_6660.method_6065()); }
}
