/*
 * Draws raid NPCs using one of three skins chosen by their role string, with two extra layers
 * registered at construction. Each render call clears both arm poses on the shared model, draws
 * the body, and then shows any non-blank dialogue as a label 0.55 higher. The dialogue is wrapped
 * in « » exactly as given, without the localization step the Levi renderer applies.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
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

import calnonor.aot.RaidNpcEntity;

@Environment(EnvType.CLIENT)
public final class RaidNpcRenderer extends class_927<RaidNpcEntity, class_591<RaidNpcEntity>> {
	private static final class_2960 ARMIN = class_2960.method_60655("re-legal-aot", "textures/entity/npc/armin.png");
	private static final class_2960 EREN = class_2960.method_60655("re-legal-aot", "textures/entity/npc/eren.png");
	private static final class_2960 MIKASA = class_2960.method_60655("re-legal-aot", "textures/entity/npc/mikasa.png");

	public RaidNpcRenderer(class_5617.class_5618 context) {
		super(context, new class_591(context.method_32167(class_5602.field_27577), false), 0.5F);
		method_4046(new class_970(this, new class_572(context.method_32167(class_5602.field_27579)), new class_572(context.method_32167(class_5602.field_27580)), context.method_48481()));
		method_4046(new class_989(this, context.method_43338()));
	}

	@Override
	public class_2960 method_3931(RaidNpcEntity entity) {
		// role() is compared as an exact, case-sensitive string: "eren" and "mikasa" get their own
		// skins, and anything else, such as "Eren" or null, falls back to ARMIN. Putting the
		// constant first means a null role does not throw.
		return "eren".equals(entity.role()) ? EREN : "mikasa".equals(entity.role()) ? MIKASA : ARMIN;
	}

	@Override
	public void method_4054(RaidNpcEntity entity, float yaw, float partialTick, class_4587 poseStack, class_4597 buffer, int light) {
		((class_591<?>) this.field_4737).field_3395 = class_572.class_573.field_3410;
		((class_591<?>) this.field_4737).field_3399 = class_572.class_573.field_3410;
		super.method_4054(entity, yaw, partialTick, poseStack, buffer, light);
		String dialogue = entity.getDialogue();
		if (dialogue == null || dialogue.isBlank()) {
			return;
		}
		// The push and pop pair limits the 0.55 shift to the dialogue label.
		poseStack.method_22903();
		poseStack.method_22904(0.0D, 0.55D, 0.0D);
		method_3926(entity, class_2561.method_43470("« " + dialogue + " »"), poseStack, buffer, light, partialTick);
		poseStack.method_22909();
	}
}
