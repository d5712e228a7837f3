/*
 * Adds a cosmic founding skill state to ColossalTitanEntity. Five per-entity values are registered
 * as class_2940 keys, given defaults when method_5693 builds the tracker, and read or written
 * through the CosmicFoundingState methods. While CosmicFoundingState.active reports true for the
 * titan, several behaviours are overridden. The lower body loops idle and the upper body plays a
 * phase-chosen animation. Movement input becomes zero, the heading is pinned to the stored yaw,
 * and the listed attack and ability triggers are cancelled.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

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

import calnonor.aot.skill.CosmicFoundingState;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = ColossalTitanEntity.class, remap = false)
public abstract class CosmicFoundingSkillMixin implements CosmicFoundingState {
    /**
     * Phase picks the upper-body animation in calnonor$foundingUpper: 1 gives LEGION, 2 gives
     * COMMAND, any other value gives ECLIPSE.
     */
    @Unique
    private static final class_2940<Integer> CALNONOR_FOUNDING_PHASE = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_13327);
    @Unique
    private static final class_2940<Long> CALNONOR_FOUNDING_SINCE = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_39965);
    @Unique
    private static final class_2940<Long> CALNONOR_LEGION_UNTIL = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_39965);
    @Unique
    private static final class_2940<Long> CALNONOR_ECLIPSE_UNTIL = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_39965);
    /**
     * Copied into yaw, body yaw and head yaw by calnonor$foundingHeading while the skill is
     * active.
     */
    @Unique
    private static final class_2940<Float> CALNONOR_FOUNDING_YAW = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_13320);
    @Unique
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    /**
     * The three phase animations play once and hold their last frame, unlike IDLE, which loops.
     */
    @Unique
    private static final RawAnimation LEGION = RawAnimation.begin().thenPlayAndHold("cosmic_founding_legion");
    @Unique
    private static final RawAnimation COMMAND = RawAnimation.begin().thenPlayAndHold("cosmic_founding_command");
    @Unique
    private static final RawAnimation ECLIPSE = RawAnimation.begin().thenPlayAndHold("cosmic_founding_eclipse");

    /**
     * Runs at the end of method_5693 so each of the five keys gets a starting value, and the
     * getters below can read it before any setter runs.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 1)
    private void calnonor$defineFounding(class_2945.class_9222 builder, CallbackInfo info) {
        builder.method_56912(CALNONOR_FOUNDING_PHASE, 0);
        builder.method_56912(CALNONOR_FOUNDING_SINCE, 0L);
        builder.method_56912(CALNONOR_FOUNDING_YAW, 0F);
        builder.method_56912(CALNONOR_LEGION_UNTIL, 0L);
        builder.method_56912(CALNONOR_ECLIPSE_UNTIL, 0L);
    }

    @Override public int calnonor$foundingPhase() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FOUNDING_PHASE); }
    @Override public long calnonor$foundingSince() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FOUNDING_SINCE); }
    @Override public float calnonor$foundingYaw() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FOUNDING_YAW); }
    @Override public long calnonor$legionUntil() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_LEGION_UNTIL); }
    @Override public long calnonor$eclipseUntil() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_ECLIPSE_UNTIL); }
    /**
     * Since and yaw are written before phase, so phase, which picks the animation, is the last of
     * the three to change.
     */
    @Override public void calnonor$setFounding(int phase, long since, float yaw) {
        class_2945 tracker = ((class_1297) (Object) this).method_5841();
        tracker.method_12778(CALNONOR_FOUNDING_SINCE, since);
        tracker.method_12778(CALNONOR_FOUNDING_YAW, yaw);
        tracker.method_12778(CALNONOR_FOUNDING_PHASE, phase);
    }
    /**
     * Legion and eclipse end values are set apart from the phase, so changing them leaves the
     * animation choice alone.
     */
    @Override public void calnonor$setLegion(long until) { ((class_1297) (Object) this).method_5841().method_12778(CALNONOR_LEGION_UNTIL, until); }
    @Override public void calnonor$setEclipse(long until) { ((class_1297) (Object) this).method_5841().method_12778(CALNONOR_ECLIPSE_UNTIL, until); }

    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$foundingLower(AnimationState<ColossalTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
        // Transition length 1 and speed 1.0 replace whatever the original predicate set. Setting
        // the return value at HEAD skips the original movementPredicate entirely.
        if (CosmicFoundingState.active((ColossalTitanEntity) (Object) this)) { state.getController().transitionLength(1); state.getController().setAnimationSpeed(1.0); returnable.setReturnValue(state.setAndContinue(IDLE)); }
    }

    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$foundingUpper(AnimationState<ColossalTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
        // Example: phase 2 gives COMMAND, while phase 0 or 3 fails both tests and gives ECLIPSE.
        if (CosmicFoundingState.active((ColossalTitanEntity) (Object) this)) { state.getController().transitionLength(1); state.getController().setAnimationSpeed(1.0); returnable.setReturnValue(state.setAndContinue(calnonor$foundingPhase() == 1 ? LEGION : calnonor$foundingPhase() == 2 ? COMMAND : ECLIPSE)); }
    }

    @Inject(method = "method_49482", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$foundingInput(class_1657 player, class_243 input, CallbackInfoReturnable<class_243> returnable) {
        // Returning class_243.field_1353 in place of the given input means the player's input
        // produces no steering while active.
        if (CosmicFoundingState.active((ColossalTitanEntity) (Object) this)) returnable.setReturnValue(class_243.field_1353);
    }

    /**
     * Injected at TAIL so the stored yaw overwrites any heading the original method_49481 set from
     * the player.
     */
    @Inject(method = "method_49481", at = @At("TAIL"), require = 1)
    private void calnonor$foundingHeading(class_1657 player, class_243 input, CallbackInfo info) {
        ColossalTitanEntity entity = (ColossalTitanEntity) (Object) this;
        if (CosmicFoundingState.active(entity)) { entity.method_36456(calnonor$foundingYaw()); entity.field_6283 = calnonor$foundingYaw(); entity.field_6241 = calnonor$foundingYaw(); }
    }

    /**
     * Each listed trigger is cancelled at its start while active, so none of its body runs.
     */
    @Inject(method = {"triggerAttack", "triggerSteamAbility", "triggerKickAbility", "triggerArmDragAbility", "triggerInfernalHeatAbility"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$foundingLock(CallbackInfo info) { if (CosmicFoundingState.active((ColossalTitanEntity) (Object) this)) info.cancel(); }
}
