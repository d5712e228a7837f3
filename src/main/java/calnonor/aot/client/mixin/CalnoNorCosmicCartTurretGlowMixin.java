/*
 * Overrides the texture chosen by the anonymous inner class of CartShifterTitanRenderer, so that
 * cosmic carts use the cosmic turret texture in that place.
 */
package calnonor.aot.client.mixin;

import daot.CartShifterTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.cosmic.CosmicProgress;

@Environment(EnvType.CLIENT)
@Mixin(targets = "daot.CartShifterTitanRenderer$1", remap = false)
public abstract class CalnoNorCosmicCartTurretGlowMixin {
    /**
     * The target class is given by its binary name. remap = false keeps this descriptor exactly as
     * written, and require = 1 makes mixin application fail if the method is missing.
     */
    @Inject(method = "getTextureResource(Ldaot/CartShifterTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$cosmicCartGlow(CartShifterTitanEntity entity, CallbackInfoReturnable<class_2960> callback) {
        // Every cosmic cart gets the turret texture here, whatever calnonor$variant would return.
        if (CosmicProgress.clientIsCosmic(entity)) callback.setReturnValue(class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/cart/cart_turret.png"));
    }
}
