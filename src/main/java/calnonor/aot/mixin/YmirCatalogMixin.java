/*
 * Routes CalnoNorSkillCatalog's skill list, skill search and target check to YmirCatalog whenever
 * a Ymir key or Ymir skill id is involved. Everything else runs the original methods.
 */
package calnonor.aot.mixin;

import java.util.List;
import java.util.Optional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.ymir.YmirCatalog;

/**
 * Ymir's skills come from YmirCatalog, not from CalnoNorSkillCatalog's own data.
 */
@Mixin(value = CalnoNorSkillCatalog.class, remap = false)
public abstract class YmirCatalogMixin {
    @Inject(method = "skillsFor", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirSkills(String key, CallbackInfoReturnable<List<CalnoNorSkillCatalog.Skill>> callback) {
        if (YmirCatalog.ymir(key)) callback.setReturnValue(YmirCatalog.SKILLS);
    }

    @Inject(method = "find", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirFind(String key, CallbackInfoReturnable<Optional<CalnoNorSkillCatalog.Skill>> callback) {
        // Only a non-negative index from YmirCatalog.index short-circuits find. Any negative index
        // lets the original lookup run.
        int i = YmirCatalog.index(key);
        if (i >= 0) callback.setReturnValue(Optional.of(YmirCatalog.SKILLS.get(i)));
    }

    @Inject(method = "allowedForTarget", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirAllowed(String target, String skill, CallbackInfoReturnable<Boolean> callback) {
        // When either side is Ymir, the answer is forced to true only if the target is Ymir and
        // the skill is a Ymir skill. So Ymir skills cannot go to other titans, and Ymir cannot
        // take other skills. When neither side is Ymir, the original rule decides.
        if (YmirCatalog.ymir(target) || YmirCatalog.skill(skill)) callback.setReturnValue(YmirCatalog.ymir(target) && YmirCatalog.skill(skill));
    }
}
