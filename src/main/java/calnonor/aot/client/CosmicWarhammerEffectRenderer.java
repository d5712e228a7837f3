/*
 * Draws cosmic warhammer effect entities through GeckoLib with CosmicWarhammerEffectModel, with no
 * shadow and no name label. Effects whose age plus tickDelta is still negative are skipped. For
 * kind 0 the model is squashed vertically and grows to full height over eight ticks before the
 * base renderer draws it at full light.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import calnonor.aot.skill.CosmicWarhammerEffectEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class CosmicWarhammerEffectRenderer extends GeoEntityRenderer<CosmicWarhammerEffectEntity> {

    public CosmicWarhammerEffectRenderer(class_5617.class_5618 context) {
        super(context, new CosmicWarhammerEffectModel());
        // A shadow radius of zero means no ground shadow is drawn under the effect.
        this.field_4673 = 0.0F;
    }

    @Override
    public void method_3936(CosmicWarhammerEffectEntity entity, float yaw, float tickDelta, class_4587 matrices,
            class_4597 vertexConsumers, int light) {
        double visualAge = entity.age() + tickDelta;
        // An effect created with a negative age stays invisible until its age plus tickDelta
        // reaches zero, so spawns can be delayed.
        if (visualAge < 0.0) {
            return;
        }
        // The push must pair with the pop after drawing so the vertical scale does not leak into
        // later entities; the early return above runs before the push, which keeps the pair
        // balanced.
        matrices.method_22903();
        if (entity.kind() == 0) {
            float seconds = (float) Math.min(1.0, Math.max(0.02, visualAge / 8.0));
            // Smoothstep on t clamped to [0.02, 1]. Example: visual age 4 gives t 0.5 and scale
            // 0.5, age 2 gives t 0.25 and scale 0.15625, and at the 0.02 floor the scale is about
            // 0.0012, so it never reaches zero.
            float scale = seconds * seconds * (3.0F - 2.0F * seconds);
            matrices.method_22905(1.0F, scale, 1.0F);
        }
        // Always rendered at full brightness
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, 0xF000F0);
        matrices.method_22909();
    }

    @Override
    public boolean method_3921(CosmicWarhammerEffectEntity entity) {
        // Returning false stops the renderer from drawing a name label for these effects.
        return false;
    }
}
