package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/*
 * Registers a batch of translation key aliases on the client.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {
    /**
     * Each call passes the English text first and the translation key second; swapping them would
     * register the text as a key. This class carries the client-only environment marker, so
     * server-side code must not reference it.
     */
    private static void fix177$aliases2() {
        // Each %s is filled by position, so callers must pass values in the order they appear in
        // the text; here that is two values.
        fix177$alias("MILITARY PROMOTION // Lv.%s — %s (+1 Skill Point)", "message.calnonor.promotion");
        fix177$alias("ROYAL GUARD // Defensive authority engaged.", "message.calnonor.royal_guard.proc");
        fix177$alias("The shifter can transform again.", "message.calnonor.shifter_ready");
        fix177$alias("The shifter is vulnerable!", "message.calnonor.shifter_vulnerable");
        fix177$alias("SKILL UNLOCKED // %s (-%s SP)", "message.calnonor.skill.unlocked");
        fix177$alias("Sofia was defeated, but the Female Armored Titan could not be inherited.", "message.calnonor.sofia_inheritance_failed");
        fix177$alias("You defeated Sofia and inherited the Female Armored Titan.", "message.calnonor.sofia_inherited");
        fix177$alias("Sofia returned to human form. Defeat her to inherit the Female Armored Titan.", "message.calnonor.sofia_vulnerable");
        fix177$alias("%s is already your active stance.", "message.calnonor.stance.already_active");
        fix177$alias("Combat stance changed to %s. One Manual was consumed.", "message.calnonor.stance.changed");
        fix177$alias("Equip that stance before improving it.", "message.calnonor.stance.equip_to_upgrade");
        fix177$alias("First combat stance selected: %s.", "message.calnonor.stance.first_selected");
        fix177$alias("Invalid combat stance.", "message.calnonor.stance.invalid");
        fix177$alias("A Combat Stance Manual is required to change stance.", "message.calnonor.stance.manual_required");
        fix177$alias("That stance has already reached Mastery V.", "message.calnonor.stance.max_level");
        fix177$alias("You do not have any Stance Points available.", "message.calnonor.stance.no_points");
        fix177$alias("%s improved to Mastery %s.", "message.calnonor.stance.upgraded");
        fix177$alias("That ability is still on cooldown.", "message.calnonor.titan.ability_cooldown");
        fix177$alias("Ackerman and Marleyan blood cannot inherit or use Titan powers.", "message.calnonor.titan.blood_forbidden");
        // The required level comes first and the player's own level second; passing them the other
        // way round would print a misleading lock message.
        fix177$alias("Titan locked by Soldier Level. Requires Level %s (your Level: %s).", "message.calnonor.titan.level_locked");
        fix177$alias("Titan not available in the Re:Legal menu.", "message.calnonor.titan.not_available");
        fix177$alias("Selected %s — press B to transform.", "message.calnonor.titan.selected");
        fix177$alias("That skill is still locked.", "message.calnonor.titan.skill_locked");
        fix177$alias("Could not start the Titan transformation.", "message.calnonor.titan.transform_failed");
        fix177$alias("Untransform first.", "message.calnonor.titan.untransform_first");
        fix177$alias("The %s Titan already belongs to another player. Defeat that player to inherit it.", "message.calnonor.titan_already_claimed");
        fix177$alias("Titan Transformation Explosion: DISABLED", "message.calnonor.titan_explosion.disabled");
        fix177$alias("Titan Transformation Explosion: ENABLED", "message.calnonor.titan_explosion.enabled");
        fix177$alias("Titan Transformation Explosion: ENABLED personally, but disabled by this world GameRule.", "message.calnonor.titan_explosion.enabled_world_disabled");
        // Three positional values: a name followed by current and target progress, shown as
        // "current/target".
        fix177$alias("%s Mastery // %s/%s", "message.calnonor.titan_mastery.progress");
        fix177$alias("TITAN MASTERY // %s mastery reached — an additional requirement is still needed.", "message.calnonor.titan_mastery.skill_mastery_ready");
        fix177$alias("TITAN MASTERY // New skill unlocked: %s", "message.calnonor.titan_mastery.skill_unlocked");
        // The doubled %% prints as a single percent sign after formatting; a lone % here would be
        // read as the start of a placeholder.
        fix177$alias("TITAN STAMINA UPGRADED — Tier %s // %s%% efficiency", "message.calnonor.titan_mastery.stamina_upgraded");
        fix177$alias("%s upgraded to Rank %s.", "message.calnonor.titan_upgrade.applied");
        fix177$alias("TITAN EVOLUTION // +%s Evolution Point(s) for %s", "message.calnonor.titan_upgrade.point_earned");
        fix177$alias("No Evolution Points are available, or this attribute is already maxed.", "message.calnonor.titan_upgrade.unavailable");
        fix177$alias("Ability recharging: %s s", "message.calnonor.vulcan.cooldown");
        fix177$alias("Magma Fissure is already opening.", "message.calnonor.vulcan.fissure_busy");
        fix177$alias("Magma Fissure: the ground splits ahead!", "message.calnonor.vulcan.fissure_started");
        fix177$alias("Not enough stamina for that ability.", "message.calnonor.vulcan.not_enough_stamina");
        fix177$alias("Fire Rain disabled.", "message.calnonor.vulcan.shower_off");
        fix177$alias("Fire Rain enabled. Use the skill again to stop.", "message.calnonor.vulcan.shower_on");
        fix177$alias("All five requirements met! Vulcan Titan unlocked!", "message.calnonor.vulcan_acquired");
        // The count of kills comes before the needed total, matching the "x/y" layout used by the
        // progress line below.
        fix177$alias("Variant locked: %s/%s kills using the standard Warhammer.", "message.calnonor.warhammer_variants.locked");
        fix177$alias("Warhammer variant progress: %s/%s", "message.calnonor.warhammer_variants.progress");
        fix177$alias("Spear Titan selected!", "message.calnonor.warhammer_variants.selected_spear");
        fix177$alias("Spear Titan UNLOCKED! Check your Titan selection wheel.", "message.calnonor.warhammer_variants.unlocked_spear");
        fix177$alias("+%s Soldier XP // %s", "message.calnonor.xp_gain");
        fix177$alias("Zentri was defeated, but his Platinum Titan cannot be inherited.", "message.calnonor.zentri_no_inheritance");
        fix177$alias("Zentri returned to human form. Defeat him to finish the battle — Platinum cannot be inherited.", "message.calnonor.zentri_vulnerable");
        fix177$alias("Antique Copper", "odm_skin.calnonor.antique_copper");
        fix177$alias("Black Fire", "odm_skin.calnonor.black_fire");
        fix177$alias("Blood", "odm_skin.calnonor.blood");
        fix177$alias("Bone", "odm_skin.calnonor.bone");
        fix177$alias("Emerald", "odm_skin.calnonor.emerald");
        fix177$alias("Galaxy", "odm_skin.calnonor.galaxy");
        fix177$alias("Hardening", "odm_skin.calnonor.hardening");
        fix177$alias("Industrial", "odm_skin.calnonor.industrial");
        fix177$alias("Lava", "odm_skin.calnonor.lava");
        fix177$alias("Military Camouflage", "odm_skin.calnonor.military_camo");
        fix177$alias("Platinum", "odm_skin.calnonor.platinum");
        fix177$alias("Poison", "odm_skin.calnonor.poison");
        fix177$alias("Royal Gold", "odm_skin.calnonor.royal_gold");
        fix177$alias("Sakura", "odm_skin.calnonor.sakura");
        fix177$alias("Thunder", "odm_skin.calnonor.thunder");
        // Quest titles follow key string order, so levi.10 comes right after levi.1. Story order
        // still runs from 1 to 10 by number.
        fix177$alias("Pure Titan Extermination", "quest.calnonor.levi.1.title");
        fix177$alias("Final Battle", "quest.calnonor.levi.10.title");
        fix177$alias("Rescue Operation", "quest.calnonor.levi.2.title");
        fix177$alias("Attack Titan Hunt", "quest.calnonor.levi.3.title");
        fix177$alias("Abnormal Elimination", "quest.calnonor.levi.4.title");
        fix177$alias("Fall of the Armored Titan", "quest.calnonor.levi.5.title");
        fix177$alias("Scout Escort", "quest.calnonor.levi.6.title");
        fix177$alias("Giant Forest Operation", "quest.calnonor.levi.7.title");
        fix177$alias("The Beast on the Horizon", "quest.calnonor.levi.8.title");
        fix177$alias("Survival Instinct", "quest.calnonor.levi.9.title");
        fix177$alias("Advance toward the Beast Titan.", "quest.calnonor.levi.advance_beast");
        fix177$alias("Bombardment active — avoid the marked areas.", "quest.calnonor.levi.bombardment");
        fix177$alias("Investigate the first clue.", "quest.calnonor.levi.clue1");
        fix177$alias("Investigate the second clue.", "quest.calnonor.levi.clue2");
        fix177$alias("Investigate the third clue.", "quest.calnonor.levi.clue3");
        fix177$alias("Defeat the Beast Titan.", "quest.calnonor.levi.defeat_beast");
        fix177$alias("Defeat the Colossal Titan.", "quest.calnonor.levi.defeat_colossal");
        fix177$alias("Defeat the Female Titan.", "quest.calnonor.levi.defeat_female");
        fix177$alias("Face the Colossal Titan.", "quest.calnonor.levi.face_colossal");
        fix177$alias("Find the survivor in Utgard.", "quest.calnonor.levi.find_survivor");
        fix177$alias("Find the surrounded unit.", "quest.calnonor.levi.find_unit");
        fix177$alias("Go to the battlefield.", "quest.calnonor.levi.go_battlefield");
        fix177$alias("Go to the Giant Forest.", "quest.calnonor.levi.go_forest");
        fix177$alias("Go to the outpost.", "quest.calnonor.levi.go_outpost");
        fix177$alias("Go to Shiganshina.", "quest.calnonor.levi.go_shiganshina");
        fix177$alias("Locating a confirmed Utgard...", "quest.calnonor.levi.locating_utgard");
        fix177$alias("The marker will appear after generation.", "quest.calnonor.levi.marker_after_generation");
        // This text and several others contain non-ASCII characters such as the em dash and ▼. The
        // source must be compiled as UTF-8 or these characters come out garbled.
        fix177$alias("Eliminate only targets marked with ▼.", "quest.calnonor.levi.only_marked");
        fix177$alias("SOMETHING AWAKENED — USE THE POWER.", "quest.calnonor.levi.power_awakened");
        fix177$alias("PROTECT CAPTAIN LEVI.", "quest.calnonor.levi.protect_levi");
        fix177$alias("Reach the signal point.", "quest.calnonor.levi.signal_point");
        fix177$alias("Talk to Levi at this wall to complete.", "quest.calnonor.levi.talk_wall");
        fix177$alias("Target eliminated — deliver the report.", "quest.calnonor.levi.target_report");
        fix177$alias("Preparing the raid arena...", "raid.calnonor.arena_preparing");
        // The raid level comes first and the party size second.
        fix177$alias("RAID LEVEL %s // Arena ready for %s player(s).", "raid.calnonor.arena_ready");
        fix177$alias("New group: %s Titan(s).", "raid.calnonor.batch_spawned");
        // Four positional values in this order: soldier XP, Minecraft XP, raid points gained, and
        // the new raid point total.
        fix177$alias("RAID COMPLETE // +%s Soldier XP | +%s Minecraft XP | +%s Raid Points | Total: %s", "raid.calnonor.complete");
        fix177$alias("Move closer to the raid NPC to create the session.", "raid.calnonor.error.near_npc");
        fix177$alias("All raid members were defeated.", "raid.calnonor.fail.all_down");
        fix177$alias("The raid arena could not be prepared safely.", "raid.calnonor.fail.arena_prepare");
        fix177$alias("The raid boss could not be created.", "raid.calnonor.fail.boss_create");
        fix177$alias("The boss battle could not be started.", "raid.calnonor.fail.boss_start");
        fix177$alias("You left the raid arena.", "raid.calnonor.fail.left_arena");
        fix177$alias("RAID FAILED // %s", "raid.calnonor.failed");
        fix177$alias("You joined the raid party.", "raid.calnonor.invite.accepted");
        fix177$alias("Raid invitation declined.", "raid.calnonor.invite.declined");
        fix177$alias("%s invited you to a raid.", "raid.calnonor.invite.received");
        fix177$alias("The raid session was cancelled by the leader.", "raid.calnonor.lobby.cancelled");
        // This text takes only one value, the party size. Extra arguments would simply go unused.
        fix177$alias("Session created for %s players. Invite players from the raid screen.", "raid.calnonor.lobby.created");
        fix177$alias("Raid lobby expired. Create or join it again.", "raid.calnonor.lobby.expired");
        fix177$alias("Other players must select the same raid and party size at this NPC.", "raid.calnonor.lobby.instructions");
        fix177$alias("You left the raid session.", "raid.calnonor.lobby.left");
        fix177$alias("You left the raid lobby because you were no longer ready/nearby.", "raid.calnonor.lobby.removed");
        // Current member count first, then the party size the lobby was created for.
        fix177$alias("Raid party: %s/%s — waiting for players...", "raid.calnonor.lobby.status");
        // Player name first, then the seconds left to revive.
        fix177$alias("%s is down — revive in %s seconds.", "raid.calnonor.party.member_down");
        fix177$alias("%s left the raid. The group will continue.", "raid.calnonor.party.member_left");
        fix177$alias("Respawning in %s seconds", "raid.calnonor.respawn_in");
        fix177$alias("Free inventory space before buying.", "raid.calnonor.shop.inventory_full");
        fix177$alias("This item is unavailable in the current Danny version.", "raid.calnonor.shop.item_unavailable");
        fix177$alias("Move closer to Armin, Mikasa or Eren to use the shop.", "raid.calnonor.shop.near_npc");
        // Cost first, then the player's balance; the shop check is expected to fill them in that
        // order.
        fix177$alias("Not enough points. Cost: %s | You have: %s.", "raid.calnonor.shop.not_enough");
        // Item count, points spent, then points remaining. The spent amount already has a minus
        // sign in front of its %s, so it should be passed as a positive number.
        fix177$alias("Purchase complete: %s items | -%s Points | Remaining: %s", "raid.calnonor.shop.purchased");
        fix177$alias("Quantity is too high for a single purchase.", "raid.calnonor.shop.quantity_limit");
        fix177$alias("Original ODM appearance equipped.", "raid.calnonor.shop.skin_default");
        fix177$alias("%s equipped for free.", "raid.calnonor.shop.skin_equipped");
        // Skin name first, then the price in raid points.
        fix177$alias("%s unlocked permanently and equipped for %s Raid Points.", "raid.calnonor.shop.skin_purchased");
        fix177$alias("SPECTATOR — returning to the fight shortly", "raid.calnonor.spectator_respawn");
        fix177$alias("BACK IN THE FIGHT!", "raid.calnonor.title.back");
        fix177$alias("BOSS ROUND", "raid.calnonor.title.boss_round");
        fix177$alias("YOU ARE DOWN", "raid.calnonor.title.down");
        fix177$alias("THE RAID WILL BEGIN...", "raid.calnonor.title.starting");
        fix177$alias("WAVE %s", "raid.calnonor.title.wave");
        // The current wave, the total number of waves, then the number of titans in this wave.
        fix177$alias("WAVE %s/%s // Defeat %s Titans.", "raid.calnonor.wave_begin");
        // Ranks are keyed by number from 1 to 41, with 41 the highest. Because of key string order
        // they appear interleaved here, for example 1, 10 through 19, then 2.
        fix177$alias("Cadet", "rank.calnonor.1");
        fix177$alias("Soldier", "rank.calnonor.10");
        fix177$alias("Specialist Soldier", "rank.calnonor.11");
        fix177$alias("Corporal", "rank.calnonor.12");
        fix177$alias("Sergeant", "rank.calnonor.13");
        fix177$alias("Veteran Sergeant", "rank.calnonor.14");
        fix177$alias("Lieutenant", "rank.calnonor.15");
        fix177$alias("First Lieutenant", "rank.calnonor.16");
        fix177$alias("Officer", "rank.calnonor.17");
        fix177$alias("Squad Commander", "rank.calnonor.18");
        fix177$alias("Commander", "rank.calnonor.19");
        fix177$alias("2nd Class Cadet", "rank.calnonor.2");
        fix177$alias("Captain", "rank.calnonor.20");
        fix177$alias("Veteran Captain", "rank.calnonor.21");
        fix177$alias("Elite Captain", "rank.calnonor.22");
        fix177$alias("Specialist Captain", "rank.calnonor.23");
        fix177$alias("Operations Captain", "rank.calnonor.24");
        fix177$alias("Vanguard Captain", "rank.calnonor.25");
        fix177$alias("Senior Captain", "rank.calnonor.26");
        fix177$alias("Field Commander", "rank.calnonor.27");
        fix177$alias("Operations Commander", "rank.calnonor.28");
        fix177$alias("Veteran Commander", "rank.calnonor.29");
        fix177$alias("1st Class Cadet", "rank.calnonor.3");
        fix177$alias("Elite Commander", "rank.calnonor.30");
        fix177$alias("Specialist Commander", "rank.calnonor.31");
        fix177$alias("Vanguard Commander", "rank.calnonor.32");
        fix177$alias("Senior Commander", "rank.calnonor.33");
        fix177$alias("Senior Officer", "rank.calnonor.34");
        fix177$alias("Elite Officer", "rank.calnonor.35");
        fix177$alias("Field Strategist", "rank.calnonor.36");
        fix177$alias("Master of Operations", "rank.calnonor.37");
        fix177$alias("Regiment Hero", "rank.calnonor.38");
        fix177$alias("Regiment Legend", "rank.calnonor.39");
        fix177$alias("Recruit", "rank.calnonor.4");
        fix177$alias("Legend of Humanity", "rank.calnonor.40");
        fix177$alias("Ace of Humanity", "rank.calnonor.41");
        fix177$alias("Rookie", "rank.calnonor.5");
        fix177$alias("3rd Class Soldier", "rank.calnonor.6");
        fix177$alias("2nd Class Soldier", "rank.calnonor.7");
        fix177$alias("1st Class Soldier", "rank.calnonor.8");
        fix177$alias("Veteran Soldier", "rank.calnonor.9");
        fix177$alias("COMMON", "rarity.calnonor.common");
    }
}
