/*
 * Hooks the return of CalnoNorGameRuleCommands.register and hands the command builder it built to
 * AddonCommandLinks.gamerule. remap = false keeps the target and method names exactly as written.
 */
package calnonor.aot.mixin;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_2168;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorGameRuleCommands;
import calnonor.aot.commands.AddonCommandLinks;

@Mixin(value = CalnoNorGameRuleCommands.class, remap = false)
public abstract class CommandMaxLevelMixin {
    @Inject(method = "register", at = @At("RETURN"))
    private static void calnonor$maxLevelMenu(CallbackInfoReturnable<LiteralArgumentBuilder<class_2168>> cir) {
        // At RETURN the builder is complete, and it is the same object that register hands back to
        // its caller.
        AddonCommandLinks.gamerule(cir.getReturnValue());
    }
}
