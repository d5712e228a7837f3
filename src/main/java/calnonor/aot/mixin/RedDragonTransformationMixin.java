/*
 * Takes over the transformation handler when the player's selected titan is the dragon.
 * RedDragonTransformation.handle decides the result and receives a callback that runs the shadowed
 * fireDannyPreshiftOnly with the ATTACK shifter type. For any other selection the original handle
 * runs.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.CalnoNorTitanTransformation;
import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.dragon.RedDragonTransformation;

@Mixin(value = CalnoNorTitanTransformation.class, remap = false)
public abstract class RedDragonTransformationMixin {
    @Shadow private static void fireDannyPreshiftOnly(net.minecraft.class_3222 player,
            ModNetworking.ShifterType type) {
        throw new AssertionError();
    }

    @Inject(method = "handle", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonTransform(net.minecraft.class_3222 player,
            net.minecraft.class_3218 level, CallbackInfoReturnable<Boolean> cir) {
        if (RedDragonCatalog.dragon(CalnoNorTitanSelection.getSelected(player))) {
            // The lambda is passed rather than run here, so the preshift fires only if and when
            // RedDragonTransformation.handle invokes it.
            cir.setReturnValue(RedDragonTransformation.handle(player, level, () ->
                    fireDannyPreshiftOnly(player, ModNetworking.ShifterType.ATTACK)));
        }
    }
}
