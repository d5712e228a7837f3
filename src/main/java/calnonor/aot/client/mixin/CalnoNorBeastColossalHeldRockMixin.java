/*
 * Shows or hides the rock bones of hybrid Beast/Colossal bodies each time GeckoLib renders a bone.
 * BeastColossalAnimations.showRocks decides, per pass, whether the held stones are visible.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.BeastColossalAnimations;
import calnonor.aot.skill.CalnoNorBeastColossalPowerState;
import calnonor.aot.skill.CalnoNorBeastColossalPowers;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = GeoEntityRenderer.class)
public abstract class CalnoNorBeastColossalHeldRockMixin {
    /**
     * The hook targets renderRecursively in GeoEntityRenderer itself, so it runs for every bone of
     * every GeckoLib entity using that renderer. It is not cancellable, so the original rendering
     * always continues afterwards. Bones named "rock…" on non-hybrid bodies keep whatever hidden
     * state they already had.
     */
    @Inject(method = "renderRecursively(Lnet/minecraft/class_4587;Lnet/minecraft/class_1297;Lsoftware/bernie/geckolib/cache/object/GeoBone;Lnet/minecraft/class_1921;Lnet/minecraft/class_4597;Lnet/minecraft/class_4588;ZFIII)V", at = @At("HEAD"))
    private void calnonor$heldColossalStones(class_4587 pose, class_1297 body, GeoBone bone, class_1921 type, class_4597 buffers, class_4588 consumer, boolean rerender, float partialTick, int light, int overlay, int colour, CallbackInfo callback) {
        // The cheap name check comes first. The cast relies on hybrid bodies implementing
        // CalnoNorBeastColossalPowerState. Visibility is reset on every pass, so the rock bones
        // follow showRocks frame by frame.
        if (bone.getName().startsWith("rock") && CalnoNorBeastColossalPowers.isHybrid(body)) bone.setHidden(!BeastColossalAnimations.showRocks((CalnoNorBeastColossalPowerState) body));
    }
}
