/*
 * Returns a skinned texture for attached thunder spears by asking OdmSkinRendering twice, first
 * for the current item context and then for the local player as owner.
 */
package calnonor.aot.client.mixin;

import daot.ThunderSpearAttachmentRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.client.odm.OdmSkinRendering;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

/**
 * Uses the item context's skin, falling back to the local player's skin.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = ThunderSpearAttachmentRenderer.class, remap = false)
public abstract class CalnoNorOdmSkinSpearAttachmentMixin {
	@ModifyReturnValue(method = "getSpearTexture", at = @At("RETURN"))
	private static class_2960 calnonor$attachedSpear(class_2960 original) {
		class_2960 selected = OdmSkinRendering.texture(OdmSkinRendering.itemContext(), original);
		// An unchanged result is treated as the context giving no skin, so the owner lookup is
		// tried next with the same original texture.
		if (!selected.equals(original)) {
			return selected;
		}
		return OdmSkinRendering.ownerTexture(class_310.method_1551().field_1724, original);
	}
}
