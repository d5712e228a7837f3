/*
 * Renders the Zentri shifter entity with a class_591 model baked from a model layer, one fixed
 * texture and a shadow size of 0.5. The four protected methods accept the wider class_1309 or
 * class_1297 types. Each casts its argument to class_1308 and delegates to the superclass: two go
 * to method_55833 and two to method_4071.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

import calnonor.aot.ZentriShifterEntity;

@Environment(EnvType.CLIENT)
public final class ZentriShifterRenderer extends class_927<ZentriShifterEntity, class_591<ZentriShifterEntity>> {
    /**
     * The same texture is returned for every instance, whatever the entity's state.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("re-legal-aot", "textures/entity/shifter_npc/zentri.png");

    public ZentriShifterRenderer(class_5617.class_5618 context) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5f);
    }

    @Override
    public class_2960 method_3931(ZentriShifterEntity entity) {
        return TEXTURE;
    }

    /**
     * The cast throws ClassCastException if the argument is not a class_1308, so only such
     * entities can reach these overrides.
     */
    protected float method_55832(class_1309 livingEntity) {
        return super.method_55833((class_1308)livingEntity);
    }

    protected boolean method_4055(class_1309 livingEntity) {
        return super.method_4071((class_1308)livingEntity);
    }

    protected float method_55831(class_1297 entity) {
        return super.method_55833((class_1308)entity);
    }

    protected boolean method_3921(class_1297 entity) {
        return super.method_4071((class_1308)entity);
    }
}
