/*
 * After reconcilePlayer runs, a player whom YmirProgress reports as owning Ymir is recorded as an
 * existing holder of the ymir_fritz key. The record uses the player's server and UUID and goes
 * through the shadowed recordExisting.
 */
package calnonor.aot.mixin;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.ymir.YmirProgress;

@Mixin(value = CalnoNorCustomTitanOwnership.class, remap = false)
public abstract class YmirOwnershipMixin {
    @Shadow
    private static void recordExisting(MinecraftServer server, String titanKey, UUID uuid) {
        // This body never runs, because Mixin binds calls to the target class's own private
        // method.
        throw new AssertionError();
    }

    @Inject(method = "reconcilePlayer", at = @At("TAIL"), require = 1)
    private static void ymirOwner(class_3222 player, CallbackInfo callbackInfo) {
        if (YmirProgress.owns(player)) recordExisting(player.method_5682(), "ymir_fritz", player.method_5667());
    }
}
