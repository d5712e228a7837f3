/*
 * Lets quest-awakened players pass the bloodline gate in the awaken-toggle packet handler. Inside
 * handleAwakenToggle, the getBloodline call is replaced: a player that CalnoNorAckermanAwakening
 * reports as awakened is seen as ACKERMAN, while every other player gets their stored bloodline.
 */
package calnonor.aot.mixin;

import daot.BloodlineData;
import daot.BloodlineType;
import daot.network.ModNetworking;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.ackerman.CalnoNorAckermanAwakening;

@Mixin(value = ModNetworking.class, remap = false, priority = 2600)
public abstract class CalnoNorAwakenedPowerGateMixin {
    @Redirect(method = "handleAwakenToggle", at = @At(value = "INVOKE", target = "Ldaot/BloodlineData;getBloodline(Ljava/util/UUID;)Ldaot/BloodlineType;"))
    private static BloodlineType calnonor$allowQuestAwakening(BloodlineData data, UUID uuid) {
        if (CalnoNorAckermanAwakening.isServerAwakened(uuid)) {
            return BloodlineType.ACKERMAN;
        }
        return data.getBloodline(uuid);
    }
}
