/*
 * Cancels triggerAbility at its head, whatever ability number is passed, on five titan classes
 * (attack, test shifter, armored, female and warhammer) whenever CosmicAbilitySystem.muted reports
 * the entity muted.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.FemaleTitanEntity;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CosmicAbilitySystem;

@Mixin(value = {
        AttackTitanEntity.class,
        TestShifterTitanEntity.class,
        ArmoredTitanEntity.class,
        FemaleTitanEntity.class,
        WarhammerTitanEntity.class
}, remap = false)
public abstract class CosmicSkillSealNativeMixin {
    // With require = 0 the mixin still applies to any of the five classes in which triggerAbility
    // is not found.
    @Inject(method = "triggerAbility", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void calnonor$sealNativeSkill(int number, CallbackInfo ci) {
        if (CosmicAbilitySystem.muted((class_1297) (Object) this)) {
            ci.cancel();
        }
    }
}
