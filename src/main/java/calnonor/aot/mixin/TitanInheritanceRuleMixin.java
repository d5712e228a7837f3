/*
 * Gates MultiplayerTitanInheritanceManager behind the titanInheritance game rule, which is read
 * fresh from the server on every call. With the rule off, player deaths are allowed, new sessions
 * are refused, transfers fail, and both choose and tick shut the manager down. With the rule on,
 * every hook returns without effect and the original method runs. Because each hook has require =
 * 1, a renamed target fails at load.
 */
package calnonor.aot.mixin;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.MultiplayerTitanInheritanceManager;
import calnonor.aot.CalnoNorGameRules;

@Mixin(value = MultiplayerTitanInheritanceManager.class, remap = false, priority = 900)
public abstract class TitanInheritanceRuleMixin {
    @Inject(method = "allowDeath", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$allowNormalDeath(class_1309 entity, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Only players are forced through here. Other entities, and players while the rule is on,
        // fall through to the original allowDeath.
        if (entity instanceof class_3222 player && !CalnoNorGameRules.titanInheritance(player.method_5682())) cir.setReturnValue(true);
    }

    @Inject(method = "startSession", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$preventPathsSession(class_3222 dead, class_3222 titan, List<String> alreadyDistributed, CallbackInfoReturnable<Boolean> cir) {
        if (!CalnoNorGameRules.titanInheritance(dead.method_5682())) cir.setReturnValue(false);
    }

    @Inject(method = "choose", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$rejectOldChoice(class_3222 player, String first, String second, CallbackInfo ci) {
        if (!CalnoNorGameRules.titanInheritance(player.method_5682())) {
            // Shutdown runs first and then the original choose is skipped, so a choice that
            // arrives while the rule is off never reaches it.
            MultiplayerTitanInheritanceManager.shutdown(player.method_5682());
            ci.cancel();
        }
    }

    @Inject(method = "transfer", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$gatePowerTransfer(MinecraftServer server, class_3222 dead, class_3222 picker, String choice, CallbackInfoReturnable<Boolean> cir) {
        if (!CalnoNorGameRules.titanInheritance(server)) cir.setReturnValue(false);
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$cancelDisabledSessions(MinecraftServer server, CallbackInfo ci) {
        if (!CalnoNorGameRules.titanInheritance(server)) {
            // This runs on every tick while the rule is off, not only when the rule first changes,
            // and the original tick body is skipped afterwards.
            MultiplayerTitanInheritanceManager.shutdown(server);
            ci.cancel();
        }
    }
}
