/*
 * GeckoLib entity renderer for the red dragon, built on RedDragonModel with the embers layer
 * attached. It widens the culling check, and after the normal render it draws RedDragonVisuals
 * placed in model space.
 */
package calnonor.aot.client.dragon;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_5617;

import org.joml.Matrix4f;

import calnonor.aot.dragon.RedDragonEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class RedDragonRenderer extends GeoEntityRenderer<RedDragonEntity>{
    public RedDragonRenderer(class_5617.class_5618 context){super(context,new RedDragonModel());
        addRenderLayer(new RedDragonEmbersLayer(this));}
    @Override
    public boolean method_3933(RedDragonEntity entity, class_4604 culler, double camX, double camY, double camZ) {
        // Widened bounds keep the large model and its effects from being culled early
        return super.method_3933(entity, culler, camX, camY, camZ) || entity.method_5727(camX, camY, camZ)
            && culler.method_23093(entity.method_5829().method_1009(40.0, 22.0, 40.0));
    }
    @Override public void method_3936(RedDragonEntity dragon, float yaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight){
        // Extra visuals are skipped in the same states the embers layer skips, and also when no
        // skill is active and impactAge has reached 24.
        super.method_3936(dragon,yaw,partialTick,poseStack,bufferSource,packedLight); if(dragon.method_5767()||!dragon.method_5805()||dragon.isDefeated()||dragon.isIncapacitated()||dragon.isTransforming()||dragon.isDismounting()||dragon.activeSkill()==0&&dragon.impactAge()>=24)return;
        // The captured matrix is copied before invert because JOML inverts in place. The product
        // maps model-render coordinates into the entity-render frame.
        Matrix4f modelSpace = new Matrix4f(entityRenderTranslations).invert().mul(modelRenderTranslations);
        RedDragonVisuals.render(dragon,partialTick,getGeoModel(),modelSpace,poseStack,bufferSource);
    }
}
