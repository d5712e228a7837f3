/*
 * For AZUMABITO players, the long constant 13 in handleAPGReload is replaced with 11; all other
 * players keep 13.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(value = ModNetworking.class, remap = false)
public abstract class FamilyReloadMixin {
	/**
	 * With no ordinal given, every 13L literal in the method is replaced, and require = 1 stops
	 * loading if none is found.
	 */
	@ModifyConstant(method = "handleAPGReload", constant = @Constant(longValue = 13L), require = 1)
	private static long calnonor$azumabitoReload(long value, class_3222 player) {
		return CalnoNorFamilySystem.family(player) == CalnoNorFamilySystem.Family.AZUMABITO ? 11L : value;
	}
}
