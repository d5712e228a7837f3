/*
 * Adds the player's ODM difficulty mode to every progression sync. Each SyncProgression built in
 * sync is rebuilt with the same level, XP and skill point numbers. Its state string is extended
 * with a semicolon followed by OdmDifficultyRule.mode(player).
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.network.CalnoNorProgressionPayloads;
import calnonor.aot.odm.OdmDifficultyRule;

@Mixin(value = CalnoNorProgressionNetworking.class, remap = false)
public abstract class OdmDifficultySyncMixin {
    @ModifyExpressionValue(method = "sync", at = @At(value = "NEW", target = "calnonor/aot/network/CalnoNorProgressionPayloads$SyncProgression"), require = 1)
    private static CalnoNorProgressionPayloads.SyncProgression calnonor$odmRuleState(
        CalnoNorProgressionPayloads.SyncProgression value,
        class_3222 player,
        boolean all) {
        // With a state of A and a mode of M, the payload carries "A;M". OdmSpeedSyncMixin also
        // rewrites this same constructed value, so the final state holds both additions.
        return new CalnoNorProgressionPayloads.SyncProgression(value.level(), value.totalXp(), value.xpIntoLevel(),
            value.xpNeeded(), value.skillPoints(),
            value.state() + ";" + OdmDifficultyRule.mode(player));
    }
}
