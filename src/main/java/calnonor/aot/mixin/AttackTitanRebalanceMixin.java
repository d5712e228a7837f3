/*
 * Adds cooldown and timer state to AttackTitanEntity for a heavy punch, a berserk mode and three
 * borrowed spike skills, through the CalnoNorAttackAbilityState methods. Cooldowns and berserk
 * time are held in six Integer keys registered on the entity's class_2945 store, each given a 0
 * default in calnonor$defineBalanceData. The heavy-punch delay and the two locks are plain
 * instance fields. The start methods check these counters, then set them from CalnoNorTitanBalance
 * or from values the caller passes. The injection after method_5773 lowers each counter by one per
 * call and runs the heavy-punch impact when its delay reaches zero.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorAttackAbilityState;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorTitanRebalanceAbilities;

@Mixin(value = AttackTitanEntity.class, priority = 2100)
public abstract class AttackTitanRebalanceMixin implements CalnoNorAttackAbilityState {
    /**
     * Every key declared here needs a matching 0 default in calnonor$defineBalanceData.
     */
    @Unique
    private static final class_2940<Integer> CALNONOR_HEAVY_COOLDOWN =
            class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);

    @Unique
    private static final class_2940<Integer> CALNONOR_BERSERK_COOLDOWN =
            class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);

    /**
     * Remaining berserk duration, kept apart from CALNONOR_BERSERK_COOLDOWN; calnonor$startBerserk
     * refuses while either one is above zero.
     */
    @Unique
    private static final class_2940<Integer> CALNONOR_BERSERK_TICKS =
            class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);

    @Unique
    private static final class_2940<Integer> CALNONOR_BORROWED_PIERCING_COOLDOWN =
            class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);

    @Unique
    private static final class_2940<Integer> CALNONOR_BORROWED_FIELD_COOLDOWN =
            class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);

    @Unique
    private static final class_2940<Integer> CALNONOR_BORROWED_GIANT_COOLDOWN =
            class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);

    /**
     * Ticks left until CalnoNorTitanRebalanceAbilities.performHeavyPunchImpact runs; 0 means no
     * punch is pending. Unlike the cooldowns, this is an instance field rather than a keyed value.
     */
    @Unique
    private int calnonor$heavyImpactTicks;

    @Unique
    private int calnonor$heavyLockTicks;

    /**
     * One lock shared by all three borrowed skills: while it is above zero, none of them can
     * start, even one whose own cooldown is zero.
     */
    @Unique
    private int calnonor$borrowedWarhammerLockTicks;

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void calnonor$defineBalanceData(
            net.minecraft.class_2945.class_9222 builder,
            CallbackInfo ci
    ) {
        // 0 is the ready value, because every check below treats a counter above zero as busy.
        builder.method_56912(CALNONOR_HEAVY_COOLDOWN, 0);
        builder.method_56912(CALNONOR_BERSERK_COOLDOWN, 0);
        builder.method_56912(CALNONOR_BERSERK_TICKS, 0);
        builder.method_56912(CALNONOR_BORROWED_PIERCING_COOLDOWN, 0);
        builder.method_56912(CALNONOR_BORROWED_FIELD_COOLDOWN, 0);
        builder.method_56912(CALNONOR_BORROWED_GIANT_COOLDOWN, 0);
    }
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void calnonor$tickRebalanceAbilities(CallbackInfo ci) {
        AttackTitanEntity self = (AttackTitanEntity)(Object)this;

        // Counters only advance when the world's field_9236 flag is false, so the decrements and
        // the impact run on that side alone.
        if (self.method_37908().field_9236) {
            return;
        }

        decrement(self, CALNONOR_HEAVY_COOLDOWN);
        if (calnonor$heavyLockTicks > 0) {
            calnonor$heavyLockTicks--;
        }

        // The impact fires on the call that brings the delay down to zero. A delay of 3 goes 2, 1,
        // 0 and fires on the third call. A delay that is already 0 never fires, which is why
        // calnonor$startHeavyPunch sets at least 1.
        if (calnonor$heavyImpactTicks > 0) {
            calnonor$heavyImpactTicks--;
            if (calnonor$heavyImpactTicks == 0) {
                CalnoNorTitanRebalanceAbilities.performHeavyPunchImpact(self);
            }
        }

        // The berserk cooldown counts down at the same time as the berserk duration, not after it.
        decrement(self, CALNONOR_BERSERK_COOLDOWN);
        decrement(self, CALNONOR_BERSERK_TICKS);
        decrement(self, CALNONOR_BORROWED_PIERCING_COOLDOWN);
        decrement(self, CALNONOR_BORROWED_FIELD_COOLDOWN);
        decrement(self, CALNONOR_BORROWED_GIANT_COOLDOWN);

        if (calnonor$borrowedWarhammerLockTicks > 0) {
            calnonor$borrowedWarhammerLockTicks--;
        }
    }

    @Unique
    private static void decrement(
            AttackTitanEntity self,
            class_2940<Integer> key
    ) {
        // A write happens only when the value is positive. A counter therefore stops at 0, and a
        // zero counter costs no write.
        int value = self.method_5841().method_12789(key);

        if (value > 0) {
            self.method_5841().method_12778(key, value - 1);
        }
    }

    @Override
    public boolean calnonor$startHeavyPunch() {
        AttackTitanEntity self = (AttackTitanEntity)(Object)this;

        // Both checks are needed: the configured lock can outlast the cooldown, and a new punch
        // must not start while the previous lock holds.
        if (calnonor$getHeavyPunchCooldown() > 0 || calnonor$heavyLockTicks > 0) {
            return false;
        }

        CalnoNorTitanBalance.AttackAbilities abilities =
                CalnoNorTitanBalance.get().attackAbilities;

        // The cooldown starts counting at the press, not at the impact.
        self.method_5841().method_12778(
                CALNONOR_HEAVY_COOLDOWN,
                abilities.heavyPunchCooldownTicks
        );

        // Math.max turns a configured delay of 0 or less into 1, so the impact still fires on the
        // next call instead of never.
        calnonor$heavyImpactTicks =
                Math.max(1, abilities.heavyPunchImpactDelayTicks);

        // The lock lasts at least as long as the delay, so calnonor$isHeavyPunchExecuting stays
        // true until the hit. For example, delay 6 and lock 4 give a lock of 6.
        calnonor$heavyLockTicks =
                Math.max(calnonor$heavyImpactTicks, abilities.heavyPunchLockTicks);

        return true;
    }
    @Override
    public boolean calnonor$startBerserk() {
        AttackTitanEntity self = (AttackTitanEntity)(Object)this;

        // Refused while berserk is active or still cooling down.
        if (calnonor$getBerserkCooldown() > 0 || calnonor$getBerserkTicks() > 0) {
            return false;
        }

        CalnoNorTitanBalance.AttackAbilities abilities =
                CalnoNorTitanBalance.get().attackAbilities;

        self.method_5841().method_12778(
                CALNONOR_BERSERK_TICKS,
                abilities.berserkDurationTicks
        );

        // Both counters start together. With a duration of 200 and a cooldown of 600, berserk ends
        // after 200 calls and can restart 400 calls later.
        self.method_5841().method_12778(
                CALNONOR_BERSERK_COOLDOWN,
                abilities.berserkCooldownTicks
        );

        return true;
    }

    @Override
    public int calnonor$getHeavyPunchCooldown() {
        return ((AttackTitanEntity)(Object)this).method_5841()
                .method_12789(CALNONOR_HEAVY_COOLDOWN);
    }

    @Override
    public int calnonor$getBerserkCooldown() {
        return ((AttackTitanEntity)(Object)this).method_5841()
                .method_12789(CALNONOR_BERSERK_COOLDOWN);
    }

    @Override
    public int calnonor$getBerserkTicks() {
        return ((AttackTitanEntity)(Object)this).method_5841()
                .method_12789(CALNONOR_BERSERK_TICKS);
    }
    @Override
    public boolean calnonor$isHeavyPunchExecuting() {
        return calnonor$heavyLockTicks > 0;
    }

    @Override
    public boolean calnonor$startBorrowedWarhammerSpike(
            String skillId,
            int cooldownTicks,
            int lockTicks
    ) {
        AttackTitanEntity self = (AttackTitanEntity)(Object)this;

        // Only these three ids map to a cooldown key. Any other id gives null, and the start is
        // refused.
        class_2940<Integer> key = switch (skillId) {
            case "warhammer.4" -> CALNONOR_BORROWED_PIERCING_COOLDOWN;
            case "warhammer.5" -> CALNONOR_BORROWED_FIELD_COOLDOWN;
            case "warhammer.8" -> CALNONOR_BORROWED_GIANT_COOLDOWN;
            default -> null;
        };

        // Three gates: the id is known, the shared lock is free, and this skill's own cooldown is
        // zero.
        if (key == null
                || calnonor$borrowedWarhammerLockTicks > 0
                || self.method_5841().method_12789(key) > 0) {
            return false;
        }

        // Values below 1 are raised to 1, so a successful start always leaves the skill and the
        // lock busy for at least one call. For example, cooldownTicks 0 and lockTicks 5 give a
        // cooldown of 1 and a lock of 5.
        self.method_5841().method_12778(key, Math.max(1, cooldownTicks));
        calnonor$borrowedWarhammerLockTicks = Math.max(1, lockTicks);
        return true;
    }

    @Override
    public int calnonor$getBorrowedPiercingCooldown() {
        return ((AttackTitanEntity)(Object)this).method_5841()
                .method_12789(CALNONOR_BORROWED_PIERCING_COOLDOWN);
    }

    @Override
    public int calnonor$getBorrowedSpikeFieldCooldown() {
        return ((AttackTitanEntity)(Object)this).method_5841()
                .method_12789(CALNONOR_BORROWED_FIELD_COOLDOWN);
    }

    @Override
    public int calnonor$getBorrowedGiantSpikeCooldown() {
        return ((AttackTitanEntity)(Object)this).method_5841()
                .method_12789(CALNONOR_BORROWED_GIANT_COOLDOWN);
    }

    @Override
    public boolean calnonor$isBorrowedWarhammerLocked() {
        return calnonor$borrowedWarhammerLockTicks > 0;
    }
}
