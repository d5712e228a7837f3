package calnonor.aot.client;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * Client-only lookup from English display strings to translation keys, so text built outside the
 * language files can still be shown in the player's language.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {
    /**
     * Case-sensitive source text to translation key. An exact hit here takes precedence over the
     * case-folded map.
     */
    private static final Map<String, String> EXACT = new LinkedHashMap<>();
    /**
     * Source text folded with Locale.ROOT to translation key. The first key registered for a
     * folded form is kept, so two sources that differ only in case share the earlier key.
     */
    private static final Map<String, String> EXACT_LOWER = new LinkedHashMap<>();
    /**
     * Replacements run in this list's order, and each one sees the text left by the previous ones.
     * If a shorter source that is contained in a longer one comes first, the longer one can no
     * longer match, so longer sources need to sit earlier.
     */
    private static final List<Map.Entry<String, String>> FRAGMENT_ORDER;

    /**
     * Unlike the alias path, this overwrites an existing exact entry. The case-folded entry still
     * keeps whichever key came first.
     */
    private static void put(String source, String key) {
        EXACT.put(source, key);
        EXACT_LOWER.putIfAbsent(source.toLowerCase(Locale.ROOT), key);
    }

    /**
     * Resolves key with args through class_2561 and flattens the result with getString(). The
     * result is a plain string with no styling.
     */
    public static String tr(String key, Object... args) {
        return class_2561.method_43469(key, args).getString();
    }

    /**
     * Returns "" for null and returns blank text unchanged. Otherwise it tries an exact match,
     * then a case-insensitive match, and then falls back to fragment replacement.
     */
    public static String localize(String text) {
        if (text == null || text.isBlank()) {
            return text == null ? "" : text;
        }

        String key = EXACT.get(text);
        // Computed on the original text before lookup. For example, "ATTACK TITAN" misses EXACT,
        // hits EXACT_LOWER through "attack titan", and its translation is upper-cased so the
        // all-caps style survives.
        boolean upper = isUpperDisplay(text);
        if (key == null) {
            key = EXACT_LOWER.get(text.toLowerCase(Locale.ROOT));
        }
        // Source strings holding %s only match when the caller passes the unformatted template.
        // "Requires Soldier Level 5." matches nothing, and tr is called here without args.
        if (key != null) {
            String value = tr(key);
            // Upper-casing uses Locale.ROOT, so the result does not depend on the client's default
            // locale.
            return upper ? value.toUpperCase(Locale.ROOT) : value;
        }

        // No exact match: translate known fragments inside the text.
        String value = text;
        // The fragment path never upper-cases. Text with no known fragment comes back unchanged.
        for (Map.Entry<String, String> entry : FRAGMENT_ORDER) {
            String source = entry.getKey();
            // Skips the tr call when the fragment is absent. replace then swaps every occurrence,
            // not just the first.
            if (value.contains(source)) {
                value = value.replace(source, tr(entry.getValue()));
            }
        }
        return value;
    }

    // True when the text has at least one letter and none of its letters is lower case.
    private static boolean isUpperDisplay(String value) {
        boolean letters = false;
        // Digits, spaces and punctuation are ignored, so "LV 5" is judged on 'L' and 'V' only.
        // Text without letters, such as "123", returns false.
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // Letters that have no case are counted as letters but are never lower case. Text made
            // only of such letters therefore counts as upper display.
            if (Character.isLetter(ch)) {
                letters = true;
                if (Character.isLowerCase(ch)) {
                    return false;
                }
            }
        }
        return letters;
    }

    /**
     * Only static members; never instantiated.
     */
    private CalnoNorClientI18n() {
    }

    /**
     * Registers only where no entry exists yet. An alias never replaces a key already bound to the
     * same source, or to the same case-folded source.
     */
    private static void fix177$alias(String source, String key) {
        EXACT.putIfAbsent(source, key);
        EXACT_LOWER.putIfAbsent(source.toLowerCase(Locale.ROOT), key);
    }

    /**
     * Each English string is bound to one key. Because of putIfAbsent, a repeated source keeps its
     * earlier key. Distinct spellings such as "Four-Arms Titan" and "Four Arms Titan" are separate
     * entries.
     */
    private static void fix177$aliases0() {
        fix177$alias("Reach Re:Legal level 10.", "advancement.calnonor.level_10.description");
        fix177$alias("Experienced Soldier", "advancement.calnonor.level_10.title");
        fix177$alias("Reach Re:Legal level 20.", "advancement.calnonor.level_20.description");
        fix177$alias("War Veteran", "advancement.calnonor.level_20.title");
        fix177$alias("Reach Re:Legal level 30.", "advancement.calnonor.level_30.description");
        fix177$alias("Humanity's Elite", "advancement.calnonor.level_30.title");
        fix177$alias("Reach Re:Legal level 40.", "advancement.calnonor.level_40.description");
        fix177$alias("Hope of the Walls", "advancement.calnonor.level_40.title");
        fix177$alias("Reach Re:Legal level 5.", "advancement.calnonor.level_5.description");
        fix177$alias("First Steps", "advancement.calnonor.level_5.title");
        fix177$alias("Reach Re:Legal level 50.", "advancement.calnonor.level_50.description");
        fix177$alias("The Legend of Paradis", "advancement.calnonor.level_50.title");
        fix177$alias("Discover the Reiss Chapel in Paradis.", "advancement.calnonor.reiss_chapel.description");
        fix177$alias("The Secrets of the Reiss Family", "advancement.calnonor.reiss_chapel.title");
        fix177$alias("Obtain the power of the Armored Titan.", "advancement.calnonor.titan_armored.description");
        fix177$alias("Armored Titan", "advancement.calnonor.titan_armored.title");
        fix177$alias("Obtain the power of the Attack Titan.", "advancement.calnonor.titan_attack.description");
        fix177$alias("Attack Titan", "advancement.calnonor.titan_attack.title");
        fix177$alias("Obtain the power of the Beast Titan.", "advancement.calnonor.titan_beast.description");
        fix177$alias("Beast Titan", "advancement.calnonor.titan_beast.title");
        fix177$alias("Obtain the power of the Colossal Titan.", "advancement.calnonor.titan_colossal.description");
        fix177$alias("Colossal Titan", "advancement.calnonor.titan_colossal.title");
        fix177$alias("Obtain the power of the Female Titan.", "advancement.calnonor.titan_female.description");
        fix177$alias("Female Titan", "advancement.calnonor.titan_female.title");
        fix177$alias("Obtain the power of the Female Armored Titan.", "advancement.calnonor.titan_female_armored.description");
        fix177$alias("Female Armored Titan", "advancement.calnonor.titan_female_armored.title");
        fix177$alias("Obtain the power of the Female Platinum Titan.", "advancement.calnonor.titan_female_platinum.description");
        fix177$alias("Female Platinum Titan", "advancement.calnonor.titan_female_platinum.title");
        fix177$alias("Obtain the power of the Founding Titan.", "advancement.calnonor.titan_founding.description");
        fix177$alias("Founding Titan", "advancement.calnonor.titan_founding.title");
        fix177$alias("Obtain the power of the Four-Arms Titan.", "advancement.calnonor.titan_four_arms.description");
        fix177$alias("Four-Arms Titan", "advancement.calnonor.titan_four_arms.title");
        fix177$alias("Obtain the power of the Jaw Titan.", "advancement.calnonor.titan_jaw.description");
        fix177$alias("Jaw Titan", "advancement.calnonor.titan_jaw.title");
        fix177$alias("Obtain your first Titan power.", "advancement.calnonor.titan_legacy.description");
        fix177$alias("Legacy of the Titans", "advancement.calnonor.titan_legacy.title");
        fix177$alias("Obtain the power of the Original Titan (Frieda).", "advancement.calnonor.titan_original.description");
        fix177$alias("Original Titan (Frieda)", "advancement.calnonor.titan_original.title");
        fix177$alias("Obtain the power of the Titan Osseous.", "advancement.calnonor.titan_osseous.description");
        fix177$alias("Titan Osseous", "advancement.calnonor.titan_osseous.title");
        fix177$alias("Obtain the power of the Platinum Armored Titan.", "advancement.calnonor.titan_platinum_armored.description");
        fix177$alias("Platinum Armored Titan", "advancement.calnonor.titan_platinum_armored.title");
        fix177$alias("Obtain the power of the Vulcan Titan.", "advancement.calnonor.titan_vulcan.description");
        fix177$alias("Vulcan Titan", "advancement.calnonor.titan_vulcan.title");
        fix177$alias("Obtain the power of the Infernal Warhammer.", "advancement.calnonor.titan_war_trident.description");
        fix177$alias("Infernal Warhammer", "advancement.calnonor.titan_war_trident.title");
        fix177$alias("Obtain the power of the War Hammer Titan.", "advancement.calnonor.titan_warhammer.description");
        fix177$alias("War Hammer Titan", "advancement.calnonor.titan_warhammer.title");
        fix177$alias("Defeat Salsicha Braun and inherit the Metal Warhammer.", "advancement.calnonor.titan_warhammer_metal.description");
        fix177$alias("Warhammer Metal", "advancement.calnonor.titan_warhammer_metal.title");
        fix177$alias("Ackerman Blood", "blood.calnonor.ackerman");
        fix177$alias("A-Train", "blood.calnonor.atrain");
        fix177$alias("Butcher", "blood.calnonor.butcher");
        fix177$alias("Subject of Ymir", "blood.calnonor.eldian");
        fix177$alias("Homelander", "blood.calnonor.homelander");
        fix177$alias("Marleyan", "blood.calnonor.marleyan");
        fix177$alias("Unknown / None", "blood.calnonor.none");
        fix177$alias("Royal Blood", "blood.calnonor.royal");
        fix177$alias("Soldier Boy", "blood.calnonor.soldierboy");
        fix177$alias("Translucent", "blood.calnonor.translucent");
        // The leading space is part of the source, so exact lookup needs " [Recommended Lv.%s]"
        // including that space.
        fix177$alias(" [Recommended Lv.%s]", "bossbar.calnonor.recommended");
        fix177$alias("DEFENSE", "branch.calnonor.garrison.1");
        fix177$alias("SUPPRESSION", "branch.calnonor.garrison.2");
        fix177$alias("FORTIFICATION", "branch.calnonor.garrison.3");
        fix177$alias("RESCUE", "branch.calnonor.garrison.4");
        fix177$alias("ARTILLERY", "branch.calnonor.garrison.5");
        fix177$alias("PRECISION", "branch.calnonor.military_police.1");
        fix177$alias("ANTI-SHIFTER", "branch.calnonor.military_police.2");
        fix177$alias("TECHNIQUE", "branch.calnonor.military_police.3");
        fix177$alias("FIREARMS", "branch.calnonor.military_police.4");
        fix177$alias("AUTHORITY", "branch.calnonor.military_police.5");
        fix177$alias("BLADE MASTERY", "branch.calnonor.survey.1");
        fix177$alias("DMT MOBILITY", "branch.calnonor.survey.2");
        fix177$alias("TITAN HUNTER", "branch.calnonor.survey.3");
        fix177$alias("FIELD SURVIVAL", "branch.calnonor.survey.4");
        fix177$alias("LEADERSHIP", "branch.calnonor.survey.5");
        fix177$alias("Re:Legal AOT", "category.calnonor");
        // A template with placeholders. It matches exactly only while the %s markers are still
        // unfilled.
        fix177$alias("%s: %s Raid Points", "command.calnonor.raid_points.status");
        fix177$alias("%s now has %s Raid Points.", "command.calnonor.raid_points.updated");
        fix177$alias("That movement... I know it. I don't care what blood runs through your veins. Learn to control it.", "dialogue.calnonor.levi.ackerman_awakened");
        fix177$alias("He was commanding the others. That changes a lot. Rest while you can.", "dialogue.calnonor.levi.beast_aftermath");
        fix177$alias("At least you made it back alive. Not bad. Take this cadet equipment.", "dialogue.calnonor.levi.cadet_reward");
        fix177$alias("Take down the Armored Titan.", "dialogue.calnonor.levi.defeat_armored");
        // This prefix and the suffix below keep their edge space and punctuation. An exact hit
        // needs the exact same piece, for example "Escort the squad to " with its trailing space.
        fix177$alias("Escort the squad to ", "dialogue.calnonor.levi.escort_prefix");
        fix177$alias(". Don't lose them all.", "dialogue.calnonor.levi.escort_suffix");
        fix177$alias("So it was a shifter. You did what had to be done.", "dialogue.calnonor.levi.female_reveal");
        fix177$alias("Four shifters. And you came back. I don't have any more orders to give.", "dialogue.calnonor.levi.final_complete");
        fix177$alias("Finish the job. Then we will talk.", "dialogue.calnonor.levi.finish_work");
        fix177$alias("A team disappeared in the Giant Forest. Find out what happened.", "dialogue.calnonor.levi.forest_team_missing");
        fix177$alias("Four shifters were located together. Eliminate them all and come back alive.", "dialogue.calnonor.levi.four_shifters");
        fix177$alias("Find and defeat the Attack Titan.", "dialogue.calnonor.levi.hunt_attack");
        fix177$alias("The investigation route couldn't be prepared.", "dialogue.calnonor.levi.investigation_route_fail");
        fix177$alias("Eliminate 10 Pure Titans. Return when you are finished.", "dialogue.calnonor.levi.kill_10_pures");
        fix177$alias("Eliminate 5 Abnormal Titans.", "dialogue.calnonor.levi.kill_abnormals");
        fix177$alias("I couldn't locate the Giant Forest.", "dialogue.calnonor.levi.no_giant_forest");
        fix177$alias("I couldn't locate Paradis for the final battle.", "dialogue.calnonor.levi.no_paradis_final");
        fix177$alias("I couldn't locate Paradis for this operation.", "dialogue.calnonor.levi.no_paradis_op");
        fix177$alias("I couldn't locate a safe battlefield.", "dialogue.calnonor.levi.no_safe_battlefield");
        fix177$alias("I couldn't locate a safe outpost beyond the walls.", "dialogue.calnonor.levi.no_safe_outpost");
        fix177$alias("I couldn't locate Shiganshina for this order.", "dialogue.calnonor.levi.no_shiganshina");
        fix177$alias("No Utgard Castle was located for the rescue.", "dialogue.calnonor.levi.no_utgard");
        fix177$alias("You're not part of the Scout Regiment.", "dialogue.calnonor.levi.not_scout");
        fix177$alias("An outpost stopped responding. There are reports of rocks falling from the sky.", "dialogue.calnonor.levi.outpost_silent");
        fix177$alias("The reconnaissance area couldn't be prepared.", "dialogue.calnonor.levi.recon_area_fail");
        fix177$alias("A unit is surrounded in Shiganshina. You are coming with me.", "dialogue.calnonor.levi.unit_surrounded");
        fix177$alias("There is a survivor in Utgard. Find them and bring them back.", "dialogue.calnonor.levi.utgard_survivor");
        fix177$alias("GARRISON DIVISION", "division.calnonor.garrison.name");
        fix177$alias("Garrison Regiment", "division.calnonor.garrison.short");
        fix177$alias("MILITARY POLICE BRIGADE", "division.calnonor.military_police.name");
        fix177$alias("Military Police", "division.calnonor.military_police.short");
        fix177$alias("NO DIVISION", "division.calnonor.none.name");
        fix177$alias("Choose a military division", "division.calnonor.none.short");
        fix177$alias("SURVEY CORPS DIVISION", "division.calnonor.survey.name");
        fix177$alias("Scout Regiment", "division.calnonor.survey.short");
        fix177$alias("Crystal Cocoon", "entity.re-legal-aot.attack_crystal_cocoon");
        fix177$alias("Bu", "entity.re-legal-aot.bu_shifter");
        fix177$alias("Carlos Fritz", "entity.re-legal-aot.carlos_fritz");
        fix177$alias("Four Arms Titan", "entity.re-legal-aot.four_arms_titan");
        fix177$alias("Frieda Reiss", "entity.re-legal-aot.frieda_reiss");
        fix177$alias("John Victor", "entity.re-legal-aot.john_victor");
        fix177$alias("Levi Ackerman", "entity.re-legal-aot.levi_quest_npc");
        fix177$alias("Original Titan", "entity.re-legal-aot.original_titan");
        fix177$alias("Raid NPC", "entity.re-legal-aot.raid_npc");
        fix177$alias("Refly Reiss", "entity.re-legal-aot.refly_reiss");
        fix177$alias("Survivor", "entity.re-legal-aot.rescue_survivor");
        fix177$alias("Salsicha Braun", "entity.re-legal-aot.salsicha_braun");
        fix177$alias("Survey Corps Soldier", "entity.re-legal-aot.scout_city_npc");
        fix177$alias("Sofia", "entity.re-legal-aot.sofia_shifter");
        fix177$alias("Table", "entity.re-legal-aot.table_shifter");
        fix177$alias("Zentri", "entity.re-legal-aot.zentri_shifter");
        fix177$alias("That active skill is already unlocked.", "error.calnonor.active_skill_unlocked");
        fix177$alias("Black Flame Blade belongs to the Scout Regiment.", "error.calnonor.black_flame_division");
        fix177$alias("Black Flame can only be used while human.", "error.calnonor.black_flame_human");
        fix177$alias("Black Flame Blade is not your active Legendary.", "error.calnonor.black_flame_inactive");
        fix177$alias("Black Flame Blade is not unlocked.", "error.calnonor.black_flame_locked");
        fix177$alias("Choose a military division first.", "error.calnonor.choose_division");
        fix177$alias("A military division has already been chosen.", "error.calnonor.division_already");
        fix177$alias("Equip your blades first.", "error.calnonor.equip_blades");
        fix177$alias("That Legendary belongs to another division.", "error.calnonor.legendary_other_division");
        fix177$alias("That skill is not Legendary.", "error.calnonor.not_legendary");
        fix177$alias("That skill belongs to another military division.", "error.calnonor.other_division");
        fix177$alias("That passive is already unlocked.", "error.calnonor.passive_unlocked");
        fix177$alias("Player unavailable.", "error.calnonor.player_unavailable");
        // "Soldier Level %s" is matched as literal text. A number already substituted for %s
        // prevents the exact and case-insensitive lookups from hitting.
        fix177$alias("Requires Soldier Level %s.", "error.calnonor.requires_level");
        fix177$alias("Requires %s Skill Point(s).", "error.calnonor.requires_points");
        fix177$alias("Requires %s.", "error.calnonor.requires_skill");
        fix177$alias("That skill is already unlocked.", "error.calnonor.skill_unlocked");
        fix177$alias("Unknown active skill.", "error.calnonor.unknown_active_skill");
        fix177$alias("Unknown military division.", "error.calnonor.unknown_division");
        fix177$alias("Unknown passive skill.", "error.calnonor.unknown_passive");
        fix177$alias("Unknown skill.", "error.calnonor.unknown_skill");
        fix177$alias("Unlock this Legendary first.", "error.calnonor.unlock_legendary");
        fix177$alias("Ackerman Family", "family.calnonor.ackerman.name");
        fix177$alias("Braun Family", "family.calnonor.braun.name");
        fix177$alias("Fritz Family", "family.calnonor.fritz.name");
        fix177$alias("Galliard Family", "family.calnonor.galliard.name");
        fix177$alias("Leonhart Family", "family.calnonor.leonhart.name");
        fix177$alias("No Special Bloodline", "family.calnonor.none.name");
        fix177$alias("NO FAMILY", "family.calnonor.none.short");
        fix177$alias("Reiss Family", "family.calnonor.reiss.name");
        fix177$alias("Tybur Family", "family.calnonor.tybur.name");
        fix177$alias("Yeager Family", "family.calnonor.yeager.name");
        fix177$alias("Re:Legal Custom HUD", "gamerule.calnonorCustomHud");
        fix177$alias("Replaces vanilla hearts/hunger with Re:Legal's custom HUD; while shifted, shows Titan health and stamina.", "gamerule.calnonorCustomHud.description");
        fix177$alias("Inherited Titan skills", "gamerule.calnonorTitanSkillInheritance");
        fix177$alias("Allow borrowed skills from other Titans, including equipped skills.", "gamerule.calnonorTitanSkillInheritance.description");
        fix177$alias("Titan Transformation Explosions", "gamerule.calnonorTitanTransformExplosions");
        fix177$alias("Allows Colossal and Founding Titan transformation explosions in this world.", "gamerule.calnonorTitanTransformExplosions.description");
        fix177$alias("HUNGER", "hud.calnonor.food");
        fix177$alias("HEALTH", "hud.calnonor.health");
        // Positional placeholders, so a translation may reorder level, division and family without
        // changing the arguments.
        fix177$alias("LV %1$s • %2$s • %3$s", "hud.calnonor.identity");
        fix177$alias("Active enemies: %s", "hud.calnonor.raid.active_enemies");
        fix177$alias("Active now: %s", "hud.calnonor.raid.active_now");
        fix177$alias("Arena: 4 chunks • Exit blocked", "hud.calnonor.raid.arena_locked");
        fix177$alias("BOSS — %s", "hud.calnonor.raid.boss");
        fix177$alias("BOSS incoming: %s", "hud.calnonor.raid.boss_arriving");
        fix177$alias("Defeat the boss to complete the raid.", "hud.calnonor.raid.defeat_boss");
        fix177$alias("RAID — LEVEL %s", "hud.calnonor.raid.level");
        fix177$alias("Next wave incoming...", "hud.calnonor.raid.next_wave");
        fix177$alias("Prepare for the first wave.", "hud.calnonor.raid.prepare");
    }

}
