/*
 * Draws echo entities with the small-titan renderer but tints every one a fixed warm color at 0.9
 * alpha (RGB 1, 0.85, 0.55), whatever the tick or light.
 */
package calnonor.aot.client.ymir;

import daot.SmallTitanEntity;
import daot.SmallTitanRenderer;

import net.minecraft.class_5617;

import software.bernie.geckolib.util.Color;

public final class YmirEchoRenderer extends SmallTitanRenderer {
    public YmirEchoRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public Color getRenderColor(SmallTitanEntity entity, float partialTick, int packedLight) {
        return Color.ofRGBA(1f, 0.85f, 0.55f, 0.9f);
    }
}
