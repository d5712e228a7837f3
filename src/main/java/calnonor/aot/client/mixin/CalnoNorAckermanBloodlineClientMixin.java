/*
 * Makes both isAckerman checks in BloodlineClientData answer true on this client once
 * CalnoNorAckermanClientState.awakened() holds. Both hooks run at RETURN, so the original answer
 * is computed first. A true result is never changed; only a false or null one is replaced.
 */
package calnonor.aot.client.mixin;

import daot.BloodlineClientData;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.ackerman.CalnoNorAckermanClientState;

@Environment(EnvType.CLIENT)
@Mixin(value = BloodlineClientData.class, remap = false, priority = 2500)
public abstract class CalnoNorAckermanBloodlineClientMixin {
    /**
     * The per-UUID form is widened only for the UUID equal to mc.field_1724's method_5667, so
     * other UUIDs keep the original answer. A null field_1724 leaves the result untouched.
     */
    @Inject(method = "isAckerman(Ljava/util/UUID;)Z", at = @At("RETURN"), cancellable = true, remap = false)
    private static void calnonor$localAckermanMoveset(UUID uuid, CallbackInfoReturnable<Boolean> cir) {
        if (Boolean.TRUE.equals(cir.getReturnValue())
                || !CalnoNorAckermanClientState.awakened()) {
            return;
        }
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && mc.field_1724.method_5667().equals(uuid)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * The no-argument form has no UUID to compare, so awakening alone flips it.
     */
    @Inject(method = "isAckerman()Z", at = @At("RETURN"), cancellable = true, remap = false)
    private static void calnonor$localAckermanHud(CallbackInfoReturnable<Boolean> cir) {
        if (Boolean.TRUE.equals(cir.getReturnValue())
                || !CalnoNorAckermanClientState.awakened()) {
            return;
        }
        cir.setReturnValue(true);
    }
}
