// Stand-in for Minecraft's sound events (class_3417): the sounds callers play, by id, not the real game.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14627 = of("entity.experience_orb.pickup");
    public static final class_3414 field_14671 = of("entity.ender_dragon.growl");
    public static final class_3414 field_14702 = of("entity.player.levelup");
    public static final class_3414 field_14865 = of("entity.lightning_bolt.thunder");
    public static final class_3414 field_15013 = of("block.lava.extinguish");
    public static final class_3414 field_26980 = of("block.amethyst_block.chime");
    public static final class_6880.class_6883<class_3414> field_15152 = reference("entity.generic.explode");
    public static final class_6880.class_6883<class_3414> field_15015 = reference("ui.button.click");

    private class_3417() {}

    private static class_3414 of(String path) {
        class_2960 id = class_2960.method_60656(path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    private static class_6880.class_6883<class_3414> reference(String path) {
        class_2960 id = class_2960.method_60656(path);
        return class_2378.method_47985(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
