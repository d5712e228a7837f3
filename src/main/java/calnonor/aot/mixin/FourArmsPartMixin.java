/*
 * After method_5773 finishes on an AttackTitanNapeEntity or AttackTitanEyeEntity, the part is
 * handed to FourArmsParts.follow; one hook serves both part classes.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEyeEntity;
import daot.AttackTitanNapeEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.FourArmsParts;

@Mixin(value = {AttackTitanNapeEntity.class, AttackTitanEyeEntity.class}, remap = false)
public abstract class FourArmsPartMixin {
    @Inject(method = "method_5773", at = @At("TAIL"), require = 1)
    private void calnonor$fourPart(CallbackInfo ci) {
        // Runs at TAIL, so follow acts after the part's own method_5773 body is done.
        FourArmsParts.follow((class_1297) (Object) this);
    }
}
