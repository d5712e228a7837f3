/*
 * Points the warhammer titan model at the cosmic skills animation file whenever
 * CosmicProgress.clientIsCosmic holds for the entity. Otherwise the model's own animation resource
 * is used.
 */
package calnonor.aot.client.mixin;

import daot.WarhammerTitanEntity;
import daot.WarhammerTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.cosmic.CosmicProgress;

@Environment(EnvType.CLIENT)
@Mixin(value = WarhammerTitanModel.class, remap = false, priority = 900)
public abstract class CosmicWarhammerAnimationMixin {
    @Inject(method = "getAnimationResource(Ldaot/WarhammerTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$astralAnimations(WarhammerTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        if (CosmicProgress.clientIsCosmic(entity)) {
            // A new identifier is built on each call in the re-legal-aot namespace. Setting it
            // cancels the original getter.
            cir.setReturnValue(class_2960.method_60655("re-legal-aot",
                    "animations/cosmic/warhammer_skills.animation.json"));
        }
    }
}
