/*
 * Runs at the end of each server-side tick of the seven shifter titan types and advances the mod's
 * per-titan systems in a fixed order: player-titan lifecycle, runtime stats, the battle AI guard,
 * knockdown recovery and then the health guard. The lifecycle step can remove the titan, so every
 * later step is skipped for a titan removed that tick.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorPlayerTitanLifecycle;
import calnonor.aot.balance.CalnoNorTitanBattleAi;
import calnonor.aot.balance.CalnoNorTitanCombatState;
import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.balance.CalnoNorTitanRuntimeStats;

@Mixin(value = {
        ArmoredTitanEntity.class,
        CartShifterTitanEntity.class,
        AttackTitanEntity.class,
        FemaleTitanEntity.class,
        WarhammerTitanEntity.class,
        BeastTitanEntity.class,
        ColossalTitanEntity.class
}, priority = 1750)
public abstract class CalnoNorShifterPostTickMixin {
    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$postShifterTick(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        // field_9236 is the level's client-side flag; all of this work is server-only.
        if (self.method_37908().field_9236) return;

        CalnoNorPlayerTitanLifecycle.tick(self);
        // Checked right after the lifecycle tick because that step is the one that may have
        // removed the titan.
        if (self.method_31481()) return;
        CalnoNorTitanRuntimeStats.tick(self);
        // The battle AI guard needs both a mob and a server level; any other combination skips it
        // and moves on to knockdown recovery.
        if (self instanceof class_1308 mob && self.method_37908() instanceof class_3218 serverLevel) {
            CalnoNorTitanBattleAi.guardPlayerControlled(serverLevel, mob);
        }
        CalnoNorTitanCombatState.tickKnockdownRecovery(self);
        CalnoNorTitanHealthGuard.tick(self);
    }
}
