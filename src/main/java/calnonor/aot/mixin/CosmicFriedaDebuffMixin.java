/*
 * Adds three long values to every class_1309: a seal, a slow and a mark. Each defaults to 0L and
 * is exposed through CosmicFriedaDebuffState getters and one shared setter.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CosmicFriedaDebuffState;

@Mixin(value = class_1309.class, remap = false)
public abstract class CosmicFriedaDebuffMixin implements CosmicFriedaDebuffState {
    /**
     * Keys belong to class_1309, so every subclass carries them. Each key needs the default added
     * in calnonor$defineAstral.
     */
    @Unique private static final class_2940<Long> CALNONOR_ASTRAL_SEAL = class_2945.method_12791(class_1309.class, class_2943.field_39965);
    @Unique private static final class_2940<Long> CALNONOR_ASTRAL_SLOW = class_2945.method_12791(class_1309.class, class_2943.field_39965);
    @Unique private static final class_2940<Long> CALNONOR_ASTRAL_MARK = class_2945.method_12791(class_1309.class, class_2943.field_39965);

    /**
     * Runs at the end of method_5693 so the keys hold 0L before anything reads them.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 1)
    private void calnonor$defineAstral(class_2945.class_9222 builder, CallbackInfo info) {
        builder.method_56912(CALNONOR_ASTRAL_SEAL, 0L);
        builder.method_56912(CALNONOR_ASTRAL_SLOW, 0L);
        builder.method_56912(CALNONOR_ASTRAL_MARK, 0L);
    }

    /**
     * Each getter returns the value last written by calnonor$setAstral, or 0L if none was written.
     */
    @Override public long calnonor$astralSeal() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_ASTRAL_SEAL); }
    @Override public long calnonor$astralSlow() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_ASTRAL_SLOW); }
    @Override public long calnonor$astralMark() { return ((class_1297) (Object) this).method_5841().method_12789(CALNONOR_ASTRAL_MARK); }
    /**
     * All three values are written on every call. A caller changing one effect must pass the
     * current values of the other two, for example calnonor$setAstral(newSeal,
     * calnonor$astralSlow(), calnonor$astralMark()).
     */
    @Override public void calnonor$setAstral(long seal, long slow, long mark) {
        class_2945 tracker = ((class_1297) (Object) this).method_5841();
        tracker.method_12778(CALNONOR_ASTRAL_SEAL, seal);
        tracker.method_12778(CALNONOR_ASTRAL_SLOW, slow);
        tracker.method_12778(CALNONOR_ASTRAL_MARK, mark);
    }
}
