/*
 * For a player whose family is brandt, the recoil argument of applyRecoil is scaled by 0.75 before
 * the method uses it. For example, 2.0 becomes 1.5. Other families keep the full value.
 */
package calnonor.aot.client.mixin;

import daot.APGInputHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.client.progression.CalnoNorClientProgression;

@Mixin(value = APGInputHandler.class, remap = false)
public abstract class FamilyRecoilMixin {
    @ModifyVariable(method = "applyRecoil", at = @At("HEAD"), argsOnly = true)
    private static float calnonor$brandtRecoil(float recoil) {
        return "brandt".equals(CalnoNorClientProgression.family()) ? recoil * 0.75F : recoil;
    }
}
