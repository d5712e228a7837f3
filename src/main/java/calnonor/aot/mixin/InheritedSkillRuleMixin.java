/*
 * Puts a game-rule check in front of CalnoNorSkillUnlocks.isUnlocked. The check only forces false
 * for a skill that InheritancePolicy.borrowed flags while CalnoNorGameRules.skillInheritance is
 * off for the player. In every other case the original method decides.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.inheritance.InheritancePolicy;
import calnonor.aot.skill.CalnoNorSkillUnlocks;

/**
 * Borrowed skills report as locked while the skill-inheritance game rule is off.
 */
@Mixin(value = CalnoNorSkillUnlocks.class, remap = false, priority = 5000)
public abstract class InheritedSkillRuleMixin {
  /**
   * At HEAD with cancellable = true, setting false skips the original check. Leaving cir untouched
   * lets isUnlocked run normally.
   */
  @Inject(method = "isUnlocked", at = @At("HEAD"), cancellable = true, require = 1)
  private static void calnonor$gateBorrowedSkills(class_3222 player, String family, String skill,
      CallbackInfoReturnable<Boolean> cir) {
    if (InheritancePolicy.borrowed(family, skill)
        && !CalnoNorGameRules.skillInheritance(player)) {
      cir.setReturnValue(false);
    }
  }
}
