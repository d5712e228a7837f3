/*
 * Handles inheritance transfers of the red dragon key between two players, and leaves other keys
 * to the original method. The transfer is refused if the giver does not own the dragon, the
 * receiver already owns it, or the receiver cannot hold a titan. The custom ownership claim is
 * moved from giver to receiver, and the owner tag is swapped. Selections are then adjusted and
 * both players' menu state is synced.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.MultiplayerTitanInheritanceManager;
import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.dragon.RedDragonProgress;

@Mixin(value = MultiplayerTitanInheritanceManager.class, remap = false)
public abstract class RedDragonInheritanceMixin {

    @Inject(method = "transfer", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonTransfer(
            MinecraftServer server, class_3222 from, class_3222 to,
            String titanKey, CallbackInfoReturnable<Boolean> cir
    ) {
        if (!RedDragonCatalog.dragon(titanKey)) return;
        // Any one of the three checks failing ends the transfer with false, before any ownership
        // is touched.
        if (!RedDragonProgress.owns(from) || RedDragonProgress.owns(to)
                || !CalnoNorTitanEligibility.canHoldTitan(to)) {
            cir.setReturnValue(false);
            return;
        }
        CalnoNorCustomTitanOwnership.release(server, titanKey, from.method_5667());
        // The giver's claim is released first. If the receiver's claim then fails, the giver's
        // claim is taken back and the transfer reports false. The result of that re-claim is not
        // checked.
        if (!CalnoNorCustomTitanOwnership.claim(server, titanKey, to.method_5667())) {
            CalnoNorCustomTitanOwnership.claim(server, titanKey, from.method_5667());
            cir.setReturnValue(false);
            return;
        }

        from.method_5738("re_legal_aot.red_dragon_owner");
        to.method_5780("re_legal_aot.red_dragon_owner");
        // The giver's selection is cleared only if it is currently a dragon key, so any other
        // selected titan stays selected.
        if (RedDragonCatalog.dragon(CalnoNorTitanSelection.getSelected(from))) {
            CalnoNorTitanSelection.setSelected(from, "");
        }
        // The dragon becomes the receiver's selection only if they had none, so an existing choice
        // is kept.
        if (CalnoNorTitanSelection.getSelected(to).isBlank()) {
            CalnoNorTitanSelection.setSelected(to, titanKey);
        }
        CalnoNorTitanMenuServer.syncLoginState(from);
        CalnoNorTitanMenuServer.syncLoginState(to);
        cir.setReturnValue(true);
    }
    
}
