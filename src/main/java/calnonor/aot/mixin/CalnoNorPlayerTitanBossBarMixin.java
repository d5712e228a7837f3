/*
 * On six titan entity classes, stops a boss bar viewer from being added while
 * CalnoNorPlayerTitanBossBar.isPlayerControlled says the entity is player-controlled. It also
 * gives that class a hook at the end of each method_5773 call. The check is made again on each
 * call, so the same entity can add viewers at one time and not at another.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1309;
import net.minecraft.class_3213;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.CalnoNorPlayerTitanBossBar;

@Mixin({AttackTitanEntity.class, ArmoredTitanEntity.class, FemaleTitanEntity.class, WarhammerTitanEntity.class, BeastTitanEntity.class, ColossalTitanEntity.class})
public abstract class CalnoNorPlayerTitanBossBarMixin {
    // Replaces the method_14088 call inside method_5837. The viewer is passed on only when the
    // entity is not player-controlled; otherwise the call is dropped.
    @Redirect(method = "method_5837", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3213;method_14088(Lnet/minecraft/class_3222;)V"))
    private void calnonor$skipAddingBossBarViewer(class_3213 bar, class_3222 viewer) {
        class_1309 self = (class_1309) (Object) this;
        if (!CalnoNorPlayerTitanBossBar.isPlayerControlled(self)) {
            bar.method_14088(viewer);
        }
    }

    // require = 0 lets the mixin apply even to a listed class where method_5773 is not found. In
    // that case this tick hook is simply not injected.
    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$removePlayerTitanBossBar(CallbackInfo ci) {
        CalnoNorPlayerTitanBossBar.tick((class_1309) (Object) this);
    }
}
