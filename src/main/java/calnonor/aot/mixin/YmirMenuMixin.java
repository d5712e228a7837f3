/*
 * Adds Ymir to the titan menu server. Once the static initializer finishes, the menu titan list is
 * replaced with the result of YmirCatalog.append. hasTitan answers early for any key
 * YmirCatalog.ymir accepts: it returns true only when YmirProgress says the player owns Ymir and
 * the eligibility check passes. Other keys reach the original hasTitan.
 */
package calnonor.aot.mixin;

import java.util.List;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.ymir.YmirCatalog;
import calnonor.aot.ymir.YmirProgress;

@Mixin(value = CalnoNorTitanMenuServer.class, remap = false)
public abstract class YmirMenuMixin {
    @Shadow
    @Mutable
    @Final
    private static List<String> MENU_TITANS;

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void ymirMenu(CallbackInfo callbackInfo) {
        // Runs at TAIL so the original list is built before Ymir is appended. Mutable is what
        // allows the final field to be reassigned here.
        MENU_TITANS = YmirCatalog.append(MENU_TITANS);
    }

    @Inject(method = "hasTitan", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirOwns(class_3222 player, String titanKey, CallbackInfoReturnable<Boolean> callbackInfo) {
        if (YmirCatalog.ymir(titanKey)) callbackInfo.setReturnValue(YmirProgress.owns(player) && CalnoNorTitanEligibility.canHoldTitan(player));
    }
}
