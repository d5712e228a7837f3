/*
 * Replaces MultiplayerTitanInheritanceManager.transfer for Ymir keys. It checks the inheritance
 * game rule and both players, then moves the custom ownership claim from donor to recipient. Next
 * it moves the owner marker string between them, adjusts each player's selected titan and resyncs
 * both players' login state. Non-Ymir keys run the original transfer.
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
import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.ymir.YmirCatalog;
import calnonor.aot.ymir.YmirProgress;

@Mixin(value = MultiplayerTitanInheritanceManager.class, remap = false)
public abstract class YmirInheritanceMixin {
    @Inject(method = "transfer", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirTransfer(MinecraftServer server, class_3222 donor, class_3222 recipient, String key, CallbackInfoReturnable<Boolean> callback) {
        if (!YmirCatalog.ymir(key)) return;

        // The transfer is refused when inheritance is off, the donor is the recipient, the donor
        // does not own Ymir, the recipient already owns it, or the recipient cannot hold a titan.
        if (!CalnoNorGameRules.titanInheritance(server) || donor == recipient || !YmirProgress.owns(donor) || YmirProgress.owns(recipient) || !CalnoNorTitanEligibility.canHoldTitan(recipient)) {
            callback.setReturnValue(false);
            return;
        }

        CalnoNorCustomTitanOwnership.release(server, key, donor.method_5667());
        // The donor's claim is released first so the recipient can claim. If that claim fails, the
        // donor claims again and false is returned before any marker or selection changes.
        if (!CalnoNorCustomTitanOwnership.claim(server, key, recipient.method_5667())) {
            CalnoNorCustomTitanOwnership.claim(server, key, donor.method_5667());
            callback.setReturnValue(false);
            return;
        }

        donor.method_5738("re_legal_aot.ymir_fritz_owner");
        recipient.method_5780("re_legal_aot.ymir_fritz_owner");
        // The donor's selection is cleared only if Ymir was selected. The recipient gets Ymir
        // selected only when its selection is blank.
        if (YmirCatalog.ymir(CalnoNorTitanSelection.getSelected(donor))) CalnoNorTitanSelection.setSelected(donor, "");
        if (CalnoNorTitanSelection.getSelected(recipient).isBlank()) CalnoNorTitanSelection.setSelected(recipient, key);

        CalnoNorTitanMenuServer.syncLoginState(donor);
        CalnoNorTitanMenuServer.syncLoginState(recipient);
        callback.setReturnValue(true);
    }
}
