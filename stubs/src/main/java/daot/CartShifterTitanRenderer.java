// Stand-in for the base mod's Cart Titan renderer (package daot): a GeckoLib entity renderer over its model with a
// turret-glow layer; nothing is drawn.
package daot;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class CartShifterTitanRenderer extends GeoEntityRenderer<CartShifterTitanEntity> {
    public CartShifterTitanRenderer(class_5617.class_5618 context) {
        super(context, new CartShifterTitanModel());
        addRenderLayer(new GeoRenderLayer<CartShifterTitanEntity>(this) {
            /** The glow of the turret the Cart Titan carries. */
            protected class_2960 getTextureResource(CartShifterTitanEntity entity) {
                return class_2960.method_60655(DannysAot.MOD_ID, entity.isTurret()
                        ? "textures/entity/cart_titan_turret_glow.png" : "textures/entity/cart_titan_glow.png");
            }
        });
    }
}
