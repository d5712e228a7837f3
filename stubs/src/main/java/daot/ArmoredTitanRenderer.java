// Stand-in for the base mod's Armored Titan renderer (package daot): a GeckoLib entity renderer over its model; nothing is drawn.
package daot;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ArmoredTitanRenderer extends GeoEntityRenderer<ArmoredTitanEntity> {
    public ArmoredTitanRenderer(class_5617.class_5618 context) {
        super(context, new ArmoredTitanModel());
    }
}
