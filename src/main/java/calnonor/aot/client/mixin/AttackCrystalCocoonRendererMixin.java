/*
 * Cancels FemaleCrystalShellRenderer.renderPlayerClone at its start whenever the shell is an
 * AttackCrystalCocoonEntity, so that renderer draws no player copy inside these cocoons. Other
 * shell types render their clone unchanged.
 */
package calnonor.aot.client.mixin;

import daot.FemaleCrystalShellEntity;
import daot.FemaleCrystalShellRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.AttackCrystalCocoonEntity;

@Environment(EnvType.CLIENT)
@Mixin(value = FemaleCrystalShellRenderer.class, remap = false)
public abstract class AttackCrystalCocoonRendererMixin {
    @Inject(method = "renderPlayerClone", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$skipSyntheticPlayer(FemaleCrystalShellEntity shell, class_4587 poseStack,
                                              class_4597 buffers, int packedLight, CallbackInfo ci) {
        // The real player is still drawn by the player renderer, where
        // AttackCrystalCocoonPlayerRendererMixin pins its rotation to the cocoon.
        if (shell instanceof AttackCrystalCocoonEntity) ci.cancel();
    }
}
