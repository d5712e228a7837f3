/*
 * Adds two synced ability states to the female titan. One is a carapace end tick; the other is a
 * starlight sequence made of a phase, a start tick and a yaw, all written through the
 * CosmicFemaleState setters. Whenever CosmicFemaleState.active reports the sequence running,
 * several hooks take over: the animation predicates swap in starlight clips, rider input is
 * zeroed, attack, ability and jump triggers are dropped, and travel becomes a heading lock plus
 * gravity, with phase 3 adding a dash step. Damage through either entry point is bracketed by
 * CosmicFemaleAbilities.beginHit and endHit.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.FemaleTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1313;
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

import calnonor.aot.skill.CosmicFemaleAbilities;
import calnonor.aot.skill.CosmicFemaleSkills;
import calnonor.aot.skill.CosmicFemaleState;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = FemaleTitanEntity.class, remap = false)
public abstract class CosmicFemaleSkillMixin implements CosmicFemaleState {
	/**
	 * All four values default to 0 in calnonor$defineStarlight, so a new entity starts with no
	 * carapace and phase 0.
	 */
	@Unique private static final class_2940<Long> CALNONOR_CARAPACE_UNTIL = class_2945.method_12791(FemaleTitanEntity.class, class_2943.field_39965);
	@Unique private static final class_2940<Integer> CALNONOR_STARLIGHT_PHASE = class_2945.method_12791(FemaleTitanEntity.class, class_2943.field_13327);
	@Unique private static final class_2940<Long> CALNONOR_STARLIGHT_SINCE = class_2945.method_12791(FemaleTitanEntity.class, class_2943.field_39965);
	@Unique private static final class_2940<Float> CALNONOR_STARLIGHT_YAW = class_2945.method_12791(FemaleTitanEntity.class, class_2943.field_13320);
	/**
	 * The idle and run loops drive the lower body and are chosen by phase in
	 * calnonor$starlightLower.
	 */
	@Unique private static final RawAnimation CALNONOR_STARLIGHT_IDLE = RawAnimation.begin().thenLoop("idle");
	@Unique private static final RawAnimation CALNONOR_STARLIGHT_RUN = RawAnimation.begin().thenLoop("run");
	/**
	 * Play-and-hold clips stay on their last frame until the phase changes, while the dash clip
	 * loops for as long as phase 3 lasts.
	 */
	@Unique private static final RawAnimation CALNONOR_STARLIGHT_VOLLEY = RawAnimation.begin().thenPlayAndHold("cosmic_astral_volley");
	@Unique private static final RawAnimation CALNONOR_STARLIGHT_PREPARE = RawAnimation.begin().thenPlayAndHold("cosmic_starlight_prepare");
	@Unique private static final RawAnimation CALNONOR_STARLIGHT_DASH = RawAnimation.begin().thenLoop("cosmic_starlight_dash");
	@Unique private static final RawAnimation CALNONOR_STARLIGHT_COMBO = RawAnimation.begin().thenPlayAndHold("cosmic_starlight_execution");
	// Last tick the client already applied its predicted dash step
	@Unique private long calnonor$predictedTick = Long.MIN_VALUE;

	@Inject(method = "method_5693", at = @At("TAIL"), require = 1)
	private void calnonor$defineStarlight(class_2945.class_9222 data, CallbackInfo info) {
		data.method_56912(CALNONOR_CARAPACE_UNTIL, 0L);
		data.method_56912(CALNONOR_STARLIGHT_PHASE, 0);
		data.method_56912(CALNONOR_STARLIGHT_SINCE, 0L);
		data.method_56912(CALNONOR_STARLIGHT_YAW, 0.0F);
	}

	@Override
	public long calnonor$carapaceUntil() {
		return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_CARAPACE_UNTIL);
	}

	@Override
	public void calnonor$setCarapace(long until) {
		((class_1297) (Object) this).method_5841().method_12778(CALNONOR_CARAPACE_UNTIL, until);
	}

	@Override
	public int calnonor$starlightPhase() {
		return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_STARLIGHT_PHASE);
	}

	@Override
	public long calnonor$starlightSince() {
		return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_STARLIGHT_SINCE);
	}

	@Override
	public float calnonor$starlightYaw() {
		return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_STARLIGHT_YAW);
	}

	@Override
	public void calnonor$setStarlight(int phase, long since, float yaw) {
		class_2945 data = ((class_1297) (Object) this).method_5841();

		data.method_12778(CALNONOR_STARLIGHT_SINCE, since);
		data.method_12778(CALNONOR_STARLIGHT_YAW, yaw);
		data.method_12778(CALNONOR_STARLIGHT_PHASE, phase);
	}

	/**
	 * Phase 3 plays the run loop at double speed; every other active phase holds the idle loop. A
	 * transition length of 1 makes each switch nearly immediate.
	 */
	@Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, require = 1)
	private void calnonor$starlightLower(AnimationState<FemaleTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
		if (CosmicFemaleState.active((FemaleTitanEntity) (Object) this)) {
			state.getController().transitionLength(1);
			state.getController().setAnimationSpeed(this.calnonor$starlightPhase() == 3 ? 2.0D : 1.0D);
			returnable.setReturnValue(state.setAndContinue(this.calnonor$starlightPhase() == 3
				? CALNONOR_STARLIGHT_RUN
				: CALNONOR_STARLIGHT_IDLE));
		}
	}

	@Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, require = 1)
	private void calnonor$starlightUpper(AnimationState<FemaleTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
		if (CosmicFemaleState.active((FemaleTitanEntity) (Object) this)) {
			state.getController().transitionLength(1);
			state.getController().setAnimationSpeed(1.0D);
			RawAnimation current;
			// Phases 1, 2 and 3 map to volley, prepare and dash; any other value, including 0 and
			// anything above 3, falls through to the execution clip.
			switch (this.calnonor$starlightPhase()) {
				case 1 -> current = CALNONOR_STARLIGHT_VOLLEY;
				case 2 -> current = CALNONOR_STARLIGHT_PREPARE;
				case 3 -> current = CALNONOR_STARLIGHT_DASH;
				default -> current = CALNONOR_STARLIGHT_COMBO;
			}
			returnable.setReturnValue(state.setAndContinue(current));
		}
	}

	@Inject(method = "grabArmPredicate", at = @At("HEAD"), cancellable = true, require = 1)
	private void calnonor$starlightGrab(AnimationState<FemaleTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
		// Returning STOP halts the grab-arm controller for the whole sequence, whatever its normal
		// predicate would choose.
		if (CosmicFemaleState.active((FemaleTitanEntity) (Object) this)) {
			returnable.setReturnValue(PlayState.STOP);
		}
	}

	/**
	 * A zero vector means the rider cannot steer or push the titan; the only movement comes from
	 * the travel hook below.
	 */
	@Inject(method = "method_49482", at = @At("HEAD"), cancellable = true, require = 1)
	private void calnonor$starlightInput(class_1657 player, class_243 input, CallbackInfoReturnable<class_243> returnable) {
		if (CosmicFemaleState.active((FemaleTitanEntity) (Object) this)) {
			returnable.setReturnValue(class_243.field_1353);
		}
	}

	/**
	 * Runs after the original controlled tick so the stored yaw overrides whatever heading it set;
	 * the travel hook then applies the same lock again.
	 */
	@Inject(method = "method_49481", at = @At("TAIL"), require = 1)
	private void calnonor$starlightHeading(class_1657 player, class_243 input, CallbackInfo info) {
		FemaleTitanEntity entity = (FemaleTitanEntity) (Object) this;

		if (CosmicFemaleState.active(entity)) {
			entity.method_36456(this.calnonor$starlightYaw());
			entity.field_6283 = this.calnonor$starlightYaw();
			entity.field_6241 = this.calnonor$starlightYaw();
		}
	}

	/**
	 * While the sequence is active the original travel never runs; horizontal velocity is
	 * discarded and only the vertical fall is kept.
	 */
	@Inject(method = "method_6091", at = @At("HEAD"), cancellable = true, require = 1)
	private void calnonor$starlightTravel(class_243 movement, CallbackInfo info) {
		FemaleTitanEntity entity = (FemaleTitanEntity) (Object) this;

		if (!CosmicFemaleState.active(entity)) {
			return;
		}

		entity.method_36456(this.calnonor$starlightYaw());
		entity.field_6283 = this.calnonor$starlightYaw();
		entity.field_6241 = this.calnonor$starlightYaw();

		long tick = entity.method_37908().method_8510();

		// The server runs travelDash. The client applies its own 2.5-block step along the stored
		// yaw, and calnonor$predictedTick makes repeated calls in one tick move it only once.
		if (this.calnonor$starlightPhase() == 3) {
			if (!entity.method_37908().method_8608()) {
				CosmicFemaleAbilities.travelDash(entity);
			} else if (this.calnonor$predictedTick != tick) {
				// Client predicts one dash step per tick
				this.calnonor$predictedTick = tick;
				// The step is the heading vector for the stored yaw scaled by 2.5, applied as
				// self-movement on the client only.
				entity.method_5784(class_1313.field_6308, CosmicFemaleSkills.heading(this.calnonor$starlightYaw()).method_1021(2.5));
			}
		}

		// On the ground the vertical speed is a constant -0.08; in the air it drops 0.08 more per
		// tick, capped at -0.8. For example, -0.5 becomes -0.58, and -0.75 would reach -0.83 but
		// is clamped to -0.8.
		double fallSpeed = entity.method_24828() ? -0.08 : Math.max(-0.8, entity.method_18798().field_1351 - 0.08);

		// X and Z are zeroed, so leftover horizontal speed is dropped and the dash step is the
		// only horizontal movement.
		entity.method_18799(new class_243(0.0, fallSpeed, 0.0));
		entity.method_5784(class_1313.field_6308, entity.method_18798());
		info.cancel();
	}

	/**
	 * One handler covers all three trigger methods; cancelling at HEAD drops the request outright
	 * rather than deferring it.
	 */
	@Inject(method = { "triggerAttack", "triggerAbility", "triggerJump" }, at = @At("HEAD"), cancellable = true, require = 1)
	private void calnonor$starlightLock(CallbackInfo info) {
		if (CosmicFemaleState.active((FemaleTitanEntity) (Object) this)) {
			info.cancel();
		}
	}

	/**
	 * Wrapping the whole damage method means beginHit sees every call, including ones the original
	 * rejects, and endHit runs in finally even when the original throws.
	 */
	@WrapMethod(method = "method_5643")
	private boolean calnonor$carapaceDamage(class_1282 source, float amount, Operation<Boolean> operation) {
		FemaleTitanEntity entity = (FemaleTitanEntity) (Object) this;

		CosmicFemaleAbilities.beginHit(entity, source);
		try {
			return operation.call(source, amount);
		} finally {
			CosmicFemaleAbilities.endHit(entity, source);
		}
	}

	/**
	 * Nape hits get the same begin and end framing as ordinary damage, so the carapace logic in
	 * CosmicFemaleAbilities sees both kinds.
	 */
	@WrapMethod(method = "hurtFromNape")
	private void calnonor$carapaceNape(class_1282 source, float amount, Operation<Void> operation) {
		FemaleTitanEntity entity = (FemaleTitanEntity) (Object) this;

		CosmicFemaleAbilities.beginHit(entity, source);
		try {
			operation.call(source, amount);
		} finally {
			CosmicFemaleAbilities.endHit(entity, source);
		}
	}
}
