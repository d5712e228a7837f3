/*
 * Reroutes two Beast and Colossal actions inside the mod's packet handlers. A titan-attack packet
 * from a player riding a Colossal Titan first goes to CalnoNorBeastColossalPowers.throwHeld, and
 * the default attack is skipped when that call returns true. Royal Beast abilities find the
 * player's body through royalVehicle instead of the plain vehicle lookup.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;
import daot.network.ModNetworking;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.skill.CalnoNorBeastColossalPowers;

@Mixin(value = ModNetworking.class, priority = 3_100)
public abstract class CalnoNorBeastColossalInputMixin {
    @Inject(method = "handleTitanAttack", at = @At("HEAD"), cancellable = true, remap = false)
    private static void calnonor$throwColossalStones(class_3222 player, CallbackInfo ci) {
        // A null player, or a player riding anything other than a Colossal Titan, falls through to
        // the normal attack handling.
        if (player != null && player.method_5854() instanceof ColossalTitanEntity colossal
                && CalnoNorBeastColossalPowers.throwHeld(player, colossal)) {
            ci.cancel();
        }
    }

    @Redirect(method = "dispatchBeastRoyalAbility", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_5854()Lnet/minecraft/class_1297;"), remap = false)
    private static class_1297 calnonor$royalBeastBody(class_3222 player) {
        return CalnoNorBeastColossalPowers.royalVehicle(player);
    }
}
