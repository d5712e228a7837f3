/*
 * Appends the family skills to CalnoNorHumanSkillCatalog's skill list as soon as that class
 * finishes static initialisation, so any later read of SKILLS sees both sets.
 */
package calnonor.aot.mixin;

import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.family.FamilyCatalog;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;

@Mixin(value = CalnoNorHumanSkillCatalog.class, remap = false, priority = 900)
public abstract class FamilyCatalogMixin {
	@Shadow @Final @Mutable private static List<CalnoNorHumanSkillCatalog.Skill> SKILLS;

	@Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
	private static void calnonor$familyCatalog(CallbackInfo info) {
		ArrayList<CalnoNorHumanSkillCatalog.Skill> skills = new ArrayList<>(SKILLS);
		skills.addAll(FamilyCatalog.SKILLS);
		// The list is rebuilt as an unmodifiable copy with the catalog's own skills first and the
		// family skills after them. List.copyOf throws if any element is null.
		SKILLS = List.copyOf(skills);
	}
}
