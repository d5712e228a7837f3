/*
 * Adds a supernova phase and start time to BeastTitanEntity, stored through method_5841() and
 * exposed via CosmicSupernovaState. Phase 0 leaves the entity's own predicates and triggers alone.
 * Any other phase makes the action predicate play a grab, hold or throw clip and makes the
 * movement predicate stop, except in phase 2, where it plays a walk or idle loop. Any nonzero
 * phase also cancels the listed attack, grab, throw, roar and blindness triggers.
 */
package calnonor.aot.mixin;

import daot.BeastTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CosmicSupernovaState;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = BeastTitanEntity.class, remap = false)
public abstract class CosmicSupernovaBeastMixin implements CosmicSupernovaState {
    /**
     * 0 means inactive. The action predicate maps 1 to grab, 2 to hold, and any other nonzero
     * value to throw.
     */
    @Unique
    private static final class_2940<Integer> CALNONOR_SUPERNOVA_PHASE = class_2945.method_12791(BeastTitanEntity.class, class_2943.field_13327);
    /**
     * The world time at which the phase was set; in this file it is read only through
     * calnonor$supernovaSince.
     */
    @Unique
    private static final class_2940<Long> CALNONOR_SUPERNOVA_SINCE = class_2945.method_12791(BeastTitanEntity.class, class_2943.field_39965);
    /**
     * Five fixed clips: the first three serve the action predicate, and the last two serve the
     * movement predicate in phase 2.
     */
    @Unique
    private static final RawAnimation CALNONOR_SUPERNOVA_GRAB = RawAnimation.begin().thenPlayAndHold("rockgrab");
    @Unique
    private static final RawAnimation CALNONOR_SUPERNOVA_HOLD = RawAnimation.begin().thenLoop("throwidle_upper");
    @Unique
    private static final RawAnimation CALNONOR_SUPERNOVA_THROW = RawAnimation.begin().thenPlayAndHold("throw_big");
    @Unique
    private static final RawAnimation CALNONOR_SUPERNOVA_WALK = RawAnimation.begin().thenLoop("throw_walk");
    @Unique
    private static final RawAnimation CALNONOR_SUPERNOVA_IDLE = RawAnimation.begin().thenLoop("throwidle_lower");

    @Inject(method = "method_5693", at = @At("TAIL"), remap = false)
    private void calnonor$initSupernova(class_2945.class_9222 builder, CallbackInfo info) {
        builder.method_56912(CALNONOR_SUPERNOVA_PHASE, 0).method_56912(CALNONOR_SUPERNOVA_SINCE, 0L);
    }

    @Override
    public int calnonor$supernovaPhase() {
        return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_SUPERNOVA_PHASE);
    }

    @Override
    public long calnonor$supernovaSince() {
        return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_SUPERNOVA_SINCE);
    }

    @Override
    public void calnonor$setSupernovaPhase(int phase, long since) {
        class_2945 data = ((class_1297) (Object) this).method_5841();
        // The start time is written before the phase, so a reader that sees the new phase also
        // finds its time.
        data.method_12778(CALNONOR_SUPERNOVA_SINCE, since);
        data.method_12778(CALNONOR_SUPERNOVA_PHASE, phase);
    }

    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$supernovaAction(AnimationState<BeastTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
        int phase = this.calnonor$supernovaPhase();
        if (phase == 0) {
            return;
        }
        state.getController().setAnimationSpeed(1.0);
        // Phase 1 switches to the grab clip with no blend, while later phases blend over 2 ticks.
        state.getController().transitionLength(phase == 1 ? 0 : 2);
        // Any phase other than 1 or 2, such as 3 or a negative value, plays the throw clip.
        RawAnimation animation = phase == 1 ? CALNONOR_SUPERNOVA_GRAB
                : phase == 2 ? CALNONOR_SUPERNOVA_HOLD : CALNONOR_SUPERNOVA_THROW;
        returnable.setReturnValue(state.setAndContinue(animation));
    }

    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$supernovaMovement(AnimationState<BeastTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
        int phase = this.calnonor$supernovaPhase();
        if (phase == 0) {
            return;
        }
        // Outside phase 2 the movement predicate returns PlayState.STOP instead of running the
        // original.
        if (phase != 2) {
            returnable.setReturnValue(PlayState.STOP);
            return;
        }
        BeastTitanEntity entity = (BeastTitanEntity) (Object) this;
        state.getController().setAnimationSpeed(1.0);
        state.getController().transitionLength(4);
        // In phase 2, isMoving() chooses between the walk loop and the idle loop, which blend over
        // 4 ticks.
        returnable.setReturnValue(state.setAndContinue(entity.isMoving() ? CALNONOR_SUPERNOVA_WALK : CALNONOR_SUPERNOVA_IDLE));
    }

    /**
     * Blocks every listed trigger, including triggerAttack and grabEntity, for as long as the
     * phase is nonzero.
     */
    @Inject(method = {"triggerAttack", "triggerRockGrab", "triggerFireRockGrab", "triggerBigRockGrab",
            "triggerThrow", "triggerRoar", "triggerBeastRoarAbility", "triggerBlindness", "grabEntity"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$holdSingleSupernova(CallbackInfo info) {
        if (this.calnonor$supernovaPhase() != 0) {
            info.cancel();
        }
    }
}
