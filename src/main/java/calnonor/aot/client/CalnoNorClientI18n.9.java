package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Fabric strips this class outside the client environment, so code that also runs on a dedicated
 * server must not reference it, or loading fails there.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {

    /** Registers English display text for a batch of translation keys. */
    private static void fix177$aliases8() {
        // Each call takes the English text first and the translation key second; swapping them
        // would register the text as a key. Lookups match key strings exactly, so every key here
        // must equal, character for character, the one used where the text is shown.
        fix177$alias("Wait for the current Cart skill to finish.","message.calnonor.cosmic.cart_busy");
        fix177$alias("Too many cosmic skills are active. Try again shortly.","message.calnonor.cosmic.cart_limit");
        fix177$alias("Comet Rush requires the Cart to be on the ground.","message.calnonor.cosmic.cart_ground");
        fix177$alias("Not enough stamina.","message.calnonor.cosmic.cart_stamina");
        fix177$alias("Comet Rush!","message.calnonor.cosmic.cart_rush");
        fix177$alias("Stellar Barrage charging...","message.calnonor.cosmic.cart_barrage");
        fix177$alias("Summon your scythe before using this skill.","message.calnonor.cosmic.warhammer_weapon");
        fix177$alias("Wait for the current attack to finish.","message.calnonor.cosmic.warhammer_busy");
        fix177$alias("Too many cosmic effects are active.","message.calnonor.cosmic.warhammer_limit");
        // Numbers in these texts, such as 30 blocks, 75% defense and 4s, are fixed wording that
        // this class does not read from the gameplay values they describe, so a changed value and
        // its text must be edited together.
        fix177$alias("Aim at solid ground within 30 blocks.","message.calnonor.cosmic.warhammer_ground");
        fix177$alias("Cart Zombie","titan.calnonor.cart_zombie");
        fix177$alias("Cart Metal","titan.calnonor.cart_metal");
        fix177$alias("20 kills with the Cart + eat rotten flesh","ui.calnonor.hero.unlock.cart_zombie");
        fix177$alias("20 kills with the Cart","ui.calnonor.hero.unlock.cart_metal");
        fix177$alias("Cosmic Retribution","skill.calnonor.titan.cosmic_armored.cosmic_retribution.name");
        fix177$alias("Gravity Juggernaut: charging the rush!","message.calnonor.cosmic.armored_prepare");
        fix177$alias("Cosmic Retribution: 75% defense for 4s. Press the same key to release!","message.calnonor.cosmic.armored_guard");
        fix177$alias("Energy released!","message.calnonor.cosmic.armored_release");
        fix177$alias("Stand on the ground and finish the current action first.","message.calnonor.cosmic.armored_ground");
        fix177$alias("Wait for your current skill to finish.","message.calnonor.cosmic.armored_busy");
        fix177$alias("Too many cosmic skills are active.","message.calnonor.cosmic.armored_limit");
        fix177$alias("Starlight Execution","skill.calnonor.titan.cosmic_female.starlight_execution.name");
        fix177$alias("Astral Carapace: 40% protection for 8s. Press again to launch your crystals!","message.calnonor.cosmic.female_carapace");
        fix177$alias("Releasing the crystal volley!","message.calnonor.cosmic.female_volley");
        fix177$alias("Starlight Execution: preparing the combo!","message.calnonor.cosmic.female_execution");
        fix177$alias("Finish the current action first.","message.calnonor.cosmic.female_busy");
        fix177$alias("Start this skill on the ground.","message.calnonor.cosmic.female_ground");
        fix177$alias("Crystals could not be created here.","message.calnonor.cosmic.female_space");
        fix177$alias("Comet Pounce","skill.calnonor.titan.cosmic_jaw.comet_pounce.name");
        fix177$alias("Astral Fracture: your attacks deal 25% more damage for 5 seconds!","message.calnonor.cosmic.jaw_fracture");
        fix177$alias("Void Fang: preparing the bite!","message.calnonor.cosmic.jaw_fang");
        fix177$alias("Comet Pounce: press again in midair to dive!","message.calnonor.cosmic.jaw_pounce");
        fix177$alias("Starting the comet dive!","message.calnonor.cosmic.jaw_dive");
        fix177$alias("Aim at a ground point within jump range.","message.calnonor.cosmic.jaw_aim");
        fix177$alias("Starbreaker Punch","skill.calnonor.titan.cosmic_attack.starbreaker_punch.name");
        fix177$alias("Cosmic Fury: 12s, +35% damage, +20% speed. Land four M1 attacks to charge.","message.calnonor.cosmic.attack_fury");
        fix177$alias("Starbreaker: press again to fire early; full charge fires after 2s.","message.calnonor.cosmic.attack_charge");
        fix177$alias("Starbreaker Punch!","message.calnonor.cosmic.attack_release");
        fix177$alias("Starbreaker empowered: 100 Fury consumed!","message.calnonor.cosmic.attack_empowered");
        fix177$alias("Finish your current action first.","message.calnonor.cosmic.attack_busy");
        fix177$alias("Too many cosmic attacks active.","message.calnonor.cosmic.attack_limit");
        fix177$alias("Requires 30% of maximum stamina.","message.calnonor.cosmic.attack_stamina");
        // The skill key spells cosmic_freida while the message keys below use frieda; each is
        // matched exactly against its own lookup, so aligning one spelling with the other breaks
        // that lookup.
        fix177$alias("Astral Dominion","skill.calnonor.titan.cosmic_freida.astral_dominion.name");
        fix177$alias("Star Whisper: command wave and Astral Marks!","message.calnonor.cosmic.frieda_whisper");
        fix177$alias("Astral Dominion: 8s. Press again to close the explosion.","message.calnonor.cosmic.frieda_domain");
        fix177$alias("The constellations are collapsing!","message.calnonor.cosmic.frieda_close");
        fix177$alias("Too many active domains.","message.calnonor.cosmic.frieda_limit");
        fix177$alias("A domain cannot be created here.","message.calnonor.cosmic.frieda_space");
        fix177$alias("Eclipse March","skill.calnonor.titan.cosmic_founding.eclipse_march.name");
        // Entity, effect and item keys use the hyphenated namespace re-legal-aot rather than
        // calnonor, because Minecraft builds those keys from the registry id; they cannot take the
        // calnonor prefix used elsewhere.
        fix177$alias("Paths Portal","entity.re-legal-aot.cosmic_paths_portal");
        fix177$alias("Eclipse Projection","entity.re-legal-aot.cosmic_eclipse_projection");
        fix177$alias("Legion of the Paths: 30s. Press again to order an attack.","message.calnonor.cosmic.founding_legion");
        fix177$alias("Legion: focus the target!","message.calnonor.cosmic.founding_ordered");
        fix177$alias("Aim at an enemy within 80 blocks with a clear line of sight.","message.calnonor.cosmic.founding_no_target");
        fix177$alias("Eclipse March: three Colossal projections are charging!","message.calnonor.cosmic.founding_march");
        fix177$alias("Legion empowered: +25% damage for 8s.","message.calnonor.cosmic.founding_boost");
        fix177$alias("This skill is on cooldown.","message.calnonor.cosmic.founding_cooldown");
        fix177$alias("There is not enough loaded, open ground for this skill.","message.calnonor.cosmic.founding_space");
        fix177$alias("Too many legions or projections are active.","message.calnonor.cosmic.founding_limit");
        fix177$alias("Quad Slam","skill.calnonor.titan.four_arms.quad_slam.name");
        fix177$alias("Multi Punch","skill.calnonor.titan.four_arms.multi_punch.name");
        fix177$alias("This skill is still cooling down.","message.calnonor.four_arms_cooldown");
        fix177$alias("Use this skill while standing on the ground.","message.calnonor.four_arms_ground");
        fix177$alias("Too many Four Arms skills are active. Try again.","message.calnonor.four_arms_limit");
        fix177$alias("The surrounding area must be loaded.","message.calnonor.four_arms_space");
        fix177$alias("Quad Slam!","message.calnonor.four_arms_quad");
        fix177$alias("Multi Punch!","message.calnonor.four_arms_multi");
        fix177$alias("Blind Slash","skill.calnonor.human.blind_slash.name");
        fix177$alias("Slash Titan eyes: damage and 4s blindness. Requires ODM, blades and 18 gas.","skill.calnonor.human.blind_slash.desc");
        fix177$alias("Rescue Line","skill.calnonor.human.rescue_line.name");
        fix177$alias("Pull a free human teammate up to 16 blocks. Requires ODM, a clear path and 20 gas.","skill.calnonor.human.rescue_line.desc");
        fix177$alias("Thunder Spear Barrage","skill.calnonor.human.thunder_spear_barrage.name");
        fix177$alias("Fire three Thunder Spears along your aim. Uses mounted grip/pistol spears or ammunition in your inventory, Quads and Morvik spear bag.","skill.calnonor.human.thunder_spear_barrage.desc");
        fix177$alias("Wait for your current human skill to finish.","message.calnonor.human_skill.extension_busy");
        fix177$alias("Equip ODM gear to use Blind Slash.","message.calnonor.human_skill.blind_need_gear");
        fix177$alias("Aim at a Titan's eyes within 38 blocks with a clear approach.","message.calnonor.human_skill.blind_no_target");
        fix177$alias("This Titan resisted the eye slash.","message.calnonor.human_skill.blind_resisted");
        fix177$alias("Equip ODM gear to use Rescue Line.","message.calnonor.human_skill.rescue_need_gear");
        fix177$alias("Aim at a free human teammate within 16 blocks with a clear path.","message.calnonor.human_skill.rescue_no_ally");
        fix177$alias("Hold an ODM grip, Thunder Spear, Quad Thunder Spear or Morvik pistol.","message.calnonor.human_skill.barrage_launcher");
        fix177$alias("Thunder Spear Barrage requires three available spears.","message.calnonor.human_skill.barrage_ammo");
        fix177$alias("The Thunder Spear could not be launched.","message.calnonor.human_skill.barrage_failed");
        fix177$alias("PREVIOUS SKILLS","screen.calnonor.human_skills.previous");
        fix177$alias("NEXT SKILLS","screen.calnonor.human_skills.next");
        // Minecraft's game rule screen looks up gamerule.<rule name> and gamerule.<rule
        // name>.description, so these keys must spell the rule name exactly, including its camel
        // case.
        fix177$alias("ODM difficulty","gamerule.calnonorOdmDifficulty");
        // The text lists the values 0, 1 and 2 with 1 as default; if the rule's range or default
        // changes, this text does not follow on its own.
        fix177$alias("0 = Easy, 1 = Normal (default), 2 = Hard. Adjusts movement, gas consumption and mobility upgrade levels; keeps purchased upgrades.","gamerule.calnonorOdmDifficulty.description");
        // Arguments are positional: the first %s is the skin and the second the player it was
        // removed from.
        fix177$alias("Removed skin %s from %s. The base Titan power was preserved.","message.calnonor.skins.remove.success");
        fix177$alias("This player does not own skin %s.","message.calnonor.skins.remove.not_owned");
        fix177$alias("Unknown skin: %s.","message.calnonor.skins.remove.unknown");
        fix177$alias("Return to human form before removing skin %s.","message.calnonor.skins.remove.human_required");
        fix177$alias("Operator permission (level 2) is required to remove skins.","message.calnonor.skins.remove.permission");
        fix177$alias("Red Dragon Titan","titan.calnonor.red_dragon");
        fix177$alias("Dragon Flight","skill.calnonor.titan.red_dragon.flight.name");
        fix177$alias("Take off or land. WASD and camera steer; jump ascends, sneak descends and sprint accelerates. Consumes stamina.","skill.calnonor.titan.red_dragon.flight.description");
        fix177$alias("Not enough stamina to take off.","message.calnonor.red_dragon.stamina");
        fix177$alias("Flight active: WASD and camera steer, jump ascends and sneak descends. Use the skill again to land.","message.calnonor.red_dragon.flight");
        fix177$alias("Low stamina: the dragon is beginning to land.","message.calnonor.red_dragon.landing");
        fix177$alias("Summoned Red Dragon Titan.","message.calnonor.red_dragon.summoned");
        // The em dash here and the bullets in the stats strings are non-ASCII, so the source must
        // be compiled as UTF-8 for them to display correctly.
        fix177$alias("Red Dragon Titan — %s","message.calnonor.red_dragon.boss");
        fix177$alias("Titan inheritance in PvP","gamerule.calnonorTitanInheritance");
        fix177$alias("Allow Titan powers to transfer between players after a PvP defeat.","gamerule.calnonorTitanInheritance.description");
        fix177$alias("Incandescent Breath","skill.calnonor.titan.red_dragon.incandescent_breath.name");
        fix177$alias("Breathes a 22-block fire cone, including in flight. Furnace: 33 blocks, a larger cone and +75% damage.","skill.calnonor.titan.red_dragon.incandescent_breath.description");
        fix177$alias("Crimson Dive","skill.calnonor.titan.red_dragon.crimson_dive.name");
        fix177$alias("Dives from the air, damaging and pushing enemies within 7 blocks. Furnace: 10.5-block radius and +75% damage.","skill.calnonor.titan.red_dragon.crimson_dive.description");
        fix177$alias("Scarlet Tail","skill.calnonor.titan.red_dragon.scarlet_tail.name");
        fix177$alias("Sweeps enemies with the animated tail. Furnace: flames enlarge its hitbox by 50% and increase damage by 75%.","skill.calnonor.titan.red_dragon.scarlet_tail.description");
        fix177$alias("Wing Gale","skill.calnonor.titan.red_dragon.wing_gale.name");
        fix177$alias("Pushes enemies and deflects approaching projectiles within 20 blocks. Furnace: 30 blocks, a larger area and +75% damage.","skill.calnonor.titan.red_dragon.wing_gale.description");
        fix177$alias("Furnace Heart","skill.calnonor.titan.red_dragon.furnace_heart.name");
        fix177$alias("Activates Furnace for 30 s. At full heat, all offensive skills gain +75% damage and +50% reach and hitbox size. Using skills does not consume the mode.","skill.calnonor.titan.red_dragon.furnace_heart.description");
        // The placeholder is followed directly by the unit, so an argument of 5 renders as "Skill
        // cooldown: 5s.".
        fix177$alias("Skill cooldown: %ss.","message.calnonor.red_dragon.cooldown");
        fix177$alias("Diving requires flight and at least 4 blocks of height.","message.calnonor.red_dragon.dive_height");
        fix177$alias("Furnace is already active! Your skills are empowered.","message.calnonor.red_dragon.heat_full");
        fix177$alias("Not enough stamina for this skill.","message.calnonor.red_dragon.skill_stamina");
        // In these strings %s takes the next argument in order and %% prints one percent sign, so
        // arguments 80 and 5 show "Stamina: 80% • Cooldown: 5s".
        fix177$alias("Stamina: %s%% • Cooldown: %ss","skill.calnonor.titan.red_dragon.stats");
        // Two arguments in order: the heat count shown out of 3, then the breath bonus; 2 and 50
        // give "HEAT 2/3 • BREATH +50%".
        fix177$alias("HEAT %s/3 • BREATH +%s%%","hud.calnonor.red_dragon.heat");
        fix177$alias("ODM Speed","screen.calnonor.odm_speed.title");
        fix177$alias("Choose your movement power.","screen.calnonor.odm_speed.description");
        fix177$alias("ODM • %s%%","screen.calnonor.odm_speed.button");
        fix177$alias("Adjust speed","screen.calnonor.odm_speed.open");
        // An argument of 75 renders as "75%"; the doubled percent sign is the escape for one
        // literal percent.
        fix177$alias("%s%%","screen.calnonor.odm_speed.value");
        fix177$alias("100% uses the speed unlocked by your upgrades.","screen.calnonor.odm_speed.limit");
        fix177$alias("Apply","screen.calnonor.odm_speed.apply");
        fix177$alias("Founding Titan — Ymir Fritz","titan.calnonor.ymir_fritz");
        fix177$alias("Primordial Titan","entity.re-legal-aot.ymir_echo");
        fix177$alias("Paths Construct","entity.re-legal-aot.ymir_paths_construct");
        fix177$alias("Roots of the Paths","effect.re-legal-aot.paths_rooted");
        fix177$alias("Founder's Dread","effect.re-legal-aot.founder_dread");
        fix177$alias("Primordial Advance","skill.calnonor.titan.ymir_fritz.primordial_advance.name");
        fix177$alias("Charges on all fours, crushing enemies along the path, then slams both hands into the ground.","skill.calnonor.titan.ymir_fritz.primordial_advance.description");
        fix177$alias("Ancestral Sweep","skill.calnonor.titan.ymir_fritz.ancestral_sweep.name");
        fix177$alias("Sweeps one arm across the front and launches enemies hit by the animated limb.","skill.calnonor.titan.ymir_fritz.ancestral_sweep.description");
        fix177$alias("Living Ribs","skill.calnonor.titan.ymir_fritz.living_ribs.name");
        fix177$alias("Extends her ribs and raises bone branches on both flanks while her hands stay planted.","skill.calnonor.titan.ymir_fritz.living_ribs.description");
        fix177$alias("Jaw of Origin","skill.calnonor.titan.ymir_fritz.origin_jaw.name");
        fix177$alias("Grabs an enemy near her right hand or head, brings it to her mouth and bites. Confirmed damage restores up to 40 health.","skill.calnonor.titan.ymir_fritz.origin_jaw.description");
        fix177$alias("Golden branches spread over the terrain and briefly root enemies they touch.","skill.calnonor.titan.ymir_fritz.paths_roots.description");
        fix177$alias("Founder's Roar","skill.calnonor.titan.ymir_fritz.founder_roar.name");
        fix177$alias("Raises her head and roars, interrupting pure Titan attacks and slowing enemies.","skill.calnonor.titan.ymir_fritz.founder_roar.description");
        fix177$alias("Primordial Creation","skill.calnonor.titan.ymir_fritz.primordial_creation.name");
        fix177$alias("Creates three temporary Titans for up to 30 s. Aim at an enemy to direct them. Six active summons maximum.","skill.calnonor.titan.ymir_fritz.primordial_creation.description");
        fix177$alias("Cradle of Titans","skill.calnonor.titan.ymir_fritz.cradle_of_titans.name");
        fix177$alias("Raises a bone arena at your aim for 12 s: traps enemies, heals Ymir and erupts spikes in five waves dealing 200 base damage.","skill.calnonor.titan.ymir_fritz.cradle_of_titans.description");
        // Unlike the dragon's stats string, this one puts a space before the seconds unit, so 5
        // renders as "Cooldown: 5 s".
        fix177$alias("Stamina: %s%%   •   Cooldown: %s s","skill.calnonor.titan.ymir_fritz.stats");
        fix177$alias("Founding Titan — Ymir Fritz — %s","message.calnonor.ymir_fritz.boss");
        fix177$alias("Founding Titan — Ymir Fritz summoned.","message.calnonor.ymir_fritz.summoned");
        fix177$alias("Skill cooldown: %s s.","message.calnonor.ymir_fritz.cooldown");
        fix177$alias("Ymir must be grounded to use this skill.","message.calnonor.ymir_fritz.ground_required");
        fix177$alias("No enemy within reach of the right hand or head.","message.calnonor.ymir_fritz.no_target");
        fix177$alias("You already have six active primordial Titans.","message.calnonor.ymir_fritz.summon_limit");
        fix177$alias("Re-Legal maximum level","gamerule.calnonorMaxLevel");
        // The range 40 to 100 and the default of 40 are only stated in text here; the rule's own
        // definition sets the real bounds, and the two must be kept in step.
        fix177$alias("Sets the progression level cap from 40 to 100 (default: 40). Lowering the cap preserves previously earned XP.","gamerule.calnonorMaxLevel.description");
        // The command named here is the rule whose key is gamerule.calnonorMaxLevel above; renaming
        // the rule leaves this text pointing at the old name.
        fix177$alias("This world is capped at level %s. Change /gamerule calnonorMaxLevel to increase it.","message.calnonor.level_cap.command_limit");
        fix177$alias("Plaga — Source of All Living Matter","item.re-legal-aot.ymir_fritz_syringe");
        fix177$alias("Red Dragon Holder","entity.re-legal-aot.red_dragon_carrier");
        fix177$alias("You received Ymir's Founding Titan! Equip it in the titan menu. Transformation requires level 40.","message.calnonor.relics.ymir_received");
        fix177$alias("You cannot receive Ymir's Founding Titan: check eligibility, existing power and whether another player owns it. The item was preserved.","message.calnonor.relics.ymir_unavailable");
        fix177$alias("I hold the Red Dragon Titan. Wound me and you will see my true form.","message.calnonor.relics.carrier");
        fix177$alias("You defeated the holder and inherited the Red Dragon Titan! Equip it in the titan menu.","message.calnonor.relics.dragon_received");
        fix177$alias("You defeated the holder, but cannot inherit the Red Dragon now: check eligibility and the power owner.","message.calnonor.relics.dragon_unavailable");
        // Names the same rule as gamerule.calnonorTitanInheritance above and must change with it.
        fix177$alias("Titan inheritance is disabled in this world (calnonorTitanInheritance).","message.calnonor.relics.inheritance_disabled");
        fix177$alias("Red Dragon — Tower Holder","entity.re-legal-aot.red_dragon_tower_titan");
        fix177$alias("You consumed the Plaga and received Ymir's Founding Titan! Equip it in the titan menu. Transformation requires level 40.","message.calnonor.relics.plaga_received");
        fix177$alias("Red Dragon Tower","structure.re-legal-aot.red_dragon_tower");
        fix177$alias("Ymir's Origin Tree","structure.re-legal-aot.ymir_origin_tree");
        fix177$alias("A player must run this command.","command.calnonor.relic.player_required");
        fix177$alias("The Paradis dimension is not available in this world.","command.calnonor.relic.missing_paradis");
        // The first argument is the searched-for name and the second the search radius in blocks.
        fix177$alias("%s was not found within %s blocks in Paradis. It generates in new chunks.","command.calnonor.relic.not_found");
        // Five positional arguments in this order: the searched-for name, the X, Y and Z
        // coordinates, then the distance in blocks.
        fix177$alias("%s [Paradis]: X %s Y %s Z %s (%s blocks)","command.calnonor.relic.found");
        fix177$alias("Zacharias Family","family.calnonor.zacharias.name");
        // The "//" inside these strings is literal display text, not a Java comment; the uppercase
        // family name before it is part of the shown summary.
        fix177$alias("ZACHARIAS // Sense enemy Titans within 40 blocks; Hunting Instinct reveals them within 64 blocks.","family.calnonor.zacharias.summary");
        fix177$alias("Azumabito Family","family.calnonor.azumabito.name");
        fix177$alias("AZUMABITO // 8% less gas; faster APG reload; Refined Maneuver boosts ODM for 6s.","family.calnonor.azumabito.summary");
        fix177$alias("Voss Family","family.calnonor.voss.name");
        fix177$alias("VOSS // 25% more healing received; Field Aid treats a wounded teammate using a bandage.","family.calnonor.voss.summary");
        fix177$alias("Falken Family","family.calnonor.falken.name");
        fix177$alias("FALKEN // 12% more ODM control; Reposition grants a lateral ODM dodge.","family.calnonor.falken.summary");
        fix177$alias("Brandt Family","family.calnonor.brandt.name");
        fix177$alias("BRANDT // 25% less APG camera recoil; Covering Shot briefly slows an enemy.","family.calnonor.brandt.summary");
    }

}
