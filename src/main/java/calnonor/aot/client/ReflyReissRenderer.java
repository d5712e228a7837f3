/*
 * Renders ReflyReissEntity with the same class_591 setup as the other NPC renderers here and a
 * fixed refly_reiss.png skin from the npc folder. HumanShifterRenderer.isHumanShifter returns
 * false for any ReflyReissEntity, even a powered one.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

import calnonor.aot.ReflyReissEntity;

@Environment(EnvType.CLIENT)
public class ReflyReissRenderer
		extends class_927<ReflyReissEntity, class_591<ReflyReissEntity>> {

	private static final class_2960 TEXTURE = class_2960.method_60655(
			"re-legal-aot",
			"textures/entity/npc/refly_reiss.png"
	);

	public ReflyReissRenderer(class_5617.class_5618 context) {
		super(context, new class_591(context.method_32167(class_5602.field_27577), false), 0.5F);
	}

	@Override
	public class_2960 method_3931(ReflyReissEntity entity) {
		return TEXTURE;
	}
}
