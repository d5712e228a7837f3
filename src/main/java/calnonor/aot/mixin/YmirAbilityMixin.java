/*
 * Takes over ModNetworking.handleTitanAbility for a player whose method_5854() entity is a
 * YmirEntity. The 1-based ability index becomes a slot of the ymir_fritz loadout. That slot's
 * skill is fired on the Ymir only if it is a known Ymir skill the player has unlocked.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.ymir.YmirCatalog;
import calnonor.aot.ymir.YmirEntity;

@Mixin(value = ModNetworking.class, remap = false, priority = 2100)
public abstract class YmirAbilityMixin {
    @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirAbility(class_3222 shifter, int index, CallbackInfo callback) {
        if (shifter == null || !(shifter.method_5854() instanceof YmirEntity ymir)) return;

        // The call is cancelled before the pilot and index checks, so a Ymir rider's request never
        // reaches the original handler, even when it is rejected here. Index 1 maps to slot 0 and
        // index 9 to slot 8.
        callback.cancel();
        if (!ymir.pilot(shifter) || index < 1 || index > 9) return;

        CalnoNorTitanLoadout.ensureInitialized(shifter, "ymir_fritz");
        String skill = CalnoNorTitanLoadout.getSlot(shifter, "ymir_fritz", index - 1);
        if (YmirCatalog.skill(skill) && CalnoNorSkillUnlocks.isUnlocked(shifter, "ymir_fritz", skill)) {
            ymir.activateSkill(shifter, skill);
        }
    }
}
