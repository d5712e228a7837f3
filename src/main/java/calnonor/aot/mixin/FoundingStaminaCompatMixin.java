/*
 * Lets ModNetworking.tickShifterStamina see the "founder" tag on players whose method_5854 is a
 * CalnoNorFoundingTitanEntity. The HEAD hook adds the tag to such players who lack it and records
 * their UUIDs in a shared set. The RETURN hook removes the tag from exactly those players, so it
 * exists only during that call. The two hooks must run as a pair around each tickShifterStamina
 * call. getMaxStaminaForPlayer is answered directly for the same players from the balance config
 * and the upgrade and family multipliers.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorTitanUpgrades;

@Mixin(value = ModNetworking.class, remap = false, priority = 2800)
public abstract class FoundingStaminaCompatMixin {
    /**
     * Holds only UUIDs this mixin tagged during the current call, so players who already had the
     * tag keep it afterwards.
     */
    @Unique
    private static final Set<UUID> CALNONOR_TEMP_FOUNDER_TAGS = new HashSet<>();

    @Inject(method = "tickShifterStamina", at = @At("HEAD"), remap = false)
    private static void calnonor$exposeFounderForStaminaTick(MinecraftServer server, CallbackInfo ci) {
        // Cleared first so the set describes only this call.
        CALNONOR_TEMP_FOUNDER_TAGS.clear();
        if (server == null) return;

        for (class_3222 player : server.method_3760().method_14571()) {
            if (!(player.method_5854() instanceof CalnoNorFoundingTitanEntity)) continue;
            // Already-tagged players are neither tagged nor recorded, so the RETURN hook never
            // removes a tag it did not add.
            if (player.method_5752().contains("founder")) continue;
            player.method_5780("founder");
            CALNONOR_TEMP_FOUNDER_TAGS.add(player.method_5667());
        }
    }

    @Inject(method = "tickShifterStamina", at = @At("RETURN"), remap = false)
    private static void calnonor$hideTemporaryFounderTag(MinecraftServer server, CallbackInfo ci) {
        if (server != null && !CALNONOR_TEMP_FOUNDER_TAGS.isEmpty()) {
            for (UUID uuid : CALNONOR_TEMP_FOUNDER_TAGS) {
                // Looked up again by UUID; a player who can no longer be found is skipped, and the
                // clear below still drops the entry.
                class_3222 player = server.method_3760().method_14602(uuid);
                if (player != null) player.method_5738("founder");
            }
        }
        // Runs even when server is null, so the set never carries over to the next call.
        CALNONOR_TEMP_FOUNDER_TAGS.clear();
    }

    /**
     * Cancels the original whenever method_5854 is a CalnoNorFoundingTitanEntity. Example: base 100
     * × upgrade 1.2 × family 1.1 = 132.
     */
    @Inject(method = "getMaxStaminaForPlayer", at = @At("HEAD"), cancellable = true, remap = false)
    private static void calnonor$founderMaxStamina(class_3222 player, CallbackInfoReturnable<Float> cir) {
        // Other players fall through to the original method because the callback is not cancelled.
        if (player != null && player.method_5854() instanceof CalnoNorFoundingTitanEntity) {
            double stamina = CalnoNorTitanBalance.get().founding.stamina
                    * CalnoNorTitanUpgrades.staminaMultiplier(player, "founding")
                    * CalnoNorFamilySystem.titanStaminaMultiplier(player, "founding");
            // The double product is narrowed to float.
            cir.setReturnValue((float) stamina);
        }
    }
}
