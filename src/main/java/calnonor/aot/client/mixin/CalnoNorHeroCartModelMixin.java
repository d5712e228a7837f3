/*
 * Replaces the cart shifter titan model's geometry and texture with the selected cart skin. Both
 * hooks check CartSkinResources.id first and let the original method run when it is empty. Each
 * injection declares require = 1, so mixin application fails outright if its target method cannot
 * be found, rather than silently doing nothing.
 */
package calnonor.aot.client.mixin;

import daot.CartShifterTitanEntity;
import daot.CartShifterTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.variant.CartSkinResources;

@Environment(EnvType.CLIENT)
@Mixin(value = CartShifterTitanModel.class, remap = false, priority = 900)
public abstract class CalnoNorHeroCartModelMixin {
    @Inject(method = "getModelResource(Ldaot/CartShifterTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$cartSkinModel(CartShifterTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        // An empty id means no skin is selected. CartSkinResources then resolves the model
        // location from the entity itself.
        if (!CartSkinResources.id(entity).isEmpty()) {
            returnable.setReturnValue(CartSkinResources.model(entity));
        }
    }

    @Inject(method = "getTextureResource(Ldaot/CartShifterTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$cartSkinTexture(CartShifterTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        // The same empty-id guard applies, so geometry and texture are always overridden together.
        if (!CartSkinResources.id(entity).isEmpty()) {
            returnable.setReturnValue(CartSkinResources.texture(entity));
        }
    }
}
