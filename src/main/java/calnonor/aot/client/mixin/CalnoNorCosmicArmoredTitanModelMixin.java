/*
 * Gives cosmic Armored Titans a texture from the cosmic/armored folder that matches which body
 * parts are shattered. Titans that are not cosmic fall through to the original getTextureResource.
 */
package calnonor.aot.client.mixin;

import daot.ArmoredTitanEntity;
import daot.ArmoredTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.cosmic.CosmicProgress;

@Environment(EnvType.CLIENT)
@Mixin(ArmoredTitanModel.class)
public abstract class CalnoNorCosmicArmoredTitanModelMixin {
    @Inject(method = "getTextureResource(Ldaot/ArmoredTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$cosmicTexture(ArmoredTitanEntity titan, CallbackInfoReturnable<class_2960> callback) {
        if (CosmicProgress.clientIsCosmic(titan)) {
            // The both-shattered case is tested first because either single-part test would
            // otherwise catch it. For example, shattered legs with an intact nape give
            // armoredtitan_legshatter.png, and neither part shattered gives armoredtitan.png.
            String skin = titan.isLegsShattered() && titan.isNapeShattered() ? "armoredtitan_bothshatter.png" : titan.isLegsShattered() ? "armoredtitan_legshatter.png" : titan.isNapeShattered() ? "armoredtitan_napeshatter.png" : "armoredtitan.png";
            callback.setReturnValue(class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/armored/" + skin));
        }
    }
}
