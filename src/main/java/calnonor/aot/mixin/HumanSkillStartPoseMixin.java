/*
 * Sends pose effects to clients once human skills have started. The three dash starters broadcast
 * the skill id plus "_begin" when they return true. useSlot broadcasts the slot's skill id only
 * for four listed family skill ids. Both handlers send nothing for a false or null result, a null
 * player, or a player whose field_13987 is null.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;
import calnonor.aot.network.CalnoNorHumanSkillNetworking;

@Mixin(value = CalnoNorHumanSkillSystem.class, remap = false)
public abstract class HumanSkillStartPoseMixin {
  /**
   * require = 3 demands one successful injection in each of the three listed methods.
   */
  @Inject(method = {"beginNapeCut", "beginTendonCut", "beginLightningDash"}, at = @At("RETURN"),
      require = 3)
  private static void calnonor$humanDashIntro(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill,
      CallbackInfoReturnable<Boolean> cir) {
    // Boolean.TRUE.equals treats a null return as failure without unboxing it.
    if (!Boolean.TRUE.equals(cir.getReturnValue()) || player == null
        || player.field_13987 == null) return;
    // For a skill with id "nape_cut", the effect name sent is "nape_cut_begin". The trailing 0 is
    // passed as is.
    CalnoNorHumanSkillNetworking.broadcastFx(player, skill.id() + "_begin", 0);
  }

  @Inject(method = "useSlot", at = @At("RETURN"), require = 1)
  private static void calnonor$familyHumanPose(class_3222 player, int slot,
      CallbackInfoReturnable<Boolean> cir) {
    if (!Boolean.TRUE.equals(cir.getReturnValue()) || player == null
        || player.field_13987 == null) return;
    // The slot is read after useSlot has returned, so the id is whatever the slot holds at that
    // point. Ids outside the four listed send nothing.
    String id = CalnoNorHumanSkillState.getSlot(player, slot);
    if (id.equals("absolute_order") || id.equals("founder_roar")
        || id.equals("ackerman_awakening") || id.equals("hatred_of_titans")) {
      CalnoNorHumanSkillNetworking.broadcastFx(player, id, 0);
    }
  }
}
