/*
 * Replaces the constant 18 in BladeEjectAnimationHandler.checkAndTrackEjectingBlade with 10 when
 * the local player has the passive_quick_swap skill.
 */
package calnonor.aot.client.mixin;

import daot.BladeEjectAnimationHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.client.progression.CalnoNorClientProgression;

@Environment(EnvType.CLIENT)
@Mixin(value = BladeEjectAnimationHandler.class, remap = false, priority = 1950)
public abstract class CalnoNorBladeQuickSwapMixin {
    /**
     * With require = 1, mixin application fails if the constant 18 is not found in that method.
     */
    @ModifyConstant(method = "checkAndTrackEjectingBlade", constant = @Constant(intValue = 18), require = 1)
    private static int calnonor$quickBladeSwap(int original) {
        class_310 mc = class_310.method_1551();
        // Keeps the original 18 when field_1724 is null, method_7325 is true, or progression has
        // not synced yet.
        if (mc.field_1724 == null || mc.field_1724.method_7325() || !CalnoNorClientProgression.isSynced() || !CalnoNorClientProgression.hasSkill("passive_quick_swap")) return original;
        return 10;
    }
}
