/*
 * Cuts ODM gas use to 75 percent while the refined_maneuver effect is active, keeping the average
 * exact by rounding up at random.
 */
package calnonor.aot.client.mixin;

import daot.DannysAot;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;

@Mixin(value = DannysAot.class, remap = false, priority = 900)
public abstract class FamilyOdmMixin {
    @ModifyVariable(method = "consumeGasFromGear",
            at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1)
    private static int calnonor$refinedGas(int ticks) {
        // Zero or negative amounts, or an inactive effect, pass through unchanged.
        if (ticks <= 0 || !CalnoNorClientHumanSkills.isEffectActive("refined_maneuver")) return ticks;
        class_310 c = class_310.method_1551();
        double actual = ticks * 0.75D;
        int whole = (int) actual;
        // Example: 5 ticks gives 3.75, whole 3. It rounds up to 4 when the player's random draw is
        // below 0.75, so the use averages 3.75. With no player, it always rounds down.
        return whole + (c.field_1724 != null && c.field_1724.method_59922().method_43058() < actual - whole ? 1 : 0);
    }
}
