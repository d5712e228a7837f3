/*
 * Keeps skin removal markers in step with hero progression. When grant succeeds for cart_metal,
 * the calnonor_skin_removed:cart_metal tag is removed from the player. After copyTags,
 * SkinRemoval.copySuppression carries suppression from the source player to the target player.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.SkinRemoval;

@Mixin(value = CalnoNorHeroProgress.class, remap = false)
public abstract class RemovedSkinStateMixin {
    @Inject(method = "grant", at = @At("RETURN"), require = 1)
    private static void calnonor$clearRemovedSkin(net.minecraft.class_3222 player, String path,
            CallbackInfoReturnable<Boolean> cir) {
        // Boolean.TRUE.equals treats a null return as not granted. Other paths, and grants that
        // return false, leave the marker in place.
        if (player != null && "cart_metal".equals(path)
                && Boolean.TRUE.equals(cir.getReturnValue())) {
            player.method_5738("calnonor_skin_removed:cart_metal");
        }
    }

    @Inject(method = "copyTags", at = @At("TAIL"), require = 1)
    private static void calnonor$copyRemovedSkin(net.minecraft.class_3222 source,
            net.minecraft.class_3222 target, CallbackInfo ci) {
        // Runs at the tail, after the original copyTags has copied its own tags.
        SkinRemoval.copySuppression(source, target);
    }
}
