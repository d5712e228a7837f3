package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Fabric strips this class from a dedicated server, so only code that runs on the client may refer
 * to it.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {

    // Maps raw display text to its translation key.
    private static void fix177$aliases9() {
        // Each first argument is the complete text as displayed, including punctuation and
        // capitals. Any edit to the wording shown in game needs the same edit here, or that text
        // no longer maps to its key.
        fix177$alias("Braus Family", "family.calnonor.braus.name");
        // The capitalised family name and " // " are part of the summary string, not a separate
        // label.
        fix177$alias("BRAUS // 20% more food saturation; arrows deal 10% more damage to animals.", "family.calnonor.braus.summary");
        fix177$alias("Reeves Family", "family.calnonor.reeves.name");
        fix177$alias("REEVES // 10% villager discounts; 25% chance of extra common materials in new loot chests.", "family.calnonor.reeves.summary");
        fix177$alias("Bott Family", "family.calnonor.bott.name");
        fix177$alias("BOTT // 5% less damage while a teammate is within 12 blocks. Does not stack.", "family.calnonor.bott.summary");
        fix177$alias("Grice Family", "family.calnonor.grice.name");
        fix177$alias("GRICE // Below 35% health, recover 0.25% Titan stamina each second.", "family.calnonor.grice.summary");
        fix177$alias("Eisen Family", "family.calnonor.eisen.name");
        fix177$alias("EISEN // Blades and durable equipment suffer 20% less wear.", "family.calnonor.eisen.summary");
        fix177$alias("Dorn Family", "family.calnonor.dorn.name");
        fix177$alias("DORN // 15% knockback resistance; 20% less fall damage.", "family.calnonor.dorn.summary");
        fix177$alias("FRITZ // 50% more Titan stamina; 15% Titan damage/resistance; Royal Decree suppresses enemy shifter skills.", "family.calnonor.fritz.summary");
        fix177$alias("TYBUR // +1 heart; +8% vs shifters; 10% less blade wear; 5% less Titan upkeep; War Command.", "family.calnonor.tybur.summary");
        // Skill keys come in pairs, skill.calnonor.human.<skill>.name and .desc; each name line is
        // followed by its description.
        fix177$alias("Hunting Instinct", "skill.calnonor.human.hunting_instinct.name");
        fix177$alias("Reveal enemy Titans within 64 blocks for 8 seconds. Cooldown: 45 seconds.", "skill.calnonor.human.hunting_instinct.desc");
        fix177$alias("Refined Maneuver", "skill.calnonor.human.refined_maneuver.name");
        fix177$alias("For 6 seconds, accelerate ODM by 20% and spend 25% less gas. Requires ODM and 12 gas. Cooldown: 30 seconds.", "skill.calnonor.human.refined_maneuver.desc");
        fix177$alias("War Command", "skill.calnonor.human.war_command.name");
        fix177$alias("Give yourself and teammates within 24 blocks 10% resistance and 10% Titan stamina over 8 seconds. Cooldown: 60 seconds.", "skill.calnonor.human.war_command.desc");
        fix177$alias("Field Aid", "skill.calnonor.human.field_aid.name");
        fix177$alias("Treat a wounded human teammate within 4 blocks for 3 seconds. Consumes a bandage on completion and heals 8 HP. Movement or damage interrupts. Cooldown: 25 seconds.", "skill.calnonor.human.field_aid.desc");
        fix177$alias("Reposition", "skill.calnonor.human.reposition.name");
        fix177$alias("Dodge sideways with ODM. Sneak to dodge left. Requires 15 gas and a clear path. Cooldown: 12 seconds.", "skill.calnonor.human.reposition.desc");
        fix177$alias("Covering Shot", "skill.calnonor.human.covering_shot.name");
        fix177$alias("Prepare your next APG bullet for 10 seconds: slow its enemy target for 3 seconds, or 1 second for large Titans. Cooldown: 25 seconds.", "skill.calnonor.human.covering_shot.desc");
        fix177$alias("Royal Decree", "skill.calnonor.human.royal_decree.name");
        fix177$alias("Suppress enemy shifters within 48 blocks for 8 seconds, interrupting active abilities and preventing new skills. Allies are immune. Cooldown: 180 seconds.", "skill.calnonor.human.royal_decree.desc");
        // "%ss" is one %s slot followed by a literal "s", so a value of 12 shows as "Family skill
        // cooldown: 12s."; a translation has to keep that single %s.
        fix177$alias("Family skill cooldown: %ss.", "message.calnonor.family.cooldown");
        fix177$alias("No enemy Titans within range.", "message.calnonor.family.no_titans");
        // The single %s here takes the number of Titans revealed, e.g. "Hunting Instinct: 3 Titans
        // revealed."
        fix177$alias("Hunting Instinct: %s Titans revealed.", "message.calnonor.family.hunting");
        fix177$alias("Titan presence detected nearby.", "message.calnonor.family.titan_sense");
        fix177$alias("Requires equipped ODM and enough gas.", "message.calnonor.family.odm_gas");
        fix177$alias("Carry a medical bandage to treat an ally.", "message.calnonor.family.bandage_required");
        fix177$alias("Aim at a wounded human teammate within 4 blocks.", "message.calnonor.family.aid_target");
        fix177$alias("Treating ally: stay still for 3 seconds.", "message.calnonor.family.aid_begin");
        fix177$alias("Treatment interrupted. Your bandage was preserved.", "message.calnonor.family.aid_interrupted");
        fix177$alias("Treatment completed.", "message.calnonor.family.aid_complete");
        fix177$alias("Not enough clear space to dodge.", "message.calnonor.family.blocked");
        fix177$alias("Hold an APG gun to prepare Covering Shot.", "message.calnonor.family.apg_required");
        fix177$alias("No enemy shifter Titans within 48 blocks.", "message.calnonor.family.no_shifters");
        // One %s slot for the count; the "8 seconds" is fixed text within the string.
        fix177$alias("Royal Decree: %s enemy shifters suppressed for 8 seconds.", "message.calnonor.family.decree");
        fix177$alias("Royal Suppression: active skills temporarily sealed.", "message.calnonor.family.suppressed");
        // These effect, item and structure keys use the game's type.namespace.path form with the
        // re-legal-aot namespace, while the other keys use calnonor. Renaming a registered id means
        // renaming its key here.
        fix177$alias("Royal Suppression", "effect.re-legal-aot.royal_suppression");
        fix177$alias("Medical Bandage", "item.re-legal-aot.medical_bandage");
        fix177$alias("Abandoned Tent Camp", "structure.re-legal-aot.abandoned_tent_camp");
        fix177$alias("Forgotten Cemetery", "structure.re-legal-aot.forgotten_cemetery");
        fix177$alias("Red Dragon Saddle", "item.re-legal-aot.red_dragon_saddle");
        fix177$alias("Right-click another player's transformed Red Dragon to equip.", "tooltip.calnonor.dragon_saddle.equip");
        fix177$alias("Remove and recover: /calnonor saddle remove", "tooltip.calnonor.dragon_saddle.remove");
        fix177$alias("Saddle equipped on the Red Dragon.", "message.calnonor.dragon_saddle.equipped");
        fix177$alias("This Red Dragon already has a saddle.", "message.calnonor.dragon_saddle.already");
        fix177$alias("Right-click another player's transformed Red Dragon.", "message.calnonor.dragon_saddle.own_dragon");
        fix177$alias("Saddle removed and returned to your inventory.", "message.calnonor.dragon_saddle.removed");
        fix177$alias("You do not have a saddle equipped.", "message.calnonor.dragon_saddle.none");
        fix177$alias("This command requires a player.", "message.calnonor.dragon_saddle.player");
        fix177$alias("Wait for the transformation or titan exit to finish.", "message.calnonor.dragon_saddle.busy");
        fix177$alias("Could not store the equipped saddle.", "message.calnonor.dragon_saddle.storage_full");
        fix177$alias("Red Dragon nape hit!", "message.calnonor.red_dragon.nape_hit");
        fix177$alias("Dragon incapacitated! Strike its nape to finish it.", "message.calnonor.red_dragon.nape_only");
        fix177$alias("Ask another player to right-click your Red Dragon while holding the saddle.", "message.calnonor.dragon_saddle.other_player");
        fix177$alias("Move closer to the Red Dragon to equip the saddle.", "message.calnonor.dragon_saddle.too_far");
        // Keys from here use numbered literal_NNN names under fix177; a number identifies only its
        // own text, so renaming one changes the key that text maps to.
        fix177$alias("THE BEAST ON THE HORIZON", "ui.calnonor.fix177.literal_000");
        // The em dash is a different character from a hyphen; typing "-" instead registers
        // different text. The same applies on the Four Arms line below.
        fix177$alias("SOMETHING AWAKENED — USE ITS POWER", "ui.calnonor.fix177.literal_003");
        fix177$alias("ARTILLERY // DMT // TECHNIQUE", "ui.calnonor.fix177.literal_004");
        fix177$alias("ADVANCE TOWARD THE BEAST TITAN", "ui.calnonor.fix177.literal_005");
        fix177$alias("FINAL BATTLE", "ui.calnonor.fix177.literal_006");
        fix177$alias("ATTACK TITAN HUNT", "ui.calnonor.fix177.literal_007");
        fix177$alias("Complete The Armored Titan Falls to receive this expedition.", "ui.calnonor.fix177.literal_009");
        fix177$alias("Keep eliminating Pure Titans. The location does not matter.", "ui.calnonor.fix177.literal_011");
        fix177$alias("DEFENSE // DMT // STEALTH", "ui.calnonor.fix177.literal_012");
        fix177$alias("ABNORMAL TITAN EXTERMINATION", "ui.calnonor.fix177.literal_015");
        fix177$alias("ELIMINATE THE COLOSSAL TITAN", "ui.calnonor.fix177.literal_016");
        fix177$alias("FIND THE SURROUNDED UNIT", "ui.calnonor.fix177.literal_017");
        fix177$alias("SURVEY CORPS ESCORT", "ui.calnonor.fix177.literal_019");
        fix177$alias("PURE TITAN EXTERMINATION", "ui.calnonor.fix177.literal_020");
        fix177$alias("Eliminate the 10 Titans marked with the red arrow. Only those targets count toward the wave.", "ui.calnonor.fix177.literal_024");
        fix177$alias("Escort 4 Survey Corps soldiers to the nearest wall. They use ODM gear and attack Titans.", "ui.calnonor.fix177.literal_027");
        fix177$alias("SURVIVAL INSTINCT", "ui.calnonor.fix177.literal_028");
        fix177$alias("Investigate a destroyed outpost, survive the Beast Titan's bombardment and eliminate the threat.", "ui.calnonor.fix177.literal_029");
        fix177$alias("Levi will mark an outpost in Titan Highlands. This mission uses its own Beast Titan.", "ui.calnonor.fix177.literal_030");
        fix177$alias("The Beast Titan is attacking from afar. Watch the warning on the ground and keep moving.", "ui.calnonor.fix177.literal_031");
        fix177$alias("The Colossal was defeated. Talk to Levi to make Ackerman Awakening permanent.", "ui.calnonor.fix177.literal_032");
        fix177$alias("RESCUE OPERATION", "ui.calnonor.fix177.literal_034");
        fix177$alias("GIANT FOREST OPERATION", "ui.calnonor.fix177.literal_035");
        fix177$alias("PROTECT CAPTAIN LEVI", "ui.calnonor.fix177.literal_036");
        fix177$alias("THE ARMORED TITAN FALLS", "ui.calnonor.fix177.literal_037");
        // The same words as the line above in a different case; each casing is registered under
        // its own key.
        fix177$alias("The Armored Titan Falls", "ui.calnonor.fix177.literal_038");
        fix177$alias("NO SKILL POINTS", "ui.calnonor.fix177.literal_039");
        fix177$alias("Four Arms Titan — Ben 10", "ui.calnonor.fix177.literal_040");
        // These two use message.calnonor.fix177 keys rather than the numbered ui literals above.
        fix177$alias("Defeat this carrier's Titan first, then devour the vulnerable carrier.", "message.calnonor.fix177.defeat_carrier_first");
        fix177$alias("You could not inherit this power. Check its requirements and whether it already has a holder.", "message.calnonor.fix177.inheritance_unavailable");
        // From here on the source texts are Portuguese. Accents such as "nível" and "Titã" are
        // part of each string and must be kept exactly for the text to stay the same.
        fix177$alias("Alcance o nível 10 do Re:Legal.", "advancement.calnonor.level_10.description");
        fix177$alias("Soldado Experiente", "advancement.calnonor.level_10.title");
        fix177$alias("Alcance o nível 20 do Re:Legal.", "advancement.calnonor.level_20.description");
        fix177$alias("Veterano de Guerra", "advancement.calnonor.level_20.title");
        fix177$alias("Alcance o nível 30 do Re:Legal.", "advancement.calnonor.level_30.description");
        fix177$alias("Elite da Humanidade", "advancement.calnonor.level_30.title");
        fix177$alias("Alcance o nível 40 do Re:Legal.", "advancement.calnonor.level_40.description");
        fix177$alias("Esperança das Muralhas", "advancement.calnonor.level_40.title");
        fix177$alias("Alcance o nível 5 do Re:Legal.", "advancement.calnonor.level_5.description");
        fix177$alias("Primeiros Passos", "advancement.calnonor.level_5.title");
        fix177$alias("Alcance o nível 50 do Re:Legal.", "advancement.calnonor.level_50.description");
        fix177$alias("A Lenda de Paradis", "advancement.calnonor.level_50.title");
        fix177$alias("Encontre a Capela Reiss em Paradis.", "advancement.calnonor.reiss_chapel.description");
        fix177$alias("Os Segredos da Família Reiss", "advancement.calnonor.reiss_chapel.title");
        fix177$alias("Obtenha o poder do Titã Blindado.", "advancement.calnonor.titan_armored.description");
        fix177$alias("Titã Blindado", "advancement.calnonor.titan_armored.title");
        fix177$alias("Obtenha o poder do Titã de Ataque.", "advancement.calnonor.titan_attack.description");
        fix177$alias("Titã de Ataque", "advancement.calnonor.titan_attack.title");
        fix177$alias("Obtenha o poder do Titã Bestial.", "advancement.calnonor.titan_beast.description");
        fix177$alias("Titã Bestial", "advancement.calnonor.titan_beast.title");
        fix177$alias("Obtenha o poder do Titã Colossal.", "advancement.calnonor.titan_colossal.description");
        fix177$alias("Titã Colossal", "advancement.calnonor.titan_colossal.title");
        fix177$alias("Obtenha o poder do Titã Fêmea.", "advancement.calnonor.titan_female.description");
        fix177$alias("Titã Fêmea", "advancement.calnonor.titan_female.title");
        fix177$alias("Obtenha o poder da Titã Fêmea Blindada.", "advancement.calnonor.titan_female_armored.description");
        fix177$alias("Titã Fêmea Blindada", "advancement.calnonor.titan_female_armored.title");
        fix177$alias("Obtenha o poder da Titã Fêmea Platinum.", "advancement.calnonor.titan_female_platinum.description");
        fix177$alias("Titã Fêmea Platinum", "advancement.calnonor.titan_female_platinum.title");
        fix177$alias("Obtenha o poder do Titã Fundador.", "advancement.calnonor.titan_founding.description");
        fix177$alias("Titã Fundador", "advancement.calnonor.titan_founding.title");
        fix177$alias("Obtenha o poder do Titã Quatro Braços.", "advancement.calnonor.titan_four_arms.description");
        fix177$alias("Titã Quatro Braços", "advancement.calnonor.titan_four_arms.title");
        fix177$alias("Obtenha o poder do Titã Mandíbula.", "advancement.calnonor.titan_jaw.description");
        fix177$alias("Titã Mandíbula", "advancement.calnonor.titan_jaw.title");
        fix177$alias("Obtenha seu primeiro poder de Titã.", "advancement.calnonor.titan_legacy.description");
        fix177$alias("Herança dos Titãs", "advancement.calnonor.titan_legacy.title");
        fix177$alias("Obtenha o poder do Titã Original (Freida).", "advancement.calnonor.titan_original.description");
        fix177$alias("Titã Original (Freida)", "advancement.calnonor.titan_original.title");
        fix177$alias("Obtenha o poder do Titan Osseous.", "advancement.calnonor.titan_osseous.description");
        fix177$alias("Obtenha o poder do Titã Blindado Platinum.", "advancement.calnonor.titan_platinum_armored.description");
        fix177$alias("Titã Blindado Platinum", "advancement.calnonor.titan_platinum_armored.title");
        fix177$alias("Obtenha o poder do Titã Vulcan.", "advancement.calnonor.titan_vulcan.description");
        fix177$alias("Titã Vulcan", "advancement.calnonor.titan_vulcan.title");
        fix177$alias("Obtenha o poder do Warhammer Infernal.", "advancement.calnonor.titan_war_trident.description");
        fix177$alias("Warhammer Infernal", "advancement.calnonor.titan_war_trident.title");
        fix177$alias("Obtenha o poder do Titã Martelo de Guerra.", "advancement.calnonor.titan_warhammer.description");
        fix177$alias("Titã Martelo de Guerra", "advancement.calnonor.titan_warhammer.title");
        fix177$alias("Derrote Salsicha Braun e herde o Martelo de Guerra Metal.", "advancement.calnonor.titan_warhammer_metal.description");
        // Blood keys are named by lineage id (ackerman, eldian, marleyan, none, royal), with the
        // display text in Portuguese.
        fix177$alias("Sangue Ackerman", "blood.calnonor.ackerman");
        fix177$alias("Súdito de Ymir", "blood.calnonor.eldian");
        fix177$alias("Marleyano", "blood.calnonor.marleyan");
        fix177$alias("Desconhecido / Nenhum", "blood.calnonor.none");
        fix177$alias("Sangue Real", "blood.calnonor.royal");
        // The leading space is part of the text and keeps it apart from whatever precedes it;
        // trimming it registers a different string.
        fix177$alias(" [Nível recomendado %s]", "bossbar.calnonor.recommended");
        // Branch keys end in a number within each group (garrison, military_police, survey); the
        // text is the branch title in capitals.
        fix177$alias("DEFESA", "branch.calnonor.garrison.1");
        fix177$alias("SUPRESSÃO", "branch.calnonor.garrison.2");
        fix177$alias("FORTIFICAÇÃO", "branch.calnonor.garrison.3");
        fix177$alias("RESGATE", "branch.calnonor.garrison.4");
        fix177$alias("ARTILHARIA", "branch.calnonor.garrison.5");
        fix177$alias("PRECISÃO", "branch.calnonor.military_police.1");
        fix177$alias("TÉCNICA", "branch.calnonor.military_police.3");
        fix177$alias("ARMAS DE FOGO", "branch.calnonor.military_police.4");
        fix177$alias("AUTORIDADE", "branch.calnonor.military_police.5");
        fix177$alias("DOMÍNIO DE LÂMINAS", "branch.calnonor.survey.1");
        fix177$alias("MOBILIDADE DMT", "branch.calnonor.survey.2");
        fix177$alias("CAÇADOR DE TITANS", "branch.calnonor.survey.3");
        fix177$alias("SOBREVIVÊNCIA DE CAMPO", "branch.calnonor.survey.4");
        fix177$alias("LIDERANÇA", "branch.calnonor.survey.5");
        // The two %s slots are filled in order, so a name and 5 give "<name> agora tem 5 Raid
        // Points."; a translation that swaps them needs positional forms such as %2$s.
        fix177$alias("%s agora tem %s Raid Points.", "command.calnonor.raid_points.updated");
        // Levi's dialogue keys are named by situation, so each key covers one line of speech.
        fix177$alias("Esse movimento... eu conheço. Não me interessa qual sangue corre nas suas veias. Aprenda a controlar isso.", "dialogue.calnonor.levi.ackerman_awakened");
        fix177$alias("Ele estava comandando os outros. Isso muda muita coisa. Descanse enquanto pode.", "dialogue.calnonor.levi.beast_aftermath");
        fix177$alias("Pelo menos conseguiu voltar vivo. Nada mal. Pegue este equipamento de cadete.", "dialogue.calnonor.levi.cadet_reward");
        fix177$alias("Derrube o Armored Titan.", "dialogue.calnonor.levi.defeat_armored");
        fix177$alias("Escolte o esquadrão até ", "dialogue.calnonor.levi.escort_prefix");
        fix177$alias(". Não perca todos.", "dialogue.calnonor.levi.escort_suffix");
        fix177$alias("Então era uma shifter. Você fez o que precisava ser feito.", "dialogue.calnonor.levi.female_reveal");
        fix177$alias("Quatro shifters. E você voltou. Não tenho mais nenhuma ordem para dar.", "dialogue.calnonor.levi.final_complete");
        fix177$alias("Termine o trabalho. Depois conversamos.", "dialogue.calnonor.levi.finish_work");
        fix177$alias("Uma equipe desapareceu na Floresta Gigante. Descubra o que aconteceu.", "dialogue.calnonor.levi.forest_team_missing");
        fix177$alias("Quatro shifters foram localizados juntos. Elimine todos e volte vivo.", "dialogue.calnonor.levi.four_shifters");
        fix177$alias("Encontre e derrote o Attack Titan.", "dialogue.calnonor.levi.hunt_attack");
        fix177$alias("A rota de investigação não pôde ser preparada.", "dialogue.calnonor.levi.investigation_route_fail");
        fix177$alias("Elimine 10 Titãs Puros. Volte quando terminar.", "dialogue.calnonor.levi.kill_10_pures");
        fix177$alias("Elimine 5 Titãs Anormais.", "dialogue.calnonor.levi.kill_abnormals");
        fix177$alias("Não consegui localizar a Floresta Gigante.", "dialogue.calnonor.levi.no_giant_forest");
        fix177$alias("Não consegui localizar Paradis para a batalha final.", "dialogue.calnonor.levi.no_paradis_final");
        fix177$alias("Não consegui localizar Paradis para esta operação.", "dialogue.calnonor.levi.no_paradis_op");
        fix177$alias("Não consegui localizar um campo de batalha seguro.", "dialogue.calnonor.levi.no_safe_battlefield");
    }
}
