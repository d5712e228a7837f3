/*
 * Sends transformation requests to Ymir's own handler when the player's selected titan is a Ymir
 * key. The original handle is cancelled, and its result is replaced by YmirTransformation.handle.
 * That handler receives a callback that fires the attack-type preshift through the shadowed
 * private method. Other selections reach the original code unchanged.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.CalnoNorTitanTransformation;
import calnonor.aot.ymir.YmirCatalog;
import calnonor.aot.ymir.YmirTransformation;

@Mixin(value = CalnoNorTitanTransformation.class, remap = false)
public abstract class YmirTransformationMixin {
    @Shadow
    private static void fireDannyPreshiftOnly(class_3222 player, ModNetworking.ShifterType type) {
        throw new AssertionError();
    }

    @Inject(method = "handle", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirTransform(class_3222 player, class_3218 world, CallbackInfoReturnable<Boolean> callbackInfo) {
        if (!YmirCatalog.ymir(CalnoNorTitanSelection.getSelected(player))) return;
        // The callback is passed rather than called, so YmirTransformation.handle decides whether
        // the preshift fires.
        callbackInfo.setReturnValue(YmirTransformation.handle(player, world, () -> fireDannyPreshiftOnly(player, ModNetworking.ShifterType.ATTACK)));
    }
}
