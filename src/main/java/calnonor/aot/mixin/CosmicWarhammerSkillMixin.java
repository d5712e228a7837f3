/*
 * Adds a two-value astral skill state to WarhammerTitanEntity and makes the titan obey it. The
 * state is kept in the entity's tracked data, which is synced to clients. The getters and
 * calnonor$setAstral implement CosmicWarhammerState over those two keys. Whenever
 * CosmicWarhammerState.active reports true for the titan, the lower and upper animation predicates
 * are overridden, rider steering is zeroed, and the attack, ability and jump triggers are
 * cancelled. The upper-body clip is picked from the phase value, so the phase must be written
 * through calnonor$setAstral for the right clip to play.
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CosmicWarhammerState;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = WarhammerTitanEntity.class, remap = false)
public abstract class CosmicWarhammerSkillMixin implements CosmicWarhammerState {
	/**
	 * Both keys are registered once per class in static initialisation: this one holds an Integer
	 * phase and the next one holds a Long start value.
	 */
	@Unique private static final class_2940<Integer> CALNONOR_ASTRAL_PHASE = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13327);
	@Unique private static final class_2940<Long> CALNONOR_ASTRAL_SINCE = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_39965);
	@Unique private static final RawAnimation CALNONOR_ASTRAL_IDLE = RawAnimation.begin().thenLoop("idle");
	/**
	 * Both skill clips play once and hold their last frame, so a phase that outlasts its clip
	 * stays posed instead of looping.
	 */
	@Unique private static final RawAnimation CALNONOR_ASTRAL_IMPALE = RawAnimation.begin().thenPlayAndHold("cosmic_astral_impalement");
	@Unique private static final RawAnimation CALNONOR_ASTRAL_CLEAVE = RawAnimation.begin().thenPlayAndHold("cosmic_eclipse_cleave");

	/**
	 * Both keys get their defaults here, so the getters return 0 and 0L before any
	 * calnonor$setAstral call.
	 */
	@Inject(method = "method_5693", at = @At("TAIL"), require = 1)
	private void calnonor$initAstral(class_2945.class_9222 data, CallbackInfo info) {
		data.method_56912(CALNONOR_ASTRAL_PHASE, 0);
		data.method_56912(CALNONOR_ASTRAL_SINCE, 0L);
	}

	@Override
	public int calnonor$astralPhase() {
		return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_ASTRAL_PHASE);
	}

	@Override
	public long calnonor$astralSince() {
		return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_ASTRAL_SINCE);
	}

	@Override
	public void calnonor$setAstral(int phase, long since) {
		class_2945 data = ((class_1297) (Object) this).method_5841();
		data.method_12778(CALNONOR_ASTRAL_SINCE, since);
		data.method_12778(CALNONOR_ASTRAL_PHASE, phase);
	}

	@Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, require = 1)
	private void calnonor$astralLower(AnimationState<WarhammerTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
		if (CosmicWarhammerState.active((WarhammerTitanEntity) (Object) this)) {
			// A zero transition snaps straight into the astral clip instead of blending from the
			// titan's current clip. The speed is forced back to 1.0 in case the controller was
			// left at another speed.
			state.getController().transitionLength(0);
			state.getController().setAnimationSpeed(1.0d);
			// Setting the return value cancels the titan's own movementPredicate, so its walking
			// clips never run while the skill is active and the lower body loops idle.
			returnable.setReturnValue(state.setAndContinue(CALNONOR_ASTRAL_IDLE));
		}
	}

	@Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, require = 1)
	private void calnonor$astralUpper(AnimationState<WarhammerTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
		if (CosmicWarhammerState.active((WarhammerTitanEntity) (Object) this)) {
			state.getController().transitionLength(0);
			state.getController().setAnimationSpeed(1.0d);
			// Phase 1 selects the impalement clip; every other value, including the default 0,
			// selects the cleave clip.
			returnable.setReturnValue(state.setAndContinue(calnonor$astralPhase() == 1 ? CALNONOR_ASTRAL_IMPALE : CALNONOR_ASTRAL_CLEAVE));
		}
	}

	// Keeps the titan in place while the astral skill runs.
	@Inject(method = "method_49482", at = @At("HEAD"), cancellable = true, require = 1)
	private void calnonor$astralPlant(class_1657 player, class_243 pos, CallbackInfoReturnable<class_243> returnable) {
		if (CosmicWarhammerState.active((WarhammerTitanEntity) (Object) this)) {
			// Returning the zero vector cancels the original method, so rider input yields no
			// movement.
			returnable.setReturnValue(class_243.field_1353);
		}
	}

	@Inject(method = {"triggerAttack", "triggerAbility", "triggerJump"}, at = @At("HEAD"), cancellable = true, require = 1)
	private void calnonor$astralAttackLock(CallbackInfo info) {
		if (CosmicWarhammerState.active((WarhammerTitanEntity) (Object) this)) {
			// Cancelling at HEAD skips the whole trigger method, so none of the three actions
			// starts while the skill is active.
			info.cancel();
		}
	}
}
