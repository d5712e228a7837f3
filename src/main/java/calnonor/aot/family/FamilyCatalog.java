/*
 * Defines the family skill ids and builds their catalog entries, each tied to one family name,
 * icon and cooldown. The ids are the keys that FamilyAbilities dispatches on, and owns() tells
 * family skills apart from other skills.
 */
package calnonor.aot.family;

import java.util.List;

import net.minecraft.class_2960;

import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;

public final class FamilyCatalog {
    public static final String HUNT = "hunting_instinct";
    public static final String MANEUVER = "refined_maneuver";
    public static final String COMMAND = "war_command";
    public static final String AID = "field_aid";
    public static final String DODGE = "reposition";
    public static final String SHOT = "covering_shot";
    public static final String DECREE = "royal_decree";

    private static CalnoNorHumanSkillCatalog.Skill skill(String id, String name, String desc, String family, int cd, String icon) {
        // Cooldowns are given in seconds and stored in ticks, e.g. 45 becomes 900; icons resolve
        // to a PNG under the human_skills texture folder.
        return new CalnoNorHumanSkillCatalog.Skill(id, name, desc, 1, 0, "", cd * 20, 0f,
                class_2960.method_60655("re-legal-aot", "textures/gui/human_skills/" + icon + ".png"), family);
    }

    public static final List<CalnoNorHumanSkillCatalog.Skill> SKILLS = List.of(
            skill(HUNT, "Hunting Instinct",
                    "Reveal enemy Titans within 64 blocks for 8 seconds. Cooldown: 45 seconds.",
                    "zacharias", 45, "blind_slash"),
            skill(MANEUVER, "Refined Maneuver",
                    "For 6 seconds, accelerate ODM by 20% and spend 25% less gas. Requires ODM and 12 gas. Cooldown: 30 seconds.",
                    "azumabito", 30, "lightning_dash"),
            skill(COMMAND, "War Command",
                    "Give yourself and teammates within 24 blocks 10% resistance and 10% Titan stamina over 8 seconds. Cooldown: 60 seconds.",
                    "tybur", 60, "founder_roar"),
            skill(AID, "Field Aid",
                    "Treat a wounded human teammate within 4 blocks for 3 seconds. Consumes a bandage on completion and heals 8 HP. Movement or damage interrupts. Cooldown: 25 seconds.",
                    "voss", 25, "rescue_line"),
            skill(DODGE, "Reposition",
                    "Dodge sideways with ODM. Sneak to dodge left. Requires 15 gas and a clear path. Cooldown: 12 seconds.",
                    "falken", 12, "escape"),
            skill(SHOT, "Covering Shot",
                    "Prepare your next APG bullet for 10 seconds: slow its enemy target for 3 seconds, or 1 second for large Titans. Cooldown: 25 seconds.",
                    "brandt", 25, "thunder_spear_barrage"),
            skill(DECREE, "Royal Decree",
                    "Suppress enemy shifters within 48 blocks for 8 seconds, interrupting active abilities and preventing new skills. Allies are immune. Cooldown: 180 seconds.",
                    "fritz", 180, "absolute_order"));

    private FamilyCatalog() {}

    /**
     * Linear scan over the catalog; a null id never matches.
     */
    public static boolean owns(String id) {
        return SKILLS.stream().anyMatch(skill -> skill.id().equals(id));
    }
}
