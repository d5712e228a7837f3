/*
 * Renders the SalsichaBraun entity with a plain class_591 model, baked from
 * class_5602.field_27577, and a 0.5F third constructor argument. Every entity gets the same
 * texture, the player wide steve path, which is built with the one-argument method_60656 rather
 * than the mod's namespace.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

import calnonor.aot.SalsichaBraunEntity;

@Environment(EnvType.CLIENT)
public final class SalsichaBraunRenderer extends class_927<SalsichaBraunEntity, class_591<SalsichaBraunEntity>> {
    private static final class_2960 SKIN = class_2960.method_60656("textures/entity/player/wide/steve.png");

    public SalsichaBraunRenderer(class_5617.class_5618 context) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5F);
    }

    @Override
    public class_2960 method_3931(SalsichaBraunEntity entity) {
        return SKIN;
    }
}
