/*
 * Stops cocooned players from attacking or interacting with entities. Both handlers check the
 * active-cocoon tag before the original method runs. Interaction returns class_1269.field_5814
 * instead of running, so the caller still gets a result.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.AttackCrystalCocoonAbility;

@Mixin(class_1657.class)
public abstract class AttackCrystalCocoonPlayerMixin {
    /**
     * Casting through Object is needed because the mixin class is not a class_1657 at compile
     * time.
     */
    private boolean calnonor$isCocooned() { return AttackCrystalCocoonAbility.hasActiveCocoonTag((class_1657)(Object)this); }

    @Inject(method = "method_7324", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$blockAttack(class_1297 target, CallbackInfo ci) { if (this.calnonor$isCocooned()) ci.cancel(); }

    @Inject(method = "method_7287", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$blockEntityInteraction(class_1297 target, class_1268 hand, CallbackInfoReturnable<class_1269> cir) { if (this.calnonor$isCocooned()) cir.setReturnValue(class_1269.field_5814); }
}
