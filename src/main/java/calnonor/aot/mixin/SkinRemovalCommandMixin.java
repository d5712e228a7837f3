/*
 * Adds a skin removal option to the commands built by CalnoNorCommands. After registerSkins
 * finishes building its subtree, SkinRemovalCommands attaches the extra branch using the target's
 * own skin name list. Two text hooks then rewrite the usage strings so that "unlock|select|status"
 * reads "unlock|select|remove|status".
 */
package calnonor.aot.mixin;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.class_2168;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import calnonor.aot.CalnoNorCommands;
import calnonor.aot.variant.SkinRemovalCommands;

@Mixin(value = CalnoNorCommands.class, remap = false)
public abstract class SkinRemovalCommandMixin {
    /**
     * The body never runs, because Mixin binds this stub to the target's private commandSkinNames,
     * so attach receives whatever that method returns.
     */
    @Shadow private static List<String> commandSkinNames() { throw new AssertionError(); }

    @Inject(method = "registerSkins", at = @At("TAIL"), require = 1)
    private static void calnonor$skinRemovalCommand(LiteralArgumentBuilder<class_2168> skins, CallbackInfo ci) {
        SkinRemovalCommands.attach(skins, commandSkinNames());
    }

    /**
     * Matches both exact help strings in any method of the class, and require = 2 makes loading
     * fail unless both are found. For example, "skins <unlock|select|status>" becomes "skins
     * <unlock|select|remove|status>".
     */
    @ModifyConstant(method = "*", constant = {@Constant(stringValue = "/calnonor family <set|status|reroll>; spawn <shifter>; summon <titan>; progression <set_level|status|set_division|add_xp|reset>; titan_mastery <set|add|status>; skins <unlock|select|status>; raid_points <set|add|status>; gamerule [rule] [true|false]. Use TAB para nomes e argumentos."), @Constant(stringValue = "Posse de poderes: /calnonor shifter add <player> <titan> ou remove <player> <titan>. Aparencias: /calnonor skins <unlock|select|status>, incluindo Grisha, Four Arms Ben 10 e Warhammer Spear. Use TAB para nomes.")}, require = 2)
    private static String calnonor$skinRemovalHelp(String original) { return original.replace("unlock|select|status", "unlock|select|remove|status"); }

    /**
     * Rewrites the text passed into method_43470 inside rejectShifterSkin. A message without the
     * substring is returned unchanged.
     */
    @ModifyArg(method = "rejectShifterSkin", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_2561;method_43470(Ljava/lang/String;)Lnet/minecraft/class_5250;"))
    private static String calnonor$skinRemovalHint(String original) { return original.replace("unlock|select|status", "unlock|select|remove|status"); }
}
