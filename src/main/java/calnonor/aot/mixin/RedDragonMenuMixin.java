/*
 * Hooks the titan menu server so the red dragon joins its menu list and its ownership check. The
 * static initializer hook replaces the menu list once, when the target class initializes. The
 * hasTitan hook answers for any titan name that RedDragonCatalog.dragon accepts and leaves all
 * other names to the original method.
 */
package calnonor.aot.mixin;

import java.util.List;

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
import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.dragon.RedDragonProgress;

@Mixin(value = CalnoNorTitanMenuServer.class, remap = false)
public abstract class RedDragonMenuMixin {
    @Shadow @Final @Mutable private static List<String> MENU_TITANS;

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void dragonMenu(CallbackInfo ci) {
        // This runs at the tail of static initialization, after the original list is assigned, so
        // append receives that list. The @Mutable annotation lets the final field be reassigned.
        MENU_TITANS = RedDragonCatalog.append(MENU_TITANS);
    }

    @Inject(method = "hasTitan", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonOwns(net.minecraft.class_3222 player, String titan,
            CallbackInfoReturnable<Boolean> cir) {
        if (RedDragonCatalog.dragon(titan)) {
            // Both conditions must hold: a player who owns the dragon but fails canHoldTitan gets
            // false. Setting the return value also cancels the original check.
            cir.setReturnValue(RedDragonProgress.owns(player)
                    && CalnoNorTitanEligibility.canHoldTitan(player));
        }
    }
}
