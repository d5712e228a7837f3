/*
 * Redirects the grant, revoke and summon commands in CalnoNorCommands to Ymir's own handlers when
 * YmirCatalog.ymir accepts the key. Grant and revoke go to YmirProgress and summon goes to
 * YmirTransformation, and their results become the command methods' return values. Any other key
 * runs the original command code.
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
import calnonor.aot.ymir.YmirCatalog;
import calnonor.aot.ymir.YmirProgress;
import calnonor.aot.ymir.YmirTransformation;

@Mixin(value = CalnoNorCommands.class, remap = false)
public abstract class YmirCommandMixin {
    @Inject(method = "grantTitanByCommand", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirGrant(class_3222 player, String key, CallbackInfoReturnable<Boolean> callback) { if (YmirCatalog.ymir(key)) callback.setReturnValue(YmirProgress.grant(player)); }

    @Inject(method = "revokeTitanByCommand", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirRemove(class_3222 player, String key, CallbackInfoReturnable<Boolean> callback) { if (YmirCatalog.ymir(key)) callback.setReturnValue(YmirProgress.revoke(player)); }

    /**
     * The handler declares CommandSyntaxException, so an exception thrown by
     * YmirTransformation.summon passes out of summonTitan to its caller.
     */
    @Inject(method = "summonTitan", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirSummon(class_2168 source, String key, CallbackInfoReturnable<Integer> callback) throws CommandSyntaxException { if (YmirCatalog.ymir(key)) callback.setReturnValue(YmirTransformation.summon(source)); }
}
