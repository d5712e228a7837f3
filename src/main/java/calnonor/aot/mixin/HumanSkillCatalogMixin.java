/*
 * Rebuilds the human skill catalog after its static initializer has run, inserting
 * HumanSkillExtensions.SKILLS between the catalog's non-family skills and its family skills. Each
 * pass keeps the original order. Catalog A, F1, B, F2 (F marks family skills) plus extensions X, Y
 * gives A, B, X, Y, F1, F2.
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

import calnonor.aot.humanskills.HumanSkillExtensions;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;

@Mixin(value = CalnoNorHumanSkillCatalog.class, remap = false)
public abstract class HumanSkillCatalogMixin {
  @Shadow(remap = false) @Final @Mutable private static List<CalnoNorHumanSkillCatalog.Skill> SKILLS;

  /**
   * Injecting at the TAIL of <clinit> means SKILLS already holds the original list when the two
   * loops read it.
   */
  @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
  private static void calnonor$extendHumanCatalog(CallbackInfo ignored) {
    ArrayList<CalnoNorHumanSkillCatalog.Skill> combined = new ArrayList<>();
    for (CalnoNorHumanSkillCatalog.Skill skill : SKILLS) if (!skill.familySkill()) combined.add(skill);
    combined.addAll(HumanSkillExtensions.SKILLS);
    for (CalnoNorHumanSkillCatalog.Skill skill : SKILLS) if (skill.familySkill()) combined.add(skill);
    // @Mutable allows the final field to be reassigned here. List.copyOf gives an unmodifiable
    // list and rejects null elements.
    SKILLS = List.copyOf(combined);
  }
}
