/*
 * Shortens the eye-hurt effect for the listed pure titan types. The literal 100 in triggerEyeHurt
 * is replaced with 80 ticks when HumanSkillExtensions.eyeStrike returns true for this entity;
 * otherwise the value stays 100. At 20 ticks per second, that is four seconds instead of five.
 */
package calnonor.aot.mixin;

import daot.ConnieFatherEntity;
import daot.FritzTitanEntity;
import daot.SadTitanEntity;
import daot.SmallTitan2Entity;
import daot.SmallTitanEntity;
import daot.TitanEntity;
import daot.YellowTitanEntity;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.humanskills.HumanSkillExtensions;

@Mixin(value = {TitanEntity.class, SmallTitanEntity.class, SmallTitan2Entity.class,
    FritzTitanEntity.class, YellowTitanEntity.class, SadTitanEntity.class,
    ConnieFatherEntity.class}, remap = false)
public abstract class HumanPureBlindDurationMixin {
  // With require = 1, Mixin fails at load if no 100 constant is found in a target's
  // triggerEyeHurt.
  @ModifyConstant(method = "triggerEyeHurt", constant = @Constant(intValue = 100), require = 1)
  private int calnonor$fourSecondPureEyes(int ticks) {
    return HumanSkillExtensions.eyeStrike((class_1309) (Object) this) ? 80 : ticks;
  }
}
