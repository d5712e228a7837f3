/*
 * Replaces how CalnoNorHumanSkillSystem finds and spends ODM gear with HumanSkillEquipment.
 * equippedOdmGear is cancelled at its head and always returns HumanSkillEquipment.gear(player), so
 * its original body never runs. The two redirects swap every call to ODMGearItem.hasGas and
 * consumeGas inside the system for the HumanSkillEquipment versions, with the same arguments.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.humanskills.HumanSkillEquipment;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;

@Mixin(value = CalnoNorHumanSkillSystem.class, remap = false)
public abstract class HumanSkillEquipmentMixin {
  @Inject(method = "equippedOdmGear", at = @At("HEAD"), cancellable = true, require = 1)
  private static void calnonor$compatibleGear(class_3222 player,
      CallbackInfoReturnable<class_1799> cir) {
    cir.setReturnValue(HumanSkillEquipment.gear(player));
  }

  /**
   * method = "*" matches every method of the system, so each call site of hasGas is redirected,
   * wherever it sits.
   */
  @Redirect(method = "*", at = @At(value = "INVOKE",
        target = "Ldaot/ODMGearItem;hasGas(Lnet/minecraft/class_1799;Lnet/minecraft/class_1657;)Z"))
  private static boolean calnonor$compatibleHasGas(class_1799 stack, class_1657 player) {
    return HumanSkillEquipment.hasGas(stack, player);
  }

  /**
   * The gas amount and player pass straight through. The boolean from
   * HumanSkillEquipment.consumeGas replaces the original call's result at each call site.
   */
  @Redirect(method = "*", at = @At(value = "INVOKE",
        target = "Ldaot/ODMGearItem;consumeGas(Lnet/minecraft/class_1799;ILnet/minecraft/class_1657;)Z"))
  private static boolean calnonor$compatibleConsumeGas(class_1799 stack, int gas,
      class_1657 player) {
    return HumanSkillEquipment.consumeGas(stack, gas, player);
  }
}
