/*
 * Overrides CalnoNorTitanBalance lookups for Ymir. A player whose method_5854() entity is a
 * YmirEntity resolves to the key ymir_fritz. For any key that YmirCatalog.ymir accepts, the
 * health, damage, stamina and armor lookups return fixed values. All other keys fall through to
 * the original methods.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.ymir.YmirCatalog;
import calnonor.aot.ymir.YmirEntity;

@Mixin(value = CalnoNorTitanBalance.class, remap = false)
public abstract class YmirBalanceMixin {
    @Inject(method = "titanKeyForPlayer", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirKey(class_3222 shifter, CallbackInfoReturnable<String> callback) {
        if (shifter != null && shifter.method_5854() instanceof YmirEntity) callback.setReturnValue("ymir_fritz");
    }

    /**
     * The four stats are literals: 1000 health, 55 damage, 6500 stamina and 50 armor. They are
     * never taken from CalnoNorTitanBalance's own lookup, so changing Ymir's stats means editing
     * these values.
     */
    @Inject(method = "maxHealth", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirHEALTH(String key, CallbackInfoReturnable<Double> callback) { if (YmirCatalog.ymir(key)) callback.setReturnValue(1000D); }

    @Inject(method = "baseDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirDAMAGE(String key, CallbackInfoReturnable<Double> callback) { if (YmirCatalog.ymir(key)) callback.setReturnValue(55D); }

    @Inject(method = "maxStamina", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirSTAMINA(String key, CallbackInfoReturnable<Double> callback) { if (YmirCatalog.ymir(key)) callback.setReturnValue(6500D); }

    @Inject(method = "armor", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirARMOR(String key, CallbackInfoReturnable<Double> callback) { if (YmirCatalog.ymir(key)) callback.setReturnValue(50D); }
}
