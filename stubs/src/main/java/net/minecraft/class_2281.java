// Stand-in for Minecraft's chest block (class_2281): a block with a chest type property.
package net.minecraft;

public class class_2281 extends class_2248 {
    public static final class_2754<class_2745> field_10770 = class_2754.method_11850("type", class_2745.class);

    class_2281(float hardness) { super(hardness, hardness, true); }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10770); }
}
