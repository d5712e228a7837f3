package calnonor.aot.client.mixin;

import daot.CartShifterTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.variant.CartSkinResources;

/**
 * Retargets the texture of the cart titan renderer's anonymous overlay layer to the selected cart skin.
 * Only touches entities that have a skin selected.
 */
@Environment(EnvType.CLIENT)
@Mixin(targets = "daot.CartShifterTitanRenderer$1", remap = false, priority = 900)
public abstract class CalnoNorHeroCartTurretGlowMixin {
    /**
     * require = 1 makes a failed match fatal at load. Because "$1" names the renderer's first
     * anonymous class, reordering anonymous classes there changes the target.
     */
    @Inject(method = "getTextureResource(Ldaot/CartShifterTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$cartSkinGlow(CartShifterTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        if (!CartSkinResources.id(entity).isEmpty()) {
            // Uses the same texture as the cart model mixin, so the overlay and the body share one
            // skin atlas.
            returnable.setReturnValue(CartSkinResources.texture(entity));
        }
    }
}
