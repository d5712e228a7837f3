/*
 * One HEAD hook covers both handlers, and require = 2 makes both injections mandatory. When
 * Suppression.active reports the player, the player gets the suppressed message and the handler is
 * cancelled. The entity id plays no part in the decision.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.family.Suppression;

/** Blocks titan and founder ability packets while Royal suppression is active. */
@Mixin(value = ModNetworking.class, remap = false, priority = 10_000)
public abstract class RoyalNetworkMixin {
    @Inject(method = { "handleTitanAbility", "handleFounderAbility" }, at = @At("HEAD"),
            cancellable = true, require = 2)
    private static void calnonor$royalAbilityGate(net.minecraft.class_3222 player, int entityId, CallbackInfo ci) {
        if (Suppression.active(player)) {
            player.method_7353(net.minecraft.class_2561.method_43471(
                    "message.calnonor.family.suppressed"), true);
            ci.cancel();
        }
    }
}
