/*
 * Makes WarhammerSpikeEntity treat a CalnoNor Founding or Platinum Armored titan as belonging to
 * the spike's owner. At the head of isOwnerOrOwnedWarhammer it compares the spike's shadowed
 * ownerUUID with the shifter UUID of the hit entity, or of the entity returned by its
 * method_5854(). Any match forces true. Otherwise the original check runs.
 */
package calnonor.aot.mixin;

import daot.WarhammerSpikeEntity;

import java.util.UUID;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;

@Mixin(value = WarhammerSpikeEntity.class, remap = false)
public abstract class WarhammerSpikePlatinumOwnerMixin {
    @Shadow private UUID ownerUUID;

    @Inject(method = "isOwnerOrOwnedWarhammer", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$platinumOwner(class_1297 hit, CallbackInfoReturnable<Boolean> cir) {
        // With no owner or no hit entity, the original method decides. Only a match forces a
        // result here; a mismatch never forces false.
        if (ownerUUID == null || hit == null) return;
        if (hit instanceof CalnoNorFoundingTitanEntity ft && ownerUUID.equals(ft.getShifterUUID())) {
            cir.setReturnValue(true);
            return;
        }
        if (hit.method_5854() instanceof CalnoNorFoundingTitanEntity ft && ownerUUID.equals(ft.getShifterUUID())) {
            cir.setReturnValue(true);
            return;
        }
        if (hit instanceof PlatinumArmoredTitanEntity pt && ownerUUID.equals(pt.getShifterUUID())) {
            cir.setReturnValue(true);
            return;
        }
        if (hit.method_5854() instanceof PlatinumArmoredTitanEntity pt && ownerUUID.equals(pt.getShifterUUID())) {
            cir.setReturnValue(true);
        }
    }
}
