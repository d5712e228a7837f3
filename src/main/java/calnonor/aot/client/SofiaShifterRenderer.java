/*
 * Renders the Sofia shifter NPC with a plain class_591 model, baked from class_5602.field_27577,
 * and a 0.5F third constructor argument. method_3931 returns the single shifter_npc/sofia.png
 * texture for every entity, whatever its state.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

import calnonor.aot.SofiaShifterEntity;

@Environment(EnvType.CLIENT)
public final class SofiaShifterRenderer extends class_927<SofiaShifterEntity, class_591<SofiaShifterEntity>> {
    private static final class_2960 T = class_2960.method_60655("re-legal-aot",
            "textures/entity/shifter_npc/sofia.png");

    public SofiaShifterRenderer(class_5617.class_5618 c) {
        super(c, new class_591<SofiaShifterEntity>(c.method_32167(class_5602.field_27577), false), 0.5F);
    }

    @Override
    public class_2960 method_3931(SofiaShifterEntity e) {
        return T;
    }
}
