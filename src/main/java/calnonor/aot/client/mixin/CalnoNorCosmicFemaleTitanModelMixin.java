/*
 * Picks a cosmic Female Titan texture from the cosmic/female folder, based on the displayed
 * hardening mode, when the titan is cosmic.
 */
package calnonor.aot.client.mixin;

import daot.FemaleTitanEntity;
import daot.FemaleTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.cosmic.CosmicProgress;

@Environment(EnvType.CLIENT)
@Mixin(FemaleTitanModel.class)
public abstract class CalnoNorCosmicFemaleTitanModelMixin {
    @Inject(method = "getTextureResource(Ldaot/FemaleTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$cosmicTexture(FemaleTitanEntity titan, CallbackInfoReturnable<class_2960> callback) {
        if (CosmicProgress.clientIsCosmic(titan)) {
            // Modes 1, 2 and 3 select the hardened nape, feet and arms textures. Mode 0 or any
            // other value, including negatives, gives femaletitan.png.
            String skin = switch (titan.getDisplayedHardeningMode()) {case 1 -> "femaletitan_hardened_nape.png"; case 2 -> "femaletitan_hardened_feet.png"; case 3 -> "femaletitan_hardened_arms.png"; default -> "femaletitan.png";};
            callback.setReturnValue(class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/female/" + skin));
        }
    }
}
