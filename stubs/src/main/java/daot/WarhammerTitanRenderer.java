// Stand-in for the base mod's War Hammer Titan renderer (package daot): a GeckoLib entity renderer over its model; nothing is drawn.
package daot;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WarhammerTitanRenderer extends GeoEntityRenderer<WarhammerTitanEntity> {
    public WarhammerTitanRenderer(class_5617.class_5618 context) {
        super(context, new WarhammerTitanModel());
    }
}
