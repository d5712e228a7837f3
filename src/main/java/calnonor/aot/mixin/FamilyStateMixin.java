/*
 * After CalnoNorHumanSkillState.serializeEffects returns, one name:ticks pair is appended to its
 * string for every effect in FamilyAbilities.EFFECTS, using effectRemainingTicks for the count.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.family.FamilyAbilities;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;

@Mixin(value = CalnoNorHumanSkillState.class, remap = false)
public abstract class FamilyStateMixin {
    @Inject(method = "serializeEffects", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$familyEffects(class_1657 player, CallbackInfoReturnable<String> cir) {
        String value = cir.getReturnValue();
        for (String effect : FamilyAbilities.EFFECTS) {
            // Each pair is prefixed with a comma even when the original string is empty. With an
            // effect x that has 40 ticks left, "a:10" becomes "a:10,x:40", and "" becomes ",x:40".
            value += "," + effect + ":" + CalnoNorHumanSkillState.effectRemainingTicks(player, effect);
        }
        cir.setReturnValue(value);
    }
}
