/*
 * Lets CalnoNorTitanLoadout handle Ymir. supports accepts any Ymir key. The first
 * ensureInitialized call for a player and a Ymir key writes YmirCatalog.IDS into the slots in
 * order.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.ymir.YmirCatalog;

@Mixin(value = CalnoNorTitanLoadout.class, remap = false)
public abstract class YmirLoadoutMixin {
    @Inject(method = "supports", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirSupport(String key, CallbackInfoReturnable<Boolean> callback) { if (YmirCatalog.ymir(key)) callback.setReturnValue(true); }

    @Inject(method = "ensureInitialized", at = @At("HEAD"), require = 1)
    private static void ymirDefaults(class_3222 player, String key, CallbackInfo callback) {
        // Skips null players, non-Ymir keys and players already initialized for this key. The
        // injection is not cancellable, so the original ensureInitialized still runs after these
        // defaults are written. Slot i receives IDS entry i.
        if (player == null || !YmirCatalog.ymir(key) || CalnoNorTitanLoadout.isInitialized(player, key)) return;
        player.method_5780("calnonor_loadout_init:" + key);
        for (int i = 0; i < YmirCatalog.IDS.size(); i++) CalnoNorTitanLoadout.setSlot(player, key, i, YmirCatalog.IDS.get(i));
    }
}
