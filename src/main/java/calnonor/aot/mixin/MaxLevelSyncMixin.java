/*
 * Rebuilds the payload created in sync, which the class comment summarises. Level, total XP, XP
 * into level, XP needed and skill points are copied in constructor order. Only the state is
 * replaced, with MaxLevelRule.append applied to the original state and the player.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.levels.MaxLevelRule;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.network.CalnoNorProgressionPayloads;

/** Appends the player's level limit to the state of the progression sync packet. */
@Mixin(value = CalnoNorProgressionNetworking.class, remap = false, priority = 950)
public abstract class MaxLevelSyncMixin {
  /**
   * MixinExtras' ModifyExpressionValue receives the newly constructed payload as original,
   * followed by sync's player and snapshot arguments.
   */
  @ModifyExpressionValue(method = "sync", require = 1,
      at = @At(value = "NEW", target = "calnonor/aot/network/CalnoNorProgressionPayloads$SyncProgression"))
  private static CalnoNorProgressionPayloads.SyncProgression calnonor$maxLevelState(
      CalnoNorProgressionPayloads.SyncProgression original, class_3222 player, boolean snapshot) {
    // The fields are passed by position, so any change to SyncProgression's components requires
    // this call to be updated.
    return new CalnoNorProgressionPayloads.SyncProgression(original.level(), original.totalXp(),
        original.xpIntoLevel(), original.xpNeeded(), original.skillPoints(),
        MaxLevelRule.append(original.state(), player));
  }
}
