/*
 * Extends AttackTitanRenderer in two ways: a CosmicAttackGlowLayer is appended after construction,
 * and each render call is wrapped so CosmicAttackAppearance knows which entity is being drawn.
 * push sets the current entity before the original render runs and pop restores the previous one
 * afterwards, which is how the static textureFor override in CosmicAttackModelMixin gets its
 * entity.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.AttackTitanEntity;
import daot.AttackTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.CosmicAttackAppearance;
import calnonor.aot.client.CosmicAttackGlowLayer;

import software.bernie.geckolib.renderer.GeoRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = AttackTitanRenderer.class, remap = false)
public abstract class CosmicAttackRendererMixin {
    @Inject(method = "<init>", at = @At("TAIL"), require = 1)
    private void calnonor$stellarGlow(class_5617.class_5618 context, CallbackInfo info) {
        ((AttackTitanRenderer) (Object) this).addRenderLayer(
                new CosmicAttackGlowLayer((GeoRenderer) (Object) this));
    }

    /**
     * Both the named and the intermediary method names are listed so the wrap matches under either
     * mapping.
     */
    @WrapMethod(method = {"render(Ldaot/AttackTitanEntity;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
                          "method_3936(Ldaot/AttackTitanEntity;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V"})
    private void calnonor$stellarRender(AttackTitanEntity entity, float yaw, float partialTick, class_4587 poseStack,
                                       class_4597 buffers, int packedLight, Operation<Void> operation) {
        // push returns the entity that was current before this call; passing it back to pop
        // restores it, so a render nested inside another leaves the outer entity in place.
        AttackTitanEntity previous = CosmicAttackAppearance.push(entity);
        try {
            operation.call(entity, yaw, partialTick, poseStack, buffers, packedLight);
        } finally {
            // In finally so the current entity is restored even when the wrapped render throws.
            CosmicAttackAppearance.pop(previous);
        }
    }
}
