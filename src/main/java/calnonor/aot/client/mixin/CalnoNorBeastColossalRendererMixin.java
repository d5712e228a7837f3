/*
 * Redirects the bone lookup inside ColossalTitanRenderer.renderHeldRock. For hybrid bodies, a
 * request for "right_hand" returns the "grab_hitbox" bone instead.
 */
package calnonor.aot.client.mixin;

import daot.ColossalTitanEntity;
import daot.ColossalTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.skill.CalnoNorBeastColossalPowers;

import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.cache.object.GeoBone;

@Environment(EnvType.CLIENT)
@Mixin(ColossalTitanRenderer.class)
public abstract class CalnoNorBeastColossalRendererMixin {
    /**
     * The redirect handler also receives renderHeldRock's own arguments after the call's
     * arguments, which is how the body becomes available for the hybrid check. Any other bone
     * name, or a non-hybrid body, is passed through unchanged.
     */
    @Redirect(method = "renderHeldRock(Ldaot/ColossalTitanEntity;F)V", at = @At(value = "INVOKE",
            target = "Lsoftware/bernie/geckolib/animation/AnimationProcessor;getBone(Ljava/lang/String;)Lsoftware/bernie/geckolib/cache/object/GeoBone;"), remap = false)
    private GeoBone calnonor$colossalHandBone(AnimationProcessor<?> processor, String name, ColossalTitanEntity body, float partialTick) {
        return processor.getBone("right_hand".equals(name) && CalnoNorBeastColossalPowers.isHybrid(body) ? "grab_hitbox" : name);
    }
}
