/*
 * Supplies Ymir cooldowns to CalnoNorSkillCooldowns. Remaining ticks are read from the YmirEntity
 * itself and total ticks from YmirCatalog. Non-Ymir queries run the original methods.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CalnoNorSkillCooldowns;
import calnonor.aot.ymir.YmirCatalog;
import calnonor.aot.ymir.YmirEntity;

@Mixin(value = CalnoNorSkillCooldowns.class, remap = false)
public abstract class YmirCooldownMixin {
    @Inject(method = "remainingTicks", at = @At("HEAD"), cancellable = true, require = 1)
    private static void remaining(class_1297 entity, String key, String skill, CallbackInfoReturnable<Integer> callback) {
        // This check keys on the entity rather than the key argument. A Ymir skill queried on a
        // non-Ymir entity therefore falls back to the original lookup.
        if (entity instanceof YmirEntity ymir && YmirCatalog.skill(skill)) callback.setReturnValue(ymir.skillCooldown(skill));
    }

    @Inject(method = "totalTicks", at = @At("HEAD"), cancellable = true, require = 1)
    private static void total(String key, String skill, CallbackInfoReturnable<Integer> callback) {
        if (YmirCatalog.ymir(key) && YmirCatalog.skill(skill)) callback.setReturnValue(YmirCatalog.cooldown(skill));
    }
}
