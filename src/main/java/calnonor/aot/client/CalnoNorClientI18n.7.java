package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {

    /**
     * Registers one block of translation aliases, mapping display strings to their language keys.
     */
    private static void fix177$aliases6() {
        // Each call pairs one exact display string with one key under ui.calnonor. Entries run in
        // key order, so a new alias belongs at its alphabetical place, where a repeated key is
        // easy to spot.
        fix177$alias("Complete Scout Escort to receive this operation.", "ui.calnonor.complete_q6_req");
        fix177$alias("Complete Giant Forest Operation to receive this order.", "ui.calnonor.complete_q7_req");
        fix177$alias("Complete The Beast on the Horizon to receive this order.", "ui.calnonor.complete_q8_req");
        fix177$alias("Complete Survival Instinct to receive the final order from Levi.", "ui.calnonor.complete_q9_req");
        fix177$alias("COMPLETE RESCUE", "ui.calnonor.complete_rescue");
        fix177$alias("Keep eliminating Pure Titans. Location does not matter.", "ui.calnonor.continue_pures");
        fix177$alias("COOLDOWN", "ui.calnonor.cooldown");
        fix177$alias("COST", "ui.calnonor.cost");
        fix177$alias("CURRENT OBJECTIVE", "ui.calnonor.current_objective");
        fix177$alias("Currently selected", "ui.calnonor.current_selected");
        fix177$alias("DEFEAT THE BEAST TITAN", "ui.calnonor.defeat_beast_upper");
        fix177$alias("DEFEAT THE COLOSSAL TITAN", "ui.calnonor.defeat_colossal_upper");
        fix177$alias("DEFEAT THE FEMALE TITAN", "ui.calnonor.defeat_female_upper");
        fix177$alias("Defend Levi. The pressure of this battle may awaken something dormant.", "ui.calnonor.defend_levi_desc");
        fix177$alias("DEFEND THE OUTPOST", "ui.calnonor.defend_outpost");
        // The leading space is part of the registered string. This alias covers the tail fragment
        // written after a name, and trimming it would register a different string.
        fix177$alias(" was delivered safely.", "ui.calnonor.delivered_safely");
        fix177$alias("Destination:", "ui.calnonor.destination");
        fix177$alias("EXPEDITION DESTINATION", "ui.calnonor.destination_expedition");
        fix177$alias("Distance:", "ui.calnonor.distance");
        // Here the key suffix (survey) and the display word (SCOUT) differ. The key is what other
        // lookups name, so only the display text can be reworded freely.
        fix177$alias("GARRISON", "ui.calnonor.division_short.garrison");
        fix177$alias("SCOUT", "ui.calnonor.division_short.survey");
        fix177$alias("DMT APTITUDE // EXCELLENT", "ui.calnonor.dmt_aptitude_excellent");
        fix177$alias("DMT APTITUDE // STABLE", "ui.calnonor.dmt_aptitude_stable");
        fix177$alias("DMT APTITUDE // TECHNICAL", "ui.calnonor.dmt_aptitude_technical");
        fix177$alias("DMT TRAINING", "ui.calnonor.dmt_training");
        fix177$alias("DRAG AN ABILITY INTO THE RECORD // DRAG SLOTS TO SWAP // RIGHT CLICK TO CLEAR", "ui.calnonor.drag_ability");
        fix177$alias("DRAG SKILLS TO EQUIP // DRAG SLOTS TO SWAP // RIGHT CLICK TO CLEAR", "ui.calnonor.drag_loadout");
        fix177$alias("DRAG TO A SLOT", "ui.calnonor.drag_slot");
        // This string and several below it ("LEVEL ", "NEEDS ", "REQUIRES LV ", "Selected: ") end
        // in a space or a "// " separator because they are prefixes placed before a value. The
        // trailing characters are part of the registered string and must survive edits.
        fix177$alias("EQUIPPED // ", "ui.calnonor.equipped_prefix");
        fix177$alias("EQUIPPED SLOT ", "ui.calnonor.equipped_slot");
        fix177$alias("Escort 4 Scout Regiment soldiers to the nearest wall. They use DMT and attack Titans.", "ui.calnonor.escort_desc");
        fix177$alias("When accepted, 4 soldiers with random skins will be equipped with uniforms, DMT and two blades.", "ui.calnonor.escort_spawn_desc");
        // The check mark is part of the display string, and so are ✓, ×, the em dash in the
        // mission titles, •, ▲ and ▼ elsewhere in this block. Edits must keep the exact character
        // rather than an ASCII look-alike, or the string no longer matches.
        fix177$alias("✓ EXPEDITION COMPLETE", "ui.calnonor.expedition_complete_check");
        fix177$alias("FACE THE COLOSSAL TITAN", "ui.calnonor.face_colossal_upper");
        // The percentages and heart counts in the family lines are literal text and are not
        // computed here. If the effect values change, these strings have to be edited by hand to
        // match.
        fix177$alias("ACKERMAN FAMILY // +15% MOVEMENT // -20% DAMAGE TAKEN // +25% PHYSICAL DAMAGE", "ui.calnonor.family_effect.ackerman");
        fix177$alias("BRAUN FAMILY // +2 HEARTS // -7% DAMAGE TAKEN // +10% MELEE // PUNCH +90%", "ui.calnonor.family_effect.braun");
        fix177$alias("FRITZ FAMILY // +25% TITAN STAMINA // +15% TITAN DAMAGE/RESISTANCE", "ui.calnonor.family_effect.fritz");
        fix177$alias("GALLIARD FAMILY // +14% MOVEMENT // +8% DMT // +5% RANGE // PUNCH +20%", "ui.calnonor.family_effect.galliard");
        fix177$alias("LEONHART FAMILY // +9% MOVEMENT // +10% MELEE // PUNCH +60% // -7% BLADE WEAR", "ui.calnonor.family_effect.leonhart");
        fix177$alias("REISS FAMILY // +3 HEARTS // +10% HEALING // -8% DAMAGE TAKEN // PUNCH +20%", "ui.calnonor.family_effect.reiss");
        fix177$alias("TYBUR FAMILY // +1 HEART // +8% VS SHIFTER // PUNCH +30% // -10% BLADE WEAR", "ui.calnonor.family_effect.tybur");
        fix177$alias("YEAGER FAMILY // ATTACK TITAN: +20% DAMAGE // -15% DAMAGE TAKEN // +25% STAMINA", "ui.calnonor.family_effect.yeager");
        fix177$alias("FAMILY RECORD // ", "ui.calnonor.family_record");
        fix177$alias("FAMILY SKILL", "ui.calnonor.family_skill_label");
        fix177$alias("The Female Titan was defeated and the report was delivered to Levi.", "ui.calnonor.female_report");
        fix177$alias("FEMALE TITAN", "ui.calnonor.female_target");
        fix177$alias("FIELD NOTES", "ui.calnonor.field_notes");
        fix177$alias("FIELD NOTES // Recommended Combat Level changes Titan difficulty; stronger enemies remain killable but much more dangerous.", "ui.calnonor.field_notes_difficulty");
        fix177$alias("Final kit received: Scout Uniform, ODM, 2 ODM Grips, Gas Canister, Scout Command Trench and Scout Cloak.", "ui.calnonor.final_kit");
        fix177$alias("Find and defeat an Armored Titan from Danny's AOT.", "ui.calnonor.find_armored");
        fix177$alias("Find and defeat an Attack Titan from Danny's AOT.", "ui.calnonor.find_attack");
        fix177$alias("FIND THE FIRST CLUE", "ui.calnonor.find_first_clue_upper");
        fix177$alias("FIND THE SECOND CLUE", "ui.calnonor.find_second_clue_upper");
        fix177$alias("Find a survivor in Utgard Castle and bring them back to Levi.", "ui.calnonor.find_survivor_desc");
        fix177$alias("FIND THE THIRD CLUE", "ui.calnonor.find_third_clue_upper");
        fix177$alias("FLAME ON", "ui.calnonor.flame_on");
        fix177$alias("Follow the marker to the confirmed Utgard Castle.", "ui.calnonor.follow_utgard");
        fix177$alias("Investigate the disappearance of a team in the Giant Forest. Find 3 clues and eliminate the threat.", "ui.calnonor.forest_desc");
        fix177$alias("Levi will mark the nearest Giant Forest and you will follow a private investigation route.", "ui.calnonor.forest_marker_desc");
        fix177$alias("FURY + ACKERMAN MOVESET", "ui.calnonor.fury_moveset_ackerman");
        fix177$alias("Greater human durability", "ui.calnonor.garrison_line1");
        fix177$alias("Formation and ground combat bonuses", "ui.calnonor.garrison_line2");
        fix177$alias("Specialist in protecting squads", "ui.calnonor.garrison_line3");
        fix177$alias("DEFENSE // CONTROL // ARTILLERY", "ui.calnonor.garrison_tags");
        fix177$alias("GAS", "ui.calnonor.gas");
        fix177$alias("GIANT FOREST", "ui.calnonor.giant_forest");
        fix177$alias("GO TO THE BATTLEFIELD", "ui.calnonor.go_battlefield_upper");
        fix177$alias("GO TO THE GIANT FOREST", "ui.calnonor.go_giant_forest");
        fix177$alias("GO TO THE OUTPOST", "ui.calnonor.go_outpost_upper");
        fix177$alias("GO TO SHIGANSHINA", "ui.calnonor.go_shiganshina_upper");
        fix177$alias("Attack + right-click Red Lantern Ring", "ui.calnonor.hero.unlock.atrocitus");
        fix177$alias("Attack + right-click Batarang", "ui.calnonor.hero.unlock.batman");
        fix177$alias("Own Beast and Colossal powers", "ui.calnonor.hero.unlock.beast_colossal");
        fix177$alias("Armored + right-click Green Lantern Ring", "ui.calnonor.hero.unlock.kilowog");
        fix177$alias("Jaw + right-click Orange Lantern Ring", "ui.calnonor.hero.unlock.larfleeze");
        fix177$alias("Colossal + right-click Yellow Lantern Ring", "ui.calnonor.hero.unlock.sinestro");
        fix177$alias("Armored + right-click Web Shooter", "ui.calnonor.hero.unlock.spider_man");
        fix177$alias("Acquisition to be defined", "ui.calnonor.hero.unlock.star_sapphire");
        fix177$alias("Armored + right-click Heat Crystal", "ui.calnonor.hero.unlock.superman");
        fix177$alias("HOOK RANGE", "ui.calnonor.hook_range");
        fix177$alias("CAREER SKILLS USE SKILL POINTS // FAMILY SKILLS ARE GRANTED BY YOUR LINEAGE", "ui.calnonor.human_skills.family_header");
        fix177$alias("ILLUSTRATED ABILITIES", "ui.calnonor.illustrated_abilities");
        fix177$alias("INVESTIGATE THE FIRST CLUE", "ui.calnonor.investigate_first_upper");
        fix177$alias("INVESTIGATE THE SECOND CLUE", "ui.calnonor.investigate_second_upper");
        fix177$alias("INVESTIGATE THE THIRD CLUE", "ui.calnonor.investigate_third_upper");
        fix177$alias("Eliminate 10 Pure Titans anywhere and return to Captain Levi.", "ui.calnonor.kill_10_pures");
        fix177$alias("Eliminate 5 Abnormal Titans and return to Captain Levi.", "ui.calnonor.kill_5_abnormals");
        fix177$alias("Eliminate the 10 Titans marked with the red arrow. Only those targets count for the wave.", "ui.calnonor.kill_marked_wave");
        fix177$alias("FINAL ORDER", "ui.calnonor.last_order");
        fix177$alias("LEGENDARY ACTIVE", "ui.calnonor.legendary_active");
        fix177$alias("LEGENDARY // ", "ui.calnonor.legendary_prefix");
        fix177$alias("LEVEL ", "ui.calnonor.level_word");
        fix177$alias("The loadout system, cooldowns and drag-and-drop remain unchanged.", "ui.calnonor.loadout_unchanged");
        fix177$alias("LOCKED", "ui.calnonor.locked");
        fix177$alias("MAX LEVEL", "ui.calnonor.max_level");
        fix177$alias("RE:LEGAL // MILITARY REGISTRY", "ui.calnonor.military_registry");
        // The separator in the mission titles is an em dash, not a hyphen. The numbered titles and
        // the unnumbered one below share that form.
        fix177$alias("MISSION 07 — LEVI", "ui.calnonor.mission_07_levi");
        fix177$alias("MISSION 08 — LEVI", "ui.calnonor.mission_08_levi");
        fix177$alias("MISSION 09 — LEVI", "ui.calnonor.mission_09_levi");
        fix177$alias("MISSION 10 — LEVI", "ui.calnonor.mission_10_levi");
        fix177$alias("✓ MISSION COMPLETE", "ui.calnonor.mission_complete_check");
        fix177$alias("× MISSION FAILED", "ui.calnonor.mission_failed");
        fix177$alias("MISSION — LEVI", "ui.calnonor.mission_levi");
        fix177$alias("Mission Locked", "ui.calnonor.mission_locked");
        fix177$alias("MISSIONS", "ui.calnonor.missions");
        // This string starts with a space and a bullet because it is appended after other text.
        // Both characters belong to the registered string.
        fix177$alias(" • mouse wheel to change", "ui.calnonor.mouse_wheel_change");
        fix177$alias("Move away from the center", "ui.calnonor.move_center");
        // The trailing space after "release" is part of the string, since a value follows it when
        // shown.
        fix177$alias("Move mouse or click • release ", "ui.calnonor.move_release");
        fix177$alias("Best anti-Shifter progression", "ui.calnonor.mp_line1");
        fix177$alias("Focused controlled attacks", "ui.calnonor.mp_line2");
        fix177$alias("Ranged precision receives bonuses", "ui.calnonor.mp_line3");
        fix177$alias("PRECISION // SHIFTERS // TECHNIQUE", "ui.calnonor.mp_tags");
        fix177$alias("NEEDS ", "ui.calnonor.needs");
        fix177$alias("NEW EXPEDITION", "ui.calnonor.new_expedition");
        fix177$alias("NEW OPERATION", "ui.calnonor.new_operation");
        fix177$alias("NEW ORDER", "ui.calnonor.new_order");
        fix177$alias("Levi's next order is available.", "ui.calnonor.next_order_available");
        fix177$alias("No fake marker will be displayed during this stage.", "ui.calnonor.no_fake_marker");
        fix177$alias("NO SPECIAL BLOODLINE // FIND A REROLL BOOK IN WALL CHESTS", "ui.calnonor.no_lineage_hint");
        fix177$alias("NO SKILL POINT", "ui.calnonor.no_skill_point");
        fix177$alias("OPEN CHAPTER", "ui.calnonor.open_chapter");
        fix177$alias("✓ OPERATION COMPLETE", "ui.calnonor.operation_complete_check");
        // These two strings differ only in letter case and map to separate keys. Each casing is
        // registered on its own, so rewording one does not cover the other.
        fix177$alias("Another wall", "ui.calnonor.other_wall");
        fix177$alias("another wall", "ui.calnonor.other_wall_lower");
        fix177$alias("OUTPOST", "ui.calnonor.outpost");
        fix177$alias("OWNED SHIFTER RECORDS", "ui.calnonor.owned_shifter_records");
        fix177$alias("PASSIVE ACTIVE", "ui.calnonor.passive_active");
        fix177$alias("PASSIVES // SOLDIER DEVELOPMENT", "ui.calnonor.passive_header");
        fix177$alias("UNLOCKED = PERMANENT EFFECT WHILE HUMAN", "ui.calnonor.passive_permanent");
        fix177$alias("PASSIVE // ", "ui.calnonor.passive_prefix");
        fix177$alias("HOVER OR SCROLL THROUGH THE CARDS TO VIEW ALL PASSIVES", "ui.calnonor.passive_scroll_tip");
        // "17" is literal text in this string, and nothing here ties it to an actual count of
        // passives.
        fix177$alias("RE:LEGAL // 17 UNIVERSAL PASSIVES // NO SLOTS", "ui.calnonor.passive_subheader");
        // "PASSIVE", "PASSIVES " and "PASSIVES →" are three distinct strings with their own keys.
        // The trailing space and the arrow keep them apart.
        fix177$alias("PASSIVE", "ui.calnonor.passive_word");
        fix177$alias("PASSIVES →", "ui.calnonor.passives_arrow");
        fix177$alias("HOVER OVER THE CARDS TO SEE ALL PASSIVES", "ui.calnonor.passives_hover");
        fix177$alias("PASSIVES // SOLDIER PROGRESSION", "ui.calnonor.passives_progression");
        fix177$alias("PASSIVES ", "ui.calnonor.passives_word");
        fix177$alias("PREVIOUS ACTIVE SKILL", "ui.calnonor.previous_active_skill");
        fix177$alias("PREVIOUS PASSIVE", "ui.calnonor.previous_passive");
        fix177$alias("PREVIOUS SKILL REQUIRED", "ui.calnonor.previous_required");
        fix177$alias("Complete the previous mission to unlock this order.", "ui.calnonor.previous_required_levi");
        fix177$alias("Progress", "ui.calnonor.progress");
        fix177$alias("Pure Titans", "ui.calnonor.pure_titans");
        fix177$alias("Eliminate the Colossal, Female, Armored and Attack Titans together on the same battlefield.", "ui.calnonor.q10_desc");
        fix177$alias("The four Shifters will be placed together. Defeat all of them and return to Levi.", "ui.calnonor.q10_spawn_desc");
        fix177$alias("Go to Shiganshina with Levi, protect the captain and face the Colossal Titan.", "ui.calnonor.q9_desc");
        fix177$alias("Levi will take you to Shiganshina. This mission reward is unique and does not replace your current bloodline.", "ui.calnonor.q9_reward");
        fix177$alias("RARE PASSIVE ACTIVE", "ui.calnonor.rare_passive_active");
        fix177$alias("RARE // ", "ui.calnonor.rare_prefix");
        fix177$alias("REACH THE SIGNAL POINT", "ui.calnonor.reach_signal_upper");
        fix177$alias("READY TO ASSIGN", "ui.calnonor.ready_assign");
        fix177$alias("READY TO UNLOCK // LEFT CLICK", "ui.calnonor.ready_unlock");
        fix177$alias("Release to select", "ui.calnonor.release_select");
        fix177$alias("SHIFTERS REMAINING:", "ui.calnonor.remaining_shifters");
        fix177$alias("REQUIRED", "ui.calnonor.required");
        fix177$alias("REQUIRES ", "ui.calnonor.requires");
        fix177$alias("REQUIRES LV ", "ui.calnonor.requires_lv");
        fix177$alias("The Rescue Operation is available.", "ui.calnonor.rescue_available");
        fix177$alias("✓ RESCUE COMPLETE", "ui.calnonor.rescue_complete_check");
        // This differs from the next line only in case and the final full stop, and both forms are
        // registered separately. "Return to Levi Ackerman." is a third, independent wording.
        fix177$alias("Return to Captain Levi.", "ui.calnonor.return_captain_levi");
        fix177$alias("RETURN TO CAPTAIN LEVI", "ui.calnonor.return_captain_upper");
        fix177$alias("Return to Levi Ackerman.", "ui.calnonor.return_levi");
        fix177$alias("SCOUT REGIMENT", "ui.calnonor.scout_regiment");
        fix177$alias("SCROLL DOWN ▼", "ui.calnonor.scroll_down");
        fix177$alias("▲ SCROLL UP", "ui.calnonor.scroll_up");
        fix177$alias("SELECT A TITAN CHAPTER", "ui.calnonor.select_titan_chapter");
        fix177$alias("Choose a marked page on the left to open its ability record.", "ui.calnonor.select_titan_chapter_hint");
        fix177$alias("Selected: ", "ui.calnonor.selected_prefix");
        fix177$alias("This selection changes the career chapters, not Soldier Level or accumulated XP.", "ui.calnonor.selection_note");
        fix177$alias("On the survivor: Shift + right click.", "ui.calnonor.shift_survivor");
        fix177$alias("RE:LEGAL // SHIFTER FIELD ARCHIVE", "ui.calnonor.shifter_archive");
        fix177$alias("SHIGANSHINA", "ui.calnonor.shiganshina");
        fix177$alias("SIGN THIS REGIMENT", "ui.calnonor.sign_regiment");
        fix177$alias("SIGNAL POINT", "ui.calnonor.signal_point");
        fix177$alias("SKILL POINT", "ui.calnonor.skill_point_singular");
        fix177$alias("SKILL POINTS", "ui.calnonor.skill_points");
        fix177$alias("SOLDIER DEVELOPMENT RECORD", "ui.calnonor.soldier_development_record");
        fix177$alias("SOLDIER LEVEL", "ui.calnonor.soldier_level");
        fix177$alias("SOLDIER RECORD", "ui.calnonor.soldier_record");
        fix177$alias("Soldiers alive:", "ui.calnonor.soldiers_alive");
    }
}
