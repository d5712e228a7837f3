/*
 * Replaces the name of each skill whose id YmirCatalog.skill accepts with the text for key
 * skill.calnonor.titan.<id>.name. Other skills keep their original name.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.ymir.YmirCatalog;

@Mixin(value = CalnoNorSkillCatalog.Skill.class, remap = false)
public abstract class YmirSkillNameMixin {

    @Inject(method = "name", at = @At("HEAD"), cancellable = true, require = 1)
    private void ymirName(CallbackInfoReturnable<String> cir) {
        // The cast goes through Object because, to the compiler, the mixin class is not a Skill.
        String id = ((CalnoNorSkillCatalog.Skill) (Object) this).id();
        if (YmirCatalog.skill(id)) cir.setReturnValue(
                class_2561.method_43471("skill.calnonor.titan." + id + ".name").getString());
    }
}
