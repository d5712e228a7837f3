// Stand-in for the base mod's Jaw Titan renderer (package daot): a GeckoLib entity renderer over its model; nothing is drawn.
package daot;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TestShifterTitanRenderer extends GeoEntityRenderer<TestShifterTitanEntity> {
    public TestShifterTitanRenderer(class_5617.class_5618 context) {
        super(context, new TestShifterTitanModel());
    }
}
