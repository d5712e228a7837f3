package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Fabric removes classes with this annotation from the dedicated-server environment. Any code that
 * can run on a server must not reference this class, or loading fails there.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {

    /**
     * Private and static, so it can only be called from inside this class. Each call passes an
     * English display text first and a dotted key second, both as literals. Changing any character
     * in either argument changes exactly what fix177$alias receives. Each key appears only once in
     * this list. Entries are sorted by key as plain strings, so hud, item, key and message groups
     * come in that order.
     */
    private static void fix177$aliases1() {
        // Placeholders are positional `%s` markers. Whatever fills a key must supply one value per
        // marker, in order. For example, "WAVE %s / %s" with 3 and 10 reads "WAVE 3 / 10".
        fix177$alias("Titans defeated: %s / %s", "hud.calnonor.raid.titans_defeated");
        fix177$alias("WAVE %s / %s", "hud.calnonor.raid.wave");
        fix177$alias("WAVES COMPLETE", "hud.calnonor.raid.waves_complete");
        fix177$alias("STAMINA", "hud.calnonor.stamina");
        // Item keys use the hyphenated "re-legal-aot" namespace, while hud, key and message keys
        // use "calnonor". A key has to keep its own namespace exactly as written.
        fix177$alias("Icon: Armored Titan", "item.re-legal-aot.advancement_titan_armored");
        fix177$alias("Icon: Attack Titan", "item.re-legal-aot.advancement_titan_attack");
        fix177$alias("Icon: Beast Titan", "item.re-legal-aot.advancement_titan_beast");
        fix177$alias("Icon: Colossal Titan", "item.re-legal-aot.advancement_titan_colossal");
        fix177$alias("Icon: Female Titan", "item.re-legal-aot.advancement_titan_female");
        fix177$alias("Icon: Female Armored Titan", "item.re-legal-aot.advancement_titan_female_armored");
        fix177$alias("Icon: Female Platinum Titan", "item.re-legal-aot.advancement_titan_female_platinum");
        fix177$alias("Icon: Founding Titan", "item.re-legal-aot.advancement_titan_founding");
        fix177$alias("Icon: Four-Arms Titan", "item.re-legal-aot.advancement_titan_four_arms");
        fix177$alias("Icon: Jaw Titan", "item.re-legal-aot.advancement_titan_jaw");
        fix177$alias("Icon: Original Titan (Frieda)", "item.re-legal-aot.advancement_titan_original");
        fix177$alias("Icon: Platinum Armored Titan", "item.re-legal-aot.advancement_titan_platinum_armored");
        fix177$alias("Icon: Vulcan Titan", "item.re-legal-aot.advancement_titan_vulcan");
        fix177$alias("Icon: Infernal Warhammer", "item.re-legal-aot.advancement_titan_war_trident");
        fix177$alias("Icon: War Hammer Titan", "item.re-legal-aot.advancement_titan_warhammer");
        fix177$alias("Ancient Lineage Book", "item.re-legal-aot.ancient_lineage_book");
        fix177$alias("Batarang", "item.re-legal-aot.batarang");
        fix177$alias("Combat Stance Manual", "item.re-legal-aot.combat_stance_manual");
        fix177$alias("Cosmic Core: Armored", "item.re-legal-aot.cosmic_core_armored");
        fix177$alias("Cosmic Core: Attack", "item.re-legal-aot.cosmic_core_attack");
        fix177$alias("Cosmic Core: Beast", "item.re-legal-aot.cosmic_core_beast");
        fix177$alias("Cosmic Core: Colossal", "item.re-legal-aot.cosmic_core_colossal");
        fix177$alias("Cosmic Core: Female", "item.re-legal-aot.cosmic_core_female");
        fix177$alias("Cosmic Core: Freida", "item.re-legal-aot.cosmic_core_freida");
        fix177$alias("Cosmic Core: Jaw", "item.re-legal-aot.cosmic_core_jaw");
        fix177$alias("Cosmic Core: Warhammer", "item.re-legal-aot.cosmic_core_warhammer");
        fix177$alias("Cosmic Syringe: Armored", "item.re-legal-aot.cosmic_syringe_armored");
        fix177$alias("Cosmic Syringe: Attack", "item.re-legal-aot.cosmic_syringe_attack");
        fix177$alias("Cosmic Syringe: Beast", "item.re-legal-aot.cosmic_syringe_beast");
        fix177$alias("Cosmic Syringe: Colossal", "item.re-legal-aot.cosmic_syringe_colossal");
        fix177$alias("Cosmic Syringe: Female", "item.re-legal-aot.cosmic_syringe_female");
        fix177$alias("Cosmic Syringe: Freida", "item.re-legal-aot.cosmic_syringe_freida");
        fix177$alias("Cosmic Syringe: Jaw", "item.re-legal-aot.cosmic_syringe_jaw");
        fix177$alias("Cosmic Syringe: Warhammer", "item.re-legal-aot.cosmic_syringe_warhammer");
        fix177$alias("Family Lineage Reroll Book", "item.re-legal-aot.family_reroll_book");
        fix177$alias("Founding Titan 2 Syringe", "item.re-legal-aot.founding_2_syringe");
        fix177$alias("Green Lantern Ring", "item.re-legal-aot.green_lantern_ring");
        fix177$alias("Heat Crystal", "item.re-legal-aot.heat_crystal");
        fix177$alias("Orange Lantern Ring", "item.re-legal-aot.orange_lantern_ring");
        fix177$alias("Red Lantern Ring", "item.re-legal-aot.red_lantern_ring");
        fix177$alias("Web Shooter", "item.re-legal-aot.web_shooter");
        fix177$alias("Yellow Lantern Ring", "item.re-legal-aot.yellow_lantern_ring");
        // Key-binding labels start here. They take no placeholders.
        fix177$alias("Toggle Black Flame Blade", "key.calnonor.black_flame_toggle");
        fix177$alias("HUD Settings", "key.calnonor.hud_settings");
        fix177$alias("Toggle Hotbar / Skill Bar", "key.calnonor.human_skill_mode");
        fix177$alias("Open Re:Legal Player Profile", "key.calnonor.player_profile");
        fix177$alias("Open Skills Tree / Military Career", "key.calnonor.player_skills_menu");
        fix177$alias("Toggle Titan Transformation Explosion", "key.calnonor.titan_explosion_toggle");
        fix177$alias("Open Titan Selection", "key.calnonor.titan_menu");
        fix177$alias("Open Titan Skills", "key.calnonor.titan_skills_menu");
        // Message keys start here. They keep the same lexical order as the groups above.
        fix177$alias("ACKERMAN POWER AWAKENED", "message.calnonor.ackerman_awakened");
        // Two values are needed: the skill first, then the cost that goes inside "(-… SP)". For
        // example, "Foo" and 3 give "ACTIVE SKILL UNLOCKED // Foo (-3 SP)".
        fix177$alias("ACTIVE SKILL UNLOCKED // %s (-%s SP)", "message.calnonor.active_skill.unlocked");
        fix177$alias("Grisha variant locked: %s/%s Titans defeated.", "message.calnonor.attack_grisha_locked");
        // The em dash here is a non-ASCII character, as is "§" further down. The source must be
        // compiled as UTF-8, or these literals stop matching their intended text.
        fix177$alias("VARIANT DISCOVERY // %s/%s — Halfway", "message.calnonor.attack_grisha_milestone_10");
        fix177$alias("VARIANT DISCOVERY // %s/%s — Something is awakening...", "message.calnonor.attack_grisha_milestone_15");
        fix177$alias("VARIANT DISCOVERY // %s/%s — One Titan remains", "message.calnonor.attack_grisha_milestone_19");
        // Sorting is by string, not by number, so milestone_5 comes after milestone_10, _15 and
        // _19. A new milestone key should be placed by the same string order.
        fix177$alias("VARIANT DISCOVERY // %s/%s Titans defeated", "message.calnonor.attack_grisha_milestone_5");
        fix177$alias("Attack Titan — Grisha: %s/%s Titans defeated.", "message.calnonor.attack_grisha_progress");
        fix177$alias("Attack Titan — Grisha visual variant selected.", "message.calnonor.attack_grisha_selected");
        fix177$alias("Attack Titan — Grisha variant unlocked!", "message.calnonor.attack_grisha_unlocked");
        fix177$alias("BLACK FLAME BLADE // DEACTIVATED", "message.calnonor.black_flame.off");
        fix177$alias("BLACK FLAME BLADE // ACTIVATED", "message.calnonor.black_flame.on");
        fix177$alias("Bu was defeated. The Female Platinum Titan is unlocked by possessing the Female Titan and War Hammer Titan.", "message.calnonor.bu_no_inheritance");
        fix177$alias("Bu returned to human form. Defeating her finishes the battle, but does not grant the Female Platinum Titan.", "message.calnonor.bu_vulnerable");
        fix177$alias("Carlos Fritz defeated. Vulcan can only be obtained by meeting all five requirements.", "message.calnonor.carlos_defeated");
        fix177$alias("Carlos is vulnerable! Defeating him does not grant Vulcan.", "message.calnonor.carlos_vulnerable");
        fix177$alias("Crystal Cocoon activated!", "message.calnonor.cocoon.activated");
        fix177$alias("Crystal Cocoon is already active.", "message.calnonor.cocoon.already_active");
        fix177$alias("Crystal Cocoon failed to start.", "message.calnonor.cocoon.failed");
        fix177$alias("Crystal Cocoon cannot be used in the current Titan state.", "message.calnonor.cocoon.invalid_state");
        fix177$alias("Crystal Cocoon requires the Armor Potion.", "message.calnonor.cocoon.requires_potion");
        fix177$alias("You are sealed inside the Crystal Cocoon.", "message.calnonor.cocoon.sealed");
        fix177$alias("Titan transformation available again in 30s.", "message.calnonor.cocoon.transform_30s");
        // "%ss" is a placeholder followed by a literal "s" for seconds. For example, 12 gives "You
        // can transform again in 12s." Removing the trailing "s" drops the unit, not the
        // placeholder.
        fix177$alias("You can transform again in %ss.", "message.calnonor.cocoon.transform_seconds");
        fix177$alias("Titan unlocked: %s", "message.calnonor.cosmic.acquired");
        fix177$alias("All eight cosmic titans obtained! Founding Cosmic unlocked!", "message.calnonor.cosmic.founder_unlocked");
        fix177$alias("Gravity active: sprint to attract enemies.", "message.calnonor.cosmic.gravity_ready");
        fix177$alias("You already have an active Cosmic summon group.", "message.calnonor.cosmic.summon_existing");
        fix177$alias("Global limit: 12 simultaneous Cosmic summons.", "message.calnonor.cosmic.summon_limit");
        fix177$alias("Not enough free loaded space for the selected Titans.", "message.calnonor.cosmic.summon_space");
        fix177$alias("Syringe unavailable: check blood eligibility and prior unlocks.", "message.calnonor.cosmic.unavailable");
        fix177$alias("Your military career will now follow the %s progression.", "message.calnonor.division.career");
        fix177$alias("DIVISION CHOSEN // %s", "message.calnonor.division.chosen");
        fix177$alias("EMERGENCY RESPONSE // Field recovery activated.", "message.calnonor.emergency_response.proc");
        fix177$alias("Family bonuses were applied to your character.", "message.calnonor.family.bonuses");
        // This uses a single placeholder for the current family name. The rest of the sentence is
        // fixed text.
        fix177$alias("CONFIRM REROLL // Your current family is %s. Use the book again within 8 seconds to replace your bloodline.", "message.calnonor.family.confirm");
        // Two values are needed: the lineage, then the bracketed value after it. For example, "X"
        // and "Y" give "LINEAGE DISCOVERED // X [Y]".
        fix177$alias("LINEAGE DISCOVERED // %s [%s]", "message.calnonor.family.discovered");
        fix177$alias("ABSOLUTE ORDER // Stamina restored and consumption reduced for 15s.", "message.calnonor.family_skill.absolute_order");
        fix177$alias("ACKERMAN AWAKENING // Physical limits released for 20s.", "message.calnonor.family_skill.ackerman_awakening");
        fix177$alias("FOUNDER ROAR // Command and suppression active.", "message.calnonor.family_skill.founder_roar");
        fix177$alias("FOUNDER ROAR // You received the Subject of Ymir buff.", "message.calnonor.family_skill.founder_roar_ally");
        fix177$alias("HATRED OF ALL TITANS // Power tier %s activated.", "message.calnonor.family_skill.hatred");
        fix177$alias("Female Platinum unlocked: Female Titan + War Hammer Titan requirements completed.", "message.calnonor.female_platinum_acquired");
        fix177$alias("Your first Titan requires the inheritance ritual: inject yourself with Pure Titan serum, then devour this carrier as a Pure Titan.", "message.calnonor.first_titan_ritual");
        fix177$alias("You already possess the Founding Titan 2 power.", "message.calnonor.founding2_already");
        fix177$alias("You inherited the Founding Titan 2 power!", "message.calnonor.founding2_inherited");
        fix177$alias("Colossal Command: your summoned Colossals are still active.", "message.calnonor.founding_colossal_command_active");
        fix177$alias("Colossal Command recharging: %s s.", "message.calnonor.founding_colossal_command_cooldown");
        fix177$alias("Colossal Command needs loaded ground in front of the Founding Titan.", "message.calnonor.founding_colossal_command_no_space");
        fix177$alias("Colossal Command is exclusive to the player who owns the Founding Titan.", "message.calnonor.founding_colossal_command_player_only");
        fix177$alias("Colossal Command: 4 Colossal Titans summoned.", "message.calnonor.founding_colossal_command_success");
        fix177$alias("FOUNDING TITAN acquired from Refly Reiss!", "message.calnonor.founding_refly");
        fix177$alias("You have completed the Titan requirements! Founding Titan 2 Syringe obtained!", "message.calnonor.founding_requirements");
        fix177$alias("You already possess the Four Arms Titan.", "message.calnonor.four_arms_already_owned");
        fix177$alias("Four Arms Ben 10 variant: %s/%s kills.", "message.calnonor.four_arms_ben10_progress");
        fix177$alias("Four Arms — Ben 10 variant unlocked!", "message.calnonor.four_arms_ben10_unlocked");
        fix177$alias("Breach: OFF.", "message.calnonor.four_arms_breach_off");
        fix177$alias("Breach: ON — sprint to break blocks in front of you.", "message.calnonor.four_arms_breach_on");
        fix177$alias("Fury Mode: OFF.", "message.calnonor.four_arms_fury_off");
        fix177$alias("Fury Mode: ON — sprint to smash a Titan-sized path.", "message.calnonor.four_arms_fury_on");
        fix177$alias("You inherited the Four Arms Titan from Table!", "message.calnonor.four_arms_inherited");
        fix177$alias("Mind Control unavailable or on cooldown.", "message.calnonor.frieda.cooldown");
        fix177$alias("Aim at a transformed Titan Shifter within 48 blocks.", "message.calnonor.frieda.no_target");
        fix177$alias("Mind Control: Titan possessed for 10 seconds!", "message.calnonor.frieda.started");
        fix177$alias("Your Titan is possessed for 10 seconds. You cannot act.", "message.calnonor.frieda.victim");
        fix177$alias("%s is already unlocked.", "message.calnonor.hero.already_unlocked");
        fix177$alias("Requires the %s power.", "message.calnonor.hero.requires_base");
        fix177$alias("Unlocked: %s! Select it in the Titan wheel.", "message.calnonor.hero.unlocked");
        fix177$alias("ACKERMAN SPIN // NAPE LOCKED", "message.calnonor.human_skill.ackerman_spin");
        fix177$alias("ACKERMAN SPIN // NAPE STRIKE", "message.calnonor.human_skill.ackerman_spin_hit");
        fix177$alias("Equip ODM/DMT Gear to use Ackerman Spin.", "message.calnonor.human_skill.ackerman_spin_need_gear");
        fix177$alias("Ackerman Spin // no valid Titan in front of you.", "message.calnonor.human_skill.ackerman_spin_no_target");
        // Same "%ss" pattern as above. For example, 4 gives "Skill on cooldown: 4s".
        fix177$alias("Skill on cooldown: %ss", "message.calnonor.human_skill.cooldown");
        fix177$alias("LIGHTNING DASH // BOOST", "message.calnonor.human_skill.dash_launch");
        fix177$alias("Equip DMT/ODM Gear to use Lightning Dash.", "message.calnonor.human_skill.dash_need_gear");
        fix177$alias("Not enough gas to execute Lightning Dash.", "message.calnonor.human_skill.dash_no_gas");
        fix177$alias("No skill is equipped in this slot.", "message.calnonor.human_skill.empty_slot");
        fix177$alias("Equip a DMT blade to use this skill.", "message.calnonor.human_skill.equip_blade");
        fix177$alias("ESCAPE // Eyes cut. You broke free!", "message.calnonor.human_skill.escape_eyes");
        fix177$alias("ESCAPE // Hand cut. You broke free!", "message.calnonor.human_skill.escape_hand");
        fix177$alias("Escape can only be used while a Titan is grabbing you.", "message.calnonor.human_skill.escape_only_grabbed");
        fix177$alias("You are grabbed. Use Escape first.", "message.calnonor.human_skill.grabbed_escape");
        fix177$alias("Human skills can only be used outside Titan form.", "message.calnonor.human_skill.human_only");
        // Two values in order: the first fills the EXECUTED count and the second fills the
        // SHIFTERS HIT count. Swapping them swaps the numbers shown.
        fix177$alias("MULTI NAPE CUT // %s EXECUTED // %s SHIFTERS HIT", "message.calnonor.human_skill.multi_nape_execution");
        fix177$alias("Equip DMT/ODM Gear to use Multi Nape Cut.", "message.calnonor.human_skill.multi_nape_need_gear");
        fix177$alias("Not enough gas to execute Multi Nape Cut.", "message.calnonor.human_skill.multi_nape_no_gas");
        fix177$alias("Multi Nape Cut // no Titan nearby.", "message.calnonor.human_skill.multi_nape_no_target");
        fix177$alias("NAPE CUT // %s damage", "message.calnonor.human_skill.nape_damage");
        fix177$alias("NAPE CUT // EXECUTION", "message.calnonor.human_skill.nape_execution");
        fix177$alias("NAPE CUT // TARGET LOCKED", "message.calnonor.human_skill.nape_locked");
        fix177$alias("Equip DMT/ODM Gear to use Nape Cut.", "message.calnonor.human_skill.nape_need_gear");
        fix177$alias("Not enough gas to execute Nape Cut.", "message.calnonor.human_skill.nape_no_gas");
        fix177$alias("Nape Cut // no valid Titan in front of you.", "message.calnonor.human_skill.nape_no_target");
        fix177$alias("Your DMT is out of gas.", "message.calnonor.human_skill.no_gas");
        fix177$alias("EXTERMINATION SPIN // SPINNING ATTACK", "message.calnonor.human_skill.spin_attack");
        fix177$alias("Equip DMT/ODM Gear to use Extermination Spin.", "message.calnonor.human_skill.spin_need_gear");
        fix177$alias("Not enough gas to execute Extermination Spin.", "message.calnonor.human_skill.spin_no_gas");
        fix177$alias("Extermination Spin // no Titan nearby.", "message.calnonor.human_skill.spin_no_target");
        fix177$alias("This skill is still locked.", "message.calnonor.human_skill.still_locked");
        fix177$alias("TENDON CUT // LEG LOCKED", "message.calnonor.human_skill.tendon_locked");
        fix177$alias("Equip DMT/ODM Gear to use Tendon Cut.", "message.calnonor.human_skill.tendon_need_gear");
        fix177$alias("Not enough gas to execute Tendon Cut.", "message.calnonor.human_skill.tendon_no_gas");
        fix177$alias("Tendon Cut // no valid Titan in front of you.", "message.calnonor.human_skill.tendon_no_target");
        fix177$alias("TENDON CUT // Mobility reduced", "message.calnonor.human_skill.tendon_reduced");
        // The leading "§c" is a Minecraft formatting code and is part of the literal string. Text
        // without it is a different string.
        fix177$alias("§cInfernal Warhammer acquired from John Victor!", "message.calnonor.infernal_warhammer.acquired");
        fix177$alias("§cJohn Victor summoned (Infernal Warhammer).", "message.calnonor.infernal_warhammer.summoned");
        // The single placeholder is the other player's name. The same key is used whether or not a
        // value is present.
        fix177$alias("%s defeated you. Both of you were sent to the Paths for Titan inheritance.", "message.calnonor.inheritance.enter_defeated");
        fix177$alias("You defeated %s. Choose one of their Titans in the Paths.", "message.calnonor.inheritance.enter_winner");
        // Order matters: the first value is what was lost and the second is who took it. For
        // example, "A" and "B" give "You lost A to B."
        fix177$alias("You lost %s to %s.", "message.calnonor.inheritance.lost");
        fix177$alias("Robin’s Paths dimension is unavailable; Titan inheritance was not started.", "message.calnonor.inheritance.paths_missing");
        // Order matters here too: the first value is what was received and the second is where it
        // came from.
        fix177$alias("You inherited %s from %s.", "message.calnonor.inheritance.received");
        // "§7" and, on the next line, "§a" are Minecraft formatting codes kept inside the literal,
        // like "§c" above.
        fix177$alias("§7Energy Fist: OFF", "message.calnonor.kilowog_energy_fist_off");
        fix177$alias("§aEnergy Fist: ON (+50% punch damage)", "message.calnonor.kilowog_energy_fist_on");
        fix177$alias("LAST EXPEDITION // Emergency combat response activated.", "message.calnonor.last_expedition.proc");
        fix177$alias("LAST WALL // Hold the line.", "message.calnonor.last_wall.proc");
        fix177$alias("LAST WALL // Lethal Titan damage resisted.", "message.calnonor.last_wall_resist");
        fix177$alias("LEGENDARY ACTIVE // %s", "message.calnonor.legendary.active");
        fix177$alias("CAPTAIN LEVI'S ORDERS // 10 / 10 COMPLETED", "message.calnonor.levi_orders_complete");
        // Two values give progress and goal. For example, 4 and 10 give "MISSION — LEVI // Pure
        // Titans: 4 / 10".
        fix177$alias("MISSION — LEVI // Pure Titans: %s / %s", "message.calnonor.levi_pures_progress");
        fix177$alias("MISSION — LEVI // 10 / 10 — return to Levi Ackerman.", "message.calnonor.levi_return_10");
        fix177$alias("NAPE BREAK // Final cut!", "message.calnonor.nape_break");
        // Two values give successful cuts and the required total. For example, 2 and 5 give "NAPE
        // RESISTANCE // 2 / 5 successful cuts".
        fix177$alias("NAPE RESISTANCE // %s / %s successful cuts", "message.calnonor.nape_resistance");
        fix177$alias("You do not own any Titan.", "message.calnonor.no_titan");
        // Same shape as the active-skill line: name first, then the SP cost. For example, "Bar"
        // and 2 give "PASSIVE UNLOCKED // Bar (-2 SP)".
        fix177$alias("PASSIVE UNLOCKED // %s (-%s SP)", "message.calnonor.passive.unlocked");
        fix177$alias("PLATINUM ARMORED TITAN acquired!", "message.calnonor.platinum_acquired");
        fix177$alias("SOMETHING AWAKENED", "message.calnonor.power_awakened_short");
    }

}
