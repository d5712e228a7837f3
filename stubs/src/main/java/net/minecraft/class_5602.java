// Stand-in for Minecraft's entity model layers (class_5602): the layers the code names.
package net.minecraft;

public class class_5602 {
    public static final class_5601 field_27577 = layer("player", "main");
    public static final class_5601 field_27579 = layer("player", "inner_armor");
    public static final class_5601 field_27580 = layer("player", "outer_armor");
    public static final class_5601 field_27578 = layer("player_slim", "main");
    public static final class_5601 field_27664 = layer("villager", "main");

    /**
     * Unlike the game's layer list, this stub does not collect the layers in a set, so registering
     * the same layer twice is never rejected.
     */
    private static class_5601 layer(String id, String name) {
        return new class_5601(class_2960.method_60656(id), name);
    }
}
