/*
 * Shortens the blindness effect for the listed shifter titans. The literal 120 in triggerBlindness
 * becomes 80 ticks when HumanSkillExtensions.eyeStrike returns true for this entity, and stays 120
 * otherwise. At 20 ticks per second, that is four seconds instead of six.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.humanskills.HumanSkillExtensions;

@Mixin(value = {AttackTitanEntity.class, ArmoredTitanEntity.class,
    BeastTitanEntity.class, FemaleTitanEntity.class, WarhammerTitanEntity.class,
    ColossalTitanEntity.class}, remap = false)
public abstract class HumanShifterBlindDurationMixin {
  // With require = 1, loading fails if a target's triggerBlindness has no 120 constant.
  @ModifyConstant(method = "triggerBlindness", constant = @Constant(intValue = 120), require = 1)
  private int calnonor$fourSecondShifterEyes(int ticks) {
    return HumanSkillExtensions.eyeStrike((class_1309) (Object) this) ? 80 : ticks;
  }
}
