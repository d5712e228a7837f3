package calnonor.aot.client.mixin;

import daot.APGInputHandler;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.client.progression.CalnoNorClientProgression;

@Mixin(value = APGInputHandler.class, remap = false)
public abstract class FamilyRecoilMixin {
    private static float calnonor$brandtRecoil(float recoil) {
        return "brandt".equals(CalnoNorClientProgression.family()) ? recoil * 0.75F : recoil;
    }
}
