/*
 * Routes skill catalog lookups for the red dragon to `RedDragonCatalog`. `skillsFor` returns the
 * dragon skill list for dragon keys. `find` resolves dragon skill ids by their index in that list.
 * `allowedForTarget` pairs dragon skills only with dragon keys. Any other input falls through to
 * the original lookups.
 */
package calnonor.aot.mixin;

import java.util.List;
import java.util.Optional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.skill.CalnoNorSkillCatalog;

@Mixin(value = CalnoNorSkillCatalog.class, remap = false)
public abstract class RedDragonCatalogMixin {

    @Inject(method = "skillsFor", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonSkills(String titanKey, CallbackInfoReturnable<List<CalnoNorSkillCatalog.Skill>> cir) {
        if (RedDragonCatalog.dragon(titanKey)) cir.setReturnValue(RedDragonCatalog.SKILLS);
    }

    @Inject(method = "find", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonSkill(String skillId, CallbackInfoReturnable<Optional<CalnoNorSkillCatalog.Skill>> cir) {
        int index = RedDragonCatalog.index(skillId);
        // A negative index means the id is not a dragon skill, so the original `find` handles it.
        if (index >= 0) cir.setReturnValue(Optional.of(RedDragonCatalog.SKILLS.get(index)));
    }

    @Inject(method = "allowedForTarget", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonAllowed(String titanKey, String skillId, CallbackInfoReturnable<Boolean> cir) {
        // When either side is dragon-related, the pair is allowed only if both are. A dragon skill
        // on a non-dragon key gives false, and so does a non-dragon skill on a dragon key. When
        // neither side is dragon-related, the original decides.
        if (RedDragonCatalog.dragon(titanKey) || RedDragonCatalog.skill(skillId)) {
            cir.setReturnValue(RedDragonCatalog.dragon(titanKey) && RedDragonCatalog.skill(skillId));
        }
    }

}
