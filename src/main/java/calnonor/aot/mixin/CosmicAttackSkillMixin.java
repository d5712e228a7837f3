/*
 * Gives the attack titan two synced skill states, fury and starbreaker, kept in eight data-tracker
 * keys and exposed through CosmicAttackState. While starbreaker is active, the animation
 * predicates play charge or release clips, rider input is zeroed, facing is pinned, travel is
 * reduced to gravity, and attack, ability and jump triggers are cancelled. While furious, the
 * controlled movement speed is scaled by SPEED_FACTOR, and with the smash flag set, basic attacks
 * use fury clips. On the server, the start of a new attack is reported to
 * CosmicAttackAbilities.attackStarted, and each damage pass is bracketed by beginM1 and endM1.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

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

import calnonor.aot.skill.CosmicAttackAbilities;
import calnonor.aot.skill.CosmicAttackSkills;
import calnonor.aot.skill.CosmicAttackState;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = AttackTitanEntity.class, remap = false)
public abstract class CosmicAttackSkillMixin implements CosmicAttackState {
    /**
     * Eight tracked keys for the fury and starbreaker state. Each must get a default in
     * calnonor$defineStars.
     */
    @Unique private static final class_2940<Long> CALNONOR_FURY_UNTIL = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_39965);
    @Unique private static final class_2940<Integer> CALNONOR_FURY_CHARGE = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Boolean> CALNONOR_FURY_SMASH = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13323);
    @Unique private static final class_2940<Integer> CALNONOR_STAR_PHASE = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Long> CALNONOR_STAR_SINCE = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_39965);
    @Unique private static final class_2940<Float> CALNONOR_STAR_YAW = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13320);
    @Unique private static final class_2940<Float> CALNONOR_STAR_CHARGE = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13320);
    @Unique private static final class_2940<Boolean> CALNONOR_STAR_EMPOWERED = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13323);
    /**
     * The starbreaker clips play once and hold their last frame; idle loops.
     */
    @Unique private static final RawAnimation CALNONOR_STAR_CHARGING = RawAnimation.begin().thenPlayAndHold("cosmic_starbreaker_charge");
    @Unique private static final RawAnimation CALNONOR_STAR_RELEASE = RawAnimation.begin().thenPlayAndHold("cosmic_starbreaker_release");
    @Unique private static final RawAnimation CALNONOR_STAR_IDLE = RawAnimation.begin().thenLoop("idle");
    /**
     * Index order matters: calnonor$starUpper maps attack numbers 2, 10 and 11 to slots 1, 2 and 3,
     * and everything else to slot 0.
     */
    @Unique private static final RawAnimation[] CALNONOR_FURY_ATTACKS = { RawAnimation.begin().thenPlay("cosmic_fury_attack1"), RawAnimation.begin().thenPlay("cosmic_fury_attack2"), RawAnimation.begin().thenPlay("cosmic_fury_jab_l"), RawAnimation.begin().thenPlay("cosmic_fury_jab_r") };

    /**
     * Runs at TAIL so the titan's own keys exist first; every new key starts at zero or false.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 1)
    private void calnonor$defineStars(class_2945.class_9222 builder, CallbackInfo info) {
        builder.method_56912(CALNONOR_FURY_UNTIL, 0L);
        builder.method_56912(CALNONOR_FURY_CHARGE, 0);
        builder.method_56912(CALNONOR_FURY_SMASH, false);
        builder.method_56912(CALNONOR_STAR_PHASE, 0);
        builder.method_56912(CALNONOR_STAR_SINCE, 0L);
        builder.method_56912(CALNONOR_STAR_YAW, 0F);
        builder.method_56912(CALNONOR_STAR_CHARGE, 0F);
        builder.method_56912(CALNONOR_STAR_EMPOWERED, false);
    }

    /**
     * Getters read live tracker values; the setters write through the tracker, so the client sees
     * the changes after sync.
     */
    @Override public long calnonor$furyUntil() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FURY_UNTIL); }
    @Override public int calnonor$furyCharge() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FURY_CHARGE); }
    @Override public boolean calnonor$furySmash() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FURY_SMASH); }
    @Override public void calnonor$setFury(long until, int charge, boolean smash) { class_2945 data = ((class_1297) (Object) this).method_5841(); data.method_12778(CALNONOR_FURY_UNTIL, until); data.method_12778(CALNONOR_FURY_CHARGE, charge); data.method_12778(CALNONOR_FURY_SMASH, smash); }
    @Override public int calnonor$starPhase() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_STAR_PHASE); }
    @Override public long calnonor$starSince() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_STAR_SINCE); }
    @Override public float calnonor$starYaw() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_STAR_YAW); }
    @Override public float calnonor$starCharge() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_STAR_CHARGE); }
    @Override public boolean calnonor$starEmpowered() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_STAR_EMPOWERED); }
    /**
     * Phase is set last, after the values tied to it, the same way as in calnonor$setFury's
     * callers' reads of phase.
     */
    @Override public void calnonor$setStar(int phase, long since, float yaw, float charge, boolean empowered) { class_2945 data = ((class_1297) (Object) this).method_5841(); data.method_12778(CALNONOR_STAR_SINCE, since); data.method_12778(CALNONOR_STAR_YAW, yaw); data.method_12778(CALNONOR_STAR_CHARGE, charge); data.method_12778(CALNONOR_STAR_EMPOWERED, empowered); data.method_12778(CALNONOR_STAR_PHASE, phase); }

    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$starLower(AnimationState<AttackTitanEntity> state, CallbackInfoReturnable<PlayState> info) {
        // The lower body stays on idle during starbreaker, with a 1-tick blend, in place of the
        // titan's own movement animation.
        if (CosmicAttackState.active((AttackTitanEntity) (Object) this)) { state.getController().transitionLength(1); state.getController().setAnimationSpeed(1D); info.setReturnValue(state.setAndContinue(CALNONOR_STAR_IDLE)); }
    }

    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$starUpper(AnimationState<AttackTitanEntity> state, CallbackInfoReturnable<PlayState> info) {
        // The fury branch below runs only when starbreaker is inactive and all four conditions
        // hold: furious, the smash flag set, an attack in progress, and CosmicAttackSkills.basic
        // accepting the attack number. For example, attack number 10 picks index 2,
        // cosmic_fury_jab_l, while a basic number such as 5 falls to index 0. When neither branch
        // applies, the titan's own action predicate runs.
        AttackTitanEntity entity = (AttackTitanEntity) (Object) this;
        // Starbreaker is checked first, so it overrides fury. Phase 1 plays the charge clip, and
        // any other active phase plays release.
        if (CosmicAttackState.active(entity)) { state.getController().transitionLength(1); state.getController().setAnimationSpeed(1D); info.setReturnValue(state.setAndContinue(calnonor$starPhase() == 1 ? CALNONOR_STAR_CHARGING : CALNONOR_STAR_RELEASE)); }
        else if (CosmicAttackState.furious(entity) && calnonor$furySmash() && entity.isTitanAttacking() && CosmicAttackSkills.basic(entity.getAttackNumber())) { state.getController().transitionLength(1); state.getController().setAnimationSpeed(1D); int index; switch (entity.getAttackNumber()) { case 2: index = 1; break; case 10: index = 2; break; case 11: index = 3; break; default: index = 0; break; } info.setReturnValue(state.setAndContinue(CALNONOR_FURY_ATTACKS[index])); }
    }

    @Inject(method = "grabArmPredicate", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$starGrab(AnimationState<AttackTitanEntity> state, CallbackInfoReturnable<PlayState> info) {
        // The grab-arm controller is stopped while starbreaker is active.
        if (CosmicAttackState.active((AttackTitanEntity) (Object) this)) info.setReturnValue(PlayState.STOP);
    }

    @Inject(method = "method_49485", at = @At("RETURN"), cancellable = true, require = 1)
    private void calnonor$furySpeed(class_1657 player, CallbackInfoReturnable<Float> info) {
        // Runs at RETURN, so it multiplies the speed the titan already computed instead of
        // replacing it.
        if (CosmicAttackState.furious((AttackTitanEntity) (Object) this)) info.setReturnValue(info.getReturnValueF() * CosmicAttackSkills.SPEED_FACTOR);
    }

    @Inject(method = "method_49482", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$starInput(class_1657 player, class_243 movementInput, CallbackInfoReturnable<class_243> info) {
        // The zero vector discards the rider's steering input while starbreaker is active.
        if (CosmicAttackState.active((AttackTitanEntity) (Object) this)) info.setReturnValue(class_243.field_1353);
    }

    @Inject(method = "method_49481", at = @At("TAIL"), require = 1)
    private void calnonor$starHeading(class_1657 player, class_243 movementInput, CallbackInfo info) {
        AttackTitanEntity entity = (AttackTitanEntity) (Object) this;
        // In phase 1 the titan follows the rider's current yaw, so turning the rider turns the
        // titan. In later phases, yaw, body yaw and head yaw are locked to the stored starbreaker
        // yaw.
        if (CosmicAttackState.active(entity)) { float yaw = calnonor$starPhase() == 1 ? player.method_36454() : calnonor$starYaw(); entity.method_36456(yaw); entity.field_6283 = yaw; entity.field_6241 = yaw; }
    }

    @Inject(method = "method_6091", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$starTravel(class_243 travelVector, CallbackInfo info) {
        AttackTitanEntity entity = (AttackTitanEntity) (Object) this;
        if (!CosmicAttackState.active(entity)) return;
        // There is no dash here; only vertical velocity survives. It is -0.08 on the ground, or
        // the current fall speed minus 0.08 capped at -0.8 in the air.
        double d = entity.method_24828() ? -0.08D : Math.max(-0.8D, entity.method_18798().field_1351 - 0.08D);
        entity.method_18799(new class_243(0D, d, 0D));
        entity.method_5784(class_1313.field_6308, entity.method_18798());
        // Cancelling skips the titan's own travel, so horizontal movement stays zero.
        info.cancel();
    }

    /**
     * calnonor$startM1 wraps triggerAttack as a whole, so this cancel happens inside its
     * original.call. startM1 then sees whatever attacking state the cancelled call left.
     */
    @Inject(method = {"triggerAttack", "triggerAbility", "triggerJump"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$starLock(CallbackInfo info) {
        if (CosmicAttackState.active((AttackTitanEntity) (Object) this)) info.cancel();
    }

    @WrapMethod(method = "triggerAttack")
    private void calnonor$startM1(Operation<Void> original) {
        AttackTitanEntity entity = (AttackTitanEntity) (Object) this;
        // Attacking is sampled before the call, so only a change from not attacking to attacking
        // counts as a new attack.
        boolean attacking = entity.isTitanAttacking();
        original.call();
        // attackStarted fires on the server only, and never for a trigger that arrives while an
        // attack is already running.
        if (!entity.method_37908().method_8608() && !attacking && entity.isTitanAttacking()) CosmicAttackAbilities.attackStarted(entity);
    }

    @WrapMethod(method = "dealAttackDamage")
    private void calnonor$impactM1(Operation<Void> original) {
        // beginM1 returns a scope object that endM1 receives in finally, so the scope is closed
        // even if dealing damage throws.
        CosmicAttackAbilities.M1 scope = CosmicAttackAbilities.beginM1((AttackTitanEntity) (Object) this);
        try {
            original.call();
        } finally { CosmicAttackAbilities.endM1(scope); }
    }
}
