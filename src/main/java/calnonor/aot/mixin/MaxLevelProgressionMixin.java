/*
 * Raises the player progression ceiling from 30 to 100, then clamps it per player with
 * MaxLevelRule.limit. The XP table is extended once class init finishes. The curve lookups use the
 * fixed values 100 and 99. getLevel, the next-level cost, current progress, addXp, setXp and
 * setLevelForAdmin use the player's limit instead. Several handlers take the target's player
 * argument after the constant so the limit can vary per player.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.levels.ExtendedLevelCurve;
import calnonor.aot.levels.MaxLevelRule;
import calnonor.aot.progression.CalnoNorPlayerProgression;

@Mixin(value = CalnoNorPlayerProgression.class, remap = false)
public abstract class MaxLevelProgressionMixin {
  @Shadow @Final @Mutable private static int[] LEVEL_TOTAL_XP;

  @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
  private static void calnonor$extendLevelCurve(CallbackInfo ignored) {
    // This runs after LEVEL_TOTAL_XP is first built, so the lookups patched to 100 below read the
    // extended table.
    LEVEL_TOTAL_XP = ExtendedLevelCurve.extend(LEVEL_TOTAL_XP);
  }

  /**
   * These three lookups use the absolute ceiling 100, not a per-player limit; require = 3 needs a
   * match in each.
   */
  @ModifyConstant(method = {"levelForXp", "xpAtLevelStart", "xpForNextLevel"},
      constant = @Constant(intValue = 30), require = 3)
  private static int calnonor$absoluteLevelLimit(int ignored) {
    return 100;
  }

  /**
   * 29 was one below the old cap of 30, so it becomes 99, one below the new ceiling.
   */
  @ModifyConstant(method = {"xpForNextLevel", "tickPlayer"},
      constant = @Constant(intValue = 29), require = 2)
  private static int calnonor$retainedXpLimit(int ignored) {
    return 99;
  }

  @Inject(method = "getLevel", at = @At("RETURN"), cancellable = true, require = 1)
  private static void calnonor$worldLevelLimit(class_1657 player,
      CallbackInfoReturnable<Integer> cir) {
    // A player whose computed level is 80 under a limit of 50 reports 50. A level below the limit
    // is returned as is.
    cir.setReturnValue(Math.min(cir.getReturnValue(), MaxLevelRule.limit(player)));
  }

  @ModifyConstant(method = "xpNeededForCurrentLevel", constant = @Constant(intValue = 30),
      require = 1)
  private static int calnonor$nextLevelLimit(int ignored, class_1657 player) {
    // The old cap of 30 becomes this player's limit, so the cost check ends at their own cap.
    return MaxLevelRule.limit(player);
  }

  /** A player at their level cap reports no progress into the current level. */
  @Inject(method = "xpIntoCurrentLevel", at = @At("HEAD"), cancellable = true, require = 1)
  private static void calnonor$cappedXpProgress(class_1657 player,
      CallbackInfoReturnable<Integer> cir) {
    // A player at level 50 with limit 50 gets 0 at once; the original body is skipped.
    if (CalnoNorPlayerProgression.getLevel(player) >= MaxLevelRule.limit(player)) cir.setReturnValue(0);
  }

  @ModifyConstant(method = "addXp", constant = @Constant(intValue = 29), require = 1)
  private static int calnonor$awardXpLimit(int ignored, class_3222 player, int xp, String source) {
    // As with the old 29 against a cap of 30, the bound is one below the limit; a limit of 50
    // gives 49.
    return MaxLevelRule.limit(player) - 1;
  }

  @ModifyConstant(method = "setXp", constant = @Constant(intValue = 29), require = 1)
  private static int calnonor$setXpLimit(int ignored, class_3222 player, int xp) {
    // This is the same one-below-limit bound as addXp, applied to XP set directly.
    return MaxLevelRule.limit(player) - 1;
  }

  @ModifyConstant(method = "setLevelForAdmin", constant = @Constant(intValue = 30), require = 1)
  private static int calnonor$adminLevelLimit(int ignored, class_3222 player, int level) {
    // Even without the command-side check, setLevelForAdmin uses this player's limit in place of
    // 30.
    return MaxLevelRule.limit(player);
  }
}
