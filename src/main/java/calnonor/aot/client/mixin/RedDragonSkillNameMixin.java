/*
 * Overrides display names for red dragon skills by cancelling the name lookup at its head and
 * returning a translated string instead.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.skill.CalnoNorSkillCatalog;

@Mixin(value = CalnoNorSkillCatalog.Skill.class, remap = false)
public abstract class RedDragonSkillNameMixin {
	/**
	 * Only ids that RedDragonCatalog.skill accepts get a name from key
	 * skill.calnonor.titan.<id>.name; every other skill keeps its original name.
	 */
	@Inject(method = "name", at = @At("HEAD"), cancellable = true, require = 1)
	private void dragonName(CallbackInfoReturnable<String> returnable) {
		// The cast through Object reaches the target's id accessor, which the mixin class does not
		// declare.
		String id = ((CalnoNorSkillCatalog.Skill) (Object) this).id();
		if (RedDragonCatalog.skill(id)) {
			returnable.setReturnValue(class_2561
				.method_43471("skill.calnonor.titan." + id + ".name").getString());
		}
	}
}
