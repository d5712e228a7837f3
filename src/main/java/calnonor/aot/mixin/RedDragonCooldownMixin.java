/*
 * Redirects skill cooldown lookups for the red dragon. Remaining ticks are read from the dragon
 * entity's own per-skill cooldown. Total ticks come from the dragon catalog. Anything else falls
 * through to the original cooldown logic.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.skill.CalnoNorSkillCooldowns;

@Mixin(value = CalnoNorSkillCooldowns.class, remap = false)
public abstract class RedDragonCooldownMixin {

    @Inject(method = "remainingTicks", at = @At("HEAD"), cancellable = true, require = 1)
    private static void remaining(class_1297 holder, String titanKey, String skillId, CallbackInfoReturnable<Integer> cir) {
        // The holder entity and the skill id decide this branch. `titanKey` is not consulted,
        // unlike in `total` below.
        if (holder instanceof RedDragonEntity dragon && RedDragonCatalog.skill(skillId)) {
            cir.setReturnValue(dragon.skillCooldown(skillId));
        }
    }

    @Inject(method = "totalTicks", at = @At("HEAD"), cancellable = true, require = 1)
    private static void total(String titanKey, String skillId, CallbackInfoReturnable<Integer> cir) {
        // Both the key and the skill must be dragon-related here. A dragon skill under a
        // non-dragon key uses the original total.
        if (RedDragonCatalog.dragon(titanKey) && RedDragonCatalog.skill(skillId)) {
            cir.setReturnValue(RedDragonCatalog.cooldown(skillId));
        }
    }
}
