/*
 * Replaces the TestShifterTitan texture with one from the cosmic/jaw folder when the titan is
 * cosmic.
 */
package calnonor.aot.client.mixin;

import daot.TestShifterTitanEntity;
import daot.TestShifterTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.cosmic.CosmicProgress;

@Environment(EnvType.CLIENT)
@Mixin(TestShifterTitanModel.class)
public abstract class CalnoNorCosmicTestShifterTitanModelMixin {
    @Inject(method = "getTextureResource(Ldaot/TestShifterTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$cosmicTexture(TestShifterTitanEntity titan, CallbackInfoReturnable<class_2960> callback) {
        if (CosmicProgress.clientIsCosmic(titan)) {
            // Only the nape hardening state affects the choice: true gives
            // jawtitan_hardened_nape.png and false gives jawtitan.png.
            String skin = titan.isNapeHardened() ? "jawtitan_hardened_nape.png" : "jawtitan.png";
            callback.setReturnValue(class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/jaw/" + skin));
        }
    }
}
