/*
 * Renders the Table shifter NPC with a plain class_591 model, baked from class_5602.field_27577,
 * and a 0.5F third constructor argument. method_3931 hands back the single shifter_npc/table.png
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

import calnonor.aot.TableShifterEntity;

@Environment(EnvType.CLIENT)
public final class TableShifterRenderer extends class_927<TableShifterEntity, class_591<TableShifterEntity>> {
    private static final class_2960 TEXTURE = class_2960.method_60655("re-legal-aot", "textures/entity/shifter_npc/table.png");

    public TableShifterRenderer(class_5617.class_5618 context) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5F);
    }

    @Override
    public class_2960 method_3931(TableShifterEntity entity) {
        return TEXTURE;
    }
}
