/*
 * Gives TestShifterTitanEntity a jaw skill state made of a phase, a start time, a yaw and a motion
 * compound, stored through method_5841() and exposed via CosmicJawState. While
 * CosmicJawState.active holds, both animation predicates play the clip for the current phase, the
 * stored yaw overrides rotation, the attack, ability and jump triggers are skipped, and
 * method_6091 is taken over. In that method the server hands movement to
 * CosmicJawAbilities.travel, and the client predicts each step itself at most once per world tick.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;
import daot.TestShifterTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CosmicJawAbilities;
import calnonor.aot.skill.CosmicJawSkills;
import calnonor.aot.skill.CosmicJawState;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = TestShifterTitanEntity.class, remap = false)
public abstract class CosmicJawSkillMixin extends AttackTitanEntity implements CosmicJawState {
    /**
     * The current jaw phase. Phase 2 is the rush, and phases 5 and 6 are the comet air and dive
     * steps that the client predicts.
     */
    @Unique
    private static final class_2940<Integer> CALNONOR_JAW_PHASE = class_2945.method_12791(TestShifterTitanEntity.class, class_2943.field_13327);
    /**
     * The world time at which the current phase began; the client subtracts it from the current
     * world time to get the elapsed ticks for phases 5 and 6.
     */
    @Unique
    private static final class_2940<Long> CALNONOR_JAW_SINCE = class_2945.method_12791(TestShifterTitanEntity.class, class_2943.field_39965);
    /**
     * The heading held during the skill, written back to the entity's rotation fields in
     * method_49481 and on every travel call.
     */
    @Unique
    private static final class_2940<Float> CALNONOR_JAW_YAW = class_2945.method_12791(TestShifterTitanEntity.class, class_2943.field_13320);
    /**
     * Path data for the skill: CosmicJawSkills.origin reads the start point for phases 2 and 5,
     * and CosmicJawSkills.goal reads the end point for phase 5.
     */
    @Unique
    private static final class_2940<class_2487> CALNONOR_JAW_MOTION = class_2945.method_12791(TestShifterTitanEntity.class, class_2943.field_13318);
    // Indexed by jaw phase; phase 0 has no animation
    @Unique
    private static final RawAnimation[] CALNONOR_JAW_ANIMATIONS = {
            null,
            RawAnimation.begin().thenPlayAndHold("cosmic_void_prepare"),
            RawAnimation.begin().thenLoop("cosmic_void_rush"),
            RawAnimation.begin().thenPlayAndHold("cosmic_void_bite"),
            RawAnimation.begin().thenPlayAndHold("cosmic_comet_prepare"),
            RawAnimation.begin().thenLoop("cosmic_comet_air"),
            RawAnimation.begin().thenPlayAndHold("cosmic_comet_dive"),
            RawAnimation.begin().thenPlayAndHold("cosmic_comet_impact")
    };
    /**
     * The world time of the last client prediction. Starting at Long.MIN_VALUE makes the first
     * client travel call predict, and later calls in the same tick skip the prediction.
     */
    @Unique
    private long calnonor$jawPrediction = Long.MIN_VALUE;

    protected CosmicJawSkillMixin(class_1299<? extends class_1588> entityType, class_1937 world) {
        super((class_1299) entityType, world);
    }

    /**
     * Runs after the target's own definitions; require = 1 makes the mixin fail to apply if
     * method_5693 is not found.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 1)
    private void calnonor$defineJaw(class_2945.class_9222 builder, CallbackInfo info) {
        // These are the values read before any calnonor$setJaw call: phase 0, start time 0, yaw 0
        // and an empty motion compound.
        builder.method_56912(CALNONOR_JAW_PHASE, 0)
                .method_56912(CALNONOR_JAW_SINCE, 0L)
                .method_56912(CALNONOR_JAW_YAW, 0.0F)
                .method_56912(CALNONOR_JAW_MOTION, new class_2487());
    }

    @Override
    public int calnonor$jawPhase() {
        return this.method_5841().method_12789(CALNONOR_JAW_PHASE);
    }

    @Override
    public long calnonor$jawSince() {
        return this.method_5841().method_12789(CALNONOR_JAW_SINCE);
    }

    @Override
    public float calnonor$jawYaw() {
        return this.method_5841().method_12789(CALNONOR_JAW_YAW);
    }

    @Override
    public class_2487 calnonor$jawMotion() {
        return this.method_5841().method_12789(CALNONOR_JAW_MOTION);
    }

    @Override
    public void calnonor$setJaw(int phase, long since, float yaw, class_2487 motion) {
        class_2945 data = this.method_5841();
        // Phase is written last so the other values are in place when it changes
        data.method_12778(CALNONOR_JAW_SINCE, since);
        data.method_12778(CALNONOR_JAW_YAW, yaw);
        data.method_12778(CALNONOR_JAW_MOTION, motion);
        data.method_12778(CALNONOR_JAW_PHASE, phase);
    }

    /**
     * When the skill is inactive this returns and the original predicate runs; otherwise it sets
     * the return value, which cancels the original.
     */
    @Inject(method = {"testMovementPredicate", "testActionPredicate"}, at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$jawAnimation(AnimationState<TestShifterTitanEntity> state, CallbackInfoReturnable<PlayState> returnable) {
        // The phase indexes CALNONOR_JAW_ANIMATIONS directly. Only 1 to 7 have an animation, 0
        // yields null, and anything above 7 throws.
        if (CosmicJawState.active((TestShifterTitanEntity) (Object) this)) {
            state.getController().transitionLength(1);
            // The rush loop of phase 2 plays at 1.6 times speed, and the speed is set on every
            // call, so any other phase gets 1.0 again.
            state.getController().setAnimationSpeed(this.calnonor$jawPhase() == 2 ? 1.6 : 1.0);
            returnable.setReturnValue(state.setAndContinue(CALNONOR_JAW_ANIMATIONS[this.calnonor$jawPhase()]));
        }
    }

    /**
     * While the skill is active the super result is ignored, whatever the player and vec arguments
     * hold.
     */
    @Override
    protected class_243 method_49482(class_1657 player, class_243 vec) {
        return CosmicJawState.active((TestShifterTitanEntity) (Object) this) ? class_243.field_1353 : super.method_49482(player, vec);
    }

    @Override
    protected void method_49481(class_1657 player, class_243 vec) {
        // The super call runs first, so the stored yaw written below replaces any rotation it set.
        super.method_49481(player, vec);
        if (CosmicJawState.active((TestShifterTitanEntity) (Object) this)) {
            this.method_36456(this.calnonor$jawYaw());
            this.field_6283 = this.calnonor$jawYaw();
            this.field_6241 = this.calnonor$jawYaw();
        }
    }

    @Override
    public void triggerAttack() {
        if (!CosmicJawState.active((TestShifterTitanEntity) (Object) this)) {
            super.triggerAttack();
        }
    }

    /**
     * Cancels at the head, so no ability number is acted on while the skill is active;
     * calnonor$jawJump does the same for jumps.
     */
    @Inject(method = "triggerAbility", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$jawAbility(int i, CallbackInfo info) {
        if (CosmicJawState.active((TestShifterTitanEntity) (Object) this)) {
            info.cancel();
        }
    }

    @Inject(method = "triggerJump", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$jawJump(class_1657 player, CallbackInfo info) {
        if (CosmicJawState.active((TestShifterTitanEntity) (Object) this)) {
            info.cancel();
        }
    }

    @Inject(method = "method_6091", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$jawTravel(class_243 movement, CallbackInfo info) {
        TestShifterTitanEntity entity = (TestShifterTitanEntity) (Object) this;
        // When inactive, the original method_6091 runs untouched; when active, this method always
        // ends in info.cancel(), so the original never runs.
        if (!CosmicJawState.active(entity)) {
            return;
        }
        long time = this.method_37908().method_8510();
        int phase = this.calnonor$jawPhase();
        this.method_36456(this.calnonor$jawYaw());
        this.field_6283 = this.calnonor$jawYaw();
        this.field_6241 = this.calnonor$jawYaw();

        // Only the server calls CosmicJawAbilities.travel; the client branch moves the entity by a
        // predicted offset instead.
        if (!this.method_37908().method_8608()) {
            CosmicJawAbilities.travel(entity);
        } else if (this.calnonor$jawPrediction != time) {
            // Client-side movement prediction, at most once per world tick
            this.calnonor$jawPrediction = time;
            long elapsed = time - this.calnonor$jawSince();
            class_243 target = null;
            if (phase == 2) {
                class_243 origin = CosmicJawSkills.origin(this.calnonor$jawMotion());
                // The aim is one rush step ahead: the current position plus the heading for the
                // stored yaw, scaled by CosmicJawSkills.RUSH_SPEED.
                class_243 aim = this.method_19538().method_1019(CosmicJawSkills.heading(this.calnonor$jawYaw()).method_1021(CosmicJawSkills.RUSH_SPEED));
                class_243 offset = aim.method_1020(origin);
                // Keep the rush within 15 blocks horizontally of its origin
                if (Math.hypot(offset.field_1352, offset.field_1350) > CosmicJawSkills.FANG_RANGE) {
                    // Example with a range of 15: with origin x,z at (0,0) and an offset of
                    // (16,12), hypot is 20, so the horizontal offset is normalized to (0.8,0.6)
                    // and scaled to (12,9), and the aim keeps its own y.
                    class_243 clamped = origin.method_1019(new class_243(offset.field_1352, 0.0D, offset.field_1350).method_1029().method_1021(CosmicJawSkills.FANG_RANGE));
                    aim = new class_243(clamped.field_1352, aim.field_1351, clamped.field_1350);
                }
                target = aim.method_1020(this.method_19538());
            } else if (phase == 5) {
                class_2487 motion = this.calnonor$jawMotion();
                // Phase 5 steps to the path point for elapsed + 1, which is the next tick's point
                // between the stored origin and goal.
                target = CosmicJawSkills.airPoint(CosmicJawSkills.origin(motion), CosmicJawSkills.goal(motion), elapsed + 1L).method_1020(this.method_19538());
            } else if (phase == 6) {
                // Phase 6 drops straight down at CosmicJawSkills.diveSpeed(elapsed). Any other
                // phase leaves target null, so no step is predicted.
                target = new class_243(0.0D, -CosmicJawSkills.diveSpeed(elapsed), 0.0D);
            }
            if (target != null) {
                this.method_5784(class_1313.field_6308, target);
            }
        }

        // Runs on both sides for every phase except 5 and 6, so on the client phase 2 gets both
        // the predicted step and this vertical step; horizontal velocity is set to zero.
        if (phase != 5 && phase != 6) {
            // When method_24828() is true the vertical speed is -0.08. Otherwise it is the current
            // vertical velocity minus 0.08, floored at -0.8; for example, -0.75 becomes max(-0.8,
            // -0.83) = -0.8.
            double verticalSpeed = this.method_24828() ? -0.08D : Math.max(-0.8D, this.method_18798().field_1351 - 0.08D);
            this.method_18799(new class_243(0.0D, verticalSpeed, 0.0D));
            this.method_5784(class_1313.field_6308, this.method_18798());
        }
        // Cancelled on the server branch as well, so all movement during the skill comes from the
        // code above.
        info.cancel();
    }
}
