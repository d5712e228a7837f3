package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Fabric loads this class only on the client, so code that also runs on a dedicated server must
 * not refer to it.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {

    /**
     * Each call passes the display text first and the translation key second. Both are Strings, so
     * swapping them still compiles. Within each group, entries are kept in ASCII order of the key,
     * with .desc before .name, so a repeated key lands next to its twin.
     */
    private static void fix177$aliases4() {

        // Career skill names and descriptions
        fix177$alias("+7% DMT speed; -7% gas consumption", "skill.calnonor.career.garrison_dmt_mobility_1.desc");
        // In a tiered family only the _1 key gets a .name. Tiers _2 to _4 carry only a .desc, so a
        // new family name goes on the _1 key.
        fix177$alias("DMT Mobility", "skill.calnonor.career.garrison_dmt_mobility_1.name");
        // Garrison DMT tiers go 7, 12, 17, 22: five points per tier, and speed and gas always use
        // the same figure. Edit all four together so the ladder stays even.
        fix177$alias("+12% DMT speed; -12% gas consumption", "skill.calnonor.career.garrison_dmt_mobility_2.desc");
        fix177$alias("+17% DMT speed; -17% gas consumption", "skill.calnonor.career.garrison_dmt_mobility_3.desc");
        fix177$alias("+22% DMT speed; -22% gas consumption", "skill.calnonor.career.garrison_dmt_mobility_4.desc");
        fix177$alias("Emergency heal at low health; long cooldown", "skill.calnonor.career.garrison_emergency_response.desc");
        fix177$alias("Emergency Response", "skill.calnonor.career.garrison_emergency_response.name");
        fix177$alias("-8% Titan damage with an ally nearby", "skill.calnonor.career.garrison_formation.desc");
        fix177$alias("Formation", "skill.calnonor.career.garrison_formation.name");
        fix177$alias("Legendary +4 HP and stronger grounded defense", "skill.calnonor.career.garrison_fortress_heart.desc");
        fix177$alias("Fortress Heart", "skill.calnonor.career.garrison_fortress_heart.name");
        // The display name here differs from the key suffix, so search by key rather than by name.
        // At the default 20 max health, tier 4 at 4% restores 0.8 HP every 2 seconds.
        fix177$alias("+1% of max health regenerated every 2 seconds", "skill.calnonor.career.garrison_furtivo_1.desc");
        fix177$alias("Stealth", "skill.calnonor.career.garrison_furtivo_1.name");
        fix177$alias("+2% of max health regenerated every 2 seconds", "skill.calnonor.career.garrison_furtivo_2.desc");
        fix177$alias("+3% of max health regenerated every 2 seconds", "skill.calnonor.career.garrison_furtivo_3.desc");
        fix177$alias("+4% of max health regenerated every 2 seconds", "skill.calnonor.career.garrison_furtivo_4.desc");
        fix177$alias("+6% grounded Titan damage; slightly better hook reach", "skill.calnonor.career.garrison_guard_post.desc");
        fix177$alias("Guard Post", "skill.calnonor.career.garrison_guard_post.name");
        fix177$alias("Legendary team-defense stance", "skill.calnonor.career.garrison_guardian.desc");
        fix177$alias("Guardian", "skill.calnonor.career.garrison_guardian.name");
        fix177$alias("+15% knockback resistance", "skill.calnonor.career.garrison_hardened_stance.desc");
        fix177$alias("Hardened Stance", "skill.calnonor.career.garrison_hardened_stance.name");
        fix177$alias("+10% ranged Titan damage", "skill.calnonor.career.garrison_heavy_ordnance.desc");
        fix177$alias("Heavy Ordnance", "skill.calnonor.career.garrison_heavy_ordnance.name");
        fix177$alias("Legendary grounded Titan suppression stance", "skill.calnonor.career.garrison_hold_the_line.desc");
        fix177$alias("Hold the Line", "skill.calnonor.career.garrison_hold_the_line.name");
        fix177$alias("Legendary defensive stand and lethal-hit safeguard", "skill.calnonor.career.garrison_last_wall.desc");
        fix177$alias("Last Wall", "skill.calnonor.career.garrison_last_wall.name");
        // The chance ladder 1, 5, 15, 25 repeats in the mp and survey legendary families. Changing
        // one family alone breaks the match between careers.
        fix177$alias("1% chance to take no damage", "skill.calnonor.career.garrison_legendary_1.desc");
        fix177$alias("Legendary Skills", "skill.calnonor.career.garrison_legendary_1.name");
        fix177$alias("5% chance to take no damage", "skill.calnonor.career.garrison_legendary_2.desc");
        fix177$alias("15% chance to take no damage", "skill.calnonor.career.garrison_legendary_3.desc");
        fix177$alias("25% chance to take no damage", "skill.calnonor.career.garrison_legendary_4.desc");
        fix177$alias("-7% Titan damage with allies nearby", "skill.calnonor.career.garrison_protective_instinct.desc");
        fix177$alias("Protective Instinct", "skill.calnonor.career.garrison_protective_instinct.name");
        fix177$alias("+6% ranged damage versus Titans", "skill.calnonor.career.garrison_range_finding.desc");
        fix177$alias("Range Finding", "skill.calnonor.career.garrison_range_finding.name");
        // This text counts in HP, while Survival Hunter counts in hearts, and one heart is 2 HP.
        // So "+2 max HP" is one heart, and Fortress Heart's "+4 HP" is two.
        fix177$alias("+2 max HP", "skill.calnonor.career.garrison_reinforced_uniform.desc");
        fix177$alias("Reinforced Uniform", "skill.calnonor.career.garrison_reinforced_uniform.name");
        fix177$alias("+5% ground maneuvers; 5% less DMT gas use", "skill.calnonor.career.garrison_rescue_training.desc");
        fix177$alias("Rescue Training", "skill.calnonor.career.garrison_rescue_training.name");
        fix177$alias("+10% damage versus large Titans", "skill.calnonor.career.garrison_siege_discipline.desc");
        fix177$alias("Siege Discipline", "skill.calnonor.career.garrison_siege_discipline.name");
        fix177$alias("+6% Pure Titan damage; reduced blade wear", "skill.calnonor.career.garrison_titan_control.desc");
        fix177$alias("Titan Control", "skill.calnonor.career.garrison_titan_control.name");
        fix177$alias("8% less impact damage; steadier hooks and lower gas use", "skill.calnonor.career.garrison_wall_familiarity.desc");
        fix177$alias("Wall Familiarity", "skill.calnonor.career.garrison_wall_familiarity.name");
        fix177$alias("Legendary anti-Shifter combat stance", "skill.calnonor.career.mp_anti_shifter_specialist.desc");
        fix177$alias("Anti-Shifter Specialist", "skill.calnonor.career.mp_anti_shifter_specialist.name");
        fix177$alias("+12% ranged damage versus Shifters", "skill.calnonor.career.mp_armor_piercing.desc");
        fix177$alias("Armor Piercing", "skill.calnonor.career.mp_armor_piercing.name");
        // Artillery tiers go 10, 20, 30, 40. The mp legendary texts name this skill as
        // "Artillery", so a rename here should also change those four lines.
        fix177$alias("+10% damage with Harlow firearms", "skill.calnonor.career.mp_artilharia_1.desc");
        fix177$alias("Artillery", "skill.calnonor.career.mp_artilharia_1.name");
        fix177$alias("+20% damage with Harlow firearms", "skill.calnonor.career.mp_artilharia_2.desc");
        fix177$alias("+30% damage with Harlow firearms", "skill.calnonor.career.mp_artilharia_3.desc");
        fix177$alias("+40% damage with Harlow firearms", "skill.calnonor.career.mp_artilharia_4.desc");
        fix177$alias("Legendary ranged precision stance", "skill.calnonor.career.mp_ballistics_expert.desc");
        fix177$alias("Ballistics Expert", "skill.calnonor.career.mp_ballistics_expert.name");
        fix177$alias("Reduces Shifter level penalty by one stage", "skill.calnonor.career.mp_combat_readiness.desc");
        fix177$alias("Combat Readiness", "skill.calnonor.career.mp_combat_readiness.name");
        fix177$alias("+10% knockback resistance", "skill.calnonor.career.mp_command_presence.desc");
        fix177$alias("Command Presence", "skill.calnonor.career.mp_command_presence.name");
        fix177$alias("+9% grounded melee damage; greatly reduced blade wear", "skill.calnonor.career.mp_controlled_strike.desc");
        fix177$alias("Controlled Strike", "skill.calnonor.career.mp_controlled_strike.name");
        fix177$alias("Discipline", "skill.calnonor.career.mp_discipline.name");
        // Military Police DMT tiers go 6, 10, 14, 18, a step of four. That ladder is lower than
        // the garrison one, and speed and gas again use the same figure.
        fix177$alias("+6% DMT speed; -6% gas consumption", "skill.calnonor.career.mp_dmt_mobility_1.desc");
        fix177$alias("+10% DMT speed; -10% gas consumption", "skill.calnonor.career.mp_dmt_mobility_2.desc");
        fix177$alias("+14% DMT speed; -14% gas consumption", "skill.calnonor.career.mp_dmt_mobility_3.desc");
        fix177$alias("+18% DMT speed; -18% gas consumption", "skill.calnonor.career.mp_dmt_mobility_4.desc");
        fix177$alias("Legendary technique stance with elite DMT efficiency", "skill.calnonor.career.mp_elite_operator.desc");
        fix177$alias("Elite Operator", "skill.calnonor.career.mp_elite_operator.name");
        fix177$alias("+5% human combat damage; reduced blade wear", "skill.calnonor.career.mp_elite_training.desc");
        fix177$alias("Elite Training", "skill.calnonor.career.mp_elite_training.name");
        fix177$alias("+8% ranged damage", "skill.calnonor.career.mp_firearm_training.desc");
        fix177$alias("Firearm Training", "skill.calnonor.career.mp_firearm_training.name");
        fix177$alias("Controlled movement plus better DMT response and gas efficiency", "skill.calnonor.career.mp_footwork.desc");
        fix177$alias("Footwork", "skill.calnonor.career.mp_footwork.name");
        fix177$alias("+10% Soldier XP from Shifters", "skill.calnonor.career.mp_intelligence_network.desc");
        fix177$alias("Intelligence Network", "skill.calnonor.career.mp_intelligence_network.name");
        fix177$alias("1% chance to spawn 5 diamonds in inventory on an Artillery hit", "skill.calnonor.career.mp_legendary_1.desc");
        fix177$alias("5% chance to spawn 5 diamonds in inventory on an Artillery hit", "skill.calnonor.career.mp_legendary_2.desc");
        fix177$alias("15% chance to spawn 5 diamonds in inventory on an Artillery hit", "skill.calnonor.career.mp_legendary_3.desc");
        fix177$alias("25% chance to spawn 5 diamonds in inventory on an Artillery hit", "skill.calnonor.career.mp_legendary_4.desc");
        fix177$alias("+8% ranged Titan damage", "skill.calnonor.career.mp_marksmanship.desc");
        fix177$alias("Marksmanship", "skill.calnonor.career.mp_marksmanship.name");
        fix177$alias("Legendary precision nape stance", "skill.calnonor.career.mp_perfect_execution.desc");
        fix177$alias("Perfect Execution", "skill.calnonor.career.mp_perfect_execution.name");
        fix177$alias("+7% nape damage; improved blade economy", "skill.calnonor.career.mp_precision_strike.desc");
        fix177$alias("Precision Strike", "skill.calnonor.career.mp_precision_strike.name");
        fix177$alias("-5% Titan damage taken; sharper DMT control", "skill.calnonor.career.mp_reaction_training.desc");
        fix177$alias("Reaction Training", "skill.calnonor.career.mp_reaction_training.name");
        fix177$alias("Legendary +2 HP and defensive authority stance", "skill.calnonor.career.mp_royal_guard.desc");
        fix177$alias("Royal Guard", "skill.calnonor.career.mp_royal_guard.name");
        fix177$alias("+8% damage versus Shifters", "skill.calnonor.career.mp_shifter_knowledge.desc");
        fix177$alias("Shifter Knowledge", "skill.calnonor.career.mp_shifter_knowledge.name");
        fix177$alias("+7% damage versus higher-level Titans", "skill.calnonor.career.mp_tactical_assessment.desc");
        fix177$alias("Tactical Assessment", "skill.calnonor.career.mp_tactical_assessment.name");
        // Technique tiers go 5, 10, 15, 20 percent movement speed. The key suffix differs from the
        // display name, as it does for Stealth and Artillery.
        fix177$alias("+5% movement speed", "skill.calnonor.career.mp_tecnica_1.desc");
        fix177$alias("Technique", "skill.calnonor.career.mp_tecnica_1.name");
        fix177$alias("+10% movement speed", "skill.calnonor.career.mp_tecnica_2.desc");
        fix177$alias("+15% movement speed", "skill.calnonor.career.mp_tecnica_3.desc");
        fix177$alias("+20% movement speed", "skill.calnonor.career.mp_tecnica_4.desc");
        fix177$alias("+10% Shifter nape damage", "skill.calnonor.career.mp_weak_point_analysis.desc");
        fix177$alias("Weak Point Analysis", "skill.calnonor.career.mp_weak_point_analysis.name");
        fix177$alias("Abnormal Hunter", "skill.calnonor.career.survey_abnormal_hunter.name");
        fix177$alias("Sharper DMT control, extra range and better gas efficiency", "skill.calnonor.career.survey_aerial_control.desc");
        fix177$alias("Aerial Control", "skill.calnonor.career.survey_aerial_control.name");
        // Blade Mastery does not rise in equal steps. It goes 10, 20, 35, 50, so the gaps are 10,
        // 15, 15.
        fix177$alias("+10% damage against Shifter Titans", "skill.calnonor.career.survey_blade_mastery_1.desc");
        fix177$alias("Blade Mastery", "skill.calnonor.career.survey_blade_mastery_1.name");
        fix177$alias("+20% damage against Shifter Titans", "skill.calnonor.career.survey_blade_mastery_2.desc");
        fix177$alias("+35% damage against Shifter Titans", "skill.calnonor.career.survey_blade_mastery_3.desc");
        fix177$alias("+50% damage against Shifter Titans", "skill.calnonor.career.survey_blade_mastery_4.desc");
        fix177$alias("+6% blade damage; -8% blade wear", "skill.calnonor.career.survey_blade_training.desc");
        fix177$alias("Blade Training", "skill.calnonor.career.survey_blade_training.name");
        fix177$alias("+12% nape damage; improved blade economy", "skill.calnonor.career.survey_deep_cut.desc");
        fix177$alias("Deep Cut", "skill.calnonor.career.survey_deep_cut.name");
        // Speed and gas part ways in this family. Speed rises 20, 30, 40 while gas falls by 15,
        // 20, 25, unlike the garrison and mp ladders, where one figure serves both.
        fix177$alias("+20% DMT speed; -15% gas consumption", "skill.calnonor.career.survey_dmt_mobility_2.desc");
        fix177$alias("+30% DMT speed; -20% gas consumption", "skill.calnonor.career.survey_dmt_mobility_3.desc");
        fix177$alias("+40% DMT speed; -25% gas consumption", "skill.calnonor.career.survey_dmt_mobility_4.desc");
        fix177$alias("+6% blade damage; -10% blade wear", "skill.calnonor.career.survey_edge_control.desc");
        fix177$alias("Edge Control", "skill.calnonor.career.survey_edge_control.name");
        fix177$alias("10% less Titan damage", "skill.calnonor.career.survey_escape_instinct.desc");
        fix177$alias("Escape Instinct", "skill.calnonor.career.survey_escape_instinct.name");
        fix177$alias("Field Endurance", "skill.calnonor.career.survey_field_endurance.name");
        fix177$alias("Legendary nape specialist with elite DMT efficiency", "skill.calnonor.career.survey_humanity_strongest.desc");
        fix177$alias("Humanity's Strongest", "skill.calnonor.career.survey_humanity_strongest.name");
        fix177$alias("10% less fall and wall-impact damage", "skill.calnonor.career.survey_impact_recovery.desc");
        fix177$alias("Impact Recovery", "skill.calnonor.career.survey_impact_recovery.name");
        fix177$alias("Legendary emergency resistance and speed", "skill.calnonor.career.survey_last_expedition.desc");
        fix177$alias("Last Expedition", "skill.calnonor.career.survey_last_expedition.name");
        fix177$alias("1% chance to instantly kill Shifter Titans", "skill.calnonor.career.survey_legendary_1.desc");
        fix177$alias("5% chance to instantly kill Shifter Titans", "skill.calnonor.career.survey_legendary_2.desc");
        fix177$alias("15% chance to instantly kill Shifter Titans", "skill.calnonor.career.survey_legendary_3.desc");
        fix177$alias("25% chance to instantly kill Shifter Titans", "skill.calnonor.career.survey_legendary_4.desc");
        // The key says odm but the texts say DMT. A search for "DMT Training" finds the name,
        // while a search by key needs "odm".
        fix177$alias("Better pull + hook range; about 10% less gas use", "skill.calnonor.career.survey_odm_training.desc");
        fix177$alias("DMT Training", "skill.calnonor.career.survey_odm_training.name");
        fix177$alias("+10% Titan damage at high speed; stronger DMT response", "skill.calnonor.career.survey_predator_momentum.desc");
        fix177$alias("Predator Momentum", "skill.calnonor.career.survey_predator_momentum.name");
        fix177$alias("+5% Soldier XP from Titans", "skill.calnonor.career.survey_signal_discipline.desc");
        fix177$alias("Signal Discipline", "skill.calnonor.career.survey_signal_discipline.name");
        fix177$alias("+6% Titan damage with an ally nearby", "skill.calnonor.career.survey_squad_coordination.desc");
        fix177$alias("Squad Coordination", "skill.calnonor.career.survey_squad_coordination.name");
        // The hearts go 2, 4, 6, 8, which is 4, 8, 12, 16 HP. Resistance goes 5, 10, 15, 20, so
        // both numbers step together from tier to tier.
        fix177$alias("+2 hearts; +5% damage resistance", "skill.calnonor.career.survey_survival_hunter_1.desc");
        fix177$alias("Survival Hunter", "skill.calnonor.career.survey_survival_hunter_1.name");
        fix177$alias("+4 hearts; +10% damage resistance", "skill.calnonor.career.survey_survival_hunter_2.desc");
        fix177$alias("+6 hearts; +15% damage resistance", "skill.calnonor.career.survey_survival_hunter_3.desc");
        fix177$alias("+8 hearts; +20% damage resistance", "skill.calnonor.career.survey_survival_hunter_4.desc");
        fix177$alias("+6% damage versus Pure Titans", "skill.calnonor.career.survey_titan_anatomy.desc");
        fix177$alias("Titan Anatomy", "skill.calnonor.career.survey_titan_anatomy.name");
        fix177$alias("Legendary Pure Titan execution build", "skill.calnonor.career.survey_titan_executioner.desc");
        fix177$alias("Titan Executioner", "skill.calnonor.career.survey_titan_executioner.name");
        fix177$alias("Veteran Instinct", "skill.calnonor.career.survey_veteran_instinct.name");
        fix177$alias("+8% nape damage", "skill.calnonor.career.survey_weak_point.desc");
        fix177$alias("Weak Point", "skill.calnonor.career.survey_weak_point.name");
        fix177$alias("Legendary balanced Survey stance with improved DMT handling", "skill.calnonor.career.survey_wings_of_freedom.desc");
        fix177$alias("Wings of Freedom", "skill.calnonor.career.survey_wings_of_freedom.name");

        // Human and passive skill names and descriptions
        fix177$alias("Restores Stamina, grants Regeneration and temporarily reduces Stamina consumption.", "skill.calnonor.human.absolute_order.desc");
        // Human and passive descriptions are full sentences ending in a period, while career
        // descriptions are terse and unpunctuated. New entries should match the style of their
        // group.
        fix177$alias("Absolute Order", "skill.calnonor.human.absolute_order.name");
        fix177$alias("Boosts movement, physical damage, attack speed and ODM speed.", "skill.calnonor.human.ackerman_awakening.desc");
        fix177$alias("Ackerman Awakening", "skill.calnonor.human.ackerman_awakening.name");
        // The apostrophe in "Titan’s" is the typographic one, while "Humanity's Strongest" uses a
        // straight one. A text search with the straight quote will not find this line.
        fix177$alias("Spins with the blades and rushes directly toward the target Titan’s nape.", "skill.calnonor.human.ackerman_spin.desc");
        fix177$alias("Ackerman Spin", "skill.calnonor.human.ackerman_spin.name");
        fix177$alias("When grabbed by a Titan, spins the blades, cuts and breaks free.", "skill.calnonor.human.escape.desc");
        fix177$alias("Escape", "skill.calnonor.human.escape.name");
        fix177$alias("DMT spin that repeatedly hits nearby Titans.", "skill.calnonor.human.extermination_spin.desc");
        fix177$alias("Extermination Spin", "skill.calnonor.human.extermination_spin.name");
        fix177$alias("Buffs allied Subjects of Ymir and weakens enemy Titans in a large area.", "skill.calnonor.human.founder_roar.desc");
        fix177$alias("Founder Roar", "skill.calnonor.human.founder_roar.name");
        fix177$alias("The lower your health when activated, the greater your damage and resistance.", "skill.calnonor.human.hatred_of_titans.desc");
        fix177$alias("Hatred of All Titans", "skill.calnonor.human.hatred_of_titans.name");
        fix177$alias("Launches a super dash in the exact direction you are looking.", "skill.calnonor.human.lightning_dash.desc");
        fix177$alias("Lightning Dash", "skill.calnonor.human.lightning_dash.name");
        // This description names Nape Cut, defined two entries below. If Nape Cut is renamed,
        // update this text to match.
        fix177$alias("Nape Cut evolution: executes multiple nearby Pure/Abnormal Titans and damages Shifters.", "skill.calnonor.human.multi_nape_cut.desc");
        fix177$alias("Multi Nape Cut", "skill.calnonor.human.multi_nape_cut.name");
        fix177$alias("Rushes to the nape; executes Pure/Abnormal Titans and damages Shifters.", "skill.calnonor.human.nape_cut.desc");
        fix177$alias("Nape Cut", "skill.calnonor.human.nape_cut.name");
        fix177$alias("Rushes to the leg, cuts the tendon and reduces mobility.", "skill.calnonor.human.tendon_cut.desc");
        fix177$alias("Tendon Cut", "skill.calnonor.human.tendon_cut.name");
        // The passive key repeats "passive" as both the group segment and the prefix of the id,
        // and lookups need the full key as written.
        fix177$alias("+12% walking and sprinting speed while human.", "skill.calnonor.passive.passive_accelerated_step.desc");
        fix177$alias("Accelerated Step", "skill.calnonor.passive.passive_accelerated_step.name");

    }

}
