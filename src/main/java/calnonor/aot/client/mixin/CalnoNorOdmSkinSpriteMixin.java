/*
 * One hook serves both the gas canister and thunder spear item renderers: each renderer's
 * getSpriteTexture result passes through OdmSkinRendering.texture with the current item context,
 * which the item render wrapper pushes before drawing.
 */
package calnonor.aot.client.mixin;

import daot.GasCanisterItemRenderer;
import daot.ThunderSpearItemRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.client.odm.OdmSkinRendering;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

/**
 * Swaps the item sprite texture for the skin of the item currently in context.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = {GasCanisterItemRenderer.class, ThunderSpearItemRenderer.class}, remap = false)
public abstract class CalnoNorOdmSkinSpriteMixin {
	@ModifyReturnValue(method = "getSpriteTexture", at = @At("RETURN"))
	private class_2960 calnonor$skinSprite(class_2960 original) {
		return OdmSkinRendering.texture(OdmSkinRendering.itemContext(), original);
	}
}
