// Stand-in for the base mod's Colossal Titan renderer (package daot): a GeckoLib entity renderer over its model;
// nothing is drawn.
package daot;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ColossalTitanRenderer extends GeoEntityRenderer<ColossalTitanEntity> {
    public ColossalTitanRenderer(class_5617.class_5618 context) {
        super(context, new ColossalTitanModel());
    }

    @Override
    public boolean method_3933(ColossalTitanEntity entity, class_4604 frustum, double x, double y, double z) {
        return shouldRender(entity, frustum, x, y, z);
    }

    public boolean shouldRender(ColossalTitanEntity entity, class_4604 frustum, double x, double y, double z) {
        return super.method_3933(entity, frustum, x, y, z);
    }

    @Override
    public void method_3936(ColossalTitanEntity entity, float yaw, float partialTick, class_4587 poses, class_4597 buffers, int light) {
        super.method_3936(entity, yaw, partialTick, poses, buffers, light);
        renderHeldRock(entity, partialTick);
    }

    /** A rock the titan holds is drawn at its right-hand bone; the stand-in only looks the bone up. */
    private void renderHeldRock(ColossalTitanEntity entity, float partialTick) {
        getGeoModel().getAnimationProcessor().getBone("right_hand");
    }
}
