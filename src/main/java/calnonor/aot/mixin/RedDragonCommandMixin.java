/*
 * Sends the grant, revoke and summon titan commands for dragon keys to the dragon's own progress
 * and transformation code. The results of those calls replace the original return values. Other
 * titan keys run the original command methods unchanged.
 */
package calnonor.aot.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorCommands;
import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.dragon.RedDragonProgress;
import calnonor.aot.dragon.RedDragonTransformation;

@Mixin(value = CalnoNorCommands.class, remap = false)
public abstract class RedDragonCommandMixin {

    @Inject(method = "grantTitanByCommand", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonGrant(class_3222 player, String titanKey, CallbackInfoReturnable<Boolean> cir) {
        // The boolean from `RedDragonProgress.grant` becomes the command's result.
        if (RedDragonCatalog.dragon(titanKey)) cir.setReturnValue(RedDragonProgress.grant(player));
    }

    @Inject(method = "revokeTitanByCommand", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonRemove(class_3222 player, String titanKey, CallbackInfoReturnable<Boolean> cir) {
        if (RedDragonCatalog.dragon(titanKey)) cir.setReturnValue(RedDragonProgress.revoke(player));
    }

    /**
     * The handler declares `CommandSyntaxException` because the summon call is made inside it. The
     * integer that summon returns becomes the command's result.
     */
    @Inject(method = "summonTitan", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonSummon(class_2168 source, String titanKey, CallbackInfoReturnable<Integer> cir)
            throws CommandSyntaxException {
        if (RedDragonCatalog.dragon(titanKey)) cir.setReturnValue(RedDragonTransformation.summon(source));
    }
}
