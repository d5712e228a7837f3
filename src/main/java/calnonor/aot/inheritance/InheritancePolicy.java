/*
 * Decides whether a skill counts as borrowed for an owner by testing the normalized skill against
 * five catalog predicates, then moving to its variant base or Cosmic parent and testing again. A
 * null or blank owner is never a match.
 */
package calnonor.aot.inheritance;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.variant.CalnoNorHeroCatalog;

public final class InheritancePolicy {
	private InheritancePolicy() {}

	public static boolean borrowed(String skill, String owner) {
		if (owner == null || owner.isBlank()) return false;
		String current = CalnoNorSkillCatalog.normalize(skill);
		// Follow variant aliases and Cosmic chain parents (at most three steps)
		// without changing the stored skill.
		for (int pass = 0; pass < 3; pass++) {
			if (CalnoNorSkillCatalog.isAttackWarhammerBorrowed(current, owner)
				|| CalnoNorSkillCatalog.isFoundingBorrowed(current, owner)
				|| CalnoNorSkillCatalog.isPlatinumBorrowed(current, owner)
				|| CalnoNorSkillCatalog.isFemalePlatinumBorrowed(current, owner)
				|| CalnoNorSkillCatalog.isBeastColossalBorrowed(current, owner))
				return true;
			// A name valid in the hero catalog is mapped to its base first, and only otherwise
			// does a cosmic_ prefix lead to the Cosmic parent. Because the loop stops after three
			// passes, at most three names are tested: the skill and up to two ancestors.
			String next = CalnoNorHeroCatalog.valid(current) ? CalnoNorHeroCatalog.base(current)
				: current.startsWith("cosmic_") ? CosmicProgress.base(current) : current;
			// If mapping gives back the same name, there is nothing further to test, so the loop
			// ends early.
			if (next.equals(current)) break;
			current = next;
		}
		return false;
	}
}
