/*
 * Draws supernova entities through CosmicSupernovaModel at full-bright light, but only while
 * visible() is true, with field_4673 set to 0 and method_3921 answering false.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import calnonor.aot.skill.CosmicSupernovaEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class CosmicSupernovaRenderer extends GeoEntityRenderer<CosmicSupernovaEntity> {
    public CosmicSupernovaRenderer(class_5617.class_5618 context) {
        super(context, new CosmicSupernovaModel());
        this.field_4673 = 0.0f;
    }

    @Override
    public void method_3936(CosmicSupernovaEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
            class_4597 bufferSource, int packedLight) {
        // When visible() is false the parent render is never called, so nothing of the entity is
        // drawn that frame.
        if (entity.visible()) {
            // Always drawn full-bright, ignoring the world light level.
            super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, 0xF000F0);
        }
    }

    @Override
    public boolean method_3921(CosmicSupernovaEntity entity) {
        return false;
    }
}
