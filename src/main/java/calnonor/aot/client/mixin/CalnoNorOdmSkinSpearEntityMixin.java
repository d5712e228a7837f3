/*
 * Chooses the texture of a fired thunder spear entity from its owner. The spear is read from the
 * hooked method's own argument through @Local(argsOnly = true), and the renderer's original
 * texture is passed along to ownerTexture.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import daot.ThunderSpearEntity;
import daot.ThunderSpearEntityRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.client.odm.OdmSkinRendering;

/**
 * World spears take their skin from the spear's owner rather than a held item.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = ThunderSpearEntityRenderer.class, remap = false)
public abstract class CalnoNorOdmSkinSpearEntityMixin {
	@ModifyReturnValue(method = "method_3931(Ldaot/ThunderSpearEntity;)Lnet/minecraft/class_2960;", at = @At("RETURN"))
	private class_2960 calnonor$firedSpear(class_2960 original, @Local(argsOnly = true) ThunderSpearEntity spear) {
		// No item context is read here, so the result does not depend on what was last pushed.
		return OdmSkinRendering.ownerTexture(spear.method_24921(), original);
	}
}
