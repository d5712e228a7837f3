// Stand-in for GeckoLib's GeoQuad: four vertices and a normal.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

public record GeoQuad(GeoVertex[] vertices, Vector3f normal) {
}
