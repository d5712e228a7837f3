/*
 * Overrides titan balance lookups for the red dragon. A player riding a dragon entity gets the
 * titan key `red_dragon`. Any key that the dragon catalog accepts gets fixed stats: 850 maximum
 * health, 30 base damage, 4000 maximum stamina and 40 armor. Any other player or key falls through
 * to the original methods.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.dragon.RedDragonEntity;

@Mixin(value = CalnoNorTitanBalance.class, remap = false)
public abstract class RedDragonBalanceMixin {

    @Inject(method = "titanKeyForPlayer", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonKey(class_3222 player, CallbackInfoReturnable<String> cir) {
        // Takes precedence over whatever key the original method would derive for this player, as
        // long as they are riding a dragon.
        if (player != null && player.method_5854() instanceof RedDragonEntity) {
            cir.setReturnValue("red_dragon");
        }
    }

    @Inject(method = "maxHealth", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonHEALTH(String titanKey, CallbackInfoReturnable<Double> cir) {
        // The check is the catalog's `dragon` test on the key, not a literal comparison with
        // `red_dragon`, so every key that test accepts gets these stats.
        if (RedDragonCatalog.dragon(titanKey)) {
            cir.setReturnValue(850.0);
        }
    }

    @Inject(method = "baseDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonDAMAGE(String titanKey, CallbackInfoReturnable<Double> cir) {
        if (RedDragonCatalog.dragon(titanKey)) {
            cir.setReturnValue(30.0);
        }
    }

    @Inject(method = "maxStamina", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonSTAMINA(String titanKey, CallbackInfoReturnable<Double> cir) {
        if (RedDragonCatalog.dragon(titanKey)) {
            cir.setReturnValue(4000.0);
        }
    }

    @Inject(method = "armor", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonARMOR(String titanKey, CallbackInfoReturnable<Double> cir) {
        if (RedDragonCatalog.dragon(titanKey)) {
            cir.setReturnValue(40.0);
        }
    }
}
