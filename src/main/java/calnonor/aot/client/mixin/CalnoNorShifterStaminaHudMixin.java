/*
 * Mirrors the shifter stamina values into CalnoNorTitanStaminaClientState and hides the stamina
 * bar when the custom HUD takes over. The capture hooks run at the end of update and clear
 * whatever the HUD setting is, so the mirrored state stays current even while the bar is hidden.
 */
package calnonor.aot.client.mixin;

import daot.ShifterStaminaHUD;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.progression.CalnoNorDmzHud;
import calnonor.aot.client.stamina.CalnoNorTitanStaminaClientState;

@Environment(EnvType.CLIENT)
@Mixin(ShifterStaminaHUD.class)
public abstract class CalnoNorShifterStaminaHudMixin {
	@Inject(method = "updateStamina", at = @At("TAIL"), require = 0)
	private static void calnonor$captureStamina(float current, float max, boolean isShifter, boolean isBeast, CallbackInfo ci) {
		// The isBeast flag is not forwarded; only current, max and the shifter flag reach sync.
		CalnoNorTitanStaminaClientState.sync(current, max, isShifter);
	}

	@Inject(method = "clearStamina", at = @At("TAIL"), require = 0)
	private static void calnonor$clearStamina(CallbackInfo ci) {
		CalnoNorTitanStaminaClientState.clear();
	}

	@Inject(method = "renderStaminaBar", at = @At("HEAD"), cancellable = true, require = 0)
	private static void calnonor$hideDannyStamina(class_332 graphics, class_310 minecraft, CallbackInfo ci) {
		if (CalnoNorDmzHud.shouldReplaceVanilla()) {
			ci.cancel();
		}
	}
}
