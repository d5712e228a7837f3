/*
 * Replaces the per-tick stat update for YmirEntity titans with fixed Ymir values, while other
 * titans still run the original tick. When a rider is found, health and resistance are scaled by
 * that player's ymir_fritz upgrade multipliers. With no rider, both multipliers are 1. The two
 * shadowed helpers bind to the target's private setters.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorPlayerTitanLifecycle;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.balance.CalnoNorTitanRuntimeStats;
import calnonor.aot.progression.CalnoNorTitanUpgrades;
import calnonor.aot.ymir.YmirEntity;

@Mixin(value = CalnoNorTitanRuntimeStats.class, remap = false)
public abstract class YmirRuntimeMixin {
    @Shadow
    private static void setMaxHealthPreservingRatio(class_1309 titan, double maxHealth) {
        throw new AssertionError();
    }

    @Shadow
    private static void setBase(class_1309 titan, class_6880<class_1320> attribute, double value) {
        throw new AssertionError();
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirStats(class_1309 titan, CallbackInfo callbackInfo) {
        if (!(titan instanceof YmirEntity)) return;
        // Cancellation comes before the pending check, so a pending Ymir gets no stat update at
        // all rather than the generic one.
        callbackInfo.cancel();
        if (CalnoNorPlayerTitanLifecycle.isPending(titan)) return;
        class_3222 player = CalnoNorPlayerTitanOwner.rider(titan);
        // Example: a rider health multiplier of 1.2 gives 1000 × 1.2 = 1200 as the new max health.
        setMaxHealthPreservingRatio(titan, 1000.0D * (player == null ? 1.0D : CalnoNorTitanUpgrades.healthMultiplier(player, "ymir_fritz")));
        setBase(titan, class_5134.field_23721, 55.0D);
        setBase(titan, class_5134.field_23724, 50.0D * (player == null ? 1.0D : CalnoNorTitanUpgrades.resistanceMultiplier(player, "ymir_fritz")));
        setBase(titan, class_5134.field_23719, 0.65D);
    }
}
