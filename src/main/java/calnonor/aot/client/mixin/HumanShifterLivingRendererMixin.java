/*
 * The injection runs at the head of the living-entity render method and, for a matching villager,
 * draws it with a substitute renderer before cancelling the default drawing.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.CivilianVillagerRenderer;
import calnonor.aot.client.HumanShifterRenderer;
import calnonor.aot.client.HumanShifterRendererHolder;

/**
 * Renders villagers marked as human shifters or civilians with the dedicated
 * renderers held by the holder; all other villagers render normally.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class HumanShifterLivingRendererMixin {
    @Inject(method = "method_4054(Lnet/minecraft/class_1309;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At("HEAD"), cancellable = true)
    private void calnonor$renderVillagerAsHuman(class_1309 entity, float entityYaw,
                                               float partialTick, class_4587 poseStack,
                                               class_4597 buffers, int packedLight,
                                               CallbackInfo ci) {
        // Only renderer instances that implement the holder carry the substitute renderers; others
        // fall through.
        if (!((Object) this instanceof HumanShifterRendererHolder holder)) return;
        if (!(entity instanceof class_1646 villager)) return;
        // The shifter check comes first, so a villager that is both shifter and civilian uses the
        // shifter renderer.
        if (HumanShifterRenderer.isHumanShifter(villager)) {
            HumanShifterRenderer renderer = holder.calnonor$getHumanShifterRenderer();
            // If the holder has no renderer, the method returns without cancelling, so the default
            // renderer still draws the villager.
            if (renderer == null) return;
            renderer.method_4054(villager, entityYaw, partialTick, poseStack, buffers, packedLight);
        } else if (CivilianVillagerRenderer.isCivilian(villager)) {
            CivilianVillagerRenderer renderer = holder.calnonor$getCivilianVillagerRenderer();
            if (renderer == null) return;
            renderer.method_4054(villager, entityYaw, partialTick, poseStack, buffers, packedLight);
        } else {
            return;
        }
        // Reached only after a substitute renderer has drawn the villager. Cancelling keeps it
        // from being drawn a second time.
        ci.cancel();
    }
}
