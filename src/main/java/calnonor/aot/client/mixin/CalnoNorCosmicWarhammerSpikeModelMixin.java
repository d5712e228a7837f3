/*
 * Chooses a texture for warhammer spikes that are part of a spike field by comparing their X tilt
 * with two fixed values, within 0.005 of each. No CosmicProgress check is made here.
 */
package calnonor.aot.client.mixin;

import daot.WarhammerSpikeEntity;
import daot.WarhammerSpikeGeoModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(WarhammerSpikeGeoModel.class)
public abstract class CalnoNorCosmicWarhammerSpikeModelMixin {
    @Inject(method = "getTextureResource(Ldaot/WarhammerSpikeEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$cosmicImpactSpike(WarhammerSpikeEntity spike, CallbackInfoReturnable<class_2960> callback) {
        // This test runs first and returns. The two accepted ranges, 0.2172 to 0.2272 and 0.112 to
        // 0.122, do not overlap, so at most one texture can apply.
        if (spike.isSpikeField() && Math.abs(spike.getTiltX() - 0.2222f) < 0.005f) {
            callback.setReturnValue(class_2960.method_60655("re-legal-aot", "textures/entity/osseous_spike.png"));
            return;
        }
        // A spike field whose tilt lies outside both ranges, or any spike that is not part of a
        // field, keeps the original texture.
        if (spike.isSpikeField() && Math.abs(spike.getTiltX() - 0.117f) < 0.005f) {
            callback.setReturnValue(class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/warhammer/warhammer_spike.png"));
        }
    }
}
