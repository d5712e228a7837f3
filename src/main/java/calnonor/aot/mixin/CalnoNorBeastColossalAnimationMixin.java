/*
 * Swaps the Colossal Titan's GeckoLib animation predicates for Beast-style ones when the entity is
 * a hybrid. Each of the shift, movement and action predicates is intercepted at its start. If
 * CalnoNorBeastColossalPowers.isHybrid is true, the matching BeastColossalAnimations method
 * receives the same animation state, and its PlayState becomes the result, which skips the
 * original predicate. Otherwise the original runs unchanged.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.BeastColossalAnimations;
import calnonor.aot.skill.CalnoNorBeastColossalPowers;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

@Mixin(ColossalTitanEntity.class)
public abstract class CalnoNorBeastColossalAnimationMixin {
    @Inject(method = "shiftPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$beastShift(AnimationState<ColossalTitanEntity> event,
            CallbackInfoReturnable<PlayState> cir) {
        // The hybrid test is repeated on every predicate call. A Colossal that stops being a
        // hybrid falls back to its own animations the next time the predicate is evaluated.
        if (CalnoNorBeastColossalPowers.isHybrid((ColossalTitanEntity) (Object) this)) {
            cir.setReturnValue(BeastColossalAnimations.shift(event));
        }
    }

    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$beastMovement(AnimationState<ColossalTitanEntity> event,
            CallbackInfoReturnable<PlayState> cir) {
        if (CalnoNorBeastColossalPowers.isHybrid((ColossalTitanEntity) (Object) this)) {
            cir.setReturnValue(BeastColossalAnimations.movement(event));
        }
    }

    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$beastAction(AnimationState<ColossalTitanEntity> event,
            CallbackInfoReturnable<PlayState> cir) {
        if (CalnoNorBeastColossalPowers.isHybrid((ColossalTitanEntity) (Object) this)) {
            cir.setReturnValue(BeastColossalAnimations.action(event));
        }
    }
}
