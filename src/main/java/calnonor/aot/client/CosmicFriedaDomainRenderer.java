/*
 * Renders the domain entity with CosmicFriedaDomainModel, always at full-bright light, with
 * field_4673 set to 0 and method_3921 answering false.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import calnonor.aot.skill.CosmicFriedaDomainEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class CosmicFriedaDomainRenderer extends GeoEntityRenderer<CosmicFriedaDomainEntity> {
    public CosmicFriedaDomainRenderer(class_5617.class_5618 context) {
        super(context, new CosmicFriedaDomainModel());
        // Set to 0 in the constructor, so it holds for every domain this renderer draws.
        this.field_4673 = 0f;
    }

    /**
     * Ignores alpha and the buffer source and builds the render type from the texture alone
     * through class_1921.method_23580.
     */
    @Override
    public class_1921 getRenderType(CosmicFriedaDomainEntity animatable, class_2960 texture,
                                    class_4597 bufferSource, float alpha) {
        return class_1921.method_23580(texture);
    }

    @Override
    public void method_3936(CosmicFriedaDomainEntity domain, float yaw, float partialTick,
                       class_4587 poseStack, class_4597 buffer, int packedLight) {
        // Always drawn full-bright, ignoring the world light level.
        super.method_3936(domain, yaw, partialTick, poseStack, buffer, 0xF000F0);
    }

    /**
     * Answers false for every domain, whatever its state.
     */
    @Override
    public boolean method_3921(CosmicFriedaDomainEntity domain) {
        return false;
    }
}
