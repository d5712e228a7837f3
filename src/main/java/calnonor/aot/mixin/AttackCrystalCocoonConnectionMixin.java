/*
 * Stops a cocooned player's connection from changing the held slot or applying movement packets.
 * Both checks use the player's active-cocoon tag. require = 0 lets the game load even if a target
 * method is absent.
 */
package calnonor.aot.mixin;

import net.minecraft.class_2735;
import net.minecraft.class_2828;
import net.minecraft.class_2868;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.AttackCrystalCocoonAbility;

@Mixin(class_3244.class)
public abstract class AttackCrystalCocoonConnectionMixin {
    @Shadow public class_3222 field_14140;

    @Inject(method = "method_12056", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$lockHeldSlot(class_2868 packet, CallbackInfo ci) {
        // While cocooned, the server resends the current selected slot (field_7545) as a
        // class_2735 and drops the request, so the client's hotbar matches the server's.
        if (!AttackCrystalCocoonAbility.hasActiveCocoonTag(this.field_14140)) return;
        this.field_14140.field_13987.method_14364(new class_2735(this.field_14140.method_31548().field_7545));
        ci.cancel();
    }

    @Inject(method = "method_12063", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$lockStandingPosition(class_2828 packet, CallbackInfo ci) {
        // Drops the whole movement packet, so the server keeps the player where they stood.
        if (AttackCrystalCocoonAbility.hasActiveCocoonTag(this.field_14140)) ci.cancel();
    }
}
