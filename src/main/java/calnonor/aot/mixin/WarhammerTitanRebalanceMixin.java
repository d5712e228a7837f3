/*
 * Adds two timed abilities to WarhammerTitanEntity: a hardened block and a control center. Each
 * has an active-tick counter and a cooldown counter, stored as four integer entity data entries
 * registered through class_2945. The entries start at zero when the entity's data is defined, drop
 * by one per method_5773 call, and are set by the CalnoNorWarhammerAbilityState start methods.
 * Those methods take their durations from CalnoNorTitanBalance. While either ability is active,
 * the other cannot start.
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanEntity;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorWarhammerAbilityState;

@Mixin(value = WarhammerTitanEntity.class, priority = 2100)
public abstract class WarhammerTitanRebalanceMixin implements CalnoNorWarhammerAbilityState {
    /**
     * All four keys are integer entries registered on WarhammerTitanEntity. The getters below read
     * them, so each needs the default it is given in calnonor$defineBalanceData before any read.
     */
    @Unique private static final class_2940<Integer> CALNONOR_BLOCK_COOLDOWN = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Integer> CALNONOR_BLOCK_TICKS = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Integer> CALNONOR_CONTROL_COOLDOWN = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Integer> CALNONOR_CONTROL_TICKS = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13327);

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void calnonor$defineBalanceData(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(CALNONOR_BLOCK_COOLDOWN, 0);
        builder.method_56912(CALNONOR_BLOCK_TICKS, 0);
        builder.method_56912(CALNONOR_CONTROL_COOLDOWN, 0);
        builder.method_56912(CALNONOR_CONTROL_TICKS, 0);
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void calnonor$tickWarhammerStates(CallbackInfo ci) {
        WarhammerTitanEntity titan = (WarhammerTitanEntity) (Object) this;
        // Counters drop only when the world's field_9236 flag is false, by one per method_5773
        // call. A duration of 100 therefore ends after 100 such calls.
        if (titan.method_37908().field_9236) return;
        decrement(titan, CALNONOR_BLOCK_COOLDOWN);
        decrement(titan, CALNONOR_BLOCK_TICKS);
        decrement(titan, CALNONOR_CONTROL_COOLDOWN);
        decrement(titan, CALNONOR_CONTROL_TICKS);
    }

    /**
     * A counter at 0 is left as it is, so a finished timer stays at 0 and never goes negative.
     */
    @Unique
    private static void decrement(WarhammerTitanEntity titan, class_2940<Integer> key) {
        int value = titan.method_5841().method_12789(key);
        if (value > 0) titan.method_5841().method_12778(key, value - 1);
    }

    @Override
    public boolean calnonor$startHardenedBlock() {
        WarhammerTitanEntity titan = (WarhammerTitanEntity) (Object) this;
        // Refuses while its own cooldown or active ticks remain, or while the control center is
        // active. For example, with a duration of 60 and a cooldown of 200, both start together,
        // so the next start succeeds only once the cooldown reaches 0, 200 ticks later.
        if (calnonor$getHardenedBlockCooldown() > 0 || calnonor$getHardenedBlockTicks() > 0 || calnonor$getControlCenterTicks() > 0) return false;
        CalnoNorTitanBalance.WarhammerAbilities abilities = CalnoNorTitanBalance.get().warhammerAbilities;
        titan.method_5841().method_12778(CALNONOR_BLOCK_TICKS, abilities.hardenedBlockDurationTicks);
        titan.method_5841().method_12778(CALNONOR_BLOCK_COOLDOWN, abilities.hardenedBlockCooldownTicks);
        return true;
    }

    @Override
    public boolean calnonor$startControlCenter() {
        WarhammerTitanEntity titan = (WarhammerTitanEntity) (Object) this;
        // Mirrors the hardened block check: it is blocked by its own cooldown or active time, or
        // by an active hardened block. Because each start method checks the other's active ticks,
        // the two abilities are never active at the same time.
        if (calnonor$getControlCenterCooldown() > 0 || calnonor$getControlCenterTicks() > 0 || calnonor$getHardenedBlockTicks() > 0) return false;
        CalnoNorTitanBalance.WarhammerAbilities abilities = CalnoNorTitanBalance.get().warhammerAbilities;
        titan.method_5841().method_12778(CALNONOR_CONTROL_TICKS, abilities.controlCenterDurationTicks);
        titan.method_5841().method_12778(CALNONOR_CONTROL_COOLDOWN, abilities.controlCenterCooldownTicks);
        return true;
    }

    @Override public int calnonor$getHardenedBlockCooldown() { return ((WarhammerTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_BLOCK_COOLDOWN); }
    @Override public int calnonor$getHardenedBlockTicks() { return ((WarhammerTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_BLOCK_TICKS); }
    @Override public int calnonor$getControlCenterCooldown() { return ((WarhammerTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_CONTROL_COOLDOWN); }
    @Override public int calnonor$getControlCenterTicks() { return ((WarhammerTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_CONTROL_TICKS); }
}
