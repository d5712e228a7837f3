/*
 * Widens the admin level command. The literal 30 in CalnoNorCommands.register becomes 100. Every
 * setLevelForAdmin call from the command class first checks the target's own cap from
 * MaxLevelRule.limit. A request above that cap throws a CommandSyntaxException whose translated
 * message carries the limit, so the level is never set.
 */
package calnonor.aot.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.CalnoNorCommands;
import calnonor.aot.levels.MaxLevelRule;
import calnonor.aot.progression.CalnoNorPlayerProgression;

@Mixin(value = CalnoNorCommands.class, remap = false)
public abstract class MaxLevelCommandMixin {
  /**
   * require = 1 makes loading fail without a match; expect = 1 sets the number of matches Mixin
   * expects to find.
   */
  @ModifyConstant(method = "register", constant = @Constant(intValue = 30), require = 1, expect = 1)
  private static int calnonor$commandLevelRange(int ignored) {
    return 100;
  }

  @Redirect(method = "*", at = @At(value = "INVOKE",
      target = "Lcalnonor/aot/progression/CalnoNorPlayerProgression;setLevelForAdmin(Lnet/minecraft/class_3222;I)V"))
  private static void calnonor$validateCommandLevel(class_3222 target, int requested)
      throws CommandSyntaxException {
    // With a limit of 50, a request for 60 throws while 50 or 40 pass through unchanged.
    int limit = MaxLevelRule.limit(target);
    if (requested > limit) {
      throw new SimpleCommandExceptionType(class_2561.method_43469(
          "message.calnonor.level_cap.command_limit", limit)).create();
    }
    // The original call runs only after the check passes; the declared throws lets the exception
    // leave the redirected call site.
    CalnoNorPlayerProgression.setLevelForAdmin(target, requested);
  }
}
