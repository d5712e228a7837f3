// Stand-in for Minecraft's player renderer (class_1007): the player model (wide or slim arms) with armor
// and held-item layers; draws nothing.
package net.minecraft;

/**
 * Player renderer that adds two feature layers. method_3931 always gives the wide Steve texture,
 * whereas Minecraft returns the player's own skin texture.
 */
public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007(class_5617.class_5618 ctx, boolean slim) {
        super(ctx, new class_591<>(ctx.method_32167(slim ? class_5602.field_27578 : class_5602.field_27577), slim), 0.5F);
        method_4046(new class_970<class_742, class_591<class_742>, class_572<class_742>>(this, new class_572<>(ctx.method_32167(class_5602.field_27579)), new class_572<>(ctx.method_32167(class_5602.field_27580)), ctx.method_48481()));
        method_4046(new class_989<class_742, class_591<class_742>>(this, ctx.method_43338()));
    }

    @Override
    public void method_4054(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4215(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        super.method_4054(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    public class_2960 method_3931(class_742 player) {
        return class_2960.method_60656("textures/entity/player/wide/steve.png");
    }
}
