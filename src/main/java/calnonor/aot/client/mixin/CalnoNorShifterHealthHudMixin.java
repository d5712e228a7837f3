/*
 * Suppresses the shifter health readout while the custom HUD replaces the vanilla one, by
 * short-circuiting the lookup of the ridden shifter.
 */
package calnonor.aot.client.mixin;

import daot.ShifterHealthHUD;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.progression.CalnoNorDmzHud;

@Environment(EnvType.CLIENT)
@Mixin(ShifterHealthHUD.class)
public abstract class CalnoNorShifterHealthHudMixin {
	@Inject(method = "riddenShifterInNape", at = @At("HEAD"), cancellable = true, require = 0)
	private static void calnonor$hideDannyHealthHud(CallbackInfoReturnable<class_1309> cir) {
		// Setting the return value at HEAD skips the original lookup and yields null; otherwise
		// the original runs untouched. require = 0 lets the game load even if the target is
		// absent.
		if (CalnoNorDmzHud.shouldReplaceVanilla()) {
			cir.setReturnValue(null);
		}
	}
}
