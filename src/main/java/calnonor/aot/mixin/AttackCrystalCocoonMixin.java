/*
 * Freezes an AttackTitanEntity while its crystal cocoon ability is active. Attacks, abilities,
 * jumps and dismounting are cancelled before they start, and travel is skipped with motion set to
 * zero. Unlike the player-side mixins, these checks ask whether the ability is active on the titan
 * itself.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.AttackCrystalCocoonAbility;

@Mixin(value = AttackTitanEntity.class, priority = 2000)
public abstract class AttackCrystalCocoonMixin {
    /**
     * Casting through Object is needed because the mixin class is not an AttackTitanEntity at
     * compile time.
     */
    private AttackTitanEntity calnonor$self() { return (AttackTitanEntity) (Object) this; }

    /**
     * remap = false because these targets are the mod's own method names, not Minecraft's mapped
     * names.
     */
    @Inject(method = "triggerAttack", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$blockAttack(CallbackInfo ci) { if (AttackCrystalCocoonAbility.isActive(this.calnonor$self())) ci.cancel(); }

    @Inject(method = "triggerAbility", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$blockAbility(int ability, CallbackInfo ci) { if (AttackCrystalCocoonAbility.isActive(this.calnonor$self())) ci.cancel(); }

    @Inject(method = "triggerJump", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$blockJump(class_1657 player, CallbackInfo ci) { if (AttackCrystalCocoonAbility.isActive(this.calnonor$self())) ci.cancel(); }

    /**
     * Cancelling dismount keeps the rider mounted for the whole cocoon.
     */
    @Inject(method = "startDismounting", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$blockDismount(class_1657 player, CallbackInfo ci) { if (AttackCrystalCocoonAbility.isActive(this.calnonor$self())) ci.cancel(); }

    @Inject(method = "method_6091", at = @At("HEAD"), cancellable = true)
    private void calnonor$freezeTravel(class_243 travelVector, CallbackInfo ci) {
        if (!AttackCrystalCocoonAbility.isActive(this.calnonor$self())) return;
        // Motion is zeroed through method_18799 before cancelling, so stored velocity is not left
        // on the entity while travel is skipped.
        this.calnonor$self().method_18799(class_243.field_1353);
        ci.cancel();
    }
}
