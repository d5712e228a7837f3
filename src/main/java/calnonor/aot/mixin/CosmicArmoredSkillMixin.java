/*
 * Adds a four-value gravity state (phase, start tick, yaw, energy) to the armored titan, kept in
 * the entity's synced data tracker and exposed through CosmicArmoredState. calnonor$initGravity
 * registers the defaults, and the getters and calnonor$setGravity read and write those keys. While
 * CosmicArmoredState.active holds, the animation predicates choose gravity clips by phase, rider
 * input is zeroed, facing is pinned to the stored yaw, attack, ability and jump triggers are
 * cancelled, and travel becomes plain gravity plus a dash in phase 2. Both damage paths are
 * wrapped so that CosmicArmoredAbilities.beginHit and endHit always run as a pair around the hit.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.ArmoredTitanEntity;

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

import calnonor.aot.skill.CosmicArmoredAbilities;
import calnonor.aot.skill.CosmicArmoredSkills;
import calnonor.aot.skill.CosmicArmoredState;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * The mixin implements CosmicArmoredState on the titan itself, so any ArmoredTitanEntity can be
 * cast to that interface to read or set its gravity state.
 */
@Mixin(value = ArmoredTitanEntity.class, remap = false)
public abstract class CosmicArmoredSkillMixin implements CosmicArmoredState {
    /**
     * Four tracked keys registered on the titan class. Each one needs a default in
     * calnonor$initGravity, or the entity's data tracker cannot be built.
     */
    @Unique private static final class_2940<Integer> CALNONOR_GRAVITY_PHASE = class_2945.method_12791(ArmoredTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Long> CALNONOR_GRAVITY_SINCE = class_2945.method_12791(ArmoredTitanEntity.class, class_2943.field_39965);
    @Unique private static final class_2940<Float> CALNONOR_GRAVITY_YAW = class_2945.method_12791(ArmoredTitanEntity.class, class_2943.field_13320);
    @Unique private static final class_2940<Float> CALNONOR_GRAVITY_ENERGY = class_2945.method_12791(ArmoredTitanEntity.class, class_2943.field_13320);

    /**
     * Idle and run loop; the gravity clips play once and hold their last frame until the phase
     * selects another clip.
     */
    @Unique private static final RawAnimation CALNONOR_GRAVITY_IDLE = RawAnimation.begin().thenLoop("idle");
    @Unique private static final RawAnimation CALNONOR_GRAVITY_RUN = RawAnimation.begin().thenLoop("run");
    @Unique private static final RawAnimation CALNONOR_GRAVITY_PREPARE = RawAnimation.begin().thenPlayAndHold("cosmic_gravity_prepare");
    @Unique private static final RawAnimation CALNONOR_GRAVITY_CHARGE = RawAnimation.begin().thenLoop("cosmic_gravity_charge");
    @Unique private static final RawAnimation CALNONOR_GRAVITY_GUARD = RawAnimation.begin().thenPlayAndHold("cosmic_gravity_guard");
    @Unique private static final RawAnimation CALNONOR_GRAVITY_PUNCH = RawAnimation.begin().thenPlayAndHold("cosmic_gravity_retribution");
    @Unique private static final RawAnimation CALNONOR_GRAVITY_IMPACT = RawAnimation.begin().thenPlayAndHold("cosmic_gravity_impact");

    /**
     * Last world tick on which this client applied a predicted dash step. It starts at
     * Long.MIN_VALUE so that the first dash tick never matches. It is a plain field, so it is not
     * synced, and each side keeps its own copy.
     */
    @Unique private long calnonor$predictedTick = Long.MIN_VALUE;

    /**
     * Runs at TAIL so the titan's own keys are defined first; require = 1 makes loading fail if
     * the target method is not found.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 1)
    private void calnonor$initGravity(class_2945.class_9222 builder, CallbackInfo info) {
        builder.method_56912(CALNONOR_GRAVITY_PHASE, 0);
        builder.method_56912(CALNONOR_GRAVITY_SINCE, 0L);
        builder.method_56912(CALNONOR_GRAVITY_YAW, 0F);
        builder.method_56912(CALNONOR_GRAVITY_ENERGY, 0F);
    }

    /**
     * Each getter reads the live tracker value, so on the client it shows whatever the server last
     * synced.
     */
    @Override public int calnonor$gravityPhase() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_GRAVITY_PHASE); }
    @Override public long calnonor$gravitySince() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_GRAVITY_SINCE); }
    @Override public float calnonor$gravityYaw() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_GRAVITY_YAW); }
    @Override public float calnonor$gravityEnergy() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_GRAVITY_ENERGY); }
    @Override
    public void calnonor$setGravity(int phase, long since, float yaw, float energy) {
        class_2945 data = ((class_1297) (Object) this).method_5841();
        data.method_12778(CALNONOR_GRAVITY_SINCE, since);
        data.method_12778(CALNONOR_GRAVITY_YAW, yaw);
        data.method_12778(CALNONOR_GRAVITY_ENERGY, energy);
        // Phase is written last, so since, yaw and energy already hold their new values by the
        // time the phase changes.
        data.method_12778(CALNONOR_GRAVITY_PHASE, phase);
    }

    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$gravityLower(AnimationState<ArmoredTitanEntity> state, CallbackInfoReturnable<PlayState> info) {
        // Lower body: phase 2 plays the run loop at 1.5x speed, and every other active phase plays
        // idle at 1x, with a 2-tick blend. Setting the return value skips the titan's own movement
        // predicate.
        if (CosmicArmoredState.active((ArmoredTitanEntity) (Object) this)) { state.getController().transitionLength(2); state.getController().setAnimationSpeed(calnonor$gravityPhase() == 2 ? 1.5D : 1D); info.setReturnValue(state.setAndContinue(calnonor$gravityPhase() == 2 ? CALNONOR_GRAVITY_RUN : CALNONOR_GRAVITY_IDLE)); }
    }

    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$gravityUpper(AnimationState<ArmoredTitanEntity> state, CallbackInfoReturnable<PlayState> info) {
        // Upper body: phase 1 plays prepare, 2 charge, 3 guard and 4 the retribution punch, and
        // any other phase value falls to impact; the blend is 1 tick.
        if (CosmicArmoredState.active((ArmoredTitanEntity) (Object) this)) { state.getController().transitionLength(1); state.getController().setAnimationSpeed(1D); RawAnimation animation; switch (calnonor$gravityPhase()) { case 1: animation = CALNONOR_GRAVITY_PREPARE; break; case 2: animation = CALNONOR_GRAVITY_CHARGE; break; case 3: animation = CALNONOR_GRAVITY_GUARD; break; case 4: animation = CALNONOR_GRAVITY_PUNCH; break; default: animation = CALNONOR_GRAVITY_IMPACT; break; } info.setReturnValue(state.setAndContinue(animation)); }
    }

    @Inject(method = "grabArmPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$gravityGrab(AnimationState<ArmoredTitanEntity> state, CallbackInfoReturnable<PlayState> info) {
        // The grab-arm controller is stopped while active, so no grab pose overlays the gravity
        // clips.
        if (CosmicArmoredState.active((ArmoredTitanEntity) (Object) this)) info.setReturnValue(PlayState.STOP);
    }

    @Inject(method = "method_49482", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$gravityInput(class_1657 player, class_243 movementInput, CallbackInfoReturnable<class_243> info) {
        // Returning the zero vector discards the rider's steering input while the skill is active.
        if (CosmicArmoredState.active((ArmoredTitanEntity) (Object) this)) info.setReturnValue(class_243.field_1353);
    }

    @Inject(method = "method_49481", at = @At("TAIL"), require = 1)
    private void calnonor$gravityHeading(class_1657 player, class_243 movementInput, CallbackInfo info) {
        ArmoredTitanEntity entity = (ArmoredTitanEntity) (Object) this;
        // After the titan's own rotation update, yaw, body yaw and head yaw are all overwritten
        // with the stored gravity yaw, so the rider's look direction has no effect.
        if (CosmicArmoredState.active(entity)) { entity.method_36456(calnonor$gravityYaw()); entity.field_6283 = calnonor$gravityYaw(); entity.field_6241 = calnonor$gravityYaw(); }
    }

    /**
     * While active this replaces travel entirely; the cancel at the end keeps the titan's normal
     * movement from running as well.
     */
    @Inject(method = "method_6091", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$gravityTravel(class_243 travelVector, CallbackInfo info) {
        ArmoredTitanEntity entity = (ArmoredTitanEntity) (Object) this;
        if (!CosmicArmoredState.active(entity)) return;

        boolean clientSide = entity.method_37908().method_8608();
        // worldTime lets the client apply at most one predicted step per world tick, even if
        // travel runs more than once in that tick. Each predicted step moves 2 blocks along the
        // stored yaw.
        long worldTime = entity.method_37908().method_8510();
        entity.method_36456(calnonor$gravityYaw());
        entity.field_6283 = calnonor$gravityYaw();
        entity.field_6241 = calnonor$gravityYaw();
        // During the dash the server drives movement; the client predicts one step per tick.
        if (calnonor$gravityPhase() == 2) if (!clientSide) CosmicArmoredAbilities.travelDash(entity); else if (calnonor$predictedTick != worldTime) { calnonor$predictedTick = worldTime; entity.method_5784(class_1313.field_6308, CosmicArmoredSkills.heading(calnonor$gravityYaw()).method_1021(2D)); }
        // Vertical speed is held at -0.08 on the ground; in the air it drops by 0.08 per tick,
        // capped at -0.8. For example, falling at -0.75 gives max(-0.8, -0.83) = -0.8. Horizontal
        // velocity is dropped to zero.
        double d = entity.method_24828() ? -0.08D : Math.max(-0.8D, entity.method_18798().field_1351 - 0.08D);
        entity.method_18799(new class_243(0D, d, 0D));
        // Moving as self-movement applies the usual collision handling to the gravity step.
        entity.method_5784(class_1313.field_6308, entity.method_18798());
        info.cancel();
    }

    /**
     * A single handler cancels attack, ability and jump triggers alike while the skill is active.
     */
    @Inject(method = {"triggerAttack", "triggerAbility", "triggerJump"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$gravityActionLock(CallbackInfo info) {
        if (CosmicArmoredState.active((ArmoredTitanEntity) (Object) this)) info.cancel();
    }

    /**
     * Wrapping the whole damage method puts endHit in a finally block, so it runs even when the
     * original throws. The original's result is returned unchanged.
     */
    @WrapMethod(method = "method_5643")
    private boolean calnonor$gravityDamage(class_1282 source, float amount, Operation<Boolean> original) {
        ArmoredTitanEntity entity = (ArmoredTitanEntity) (Object) this;
        CosmicArmoredAbilities.beginHit(entity, source);
        try {
            return original.call(source, amount);
        } finally { CosmicArmoredAbilities.endHit(entity, source); }
    }

    /**
     * Nape damage gets the same begin/end bracket, so both damage paths are seen by the hit
     * handling.
     */
    @WrapMethod(method = "hurtFromNape")
    private void calnonor$gravityNape(class_1282 source, float amount, Operation<Void> original) {
        ArmoredTitanEntity entity = (ArmoredTitanEntity) (Object) this;
        CosmicArmoredAbilities.beginHit(entity, source);
        try {
            original.call(source, amount);
        } finally { CosmicArmoredAbilities.endHit(entity, source); }
    }
}
