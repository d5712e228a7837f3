// Stand-in for Minecraft's villager (class_1646): a plain walking villager with trade offers, not the real game.
package net.minecraft;

public class class_1646 extends class_1296 {
    public class_1646(class_1299<? extends class_1646> type, class_1937 world) { super(type, world); }

    public static class_5132.class_5133 method_26955() { return method_26828().method_26868(class_5134.field_23719, 0.5); }

    private final class_1916 offers = new class_1916();

    public class_1646 method_7225(class_3218 world, class_1296 other) { return class_1299.field_6077.method_5883(world); }
    @Override public class_1296 method_5613(class_3218 world, class_1296 other) { return method_7225(world, other); }

    public class_1916 method_8264() { return offers; }

    @Override protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (offers.isEmpty()) return class_1269.field_5811;
        method_19192(player);
        return class_1269.field_5812;
    }

    /** Fills the offers shown to this player (the stand-in keeps no trade list). */
    protected void method_19192(class_1657 player) {}

}
