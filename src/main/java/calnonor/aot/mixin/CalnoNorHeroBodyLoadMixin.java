/*
 * Hooks every class_1297 so that CalnoNorHeroProgress.restoreBody is handed the entity once
 * method_5651 has finished with its class_2487 tag.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.variant.CalnoNorHeroProgress;

@Mixin(class_1297.class)
public abstract class CalnoNorHeroBodyLoadMixin {
    /**
     * TAIL placement lets restoreBody see whatever the original method already set from the tag.
     */
    @Inject(method = "method_5651", at = @At("TAIL"))
    private void calnonor$restoreHeroIdentity(class_2487 tag, CallbackInfo ci) {
        CalnoNorHeroProgress.restoreBody((class_1297) (Object) this);
    }
}
