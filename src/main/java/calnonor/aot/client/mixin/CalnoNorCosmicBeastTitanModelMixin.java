/*
 * Replaces the Beast Titan texture with one fixed cosmic texture when
 * CosmicProgress.clientIsCosmic reports the titan as cosmic.
 */
package calnonor.aot.client.mixin;

import daot.BeastTitanEntity;
import daot.BeastTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.cosmic.CosmicProgress;

@Environment(EnvType.CLIENT)
@Mixin(BeastTitanModel.class)
public abstract class CalnoNorCosmicBeastTitanModelMixin {
    /**
     * The value is built once when the class loads and is shared by every call.
     */
    private static final class_2960 COSMIC = class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/beast/beasttitan.png");
    /**
     * Setting the value at HEAD skips the original lookup. Because of require = 0, a missing
     * target leaves the normal texture in place.
     */
    @Inject(method = "getTextureResource(Ldaot/BeastTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$cosmicTexture(BeastTitanEntity titan, CallbackInfoReturnable<class_2960> callback) {if (CosmicProgress.clientIsCosmic(titan)) callback.setReturnValue(COSMIC);}
}
