/*
 * Replaces the animation file returned by ArmoredTitanModel.getAnimationResource with the cosmic
 * armored skill animations when CosmicProgress.clientIsCosmic reports the entity as cosmic;
 * otherwise the original method runs. Priority 900 applies this mixin ahead of default-priority
 * (1000) mixins on the same target, and require = 1 makes a missing target method a load failure.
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
@Mixin(value = ArmoredTitanModel.class, remap = false, priority = 900)
public abstract class CosmicArmoredAnimationMixin {
    @Inject(method = "getAnimationResource(Ldaot/ArmoredTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$gravityAnimations(ArmoredTitanEntity entity,
                                           CallbackInfoReturnable<class_2960> returnable) {
        if (CosmicProgress.clientIsCosmic(entity)) {
            // Resolves to re-legal-aot:animations/cosmic/armored_skills.animation.json; the
            // returned value ends the original method.
            returnable.setReturnValue(class_2960.method_60655("re-legal-aot",
                    "animations/cosmic/armored_skills.animation.json"));
        }
    }
}
