/*
 * Gives AttackTitanEntity a cosmic Frieda skill state held in four tracker keys, defaulted in
 * method_5693 and read or written through CosmicFriedaState. While CosmicFriedaState.active is
 * true, the lower body loops idle and the upper body plays a phase-chosen animation. The grab-arm
 * animation stops, player input is zeroed and the heading is held at the stored yaw. Travel is
 * reduced to falling straight down, and the attack, ability and jump triggers are cancelled. The
 * hooks read back the values written by calnonor$setFrieda.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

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

import calnonor.aot.skill.CosmicFriedaState;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = AttackTitanEntity.class, remap = false)
public abstract class CosmicFriedaSkillMixin implements CosmicFriedaState {
    /**
     * Phase 1 selects WHISPER, 2 selects DOMAIN and any other value selects CLOSE in
     * calnonor$friedaUpper. The default is 0.
     */
    @Unique
    private static final class_2940<Integer> CALNONOR_FRIEDA_PHASE = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);
    @Unique
    private static final class_2940<Long> CALNONOR_FRIEDA_SINCE = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_39965);
    @Unique
    private static final class_2940<Long> CALNONOR_DOMINION_UNTIL = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_39965);
    /**
     * Written into yaw, body yaw and head yaw by calnonor$friedaHeading while active.
     */
    @Unique
    private static final class_2940<Float> CALNONOR_FRIEDA_YAW = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13320);
    @Unique
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    @Unique
    private static final RawAnimation WHISPER = RawAnimation.begin().thenPlayAndHold("cosmic_frieda_whisper");
    @Unique
    private static final RawAnimation DOMAIN = RawAnimation.begin().thenPlayAndHold("cosmic_frieda_domain");
    @Unique
    private static final RawAnimation CLOSE = RawAnimation.begin().thenPlayAndHold("cosmic_frieda_close");

    /**
     * Adds a default for each of the four keys, so the getters return 0, 0L or 0F before any
     * setter runs.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 1)
    private void calnonor$defineFrieda(class_2945.class_9222 builder, CallbackInfo info) {
        builder.method_56912(CALNONOR_FRIEDA_PHASE, 0);
        builder.method_56912(CALNONOR_FRIEDA_SINCE, 0L);
        builder.method_56912(CALNONOR_FRIEDA_YAW, 0F);
        builder.method_56912(CALNONOR_DOMINION_UNTIL, 0L);
    }

    @Override public int calnonor$friedaPhase() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FRIEDA_PHASE); }
    @Override public long calnonor$friedaSince() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FRIEDA_SINCE); }
    @Override public float calnonor$friedaYaw() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FRIEDA_YAW); }
    @Override public long calnonor$dominionUntil() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_DOMINION_UNTIL); }
    /**
     * Since and yaw are written before phase, so phase, which selects the upper-body animation, is
     * the last of the three to change.
     */
    @Override public void calnonor$setFrieda(int phase, long since, float yaw) {
        class_2945 tracker = ((class_1297) (Object) this).method_5841();
        tracker.method_12778(CALNONOR_FRIEDA_SINCE, since);
        tracker.method_12778(CALNONOR_FRIEDA_YAW, yaw);
        tracker.method_12778(CALNONOR_FRIEDA_PHASE, phase);
    }
    /**
     * The dominion end value is stored apart from the phase and is only read through
     * calnonor$dominionUntil in this file.
     */
    @Override public void calnonor$setDominion(long until) { ((class_1297) (Object) this).method_5841().method_12778(CALNONOR_DOMINION_UNTIL, until); }

    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$friedaLower(AnimationState<AttackTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
        // Transition length 1 and speed 1.0 override the controller's previous settings. The
        // returned IDLE loop replaces the original movementPredicate.
        if (CosmicFriedaState.active((AttackTitanEntity) (Object) this)) { state.getController().transitionLength(1); state.getController().setAnimationSpeed(1.0); returnable.setReturnValue(state.setAndContinue(IDLE)); }
    }

    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$friedaUpper(AnimationState<AttackTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
        // Example: phase 1 plays WHISPER, while phase 0 or 4 fails both tests and plays CLOSE.
        if (CosmicFriedaState.active((AttackTitanEntity) (Object) this)) { state.getController().transitionLength(1); state.getController().setAnimationSpeed(1.0); returnable.setReturnValue(state.setAndContinue(calnonor$friedaPhase() == 1 ? WHISPER : calnonor$friedaPhase() == 2 ? DOMAIN : CLOSE)); }
    }

    @Inject(method = "grabArmPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$friedaGrab(AnimationState<AttackTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
        // Returning PlayState.STOP halts the grab-arm controller, so only the phase animation
        // plays on the upper body.
        if (CosmicFriedaState.active((AttackTitanEntity) (Object) this)) returnable.setReturnValue(PlayState.STOP);
    }

    @Inject(method = "method_49482", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$friedaInput(class_1657 player, class_243 input, CallbackInfoReturnable<class_243> returnable) {
        // The zero vector replaces the player's input, so no steering movement comes from it while
        // active.
        if (CosmicFriedaState.active((AttackTitanEntity) (Object) this)) returnable.setReturnValue(class_243.field_1353);
    }

    /**
     * Injected at TAIL so the stored yaw overwrites whatever heading the original method_49481
     * applied.
     */
    @Inject(method = "method_49481", at = @At("TAIL"), require = 1)
    private void calnonor$friedaHeading(class_1657 player, class_243 input, CallbackInfo info) {
        AttackTitanEntity entity = (AttackTitanEntity) (Object) this;
        if (CosmicFriedaState.active(entity)) { entity.method_36456(calnonor$friedaYaw()); entity.field_6283 = calnonor$friedaYaw(); entity.field_6241 = calnonor$friedaYaw(); }
    }

    /**
     * Replaces method_6091 while active: horizontal velocity is dropped and only a vertical fall
     * is kept.
     */
    @Inject(method = "method_6091", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$friedaTravel(class_243 movement, CallbackInfo info) {
        AttackTitanEntity entity = (AttackTitanEntity) (Object) this;
        if (!CosmicFriedaState.active(entity)) return;
        // On the ground d is -0.08. In the air the vertical speed drops by 0.08 per call, capped
        // at -0.8: -0.5 becomes -0.58, and -0.78 becomes -0.8 instead of -0.86.
        double d = entity.method_24828() ? -0.08D : Math.max(-0.8D, entity.method_18798().field_1351 - 0.08D);
        entity.method_18799(new class_243(0D, d, 0D));
        // Moves by the velocity just set, then cancels so the original travel logic does not move
        // the entity a second time.
        entity.method_5784(class_1313.field_6308, entity.method_18798());
        info.cancel();
    }

    /**
     * The attack, ability and jump triggers are cancelled at their start while active.
     */
    @Inject(method = {"triggerAttack", "triggerAbility", "triggerJump"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$friedaLock(CallbackInfo info) { if (CosmicFriedaState.active((AttackTitanEntity) (Object) this)) info.cancel(); }
}
