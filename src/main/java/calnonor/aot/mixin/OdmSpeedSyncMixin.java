/*
 * Appends the player's ODM speed setting to the progression sync. Each SyncProgression created in
 * sync is rebuilt with its level, XP and skill point values kept. Its state string is passed
 * through OdmSpeedSetting.append together with the player.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.network.CalnoNorProgressionPayloads;
import calnonor.aot.odm.OdmSpeedSetting;

@Mixin(value = CalnoNorProgressionNetworking.class, remap = false, priority = 900)
public abstract class OdmSpeedSyncMixin {
    @ModifyExpressionValue(method = "sync", at = @At(value = "NEW", target = "calnonor/aot/network/CalnoNorProgressionPayloads$SyncProgression"), require = 1)
    private static CalnoNorProgressionPayloads.SyncProgression calnonor$odmSpeedState(
        CalnoNorProgressionPayloads.SyncProgression value,
        class_3222 player,
        boolean full) {
        // Declared with priority 900, below the default. Its order relative to
        // OdmDifficultySyncMixin, which modifies the same constructor call, is therefore set by
        // priority rather than left equal.
        return new CalnoNorProgressionPayloads.SyncProgression(
            value.level(), value.totalXp(), value.xpIntoLevel(), value.xpNeeded(),
            value.skillPoints(), OdmSpeedSetting.append(value.state(), player));
    }
}
