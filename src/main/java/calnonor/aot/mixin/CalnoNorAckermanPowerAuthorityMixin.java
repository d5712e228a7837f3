/*
 * Widens the upstream Ackerman check. After isAckerman has computed its answer, a false result
 * becomes true for any player that CalnoNorAckermanAwakening reports as awakened on the server.
 * Either source is therefore enough to grant the bloodline.
 */
package calnonor.aot.mixin;

import daot.PowerAuthority;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.ackerman.CalnoNorAckermanAwakening;

@Mixin(value = PowerAuthority.class, remap = false, priority = 2500)
public abstract class CalnoNorAckermanPowerAuthorityMixin {
    @Inject(method = "isAckerman", at = @At("RETURN"), cancellable = true, remap = false)
    private static void calnonor$ackermanOverlay(UUID playerUuid, CallbackInfoReturnable<Boolean> cir) {
        // A true result from the original check is kept, and the awakening lookup runs only when
        // that result is false.
        if (!cir.getReturnValue() && CalnoNorAckermanAwakening.isServerAwakened(playerUuid)) {
            cir.setReturnValue(true);
        }
    }
}
