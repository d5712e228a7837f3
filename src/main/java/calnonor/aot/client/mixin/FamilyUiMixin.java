/*
 * Replaces the progression screen's family bonus summary with a translated
 * family.calnonor.<id>.summary entry for families at ordinal 9 or above and for FRITZ and TYBUR.
 * Null and all other families keep the original summary.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_1074;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.gui.CalnoNorProgressionScreen;
import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(value = CalnoNorProgressionScreen.class, remap = false)
public abstract class FamilyUiMixin {
    @Inject(method = "familyBonusSummary", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$familySummary(CalnoNorFamilySystem.Family family, CallbackInfoReturnable<String> cir) {
        if (family != null && (family.ordinal() >= 9 || family == CalnoNorFamilySystem.Family.FRITZ
                || family == CalnoNorFamilySystem.Family.TYBUR)) {
            cir.setReturnValue(class_1074.method_4662("family.calnonor." + family.id() + ".summary"));
        }
    }
}
