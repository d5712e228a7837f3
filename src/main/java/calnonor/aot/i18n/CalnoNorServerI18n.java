/*
 * Turns the plain English result texts produced by the progression and skill code into
 * translatable components. Fixed texts are matched exactly in a switch. Anything else goes to
 * pattern, which tries the level, points and generic requirement patterns in turn and falls back
 * to the literal text, so an unrecognised message still shows as it is.
 */
package calnonor.aot.i18n;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;

import calnonor.aot.progression.CalnoNorProgressionCatalog;

/**
 * Maps the server's fixed English result messages to translatable text components. Pattern messages keep
 * their dynamic values as translation arguments.
 */
public final class CalnoNorServerI18n {
    /**
     * LEVEL and POINTS must be tried before REQUIRES, whose (.+) would also match their messages;
     * otherwise Requires Soldier Level 5. would become a requirement named Soldier Level 5.
     */
    private static final Pattern LEVEL = Pattern.compile("Requires Soldier Level (\\d+)\\.");
    /**
     * The optional s accepts both Requires 1 Skill Point. and Requires 3 Skill Points.
     */
    private static final Pattern POINTS = Pattern.compile("Requires (\\d+) Skill Points?\\.");
    private static final Pattern REQUIRES = Pattern.compile("Requires (.+)\\.");

    private CalnoNorServerI18n() {}

    public static class_2561 result(String message) {
        // Null or blank input gives an empty component rather than an error key.
        if (message == null || message.isBlank()) return class_2561.method_43473();
        // Each case must equal the producer's text character for character, including the final
        // period; any mismatch falls through to pattern.
        return switch (message) {
            case "Player unavailable." -> class_2561.method_43471("error.calnonor.player_unavailable");
            case "Unknown military division." -> class_2561.method_43471("error.calnonor.unknown_division");
            case "A military division has already been chosen." -> class_2561.method_43471("error.calnonor.division_already");
            case "Unknown skill." -> class_2561.method_43471("error.calnonor.unknown_skill");
            case "Choose a military division first." -> class_2561.method_43471("error.calnonor.choose_division");
            case "That skill belongs to another military division." -> class_2561.method_43471("error.calnonor.other_division");
            case "That skill is already unlocked." -> class_2561.method_43471("error.calnonor.skill_unlocked");
            case "Unknown passive skill." -> class_2561.method_43471("error.calnonor.unknown_passive");
            case "That passive is already unlocked." -> class_2561.method_43471("error.calnonor.passive_unlocked");
            case "That skill is not Legendary." -> class_2561.method_43471("error.calnonor.not_legendary");
            case "That Legendary belongs to another division." -> class_2561.method_43471("error.calnonor.legendary_other_division");
            case "Unlock this Legendary first." -> class_2561.method_43471("error.calnonor.unlock_legendary");
            case "Black Flame Blade belongs to the Survey Corps." -> class_2561.method_43471("error.calnonor.black_flame_division");
            case "Black Flame Blade is not unlocked." -> class_2561.method_43471("error.calnonor.black_flame_locked");
            case "Black Flame Blade is not your active Legendary." -> class_2561.method_43471("error.calnonor.black_flame_inactive");
            case "Black Flame can only be used while human." -> class_2561.method_43471("error.calnonor.black_flame_human");
            case "Equip your blades first." -> class_2561.method_43471("error.calnonor.equip_blades");
            case "Unknown active skill." -> class_2561.method_43471("error.calnonor.unknown_active_skill");
            case "That active skill is already unlocked." -> class_2561.method_43471("error.calnonor.active_skill_unlocked");
            default -> pattern(message);
        };
    }

    private static class_2561 pattern(String message) {
        Matcher m = LEVEL.matcher(message);
        // The captured digits are passed to the translation as a string argument, not parsed as a
        // number.
        if (m.matches()) return class_2561.method_43469("error.calnonor.requires_level", m.group(1));
        m = POINTS.matcher(message);
        if (m.matches()) return class_2561.method_43469("error.calnonor.requires_points", m.group(1));
        m = REQUIRES.matcher(message);
        if (m.matches()) {
            String required = m.group(1);
            // Looks the captured name up among CalnoNorProgressionCatalog skill names and uses
            // that skill's translated name; a name not found there stays literal text inside the
            // translated sentence.
            class_2561 requirement = CalnoNorProgressionCatalog.SKILLS.stream()
                    .filter(skill -> skill.name().equals(required)).findFirst()
                    .map(skill -> class_2561.method_43471("skill.calnonor.career." + skill.id() + ".name"))
                    .orElseGet(() -> class_2561.method_43470(required));
            return class_2561.method_43469("error.calnonor.requires_skill", requirement);
        }
        // A message matching no case or pattern is shown as plain, untranslated text.
        return class_2561.method_43470(message);
    }
}
