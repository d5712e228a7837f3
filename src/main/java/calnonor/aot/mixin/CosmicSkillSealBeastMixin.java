/*
 * Cancels the listed BeastTitanEntity skill triggers at their head whenever
 * CosmicAbilitySystem.muted reports the entity muted.
 */
package calnonor.aot.mixin;

import daot.BeastTitanEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CosmicAbilitySystem;

@Mixin(value = BeastTitanEntity.class, remap = false)
public abstract class CosmicSkillSealBeastMixin {
    /**
     * With require = 0 the mixin still applies when some of these method names are not found in
     * BeastTitanEntity.
     */
    @Inject(method = {"triggerRoar", "triggerBeastRoarAbility", "triggerRockGrab", "triggerFireRockGrab",
            "triggerBigRockGrab", "triggerThrow", "triggerBlindness"}, at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void calnonor$sealBeastPower(CallbackInfo ci) {
        if (CosmicAbilitySystem.muted((class_1297) (Object) this)) {
            ci.cancel();
        }
    }
}
