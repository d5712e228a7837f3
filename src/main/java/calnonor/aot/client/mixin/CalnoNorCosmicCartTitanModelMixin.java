/*
 * Replaces both the geo model and the texture of cosmic Cart Titans, choosing among four variant
 * names so that the model and texture paths stay paired. Both hooks share calnonor$variant and the
 * same cosmic check. Each uses require = 1, so mixin application fails if either target method is
 * absent.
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

import calnonor.aot.cosmic.CosmicProgress;

@Environment(EnvType.CLIENT)
@Mixin(value = CartShifterTitanModel.class, remap = false)
public abstract class CalnoNorCosmicCartTitanModelMixin {

    /**
     * Checks run in the order cannon, turret, cargo, then plain cart. An entity flagged as both
     * cannon and turret therefore resolves to "cart_cannon".
     */
    private static String calnonor$variant(CartShifterTitanEntity entity) {
        return entity.isCannon()
                ? "cart_cannon"
                : entity.isTurret()
                ? "cart_turret"
                : entity.isCargo()
                ? "cart_cargo"
                : "cart";
    }

    @Inject(
            method = "getModelResource(Ldaot/CartShifterTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"),
            cancellable = true,
            require = 1
    )
    private void calnonor$cartCosmicModel(
            CartShifterTitanEntity entity,
            CallbackInfoReturnable<class_2960> callback
    ) {
        // Non-cosmic carts return without setting a value, so the original getModelResource runs.
        if (!CosmicProgress.clientIsCosmic(entity)) return;
        // For example, a cosmic turret cart gets geo/cosmic/cart/cart_turret.geo.json.
        callback.setReturnValue(class_2960.method_60655(
                "re-legal-aot",
                "geo/cosmic/cart/" + calnonor$variant(entity) + ".geo.json"
        ));
    }

    @Inject(
            method = "getTextureResource(Ldaot/CartShifterTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"),
            cancellable = true,
            require = 1
    )
    private void calnonor$cartCosmicTexture(
            CartShifterTitanEntity entity,
            CallbackInfoReturnable<class_2960> callback
    ) {
        if (!CosmicProgress.clientIsCosmic(entity)) return;
        // This uses the same variant name as the model hook, so a cart_cargo model gets
        // textures/entity/cosmic/cart/cart_cargo.png.
        callback.setReturnValue(class_2960.method_60655(
                "re-legal-aot",
                "textures/entity/cosmic/cart/" + calnonor$variant(entity) + ".png"
        ));
    }
}
