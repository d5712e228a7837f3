// Stand-in for Minecraft's villager renderer (class_963): the villager model and texture; draws nothing.
package net.minecraft;

public class class_963 extends class_927<class_1646, class_620<class_1646>> {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/entity/villager/villager.png");

    public class_963(class_5617.class_5618 ctx) {
        super(ctx, new class_620<>(ctx.method_32167(class_5602.field_27664)), 0.5F);
    }

    @Override
    public class_2960 method_3931(class_1646 entity) {
        return TEXTURE;
    }
}
