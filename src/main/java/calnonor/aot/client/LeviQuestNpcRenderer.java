/*
 * Draws the Levi quest NPC with a fixed skin, two extra layers registered in the constructor, and
 * an optional floating dialogue line. On each render call, method_4054 clears both arm poses, runs
 * the normal render, and then, if the entity's dialogue is not blank, localizes it and draws it as
 * a label raised 0.55.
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

import calnonor.aot.LeviQuestNpcEntity;

@Environment(EnvType.CLIENT)
public final class LeviQuestNpcRenderer
		extends class_927<LeviQuestNpcEntity, class_591<LeviQuestNpcEntity>> {

	private static final class_2960 TEXTURE = class_2960.method_60655("re-legal-aot", "textures/entity/npc/levi.png");

	public LeviQuestNpcRenderer(class_5617.class_5618 context) {
		super(context, new class_591(context.method_32167(class_5602.field_27577), false), 0.5F);
		// Both layers are registered once, at construction, through method_4046. One uses the
		// field_27579 and field_27580 parts; the other is the class_989 layer.
		method_4046(new class_970(this, new class_572(context.method_32167(class_5602.field_27579)),
				new class_572(context.method_32167(class_5602.field_27580)), context.method_48481()));
		method_4046(new class_989(this, context.method_43338()));
	}

	@Override
	public class_2960 method_3931(LeviQuestNpcEntity entity) {
		return TEXTURE;
	}

	@Override
	public void method_4054(LeviQuestNpcEntity entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 buffer, int packedLight) {
		// NPC com skin de jogador: braços retos, nunca em pose de ataque.
		((class_591<?>) this.field_4737).field_3395 = class_572.class_573.field_3410;
		((class_591<?>) this.field_4737).field_3399 = class_572.class_573.field_3410;
		super.method_4054(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
		String dialogue = entity.getDialogue();
		// Null or whitespace-only dialogue returns after the body is drawn, so no label appears.
		if (dialogue == null || dialogue.isBlank()) {
			return;
		}
		// The push and pop pair keeps the 0.55 upward shift to the label draw only.
		poseStack.method_22903();
		poseStack.method_22904(0.0, 0.55, 0.0);
		// Dialogue is treated as a key and passed through CalnoNorClientI18n.localize before being
		// wrapped in « ».
		method_3926(entity, class_2561.method_43470("« " + CalnoNorClientI18n.localize(dialogue) + " »"), poseStack, buffer, packedLight, partialTick);
		poseStack.method_22909();
	}
}
