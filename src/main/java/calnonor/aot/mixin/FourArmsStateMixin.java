/*
 * Implements FourArmsState on FourArmsTitanEntity by keeping phase, start time, yaw, pitch and two
 * cooldown end times as six class_2940 entries in the entity's method_5841 store.
 * calnonor$defineFour registers every key with a zero default when method_5693 runs. The getters
 * and setters then read and write only those entries, with no copies kept in fields.
 * FourArmsActionMixin chooses its animation from calnonor$fourPhase.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.skill.FourArmsState;

@Mixin(value = FourArmsTitanEntity.class, remap = false)
public abstract class FourArmsStateMixin implements FourArmsState {
    /**
     * Each key created here gets a default in calnonor$defineFour. The getters below read these
     * keys and need that entry to exist.
     */
    @Unique private static final class_2940<Integer> CALNONOR_FOUR_PHASE =
            class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_13327);
    /**
     * The three Long keys share the same class_2943 field and differ only by key object, so
     * swapping keys in a getter or setter would not be caught by type checks.
     */
    @Unique private static final class_2940<Long> CALNONOR_FOUR_SINCE =
            class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_39965);
    @Unique private static final class_2940<Long> CALNONOR_QUAD_UNTIL =
            class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_39965);
    @Unique private static final class_2940<Long> CALNONOR_MULTI_UNTIL =
            class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_39965);
    @Unique private static final class_2940<Float> CALNONOR_FOUR_YAW =
            class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_13320);
    @Unique private static final class_2940<Float> CALNONOR_FOUR_PITCH =
            class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_13320);

    /**
     * Runs at TAIL after the entity's own entries. Every default is zero, so a fresh titan reports
     * phase 0, which FourArmsActionMixin maps to the multi-punch animation, along with cooldown
     * ends of 0.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 1)
    private void calnonor$defineFour(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(CALNONOR_FOUR_PHASE, 0);
        builder.method_56912(CALNONOR_FOUR_SINCE, 0L);
        builder.method_56912(CALNONOR_QUAD_UNTIL, 0L);
        builder.method_56912(CALNONOR_MULTI_UNTIL, 0L);
        builder.method_56912(CALNONOR_FOUR_YAW, 0.0F);
        builder.method_56912(CALNONOR_FOUR_PITCH, 0.0F);
    }

    /**
     * Each getter calls method_12789 every time it is used, so it always returns the value
     * currently stored.
     */
    @Override public int calnonor$fourPhase() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FOUR_PHASE); }
    @Override public long calnonor$fourSince() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FOUR_SINCE); }
    @Override public float calnonor$fourYaw() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FOUR_YAW); }
    @Override public float calnonor$fourPitch() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_FOUR_PITCH); }
    @Override public long calnonor$quadUntil() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_QUAD_UNTIL); }
    @Override public long calnonor$multiUntil() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_MULTI_UNTIL); }

    @Override
    public void calnonor$setFour(int phase, long since, float yaw, float pitch) {
        // Phase is written after since, yaw and pitch, so when the phase entry changes, the
        // matching time and angles are already stored.
        class_2945 data = ((class_1297) (Object) this).method_5841();
        data.method_12778(CALNONOR_FOUR_SINCE, since);
        data.method_12778(CALNONOR_FOUR_YAW, yaw);
        data.method_12778(CALNONOR_FOUR_PITCH, pitch);
        data.method_12778(CALNONOR_FOUR_PHASE, phase);
    }

    /**
     * Only the exact string four_arms.quad_slam selects the quad key. Any other name, including
     * null, writes the multi cooldown, because equals is called on the literal.
     */
    @Override
    public void calnonor$setFourCooldown(String ability, long until) {
        ((class_1297) (Object) this).method_5841().method_12778("four_arms.quad_slam".equals(ability)
                ? CALNONOR_QUAD_UNTIL : CALNONOR_MULTI_UNTIL, until);
    }
}
