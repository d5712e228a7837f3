/*
 * Cancels vanilla status bar rendering at its start whenever CalnoNorDmzHud says the custom HUD
 * should replace it.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.progression.CalnoNorDmzHud;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class CalnoNorVanillaVitalsHudMixin {
	/**
	 * require = 1 makes a missing target a load failure rather than a silent no-op, unlike the
	 * shifter HUD hooks, which use require = 0.
	 */
	@Inject(
		method = "method_1760(Lnet/minecraft/class_332;)V",
		at = @At("HEAD"),
		cancellable = true,
		require = 1
	)
	private void calnonor$hideVanillaStatusBars(class_332 graphics, CallbackInfo ci) {
		if (CalnoNorDmzHud.shouldReplaceVanilla()) {
			ci.cancel();
		}
	}
}
