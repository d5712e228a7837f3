/*
 * Brackets each Attack Titan render call with CalnoNorAttackVariantRenderContext.begin and end.
 * Code that runs during rendering without an entity argument, such as the static texture lookup in
 * CalnoNorAttackVariantModelMixin, can then find the entity being drawn.
 */
package calnonor.aot.client.mixin;

import daot.AttackTitanEntity;
import daot.AttackTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.variant.CalnoNorAttackVariantRenderContext;

@Environment(EnvType.CLIENT)
@Mixin(AttackTitanRenderer.class)
public abstract class CalnoNorAttackVariantRendererMixin {

    /**
     * The HEAD injection sets the context before render does any model or texture lookup.
     */
    @Inject(
            method = "render(Ldaot/AttackTitanEntity;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At("HEAD"),
            require = 0
    )
    private void calnonor$beginAttackVariantRender(
            AttackTitanEntity entity,
            float entityYaw,
            float partialTick,
            class_4587 poseStack,
            class_4597 bufferSource,
            int packedLight,
            CallbackInfo ci
    ) {
        CalnoNorAttackVariantRenderContext.begin(entity);
    }

    /**
     * The RETURN injection clears the context once render finishes. Both hooks use require = 0, so
     * if the render signature no longer matches, these hooks never set the context.
     */
    @Inject(
            method = "render(Ldaot/AttackTitanEntity;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At("RETURN"),
            require = 0
    )
    private void calnonor$endAttackVariantRender(
            AttackTitanEntity entity,
            float entityYaw,
            float partialTick,
            class_4587 poseStack,
            class_4597 bufferSource,
            int packedLight,
            CallbackInfo ci
    ) {
        CalnoNorAttackVariantRenderContext.end();
    }
}
