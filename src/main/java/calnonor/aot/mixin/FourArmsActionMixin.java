/*
 * Overrides AttackTitanEntity behaviour while FourArmsState.active is true. The action animation
 * controller is forced to one of two held animations chosen by calnonor$fourPhase. The grab-arm
 * controller is stopped. Eight attack, grab, throw and eat entry points are cancelled, and the
 * protecting, climbing and crouching setters cannot be switched on. When the mode is inactive,
 * every hook returns without changing anything.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.FourArmsState;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = AttackTitanEntity.class, remap = false)
public abstract class FourArmsActionMixin {
    /**
     * Built once and shared by all titans; thenPlayAndHold keeps the last frame until another
     * animation is set.
     */
    @Unique
    private static final RawAnimation CALNONOR_QUAD_ANIMATION =
            RawAnimation.begin().thenPlayAndHold("four_arms_quad_slam");
    @Unique
    private static final RawAnimation CALNONOR_MULTI_ANIMATION =
            RawAnimation.begin().thenPlayAndHold("four_arms_multi_punch");

    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$fourUpper(AnimationState<AttackTitanEntity> event, CallbackInfoReturnable<PlayState> cir) {
        // The later cast to FourArmsState works for FourArmsTitanEntity, which FourArmsStateMixin
        // makes implement that interface.
        AttackTitanEntity titan = (AttackTitanEntity) (Object) this;
        if (!FourArmsState.active(titan)) return;
        // A 2-tick transition and speed 1.0 are set again on every predicate call while the mode
        // is active.
        event.getController().transitionLength(2);
        event.getController().setAnimationSpeed(1.0D);
        // Phase 1 plays the quad slam; any other phase, including the default 0, plays the multi
        // punch.
        cir.setReturnValue(event.setAndContinue(((FourArmsState) titan).calnonor$fourPhase() == 1
                ? CALNONOR_QUAD_ANIMATION : CALNONOR_MULTI_ANIMATION));
    }

    @Inject(method = "grabArmPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$fourGrab(AnimationState<AttackTitanEntity> event, CallbackInfoReturnable<PlayState> cir) {
        // Returning STOP keeps the grab-arm controller halted for as long as the mode is on.
        if (FourArmsState.active((AttackTitanEntity) (Object) this)) cir.setReturnValue(PlayState.STOP);
    }

    /**
     * One handler covers all eight targets, and require = 1 only demands that at least one of them
     * is matched.
     */
    @Inject(method = {"triggerAttack","triggerAbility","triggerRoar","tryGrabNearest","grabEntity",
            "startThrowCharge","startThrow","startEat"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$fourLock(CallbackInfo ci) {
        if (FourArmsState.active((AttackTitanEntity) (Object) this)) ci.cancel();
    }

    @Inject(method = {"setProtecting","setTitanClimbing","setCrouching"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$fourFlag(boolean value, CallbackInfo ci) {
        // Only attempts to set true are cancelled; false still goes through, so these states can
        // be cleared while the mode is on.
        if (value && FourArmsState.active((AttackTitanEntity) (Object) this)) ci.cancel();
    }
}
