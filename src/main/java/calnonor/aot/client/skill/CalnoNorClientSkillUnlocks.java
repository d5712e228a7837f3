/*
 * Keeps the client's set of unlocked skill keys, each shaped "titan|skill". sync replaces the
 * whole set and isUnlocked looks keys up in it. lockedText builds the translated line explaining
 * why a skill is still locked.
 */
package calnonor.aot.client.skill;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillUnlocks;

@Environment(EnvType.CLIENT)
public final class CalnoNorClientSkillUnlocks {
	private static final Set<String> UNLOCKED = new HashSet<>();

	private CalnoNorClientSkillUnlocks() {
	}

	public static void reset() {
		UNLOCKED.clear();
	}

	/**
	 * Clearing first means a null or blank payload leaves nothing unlocked. Entries are trimmed
	 * but not normalized, so the server must send them in the same form that key builds.
	 */
	public static void sync(String serialized) {
		UNLOCKED.clear();
		if (serialized == null || serialized.isBlank()) {
			return;
		}
		Arrays.stream(serialized.split(","))
			.map(String::trim)
			.filter(s -> !s.isBlank())
			.forEach(UNLOCKED::add);
	}

	public static boolean isUnlocked(String targetTitan, String skillId) {
		return UNLOCKED.contains(key(targetTitan, skillId));
	}

	/**
	 * Reasons are checked in a fixed order: attack/warhammer borrowing, then the kill count, then
	 * an external requirement, then a generic locked text. For example, a requirement of 10 with 4
	 * kills yields the progress text with 4 and 10. A negative requirement skips the kill check.
	 */
	public static String lockedText(String targetTitan, String skillId) {
		if (CalnoNorSkillCatalog.isAttackWarhammerBorrowed(targetTitan, skillId)) {
			return class_2561.method_43471("ui.calnonor.titan_mastery.requires_attack_warhammer").getString();
		}
		int requirement = CalnoNorTitanProgression.skillKillRequirement(targetTitan, skillId);
		int current = CalnoNorClientTitanProgression.kills(targetTitan);
		if (requirement >= 0 && current < requirement) {
			return class_2561.method_43469("ui.calnonor.titan_mastery.skill_progress", current, requirement).getString();
		}
		if (CalnoNorSkillUnlocks.hasExternalRequirement(targetTitan, skillId)) {
			return class_2561.method_43471("ui.calnonor.titan_mastery.requires_armor_potion").getString();
		}
		return class_2561.method_43471("ui.calnonor.titan_mastery.locked").getString();
	}

	/**
	 * A null skill id becomes "", so the key never contains "null".
	 */
	private static String key(String targetTitan, String skillId) {
		return CalnoNorSkillCatalog.normalize(targetTitan) + "|" + (skillId == null ? "" : skillId.trim());
	}
}
