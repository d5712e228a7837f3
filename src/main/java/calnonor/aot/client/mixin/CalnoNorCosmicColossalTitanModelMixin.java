/*
 * Gives cosmic Colossal Titans one fixed cosmic texture. CalnoNorFoundingTitanEntity instances are
 * excluded, so they keep the original texture even when cosmic.
 */
package calnonor.aot.client.mixin;

import daot.ColossalTitanEntity;
import daot.ColossalTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.cosmic.CosmicProgress;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
@Mixin(ColossalTitanModel.class)
public abstract class CalnoNorCosmicColossalTitanModelMixin
        extends GeoModel<ColossalTitanEntity> {
    private static final class_2960 COSMIC =
            class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/colossal/colossal.png");
    /**
     * Both conditions must hold before the texture is replaced. A cosmic founding titan, or any
     * titan that is not cosmic, falls through to the original getTextureResource.
     */
    @Inject(method = "getTextureResource(Ldaot/ColossalTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$cosmicTexture(ColossalTitanEntity titan, CallbackInfoReturnable<class_2960> callback) {if (CosmicProgress.clientIsCosmic(titan) && !(titan instanceof CalnoNorFoundingTitanEntity)) callback.setReturnValue(COSMIC);}
}
