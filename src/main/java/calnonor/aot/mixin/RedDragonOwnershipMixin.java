/*
 * Extends player reconciliation in the custom titan ownership class. After the original
 * reconcilePlayer finishes, a player whom RedDragonProgress reports as owning the dragon is
 * recorded as the red_dragon owner through the shadowed recordExisting.
 */
package calnonor.aot.mixin;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.dragon.RedDragonProgress;

@Mixin(value = CalnoNorCustomTitanOwnership.class, remap = false)
public abstract class RedDragonOwnershipMixin {
    @Shadow private static void recordExisting(net.minecraft.server.MinecraftServer server,
            String titanKey, UUID owner) { throw new AssertionError(); }

    @Inject(method = "reconcilePlayer", at = @At("TAIL"), require = 1)
    private static void dragonOwner(net.minecraft.class_3222 player, CallbackInfo ci) {
        if (RedDragonProgress.owns(player)) {
            // The key red_dragon is the same literal that the progression and runtime hooks use.
            // The server and the owner UUID are both taken from the player being reconciled.
            recordExisting(player.method_5682(), "red_dragon", player.method_5667());
        }
    }
}
