/*
 * Renders the city scout NPC as a player-style model with a single re-legal-aot texture. The
 * constructor adds two extra feature layers once. The first is built from two class_572 models,
 * baked from field_27579 and field_27580, together with context.method_48481(). The second is
 * built from context.method_43338(). Before every render call, method_4054 writes the same
 * class_573.field_3410 value into two model fields. It does this before delegating, so the
 * superclass always draws with those fields set.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_927;
import net.minecraft.class_970;
import net.minecraft.class_989;

import calnonor.aot.ScoutCityNpcEntity;

@Environment(EnvType.CLIENT)
public final class ScoutCityNpcRenderer extends class_927<ScoutCityNpcEntity, class_591<ScoutCityNpcEntity>> {
    private static final class_2960 TEXTURE = class_2960.method_60655("re-legal-aot", "textures/entity/npc/scout_city.png");

    public ScoutCityNpcRenderer(class_5617.class_5618 context) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.45F);
        this.method_4046(new class_970(this, new class_572(context.method_32167(class_5602.field_27579)), new class_572(context.method_32167(class_5602.field_27580)), context.method_48481()));
        this.method_4046(new class_989(this, context.method_43338()));
    }

    @Override
    public class_2960 method_3931(ScoutCityNpcEntity entity) {
        return TEXTURE;
    }

    @Override
    public void method_4054(ScoutCityNpcEntity entity, float yaw, float partialTick, class_4587 poseStack, class_4597 buffer, int light) {
        // This runs on every frame rather than once in the constructor, so any value left in these
        // fields between renders is replaced before the superclass draws.
        this.field_4737.field_3395 = class_572.class_573.field_3410;
        this.field_4737.field_3399 = class_572.class_573.field_3410;
        super.method_4054(entity, yaw, partialTick, poseStack, buffer, light);
    }
}
