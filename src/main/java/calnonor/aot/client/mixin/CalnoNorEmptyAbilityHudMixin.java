/*
 * Cancels the original shifter ability HUD draw whenever CalnoNorClientLoadouts maps the local
 * player's vehicle to a non-blank titan string.
 */
package calnonor.aot.client.mixin;

import daot.ShifterAbilityHUD;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.skill.CalnoNorClientLoadouts;

@Environment(EnvType.CLIENT)
@Mixin(value = ShifterAbilityHUD.class, remap = false)
public abstract class CalnoNorEmptyAbilityHudMixin {
    /**
     * The target is the synthetic lambda$register$0 in ShifterAbilityHUD, so this hook depends on
     * that generated name. Cancelling at HEAD skips the whole draw. With no player, no vehicle, or
     * a blank result, the original HUD renders.
     */
    @Inject(method = "lambda$register$0", at = @At("HEAD"), cancellable = true, remap = false)
    private static void calnonor$hideOriginal(class_332 graphics, class_9779 tickDelta, CallbackInfo callback) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && mc.field_1724.method_5854() != null && !CalnoNorClientLoadouts.titanFromVehicle(mc.field_1724.method_5854()).isBlank()) callback.cancel();
    }
}
