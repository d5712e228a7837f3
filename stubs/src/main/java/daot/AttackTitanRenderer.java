// Stand-in for the base mod's Attack Titan renderer (package daot): a GeckoLib entity renderer over its model;
// nothing is drawn.
package daot;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AttackTitanRenderer extends GeoEntityRenderer<AttackTitanEntity> {
    public AttackTitanRenderer(class_5617.class_5618 context) {
        super(context, new AttackTitanModel());
    }

    @Override
    public void method_3936(AttackTitanEntity entity, float yaw, float partialTick, class_4587 poses, class_4597 buffers, int light) {
        render(entity, yaw, partialTick, poses, buffers, light);
    }

    public void render(AttackTitanEntity entity, float yaw, float partialTick, class_4587 poses, class_4597 buffers, int light) {
        super.method_3936(entity, yaw, partialTick, poses, buffers, light);
    }

    /** A hardened titan gets a second pass with its hardening texture. */
    @Override
    public void actuallyRender(class_4587 poses, AttackTitanEntity entity, BakedGeoModel model, class_1921 type, class_4597 buffers,
            class_4588 vertices, boolean rerender, float partialTick, int light, int overlay, int color) {
        super.actuallyRender(poses, entity, model, type, buffers, vertices, rerender, partialTick, light, overlay, color);
        int mode = entity.getDisplayedHardeningMode();
        if (rerender || mode <= 0) return;
        class_1921 hardened = getRenderType(entity, AttackTitanModel.textureFor(mode), buffers, partialTick);
        reRender(model, poses, buffers, entity, hardened, buffers.getBuffer(hardened), partialTick, light, overlay, color);
    }
}
