/*
 * Decides which titan skills a player may use by combining Titan Mastery with externally set
 * player tags. A static registry maps normalized "titan|skill" keys to Requirements.
 * refreshFromExternalProgress turns a present source tag into a permanent marker tag prefixed
 * calnonor_skill_unlock:. isUnlocked accepts either the marker or the source tag, after the
 * mastery check passes. serializeUnlocked lists every unlocked skill of every titan the player has
 * as comma-separated "titan|skill" pairs.
 */
package calnonor.aot.skill;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.variant.CalnoNorHeroCatalog;

/**
 * Global skill availability. External progress tags unlock a skill once,
 * then Titan Mastery controls whether that unlocked skill is usable.
 */
public final class CalnoNorSkillUnlocks {
    /**
     * sourceTag is the player tag that grants the skill. lockedText is returned for a locked
     * skill. A blank unlockMessage means the unlock is silent.
     */
    public record Requirement(
            String targetTitan,
            String skillId,
            String sourceTag,
            String lockedText,
            String unlockMessage
    ) {}

    private static final String UNLOCK_PREFIX = "calnonor_skill_unlock:";
    public static final String ATTACK_CRYSTAL_COCOON = "attack.crystal_cocoon";
    public static final String ATTACK_HARDENING = "attack.6";

    /**
     * The LinkedHashMap keeps registration order, so refresh visits attack.6 before the crystal
     * cocoon.
     */
    private static final Map<String, Requirement> REQUIREMENTS = new LinkedHashMap<>();

    static {
        // Both entries share the source tag has_hardening, so one tag unlocks both skills, each
        // with its own marker.
        register(new Requirement("attack", ATTACK_HARDENING, "has_hardening", "Requires Armor Potion", ""));
        register(new Requirement(
                "attack",
                ATTACK_CRYSTAL_COCOON,
                "has_hardening",
                "Requires Armor Potion",
                "§bCrystal Cocoon unlocked for Attack Titan!"
        ));
    }

    private CalnoNorSkillUnlocks() {}

    /**
     * The key is normalized, so registering the same titan and skill twice replaces the earlier
     * entry.
     */
    private static void register(Requirement requirement) {
        REQUIREMENTS.put(key(requirement.targetTitan(), requirement.skillId()), requirement);
    }

    /** Imports external progress flags once. */
    public static boolean refreshFromExternalProgress(class_3222 p) {
        // For each requirement whose source tag is present and whose marker is absent, the marker
        // is added and a change is reported. Because of the marker, later calls skip that
        // requirement, so the message is sent once at most. The message is sent only when it is
        // non-blank and mastery already allows the skill.
        boolean changed = false;
        for (Requirement req : REQUIREMENTS.values()) {
            if (!p.method_5752().contains(req.sourceTag())) continue;
            String marker = unlockTag(req.skillId());
            if (p.method_5752().contains(marker)) continue;
            p.method_5780(marker);
            changed = true;
            if (!req.unlockMessage().isBlank()
                    && CalnoNorTitanProgression.masteryUnlocksSkill(p, req.targetTitan(), req.skillId())) {
                p.method_7353(class_2561.method_43470(req.unlockMessage()), true);
            }
        }
        return changed;
    }

    public static boolean isUnlocked(class_3222 p, String targetTitan, String skillId) {
        // Borrowed warhammer skills bypass mastery and requirements. They need the inheritance
        // game rule and ownership of both the attack and warhammer titans.
        if (p == null) return false;
        String target = CalnoNorSkillCatalog.normalize(targetTitan);
        if (CalnoNorSkillCatalog.isAttackWarhammerBorrowed(target, skillId)) {
            return p.method_51469().method_8450().method_8355(CalnoNorGameRules.TITAN_SKILL_INHERITANCE)
                    && CalnoNorTitanMenuServer.hasTitan(p, "attack")
                    && CalnoNorTitanMenuServer.hasTitan(p, "warhammer");
        }
        if (!CalnoNorTitanProgression.masteryUnlocksSkill(p, target, skillId)) return false;
        Requirement req = requirement(target, skillId);
        // A skill with no registered requirement is unlocked as soon as mastery allows it.
        // Accepting the source tag directly means a skill counts as unlocked even before refresh
        // has written the marker.
        if (req == null) return true;
        return p.method_5752().contains(unlockTag(req.skillId()))
                || p.method_5752().contains(req.sourceTag());
    }

    public static boolean hasRequirement(String targetTitan, String skillId) {
        // This reports the mastery kill requirement (negative meaning none), not the external tag
        // requirements registered above.
        return CalnoNorTitanProgression.skillKillRequirement(targetTitan, skillId) >= 0;
    }

    public static String lockedText(String targetTitan, String skillId) {
        Requirement req = requirement(targetTitan, skillId);
        return req == null ? "" : req.lockedText();
    }

    public static boolean hasExternalRequirement(String targetTitan, String skillId) {
        return requirement(targetTitan, skillId) != null;
    }

    public static String serializeUnlocked(class_3222 p) {
        // Titans the player lacks are skipped. For example, if attack is owned and both of its
        // registered skills are unlocked, the output includes
        // "attack|attack.6,attack|attack.crystal_cocoon". If nothing is unlocked, the result is an
        // empty string.
        StringBuilder out = new StringBuilder();
        for (String titan : CalnoNorTitanProgression.SUPPORTED_TITANS) {
            if (!CalnoNorTitanMenuServer.hasTitan(p, titan)) continue;
            for (CalnoNorSkillCatalog.Skill skill : CalnoNorSkillCatalog.skillsFor(titan)) {
                if (!isUnlocked(p, titan, skill.id())) continue;
                if (!out.isEmpty()) out.append(',');
                out.append(titan).append('|').append(skill.id());
            }
        }
        return out.toString();
    }

    private static Requirement requirement(String targetTitan, String skillId) {
        // Hero and cosmic names are reduced to their base and looked up again recursively.
        // four_arms falls back to attack's entries, so "four_arms" with "attack.6" misses
        // "four_arms|attack.6" and then returns the "attack|attack.6" requirement.
        String target = CalnoNorSkillCatalog.normalize(targetTitan);
        if (CalnoNorHeroCatalog.valid(target)) return requirement(CalnoNorHeroCatalog.base(target), skillId);
        if (target.startsWith("cosmic_")) return requirement(CosmicProgress.base(target), skillId);
        Requirement direct = REQUIREMENTS.get(key(target, skillId));
        if (direct != null) return direct;
        if ("four_arms".equals(target)) {
            return REQUIREMENTS.get(key("attack", skillId));
        }
        return null;
    }

    private static String unlockTag(String skillId) {
        return UNLOCK_PREFIX + skillId;
    }

    private static String key(String targetTitan, String skillId) {
        // A null skill id becomes an empty string and other ids are trimmed, so lookup keys match
        // the registered keys.
        return CalnoNorSkillCatalog.normalize(targetTitan) + "|" + (skillId == null ? "" : skillId.trim());
    }
}
