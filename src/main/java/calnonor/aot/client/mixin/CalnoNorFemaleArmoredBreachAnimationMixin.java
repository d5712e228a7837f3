/*
 * Swaps in wall-breaking animations for the armored female titan by running before the female
 * titan's action animation predicate. The hook acts only when the entity is a
 * FemaleArmoredTitanEntity that is wall breaking, passes method_24828 and is in none of the listed
 * overriding states. It then plays a looping run-upper or block animation and cancels the original
 * predicate; in every other case the original predicate runs unchanged.
 */
package calnonor.aot.client.mixin;

import daot.FemaleTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.FemaleArmoredTitanEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Environment(EnvType.CLIENT)
@Mixin(value = FemaleTitanEntity.class, remap = false)
public abstract class CalnoNorFemaleArmoredBreachAnimationMixin {
    private static final RawAnimation BREACH_BLOCK = RawAnimation.begin().thenLoop("female_armored_breach_block");
    private static final RawAnimation BREACH_RUN_UPPER = RawAnimation.begin().thenLoop("female_armored_breach_run_upper");

    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$breachAction(AnimationState<FemaleTitanEntity> state,
                                      CallbackInfoReturnable<PlayState> cir) {
        // The cast goes through Object because the mixin class is not a Java subtype of the
        // entity; other female titans return here untouched.
        if (!((Object) this instanceof FemaleArmoredTitanEntity)) return;
        FemaleArmoredTitanEntity female = (FemaleArmoredTitanEntity) (Object) this;
        if (!female.isWallBreaking()) return;
        // Any listed state, or a false method_24828, leaves the original predicate in charge, so
        // those animations take priority over breaching.
        if (female.isDefeated() || female.isTransforming() || female.isDismounting() || female.isKnocked()
                || female.isTitanClimbing() || female.isTitanAttacking() || female.isLanding()
                || !female.method_24828()) {
            return;
        }
        // The upper-body run loop needs both method_5624 and isMoving; a breaching titan that is
        // standing still gets the block loop.
        if (female.method_5624() && female.isMoving()) {
            // The speed is set explicitly so the loop plays at normal rate whatever speed the
            // controller held before.
            state.getController().setAnimationSpeed(1.0D);
            state.setAndContinue(BREACH_RUN_UPPER);
        } else {
            state.getController().setAnimationSpeed(1.0D);
            state.setAndContinue(BREACH_BLOCK);
        }
        // Setting a return value cancels actionPredicate, so its own choice is skipped on this
        // call.
        cir.setReturnValue(PlayState.CONTINUE);
    }
}
