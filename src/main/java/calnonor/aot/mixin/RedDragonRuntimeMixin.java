/*
 * Replaces the per-tick stat update for RedDragonEntity with fixed base values scaled by the
 * rider's upgrades. The original tick is cancelled for every dragon. Stats are skipped while the
 * lifecycle reports the dragon as pending. Otherwise health goes through
 * setMaxHealthPreservingRatio and three attributes go through setBase.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorPlayerTitanLifecycle;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.balance.CalnoNorTitanRuntimeStats;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.progression.CalnoNorTitanUpgrades;

@Mixin(value = CalnoNorTitanRuntimeStats.class, remap = false)
public abstract class RedDragonRuntimeMixin {
    @Shadow private static void setMaxHealthPreservingRatio(net.minecraft.class_1309 entity, double amount) {
        throw new AssertionError();
    }

    @Shadow private static void setBase(net.minecraft.class_1309 entity,
            net.minecraft.class_6880<net.minecraft.class_1320> attribute, double value) {
        throw new AssertionError();
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonStats(net.minecraft.class_1309 entity, CallbackInfo ci) {
        if (!(entity instanceof RedDragonEntity)) return;
        // The cancel happens before the pending check, so a pending dragon gets neither these
        // stats nor the original ones.
        ci.cancel();
        if (CalnoNorPlayerTitanLifecycle.isPending(entity)) return;
        net.minecraft.class_3222 rider = CalnoNorPlayerTitanOwner.rider(entity);
        // Without a rider, both multipliers are 1.0. A rider whose health multiplier is 1.2 gives
        // 850 × 1.2 = 1020 max health.
        setMaxHealthPreservingRatio(entity, 850.0 * (
                rider == null ? 1.0 : CalnoNorTitanUpgrades.healthMultiplier(rider, "red_dragon")));
        setBase(entity, net.minecraft.class_5134.field_23721, 30.0);
        // The base of 40 is scaled the same way as health, using the rider's resistance
        // multiplier. The attributes set just before and after stay fixed at 30 and 0.85.
        setBase(entity, net.minecraft.class_5134.field_23724, 40.0 * (
                rider == null ? 1.0 : CalnoNorTitanUpgrades.resistanceMultiplier(
                        rider, "red_dragon")));
        setBase(entity, net.minecraft.class_5134.field_23719, 0.85);
    }
}
