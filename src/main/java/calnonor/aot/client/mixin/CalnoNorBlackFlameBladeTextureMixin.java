/*
 * Replaces the blade model's texture lookup on the client. While the client progression reports
 * Black Flame active, the lookup returns one fixed texture; otherwise the original method runs
 * unchanged.
 */
package calnonor.aot.client.mixin;

import daot.BladeItem;
import daot.BladeItemModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.progression.CalnoNorClientProgression;

/**
 * Swaps the blade texture while Black Flame is active.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = BladeItemModel.class, remap = false)
public abstract class CalnoNorBlackFlameBladeTextureMixin {

    private static final class_2960 CALNONOR_BLACK_FLAME =
            class_2960.method_60655("re-legal-aot", "textures/item/black_flame_blade.png");

    /**
     * require = 0 lets the mixin apply even if this descriptor is not found, and remap = false
     * keeps the descriptor exactly as written.
     */
    @Inject(
            method = "getTextureResource(Ldaot/BladeItem;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, remap = false, require = 0
    )
    private void calnonor$blackFlameTexture(BladeItem blade, CallbackInfoReturnable<class_2960> cir) {
        if (CalnoNorClientProgression.blackFlameActive()) {
            // Setting a return value on a cancellable HEAD callback ends the method here. The
            // blade argument is ignored, so every blade gets the same texture.
            cir.setReturnValue(CALNONOR_BLACK_FLAME);
        }
    }
}
