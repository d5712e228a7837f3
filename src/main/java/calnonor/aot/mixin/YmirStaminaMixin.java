/*
 * Lets Ymir owners and Ymir riders go through the mod's shifter stamina tick as if they held the
 * attack power tag. The HEAD hook adds the tag to each such player who lacks it and remembers
 * their UUID. The RETURN hook removes the tag only from the players in that set. The shared set
 * links the two hooks and is emptied at both ends of every tick.
 */
package calnonor.aot.mixin;

import daot.TitanPowerType;
import daot.network.ModNetworking;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.ymir.YmirEntity;
import calnonor.aot.ymir.YmirProgress;

@Mixin(value = ModNetworking.class, remap = false, priority = 2700)
public abstract class YmirStaminaMixin {
    // Players given the attack tag only for the duration of one stamina tick.
    @Unique
    private static final Set<UUID> CALNONOR_TEMP_YMIR_TAGS = new HashSet<>();

    @Inject(method = "tickShifterStamina", at = @At("HEAD"), require = 1)
    private static void ymirStaminaStart(MinecraftServer server, CallbackInfo callbackInfo) {
        // Cleared first so UUIDs left from a tick that never reached the RETURN hook are not
        // untagged later.
        CALNONOR_TEMP_YMIR_TAGS.clear();
        if (server == null) return;
        String power = TitanPowerType.ATTACK.getTagName();
        for (class_3222 player : (List<class_3222>) (List) server.method_3760().method_14571()) {
            if (!YmirProgress.owns(player) && !(player.method_5854() instanceof YmirEntity)) continue;
            // Players already holding the tag are skipped, so the end hook never removes a tag
            // they had before.
            if (player.method_5752().contains(power)) continue;
            player.method_5780(power);
            CALNONOR_TEMP_YMIR_TAGS.add(player.method_5667());
        }
    }

    @Inject(method = "tickShifterStamina", at = @At("RETURN"), require = 1)
    private static void ymirStaminaEnd(MinecraftServer server, CallbackInfo callbackInfo) {
        if (server != null) {
            for (UUID uuid : CALNONOR_TEMP_YMIR_TAGS) {
                class_3222 player = server.method_3760().method_14602(uuid);
                if (player != null) player.method_5738(TitanPowerType.ATTACK.getTagName());
            }
        }
        CALNONOR_TEMP_YMIR_TAGS.clear();
    }
}
