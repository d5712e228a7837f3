package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Fabric strips this class from a dedicated server. Only client-side code may refer to it, and
 * touching it from shared code fails when the game runs as a server.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {

    // Aliases for passive skill, titan skill, stance, titan and UI text keys.
    private static void fix177$aliases5() {
        // Each call takes the finished English line first and the translation key second. Swapping
        // the arguments would register a sentence as if it were a key. The calls are sorted by
        // key, so entries that share a prefix sit together and a repeated key would land right
        // beside its twin. Every figure in these strings is plain text and sets nothing in play. A
        // balance change elsewhere needs the matching line here edited by hand.
        fix177$alias("+10% orbital control, +8% lift and +5% DMT response in the air.", "skill.calnonor.passive.passive_aerial_control.desc");
        fix177$alias("+18% vertical impulse at the start of a jump or aerial launch.", "skill.calnonor.passive.passive_assault_jump.desc");
        fix177$alias("Assault Jump", "skill.calnonor.passive.passive_assault_jump.name");
        // At 20 ticks per second, 1.5 seconds is 30 ticks. The figure here only describes the
        // effect and must be kept in step with the duration actually applied.
        fix177$alias("After using an active skill, gain Resistance for 1.5 seconds.", "skill.calnonor.passive.passive_battle_reflex.desc");
        fix177$alias("Battle Reflex", "skill.calnonor.passive.passive_battle_reflex.name");
        fix177$alias("+10% blade damage against Titans.", "skill.calnonor.passive.passive_deep_cut.desc");
        fix177$alias("+15% damage against Titans at 35% health or less.", "skill.calnonor.passive.passive_executor.desc");
        fix177$alias("Executor", "skill.calnonor.passive.passive_executor.name");
        fix177$alias("Reduces DMT and active-skill gas consumption by 15%.", "skill.calnonor.passive.passive_gas_efficiency.desc");
        fix177$alias("Gas Efficiency", "skill.calnonor.passive.passive_gas_efficiency.name");
        fix177$alias("Reduces Escape cooldown by 25%.", "skill.calnonor.passive.passive_immediate_reaction.desc");
        fix177$alias("Immediate Reaction", "skill.calnonor.passive.passive_immediate_reaction.name");
        fix177$alias("+10% DMT response and speed; +5% vertical speed.", "skill.calnonor.passive.passive_improved_impulse.desc");
        fix177$alias("Improved Impulse", "skill.calnonor.passive.passive_improved_impulse.name");
        fix177$alias("Reduces fall damage by 75% and wall-impact damage by 35%.", "skill.calnonor.passive.passive_light_landing.desc");
        fix177$alias("Light Landing", "skill.calnonor.passive.passive_light_landing.name");
        fix177$alias("+12% damage on confirmed Titan nape hits.", "skill.calnonor.passive.passive_nape_precision.desc");
        fix177$alias("Nape Precision", "skill.calnonor.passive.passive_nape_precision.name");
        fix177$alias("Visual blade ejection/swap finishes about 44% faster.", "skill.calnonor.passive.passive_quick_swap.desc");
        fix177$alias("Quick Swap", "skill.calnonor.passive.passive_quick_swap.name");
        fix177$alias("+15% hook range; cables extend and retract 10% faster.", "skill.calnonor.passive.passive_reinforced_cables.desc");
        fix177$alias("Reinforced Cables", "skill.calnonor.passive.passive_reinforced_cables.name");
        fix177$alias("Reduces DMT blade wear by 20%.", "skill.calnonor.passive.passive_resistant_blade.desc");
        fix177$alias("Resistant Blade", "skill.calnonor.passive.passive_resistant_blade.name");
        // Speed II is amplifier 1, since amplifier 0 is level I. At 20 ticks per second, 3 seconds
        // is 60 ticks.
        fix177$alias("After escaping a grab with Escape, gain Speed II for 3 seconds.", "skill.calnonor.passive.passive_survival_instinct.desc");
        fix177$alias("+12% damage against Pure and Abnormal Titans.", "skill.calnonor.passive.passive_titan_hunter.desc");
        fix177$alias("Titan Hunter", "skill.calnonor.passive.passive_titan_hunter.name");
        // One heart is 2 health points, so +2 hearts means +4 max health. A default player would
        // go from 20 to 24.
        fix177$alias("+2 hearts of max health and +5% knockback resistance.", "skill.calnonor.passive.passive_trained_body.desc");
        fix177$alias("Trained Body", "skill.calnonor.passive.passive_trained_body.name");
        fix177$alias("Hardened Stomp", "skill.calnonor.titan.armored.1.name");
        fix177$alias("Kick", "skill.calnonor.titan.armored.2.name");
        fix177$alias("Heavy Attack", "skill.calnonor.titan.armored.3.name");
        fix177$alias("Breach", "skill.calnonor.titan.armored.4.name");
        fix177$alias("Armor Shatter", "skill.calnonor.titan.armored.5.name");
        fix177$alias("Titan Toss", "skill.calnonor.titan.armored.6.name");
        fix177$alias("Grab", "skill.calnonor.titan.armored.7.name");
        fix177$alias("Climb", "skill.calnonor.titan.armored.8.name");
        fix177$alias("Consciousness Transfer", "skill.calnonor.titan.armored.9.name");
        fix177$alias("Ground Stomp", "skill.calnonor.titan.attack.1.name");
        fix177$alias("Heavy Punch", "skill.calnonor.titan.attack.4.name");
        fix177$alias("Berserk", "skill.calnonor.titan.attack.9.name");
        fix177$alias("Scatter Shot", "skill.calnonor.titan.beast.1.name");
        fix177$alias("Fire Scatter Shot", "skill.calnonor.titan.beast.2.name");
        fix177$alias("Big Rock Throw", "skill.calnonor.titan.beast.3.name");
        fix177$alias("Beast Roar", "skill.calnonor.titan.beast.4.name");
        fix177$alias("Awaken", "skill.calnonor.titan.beast.5.name");
        fix177$alias("Stop", "skill.calnonor.titan.beast.6.name");
        fix177$alias("Continue", "skill.calnonor.titan.beast.7.name");
        fix177$alias("Regroup", "skill.calnonor.titan.beast.8.name");
        fix177$alias("Target", "skill.calnonor.titan.beast.9.name");
        fix177$alias("Steam", "skill.calnonor.titan.colossal.1.name");
        fix177$alias("Colossal Kick", "skill.calnonor.titan.colossal.2.name");
        fix177$alias("Ground Tear", "skill.calnonor.titan.colossal.3.name");
        fix177$alias("Infernal Heat", "skill.calnonor.titan.colossal.4.name");
        fix177$alias("Gravity Juggernaut", "skill.calnonor.titan.cosmic_armored.center_of_gravity.name");
        fix177$alias("Cosmic Fury", "skill.calnonor.titan.cosmic_attack.cosmic_fury.name");
        fix177$alias("Stellar Command", "skill.calnonor.titan.cosmic_beast.stellar_command.name");
        fix177$alias("Cosmic Compression", "skill.calnonor.titan.cosmic_colossal.cosmic_compression.name");
        fix177$alias("Astral Carapace", "skill.calnonor.titan.cosmic_female.stellar_shrapnel.name");
        fix177$alias("Star Rage", "skill.calnonor.titan.cosmic_founding.star_rage.name");
        fix177$alias("Star Whisper", "skill.calnonor.titan.cosmic_freida.star_whisper.name");
        fix177$alias("Void Fang", "skill.calnonor.titan.cosmic_jaw.cosmic_hunger.name");
        fix177$alias("Impact Spike", "skill.calnonor.titan.cosmic_warhammer.impact_spike.name");
        fix177$alias("Colossal Command", "skill.calnonor.titan.custom.colossal_command.name");
        fix177$alias("Fury Charge", "skill.calnonor.titan.custom.four_arms_fury.name");
        fix177$alias("Hardened Hands", "skill.calnonor.titan.custom.hardened_hands.name");
        fix177$alias("Mind Control", "skill.calnonor.titan.custom.mind_control.name");
        fix177$alias("Fire Rain", "skill.calnonor.titan.custom.vulcan_fire_rain.name");
        fix177$alias("Magma Fissure", "skill.calnonor.titan.custom.vulcan_magma_fissure.name");
        fix177$alias("Fire Curtain", "skill.calnonor.titan.custom.war_trident_fire_curtain.name");
        fix177$alias("Lava Sea", "skill.calnonor.titan.custom.war_trident_lava_sea.name");
        fix177$alias("Head Kick", "skill.calnonor.titan.female.2.name");
        fix177$alias("Summoning Roar", "skill.calnonor.titan.female.3.name");
        fix177$alias("Wire Swing", "skill.calnonor.titan.female.4.name");
        fix177$alias("Nape Covering", "skill.calnonor.titan.female.5.name");
        fix177$alias("Nape Hardening", "skill.calnonor.titan.female.6.name");
        fix177$alias("Wire Detach", "skill.calnonor.titan.female.8.name");
        fix177$alias("Pounce", "skill.calnonor.titan.jaw.1.name");
        fix177$alias("Kickback", "skill.calnonor.titan.jaw.2.name");
        fix177$alias("Slash Barrage", "skill.calnonor.titan.jaw.3.name");
        fix177$alias("Chomp", "skill.calnonor.titan.jaw.5.name");
        // At 50% more damage, a 10-damage punch becomes 15.
        fix177$alias("Toggle a green energy fist. Punches and Heavy Attack deal 50% more damage while active.", "skill.calnonor.titan.kilowog.energy_fist.description");
        fix177$alias("Energy Fist", "skill.calnonor.titan.kilowog.energy_fist.name");
        fix177$alias("Bone Giant Spike", "skill.calnonor.titan.osseous.bone_giant_spike.name");
        fix177$alias("Small Bone Spikes", "skill.calnonor.titan.osseous.bone_spike_field.name");
        fix177$alias("Bone Spikes", "skill.calnonor.titan.osseous.bone_spikes.name");
        fix177$alias("Hammer Attack", "skill.calnonor.titan.warhammer.1.name");
        fix177$alias("Ground Smash", "skill.calnonor.titan.warhammer.3.name");
        fix177$alias("Piercing Thorns", "skill.calnonor.titan.warhammer.4.name");
        fix177$alias("Spike Field", "skill.calnonor.titan.warhammer.5.name");
        fix177$alias("Hardened Block", "skill.calnonor.titan.warhammer.6.name");
        fix177$alias("Control Center", "skill.calnonor.titan.warhammer.7.name");
        fix177$alias("Giant Spike", "skill.calnonor.titan.warhammer.8.name");
        fix177$alias("Summon Hammer", "skill.calnonor.titan.warhammer.9.name");
        fix177$alias("Defensive", "stance.calnonor.defensive");
        fix177$alias("Mobility", "stance.calnonor.mobility");
        fix177$alias("Offensive", "stance.calnonor.offensive");
        fix177$alias("Atrocitus Titan", "titan.calnonor.atrocitus");
        fix177$alias("Attack Titan — Grisha", "titan.calnonor.attack_grisha");
        fix177$alias("Batman Titan", "titan.calnonor.batman");
        fix177$alias("Colossal Beast Titan", "titan.calnonor.beast_colossal");
        fix177$alias("Armored Cosmic", "titan.calnonor.cosmic_armored");
        fix177$alias("Attack Cosmic", "titan.calnonor.cosmic_attack");
        fix177$alias("Beast Cosmic", "titan.calnonor.cosmic_beast");
        fix177$alias("Colossal Cosmic", "titan.calnonor.cosmic_colossal");
        fix177$alias("Female Cosmic", "titan.calnonor.cosmic_female");
        fix177$alias("Founding Cosmic", "titan.calnonor.cosmic_founding");
        fix177$alias("Freida Cosmic", "titan.calnonor.cosmic_freida");
        fix177$alias("Jaw Cosmic", "titan.calnonor.cosmic_jaw");
        fix177$alias("Warhammer Cosmic", "titan.calnonor.cosmic_warhammer");
        fix177$alias("Female Armored", "titan.calnonor.female_armored");
        fix177$alias("Female Platinum", "titan.calnonor.female_platinum");
        fix177$alias("Kilowog Titan", "titan.calnonor.kilowog");
        fix177$alias("Larfleeze Titan", "titan.calnonor.larfleeze");
        fix177$alias("Sinestro Titan", "titan.calnonor.sinestro");
        fix177$alias("Spider-Man Titan", "titan.calnonor.spider_man");
        fix177$alias("Star Sapphire Titan", "titan.calnonor.star_sapphire");
        fix177$alias("Superman Titan", "titan.calnonor.superman");
        fix177$alias("Spear Titan", "titan.calnonor.warhammer_spear");
        fix177$alias("ABILITY RECORD", "ui.calnonor.ability_record");
        fix177$alias("Abnormal Titans", "ui.calnonor.abnormal_titans");
        fix177$alias("ACCEPT MISSION", "ui.calnonor.accept_mission");
        fix177$alias("The Fury bar and Ackerman moveset are active. The player's current bloodline was not changed.", "ui.calnonor.ackerman_active_desc");
        fix177$alias("ACKERMAN FURY AWAKENED", "ui.calnonor.ackerman_fury_awakened");
        fix177$alias("Permanent Ackerman Awakening unlocked. Your original bloodline and family remain unchanged.", "ui.calnonor.ackerman_permanent");
        fix177$alias("ACTIVE CHAPTER", "ui.calnonor.active_chapter");
        fix177$alias("ACTIVE SKILLS // SOLDIER COMBAT LOADOUT", "ui.calnonor.active_header");
        // The Z here is fixed text and is not read from a key binding, so a player who rebinds
        // that key still sees Z. The arrows and dashes are non-ASCII characters, so this file has
        // to be compiled as UTF-8. Under any other source encoding these literals come out
        // garbled.
        fix177$alias("UNLOCK → DRAG INTO SLOTS 1—9 → LEAVE MENU → PRESS Z TO ENTER SKILL MODE", "ui.calnonor.active_instructions");
        fix177$alias("ACTIVE SKILLS // LOADOUT", "ui.calnonor.active_loadout");
        fix177$alias("HUMAN ACTIVE LOADOUT // SLOTS 1—9", "ui.calnonor.active_loadout_header");
        fix177$alias("ACTIVE MISSION", "ui.calnonor.active_mission");
        fix177$alias("UNLOCK ACTIVE SKILLS WITH THE SAME SKILL POINTS USED BY YOUR CAREER TREE", "ui.calnonor.active_shared_points");
        fix177$alias("ACTIVE SKILLS →", "ui.calnonor.active_skills_arrow");
        fix177$alias("RE:LEGAL // HUMAN MANEUVER ARCHIVE", "ui.calnonor.active_subheader");
        fix177$alias("ADVANCE TO THE BEAST TITAN", "ui.calnonor.advance_beast_upper");
        fix177$alias("All escort soldiers died. You can form a new escort.", "ui.calnonor.all_soldiers_dead");
        fix177$alias("RE:LEGAL MILITARY ARCHIVE", "ui.calnonor.archive");
        fix177$alias("Arrived:", "ui.calnonor.arrived");
        fix177$alias("At least one soldier arrived. Talk to Levi at this wall.", "ui.calnonor.at_least_one");
        fix177$alias("HIDDEN VARIANT", "ui.calnonor.attack_grisha_hidden_variant");
        // The two %s placeholders are filled by position. Replacement text for this key must keep
        // exactly two of them in the same order, or the values land in the wrong slots.
        fix177$alias("Defeat Titans to reveal it: %s/%s", "ui.calnonor.attack_grisha_hint");
        // This line uses the same two positional placeholders as the hint above, and the same rule
        // applies: keep both, in order.
        fix177$alias("%s / %s Titans defeated", "ui.calnonor.attack_grisha_progress");
        fix177$alias("Release to use Grisha appearance", "ui.calnonor.attack_grisha_release_select");
        fix177$alias("Requires Attack Titan", "ui.calnonor.attack_grisha_requires_attack");
        fix177$alias("VISUAL VARIANT", "ui.calnonor.attack_grisha_visual_variant");
        fix177$alias("The Attack Titan Hunt is available.", "ui.calnonor.attack_hunt_available");
        fix177$alias("Investigate a destroyed outpost, survive the Beast Titan bombardment and eliminate the threat.", "ui.calnonor.beast_desc");
        fix177$alias("The Beast Titan is attacking from range. Watch the ground warning and keep moving.", "ui.calnonor.beast_far");
        fix177$alias("Levi will mark an outpost in Titan Highlands. The mission uses an exclusive Beast Titan.", "ui.calnonor.beast_marker_desc");
        fix177$alias("The Beast Titan was defeated and the report was delivered to Levi.", "ui.calnonor.beast_report");
        fix177$alias("The Beast was eliminated. Talk to Levi to deliver the report.", "ui.calnonor.beast_talk");
        fix177$alias("BEAST TITAN", "ui.calnonor.beast_target");
        fix177$alias("BLADE WEAR", "ui.calnonor.blade_wear");
        fix177$alias("blocks", "ui.calnonor.blocks");
        fix177$alias("Your original bloodline remains unchanged.", "ui.calnonor.blood_unchanged");
        fix177$alias("Mission boss — UUID is exclusive.", "ui.calnonor.boss_uuid");
        fix177$alias("Kit received: Cadet Uniform, ODM Boots and Family Book.", "ui.calnonor.cadet_kit");
        // The 10 / 10 count is literal text and not a placeholder, so it does not follow any
        // change in the number of chapters. The check mark is another non-ASCII character that
        // depends on UTF-8 compilation.
        fix177$alias("✓ 10 / 10 COMPLETE", "ui.calnonor.campaign_complete_check");
        fix177$alias("CAPTAIN", "ui.calnonor.captain");
        fix177$alias("CAPTAIN LEVI", "ui.calnonor.captain_levi");
        fix177$alias("← CAREER TREE", "ui.calnonor.career_tree");
        fix177$alias("Carry them on your back to Levi Ackerman.", "ui.calnonor.carry_levi");
        fix177$alias("Choose the regiment that will define this soldier's career chapters.", "ui.calnonor.choose_regiment");
        fix177$alias("CLICK TO UNLOCK", "ui.calnonor.click_unlock");
        // The trailing space is part of the value. Trimming it would make this entry identical to
        // the bare word registered on the next line.
        fix177$alias("CLUE ", "ui.calnonor.clue_prefix");
        fix177$alias("CLUE", "ui.calnonor.clue_word");
        fix177$alias("Clues:", "ui.calnonor.clues");
        fix177$alias("Clues found:", "ui.calnonor.clues_found");
        fix177$alias("Colossal defeated — talk to Levi.", "ui.calnonor.colossal_defeated_talk");
        fix177$alias("The Colossal Titan was defeated. Talk to Levi to make the Ackerman Awakening permanent.", "ui.calnonor.colossal_talk");
        fix177$alias("COLOSSAL TITAN", "ui.calnonor.colossal_target");
        fix177$alias("COMBAT LOADOUT // SLOTS 1—9", "ui.calnonor.combat_loadout");
        fix177$alias("COMPLETE AND AWAKEN", "ui.calnonor.complete_awaken");
        fix177$alias("COMPLETE CAMPAIGN", "ui.calnonor.complete_campaign");
        fix177$alias("COMPLETE EXPEDITION", "ui.calnonor.complete_expedition");
        fix177$alias("COMPLETE MISSION", "ui.calnonor.complete_mission");
        fix177$alias("COMPLETE OPERATION", "ui.calnonor.complete_operation");
        fix177$alias("Complete the orders in sequence.", "ui.calnonor.complete_orders");
        fix177$alias("Complete Pure Titan Extermination to receive this order.", "ui.calnonor.complete_q1_req");
        fix177$alias("Complete Fall of the Armored Titan to receive this expedition.", "ui.calnonor.complete_q5_req");
    }

}
