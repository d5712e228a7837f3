/*
 * Makes the client loadout lookup treat a YmirEntity vehicle as the ymir_fritz titan, returning
 * that id before the original titanFromVehicle body runs. Any other vehicle, null included, falls
 * through to the original logic.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.ymir.YmirEntity;

@Mixin(value = CalnoNorClientLoadouts.class, remap = false)
public abstract class YmirHudMixin {

    @Inject(method = "titanFromVehicle", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirHud(class_1297 vehicle,
                                CallbackInfoReturnable<String> cir) {
        if (vehicle instanceof YmirEntity) cir.setReturnValue("ymir_fritz");
    }
}
