/*
 * Swaps the Attack Titan's geo model and texture on the client when the entity reports the Grisha
 * variant. The model hook checks the entity it is given. The texture hook has no entity to check,
 * so it asks CalnoNorAttackVariantRenderContext, which CalnoNorAttackVariantRendererMixin begins
 * and ends around each Attack Titan render call.
 */
package calnonor.aot.client.mixin;

import daot.AttackTitanEntity;
import daot.AttackTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.variant.CalnoNorAttackVariantRenderContext;
import calnonor.aot.variant.CalnoNorAttackVariantAccess;

@Environment(EnvType.CLIENT)
@Mixin(AttackTitanModel.class)
public abstract class CalnoNorAttackVariantModelMixin {

    @Unique
    private static final class_2960 CALNONOR_GRISHA_MODEL =
            class_2960.method_60655(
                    "re-legal-aot",
                    "geo/attack_variants/grisha/attacktitan2.geo.json"
            );

    /**
     * Runs at the start of getModelResource, and setting a return value skips the original body.
     * require = 0 means that if this target is not found, the stock model is kept.
     */
    @Inject(
            method = "getModelResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void calnonor$grishaModel(
            AttackTitanEntity entity,
            CallbackInfoReturnable<class_2960> cir
    ) {
        if (entity instanceof CalnoNorAttackVariantAccess access
                && access.calnonor$isGrishaVariant()) {
            cir.setReturnValue(CALNONOR_GRISHA_MODEL);
        }
    }

    /**
     * textureFor is static and receives only the hardening mode, so the variant has to come from
     * the render context instead of an entity.
     */
    @Inject(
            method = "textureFor",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void calnonor$grishaTextureFor(
            int hardeningMode,
            CallbackInfoReturnable<class_2960> cir
    ) {
        class_2960 texture =
                CalnoNorAttackVariantRenderContext.textureForCurrent(
                        hardeningMode
                );

        // A null result leaves the choice of texture to the original textureFor.
        if (texture != null) {
            cir.setReturnValue(texture);
        }
    }
}
