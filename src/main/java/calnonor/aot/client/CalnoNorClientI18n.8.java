package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Fabric strips this class outside the client environment, so server-side or common code must
 * never refer to it, or loading fails on a dedicated server.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {
    /**
     * Each call pairs a literal English text, first, with a translation key, second. Both are kept
     * character for character, because any change to either side gives a different string.
     */
    private static void fix177$aliases7() {
        fix177$alias("SPECIAL ORDER", "ui.calnonor.special_order");
        fix177$alias("START ESCORT", "ui.calnonor.start_escort");
        fix177$alias("START FINAL BATTLE", "ui.calnonor.start_final_battle");
        fix177$alias("START OPERATION", "ui.calnonor.start_operation");
        fix177$alias("SURROUNDED UNIT", "ui.calnonor.surrounded_unit");
        fix177$alias("Highest potential against Pure Titans", "ui.calnonor.survey_line1");
        fix177$alias("Speed and attack angle amplify damage", "ui.calnonor.survey_line2");
        // The "//" inside these quoted texts is plain text, not a Java comment.
        fix177$alias("High risk // high reward", "ui.calnonor.survey_line3");
        fix177$alias("MOBILITY // DMT // NAPES", "ui.calnonor.survey_tags");
        fix177$alias("Survivor:", "ui.calnonor.survivor_label");
        fix177$alias("SURVIVOR LOCATED", "ui.calnonor.survivor_located");
        // The dash here is an em dash, not a hyphen. Non-ASCII characters in this method (—, –, ·,
        // …) survive only if the source is compiled as UTF-8.
        fix177$alias("SURVIVOR — UTGARD", "ui.calnonor.survivor_utgard");
        fix177$alias("Survivors:", "ui.calnonor.survivors");
        fix177$alias("Defeat the indicated target to advance the mission.", "ui.calnonor.target_defeat_continue");
        fix177$alias("The target was eliminated. Talk to Levi to deliver the report.", "ui.calnonor.target_defeated_report");
        fix177$alias("TITAN ABILITY CODEX", "ui.calnonor.titan_codex");
        fix177$alias("TITAN INDEX", "ui.calnonor.titan_index");
        fix177$alias("Your Level: %s", "ui.calnonor.titan_level.current");
        fix177$alias("Requires Level %s", "ui.calnonor.titan_level.required");
        // Three %s arguments, in order: mastery, stamina tier and a number followed by a literal
        // percent sign written as %%. For example, 12, 2 and 40 read "MASTERY 12  //  STAMINA TIER
        // 2 — 40%". The double spaces around each "//" are part of the text.
        fix177$alias("MASTERY %s  //  STAMINA TIER %s — %s%%", "ui.calnonor.titan_mastery.header");
        fix177$alias("Locked", "ui.calnonor.titan_mastery.locked");
        fix177$alias("Requires Armor Potion", "ui.calnonor.titan_mastery.requires_armor_potion");
        fix177$alias("Requires Attack + Warhammer Titan (inheritance enabled)", "ui.calnonor.titan_mastery.requires_attack_warhammer");
        fix177$alias("Mastery: %s / %s", "ui.calnonor.titan_mastery.skill_progress");
        fix177$alias("INDEX OF TITAN RECORDS", "ui.calnonor.titan_records_index");
        fix177$alias("RE:LEGAL  //  TITAN SELECTION", "ui.calnonor.titan_select_header");
        fix177$alias("Damage", "ui.calnonor.titan_upgrade.damage");
        // "%s%%" puts a literal percent right after the argument: -25 reads "-25% incoming
        // damage". Texts that take %s arguments escape the percent sign as %%. Texts with no
        // argument, such as those on 74, 138 and 140, write a single %. Keep the form that matches
        // each entry.
        fix177$alias("%s%% incoming damage", "ui.calnonor.titan_upgrade.effect.incoming");
        fix177$alias("%s%% of mature potential", "ui.calnonor.titan_upgrade.effect.power");
        // This states a ratio of 1 point per 5 Mastery with 20 ranks per attribute. At Mastery 47
        // it means 9 points (47 / 5, rounded down). Nothing in this method derives the number, so
        // the text changes only by editing it here.
        fix177$alias("Earn 1 Evolution Point every 5 Mastery. Each attribute has 20 ranks; Rank 20 reaches the current mature Titan value.", "ui.calnonor.titan_upgrade.footer");
        fix177$alias("MASTERY %s  //  TITAN LEVEL %s / %s", "ui.calnonor.titan_upgrade.header");
        fix177$alias("Health", "ui.calnonor.titan_upgrade.health");
        fix177$alias("TITAN LEVEL %s / %s", "ui.calnonor.titan_upgrade.level");
        fix177$alias("Rank %s / %s", "ui.calnonor.titan_upgrade.rank");
        fix177$alias("Resistance", "ui.calnonor.titan_upgrade.resistance");
        fix177$alias("Stamina", "ui.calnonor.titan_upgrade.stamina");
        // Three arguments in this order: mastery, available points, total earned.
        fix177$alias("MASTERY %s  //  AVAILABLE POINTS %s  //  TOTAL EARNED %s", "ui.calnonor.titan_upgrade.summary");
        fix177$alias("EVOLUTION", "ui.calnonor.titan_upgrade.tab.evolution");
        fix177$alias("ABILITIES", "ui.calnonor.titan_upgrade.tab.skills");
        fix177$alias("UPGRADES", "ui.calnonor.titan_upgrade.tab.upgrades");
        fix177$alias("TITAN UPGRADES", "ui.calnonor.titan_upgrade.title");
        fix177$alias("ARMOR", "ui.calnonor.titan_upgrade.unit.armor");
        fix177$alias("ATK", "ui.calnonor.titan_upgrade.unit.attack");
        fix177$alias("HP", "ui.calnonor.titan_upgrade.unit.hp");
        fix177$alias("Titans are advancing on Levi.", "ui.calnonor.titans_advancing");
        fix177$alias("TITANS", "ui.calnonor.titans_generic");
        // The leading space belongs to the text. A trimmed " to confirm" is a different string.
        fix177$alias(" to confirm", "ui.calnonor.to_confirm");
        fix177$alias("TRY AGAIN", "ui.calnonor.try_again");
        fix177$alias("UNLOCK", "ui.calnonor.unlock");
        fix177$alias("UNLOCKED", "ui.calnonor.unlocked");
        fix177$alias("UNLOCKED // CLICK TO ACTIVATE", "ui.calnonor.unlocked_activate");
        fix177$alias("UNLOCKED // ACTIVE", "ui.calnonor.unlocked_active");
        fix177$alias("The next orders will be added later.", "ui.calnonor.upcoming_orders");
        fix177$alias("When accepted, the nearest Utgard will become your personal destination.", "ui.calnonor.utgard_destination");
        fix177$alias("Waiting for Danny's AOT to confirm real Utgard Castle generation.", "ui.calnonor.utgard_wait");
        fix177$alias("Next: %s", "ui.calnonor.warhammer_variants.next");
        fix177$alias("Standard Warhammer: %s/%s kills", "ui.calnonor.warhammer_variants.progress");
        fix177$alias("WAVE", "ui.calnonor.wave");
        // The trailing space belongs to the text and must be kept, as on 56.
        fix177$alias("Wheel ", "ui.calnonor.wheel_prefix");
        fix177$alias("XP TO NEXT LEVEL", "ui.calnonor.xp_next");
        // The "gamerule." and "command." prefixes are their own key families. Moving an entry
        // under "ui.calnonor." changes its key.
        fix177$alias("Multiple addon shifters", "gamerule.multiple_shifters_addon");
        fix177$alias("Allow several players to own the same independent Re:Legal Titan. Existing owners retain their powers when disabled.", "gamerule.multiple_shifters_addon.description");
        fix177$alias("Re:Legal game rules: %s", "command.calnonor.gamerule.list");
        fix177$alias("Metal Shield", "skill.calnonor.titan.warhammer_metal.shield.name");
        fix177$alias("Toggle shield. Hold right mouse to reduce frontal attack damage by 70%.", "skill.calnonor.titan.warhammer_metal.shield.description");
        fix177$alias("Metal Shield equipped. Hold right mouse to defend.", "message.calnonor.metal_shield_on");
        fix177$alias("Metal Shield unequipped.", "message.calnonor.metal_shield_off");
        fix177$alias("Open team menu", "key.calnonor.team_menu");
        fix177$alias("TEAM REGISTER", "screen.calnonor.team.title");
        fix177$alias("Team name", "screen.calnonor.team.name");
        fix177$alias("Team %s", "screen.calnonor.team.default_name");
        fix177$alias("Create team", "screen.calnonor.team.create");
        fix177$alias("Save name", "screen.calnonor.team.save_name");
        fix177$alias("Friendly fire: ON", "screen.calnonor.team.fire_on");
        fix177$alias("Friendly fire: OFF", "screen.calnonor.team.fire_off");
        fix177$alias("When disabled, members cannot damage each other, including their Titans and projectiles. Only the leader can change this.", "screen.calnonor.team.fire_help");
        fix177$alias("Members: %s / %s", "screen.calnonor.team.members");
        fix177$alias("Remove", "screen.calnonor.team.kick");
        fix177$alias("Make leader", "screen.calnonor.team.transfer");
        fix177$alias("Disband team", "screen.calnonor.team.disband");
        fix177$alias("Leave team", "screen.calnonor.team.leave");
        fix177$alias("INVITE PLAYERS", "screen.calnonor.team.invite_title");
        fix177$alias("Invite", "screen.calnonor.team.invite");
        fix177$alias("Cancel", "screen.calnonor.team.pending");
        fix177$alias("Cancel the invitation sent to %s.", "screen.calnonor.team.revoke_help");
        fix177$alias("Invite %s. They must accept before joining.", "screen.calnonor.team.invite_help");
        fix177$alias("Online players. Scroll to see more.", "screen.calnonor.team.invite_help_short");
        fix177$alias("No players available to invite. This list refreshes automatically.", "screen.calnonor.team.no_candidates");
        fix177$alias("TEAM INFORMATION", "screen.calnonor.team.information");
        fix177$alias("The leader manages the name, friendly fire and invitations. Select a member on the left. A star marks the leader; the dot shows online status. Scroll to view the roster. Your team remains saved when you disconnect or die.", "screen.calnonor.team.member_help");
        fix177$alias("FORM YOUR TEAM", "screen.calnonor.team.create_help_title");
        // The figure 32 also appears on 167. Both texts state the same limit, so change them
        // together.
        fix177$alias("Choose a name and create a team. Invite online players from this menu, just like raid invitations. They will receive a screen to accept or decline. Teams support up to 32 members and are saved in this world. Friendly fire starts disabled.", "screen.calnonor.team.create_help");
        // The range uses an en dash, and the same wording appears in the error text on 115.
        // Editing one without the other makes the two messages differ.
        fix177$alias("Use 1–24 letters, numbers, spaces or _ . ' -", "screen.calnonor.team.name_help");
        fix177$alias("Accept invitation", "screen.calnonor.team.accept");
        fix177$alias("Decline invitation", "screen.calnonor.team.decline");
        fix177$alias("TEAM INVITATION", "screen.calnonor.team.invitation");
        fix177$alias("Invited by %s", "screen.calnonor.team.invited_by");
        fix177$alias("Accept to join this team. You can belong to one team at a time.", "screen.calnonor.team.invite_explain");
        // The five minutes here is only display text.
        fix177$alias("This invitation expires after 5 minutes.", "screen.calnonor.team.invite_expiry");
        fix177$alias("Confirm team action", "screen.calnonor.team.confirm_title");
        fix177$alias("Remove the selected member from the team?", "screen.calnonor.team.confirm_kick");
        fix177$alias("Make the selected member the new leader? You will become a regular member.", "screen.calnonor.team.confirm_transfer");
        fix177$alias("Leave this team? If you are the leader, leadership passes to the next member.", "screen.calnonor.team.confirm_leave");
        fix177$alias("Disband this team for every member?", "screen.calnonor.team.confirm_disband");
        fix177$alias("This player already belongs to a team.", "team.calnonor.error.already_member");
        fix177$alias("Use a team name with 1–24 letters, numbers, spaces or _ . ' -", "team.calnonor.error.name");
        fix177$alias("Only the team leader can do that.", "team.calnonor.error.leader");
        fix177$alias("The team or its invitation list is full.", "team.calnonor.error.full");
        fix177$alias("This player already has a pending team invitation.", "team.calnonor.error.pending");
        fix177$alias("This invitation is no longer available.", "team.calnonor.error.invite");
        fix177$alias("Select another member of your team.", "team.calnonor.error.member");
        fix177$alias("You do not belong to a team.", "team.calnonor.error.no_team");
        fix177$alias("That player is no longer online.", "team.calnonor.error.offline");
        fix177$alias("Team created.", "team.calnonor.success.created");
        fix177$alias("Team name saved.", "team.calnonor.success.renamed");
        fix177$alias("Friendly fire enabled.", "team.calnonor.success.fire_on");
        fix177$alias("Friendly fire disabled.", "team.calnonor.success.fire_off");
        fix177$alias("Invitation sent.", "team.calnonor.success.invited");
        fix177$alias("You joined the team.", "team.calnonor.success.joined");
        fix177$alias("Invitation declined.", "team.calnonor.success.declined");
        fix177$alias("Member removed.", "team.calnonor.success.removed");
        fix177$alias("Leadership transferred.", "team.calnonor.success.transferred");
        fix177$alias("You left the team.", "team.calnonor.success.left");
        fix177$alias("Team disbanded.", "team.calnonor.success.disbanded");
        fix177$alias("Invitation cancelled.", "team.calnonor.success.revoked");
        // Two arguments, in order: the inviting player, then the team name.
        fix177$alias("%s invited you to the team %s. Press O or your configured team key to review the invitation.", "team.calnonor.invite.received");
        fix177$alias("You were removed from your team.", "team.calnonor.notice.removed");
        fix177$alias("Too many black holes are active. Try again shortly.", "message.calnonor.cosmic.compression_limit");
        fix177$alias("Cosmic Compression needs at least 30% of your maximum stamina to start.", "message.calnonor.cosmic.compression_stamina");
        // One argument: the charge value, shown with a literal percent sign (%%).
        fix177$alias("Cosmic Compression: %s%% — activate the skill again to detonate.", "message.calnonor.cosmic.compression_charge");
        fix177$alias("Activate once to roar and vent native Colossal Steam while a black hole grows automatically at your mouth, drawing in nearby entities and blocks. Activate the skill again to explode early, or let it grow for 10 seconds until its dark core is wider than your chest and it detonates with a larger blast than the Colossal transformation, including its fire, smoke and dust effects. Full charge consumes 80% of maximum stamina.", "skill.calnonor.titan.cosmic_colossal.cosmic_compression.desc");
        fix177$alias("RE:LEGAL // SQUAD FIELD RECORD", "screen.calnonor.team.subtitle");
        fix177$alias("INVITATIONS", "screen.calnonor.team.tab_invites");
        fix177$alias("SETTINGS", "screen.calnonor.team.tab_settings");
        fix177$alias("Confirm", "screen.calnonor.team.confirm");
        fix177$alias("Leader", "screen.calnonor.team.role_leader");
        fix177$alias("Member", "screen.calnonor.team.role_member");
        fix177$alias("Online", "screen.calnonor.team.online");
        fix177$alias("Offline", "screen.calnonor.team.offline");
        // The separator is a middle dot (·), used the same way on 150 and 158.
        fix177$alias("Leader · Manage your squad", "screen.calnonor.team.leader_access");
        fix177$alias("Member · Settings are managed by the leader", "screen.calnonor.team.member_access");
        fix177$alias("Online: %s", "screen.calnonor.team.online_count");
        fix177$alias("SQUAD ROSTER", "screen.calnonor.team.roster");
        fix177$alias("Select a member to manage their role.", "screen.calnonor.team.select_member");
        fix177$alias("Selected: %s", "screen.calnonor.team.selected_member");
        fix177$alias("Find a player", "screen.calnonor.team.search");
        // Ends with a single ellipsis character, unlike the three ASCII dots on 181.
        fix177$alias("Type a player name…", "screen.calnonor.team.search_hint");
        fix177$alias("Invitation sent", "screen.calnonor.team.invite_sent");
        fix177$alias("Online · Available to invite", "screen.calnonor.team.available");
        fix177$alias("No players match this name. Try a different search.", "screen.calnonor.team.no_search_results");
        fix177$alias("Squad full. You can still cancel pending invitations.", "screen.calnonor.team.team_full");
        fix177$alias("COMBAT RULES", "screen.calnonor.team.combat_rules");
        fix177$alias("Allies can damage one another, including with titans and projectiles.", "screen.calnonor.team.fire_enabled_info");
        fix177$alias("Allies are protected from friendly damage, including titans and projectiles.", "screen.calnonor.team.fire_disabled_info");
        fix177$alias("Choose a name and begin your squad record.", "screen.calnonor.team.create_intro");
        fix177$alias("Your squad remains saved in this world, even after death or leaving the game.", "screen.calnonor.team.create_footer");
        fix177$alias("FIGHT TOGETHER", "screen.calnonor.team.team_features");
        fix177$alias("Up to 32 members", "screen.calnonor.team.feature_roster");
        fix177$alias("Track your squad and see who is online.", "screen.calnonor.team.feature_roster_help");
        fix177$alias("Player invitations", "screen.calnonor.team.feature_invites");
        fix177$alias("Invite online players. They choose whether to join.", "screen.calnonor.team.feature_invites_help");
        fix177$alias("Friendly fire control", "screen.calnonor.team.feature_combat");
        fix177$alias("The leader chooses whether allies can damage each other.", "screen.calnonor.team.feature_combat_help");
        fix177$alias("JOIN THIS SQUAD", "screen.calnonor.team.join_team");
        // Three arguments: first shown, last shown, total. For example, 1, 8 and 20 read "1–8 of
        // 20", with an en dash between the first two.
        fix177$alias("%s–%s of %s", "screen.calnonor.team.list_range");
        fix177$alias("Orbital Singularity", "skill.calnonor.titan.cosmic_colossal.orbital_singularity.name");
        // The numbers here (20 seconds, 50% stamina, 90 seconds) repeat on 177 and 178. They are
        // literal text and are not tied to any value in this method.
        fix177$alias("Creates a black hole that follows and orbits the Colossal Cosmic for 20 seconds. It grows from one quarter to over half the Titan height, strengthens its gravity, tears out blocks and draws in entities. Enemies near its core take massive continuous damage. Cost: 50% maximum stamina. Cooldown: 90 seconds. Block destruction respects mobGriefing.", "skill.calnonor.titan.cosmic_colossal.orbital_singularity.desc");
        fix177$alias("Orbital Singularity: 20 seconds of growing gravity!", "message.calnonor.cosmic.orbital_active");
        fix177$alias("Orbital Singularity requires 50% of maximum stamina.", "message.calnonor.cosmic.orbital_stamina");
        fix177$alias("Too many orbital singularities are active. Try again shortly.", "message.calnonor.cosmic.orbital_limit");
        // This key and the item keys on 188 and 189 use the "re-legal-aot" segment, not "calnonor".
        // The two spellings are different keys and must stay as written.
        fix177$alias("Supernova", "entity.re-legal-aot.cosmic_supernova");
        fix177$alias("Picking up the supernova... wait for the animation to finish.", "message.calnonor.cosmic.supernova_grabbing");
        fix177$alias("Supernova ready! Press the same skill key again to throw.", "message.calnonor.cosmic.supernova_ready");
        fix177$alias("Throwing the supernova!", "message.calnonor.cosmic.supernova_throwing");
        fix177$alias("Supernova launched!", "message.calnonor.cosmic.supernova_launched");
        fix177$alias("Too many active supernovas. Wait for one to explode.", "message.calnonor.cosmic.supernova_limit");
        fix177$alias("You need 35% of your maximum stamina to create a supernova.", "message.calnonor.cosmic.supernova_stamina");
        fix177$alias("Cart Cosmic", "titan.calnonor.cosmic_cart");
        fix177$alias("Cosmic Core: Cart", "item.re-legal-aot.cosmic_core_cart");
        fix177$alias("Cosmic Syringe: Cart", "item.re-legal-aot.cosmic_syringe_cart");
    }
}
