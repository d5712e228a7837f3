/*
 * Blocks titan power grants for players that CalnoNorTitanEligibility.forbiddenClaim flags. Each
 * of the four setPlayerPower and addPlayerToPower overloads on TitanPowerData is intercepted at
 * its head and cancelled, so the assignment never happens. Other players pass through unchanged.
 */
package calnonor.aot.mixin;

import daot.GrantProvenance;
import daot.TitanPowerData;
import daot.TitanPowerType;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorTitanEligibility;

@Mixin(value = TitanPowerData.class, remap = false, priority = 3000)
public abstract class CalnoNorTitanPowerEligibilityMixin {
    /**
     * The power argument is not consulted; the decision rests only on the player UUID.
     */
    @Inject(method = "setPlayerPower(Ljava/util/UUID;Ldaot/TitanPowerType;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$set(UUID player, TitanPowerType power, CallbackInfo ci) {
        if (CalnoNorTitanEligibility.forbiddenClaim(player)) ci.cancel();
    }
    /**
     * The GrantProvenance overloads get the same check, so a grant that carries provenance cannot
     * skip the test the plain overloads apply.
     */
    @Inject(method = "setPlayerPower(Ljava/util/UUID;Ldaot/TitanPowerType;Ldaot/GrantProvenance;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$setWithProvenance(UUID player, TitanPowerType power, GrantProvenance provenance, CallbackInfo ci) {
        if (CalnoNorTitanEligibility.forbiddenClaim(player)) ci.cancel();
    }
    @Inject(method = "addPlayerToPower(Ljava/util/UUID;Ldaot/TitanPowerType;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$add(UUID player, TitanPowerType power, CallbackInfo ci) {
        if (CalnoNorTitanEligibility.forbiddenClaim(player)) ci.cancel();
    }
    @Inject(method = "addPlayerToPower(Ljava/util/UUID;Ldaot/TitanPowerType;Ldaot/GrantProvenance;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$addWithProvenance(UUID player, TitanPowerType power, GrantProvenance provenance, CallbackInfo ci) {
        if (CalnoNorTitanEligibility.forbiddenClaim(player)) ci.cancel();
    }
}
