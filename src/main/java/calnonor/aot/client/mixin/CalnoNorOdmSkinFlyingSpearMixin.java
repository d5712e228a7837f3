/*
 * Passes the client's field_1724 and the library's result to OdmSkinRendering.ownerTexture after
 * FlyingThunderSpearTracker.getSpearTexture returns, and returns whatever that call gives. Because
 * the target is static with no spear argument, the client's own field_1724 is used as the owner
 * for every call.
 */
package calnonor.aot.client.mixin;

import daot.FlyingThunderSpearTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.client.odm.OdmSkinRendering;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

@Environment(EnvType.CLIENT)
@Mixin(value = FlyingThunderSpearTracker.class, remap = false)
public abstract class CalnoNorOdmSkinFlyingSpearMixin {
    @ModifyReturnValue(method = "getSpearTexture", at = @At("RETURN"))
    private static class_2960 calnonor$predictedSpear(class_2960 original) {
        return OdmSkinRendering.ownerTexture(class_310.method_1551().field_1724, original);
    }
}
