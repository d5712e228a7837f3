// Stand-in for GeckoLib's GeoCube: quads, pivot, rotation and size.
package software.bernie.geckolib.cache.object;

import net.minecraft.class_243;

public record GeoCube(GeoQuad[] quads, class_243 pivot, class_243 rotation, class_243 size) {
}
