/*
 * Draws meteors through CosmicMeteorModel at 1.5 times scale, with field_4673 set to 1.2 and
 * method_3921 answering false for every meteor.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import calnonor.aot.skill.CosmicMeteorEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class CosmicMeteorRenderer extends GeoEntityRenderer<CosmicMeteorEntity> {
    public CosmicMeteorRenderer(class_5617.class_5618 context) {
        super(context, new CosmicMeteorModel());
        withScale(1.5F);
        this.field_4673 = 1.2F;
    }

    @Override
    public boolean method_3921(CosmicMeteorEntity entity) {
        return false;
    }
}
