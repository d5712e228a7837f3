/*
 * Wraps the shifter stamina tick in the networking class so dragon owners and riders count as
 * attack shifters while it runs. The HEAD hook gives the attack tag to such players who lack it
 * and remembers their UUIDs. The RETURN hook removes the tag from exactly those players. The
 * wrapped method_5643 call is skipped for a dragon that is airborne or in flight mode 4.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import daot.TitanPowerType;
import daot.network.ModNetworking;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonProgress;

@Mixin(value = ModNetworking.class, remap = false, priority = 2700)
public abstract class RedDragonStaminaMixin {
    /**
     * Shared by the two hooks of one tick. It holds only players whose tag was added here, so
     * players who already had the attack tag keep it.
     */
    @Unique private static final Set<UUID> CALNONOR_TEMP_DRAGON_TAGS = new HashSet<>();

    @Inject(method = "tickShifterStamina", at = @At("HEAD"), require = 1)
    private static void dragonStaminaStart(MinecraftServer server, CallbackInfo ci) {
        // Cleared first, so UUIDs left over from a tick that never reached RETURN are not acted on
        // later.
        CALNONOR_TEMP_DRAGON_TAGS.clear();
        if (server == null) return;
        String attackTag = TitanPowerType.ATTACK.getTagName();
        for (net.minecraft.class_3222 player : server.method_3760().method_14571()) {
            boolean owns = RedDragonProgress.owns(player)
                    || player.method_5854() instanceof RedDragonEntity;
            // A player who already has the tag is not recorded, so the end hook will not strip a
            // tag this code did not add.
            if (owns && !player.method_5752().contains(attackTag)) {
                player.method_5780(attackTag);
                CALNONOR_TEMP_DRAGON_TAGS.add(player.method_5667());
            }
        }
    }

    @Inject(method = "tickShifterStamina", at = @At("RETURN"), require = 1)
    private static void dragonStaminaEnd(MinecraftServer server, CallbackInfo ci) {
        if (server != null) {
            for (UUID uuid : CALNONOR_TEMP_DRAGON_TAGS) {
                net.minecraft.class_3222 player = server.method_3760().method_14602(uuid);
                // A UUID that the player list no longer resolves is skipped. Its entry still goes
                // away when the set is cleared below.
                if (player != null) player.method_5738(TitanPowerType.ATTACK.getTagName());
            }
        }
        CALNONOR_TEMP_DRAGON_TAGS.clear();
    }

    @WrapOperation(method = "tickShifterStamina", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1309;method_5643(Lnet/minecraft/class_1282;F)Z"),
            require = 1)
    private static boolean dragonLanding(net.minecraft.class_1309 entity,
            net.minecraft.class_1282 source, float amount,
            Operation<Boolean> original) {
        if (entity instanceof RedDragonEntity dragon
                && (dragon.airborne() || dragon.flightMode()
                == 4)) {
            // Returning false skips the original method_5643 call entirely. Other entities, and
            // dragons on the ground in any other flight mode, go through the original call.
            return false;
        }
        return original.call(entity, source, amount);
    }
}
