package calnonor.aot.client;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * Client-only static tables that pair literal English and Portuguese display texts with
 * translation keys. Whole-text entries go through put, and substring entries go into FRAGMENTS.
 * The Fabric environment annotation strips this class from a dedicated server, so only client-side
 * code may reference it.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {
    /**
     * These maps and FRAGMENTS are declared above the static block, so their initializers run
     * first. Moved below it, they would still be null while the block fills them.
     */
    private static final Map<String, String> EXACT = new LinkedHashMap<>();
    private static final Map<String, String> EXACT_LOWER = new LinkedHashMap<>();
    /**
     * The key is the display text and the value is the translation key. LinkedHashMap iterates in
     * insertion order. That order decides only ties of equal length in FRAGMENT_ORDER. Putting an
     * existing text again replaces its key but keeps its first position.
     */
    private static final Map<String, String> FRAGMENTS = new LinkedHashMap<>();
    /**
     * Built once, after the last FRAGMENTS.put, as an unmodifiable list sorted by String.length()
     * descending. Stream.sorted is stable here, so fragments of equal length keep their FRAGMENTS
     * order. For example, "GAS" and "GÁS" (3 chars each) end up last, with "GAS" first. The
     * explicit parameter type on the comparator lambda is needed because reversed() stops Java
     * from inferring it.
     */
    private static final List<Map.Entry<String, String>> FRAGMENT_ORDER;

    static {
        // Many texts can share one translation key: an English and a Portuguese form, an
        // upper-case and a mixed-case form, or two Portuguese wordings. Each distinct string is
        // its own entry, even where only case, punctuation or a single character differs.
        put("Metal Shield", "skill.calnonor.titan.warhammer_metal.shield.name");
        put("Escudo de Metal", "skill.calnonor.titan.warhammer_metal.shield.name");
        put("DEFENSE", "branch.calnonor.garrison.1");
        put("DEFESA", "branch.calnonor.garrison.1");
        put("SUPPRESSION", "branch.calnonor.garrison.2");
        put("SUPRESSÃO", "branch.calnonor.garrison.2");
        put("FORTIFICATION", "branch.calnonor.garrison.3");
        put("FORTIFICAÇÃO", "branch.calnonor.garrison.3");
        put("RESCUE", "branch.calnonor.garrison.4");
        put("RESGATE", "branch.calnonor.garrison.4");
        put("ARTILHARIA", "branch.calnonor.garrison.5");
        put("ARTILLERY", "branch.calnonor.garrison.5");
        put("PRECISION", "branch.calnonor.military_police.1");
        put("PRECISÃO", "branch.calnonor.military_police.1");
        put("ANTI-SHIFTER", "branch.calnonor.military_police.2");
        put("TECHNIQUE", "branch.calnonor.military_police.3");
        put("TÉCNICA", "branch.calnonor.military_police.3");
        put("ARMAS DE FOGO", "branch.calnonor.military_police.4");
        put("FIREARMS", "branch.calnonor.military_police.4");
        put("AUTHORITY", "branch.calnonor.military_police.5");
        put("AUTORIDADE", "branch.calnonor.military_police.5");
        put("BLADE MASTERY", "branch.calnonor.survey.1");
        put("DOMÍNIO DE LÂMINAS", "branch.calnonor.survey.1");
        put("DMT MOBILITY", "branch.calnonor.survey.2");
        put("MOBILIDADE DMT", "branch.calnonor.survey.2");
        put("CAÇADOR DE TITANS", "branch.calnonor.survey.3");
        put("TITAN HUNTER", "branch.calnonor.survey.3");
        put("FIELD SURVIVAL", "branch.calnonor.survey.4");
        put("SOBREVIVÊNCIA DE CAMPO", "branch.calnonor.survey.4");
        put("LEADERSHIP", "branch.calnonor.survey.5");
        put("LIDERANÇA", "branch.calnonor.survey.5");
        put("Re:Legal AOT", "category.calnonor");
        put("DIVISÃO DE GUARNIÇÃO", "division.calnonor.garrison.name");
        put("GARRISON DIVISION", "division.calnonor.garrison.name");
        put("Garrison Regiment", "division.calnonor.garrison.short");
        put("Guarnição", "division.calnonor.garrison.short");
        put("BRIGADA DE POLÍCIA MILITAR", "division.calnonor.military_police.name");
        put("MILITARY POLICE BRIGADE", "division.calnonor.military_police.name");
        put("Military Police", "division.calnonor.military_police.short");
        put("Polícia Militar", "division.calnonor.military_police.short");
        put("NO DIVISION", "division.calnonor.none.name");
        put("SEM DIVISÃO", "division.calnonor.none.name");
        put("Choose a military division", "division.calnonor.none.short");
        put("Escolha uma divisão militar", "division.calnonor.none.short");
        put("DIVISÃO DE RECONHECIMENTO", "division.calnonor.survey.name");
        put("SURVEY CORPS DIVISION", "division.calnonor.survey.name");
        put("Scout Regiment", "division.calnonor.survey.short");
        put("Tropa de Exploração", "division.calnonor.survey.short");
        // Upper-case and mixed-case forms of the same name are separate entries because the
        // strings are not equal.
        put("LEVI ACKERMAN", "entity.re-legal-aot.levi_quest_npc");
        put("Levi Ackerman", "entity.re-legal-aot.levi_quest_npc");
        put("Platinum Armored Titan", "entity.re-legal-aot.platinum_armored");
        put("Warhammer Infernal", "titan.calnonor.war_trident");
        put("Infernal Warhammer", "titan.calnonor.war_trident");
        put("Cortina de Fogo", "skill.calnonor.titan.custom.war_trident_fire_curtain.name");
        put("Fire Curtain", "skill.calnonor.titan.custom.war_trident_fire_curtain.name");
        put("Mar de Lava", "skill.calnonor.titan.custom.war_trident_lava_sea.name");
        put("Lava Sea", "skill.calnonor.titan.custom.war_trident_lava_sea.name");
        put("Vulcan Titan", "entity.re-legal-aot.vulcan");
        put("Titã Vulcan", "entity.re-legal-aot.vulcan");
        put("Carlos Fritz", "entity.re-legal-aot.carlos_fritz");
        put("Titã Blindado Platinado", "entity.re-legal-aot.platinum_armored");
        put("Refly Reiss", "entity.re-legal-aot.refly_reiss");
        put("Ackerman Family", "family.calnonor.ackerman.name");
        put("Família Ackerman", "family.calnonor.ackerman.name");
        put("Braun Family", "family.calnonor.braun.name");
        put("Família Braun", "family.calnonor.braun.name");
        put("Família Galliard", "family.calnonor.galliard.name");
        put("Galliard Family", "family.calnonor.galliard.name");
        put("Família Leonhart", "family.calnonor.leonhart.name");
        put("Leonhart Family", "family.calnonor.leonhart.name");
        put("No Special Bloodline", "family.calnonor.none.name");
        put("Sem Linhagem Especial", "family.calnonor.none.name");
        put("NO FAMILY", "family.calnonor.none.short");
        put("SEM FAMÍLIA", "family.calnonor.none.short");
        put("Família Reiss", "family.calnonor.reiss.name");
        put("Família Fritz", "family.calnonor.fritz.name");
        put("Fritz Family", "family.calnonor.fritz.name");
        put("Reiss Family", "family.calnonor.reiss.name");
        put("Família Tybur", "family.calnonor.tybur.name");
        put("Tybur Family", "family.calnonor.tybur.name");
        put("Família Yeager", "family.calnonor.yeager.name");
        put("Yeager Family", "family.calnonor.yeager.name");
        put("Family Lineage Reroll Book", "item.re-legal-aot.family_reroll_book");
        put("Livro de Reroll de Família", "item.re-legal-aot.family_reroll_book");
        put("Founding Titan 2 Syringe", "item.re-legal-aot.founding_2_syringe");
        put("Seringa do Fundador 2", "item.re-legal-aot.founding_2_syringe");
        put("Ativar/Desativar Lâmina de Chama Negra", "key.calnonor.black_flame_toggle");
        put("Toggle Black Flame Blade", "key.calnonor.black_flame_toggle");
        put("Alternar Hotbar / Barra de Skills", "key.calnonor.human_skill_mode");
        put("Toggle Hotbar / Skill Bar", "key.calnonor.human_skill_mode");
        put("Abrir Árvore de Skills / Carreira Militar", "key.calnonor.player_skills_menu");
        put("Open Skills Tree / Military Career", "key.calnonor.player_skills_menu");
        put("Abrir Seleção de Titãs", "key.calnonor.titan_menu");
        put("Open Titan Selection", "key.calnonor.titan_menu");
        put("Abrir Skills dos Titãs", "key.calnonor.titan_skills_menu");
        put("Open Titan Skills", "key.calnonor.titan_skills_menu");
        // Portuguese titles are listed with both "Pure Titans" and "Titãs Puros" wording, so
        // either form pairs with the same quest key.
        put("Extermínio de Pure Titans", "quest.calnonor.levi.1.title");
        put("Extermínio de Titãs Puros", "quest.calnonor.levi.1.title");
        put("Pure Titan Extermination", "quest.calnonor.levi.1.title");
        // Quest keys are grouped by key text, not by mission order, so levi.10 comes straight
        // after levi.1. The mission number is the one inside the key.
        put("Batalha Final", "quest.calnonor.levi.10.title");
        put("Final Battle", "quest.calnonor.levi.10.title");
        put("Operação de Resgate", "quest.calnonor.levi.2.title");
        put("Rescue Operation", "quest.calnonor.levi.2.title");
        put("Attack Titan Hunt", "quest.calnonor.levi.3.title");
        put("Caçada ao Attack Titan", "quest.calnonor.levi.3.title");
        put("Caçada ao Titã de Ataque", "quest.calnonor.levi.3.title");
        put("Abnormal Elimination", "quest.calnonor.levi.4.title");
        put("Eliminação de Anormais", "quest.calnonor.levi.4.title");
        put("Fall of the Armored Titan", "quest.calnonor.levi.5.title");
        put("Queda do Armored Titan", "quest.calnonor.levi.5.title");
        put("Queda do Titã Blindado", "quest.calnonor.levi.5.title");
        put("Escolta da Tropa", "quest.calnonor.levi.6.title");
        put("Scout Escort", "quest.calnonor.levi.6.title");
        put("Giant Forest Operation", "quest.calnonor.levi.7.title");
        put("Operação Floresta Gigante", "quest.calnonor.levi.7.title");
        put("A Besta no Horizonte", "quest.calnonor.levi.8.title");
        put("The Beast on the Horizon", "quest.calnonor.levi.8.title");
        put("Instinto de Sobrevivência", "quest.calnonor.levi.9.title");
        put("Survival Instinct", "quest.calnonor.levi.9.title");
        put("Advance toward the Beast Titan.", "quest.calnonor.levi.advance_beast");
        put("Avance até o Beast Titan.", "quest.calnonor.levi.advance_beast");
        put("Avance até o Titã Bestial.", "quest.calnonor.levi.advance_beast");
        // The dash in these texts is an em dash, not a hyphen. A string typed with "-" is a
        // different string and is not paired with this key.
        put("Bombardeio ativo — evite as áreas marcadas.", "quest.calnonor.levi.bombardment");
        put("Bombardment active — avoid the marked areas.", "quest.calnonor.levi.bombardment");
        put("Investigate the first clue.", "quest.calnonor.levi.clue1");
        put("Investigue a primeira pista.", "quest.calnonor.levi.clue1");
        put("Investigate the second clue.", "quest.calnonor.levi.clue2");
        put("Investigue a segunda pista.", "quest.calnonor.levi.clue2");
        put("Investigate the third clue.", "quest.calnonor.levi.clue3");
        put("Investigue a terceira pista.", "quest.calnonor.levi.clue3");
        put("Defeat the Beast Titan.", "quest.calnonor.levi.defeat_beast");
        put("Derrote o Beast Titan.", "quest.calnonor.levi.defeat_beast");
        put("Derrote o Titã Bestial.", "quest.calnonor.levi.defeat_beast");
        put("Defeat the Colossal Titan.", "quest.calnonor.levi.defeat_colossal");
        put("Elimine o Colossal Titan.", "quest.calnonor.levi.defeat_colossal");
        put("Elimine o Titã Colossal.", "quest.calnonor.levi.defeat_colossal");
        put("Defeat the Female Titan.", "quest.calnonor.levi.defeat_female");
        put("Derrote a Female Titan.", "quest.calnonor.levi.defeat_female");
        put("Derrote a Titã Fêmea.", "quest.calnonor.levi.defeat_female");
        put("Enfrente o Colossal Titan.", "quest.calnonor.levi.face_colossal");
        put("Enfrente o Titã Colossal.", "quest.calnonor.levi.face_colossal");
        put("Face the Colossal Titan.", "quest.calnonor.levi.face_colossal");
        put("Encontre o sobrevivente em Utgard.", "quest.calnonor.levi.find_survivor");
        put("Find the survivor in Utgard.", "quest.calnonor.levi.find_survivor");
        put("Encontre a unidade cercada.", "quest.calnonor.levi.find_unit");
        put("Find the surrounded unit.", "quest.calnonor.levi.find_unit");
        put("Go to the battlefield.", "quest.calnonor.levi.go_battlefield");
        put("Vá até o campo de batalha.", "quest.calnonor.levi.go_battlefield");
        put("Go to the Giant Forest.", "quest.calnonor.levi.go_forest");
        put("Vá até a Giant Forest.", "quest.calnonor.levi.go_forest");
        put("Go to the outpost.", "quest.calnonor.levi.go_outpost");
        put("Vá até o posto avançado.", "quest.calnonor.levi.go_outpost");
        put("Go to Shiganshina.", "quest.calnonor.levi.go_shiganshina");
        put("Vá até Shiganshina.", "quest.calnonor.levi.go_shiganshina");
        put("Localizando um Utgard confirmado...", "quest.calnonor.levi.locating_utgard");
        put("Locating a confirmed Utgard...", "quest.calnonor.levi.locating_utgard");
        put("O marcador aparecerá após a geração.", "quest.calnonor.levi.marker_after_generation");
        put("The marker will appear after generation.", "quest.calnonor.levi.marker_after_generation");
        // The marker "▼" is part of the text. A display string using another arrow character is a
        // different string.
        put("Eliminate only targets marked with ▼.", "quest.calnonor.levi.only_marked");
        put("Elimine somente os alvos marcados com ▼.", "quest.calnonor.levi.only_marked");
        put("ALGO DESPERTOU — USE O PODER.", "quest.calnonor.levi.power_awakened");
        put("SOMETHING AWAKENED — USE THE POWER.", "quest.calnonor.levi.power_awakened");
        put("PROTECT CAPTAIN LEVI.", "quest.calnonor.levi.protect_levi");
        put("PROTEJA O CAPITÃO LEVI.", "quest.calnonor.levi.protect_levi");
        put("Alcance o ponto de sinalização.", "quest.calnonor.levi.signal_point");
        put("Reach the signal point.", "quest.calnonor.levi.signal_point");
        put("Fale com Levi nesta muralha para concluir.", "quest.calnonor.levi.talk_wall");
        put("Talk to Levi at this wall to complete.", "quest.calnonor.levi.talk_wall");
        put("Alvo eliminado — entregue o relatório.", "quest.calnonor.levi.target_report");
        put("Target eliminated — deliver the report.", "quest.calnonor.levi.target_report");
        // Entries follow the key as text, so rank.calnonor.10 comes before rank.calnonor.2. The rank
        // order is the number in the key, 1 to 41, not the position here.
        put("Cadet", "rank.calnonor.1");
        put("Cadete", "rank.calnonor.1");
        put("Soldado", "rank.calnonor.10");
        put("Soldier", "rank.calnonor.10");
        put("Soldado Especialista", "rank.calnonor.11");
        put("Specialist Soldier", "rank.calnonor.11");
        put("Cabo", "rank.calnonor.12");
        put("Corporal", "rank.calnonor.12");
        put("Sargento", "rank.calnonor.13");
        put("Sergeant", "rank.calnonor.13");
        put("Sargento Veterano", "rank.calnonor.14");
        put("Veteran Sergeant", "rank.calnonor.14");
        put("Lieutenant", "rank.calnonor.15");
        put("Tenente", "rank.calnonor.15");
        put("First Lieutenant", "rank.calnonor.16");
        put("Primeiro-Tenente", "rank.calnonor.16");
        put("Officer", "rank.calnonor.17");
        put("Oficial", "rank.calnonor.17");
        put("Comandante de Esquadrão", "rank.calnonor.18");
        put("Squad Commander", "rank.calnonor.18");
        put("Comandante", "rank.calnonor.19");
        put("Commander", "rank.calnonor.19");
        put("2nd Class Cadet", "rank.calnonor.2");
        put("Cadete de 2ª Classe", "rank.calnonor.2");
        put("Capitão", "rank.calnonor.20");
        put("Captain", "rank.calnonor.20");
        put("Capitão Veterano", "rank.calnonor.21");
        put("Veteran Captain", "rank.calnonor.21");
        put("Capitão de Elite", "rank.calnonor.22");
        put("Elite Captain", "rank.calnonor.22");
        put("Capitão Especialista", "rank.calnonor.23");
        put("Specialist Captain", "rank.calnonor.23");
        put("Capitão de Operações", "rank.calnonor.24");
        put("Operations Captain", "rank.calnonor.24");
        put("Capitão de Vanguarda", "rank.calnonor.25");
        put("Vanguard Captain", "rank.calnonor.25");
        put("Capitão Sênior", "rank.calnonor.26");
        put("Senior Captain", "rank.calnonor.26");
        put("Comandante de Campo", "rank.calnonor.27");
        put("Field Commander", "rank.calnonor.27");
        put("Comandante de Operações", "rank.calnonor.28");
        put("Operations Commander", "rank.calnonor.28");
        put("Comandante Veterano", "rank.calnonor.29");
        put("Veteran Commander", "rank.calnonor.29");
        put("Comandante de Elite", "rank.calnonor.30");
        put("Elite Commander", "rank.calnonor.30");
        put("Comandante Especialista", "rank.calnonor.31");
        put("Specialist Commander", "rank.calnonor.31");
        put("Comandante de Vanguarda", "rank.calnonor.32");
        put("Vanguard Commander", "rank.calnonor.32");
        put("Comandante Sênior", "rank.calnonor.33");
        put("Senior Commander", "rank.calnonor.33");
        put("Oficial Superior", "rank.calnonor.34");
        put("Senior Officer", "rank.calnonor.34");
        put("Oficial de Elite", "rank.calnonor.35");
        put("Elite Officer", "rank.calnonor.35");
        put("Estrategista de Campo", "rank.calnonor.36");
        put("Field Strategist", "rank.calnonor.36");
        put("Mestre de Operações", "rank.calnonor.37");
        put("Master of Operations", "rank.calnonor.37");
        put("Herói do Regimento", "rank.calnonor.38");
        put("Regiment Hero", "rank.calnonor.38");
        put("Lenda do Regimento", "rank.calnonor.39");
        put("Regiment Legend", "rank.calnonor.39");
        put("Lenda da Humanidade", "rank.calnonor.40");
        put("Legend of Humanity", "rank.calnonor.40");
        put("Ás da Humanidade", "rank.calnonor.41");
        put("Ace of Humanity", "rank.calnonor.41");
        put("1st Class Cadet", "rank.calnonor.3");
        put("Cadete de 1ª Classe", "rank.calnonor.3");
        put("Recruit", "rank.calnonor.4");
        put("Recruta", "rank.calnonor.4");
        put("Novato", "rank.calnonor.5");
        put("Rookie", "rank.calnonor.5");
        put("3rd Class Soldier", "rank.calnonor.6");
        put("Soldado de 3ª Classe", "rank.calnonor.6");
        put("2nd Class Soldier", "rank.calnonor.7");
        put("Soldado de 2ª Classe", "rank.calnonor.7");
        put("1st Class Soldier", "rank.calnonor.8");
        put("Soldado de 1ª Classe", "rank.calnonor.8");
        put("Soldado Veterano", "rank.calnonor.9");
        put("Veteran Soldier", "rank.calnonor.9");
        // "NORMAL" has no separate Portuguese entry; the same string serves both languages.
        put("COMMON", "rarity.calnonor.common");
        put("COMUM", "rarity.calnonor.common");
        put("EPIC", "rarity.calnonor.epic");
        put("ÉPICA", "rarity.calnonor.epic");
        put("LEGENDARY", "rarity.calnonor.legendary");
        put("LENDÁRIA", "rarity.calnonor.legendary");
        put("NORMAL", "rarity.calnonor.normal");
        put("RARA", "rarity.calnonor.rare");
        put("RARE", "rarity.calnonor.rare");
        put("INCOMUM", "rarity.calnonor.uncommon");
        put("UNCOMMON", "rarity.calnonor.uncommon");
        put("Human Active Skills", "screen.calnonor.active_skills.title");
        put("Skills Ativas Humanas", "screen.calnonor.active_skills.title");
        put("Carreira Militar", "screen.calnonor.career.title");
        put("Military Career", "screen.calnonor.career.title");
        put("Levi Ackerman — Missions", "screen.calnonor.levi.title");
        put("Levi Ackerman — Missões", "screen.calnonor.levi.title");
        put("Human Passives", "screen.calnonor.passives.title");
        put("Passivas Humanas", "screen.calnonor.passives.title");
        put("Skills dos Titans", "screen.calnonor.titan_skills.title");
        put("Titan Skills", "screen.calnonor.titan_skills.title");
        // The key letter "G" is literal text. If the binding shown to the player differs, this
        // string no longer matches that display text.
        put("Legendary dual Black Flame stance; toggle with G", "skill.calnonor.career.black_flame_blade.desc");
        put("Postura lendária de Chama Negra com duas lâminas; alterne com G", "skill.calnonor.career.black_flame_blade.desc");
        put("Black Flame Blade", "skill.calnonor.career.black_flame_blade.name");
        put("Lâmina de Chama Negra", "skill.calnonor.career.black_flame_blade.name");
        put("+12% damage versus Abnormals", "skill.calnonor.career.garrison_abnormal_suppression.desc");
        put("+12% de dano contra Anormais", "skill.calnonor.career.garrison_abnormal_suppression.desc");
        put("Abnormal Suppression", "skill.calnonor.career.garrison_abnormal_suppression.name");
        put("Supressão de Anormais", "skill.calnonor.career.garrison_abnormal_suppression.name");
        put("Especialista lendário anti-Titan à distância", "skill.calnonor.career.garrison_cannon_master.desc");
        put("Legendary ranged anti-Titan specialist", "skill.calnonor.career.garrison_cannon_master.desc");
        put("Cannon Master", "skill.calnonor.career.garrison_cannon_master.name");
        put("Mestre dos Canhões", "skill.calnonor.career.garrison_cannon_master.name");
        put("+7% nape damage; better blade economy", "skill.calnonor.career.garrison_crippling_strikes.desc");
        put("Crippling Strikes", "skill.calnonor.career.garrison_crippling_strikes.name");
        put("Golpes Incapacitantes", "skill.calnonor.career.garrison_crippling_strikes.name");
        put("-7% Titan damage taken", "skill.calnonor.career.garrison_defensive_training.desc");
        put("-7% de dano recebido de Titans", "skill.calnonor.career.garrison_defensive_training.desc");
        put("Defensive Training", "skill.calnonor.career.garrison_defensive_training.name");
        put("Treinamento Defensivo", "skill.calnonor.career.garrison_defensive_training.name");
        put("Cura de emergência com pouca vida; cooldown longo", "skill.calnonor.career.garrison_emergency_response.desc");
        put("Emergency heal at low health; long cooldown", "skill.calnonor.career.garrison_emergency_response.desc");
        put("Emergency Response", "skill.calnonor.career.garrison_emergency_response.name");
        put("Resposta de Emergência", "skill.calnonor.career.garrison_emergency_response.name");
        put("-8% Titan damage with an ally nearby", "skill.calnonor.career.garrison_formation.desc");
        put("-8% de dano recebido de Titans com um aliado próximo", "skill.calnonor.career.garrison_formation.desc");
        put("Formation", "skill.calnonor.career.garrison_formation.name");
        put("Formação", "skill.calnonor.career.garrison_formation.name");
        put("Legendary +4 HP and stronger grounded defense", "skill.calnonor.career.garrison_fortress_heart.desc");
        put("Lendária: +4 de vida e defesa terrestre mais forte", "skill.calnonor.career.garrison_fortress_heart.desc");
        put("Coração da Fortaleza", "skill.calnonor.career.garrison_fortress_heart.name");
        put("Fortress Heart", "skill.calnonor.career.garrison_fortress_heart.name");
        put("+6% de dano contra Titans no solo; alcance dos ganchos levemente maior", "skill.calnonor.career.garrison_guard_post.desc");
        put("+6% grounded Titan damage; slightly better hook reach", "skill.calnonor.career.garrison_guard_post.desc");
        put("Guard Post", "skill.calnonor.career.garrison_guard_post.name");
        put("Posto de Guarda", "skill.calnonor.career.garrison_guard_post.name");
        put("Legendary team-defense stance", "skill.calnonor.career.garrison_guardian.desc");
        put("Postura lendária de defesa da equipe", "skill.calnonor.career.garrison_guardian.desc");
        put("Guardian", "skill.calnonor.career.garrison_guardian.name");
        put("Guardião", "skill.calnonor.career.garrison_guardian.name");
        put("+15% de resistência a knockback", "skill.calnonor.career.garrison_hardened_stance.desc");
        put("+15% knockback resistance", "skill.calnonor.career.garrison_hardened_stance.desc");
        put("Hardened Stance", "skill.calnonor.career.garrison_hardened_stance.name");
        put("Postura Endurecida", "skill.calnonor.career.garrison_hardened_stance.name");
        put("+10% de dano à distância contra Titans", "skill.calnonor.career.garrison_heavy_ordnance.desc");
        put("+10% ranged Titan damage", "skill.calnonor.career.garrison_heavy_ordnance.desc");
        put("Artilharia Pesada", "skill.calnonor.career.garrison_heavy_ordnance.name");
        put("Heavy Ordnance", "skill.calnonor.career.garrison_heavy_ordnance.name");
        put("Legendary grounded Titan suppression stance", "skill.calnonor.career.garrison_hold_the_line.desc");
        put("Postura lendária de supressão de Titans em combate terrestre", "skill.calnonor.career.garrison_hold_the_line.desc");
        put("Hold the Line", "skill.calnonor.career.garrison_hold_the_line.name");
        put("Manter a Linha", "skill.calnonor.career.garrison_hold_the_line.name");
        put("Legendary defensive stand and lethal-hit safeguard", "skill.calnonor.career.garrison_last_wall.desc");
        put("Postura defensiva lendária com proteção contra golpe letal", "skill.calnonor.career.garrison_last_wall.desc");
        put("Last Wall", "skill.calnonor.career.garrison_last_wall.name");
        put("Última Muralha", "skill.calnonor.career.garrison_last_wall.name");
        put("-7% Titan damage with allies nearby", "skill.calnonor.career.garrison_protective_instinct.desc");
        put("-7% de dano recebido de Titans com aliados próximos", "skill.calnonor.career.garrison_protective_instinct.desc");
        put("Instinto Protetor", "skill.calnonor.career.garrison_protective_instinct.name");
        put("Protective Instinct", "skill.calnonor.career.garrison_protective_instinct.name");
        put("+6% de dano à distância contra Titans", "skill.calnonor.career.garrison_range_finding.desc");
        put("+6% ranged damage versus Titans", "skill.calnonor.career.garrison_range_finding.desc");
        put("Cálculo de Distância", "skill.calnonor.career.garrison_range_finding.name");
        put("Range Finding", "skill.calnonor.career.garrison_range_finding.name");
        put("Reinforced Uniform", "skill.calnonor.career.garrison_reinforced_uniform.name");
        put("Uniforme Reforçado", "skill.calnonor.career.garrison_reinforced_uniform.name");
        put("+5% em manobras terrestres; 5% menos consumo de gás do DMT", "skill.calnonor.career.garrison_rescue_training.desc");
        put("+5% ground maneuvers; 5% less DMT gas use", "skill.calnonor.career.garrison_rescue_training.desc");
        put("Rescue Training", "skill.calnonor.career.garrison_rescue_training.name");
        put("Treinamento de Resgate", "skill.calnonor.career.garrison_rescue_training.name");
        put("+10% damage versus large Titans", "skill.calnonor.career.garrison_siege_discipline.desc");
        put("+10% de dano contra Titans grandes", "skill.calnonor.career.garrison_siege_discipline.desc");
        put("Disciplina de Cerco", "skill.calnonor.career.garrison_siege_discipline.name");
        put("Siege Discipline", "skill.calnonor.career.garrison_siege_discipline.name");
        put("+6% Pure Titan damage; reduced blade wear", "skill.calnonor.career.garrison_titan_control.desc");
        put("+6% de dano contra Pure Titans; menor desgaste das lâminas", "skill.calnonor.career.garrison_titan_control.desc");
        put("Controle de Titans", "skill.calnonor.career.garrison_titan_control.name");
        put("Titan Control", "skill.calnonor.career.garrison_titan_control.name");
        put("8% less impact damage; steadier hooks and lower gas use", "skill.calnonor.career.garrison_wall_familiarity.desc");
        put("8% menos dano de impacto; ganchos mais estáveis e menor consumo de gás", "skill.calnonor.career.garrison_wall_familiarity.desc");
        put("Familiaridade com Muralhas", "skill.calnonor.career.garrison_wall_familiarity.name");
        put("Wall Familiarity", "skill.calnonor.career.garrison_wall_familiarity.name");
        put("Legendary anti-Shifter combat stance", "skill.calnonor.career.mp_anti_shifter_specialist.desc");
        put("Postura lendária de combate anti-Shifter", "skill.calnonor.career.mp_anti_shifter_specialist.desc");
        put("Anti-Shifter Specialist", "skill.calnonor.career.mp_anti_shifter_specialist.name");
        put("Especialista Anti-Shifter", "skill.calnonor.career.mp_anti_shifter_specialist.name");
        put("+12% de dano à distância contra Shifters", "skill.calnonor.career.mp_armor_piercing.desc");
        put("+12% ranged damage versus Shifters", "skill.calnonor.career.mp_armor_piercing.desc");
        put("Armor Piercing", "skill.calnonor.career.mp_armor_piercing.name");
        put("Perfuração de Armadura", "skill.calnonor.career.mp_armor_piercing.name");
        put("Legendary ranged precision stance", "skill.calnonor.career.mp_ballistics_expert.desc");
        put("Postura lendária de precisão à distância", "skill.calnonor.career.mp_ballistics_expert.desc");
        put("Ballistics Expert", "skill.calnonor.career.mp_ballistics_expert.name");
        put("Especialista em Balística", "skill.calnonor.career.mp_ballistics_expert.name");
        put("Reduces Shifter level penalty by one stage", "skill.calnonor.career.mp_combat_readiness.desc");
        put("Reduz a penalidade de nível contra Shifters em uma etapa", "skill.calnonor.career.mp_combat_readiness.desc");
        put("Combat Readiness", "skill.calnonor.career.mp_combat_readiness.name");
        put("Prontidão de Combate", "skill.calnonor.career.mp_combat_readiness.name");
        put("+10% de resistência a knockback", "skill.calnonor.career.mp_command_presence.desc");
        put("+10% knockback resistance", "skill.calnonor.career.mp_command_presence.desc");
        put("Command Presence", "skill.calnonor.career.mp_command_presence.name");
        put("Presença de Comando", "skill.calnonor.career.mp_command_presence.name");
        put("+9% de dano corpo a corpo no solo; desgaste das lâminas muito reduzido", "skill.calnonor.career.mp_controlled_strike.desc");
        put("+9% grounded melee damage; greatly reduced blade wear", "skill.calnonor.career.mp_controlled_strike.desc");
        put("Controlled Strike", "skill.calnonor.career.mp_controlled_strike.name");
        put("Golpe Controlado", "skill.calnonor.career.mp_controlled_strike.name");
        put("+2 de vida máxima", "skill.calnonor.career.mp_discipline.desc");
        put("+2 max HP", "skill.calnonor.career.mp_discipline.desc");
        put("Disciplina", "skill.calnonor.career.mp_discipline.name");
        put("Discipline", "skill.calnonor.career.mp_discipline.name");
        put("Legendary technique stance with elite DMT efficiency", "skill.calnonor.career.mp_elite_operator.desc");
        put("Postura lendária de técnica com eficiência de DMT de elite", "skill.calnonor.career.mp_elite_operator.desc");
        put("Elite Operator", "skill.calnonor.career.mp_elite_operator.name");
        put("Operador de Elite", "skill.calnonor.career.mp_elite_operator.name");
        put("+5% de dano em combate humano; menor desgaste das lâminas", "skill.calnonor.career.mp_elite_training.desc");
        put("+5% human combat damage; reduced blade wear", "skill.calnonor.career.mp_elite_training.desc");
        put("Elite Training", "skill.calnonor.career.mp_elite_training.name");
        put("Treinamento de Elite", "skill.calnonor.career.mp_elite_training.name");
        put("+8% de dano à distância", "skill.calnonor.career.mp_firearm_training.desc");
        put("+8% ranged damage", "skill.calnonor.career.mp_firearm_training.desc");
        put("Firearm Training", "skill.calnonor.career.mp_firearm_training.name");
        put("Treinamento com Armas de Fogo", "skill.calnonor.career.mp_firearm_training.name");
        put("Controlled movement plus better DMT response and gas efficiency", "skill.calnonor.career.mp_footwork.desc");
        put("Movimento controlado com melhor resposta do DMT e eficiência de gás", "skill.calnonor.career.mp_footwork.desc");
        put("Footwork", "skill.calnonor.career.mp_footwork.name");
        put("Trabalho de Pés", "skill.calnonor.career.mp_footwork.name");
        put("+10% Soldier XP from Shifters", "skill.calnonor.career.mp_intelligence_network.desc");
        put("+10% de XP de Soldado obtido de Shifters", "skill.calnonor.career.mp_intelligence_network.desc");
        put("Intelligence Network", "skill.calnonor.career.mp_intelligence_network.name");
        put("Rede de Inteligência", "skill.calnonor.career.mp_intelligence_network.name");
        put("+8% de dano à distância contra Titans", "skill.calnonor.career.mp_marksmanship.desc");
        put("+8% ranged Titan damage", "skill.calnonor.career.mp_marksmanship.desc");
        put("Marksmanship", "skill.calnonor.career.mp_marksmanship.name");
        put("Pontaria", "skill.calnonor.career.mp_marksmanship.name");
        put("Legendary precision nape stance", "skill.calnonor.career.mp_perfect_execution.desc");
        put("Postura lendária de precisão na nuca", "skill.calnonor.career.mp_perfect_execution.desc");
        put("Execução Perfeita", "skill.calnonor.career.mp_perfect_execution.name");
        put("Perfect Execution", "skill.calnonor.career.mp_perfect_execution.name");
        put("+7% de dano na nuca; melhor economia de lâminas", "skill.calnonor.career.mp_precision_strike.desc");
        put("+7% nape damage; improved blade economy", "skill.calnonor.career.mp_precision_strike.desc");
        put("Golpe de Precisão", "skill.calnonor.career.mp_precision_strike.name");
        put("Precision Strike", "skill.calnonor.career.mp_precision_strike.name");
        put("-5% Titan damage taken; sharper DMT control", "skill.calnonor.career.mp_reaction_training.desc");
        put("-5% de dano recebido de Titans; controle de DMT mais preciso", "skill.calnonor.career.mp_reaction_training.desc");
        put("Reaction Training", "skill.calnonor.career.mp_reaction_training.name");
        put("Treinamento de Reação", "skill.calnonor.career.mp_reaction_training.name");
        put("Legendary +2 HP and defensive authority stance", "skill.calnonor.career.mp_royal_guard.desc");
        put("Lendária: +2 de vida e postura defensiva de autoridade", "skill.calnonor.career.mp_royal_guard.desc");
        put("Guarda Real", "skill.calnonor.career.mp_royal_guard.name");
        put("Royal Guard", "skill.calnonor.career.mp_royal_guard.name");
        put("+8% damage versus Shifters", "skill.calnonor.career.mp_shifter_knowledge.desc");
        put("+8% de dano contra Shifters", "skill.calnonor.career.mp_shifter_knowledge.desc");
        put("Conhecimento de Shifters", "skill.calnonor.career.mp_shifter_knowledge.name");
        put("Shifter Knowledge", "skill.calnonor.career.mp_shifter_knowledge.name");
        put("+7% damage versus higher-level Titans", "skill.calnonor.career.mp_tactical_assessment.desc");
        put("+7% de dano contra Titans de nível superior", "skill.calnonor.career.mp_tactical_assessment.desc");
        put("Avaliação Tática", "skill.calnonor.career.mp_tactical_assessment.name");
        put("Tactical Assessment", "skill.calnonor.career.mp_tactical_assessment.name");
        put("+10% Shifter nape damage", "skill.calnonor.career.mp_weak_point_analysis.desc");
        put("+10% de dano na nuca de Shifters", "skill.calnonor.career.mp_weak_point_analysis.desc");
        put("Análise de Ponto Fraco", "skill.calnonor.career.mp_weak_point_analysis.name");
        put("Weak Point Analysis", "skill.calnonor.career.mp_weak_point_analysis.name");
        put("Abnormal Hunter", "skill.calnonor.career.survey_abnormal_hunter.name");
        put("Caçador de Anormais", "skill.calnonor.career.survey_abnormal_hunter.name");
        put("Controle de DMT mais preciso, alcance extra e maior eficiência de gás", "skill.calnonor.career.survey_aerial_control.desc");
        put("Sharper DMT control, extra range and better gas efficiency", "skill.calnonor.career.survey_aerial_control.desc");
        put("+6% blade damage; -8% blade wear", "skill.calnonor.career.survey_blade_training.desc");
        put("+6% de dano com lâminas; -8% de desgaste das lâminas", "skill.calnonor.career.survey_blade_training.desc");
        put("Blade Training", "skill.calnonor.career.survey_blade_training.name");
        put("Treinamento com Lâminas", "skill.calnonor.career.survey_blade_training.name");
        put("+12% de dano na nuca; melhor economia de lâminas", "skill.calnonor.career.survey_deep_cut.desc");
        put("+12% nape damage; improved blade economy", "skill.calnonor.career.survey_deep_cut.desc");
        put("+6% blade damage; -10% blade wear", "skill.calnonor.career.survey_edge_control.desc");
        put("+6% de dano com lâminas; -10% de desgaste das lâminas", "skill.calnonor.career.survey_edge_control.desc");
        put("Controle do Fio", "skill.calnonor.career.survey_edge_control.name");
        put("Edge Control", "skill.calnonor.career.survey_edge_control.name");
        put("10% less Titan damage", "skill.calnonor.career.survey_escape_instinct.desc");
        put("10% menos dano recebido de Titans", "skill.calnonor.career.survey_escape_instinct.desc");
        put("Escape Instinct", "skill.calnonor.career.survey_escape_instinct.name");
        put("Instinto de Fuga", "skill.calnonor.career.survey_escape_instinct.name");
        put("Field Endurance", "skill.calnonor.career.survey_field_endurance.name");
        put("Resistência de Campo", "skill.calnonor.career.survey_field_endurance.name");
        put("Especialista lendário em nuca com eficiência de DMT de elite", "skill.calnonor.career.survey_humanity_strongest.desc");
        put("Legendary nape specialist with elite DMT efficiency", "skill.calnonor.career.survey_humanity_strongest.desc");
        put("Humanity's Strongest", "skill.calnonor.career.survey_humanity_strongest.name");
        put("Mais Forte da Humanidade", "skill.calnonor.career.survey_humanity_strongest.name");
        put("10% less fall and wall-impact damage", "skill.calnonor.career.survey_impact_recovery.desc");
        put("10% menos dano de queda e impacto contra paredes", "skill.calnonor.career.survey_impact_recovery.desc");
        put("Impact Recovery", "skill.calnonor.career.survey_impact_recovery.name");
        put("Recuperação de Impacto", "skill.calnonor.career.survey_impact_recovery.name");
        put("Legendary emergency resistance and speed", "skill.calnonor.career.survey_last_expedition.desc");
        put("Resistência e velocidade lendárias em situações de emergência", "skill.calnonor.career.survey_last_expedition.desc");
        put("Last Expedition", "skill.calnonor.career.survey_last_expedition.name");
        put("Última Expedição", "skill.calnonor.career.survey_last_expedition.name");
        put("Better pull + hook range; about 10% less gas use", "skill.calnonor.career.survey_odm_training.desc");
        put("Melhor tração + alcance dos ganchos; cerca de 10% menos consumo de gás", "skill.calnonor.career.survey_odm_training.desc");
        put("DMT Training", "skill.calnonor.career.survey_odm_training.name");
        put("Treinamento de DMT", "skill.calnonor.career.survey_odm_training.name");
        put("+10% Titan damage at high speed; stronger DMT response", "skill.calnonor.career.survey_predator_momentum.desc");
        put("+10% de dano contra Titans em alta velocidade; resposta de DMT mais forte", "skill.calnonor.career.survey_predator_momentum.desc");
        put("Impulso Predador", "skill.calnonor.career.survey_predator_momentum.name");
        put("Predator Momentum", "skill.calnonor.career.survey_predator_momentum.name");
        put("+5% Soldier XP from Titans", "skill.calnonor.career.survey_signal_discipline.desc");
        put("+5% de XP de Soldado obtido de Titans", "skill.calnonor.career.survey_signal_discipline.desc");
        put("Disciplina de Sinais", "skill.calnonor.career.survey_signal_discipline.name");
        put("Signal Discipline", "skill.calnonor.career.survey_signal_discipline.name");
        put("+6% Titan damage with an ally nearby", "skill.calnonor.career.survey_squad_coordination.desc");
        put("+6% de dano contra Titans com um aliado próximo", "skill.calnonor.career.survey_squad_coordination.desc");
        put("Coordenação de Esquadrão", "skill.calnonor.career.survey_squad_coordination.name");
        put("Squad Coordination", "skill.calnonor.career.survey_squad_coordination.name");
        put("+6% damage versus Pure Titans", "skill.calnonor.career.survey_titan_anatomy.desc");
        put("+6% de dano contra Pure Titans", "skill.calnonor.career.survey_titan_anatomy.desc");
        put("Anatomia de Titans", "skill.calnonor.career.survey_titan_anatomy.name");
        put("Titan Anatomy", "skill.calnonor.career.survey_titan_anatomy.name");
        put("Build lendária focada em execução de Pure Titans", "skill.calnonor.career.survey_titan_executioner.desc");
        put("Legendary Pure Titan execution build", "skill.calnonor.career.survey_titan_executioner.desc");
        put("Executor de Titans", "skill.calnonor.career.survey_titan_executioner.name");
        put("Titan Executioner", "skill.calnonor.career.survey_titan_executioner.name");
        put("Instinto Veterano", "skill.calnonor.career.survey_veteran_instinct.name");
        put("Veteran Instinct", "skill.calnonor.career.survey_veteran_instinct.name");
        put("+8% de dano na nuca", "skill.calnonor.career.survey_weak_point.desc");
        put("+8% nape damage", "skill.calnonor.career.survey_weak_point.desc");
        put("Ponto Fraco", "skill.calnonor.career.survey_weak_point.name");
        put("Weak Point", "skill.calnonor.career.survey_weak_point.name");
        put("Legendary balanced Survey stance with improved DMT handling", "skill.calnonor.career.survey_wings_of_freedom.desc");
        put("Postura lendária equilibrada da Tropa com manuseio de DMT aprimorado", "skill.calnonor.career.survey_wings_of_freedom.desc");
        put("Asas da Liberdade", "skill.calnonor.career.survey_wings_of_freedom.name");
        put("Wings of Freedom", "skill.calnonor.career.survey_wings_of_freedom.name");
        put("Preso por um Titan, gira as lâminas, corta e se liberta.", "skill.calnonor.human.escape.desc");
        put("When grabbed by a Titan, spins the blades, cuts and breaks free.", "skill.calnonor.human.escape.desc");
        put("Escapatória", "skill.calnonor.human.escape.name");
        put("Escape", "skill.calnonor.human.escape.name");
        put("DMT spin that repeatedly hits nearby Titans.", "skill.calnonor.human.extermination_spin.desc");
        put("Giro com DMT que atinge repetidamente os Titans ao redor.", "skill.calnonor.human.extermination_spin.desc");
        put("Extermination Spin", "skill.calnonor.human.extermination_spin.name");
        put("Giro de Extermínio", "skill.calnonor.human.extermination_spin.name");
        put("Avança até a nuca; executa Pure Titans/Anormais e fere Shifters.", "skill.calnonor.human.nape_cut.desc");
        put("Rushes to the nape; executes Pure/Abnormal Titans and damages Shifters.", "skill.calnonor.human.nape_cut.desc");
        put("Corta Nuca", "skill.calnonor.human.nape_cut.name");
        put("Nape Cut", "skill.calnonor.human.nape_cut.name");
        put("Avança até a perna, corta o tendão e reduz a mobilidade.", "skill.calnonor.human.tendon_cut.desc");
        put("Rushes to the leg, cuts the tendon and reduces mobility.", "skill.calnonor.human.tendon_cut.desc");
        put("Corte de Tendão", "skill.calnonor.human.tendon_cut.name");
        put("Tendon Cut", "skill.calnonor.human.tendon_cut.name");
        put("Evolução do Corta Nuca: executa vários Puros/Anormais próximos e fere Shifters.", "skill.calnonor.human.multi_nape_cut.desc");
        put("Nape Cut evolution: executes multiple nearby Pure/Abnormal Titans and damages Shifters.", "skill.calnonor.human.multi_nape_cut.desc");
        put("Corte Múltiplo de Nucas", "skill.calnonor.human.multi_nape_cut.name");
        put("Multi Nape Cut", "skill.calnonor.human.multi_nape_cut.name");
        put("Dispara um super dash na direção exata para onde você estiver olhando.", "skill.calnonor.human.lightning_dash.desc");
        put("Launches a super dash in the exact direction you are looking.", "skill.calnonor.human.lightning_dash.desc");
        put("Investida Relâmpago", "skill.calnonor.human.lightning_dash.name");
        put("Lightning Dash", "skill.calnonor.human.lightning_dash.name");
        put("Ordem Absoluta", "skill.calnonor.human.absolute_order.name");
        put("Absolute Order", "skill.calnonor.human.absolute_order.name");
        put("Recupera Stamina, concede Regeneração e reduz o consumo de Stamina temporariamente.", "skill.calnonor.human.absolute_order.desc");
        put("Restores Stamina, grants Regeneration and temporarily reduces Stamina consumption.", "skill.calnonor.human.absolute_order.desc");
        put("Rugido do Fundador", "skill.calnonor.human.founder_roar.name");
        put("Founder Roar", "skill.calnonor.human.founder_roar.name");
        put("Fortalece Súditos de Ymir aliados e enfraquece Titãs inimigos em uma grande área.", "skill.calnonor.human.founder_roar.desc");
        put("Buffs allied Subjects of Ymir and weakens enemy Titans in a large area.", "skill.calnonor.human.founder_roar.desc");
        put("Giro Ackerman", "skill.calnonor.human.ackerman_spin.name");
        put("Ackerman Spin", "skill.calnonor.human.ackerman_spin.name");
        put("Gira com as lâminas e avança diretamente para a nuca do Titã alvo.", "skill.calnonor.human.ackerman_spin.desc");
        // The apostrophe in "Titan’s" is the typographic one, not ASCII. The same sentence typed
        // with "'" is a different string.
        put("Spins with the blades and rushes directly toward the target Titan’s nape.", "skill.calnonor.human.ackerman_spin.desc");
        put("Despertar Ackerman", "skill.calnonor.human.ackerman_awakening.name");
        put("Ackerman Awakening", "skill.calnonor.human.ackerman_awakening.name");
        put("Aumenta movimento, dano físico, velocidade de ataque e velocidade com o DMT.", "skill.calnonor.human.ackerman_awakening.desc");
        put("Boosts movement, physical damage, attack speed and ODM speed.", "skill.calnonor.human.ackerman_awakening.desc");
        put("Ódio a Todos os Titãs", "skill.calnonor.human.hatred_of_titans.name");
        put("Hatred of All Titans", "skill.calnonor.human.hatred_of_titans.name");
        put("Quanto menor sua vida no momento da ativação, maiores ficam seu dano e resistência.", "skill.calnonor.human.hatred_of_titans.desc");
        put("The lower your health when activated, the greater your damage and resistance.", "skill.calnonor.human.hatred_of_titans.desc");
        // The "//" separators are part of the text. The whole line is one entry, not split into
        // fragments.
        put("CAREER SKILLS USE SKILL POINTS // FAMILY SKILLS ARE GRANTED BY YOUR LINEAGE", "ui.calnonor.human_skills.family_header");
        put("+12% de velocidade ao caminhar e correr enquanto estiver humano.", "skill.calnonor.passive.passive_accelerated_step.desc");
        put("+12% walking and sprinting speed while human.", "skill.calnonor.passive.passive_accelerated_step.desc");
        put("Accelerated Step", "skill.calnonor.passive.passive_accelerated_step.name");
        put("Passo Acelerado", "skill.calnonor.passive.passive_accelerated_step.name");
        put("+10% de controle orbital, +8% de sustentação e +5% de resposta do DMT no ar.", "skill.calnonor.passive.passive_aerial_control.desc");
        put("+10% orbital control, +8% lift and +5% DMT response in the air.", "skill.calnonor.passive.passive_aerial_control.desc");
        put("Aerial Control", "skill.calnonor.passive.passive_aerial_control.name");
        put("Controle Aéreo", "skill.calnonor.passive.passive_aerial_control.name");
        put("+18% de impulso vertical no início do salto ou lançamento aéreo.", "skill.calnonor.passive.passive_assault_jump.desc");
        put("+18% vertical impulse at the start of a jump or aerial launch.", "skill.calnonor.passive.passive_assault_jump.desc");
        put("Assault Jump", "skill.calnonor.passive.passive_assault_jump.name");
        put("Salto de Investida", "skill.calnonor.passive.passive_assault_jump.name");
        put("After using an active skill, gain Resistance for 1.5 seconds.", "skill.calnonor.passive.passive_battle_reflex.desc");
        put("Após usar uma skill ativa, recebe Resistência por 1,5 segundo.", "skill.calnonor.passive.passive_battle_reflex.desc");
        put("Battle Reflex", "skill.calnonor.passive.passive_battle_reflex.name");
        put("Reflexo de Batalha", "skill.calnonor.passive.passive_battle_reflex.name");
        put("+10% blade damage against Titans.", "skill.calnonor.passive.passive_deep_cut.desc");
        put("+10% de dano com lâminas contra Titans.", "skill.calnonor.passive.passive_deep_cut.desc");
        put("Corte Profundo", "skill.calnonor.passive.passive_deep_cut.name");
        put("Deep Cut", "skill.calnonor.passive.passive_deep_cut.name");
        put("+15% damage against Titans at 35% health or less.", "skill.calnonor.passive.passive_executor.desc");
        put("+15% de dano contra Titans com 35% de vida ou menos.", "skill.calnonor.passive.passive_executor.desc");
        put("Executor", "skill.calnonor.passive.passive_executor.name");
        put("Reduces DMT and active-skill gas consumption by 15%.", "skill.calnonor.passive.passive_gas_efficiency.desc");
        put("Reduz em 15% o consumo de gás do DMT e das skills ativas.", "skill.calnonor.passive.passive_gas_efficiency.desc");
        put("Eficiência de Gás", "skill.calnonor.passive.passive_gas_efficiency.name");
        put("Gas Efficiency", "skill.calnonor.passive.passive_gas_efficiency.name");
        put("Reduces Escape cooldown by 25%.", "skill.calnonor.passive.passive_immediate_reaction.desc");
        put("Reduz em 25% o cooldown da Escapatória.", "skill.calnonor.passive.passive_immediate_reaction.desc");
        put("Immediate Reaction", "skill.calnonor.passive.passive_immediate_reaction.name");
        put("Reação Imediata", "skill.calnonor.passive.passive_immediate_reaction.name");
        put("+10% DMT response and speed; +5% vertical speed.", "skill.calnonor.passive.passive_improved_impulse.desc");
        put("+10% de resposta e velocidade do DMT; +5% de velocidade vertical.", "skill.calnonor.passive.passive_improved_impulse.desc");
        put("Improved Impulse", "skill.calnonor.passive.passive_improved_impulse.name");
        put("Impulso Aprimorado", "skill.calnonor.passive.passive_improved_impulse.name");
        put("Reduces fall damage by 75% and wall-impact damage by 35%.", "skill.calnonor.passive.passive_light_landing.desc");
        put("Reduz 75% do dano de queda e 35% do impacto contra paredes.", "skill.calnonor.passive.passive_light_landing.desc");
        put("Aterrissagem Leve", "skill.calnonor.passive.passive_light_landing.name");
        put("Light Landing", "skill.calnonor.passive.passive_light_landing.name");
        put("+12% damage on confirmed Titan nape hits.", "skill.calnonor.passive.passive_nape_precision.desc");
        put("+12% de dano em golpes confirmados na nuca de Titans.", "skill.calnonor.passive.passive_nape_precision.desc");
        put("Nape Precision", "skill.calnonor.passive.passive_nape_precision.name");
        put("Precisão na Nuca", "skill.calnonor.passive.passive_nape_precision.name");
        put("A ejeção/troca visual das lâminas termina cerca de 44% mais rápido.", "skill.calnonor.passive.passive_quick_swap.desc");
        put("Visual blade ejection/swap finishes about 44% faster.", "skill.calnonor.passive.passive_quick_swap.desc");
        put("Quick Swap", "skill.calnonor.passive.passive_quick_swap.name");
        put("Troca Rápida", "skill.calnonor.passive.passive_quick_swap.name");
        put("+15% de alcance dos ganchos; cabos estendem e retraem 10% mais rápido.", "skill.calnonor.passive.passive_reinforced_cables.desc");
        put("+15% hook range; cables extend and retract 10% faster.", "skill.calnonor.passive.passive_reinforced_cables.desc");
        put("Cabos Reforçados", "skill.calnonor.passive.passive_reinforced_cables.name");
        put("Reinforced Cables", "skill.calnonor.passive.passive_reinforced_cables.name");
        put("Reduces DMT blade wear by 20%.", "skill.calnonor.passive.passive_resistant_blade.desc");
        put("Reduz em 20% o desgaste das lâminas do DMT.", "skill.calnonor.passive.passive_resistant_blade.desc");
        put("Lâmina Resistente", "skill.calnonor.passive.passive_resistant_blade.name");
        put("Resistant Blade", "skill.calnonor.passive.passive_resistant_blade.name");
        put("After escaping a grab with Escape, gain Speed II for 3 seconds.", "skill.calnonor.passive.passive_survival_instinct.desc");
        put("Ao escapar de um agarrão com Escapatória, recebe Velocidade II por 3 segundos.", "skill.calnonor.passive.passive_survival_instinct.desc");
        put("+12% damage against Pure and Abnormal Titans.", "skill.calnonor.passive.passive_titan_hunter.desc");
        put("+12% de dano contra Pure Titans e Anormais.", "skill.calnonor.passive.passive_titan_hunter.desc");
        put("Caçador de Titans", "skill.calnonor.passive.passive_titan_hunter.name");
        put("Titan Hunter", "skill.calnonor.passive.passive_titan_hunter.name");
        put("+2 corações de vida máxima e +5% de resistência a knockback.", "skill.calnonor.passive.passive_trained_body.desc");
        put("+2 hearts of max health and +5% knockback resistance.", "skill.calnonor.passive.passive_trained_body.desc");
        put("Corpo Treinado", "skill.calnonor.passive.passive_trained_body.name");
        put("Trained Body", "skill.calnonor.passive.passive_trained_body.name");
        put("Hardened Stomp", "skill.calnonor.titan.armored.1.name");
        put("Pisada Endurecida", "skill.calnonor.titan.armored.1.name");
        put("Chute", "skill.calnonor.titan.armored.2.name");
        put("Kick", "skill.calnonor.titan.armored.2.name");
        put("Ataque Pesado", "skill.calnonor.titan.armored.3.name");
        put("Heavy Attack", "skill.calnonor.titan.armored.3.name");
        put("Breach", "skill.calnonor.titan.armored.4.name");
        put("Ruptura", "skill.calnonor.titan.armored.4.name");
        put("Armor Shatter", "skill.calnonor.titan.armored.5.name");
        put("Quebra de Armadura", "skill.calnonor.titan.armored.5.name");
        put("Arremesso de Titan", "skill.calnonor.titan.armored.6.name");
        put("Titan Toss", "skill.calnonor.titan.armored.6.name");
        put("Agarrar", "skill.calnonor.titan.armored.7.name");
        put("Grab", "skill.calnonor.titan.armored.7.name");
        put("Climb", "skill.calnonor.titan.armored.8.name");
        put("Escalar", "skill.calnonor.titan.armored.8.name");
        put("Consciousness Transfer", "skill.calnonor.titan.armored.9.name");
        put("Transferência de Consciência", "skill.calnonor.titan.armored.9.name");
        put("Heavy Punch", "skill.calnonor.titan.attack.4.name");
        put("Soco Pesado", "skill.calnonor.titan.attack.4.name");
        put("Endurecimento", "skill.calnonor.titan.attack.6.name");
        put("Hardening", "skill.calnonor.titan.attack.6.name");
        put("Berserk", "skill.calnonor.titan.attack.9.name");
        put("Disparo Disperso", "skill.calnonor.titan.beast.1.name");
        put("Scatter Shot", "skill.calnonor.titan.beast.1.name");
        put("Disparo Disperso de Fogo", "skill.calnonor.titan.beast.2.name");
        put("Fire Scatter Shot", "skill.calnonor.titan.beast.2.name");
        put("Arremesso de Rocha Gigante", "skill.calnonor.titan.beast.3.name");
        put("Big Rock Throw", "skill.calnonor.titan.beast.3.name");
        put("Beast Roar", "skill.calnonor.titan.beast.4.name");
        put("Rugido da Besta", "skill.calnonor.titan.beast.4.name");
        put("Awaken", "skill.calnonor.titan.beast.5.name");
        put("Despertar", "skill.calnonor.titan.beast.5.name");
        put("Parar", "skill.calnonor.titan.beast.6.name");
        put("Stop", "skill.calnonor.titan.beast.6.name");
        put("Continuar", "skill.calnonor.titan.beast.7.name");
        put("Continue", "skill.calnonor.titan.beast.7.name");
        put("Reagrupar", "skill.calnonor.titan.beast.8.name");
        put("Regroup", "skill.calnonor.titan.beast.8.name");
        put("Alvo", "skill.calnonor.titan.beast.9.name");
        put("Target", "skill.calnonor.titan.beast.9.name");
        put("Steam", "skill.calnonor.titan.colossal.1.name");
        put("Vapor", "skill.calnonor.titan.colossal.1.name");
        put("Chute Colossal", "skill.calnonor.titan.colossal.2.name");
        put("Colossal Kick", "skill.calnonor.titan.colossal.2.name");
        put("Ground Tear", "skill.calnonor.titan.colossal.3.name");
        put("Ruptura do Solo", "skill.calnonor.titan.colossal.3.name");
        put("Calor Infernal", "skill.calnonor.titan.colossal.4.name");
        put("Infernal Heat", "skill.calnonor.titan.colossal.4.name");
        put("Casulo de Cristal", "skill.calnonor.titan.custom.crystal_cocoon.name");
        put("Crystal Cocoon", "skill.calnonor.titan.custom.crystal_cocoon.name");
        put("Hardened Hands", "skill.calnonor.titan.custom.hardened_hands.name");
        put("Mãos Endurecidas", "skill.calnonor.titan.custom.hardened_hands.name");
        put("Fury Charge", "skill.calnonor.titan.custom.four_arms_fury.name");
        put("Investida de Fúria", "skill.calnonor.titan.custom.four_arms_fury.name");
        put("Colossal Command", "skill.calnonor.titan.custom.colossal_command.name");
        put("Comando Colossal", "skill.calnonor.titan.custom.colossal_command.name");
        put("Chute na Cabeça", "skill.calnonor.titan.female.2.name");
        put("Head Kick", "skill.calnonor.titan.female.2.name");
        put("Rugido de Invocação", "skill.calnonor.titan.female.3.name");
        put("Summoning Roar", "skill.calnonor.titan.female.3.name");
        put("Balanço com Cabo", "skill.calnonor.titan.female.4.name");
        put("Wire Swing", "skill.calnonor.titan.female.4.name");
        put("Nape Covering", "skill.calnonor.titan.female.5.name");
        put("Proteção da Nuca", "skill.calnonor.titan.female.5.name");
        put("Soltar Cabo", "skill.calnonor.titan.female.8.name");
        put("Wire Detach", "skill.calnonor.titan.female.8.name");
        put("Investida", "skill.calnonor.titan.jaw.1.name");
        put("Pounce", "skill.calnonor.titan.jaw.1.name");
        put("Coice", "skill.calnonor.titan.jaw.2.name");
        put("Kickback", "skill.calnonor.titan.jaw.2.name");
        put("Rajada de Cortes", "skill.calnonor.titan.jaw.3.name");
        put("Slash Barrage", "skill.calnonor.titan.jaw.3.name");
        put("Endurecimento da Nuca", "skill.calnonor.titan.jaw.4.name");
        put("Nape Hardening", "skill.calnonor.titan.jaw.4.name");
        put("Chomp", "skill.calnonor.titan.jaw.5.name");
        put("Mordida", "skill.calnonor.titan.jaw.5.name");
        put("Ataque de Martelo", "skill.calnonor.titan.warhammer.1.name");
        put("Hammer Attack", "skill.calnonor.titan.warhammer.1.name");
        put("Ground Stomp", "skill.calnonor.titan.warhammer.2.name");
        put("Pisada no Solo", "skill.calnonor.titan.warhammer.2.name");
        put("Esmagamento do Solo", "skill.calnonor.titan.warhammer.3.name");
        put("Ground Smash", "skill.calnonor.titan.warhammer.3.name");
        put("Espinhos Perfurantes", "skill.calnonor.titan.warhammer.4.name");
        put("Piercing Thorns", "skill.calnonor.titan.warhammer.4.name");
        put("Campo de Espinhos", "skill.calnonor.titan.warhammer.5.name");
        put("Spike Field", "skill.calnonor.titan.warhammer.5.name");
        put("Bloqueio Endurecido", "skill.calnonor.titan.warhammer.6.name");
        put("Hardened Block", "skill.calnonor.titan.warhammer.6.name");
        put("Centro de Controle", "skill.calnonor.titan.warhammer.7.name");
        put("Control Center", "skill.calnonor.titan.warhammer.7.name");
        put("Espinho Gigante", "skill.calnonor.titan.warhammer.8.name");
        put("Giant Spike", "skill.calnonor.titan.warhammer.8.name");
        put("Invocar Martelo", "skill.calnonor.titan.warhammer.9.name");
        put("Summon Hammer", "skill.calnonor.titan.warhammer.9.name");
        put("Founding Titan", "titan.calnonor.founding");
        put("Titã Fundador", "titan.calnonor.founding");
        put("Four-Armed Titan", "titan.calnonor.four_arms");
        put("Four Arms Titan", "titan.calnonor.four_arms");
        put("Titã 4 Braços", "titan.calnonor.four_arms");
        put("Blindado de Platina", "titan.calnonor.platinum_armored");
        put("Platinum Armored", "titan.calnonor.platinum_armored");
        put("Vulcan", "titan.calnonor.vulcan");
        put("Titan Osseous", "titan.calnonor.osseous");
        put("Bone Spikes", "skill.calnonor.titan.osseous.bone_spikes.name");
        put("Armor Shatter", "skill.calnonor.titan.osseous.armor_shatter.name");
        put("Espinhos de Osso", "skill.calnonor.titan.osseous.bone_spikes.name");
        put("Espinho Grande de Osso", "skill.calnonor.titan.osseous.bone_giant_spike.name");
        put("Bone Giant Spike", "skill.calnonor.titan.osseous.bone_giant_spike.name");
        put("Espinhos Pequenos de Osso", "skill.calnonor.titan.osseous.bone_spike_field.name");
        put("Small Bone Spikes", "skill.calnonor.titan.osseous.bone_spike_field.name");
        put("Endurecimento", "skill.calnonor.titan.osseous.hardening.name");
        put("Hardening", "skill.calnonor.titan.osseous.hardening.name");
        put("ABILITY RECORD", "ui.calnonor.ability_record");
        put("REGISTRO DE HABILIDADE", "ui.calnonor.ability_record");
        put("ACTIVE SKILLS // SOLDIER COMBAT LOADOUT", "ui.calnonor.active_header");
        put("SKILLS ATIVAS // LOADOUT DE COMBATE DO SOLDADO", "ui.calnonor.active_header");
        // The range "1—9" uses an em dash and the key letter "Z" is literal. Both must match the
        // display text character for character.
        put("DESBLOQUEIE → ARRASTE PARA OS SLOTS 1—9 → FECHE O MENU → PRESSIONE Z PARA ENTRAR NO MODO SKILL", "ui.calnonor.active_instructions");
        put("UNLOCK → DRAG INTO SLOTS 1—9 → LEAVE MENU → PRESS Z TO ENTER SKILL MODE", "ui.calnonor.active_instructions");
        put("ACTIVE SKILLS // LOADOUT", "ui.calnonor.active_loadout");
        put("SKILLS ATIVAS // LOADOUT", "ui.calnonor.active_loadout");
        put("HUMAN ACTIVE LOADOUT // SLOTS 1—9", "ui.calnonor.active_loadout_header");
        put("LOADOUT ATIVO HUMANO // SLOTS 1—9", "ui.calnonor.active_loadout_header");
        put("DESBLOQUEIE SKILLS ATIVAS COM OS MESMOS PONTOS DE SKILL DA ÁRVORE DE CARREIRA", "ui.calnonor.active_shared_points");
        put("UNLOCK ACTIVE SKILLS WITH THE SAME SKILL POINTS USED BY YOUR CAREER TREE", "ui.calnonor.active_shared_points");
        put("ACTIVE SKILLS →", "ui.calnonor.active_skills_arrow");
        put("SKILLS ATIVAS →", "ui.calnonor.active_skills_arrow");
        put("RE:LEGAL // ARQUIVO DE MANOBRAS HUMANAS", "ui.calnonor.active_subheader");
        put("RE:LEGAL // HUMAN MANEUVER ARCHIVE", "ui.calnonor.active_subheader");
        put("ARQUIVO MILITAR RE:LEGAL", "ui.calnonor.archive");
        put("RE:LEGAL MILITARY ARCHIVE", "ui.calnonor.archive");
        put("BLADE WEAR", "ui.calnonor.blade_wear");
        put("DESGASTE DA LÂMINA", "ui.calnonor.blade_wear");
        put("blocks", "ui.calnonor.blocks");
        put("blocos", "ui.calnonor.blocks");
        put("CAPITÃO", "ui.calnonor.captain");
        put("CAPTAIN", "ui.calnonor.captain");
        put("← CAREER TREE", "ui.calnonor.career_tree");
        put("← ÁRVORE DE CARREIRA", "ui.calnonor.career_tree");
        put("Choose the regiment that will define this soldier's career chapters.", "ui.calnonor.choose_regiment");
        put("Escolha o regimento que definirá os capítulos da carreira deste soldado.", "ui.calnonor.choose_regiment");
        put("Choose your Titan", "ui.calnonor.choose_titan");
        put("Escolha seu Titan", "ui.calnonor.choose_titan");
        put("CLICK TO UNLOCK", "ui.calnonor.click_unlock");
        put("CLIQUE PARA DESBLOQUEAR", "ui.calnonor.click_unlock");
        put("Clues:", "ui.calnonor.clues");
        put("Pistas:", "ui.calnonor.clues");
        put("COMBAT LOADOUT // SLOTS 1—9", "ui.calnonor.combat_loadout");
        put("LOADOUT DE COMBATE // SLOTS 1—9", "ui.calnonor.combat_loadout");
        put("Complete as ordens em sequência.", "ui.calnonor.complete_orders");
        put("Complete the orders in sequence.", "ui.calnonor.complete_orders");
        put("COOLDOWN", "ui.calnonor.cooldown");
        put("Attack Titan — Grisha", "titan.calnonor.attack_grisha");
        put("Titã de Ataque — Grisha", "titan.calnonor.attack_grisha");
        put("VISUAL VARIANT", "ui.calnonor.attack_grisha_visual_variant");
        put("VARIANTE VISUAL", "ui.calnonor.attack_grisha_visual_variant");
        put("HIDDEN VARIANT", "ui.calnonor.attack_grisha_hidden_variant");
        put("VARIANTE OCULTA", "ui.calnonor.attack_grisha_hidden_variant");
        put("Requires Attack Titan", "ui.calnonor.attack_grisha_requires_attack");
        put("Requer Titã de Ataque", "ui.calnonor.attack_grisha_requires_attack");
        put("Release to use Grisha appearance", "ui.calnonor.attack_grisha_release_select");
        put("Solte para usar a aparência do Grisha", "ui.calnonor.attack_grisha_release_select");
        put("Currently selected", "ui.calnonor.current_selected");
        put("Selecionado atualmente", "ui.calnonor.current_selected");
        put("Destination:", "ui.calnonor.destination");
        put("Destino:", "ui.calnonor.destination");
        put("Distance:", "ui.calnonor.distance");
        put("Distância:", "ui.calnonor.distance");
        put("DMT TRAINING", "ui.calnonor.dmt_training");
        put("TREINAMENTO DE DMT", "ui.calnonor.dmt_training");
        put("ARRASTE UMA HABILIDADE PARA O REGISTRO // ARRASTE SLOTS PARA TROCAR // BOTÃO DIREITO PARA LIMPAR", "ui.calnonor.drag_ability");
        put("DRAG AN ABILITY INTO THE RECORD // DRAG SLOTS TO SWAP // RIGHT CLICK TO CLEAR", "ui.calnonor.drag_ability");
        put("ARRASTE SKILLS PARA EQUIPAR // ARRASTE SLOTS PARA TROCAR // BOTÃO DIREITO PARA LIMPAR", "ui.calnonor.drag_loadout");
        put("DRAG SKILLS TO EQUIP // DRAG SLOTS TO SWAP // RIGHT CLICK TO CLEAR", "ui.calnonor.drag_loadout");
        put("DESBLOQUEADA // ARRASTE PARA UM SLOT", "ui.calnonor.drag_slot");
        put("UNLOCKED // DRAG TO A SLOT", "ui.calnonor.drag_slot");
        put("DESBLOQUEADA // EQUIPADA NO SLOT", "ui.calnonor.equipped_slot");
        put("UNLOCKED // EQUIPPED SLOT", "ui.calnonor.equipped_slot");
        put("FAMILY RECORD", "ui.calnonor.family_record");
        put("REGISTRO DE FAMÍLIA", "ui.calnonor.family_record");
        put("FIELD NOTES", "ui.calnonor.field_notes");
        put("NOTAS DE CAMPO", "ui.calnonor.field_notes");
        put("CHAMA ATIVA", "ui.calnonor.flame_on");
        put("FLAME ON", "ui.calnonor.flame_on");
        put("Greater human durability", "ui.calnonor.garrison_line1");
        put("Maior resistência humana", "ui.calnonor.garrison_line1");
        put("Bônus de formação e combate terrestre", "ui.calnonor.garrison_line2");
        put("Formation and ground combat bonuses", "ui.calnonor.garrison_line2");
        put("Especialista em proteger esquadrões", "ui.calnonor.garrison_line3");
        put("Specialist in protecting squads", "ui.calnonor.garrison_line3");
        put("DEFENSE // CONTROL // ARTILLERY", "ui.calnonor.garrison_tags");
        put("DEFESA // CONTROLE // ARTILHARIA", "ui.calnonor.garrison_tags");
        put("GAS", "ui.calnonor.gas");
        put("GÁS", "ui.calnonor.gas");
        put("ALCANCE DO GANCHO", "ui.calnonor.hook_range");
        put("HOOK RANGE", "ui.calnonor.hook_range");
        put("HABILIDADES ILUSTRADAS", "ui.calnonor.illustrated_abilities");
        put("ILLUSTRATED ABILITIES", "ui.calnonor.illustrated_abilities");
        put("LEGENDARY ACTIVE", "ui.calnonor.legendary_active");
        put("LENDÁRIA ATIVA", "ui.calnonor.legendary_active");
        put("O sistema de loadout, cooldowns e arrastar-e-soltar permanece inalterado.", "ui.calnonor.loadout_unchanged");
        put("The loadout system, cooldowns and drag-and-drop remain unchanged.", "ui.calnonor.loadout_unchanged");
        put("Bloqueado", "ui.calnonor.locked");
        put("Locked", "ui.calnonor.locked");
        put("BLOQUEADO", "ui.calnonor.locked_upper");
        put("LOCKED", "ui.calnonor.locked_upper");
        put("MAX LEVEL", "ui.calnonor.max_level");
        put("NÍVEL MÁXIMO", "ui.calnonor.max_level");
        put("RE:LEGAL // MILITARY REGISTRY", "ui.calnonor.military_registry");
        put("RE:LEGAL // REGISTRO MILITAR", "ui.calnonor.military_registry");
        put("MISSION — LEVI", "ui.calnonor.mission_levi");
        put("MISSÃO — LEVI", "ui.calnonor.mission_levi");
        put("Mission Locked", "ui.calnonor.mission_locked");
        put("Missão Bloqueada", "ui.calnonor.mission_locked");
        put("MISSIONS", "ui.calnonor.missions");
        put("MISSÕES", "ui.calnonor.missions");
        put("Mova o cursor para fora do centro", "ui.calnonor.move_center");
        put("Move away from the center", "ui.calnonor.move_center");
        put("Best anti-Shifter progression", "ui.calnonor.mp_line1");
        put("Melhor progressão anti-Shifter", "ui.calnonor.mp_line1");
        put("Ataques controlados e focados", "ui.calnonor.mp_line2");
        put("Focused controlled attacks", "ui.calnonor.mp_line2");
        put("Precisão à distância recebe bônus", "ui.calnonor.mp_line3");
        put("Ranged precision receives bonuses", "ui.calnonor.mp_line3");
        put("PRECISION // SHIFTERS // TECHNIQUE", "ui.calnonor.mp_tags");
        put("PRECISÃO // SHIFTERS // TÉCNICA", "ui.calnonor.mp_tags");
        put("NO SKILL POINT", "ui.calnonor.no_skill_point");
        put("SEM PONTO DE SKILL", "ui.calnonor.no_skill_point");
        put("SEM SKILL POINT", "ui.calnonor.no_skill_point");
        put("ABRIR CAPÍTULO", "ui.calnonor.open_chapter");
        put("OPEN CHAPTER", "ui.calnonor.open_chapter");
        put("OWNED SHIFTER RECORDS", "ui.calnonor.owned_shifter_records");
        put("REGISTROS DE SHIFTERS POSSUÍDOS", "ui.calnonor.owned_shifter_records");
        put("PASSIVA ATIVA", "ui.calnonor.passive_active");
        put("PASSIVE ACTIVE", "ui.calnonor.passive_active");
        put("PASSIVAS // EVOLUÇÃO DO SOLDADO", "ui.calnonor.passive_header");
        put("PASSIVES // SOLDIER DEVELOPMENT", "ui.calnonor.passive_header");
        put("DESBLOQUEOU = EFEITO PERMANENTE ENQUANTO HUMANO", "ui.calnonor.passive_permanent");
        put("UNLOCKED = PERMANENT EFFECT WHILE HUMAN", "ui.calnonor.passive_permanent");
        put("HOVER OR SCROLL THROUGH THE CARDS TO VIEW ALL PASSIVES", "ui.calnonor.passive_scroll_tip");
        put("ROLE O MOUSE SOBRE OS CARDS PARA VER TODAS AS PASSIVAS", "ui.calnonor.passive_scroll_tip");
        // The count 17 is literal text, so this entry only pairs with a display string that
        // carries the same number.
        put("RE:LEGAL // 17 PASSIVAS UNIVERSAIS // SEM SLOTS", "ui.calnonor.passive_subheader");
        put("RE:LEGAL // 17 UNIVERSAL PASSIVES // NO SLOTS", "ui.calnonor.passive_subheader");
        put("PASSIVAS →", "ui.calnonor.passives_arrow");
        put("PASSIVES →", "ui.calnonor.passives_arrow");
        put("PREVIOUS ACTIVE SKILL", "ui.calnonor.previous_active_skill");
        put("SKILL ATIVA ANTERIOR", "ui.calnonor.previous_active_skill");
        put("PASSIVA ANTERIOR", "ui.calnonor.previous_passive");
        put("PREVIOUS PASSIVE", "ui.calnonor.previous_passive");
        put("PREVIOUS SKILL REQUIRED", "ui.calnonor.previous_required");
        put("SKILL ANTERIOR NECESSÁRIA", "ui.calnonor.previous_required");
        put("PASSIVA RARA ATIVA", "ui.calnonor.rare_passive_active");
        put("RARE PASSIVE ACTIVE", "ui.calnonor.rare_passive_active");
        put("PRONTA PARA EQUIPAR", "ui.calnonor.ready_assign");
        put("READY TO ASSIGN", "ui.calnonor.ready_assign");
        put("PRONTA PARA DESBLOQUEAR // CLIQUE ESQUERDO", "ui.calnonor.ready_unlock");
        put("READY TO UNLOCK // LEFT CLICK", "ui.calnonor.ready_unlock");
        put("Release to select", "ui.calnonor.release_select");
        put("Solte para selecionar", "ui.calnonor.release_select");
        put("SHIFTERS REMAINING:", "ui.calnonor.remaining_shifters");
        put("SHIFTERS RESTANTES:", "ui.calnonor.remaining_shifters");
        put("Retorne ao Capitão Levi.", "ui.calnonor.return_captain_levi");
        put("Return to Captain Levi.", "ui.calnonor.return_captain_levi");
        put("Retorne ao Levi Ackerman para concluir.", "ui.calnonor.return_levi");
        put("Return to Levi Ackerman to complete.", "ui.calnonor.return_levi");
        put("SCOUT REGIMENT", "ui.calnonor.scout_regiment");
        put("TROPA DE EXPLORAÇÃO", "ui.calnonor.scout_regiment");
        put("ROLE PARA BAIXO ▼", "ui.calnonor.scroll_down");
        put("SCROLL DOWN ▼", "ui.calnonor.scroll_down");
        put("▲ ROLE PARA CIMA", "ui.calnonor.scroll_up");
        put("▲ SCROLL UP", "ui.calnonor.scroll_up");
        put("SELECIONE UM CAPÍTULO DE TITAN", "ui.calnonor.select_titan_chapter");
        put("SELECT A TITAN CHAPTER", "ui.calnonor.select_titan_chapter");
        put("Choose a marked page on the left to open its ability record.", "ui.calnonor.select_titan_chapter_hint");
        put("Escolha uma página marcada à esquerda para abrir o registro de habilidades.", "ui.calnonor.select_titan_chapter_hint");
        put("Esta escolha altera os capítulos da carreira, não o Nível de Soldado nem o XP acumulado.", "ui.calnonor.selection_note");
        put("This selection changes the career chapters, not Soldier Level or accumulated XP.", "ui.calnonor.selection_note");
        put("RE:LEGAL // ARQUIVO DE CAMPO SHIFTER", "ui.calnonor.shifter_archive");
        put("RE:LEGAL // SHIFTER FIELD ARCHIVE", "ui.calnonor.shifter_archive");
        put("ENTRAR NESTE REGIMENTO", "ui.calnonor.sign_regiment");
        put("SIGN THIS REGIMENT", "ui.calnonor.sign_regiment");
        put("PONTOS DE SKILL", "ui.calnonor.skill_points");
        put("SKILL POINTS", "ui.calnonor.skill_points");
        put("REGISTRO DE DESENVOLVIMENTO DO SOLDADO", "ui.calnonor.soldier_development_record");
        put("SOLDIER DEVELOPMENT RECORD", "ui.calnonor.soldier_development_record");
        put("NÍVEL DO SOLDADO", "ui.calnonor.soldier_level");
        put("SOLDIER LEVEL", "ui.calnonor.soldier_level");
        put("REGISTRO DO SOLDADO", "ui.calnonor.soldier_record");
        put("SOLDIER RECORD", "ui.calnonor.soldier_record");
        put("Soldados vivos:", "ui.calnonor.soldiers_alive");
        put("Soldiers alive:", "ui.calnonor.soldiers_alive");
        put("Highest potential against Pure Titans", "ui.calnonor.survey_line1");
        put("Maior potencial contra Pure Titans", "ui.calnonor.survey_line1");
        put("Speed and attack angle amplify damage", "ui.calnonor.survey_line2");
        put("Velocidade e ângulo de ataque ampliam o dano", "ui.calnonor.survey_line2");
        put("Alto risco // alta recompensa", "ui.calnonor.survey_line3");
        put("High risk // high reward", "ui.calnonor.survey_line3");
        put("MOBILIDADE // DMT // NUCAS", "ui.calnonor.survey_tags");
        put("MOBILITY // DMT // NAPES", "ui.calnonor.survey_tags");
        put("Sobrevivente", "ui.calnonor.survivor");
        put("Survivor", "ui.calnonor.survivor");
        put("Sobrevivente:", "ui.calnonor.survivor_label");
        put("Survivor:", "ui.calnonor.survivor_label");
        put("CÓDICE DE HABILIDADES DE TITAN", "ui.calnonor.titan_codex");
        put("TITAN ABILITY CODEX", "ui.calnonor.titan_codex");
        put("TITAN INDEX", "ui.calnonor.titan_index");
        put("ÍNDICE DE TITANS", "ui.calnonor.titan_index");
        // This header has two spaces on each side of "//", unlike the other headers. As a string
        // it differs from a single-spaced form.
        put("RE:LEGAL  //  SELEÇÃO DE TITAN", "ui.calnonor.titan_select_header");
        put("RE:LEGAL  //  TITAN SELECTION", "ui.calnonor.titan_select_header");
        put("DESBLOQUEADA // CLIQUE PARA ATIVAR", "ui.calnonor.unlocked_activate");
        put("UNLOCKED // CLICK TO ACTIVATE", "ui.calnonor.unlocked_activate");
        put("DESBLOQUEADA // ATIVA", "ui.calnonor.unlocked_active");
        put("UNLOCKED // ACTIVE", "ui.calnonor.unlocked_active");
        put("ONDA", "ui.calnonor.wave");
        put("WAVE", "ui.calnonor.wave");
        put("XP PARA O PRÓXIMO NÍVEL", "ui.calnonor.xp_next");
        put("XP TO NEXT LEVEL", "ui.calnonor.xp_next");
        put("ACCEPT MISSION", "ui.calnonor.accept_mission");
        put("ACEITAR MISSÃO", "ui.calnonor.accept_mission");
        put("A barra de Fúria e o moveset Ackerman estão ativos. O sangue atual do jogador não foi trocado.", "ui.calnonor.ackerman_active_desc");
        put("The Fury bar and Ackerman moveset are active. The player's current bloodline was not changed.", "ui.calnonor.ackerman_active_desc");
        put("ACKERMAN FURY AWAKENED", "ui.calnonor.ackerman_fury_awakened");
        put("FÚRIA ACKERMAN DESPERTA", "ui.calnonor.ackerman_fury_awakened");
        put("Despertar Ackerman permanente desbloqueado. Seu sangue e sua família originais permanecem inalterados.", "ui.calnonor.ackerman_permanent");
        put("Permanent Ackerman Awakening unlocked. Your original bloodline and family remain unchanged.", "ui.calnonor.ackerman_permanent");
        put("ACTIVE MISSION", "ui.calnonor.active_mission");
        put("MISSÃO ATIVA", "ui.calnonor.active_mission");
        put("ADVANCE TO THE BEAST TITAN", "ui.calnonor.advance_beast_upper");
        put("AVANCE ATÉ O BEAST TITAN", "ui.calnonor.advance_beast_upper");
        put("All escort soldiers died. You can form a new escort.", "ui.calnonor.all_soldiers_dead");
        put("Todos os soldados morreram. Você pode montar uma nova escolta.", "ui.calnonor.all_soldiers_dead");
        put("At least one soldier arrived. Talk to Levi at this wall.", "ui.calnonor.at_least_one");
        put("Pelo menos um soldado chegou. Fale com Levi nesta muralha.", "ui.calnonor.at_least_one");
        put("A Caçada ao Attack Titan está disponível.", "ui.calnonor.attack_hunt_available");
        put("A Caçada ao Titã de Ataque está disponível.", "ui.calnonor.attack_hunt_available");
        put("The Attack Titan Hunt is available.", "ui.calnonor.attack_hunt_available");
        put("Investigate a destroyed outpost, survive the Beast Titan bombardment and eliminate the threat.", "ui.calnonor.beast_desc");
        put("Investigue um posto destruído, sobreviva ao bombardeio do Beast Titan e elimine a ameaça.", "ui.calnonor.beast_desc");
        put("Investigue um posto destruído, sobreviva ao bombardeio do Titã Bestial e elimine a ameaça.", "ui.calnonor.beast_desc");
        put("O Beast Titan está atacando de longe. Observe o aviso no chão e continue em movimento.", "ui.calnonor.beast_far");
        put("O Titã Bestial está atacando de longe. Observe o aviso no chão e continue em movimento.", "ui.calnonor.beast_far");
        put("The Beast Titan is attacking from range. Watch the ground warning and keep moving.", "ui.calnonor.beast_far");
        put("Levi marcará um posto avançado em Titan Highlands. A missão usa um Beast Titan exclusivo.", "ui.calnonor.beast_marker_desc");
        put("Levi will mark an outpost in Titan Highlands. The mission uses an exclusive Beast Titan.", "ui.calnonor.beast_marker_desc");
        put("O Beast Titan foi derrotado e o relatório foi entregue ao Levi.", "ui.calnonor.beast_report");
        put("O Titã Bestial foi derrotado e o relatório foi entregue ao Levi.", "ui.calnonor.beast_report");
        put("The Beast Titan was defeated and the report was delivered to Levi.", "ui.calnonor.beast_report");
        put("A Besta foi eliminada. Fale com Levi para entregar o relatório.", "ui.calnonor.beast_talk");
        put("The Beast was eliminated. Talk to Levi to deliver the report.", "ui.calnonor.beast_talk");
        put("Seu sangue original permanece inalterado.", "ui.calnonor.blood_unchanged");
        put("Your original bloodline remains unchanged.", "ui.calnonor.blood_unchanged");
        put("Boss da missão — o UUID é exclusivo.", "ui.calnonor.boss_uuid");
        put("Mission boss — UUID is exclusive.", "ui.calnonor.boss_uuid");
        put("Kit recebido: Uniforme de Cadete, Botas de ODM e Livro de Família.", "ui.calnonor.cadet_kit");
        put("Kit received: Cadet Uniform, ODM Boots and Family Book.", "ui.calnonor.cadet_kit");
        // The check mark and the "10 / 10" figures are part of the string.
        put("✓ 10 / 10 COMPLETE", "ui.calnonor.campaign_complete_check");
        put("✓ 10 / 10 CONCLUÍDAS", "ui.calnonor.campaign_complete_check");
        put("CAPITÃO LEVI", "ui.calnonor.captain_levi");
        put("CAPTAIN LEVI", "ui.calnonor.captain_levi");
        put("Carry them on your back to Levi Ackerman.", "ui.calnonor.carry_levi");
        put("Leve-o nas costas até Levi Ackerman.", "ui.calnonor.carry_levi");
        put("Colossal defeated — talk to Levi.", "ui.calnonor.colossal_defeated_talk");
        put("Colossal derrotado — fale com Levi.", "ui.calnonor.colossal_defeated_talk");
        put("O Colossal Titan foi derrotado. Fale com Levi para tornar o Despertar Ackerman permanente.", "ui.calnonor.colossal_talk");
        put("O Colossal foi derrotado. Fale com Levi para tornar o Despertar Ackerman permanente.", "ui.calnonor.colossal_talk");
        put("The Colossal Titan was defeated. Talk to Levi to make the Ackerman Awakening permanent.", "ui.calnonor.colossal_talk");
        put("COMPLETE AND AWAKEN", "ui.calnonor.complete_awaken");
        put("CONCLUIR E DESPERTAR", "ui.calnonor.complete_awaken");
        put("COMPLETE CAMPAIGN", "ui.calnonor.complete_campaign");
        put("CONCLUIR CAMPANHA", "ui.calnonor.complete_campaign");
        put("COMPLETE EXPEDITION", "ui.calnonor.complete_expedition");
        put("CONCLUIR EXPEDIÇÃO", "ui.calnonor.complete_expedition");
        put("COMPLETE MISSION", "ui.calnonor.complete_mission");
        put("CONCLUIR MISSÃO", "ui.calnonor.complete_mission");
        put("COMPLETE OPERATION", "ui.calnonor.complete_operation");
        put("CONCLUIR OPERAÇÃO", "ui.calnonor.complete_operation");
        put("Complete Pure Titan Extermination to receive this order.", "ui.calnonor.complete_q1_req");
        put("Conclua o Extermínio de Pure Titans para receber esta ordem.", "ui.calnonor.complete_q1_req");
        put("Complete Fall of the Armored Titan to receive this expedition.", "ui.calnonor.complete_q5_req");
        put("Conclua a Queda do Armored Titan para receber esta expedição.", "ui.calnonor.complete_q5_req");
        put("Complete Scout Escort to receive this operation.", "ui.calnonor.complete_q6_req");
        put("Conclua a Escolta da Tropa para receber esta operação.", "ui.calnonor.complete_q6_req");
        put("Complete Giant Forest Operation to receive this order.", "ui.calnonor.complete_q7_req");
        put("Conclua a Operação Floresta Gigante para receber esta ordem.", "ui.calnonor.complete_q7_req");
        put("Complete The Beast on the Horizon to receive this order.", "ui.calnonor.complete_q8_req");
        put("Conclua A Besta no Horizonte para receber esta ordem.", "ui.calnonor.complete_q8_req");
        put("Complete Survival Instinct to receive the final order from Levi.", "ui.calnonor.complete_q9_req");
        put("Conclua Instinto de Sobrevivência para receber a última ordem de Levi.", "ui.calnonor.complete_q9_req");
        put("COMPLETE RESCUE", "ui.calnonor.complete_rescue");
        put("CONCLUIR RESGATE", "ui.calnonor.complete_rescue");
        put("Continue eliminando Pure Titans. A localização não importa.", "ui.calnonor.continue_pures");
        put("Keep eliminating Pure Titans. Location does not matter.", "ui.calnonor.continue_pures");
        put("CURRENT OBJECTIVE", "ui.calnonor.current_objective");
        put("OBJETIVO ATUAL", "ui.calnonor.current_objective");
        put("DEFEAT THE BEAST TITAN", "ui.calnonor.defeat_beast_upper");
        put("DERROTE O BEAST TITAN", "ui.calnonor.defeat_beast_upper");
        put("DEFEAT THE COLOSSAL TITAN", "ui.calnonor.defeat_colossal_upper");
        put("ELIMINE O COLOSSAL TITAN", "ui.calnonor.defeat_colossal_upper");
        put("DEFEAT THE FEMALE TITAN", "ui.calnonor.defeat_female_upper");
        put("DERROTE A FEMALE TITAN", "ui.calnonor.defeat_female_upper");
        put("Defend Levi. The pressure of this battle may awaken something dormant.", "ui.calnonor.defend_levi_desc");
        put("Defenda Levi. A pressão desta batalha pode despertar algo que estava adormecido.", "ui.calnonor.defend_levi_desc");
        put("DEFEND THE OUTPOST", "ui.calnonor.defend_outpost");
        put("DEFENDA O POSTO", "ui.calnonor.defend_outpost");
        put("DESTINO DA EXPEDIÇÃO", "ui.calnonor.destination_expedition");
        put("EXPEDITION DESTINATION", "ui.calnonor.destination_expedition");
        put("Escolte 4 soldados da Tropa de Exploração até a muralha mais próxima. Eles usam DMT e atacam Titans.", "ui.calnonor.escort_desc");
        put("Escort 4 Scout Regiment soldiers to the nearest wall. They use DMT and attack Titans.", "ui.calnonor.escort_desc");
        put("Ao aceitar, 4 soldados com skins aleatórias serão equipados com uniforme, DMT e duas lâminas.", "ui.calnonor.escort_spawn_desc");
        put("When accepted, 4 soldiers with random skins will be equipped with uniforms, DMT and two blades.", "ui.calnonor.escort_spawn_desc");
        put("✓ EXPEDITION COMPLETE", "ui.calnonor.expedition_complete_check");
        put("✓ EXPEDIÇÃO CONCLUÍDA", "ui.calnonor.expedition_complete_check");
        put("ENFRENTE O COLOSSAL TITAN", "ui.calnonor.face_colossal_upper");
        put("FACE THE COLOSSAL TITAN", "ui.calnonor.face_colossal_upper");
        put("A Female Titan foi derrotada e o relatório foi entregue ao Levi.", "ui.calnonor.female_report");
        put("A Titã Fêmea foi derrotada e o relatório foi entregue ao Levi.", "ui.calnonor.female_report");
        put("The Female Titan was defeated and the report was delivered to Levi.", "ui.calnonor.female_report");
        // The Portuguese form keeps the English item names, so it differs from a fully translated
        // sentence.
        put("Final kit received: Scout Uniform, ODM, 2 ODM Grips, Gas Canister, Scout Command Trench and Scout Cloak.", "ui.calnonor.final_kit");
        put("Kit final recebido: Scout Uniform, ODM, 2 ODM Grips, Gas Canister, Scout Command Trench e Scout Cloak.", "ui.calnonor.final_kit");
        put("Encontre e derrote um Armored Titan do Danny's AOT.", "ui.calnonor.find_armored");
        put("Encontre e derrote um Titã Blindado do Danny's AOT.", "ui.calnonor.find_armored");
        put("Find and defeat an Armored Titan from Danny's AOT.", "ui.calnonor.find_armored");
        put("Encontre e derrote um Attack Titan do Danny's AOT.", "ui.calnonor.find_attack");
        put("Encontre e derrote um Titã de Ataque do Danny's AOT.", "ui.calnonor.find_attack");
        put("Find and defeat an Attack Titan from Danny's AOT.", "ui.calnonor.find_attack");
        put("ENCONTRE A PRIMEIRA PISTA", "ui.calnonor.find_first_clue_upper");
        put("FIND THE FIRST CLUE", "ui.calnonor.find_first_clue_upper");
        put("ENCONTRE A SEGUNDA PISTA", "ui.calnonor.find_second_clue_upper");
        put("FIND THE SECOND CLUE", "ui.calnonor.find_second_clue_upper");
        put("Encontre um sobrevivente em um Castelo de Utgard e traga-o de volta ao Levi.", "ui.calnonor.find_survivor_desc");
        put("Find a survivor in Utgard Castle and bring them back to Levi.", "ui.calnonor.find_survivor_desc");
        put("ENCONTRE A TERCEIRA PISTA", "ui.calnonor.find_third_clue_upper");
        put("FIND THE THIRD CLUE", "ui.calnonor.find_third_clue_upper");
        put("Follow the marker to the confirmed Utgard Castle.", "ui.calnonor.follow_utgard");
        put("Siga o marcador até o Castelo de Utgard confirmado.", "ui.calnonor.follow_utgard");
        put("Investigate the disappearance of a team in the Giant Forest. Find 3 clues and eliminate the threat.", "ui.calnonor.forest_desc");
        put("Investigue o desaparecimento de uma equipe na Giant Forest. Encontre 3 pistas e elimine a ameaça.", "ui.calnonor.forest_desc");
        put("Levi marcará a Giant Forest mais próxima e você seguirá uma rota de investigação privada.", "ui.calnonor.forest_marker_desc");
        put("Levi will mark the nearest Giant Forest and you will follow a private investigation route.", "ui.calnonor.forest_marker_desc");
        put("FURY + ACKERMAN MOVESET", "ui.calnonor.fury_moveset_ackerman");
        put("FÚRIA + MOVESET ACKERMAN", "ui.calnonor.fury_moveset_ackerman");
        put("GO TO THE BATTLEFIELD", "ui.calnonor.go_battlefield_upper");
        put("VÁ ATÉ O CAMPO DE BATALHA", "ui.calnonor.go_battlefield_upper");
        put("GO TO THE GIANT FOREST", "ui.calnonor.go_giant_forest");
        put("VÁ ATÉ A GIANT FOREST", "ui.calnonor.go_giant_forest");
        put("GO TO THE OUTPOST", "ui.calnonor.go_outpost_upper");
        put("VÁ ATÉ O POSTO AVANÇADO", "ui.calnonor.go_outpost_upper");
        put("GO TO SHIGANSHINA", "ui.calnonor.go_shiganshina_upper");
        put("VÁ ATÉ SHIGANSHINA", "ui.calnonor.go_shiganshina_upper");
        put("INVESTIGATE THE FIRST CLUE", "ui.calnonor.investigate_first_upper");
        put("INVESTIGUE A PRIMEIRA PISTA", "ui.calnonor.investigate_first_upper");
        put("INVESTIGATE THE SECOND CLUE", "ui.calnonor.investigate_second_upper");
        put("INVESTIGUE A SEGUNDA PISTA", "ui.calnonor.investigate_second_upper");
        put("INVESTIGATE THE THIRD CLUE", "ui.calnonor.investigate_third_upper");
        put("INVESTIGUE A TERCEIRA PISTA", "ui.calnonor.investigate_third_upper");
        put("Eliminate 10 Pure Titans anywhere and return to Captain Levi.", "ui.calnonor.kill_10_pures");
        put("Elimine 10 Pure Titans em qualquer lugar e retorne ao Capitão Levi.", "ui.calnonor.kill_10_pures");
        put("Elimine 10 Titãs Puros em qualquer lugar e retorne ao Capitão Levi.", "ui.calnonor.kill_10_pures");
        put("Eliminate 5 Abnormal Titans and return to Captain Levi.", "ui.calnonor.kill_5_abnormals");
        put("Elimine 5 Titans Anormais e retorne ao Capitão Levi.", "ui.calnonor.kill_5_abnormals");
        put("Elimine 5 Titãs Anormais e retorne ao Capitão Levi.", "ui.calnonor.kill_5_abnormals");
        put("Eliminate the 10 Titans marked with the red arrow. Only those targets count for the wave.", "ui.calnonor.kill_marked_wave");
        put("Elimine os 10 Titans marcados com a seta vermelha. Só esses alvos contam para a onda.", "ui.calnonor.kill_marked_wave");
        put("FINAL ORDER", "ui.calnonor.last_order");
        put("ÚLTIMA ORDEM", "ui.calnonor.last_order");
        put("✓ MISSION COMPLETE", "ui.calnonor.mission_complete_check");
        put("✓ MISSÃO CONCLUÍDA", "ui.calnonor.mission_complete_check");
        put("× MISSION FAILED", "ui.calnonor.mission_failed");
        put("× MISSÃO FALHOU", "ui.calnonor.mission_failed");
        put("NEW EXPEDITION", "ui.calnonor.new_expedition");
        put("NOVA EXPEDIÇÃO", "ui.calnonor.new_expedition");
        put("NEW OPERATION", "ui.calnonor.new_operation");
        put("NOVA OPERAÇÃO", "ui.calnonor.new_operation");
        put("NEW ORDER", "ui.calnonor.new_order");
        put("NOVA ORDEM", "ui.calnonor.new_order");
        put("A próxima ordem de Levi está disponível.", "ui.calnonor.next_order_available");
        put("Levi's next order is available.", "ui.calnonor.next_order_available");
        put("Nenhum marcador falso será exibido durante esta etapa.", "ui.calnonor.no_fake_marker");
        put("No fake marker will be displayed during this stage.", "ui.calnonor.no_fake_marker");
        put("✓ OPERATION COMPLETE", "ui.calnonor.operation_complete_check");
        put("✓ OPERAÇÃO CONCLUÍDA", "ui.calnonor.operation_complete_check");
        put("Another wall", "ui.calnonor.other_wall");
        put("Outra muralha", "ui.calnonor.other_wall");
        put("another wall", "ui.calnonor.other_wall_lower");
        put("outra muralha", "ui.calnonor.other_wall_lower");
        put("OUTPOST", "ui.calnonor.outpost");
        put("POSTO AVANÇADO", "ui.calnonor.outpost");
        put("Complete the previous mission to unlock this order.", "ui.calnonor.previous_required_levi");
        put("Conclua a missão anterior para desbloquear esta ordem.", "ui.calnonor.previous_required_levi");
        put("Progress", "ui.calnonor.progress");
        put("Progresso", "ui.calnonor.progress");
        put("Eliminate the Colossal, Female, Armored and Attack Titans together on the same battlefield.", "ui.calnonor.q10_desc");
        put("Elimine o Colossal Titan, Female Titan, Armored Titan e Attack Titan juntos no mesmo campo de batalha.", "ui.calnonor.q10_desc");
        put("Elimine o Colossal, a Fêmea, o Blindado e o Attack juntos no mesmo campo de batalha.", "ui.calnonor.q10_desc");
        put("Os quatro Shifters serão colocados juntos. Derrote todos e volte ao Levi.", "ui.calnonor.q10_spawn_desc");
        put("The four Shifters will be placed together. Defeat all of them and return to Levi.", "ui.calnonor.q10_spawn_desc");
        put("Go to Shiganshina with Levi, protect the captain and face the Colossal Titan.", "ui.calnonor.q9_desc");
        put("Vá a Shiganshina com Levi, proteja o capitão e enfrente o Colossal Titan.", "ui.calnonor.q9_desc");
        put("Vá a Shiganshina com Levi, proteja o capitão e enfrente o Titã Colossal.", "ui.calnonor.q9_desc");
        put("Levi levará você a Shiganshina. A recompensa desta missão é única e não substitui seu sangue atual.", "ui.calnonor.q9_reward");
        put("Levi will take you to Shiganshina. This mission reward is unique and does not replace your current bloodline.", "ui.calnonor.q9_reward");
        put("ALCANCE O PONTO DE SINALIZAÇÃO", "ui.calnonor.reach_signal_upper");
        put("REACH THE SIGNAL POINT", "ui.calnonor.reach_signal_upper");
        put("A Operação de Resgate está disponível.", "ui.calnonor.rescue_available");
        put("The Rescue Operation is available.", "ui.calnonor.rescue_available");
        put("✓ RESCUE COMPLETE", "ui.calnonor.rescue_complete_check");
        put("✓ RESGATE CONCLUÍDO", "ui.calnonor.rescue_complete_check");
        put("RETORNE AO CAPITÃO LEVI", "ui.calnonor.return_captain_upper");
        put("RETURN TO CAPTAIN LEVI", "ui.calnonor.return_captain_upper");
        put("No sobrevivente: Shift + botão direito.", "ui.calnonor.shift_survivor");
        put("On the survivor: Shift + right click.", "ui.calnonor.shift_survivor");
        put("PONTO DE SINALIZAÇÃO", "ui.calnonor.signal_point");
        put("SIGNAL POINT", "ui.calnonor.signal_point");
        put("ORDEM ESPECIAL", "ui.calnonor.special_order");
        put("SPECIAL ORDER", "ui.calnonor.special_order");
        put("INICIAR ESCOLTA", "ui.calnonor.start_escort");
        put("START ESCORT", "ui.calnonor.start_escort");
        put("INICIAR BATALHA FINAL", "ui.calnonor.start_final_battle");
        put("START FINAL BATTLE", "ui.calnonor.start_final_battle");
        put("INICIAR OPERAÇÃO", "ui.calnonor.start_operation");
        put("START OPERATION", "ui.calnonor.start_operation");
        put("SURROUNDED UNIT", "ui.calnonor.surrounded_unit");
        put("UNIDADE CERCADA", "ui.calnonor.surrounded_unit");
        put("SOBREVIVENTE LOCALIZADO", "ui.calnonor.survivor_located");
        put("SURVIVOR LOCATED", "ui.calnonor.survivor_located");
        put("SOBREVIVENTE — UTGARD", "ui.calnonor.survivor_utgard");
        put("SURVIVOR — UTGARD", "ui.calnonor.survivor_utgard");
        put("Defeat the indicated target to advance the mission.", "ui.calnonor.target_defeat_continue");
        put("Derrote o alvo indicado para avançar a missão.", "ui.calnonor.target_defeat_continue");
        put("O alvo foi eliminado. Fale com Levi para entregar o relatório.", "ui.calnonor.target_defeated_report");
        put("The target was eliminated. Talk to Levi to deliver the report.", "ui.calnonor.target_defeated_report");
        put("Os Titans estão avançando sobre Levi.", "ui.calnonor.titans_advancing");
        put("Os Titãs estão avançando sobre Levi.", "ui.calnonor.titans_advancing");
        put("Titans are advancing on Levi.", "ui.calnonor.titans_advancing");
        put("TENTAR NOVAMENTE", "ui.calnonor.try_again");
        put("TRY AGAIN", "ui.calnonor.try_again");
        put("As próximas ordens ainda serão adicionadas.", "ui.calnonor.upcoming_orders");
        put("The next orders will be added later.", "ui.calnonor.upcoming_orders");
        put("Ao aceitar, o Utgard mais próximo será seu destino pessoal.", "ui.calnonor.utgard_destination");
        put("When accepted, the nearest Utgard will become your personal destination.", "ui.calnonor.utgard_destination");
        put("Aguardando Danny's AOT confirmar a geração real do Castelo de Utgard.", "ui.calnonor.utgard_wait");
        put("Waiting for Danny's AOT to confirm real Utgard Castle generation.", "ui.calnonor.utgard_wait");
        put("Titã de Ataque", "ui.calnonor.titan_name.attack");
        put("Titã Blindado", "ui.calnonor.titan_name.armored");
        put("Titã Colossal", "ui.calnonor.titan_name.colossal");
        put("Titã Fêmea", "ui.calnonor.titan_name.female");
        put("Titã Bestial", "ui.calnonor.titan_name.beast");
        put("Attack Titan", "ui.calnonor.titan_name.attack");
        put("Armored Titan", "ui.calnonor.titan_name.armored");
        put("Colossal Titan", "ui.calnonor.titan_name.colossal");
        put("Female Titan", "ui.calnonor.titan_name.female");
        put("Beast Titan", "ui.calnonor.titan_name.beast");
        put("Titãs Puros", "ui.calnonor.pure_titans");
        put("Pure Titans", "ui.calnonor.pure_titans");
        put("Titãs Anormais", "ui.calnonor.abnormal_titans");
        put("Abnormal Titans", "ui.calnonor.abnormal_titans");
        // These mission headers have only a Portuguese form. The two-digit number is part of each
        // string.
        put("MISSÃO 07 — LEVI", "ui.calnonor.mission_07_levi");
        put("MISSÃO 08 — LEVI", "ui.calnonor.mission_08_levi");
        put("MISSÃO 09 — LEVI", "ui.calnonor.mission_09_levi");
        put("MISSÃO 10 — LEVI", "ui.calnonor.mission_10_levi");
        put("PISTA", "ui.calnonor.clue_word");
        put("Chegaram:", "ui.calnonor.arrived");
        put("Sobreviventes:", "ui.calnonor.survivors");
        put("Pistas encontradas:", "ui.calnonor.clues_found");
        // Variants of texts already listed under the same keys. Some lack the closing full stop of
        // the earlier sentence, and some use "Titã"/"Titãs" wording in place of the English titan
        // names. Each is a distinct string, so each needs its own entry.
        put("ALGO DESPERTOU — USE O PODER", "quest.calnonor.levi.power_awakened");
        put("PROTEJA O CAPITÃO LEVI", "quest.calnonor.levi.protect_levi");
        put("ENCONTRE A UNIDADE CERCADA", "ui.calnonor.surrounded_unit");
        put("AVANCE ATÉ O TITÃ BESTIAL", "ui.calnonor.advance_beast_upper");
        put("DERROTE O TITÃ BESTIAL", "ui.calnonor.defeat_beast_upper");
        put("DERROTE A TITÃ FÊMEA", "ui.calnonor.defeat_female_upper");
        put("ENFRENTE O TITÃ COLOSSAL", "ui.calnonor.face_colossal_upper");
        put("ELIMINE O TITÃ COLOSSAL", "ui.calnonor.defeat_colossal_upper");
        put("Continue eliminando Titãs Puros. A localização não importa.", "ui.calnonor.continue_pures");
        put("Conclua a Queda do Titã Blindado para receber esta expedição.", "ui.calnonor.complete_q5_req");
        put("Conclua o Extermínio de Titãs Puros para receber esta ordem.", "ui.calnonor.complete_q1_req");
        put("Elimine os 10 Titãs marcados com a seta vermelha. Só esses alvos contam para a onda.", "ui.calnonor.kill_marked_wave");
        put("Escolte 4 soldados da Tropa de Exploração até a muralha mais próxima. Eles usam DMT e atacam Titãs.", "ui.calnonor.escort_desc");
        put("Levi marcará um posto avançado em Titan Highlands. A missão usa um Titã Bestial exclusivo.", "ui.calnonor.beast_marker_desc");
        put("O Bestial está atacando de longe. Observe o aviso no chão e continue em movimento.", "ui.calnonor.beast_far");
        put("DMT APTITUDE // EXCELLENT", "ui.calnonor.dmt_aptitude_excellent");
        put("DMT APTITUDE // STABLE", "ui.calnonor.dmt_aptitude_stable");
        put("DMT APTITUDE // TECHNICAL", "ui.calnonor.dmt_aptitude_technical");
        put("APTIDÃO DMT // EXCELENTE", "ui.calnonor.dmt_aptitude_excellent");
        put("APTIDÃO DMT // ESTÁVEL", "ui.calnonor.dmt_aptitude_stable");
        put("APTIDÃO DMT // TÉCNICA", "ui.calnonor.dmt_aptitude_technical");
        put("FIELD NOTES // Recommended Combat Level changes Titan difficulty; stronger enemies remain killable but much more dangerous.", "ui.calnonor.field_notes_difficulty");
        put("NOTAS DE CAMPO // O Nível de Combate Recomendado altera a dificuldade dos Titans; inimigos mais fortes continuam derrotáveis, mas são muito mais perigosos.", "ui.calnonor.field_notes_difficulty");
        put("SEM LINHAGEM ESPECIAL // ENCONTRE UM LIVRO DE REROLL NOS BAÚS DAS MURALHAS", "ui.calnonor.no_lineage_hint");
        put("NO SPECIAL BLOODLINE // FIND A REROLL BOOK IN WALL CHESTS", "ui.calnonor.no_lineage_hint");
        put("PASSIVAS // EVOLUÇÃO DO SOLDADO", "ui.calnonor.passives_progression");
        put("PASSIVES // SOLDIER PROGRESSION", "ui.calnonor.passives_progression");
        put("RE:LEGAL // 17 PASSIVAS UNIVERSAIS // SEM SLOTS", "ui.calnonor.passives_universal");
        put("RE:LEGAL // 17 UNIVERSAL PASSIVES // NO SLOTS", "ui.calnonor.passives_universal");
        put("ROLE O MOUSE SOBRE OS CARDS PARA VER TODAS AS PASSIVAS", "ui.calnonor.passives_hover");
        put("HOVER OVER THE CARDS TO SEE ALL PASSIVES", "ui.calnonor.passives_hover");
        put("PASSIVA ANTERIOR", "ui.calnonor.previous_passive");
        put("PREVIOUS PASSIVE", "ui.calnonor.previous_passive");
        put("PASSIVAS →", "ui.calnonor.passives_arrow");
        put("PASSIVES →", "ui.calnonor.passives_arrow");
        put("LOCKED", "ui.calnonor.locked");
        put("Locked", "ui.calnonor.locked");
        put("BLOQUEADO", "ui.calnonor.locked");
        put("INDEX OF TITAN RECORDS", "ui.calnonor.titan_records_index");
        put("ÍNDICE DE REGISTROS DE TITANS", "ui.calnonor.titan_records_index");
        put("Retorne ao Levi Ackerman.", "ui.calnonor.return_levi");
        put("Return to Levi Ackerman.", "ui.calnonor.return_levi");
        put("PISTA", "ui.calnonor.clue_word");
        put("CLUE", "ui.calnonor.clue_word");
        put("TITÃ BESTIAL", "ui.calnonor.beast_target");
        put("BEAST TITAN", "ui.calnonor.beast_target");
        put("TITÃ COLOSSAL", "ui.calnonor.colossal_target");
        put("COLOSSAL TITAN", "ui.calnonor.colossal_target");
        put("TITÃ FÊMEA", "ui.calnonor.female_target");
        put("FEMALE TITAN", "ui.calnonor.female_target");
        put("GIANT FOREST", "ui.calnonor.giant_forest");
        put("SHIGANSHINA", "ui.calnonor.shiganshina");
        // The figures in these family effect lines are part of the string. A display text with
        // other percentages is a different text and is not paired with these keys.
        put("FAMÍLIA GALLIARD // +14% MOVIMENTO // +8% DMT // +5% ALCANCE // PUNHO +20%", "ui.calnonor.family_effect.galliard");
        put("GALLIARD FAMILY // +14% MOVEMENT // +8% DMT // +5% RANGE // PUNCH +20%", "ui.calnonor.family_effect.galliard");
        put("FAMÍLIA LEONHART // +9% MOVIMENTO // +10% MELEE // PUNHO +60% // -7% LÂMINA", "ui.calnonor.family_effect.leonhart");
        put("LEONHART FAMILY // +9% MOVEMENT // +10% MELEE // PUNCH +60% // -7% BLADE WEAR", "ui.calnonor.family_effect.leonhart");
        put("FAMÍLIA BRAUN // +2 CORAÇÕES // -7% DANO // +10% MELEE // PUNHO +90%", "ui.calnonor.family_effect.braun");
        put("BRAUN FAMILY // +2 HEARTS // -7% DAMAGE TAKEN // +10% MELEE // PUNCH +90%", "ui.calnonor.family_effect.braun");
        put("FAMÍLIA YEAGER // TITÃ DE ATAQUE: +20% DANO // -15% DANO RECEBIDO // +25% STAMINA", "ui.calnonor.family_effect.yeager");
        put("YEAGER FAMILY // ATTACK TITAN: +20% DAMAGE // -15% DAMAGE TAKEN // +25% STAMINA", "ui.calnonor.family_effect.yeager");
        put("FAMÍLIA TYBUR // +1 CORAÇÃO // +8% VS SHIFTER // PUNHO +30% // -10% LÂMINA", "ui.calnonor.family_effect.tybur");
        put("TYBUR FAMILY // +1 HEART // +8% VS SHIFTER // PUNCH +30% // -10% BLADE WEAR", "ui.calnonor.family_effect.tybur");
        put("FAMÍLIA REISS // +3 CORAÇÕES // +10% CURA // -8% DANO // PUNHO +20%", "ui.calnonor.family_effect.reiss");
        put("REISS FAMILY // +3 HEARTS // +10% HEALING // -8% DAMAGE TAKEN // PUNCH +20%", "ui.calnonor.family_effect.reiss");
        put("FAMÍLIA ACKERMAN // +15% MOVIMENTO // -20% DANO RECEBIDO // +25% DANO FÍSICO", "ui.calnonor.family_effect.ackerman");
        put("ACKERMAN FAMILY // +15% MOVEMENT // -20% DAMAGE TAKEN // +25% PHYSICAL DAMAGE", "ui.calnonor.family_effect.ackerman");
        put("FAMÍLIA FRITZ // +25% STAMINA DE TITÃ // +15% DANO/RESISTÊNCIA DE TITÃ", "ui.calnonor.family_effect.fritz");
        put("FRITZ FAMILY // +25% TITAN STAMINA // +15% TITAN DAMAGE/RESISTANCE", "ui.calnonor.family_effect.fritz");
        // Two short labels, "RECON" and "SCOUT", both pair with the survey short key.
        put("RECON", "ui.calnonor.division_short.survey");
        put("SCOUT", "ui.calnonor.division_short.survey");
        put("GUARNIÇÃO", "ui.calnonor.division_short.garrison");
        put("GARRISON", "ui.calnonor.division_short.garrison");
        // These dialogue lines are full sentences. A sentence with different wording or
        // punctuation is a different string and does not pair with these keys.
        put("Você não faz parte da Tropa de Exploração.", "dialogue.calnonor.levi.not_scout");
        put("You're not part of the Scout Regiment.", "dialogue.calnonor.levi.not_scout");
        put("Elimine 10 Titãs Puros. Volte quando terminar.", "dialogue.calnonor.levi.kill_10_pures");
        put("Eliminate 10 Pure Titans. Return when you are finished.", "dialogue.calnonor.levi.kill_10_pures");
        put("Não consegui localizar Paradis para esta operação.", "dialogue.calnonor.levi.no_paradis_op");
        put("I couldn't locate Paradis for this operation.", "dialogue.calnonor.levi.no_paradis_op");
        put("Nenhum Castelo de Utgard foi localizado para o resgate.", "dialogue.calnonor.levi.no_utgard");
        put("No Utgard Castle was located for the rescue.", "dialogue.calnonor.levi.no_utgard");
        put("Há um sobrevivente em Utgard. Encontre-o e traga-o de volta.", "dialogue.calnonor.levi.utgard_survivor");
        put("There is a survivor in Utgard. Find them and bring them back.", "dialogue.calnonor.levi.utgard_survivor");
        put("Encontre e derrote o Attack Titan.", "dialogue.calnonor.levi.hunt_attack");
        put("Find and defeat the Attack Titan.", "dialogue.calnonor.levi.hunt_attack");
        put("Elimine 5 Titãs Anormais.", "dialogue.calnonor.levi.kill_abnormals");
        put("Eliminate 5 Abnormal Titans.", "dialogue.calnonor.levi.kill_abnormals");
        put("Derrube o Armored Titan.", "dialogue.calnonor.levi.defeat_armored");
        put("Take down the Armored Titan.", "dialogue.calnonor.levi.defeat_armored");
        put("Não consegui localizar a Floresta Gigante.", "dialogue.calnonor.levi.no_giant_forest");
        put("I couldn't locate the Giant Forest.", "dialogue.calnonor.levi.no_giant_forest");
        put("A rota de investigação não pôde ser preparada.", "dialogue.calnonor.levi.investigation_route_fail");
        put("The investigation route couldn't be prepared.", "dialogue.calnonor.levi.investigation_route_fail");
        put("Uma equipe desapareceu na Floresta Gigante. Descubra o que aconteceu.", "dialogue.calnonor.levi.forest_team_missing");
        put("A team disappeared in the Giant Forest. Find out what happened.", "dialogue.calnonor.levi.forest_team_missing");
        put("Então era uma shifter. Você fez o que precisava ser feito.", "dialogue.calnonor.levi.female_reveal");
        put("So it was a shifter. You did what had to be done.", "dialogue.calnonor.levi.female_reveal");
        put("Não consegui localizar um posto seguro fora das muralhas.", "dialogue.calnonor.levi.no_safe_outpost");
        put("I couldn't locate a safe outpost beyond the walls.", "dialogue.calnonor.levi.no_safe_outpost");
        put("A área de reconhecimento não pôde ser preparada.", "dialogue.calnonor.levi.recon_area_fail");
        put("The reconnaissance area couldn't be prepared.", "dialogue.calnonor.levi.recon_area_fail");
        put("Um posto avançado parou de responder. Há relatos de pedras caindo do céu.", "dialogue.calnonor.levi.outpost_silent");
        put("An outpost stopped responding. There are reports of rocks falling from the sky.", "dialogue.calnonor.levi.outpost_silent");
        put("Ele estava comandando os outros. Isso muda muita coisa. Descanse enquanto pode.", "dialogue.calnonor.levi.beast_aftermath");
        put("He was commanding the others. That changes a lot. Rest while you can.", "dialogue.calnonor.levi.beast_aftermath");
        put("Não consegui localizar Shiganshina para esta ordem.", "dialogue.calnonor.levi.no_shiganshina");
        put("I couldn't locate Shiganshina for this order.", "dialogue.calnonor.levi.no_shiganshina");
        put("Uma unidade ficou cercada em Shiganshina. Você vem comigo.", "dialogue.calnonor.levi.unit_surrounded");
        put("A unit is surrounded in Shiganshina. You are coming with me.", "dialogue.calnonor.levi.unit_surrounded");
        put("Esse movimento... eu conheço. Não me interessa qual sangue corre nas suas veias. Aprenda a controlar isso.", "dialogue.calnonor.levi.ackerman_awakened");
        put("That movement... I know it. I don't care what blood runs through your veins. Learn to control it.", "dialogue.calnonor.levi.ackerman_awakened");
        put("Não consegui localizar Paradis para a batalha final.", "dialogue.calnonor.levi.no_paradis_final");
        put("I couldn't locate Paradis for the final battle.", "dialogue.calnonor.levi.no_paradis_final");
        put("Não consegui localizar um campo de batalha seguro.", "dialogue.calnonor.levi.no_safe_battlefield");
        put("I couldn't locate a safe battlefield.", "dialogue.calnonor.levi.no_safe_battlefield");
        put("Quatro shifters foram localizados juntos. Elimine todos e volte vivo.", "dialogue.calnonor.levi.four_shifters");
        put("Four shifters were located together. Eliminate them all and come back alive.", "dialogue.calnonor.levi.four_shifters");
        put("Quatro shifters. E você voltou. Não tenho mais nenhuma ordem para dar.", "dialogue.calnonor.levi.final_complete");
        put("Four shifters. And you came back. I don't have any more orders to give.", "dialogue.calnonor.levi.final_complete");
        put("Pelo menos conseguiu voltar vivo. Nada mal. Pegue este equipamento de cadete.", "dialogue.calnonor.levi.cadet_reward");
        put("At least you made it back alive. Not bad. Take this cadet equipment.", "dialogue.calnonor.levi.cadet_reward");
        put("Termine o trabalho. Depois conversamos.", "dialogue.calnonor.levi.finish_work");
        put("Finish the job. Then we will talk.", "dialogue.calnonor.levi.finish_work");
        // A second Portuguese wording, using "Titã" names, for dialogue keys already paired above.
        put("Encontre e derrote o Titã de Ataque.", "dialogue.calnonor.levi.hunt_attack");
        put("Derrube o Titã Blindado.", "dialogue.calnonor.levi.defeat_armored");
        // From here entries go straight into FRAGMENTS and are not passed through put. Only these
        // entries are ordered by FRAGMENT_ORDER. Leading and trailing spaces and punctuation are
        // part of each fragment.
        FRAGMENTS.put("Escolte o esquadrão até ", "dialogue.calnonor.levi.escort_prefix");
        FRAGMENTS.put("Escort the squad to ", "dialogue.calnonor.levi.escort_prefix");
        // This suffix starts with the full stop that ends the preceding place name. The name
        // between the escort prefix and this suffix is in neither fragment.
        FRAGMENTS.put(". Não perca todos.", "dialogue.calnonor.levi.escort_suffix");
        FRAGMENTS.put(". Don't lose them all.", "dialogue.calnonor.levi.escort_suffix");
        FRAGMENTS.put("LEGENDARY // ", "ui.calnonor.legendary_prefix");
        FRAGMENTS.put("LENDÁRIA // ", "ui.calnonor.legendary_prefix");
        FRAGMENTS.put("RARE // ", "ui.calnonor.rare_prefix");
        FRAGMENTS.put("RARA // ", "ui.calnonor.rare_prefix");
        FRAGMENTS.put("PASSIVE // ", "ui.calnonor.passive_prefix");
        FRAGMENTS.put("PASSIVA // ", "ui.calnonor.passive_prefix");
        FRAGMENTS.put(" foi entregue em segurança.", "ui.calnonor.delivered_safely");
        FRAGMENTS.put(" was delivered safely.", "ui.calnonor.delivered_safely");
        FRAGMENTS.put("PISTA ", "ui.calnonor.clue_prefix");
        FRAGMENTS.put("CLUE ", "ui.calnonor.clue_prefix");
        // This fragment shares its key with the whole-text "FAMILY RECORD" entry. The fragment
        // form carries the " // " separator that follows it.
        FRAGMENTS.put("FAMILY RECORD // ", "ui.calnonor.family_record");
        FRAGMENTS.put("REGISTRO DE FAMÍLIA // ", "ui.calnonor.family_record");
        // "NÍVEL " (6 chars) is contained in "NÍVEL DO SOLDADO" (16) and "NÍVEL MÁXIMO" (12). Both
        // of those sort ahead of it in FRAGMENT_ORDER even though they are inserted later.
        FRAGMENTS.put("LEVEL ", "ui.calnonor.level_word");
        FRAGMENTS.put("NÍVEL ", "ui.calnonor.level_word");
        FRAGMENTS.put(" REQUIRED", "ui.calnonor.required");
        FRAGMENTS.put(" NECESSÁRIO", "ui.calnonor.required");
        FRAGMENTS.put("NEEDS ", "ui.calnonor.needs");
        FRAGMENTS.put("PRECISA DE ", "ui.calnonor.needs");
        // "SKILL POINTS" (12 chars) is added later but sorts ahead of this 11-char fragment, which
        // it contains.
        FRAGMENTS.put("SKILL POINT", "ui.calnonor.skill_point_singular");
        FRAGMENTS.put("PONTO DE SKILL", "ui.calnonor.skill_point_singular");
        FRAGMENTS.put("COST", "ui.calnonor.cost");
        FRAGMENTS.put("CUSTO", "ui.calnonor.cost");
        FRAGMENTS.put("UNLOCKED", "ui.calnonor.unlocked");
        FRAGMENTS.put("DESBLOQUEADA", "ui.calnonor.unlocked");
        // "UNLOCK" (6 chars) is contained in "UNLOCKED" (8), which sorts ahead of it.
        FRAGMENTS.put("UNLOCK", "ui.calnonor.unlock");
        FRAGMENTS.put("DESBLOQUEAR", "ui.calnonor.unlock");
        // "REQUIRES LV " is 12 chars and sorts ahead of "REQUIRES " (9), which it starts with.
        // "REQUER LV " (10) likewise sorts ahead of "REQUER " (7).
        FRAGMENTS.put("REQUIRES LV ", "ui.calnonor.requires_lv");
        FRAGMENTS.put("REQUER LV ", "ui.calnonor.requires_lv");
        FRAGMENTS.put("REQUIRES ", "ui.calnonor.requires");
        FRAGMENTS.put("REQUER ", "ui.calnonor.requires");
        FRAGMENTS.put("PASSIVES ", "ui.calnonor.passives_word");
        FRAGMENTS.put("PASSIVAS ", "ui.calnonor.passives_word");
        FRAGMENTS.put("EQUIPPED SLOT ", "ui.calnonor.equipped_slot");
        FRAGMENTS.put("EQUIPADA NO SLOT ", "ui.calnonor.equipped_slot");
        FRAGMENTS.put("DRAG TO A SLOT", "ui.calnonor.drag_slot");
        FRAGMENTS.put("ARRASTE PARA UM SLOT", "ui.calnonor.drag_slot");
        FRAGMENTS.put("Selected: ", "ui.calnonor.selected_prefix");
        FRAGMENTS.put("Selecionado: ", "ui.calnonor.selected_prefix");
        FRAGMENTS.put("Move mouse or click • release ", "ui.calnonor.move_release");
        FRAGMENTS.put("Mova o mouse ou clique • solte ", "ui.calnonor.move_release");
        FRAGMENTS.put(" to confirm", "ui.calnonor.to_confirm");
        FRAGMENTS.put(" para confirmar", "ui.calnonor.to_confirm");
        FRAGMENTS.put("Wheel ", "ui.calnonor.wheel_prefix");
        FRAGMENTS.put("Roda ", "ui.calnonor.wheel_prefix");
        FRAGMENTS.put(" • mouse wheel to change", "ui.calnonor.mouse_wheel_change");
        FRAGMENTS.put(" • use a roda do mouse para trocar", "ui.calnonor.mouse_wheel_change");
        FRAGMENTS.put("ACTIVE CHAPTER", "ui.calnonor.active_chapter");
        FRAGMENTS.put("CAPÍTULO ATIVO", "ui.calnonor.active_chapter");
        FRAGMENTS.put("EQUIPPED // ", "ui.calnonor.equipped_prefix");
        FRAGMENTS.put("EQUIPADA // ", "ui.calnonor.equipped_prefix");
        // These labels are also present as whole-text entries with the same keys. This copy covers
        // texts where the label is followed by a value.
        FRAGMENTS.put("Chegaram:", "ui.calnonor.arrived");
        FRAGMENTS.put("Arrived:", "ui.calnonor.arrived");
        FRAGMENTS.put("Sobreviventes:", "ui.calnonor.survivors");
        FRAGMENTS.put("Survivors:", "ui.calnonor.survivors");
        FRAGMENTS.put("Pistas encontradas:", "ui.calnonor.clues_found");
        FRAGMENTS.put("Clues found:", "ui.calnonor.clues_found");
        FRAGMENTS.put("Titãs Puros", "ui.calnonor.pure_titans");
        FRAGMENTS.put("Pure Titans", "ui.calnonor.pure_titans");
        // The trailing space is part of the fragment, so it needs a following character to be
        // contained in a text.
        FRAGMENTS.put("TITÃS ", "ui.calnonor.titans_generic");
        FRAGMENTS.put("TITANS ", "ui.calnonor.titans_generic");
        FRAGMENTS.put("XP PARA O PRÓXIMO NÍVEL", "ui.calnonor.xp_next");
        FRAGMENTS.put("SHIFTERS REMAINING:", "ui.calnonor.remaining_shifters");
        FRAGMENTS.put("SHIFTERS RESTANTES:", "ui.calnonor.remaining_shifters");
        FRAGMENTS.put("DESGASTE DA LÂMINA", "ui.calnonor.blade_wear");
        FRAGMENTS.put("TREINAMENTO DE DMT", "ui.calnonor.dmt_training");
        FRAGMENTS.put("ALCANCE DO GANCHO", "ui.calnonor.hook_range");
        FRAGMENTS.put("NÍVEL DO SOLDADO", "ui.calnonor.soldier_level");
        FRAGMENTS.put("XP TO NEXT LEVEL", "ui.calnonor.xp_next");
        FRAGMENTS.put("LEGENDARY ACTIVE", "ui.calnonor.legendary_active");
        FRAGMENTS.put("PONTOS DE SKILL", "ui.calnonor.skill_points");
        FRAGMENTS.put("Soldados vivos:", "ui.calnonor.soldiers_alive");
        FRAGMENTS.put("Soldiers alive:", "ui.calnonor.soldiers_alive");
        FRAGMENTS.put("LENDÁRIA ATIVA", "ui.calnonor.legendary_active");
        FRAGMENTS.put("SOLDIER LEVEL", "ui.calnonor.soldier_level");
        FRAGMENTS.put("Sobrevivente:", "ui.calnonor.survivor_label");
        FRAGMENTS.put("SKILL POINTS", "ui.calnonor.skill_points");
        FRAGMENTS.put("NÍVEL MÁXIMO", "ui.calnonor.max_level");
        // "DESTINATION: " and "Destination:" differ in case and in the trailing space, so they are
        // separate fragments.
        FRAGMENTS.put("DESTINATION: ", "ui.calnonor.destination");
        FRAGMENTS.put("DESTINO: ", "ui.calnonor.destination");
        FRAGMENTS.put("Destination:", "ui.calnonor.destination");
        FRAGMENTS.put("DMT TRAINING", "ui.calnonor.dmt_training");
        FRAGMENTS.put("CHAMA ATIVA", "ui.calnonor.flame_on");
        FRAGMENTS.put("Distância:", "ui.calnonor.distance");
        FRAGMENTS.put("HOOK RANGE", "ui.calnonor.hook_range");
        FRAGMENTS.put("BLADE WEAR", "ui.calnonor.blade_wear");
        FRAGMENTS.put("MAX LEVEL", "ui.calnonor.max_level");
        FRAGMENTS.put("Distance:", "ui.calnonor.distance");
        FRAGMENTS.put("Survivor:", "ui.calnonor.survivor_label");
        FRAGMENTS.put("Destino:", "ui.calnonor.destination");
        FRAGMENTS.put("COOLDOWN", "ui.calnonor.cooldown");
        FRAGMENTS.put("FAMILY SKILL", "ui.calnonor.family_skill_label");
        FRAGMENTS.put("FLAME ON", "ui.calnonor.flame_on");
        FRAGMENTS.put("Pistas:", "ui.calnonor.clues");
        FRAGMENTS.put("blocos", "ui.calnonor.blocks");
        FRAGMENTS.put("blocks", "ui.calnonor.blocks");
        FRAGMENTS.put("Clues:", "ui.calnonor.clues");
        FRAGMENTS.put("ONDA", "ui.calnonor.wave");
        FRAGMENTS.put("WAVE", "ui.calnonor.wave");
        // At 3 chars these are the shortest fragments and come last in FRAGMENT_ORDER.
        FRAGMENTS.put("GAS", "ui.calnonor.gas");
        FRAGMENTS.put("GÁS", "ui.calnonor.gas");
        // Longest fragments first, so a longer match wins over a shorter one it contains.
        FRAGMENT_ORDER = FRAGMENTS.entrySet().stream().sorted(Comparator.comparingInt((Map.Entry<String, String> entry) -> entry.getKey().length()).reversed()).toList();
        // These calls run after FRAGMENT_ORDER has been built. Any FRAGMENTS entry added from here
        // on is absent from that list. They are called in numeric order.
        aliases0();
        aliases1();
        aliases2();
        aliases3();
        aliases4();
        aliases5();
        aliases6();
        aliases7();
        aliases8();
        aliases9();
        aliases10();
        aliases11();
        aliases12();
        aliases13();
        aliases14();
        aliases15();
        aliases16();
        aliases17();
        aliases18();
    }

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
    private static void alias(String source, String key) {
        EXACT.putIfAbsent(source, key);
        EXACT_LOWER.putIfAbsent(source.toLowerCase(Locale.ROOT), key);
    }

    /**
     * Each English string is bound to one key. Because of putIfAbsent, a repeated source keeps its
     * earlier key. Distinct spellings such as "Four-Arms Titan" and "Four Arms Titan" are separate
     * entries.
     */
    private static void aliases0() {
        alias("Reach Re:Legal level 10.", "advancement.calnonor.level_10.description");
        alias("Experienced Soldier", "advancement.calnonor.level_10.title");
        alias("Reach Re:Legal level 20.", "advancement.calnonor.level_20.description");
        alias("War Veteran", "advancement.calnonor.level_20.title");
        alias("Reach Re:Legal level 30.", "advancement.calnonor.level_30.description");
        alias("Humanity's Elite", "advancement.calnonor.level_30.title");
        alias("Reach Re:Legal level 40.", "advancement.calnonor.level_40.description");
        alias("Hope of the Walls", "advancement.calnonor.level_40.title");
        alias("Reach Re:Legal level 5.", "advancement.calnonor.level_5.description");
        alias("First Steps", "advancement.calnonor.level_5.title");
        alias("Reach Re:Legal level 50.", "advancement.calnonor.level_50.description");
        alias("The Legend of Paradis", "advancement.calnonor.level_50.title");
        alias("Discover the Reiss Chapel in Paradis.", "advancement.calnonor.reiss_chapel.description");
        alias("The Secrets of the Reiss Family", "advancement.calnonor.reiss_chapel.title");
        alias("Obtain the power of the Armored Titan.", "advancement.calnonor.titan_armored.description");
        alias("Armored Titan", "advancement.calnonor.titan_armored.title");
        alias("Obtain the power of the Attack Titan.", "advancement.calnonor.titan_attack.description");
        alias("Attack Titan", "advancement.calnonor.titan_attack.title");
        alias("Obtain the power of the Beast Titan.", "advancement.calnonor.titan_beast.description");
        alias("Beast Titan", "advancement.calnonor.titan_beast.title");
        alias("Obtain the power of the Colossal Titan.", "advancement.calnonor.titan_colossal.description");
        alias("Colossal Titan", "advancement.calnonor.titan_colossal.title");
        alias("Obtain the power of the Female Titan.", "advancement.calnonor.titan_female.description");
        alias("Female Titan", "advancement.calnonor.titan_female.title");
        alias("Obtain the power of the Female Armored Titan.", "advancement.calnonor.titan_female_armored.description");
        alias("Female Armored Titan", "advancement.calnonor.titan_female_armored.title");
        alias("Obtain the power of the Female Platinum Titan.", "advancement.calnonor.titan_female_platinum.description");
        alias("Female Platinum Titan", "advancement.calnonor.titan_female_platinum.title");
        alias("Obtain the power of the Founding Titan.", "advancement.calnonor.titan_founding.description");
        alias("Founding Titan", "advancement.calnonor.titan_founding.title");
        alias("Obtain the power of the Four-Arms Titan.", "advancement.calnonor.titan_four_arms.description");
        alias("Four-Arms Titan", "advancement.calnonor.titan_four_arms.title");
        alias("Obtain the power of the Jaw Titan.", "advancement.calnonor.titan_jaw.description");
        alias("Jaw Titan", "advancement.calnonor.titan_jaw.title");
        alias("Obtain your first Titan power.", "advancement.calnonor.titan_legacy.description");
        alias("Legacy of the Titans", "advancement.calnonor.titan_legacy.title");
        alias("Obtain the power of the Original Titan (Frieda).", "advancement.calnonor.titan_original.description");
        alias("Original Titan (Frieda)", "advancement.calnonor.titan_original.title");
        alias("Obtain the power of the Titan Osseous.", "advancement.calnonor.titan_osseous.description");
        alias("Titan Osseous", "advancement.calnonor.titan_osseous.title");
        alias("Obtain the power of the Platinum Armored Titan.", "advancement.calnonor.titan_platinum_armored.description");
        alias("Platinum Armored Titan", "advancement.calnonor.titan_platinum_armored.title");
        alias("Obtain the power of the Vulcan Titan.", "advancement.calnonor.titan_vulcan.description");
        alias("Vulcan Titan", "advancement.calnonor.titan_vulcan.title");
        alias("Obtain the power of the Infernal Warhammer.", "advancement.calnonor.titan_war_trident.description");
        alias("Infernal Warhammer", "advancement.calnonor.titan_war_trident.title");
        alias("Obtain the power of the War Hammer Titan.", "advancement.calnonor.titan_warhammer.description");
        alias("War Hammer Titan", "advancement.calnonor.titan_warhammer.title");
        alias("Defeat Salsicha Braun and inherit the Metal Warhammer.", "advancement.calnonor.titan_warhammer_metal.description");
        alias("Warhammer Metal", "advancement.calnonor.titan_warhammer_metal.title");
        alias("Ackerman Blood", "blood.calnonor.ackerman");
        alias("A-Train", "blood.calnonor.atrain");
        alias("Butcher", "blood.calnonor.butcher");
        alias("Subject of Ymir", "blood.calnonor.eldian");
        alias("Homelander", "blood.calnonor.homelander");
        alias("Marleyan", "blood.calnonor.marleyan");
        alias("Unknown / None", "blood.calnonor.none");
        alias("Royal Blood", "blood.calnonor.royal");
        alias("Soldier Boy", "blood.calnonor.soldierboy");
        alias("Translucent", "blood.calnonor.translucent");
        // The leading space is part of the source, so exact lookup needs " [Recommended Lv.%s]"
        // including that space.
        alias(" [Recommended Lv.%s]", "bossbar.calnonor.recommended");
        alias("DEFENSE", "branch.calnonor.garrison.1");
        alias("SUPPRESSION", "branch.calnonor.garrison.2");
        alias("FORTIFICATION", "branch.calnonor.garrison.3");
        alias("RESCUE", "branch.calnonor.garrison.4");
        alias("ARTILLERY", "branch.calnonor.garrison.5");
        alias("PRECISION", "branch.calnonor.military_police.1");
        alias("ANTI-SHIFTER", "branch.calnonor.military_police.2");
        alias("TECHNIQUE", "branch.calnonor.military_police.3");
        alias("FIREARMS", "branch.calnonor.military_police.4");
        alias("AUTHORITY", "branch.calnonor.military_police.5");
        alias("BLADE MASTERY", "branch.calnonor.survey.1");
        alias("DMT MOBILITY", "branch.calnonor.survey.2");
        alias("TITAN HUNTER", "branch.calnonor.survey.3");
        alias("FIELD SURVIVAL", "branch.calnonor.survey.4");
        alias("LEADERSHIP", "branch.calnonor.survey.5");
        alias("Re:Legal AOT", "category.calnonor");
        // A template with placeholders. It matches exactly only while the %s markers are still
        // unfilled.
        alias("%s: %s Raid Points", "command.calnonor.raid_points.status");
        alias("%s now has %s Raid Points.", "command.calnonor.raid_points.updated");
        alias("That movement... I know it. I don't care what blood runs through your veins. Learn to control it.", "dialogue.calnonor.levi.ackerman_awakened");
        alias("He was commanding the others. That changes a lot. Rest while you can.", "dialogue.calnonor.levi.beast_aftermath");
        alias("At least you made it back alive. Not bad. Take this cadet equipment.", "dialogue.calnonor.levi.cadet_reward");
        alias("Take down the Armored Titan.", "dialogue.calnonor.levi.defeat_armored");
        // This prefix and the suffix below keep their edge space and punctuation. An exact hit
        // needs the exact same piece, for example "Escort the squad to " with its trailing space.
        alias("Escort the squad to ", "dialogue.calnonor.levi.escort_prefix");
        alias(". Don't lose them all.", "dialogue.calnonor.levi.escort_suffix");
        alias("So it was a shifter. You did what had to be done.", "dialogue.calnonor.levi.female_reveal");
        alias("Four shifters. And you came back. I don't have any more orders to give.", "dialogue.calnonor.levi.final_complete");
        alias("Finish the job. Then we will talk.", "dialogue.calnonor.levi.finish_work");
        alias("A team disappeared in the Giant Forest. Find out what happened.", "dialogue.calnonor.levi.forest_team_missing");
        alias("Four shifters were located together. Eliminate them all and come back alive.", "dialogue.calnonor.levi.four_shifters");
        alias("Find and defeat the Attack Titan.", "dialogue.calnonor.levi.hunt_attack");
        alias("The investigation route couldn't be prepared.", "dialogue.calnonor.levi.investigation_route_fail");
        alias("Eliminate 10 Pure Titans. Return when you are finished.", "dialogue.calnonor.levi.kill_10_pures");
        alias("Eliminate 5 Abnormal Titans.", "dialogue.calnonor.levi.kill_abnormals");
        alias("I couldn't locate the Giant Forest.", "dialogue.calnonor.levi.no_giant_forest");
        alias("I couldn't locate Paradis for the final battle.", "dialogue.calnonor.levi.no_paradis_final");
        alias("I couldn't locate Paradis for this operation.", "dialogue.calnonor.levi.no_paradis_op");
        alias("I couldn't locate a safe battlefield.", "dialogue.calnonor.levi.no_safe_battlefield");
        alias("I couldn't locate a safe outpost beyond the walls.", "dialogue.calnonor.levi.no_safe_outpost");
        alias("I couldn't locate Shiganshina for this order.", "dialogue.calnonor.levi.no_shiganshina");
        alias("No Utgard Castle was located for the rescue.", "dialogue.calnonor.levi.no_utgard");
        alias("You're not part of the Scout Regiment.", "dialogue.calnonor.levi.not_scout");
        alias("An outpost stopped responding. There are reports of rocks falling from the sky.", "dialogue.calnonor.levi.outpost_silent");
        alias("The reconnaissance area couldn't be prepared.", "dialogue.calnonor.levi.recon_area_fail");
        alias("A unit is surrounded in Shiganshina. You are coming with me.", "dialogue.calnonor.levi.unit_surrounded");
        alias("There is a survivor in Utgard. Find them and bring them back.", "dialogue.calnonor.levi.utgard_survivor");
        alias("GARRISON DIVISION", "division.calnonor.garrison.name");
        alias("Garrison Regiment", "division.calnonor.garrison.short");
        alias("MILITARY POLICE BRIGADE", "division.calnonor.military_police.name");
        alias("Military Police", "division.calnonor.military_police.short");
        alias("NO DIVISION", "division.calnonor.none.name");
        alias("Choose a military division", "division.calnonor.none.short");
        alias("SURVEY CORPS DIVISION", "division.calnonor.survey.name");
        alias("Scout Regiment", "division.calnonor.survey.short");
        alias("Crystal Cocoon", "entity.re-legal-aot.attack_crystal_cocoon");
        alias("Bu", "entity.re-legal-aot.bu_shifter");
        alias("Carlos Fritz", "entity.re-legal-aot.carlos_fritz");
        alias("Four Arms Titan", "entity.re-legal-aot.four_arms_titan");
        alias("Frieda Reiss", "entity.re-legal-aot.frieda_reiss");
        alias("John Victor", "entity.re-legal-aot.john_victor");
        alias("Levi Ackerman", "entity.re-legal-aot.levi_quest_npc");
        alias("Original Titan", "entity.re-legal-aot.original_titan");
        alias("Raid NPC", "entity.re-legal-aot.raid_npc");
        alias("Refly Reiss", "entity.re-legal-aot.refly_reiss");
        alias("Survivor", "entity.re-legal-aot.rescue_survivor");
        alias("Salsicha Braun", "entity.re-legal-aot.salsicha_braun");
        alias("Survey Corps Soldier", "entity.re-legal-aot.scout_city_npc");
        alias("Sofia", "entity.re-legal-aot.sofia_shifter");
        alias("Table", "entity.re-legal-aot.table_shifter");
        alias("Zentri", "entity.re-legal-aot.zentri_shifter");
        alias("That active skill is already unlocked.", "error.calnonor.active_skill_unlocked");
        alias("Black Flame Blade belongs to the Scout Regiment.", "error.calnonor.black_flame_division");
        alias("Black Flame can only be used while human.", "error.calnonor.black_flame_human");
        alias("Black Flame Blade is not your active Legendary.", "error.calnonor.black_flame_inactive");
        alias("Black Flame Blade is not unlocked.", "error.calnonor.black_flame_locked");
        alias("Choose a military division first.", "error.calnonor.choose_division");
        alias("A military division has already been chosen.", "error.calnonor.division_already");
        alias("Equip your blades first.", "error.calnonor.equip_blades");
        alias("That Legendary belongs to another division.", "error.calnonor.legendary_other_division");
        alias("That skill is not Legendary.", "error.calnonor.not_legendary");
        alias("That skill belongs to another military division.", "error.calnonor.other_division");
        alias("That passive is already unlocked.", "error.calnonor.passive_unlocked");
        alias("Player unavailable.", "error.calnonor.player_unavailable");
        // "Soldier Level %s" is matched as literal text. A number already substituted for %s
        // prevents the exact and case-insensitive lookups from hitting.
        alias("Requires Soldier Level %s.", "error.calnonor.requires_level");
        alias("Requires %s Skill Point(s).", "error.calnonor.requires_points");
        alias("Requires %s.", "error.calnonor.requires_skill");
        alias("That skill is already unlocked.", "error.calnonor.skill_unlocked");
        alias("Unknown active skill.", "error.calnonor.unknown_active_skill");
        alias("Unknown military division.", "error.calnonor.unknown_division");
        alias("Unknown passive skill.", "error.calnonor.unknown_passive");
        alias("Unknown skill.", "error.calnonor.unknown_skill");
        alias("Unlock this Legendary first.", "error.calnonor.unlock_legendary");
        alias("Ackerman Family", "family.calnonor.ackerman.name");
        alias("Braun Family", "family.calnonor.braun.name");
        alias("Fritz Family", "family.calnonor.fritz.name");
        alias("Galliard Family", "family.calnonor.galliard.name");
        alias("Leonhart Family", "family.calnonor.leonhart.name");
        alias("No Special Bloodline", "family.calnonor.none.name");
        alias("NO FAMILY", "family.calnonor.none.short");
        alias("Reiss Family", "family.calnonor.reiss.name");
        alias("Tybur Family", "family.calnonor.tybur.name");
        alias("Yeager Family", "family.calnonor.yeager.name");
        alias("Re:Legal Custom HUD", "gamerule.calnonorCustomHud");
        alias("Replaces vanilla hearts/hunger with Re:Legal's custom HUD; while shifted, shows Titan health and stamina.", "gamerule.calnonorCustomHud.description");
        alias("Inherited Titan skills", "gamerule.calnonorTitanSkillInheritance");
        alias("Allow borrowed skills from other Titans, including equipped skills.", "gamerule.calnonorTitanSkillInheritance.description");
        alias("Titan Transformation Explosions", "gamerule.calnonorTitanTransformExplosions");
        alias("Allows Colossal and Founding Titan transformation explosions in this world.", "gamerule.calnonorTitanTransformExplosions.description");
        alias("HUNGER", "hud.calnonor.food");
        alias("HEALTH", "hud.calnonor.health");
        // Positional placeholders, so a translation may reorder level, division and family without
        // changing the arguments.
        alias("LV %1$s • %2$s • %3$s", "hud.calnonor.identity");
        alias("Active enemies: %s", "hud.calnonor.raid.active_enemies");
        alias("Active now: %s", "hud.calnonor.raid.active_now");
        alias("Arena: 4 chunks • Exit blocked", "hud.calnonor.raid.arena_locked");
        alias("BOSS — %s", "hud.calnonor.raid.boss");
        alias("BOSS incoming: %s", "hud.calnonor.raid.boss_arriving");
        alias("Defeat the boss to complete the raid.", "hud.calnonor.raid.defeat_boss");
        alias("RAID — LEVEL %s", "hud.calnonor.raid.level");
        alias("Next wave incoming...", "hud.calnonor.raid.next_wave");
        alias("Prepare for the first wave.", "hud.calnonor.raid.prepare");
    }

    /**
     * Private and static, so it can only be called from inside this class. Each call passes an
     * English display text first and a dotted key second, both as literals. Changing any character
     * in either argument changes exactly what alias receives. Each key appears only once in
     * this list. Entries are sorted by key as plain strings, so hud, item, key and message groups
     * come in that order.
     */
    private static void aliases1() {
        // Placeholders are positional `%s` markers. Whatever fills a key must supply one value per
        // marker, in order. For example, "WAVE %s / %s" with 3 and 10 reads "WAVE 3 / 10".
        alias("Titans defeated: %s / %s", "hud.calnonor.raid.titans_defeated");
        alias("WAVE %s / %s", "hud.calnonor.raid.wave");
        alias("WAVES COMPLETE", "hud.calnonor.raid.waves_complete");
        alias("STAMINA", "hud.calnonor.stamina");
        // Item keys use the hyphenated "re-legal-aot" namespace, while hud, key and message keys
        // use "calnonor". A key has to keep its own namespace exactly as written.
        alias("Icon: Armored Titan", "item.re-legal-aot.advancement_titan_armored");
        alias("Icon: Attack Titan", "item.re-legal-aot.advancement_titan_attack");
        alias("Icon: Beast Titan", "item.re-legal-aot.advancement_titan_beast");
        alias("Icon: Colossal Titan", "item.re-legal-aot.advancement_titan_colossal");
        alias("Icon: Female Titan", "item.re-legal-aot.advancement_titan_female");
        alias("Icon: Female Armored Titan", "item.re-legal-aot.advancement_titan_female_armored");
        alias("Icon: Female Platinum Titan", "item.re-legal-aot.advancement_titan_female_platinum");
        alias("Icon: Founding Titan", "item.re-legal-aot.advancement_titan_founding");
        alias("Icon: Four-Arms Titan", "item.re-legal-aot.advancement_titan_four_arms");
        alias("Icon: Jaw Titan", "item.re-legal-aot.advancement_titan_jaw");
        alias("Icon: Original Titan (Frieda)", "item.re-legal-aot.advancement_titan_original");
        alias("Icon: Platinum Armored Titan", "item.re-legal-aot.advancement_titan_platinum_armored");
        alias("Icon: Vulcan Titan", "item.re-legal-aot.advancement_titan_vulcan");
        alias("Icon: Infernal Warhammer", "item.re-legal-aot.advancement_titan_war_trident");
        alias("Icon: War Hammer Titan", "item.re-legal-aot.advancement_titan_warhammer");
        alias("Ancient Lineage Book", "item.re-legal-aot.ancient_lineage_book");
        alias("Batarang", "item.re-legal-aot.batarang");
        alias("Combat Stance Manual", "item.re-legal-aot.combat_stance_manual");
        alias("Cosmic Core: Armored", "item.re-legal-aot.cosmic_core_armored");
        alias("Cosmic Core: Attack", "item.re-legal-aot.cosmic_core_attack");
        alias("Cosmic Core: Beast", "item.re-legal-aot.cosmic_core_beast");
        alias("Cosmic Core: Colossal", "item.re-legal-aot.cosmic_core_colossal");
        alias("Cosmic Core: Female", "item.re-legal-aot.cosmic_core_female");
        alias("Cosmic Core: Freida", "item.re-legal-aot.cosmic_core_freida");
        alias("Cosmic Core: Jaw", "item.re-legal-aot.cosmic_core_jaw");
        alias("Cosmic Core: Warhammer", "item.re-legal-aot.cosmic_core_warhammer");
        alias("Cosmic Syringe: Armored", "item.re-legal-aot.cosmic_syringe_armored");
        alias("Cosmic Syringe: Attack", "item.re-legal-aot.cosmic_syringe_attack");
        alias("Cosmic Syringe: Beast", "item.re-legal-aot.cosmic_syringe_beast");
        alias("Cosmic Syringe: Colossal", "item.re-legal-aot.cosmic_syringe_colossal");
        alias("Cosmic Syringe: Female", "item.re-legal-aot.cosmic_syringe_female");
        alias("Cosmic Syringe: Freida", "item.re-legal-aot.cosmic_syringe_freida");
        alias("Cosmic Syringe: Jaw", "item.re-legal-aot.cosmic_syringe_jaw");
        alias("Cosmic Syringe: Warhammer", "item.re-legal-aot.cosmic_syringe_warhammer");
        alias("Family Lineage Reroll Book", "item.re-legal-aot.family_reroll_book");
        alias("Founding Titan 2 Syringe", "item.re-legal-aot.founding_2_syringe");
        alias("Green Lantern Ring", "item.re-legal-aot.green_lantern_ring");
        alias("Heat Crystal", "item.re-legal-aot.heat_crystal");
        alias("Orange Lantern Ring", "item.re-legal-aot.orange_lantern_ring");
        alias("Red Lantern Ring", "item.re-legal-aot.red_lantern_ring");
        alias("Web Shooter", "item.re-legal-aot.web_shooter");
        alias("Yellow Lantern Ring", "item.re-legal-aot.yellow_lantern_ring");
        // Key-binding labels start here. They take no placeholders.
        alias("Toggle Black Flame Blade", "key.calnonor.black_flame_toggle");
        alias("HUD Settings", "key.calnonor.hud_settings");
        alias("Toggle Hotbar / Skill Bar", "key.calnonor.human_skill_mode");
        alias("Open Re:Legal Player Profile", "key.calnonor.player_profile");
        alias("Open Skills Tree / Military Career", "key.calnonor.player_skills_menu");
        alias("Toggle Titan Transformation Explosion", "key.calnonor.titan_explosion_toggle");
        alias("Open Titan Selection", "key.calnonor.titan_menu");
        alias("Open Titan Skills", "key.calnonor.titan_skills_menu");
        // Message keys start here. They keep the same lexical order as the groups above.
        alias("ACKERMAN POWER AWAKENED", "message.calnonor.ackerman_awakened");
        // Two values are needed: the skill first, then the cost that goes inside "(-… SP)". For
        // example, "Foo" and 3 give "ACTIVE SKILL UNLOCKED // Foo (-3 SP)".
        alias("ACTIVE SKILL UNLOCKED // %s (-%s SP)", "message.calnonor.active_skill.unlocked");
        alias("Grisha variant locked: %s/%s Titans defeated.", "message.calnonor.attack_grisha_locked");
        // The em dash here is a non-ASCII character, as is "§" further down. The source must be
        // compiled as UTF-8, or these literals stop matching their intended text.
        alias("VARIANT DISCOVERY // %s/%s — Halfway", "message.calnonor.attack_grisha_milestone_10");
        alias("VARIANT DISCOVERY // %s/%s — Something is awakening...", "message.calnonor.attack_grisha_milestone_15");
        alias("VARIANT DISCOVERY // %s/%s — One Titan remains", "message.calnonor.attack_grisha_milestone_19");
        // Sorting is by string, not by number, so milestone_5 comes after milestone_10, _15 and
        // _19. A new milestone key should be placed by the same string order.
        alias("VARIANT DISCOVERY // %s/%s Titans defeated", "message.calnonor.attack_grisha_milestone_5");
        alias("Attack Titan — Grisha: %s/%s Titans defeated.", "message.calnonor.attack_grisha_progress");
        alias("Attack Titan — Grisha visual variant selected.", "message.calnonor.attack_grisha_selected");
        alias("Attack Titan — Grisha variant unlocked!", "message.calnonor.attack_grisha_unlocked");
        alias("BLACK FLAME BLADE // DEACTIVATED", "message.calnonor.black_flame.off");
        alias("BLACK FLAME BLADE // ACTIVATED", "message.calnonor.black_flame.on");
        alias("Bu was defeated. The Female Platinum Titan is unlocked by possessing the Female Titan and War Hammer Titan.", "message.calnonor.bu_no_inheritance");
        alias("Bu returned to human form. Defeating her finishes the battle, but does not grant the Female Platinum Titan.", "message.calnonor.bu_vulnerable");
        alias("Carlos Fritz defeated. Vulcan can only be obtained by meeting all five requirements.", "message.calnonor.carlos_defeated");
        alias("Carlos is vulnerable! Defeating him does not grant Vulcan.", "message.calnonor.carlos_vulnerable");
        alias("Crystal Cocoon activated!", "message.calnonor.cocoon.activated");
        alias("Crystal Cocoon is already active.", "message.calnonor.cocoon.already_active");
        alias("Crystal Cocoon failed to start.", "message.calnonor.cocoon.failed");
        alias("Crystal Cocoon cannot be used in the current Titan state.", "message.calnonor.cocoon.invalid_state");
        alias("Crystal Cocoon requires the Armor Potion.", "message.calnonor.cocoon.requires_potion");
        alias("You are sealed inside the Crystal Cocoon.", "message.calnonor.cocoon.sealed");
        alias("Titan transformation available again in 30s.", "message.calnonor.cocoon.transform_30s");
        // "%ss" is a placeholder followed by a literal "s" for seconds. For example, 12 gives "You
        // can transform again in 12s." Removing the trailing "s" drops the unit, not the
        // placeholder.
        alias("You can transform again in %ss.", "message.calnonor.cocoon.transform_seconds");
        alias("Titan unlocked: %s", "message.calnonor.cosmic.acquired");
        alias("All eight cosmic titans obtained! Founding Cosmic unlocked!", "message.calnonor.cosmic.founder_unlocked");
        alias("Gravity active: sprint to attract enemies.", "message.calnonor.cosmic.gravity_ready");
        alias("You already have an active Cosmic summon group.", "message.calnonor.cosmic.summon_existing");
        alias("Global limit: 12 simultaneous Cosmic summons.", "message.calnonor.cosmic.summon_limit");
        alias("Not enough free loaded space for the selected Titans.", "message.calnonor.cosmic.summon_space");
        alias("Syringe unavailable: check blood eligibility and prior unlocks.", "message.calnonor.cosmic.unavailable");
        alias("Your military career will now follow the %s progression.", "message.calnonor.division.career");
        alias("DIVISION CHOSEN // %s", "message.calnonor.division.chosen");
        alias("EMERGENCY RESPONSE // Field recovery activated.", "message.calnonor.emergency_response.proc");
        alias("Family bonuses were applied to your character.", "message.calnonor.family.bonuses");
        // This uses a single placeholder for the current family name. The rest of the sentence is
        // fixed text.
        alias("CONFIRM REROLL // Your current family is %s. Use the book again within 8 seconds to replace your bloodline.", "message.calnonor.family.confirm");
        // Two values are needed: the lineage, then the bracketed value after it. For example, "X"
        // and "Y" give "LINEAGE DISCOVERED // X [Y]".
        alias("LINEAGE DISCOVERED // %s [%s]", "message.calnonor.family.discovered");
        alias("ABSOLUTE ORDER // Stamina restored and consumption reduced for 15s.", "message.calnonor.family_skill.absolute_order");
        alias("ACKERMAN AWAKENING // Physical limits released for 20s.", "message.calnonor.family_skill.ackerman_awakening");
        alias("FOUNDER ROAR // Command and suppression active.", "message.calnonor.family_skill.founder_roar");
        alias("FOUNDER ROAR // You received the Subject of Ymir buff.", "message.calnonor.family_skill.founder_roar_ally");
        alias("HATRED OF ALL TITANS // Power tier %s activated.", "message.calnonor.family_skill.hatred");
        alias("Female Platinum unlocked: Female Titan + War Hammer Titan requirements completed.", "message.calnonor.female_platinum_acquired");
        alias("Your first Titan requires the inheritance ritual: inject yourself with Pure Titan serum, then devour this carrier as a Pure Titan.", "message.calnonor.first_titan_ritual");
        alias("You already possess the Founding Titan 2 power.", "message.calnonor.founding2_already");
        alias("You inherited the Founding Titan 2 power!", "message.calnonor.founding2_inherited");
        alias("Colossal Command: your summoned Colossals are still active.", "message.calnonor.founding_colossal_command_active");
        alias("Colossal Command recharging: %s s.", "message.calnonor.founding_colossal_command_cooldown");
        alias("Colossal Command needs loaded ground in front of the Founding Titan.", "message.calnonor.founding_colossal_command_no_space");
        alias("Colossal Command is exclusive to the player who owns the Founding Titan.", "message.calnonor.founding_colossal_command_player_only");
        alias("Colossal Command: 4 Colossal Titans summoned.", "message.calnonor.founding_colossal_command_success");
        alias("FOUNDING TITAN acquired from Refly Reiss!", "message.calnonor.founding_refly");
        alias("You have completed the Titan requirements! Founding Titan 2 Syringe obtained!", "message.calnonor.founding_requirements");
        alias("You already possess the Four Arms Titan.", "message.calnonor.four_arms_already_owned");
        alias("Four Arms Ben 10 variant: %s/%s kills.", "message.calnonor.four_arms_ben10_progress");
        alias("Four Arms — Ben 10 variant unlocked!", "message.calnonor.four_arms_ben10_unlocked");
        alias("Breach: OFF.", "message.calnonor.four_arms_breach_off");
        alias("Breach: ON — sprint to break blocks in front of you.", "message.calnonor.four_arms_breach_on");
        alias("Fury Mode: OFF.", "message.calnonor.four_arms_fury_off");
        alias("Fury Mode: ON — sprint to smash a Titan-sized path.", "message.calnonor.four_arms_fury_on");
        alias("You inherited the Four Arms Titan from Table!", "message.calnonor.four_arms_inherited");
        alias("Mind Control unavailable or on cooldown.", "message.calnonor.frieda.cooldown");
        alias("Aim at a transformed Titan Shifter within 48 blocks.", "message.calnonor.frieda.no_target");
        alias("Mind Control: Titan possessed for 10 seconds!", "message.calnonor.frieda.started");
        alias("Your Titan is possessed for 10 seconds. You cannot act.", "message.calnonor.frieda.victim");
        alias("%s is already unlocked.", "message.calnonor.hero.already_unlocked");
        alias("Requires the %s power.", "message.calnonor.hero.requires_base");
        alias("Unlocked: %s! Select it in the Titan wheel.", "message.calnonor.hero.unlocked");
        alias("ACKERMAN SPIN // NAPE LOCKED", "message.calnonor.human_skill.ackerman_spin");
        alias("ACKERMAN SPIN // NAPE STRIKE", "message.calnonor.human_skill.ackerman_spin_hit");
        alias("Equip ODM/DMT Gear to use Ackerman Spin.", "message.calnonor.human_skill.ackerman_spin_need_gear");
        alias("Ackerman Spin // no valid Titan in front of you.", "message.calnonor.human_skill.ackerman_spin_no_target");
        // Same "%ss" pattern as above. For example, 4 gives "Skill on cooldown: 4s".
        alias("Skill on cooldown: %ss", "message.calnonor.human_skill.cooldown");
        alias("LIGHTNING DASH // BOOST", "message.calnonor.human_skill.dash_launch");
        alias("Equip DMT/ODM Gear to use Lightning Dash.", "message.calnonor.human_skill.dash_need_gear");
        alias("Not enough gas to execute Lightning Dash.", "message.calnonor.human_skill.dash_no_gas");
        alias("No skill is equipped in this slot.", "message.calnonor.human_skill.empty_slot");
        alias("Equip a DMT blade to use this skill.", "message.calnonor.human_skill.equip_blade");
        alias("ESCAPE // Eyes cut. You broke free!", "message.calnonor.human_skill.escape_eyes");
        alias("ESCAPE // Hand cut. You broke free!", "message.calnonor.human_skill.escape_hand");
        alias("Escape can only be used while a Titan is grabbing you.", "message.calnonor.human_skill.escape_only_grabbed");
        alias("You are grabbed. Use Escape first.", "message.calnonor.human_skill.grabbed_escape");
        alias("Human skills can only be used outside Titan form.", "message.calnonor.human_skill.human_only");
        // Two values in order: the first fills the EXECUTED count and the second fills the
        // SHIFTERS HIT count. Swapping them swaps the numbers shown.
        alias("MULTI NAPE CUT // %s EXECUTED // %s SHIFTERS HIT", "message.calnonor.human_skill.multi_nape_execution");
        alias("Equip DMT/ODM Gear to use Multi Nape Cut.", "message.calnonor.human_skill.multi_nape_need_gear");
        alias("Not enough gas to execute Multi Nape Cut.", "message.calnonor.human_skill.multi_nape_no_gas");
        alias("Multi Nape Cut // no Titan nearby.", "message.calnonor.human_skill.multi_nape_no_target");
        alias("NAPE CUT // %s damage", "message.calnonor.human_skill.nape_damage");
        alias("NAPE CUT // EXECUTION", "message.calnonor.human_skill.nape_execution");
        alias("NAPE CUT // TARGET LOCKED", "message.calnonor.human_skill.nape_locked");
        alias("Equip DMT/ODM Gear to use Nape Cut.", "message.calnonor.human_skill.nape_need_gear");
        alias("Not enough gas to execute Nape Cut.", "message.calnonor.human_skill.nape_no_gas");
        alias("Nape Cut // no valid Titan in front of you.", "message.calnonor.human_skill.nape_no_target");
        alias("Your DMT is out of gas.", "message.calnonor.human_skill.no_gas");
        alias("EXTERMINATION SPIN // SPINNING ATTACK", "message.calnonor.human_skill.spin_attack");
        alias("Equip DMT/ODM Gear to use Extermination Spin.", "message.calnonor.human_skill.spin_need_gear");
        alias("Not enough gas to execute Extermination Spin.", "message.calnonor.human_skill.spin_no_gas");
        alias("Extermination Spin // no Titan nearby.", "message.calnonor.human_skill.spin_no_target");
        alias("This skill is still locked.", "message.calnonor.human_skill.still_locked");
        alias("TENDON CUT // LEG LOCKED", "message.calnonor.human_skill.tendon_locked");
        alias("Equip DMT/ODM Gear to use Tendon Cut.", "message.calnonor.human_skill.tendon_need_gear");
        alias("Not enough gas to execute Tendon Cut.", "message.calnonor.human_skill.tendon_no_gas");
        alias("Tendon Cut // no valid Titan in front of you.", "message.calnonor.human_skill.tendon_no_target");
        alias("TENDON CUT // Mobility reduced", "message.calnonor.human_skill.tendon_reduced");
        // The leading "§c" is a Minecraft formatting code and is part of the literal string. Text
        // without it is a different string.
        alias("§cInfernal Warhammer acquired from John Victor!", "message.calnonor.infernal_warhammer.acquired");
        alias("§cJohn Victor summoned (Infernal Warhammer).", "message.calnonor.infernal_warhammer.summoned");
        // The single placeholder is the other player's name. The same key is used whether or not a
        // value is present.
        alias("%s defeated you. Both of you were sent to the Paths for Titan inheritance.", "message.calnonor.inheritance.enter_defeated");
        alias("You defeated %s. Choose one of their Titans in the Paths.", "message.calnonor.inheritance.enter_winner");
        // Order matters: the first value is what was lost and the second is who took it. For
        // example, "A" and "B" give "You lost A to B."
        alias("You lost %s to %s.", "message.calnonor.inheritance.lost");
        alias("Robin’s Paths dimension is unavailable; Titan inheritance was not started.", "message.calnonor.inheritance.paths_missing");
        // Order matters here too: the first value is what was received and the second is where it
        // came from.
        alias("You inherited %s from %s.", "message.calnonor.inheritance.received");
        // "§7" and, on the next line, "§a" are Minecraft formatting codes kept inside the literal,
        // like "§c" above.
        alias("§7Energy Fist: OFF", "message.calnonor.kilowog_energy_fist_off");
        alias("§aEnergy Fist: ON (+50% punch damage)", "message.calnonor.kilowog_energy_fist_on");
        alias("LAST EXPEDITION // Emergency combat response activated.", "message.calnonor.last_expedition.proc");
        alias("LAST WALL // Hold the line.", "message.calnonor.last_wall.proc");
        alias("LAST WALL // Lethal Titan damage resisted.", "message.calnonor.last_wall_resist");
        alias("LEGENDARY ACTIVE // %s", "message.calnonor.legendary.active");
        alias("CAPTAIN LEVI'S ORDERS // 10 / 10 COMPLETED", "message.calnonor.levi_orders_complete");
        // Two values give progress and goal. For example, 4 and 10 give "MISSION — LEVI // Pure
        // Titans: 4 / 10".
        alias("MISSION — LEVI // Pure Titans: %s / %s", "message.calnonor.levi_pures_progress");
        alias("MISSION — LEVI // 10 / 10 — return to Levi Ackerman.", "message.calnonor.levi_return_10");
        alias("NAPE BREAK // Final cut!", "message.calnonor.nape_break");
        // Two values give successful cuts and the required total. For example, 2 and 5 give "NAPE
        // RESISTANCE // 2 / 5 successful cuts".
        alias("NAPE RESISTANCE // %s / %s successful cuts", "message.calnonor.nape_resistance");
        alias("You do not own any Titan.", "message.calnonor.no_titan");
        // Same shape as the active-skill line: name first, then the SP cost. For example, "Bar"
        // and 2 give "PASSIVE UNLOCKED // Bar (-2 SP)".
        alias("PASSIVE UNLOCKED // %s (-%s SP)", "message.calnonor.passive.unlocked");
        alias("PLATINUM ARMORED TITAN acquired!", "message.calnonor.platinum_acquired");
        alias("SOMETHING AWAKENED", "message.calnonor.power_awakened_short");
    }

    /**
     * Each call passes the English text first and the translation key second; swapping them would
     * register the text as a key. This class carries the client-only environment marker, so
     * server-side code must not reference it.
     */
    private static void aliases2() {
        // Each %s is filled by position, so callers must pass values in the order they appear in
        // the text; here that is two values.
        alias("MILITARY PROMOTION // Lv.%s — %s (+1 Skill Point)", "message.calnonor.promotion");
        alias("ROYAL GUARD // Defensive authority engaged.", "message.calnonor.royal_guard.proc");
        alias("The shifter can transform again.", "message.calnonor.shifter_ready");
        alias("The shifter is vulnerable!", "message.calnonor.shifter_vulnerable");
        alias("SKILL UNLOCKED // %s (-%s SP)", "message.calnonor.skill.unlocked");
        alias("Sofia was defeated, but the Female Armored Titan could not be inherited.", "message.calnonor.sofia_inheritance_failed");
        alias("You defeated Sofia and inherited the Female Armored Titan.", "message.calnonor.sofia_inherited");
        alias("Sofia returned to human form. Defeat her to inherit the Female Armored Titan.", "message.calnonor.sofia_vulnerable");
        alias("%s is already your active stance.", "message.calnonor.stance.already_active");
        alias("Combat stance changed to %s. One Manual was consumed.", "message.calnonor.stance.changed");
        alias("Equip that stance before improving it.", "message.calnonor.stance.equip_to_upgrade");
        alias("First combat stance selected: %s.", "message.calnonor.stance.first_selected");
        alias("Invalid combat stance.", "message.calnonor.stance.invalid");
        alias("A Combat Stance Manual is required to change stance.", "message.calnonor.stance.manual_required");
        alias("That stance has already reached Mastery V.", "message.calnonor.stance.max_level");
        alias("You do not have any Stance Points available.", "message.calnonor.stance.no_points");
        alias("%s improved to Mastery %s.", "message.calnonor.stance.upgraded");
        alias("That ability is still on cooldown.", "message.calnonor.titan.ability_cooldown");
        alias("Ackerman and Marleyan blood cannot inherit or use Titan powers.", "message.calnonor.titan.blood_forbidden");
        // The required level comes first and the player's own level second; passing them the other
        // way round would print a misleading lock message.
        alias("Titan locked by Soldier Level. Requires Level %s (your Level: %s).", "message.calnonor.titan.level_locked");
        alias("Titan not available in the Re:Legal menu.", "message.calnonor.titan.not_available");
        alias("Selected %s — press B to transform.", "message.calnonor.titan.selected");
        alias("That skill is still locked.", "message.calnonor.titan.skill_locked");
        alias("Could not start the Titan transformation.", "message.calnonor.titan.transform_failed");
        alias("Untransform first.", "message.calnonor.titan.untransform_first");
        alias("The %s Titan already belongs to another player. Defeat that player to inherit it.", "message.calnonor.titan_already_claimed");
        alias("Titan Transformation Explosion: DISABLED", "message.calnonor.titan_explosion.disabled");
        alias("Titan Transformation Explosion: ENABLED", "message.calnonor.titan_explosion.enabled");
        alias("Titan Transformation Explosion: ENABLED personally, but disabled by this world GameRule.", "message.calnonor.titan_explosion.enabled_world_disabled");
        // Three positional values: a name followed by current and target progress, shown as
        // "current/target".
        alias("%s Mastery // %s/%s", "message.calnonor.titan_mastery.progress");
        alias("TITAN MASTERY // %s mastery reached — an additional requirement is still needed.", "message.calnonor.titan_mastery.skill_mastery_ready");
        alias("TITAN MASTERY // New skill unlocked: %s", "message.calnonor.titan_mastery.skill_unlocked");
        // The doubled %% prints as a single percent sign after formatting; a lone % here would be
        // read as the start of a placeholder.
        alias("TITAN STAMINA UPGRADED — Tier %s // %s%% efficiency", "message.calnonor.titan_mastery.stamina_upgraded");
        alias("%s upgraded to Rank %s.", "message.calnonor.titan_upgrade.applied");
        alias("TITAN EVOLUTION // +%s Evolution Point(s) for %s", "message.calnonor.titan_upgrade.point_earned");
        alias("No Evolution Points are available, or this attribute is already maxed.", "message.calnonor.titan_upgrade.unavailable");
        alias("Ability recharging: %s s", "message.calnonor.vulcan.cooldown");
        alias("Magma Fissure is already opening.", "message.calnonor.vulcan.fissure_busy");
        alias("Magma Fissure: the ground splits ahead!", "message.calnonor.vulcan.fissure_started");
        alias("Not enough stamina for that ability.", "message.calnonor.vulcan.not_enough_stamina");
        alias("Fire Rain disabled.", "message.calnonor.vulcan.shower_off");
        alias("Fire Rain enabled. Use the skill again to stop.", "message.calnonor.vulcan.shower_on");
        alias("All five requirements met! Vulcan Titan unlocked!", "message.calnonor.vulcan_acquired");
        // The count of kills comes before the needed total, matching the "x/y" layout used by the
        // progress line below.
        alias("Variant locked: %s/%s kills using the standard Warhammer.", "message.calnonor.warhammer_variants.locked");
        alias("Warhammer variant progress: %s/%s", "message.calnonor.warhammer_variants.progress");
        alias("Spear Titan selected!", "message.calnonor.warhammer_variants.selected_spear");
        alias("Spear Titan UNLOCKED! Check your Titan selection wheel.", "message.calnonor.warhammer_variants.unlocked_spear");
        alias("+%s Soldier XP // %s", "message.calnonor.xp_gain");
        alias("Zentri was defeated, but his Platinum Titan cannot be inherited.", "message.calnonor.zentri_no_inheritance");
        alias("Zentri returned to human form. Defeat him to finish the battle — Platinum cannot be inherited.", "message.calnonor.zentri_vulnerable");
        alias("Antique Copper", "odm_skin.calnonor.antique_copper");
        alias("Black Fire", "odm_skin.calnonor.black_fire");
        alias("Blood", "odm_skin.calnonor.blood");
        alias("Bone", "odm_skin.calnonor.bone");
        alias("Emerald", "odm_skin.calnonor.emerald");
        alias("Galaxy", "odm_skin.calnonor.galaxy");
        alias("Hardening", "odm_skin.calnonor.hardening");
        alias("Industrial", "odm_skin.calnonor.industrial");
        alias("Lava", "odm_skin.calnonor.lava");
        alias("Military Camouflage", "odm_skin.calnonor.military_camo");
        alias("Platinum", "odm_skin.calnonor.platinum");
        alias("Poison", "odm_skin.calnonor.poison");
        alias("Royal Gold", "odm_skin.calnonor.royal_gold");
        alias("Sakura", "odm_skin.calnonor.sakura");
        alias("Thunder", "odm_skin.calnonor.thunder");
        // Quest titles follow key string order, so levi.10 comes right after levi.1. Story order
        // still runs from 1 to 10 by number.
        alias("Pure Titan Extermination", "quest.calnonor.levi.1.title");
        alias("Final Battle", "quest.calnonor.levi.10.title");
        alias("Rescue Operation", "quest.calnonor.levi.2.title");
        alias("Attack Titan Hunt", "quest.calnonor.levi.3.title");
        alias("Abnormal Elimination", "quest.calnonor.levi.4.title");
        alias("Fall of the Armored Titan", "quest.calnonor.levi.5.title");
        alias("Scout Escort", "quest.calnonor.levi.6.title");
        alias("Giant Forest Operation", "quest.calnonor.levi.7.title");
        alias("The Beast on the Horizon", "quest.calnonor.levi.8.title");
        alias("Survival Instinct", "quest.calnonor.levi.9.title");
        alias("Advance toward the Beast Titan.", "quest.calnonor.levi.advance_beast");
        alias("Bombardment active — avoid the marked areas.", "quest.calnonor.levi.bombardment");
        alias("Investigate the first clue.", "quest.calnonor.levi.clue1");
        alias("Investigate the second clue.", "quest.calnonor.levi.clue2");
        alias("Investigate the third clue.", "quest.calnonor.levi.clue3");
        alias("Defeat the Beast Titan.", "quest.calnonor.levi.defeat_beast");
        alias("Defeat the Colossal Titan.", "quest.calnonor.levi.defeat_colossal");
        alias("Defeat the Female Titan.", "quest.calnonor.levi.defeat_female");
        alias("Face the Colossal Titan.", "quest.calnonor.levi.face_colossal");
        alias("Find the survivor in Utgard.", "quest.calnonor.levi.find_survivor");
        alias("Find the surrounded unit.", "quest.calnonor.levi.find_unit");
        alias("Go to the battlefield.", "quest.calnonor.levi.go_battlefield");
        alias("Go to the Giant Forest.", "quest.calnonor.levi.go_forest");
        alias("Go to the outpost.", "quest.calnonor.levi.go_outpost");
        alias("Go to Shiganshina.", "quest.calnonor.levi.go_shiganshina");
        alias("Locating a confirmed Utgard...", "quest.calnonor.levi.locating_utgard");
        alias("The marker will appear after generation.", "quest.calnonor.levi.marker_after_generation");
        // This text and several others contain non-ASCII characters such as the em dash and ▼. The
        // source must be compiled as UTF-8 or these characters come out garbled.
        alias("Eliminate only targets marked with ▼.", "quest.calnonor.levi.only_marked");
        alias("SOMETHING AWAKENED — USE THE POWER.", "quest.calnonor.levi.power_awakened");
        alias("PROTECT CAPTAIN LEVI.", "quest.calnonor.levi.protect_levi");
        alias("Reach the signal point.", "quest.calnonor.levi.signal_point");
        alias("Talk to Levi at this wall to complete.", "quest.calnonor.levi.talk_wall");
        alias("Target eliminated — deliver the report.", "quest.calnonor.levi.target_report");
        alias("Preparing the raid arena...", "raid.calnonor.arena_preparing");
        // The raid level comes first and the party size second.
        alias("RAID LEVEL %s // Arena ready for %s player(s).", "raid.calnonor.arena_ready");
        alias("New group: %s Titan(s).", "raid.calnonor.batch_spawned");
        // Four positional values in this order: soldier XP, Minecraft XP, raid points gained, and
        // the new raid point total.
        alias("RAID COMPLETE // +%s Soldier XP | +%s Minecraft XP | +%s Raid Points | Total: %s", "raid.calnonor.complete");
        alias("Move closer to the raid NPC to create the session.", "raid.calnonor.error.near_npc");
        alias("All raid members were defeated.", "raid.calnonor.fail.all_down");
        alias("The raid arena could not be prepared safely.", "raid.calnonor.fail.arena_prepare");
        alias("The raid boss could not be created.", "raid.calnonor.fail.boss_create");
        alias("The boss battle could not be started.", "raid.calnonor.fail.boss_start");
        alias("You left the raid arena.", "raid.calnonor.fail.left_arena");
        alias("RAID FAILED // %s", "raid.calnonor.failed");
        alias("You joined the raid party.", "raid.calnonor.invite.accepted");
        alias("Raid invitation declined.", "raid.calnonor.invite.declined");
        alias("%s invited you to a raid.", "raid.calnonor.invite.received");
        alias("The raid session was cancelled by the leader.", "raid.calnonor.lobby.cancelled");
        // This text takes only one value, the party size. Extra arguments would simply go unused.
        alias("Session created for %s players. Invite players from the raid screen.", "raid.calnonor.lobby.created");
        alias("Raid lobby expired. Create or join it again.", "raid.calnonor.lobby.expired");
        alias("Other players must select the same raid and party size at this NPC.", "raid.calnonor.lobby.instructions");
        alias("You left the raid session.", "raid.calnonor.lobby.left");
        alias("You left the raid lobby because you were no longer ready/nearby.", "raid.calnonor.lobby.removed");
        // Current member count first, then the party size the lobby was created for.
        alias("Raid party: %s/%s — waiting for players...", "raid.calnonor.lobby.status");
        // Player name first, then the seconds left to revive.
        alias("%s is down — revive in %s seconds.", "raid.calnonor.party.member_down");
        alias("%s left the raid. The group will continue.", "raid.calnonor.party.member_left");
        alias("Respawning in %s seconds", "raid.calnonor.respawn_in");
        alias("Free inventory space before buying.", "raid.calnonor.shop.inventory_full");
        alias("This item is unavailable in the current Danny version.", "raid.calnonor.shop.item_unavailable");
        alias("Move closer to Armin, Mikasa or Eren to use the shop.", "raid.calnonor.shop.near_npc");
        // Cost first, then the player's balance; the shop check is expected to fill them in that
        // order.
        alias("Not enough points. Cost: %s | You have: %s.", "raid.calnonor.shop.not_enough");
        // Item count, points spent, then points remaining. The spent amount already has a minus
        // sign in front of its %s, so it should be passed as a positive number.
        alias("Purchase complete: %s items | -%s Points | Remaining: %s", "raid.calnonor.shop.purchased");
        alias("Quantity is too high for a single purchase.", "raid.calnonor.shop.quantity_limit");
        alias("Original ODM appearance equipped.", "raid.calnonor.shop.skin_default");
        alias("%s equipped for free.", "raid.calnonor.shop.skin_equipped");
        // Skin name first, then the price in raid points.
        alias("%s unlocked permanently and equipped for %s Raid Points.", "raid.calnonor.shop.skin_purchased");
        alias("SPECTATOR — returning to the fight shortly", "raid.calnonor.spectator_respawn");
        alias("BACK IN THE FIGHT!", "raid.calnonor.title.back");
        alias("BOSS ROUND", "raid.calnonor.title.boss_round");
        alias("YOU ARE DOWN", "raid.calnonor.title.down");
        alias("THE RAID WILL BEGIN...", "raid.calnonor.title.starting");
        alias("WAVE %s", "raid.calnonor.title.wave");
        // The current wave, the total number of waves, then the number of titans in this wave.
        alias("WAVE %s/%s // Defeat %s Titans.", "raid.calnonor.wave_begin");
        // Ranks are keyed by number from 1 to 41, with 41 the highest. Because of key string order
        // they appear interleaved here, for example 1, 10 through 19, then 2.
        alias("Cadet", "rank.calnonor.1");
        alias("Soldier", "rank.calnonor.10");
        alias("Specialist Soldier", "rank.calnonor.11");
        alias("Corporal", "rank.calnonor.12");
        alias("Sergeant", "rank.calnonor.13");
        alias("Veteran Sergeant", "rank.calnonor.14");
        alias("Lieutenant", "rank.calnonor.15");
        alias("First Lieutenant", "rank.calnonor.16");
        alias("Officer", "rank.calnonor.17");
        alias("Squad Commander", "rank.calnonor.18");
        alias("Commander", "rank.calnonor.19");
        alias("2nd Class Cadet", "rank.calnonor.2");
        alias("Captain", "rank.calnonor.20");
        alias("Veteran Captain", "rank.calnonor.21");
        alias("Elite Captain", "rank.calnonor.22");
        alias("Specialist Captain", "rank.calnonor.23");
        alias("Operations Captain", "rank.calnonor.24");
        alias("Vanguard Captain", "rank.calnonor.25");
        alias("Senior Captain", "rank.calnonor.26");
        alias("Field Commander", "rank.calnonor.27");
        alias("Operations Commander", "rank.calnonor.28");
        alias("Veteran Commander", "rank.calnonor.29");
        alias("1st Class Cadet", "rank.calnonor.3");
        alias("Elite Commander", "rank.calnonor.30");
        alias("Specialist Commander", "rank.calnonor.31");
        alias("Vanguard Commander", "rank.calnonor.32");
        alias("Senior Commander", "rank.calnonor.33");
        alias("Senior Officer", "rank.calnonor.34");
        alias("Elite Officer", "rank.calnonor.35");
        alias("Field Strategist", "rank.calnonor.36");
        alias("Master of Operations", "rank.calnonor.37");
        alias("Regiment Hero", "rank.calnonor.38");
        alias("Regiment Legend", "rank.calnonor.39");
        alias("Recruit", "rank.calnonor.4");
        alias("Legend of Humanity", "rank.calnonor.40");
        alias("Ace of Humanity", "rank.calnonor.41");
        alias("Rookie", "rank.calnonor.5");
        alias("3rd Class Soldier", "rank.calnonor.6");
        alias("2nd Class Soldier", "rank.calnonor.7");
        alias("1st Class Soldier", "rank.calnonor.8");
        alias("Veteran Soldier", "rank.calnonor.9");
        alias("COMMON", "rarity.calnonor.common");
    }

    /**
     * English texts for the keys between the rarity and the garrison career blocks, in key order.
     */
    private static void aliases3() {
        alias("EPIC", "rarity.calnonor.epic");
        alias("LEGENDARY", "rarity.calnonor.legendary");
        alias("NORMAL", "rarity.calnonor.normal");
        alias("RARE", "rarity.calnonor.rare");
        alias("UNCOMMON", "rarity.calnonor.uncommon");
        alias("Human Active Skills", "screen.calnonor.active_skills.title");
        alias("Military Career", "screen.calnonor.career.title");
        alias("Clear", "screen.calnonor.cosmic.clear");
        alias("Not selected", "screen.calnonor.cosmic.empty");
        alias("Choose up to 3 Cosmic Titans (repeats allowed)", "screen.calnonor.cosmic.star_rage");
        alias("Summon (1–3)", "screen.calnonor.cosmic.summon_three");
        alias("HUD Color", "screen.calnonor.hud_settings.color");
        alias("Black", "screen.calnonor.hud_settings.color.black");
        alias("Blue", "screen.calnonor.hud_settings.color.blue");
        alias("Red", "screen.calnonor.hud_settings.color.red");
        alias("Transparent", "screen.calnonor.hud_settings.color.transparent");
        alias("DONE", "screen.calnonor.hud_settings.done");
        alias("Hidden", "screen.calnonor.hud_settings.hidden");
        alias("New HUD", "screen.calnonor.hud_settings.new_hud");
        alias("Numbers", "screen.calnonor.hud_settings.numbers");
        alias("Old HUD", "screen.calnonor.hud_settings.old_hud");
        alias("Percentage", "screen.calnonor.hud_settings.percentage");
        alias("Player Portrait", "screen.calnonor.hud_settings.portrait");
        alias("Full Body", "screen.calnonor.hud_settings.portrait.full");
        alias("Head Only", "screen.calnonor.hud_settings.portrait.head");
        alias("None", "screen.calnonor.hud_settings.portrait.none");
        alias("Position", "screen.calnonor.hud_settings.position");
        alias("Bottom left", "screen.calnonor.hud_settings.position.bottom_left");
        alias("Bottom right", "screen.calnonor.hud_settings.position.bottom_right");
        alias("Top left", "screen.calnonor.hud_settings.position.top_left");
        alias("Top right", "screen.calnonor.hud_settings.position.top_right");
        alias("Preview", "screen.calnonor.hud_settings.preview");
        alias("HUD HIDDEN", "screen.calnonor.hud_settings.preview_hidden");
        alias("OLD HUD — the Minecraft/Corvin HUD will be used", "screen.calnonor.hud_settings.preview_old");
        alias("DEFAULT", "screen.calnonor.hud_settings.reset");
        alias("Size", "screen.calnonor.hud_settings.scale");
        alias("HUD Shape", "screen.calnonor.hud_settings.shape");
        alias("Rectangular", "screen.calnonor.hud_settings.shape.rectangular");
        alias("Square", "screen.calnonor.hud_settings.shape.square");
        alias("HUD Style", "screen.calnonor.hud_settings.style");
        alias("Adjust your HUD", "screen.calnonor.hud_settings.subtitle");
        alias("HUD SETTINGS", "screen.calnonor.hud_settings.title");
        alias("HUD Visibility", "screen.calnonor.hud_settings.visibility");
        alias("Visible", "screen.calnonor.hud_settings.visible");
        alias("Vitals Display", "screen.calnonor.hud_settings.vitals_display");
        alias("Choose a Titan to inherit", "screen.calnonor.inheritance.choose");
        alias("Inherited: %s", "screen.calnonor.inheritance.chosen");
        alias("Defeated player: %s", "screen.calnonor.inheritance.defeated");
        alias("Returning in %s seconds...", "screen.calnonor.inheritance.returning");
        alias("PATHS // TITAN INHERITANCE", "screen.calnonor.inheritance.title");
        alias("Levi Ackerman — Missions", "screen.calnonor.levi.title");
        alias("Human Passives", "screen.calnonor.passives.title");
        alias("Blood:", "screen.calnonor.profile.blood");
        alias("Family:", "screen.calnonor.profile.family");
        alias("Player level:", "screen.calnonor.profile.level");
        alias("Player name:", "screen.calnonor.profile.name");
        alias("None", "screen.calnonor.profile.no_titans");
        alias("NPC Shifters killed:", "screen.calnonor.profile.npc_shifter_kills");
        alias("Titans owned:", "screen.calnonor.profile.owned_titans");
        alias("Other players killed:", "screen.calnonor.profile.player_kills");
        alias("Player Shifter Titans killed:", "screen.calnonor.profile.player_shifter_kills");
        alias("Pure Titans killed:", "screen.calnonor.profile.pure_kills");
        alias("IDENTITY // COMBAT RECORD // TITAN POWERS", "screen.calnonor.profile.subtitle");
        alias("RE:LEGAL // PLAYER PROFILE", "screen.calnonor.profile.title");
        alias("ACCEPT", "screen.calnonor.raids.accept");
        alias("Boss: %s", "screen.calnonor.raids.boss");
        alias("CANCEL SESSION", "screen.calnonor.raids.cancel_session");
        alias("COMPLETE ARMIN'S RAIDS", "screen.calnonor.raids.complete_armin");
        alias("CREATE %s", "screen.calnonor.raids.create_session");
        alias("DECLINE", "screen.calnonor.raids.decline");
        alias("RAID LEVEL %s", "screen.calnonor.raids.detail_title");
        alias("Accept to join the group. The raid starts when the group is full.", "screen.calnonor.raids.invite_explain");
        alias("Mode: %s", "screen.calnonor.raids.invite_mode");
        alias("Raid Level %s", "screen.calnonor.raids.invite_raid");
        alias("INVITE", "screen.calnonor.raids.invite_short");
        alias("RAID INVITE", "screen.calnonor.raids.invite_title");
        alias("Invited by %s", "screen.calnonor.raids.invited_by");
        alias("INVITED", "screen.calnonor.raids.invited_short");
        alias("CREATE/JOIN %s", "screen.calnonor.raids.join_group");
        alias("LEAVE SESSION", "screen.calnonor.raids.leave_session");
        alias("Lv %s  •  %s waves", "screen.calnonor.raids.list_meta");
        alias("RAIDS", "screen.calnonor.raids.list_title");
        alias("+%s Minecraft XP", "screen.calnonor.raids.minecraft_xp");
        alias("No players available right now.", "screen.calnonor.raids.no_players_online");
        alias("AVAILABLE ONLINE PLAYERS", "screen.calnonor.raids.online_players");
        alias("DUO", "screen.calnonor.raids.party.duo");
        alias("SOLO", "screen.calnonor.raids.party.solo");
        alias("SQUAD", "screen.calnonor.raids.party.squad");
        alias("TRIO", "screen.calnonor.raids.party.trio");
        alias("Party mode — Duo/Trio/Squad creates a private session", "screen.calnonor.raids.party_mode");
        alias("Your level: %s", "screen.calnonor.raids.player_level");
        alias("Raid Points: %s", "screen.calnonor.raids.points");
        alias("+%s Raid Points", "screen.calnonor.raids.points_reward");
        alias("Raid Level %s", "screen.calnonor.raids.raid_level");
        alias("REPEAT RAID", "screen.calnonor.raids.repeat_raid");
        alias("Raids can be repeated.", "screen.calnonor.raids.repeatable");
        alias("Requirement: Level %s", "screen.calnonor.raids.requirement");
        alias("REQUIRES LEVEL %s", "screen.calnonor.raids.requires_level");
        alias("Rewards", "screen.calnonor.raids.rewards");
        alias("The Rumbling — 100 Colossals", "screen.calnonor.raids.rumbling");
        alias("Leader: %s", "screen.calnonor.raids.session_leader");
        alias("MEMBERS", "screen.calnonor.raids.session_members");
        alias("Group: %s/%s", "screen.calnonor.raids.session_status");
        alias("%s SESSION", "screen.calnonor.raids.session_title");
        alias("AMMUNITION", "screen.calnonor.raids.shop_ammunition");
        alias("AMMO", "screen.calnonor.raids.shop_ammunition_short");
        alias("%s Points", "screen.calnonor.raids.shop_cost");
        alias("MAT.", "screen.calnonor.raids.shop_materials_short");
        alias("Pack: %s", "screen.calnonor.raids.shop_pack");
        alias("Qty.", "screen.calnonor.raids.shop_quantity");
        alias("Equip (free)", "screen.calnonor.raids.shop_skin_equip");
        alias("Equipped", "screen.calnonor.raids.shop_skin_equipped");
        alias("Original (free)", "screen.calnonor.raids.shop_skin_original");
        alias("Permanent unlock", "screen.calnonor.raids.shop_skin_permanent");
        alias("SKINS", "screen.calnonor.raids.shop_skins_short");
        alias("SPEC.", "screen.calnonor.raids.shop_special_short");
        alias("SUPPLIES", "screen.calnonor.raids.shop_supplies");
        alias("SUPP.", "screen.calnonor.raids.shop_supplies_short");
        alias("SUPPLY SHOP", "screen.calnonor.raids.shop_title");
        alias("WEAPONS", "screen.calnonor.raids.shop_weapons_short");
        alias("+%s Soldier XP", "screen.calnonor.raids.soldier_xp");
        alias("START RAID", "screen.calnonor.raids.start_raid");
        alias("ADVANCED RAIDS", "screen.calnonor.raids.subtitle.advanced");
        alias("EXPEDITION RAIDS", "screen.calnonor.raids.subtitle.expedition");
        alias("THE RUMBLING", "screen.calnonor.raids.subtitle.rumbling");
        alias("RAIDS", "screen.calnonor.raids.tab_raids");
        alias("SHOP", "screen.calnonor.raids.tab_shop");
        alias("Titans per wave: %s", "screen.calnonor.raids.titans_per_wave");
        alias("Expedition Raids", "screen.calnonor.raids.title");
        alias("Total: %s Titans", "screen.calnonor.raids.total_titans");
        alias("Waiting for the leader to invite the remaining players...", "screen.calnonor.raids.waiting_leader");
        alias("Waves: %s", "screen.calnonor.raids.waves");
        alias("BACK TO CAREER", "screen.calnonor.stance.back");
        alias("+%s%% human damage dealt", "screen.calnonor.stance.bonus.damage");
        alias("-%s%% gas consumption", "screen.calnonor.stance.bonus.gas");
        alias("+%s%% ODM performance", "screen.calnonor.stance.bonus.odm");
        alias("+%s%% hook range", "screen.calnonor.stance.bonus.range");
        alias("-%s%% damage taken", "screen.calnonor.stance.bonus.resistance");
        alias("STANCES", "screen.calnonor.stance.button");
        alias("CHANGE // USE 1 MANUAL", "screen.calnonor.stance.change_manual");
        alias("CHOOSE // FREE", "screen.calnonor.stance.choose_free");
        alias("Change stance from %s to %s?", "screen.calnonor.stance.confirm.change");
        alias("On confirm, 1 Stance Manual will be consumed.", "screen.calnonor.stance.confirm.consume");
        alias("CANCEL", "screen.calnonor.stance.confirm.no");
        alias("CHANGE STANCE?", "screen.calnonor.stance.confirm.title");
        alias("CONFIRM CHANGE", "screen.calnonor.stance.confirm.yes");
        alias("CURRENT STANCE", "screen.calnonor.stance.current");
        alias("SURVIVAL // DAMAGE CONTROL", "screen.calnonor.stance.defensive.focus");
        alias("EQUIP TO TRAIN", "screen.calnonor.stance.equip_to_train");
        alias("Changing stance keeps the mastery level earned in each style.", "screen.calnonor.stance.footer.change");
        alias("Your first stance choice is free; after that, a change needs a Stance Manual.", "screen.calnonor.stance.footer.first");
        alias("Gain 1 Stance Point every 5 Soldier Levels. Each style can reach Mastery V.", "screen.calnonor.stance.footer.progress");
        alias("STANCE LEVEL // %s", "screen.calnonor.stance.level");
        alias("STANCE MANUALS // %s", "screen.calnonor.stance.manuals");
        alias("MAXIMUM MASTERY", "screen.calnonor.stance.max");
        alias("ODM // SPEED // EFFICIENCY", "screen.calnonor.stance.mobility.focus");
        alias("MANUAL REQUIRED", "screen.calnonor.stance.need_manual");
        alias("NO STANCE POINTS", "screen.calnonor.stance.no_points");
        alias("AGGRESSION // BLADE PRESSURE", "screen.calnonor.stance.offensive.focus");
        alias("-%s%% human damage dealt", "screen.calnonor.stance.penalty.damage");
        alias("+%s%% damage taken", "screen.calnonor.stance.penalty.incoming");
        alias("STANCE POINTS // %s", "screen.calnonor.stance.points");
        alias("Choose how this soldier fights. The first stance is free; later changes need a Stance Manual.", "screen.calnonor.stance.subtitle");
        alias("COMBAT STANCE RECORD", "screen.calnonor.stance.title");
        alias("UPGRADE STANCE", "screen.calnonor.stance.upgrade");
        alias("Choose your Titan", "screen.calnonor.titan_select.title");
        alias("Titan Skills", "screen.calnonor.titan_skills.title");
        alias("Legendary dual Black Flame stance; toggle with G", "skill.calnonor.career.black_flame_blade.desc");
        alias("Black Flame Blade", "skill.calnonor.career.black_flame_blade.name");
        alias("+12% damage versus Abnormals", "skill.calnonor.career.garrison_abnormal_suppression.desc");
        alias("Abnormal Suppression", "skill.calnonor.career.garrison_abnormal_suppression.name");
        alias("Legendary ranged anti-Titan specialist", "skill.calnonor.career.garrison_cannon_master.desc");
        alias("Cannon Master", "skill.calnonor.career.garrison_cannon_master.name");
        alias("+7% nape damage; better blade economy", "skill.calnonor.career.garrison_crippling_strikes.desc");
        alias("Crippling Strikes", "skill.calnonor.career.garrison_crippling_strikes.name");
        alias("+5% resistance", "skill.calnonor.career.garrison_defense_mastery_1.desc");
        alias("Defense Mastery", "skill.calnonor.career.garrison_defense_mastery_1.name");
        alias("+10% resistance", "skill.calnonor.career.garrison_defense_mastery_2.desc");
        alias("+15% resistance", "skill.calnonor.career.garrison_defense_mastery_3.desc");
        alias("+20% resistance", "skill.calnonor.career.garrison_defense_mastery_4.desc");
        alias("-7% Titan damage taken", "skill.calnonor.career.garrison_defensive_training.desc");
        alias("Defensive Training", "skill.calnonor.career.garrison_defensive_training.name");
    }

    /**
     * Each call passes the display text first and the translation key second. Both are Strings, so
     * swapping them still compiles. Within each group, entries are kept in ASCII order of the key,
     * with .desc before .name, so a repeated key lands next to its twin.
     */
    private static void aliases4() {

        // Career skill names and descriptions
        alias("+7% DMT speed; -7% gas consumption", "skill.calnonor.career.garrison_dmt_mobility_1.desc");
        // In a tiered family only the _1 key gets a .name. Tiers _2 to _4 carry only a .desc, so a
        // new family name goes on the _1 key.
        alias("DMT Mobility", "skill.calnonor.career.garrison_dmt_mobility_1.name");
        // Garrison DMT tiers go 7, 12, 17, 22: five points per tier, and speed and gas always use
        // the same figure. Edit all four together so the ladder stays even.
        alias("+12% DMT speed; -12% gas consumption", "skill.calnonor.career.garrison_dmt_mobility_2.desc");
        alias("+17% DMT speed; -17% gas consumption", "skill.calnonor.career.garrison_dmt_mobility_3.desc");
        alias("+22% DMT speed; -22% gas consumption", "skill.calnonor.career.garrison_dmt_mobility_4.desc");
        alias("Emergency heal at low health; long cooldown", "skill.calnonor.career.garrison_emergency_response.desc");
        alias("Emergency Response", "skill.calnonor.career.garrison_emergency_response.name");
        alias("-8% Titan damage with an ally nearby", "skill.calnonor.career.garrison_formation.desc");
        alias("Formation", "skill.calnonor.career.garrison_formation.name");
        alias("Legendary +4 HP and stronger grounded defense", "skill.calnonor.career.garrison_fortress_heart.desc");
        alias("Fortress Heart", "skill.calnonor.career.garrison_fortress_heart.name");
        // The display name here differs from the key suffix, so search by key rather than by name.
        // At the default 20 max health, tier 4 at 4% restores 0.8 HP every 2 seconds.
        alias("+1% of max health regenerated every 2 seconds", "skill.calnonor.career.garrison_furtivo_1.desc");
        alias("Stealth", "skill.calnonor.career.garrison_furtivo_1.name");
        alias("+2% of max health regenerated every 2 seconds", "skill.calnonor.career.garrison_furtivo_2.desc");
        alias("+3% of max health regenerated every 2 seconds", "skill.calnonor.career.garrison_furtivo_3.desc");
        alias("+4% of max health regenerated every 2 seconds", "skill.calnonor.career.garrison_furtivo_4.desc");
        alias("+6% grounded Titan damage; slightly better hook reach", "skill.calnonor.career.garrison_guard_post.desc");
        alias("Guard Post", "skill.calnonor.career.garrison_guard_post.name");
        alias("Legendary team-defense stance", "skill.calnonor.career.garrison_guardian.desc");
        alias("Guardian", "skill.calnonor.career.garrison_guardian.name");
        alias("+15% knockback resistance", "skill.calnonor.career.garrison_hardened_stance.desc");
        alias("Hardened Stance", "skill.calnonor.career.garrison_hardened_stance.name");
        alias("+10% ranged Titan damage", "skill.calnonor.career.garrison_heavy_ordnance.desc");
        alias("Heavy Ordnance", "skill.calnonor.career.garrison_heavy_ordnance.name");
        alias("Legendary grounded Titan suppression stance", "skill.calnonor.career.garrison_hold_the_line.desc");
        alias("Hold the Line", "skill.calnonor.career.garrison_hold_the_line.name");
        alias("Legendary defensive stand and lethal-hit safeguard", "skill.calnonor.career.garrison_last_wall.desc");
        alias("Last Wall", "skill.calnonor.career.garrison_last_wall.name");
        // The chance ladder 1, 5, 15, 25 repeats in the mp and survey legendary families. Changing
        // one family alone breaks the match between careers.
        alias("1% chance to take no damage", "skill.calnonor.career.garrison_legendary_1.desc");
        alias("Legendary Skills", "skill.calnonor.career.garrison_legendary_1.name");
        alias("5% chance to take no damage", "skill.calnonor.career.garrison_legendary_2.desc");
        alias("15% chance to take no damage", "skill.calnonor.career.garrison_legendary_3.desc");
        alias("25% chance to take no damage", "skill.calnonor.career.garrison_legendary_4.desc");
        alias("-7% Titan damage with allies nearby", "skill.calnonor.career.garrison_protective_instinct.desc");
        alias("Protective Instinct", "skill.calnonor.career.garrison_protective_instinct.name");
        alias("+6% ranged damage versus Titans", "skill.calnonor.career.garrison_range_finding.desc");
        alias("Range Finding", "skill.calnonor.career.garrison_range_finding.name");
        // This text counts in HP, while Survival Hunter counts in hearts, and one heart is 2 HP.
        // So "+2 max HP" is one heart, and Fortress Heart's "+4 HP" is two.
        alias("+2 max HP", "skill.calnonor.career.garrison_reinforced_uniform.desc");
        alias("Reinforced Uniform", "skill.calnonor.career.garrison_reinforced_uniform.name");
        alias("+5% ground maneuvers; 5% less DMT gas use", "skill.calnonor.career.garrison_rescue_training.desc");
        alias("Rescue Training", "skill.calnonor.career.garrison_rescue_training.name");
        alias("+10% damage versus large Titans", "skill.calnonor.career.garrison_siege_discipline.desc");
        alias("Siege Discipline", "skill.calnonor.career.garrison_siege_discipline.name");
        alias("+6% Pure Titan damage; reduced blade wear", "skill.calnonor.career.garrison_titan_control.desc");
        alias("Titan Control", "skill.calnonor.career.garrison_titan_control.name");
        alias("8% less impact damage; steadier hooks and lower gas use", "skill.calnonor.career.garrison_wall_familiarity.desc");
        alias("Wall Familiarity", "skill.calnonor.career.garrison_wall_familiarity.name");
        alias("Legendary anti-Shifter combat stance", "skill.calnonor.career.mp_anti_shifter_specialist.desc");
        alias("Anti-Shifter Specialist", "skill.calnonor.career.mp_anti_shifter_specialist.name");
        alias("+12% ranged damage versus Shifters", "skill.calnonor.career.mp_armor_piercing.desc");
        alias("Armor Piercing", "skill.calnonor.career.mp_armor_piercing.name");
        // Artillery tiers go 10, 20, 30, 40. The mp legendary texts name this skill as
        // "Artillery", so a rename here should also change those four lines.
        alias("+10% damage with Harlow firearms", "skill.calnonor.career.mp_artilharia_1.desc");
        alias("Artillery", "skill.calnonor.career.mp_artilharia_1.name");
        alias("+20% damage with Harlow firearms", "skill.calnonor.career.mp_artilharia_2.desc");
        alias("+30% damage with Harlow firearms", "skill.calnonor.career.mp_artilharia_3.desc");
        alias("+40% damage with Harlow firearms", "skill.calnonor.career.mp_artilharia_4.desc");
        alias("Legendary ranged precision stance", "skill.calnonor.career.mp_ballistics_expert.desc");
        alias("Ballistics Expert", "skill.calnonor.career.mp_ballistics_expert.name");
        alias("Reduces Shifter level penalty by one stage", "skill.calnonor.career.mp_combat_readiness.desc");
        alias("Combat Readiness", "skill.calnonor.career.mp_combat_readiness.name");
        alias("+10% knockback resistance", "skill.calnonor.career.mp_command_presence.desc");
        alias("Command Presence", "skill.calnonor.career.mp_command_presence.name");
        alias("+9% grounded melee damage; greatly reduced blade wear", "skill.calnonor.career.mp_controlled_strike.desc");
        alias("Controlled Strike", "skill.calnonor.career.mp_controlled_strike.name");
        alias("Discipline", "skill.calnonor.career.mp_discipline.name");
        // Military Police DMT tiers go 6, 10, 14, 18, a step of four. That ladder is lower than
        // the garrison one, and speed and gas again use the same figure.
        alias("+6% DMT speed; -6% gas consumption", "skill.calnonor.career.mp_dmt_mobility_1.desc");
        alias("+10% DMT speed; -10% gas consumption", "skill.calnonor.career.mp_dmt_mobility_2.desc");
        alias("+14% DMT speed; -14% gas consumption", "skill.calnonor.career.mp_dmt_mobility_3.desc");
        alias("+18% DMT speed; -18% gas consumption", "skill.calnonor.career.mp_dmt_mobility_4.desc");
        alias("Legendary technique stance with elite DMT efficiency", "skill.calnonor.career.mp_elite_operator.desc");
        alias("Elite Operator", "skill.calnonor.career.mp_elite_operator.name");
        alias("+5% human combat damage; reduced blade wear", "skill.calnonor.career.mp_elite_training.desc");
        alias("Elite Training", "skill.calnonor.career.mp_elite_training.name");
        alias("+8% ranged damage", "skill.calnonor.career.mp_firearm_training.desc");
        alias("Firearm Training", "skill.calnonor.career.mp_firearm_training.name");
        alias("Controlled movement plus better DMT response and gas efficiency", "skill.calnonor.career.mp_footwork.desc");
        alias("Footwork", "skill.calnonor.career.mp_footwork.name");
        alias("+10% Soldier XP from Shifters", "skill.calnonor.career.mp_intelligence_network.desc");
        alias("Intelligence Network", "skill.calnonor.career.mp_intelligence_network.name");
        alias("1% chance to spawn 5 diamonds in inventory on an Artillery hit", "skill.calnonor.career.mp_legendary_1.desc");
        alias("5% chance to spawn 5 diamonds in inventory on an Artillery hit", "skill.calnonor.career.mp_legendary_2.desc");
        alias("15% chance to spawn 5 diamonds in inventory on an Artillery hit", "skill.calnonor.career.mp_legendary_3.desc");
        alias("25% chance to spawn 5 diamonds in inventory on an Artillery hit", "skill.calnonor.career.mp_legendary_4.desc");
        alias("+8% ranged Titan damage", "skill.calnonor.career.mp_marksmanship.desc");
        alias("Marksmanship", "skill.calnonor.career.mp_marksmanship.name");
        alias("Legendary precision nape stance", "skill.calnonor.career.mp_perfect_execution.desc");
        alias("Perfect Execution", "skill.calnonor.career.mp_perfect_execution.name");
        alias("+7% nape damage; improved blade economy", "skill.calnonor.career.mp_precision_strike.desc");
        alias("Precision Strike", "skill.calnonor.career.mp_precision_strike.name");
        alias("-5% Titan damage taken; sharper DMT control", "skill.calnonor.career.mp_reaction_training.desc");
        alias("Reaction Training", "skill.calnonor.career.mp_reaction_training.name");
        alias("Legendary +2 HP and defensive authority stance", "skill.calnonor.career.mp_royal_guard.desc");
        alias("Royal Guard", "skill.calnonor.career.mp_royal_guard.name");
        alias("+8% damage versus Shifters", "skill.calnonor.career.mp_shifter_knowledge.desc");
        alias("Shifter Knowledge", "skill.calnonor.career.mp_shifter_knowledge.name");
        alias("+7% damage versus higher-level Titans", "skill.calnonor.career.mp_tactical_assessment.desc");
        alias("Tactical Assessment", "skill.calnonor.career.mp_tactical_assessment.name");
        // Technique tiers go 5, 10, 15, 20 percent movement speed. The key suffix differs from the
        // display name, as it does for Stealth and Artillery.
        alias("+5% movement speed", "skill.calnonor.career.mp_tecnica_1.desc");
        alias("Technique", "skill.calnonor.career.mp_tecnica_1.name");
        alias("+10% movement speed", "skill.calnonor.career.mp_tecnica_2.desc");
        alias("+15% movement speed", "skill.calnonor.career.mp_tecnica_3.desc");
        alias("+20% movement speed", "skill.calnonor.career.mp_tecnica_4.desc");
        alias("+10% Shifter nape damage", "skill.calnonor.career.mp_weak_point_analysis.desc");
        alias("Weak Point Analysis", "skill.calnonor.career.mp_weak_point_analysis.name");
        alias("Abnormal Hunter", "skill.calnonor.career.survey_abnormal_hunter.name");
        alias("Sharper DMT control, extra range and better gas efficiency", "skill.calnonor.career.survey_aerial_control.desc");
        alias("Aerial Control", "skill.calnonor.career.survey_aerial_control.name");
        // Blade Mastery does not rise in equal steps. It goes 10, 20, 35, 50, so the gaps are 10,
        // 15, 15.
        alias("+10% damage against Shifter Titans", "skill.calnonor.career.survey_blade_mastery_1.desc");
        alias("Blade Mastery", "skill.calnonor.career.survey_blade_mastery_1.name");
        alias("+20% damage against Shifter Titans", "skill.calnonor.career.survey_blade_mastery_2.desc");
        alias("+35% damage against Shifter Titans", "skill.calnonor.career.survey_blade_mastery_3.desc");
        alias("+50% damage against Shifter Titans", "skill.calnonor.career.survey_blade_mastery_4.desc");
        alias("+6% blade damage; -8% blade wear", "skill.calnonor.career.survey_blade_training.desc");
        alias("Blade Training", "skill.calnonor.career.survey_blade_training.name");
        alias("+12% nape damage; improved blade economy", "skill.calnonor.career.survey_deep_cut.desc");
        alias("Deep Cut", "skill.calnonor.career.survey_deep_cut.name");
        // Speed and gas part ways in this family. Speed rises 20, 30, 40 while gas falls by 15,
        // 20, 25, unlike the garrison and mp ladders, where one figure serves both.
        alias("+20% DMT speed; -15% gas consumption", "skill.calnonor.career.survey_dmt_mobility_2.desc");
        alias("+30% DMT speed; -20% gas consumption", "skill.calnonor.career.survey_dmt_mobility_3.desc");
        alias("+40% DMT speed; -25% gas consumption", "skill.calnonor.career.survey_dmt_mobility_4.desc");
        alias("+6% blade damage; -10% blade wear", "skill.calnonor.career.survey_edge_control.desc");
        alias("Edge Control", "skill.calnonor.career.survey_edge_control.name");
        alias("10% less Titan damage", "skill.calnonor.career.survey_escape_instinct.desc");
        alias("Escape Instinct", "skill.calnonor.career.survey_escape_instinct.name");
        alias("Field Endurance", "skill.calnonor.career.survey_field_endurance.name");
        alias("Legendary nape specialist with elite DMT efficiency", "skill.calnonor.career.survey_humanity_strongest.desc");
        alias("Humanity's Strongest", "skill.calnonor.career.survey_humanity_strongest.name");
        alias("10% less fall and wall-impact damage", "skill.calnonor.career.survey_impact_recovery.desc");
        alias("Impact Recovery", "skill.calnonor.career.survey_impact_recovery.name");
        alias("Legendary emergency resistance and speed", "skill.calnonor.career.survey_last_expedition.desc");
        alias("Last Expedition", "skill.calnonor.career.survey_last_expedition.name");
        alias("1% chance to instantly kill Shifter Titans", "skill.calnonor.career.survey_legendary_1.desc");
        alias("5% chance to instantly kill Shifter Titans", "skill.calnonor.career.survey_legendary_2.desc");
        alias("15% chance to instantly kill Shifter Titans", "skill.calnonor.career.survey_legendary_3.desc");
        alias("25% chance to instantly kill Shifter Titans", "skill.calnonor.career.survey_legendary_4.desc");
        // The key says odm but the texts say DMT. A search for "DMT Training" finds the name,
        // while a search by key needs "odm".
        alias("Better pull + hook range; about 10% less gas use", "skill.calnonor.career.survey_odm_training.desc");
        alias("DMT Training", "skill.calnonor.career.survey_odm_training.name");
        alias("+10% Titan damage at high speed; stronger DMT response", "skill.calnonor.career.survey_predator_momentum.desc");
        alias("Predator Momentum", "skill.calnonor.career.survey_predator_momentum.name");
        alias("+5% Soldier XP from Titans", "skill.calnonor.career.survey_signal_discipline.desc");
        alias("Signal Discipline", "skill.calnonor.career.survey_signal_discipline.name");
        alias("+6% Titan damage with an ally nearby", "skill.calnonor.career.survey_squad_coordination.desc");
        alias("Squad Coordination", "skill.calnonor.career.survey_squad_coordination.name");
        // The hearts go 2, 4, 6, 8, which is 4, 8, 12, 16 HP. Resistance goes 5, 10, 15, 20, so
        // both numbers step together from tier to tier.
        alias("+2 hearts; +5% damage resistance", "skill.calnonor.career.survey_survival_hunter_1.desc");
        alias("Survival Hunter", "skill.calnonor.career.survey_survival_hunter_1.name");
        alias("+4 hearts; +10% damage resistance", "skill.calnonor.career.survey_survival_hunter_2.desc");
        alias("+6 hearts; +15% damage resistance", "skill.calnonor.career.survey_survival_hunter_3.desc");
        alias("+8 hearts; +20% damage resistance", "skill.calnonor.career.survey_survival_hunter_4.desc");
        alias("+6% damage versus Pure Titans", "skill.calnonor.career.survey_titan_anatomy.desc");
        alias("Titan Anatomy", "skill.calnonor.career.survey_titan_anatomy.name");
        alias("Legendary Pure Titan execution build", "skill.calnonor.career.survey_titan_executioner.desc");
        alias("Titan Executioner", "skill.calnonor.career.survey_titan_executioner.name");
        alias("Veteran Instinct", "skill.calnonor.career.survey_veteran_instinct.name");
        alias("+8% nape damage", "skill.calnonor.career.survey_weak_point.desc");
        alias("Weak Point", "skill.calnonor.career.survey_weak_point.name");
        alias("Legendary balanced Survey stance with improved DMT handling", "skill.calnonor.career.survey_wings_of_freedom.desc");
        alias("Wings of Freedom", "skill.calnonor.career.survey_wings_of_freedom.name");

        // Human and passive skill names and descriptions
        alias("Restores Stamina, grants Regeneration and temporarily reduces Stamina consumption.", "skill.calnonor.human.absolute_order.desc");
        // Human and passive descriptions are full sentences ending in a period, while career
        // descriptions are terse and unpunctuated. New entries should match the style of their
        // group.
        alias("Absolute Order", "skill.calnonor.human.absolute_order.name");
        alias("Boosts movement, physical damage, attack speed and ODM speed.", "skill.calnonor.human.ackerman_awakening.desc");
        alias("Ackerman Awakening", "skill.calnonor.human.ackerman_awakening.name");
        // The apostrophe in "Titan’s" is the typographic one, while "Humanity's Strongest" uses a
        // straight one. A text search with the straight quote will not find this line.
        alias("Spins with the blades and rushes directly toward the target Titan’s nape.", "skill.calnonor.human.ackerman_spin.desc");
        alias("Ackerman Spin", "skill.calnonor.human.ackerman_spin.name");
        alias("When grabbed by a Titan, spins the blades, cuts and breaks free.", "skill.calnonor.human.escape.desc");
        alias("Escape", "skill.calnonor.human.escape.name");
        alias("DMT spin that repeatedly hits nearby Titans.", "skill.calnonor.human.extermination_spin.desc");
        alias("Extermination Spin", "skill.calnonor.human.extermination_spin.name");
        alias("Buffs allied Subjects of Ymir and weakens enemy Titans in a large area.", "skill.calnonor.human.founder_roar.desc");
        alias("Founder Roar", "skill.calnonor.human.founder_roar.name");
        alias("The lower your health when activated, the greater your damage and resistance.", "skill.calnonor.human.hatred_of_titans.desc");
        alias("Hatred of All Titans", "skill.calnonor.human.hatred_of_titans.name");
        alias("Launches a super dash in the exact direction you are looking.", "skill.calnonor.human.lightning_dash.desc");
        alias("Lightning Dash", "skill.calnonor.human.lightning_dash.name");
        // This description names Nape Cut, defined two entries below. If Nape Cut is renamed,
        // update this text to match.
        alias("Nape Cut evolution: executes multiple nearby Pure/Abnormal Titans and damages Shifters.", "skill.calnonor.human.multi_nape_cut.desc");
        alias("Multi Nape Cut", "skill.calnonor.human.multi_nape_cut.name");
        alias("Rushes to the nape; executes Pure/Abnormal Titans and damages Shifters.", "skill.calnonor.human.nape_cut.desc");
        alias("Nape Cut", "skill.calnonor.human.nape_cut.name");
        alias("Rushes to the leg, cuts the tendon and reduces mobility.", "skill.calnonor.human.tendon_cut.desc");
        alias("Tendon Cut", "skill.calnonor.human.tendon_cut.name");
        // The passive key repeats "passive" as both the group segment and the prefix of the id,
        // and lookups need the full key as written.
        alias("+12% walking and sprinting speed while human.", "skill.calnonor.passive.passive_accelerated_step.desc");
        alias("Accelerated Step", "skill.calnonor.passive.passive_accelerated_step.name");

    }

    // Aliases for passive skill, titan skill, stance, titan and UI text keys.
    private static void aliases5() {
        // Each call takes the finished English line first and the translation key second. Swapping
        // the arguments would register a sentence as if it were a key. The calls are sorted by
        // key, so entries that share a prefix sit together and a repeated key would land right
        // beside its twin. Every figure in these strings is plain text and sets nothing in play. A
        // balance change elsewhere needs the matching line here edited by hand.
        alias("+10% orbital control, +8% lift and +5% DMT response in the air.", "skill.calnonor.passive.passive_aerial_control.desc");
        alias("+18% vertical impulse at the start of a jump or aerial launch.", "skill.calnonor.passive.passive_assault_jump.desc");
        alias("Assault Jump", "skill.calnonor.passive.passive_assault_jump.name");
        // At 20 ticks per second, 1.5 seconds is 30 ticks. The figure here only describes the
        // effect and must be kept in step with the duration actually applied.
        alias("After using an active skill, gain Resistance for 1.5 seconds.", "skill.calnonor.passive.passive_battle_reflex.desc");
        alias("Battle Reflex", "skill.calnonor.passive.passive_battle_reflex.name");
        alias("+10% blade damage against Titans.", "skill.calnonor.passive.passive_deep_cut.desc");
        alias("+15% damage against Titans at 35% health or less.", "skill.calnonor.passive.passive_executor.desc");
        alias("Executor", "skill.calnonor.passive.passive_executor.name");
        alias("Reduces DMT and active-skill gas consumption by 15%.", "skill.calnonor.passive.passive_gas_efficiency.desc");
        alias("Gas Efficiency", "skill.calnonor.passive.passive_gas_efficiency.name");
        alias("Reduces Escape cooldown by 25%.", "skill.calnonor.passive.passive_immediate_reaction.desc");
        alias("Immediate Reaction", "skill.calnonor.passive.passive_immediate_reaction.name");
        alias("+10% DMT response and speed; +5% vertical speed.", "skill.calnonor.passive.passive_improved_impulse.desc");
        alias("Improved Impulse", "skill.calnonor.passive.passive_improved_impulse.name");
        alias("Reduces fall damage by 75% and wall-impact damage by 35%.", "skill.calnonor.passive.passive_light_landing.desc");
        alias("Light Landing", "skill.calnonor.passive.passive_light_landing.name");
        alias("+12% damage on confirmed Titan nape hits.", "skill.calnonor.passive.passive_nape_precision.desc");
        alias("Nape Precision", "skill.calnonor.passive.passive_nape_precision.name");
        alias("Visual blade ejection/swap finishes about 44% faster.", "skill.calnonor.passive.passive_quick_swap.desc");
        alias("Quick Swap", "skill.calnonor.passive.passive_quick_swap.name");
        alias("+15% hook range; cables extend and retract 10% faster.", "skill.calnonor.passive.passive_reinforced_cables.desc");
        alias("Reinforced Cables", "skill.calnonor.passive.passive_reinforced_cables.name");
        alias("Reduces DMT blade wear by 20%.", "skill.calnonor.passive.passive_resistant_blade.desc");
        alias("Resistant Blade", "skill.calnonor.passive.passive_resistant_blade.name");
        // Speed II is amplifier 1, since amplifier 0 is level I. At 20 ticks per second, 3 seconds
        // is 60 ticks.
        alias("After escaping a grab with Escape, gain Speed II for 3 seconds.", "skill.calnonor.passive.passive_survival_instinct.desc");
        alias("+12% damage against Pure and Abnormal Titans.", "skill.calnonor.passive.passive_titan_hunter.desc");
        alias("Titan Hunter", "skill.calnonor.passive.passive_titan_hunter.name");
        // One heart is 2 health points, so +2 hearts means +4 max health. A default player would
        // go from 20 to 24.
        alias("+2 hearts of max health and +5% knockback resistance.", "skill.calnonor.passive.passive_trained_body.desc");
        alias("Trained Body", "skill.calnonor.passive.passive_trained_body.name");
        alias("Hardened Stomp", "skill.calnonor.titan.armored.1.name");
        alias("Kick", "skill.calnonor.titan.armored.2.name");
        alias("Heavy Attack", "skill.calnonor.titan.armored.3.name");
        alias("Breach", "skill.calnonor.titan.armored.4.name");
        alias("Armor Shatter", "skill.calnonor.titan.armored.5.name");
        alias("Titan Toss", "skill.calnonor.titan.armored.6.name");
        alias("Grab", "skill.calnonor.titan.armored.7.name");
        alias("Climb", "skill.calnonor.titan.armored.8.name");
        alias("Consciousness Transfer", "skill.calnonor.titan.armored.9.name");
        alias("Ground Stomp", "skill.calnonor.titan.attack.1.name");
        alias("Heavy Punch", "skill.calnonor.titan.attack.4.name");
        alias("Berserk", "skill.calnonor.titan.attack.9.name");
        alias("Scatter Shot", "skill.calnonor.titan.beast.1.name");
        alias("Fire Scatter Shot", "skill.calnonor.titan.beast.2.name");
        alias("Big Rock Throw", "skill.calnonor.titan.beast.3.name");
        alias("Beast Roar", "skill.calnonor.titan.beast.4.name");
        alias("Awaken", "skill.calnonor.titan.beast.5.name");
        alias("Stop", "skill.calnonor.titan.beast.6.name");
        alias("Continue", "skill.calnonor.titan.beast.7.name");
        alias("Regroup", "skill.calnonor.titan.beast.8.name");
        alias("Target", "skill.calnonor.titan.beast.9.name");
        alias("Steam", "skill.calnonor.titan.colossal.1.name");
        alias("Colossal Kick", "skill.calnonor.titan.colossal.2.name");
        alias("Ground Tear", "skill.calnonor.titan.colossal.3.name");
        alias("Infernal Heat", "skill.calnonor.titan.colossal.4.name");
        alias("Gravity Juggernaut", "skill.calnonor.titan.cosmic_armored.center_of_gravity.name");
        alias("Cosmic Fury", "skill.calnonor.titan.cosmic_attack.cosmic_fury.name");
        alias("Stellar Command", "skill.calnonor.titan.cosmic_beast.stellar_command.name");
        alias("Cosmic Compression", "skill.calnonor.titan.cosmic_colossal.cosmic_compression.name");
        alias("Astral Carapace", "skill.calnonor.titan.cosmic_female.stellar_shrapnel.name");
        alias("Star Rage", "skill.calnonor.titan.cosmic_founding.star_rage.name");
        alias("Star Whisper", "skill.calnonor.titan.cosmic_freida.star_whisper.name");
        alias("Void Fang", "skill.calnonor.titan.cosmic_jaw.cosmic_hunger.name");
        alias("Impact Spike", "skill.calnonor.titan.cosmic_warhammer.impact_spike.name");
        alias("Colossal Command", "skill.calnonor.titan.custom.colossal_command.name");
        alias("Fury Charge", "skill.calnonor.titan.custom.four_arms_fury.name");
        alias("Hardened Hands", "skill.calnonor.titan.custom.hardened_hands.name");
        alias("Mind Control", "skill.calnonor.titan.custom.mind_control.name");
        alias("Fire Rain", "skill.calnonor.titan.custom.vulcan_fire_rain.name");
        alias("Magma Fissure", "skill.calnonor.titan.custom.vulcan_magma_fissure.name");
        alias("Fire Curtain", "skill.calnonor.titan.custom.war_trident_fire_curtain.name");
        alias("Lava Sea", "skill.calnonor.titan.custom.war_trident_lava_sea.name");
        alias("Head Kick", "skill.calnonor.titan.female.2.name");
        alias("Summoning Roar", "skill.calnonor.titan.female.3.name");
        alias("Wire Swing", "skill.calnonor.titan.female.4.name");
        alias("Nape Covering", "skill.calnonor.titan.female.5.name");
        alias("Nape Hardening", "skill.calnonor.titan.female.6.name");
        alias("Wire Detach", "skill.calnonor.titan.female.8.name");
        alias("Pounce", "skill.calnonor.titan.jaw.1.name");
        alias("Kickback", "skill.calnonor.titan.jaw.2.name");
        alias("Slash Barrage", "skill.calnonor.titan.jaw.3.name");
        alias("Chomp", "skill.calnonor.titan.jaw.5.name");
        // At 50% more damage, a 10-damage punch becomes 15.
        alias("Toggle a green energy fist. Punches and Heavy Attack deal 50% more damage while active.", "skill.calnonor.titan.kilowog.energy_fist.description");
        alias("Energy Fist", "skill.calnonor.titan.kilowog.energy_fist.name");
        alias("Bone Giant Spike", "skill.calnonor.titan.osseous.bone_giant_spike.name");
        alias("Small Bone Spikes", "skill.calnonor.titan.osseous.bone_spike_field.name");
        alias("Bone Spikes", "skill.calnonor.titan.osseous.bone_spikes.name");
        alias("Hammer Attack", "skill.calnonor.titan.warhammer.1.name");
        alias("Ground Smash", "skill.calnonor.titan.warhammer.3.name");
        alias("Piercing Thorns", "skill.calnonor.titan.warhammer.4.name");
        alias("Spike Field", "skill.calnonor.titan.warhammer.5.name");
        alias("Hardened Block", "skill.calnonor.titan.warhammer.6.name");
        alias("Control Center", "skill.calnonor.titan.warhammer.7.name");
        alias("Giant Spike", "skill.calnonor.titan.warhammer.8.name");
        alias("Summon Hammer", "skill.calnonor.titan.warhammer.9.name");
        alias("Defensive", "stance.calnonor.defensive");
        alias("Mobility", "stance.calnonor.mobility");
        alias("Offensive", "stance.calnonor.offensive");
        alias("Atrocitus Titan", "titan.calnonor.atrocitus");
        alias("Attack Titan — Grisha", "titan.calnonor.attack_grisha");
        alias("Batman Titan", "titan.calnonor.batman");
        alias("Colossal Beast Titan", "titan.calnonor.beast_colossal");
        alias("Armored Cosmic", "titan.calnonor.cosmic_armored");
        alias("Attack Cosmic", "titan.calnonor.cosmic_attack");
        alias("Beast Cosmic", "titan.calnonor.cosmic_beast");
        alias("Colossal Cosmic", "titan.calnonor.cosmic_colossal");
        alias("Female Cosmic", "titan.calnonor.cosmic_female");
        alias("Founding Cosmic", "titan.calnonor.cosmic_founding");
        alias("Freida Cosmic", "titan.calnonor.cosmic_freida");
        alias("Jaw Cosmic", "titan.calnonor.cosmic_jaw");
        alias("Warhammer Cosmic", "titan.calnonor.cosmic_warhammer");
        alias("Female Armored", "titan.calnonor.female_armored");
        alias("Female Platinum", "titan.calnonor.female_platinum");
        alias("Kilowog Titan", "titan.calnonor.kilowog");
        alias("Larfleeze Titan", "titan.calnonor.larfleeze");
        alias("Sinestro Titan", "titan.calnonor.sinestro");
        alias("Spider-Man Titan", "titan.calnonor.spider_man");
        alias("Star Sapphire Titan", "titan.calnonor.star_sapphire");
        alias("Superman Titan", "titan.calnonor.superman");
        alias("Spear Titan", "titan.calnonor.warhammer_spear");
        alias("ABILITY RECORD", "ui.calnonor.ability_record");
        alias("Abnormal Titans", "ui.calnonor.abnormal_titans");
        alias("ACCEPT MISSION", "ui.calnonor.accept_mission");
        alias("The Fury bar and Ackerman moveset are active. The player's current bloodline was not changed.", "ui.calnonor.ackerman_active_desc");
        alias("ACKERMAN FURY AWAKENED", "ui.calnonor.ackerman_fury_awakened");
        alias("Permanent Ackerman Awakening unlocked. Your original bloodline and family remain unchanged.", "ui.calnonor.ackerman_permanent");
        alias("ACTIVE CHAPTER", "ui.calnonor.active_chapter");
        alias("ACTIVE SKILLS // SOLDIER COMBAT LOADOUT", "ui.calnonor.active_header");
        // The Z here is fixed text and is not read from a key binding, so a player who rebinds
        // that key still sees Z. The arrows and dashes are non-ASCII characters, so this file has
        // to be compiled as UTF-8. Under any other source encoding these literals come out
        // garbled.
        alias("UNLOCK → DRAG INTO SLOTS 1—9 → LEAVE MENU → PRESS Z TO ENTER SKILL MODE", "ui.calnonor.active_instructions");
        alias("ACTIVE SKILLS // LOADOUT", "ui.calnonor.active_loadout");
        alias("HUMAN ACTIVE LOADOUT // SLOTS 1—9", "ui.calnonor.active_loadout_header");
        alias("ACTIVE MISSION", "ui.calnonor.active_mission");
        alias("UNLOCK ACTIVE SKILLS WITH THE SAME SKILL POINTS USED BY YOUR CAREER TREE", "ui.calnonor.active_shared_points");
        alias("ACTIVE SKILLS →", "ui.calnonor.active_skills_arrow");
        alias("RE:LEGAL // HUMAN MANEUVER ARCHIVE", "ui.calnonor.active_subheader");
        alias("ADVANCE TO THE BEAST TITAN", "ui.calnonor.advance_beast_upper");
        alias("All escort soldiers died. You can form a new escort.", "ui.calnonor.all_soldiers_dead");
        alias("RE:LEGAL MILITARY ARCHIVE", "ui.calnonor.archive");
        alias("Arrived:", "ui.calnonor.arrived");
        alias("At least one soldier arrived. Talk to Levi at this wall.", "ui.calnonor.at_least_one");
        alias("HIDDEN VARIANT", "ui.calnonor.attack_grisha_hidden_variant");
        // The two %s placeholders are filled by position. Replacement text for this key must keep
        // exactly two of them in the same order, or the values land in the wrong slots.
        alias("Defeat Titans to reveal it: %s/%s", "ui.calnonor.attack_grisha_hint");
        // This line uses the same two positional placeholders as the hint above, and the same rule
        // applies: keep both, in order.
        alias("%s / %s Titans defeated", "ui.calnonor.attack_grisha_progress");
        alias("Release to use Grisha appearance", "ui.calnonor.attack_grisha_release_select");
        alias("Requires Attack Titan", "ui.calnonor.attack_grisha_requires_attack");
        alias("VISUAL VARIANT", "ui.calnonor.attack_grisha_visual_variant");
        alias("The Attack Titan Hunt is available.", "ui.calnonor.attack_hunt_available");
        alias("Investigate a destroyed outpost, survive the Beast Titan bombardment and eliminate the threat.", "ui.calnonor.beast_desc");
        alias("The Beast Titan is attacking from range. Watch the ground warning and keep moving.", "ui.calnonor.beast_far");
        alias("Levi will mark an outpost in Titan Highlands. The mission uses an exclusive Beast Titan.", "ui.calnonor.beast_marker_desc");
        alias("The Beast Titan was defeated and the report was delivered to Levi.", "ui.calnonor.beast_report");
        alias("The Beast was eliminated. Talk to Levi to deliver the report.", "ui.calnonor.beast_talk");
        alias("BEAST TITAN", "ui.calnonor.beast_target");
        alias("BLADE WEAR", "ui.calnonor.blade_wear");
        alias("blocks", "ui.calnonor.blocks");
        alias("Your original bloodline remains unchanged.", "ui.calnonor.blood_unchanged");
        alias("Mission boss — UUID is exclusive.", "ui.calnonor.boss_uuid");
        alias("Kit received: Cadet Uniform, ODM Boots and Family Book.", "ui.calnonor.cadet_kit");
        // The 10 / 10 count is literal text and not a placeholder, so it does not follow any
        // change in the number of chapters. The check mark is another non-ASCII character that
        // depends on UTF-8 compilation.
        alias("✓ 10 / 10 COMPLETE", "ui.calnonor.campaign_complete_check");
        alias("CAPTAIN", "ui.calnonor.captain");
        alias("CAPTAIN LEVI", "ui.calnonor.captain_levi");
        alias("← CAREER TREE", "ui.calnonor.career_tree");
        alias("Carry them on your back to Levi Ackerman.", "ui.calnonor.carry_levi");
        alias("Choose the regiment that will define this soldier's career chapters.", "ui.calnonor.choose_regiment");
        alias("CLICK TO UNLOCK", "ui.calnonor.click_unlock");
        // The trailing space is part of the value. Trimming it would make this entry identical to
        // the bare word registered on the next line.
        alias("CLUE ", "ui.calnonor.clue_prefix");
        alias("CLUE", "ui.calnonor.clue_word");
        alias("Clues:", "ui.calnonor.clues");
        alias("Clues found:", "ui.calnonor.clues_found");
        alias("Colossal defeated — talk to Levi.", "ui.calnonor.colossal_defeated_talk");
        alias("The Colossal Titan was defeated. Talk to Levi to make the Ackerman Awakening permanent.", "ui.calnonor.colossal_talk");
        alias("COLOSSAL TITAN", "ui.calnonor.colossal_target");
        alias("COMBAT LOADOUT // SLOTS 1—9", "ui.calnonor.combat_loadout");
        alias("COMPLETE AND AWAKEN", "ui.calnonor.complete_awaken");
        alias("COMPLETE CAMPAIGN", "ui.calnonor.complete_campaign");
        alias("COMPLETE EXPEDITION", "ui.calnonor.complete_expedition");
        alias("COMPLETE MISSION", "ui.calnonor.complete_mission");
        alias("COMPLETE OPERATION", "ui.calnonor.complete_operation");
        alias("Complete the orders in sequence.", "ui.calnonor.complete_orders");
        alias("Complete Pure Titan Extermination to receive this order.", "ui.calnonor.complete_q1_req");
        alias("Complete Fall of the Armored Titan to receive this expedition.", "ui.calnonor.complete_q5_req");
    }

    /**
     * Registers one block of translation aliases, mapping display strings to their language keys.
     */
    private static void aliases6() {
        // Each call pairs one exact display string with one key under ui.calnonor. Entries run in
        // key order, so a new alias belongs at its alphabetical place, where a repeated key is
        // easy to spot.
        alias("Complete Scout Escort to receive this operation.", "ui.calnonor.complete_q6_req");
        alias("Complete Giant Forest Operation to receive this order.", "ui.calnonor.complete_q7_req");
        alias("Complete The Beast on the Horizon to receive this order.", "ui.calnonor.complete_q8_req");
        alias("Complete Survival Instinct to receive the final order from Levi.", "ui.calnonor.complete_q9_req");
        alias("COMPLETE RESCUE", "ui.calnonor.complete_rescue");
        alias("Keep eliminating Pure Titans. Location does not matter.", "ui.calnonor.continue_pures");
        alias("COOLDOWN", "ui.calnonor.cooldown");
        alias("COST", "ui.calnonor.cost");
        alias("CURRENT OBJECTIVE", "ui.calnonor.current_objective");
        alias("Currently selected", "ui.calnonor.current_selected");
        alias("DEFEAT THE BEAST TITAN", "ui.calnonor.defeat_beast_upper");
        alias("DEFEAT THE COLOSSAL TITAN", "ui.calnonor.defeat_colossal_upper");
        alias("DEFEAT THE FEMALE TITAN", "ui.calnonor.defeat_female_upper");
        alias("Defend Levi. The pressure of this battle may awaken something dormant.", "ui.calnonor.defend_levi_desc");
        alias("DEFEND THE OUTPOST", "ui.calnonor.defend_outpost");
        // The leading space is part of the registered string. This alias covers the tail fragment
        // written after a name, and trimming it would register a different string.
        alias(" was delivered safely.", "ui.calnonor.delivered_safely");
        alias("Destination:", "ui.calnonor.destination");
        alias("EXPEDITION DESTINATION", "ui.calnonor.destination_expedition");
        alias("Distance:", "ui.calnonor.distance");
        // Here the key suffix (survey) and the display word (SCOUT) differ. The key is what other
        // lookups name, so only the display text can be reworded freely.
        alias("GARRISON", "ui.calnonor.division_short.garrison");
        alias("SCOUT", "ui.calnonor.division_short.survey");
        alias("DMT APTITUDE // EXCELLENT", "ui.calnonor.dmt_aptitude_excellent");
        alias("DMT APTITUDE // STABLE", "ui.calnonor.dmt_aptitude_stable");
        alias("DMT APTITUDE // TECHNICAL", "ui.calnonor.dmt_aptitude_technical");
        alias("DMT TRAINING", "ui.calnonor.dmt_training");
        alias("DRAG AN ABILITY INTO THE RECORD // DRAG SLOTS TO SWAP // RIGHT CLICK TO CLEAR", "ui.calnonor.drag_ability");
        alias("DRAG SKILLS TO EQUIP // DRAG SLOTS TO SWAP // RIGHT CLICK TO CLEAR", "ui.calnonor.drag_loadout");
        alias("DRAG TO A SLOT", "ui.calnonor.drag_slot");
        // This string and several below it ("LEVEL ", "NEEDS ", "REQUIRES LV ", "Selected: ") end
        // in a space or a "// " separator because they are prefixes placed before a value. The
        // trailing characters are part of the registered string and must survive edits.
        alias("EQUIPPED // ", "ui.calnonor.equipped_prefix");
        alias("EQUIPPED SLOT ", "ui.calnonor.equipped_slot");
        alias("Escort 4 Scout Regiment soldiers to the nearest wall. They use DMT and attack Titans.", "ui.calnonor.escort_desc");
        alias("When accepted, 4 soldiers with random skins will be equipped with uniforms, DMT and two blades.", "ui.calnonor.escort_spawn_desc");
        // The check mark is part of the display string, and so are ✓, ×, the em dash in the
        // mission titles, •, ▲ and ▼ elsewhere in this block. Edits must keep the exact character
        // rather than an ASCII look-alike, or the string no longer matches.
        alias("✓ EXPEDITION COMPLETE", "ui.calnonor.expedition_complete_check");
        alias("FACE THE COLOSSAL TITAN", "ui.calnonor.face_colossal_upper");
        // The percentages and heart counts in the family lines are literal text and are not
        // computed here. If the effect values change, these strings have to be edited by hand to
        // match.
        alias("ACKERMAN FAMILY // +15% MOVEMENT // -20% DAMAGE TAKEN // +25% PHYSICAL DAMAGE", "ui.calnonor.family_effect.ackerman");
        alias("BRAUN FAMILY // +2 HEARTS // -7% DAMAGE TAKEN // +10% MELEE // PUNCH +90%", "ui.calnonor.family_effect.braun");
        alias("FRITZ FAMILY // +25% TITAN STAMINA // +15% TITAN DAMAGE/RESISTANCE", "ui.calnonor.family_effect.fritz");
        alias("GALLIARD FAMILY // +14% MOVEMENT // +8% DMT // +5% RANGE // PUNCH +20%", "ui.calnonor.family_effect.galliard");
        alias("LEONHART FAMILY // +9% MOVEMENT // +10% MELEE // PUNCH +60% // -7% BLADE WEAR", "ui.calnonor.family_effect.leonhart");
        alias("REISS FAMILY // +3 HEARTS // +10% HEALING // -8% DAMAGE TAKEN // PUNCH +20%", "ui.calnonor.family_effect.reiss");
        alias("TYBUR FAMILY // +1 HEART // +8% VS SHIFTER // PUNCH +30% // -10% BLADE WEAR", "ui.calnonor.family_effect.tybur");
        alias("YEAGER FAMILY // ATTACK TITAN: +20% DAMAGE // -15% DAMAGE TAKEN // +25% STAMINA", "ui.calnonor.family_effect.yeager");
        alias("FAMILY RECORD // ", "ui.calnonor.family_record");
        alias("FAMILY SKILL", "ui.calnonor.family_skill_label");
        alias("The Female Titan was defeated and the report was delivered to Levi.", "ui.calnonor.female_report");
        alias("FEMALE TITAN", "ui.calnonor.female_target");
        alias("FIELD NOTES", "ui.calnonor.field_notes");
        alias("FIELD NOTES // Recommended Combat Level changes Titan difficulty; stronger enemies remain killable but much more dangerous.", "ui.calnonor.field_notes_difficulty");
        alias("Final kit received: Scout Uniform, ODM, 2 ODM Grips, Gas Canister, Scout Command Trench and Scout Cloak.", "ui.calnonor.final_kit");
        alias("Find and defeat an Armored Titan from Danny's AOT.", "ui.calnonor.find_armored");
        alias("Find and defeat an Attack Titan from Danny's AOT.", "ui.calnonor.find_attack");
        alias("FIND THE FIRST CLUE", "ui.calnonor.find_first_clue_upper");
        alias("FIND THE SECOND CLUE", "ui.calnonor.find_second_clue_upper");
        alias("Find a survivor in Utgard Castle and bring them back to Levi.", "ui.calnonor.find_survivor_desc");
        alias("FIND THE THIRD CLUE", "ui.calnonor.find_third_clue_upper");
        alias("FLAME ON", "ui.calnonor.flame_on");
        alias("Follow the marker to the confirmed Utgard Castle.", "ui.calnonor.follow_utgard");
        alias("Investigate the disappearance of a team in the Giant Forest. Find 3 clues and eliminate the threat.", "ui.calnonor.forest_desc");
        alias("Levi will mark the nearest Giant Forest and you will follow a private investigation route.", "ui.calnonor.forest_marker_desc");
        alias("FURY + ACKERMAN MOVESET", "ui.calnonor.fury_moveset_ackerman");
        alias("Greater human durability", "ui.calnonor.garrison_line1");
        alias("Formation and ground combat bonuses", "ui.calnonor.garrison_line2");
        alias("Specialist in protecting squads", "ui.calnonor.garrison_line3");
        alias("DEFENSE // CONTROL // ARTILLERY", "ui.calnonor.garrison_tags");
        alias("GAS", "ui.calnonor.gas");
        alias("GIANT FOREST", "ui.calnonor.giant_forest");
        alias("GO TO THE BATTLEFIELD", "ui.calnonor.go_battlefield_upper");
        alias("GO TO THE GIANT FOREST", "ui.calnonor.go_giant_forest");
        alias("GO TO THE OUTPOST", "ui.calnonor.go_outpost_upper");
        alias("GO TO SHIGANSHINA", "ui.calnonor.go_shiganshina_upper");
        alias("Attack + right-click Red Lantern Ring", "ui.calnonor.hero.unlock.atrocitus");
        alias("Attack + right-click Batarang", "ui.calnonor.hero.unlock.batman");
        alias("Own Beast and Colossal powers", "ui.calnonor.hero.unlock.beast_colossal");
        alias("Armored + right-click Green Lantern Ring", "ui.calnonor.hero.unlock.kilowog");
        alias("Jaw + right-click Orange Lantern Ring", "ui.calnonor.hero.unlock.larfleeze");
        alias("Colossal + right-click Yellow Lantern Ring", "ui.calnonor.hero.unlock.sinestro");
        alias("Armored + right-click Web Shooter", "ui.calnonor.hero.unlock.spider_man");
        alias("Acquisition to be defined", "ui.calnonor.hero.unlock.star_sapphire");
        alias("Armored + right-click Heat Crystal", "ui.calnonor.hero.unlock.superman");
        alias("HOOK RANGE", "ui.calnonor.hook_range");
        alias("CAREER SKILLS USE SKILL POINTS // FAMILY SKILLS ARE GRANTED BY YOUR LINEAGE", "ui.calnonor.human_skills.family_header");
        alias("ILLUSTRATED ABILITIES", "ui.calnonor.illustrated_abilities");
        alias("INVESTIGATE THE FIRST CLUE", "ui.calnonor.investigate_first_upper");
        alias("INVESTIGATE THE SECOND CLUE", "ui.calnonor.investigate_second_upper");
        alias("INVESTIGATE THE THIRD CLUE", "ui.calnonor.investigate_third_upper");
        alias("Eliminate 10 Pure Titans anywhere and return to Captain Levi.", "ui.calnonor.kill_10_pures");
        alias("Eliminate 5 Abnormal Titans and return to Captain Levi.", "ui.calnonor.kill_5_abnormals");
        alias("Eliminate the 10 Titans marked with the red arrow. Only those targets count for the wave.", "ui.calnonor.kill_marked_wave");
        alias("FINAL ORDER", "ui.calnonor.last_order");
        alias("LEGENDARY ACTIVE", "ui.calnonor.legendary_active");
        alias("LEGENDARY // ", "ui.calnonor.legendary_prefix");
        alias("LEVEL ", "ui.calnonor.level_word");
        alias("The loadout system, cooldowns and drag-and-drop remain unchanged.", "ui.calnonor.loadout_unchanged");
        alias("LOCKED", "ui.calnonor.locked");
        alias("MAX LEVEL", "ui.calnonor.max_level");
        alias("RE:LEGAL // MILITARY REGISTRY", "ui.calnonor.military_registry");
        // The separator in the mission titles is an em dash, not a hyphen. The numbered titles and
        // the unnumbered one below share that form.
        alias("MISSION 07 — LEVI", "ui.calnonor.mission_07_levi");
        alias("MISSION 08 — LEVI", "ui.calnonor.mission_08_levi");
        alias("MISSION 09 — LEVI", "ui.calnonor.mission_09_levi");
        alias("MISSION 10 — LEVI", "ui.calnonor.mission_10_levi");
        alias("✓ MISSION COMPLETE", "ui.calnonor.mission_complete_check");
        alias("× MISSION FAILED", "ui.calnonor.mission_failed");
        alias("MISSION — LEVI", "ui.calnonor.mission_levi");
        alias("Mission Locked", "ui.calnonor.mission_locked");
        alias("MISSIONS", "ui.calnonor.missions");
        // This string starts with a space and a bullet because it is appended after other text.
        // Both characters belong to the registered string.
        alias(" • mouse wheel to change", "ui.calnonor.mouse_wheel_change");
        alias("Move away from the center", "ui.calnonor.move_center");
        // The trailing space after "release" is part of the string, since a value follows it when
        // shown.
        alias("Move mouse or click • release ", "ui.calnonor.move_release");
        alias("Best anti-Shifter progression", "ui.calnonor.mp_line1");
        alias("Focused controlled attacks", "ui.calnonor.mp_line2");
        alias("Ranged precision receives bonuses", "ui.calnonor.mp_line3");
        alias("PRECISION // SHIFTERS // TECHNIQUE", "ui.calnonor.mp_tags");
        alias("NEEDS ", "ui.calnonor.needs");
        alias("NEW EXPEDITION", "ui.calnonor.new_expedition");
        alias("NEW OPERATION", "ui.calnonor.new_operation");
        alias("NEW ORDER", "ui.calnonor.new_order");
        alias("Levi's next order is available.", "ui.calnonor.next_order_available");
        alias("No fake marker will be displayed during this stage.", "ui.calnonor.no_fake_marker");
        alias("NO SPECIAL BLOODLINE // FIND A REROLL BOOK IN WALL CHESTS", "ui.calnonor.no_lineage_hint");
        alias("NO SKILL POINT", "ui.calnonor.no_skill_point");
        alias("OPEN CHAPTER", "ui.calnonor.open_chapter");
        alias("✓ OPERATION COMPLETE", "ui.calnonor.operation_complete_check");
        // These two strings differ only in letter case and map to separate keys. Each casing is
        // registered on its own, so rewording one does not cover the other.
        alias("Another wall", "ui.calnonor.other_wall");
        alias("another wall", "ui.calnonor.other_wall_lower");
        alias("OUTPOST", "ui.calnonor.outpost");
        alias("OWNED SHIFTER RECORDS", "ui.calnonor.owned_shifter_records");
        alias("PASSIVE ACTIVE", "ui.calnonor.passive_active");
        alias("PASSIVES // SOLDIER DEVELOPMENT", "ui.calnonor.passive_header");
        alias("UNLOCKED = PERMANENT EFFECT WHILE HUMAN", "ui.calnonor.passive_permanent");
        alias("PASSIVE // ", "ui.calnonor.passive_prefix");
        alias("HOVER OR SCROLL THROUGH THE CARDS TO VIEW ALL PASSIVES", "ui.calnonor.passive_scroll_tip");
        // "17" is literal text in this string, and nothing here ties it to an actual count of
        // passives.
        alias("RE:LEGAL // 17 UNIVERSAL PASSIVES // NO SLOTS", "ui.calnonor.passive_subheader");
        // "PASSIVE", "PASSIVES " and "PASSIVES →" are three distinct strings with their own keys.
        // The trailing space and the arrow keep them apart.
        alias("PASSIVE", "ui.calnonor.passive_word");
        alias("PASSIVES →", "ui.calnonor.passives_arrow");
        alias("HOVER OVER THE CARDS TO SEE ALL PASSIVES", "ui.calnonor.passives_hover");
        alias("PASSIVES // SOLDIER PROGRESSION", "ui.calnonor.passives_progression");
        alias("PASSIVES ", "ui.calnonor.passives_word");
        alias("PREVIOUS ACTIVE SKILL", "ui.calnonor.previous_active_skill");
        alias("PREVIOUS PASSIVE", "ui.calnonor.previous_passive");
        alias("PREVIOUS SKILL REQUIRED", "ui.calnonor.previous_required");
        alias("Complete the previous mission to unlock this order.", "ui.calnonor.previous_required_levi");
        alias("Progress", "ui.calnonor.progress");
        alias("Pure Titans", "ui.calnonor.pure_titans");
        alias("Eliminate the Colossal, Female, Armored and Attack Titans together on the same battlefield.", "ui.calnonor.q10_desc");
        alias("The four Shifters will be placed together. Defeat all of them and return to Levi.", "ui.calnonor.q10_spawn_desc");
        alias("Go to Shiganshina with Levi, protect the captain and face the Colossal Titan.", "ui.calnonor.q9_desc");
        alias("Levi will take you to Shiganshina. This mission reward is unique and does not replace your current bloodline.", "ui.calnonor.q9_reward");
        alias("RARE PASSIVE ACTIVE", "ui.calnonor.rare_passive_active");
        alias("RARE // ", "ui.calnonor.rare_prefix");
        alias("REACH THE SIGNAL POINT", "ui.calnonor.reach_signal_upper");
        alias("READY TO ASSIGN", "ui.calnonor.ready_assign");
        alias("READY TO UNLOCK // LEFT CLICK", "ui.calnonor.ready_unlock");
        alias("Release to select", "ui.calnonor.release_select");
        alias("SHIFTERS REMAINING:", "ui.calnonor.remaining_shifters");
        alias("REQUIRED", "ui.calnonor.required");
        alias("REQUIRES ", "ui.calnonor.requires");
        alias("REQUIRES LV ", "ui.calnonor.requires_lv");
        alias("The Rescue Operation is available.", "ui.calnonor.rescue_available");
        alias("✓ RESCUE COMPLETE", "ui.calnonor.rescue_complete_check");
        // This differs from the next line only in case and the final full stop, and both forms are
        // registered separately. "Return to Levi Ackerman." is a third, independent wording.
        alias("Return to Captain Levi.", "ui.calnonor.return_captain_levi");
        alias("RETURN TO CAPTAIN LEVI", "ui.calnonor.return_captain_upper");
        alias("Return to Levi Ackerman.", "ui.calnonor.return_levi");
        alias("SCOUT REGIMENT", "ui.calnonor.scout_regiment");
        alias("SCROLL DOWN ▼", "ui.calnonor.scroll_down");
        alias("▲ SCROLL UP", "ui.calnonor.scroll_up");
        alias("SELECT A TITAN CHAPTER", "ui.calnonor.select_titan_chapter");
        alias("Choose a marked page on the left to open its ability record.", "ui.calnonor.select_titan_chapter_hint");
        alias("Selected: ", "ui.calnonor.selected_prefix");
        alias("This selection changes the career chapters, not Soldier Level or accumulated XP.", "ui.calnonor.selection_note");
        alias("On the survivor: Shift + right click.", "ui.calnonor.shift_survivor");
        alias("RE:LEGAL // SHIFTER FIELD ARCHIVE", "ui.calnonor.shifter_archive");
        alias("SHIGANSHINA", "ui.calnonor.shiganshina");
        alias("SIGN THIS REGIMENT", "ui.calnonor.sign_regiment");
        alias("SIGNAL POINT", "ui.calnonor.signal_point");
        alias("SKILL POINT", "ui.calnonor.skill_point_singular");
        alias("SKILL POINTS", "ui.calnonor.skill_points");
        alias("SOLDIER DEVELOPMENT RECORD", "ui.calnonor.soldier_development_record");
        alias("SOLDIER LEVEL", "ui.calnonor.soldier_level");
        alias("SOLDIER RECORD", "ui.calnonor.soldier_record");
        alias("Soldiers alive:", "ui.calnonor.soldiers_alive");
    }

    /**
     * Each call pairs a literal English text, first, with a translation key, second. Both are kept
     * character for character, because any change to either side gives a different string.
     */
    private static void aliases7() {
        alias("SPECIAL ORDER", "ui.calnonor.special_order");
        alias("START ESCORT", "ui.calnonor.start_escort");
        alias("START FINAL BATTLE", "ui.calnonor.start_final_battle");
        alias("START OPERATION", "ui.calnonor.start_operation");
        alias("SURROUNDED UNIT", "ui.calnonor.surrounded_unit");
        alias("Highest potential against Pure Titans", "ui.calnonor.survey_line1");
        alias("Speed and attack angle amplify damage", "ui.calnonor.survey_line2");
        // The "//" inside these quoted texts is plain text, not a Java comment.
        alias("High risk // high reward", "ui.calnonor.survey_line3");
        alias("MOBILITY // DMT // NAPES", "ui.calnonor.survey_tags");
        alias("Survivor:", "ui.calnonor.survivor_label");
        alias("SURVIVOR LOCATED", "ui.calnonor.survivor_located");
        // The dash here is an em dash, not a hyphen. Non-ASCII characters in this method (—, –, ·,
        // …) survive only if the source is compiled as UTF-8.
        alias("SURVIVOR — UTGARD", "ui.calnonor.survivor_utgard");
        alias("Survivors:", "ui.calnonor.survivors");
        alias("Defeat the indicated target to advance the mission.", "ui.calnonor.target_defeat_continue");
        alias("The target was eliminated. Talk to Levi to deliver the report.", "ui.calnonor.target_defeated_report");
        alias("TITAN ABILITY CODEX", "ui.calnonor.titan_codex");
        alias("TITAN INDEX", "ui.calnonor.titan_index");
        alias("Your Level: %s", "ui.calnonor.titan_level.current");
        alias("Requires Level %s", "ui.calnonor.titan_level.required");
        // Three %s arguments, in order: mastery, stamina tier and a number followed by a literal
        // percent sign written as %%. For example, 12, 2 and 40 read "MASTERY 12  //  STAMINA TIER
        // 2 — 40%". The double spaces around each "//" are part of the text.
        alias("MASTERY %s  //  STAMINA TIER %s — %s%%", "ui.calnonor.titan_mastery.header");
        alias("Locked", "ui.calnonor.titan_mastery.locked");
        alias("Requires Armor Potion", "ui.calnonor.titan_mastery.requires_armor_potion");
        alias("Requires Attack + Warhammer Titan (inheritance enabled)", "ui.calnonor.titan_mastery.requires_attack_warhammer");
        alias("Mastery: %s / %s", "ui.calnonor.titan_mastery.skill_progress");
        alias("INDEX OF TITAN RECORDS", "ui.calnonor.titan_records_index");
        alias("RE:LEGAL  //  TITAN SELECTION", "ui.calnonor.titan_select_header");
        alias("Damage", "ui.calnonor.titan_upgrade.damage");
        // "%s%%" puts a literal percent right after the argument: -25 reads "-25% incoming
        // damage". Texts that take %s arguments escape the percent sign as %%. Texts with no
        // argument, such as those on 74, 138 and 140, write a single %. Keep the form that matches
        // each entry.
        alias("%s%% incoming damage", "ui.calnonor.titan_upgrade.effect.incoming");
        alias("%s%% of mature potential", "ui.calnonor.titan_upgrade.effect.power");
        // This states a ratio of 1 point per 5 Mastery with 20 ranks per attribute. At Mastery 47
        // it means 9 points (47 / 5, rounded down). Nothing in this method derives the number, so
        // the text changes only by editing it here.
        alias("Earn 1 Evolution Point every 5 Mastery. Each attribute has 20 ranks; Rank 20 reaches the current mature Titan value.", "ui.calnonor.titan_upgrade.footer");
        alias("MASTERY %s  //  TITAN LEVEL %s / %s", "ui.calnonor.titan_upgrade.header");
        alias("Health", "ui.calnonor.titan_upgrade.health");
        alias("TITAN LEVEL %s / %s", "ui.calnonor.titan_upgrade.level");
        alias("Rank %s / %s", "ui.calnonor.titan_upgrade.rank");
        alias("Resistance", "ui.calnonor.titan_upgrade.resistance");
        alias("Stamina", "ui.calnonor.titan_upgrade.stamina");
        // Three arguments in this order: mastery, available points, total earned.
        alias("MASTERY %s  //  AVAILABLE POINTS %s  //  TOTAL EARNED %s", "ui.calnonor.titan_upgrade.summary");
        alias("EVOLUTION", "ui.calnonor.titan_upgrade.tab.evolution");
        alias("ABILITIES", "ui.calnonor.titan_upgrade.tab.skills");
        alias("UPGRADES", "ui.calnonor.titan_upgrade.tab.upgrades");
        alias("TITAN UPGRADES", "ui.calnonor.titan_upgrade.title");
        alias("ARMOR", "ui.calnonor.titan_upgrade.unit.armor");
        alias("ATK", "ui.calnonor.titan_upgrade.unit.attack");
        alias("HP", "ui.calnonor.titan_upgrade.unit.hp");
        alias("Titans are advancing on Levi.", "ui.calnonor.titans_advancing");
        alias("TITANS", "ui.calnonor.titans_generic");
        // The leading space belongs to the text. A trimmed " to confirm" is a different string.
        alias(" to confirm", "ui.calnonor.to_confirm");
        alias("TRY AGAIN", "ui.calnonor.try_again");
        alias("UNLOCK", "ui.calnonor.unlock");
        alias("UNLOCKED", "ui.calnonor.unlocked");
        alias("UNLOCKED // CLICK TO ACTIVATE", "ui.calnonor.unlocked_activate");
        alias("UNLOCKED // ACTIVE", "ui.calnonor.unlocked_active");
        alias("The next orders will be added later.", "ui.calnonor.upcoming_orders");
        alias("When accepted, the nearest Utgard will become your personal destination.", "ui.calnonor.utgard_destination");
        alias("Waiting for Danny's AOT to confirm real Utgard Castle generation.", "ui.calnonor.utgard_wait");
        alias("Next: %s", "ui.calnonor.warhammer_variants.next");
        alias("Standard Warhammer: %s/%s kills", "ui.calnonor.warhammer_variants.progress");
        alias("WAVE", "ui.calnonor.wave");
        // The trailing space belongs to the text and must be kept, as on 56.
        alias("Wheel ", "ui.calnonor.wheel_prefix");
        alias("XP TO NEXT LEVEL", "ui.calnonor.xp_next");
        // The "gamerule." and "command." prefixes are their own key families. Moving an entry
        // under "ui.calnonor." changes its key.
        alias("Multiple addon shifters", "gamerule.multiple_shifters_addon");
        alias("Allow several players to own the same independent Re:Legal Titan. Existing owners retain their powers when disabled.", "gamerule.multiple_shifters_addon.description");
        alias("Re:Legal game rules: %s", "command.calnonor.gamerule.list");
        alias("Metal Shield", "skill.calnonor.titan.warhammer_metal.shield.name");
        alias("Toggle shield. Hold right mouse to reduce frontal attack damage by 70%.", "skill.calnonor.titan.warhammer_metal.shield.description");
        alias("Metal Shield equipped. Hold right mouse to defend.", "message.calnonor.metal_shield_on");
        alias("Metal Shield unequipped.", "message.calnonor.metal_shield_off");
        alias("Open team menu", "key.calnonor.team_menu");
        alias("TEAM REGISTER", "screen.calnonor.team.title");
        alias("Team name", "screen.calnonor.team.name");
        alias("Team %s", "screen.calnonor.team.default_name");
        alias("Create team", "screen.calnonor.team.create");
        alias("Save name", "screen.calnonor.team.save_name");
        alias("Friendly fire: ON", "screen.calnonor.team.fire_on");
        alias("Friendly fire: OFF", "screen.calnonor.team.fire_off");
        alias("When disabled, members cannot damage each other, including their Titans and projectiles. Only the leader can change this.", "screen.calnonor.team.fire_help");
        alias("Members: %s / %s", "screen.calnonor.team.members");
        alias("Remove", "screen.calnonor.team.kick");
        alias("Make leader", "screen.calnonor.team.transfer");
        alias("Disband team", "screen.calnonor.team.disband");
        alias("Leave team", "screen.calnonor.team.leave");
        alias("INVITE PLAYERS", "screen.calnonor.team.invite_title");
        alias("Invite", "screen.calnonor.team.invite");
        alias("Cancel", "screen.calnonor.team.pending");
        alias("Cancel the invitation sent to %s.", "screen.calnonor.team.revoke_help");
        alias("Invite %s. They must accept before joining.", "screen.calnonor.team.invite_help");
        alias("Online players. Scroll to see more.", "screen.calnonor.team.invite_help_short");
        alias("No players available to invite. This list refreshes automatically.", "screen.calnonor.team.no_candidates");
        alias("TEAM INFORMATION", "screen.calnonor.team.information");
        alias("The leader manages the name, friendly fire and invitations. Select a member on the left. A star marks the leader; the dot shows online status. Scroll to view the roster. Your team remains saved when you disconnect or die.", "screen.calnonor.team.member_help");
        alias("FORM YOUR TEAM", "screen.calnonor.team.create_help_title");
        // The figure 32 also appears on 167. Both texts state the same limit, so change them
        // together.
        alias("Choose a name and create a team. Invite online players from this menu, just like raid invitations. They will receive a screen to accept or decline. Teams support up to 32 members and are saved in this world. Friendly fire starts disabled.", "screen.calnonor.team.create_help");
        // The range uses an en dash, and the same wording appears in the error text on 115.
        // Editing one without the other makes the two messages differ.
        alias("Use 1–24 letters, numbers, spaces or _ . ' -", "screen.calnonor.team.name_help");
        alias("Accept invitation", "screen.calnonor.team.accept");
        alias("Decline invitation", "screen.calnonor.team.decline");
        alias("TEAM INVITATION", "screen.calnonor.team.invitation");
        alias("Invited by %s", "screen.calnonor.team.invited_by");
        alias("Accept to join this team. You can belong to one team at a time.", "screen.calnonor.team.invite_explain");
        // The five minutes here is only display text.
        alias("This invitation expires after 5 minutes.", "screen.calnonor.team.invite_expiry");
        alias("Confirm team action", "screen.calnonor.team.confirm_title");
        alias("Remove the selected member from the team?", "screen.calnonor.team.confirm_kick");
        alias("Make the selected member the new leader? You will become a regular member.", "screen.calnonor.team.confirm_transfer");
        alias("Leave this team? If you are the leader, leadership passes to the next member.", "screen.calnonor.team.confirm_leave");
        alias("Disband this team for every member?", "screen.calnonor.team.confirm_disband");
        alias("This player already belongs to a team.", "team.calnonor.error.already_member");
        alias("Use a team name with 1–24 letters, numbers, spaces or _ . ' -", "team.calnonor.error.name");
        alias("Only the team leader can do that.", "team.calnonor.error.leader");
        alias("The team or its invitation list is full.", "team.calnonor.error.full");
        alias("This player already has a pending team invitation.", "team.calnonor.error.pending");
        alias("This invitation is no longer available.", "team.calnonor.error.invite");
        alias("Select another member of your team.", "team.calnonor.error.member");
        alias("You do not belong to a team.", "team.calnonor.error.no_team");
        alias("That player is no longer online.", "team.calnonor.error.offline");
        alias("Team created.", "team.calnonor.success.created");
        alias("Team name saved.", "team.calnonor.success.renamed");
        alias("Friendly fire enabled.", "team.calnonor.success.fire_on");
        alias("Friendly fire disabled.", "team.calnonor.success.fire_off");
        alias("Invitation sent.", "team.calnonor.success.invited");
        alias("You joined the team.", "team.calnonor.success.joined");
        alias("Invitation declined.", "team.calnonor.success.declined");
        alias("Member removed.", "team.calnonor.success.removed");
        alias("Leadership transferred.", "team.calnonor.success.transferred");
        alias("You left the team.", "team.calnonor.success.left");
        alias("Team disbanded.", "team.calnonor.success.disbanded");
        alias("Invitation cancelled.", "team.calnonor.success.revoked");
        // Two arguments, in order: the inviting player, then the team name.
        alias("%s invited you to the team %s. Press O or your configured team key to review the invitation.", "team.calnonor.invite.received");
        alias("You were removed from your team.", "team.calnonor.notice.removed");
        alias("Too many black holes are active. Try again shortly.", "message.calnonor.cosmic.compression_limit");
        alias("Cosmic Compression needs at least 30% of your maximum stamina to start.", "message.calnonor.cosmic.compression_stamina");
        // One argument: the charge value, shown with a literal percent sign (%%).
        alias("Cosmic Compression: %s%% — activate the skill again to detonate.", "message.calnonor.cosmic.compression_charge");
        alias("Activate once to roar and vent native Colossal Steam while a black hole grows automatically at your mouth, drawing in nearby entities and blocks. Activate the skill again to explode early, or let it grow for 10 seconds until its dark core is wider than your chest and it detonates with a larger blast than the Colossal transformation, including its fire, smoke and dust effects. Full charge consumes 80% of maximum stamina.", "skill.calnonor.titan.cosmic_colossal.cosmic_compression.desc");
        alias("RE:LEGAL // SQUAD FIELD RECORD", "screen.calnonor.team.subtitle");
        alias("INVITATIONS", "screen.calnonor.team.tab_invites");
        alias("SETTINGS", "screen.calnonor.team.tab_settings");
        alias("Confirm", "screen.calnonor.team.confirm");
        alias("Leader", "screen.calnonor.team.role_leader");
        alias("Member", "screen.calnonor.team.role_member");
        alias("Online", "screen.calnonor.team.online");
        alias("Offline", "screen.calnonor.team.offline");
        // The separator is a middle dot (·), used the same way on 150 and 158.
        alias("Leader · Manage your squad", "screen.calnonor.team.leader_access");
        alias("Member · Settings are managed by the leader", "screen.calnonor.team.member_access");
        alias("Online: %s", "screen.calnonor.team.online_count");
        alias("SQUAD ROSTER", "screen.calnonor.team.roster");
        alias("Select a member to manage their role.", "screen.calnonor.team.select_member");
        alias("Selected: %s", "screen.calnonor.team.selected_member");
        alias("Find a player", "screen.calnonor.team.search");
        // Ends with a single ellipsis character, unlike the three ASCII dots on 181.
        alias("Type a player name…", "screen.calnonor.team.search_hint");
        alias("Invitation sent", "screen.calnonor.team.invite_sent");
        alias("Online · Available to invite", "screen.calnonor.team.available");
        alias("No players match this name. Try a different search.", "screen.calnonor.team.no_search_results");
        alias("Squad full. You can still cancel pending invitations.", "screen.calnonor.team.team_full");
        alias("COMBAT RULES", "screen.calnonor.team.combat_rules");
        alias("Allies can damage one another, including with titans and projectiles.", "screen.calnonor.team.fire_enabled_info");
        alias("Allies are protected from friendly damage, including titans and projectiles.", "screen.calnonor.team.fire_disabled_info");
        alias("Choose a name and begin your squad record.", "screen.calnonor.team.create_intro");
        alias("Your squad remains saved in this world, even after death or leaving the game.", "screen.calnonor.team.create_footer");
        alias("FIGHT TOGETHER", "screen.calnonor.team.team_features");
        alias("Up to 32 members", "screen.calnonor.team.feature_roster");
        alias("Track your squad and see who is online.", "screen.calnonor.team.feature_roster_help");
        alias("Player invitations", "screen.calnonor.team.feature_invites");
        alias("Invite online players. They choose whether to join.", "screen.calnonor.team.feature_invites_help");
        alias("Friendly fire control", "screen.calnonor.team.feature_combat");
        alias("The leader chooses whether allies can damage each other.", "screen.calnonor.team.feature_combat_help");
        alias("JOIN THIS SQUAD", "screen.calnonor.team.join_team");
        // Three arguments: first shown, last shown, total. For example, 1, 8 and 20 read "1–8 of
        // 20", with an en dash between the first two.
        alias("%s–%s of %s", "screen.calnonor.team.list_range");
        alias("Orbital Singularity", "skill.calnonor.titan.cosmic_colossal.orbital_singularity.name");
        // The numbers here (20 seconds, 50% stamina, 90 seconds) repeat on 177 and 178. They are
        // literal text and are not tied to any value in this method.
        alias("Creates a black hole that follows and orbits the Colossal Cosmic for 20 seconds. It grows from one quarter to over half the Titan height, strengthens its gravity, tears out blocks and draws in entities. Enemies near its core take massive continuous damage. Cost: 50% maximum stamina. Cooldown: 90 seconds. Block destruction respects mobGriefing.", "skill.calnonor.titan.cosmic_colossal.orbital_singularity.desc");
        alias("Orbital Singularity: 20 seconds of growing gravity!", "message.calnonor.cosmic.orbital_active");
        alias("Orbital Singularity requires 50% of maximum stamina.", "message.calnonor.cosmic.orbital_stamina");
        alias("Too many orbital singularities are active. Try again shortly.", "message.calnonor.cosmic.orbital_limit");
        // This key and the item keys on 188 and 189 use the "re-legal-aot" segment, not "calnonor".
        // The two spellings are different keys and must stay as written.
        alias("Supernova", "entity.re-legal-aot.cosmic_supernova");
        alias("Picking up the supernova... wait for the animation to finish.", "message.calnonor.cosmic.supernova_grabbing");
        alias("Supernova ready! Press the same skill key again to throw.", "message.calnonor.cosmic.supernova_ready");
        alias("Throwing the supernova!", "message.calnonor.cosmic.supernova_throwing");
        alias("Supernova launched!", "message.calnonor.cosmic.supernova_launched");
        alias("Too many active supernovas. Wait for one to explode.", "message.calnonor.cosmic.supernova_limit");
        alias("You need 35% of your maximum stamina to create a supernova.", "message.calnonor.cosmic.supernova_stamina");
        alias("Cart Cosmic", "titan.calnonor.cosmic_cart");
        alias("Cosmic Core: Cart", "item.re-legal-aot.cosmic_core_cart");
        alias("Cosmic Syringe: Cart", "item.re-legal-aot.cosmic_syringe_cart");
    }

    /** Registers English display text for a batch of translation keys. */
    private static void aliases8() {
        // Each call takes the English text first and the translation key second; swapping them
        // would register the text as a key. Lookups match key strings exactly, so every key here
        // must equal, character for character, the one used where the text is shown.
        alias("Wait for the current Cart skill to finish.","message.calnonor.cosmic.cart_busy");
        alias("Too many cosmic skills are active. Try again shortly.","message.calnonor.cosmic.cart_limit");
        alias("Comet Rush requires the Cart to be on the ground.","message.calnonor.cosmic.cart_ground");
        alias("Not enough stamina.","message.calnonor.cosmic.cart_stamina");
        alias("Comet Rush!","message.calnonor.cosmic.cart_rush");
        alias("Stellar Barrage charging...","message.calnonor.cosmic.cart_barrage");
        alias("Summon your scythe before using this skill.","message.calnonor.cosmic.warhammer_weapon");
        alias("Wait for the current attack to finish.","message.calnonor.cosmic.warhammer_busy");
        alias("Too many cosmic effects are active.","message.calnonor.cosmic.warhammer_limit");
        // Numbers in these texts, such as 30 blocks, 75% defense and 4s, are fixed wording that
        // this class does not read from the gameplay values they describe, so a changed value and
        // its text must be edited together.
        alias("Aim at solid ground within 30 blocks.","message.calnonor.cosmic.warhammer_ground");
        alias("Cart Zombie","titan.calnonor.cart_zombie");
        alias("Cart Metal","titan.calnonor.cart_metal");
        alias("20 kills with the Cart + eat rotten flesh","ui.calnonor.hero.unlock.cart_zombie");
        alias("20 kills with the Cart","ui.calnonor.hero.unlock.cart_metal");
        alias("Cosmic Retribution","skill.calnonor.titan.cosmic_armored.cosmic_retribution.name");
        alias("Gravity Juggernaut: charging the rush!","message.calnonor.cosmic.armored_prepare");
        alias("Cosmic Retribution: 75% defense for 4s. Press the same key to release!","message.calnonor.cosmic.armored_guard");
        alias("Energy released!","message.calnonor.cosmic.armored_release");
        alias("Stand on the ground and finish the current action first.","message.calnonor.cosmic.armored_ground");
        alias("Wait for your current skill to finish.","message.calnonor.cosmic.armored_busy");
        alias("Too many cosmic skills are active.","message.calnonor.cosmic.armored_limit");
        alias("Starlight Execution","skill.calnonor.titan.cosmic_female.starlight_execution.name");
        alias("Astral Carapace: 40% protection for 8s. Press again to launch your crystals!","message.calnonor.cosmic.female_carapace");
        alias("Releasing the crystal volley!","message.calnonor.cosmic.female_volley");
        alias("Starlight Execution: preparing the combo!","message.calnonor.cosmic.female_execution");
        alias("Finish the current action first.","message.calnonor.cosmic.female_busy");
        alias("Start this skill on the ground.","message.calnonor.cosmic.female_ground");
        alias("Crystals could not be created here.","message.calnonor.cosmic.female_space");
        alias("Comet Pounce","skill.calnonor.titan.cosmic_jaw.comet_pounce.name");
        alias("Astral Fracture: your attacks deal 25% more damage for 5 seconds!","message.calnonor.cosmic.jaw_fracture");
        alias("Void Fang: preparing the bite!","message.calnonor.cosmic.jaw_fang");
        alias("Comet Pounce: press again in midair to dive!","message.calnonor.cosmic.jaw_pounce");
        alias("Starting the comet dive!","message.calnonor.cosmic.jaw_dive");
        alias("Aim at a ground point within jump range.","message.calnonor.cosmic.jaw_aim");
        alias("Starbreaker Punch","skill.calnonor.titan.cosmic_attack.starbreaker_punch.name");
        alias("Cosmic Fury: 12s, +35% damage, +20% speed. Land four M1 attacks to charge.","message.calnonor.cosmic.attack_fury");
        alias("Starbreaker: press again to fire early; full charge fires after 2s.","message.calnonor.cosmic.attack_charge");
        alias("Starbreaker Punch!","message.calnonor.cosmic.attack_release");
        alias("Starbreaker empowered: 100 Fury consumed!","message.calnonor.cosmic.attack_empowered");
        alias("Finish your current action first.","message.calnonor.cosmic.attack_busy");
        alias("Too many cosmic attacks active.","message.calnonor.cosmic.attack_limit");
        alias("Requires 30% of maximum stamina.","message.calnonor.cosmic.attack_stamina");
        // The skill key spells cosmic_freida while the message keys below use frieda; each is
        // matched exactly against its own lookup, so aligning one spelling with the other breaks
        // that lookup.
        alias("Astral Dominion","skill.calnonor.titan.cosmic_freida.astral_dominion.name");
        alias("Star Whisper: command wave and Astral Marks!","message.calnonor.cosmic.frieda_whisper");
        alias("Astral Dominion: 8s. Press again to close the explosion.","message.calnonor.cosmic.frieda_domain");
        alias("The constellations are collapsing!","message.calnonor.cosmic.frieda_close");
        alias("Too many active domains.","message.calnonor.cosmic.frieda_limit");
        alias("A domain cannot be created here.","message.calnonor.cosmic.frieda_space");
        alias("Eclipse March","skill.calnonor.titan.cosmic_founding.eclipse_march.name");
        // Entity, effect and item keys use the hyphenated namespace re-legal-aot rather than
        // calnonor, because Minecraft builds those keys from the registry id; they cannot take the
        // calnonor prefix used elsewhere.
        alias("Paths Portal","entity.re-legal-aot.cosmic_paths_portal");
        alias("Eclipse Projection","entity.re-legal-aot.cosmic_eclipse_projection");
        alias("Legion of the Paths: 30s. Press again to order an attack.","message.calnonor.cosmic.founding_legion");
        alias("Legion: focus the target!","message.calnonor.cosmic.founding_ordered");
        alias("Aim at an enemy within 80 blocks with a clear line of sight.","message.calnonor.cosmic.founding_no_target");
        alias("Eclipse March: three Colossal projections are charging!","message.calnonor.cosmic.founding_march");
        alias("Legion empowered: +25% damage for 8s.","message.calnonor.cosmic.founding_boost");
        alias("This skill is on cooldown.","message.calnonor.cosmic.founding_cooldown");
        alias("There is not enough loaded, open ground for this skill.","message.calnonor.cosmic.founding_space");
        alias("Too many legions or projections are active.","message.calnonor.cosmic.founding_limit");
        alias("Quad Slam","skill.calnonor.titan.four_arms.quad_slam.name");
        alias("Multi Punch","skill.calnonor.titan.four_arms.multi_punch.name");
        alias("This skill is still cooling down.","message.calnonor.four_arms_cooldown");
        alias("Use this skill while standing on the ground.","message.calnonor.four_arms_ground");
        alias("Too many Four Arms skills are active. Try again.","message.calnonor.four_arms_limit");
        alias("The surrounding area must be loaded.","message.calnonor.four_arms_space");
        alias("Quad Slam!","message.calnonor.four_arms_quad");
        alias("Multi Punch!","message.calnonor.four_arms_multi");
        alias("Blind Slash","skill.calnonor.human.blind_slash.name");
        alias("Slash Titan eyes: damage and 4s blindness. Requires ODM, blades and 18 gas.","skill.calnonor.human.blind_slash.desc");
        alias("Rescue Line","skill.calnonor.human.rescue_line.name");
        alias("Pull a free human teammate up to 16 blocks. Requires ODM, a clear path and 20 gas.","skill.calnonor.human.rescue_line.desc");
        alias("Thunder Spear Barrage","skill.calnonor.human.thunder_spear_barrage.name");
        alias("Fire three Thunder Spears along your aim. Uses mounted grip/pistol spears or ammunition in your inventory, Quads and Morvik spear bag.","skill.calnonor.human.thunder_spear_barrage.desc");
        alias("Wait for your current human skill to finish.","message.calnonor.human_skill.extension_busy");
        alias("Equip ODM gear to use Blind Slash.","message.calnonor.human_skill.blind_need_gear");
        alias("Aim at a Titan's eyes within 38 blocks with a clear approach.","message.calnonor.human_skill.blind_no_target");
        alias("This Titan resisted the eye slash.","message.calnonor.human_skill.blind_resisted");
        alias("Equip ODM gear to use Rescue Line.","message.calnonor.human_skill.rescue_need_gear");
        alias("Aim at a free human teammate within 16 blocks with a clear path.","message.calnonor.human_skill.rescue_no_ally");
        alias("Hold an ODM grip, Thunder Spear, Quad Thunder Spear or Morvik pistol.","message.calnonor.human_skill.barrage_launcher");
        alias("Thunder Spear Barrage requires three available spears.","message.calnonor.human_skill.barrage_ammo");
        alias("The Thunder Spear could not be launched.","message.calnonor.human_skill.barrage_failed");
        alias("PREVIOUS SKILLS","screen.calnonor.human_skills.previous");
        alias("NEXT SKILLS","screen.calnonor.human_skills.next");
        // Minecraft's game rule screen looks up gamerule.<rule name> and gamerule.<rule
        // name>.description, so these keys must spell the rule name exactly, including its camel
        // case.
        alias("ODM difficulty","gamerule.calnonorOdmDifficulty");
        // The text lists the values 0, 1 and 2 with 1 as default; if the rule's range or default
        // changes, this text does not follow on its own.
        alias("0 = Easy, 1 = Normal (default), 2 = Hard. Adjusts movement, gas consumption and mobility upgrade levels; keeps purchased upgrades.","gamerule.calnonorOdmDifficulty.description");
        // Arguments are positional: the first %s is the skin and the second the player it was
        // removed from.
        alias("Removed skin %s from %s. The base Titan power was preserved.","message.calnonor.skins.remove.success");
        alias("This player does not own skin %s.","message.calnonor.skins.remove.not_owned");
        alias("Unknown skin: %s.","message.calnonor.skins.remove.unknown");
        alias("Return to human form before removing skin %s.","message.calnonor.skins.remove.human_required");
        alias("Operator permission (level 2) is required to remove skins.","message.calnonor.skins.remove.permission");
        alias("Red Dragon Titan","titan.calnonor.red_dragon");
        alias("Dragon Flight","skill.calnonor.titan.red_dragon.flight.name");
        alias("Take off or land. WASD and camera steer; jump ascends, sneak descends and sprint accelerates. Consumes stamina.","skill.calnonor.titan.red_dragon.flight.description");
        alias("Not enough stamina to take off.","message.calnonor.red_dragon.stamina");
        alias("Flight active: WASD and camera steer, jump ascends and sneak descends. Use the skill again to land.","message.calnonor.red_dragon.flight");
        alias("Low stamina: the dragon is beginning to land.","message.calnonor.red_dragon.landing");
        alias("Summoned Red Dragon Titan.","message.calnonor.red_dragon.summoned");
        // The em dash here and the bullets in the stats strings are non-ASCII, so the source must
        // be compiled as UTF-8 for them to display correctly.
        alias("Red Dragon Titan — %s","message.calnonor.red_dragon.boss");
        alias("Titan inheritance in PvP","gamerule.calnonorTitanInheritance");
        alias("Allow Titan powers to transfer between players after a PvP defeat.","gamerule.calnonorTitanInheritance.description");
        alias("Incandescent Breath","skill.calnonor.titan.red_dragon.incandescent_breath.name");
        alias("Breathes a 22-block fire cone, including in flight. Furnace: 33 blocks, a larger cone and +75% damage.","skill.calnonor.titan.red_dragon.incandescent_breath.description");
        alias("Crimson Dive","skill.calnonor.titan.red_dragon.crimson_dive.name");
        alias("Dives from the air, damaging and pushing enemies within 7 blocks. Furnace: 10.5-block radius and +75% damage.","skill.calnonor.titan.red_dragon.crimson_dive.description");
        alias("Scarlet Tail","skill.calnonor.titan.red_dragon.scarlet_tail.name");
        alias("Sweeps enemies with the animated tail. Furnace: flames enlarge its hitbox by 50% and increase damage by 75%.","skill.calnonor.titan.red_dragon.scarlet_tail.description");
        alias("Wing Gale","skill.calnonor.titan.red_dragon.wing_gale.name");
        alias("Pushes enemies and deflects approaching projectiles within 20 blocks. Furnace: 30 blocks, a larger area and +75% damage.","skill.calnonor.titan.red_dragon.wing_gale.description");
        alias("Furnace Heart","skill.calnonor.titan.red_dragon.furnace_heart.name");
        alias("Activates Furnace for 30 s. At full heat, all offensive skills gain +75% damage and +50% reach and hitbox size. Using skills does not consume the mode.","skill.calnonor.titan.red_dragon.furnace_heart.description");
        // The placeholder is followed directly by the unit, so an argument of 5 renders as "Skill
        // cooldown: 5s.".
        alias("Skill cooldown: %ss.","message.calnonor.red_dragon.cooldown");
        alias("Diving requires flight and at least 4 blocks of height.","message.calnonor.red_dragon.dive_height");
        alias("Furnace is already active! Your skills are empowered.","message.calnonor.red_dragon.heat_full");
        alias("Not enough stamina for this skill.","message.calnonor.red_dragon.skill_stamina");
        // In these strings %s takes the next argument in order and %% prints one percent sign, so
        // arguments 80 and 5 show "Stamina: 80% • Cooldown: 5s".
        alias("Stamina: %s%% • Cooldown: %ss","skill.calnonor.titan.red_dragon.stats");
        // Two arguments in order: the heat count shown out of 3, then the breath bonus; 2 and 50
        // give "HEAT 2/3 • BREATH +50%".
        alias("HEAT %s/3 • BREATH +%s%%","hud.calnonor.red_dragon.heat");
        alias("ODM Speed","screen.calnonor.odm_speed.title");
        alias("Choose your movement power.","screen.calnonor.odm_speed.description");
        alias("ODM • %s%%","screen.calnonor.odm_speed.button");
        alias("Adjust speed","screen.calnonor.odm_speed.open");
        // An argument of 75 renders as "75%"; the doubled percent sign is the escape for one
        // literal percent.
        alias("%s%%","screen.calnonor.odm_speed.value");
        alias("100% uses the speed unlocked by your upgrades.","screen.calnonor.odm_speed.limit");
        alias("Apply","screen.calnonor.odm_speed.apply");
        alias("Founding Titan — Ymir Fritz","titan.calnonor.ymir_fritz");
        alias("Primordial Titan","entity.re-legal-aot.ymir_echo");
        alias("Paths Construct","entity.re-legal-aot.ymir_paths_construct");
        alias("Roots of the Paths","effect.re-legal-aot.paths_rooted");
        alias("Founder's Dread","effect.re-legal-aot.founder_dread");
        alias("Primordial Advance","skill.calnonor.titan.ymir_fritz.primordial_advance.name");
        alias("Charges on all fours, crushing enemies along the path, then slams both hands into the ground.","skill.calnonor.titan.ymir_fritz.primordial_advance.description");
        alias("Ancestral Sweep","skill.calnonor.titan.ymir_fritz.ancestral_sweep.name");
        alias("Sweeps one arm across the front and launches enemies hit by the animated limb.","skill.calnonor.titan.ymir_fritz.ancestral_sweep.description");
        alias("Living Ribs","skill.calnonor.titan.ymir_fritz.living_ribs.name");
        alias("Extends her ribs and raises bone branches on both flanks while her hands stay planted.","skill.calnonor.titan.ymir_fritz.living_ribs.description");
        alias("Jaw of Origin","skill.calnonor.titan.ymir_fritz.origin_jaw.name");
        alias("Grabs an enemy near her right hand or head, brings it to her mouth and bites. Confirmed damage restores up to 40 health.","skill.calnonor.titan.ymir_fritz.origin_jaw.description");
        alias("Golden branches spread over the terrain and briefly root enemies they touch.","skill.calnonor.titan.ymir_fritz.paths_roots.description");
        alias("Founder's Roar","skill.calnonor.titan.ymir_fritz.founder_roar.name");
        alias("Raises her head and roars, interrupting pure Titan attacks and slowing enemies.","skill.calnonor.titan.ymir_fritz.founder_roar.description");
        alias("Primordial Creation","skill.calnonor.titan.ymir_fritz.primordial_creation.name");
        alias("Creates three temporary Titans for up to 30 s. Aim at an enemy to direct them. Six active summons maximum.","skill.calnonor.titan.ymir_fritz.primordial_creation.description");
        alias("Cradle of Titans","skill.calnonor.titan.ymir_fritz.cradle_of_titans.name");
        alias("Raises a bone arena at your aim for 12 s: traps enemies, heals Ymir and erupts spikes in five waves dealing 200 base damage.","skill.calnonor.titan.ymir_fritz.cradle_of_titans.description");
        // Unlike the dragon's stats string, this one puts a space before the seconds unit, so 5
        // renders as "Cooldown: 5 s".
        alias("Stamina: %s%%   •   Cooldown: %s s","skill.calnonor.titan.ymir_fritz.stats");
        alias("Founding Titan — Ymir Fritz — %s","message.calnonor.ymir_fritz.boss");
        alias("Founding Titan — Ymir Fritz summoned.","message.calnonor.ymir_fritz.summoned");
        alias("Skill cooldown: %s s.","message.calnonor.ymir_fritz.cooldown");
        alias("Ymir must be grounded to use this skill.","message.calnonor.ymir_fritz.ground_required");
        alias("No enemy within reach of the right hand or head.","message.calnonor.ymir_fritz.no_target");
        alias("You already have six active primordial Titans.","message.calnonor.ymir_fritz.summon_limit");
        alias("Re-Legal maximum level","gamerule.calnonorMaxLevel");
        // The range 40 to 100 and the default of 40 are only stated in text here; the rule's own
        // definition sets the real bounds, and the two must be kept in step.
        alias("Sets the progression level cap from 40 to 100 (default: 40). Lowering the cap preserves previously earned XP.","gamerule.calnonorMaxLevel.description");
        // The command named here is the rule whose key is gamerule.calnonorMaxLevel above; renaming
        // the rule leaves this text pointing at the old name.
        alias("This world is capped at level %s. Change /gamerule calnonorMaxLevel to increase it.","message.calnonor.level_cap.command_limit");
        alias("Plaga — Source of All Living Matter","item.re-legal-aot.ymir_fritz_syringe");
        alias("Red Dragon Holder","entity.re-legal-aot.red_dragon_carrier");
        alias("You received Ymir's Founding Titan! Equip it in the titan menu. Transformation requires level 40.","message.calnonor.relics.ymir_received");
        alias("You cannot receive Ymir's Founding Titan: check eligibility, existing power and whether another player owns it. The item was preserved.","message.calnonor.relics.ymir_unavailable");
        alias("I hold the Red Dragon Titan. Wound me and you will see my true form.","message.calnonor.relics.carrier");
        alias("You defeated the holder and inherited the Red Dragon Titan! Equip it in the titan menu.","message.calnonor.relics.dragon_received");
        alias("You defeated the holder, but cannot inherit the Red Dragon now: check eligibility and the power owner.","message.calnonor.relics.dragon_unavailable");
        // Names the same rule as gamerule.calnonorTitanInheritance above and must change with it.
        alias("Titan inheritance is disabled in this world (calnonorTitanInheritance).","message.calnonor.relics.inheritance_disabled");
        alias("Red Dragon — Tower Holder","entity.re-legal-aot.red_dragon_tower_titan");
        alias("You consumed the Plaga and received Ymir's Founding Titan! Equip it in the titan menu. Transformation requires level 40.","message.calnonor.relics.plaga_received");
        alias("Red Dragon Tower","structure.re-legal-aot.red_dragon_tower");
        alias("Ymir's Origin Tree","structure.re-legal-aot.ymir_origin_tree");
        alias("A player must run this command.","command.calnonor.relic.player_required");
        alias("The Paradis dimension is not available in this world.","command.calnonor.relic.missing_paradis");
        // The first argument is the searched-for name and the second the search radius in blocks.
        alias("%s was not found within %s blocks in Paradis. It generates in new chunks.","command.calnonor.relic.not_found");
        // Five positional arguments in this order: the searched-for name, the X, Y and Z
        // coordinates, then the distance in blocks.
        alias("%s [Paradis]: X %s Y %s Z %s (%s blocks)","command.calnonor.relic.found");
        alias("Zacharias Family","family.calnonor.zacharias.name");
        // The "//" inside these strings is literal display text, not a Java comment; the uppercase
        // family name before it is part of the shown summary.
        alias("ZACHARIAS // Sense enemy Titans within 40 blocks; Hunting Instinct reveals them within 64 blocks.","family.calnonor.zacharias.summary");
        alias("Azumabito Family","family.calnonor.azumabito.name");
        alias("AZUMABITO // 8% less gas; faster APG reload; Refined Maneuver boosts ODM for 6s.","family.calnonor.azumabito.summary");
        alias("Voss Family","family.calnonor.voss.name");
        alias("VOSS // 25% more healing received; Field Aid treats a wounded teammate using a bandage.","family.calnonor.voss.summary");
        alias("Falken Family","family.calnonor.falken.name");
        alias("FALKEN // 12% more ODM control; Reposition grants a lateral ODM dodge.","family.calnonor.falken.summary");
        alias("Brandt Family","family.calnonor.brandt.name");
        alias("BRANDT // 25% less APG camera recoil; Covering Shot briefly slows an enemy.","family.calnonor.brandt.summary");
    }

    // Maps raw display text to its translation key.
    private static void aliases9() {
        // Each first argument is the complete text as displayed, including punctuation and
        // capitals. Any edit to the wording shown in game needs the same edit here, or that text
        // no longer maps to its key.
        alias("Braus Family", "family.calnonor.braus.name");
        // The capitalised family name and " // " are part of the summary string, not a separate
        // label.
        alias("BRAUS // 20% more food saturation; arrows deal 10% more damage to animals.", "family.calnonor.braus.summary");
        alias("Reeves Family", "family.calnonor.reeves.name");
        alias("REEVES // 10% villager discounts; 25% chance of extra common materials in new loot chests.", "family.calnonor.reeves.summary");
        alias("Bott Family", "family.calnonor.bott.name");
        alias("BOTT // 5% less damage while a teammate is within 12 blocks. Does not stack.", "family.calnonor.bott.summary");
        alias("Grice Family", "family.calnonor.grice.name");
        alias("GRICE // Below 35% health, recover 0.25% Titan stamina each second.", "family.calnonor.grice.summary");
        alias("Eisen Family", "family.calnonor.eisen.name");
        alias("EISEN // Blades and durable equipment suffer 20% less wear.", "family.calnonor.eisen.summary");
        alias("Dorn Family", "family.calnonor.dorn.name");
        alias("DORN // 15% knockback resistance; 20% less fall damage.", "family.calnonor.dorn.summary");
        alias("FRITZ // 50% more Titan stamina; 15% Titan damage/resistance; Royal Decree suppresses enemy shifter skills.", "family.calnonor.fritz.summary");
        alias("TYBUR // +1 heart; +8% vs shifters; 10% less blade wear; 5% less Titan upkeep; War Command.", "family.calnonor.tybur.summary");
        // Skill keys come in pairs, skill.calnonor.human.<skill>.name and .desc; each name line is
        // followed by its description.
        alias("Hunting Instinct", "skill.calnonor.human.hunting_instinct.name");
        alias("Reveal enemy Titans within 64 blocks for 8 seconds. Cooldown: 45 seconds.", "skill.calnonor.human.hunting_instinct.desc");
        alias("Refined Maneuver", "skill.calnonor.human.refined_maneuver.name");
        alias("For 6 seconds, accelerate ODM by 20% and spend 25% less gas. Requires ODM and 12 gas. Cooldown: 30 seconds.", "skill.calnonor.human.refined_maneuver.desc");
        alias("War Command", "skill.calnonor.human.war_command.name");
        alias("Give yourself and teammates within 24 blocks 10% resistance and 10% Titan stamina over 8 seconds. Cooldown: 60 seconds.", "skill.calnonor.human.war_command.desc");
        alias("Field Aid", "skill.calnonor.human.field_aid.name");
        alias("Treat a wounded human teammate within 4 blocks for 3 seconds. Consumes a bandage on completion and heals 8 HP. Movement or damage interrupts. Cooldown: 25 seconds.", "skill.calnonor.human.field_aid.desc");
        alias("Reposition", "skill.calnonor.human.reposition.name");
        alias("Dodge sideways with ODM. Sneak to dodge left. Requires 15 gas and a clear path. Cooldown: 12 seconds.", "skill.calnonor.human.reposition.desc");
        alias("Covering Shot", "skill.calnonor.human.covering_shot.name");
        alias("Prepare your next APG bullet for 10 seconds: slow its enemy target for 3 seconds, or 1 second for large Titans. Cooldown: 25 seconds.", "skill.calnonor.human.covering_shot.desc");
        alias("Royal Decree", "skill.calnonor.human.royal_decree.name");
        alias("Suppress enemy shifters within 48 blocks for 8 seconds, interrupting active abilities and preventing new skills. Allies are immune. Cooldown: 180 seconds.", "skill.calnonor.human.royal_decree.desc");
        // "%ss" is one %s slot followed by a literal "s", so a value of 12 shows as "Family skill
        // cooldown: 12s."; a translation has to keep that single %s.
        alias("Family skill cooldown: %ss.", "message.calnonor.family.cooldown");
        alias("No enemy Titans within range.", "message.calnonor.family.no_titans");
        // The single %s here takes the number of Titans revealed, e.g. "Hunting Instinct: 3 Titans
        // revealed."
        alias("Hunting Instinct: %s Titans revealed.", "message.calnonor.family.hunting");
        alias("Titan presence detected nearby.", "message.calnonor.family.titan_sense");
        alias("Requires equipped ODM and enough gas.", "message.calnonor.family.odm_gas");
        alias("Carry a medical bandage to treat an ally.", "message.calnonor.family.bandage_required");
        alias("Aim at a wounded human teammate within 4 blocks.", "message.calnonor.family.aid_target");
        alias("Treating ally: stay still for 3 seconds.", "message.calnonor.family.aid_begin");
        alias("Treatment interrupted. Your bandage was preserved.", "message.calnonor.family.aid_interrupted");
        alias("Treatment completed.", "message.calnonor.family.aid_complete");
        alias("Not enough clear space to dodge.", "message.calnonor.family.blocked");
        alias("Hold an APG gun to prepare Covering Shot.", "message.calnonor.family.apg_required");
        alias("No enemy shifter Titans within 48 blocks.", "message.calnonor.family.no_shifters");
        // One %s slot for the count; the "8 seconds" is fixed text within the string.
        alias("Royal Decree: %s enemy shifters suppressed for 8 seconds.", "message.calnonor.family.decree");
        alias("Royal Suppression: active skills temporarily sealed.", "message.calnonor.family.suppressed");
        // These effect, item and structure keys use the game's type.namespace.path form with the
        // re-legal-aot namespace, while the other keys use calnonor. Renaming a registered id means
        // renaming its key here.
        alias("Royal Suppression", "effect.re-legal-aot.royal_suppression");
        alias("Medical Bandage", "item.re-legal-aot.medical_bandage");
        alias("Abandoned Tent Camp", "structure.re-legal-aot.abandoned_tent_camp");
        alias("Forgotten Cemetery", "structure.re-legal-aot.forgotten_cemetery");
        alias("Red Dragon Saddle", "item.re-legal-aot.red_dragon_saddle");
        alias("Right-click another player's transformed Red Dragon to equip.", "tooltip.calnonor.dragon_saddle.equip");
        alias("Remove and recover: /calnonor saddle remove", "tooltip.calnonor.dragon_saddle.remove");
        alias("Saddle equipped on the Red Dragon.", "message.calnonor.dragon_saddle.equipped");
        alias("This Red Dragon already has a saddle.", "message.calnonor.dragon_saddle.already");
        alias("Right-click another player's transformed Red Dragon.", "message.calnonor.dragon_saddle.own_dragon");
        alias("Saddle removed and returned to your inventory.", "message.calnonor.dragon_saddle.removed");
        alias("You do not have a saddle equipped.", "message.calnonor.dragon_saddle.none");
        alias("This command requires a player.", "message.calnonor.dragon_saddle.player");
        alias("Wait for the transformation or titan exit to finish.", "message.calnonor.dragon_saddle.busy");
        alias("Could not store the equipped saddle.", "message.calnonor.dragon_saddle.storage_full");
        alias("Red Dragon nape hit!", "message.calnonor.red_dragon.nape_hit");
        alias("Dragon incapacitated! Strike its nape to finish it.", "message.calnonor.red_dragon.nape_only");
        alias("Ask another player to right-click your Red Dragon while holding the saddle.", "message.calnonor.dragon_saddle.other_player");
        alias("Move closer to the Red Dragon to equip the saddle.", "message.calnonor.dragon_saddle.too_far");
        // Keys from here use numbered literal_NNN names under fix177; a number identifies only its
        // own text, so renaming one changes the key that text maps to.
        alias("THE BEAST ON THE HORIZON", "ui.calnonor.fix177.literal_000");
        // The em dash is a different character from a hyphen; typing "-" instead registers
        // different text. The same applies on the Four Arms line below.
        alias("SOMETHING AWAKENED — USE ITS POWER", "ui.calnonor.fix177.literal_003");
        alias("ARTILLERY // DMT // TECHNIQUE", "ui.calnonor.fix177.literal_004");
        alias("ADVANCE TOWARD THE BEAST TITAN", "ui.calnonor.fix177.literal_005");
        alias("FINAL BATTLE", "ui.calnonor.fix177.literal_006");
        alias("ATTACK TITAN HUNT", "ui.calnonor.fix177.literal_007");
        alias("Complete The Armored Titan Falls to receive this expedition.", "ui.calnonor.fix177.literal_009");
        alias("Keep eliminating Pure Titans. The location does not matter.", "ui.calnonor.fix177.literal_011");
        alias("DEFENSE // DMT // STEALTH", "ui.calnonor.fix177.literal_012");
        alias("ABNORMAL TITAN EXTERMINATION", "ui.calnonor.fix177.literal_015");
        alias("ELIMINATE THE COLOSSAL TITAN", "ui.calnonor.fix177.literal_016");
        alias("FIND THE SURROUNDED UNIT", "ui.calnonor.fix177.literal_017");
        alias("SURVEY CORPS ESCORT", "ui.calnonor.fix177.literal_019");
        alias("PURE TITAN EXTERMINATION", "ui.calnonor.fix177.literal_020");
        alias("Eliminate the 10 Titans marked with the red arrow. Only those targets count toward the wave.", "ui.calnonor.fix177.literal_024");
        alias("Escort 4 Survey Corps soldiers to the nearest wall. They use ODM gear and attack Titans.", "ui.calnonor.fix177.literal_027");
        alias("SURVIVAL INSTINCT", "ui.calnonor.fix177.literal_028");
        alias("Investigate a destroyed outpost, survive the Beast Titan's bombardment and eliminate the threat.", "ui.calnonor.fix177.literal_029");
        alias("Levi will mark an outpost in Titan Highlands. This mission uses its own Beast Titan.", "ui.calnonor.fix177.literal_030");
        alias("The Beast Titan is attacking from afar. Watch the warning on the ground and keep moving.", "ui.calnonor.fix177.literal_031");
        alias("The Colossal was defeated. Talk to Levi to make Ackerman Awakening permanent.", "ui.calnonor.fix177.literal_032");
        alias("RESCUE OPERATION", "ui.calnonor.fix177.literal_034");
        alias("GIANT FOREST OPERATION", "ui.calnonor.fix177.literal_035");
        alias("PROTECT CAPTAIN LEVI", "ui.calnonor.fix177.literal_036");
        alias("THE ARMORED TITAN FALLS", "ui.calnonor.fix177.literal_037");
        // The same words as the line above in a different case; each casing is registered under
        // its own key.
        alias("The Armored Titan Falls", "ui.calnonor.fix177.literal_038");
        alias("NO SKILL POINTS", "ui.calnonor.fix177.literal_039");
        alias("Four Arms Titan — Ben 10", "ui.calnonor.fix177.literal_040");
        // These two use message.calnonor.fix177 keys rather than the numbered ui literals above.
        alias("Defeat this carrier's Titan first, then devour the vulnerable carrier.", "message.calnonor.fix177.defeat_carrier_first");
        alias("You could not inherit this power. Check its requirements and whether it already has a holder.", "message.calnonor.fix177.inheritance_unavailable");
        // From here on the source texts are Portuguese. Accents such as "nível" and "Titã" are
        // part of each string and must be kept exactly for the text to stay the same.
        alias("Alcance o nível 10 do Re:Legal.", "advancement.calnonor.level_10.description");
        alias("Soldado Experiente", "advancement.calnonor.level_10.title");
        alias("Alcance o nível 20 do Re:Legal.", "advancement.calnonor.level_20.description");
        alias("Veterano de Guerra", "advancement.calnonor.level_20.title");
        alias("Alcance o nível 30 do Re:Legal.", "advancement.calnonor.level_30.description");
        alias("Elite da Humanidade", "advancement.calnonor.level_30.title");
        alias("Alcance o nível 40 do Re:Legal.", "advancement.calnonor.level_40.description");
        alias("Esperança das Muralhas", "advancement.calnonor.level_40.title");
        alias("Alcance o nível 5 do Re:Legal.", "advancement.calnonor.level_5.description");
        alias("Primeiros Passos", "advancement.calnonor.level_5.title");
        alias("Alcance o nível 50 do Re:Legal.", "advancement.calnonor.level_50.description");
        alias("A Lenda de Paradis", "advancement.calnonor.level_50.title");
        alias("Encontre a Capela Reiss em Paradis.", "advancement.calnonor.reiss_chapel.description");
        alias("Os Segredos da Família Reiss", "advancement.calnonor.reiss_chapel.title");
        alias("Obtenha o poder do Titã Blindado.", "advancement.calnonor.titan_armored.description");
        alias("Titã Blindado", "advancement.calnonor.titan_armored.title");
        alias("Obtenha o poder do Titã de Ataque.", "advancement.calnonor.titan_attack.description");
        alias("Titã de Ataque", "advancement.calnonor.titan_attack.title");
        alias("Obtenha o poder do Titã Bestial.", "advancement.calnonor.titan_beast.description");
        alias("Titã Bestial", "advancement.calnonor.titan_beast.title");
        alias("Obtenha o poder do Titã Colossal.", "advancement.calnonor.titan_colossal.description");
        alias("Titã Colossal", "advancement.calnonor.titan_colossal.title");
        alias("Obtenha o poder do Titã Fêmea.", "advancement.calnonor.titan_female.description");
        alias("Titã Fêmea", "advancement.calnonor.titan_female.title");
        alias("Obtenha o poder da Titã Fêmea Blindada.", "advancement.calnonor.titan_female_armored.description");
        alias("Titã Fêmea Blindada", "advancement.calnonor.titan_female_armored.title");
        alias("Obtenha o poder da Titã Fêmea Platinum.", "advancement.calnonor.titan_female_platinum.description");
        alias("Titã Fêmea Platinum", "advancement.calnonor.titan_female_platinum.title");
        alias("Obtenha o poder do Titã Fundador.", "advancement.calnonor.titan_founding.description");
        alias("Titã Fundador", "advancement.calnonor.titan_founding.title");
        alias("Obtenha o poder do Titã Quatro Braços.", "advancement.calnonor.titan_four_arms.description");
        alias("Titã Quatro Braços", "advancement.calnonor.titan_four_arms.title");
        alias("Obtenha o poder do Titã Mandíbula.", "advancement.calnonor.titan_jaw.description");
        alias("Titã Mandíbula", "advancement.calnonor.titan_jaw.title");
        alias("Obtenha seu primeiro poder de Titã.", "advancement.calnonor.titan_legacy.description");
        alias("Herança dos Titãs", "advancement.calnonor.titan_legacy.title");
        alias("Obtenha o poder do Titã Original (Freida).", "advancement.calnonor.titan_original.description");
        alias("Titã Original (Freida)", "advancement.calnonor.titan_original.title");
        alias("Obtenha o poder do Titan Osseous.", "advancement.calnonor.titan_osseous.description");
        alias("Obtenha o poder do Titã Blindado Platinum.", "advancement.calnonor.titan_platinum_armored.description");
        alias("Titã Blindado Platinum", "advancement.calnonor.titan_platinum_armored.title");
        alias("Obtenha o poder do Titã Vulcan.", "advancement.calnonor.titan_vulcan.description");
        alias("Titã Vulcan", "advancement.calnonor.titan_vulcan.title");
        alias("Obtenha o poder do Warhammer Infernal.", "advancement.calnonor.titan_war_trident.description");
        alias("Warhammer Infernal", "advancement.calnonor.titan_war_trident.title");
        alias("Obtenha o poder do Titã Martelo de Guerra.", "advancement.calnonor.titan_warhammer.description");
        alias("Titã Martelo de Guerra", "advancement.calnonor.titan_warhammer.title");
        alias("Derrote Salsicha Braun e herde o Martelo de Guerra Metal.", "advancement.calnonor.titan_warhammer_metal.description");
        // Blood keys are named by lineage id (ackerman, eldian, marleyan, none, royal), with the
        // display text in Portuguese.
        alias("Sangue Ackerman", "blood.calnonor.ackerman");
        alias("Súdito de Ymir", "blood.calnonor.eldian");
        alias("Marleyano", "blood.calnonor.marleyan");
        alias("Desconhecido / Nenhum", "blood.calnonor.none");
        alias("Sangue Real", "blood.calnonor.royal");
        // The leading space is part of the text and keeps it apart from whatever precedes it;
        // trimming it registers a different string.
        alias(" [Nível recomendado %s]", "bossbar.calnonor.recommended");
        // Branch keys end in a number within each group (garrison, military_police, survey); the
        // text is the branch title in capitals.
        alias("DEFESA", "branch.calnonor.garrison.1");
        alias("SUPRESSÃO", "branch.calnonor.garrison.2");
        alias("FORTIFICAÇÃO", "branch.calnonor.garrison.3");
        alias("RESGATE", "branch.calnonor.garrison.4");
        alias("ARTILHARIA", "branch.calnonor.garrison.5");
        alias("PRECISÃO", "branch.calnonor.military_police.1");
        alias("TÉCNICA", "branch.calnonor.military_police.3");
        alias("ARMAS DE FOGO", "branch.calnonor.military_police.4");
        alias("AUTORIDADE", "branch.calnonor.military_police.5");
        alias("DOMÍNIO DE LÂMINAS", "branch.calnonor.survey.1");
        alias("MOBILIDADE DMT", "branch.calnonor.survey.2");
        alias("CAÇADOR DE TITANS", "branch.calnonor.survey.3");
        alias("SOBREVIVÊNCIA DE CAMPO", "branch.calnonor.survey.4");
        alias("LIDERANÇA", "branch.calnonor.survey.5");
        // The two %s slots are filled in order, so a name and 5 give "<name> agora tem 5 Raid
        // Points."; a translation that swaps them needs positional forms such as %2$s.
        alias("%s agora tem %s Raid Points.", "command.calnonor.raid_points.updated");
        // Levi's dialogue keys are named by situation, so each key covers one line of speech.
        alias("Esse movimento... eu conheço. Não me interessa qual sangue corre nas suas veias. Aprenda a controlar isso.", "dialogue.calnonor.levi.ackerman_awakened");
        alias("Ele estava comandando os outros. Isso muda muita coisa. Descanse enquanto pode.", "dialogue.calnonor.levi.beast_aftermath");
        alias("Pelo menos conseguiu voltar vivo. Nada mal. Pegue este equipamento de cadete.", "dialogue.calnonor.levi.cadet_reward");
        alias("Derrube o Armored Titan.", "dialogue.calnonor.levi.defeat_armored");
        alias("Escolte o esquadrão até ", "dialogue.calnonor.levi.escort_prefix");
        alias(". Não perca todos.", "dialogue.calnonor.levi.escort_suffix");
        alias("Então era uma shifter. Você fez o que precisava ser feito.", "dialogue.calnonor.levi.female_reveal");
        alias("Quatro shifters. E você voltou. Não tenho mais nenhuma ordem para dar.", "dialogue.calnonor.levi.final_complete");
        alias("Termine o trabalho. Depois conversamos.", "dialogue.calnonor.levi.finish_work");
        alias("Uma equipe desapareceu na Floresta Gigante. Descubra o que aconteceu.", "dialogue.calnonor.levi.forest_team_missing");
        alias("Quatro shifters foram localizados juntos. Elimine todos e volte vivo.", "dialogue.calnonor.levi.four_shifters");
        alias("Encontre e derrote o Attack Titan.", "dialogue.calnonor.levi.hunt_attack");
        alias("A rota de investigação não pôde ser preparada.", "dialogue.calnonor.levi.investigation_route_fail");
        alias("Elimine 10 Titãs Puros. Volte quando terminar.", "dialogue.calnonor.levi.kill_10_pures");
        alias("Elimine 5 Titãs Anormais.", "dialogue.calnonor.levi.kill_abnormals");
        alias("Não consegui localizar a Floresta Gigante.", "dialogue.calnonor.levi.no_giant_forest");
        alias("Não consegui localizar Paradis para a batalha final.", "dialogue.calnonor.levi.no_paradis_final");
        alias("Não consegui localizar Paradis para esta operação.", "dialogue.calnonor.levi.no_paradis_op");
        alias("Não consegui localizar um campo de batalha seguro.", "dialogue.calnonor.levi.no_safe_battlefield");
    }

    /**
     * Portuguese texts for the keys between the Levi dialogue and the Four Arms messages, in key order.
     */
    private static void aliases10() {
        alias("Não consegui localizar um posto seguro fora das muralhas.", "dialogue.calnonor.levi.no_safe_outpost");
        alias("Não consegui localizar Shiganshina para esta ordem.", "dialogue.calnonor.levi.no_shiganshina");
        alias("Nenhum Castelo de Utgard foi localizado para o resgate.", "dialogue.calnonor.levi.no_utgard");
        alias("Você não faz parte da Tropa de Exploração.", "dialogue.calnonor.levi.not_scout");
        alias("Um posto avançado parou de responder. Há relatos de pedras caindo do céu.", "dialogue.calnonor.levi.outpost_silent");
        alias("A área de reconhecimento não pôde ser preparada.", "dialogue.calnonor.levi.recon_area_fail");
        alias("Uma unidade ficou cercada em Shiganshina. Você vem comigo.", "dialogue.calnonor.levi.unit_surrounded");
        alias("Há um sobrevivente em Utgard. Encontre-o e traga-o de volta.", "dialogue.calnonor.levi.utgard_survivor");
        alias("DIVISÃO DE GUARNIÇÃO", "division.calnonor.garrison.name");
        alias("Guarnição", "division.calnonor.garrison.short");
        alias("BRIGADA DE POLÍCIA MILITAR", "division.calnonor.military_police.name");
        alias("Polícia Militar", "division.calnonor.military_police.short");
        alias("SEM DIVISÃO", "division.calnonor.none.name");
        alias("Escolha uma divisão militar", "division.calnonor.none.short");
        alias("DIVISÃO DE RECONHECIMENTO", "division.calnonor.survey.name");
        alias("Tropa de Exploração", "division.calnonor.survey.short");
        alias("Casulo de Cristal", "entity.re-legal-aot.attack_crystal_cocoon");
        alias("Titã Quatro Braços", "entity.re-legal-aot.four_arms_titan");
        alias("Titã Original", "entity.re-legal-aot.original_titan");
        alias("NPC de Raid", "entity.re-legal-aot.raid_npc");
        alias("Sobrevivente", "entity.re-legal-aot.rescue_survivor");
        alias("Soldado da Tropa de Exploração", "entity.re-legal-aot.scout_city_npc");
        alias("Essa skill ativa já está desbloqueada.", "error.calnonor.active_skill_unlocked");
        alias("A Lâmina de Chama Negra pertence à Tropa de Exploração.", "error.calnonor.black_flame_division");
        alias("A Chama Negra só pode ser usada na forma humana.", "error.calnonor.black_flame_human");
        alias("A Lâmina de Chama Negra não é sua Lendária ativa.", "error.calnonor.black_flame_inactive");
        alias("A Lâmina de Chama Negra não está desbloqueada.", "error.calnonor.black_flame_locked");
        alias("Escolha uma divisão militar primeiro.", "error.calnonor.choose_division");
        alias("Uma divisão militar já foi escolhida.", "error.calnonor.division_already");
        alias("Equipe suas lâminas primeiro.", "error.calnonor.equip_blades");
        alias("Essa Lendária pertence a outra divisão.", "error.calnonor.legendary_other_division");
        alias("Essa skill não é Lendária.", "error.calnonor.not_legendary");
        alias("Essa skill pertence a outra divisão militar.", "error.calnonor.other_division");
        alias("Essa passiva já está desbloqueada.", "error.calnonor.passive_unlocked");
        alias("Jogador indisponível.", "error.calnonor.player_unavailable");
        alias("Requer Nível de Soldado %s.", "error.calnonor.requires_level");
        alias("Requer %s Ponto(s) de Skill.", "error.calnonor.requires_points");
        alias("Requer %s.", "error.calnonor.requires_skill");
        alias("Essa skill já está desbloqueada.", "error.calnonor.skill_unlocked");
        alias("Skill ativa desconhecida.", "error.calnonor.unknown_active_skill");
        alias("Divisão militar desconhecida.", "error.calnonor.unknown_division");
        alias("Passiva desconhecida.", "error.calnonor.unknown_passive");
        alias("Skill desconhecida.", "error.calnonor.unknown_skill");
        alias("Desbloqueie esta Lendária primeiro.", "error.calnonor.unlock_legendary");
        alias("Família Ackerman", "family.calnonor.ackerman.name");
        alias("Família Braun", "family.calnonor.braun.name");
        alias("Família Fritz", "family.calnonor.fritz.name");
        alias("Família Galliard", "family.calnonor.galliard.name");
        alias("Família Leonhart", "family.calnonor.leonhart.name");
        alias("Sem Linhagem Especial", "family.calnonor.none.name");
        alias("SEM FAMÍLIA", "family.calnonor.none.short");
        alias("Família Reiss", "family.calnonor.reiss.name");
        alias("Família Tybur", "family.calnonor.tybur.name");
        alias("Família Yeager", "family.calnonor.yeager.name");
        alias("HUD personalizada do Re:Legal", "gamerule.calnonorCustomHud");
        alias("Substitui os corações e a fome do jogo pela HUD do Re:Legal; transformado, mostra a vida e a estamina do Titã.", "gamerule.calnonorCustomHud.description");
        alias("Skills de Titã herdadas", "gamerule.calnonorTitanSkillInheritance");
        alias("Permite skills emprestadas de outros Titãs, incluindo skills equipadas.", "gamerule.calnonorTitanSkillInheritance.description");
        alias("Explosões de Transformação de Titã", "gamerule.calnonorTitanTransformExplosions");
        alias("Permite explosões de transformação do Colossal e do Fundador neste mundo.", "gamerule.calnonorTitanTransformExplosions.description");
        alias("FOME", "hud.calnonor.food");
        alias("VIDA", "hud.calnonor.health");
        alias("NV %1$s • %2$s • %3$s", "hud.calnonor.identity");
        alias("Inimigos ativos: %s", "hud.calnonor.raid.active_enemies");
        alias("Ativos agora: %s", "hud.calnonor.raid.active_now");
        alias("Arena: 4 chunks • Saída bloqueada", "hud.calnonor.raid.arena_locked");
        alias("CHEFE — %s", "hud.calnonor.raid.boss");
        alias("CHEFE chegando: %s", "hud.calnonor.raid.boss_arriving");
        alias("Derrote o chefe para concluir a raid.", "hud.calnonor.raid.defeat_boss");
        alias("RAID — NÍVEL %s", "hud.calnonor.raid.level");
        alias("Próxima onda chegando...", "hud.calnonor.raid.next_wave");
        alias("Prepare-se para a primeira onda.", "hud.calnonor.raid.prepare");
        alias("Titãs derrotados: %s / %s", "hud.calnonor.raid.titans_defeated");
        alias("ONDA %s / %s", "hud.calnonor.raid.wave");
        alias("ONDAS CONCLUÍDAS", "hud.calnonor.raid.waves_complete");
        alias("ESTAMINA", "hud.calnonor.stamina");
        alias("Ícone: Titã Blindado", "item.re-legal-aot.advancement_titan_armored");
        alias("Ícone: Titã de Ataque", "item.re-legal-aot.advancement_titan_attack");
        alias("Ícone: Titã Bestial", "item.re-legal-aot.advancement_titan_beast");
        alias("Ícone: Titã Colossal", "item.re-legal-aot.advancement_titan_colossal");
        alias("Ícone: Titã Fêmea", "item.re-legal-aot.advancement_titan_female");
        alias("Ícone: Titã Fêmea Blindada", "item.re-legal-aot.advancement_titan_female_armored");
        alias("Ícone: Titã Fêmea Platinum", "item.re-legal-aot.advancement_titan_female_platinum");
        alias("Ícone: Titã Fundador", "item.re-legal-aot.advancement_titan_founding");
        alias("Ícone: Titã Quatro Braços", "item.re-legal-aot.advancement_titan_four_arms");
        alias("Ícone: Titã Mandíbula", "item.re-legal-aot.advancement_titan_jaw");
        alias("Ícone: Titã Original (Frieda)", "item.re-legal-aot.advancement_titan_original");
        alias("Ícone: Titã Blindado Platinum", "item.re-legal-aot.advancement_titan_platinum_armored");
        alias("Ícone: Titã Vulcano", "item.re-legal-aot.advancement_titan_vulcan");
        alias("Ícone: Martelo Infernal", "item.re-legal-aot.advancement_titan_war_trident");
        alias("Ícone: Titã Martelo de Guerra", "item.re-legal-aot.advancement_titan_warhammer");
        alias("Livro da Linhagem Antiga", "item.re-legal-aot.ancient_lineage_book");
        alias("Manual de Postura de Combate", "item.re-legal-aot.combat_stance_manual");
        alias("Núcleo Cósmico: Blindado", "item.re-legal-aot.cosmic_core_armored");
        alias("Núcleo Cósmico: Ataque", "item.re-legal-aot.cosmic_core_attack");
        alias("Núcleo Cósmico: Bestial", "item.re-legal-aot.cosmic_core_beast");
        alias("Núcleo Cósmico: Colossal", "item.re-legal-aot.cosmic_core_colossal");
        alias("Núcleo Cósmico: Fêmea", "item.re-legal-aot.cosmic_core_female");
        alias("Núcleo Cósmico: Freida", "item.re-legal-aot.cosmic_core_freida");
        alias("Núcleo Cósmico: Mandíbula", "item.re-legal-aot.cosmic_core_jaw");
        alias("Núcleo Cósmico: Martelo de Guerra", "item.re-legal-aot.cosmic_core_warhammer");
        alias("Seringa Cósmica: Blindado", "item.re-legal-aot.cosmic_syringe_armored");
        alias("Seringa Cósmica: Ataque", "item.re-legal-aot.cosmic_syringe_attack");
        alias("Seringa Cósmica: Bestial", "item.re-legal-aot.cosmic_syringe_beast");
        alias("Seringa Cósmica: Colossal", "item.re-legal-aot.cosmic_syringe_colossal");
        alias("Seringa Cósmica: Fêmea", "item.re-legal-aot.cosmic_syringe_female");
        alias("Seringa Cósmica: Freida", "item.re-legal-aot.cosmic_syringe_freida");
        alias("Seringa Cósmica: Mandíbula", "item.re-legal-aot.cosmic_syringe_jaw");
        alias("Seringa Cósmica: Martelo de Guerra", "item.re-legal-aot.cosmic_syringe_warhammer");
        alias("Livro de Reroll de Família", "item.re-legal-aot.family_reroll_book");
        alias("Seringa do Fundador 2", "item.re-legal-aot.founding_2_syringe");
        alias("Anel do Lanterna Verde", "item.re-legal-aot.green_lantern_ring");
        alias("Cristal de Calor", "item.re-legal-aot.heat_crystal");
        alias("Anel do Lanterna Laranja", "item.re-legal-aot.orange_lantern_ring");
        alias("Anel do Lanterna Vermelho", "item.re-legal-aot.red_lantern_ring");
        alias("Lançador de Teia", "item.re-legal-aot.web_shooter");
        alias("Anel do Lanterna Amarelo", "item.re-legal-aot.yellow_lantern_ring");
        alias("Ativar/Desativar Lâmina de Chama Negra", "key.calnonor.black_flame_toggle");
        alias("Configurações da HUD", "key.calnonor.hud_settings");
        alias("Alternar Hotbar / Barra de Skills", "key.calnonor.human_skill_mode");
        alias("Abrir Perfil do Jogador Re:Legal", "key.calnonor.player_profile");
        alias("Abrir Árvore de Skills / Carreira Militar", "key.calnonor.player_skills_menu");
        alias("Alternar Explosão de Transformação do Titã", "key.calnonor.titan_explosion_toggle");
        alias("Abrir Seleção de Titãs", "key.calnonor.titan_menu");
        alias("Abrir Skills dos Titãs", "key.calnonor.titan_skills_menu");
        alias("PODER ACKERMAN DESPERTADO", "message.calnonor.ackerman_awakened");
        alias("SKILL ATIVA DESBLOQUEADA // %s (-%s SP)", "message.calnonor.active_skill.unlocked");
        alias("Variante Grisha bloqueada: %s/%s Titãs derrotados.", "message.calnonor.attack_grisha_locked");
        alias("DESCOBERTA DE VARIANTE // %s/%s — Metade do caminho", "message.calnonor.attack_grisha_milestone_10");
        alias("DESCOBERTA DE VARIANTE // %s/%s — Algo está despertando...", "message.calnonor.attack_grisha_milestone_15");
        alias("DESCOBERTA DE VARIANTE // %s/%s — Resta um Titã", "message.calnonor.attack_grisha_milestone_19");
        alias("DESCOBERTA DE VARIANTE // %s/%s Titãs derrotados", "message.calnonor.attack_grisha_milestone_5");
        alias("Titã de Ataque — Grisha: %s/%s Titãs derrotados.", "message.calnonor.attack_grisha_progress");
        alias("Titã de Ataque — variante visual Grisha selecionada.", "message.calnonor.attack_grisha_selected");
        alias("Titã de Ataque — variante Grisha desbloqueada!", "message.calnonor.attack_grisha_unlocked");
        alias("LÂMINA DE CHAMA NEGRA // DESATIVADA", "message.calnonor.black_flame.off");
        alias("LÂMINA DE CHAMA NEGRA // ATIVADA", "message.calnonor.black_flame.on");
        alias("Bu foi derrotada. A Titã Fêmea Platinum é desbloqueada ao possuir o Titã Fêmea e o Titã Martelo de Guerra.", "message.calnonor.bu_no_inheritance");
        alias("Bu voltou à forma humana. Derrotá-la encerra a batalha, mas não concede a Titã Fêmea Platinum.", "message.calnonor.bu_vulnerable");
        alias("Carlos Fritz derrotado. O Vulcano só pode ser obtido cumprindo os cinco requisitos.", "message.calnonor.carlos_defeated");
        alias("Carlos está vulnerável! Derrotá-lo não concede o Vulcano.", "message.calnonor.carlos_vulnerable");
        alias("Casulo de Cristal ativado!", "message.calnonor.cocoon.activated");
        alias("O Casulo de Cristal já está ativo.", "message.calnonor.cocoon.already_active");
        alias("O Casulo de Cristal não conseguiu iniciar.", "message.calnonor.cocoon.failed");
        alias("O Casulo de Cristal não pode ser usado no estado atual do Titã.", "message.calnonor.cocoon.invalid_state");
        alias("O Casulo de Cristal requer a Poção de Armadura.", "message.calnonor.cocoon.requires_potion");
        alias("Você está selado dentro do Casulo de Cristal.", "message.calnonor.cocoon.sealed");
        alias("Transformação de Titã disponível novamente em 30s.", "message.calnonor.cocoon.transform_30s");
        alias("Você pode se transformar novamente em %ss.", "message.calnonor.cocoon.transform_seconds");
        alias("Titã desbloqueado: %s", "message.calnonor.cosmic.acquired");
        alias("Os oito titãs cósmicos obtidos! Fundador Cósmico desbloqueado!", "message.calnonor.cosmic.founder_unlocked");
        alias("Gravidade ativa: corra para atrair inimigos.", "message.calnonor.cosmic.gravity_ready");
        alias("Você já tem um grupo de invocação Cósmica ativo.", "message.calnonor.cosmic.summon_existing");
        alias("Limite global: 12 invocações Cósmicas simultâneas.", "message.calnonor.cosmic.summon_limit");
        alias("Espaço livre carregado insuficiente para os Titãs selecionados.", "message.calnonor.cosmic.summon_space");
        alias("Seringa indisponível: verifique a elegibilidade do sangue e os desbloqueios anteriores.", "message.calnonor.cosmic.unavailable");
        alias("Sua carreira militar agora seguirá a progressão de %s.", "message.calnonor.division.career");
        alias("DIVISÃO ESCOLHIDA // %s", "message.calnonor.division.chosen");
        alias("RESPOSTA DE EMERGÊNCIA // Recuperação de campo ativada.", "message.calnonor.emergency_response.proc");
        alias("Os bônus da família foram aplicados ao seu personagem.", "message.calnonor.family.bonuses");
        alias("CONFIRMAR TROCA // Sua família atual é %s. Use o livro de novo em até 8 segundos para substituir sua linhagem.", "message.calnonor.family.confirm");
        alias("LINHAGEM DESCOBERTA // %s [%s]", "message.calnonor.family.discovered");
        alias("ORDEM ABSOLUTA // Estamina restaurada e consumo reduzido por 15s.", "message.calnonor.family_skill.absolute_order");
        alias("DESPERTAR ACKERMAN // Limites físicos liberados por 20s.", "message.calnonor.family_skill.ackerman_awakening");
        alias("RUGIDO DO FUNDADOR // Comando e supressão ativos.", "message.calnonor.family_skill.founder_roar");
        alias("RUGIDO DO FUNDADOR // Você recebeu o bônus de Súdito de Ymir.", "message.calnonor.family_skill.founder_roar_ally");
        alias("ÓDIO A TODOS OS TITÃS // Nível de poder %s ativado.", "message.calnonor.family_skill.hatred");
        alias("Fêmea Platinum desbloqueada: requisitos do Titã Fêmea + Titã Martelo de Guerra cumpridos.", "message.calnonor.female_platinum_acquired");
        alias("Seu primeiro Titã exige o ritual de herança: injete em si o soro de Titã Puro e devore este portador como Titã Puro.", "message.calnonor.first_titan_ritual");
        alias("Você já possui o poder do Titã Fundador 2.", "message.calnonor.founding2_already");
        alias("Você herdou o poder do Titã Fundador 2!", "message.calnonor.founding2_inherited");
        alias("Comando Colossal: seus Colossais invocados ainda estão ativos.", "message.calnonor.founding_colossal_command_active");
        alias("Comando Colossal recarregando: %s s.", "message.calnonor.founding_colossal_command_cooldown");
        alias("O Comando Colossal precisa de terreno carregado à frente do Titã Fundador.", "message.calnonor.founding_colossal_command_no_space");
        alias("O Comando Colossal é exclusivo do jogador que possui o Titã Fundador.", "message.calnonor.founding_colossal_command_player_only");
        alias("Comando Colossal: 4 Titãs Colossais invocados.", "message.calnonor.founding_colossal_command_success");
        alias("TITÃ FUNDADOR obtido de Refly Reiss!", "message.calnonor.founding_refly");
        alias("Você cumpriu os requisitos de Titãs! Seringa do Titã Fundador 2 obtida!", "message.calnonor.founding_requirements");
        alias("Você já possui o Titã Quatro Braços.", "message.calnonor.four_arms_already_owned");
        alias("Variante Ben 10 do Quatro Braços: %s/%s abates.", "message.calnonor.four_arms_ben10_progress");
        alias("Quatro Braços — variante Ben 10 desbloqueada!", "message.calnonor.four_arms_ben10_unlocked");
        alias("Rompimento: DESATIVADO.", "message.calnonor.four_arms_breach_off");
    }

    // Maps displayed Portuguese texts to their message, quest and raid translation keys.
    private static void aliases11() {
        // Each call pairs the exact displayed text (first argument) with its key (second). Entries
        // run in plain string order of the key: message keys first, then profile, quest and raid.
        // New lines should keep that order.
        alias("Rompimento: ATIVO — corra para quebrar os blocos à frente.", "message.calnonor.four_arms_breach_on");
    alias("Modo Fúria: DESATIVADO.", "message.calnonor.four_arms_fury_off");
    alias("Modo Fúria: ATIVO — corra para abrir um caminho do tamanho do Titã.", "message.calnonor.four_arms_fury_on");
    alias("Você herdou o Titã 4 Braços de Table!", "message.calnonor.four_arms_inherited");
    alias("Controle Mental indisponível ou em recarga.", "message.calnonor.frieda.cooldown");
    // The 48-block range is fixed text, not an argument.
    alias("Mire em um Titã Shifter transformado a até 48 blocos.", "message.calnonor.frieda.no_target");
    // The 10-second duration is fixed text here and in the victim message below.
    alias("Controle Mental: Titã dominado por 10 segundos!", "message.calnonor.frieda.started");
    alias("Seu Titã foi dominado por 10 segundos. Você não pode agir.", "message.calnonor.frieda.victim");
    alias("%s já está desbloqueado.", "message.calnonor.hero.already_unlocked");
    alias("É necessário possuir o poder %s.", "message.calnonor.hero.requires_base");
    alias("Desbloqueado: %s! Selecione-o na roda de titãs.", "message.calnonor.hero.unlocked");
    alias("GIRO ACKERMAN // NUCA TRAVADA", "message.calnonor.human_skill.ackerman_spin");
    alias("GIRO ACKERMAN // GOLPE NA NUCA", "message.calnonor.human_skill.ackerman_spin_hit");
    alias("Equipe o DMT/ODM Gear para usar Giro Ackerman.", "message.calnonor.human_skill.ackerman_spin_need_gear");
    alias("Giro Ackerman // nenhum Titã válido na sua frente.", "message.calnonor.human_skill.ackerman_spin_no_target");
    // The s after %s is a literal seconds unit, so 5 shows as "Skill em cooldown: 5s".
    alias("Skill em cooldown: %ss", "message.calnonor.human_skill.cooldown");
    alias("INVESTIDA RELÂMPAGO // IMPULSO", "message.calnonor.human_skill.dash_launch");
    alias("Equipe o DMT/ODM Gear para usar Investida Relâmpago.", "message.calnonor.human_skill.dash_need_gear");
    alias("Gás insuficiente para executar Investida Relâmpago.", "message.calnonor.human_skill.dash_no_gas");
    alias("Nenhuma skill equipada nesse slot.", "message.calnonor.human_skill.empty_slot");
    alias("Equipe uma lâmina do DMT para usar essa skill.", "message.calnonor.human_skill.equip_blade");
    alias("ESCAPATÓRIA // Olhos cortados. Você se soltou!", "message.calnonor.human_skill.escape_eyes");
    alias("ESCAPATÓRIA // Mão cortada. Você se soltou!", "message.calnonor.human_skill.escape_hand");
    alias("Escapatória só pode ser usada enquanto um Titan estiver agarrando você.", "message.calnonor.human_skill.escape_only_grabbed");
    alias("Você está agarrado. Use Escapatória primeiro.", "message.calnonor.human_skill.grabbed_escape");
    alias("As skills humanas só podem ser usadas fora da forma Titan.", "message.calnonor.human_skill.human_only");
    // The executed count comes first and the count of shifters hit second.
    alias("CORTE MÚLTIPLO DE NUCAS // %s EXECUTADOS // %s SHIFTERS ATINGIDOS", "message.calnonor.human_skill.multi_nape_execution");
    alias("Equipe o DMT/ODM Gear para usar Corte Múltiplo de Nucas.", "message.calnonor.human_skill.multi_nape_need_gear");
    alias("Gás insuficiente para executar Corte Múltiplo de Nucas.", "message.calnonor.human_skill.multi_nape_no_gas");
    alias("Corte Múltiplo de Nucas // nenhum Titan próximo.", "message.calnonor.human_skill.multi_nape_no_target");
    alias("CORTA NUCA // %s de dano", "message.calnonor.human_skill.nape_damage");
    alias("CORTA NUCA // EXECUÇÃO", "message.calnonor.human_skill.nape_execution");
    alias("CORTA NUCA // ALVO TRAVADO", "message.calnonor.human_skill.nape_locked");
    alias("Equipe o DMT/ODM Gear para usar Corta Nuca.", "message.calnonor.human_skill.nape_need_gear");
    alias("Gás insuficiente para executar Corta Nuca.", "message.calnonor.human_skill.nape_no_gas");
    alias("Corta Nuca // nenhum Titan válido na sua frente.", "message.calnonor.human_skill.nape_no_target");
    alias("Seu DMT está sem gás.", "message.calnonor.human_skill.no_gas");
    alias("GIRO DE EXTERMÍNIO // ATAQUE GIRATÓRIO", "message.calnonor.human_skill.spin_attack");
    alias("Equipe o DMT/ODM Gear para usar Giro de Extermínio.", "message.calnonor.human_skill.spin_need_gear");
    alias("Gás insuficiente para executar Giro de Extermínio.", "message.calnonor.human_skill.spin_no_gas");
    alias("Giro de Extermínio // nenhum Titan próximo.", "message.calnonor.human_skill.spin_no_target");
    alias("Essa skill ainda está bloqueada.", "message.calnonor.human_skill.still_locked");
    alias("CORTE DE TENDÃO // PERNA TRAVADA", "message.calnonor.human_skill.tendon_locked");
    alias("Equipe o DMT/ODM Gear para usar Corte de Tendão.", "message.calnonor.human_skill.tendon_need_gear");
    alias("Gás insuficiente para executar Corte de Tendão.", "message.calnonor.human_skill.tendon_no_gas");
    alias("Corte de Tendão // nenhum Titan válido na sua frente.", "message.calnonor.human_skill.tendon_no_target");
    alias("CORTE DE TENDÃO // Mobilidade reduzida", "message.calnonor.human_skill.tendon_reduced");
    // §c is a Minecraft colour code and is part of the text itself, as is §7 and §a further down.
    alias("§cWarhammer Infernal obtido de John Victor!", "message.calnonor.infernal_warhammer.acquired");
    alias("§cJohn Victor invocado (Warhammer Infernal).", "message.calnonor.infernal_warhammer.summoned");
    // The only argument is the player who won. The winner's message on the next line also names
    // only the other player.
    alias("%s derrotou você. Vocês foram enviados aos Caminhos para a herança de Titã.", "message.calnonor.inheritance.enter_defeated");
    alias("Você derrotou %s. Escolha um dos Titãs dele nos Caminhos.", "message.calnonor.inheritance.enter_winner");
    // The first argument is the lost Titan and the second is the player who took it.
    alias("Você perdeu %s para %s.", "message.calnonor.inheritance.lost");
    alias("A dimensão dos Caminhos do Danny não está disponível; a herança de Titã não foi iniciada.", "message.calnonor.inheritance.paths_missing");
    // The inherited Titan comes first and the previous owner second.
    alias("Você herdou %s de %s.", "message.calnonor.inheritance.received");
    // §7 and §a are colour codes and are part of the text itself.
    alias("§7Punho de Energia: DESATIVADO", "message.calnonor.kilowog_energy_fist_off");
    alias("§aPunho de Energia: ATIVO (+50% de dano nos socos)", "message.calnonor.kilowog_energy_fist_on");
    alias("ÚLTIMA EXPEDIÇÃO // Resposta de combate emergencial ativada.", "message.calnonor.last_expedition.proc");
    alias("ÚLTIMA MURALHA // Mantenha a linha.", "message.calnonor.last_wall.proc");
    alias("ÚLTIMA MURALHA // Dano letal de Titan resistido.", "message.calnonor.last_wall_resist");
    // The only argument is the active legendary's name.
    alias("LENDÁRIA ATIVA // %s", "message.calnonor.legendary.active");
    // "10 / 10" is fixed text with no arguments. Only the progress line below fills both counts.
    alias("ORDENS DO CAPITÃO LEVI // 10 / 10 CONCLUÍDAS", "message.calnonor.levi_orders_complete");
    alias("MISSÃO — LEVI // Titãs Puros: %s / %s", "message.calnonor.levi_pures_progress");
    // The count here is fixed at 10 / 10, unlike the progress line above.
    alias("MISSÃO — LEVI // 10 / 10 — retorne ao Levi Ackerman.", "message.calnonor.levi_return_10");
    alias("RUPTURA DA NUCA // Corte final!", "message.calnonor.nape_break");
    alias("RESISTÊNCIA DA NUCA // %s / %s cortes bem-sucedidos", "message.calnonor.nape_resistance");
    alias("Você não possui nenhum Titan.", "message.calnonor.no_titan");
    // The minus sign is part of the text, so the cost argument is a positive number: 3 shows as
    // "(-3 SP)".
    alias("PASSIVA DESBLOQUEADA // %s (-%s SP)", "message.calnonor.passive.unlocked");
    alias("PLATINUM ARMORED TITAN adquirido!", "message.calnonor.platinum_acquired");
    alias("ALGO DESPERTOU", "message.calnonor.power_awakened_short");
    // The level number comes first and the rank name second. The +1 point is fixed text.
    alias("PROMOÇÃO MILITAR // Lv.%s — %s (+1 Ponto de Skill)", "message.calnonor.promotion");
    alias("GUARDA REAL // Autoridade defensiva ativada.", "message.calnonor.royal_guard.proc");
    alias("O shifter pode se transformar novamente.", "message.calnonor.shifter_ready");
    alias("O shifter está vulnerável!", "message.calnonor.shifter_vulnerable");
    // Same rule as the passive unlock: the cost is passed as a positive number after the literal
    // minus.
    alias("SKILL DESBLOQUEADA // %s (-%s SP)", "message.calnonor.skill.unlocked");
    alias("Sofia foi derrotada, mas o poder da Titã Fêmea Blindada não pôde ser herdado.", "message.calnonor.sofia_inheritance_failed");
    alias("Você derrotou Sofia e herdou o poder da Titã Fêmea Blindada.", "message.calnonor.sofia_inherited");
    alias("Sofia voltou à forma humana. Derrote-a para herdar a Titã Fêmea Blindada.", "message.calnonor.sofia_vulnerable");
    alias("%s já é sua postura atual.", "message.calnonor.stance.already_active");
    alias("Postura alterada para %s. Um Manual foi consumido.", "message.calnonor.stance.changed");
    alias("Equipe essa postura antes de aprimorá-la.", "message.calnonor.stance.equip_to_upgrade");
    alias("Primeira postura escolhida: %s.", "message.calnonor.stance.first_selected");
    alias("Postura de combate inválida.", "message.calnonor.stance.invalid");
    alias("Você precisa de um Manual de Postura para trocar de postura.", "message.calnonor.stance.manual_required");
    alias("Essa postura já alcançou a Maestria V.", "message.calnonor.stance.max_level");
    alias("Você não possui Pontos de Postura disponíveis.", "message.calnonor.stance.no_points");
    // The stance name comes first and the new mastery level second.
    alias("%s aprimorada para Maestria %s.", "message.calnonor.stance.upgraded");
    alias("Essa habilidade ainda está em cooldown.", "message.calnonor.titan.ability_cooldown");
    alias("Sangue Ackerman ou Marleyano nao pode herdar nem utilizar poderes de Tita.", "message.calnonor.titan.blood_forbidden");
    // The required level comes first and the player's own level second, so 20 and 12 read "Requer
    // Level 20 (seu Level: 12)".
    alias("Titan bloqueado pelo Level de Soldado. Requer Level %s (seu Level: %s).", "message.calnonor.titan.level_locked");
    alias("Titan indisponível no menu Re:Legal.", "message.calnonor.titan.not_available");
    // The B key is written into the text and not filled from an argument.
    alias("Selecionado: %s — pressione B para transformar.", "message.calnonor.titan.selected");
    alias("Não foi possível iniciar a transformação em Titan.", "message.calnonor.titan.transform_failed");
    alias("Saia da forma Titan primeiro.", "message.calnonor.titan.untransform_first");
    // The only argument is the Titan name. The owning player is not named in the text.
    alias("O Titã %s já pertence a outro jogador. Derrote esse jogador para herdá-lo.", "message.calnonor.titan_already_claimed");
    alias("Explosão de Transformação: DESATIVADA", "message.calnonor.titan_explosion.disabled");
    alias("Explosão de Transformação: ATIVADA", "message.calnonor.titan_explosion.enabled");
    alias("Explosão de Transformação: ATIVADA para você, mas desativada pela GameRule deste mundo.", "message.calnonor.titan_explosion.enabled_world_disabled");
    // The first argument is the Titan name, followed by current and required progress.
    alias("Maestria de %s // %s/%s", "message.calnonor.titan_mastery.progress");
    alias("MAESTRIA DE TITAN // Maestria de %s atingida — ainda falta um requisito adicional.", "message.calnonor.titan_mastery.skill_mastery_ready");
    alias("MAESTRIA DE TITAN // Nova habilidade desbloqueada: %s", "message.calnonor.titan_mastery.skill_unlocked");
    // %% is the escaped literal percent sign, so the arguments 3 and 75 read "Nível 3 // 75% de
    // eficiência".
    alias("STAMINA DO TITAN MELHORADA — Nível %s // %s%% de eficiência", "message.calnonor.titan_mastery.stamina_upgraded");
    // The upgraded attribute comes first and the new rank second.
    alias("%s aprimorado para Rank %s.", "message.calnonor.titan_upgrade.applied");
    // The number of points earned comes first and the Titan receiving them second.
    alias("EVOLUÇÃO DE TITÃ // +%s Ponto(s) de Evolução para %s", "message.calnonor.titan_upgrade.point_earned");
    alias("Não há Pontos de Evolução disponíveis ou esse atributo já está no máximo.", "message.calnonor.titan_upgrade.unavailable");
    // Here the seconds unit is separated by a space, so 5 shows as "Habilidade recarregando: 5 s".
    alias("Habilidade recarregando: %s s", "message.calnonor.vulcan.cooldown");
    alias("A rachadura anterior ainda esta se abrindo.", "message.calnonor.vulcan.fissure_busy");
    alias("Rachadura de Magma: o chao esta se abrindo!", "message.calnonor.vulcan.fissure_started");
    alias("Stamina insuficiente para esta habilidade.", "message.calnonor.vulcan.not_enough_stamina");
    alias("Chuva de Fogo desativada.", "message.calnonor.vulcan.shower_off");
    alias("Chuva de Fogo ativada! Use a habilidade novamente para parar.", "message.calnonor.vulcan.shower_on");
    alias("Todos os cinco requisitos cumpridos! Titã Vulcan desbloqueado!", "message.calnonor.vulcan_acquired");
    // The current kill count comes first and the required count second. The progress line below
    // uses the same order.
    alias("Variante bloqueada: %s/%s abates com o Warhammer padrão.", "message.calnonor.warhammer_variants.locked");
    alias("Progresso das variantes do Warhammer: %s/%s", "message.calnonor.warhammer_variants.progress");
    alias("Titã de Lança selecionado!", "message.calnonor.warhammer_variants.selected_spear");
    alias("Titã de Lança DESBLOQUEADO! Confira sua roda de Titãs.", "message.calnonor.warhammer_variants.unlocked_spear");
    alias("+%s XP de Soldado // %s", "message.calnonor.xp_gain");
    alias("Zentri foi derrotado, mas o Titã Platinum dele não pode ser herdado.", "message.calnonor.zentri_no_inheritance");
    alias("Zentri voltou à forma humana. Derrote-o para encerrar a batalha — o Platinum não pode ser herdado.", "message.calnonor.zentri_vulnerable");
    // This is the only entry in the profile namespace and sits between the message and quest keys
    // in string order.
    alias("Titã Blindado Platinado", "profile.calnonor.titan.platinum_armored");
    // The quest keys start here. The Levi quest titles are keyed 1 to 10.
    alias("Extermínio de Titãs Puros", "quest.calnonor.levi.1.title");
    // String order puts levi.10.title between levi.1.title and levi.2.title, so this line belongs
    // here and not after levi.9.
    alias("Batalha Final", "quest.calnonor.levi.10.title");
    alias("Operação de Resgate", "quest.calnonor.levi.2.title");
    alias("Caçada ao Attack Titan", "quest.calnonor.levi.3.title");
    alias("Eliminação de Anormais", "quest.calnonor.levi.4.title");
    alias("Queda do Armored Titan", "quest.calnonor.levi.5.title");
    alias("Escolta da Tropa", "quest.calnonor.levi.6.title");
    alias("Operação Floresta Gigante", "quest.calnonor.levi.7.title");
    alias("A Besta no Horizonte", "quest.calnonor.levi.8.title");
    alias("Instinto de Sobrevivência", "quest.calnonor.levi.9.title");
    // The Levi objective lines follow the titles and are ordered alphabetically by their key
    // suffix.
    alias("Avance até o Beast Titan.", "quest.calnonor.levi.advance_beast");
    alias("Bombardeio ativo — evite as áreas marcadas.", "quest.calnonor.levi.bombardment");
    alias("Investigue a primeira pista.", "quest.calnonor.levi.clue1");
    alias("Investigue a segunda pista.", "quest.calnonor.levi.clue2");
    alias("Investigue a terceira pista.", "quest.calnonor.levi.clue3");
    alias("Derrote o Beast Titan.", "quest.calnonor.levi.defeat_beast");
    alias("Elimine o Colossal Titan.", "quest.calnonor.levi.defeat_colossal");
    alias("Derrote a Female Titan.", "quest.calnonor.levi.defeat_female");
    alias("Enfrente o Colossal Titan.", "quest.calnonor.levi.face_colossal");
    alias("Encontre o sobrevivente em Utgard.", "quest.calnonor.levi.find_survivor");
    alias("Encontre a unidade cercada.", "quest.calnonor.levi.find_unit");
    alias("Vá até o campo de batalha.", "quest.calnonor.levi.go_battlefield");
    alias("Vá até a Giant Forest.", "quest.calnonor.levi.go_forest");
    alias("Vá até o posto avançado.", "quest.calnonor.levi.go_outpost");
    alias("Vá até Shiganshina.", "quest.calnonor.levi.go_shiganshina");
    alias("Localizando um Utgard confirmado...", "quest.calnonor.levi.locating_utgard");
    alias("O marcador aparecerá após a geração.", "quest.calnonor.levi.marker_after_generation");
    alias("Elimine somente os alvos marcados com ▼.", "quest.calnonor.levi.only_marked");
    alias("ALGO DESPERTOU — USE O PODER.", "quest.calnonor.levi.power_awakened");
    alias("PROTEJA O CAPITÃO LEVI.", "quest.calnonor.levi.protect_levi");
    alias("Alcance o ponto de sinalização.", "quest.calnonor.levi.signal_point");
    alias("Fale com Levi nesta muralha para concluir.", "quest.calnonor.levi.talk_wall");
    alias("Alvo eliminado — entregue o relatório.", "quest.calnonor.levi.target_report");
    // The raid keys use the raid.calnonor prefix rather than message.calnonor, so they sort last.
    alias("Preparando a arena da raid...", "raid.calnonor.arena_preparing");
    // The raid level comes first and the player count second.
    alias("RAID NÍVEL %s // Arena preparada para %s jogador(es).", "raid.calnonor.arena_ready");
    alias("Novo grupo: %s Titã(s).", "raid.calnonor.batch_spawned");
    // The four arguments come in this order: Soldier XP, Minecraft XP, raid points gained, then
    // the running points total.
    alias("RAID CONCLUÍDA // +%s Soldier XP | +%s XP Minecraft | +%s Pontos de Raid | Total: %s", "raid.calnonor.complete");
    alias("Aproxime-se do NPC da raid para criar a sessão.", "raid.calnonor.error.near_npc");
    alias("Todos os membros da raid foram derrotados.", "raid.calnonor.fail.all_down");
    alias("Não foi possível preparar a arena da raid com segurança.", "raid.calnonor.fail.arena_prepare");
    alias("Não foi possível criar o boss da raid.", "raid.calnonor.fail.boss_create");
    alias("Não foi possível iniciar a batalha do boss.", "raid.calnonor.fail.boss_start");
    alias("Você saiu da arena da raid.", "raid.calnonor.fail.left_arena");
    alias("RAID FALHOU // %s", "raid.calnonor.failed");
    alias("Você entrou no grupo da raid.", "raid.calnonor.invite.accepted");
    alias("Convite de raid recusado.", "raid.calnonor.invite.declined");
    // The only argument is the inviting player's name.
    alias("%s convidou você para uma raid.", "raid.calnonor.invite.received");
    alias("A sessão de raid foi cancelada pelo líder.", "raid.calnonor.lobby.cancelled");
    // The only argument is the chosen group size.
    alias("Sessão criada para %s jogadores. Convide os jogadores pela tela da raid.", "raid.calnonor.lobby.created");
    alias("O lobby da raid expirou. Crie ou entre nele novamente.", "raid.calnonor.lobby.expired");
    alias("Os outros jogadores devem escolher a mesma raid e o mesmo tamanho de grupo neste NPC.", "raid.calnonor.lobby.instructions");
    alias("Você saiu da sessão de raid.", "raid.calnonor.lobby.left");
    alias("Você saiu do lobby da raid porque não estava mais pronto/próximo.", "raid.calnonor.lobby.removed");
    // The current member count comes first and the group size second, for example "2/4".
    alias("Grupo da raid: %s/%s — aguardando jogadores...", "raid.calnonor.lobby.status");
    // The player name comes first and the respawn delay in seconds second.
    alias("%s caiu — renasce em %s segundos.", "raid.calnonor.party.member_down");
    alias("%s saiu da raid. O grupo continuará.", "raid.calnonor.party.member_left");
    alias("Renasce em %s segundos", "raid.calnonor.respawn_in");
    alias("Libere espaço no inventário antes de comprar.", "raid.calnonor.shop.inventory_full");
    alias("Este item não está disponível nesta versão do Danny.", "raid.calnonor.shop.item_unavailable");
    alias("Aproxime-se de Armin, Mikasa ou Eren para usar a loja.", "raid.calnonor.shop.near_npc");
    // The cost comes first and the player's current balance second.
    alias("Pontos insuficientes. Custo: %s | Você tem: %s.", "raid.calnonor.shop.not_enough");
    }

    /**
     * Registers one display string per language key; all of them are fixed literals. The calls are
     * sorted by key as plain strings, not by meaning, which is why rank 10 comes right after rank
     * 1. Keep that order when adding entries so that duplicate or missing keys are easy to spot.
     * Every key below appears exactly once.
     */
    private static void aliases12() {
        // Takes three arguments in this order: item count, points spent, points left. For example,
        // 5, 200 and 800 give "Compra concluída: 5 itens | -200 Pontos | Restante: 800". The minus
        // sign is part of the text, so the spent amount should be passed as a positive number or
        // it will show as "--200".
        alias("Compra concluída: %s itens | -%s Pontos | Restante: %s", "raid.calnonor.shop.purchased");
        alias("Quantidade muito alta para uma única compra.", "raid.calnonor.shop.quantity_limit");
        alias("Aparência original do ODM equipada.", "raid.calnonor.shop.skin_default");
        alias("%s equipada gratuitamente.", "raid.calnonor.shop.skin_equipped");
        // Takes two arguments: the skin name first, then the price.
        alias("%s desbloqueada permanentemente e equipada por %s Raid Points.", "raid.calnonor.shop.skin_purchased");
        // This and other entries contain accented letters and en and em dashes. The source must be
        // compiled as UTF-8, or these literals become different text and no longer match the
        // strings they pair with.
        alias("ESPECTADOR — retorno à luta em instantes", "raid.calnonor.spectator_respawn");
        alias("DE VOLTA À LUTA!", "raid.calnonor.title.back");
        alias("RODADA BOSS", "raid.calnonor.title.boss_round");
        alias("VOCÊ CAIU", "raid.calnonor.title.down");
        alias("A RAID VAI INICIAR...", "raid.calnonor.title.starting");
        alias("ONDA %s", "raid.calnonor.title.wave");
        // Takes three arguments: the current wave, the total number of waves, then the titan
        // count. For example, 3, 10 and 12 give "ONDA 3/10 // Elimine 12 Titãs.".
        alias("ONDA %s/%s // Elimine %s Titãs.", "raid.calnonor.wave_begin");
        // Rank keys run from 1 to 41 with no gaps, but they appear in string order: 1, 10 to 19,
        // 2, 20 to 29, 3, 30 to 39, 4, 40, 41, then 5 to 9. A new rank 42 therefore goes directly
        // after 41.
        alias("Cadete", "rank.calnonor.1");
        alias("Soldado", "rank.calnonor.10");
        alias("Soldado Especialista", "rank.calnonor.11");
        alias("Cabo", "rank.calnonor.12");
        alias("Sargento", "rank.calnonor.13");
        alias("Sargento Veterano", "rank.calnonor.14");
        alias("Tenente", "rank.calnonor.15");
        alias("Primeiro-Tenente", "rank.calnonor.16");
        alias("Oficial", "rank.calnonor.17");
        alias("Comandante de Esquadrão", "rank.calnonor.18");
        alias("Comandante", "rank.calnonor.19");
        alias("Cadete de 2ª Classe", "rank.calnonor.2");
        alias("Capitão", "rank.calnonor.20");
        alias("Capitão Veterano", "rank.calnonor.21");
        alias("Capitão de Elite", "rank.calnonor.22");
        alias("Capitão Especialista", "rank.calnonor.23");
        alias("Capitão de Operações", "rank.calnonor.24");
        alias("Capitão de Vanguarda", "rank.calnonor.25");
        alias("Capitão Sênior", "rank.calnonor.26");
        alias("Comandante de Campo", "rank.calnonor.27");
        alias("Comandante de Operações", "rank.calnonor.28");
        alias("Comandante Veterano", "rank.calnonor.29");
        alias("Cadete de 1ª Classe", "rank.calnonor.3");
        alias("Comandante de Elite", "rank.calnonor.30");
        alias("Comandante Especialista", "rank.calnonor.31");
        alias("Comandante de Vanguarda", "rank.calnonor.32");
        alias("Comandante Sênior", "rank.calnonor.33");
        alias("Oficial Superior", "rank.calnonor.34");
        alias("Oficial de Elite", "rank.calnonor.35");
        alias("Estrategista de Campo", "rank.calnonor.36");
        alias("Mestre de Operações", "rank.calnonor.37");
        alias("Herói do Regimento", "rank.calnonor.38");
        alias("Lenda do Regimento", "rank.calnonor.39");
        alias("Recruta", "rank.calnonor.4");
        alias("Lenda da Humanidade", "rank.calnonor.40");
        alias("Ás da Humanidade", "rank.calnonor.41");
        alias("Novato", "rank.calnonor.5");
        alias("Soldado de 3ª Classe", "rank.calnonor.6");
        alias("Soldado de 2ª Classe", "rank.calnonor.7");
        alias("Soldado de 1ª Classe", "rank.calnonor.8");
        alias("Soldado Veterano", "rank.calnonor.9");
        alias("COMUM", "rarity.calnonor.common");
        alias("ÉPICA", "rarity.calnonor.epic");
        alias("LENDÁRIA", "rarity.calnonor.legendary");
        alias("RARA", "rarity.calnonor.rare");
        alias("INCOMUM", "rarity.calnonor.uncommon");
        alias("Skills Ativas Humanas", "screen.calnonor.active_skills.title");
        alias("Carreira Militar", "screen.calnonor.career.title");
        alias("Limpar", "screen.calnonor.cosmic.clear");
        alias("Não selecionado", "screen.calnonor.cosmic.empty");
        alias("Escolha até 3 Titãs Cósmicos (repetidos permitidos)", "screen.calnonor.cosmic.star_rage");
        alias("Invocar (1–3)", "screen.calnonor.cosmic.summon_three");
        alias("Cor da HUD", "screen.calnonor.hud_settings.color");
        alias("Preto", "screen.calnonor.hud_settings.color.black");
        alias("Azul", "screen.calnonor.hud_settings.color.blue");
        alias("Vermelho", "screen.calnonor.hud_settings.color.red");
        alias("Transparente", "screen.calnonor.hud_settings.color.transparent");
        alias("CONCLUIR", "screen.calnonor.hud_settings.done");
        alias("Oculta", "screen.calnonor.hud_settings.hidden");
        alias("Números", "screen.calnonor.hud_settings.numbers");
        alias("Porcentagem", "screen.calnonor.hud_settings.percentage");
        alias("Miniatura do Jogador", "screen.calnonor.hud_settings.portrait");
        alias("Corpo Inteiro", "screen.calnonor.hud_settings.portrait.full");
        alias("Apenas a Cabeça", "screen.calnonor.hud_settings.portrait.head");
        alias("Nenhuma", "screen.calnonor.hud_settings.portrait.none");
        alias("Posição", "screen.calnonor.hud_settings.position");
        alias("Inferior esquerdo", "screen.calnonor.hud_settings.position.bottom_left");
        alias("Inferior direito", "screen.calnonor.hud_settings.position.bottom_right");
        alias("Superior esquerdo", "screen.calnonor.hud_settings.position.top_left");
        alias("Superior direito", "screen.calnonor.hud_settings.position.top_right");
        alias("Prévia", "screen.calnonor.hud_settings.preview");
        alias("HUD OCULTA", "screen.calnonor.hud_settings.preview_hidden");
        alias("HUD ANTIGA — será usada a HUD do Minecraft/Corvin", "screen.calnonor.hud_settings.preview_old");
        alias("PADRÃO", "screen.calnonor.hud_settings.reset");
        alias("Tamanho", "screen.calnonor.hud_settings.scale");
        alias("Formato da HUD", "screen.calnonor.hud_settings.shape");
        alias("Retangular", "screen.calnonor.hud_settings.shape.rectangular");
        alias("Quadrada", "screen.calnonor.hud_settings.shape.square");
        alias("Estilo da HUD", "screen.calnonor.hud_settings.style");
        alias("Ajuste sua HUD", "screen.calnonor.hud_settings.subtitle");
        alias("CONFIGURAÇÕES DA HUD", "screen.calnonor.hud_settings.title");
        alias("Visível", "screen.calnonor.hud_settings.visible");
        alias("Exibição dos Atributos", "screen.calnonor.hud_settings.vitals_display");
        alias("Escolha um Titã para herdar", "screen.calnonor.inheritance.choose");
        alias("Herdado: %s", "screen.calnonor.inheritance.chosen");
        alias("Jogador derrotado: %s", "screen.calnonor.inheritance.defeated");
        alias("Retornando em %s segundos...", "screen.calnonor.inheritance.returning");
        alias("CAMINHOS // HERANÇA DE TITÃ", "screen.calnonor.inheritance.title");
        alias("Levi Ackerman — Missões", "screen.calnonor.levi.title");
        alias("Passivas Humanas", "screen.calnonor.passives.title");
        alias("Sangue:", "screen.calnonor.profile.blood");
        alias("Família:", "screen.calnonor.profile.family");
        alias("Level do jogador:", "screen.calnonor.profile.level");
        alias("Nome do jogador:", "screen.calnonor.profile.name");
        alias("Nenhum", "screen.calnonor.profile.no_titans");
        alias("NPCs Shifters mortos:", "screen.calnonor.profile.npc_shifter_kills");
        alias("Titãs que possui:", "screen.calnonor.profile.owned_titans");
        alias("Outros jogadores mortos:", "screen.calnonor.profile.player_kills");
        alias("Titãs Shifters de jogadores mortos:", "screen.calnonor.profile.player_shifter_kills");
        alias("Titãs Puros mortos:", "screen.calnonor.profile.pure_kills");
        alias("IDENTIDADE // REGISTRO DE COMBATE // PODERES DE TITÃ", "screen.calnonor.profile.subtitle");
        alias("RE:LEGAL // PERFIL DO JOGADOR", "screen.calnonor.profile.title");
        alias("ACEITAR", "screen.calnonor.raids.accept");
        alias("CANCELAR SESSÃO", "screen.calnonor.raids.cancel_session");
        alias("CONCLUA AS RAIDS DO ARMIN", "screen.calnonor.raids.complete_armin");
        alias("CRIAR %s", "screen.calnonor.raids.create_session");
        alias("RECUSAR", "screen.calnonor.raids.decline");
        // This is a different string from "Raid Nível %s" under invite_raid, since case and key
        // differ. Editing one does not change the other.
        alias("RAID NÍVEL %s", "screen.calnonor.raids.detail_title");
        alias("Aceite para entrar no grupo. A raid começa quando o grupo estiver completo.", "screen.calnonor.raids.invite_explain");
        alias("Modo: %s", "screen.calnonor.raids.invite_mode");
        alias("Raid Nível %s", "screen.calnonor.raids.invite_raid");
        alias("CONVIDAR", "screen.calnonor.raids.invite_short");
        alias("CONVITE DE RAID", "screen.calnonor.raids.invite_title");
        alias("CONVIDADO", "screen.calnonor.raids.invited_short");
        alias("CRIAR/ENTRAR %s", "screen.calnonor.raids.join_group");
        alias("SAIR DA SESSÃO", "screen.calnonor.raids.leave_session");
        // The two spaces on each side of the bullet are part of the string, so trimming them
        // changes the text this entry pairs with. The arguments are the level first, then the wave
        // count.
        alias("Lv %s  •  %s ondas", "screen.calnonor.raids.list_meta");
        alias("+%s XP Minecraft", "screen.calnonor.raids.minecraft_xp");
        alias("Nenhum jogador disponível no momento.", "screen.calnonor.raids.no_players_online");
        alias("JOGADORES ONLINE DISPONÍVEIS", "screen.calnonor.raids.online_players");
        alias("DUPLA", "screen.calnonor.raids.party.duo");
        alias("Modo de grupo — Dupla/Trio/Squad cria uma sessão privada", "screen.calnonor.raids.party_mode");
        alias("Seu nível: %s", "screen.calnonor.raids.player_level");
        alias("Pontos de Raid: %s", "screen.calnonor.raids.points");
        alias("+%s Pontos de Raid", "screen.calnonor.raids.points_reward");
        alias("REPETIR RAID", "screen.calnonor.raids.repeat_raid");
        alias("Raids podem ser repetidas.", "screen.calnonor.raids.repeatable");
        alias("Requisito: Level %s", "screen.calnonor.raids.requirement");
        alias("REQUER LEVEL %s", "screen.calnonor.raids.requires_level");
        alias("Recompensas", "screen.calnonor.raids.rewards");
        alias("O Estrondo — 100 Colossais", "screen.calnonor.raids.rumbling");
        alias("Líder: %s", "screen.calnonor.raids.session_leader");
        alias("MEMBROS", "screen.calnonor.raids.session_members");
        alias("Grupo: %s/%s", "screen.calnonor.raids.session_status");
        alias("SESSÃO %s", "screen.calnonor.raids.session_title");
        alias("MUNIÇÃO", "screen.calnonor.raids.shop_ammunition");
        alias("MUNI.", "screen.calnonor.raids.shop_ammunition_short");
        alias("MAT.", "screen.calnonor.raids.shop_materials_short");
        alias("Pacote: %s", "screen.calnonor.raids.shop_pack");
        alias("Qtd.", "screen.calnonor.raids.shop_quantity");
        alias("Equipar (grátis)", "screen.calnonor.raids.shop_skin_equip");
        alias("Equipada", "screen.calnonor.raids.shop_skin_equipped");
        alias("Original (grátis)", "screen.calnonor.raids.shop_skin_original");
        alias("Desbloqueio permanente", "screen.calnonor.raids.shop_skin_permanent");
        alias("ESPEC.", "screen.calnonor.raids.shop_special_short");
        alias("SUPRIMENTOS", "screen.calnonor.raids.shop_supplies");
        alias("SUPR.", "screen.calnonor.raids.shop_supplies_short");
        alias("LOJA DE SUPRIMENTOS", "screen.calnonor.raids.shop_title");
        alias("ARMAS", "screen.calnonor.raids.shop_weapons_short");
        alias("INICIAR RAID", "screen.calnonor.raids.start_raid");
        alias("RAIDS AVANÇADAS", "screen.calnonor.raids.subtitle.advanced");
        alias("RAIDS DE EXPEDIÇÃO", "screen.calnonor.raids.subtitle.expedition");
        alias("O ESTRONDO", "screen.calnonor.raids.subtitle.rumbling");
        alias("LOJA", "screen.calnonor.raids.tab_shop");
        alias("Titãs por onda: %s", "screen.calnonor.raids.titans_per_wave");
        alias("Raids de Expedição", "screen.calnonor.raids.title");
        alias("Total: %s Titãs", "screen.calnonor.raids.total_titans");
        alias("Aguardando o líder convidar os jogadores restantes...", "screen.calnonor.raids.waiting_leader");
        alias("Ondas: %s", "screen.calnonor.raids.waves");
        alias("VOLTAR À CARREIRA", "screen.calnonor.stance.back");
        // A doubled percent sign is a literal "%" in format strings, while %s takes the number. An
        // argument of 15 gives "+15% de dano humano causado". A single "%" here would be read as
        // the start of a format specifier.
        alias("+%s%% de dano humano causado", "screen.calnonor.stance.bonus.damage");
        // The minus sign is written into the text, as it is for the resistance entry. An argument
        // of 10 gives "-10% de consumo de gás", and passing a negative value would print two minus
        // signs.
        alias("-%s%% de consumo de gás", "screen.calnonor.stance.bonus.gas");
        alias("+%s%% de desempenho com ODM", "screen.calnonor.stance.bonus.odm");
        alias("+%s%% de alcance do gancho", "screen.calnonor.stance.bonus.range");
        alias("-%s%% de dano recebido", "screen.calnonor.stance.bonus.resistance");
        alias("POSTURAS", "screen.calnonor.stance.button");
        alias("TROCAR // USAR 1 MANUAL", "screen.calnonor.stance.change_manual");
        alias("ESCOLHER // GRÁTIS", "screen.calnonor.stance.choose_free");
    }

    // Registers display-text aliases for the stance screen, titan screens and career skill keys.
    private static void aliases13() {
        alias("Ao confirmar, 1 Manual de Postura será consumido.", "screen.calnonor.stance.confirm.consume");
        alias("CANCELAR", "screen.calnonor.stance.confirm.no");
        alias("ALTERAR POSTURA?", "screen.calnonor.stance.confirm.title");
        alias("CONFIRMAR TROCA", "screen.calnonor.stance.confirm.yes");
        alias("POSTURA ATUAL", "screen.calnonor.stance.current");
        alias("SOBREVIVÊNCIA // CONTROLE DE DANO", "screen.calnonor.stance.defensive.focus");
        alias("EQUIPE PARA TREINAR", "screen.calnonor.stance.equip_to_train");
        alias("Trocar de postura preserva o nível de maestria conquistado em cada estilo.", "screen.calnonor.stance.footer.change");
        alias("Sua primeira escolha de postura é grátis; depois disso, uma troca exige um Manual de Postura.", "screen.calnonor.stance.footer.first");
        // The text promises one stance point per 5 Soldier levels, so a level-25 soldier reads as
        // having earned 5. These strings set no rule; changing the numbers changes only what the
        // player reads.
        alias("Ganhe 1 Ponto de Postura a cada 5 Níveis de Soldado. Cada estilo pode chegar à Maestria V.", "screen.calnonor.stance.footer.progress");
        alias("NÍVEL DA POSTURA // %s", "screen.calnonor.stance.level");
        alias("MANUAIS DE POSTURA // %s", "screen.calnonor.stance.manuals");
        alias("MAESTRIA MÁXIMA", "screen.calnonor.stance.max");
        alias("ODM // VELOCIDADE // EFICIÊNCIA", "screen.calnonor.stance.mobility.focus");
        alias("MANUAL NECESSÁRIO", "screen.calnonor.stance.need_manual");
        alias("SEM PONTOS DE POSTURA", "screen.calnonor.stance.no_points");
        alias("AGRESSÃO // PRESSÃO COM LÂMINAS", "screen.calnonor.stance.offensive.focus");
        alias("-%s%% de dano humano causado", "screen.calnonor.stance.penalty.damage");
        alias("+%s%% de dano recebido", "screen.calnonor.stance.penalty.incoming");
        alias("PONTOS DE POSTURA // %s", "screen.calnonor.stance.points");
        alias("Escolha como este soldado luta. A primeira postura é grátis; trocas posteriores exigem um Manual de Postura.", "screen.calnonor.stance.subtitle");
        alias("REGISTRO DE POSTURA DE COMBATE", "screen.calnonor.stance.title");
        alias("APRIMORAR POSTURA", "screen.calnonor.stance.upgrade");
        // These two keys are the titles of the titan screens and have no value slot.
        alias("Escolha seu Titan", "screen.calnonor.titan_select.title");
        alias("Skills dos Titans", "screen.calnonor.titan_skills.title");
        alias("Postura lendária de Chama Negra com duas lâminas; alterne com G", "skill.calnonor.career.black_flame_blade.desc");
        alias("Lâmina de Chama Negra", "skill.calnonor.career.black_flame_blade.name");
        alias("+12% de dano contra Anormais", "skill.calnonor.career.garrison_abnormal_suppression.desc");
        alias("Supressão de Anormais", "skill.calnonor.career.garrison_abnormal_suppression.name");
        alias("Especialista lendário anti-Titan à distância", "skill.calnonor.career.garrison_cannon_master.desc");
        alias("Mestre dos Canhões", "skill.calnonor.career.garrison_cannon_master.name");
        alias("+7% de dano na nuca; melhor economia de lâminas", "skill.calnonor.career.garrison_crippling_strikes.desc");
        alias("Golpes Incapacitantes", "skill.calnonor.career.garrison_crippling_strikes.name");
        // Tiered skills use the suffixes _1 to _4, and only _1 registers a .name here. Defense
        // mastery climbs evenly in steps of 5: 5, 10, 15, 20.
        alias("+5% de resistência", "skill.calnonor.career.garrison_defense_mastery_1.desc");
        alias("Maestria de Defesa", "skill.calnonor.career.garrison_defense_mastery_1.name");
        alias("+10% de resistência", "skill.calnonor.career.garrison_defense_mastery_2.desc");
        alias("+15% de resistência", "skill.calnonor.career.garrison_defense_mastery_3.desc");
        alias("+20% de resistência", "skill.calnonor.career.garrison_defense_mastery_4.desc");
        alias("-7% de dano recebido de Titans", "skill.calnonor.career.garrison_defensive_training.desc");
        alias("Treinamento Defensivo", "skill.calnonor.career.garrison_defensive_training.name");
        // Garrison DMT mobility gives the same percentage for speed and for gas saving at every
        // tier, climbing by 5: 7, 12, 17, 22. If one side of a line changes, the other should
        // change with it.
        alias("+7% de velocidade no DMT; -7% de consumo de gás", "skill.calnonor.career.garrison_dmt_mobility_1.desc");
        alias("Mobilidade DMT", "skill.calnonor.career.garrison_dmt_mobility_1.name");
        alias("+12% de velocidade no DMT; -12% de consumo de gás", "skill.calnonor.career.garrison_dmt_mobility_2.desc");
        alias("+17% de velocidade no DMT; -17% de consumo de gás", "skill.calnonor.career.garrison_dmt_mobility_3.desc");
        alias("+22% de velocidade no DMT; -22% de consumo de gás", "skill.calnonor.career.garrison_dmt_mobility_4.desc");
        alias("Cura de emergência com pouca vida; cooldown longo", "skill.calnonor.career.garrison_emergency_response.desc");
        alias("Resposta de Emergência", "skill.calnonor.career.garrison_emergency_response.name");
        alias("-8% de dano recebido de Titans com um aliado próximo", "skill.calnonor.career.garrison_formation.desc");
        alias("Formação", "skill.calnonor.career.garrison_formation.name");
        alias("Lendária: +4 de vida e defesa terrestre mais forte", "skill.calnonor.career.garrison_fortress_heart.desc");
        alias("Coração da Fortaleza", "skill.calnonor.career.garrison_fortress_heart.name");
        // Furtivo heals a fraction of max health every 2 seconds. With 20 max health, tier 4 (4%)
        // restores 0.8 per tick of the text, which is 0.4 per second; tier 1 restores 0.2.
        alias("+1% da vida máxima regenerada a cada 2 segundos", "skill.calnonor.career.garrison_furtivo_1.desc");
        alias("Furtivo", "skill.calnonor.career.garrison_furtivo_1.name");
        alias("+2% da vida máxima regenerada a cada 2 segundos", "skill.calnonor.career.garrison_furtivo_2.desc");
        alias("+3% da vida máxima regenerada a cada 2 segundos", "skill.calnonor.career.garrison_furtivo_3.desc");
        alias("+4% da vida máxima regenerada a cada 2 segundos", "skill.calnonor.career.garrison_furtivo_4.desc");
        alias("+6% de dano contra Titans no solo; alcance dos ganchos levemente maior", "skill.calnonor.career.garrison_guard_post.desc");
        alias("Posto de Guarda", "skill.calnonor.career.garrison_guard_post.name");
        alias("Postura lendária de defesa da equipe", "skill.calnonor.career.garrison_guardian.desc");
        alias("Guardião", "skill.calnonor.career.garrison_guardian.name");
        alias("+15% de resistência a knockback", "skill.calnonor.career.garrison_hardened_stance.desc");
        alias("Postura Endurecida", "skill.calnonor.career.garrison_hardened_stance.name");
        alias("+10% de dano à distância contra Titans", "skill.calnonor.career.garrison_heavy_ordnance.desc");
        alias("Artilharia Pesada", "skill.calnonor.career.garrison_heavy_ordnance.name");
        alias("Postura lendária de supressão de Titans em combate terrestre", "skill.calnonor.career.garrison_hold_the_line.desc");
        alias("Manter a Linha", "skill.calnonor.career.garrison_hold_the_line.name");
        alias("Postura defensiva lendária com proteção contra golpe letal", "skill.calnonor.career.garrison_last_wall.desc");
        alias("Última Muralha", "skill.calnonor.career.garrison_last_wall.name");
        alias("1% de chance de não tomar dano", "skill.calnonor.career.garrison_legendary_1.desc");
        alias("Habilidades Lendárias", "skill.calnonor.career.garrison_legendary_1.name");
        alias("5% de chance de não tomar dano", "skill.calnonor.career.garrison_legendary_2.desc");
        alias("15% de chance de não tomar dano", "skill.calnonor.career.garrison_legendary_3.desc");
        alias("25% de chance de não tomar dano", "skill.calnonor.career.garrison_legendary_4.desc");
        alias("-7% de dano recebido de Titans com aliados próximos", "skill.calnonor.career.garrison_protective_instinct.desc");
        alias("Instinto Protetor", "skill.calnonor.career.garrison_protective_instinct.name");
        alias("+6% de dano à distância contra Titans", "skill.calnonor.career.garrison_range_finding.desc");
        alias("Cálculo de Distância", "skill.calnonor.career.garrison_range_finding.name");
        alias("+2 de vida máxima", "skill.calnonor.career.garrison_reinforced_uniform.desc");
        alias("Uniforme Reforçado", "skill.calnonor.career.garrison_reinforced_uniform.name");
        alias("+5% em manobras terrestres; 5% menos consumo de gás do DMT", "skill.calnonor.career.garrison_rescue_training.desc");
        alias("Treinamento de Resgate", "skill.calnonor.career.garrison_rescue_training.name");
        alias("+10% de dano contra Titans grandes", "skill.calnonor.career.garrison_siege_discipline.desc");
        alias("Disciplina de Cerco", "skill.calnonor.career.garrison_siege_discipline.name");
        alias("+6% de dano contra Pure Titans; menor desgaste das lâminas", "skill.calnonor.career.garrison_titan_control.desc");
        alias("Controle de Titans", "skill.calnonor.career.garrison_titan_control.name");
        alias("8% menos dano de impacto; ganchos mais estáveis e menor consumo de gás", "skill.calnonor.career.garrison_wall_familiarity.desc");
        alias("Familiaridade com Muralhas", "skill.calnonor.career.garrison_wall_familiarity.name");
        alias("Postura lendária de combate anti-Shifter", "skill.calnonor.career.mp_anti_shifter_specialist.desc");
        alias("Especialista Anti-Shifter", "skill.calnonor.career.mp_anti_shifter_specialist.name");
        alias("+12% de dano à distância contra Shifters", "skill.calnonor.career.mp_armor_piercing.desc");
        alias("Perfuração de Armadura", "skill.calnonor.career.mp_armor_piercing.name");
        // Artilharia climbs by 10 per tier: 10, 20, 30, 40.
        alias("+10% de dano com as armas de fogo do Caio", "skill.calnonor.career.mp_artilharia_1.desc");
        alias("Artilharia", "skill.calnonor.career.mp_artilharia_1.name");
        alias("+20% de dano com as armas de fogo do Caio", "skill.calnonor.career.mp_artilharia_2.desc");
        alias("+30% de dano com as armas de fogo do Caio", "skill.calnonor.career.mp_artilharia_3.desc");
        alias("+40% de dano com as armas de fogo do Caio", "skill.calnonor.career.mp_artilharia_4.desc");
        alias("Postura lendária de precisão à distância", "skill.calnonor.career.mp_ballistics_expert.desc");
        alias("Especialista em Balística", "skill.calnonor.career.mp_ballistics_expert.name");
        alias("Reduz a penalidade de nível contra Shifters em uma etapa", "skill.calnonor.career.mp_combat_readiness.desc");
        alias("Prontidão de Combate", "skill.calnonor.career.mp_combat_readiness.name");
        alias("+10% de resistência a knockback", "skill.calnonor.career.mp_command_presence.desc");
        alias("Presença de Comando", "skill.calnonor.career.mp_command_presence.name");
        alias("+9% de dano corpo a corpo no solo; desgaste das lâminas muito reduzido", "skill.calnonor.career.mp_controlled_strike.desc");
        alias("Golpe Controlado", "skill.calnonor.career.mp_controlled_strike.name");
        alias("Disciplina", "skill.calnonor.career.mp_discipline.name");
        // MP DMT mobility steps by 4 (6, 10, 14, 18) rather than garrison's 5, and again keeps
        // speed and gas saving equal.
        alias("+6% de velocidade no DMT; -6% de consumo de gás", "skill.calnonor.career.mp_dmt_mobility_1.desc");
        alias("+10% de velocidade no DMT; -10% de consumo de gás", "skill.calnonor.career.mp_dmt_mobility_2.desc");
        alias("+14% de velocidade no DMT; -14% de consumo de gás", "skill.calnonor.career.mp_dmt_mobility_3.desc");
        alias("+18% de velocidade no DMT; -18% de consumo de gás", "skill.calnonor.career.mp_dmt_mobility_4.desc");
        alias("Postura lendária de técnica com eficiência de DMT de elite", "skill.calnonor.career.mp_elite_operator.desc");
        alias("Operador de Elite", "skill.calnonor.career.mp_elite_operator.name");
        alias("+5% de dano em combate humano; menor desgaste das lâminas", "skill.calnonor.career.mp_elite_training.desc");
        alias("Treinamento de Elite", "skill.calnonor.career.mp_elite_training.name");
        alias("+8% de dano à distância", "skill.calnonor.career.mp_firearm_training.desc");
        alias("Treinamento com Armas de Fogo", "skill.calnonor.career.mp_firearm_training.name");
        alias("Movimento controlado com melhor resposta do DMT e eficiência de gás", "skill.calnonor.career.mp_footwork.desc");
        alias("Trabalho de Pés", "skill.calnonor.career.mp_footwork.name");
        alias("+10% de XP de Soldado obtido de Shifters", "skill.calnonor.career.mp_intelligence_network.desc");
        alias("Rede de Inteligência", "skill.calnonor.career.mp_intelligence_network.name");
        // The diamond count stays at 5 on every tier; only the chance climbs, which is the shared
        // 1/5/15/25 ladder.
        alias("1% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", "skill.calnonor.career.mp_legendary_1.desc");
        alias("5% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", "skill.calnonor.career.mp_legendary_2.desc");
        alias("15% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", "skill.calnonor.career.mp_legendary_3.desc");
        alias("25% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", "skill.calnonor.career.mp_legendary_4.desc");
        alias("+8% de dano à distância contra Titans", "skill.calnonor.career.mp_marksmanship.desc");
        alias("Pontaria", "skill.calnonor.career.mp_marksmanship.name");
        alias("Postura lendária de precisão na nuca", "skill.calnonor.career.mp_perfect_execution.desc");
        alias("Execução Perfeita", "skill.calnonor.career.mp_perfect_execution.name");
        alias("Golpe de Precisão", "skill.calnonor.career.mp_precision_strike.name");
        alias("-5% de dano recebido de Titans; controle de DMT mais preciso", "skill.calnonor.career.mp_reaction_training.desc");
        alias("Treinamento de Reação", "skill.calnonor.career.mp_reaction_training.name");
        alias("Lendária: +2 de vida e postura defensiva de autoridade", "skill.calnonor.career.mp_royal_guard.desc");
        alias("Guarda Real", "skill.calnonor.career.mp_royal_guard.name");
        alias("+8% de dano contra Shifters", "skill.calnonor.career.mp_shifter_knowledge.desc");
        alias("Conhecimento de Shifters", "skill.calnonor.career.mp_shifter_knowledge.name");
        alias("+7% de dano contra Titans de nível superior", "skill.calnonor.career.mp_tactical_assessment.desc");
        alias("Avaliação Tática", "skill.calnonor.career.mp_tactical_assessment.name");
        // Técnica climbs by 5 per tier: 5, 10, 15, 20.
        alias("+5% de velocidade de movimento", "skill.calnonor.career.mp_tecnica_1.desc");
        alias("Técnica", "skill.calnonor.career.mp_tecnica_1.name");
        alias("+10% de velocidade de movimento", "skill.calnonor.career.mp_tecnica_2.desc");
        alias("+15% de velocidade de movimento", "skill.calnonor.career.mp_tecnica_3.desc");
        alias("+20% de velocidade de movimento", "skill.calnonor.career.mp_tecnica_4.desc");
        alias("+10% de dano na nuca de Shifters", "skill.calnonor.career.mp_weak_point_analysis.desc");
        alias("Análise de Ponto Fraco", "skill.calnonor.career.mp_weak_point_analysis.name");
        alias("Caçador de Anormais", "skill.calnonor.career.survey_abnormal_hunter.name");
        alias("Controle de DMT mais preciso, alcance extra e maior eficiência de gás", "skill.calnonor.career.survey_aerial_control.desc");
        alias("Controle Aéreo", "skill.calnonor.career.survey_aerial_control.name");
        // Blade mastery does not climb evenly: 10, 20, 35, 50, so the step grows from 10 to 15
        // after tier 2.
        alias("+10% de dano contra Titans Shifters", "skill.calnonor.career.survey_blade_mastery_1.desc");
        alias("Maestria de Lâmina", "skill.calnonor.career.survey_blade_mastery_1.name");
        alias("+20% de dano contra Titans Shifters", "skill.calnonor.career.survey_blade_mastery_2.desc");
        alias("+35% de dano contra Titans Shifters", "skill.calnonor.career.survey_blade_mastery_3.desc");
        alias("+50% de dano contra Titans Shifters", "skill.calnonor.career.survey_blade_mastery_4.desc");
        alias("+6% de dano com lâminas; -8% de desgaste das lâminas", "skill.calnonor.career.survey_blade_training.desc");
        alias("Treinamento com Lâminas", "skill.calnonor.career.survey_blade_training.name");
        alias("+12% de dano na nuca; melhor economia de lâminas", "skill.calnonor.career.survey_deep_cut.desc");
        alias("Corte Profundo", "skill.calnonor.career.survey_deep_cut.name");
        // Unlike garrison and mp, survey DMT mobility lets speed and gas saving diverge. Speed
        // rises 20, 30, 40 while gas saving rises 15, 20, 25, so the two numbers on a line are not
        // meant to match.
        alias("+20% de velocidade no DMT; -15% de consumo de gás", "skill.calnonor.career.survey_dmt_mobility_2.desc");
        alias("+30% de velocidade no DMT; -20% de consumo de gás", "skill.calnonor.career.survey_dmt_mobility_3.desc");
        alias("+40% de velocidade no DMT; -25% de consumo de gás", "skill.calnonor.career.survey_dmt_mobility_4.desc");
        alias("+6% de dano com lâminas; -10% de desgaste das lâminas", "skill.calnonor.career.survey_edge_control.desc");
        alias("Controle do Fio", "skill.calnonor.career.survey_edge_control.name");
        alias("10% menos dano recebido de Titans", "skill.calnonor.career.survey_escape_instinct.desc");
        alias("Instinto de Fuga", "skill.calnonor.career.survey_escape_instinct.name");
        alias("Resistência de Campo", "skill.calnonor.career.survey_field_endurance.name");
        alias("Especialista lendário em nuca com eficiência de DMT de elite", "skill.calnonor.career.survey_humanity_strongest.desc");
        alias("Mais Forte da Humanidade", "skill.calnonor.career.survey_humanity_strongest.name");
        alias("10% menos dano de queda e impacto contra paredes", "skill.calnonor.career.survey_impact_recovery.desc");
        alias("Recuperação de Impacto", "skill.calnonor.career.survey_impact_recovery.name");
        alias("Resistência e velocidade lendárias em situações de emergência", "skill.calnonor.career.survey_last_expedition.desc");
        alias("Última Expedição", "skill.calnonor.career.survey_last_expedition.name");
        // The survey legendary uses the same 1/5/15/25 ladder as the garrison and mp legendaries.
        alias("1% de chance de dar hitkill em Titans Shifters", "skill.calnonor.career.survey_legendary_1.desc");
        alias("5% de chance de dar hitkill em Titans Shifters", "skill.calnonor.career.survey_legendary_2.desc");
        alias("15% de chance de dar hitkill em Titans Shifters", "skill.calnonor.career.survey_legendary_3.desc");
        alias("25% de chance de dar hitkill em Titans Shifters", "skill.calnonor.career.survey_legendary_4.desc");
        alias("Melhor tração + alcance dos ganchos; cerca de 10% menos consumo de gás", "skill.calnonor.career.survey_odm_training.desc");
        alias("Treinamento de DMT", "skill.calnonor.career.survey_odm_training.name");
        alias("+10% de dano contra Titans em alta velocidade; resposta de DMT mais forte", "skill.calnonor.career.survey_predator_momentum.desc");
        alias("Impulso Predador", "skill.calnonor.career.survey_predator_momentum.name");
        alias("+5% de XP de Soldado obtido de Titans", "skill.calnonor.career.survey_signal_discipline.desc");
        alias("Disciplina de Sinais", "skill.calnonor.career.survey_signal_discipline.name");
        alias("+6% de dano contra Titans com um aliado próximo", "skill.calnonor.career.survey_squad_coordination.desc");
    }

    /**
     * Portuguese texts for the keys from the Survey Corps career skills on, in key order.
     */
    private static void aliases14() {
        alias("Coordenação de Esquadrão", "skill.calnonor.career.survey_squad_coordination.name");
        alias("+2 corações; +5% de resistência a dano", "skill.calnonor.career.survey_survival_hunter_1.desc");
        alias("Caçador Sobrevivente", "skill.calnonor.career.survey_survival_hunter_1.name");
        alias("+4 corações; +10% de resistência a dano", "skill.calnonor.career.survey_survival_hunter_2.desc");
        alias("+6 corações; +15% de resistência a dano", "skill.calnonor.career.survey_survival_hunter_3.desc");
        alias("+8 corações; +20% de resistência a dano", "skill.calnonor.career.survey_survival_hunter_4.desc");
        alias("+6% de dano contra Pure Titans", "skill.calnonor.career.survey_titan_anatomy.desc");
        alias("Anatomia de Titans", "skill.calnonor.career.survey_titan_anatomy.name");
        alias("Build lendária focada em execução de Pure Titans", "skill.calnonor.career.survey_titan_executioner.desc");
        alias("Executor de Titans", "skill.calnonor.career.survey_titan_executioner.name");
        alias("Instinto Veterano", "skill.calnonor.career.survey_veteran_instinct.name");
        alias("+8% de dano na nuca", "skill.calnonor.career.survey_weak_point.desc");
        alias("Ponto Fraco", "skill.calnonor.career.survey_weak_point.name");
        alias("Postura lendária equilibrada da Tropa com manuseio de DMT aprimorado", "skill.calnonor.career.survey_wings_of_freedom.desc");
        alias("Asas da Liberdade", "skill.calnonor.career.survey_wings_of_freedom.name");
        alias("Recupera Stamina, concede Regeneração e reduz o consumo de Stamina temporariamente.", "skill.calnonor.human.absolute_order.desc");
        alias("Ordem Absoluta", "skill.calnonor.human.absolute_order.name");
        alias("Aumenta movimento, dano físico, velocidade de ataque e velocidade com o DMT.", "skill.calnonor.human.ackerman_awakening.desc");
        alias("Despertar Ackerman", "skill.calnonor.human.ackerman_awakening.name");
        alias("Gira com as lâminas e avança diretamente para a nuca do Titã alvo.", "skill.calnonor.human.ackerman_spin.desc");
        alias("Giro Ackerman", "skill.calnonor.human.ackerman_spin.name");
        alias("Preso por um Titan, gira as lâminas, corta e se liberta.", "skill.calnonor.human.escape.desc");
        alias("Escapatória", "skill.calnonor.human.escape.name");
        alias("Giro com DMT que atinge repetidamente os Titans ao redor.", "skill.calnonor.human.extermination_spin.desc");
        alias("Giro de Extermínio", "skill.calnonor.human.extermination_spin.name");
        alias("Fortalece Súditos de Ymir aliados e enfraquece Titãs inimigos em uma grande área.", "skill.calnonor.human.founder_roar.desc");
        alias("Rugido do Fundador", "skill.calnonor.human.founder_roar.name");
        alias("Quanto menor sua vida no momento da ativação, maiores ficam seu dano e resistência.", "skill.calnonor.human.hatred_of_titans.desc");
        alias("Ódio a Todos os Titãs", "skill.calnonor.human.hatred_of_titans.name");
        alias("Dispara um super dash na direção exata para onde você estiver olhando.", "skill.calnonor.human.lightning_dash.desc");
        alias("Investida Relâmpago", "skill.calnonor.human.lightning_dash.name");
        alias("Evolução do Corta Nuca: executa vários Puros/Anormais próximos e fere Shifters.", "skill.calnonor.human.multi_nape_cut.desc");
        alias("Corte Múltiplo de Nucas", "skill.calnonor.human.multi_nape_cut.name");
        alias("Avança até a nuca; executa Pure Titans/Anormais e fere Shifters.", "skill.calnonor.human.nape_cut.desc");
        alias("Corta Nuca", "skill.calnonor.human.nape_cut.name");
        alias("Avança até a perna, corta o tendão e reduz a mobilidade.", "skill.calnonor.human.tendon_cut.desc");
        alias("Corte de Tendão", "skill.calnonor.human.tendon_cut.name");
        alias("+12% de velocidade ao caminhar e correr enquanto estiver humano.", "skill.calnonor.passive.passive_accelerated_step.desc");
        alias("Passo Acelerado", "skill.calnonor.passive.passive_accelerated_step.name");
        alias("+10% de controle orbital, +8% de sustentação e +5% de resposta do DMT no ar.", "skill.calnonor.passive.passive_aerial_control.desc");
        alias("+18% de impulso vertical no início do salto ou lançamento aéreo.", "skill.calnonor.passive.passive_assault_jump.desc");
        alias("Salto de Investida", "skill.calnonor.passive.passive_assault_jump.name");
        alias("Após usar uma skill ativa, recebe Resistência por 1,5 segundo.", "skill.calnonor.passive.passive_battle_reflex.desc");
        alias("Reflexo de Batalha", "skill.calnonor.passive.passive_battle_reflex.name");
        alias("+10% de dano com lâminas contra Titans.", "skill.calnonor.passive.passive_deep_cut.desc");
        alias("+15% de dano contra Titans com 35% de vida ou menos.", "skill.calnonor.passive.passive_executor.desc");
        alias("Reduz em 15% o consumo de gás do DMT e das skills ativas.", "skill.calnonor.passive.passive_gas_efficiency.desc");
        alias("Eficiência de Gás", "skill.calnonor.passive.passive_gas_efficiency.name");
        alias("Reduz em 25% o cooldown da Escapatória.", "skill.calnonor.passive.passive_immediate_reaction.desc");
        alias("Reação Imediata", "skill.calnonor.passive.passive_immediate_reaction.name");
        alias("+10% de resposta e velocidade do DMT; +5% de velocidade vertical.", "skill.calnonor.passive.passive_improved_impulse.desc");
        alias("Impulso Aprimorado", "skill.calnonor.passive.passive_improved_impulse.name");
        alias("Reduz 75% do dano de queda e 35% do impacto contra paredes.", "skill.calnonor.passive.passive_light_landing.desc");
        alias("Aterrissagem Leve", "skill.calnonor.passive.passive_light_landing.name");
        alias("+12% de dano em golpes confirmados na nuca de Titans.", "skill.calnonor.passive.passive_nape_precision.desc");
        alias("Precisão na Nuca", "skill.calnonor.passive.passive_nape_precision.name");
        alias("A ejeção/troca visual das lâminas termina cerca de 44% mais rápido.", "skill.calnonor.passive.passive_quick_swap.desc");
        alias("Troca Rápida", "skill.calnonor.passive.passive_quick_swap.name");
        alias("+15% de alcance dos ganchos; cabos estendem e retraem 10% mais rápido.", "skill.calnonor.passive.passive_reinforced_cables.desc");
        alias("Cabos Reforçados", "skill.calnonor.passive.passive_reinforced_cables.name");
        alias("Reduz em 20% o desgaste das lâminas do DMT.", "skill.calnonor.passive.passive_resistant_blade.desc");
        alias("Lâmina Resistente", "skill.calnonor.passive.passive_resistant_blade.name");
        alias("Ao escapar de um agarrão com Escapatória, recebe Velocidade II por 3 segundos.", "skill.calnonor.passive.passive_survival_instinct.desc");
        alias("+12% de dano contra Pure Titans e Anormais.", "skill.calnonor.passive.passive_titan_hunter.desc");
        alias("Caçador de Titans", "skill.calnonor.passive.passive_titan_hunter.name");
        alias("+2 corações de vida máxima e +5% de resistência a knockback.", "skill.calnonor.passive.passive_trained_body.desc");
        alias("Corpo Treinado", "skill.calnonor.passive.passive_trained_body.name");
        alias("Pisada Endurecida", "skill.calnonor.titan.armored.1.name");
        alias("Chute", "skill.calnonor.titan.armored.2.name");
        alias("Ataque Pesado", "skill.calnonor.titan.armored.3.name");
        alias("Ruptura", "skill.calnonor.titan.armored.4.name");
        alias("Quebra de Armadura", "skill.calnonor.titan.armored.5.name");
        alias("Arremesso de Titan", "skill.calnonor.titan.armored.6.name");
        alias("Agarrar", "skill.calnonor.titan.armored.7.name");
        alias("Escalar", "skill.calnonor.titan.armored.8.name");
        alias("Transferência de Consciência", "skill.calnonor.titan.armored.9.name");
        alias("Pisão no Solo", "skill.calnonor.titan.attack.1.name");
        alias("Soco Pesado", "skill.calnonor.titan.attack.4.name");
        alias("Fúria", "skill.calnonor.titan.attack.9.name");
        alias("Disparo Disperso", "skill.calnonor.titan.beast.1.name");
        alias("Disparo Disperso de Fogo", "skill.calnonor.titan.beast.2.name");
        alias("Arremesso de Rocha Gigante", "skill.calnonor.titan.beast.3.name");
        alias("Rugido da Besta", "skill.calnonor.titan.beast.4.name");
        alias("Despertar", "skill.calnonor.titan.beast.5.name");
        alias("Parar", "skill.calnonor.titan.beast.6.name");
        alias("Continuar", "skill.calnonor.titan.beast.7.name");
        alias("Reagrupar", "skill.calnonor.titan.beast.8.name");
        alias("Alvo", "skill.calnonor.titan.beast.9.name");
        alias("Vapor", "skill.calnonor.titan.colossal.1.name");
        alias("Chute Colossal", "skill.calnonor.titan.colossal.2.name");
        alias("Ruptura do Solo", "skill.calnonor.titan.colossal.3.name");
        alias("Calor Infernal", "skill.calnonor.titan.colossal.4.name");
        alias("Colosso Gravitacional", "skill.calnonor.titan.cosmic_armored.center_of_gravity.name");
        alias("Fúria Cósmica", "skill.calnonor.titan.cosmic_attack.cosmic_fury.name");
        alias("Comando Estelar", "skill.calnonor.titan.cosmic_beast.stellar_command.name");
        alias("Compressão Cósmica", "skill.calnonor.titan.cosmic_colossal.cosmic_compression.name");
        alias("Carapaça Astral", "skill.calnonor.titan.cosmic_female.stellar_shrapnel.name");
        alias("Fúria Estelar", "skill.calnonor.titan.cosmic_founding.star_rage.name");
        alias("Sussurro Estelar", "skill.calnonor.titan.cosmic_freida.star_whisper.name");
        alias("Presa do Vazio", "skill.calnonor.titan.cosmic_jaw.cosmic_hunger.name");
        alias("Espinho de Impacto", "skill.calnonor.titan.cosmic_warhammer.impact_spike.name");
        alias("Comando Colossal", "skill.calnonor.titan.custom.colossal_command.name");
        alias("Investida de Fúria", "skill.calnonor.titan.custom.four_arms_fury.name");
        alias("Mãos Endurecidas", "skill.calnonor.titan.custom.hardened_hands.name");
        alias("Controle Mental", "skill.calnonor.titan.custom.mind_control.name");
        alias("Chuva de Fogo", "skill.calnonor.titan.custom.vulcan_fire_rain.name");
        alias("Fissura de Magma", "skill.calnonor.titan.custom.vulcan_magma_fissure.name");
        alias("Cortina de Fogo", "skill.calnonor.titan.custom.war_trident_fire_curtain.name");
        alias("Mar de Lava", "skill.calnonor.titan.custom.war_trident_lava_sea.name");
        alias("Chute na Cabeça", "skill.calnonor.titan.female.2.name");
        alias("Rugido de Invocação", "skill.calnonor.titan.female.3.name");
        alias("Balanço com Cabo", "skill.calnonor.titan.female.4.name");
        alias("Proteção da Nuca", "skill.calnonor.titan.female.5.name");
        alias("Endurecimento da Nuca", "skill.calnonor.titan.female.6.name");
        alias("Soltar Cabo", "skill.calnonor.titan.female.8.name");
        alias("Investida", "skill.calnonor.titan.jaw.1.name");
        alias("Coice", "skill.calnonor.titan.jaw.2.name");
        alias("Rajada de Cortes", "skill.calnonor.titan.jaw.3.name");
        alias("Mordida", "skill.calnonor.titan.jaw.5.name");
        alias("Alterna um punho de energia verde. Socos e Ataque Pesado causam 50% mais dano enquanto ativo.", "skill.calnonor.titan.kilowog.energy_fist.description");
        alias("Punho de Energia", "skill.calnonor.titan.kilowog.energy_fist.name");
        alias("Espinho Grande de Osso", "skill.calnonor.titan.osseous.bone_giant_spike.name");
        alias("Espinhos Pequenos de Osso", "skill.calnonor.titan.osseous.bone_spike_field.name");
        alias("Espinhos de Osso", "skill.calnonor.titan.osseous.bone_spikes.name");
        alias("Ataque de Martelo", "skill.calnonor.titan.warhammer.1.name");
        alias("Esmagamento do Solo", "skill.calnonor.titan.warhammer.3.name");
        alias("Espinhos Perfurantes", "skill.calnonor.titan.warhammer.4.name");
        alias("Campo de Espinhos", "skill.calnonor.titan.warhammer.5.name");
        alias("Bloqueio Endurecido", "skill.calnonor.titan.warhammer.6.name");
        alias("Centro de Controle", "skill.calnonor.titan.warhammer.7.name");
        alias("Espinho Gigante", "skill.calnonor.titan.warhammer.8.name");
        alias("Invocar Martelo", "skill.calnonor.titan.warhammer.9.name");
        alias("Defensiva", "stance.calnonor.defensive");
        alias("Mobilidade", "stance.calnonor.mobility");
        alias("Ofensiva", "stance.calnonor.offensive");
        alias("Titã Atrocitus", "titan.calnonor.atrocitus");
        alias("Titã de Ataque — Grisha", "titan.calnonor.attack_grisha");
        alias("Titã Batman", "titan.calnonor.batman");
        alias("Titã Bestial Colossal", "titan.calnonor.beast_colossal");
        alias("Blindado Cósmico", "titan.calnonor.cosmic_armored");
        alias("Ataque Cósmico", "titan.calnonor.cosmic_attack");
        alias("Bestial Cósmico", "titan.calnonor.cosmic_beast");
        alias("Colossal Cósmico", "titan.calnonor.cosmic_colossal");
        alias("Fêmea Cósmica", "titan.calnonor.cosmic_female");
        alias("Fundador Cósmico", "titan.calnonor.cosmic_founding");
        alias("Freida Cósmica", "titan.calnonor.cosmic_freida");
        alias("Mandíbula Cósmica", "titan.calnonor.cosmic_jaw");
        alias("Martelo de Guerra Cósmico", "titan.calnonor.cosmic_warhammer");
        alias("Fêmea Blindada", "titan.calnonor.female_armored");
        alias("Fêmea Platinum", "titan.calnonor.female_platinum");
        alias("Titã Kilowog", "titan.calnonor.kilowog");
        alias("Titã Larfleeze", "titan.calnonor.larfleeze");
        alias("Titã Sinestro", "titan.calnonor.sinestro");
        alias("Titã Homem-Aranha", "titan.calnonor.spider_man");
        alias("Titã Safira Estelar", "titan.calnonor.star_sapphire");
        alias("Titã Superman", "titan.calnonor.superman");
        alias("Titã Lança", "titan.calnonor.warhammer_spear");
        alias("REGISTRO DE HABILIDADE", "ui.calnonor.ability_record");
        alias("Titãs Anormais", "ui.calnonor.abnormal_titans");
        alias("ACEITAR MISSÃO", "ui.calnonor.accept_mission");
        alias("A barra de Fúria e o moveset Ackerman estão ativos. O sangue atual do jogador não foi trocado.", "ui.calnonor.ackerman_active_desc");
        alias("FÚRIA ACKERMAN DESPERTA", "ui.calnonor.ackerman_fury_awakened");
        alias("Despertar Ackerman permanente desbloqueado. Seu sangue e sua família originais permanecem inalterados.", "ui.calnonor.ackerman_permanent");
        alias("CAPÍTULO ATIVO", "ui.calnonor.active_chapter");
        alias("SKILLS ATIVAS // LOADOUT DE COMBATE DO SOLDADO", "ui.calnonor.active_header");
        alias("DESBLOQUEIE → ARRASTE PARA OS SLOTS 1—9 → FECHE O MENU → PRESSIONE Z PARA ENTRAR NO MODO SKILL", "ui.calnonor.active_instructions");
        alias("SKILLS ATIVAS // LOADOUT", "ui.calnonor.active_loadout");
        alias("LOADOUT ATIVO HUMANO // SLOTS 1—9", "ui.calnonor.active_loadout_header");
        alias("MISSÃO ATIVA", "ui.calnonor.active_mission");
        alias("DESBLOQUEIE SKILLS ATIVAS COM OS MESMOS PONTOS DE SKILL DA ÁRVORE DE CARREIRA", "ui.calnonor.active_shared_points");
        alias("SKILLS ATIVAS →", "ui.calnonor.active_skills_arrow");
        alias("RE:LEGAL // ARQUIVO DE MANOBRAS HUMANAS", "ui.calnonor.active_subheader");
        alias("AVANCE ATÉ O BEAST TITAN", "ui.calnonor.advance_beast_upper");
        alias("Todos os soldados morreram. Você pode montar uma nova escolta.", "ui.calnonor.all_soldiers_dead");
        alias("ARQUIVO MILITAR RE:LEGAL", "ui.calnonor.archive");
        alias("Chegaram:", "ui.calnonor.arrived");
        alias("Pelo menos um soldado chegou. Fale com Levi nesta muralha.", "ui.calnonor.at_least_one");
        alias("VARIANTE OCULTA", "ui.calnonor.attack_grisha_hidden_variant");
        alias("Derrote Titãs para revelar: %s/%s", "ui.calnonor.attack_grisha_hint");
        alias("%s / %s Titãs derrotados", "ui.calnonor.attack_grisha_progress");
        alias("Solte para usar a aparência do Grisha", "ui.calnonor.attack_grisha_release_select");
        alias("Requer Titã de Ataque", "ui.calnonor.attack_grisha_requires_attack");
        alias("VARIANTE VISUAL", "ui.calnonor.attack_grisha_visual_variant");
        alias("A Caçada ao Attack Titan está disponível.", "ui.calnonor.attack_hunt_available");
    }

    /**
     * Portuguese texts for the keys up to the quest screen labels, in key order.
     */
    private static void aliases15() {
        alias("Investigue um posto destruído, sobreviva ao bombardeio do Beast Titan e elimine a ameaça.", "ui.calnonor.beast_desc");
        alias("O Beast Titan está atacando de longe. Observe o aviso no chão e continue em movimento.", "ui.calnonor.beast_far");
        alias("Levi marcará um posto avançado em Titan Highlands. A missão usa um Beast Titan exclusivo.", "ui.calnonor.beast_marker_desc");
        alias("O Beast Titan foi derrotado e o relatório foi entregue ao Levi.", "ui.calnonor.beast_report");
        alias("A Besta foi eliminada. Fale com Levi para entregar o relatório.", "ui.calnonor.beast_talk");
        alias("TITÃ BESTIAL", "ui.calnonor.beast_target");
        alias("DESGASTE DA LÂMINA", "ui.calnonor.blade_wear");
        alias("blocos", "ui.calnonor.blocks");
        alias("Seu sangue original permanece inalterado.", "ui.calnonor.blood_unchanged");
        alias("Boss da missão — o UUID é exclusivo.", "ui.calnonor.boss_uuid");
        alias("Kit recebido: Uniforme de Cadete, Botas de ODM e Livro de Família.", "ui.calnonor.cadet_kit");
        alias("✓ 10 / 10 CONCLUÍDAS", "ui.calnonor.campaign_complete_check");
        alias("CAPITÃO", "ui.calnonor.captain");
        alias("CAPITÃO LEVI", "ui.calnonor.captain_levi");
        alias("← ÁRVORE DE CARREIRA", "ui.calnonor.career_tree");
        alias("Leve-o nas costas até Levi Ackerman.", "ui.calnonor.carry_levi");
        alias("Escolha o regimento que definirá os capítulos da carreira deste soldado.", "ui.calnonor.choose_regiment");
        alias("CLIQUE PARA DESBLOQUEAR", "ui.calnonor.click_unlock");
        alias("PISTA ", "ui.calnonor.clue_prefix");
        alias("PISTA", "ui.calnonor.clue_word");
        alias("Pistas:", "ui.calnonor.clues");
        alias("Pistas encontradas:", "ui.calnonor.clues_found");
        alias("Colossal derrotado — fale com Levi.", "ui.calnonor.colossal_defeated_talk");
        alias("O Colossal Titan foi derrotado. Fale com Levi para tornar o Despertar Ackerman permanente.", "ui.calnonor.colossal_talk");
        alias("TITÃ COLOSSAL", "ui.calnonor.colossal_target");
        alias("LOADOUT DE COMBATE // SLOTS 1—9", "ui.calnonor.combat_loadout");
        alias("CONCLUIR E DESPERTAR", "ui.calnonor.complete_awaken");
        alias("CONCLUIR CAMPANHA", "ui.calnonor.complete_campaign");
        alias("CONCLUIR EXPEDIÇÃO", "ui.calnonor.complete_expedition");
        alias("CONCLUIR MISSÃO", "ui.calnonor.complete_mission");
        alias("CONCLUIR OPERAÇÃO", "ui.calnonor.complete_operation");
        alias("Complete as ordens em sequência.", "ui.calnonor.complete_orders");
        alias("Conclua o Extermínio de Pure Titans para receber esta ordem.", "ui.calnonor.complete_q1_req");
        alias("Conclua a Queda do Armored Titan para receber esta expedição.", "ui.calnonor.complete_q5_req");
        alias("Conclua a Escolta da Tropa para receber esta operação.", "ui.calnonor.complete_q6_req");
        alias("Conclua a Operação Floresta Gigante para receber esta ordem.", "ui.calnonor.complete_q7_req");
        alias("Conclua A Besta no Horizonte para receber esta ordem.", "ui.calnonor.complete_q8_req");
        alias("Conclua Instinto de Sobrevivência para receber a última ordem de Levi.", "ui.calnonor.complete_q9_req");
        alias("CONCLUIR RESGATE", "ui.calnonor.complete_rescue");
        alias("Continue eliminando Pure Titans. A localização não importa.", "ui.calnonor.continue_pures");
        alias("RECARGA", "ui.calnonor.cooldown");
        alias("CUSTO", "ui.calnonor.cost");
        alias("OBJETIVO ATUAL", "ui.calnonor.current_objective");
        alias("Selecionado atualmente", "ui.calnonor.current_selected");
        alias("DERROTE O TITÃ BESTIAL", "ui.calnonor.defeat_beast_upper");
        alias("ELIMINE O TITÃ COLOSSAL", "ui.calnonor.defeat_colossal_upper");
        alias("DERROTE A TITÃ FÊMEA", "ui.calnonor.defeat_female_upper");
        alias("Defenda Levi. A pressão desta batalha pode despertar algo que estava adormecido.", "ui.calnonor.defend_levi_desc");
        alias("DEFENDA O POSTO", "ui.calnonor.defend_outpost");
        alias(" foi entregue em segurança.", "ui.calnonor.delivered_safely");
        alias("Destino:", "ui.calnonor.destination");
        alias("DESTINO DA EXPEDIÇÃO", "ui.calnonor.destination_expedition");
        alias("Distância:", "ui.calnonor.distance");
        alias("GUARNIÇÃO", "ui.calnonor.division_short.garrison");
        alias("RECON", "ui.calnonor.division_short.survey");
        alias("APTIDÃO DMT // EXCELENTE", "ui.calnonor.dmt_aptitude_excellent");
        alias("APTIDÃO DMT // ESTÁVEL", "ui.calnonor.dmt_aptitude_stable");
        alias("APTIDÃO DMT // TÉCNICA", "ui.calnonor.dmt_aptitude_technical");
        alias("TREINAMENTO DE DMT", "ui.calnonor.dmt_training");
        alias("ARRASTE UMA HABILIDADE PARA O REGISTRO // ARRASTE SLOTS PARA TROCAR // BOTÃO DIREITO PARA LIMPAR", "ui.calnonor.drag_ability");
        alias("ARRASTE SKILLS PARA EQUIPAR // ARRASTE SLOTS PARA TROCAR // BOTÃO DIREITO PARA LIMPAR", "ui.calnonor.drag_loadout");
        alias("DESBLOQUEADA // ARRASTE PARA UM SLOT", "ui.calnonor.drag_slot");
        alias("EQUIPADA // ", "ui.calnonor.equipped_prefix");
        alias("DESBLOQUEADA // EQUIPADA NO SLOT", "ui.calnonor.equipped_slot");
        alias("Escolte 4 soldados da Tropa de Exploração até a muralha mais próxima. Eles usam DMT e atacam Titans.", "ui.calnonor.escort_desc");
        alias("Ao aceitar, 4 soldados com skins aleatórias serão equipados com uniforme, DMT e duas lâminas.", "ui.calnonor.escort_spawn_desc");
        alias("✓ EXPEDIÇÃO CONCLUÍDA", "ui.calnonor.expedition_complete_check");
        alias("ENFRENTE O TITÃ COLOSSAL", "ui.calnonor.face_colossal_upper");
        alias("FAMÍLIA ACKERMAN // +15% MOVIMENTO // -20% DANO RECEBIDO // +25% DANO FÍSICO", "ui.calnonor.family_effect.ackerman");
        alias("FAMÍLIA BRAUN // +2 CORAÇÕES // -7% DANO // +10% MELEE // PUNHO +90%", "ui.calnonor.family_effect.braun");
        alias("FAMÍLIA FRITZ // +25% STAMINA DE TITÃ // +15% DANO/RESISTÊNCIA DE TITÃ", "ui.calnonor.family_effect.fritz");
        alias("FAMÍLIA GALLIARD // +14% MOVIMENTO // +8% DMT // +5% ALCANCE // PUNHO +20%", "ui.calnonor.family_effect.galliard");
        alias("FAMÍLIA LEONHART // +9% MOVIMENTO // +10% MELEE // PUNHO +60% // -7% LÂMINA", "ui.calnonor.family_effect.leonhart");
        alias("FAMÍLIA REISS // +3 CORAÇÕES // +10% CURA // -8% DANO // PUNHO +20%", "ui.calnonor.family_effect.reiss");
        alias("FAMÍLIA TYBUR // +1 CORAÇÃO // +8% VS SHIFTER // PUNHO +30% // -10% LÂMINA", "ui.calnonor.family_effect.tybur");
        alias("FAMÍLIA YEAGER // TITÃ DE ATAQUE: +20% DANO // -15% DANO RECEBIDO // +25% STAMINA", "ui.calnonor.family_effect.yeager");
        alias("REGISTRO DE FAMÍLIA", "ui.calnonor.family_record");
        alias("SKILL DE FAMÍLIA", "ui.calnonor.family_skill_label");
        alias("A Female Titan foi derrotada e o relatório foi entregue ao Levi.", "ui.calnonor.female_report");
        alias("TITÃ FÊMEA", "ui.calnonor.female_target");
        alias("NOTAS DE CAMPO", "ui.calnonor.field_notes");
        alias("NOTAS DE CAMPO // O Nível de Combate Recomendado altera a dificuldade dos Titans; inimigos mais fortes continuam derrotáveis, mas são muito mais perigosos.", "ui.calnonor.field_notes_difficulty");
        alias("Kit final recebido: Scout Uniform, ODM, 2 ODM Grips, Gas Canister, Scout Command Trench e Scout Cloak.", "ui.calnonor.final_kit");
        alias("Encontre e derrote um Armored Titan do Danny's AOT.", "ui.calnonor.find_armored");
        alias("Encontre e derrote um Attack Titan do Danny's AOT.", "ui.calnonor.find_attack");
        alias("ENCONTRE A PRIMEIRA PISTA", "ui.calnonor.find_first_clue_upper");
        alias("ENCONTRE A SEGUNDA PISTA", "ui.calnonor.find_second_clue_upper");
        alias("Encontre um sobrevivente em um Castelo de Utgard e traga-o de volta ao Levi.", "ui.calnonor.find_survivor_desc");
        alias("ENCONTRE A TERCEIRA PISTA", "ui.calnonor.find_third_clue_upper");
        alias("CHAMA ATIVA", "ui.calnonor.flame_on");
        alias("Siga o marcador até o Castelo de Utgard confirmado.", "ui.calnonor.follow_utgard");
        alias("Investigue o desaparecimento de uma equipe na Giant Forest. Encontre 3 pistas e elimine a ameaça.", "ui.calnonor.forest_desc");
        alias("Levi marcará a Giant Forest mais próxima e você seguirá uma rota de investigação privada.", "ui.calnonor.forest_marker_desc");
        alias("FÚRIA + MOVESET ACKERMAN", "ui.calnonor.fury_moveset_ackerman");
        alias("Maior resistência humana", "ui.calnonor.garrison_line1");
        alias("Bônus de formação e combate terrestre", "ui.calnonor.garrison_line2");
        alias("Especialista em proteger esquadrões", "ui.calnonor.garrison_line3");
        alias("DEFESA // CONTROLE // ARTILHARIA", "ui.calnonor.garrison_tags");
        alias("GÁS", "ui.calnonor.gas");
        alias("FLORESTA GIGANTE", "ui.calnonor.giant_forest");
        alias("VÁ ATÉ O CAMPO DE BATALHA", "ui.calnonor.go_battlefield_upper");
        alias("VÁ ATÉ A GIANT FOREST", "ui.calnonor.go_giant_forest");
        alias("VÁ ATÉ O POSTO AVANÇADO", "ui.calnonor.go_outpost_upper");
        alias("VÁ ATÉ SHIGANSHINA", "ui.calnonor.go_shiganshina_upper");
        alias("Ataque + clique direito no Anel do Lanterna Vermelho", "ui.calnonor.hero.unlock.atrocitus");
        alias("Ataque + clique direito no Batarang", "ui.calnonor.hero.unlock.batman");
        alias("Possua os poderes Bestial e Colossal", "ui.calnonor.hero.unlock.beast_colossal");
        alias("Blindado + clique direito no Anel do Lanterna Verde", "ui.calnonor.hero.unlock.kilowog");
        alias("Mandíbula + clique direito no Anel do Lanterna Laranja", "ui.calnonor.hero.unlock.larfleeze");
        alias("Colossal + clique direito no Anel do Lanterna Amarelo", "ui.calnonor.hero.unlock.sinestro");
        alias("Blindado + clique direito no Lançador de Teia", "ui.calnonor.hero.unlock.spider_man");
        alias("Forma de obtenção a definir", "ui.calnonor.hero.unlock.star_sapphire");
        alias("Blindado + clique direito no Cristal de Calor", "ui.calnonor.hero.unlock.superman");
        alias("ALCANCE DO GANCHO", "ui.calnonor.hook_range");
        alias("SKILLS DE CARREIRA USAM PONTOS DE SKILL // SKILLS DE FAMÍLIA VÊM DA SUA LINHAGEM", "ui.calnonor.human_skills.family_header");
        alias("HABILIDADES ILUSTRADAS", "ui.calnonor.illustrated_abilities");
        alias("INVESTIGUE A PRIMEIRA PISTA", "ui.calnonor.investigate_first_upper");
        alias("INVESTIGUE A SEGUNDA PISTA", "ui.calnonor.investigate_second_upper");
        alias("INVESTIGUE A TERCEIRA PISTA", "ui.calnonor.investigate_third_upper");
        alias("Elimine 10 Pure Titans em qualquer lugar e retorne ao Capitão Levi.", "ui.calnonor.kill_10_pures");
        alias("Elimine 5 Titans Anormais e retorne ao Capitão Levi.", "ui.calnonor.kill_5_abnormals");
        alias("Elimine os 10 Titans marcados com a seta vermelha. Só esses alvos contam para a onda.", "ui.calnonor.kill_marked_wave");
        alias("ÚLTIMA ORDEM", "ui.calnonor.last_order");
        alias("LENDÁRIA ATIVA", "ui.calnonor.legendary_active");
        alias("LENDÁRIA // ", "ui.calnonor.legendary_prefix");
        alias("NÍVEL ", "ui.calnonor.level_word");
        alias("O sistema de loadout, cooldowns e arrastar-e-soltar permanece inalterado.", "ui.calnonor.loadout_unchanged");
        alias("Bloqueado", "ui.calnonor.locked");
        alias("NÍVEL MÁXIMO", "ui.calnonor.max_level");
        alias("RE:LEGAL // REGISTRO MILITAR", "ui.calnonor.military_registry");
        alias("MISSÃO 07 — LEVI", "ui.calnonor.mission_07_levi");
        alias("MISSÃO 08 — LEVI", "ui.calnonor.mission_08_levi");
        alias("MISSÃO 09 — LEVI", "ui.calnonor.mission_09_levi");
        alias("MISSÃO 10 — LEVI", "ui.calnonor.mission_10_levi");
        alias("✓ MISSÃO CONCLUÍDA", "ui.calnonor.mission_complete_check");
        alias("× MISSÃO FALHOU", "ui.calnonor.mission_failed");
        alias("MISSÃO — LEVI", "ui.calnonor.mission_levi");
        alias("Missão Bloqueada", "ui.calnonor.mission_locked");
        alias("MISSÕES", "ui.calnonor.missions");
        alias(" • roda do mouse para trocar", "ui.calnonor.mouse_wheel_change");
        alias("Mova o cursor para fora do centro", "ui.calnonor.move_center");
        alias("Mova o mouse ou clique • solte ", "ui.calnonor.move_release");
        alias("Melhor progressão anti-Shifter", "ui.calnonor.mp_line1");
        alias("Ataques controlados e focados", "ui.calnonor.mp_line2");
        alias("Precisão à distância recebe bônus", "ui.calnonor.mp_line3");
        alias("PRECISÃO // SHIFTERS // TÉCNICA", "ui.calnonor.mp_tags");
        alias("REQUER ", "ui.calnonor.needs");
        alias("NOVA EXPEDIÇÃO", "ui.calnonor.new_expedition");
        alias("NOVA OPERAÇÃO", "ui.calnonor.new_operation");
        alias("NOVA ORDEM", "ui.calnonor.new_order");
        alias("A próxima ordem de Levi está disponível.", "ui.calnonor.next_order_available");
        alias("Nenhum marcador falso será exibido durante esta etapa.", "ui.calnonor.no_fake_marker");
        alias("SEM LINHAGEM ESPECIAL // ENCONTRE UM LIVRO DE REROLL NOS BAÚS DAS MURALHAS", "ui.calnonor.no_lineage_hint");
        alias("SEM PONTO DE SKILL", "ui.calnonor.no_skill_point");
        alias("ABRIR CAPÍTULO", "ui.calnonor.open_chapter");
        alias("✓ OPERAÇÃO CONCLUÍDA", "ui.calnonor.operation_complete_check");
        alias("Outra muralha", "ui.calnonor.other_wall");
        alias("outra muralha", "ui.calnonor.other_wall_lower");
        alias("POSTO AVANÇADO", "ui.calnonor.outpost");
        alias("REGISTROS DE SHIFTERS POSSUÍDOS", "ui.calnonor.owned_shifter_records");
        alias("PASSIVA ATIVA", "ui.calnonor.passive_active");
        alias("PASSIVAS // EVOLUÇÃO DO SOLDADO", "ui.calnonor.passive_header");
        alias("DESBLOQUEOU = EFEITO PERMANENTE ENQUANTO HUMANO", "ui.calnonor.passive_permanent");
        alias("PASSIVA // ", "ui.calnonor.passive_prefix");
        alias("ROLE O MOUSE SOBRE OS CARDS PARA VER TODAS AS PASSIVAS", "ui.calnonor.passive_scroll_tip");
        alias("RE:LEGAL // 17 PASSIVAS UNIVERSAIS // SEM SLOTS", "ui.calnonor.passive_subheader");
        alias("PASSIVA", "ui.calnonor.passive_word");
        alias("PASSIVAS →", "ui.calnonor.passives_arrow");
        alias("ROLE O MOUSE SOBRE OS CARDS PARA VER TODAS AS PASSIVAS", "ui.calnonor.passives_hover");
        alias("PASSIVAS // EVOLUÇÃO DO SOLDADO", "ui.calnonor.passives_progression");
        alias("PASSIVAS ", "ui.calnonor.passives_word");
        alias("SKILL ATIVA ANTERIOR", "ui.calnonor.previous_active_skill");
        alias("PASSIVA ANTERIOR", "ui.calnonor.previous_passive");
        alias("SKILL ANTERIOR NECESSÁRIA", "ui.calnonor.previous_required");
        alias("Conclua a missão anterior para desbloquear esta ordem.", "ui.calnonor.previous_required_levi");
        alias("Progresso", "ui.calnonor.progress");
        alias("Titãs Puros", "ui.calnonor.pure_titans");
        alias("Elimine o Colossal Titan, Female Titan, Armored Titan e Attack Titan juntos no mesmo campo de batalha.", "ui.calnonor.q10_desc");
        alias("Os quatro Shifters serão colocados juntos. Derrote todos e volte ao Levi.", "ui.calnonor.q10_spawn_desc");
        alias("Vá a Shiganshina com Levi, proteja o capitão e enfrente o Colossal Titan.", "ui.calnonor.q9_desc");
        alias("Levi levará você a Shiganshina. A recompensa desta missão é única e não substitui seu sangue atual.", "ui.calnonor.q9_reward");
        alias("PASSIVA RARA ATIVA", "ui.calnonor.rare_passive_active");
        alias("RARA // ", "ui.calnonor.rare_prefix");
        alias("ALCANCE O PONTO DE SINALIZAÇÃO", "ui.calnonor.reach_signal_upper");
        alias("PRONTA PARA EQUIPAR", "ui.calnonor.ready_assign");
    }

	/**
	 * Each call passes the Portuguese display text first and its translation key second. Swapping
	 * the two arguments pairs the wrong values without any error. The text is kept exactly as
	 * written, including accents, symbols and spacing.
	 */
	private static void aliases16() {
        // The "//" inside these strings is literal display text, not a comment marker.
        alias("PRONTA PARA DESBLOQUEAR // CLIQUE ESQUERDO", "ui.calnonor.ready_unlock");
        alias("Solte para selecionar", "ui.calnonor.release_select");

        alias("SHIFTERS RESTANTES:", "ui.calnonor.remaining_shifters");

        alias("NECESSÁRIO", "ui.calnonor.required");
        // The trailing space belongs to the text. Dropping it runs this prefix straight into
        // whatever follows it.
        alias("REQUER ", "ui.calnonor.requires");
        // Keep the trailing space after "LV" for the same reason as the previous prefix.
        alias("REQUER LV ", "ui.calnonor.requires_lv");

        alias("A Operação de Resgate está disponível.", "ui.calnonor.rescue_available");
        alias("✓ RESGATE CONCLUÍDO", "ui.calnonor.rescue_complete_check");
        alias("Retorne ao Capitão Levi.", "ui.calnonor.return_captain_levi");
        alias("RETORNE AO CAPITÃO LEVI", "ui.calnonor.return_captain_upper");
        alias("Retorne ao Levi Ackerman.", "ui.calnonor.return_levi");
        alias("TROPA DE EXPLORAÇÃO", "ui.calnonor.scout_regiment");
        alias("ROLE PARA BAIXO ▼", "ui.calnonor.scroll_down");
        alias("▲ ROLE PARA CIMA", "ui.calnonor.scroll_up");

        alias("SELECIONE UM CAPÍTULO DE TITAN", "ui.calnonor.select_titan_chapter");
        alias(
                "Escolha uma página marcada à esquerda para abrir o registro de habilidades.",
                "ui.calnonor.select_titan_chapter_hint"
        );
        // Keep the trailing space. This prefix differs from the "Selecionado: %s" entry under the
        // team keys, which takes its name as an argument.
        alias("Selecionado: ", "ui.calnonor.selected_prefix");
        alias(
                "Esta escolha altera os capítulos da carreira, não o Nível de Soldado nem o XP acumulado.",
                "ui.calnonor.selection_note"
        );

        alias("No sobrevivente: Shift + botão direito.", "ui.calnonor.shift_survivor");
        alias("RE:LEGAL // ARQUIVO DE CAMPO SHIFTER", "ui.calnonor.shifter_archive");
        alias("ENTRAR NESTE REGIMENTO", "ui.calnonor.sign_regiment");
        alias("PONTO DE SINALIZAÇÃO", "ui.calnonor.signal_point");
        alias("PONTO DE SKILL", "ui.calnonor.skill_point_singular");
        alias("PONTOS DE SKILL", "ui.calnonor.skill_points");
        alias("REGISTRO DE DESENVOLVIMENTO DO SOLDADO", "ui.calnonor.soldier_development_record");
        alias("NÍVEL DO SOLDADO", "ui.calnonor.soldier_level");
        alias("REGISTRO DO SOLDADO", "ui.calnonor.soldier_record");
        alias("Soldados vivos:", "ui.calnonor.soldiers_alive");
        alias("ORDEM ESPECIAL", "ui.calnonor.special_order");
        alias("INICIAR ESCOLTA", "ui.calnonor.start_escort");
        alias("INICIAR BATALHA FINAL", "ui.calnonor.start_final_battle");
        alias("INICIAR OPERAÇÃO", "ui.calnonor.start_operation");
        alias("UNIDADE CERCADA", "ui.calnonor.surrounded_unit");
        alias("Maior potencial contra Pure Titans", "ui.calnonor.survey_line1");
        alias("Velocidade e ângulo de ataque ampliam o dano", "ui.calnonor.survey_line2");
        alias("Alto risco // alta recompensa", "ui.calnonor.survey_line3");
        alias("MOBILIDADE // DMT // NUCAS", "ui.calnonor.survey_tags");
        alias("Sobrevivente:", "ui.calnonor.survivor_label");
        alias("SOBREVIVENTE LOCALIZADO", "ui.calnonor.survivor_located");
        alias("SOBREVIVENTE — UTGARD", "ui.calnonor.survivor_utgard");
        alias("Sobreviventes:", "ui.calnonor.survivors");

        alias("Derrote o alvo indicado para avançar a missão.", "ui.calnonor.target_defeat_continue");
        alias("O alvo foi eliminado. Fale com Levi para entregar o relatório.", "ui.calnonor.target_defeated_report");

        alias("CÓDICE DE HABILIDADES DE TITAN", "ui.calnonor.titan_codex");
        alias("ÍNDICE DE TITANS", "ui.calnonor.titan_index");
        // The single %s is the player's current level.
        alias("Seu Level: %s", "ui.calnonor.titan_level.current");
        // The single %s is the level required.
        alias("Requer Level %s", "ui.calnonor.titan_level.required");

        // The three %s fill in order: mastery, stamina level, then percent. %% prints one percent
        // sign, so arguments 12, 3, 45 give "MAESTRIA 12  //  STAMINA NÍVEL 3 — 45%". The double
        // spaces around "//" are part of the layout text.
        alias("MAESTRIA %s  //  STAMINA NÍVEL %s — %s%%", "ui.calnonor.titan_mastery.header");
        alias("Bloqueada", "ui.calnonor.titan_mastery.locked");
        alias("Requer Poção de Armadura", "ui.calnonor.titan_mastery.requires_armor_potion");
        alias(
                "Requer Titã de Ataque + Titã Martelo de Guerra (herança ativada)",
                "ui.calnonor.titan_mastery.requires_attack_warhammer"
        );
        // Arguments are current mastery, then the target. For example, 4 and 10 give "Maestria: 4
        // / 10".
        alias("Maestria: %s / %s", "ui.calnonor.titan_mastery.skill_progress");
        alias("ÍNDICE DE REGISTROS DE TITANS", "ui.calnonor.titan_records_index");
        alias("RE:LEGAL  //  SELEÇÃO DE TITAN", "ui.calnonor.titan_select_header");

        alias("Dano", "ui.calnonor.titan_upgrade.damage");
        // %s%% puts the number directly before a literal percent sign. For example, 85 gives "85%
        // de dano recebido".
        alias("%s%% de dano recebido", "ui.calnonor.titan_upgrade.effect.incoming");
        alias("%s%% do potencial maduro", "ui.calnonor.titan_upgrade.effect.power");
        // The 5-mastery-per-point rule and the 20 grades are plain text here and are not read from
        // any constant. At that rate, 37 mastery reads as 7 points. Changing the game rule does
        // not update this sentence.
        alias(
                "Ganhe 1 Ponto de Evolução a cada 5 de Maestria. Cada atributo possui 20 graus; o Grau 20 alcança o valor atual do Titã adulto.",
                "ui.calnonor.titan_upgrade.footer"
        );
        // Three arguments in order: mastery, current titan level, maximum titan level.
        alias("MAESTRIA %s  //  NÍVEL DO TITÃ %s / %s", "ui.calnonor.titan_upgrade.header");
        alias("Vida", "ui.calnonor.titan_upgrade.health");
        // Two arguments: current titan level, then maximum.
        alias("NÍVEL DO TITÃ %s / %s", "ui.calnonor.titan_upgrade.level");
        alias("Resistência", "ui.calnonor.titan_upgrade.resistance");
        // Three arguments in order: mastery, points available, total points earned.
        alias(
                "MAESTRIA %s  //  PONTOS DISPONÍVEIS %s  //  TOTAL CONQUISTADO %s",
                "ui.calnonor.titan_upgrade.summary"
        );
        alias("EVOLUÇÃO", "ui.calnonor.titan_upgrade.tab.evolution");
        alias("HABILIDADES", "ui.calnonor.titan_upgrade.tab.skills");
        alias("UPGRADES DO TITÃ", "ui.calnonor.titan_upgrade.title");

        alias("Os Titans estão avançando sobre Levi.", "ui.calnonor.titans_advancing");
        alias("TITÃS", "ui.calnonor.titans_generic");
        // Keep the leading space. This piece is a suffix and is not meant to stand alone.
        alias(" para confirmar", "ui.calnonor.to_confirm");
        alias("TENTAR NOVAMENTE", "ui.calnonor.try_again");
        alias("DESBLOQUEAR", "ui.calnonor.unlock");
        alias("DESBLOQUEADA", "ui.calnonor.unlocked");
        alias("DESBLOQUEADA // CLIQUE PARA ATIVAR", "ui.calnonor.unlocked_activate");
        alias("DESBLOQUEADA // ATIVA", "ui.calnonor.unlocked_active");
        alias("As próximas ordens ainda serão adicionadas.", "ui.calnonor.upcoming_orders");
        alias("Ao aceitar, o Utgard mais próximo será seu destino pessoal.", "ui.calnonor.utgard_destination");
        alias(
                "Aguardando Danny's AOT confirmar a geração real do Castelo de Utgard.",
                "ui.calnonor.utgard_wait"
        );

        // The single %s is the next variant's label.
        alias("Próximo: %s", "ui.calnonor.warhammer_variants.next");
        // Arguments are kills so far, then the kills needed. For example, 3 and 10 give "Warhammer
        // padrão: 3/10 abates".
        alias("Warhammer padrão: %s/%s abates", "ui.calnonor.warhammer_variants.progress");
        alias("ONDA", "ui.calnonor.wave");
        // Keep the trailing space after "Roda".
        alias("Roda ", "ui.calnonor.wheel_prefix");
        alias("XP PARA O PRÓXIMO NÍVEL", "ui.calnonor.xp_next");

        alias("Vários portadores dos Titãs do addon", "gamerule.multiple_shifters_addon");
        alias(
                "Permite que vários jogadores tenham o mesmo Titã independente do Re:Legal. Ao desativar, mantém os poderes dos portadores existentes.",
                "gamerule.multiple_shifters_addon.description"
        );
        // The single %s receives the gamerule list.
        alias("Gamerules do Re:Legal: %s", "command.calnonor.gamerule.list");

        alias("Escudo de Metal", "skill.calnonor.titan.warhammer_metal.shield.name");
        // The 70% reduction is fixed wording for this skill description.
        alias(
                "Equipe o escudo. Segure o botão direito para reduzir em 70% o dano dos ataques pela frente.",
                "skill.calnonor.titan.warhammer_metal.shield.description"
        );
        alias(
                "Escudo de Metal equipado. Segure o botão direito para defender.",
                "message.calnonor.metal_shield_on"
        );
        alias("Escudo de Metal desequipado.", "message.calnonor.metal_shield_off");

        alias("Abrir menu de equipe", "key.calnonor.team_menu");
        alias("REGISTRO DE EQUIPE", "screen.calnonor.team.title");
        alias("Nome da equipe", "screen.calnonor.team.name");
        // The %s is filled into the default team name.
        alias("Equipe %s", "screen.calnonor.team.default_name");
        alias("Criar equipe", "screen.calnonor.team.create");
        alias("Salvar nome", "screen.calnonor.team.save_name");
        alias("Fogo amigo: ATIVADO", "screen.calnonor.team.fire_on");
        alias("Fogo amigo: DESATIVADO", "screen.calnonor.team.fire_off");
        alias(
                "Quando desativado, membros não podem causar dano uns aos outros, incluindo seus titans e projéteis. Apenas o líder pode alterar.",
                "screen.calnonor.team.fire_help"
        );
        // Takes two arguments: current member count, then the limit. For example, 5 and 32 give
        // "Membros: 5 / 32".
        alias("Membros: %s / %s", "screen.calnonor.team.members");
        alias("Remover", "screen.calnonor.team.kick");
        alias("Tornar líder", "screen.calnonor.team.transfer");
        alias("Dissolver equipe", "screen.calnonor.team.disband");
        alias("Sair da equipe", "screen.calnonor.team.leave");
        alias("CONVIDAR JOGADORES", "screen.calnonor.team.invite_title");
        alias("Convidar", "screen.calnonor.team.invite");
        alias("Cancelar", "screen.calnonor.team.pending");
        // The %s is the invited player's name.
        alias("Cancelar o convite enviado a %s.", "screen.calnonor.team.revoke_help");
        // The %s is the name of the player being invited.
        alias("Convidar %s. O jogador precisa aceitar para entrar.", "screen.calnonor.team.invite_help");
        alias("Jogadores online. Role para ver mais.", "screen.calnonor.team.invite_help_short");
        alias(
                "Nenhum jogador disponível para convidar. A lista atualiza automaticamente.",
                "screen.calnonor.team.no_candidates"
        );
        alias("INFORMAÇÕES DA EQUIPE", "screen.calnonor.team.information");
        alias(
                "O líder controla o nome, o fogo amigo e os convites. Selecione um membro à esquerda. Um asterisco marca o líder; o ponto indica quem está online. Role para ver a lista. Sua equipe continua salva ao sair do jogo ou morrer.",
                "screen.calnonor.team.member_help"
        );
        alias("FORME SUA EQUIPE", "screen.calnonor.team.create_help_title");
        // The 32-member limit appears here and again in the feature_roster text. Change both
        // together.
        alias(
                "Escolha um nome e crie uma equipe. Convide jogadores online neste menu, como nos convites de raid. Eles recebem uma tela para aceitar ou recusar. Equipes permitem até 32 membros e ficam salvas neste mundo. O fogo amigo começa desativado.",
                "screen.calnonor.team.create_help"
        );
        // This rule text is repeated in team.calnonor.error.name. Editing only one makes the hint
        // and the error disagree.
        alias(
                "Use de 1 a 24 letras, números, espaços ou _ . ' -",
                "screen.calnonor.team.name_help"
        );
        alias("Aceitar convite", "screen.calnonor.team.accept");
        alias("Recusar convite", "screen.calnonor.team.decline");
        alias("CONVITE DE EQUIPE", "screen.calnonor.team.invitation");
        // The %s is the inviter's name.
        alias("Convidado por %s", "screen.calnonor.team.invited_by");
        alias(
                "Aceite para entrar nesta equipe. Você pode pertencer a uma equipe por vez.",
                "screen.calnonor.team.invite_explain"
        );
        // The five-minute expiry is fixed text, not taken from an argument.
        alias(
                "Este convite expira após 5 minutos.",
                "screen.calnonor.team.invite_expiry"
        );
        alias(
                "Confirmar ação da equipe",
                "screen.calnonor.team.confirm_title"
        );
        alias(
                "Remover o membro selecionado da equipe?",
                "screen.calnonor.team.confirm_kick"
        );
        alias(
                "Tornar o membro selecionado o novo líder? Você passará a ser um membro comum.",
                "screen.calnonor.team.confirm_transfer"
        );
        alias(
                "Sair desta equipe? Se você for o líder, a liderança passa ao próximo membro.",
                "screen.calnonor.team.confirm_leave"
        );
        alias(
                "Dissolver esta equipe para todos os membros?",
                "screen.calnonor.team.confirm_disband"
        );
        alias("Este jogador já pertence a uma equipe.", "team.calnonor.error.already_member");
        // Keep this in step with the screen.calnonor.team.name_help wording above.
        alias(
                "Use um nome de equipe com 1 a 24 letras, números, espaços ou _ . ' -",
                "team.calnonor.error.name"
        );
        alias("Apenas o líder da equipe pode fazer isso.", "team.calnonor.error.leader");
        alias("A equipe ou sua lista de convites está cheia.", "team.calnonor.error.full");
        alias("Este jogador já tem um convite de equipe pendente.", "team.calnonor.error.pending");
        alias("Este convite não está mais disponível.", "team.calnonor.error.invite");
        alias("Selecione outro membro da sua equipe.", "team.calnonor.error.member");
        alias("Você não pertence a uma equipe.", "team.calnonor.error.no_team");
        alias("Esse jogador não está mais online.", "team.calnonor.error.offline");
        alias("Equipe criada.", "team.calnonor.success.created");
        alias("Nome da equipe salvo.", "team.calnonor.success.renamed");
        alias("Fogo amigo ativado.", "team.calnonor.success.fire_on");
        alias("Fogo amigo desativado.", "team.calnonor.success.fire_off");
        alias("Convite enviado.", "team.calnonor.success.invited");
        alias("Você entrou na equipe.", "team.calnonor.success.joined");
        alias("Convite recusado.", "team.calnonor.success.declined");
        alias("Membro removido.", "team.calnonor.success.removed");
        alias("Liderança transferida.", "team.calnonor.success.transferred");
        alias("Você saiu da equipe.", "team.calnonor.success.left");
        alias("Equipe dissolvida.", "team.calnonor.success.disbanded");
        alias("Convite cancelado.", "team.calnonor.success.revoked");
        // Argument order is inviter name, then team name. "O" is written literally, which is why
        // the sentence also mentions the configured key: a rebound key is not reflected in the
        // letter.
        alias(
                "%s convidou você para a equipe %s. Pressione O ou sua tecla de equipe configurada para ver o convite.",
                "team.calnonor.invite.received"
        );
        alias(
                "Você foi removido da sua equipe.",
                "team.calnonor.notice.removed"
        );

        alias("Há muitos buracos negros ativos. Tente novamente em instantes.", "message.calnonor.cosmic.compression_limit");
        // The 30% threshold is written into the sentence and is not filled from an argument.
        alias("A Compressão Cósmica precisa de pelo menos 30% da stamina máxima para começar.", "message.calnonor.cosmic.compression_stamina");
        // The charge value is followed by %%. A charge of 65 gives "Compressão Cósmica: 65% —
        // ...".
        alias("Compressão Cósmica: %s%% — ative a skill novamente para explodir.", "message.calnonor.cosmic.compression_charge");
        // The 10 seconds and 80% stamina figures are fixed text. They must be edited by hand to
        // stay in step with the skill's behaviour.
        alias("Ative uma vez para gritar e liberar o vapor original de Steam do Colossal enquanto um buraco negro cresce automaticamente na boca, atraindo entidades e blocos próximos. Ative a skill novamente para explodir antes ou deixe crescer por 10 segundos até o núcleo escuro ficar maior que o peitoral e detonar com uma explosão maior que a transformação do Colossal, incluindo seus efeitos de fogo, fumaça e poeira. A carga completa consome 80% da stamina máxima.", "skill.calnonor.titan.cosmic_colossal.cosmic_compression.desc");

        alias("RE:LEGAL // ARQUIVO DE CAMPO DA EQUIPE", "screen.calnonor.team.subtitle");
        alias("CONVITES", "screen.calnonor.team.tab_invites");
        alias("CONFIGURAÇÕES", "screen.calnonor.team.tab_settings");
        alias("Confirmar", "screen.calnonor.team.confirm");
        alias("Líder", "screen.calnonor.team.role_leader");
        alias("Membro", "screen.calnonor.team.role_member");
        alias("Líder · Gerencie sua equipe", "screen.calnonor.team.leader_access");
        alias(
                "Membro · O líder gerencia as configurações",
                "screen.calnonor.team.member_access"
        );
        alias("MEMBROS DA EQUIPE", "screen.calnonor.team.roster");
        alias(
                "Selecione um membro para gerenciar sua função.",
                "screen.calnonor.team.select_member"
        );
        // The %s is the selected member's name.
        alias("Selecionado: %s", "screen.calnonor.team.selected_member");
        alias("Buscar jogador", "screen.calnonor.team.search");
        alias(
                "Digite o nome do jogador…",
                "screen.calnonor.team.search_hint"
        );
        // This differs from team.calnonor.success.invited only by the missing final period. The two
        // are separate keys.
        alias("Convite enviado", "screen.calnonor.team.invite_sent");
        alias(
                "Online · Disponível para convite",
                "screen.calnonor.team.available"
        );
        alias(
                "Nenhum jogador com esse nome. Tente outra busca.",
                "screen.calnonor.team.no_search_results"
        );
        alias(
                "Equipe cheia. Você ainda pode cancelar convites pendentes.",
                "screen.calnonor.team.team_full"
        );
        alias("REGRAS DE COMBATE", "screen.calnonor.team.combat_rules");
        alias(
                "Aliados podem causar dano entre si, inclusive com titans e projéteis.",
                "screen.calnonor.team.fire_enabled_info"
        );
        alias(
                "Aliados ficam protegidos do fogo amigo, inclusive de titans e projéteis.",
                "screen.calnonor.team.fire_disabled_info"
        );
        alias(
                "Escolha um nome e comece o registro da sua equipe.",
                "screen.calnonor.team.create_intro"
        );
        alias(
                "Sua equipe fica salva neste mundo, mesmo após morrer ou sair do jogo.",
                "screen.calnonor.team.create_footer"
        );
        alias("LUTEM JUNTOS", "screen.calnonor.team.team_features");
        // Must match the member limit stated in the create_help text.
        alias("Até 32 membros", "screen.calnonor.team.feature_roster");
        alias(
                "Acompanhe a equipe e veja quem está online.",
                "screen.calnonor.team.feature_roster_help"
        );
        alias(
                "Convites para jogadores",
                "screen.calnonor.team.feature_invites"
        );
        alias(
                "Convide jogadores online. Eles escolhem se querem entrar.",
                "screen.calnonor.team.feature_invites_help"
        );
    }

    /**
     * Every call passes the display text first and the translation key second; new lines must keep
     * that order. A key has to match, character for character, the key it is looked up by. Item,
     * entity, effect and structure keys use the re-legal-aot namespace, while messages, skills,
     * screens and game rules use calnonor; the two prefixes are not interchangeable.
     */
    private static void aliases17() {
        alias("Controle de fogo amigo", "screen.calnonor.team.feature_combat");
        alias("O líder decide se aliados podem causar dano entre si.", "screen.calnonor.team.feature_combat_help");
        alias("ENTRAR NA EQUIPE", "screen.calnonor.team.join_team");
        // Three positional values, first, last and total. Given 1, 10 and 25, this reads "1–10 de
        // 25". The separator is an en dash, not a hyphen.
        alias("%s–%s de %s", "screen.calnonor.team.list_range");
        alias("Singularidade Orbital", "skill.calnonor.titan.cosmic_colossal.orbital_singularity.name");
        // The durations, costs and ranges inside these descriptions are plain text to this method
        // and nothing here reads them back. When a skill's real values change, the matching
        // strings must be edited by hand to stay in step.
        alias("Cria um buraco negro que acompanha o Colossal Cósmico e gira ao seu redor por 20 segundos. Ele cresce de 1/4 até mais da metade da altura do titã, aumenta sua gravidade, arranca blocos e puxa entidades. Inimigos próximos ao núcleo sofrem dano massivo contínuo. Custo: 50% da stamina máxima. Recarga: 90 segundos. A destruição de blocos respeita mobGriefing.", "skill.calnonor.titan.cosmic_colossal.orbital_singularity.desc");
        alias("Singularidade Orbital: 20 segundos de gravidade crescente!", "message.calnonor.cosmic.orbital_active");
        alias("A Singularidade Orbital precisa de 50% da stamina máxima.", "message.calnonor.cosmic.orbital_stamina");
        alias("Há muitas singularidades orbitais ativas. Tente novamente em instantes.", "message.calnonor.cosmic.orbital_limit");
        alias("Pegando a supernova... aguarde o fim da animação.", "message.calnonor.cosmic.supernova_grabbing");
        alias("Supernova pronta! Aperte a mesma tecla novamente para arremessar.", "message.calnonor.cosmic.supernova_ready");
        alias("Arremessando a supernova!", "message.calnonor.cosmic.supernova_throwing");
        alias("Supernova lançada!", "message.calnonor.cosmic.supernova_launched");
        alias("Há muitas supernovas ativas. Aguarde uma explodir.", "message.calnonor.cosmic.supernova_limit");
        alias("Você precisa de 35% da stamina máxima para criar uma supernova.", "message.calnonor.cosmic.supernova_stamina");
        // Item names use the re-legal-aot namespace, unlike the cosmic message keys around them.
        alias("Core Cósmico: Cart", "item.re-legal-aot.cosmic_core_cart");
        alias("Seringa Cósmica: Cart", "item.re-legal-aot.cosmic_syringe_cart");
        alias("Espere a skill atual do Cart terminar.", "message.calnonor.cosmic.cart_busy");
        alias("Há muitas skills cósmicas ativas. Tente novamente em instantes.", "message.calnonor.cosmic.cart_limit");
        alias("O Cart precisa estar no chão para usar Comet Rush.", "message.calnonor.cosmic.cart_ground");
        alias("Stamina insuficiente.", "message.calnonor.cosmic.cart_stamina");
        alias("Carregando Stellar Barrage...", "message.calnonor.cosmic.cart_barrage");
        alias("Conjure sua foice antes de usar esta skill.", "message.calnonor.cosmic.warhammer_weapon");
        alias("Espere o ataque atual terminar.", "message.calnonor.cosmic.warhammer_busy");
        alias("Há muitos efeitos cósmicos ativos.", "message.calnonor.cosmic.warhammer_limit");
        alias("Mire em um chão sólido a até 30 blocos.", "message.calnonor.cosmic.warhammer_ground");
        alias("20 kills com o Cart + comer carne podre", "ui.calnonor.hero.unlock.cart_zombie");
        alias("20 kills com o Cart", "ui.calnonor.hero.unlock.cart_metal");
        alias("Gravity Juggernaut: preparando a investida!", "message.calnonor.cosmic.armored_prepare");
        alias("Cosmic Retribution: defesa de 75% por 4s. Aperte a mesma tecla para liberar!", "message.calnonor.cosmic.armored_guard");
        alias("Energia liberada!", "message.calnonor.cosmic.armored_release");
        alias("Fique no chão e termine a ação atual para usar esta skill.", "message.calnonor.cosmic.armored_ground");
        alias("Espere a skill atual terminar.", "message.calnonor.cosmic.armored_busy");
        alias("Há muitas skills cósmicas ativas.", "message.calnonor.cosmic.armored_limit");
        alias("Astral Carapace: proteção de 40% por 8s. Aperte novamente para lançar os cristais!", "message.calnonor.cosmic.female_carapace");
        alias("Liberando rajada de cristais!", "message.calnonor.cosmic.female_volley");
        alias("Starlight Execution: preparando o combo!", "message.calnonor.cosmic.female_execution");
        alias("Termine a ação atual antes de usar esta skill.", "message.calnonor.cosmic.female_busy");
        alias("Comece esta skill no chão.", "message.calnonor.cosmic.female_ground");
        alias("Há muitas habilidades cósmicas ativas.", "message.calnonor.cosmic.female_limit");
        alias("Não foi possível criar os cristais aqui.", "message.calnonor.cosmic.female_space");
        alias("Fratura Astral: +25% de dano dos seus ataques por 5 segundos!", "message.calnonor.cosmic.jaw_fracture");
        alias("Void Fang: preparando a mordida!", "message.calnonor.cosmic.jaw_fang");
        alias("Comet Pounce: aperte novamente no ar para descer!", "message.calnonor.cosmic.jaw_pounce");
        alias("Iniciando queda do cometa!", "message.calnonor.cosmic.jaw_dive");
        alias("Mire em um ponto do chão ao alcance do salto.", "message.calnonor.cosmic.jaw_aim");
        alias("Cosmic Fury: 12s, +35% dano, +20% velocidade. Acerte quatro M1 para carregar.", "message.calnonor.cosmic.attack_fury");
        alias("Starbreaker: aperte novamente para soltar; carga completa dispara em 2s.", "message.calnonor.cosmic.attack_charge");
        alias("Starbreaker potencializada: 100 de fúria consumidos!", "message.calnonor.cosmic.attack_empowered");
        alias("Termine a ação atual primeiro.", "message.calnonor.cosmic.attack_busy");
        alias("Há muitos ataques cósmicos ativos.", "message.calnonor.cosmic.attack_limit");
        alias("Precisa de 30% da stamina máxima.", "message.calnonor.cosmic.attack_stamina");
        alias("Domínio Astral", "skill.calnonor.titan.cosmic_freida.astral_dominion.name");
        alias("Sussurro Estelar: onda de comando e Marca Astral!", "message.calnonor.cosmic.frieda_whisper");
        alias("Domínio Astral: 8s. Aperte novamente para fechar a explosão.", "message.calnonor.cosmic.frieda_domain");
        alias("As constelações estão se fechando!", "message.calnonor.cosmic.frieda_close");
        alias("Há muitos domínios ativos.", "message.calnonor.cosmic.frieda_limit");
        alias("Não foi possível criar o domínio aqui.", "message.calnonor.cosmic.frieda_space");
        alias("Marcha do Eclipse", "skill.calnonor.titan.cosmic_founding.eclipse_march.name");
        alias("Portal dos Caminhos", "entity.re-legal-aot.cosmic_paths_portal");
        alias("Projeção do Eclipse", "entity.re-legal-aot.cosmic_eclipse_projection");
        alias("Legião dos Caminhos: 30s. Aperte novamente para ordenar um ataque.", "message.calnonor.cosmic.founding_legion");
        alias("Legião: ataquem o alvo!", "message.calnonor.cosmic.founding_ordered");
        alias("Mire em um inimigo a até 80 blocos, com caminho livre.", "message.calnonor.cosmic.founding_no_target");
        alias("Marcha do Eclipse: três projeções Colossais estão se formando!", "message.calnonor.cosmic.founding_march");
        alias("Legião fortalecida: +25% de dano por 8s.", "message.calnonor.cosmic.founding_boost");
        alias("Esta skill está em recarga.", "message.calnonor.cosmic.founding_cooldown");
        alias("Termine sua ação atual primeiro.", "message.calnonor.cosmic.founding_busy");
        alias("Falta terreno livre e carregado para esta skill.", "message.calnonor.cosmic.founding_space");
        alias("Há muitas legiões ou projeções ativas.", "message.calnonor.cosmic.founding_limit");
        alias("Esta skill ainda está recarregando.", "message.calnonor.four_arms_cooldown");
        alias("Use esta skill com os pés no chão.", "message.calnonor.four_arms_ground");
        alias("Há muitas skills Four Arms ativas. Tente novamente.", "message.calnonor.four_arms_limit");
        alias("A área ao redor precisa estar carregada.", "message.calnonor.four_arms_space");
        alias("Corta os olhos: dano e cegueira por 4s. Requer ODM, lâminas e 18 de gás.", "skill.calnonor.human.blind_slash.desc");
        alias("Puxa um aliado humano livre do grupo a até 16 blocos. Requer ODM, caminho livre e 20 de gás.", "skill.calnonor.human.rescue_line.desc");
        alias("Dispara três Thunder Spears seguindo a mira. Usa lanças montadas nos grips/pistolas ou disponíveis no inventário, nas Quads e na bolsa do LosKay.", "skill.calnonor.human.thunder_spear_barrage.desc");
        alias("Aguarde a habilidade humana atual terminar.", "message.calnonor.human_skill.extension_busy");
        alias("Equipe um ODM para usar Blind Slash.", "message.calnonor.human_skill.blind_need_gear");
        alias("Mire nos olhos de um titã a até 38 blocos, com caminho livre.", "message.calnonor.human_skill.blind_no_target");
        alias("Este titã resistiu ao corte nos olhos.", "message.calnonor.human_skill.blind_resisted");
        alias("Equipe um ODM para usar Rescue Line.", "message.calnonor.human_skill.rescue_need_gear");
        alias("Mire em um aliado humano livre do seu grupo a até 16 blocos, com caminho livre.", "message.calnonor.human_skill.rescue_no_ally");
        alias("Segure um grip ODM, uma Thunder Spear, uma Quad Thunder Spear ou a pistola do LosKay.", "message.calnonor.human_skill.barrage_launcher");
        alias("Thunder Spear Barrage exige três lanças disponíveis.", "message.calnonor.human_skill.barrage_ammo");
        alias("Não foi possível disparar a Thunder Spear.", "message.calnonor.human_skill.barrage_failed");
        alias("HABILIDADES ANTERIORES", "screen.calnonor.human_skills.previous");
        alias("PRÓXIMAS HABILIDADES", "screen.calnonor.human_skills.next");
        alias("Dificuldade do ODM", "gamerule.calnonorOdmDifficulty");
        // This text is where the allowed values are spelled out: 0, 1 or 2, with 1 as the default.
        // Any change to the rule's range should be reflected here.
        alias("0 = Fácil, 1 = Normal (padrão), 2 = Difícil. Ajusta movimentação, consumo de gás e níveis dos upgrades de mobilidade; preserva melhorias compradas.", "gamerule.calnonorOdmDifficulty.description");
        // Two placeholders, the skin first and the player second.
        alias("Skin %s removida de %s. O poder do titã base foi preservado.", "message.calnonor.skins.remove.success");
        alias("Este jogador não possui a skin %s.", "message.calnonor.skins.remove.not_owned");
        alias("Skin desconhecida: %s.", "message.calnonor.skins.remove.unknown");
        alias("Volte à forma humana antes de remover a skin %s.", "message.calnonor.skins.remove.human_required");
        // The operator level shown to players (2) is part of the text. It has to be edited here if
        // the permission check changes.
        alias("É necessário ser operador (nível 2) para remover skins.", "message.calnonor.skins.remove.permission");
        alias("Titã Dragão Vermelho", "titan.calnonor.red_dragon");
        alias("Voo do Dragão", "skill.calnonor.titan.red_dragon.flight.name");
        alias("Decole ou inicie o pouso. WASD e câmera direcionam; Espaço sobe, Shift desce e Ctrl acelera. Consome stamina.", "skill.calnonor.titan.red_dragon.flight.description");
        alias("Stamina insuficiente para decolar.", "message.calnonor.red_dragon.stamina");
        alias("Voo ativado: WASD e câmera para direção, Espaço sobe e Shift desce. Use a skill novamente para pousar.", "message.calnonor.red_dragon.flight");
        alias("Stamina baixa: o dragão está iniciando o pouso.", "message.calnonor.red_dragon.landing");
        alias("Titã Dragão Vermelho invocado.", "message.calnonor.red_dragon.summoned");
        // Single placeholder appended after the fixed title, with the dragon and Ymir boss lines
        // following the same pattern.
        alias("Titã Dragão Vermelho — %s", "message.calnonor.red_dragon.boss");
        alias("Herança de titãs no PvP", "gamerule.calnonorTitanInheritance");
        alias("Permite transferir poderes de titãs entre jogadores após uma derrota no PvP.", "gamerule.calnonorTitanInheritance.description");
        alias("Sopro Incandescente", "skill.calnonor.titan.red_dragon.incandescent_breath.name");
        alias("Sopra um cone de fogo de 22 blocos; funciona em voo. Na Fornalha: 33 blocos, cone maior e +75% de dano.", "skill.calnonor.titan.red_dragon.incandescent_breath.description");
        alias("Mergulho Carmesim", "skill.calnonor.titan.red_dragon.crimson_dive.name");
        alias("No ar, mergulha e causa dano e empurrão em um raio de 7 blocos. Na Fornalha: raio de 10,5 blocos e +75% de dano.", "skill.calnonor.titan.red_dragon.crimson_dive.description");
        alias("Cauda Escarlate", "skill.calnonor.titan.red_dragon.scarlet_tail.name");
        alias("Varre inimigos com a cauda animada. Na Fornalha: chamas ampliam a hitbox em 50% e o dano em 75%.", "skill.calnonor.titan.red_dragon.scarlet_tail.description");
        alias("Vendaval das Asas", "skill.calnonor.titan.red_dragon.wing_gale.name");
        alias("Afasta inimigos e desvia projéteis à frente por 20 blocos. Na Fornalha: 30 blocos, área maior e +75% de dano.", "skill.calnonor.titan.red_dragon.wing_gale.description");
        alias("Coração da Fornalha", "skill.calnonor.titan.red_dragon.furnace_heart.name");
        alias("Ativa a Fornalha por 30 s. Na carga máxima, todas as skills ofensivas recebem +75% de dano e +50% de alcance e hitbox. Usar skills não consome o modo.", "skill.calnonor.titan.red_dragon.furnace_heart.description");
        // The unit follows the placeholder directly. Given 12, this reads "A skill recarrega em
        // 12s".
        alias("A skill recarrega em %ss.", "message.calnonor.red_dragon.cooldown");
        alias("O mergulho exige voo e pelo menos 4 blocos de altura.", "message.calnonor.red_dragon.dive_height");
        alias("A Fornalha já está ativa! Suas skills estão fortalecidas.", "message.calnonor.red_dragon.heat_full");
        alias("Energia insuficiente para esta skill.", "message.calnonor.red_dragon.skill_stamina");
        // A doubled percent sign prints one literal "%", while each %s is filled in order. Given
        // 35 and 12, this reads "Energia: 35% • Cooldown: 12s".
        alias("Energia: %s%% • Cooldown: %ss", "skill.calnonor.titan.red_dragon.stats");
        // Two placeholders, heat level then bonus. Given 2 and 50, this reads "CALOR 2/3 • SOPRO
        // +50%". The "/3" is fixed text.
        alias("CALOR %s/3 • SOPRO +%s%%", "hud.calnonor.red_dragon.heat");
        alias("Velocidade do ODM", "screen.calnonor.odm_speed.title");
        alias("Escolha a potência de movimentação.", "screen.calnonor.odm_speed.description");
        alias("Regular velocidade", "screen.calnonor.odm_speed.open");
        alias("100% usa a velocidade liberada pelos seus upgrades.", "screen.calnonor.odm_speed.limit");
        alias("Aplicar", "screen.calnonor.odm_speed.apply");
        alias("Titã Fundadora — Ymir Fritz", "titan.calnonor.ymir_fritz");
        alias("Titã Primordial", "entity.re-legal-aot.ymir_echo");
        alias("Ossada dos Caminhos", "entity.re-legal-aot.ymir_paths_construct");
        alias("Raízes dos Caminhos", "effect.re-legal-aot.paths_rooted");
        alias("Temor da Fundadora", "effect.re-legal-aot.founder_dread");
        alias("Avanço Primordial", "skill.calnonor.titan.ymir_fritz.primordial_advance.name");
        alias("Avança de quatro e esmaga inimigos no trajeto. Ao parar, golpeia o chão com as duas mãos.", "skill.calnonor.titan.ymir_fritz.primordial_advance.description");
        alias("Varredura Ancestral", "skill.calnonor.titan.ymir_fritz.ancestral_sweep.name");
        alias("Varre a área dianteira com um braço e arremessa os inimigos atingidos.", "skill.calnonor.titan.ymir_fritz.ancestral_sweep.description");
        alias("Ossada Viva", "skill.calnonor.titan.ymir_fritz.living_ribs.name");
        alias("Alonga as costelas e faz ossos emergirem nos dois flancos, mantendo as mãos apoiadas.", "skill.calnonor.titan.ymir_fritz.living_ribs.description");
        alias("Mandíbula da Origem", "skill.calnonor.titan.ymir_fritz.origin_jaw.name");
        alias("Agarra um inimigo próximo da mão direita ou cabeça, leva até a boca e morde. Dano confirmado recupera até 40 de vida.", "skill.calnonor.titan.ymir_fritz.origin_jaw.description");
        alias("Ramificações douradas percorrem o terreno e enraízam brevemente os inimigos tocados.", "skill.calnonor.titan.ymir_fritz.paths_roots.description");
        alias("Rugido da Fundadora", "skill.calnonor.titan.ymir_fritz.founder_roar.name");
        alias("Ergue a cabeça e solta um rugido que interrompe ataques de titãs comuns e desacelera inimigos.", "skill.calnonor.titan.ymir_fritz.founder_roar.description");
        alias("Criação Primordial", "skill.calnonor.titan.ymir_fritz.primordial_creation.name");
        alias("Cria três titãs temporários por até 30 s. Mire no inimigo para direcioná-los. Máximo de seis ativos.", "skill.calnonor.titan.ymir_fritz.primordial_creation.description");
        alias("Berço dos Titãs", "skill.calnonor.titan.ymir_fritz.cradle_of_titans.name");
        alias("Ergue uma arena óssea na mira por 12 s: contém inimigos, regenera Ymir e ergue espinhos em cinco ondas de 200 de dano base.", "skill.calnonor.titan.ymir_fritz.cradle_of_titans.description");
        // Same escaping as the dragon stats line. Given 30 and 8, this reads "Stamina: 30%   •
        // Recarga: 8 s", keeping the wider spacing around the bullet.
        alias("Stamina: %s%%   •   Recarga: %s s", "skill.calnonor.titan.ymir_fritz.stats");
        alias("Titã Fundadora — Ymir Fritz — %s", "message.calnonor.ymir_fritz.boss");
        alias("Titã Fundadora — Ymir Fritz invocada.", "message.calnonor.ymir_fritz.summoned");
        alias("Skill recarregando: %s s.", "message.calnonor.ymir_fritz.cooldown");
        alias("Apoie Ymir no chão para usar esta skill.", "message.calnonor.ymir_fritz.ground_required");
        alias("Nenhum inimigo ao alcance da mão direita ou da cabeça.", "message.calnonor.ymir_fritz.no_target");
        alias("Você já tem seis titãs primordiais ativos.", "message.calnonor.ymir_fritz.summon_limit");
        // The part after "gamerule." is the rule name players type in /gamerule. The texts for
        // message.calnonor.level_cap.command_limit and message.calnonor.relics.inheritance_disabled
        // quote these rule names literally, so renaming a rule means updating those texts as well.
        alias("Nível máximo do Re-Legal", "gamerule.calnonorMaxLevel");
        // The text states the range 40 to 100 with a default of 40. It must be kept consistent
        // with the rule it describes and with the level-40 requirement quoted in the Ymir relic
        // messages.
        alias("Define o nível máximo de progressão entre 40 e 100 (padrão: 40). Reduzir o limite preserva o XP já conquistado.", "gamerule.calnonorMaxLevel.description");
        alias("O limite deste mundo é nível %s. Altere /gamerule calnonorMaxLevel para aumentar.", "message.calnonor.level_cap.command_limit");
        alias("Plaga — Fonte de Toda a Matéria Viva", "item.re-legal-aot.ymir_fritz_syringe");
        alias("Portador do Dragão Vermelho", "entity.re-legal-aot.red_dragon_carrier");
        // This text and the Plaga message both state a level-40 requirement for transforming. They
        // should change together with the default of calnonorMaxLevel.
        alias("Você recebeu o poder da Ymir Fundadora! Equipe-o no menu de titans. A transformação exige nível 40.", "message.calnonor.relics.ymir_received");
        alias("Não foi possível receber a Ymir Fundadora: verifique sua elegibilidade, se já tem esse poder ou se ele pertence a outro jogador. O item foi preservado.", "message.calnonor.relics.ymir_unavailable");
        alias("Sou o portador do Dragão Vermelho. Se me ferir, verá minha verdadeira forma.", "message.calnonor.relics.carrier");
        alias("Você derrotou o portador e herdou o Titan Dragão Vermelho! Equipe-o no menu de titans.", "message.calnonor.relics.dragon_received");
        alias("Você derrotou o portador, mas não pode herdar o Dragão Vermelho agora: verifique sua elegibilidade e o dono deste poder.", "message.calnonor.relics.dragon_unavailable");
        alias("A herança de titans está desativada neste mundo (calnonorTitanInheritance).", "message.calnonor.relics.inheritance_disabled");
        alias("Dragão Vermelho — Portador da Torre", "entity.re-legal-aot.red_dragon_tower_titan");
        alias("Você consumiu a Plaga e recebeu a Ymir Fundadora! Equipe-a no menu de titans. A transformação exige nível 40.", "message.calnonor.relics.plaga_received");
        alias("Torre do Dragão Vermelho", "structure.re-legal-aot.red_dragon_tower");
        alias("Árvore da Origem da Ymir", "structure.re-legal-aot.ymir_origin_tree");
        alias("Este comando precisa ser usado por um jogador.", "command.calnonor.relic.player_required");
        alias("A dimensão de Paradis não está disponível neste mundo.", "command.calnonor.relic.missing_paradis");
        // Two placeholders, the structure name and then the search radius in blocks.
        alias("%s não foi encontrada num raio de %s blocos em Paradis. Ela surge em chunks novos.", "command.calnonor.relic.not_found");
        // Five placeholders in a fixed order: name, X, Y, Z, then distance. Reordering them in the
        // text would misplace the coordinates.
        alias("%s [Paradis]: X %s Y %s Z %s (%s blocos)", "command.calnonor.relic.found");
        alias("Família Zacharias", "family.calnonor.zacharias.name");
        alias("ZACHARIAS // Percebe Titãs inimigos em 40 blocos; Instinto de Caça os revela em 64 blocos.", "family.calnonor.zacharias.summary");
        alias("Família Azumabito", "family.calnonor.azumabito.name");
        alias("AZUMABITO // Gasta 8% menos gás; recarrega APG mais rápido; Manobra Refinada fortalece o ODM por 6s.", "family.calnonor.azumabito.summary");
        alias("Família Voss", "family.calnonor.voss.name");
        alias("VOSS // Recebe 25% mais cura; Socorro de Campo trata um aliado ferido com uma bandagem.", "family.calnonor.voss.summary");
        alias("Família Falken", "family.calnonor.falken.name");
        alias("FALKEN // 12% mais controle do ODM; Reposicionamento permite esquiva lateral com ODM.", "family.calnonor.falken.summary");
    }

    /**
     * Pairs each Portuguese text that client code still composes with its translation key, one
     * call per text. Several texts may share a key, and the order of calls carries no meaning
     * except where noted.
     */
    private static void aliases18() {
alias("Família Brandt", "family.calnonor.brandt.name");
alias("BRANDT // 25% menos recuo da câmera da APG; Tiro de Contenção desacelera um inimigo.", "family.calnonor.brandt.summary");
alias("Família Braus", "family.calnonor.braus.name");
alias("BRAUS // 20% mais saturação dos alimentos; flechas causam 10% mais dano em animais.", "family.calnonor.braus.summary");
alias("Família Reeves", "family.calnonor.reeves.name");
alias("REEVES // 10% de desconto com aldeões; 25% de chance de materiais comuns extras em baús de loot novos.", "family.calnonor.reeves.summary");
alias("Família Bott", "family.calnonor.bott.name");
alias("BOTT // Recebe 5% menos dano com um aliado em até 12 blocos. Não acumula.", "family.calnonor.bott.summary");
alias("Família Grice", "family.calnonor.grice.name");
// Decimal values use a comma, so 0,25 means a quarter of one percent. Keep that separator when
// editing the literal.
alias("GRICE // Abaixo de 35% de vida, recupera 0,25% da stamina máxima de Titã por segundo.", "family.calnonor.grice.summary");
alias("Família Eisen", "family.calnonor.eisen.name");
alias("EISEN // Lâminas e equipamentos duráveis sofrem 20% menos desgaste.", "family.calnonor.eisen.summary");
alias("Família Dorn", "family.calnonor.dorn.name");
alias("DORN // 15% de resistência a repulsão; 20% menos dano de queda.", "family.calnonor.dorn.summary");
// Only the summary is paired for Fritz and Tybur. The families above also pair a "Família …" name.
alias("FRITZ // 50% mais stamina de Titã; 15% de dano/resistência de Titã; Decreto Real suprime skills de shifters inimigos.", "family.calnonor.fritz.summary");
alias("TYBUR // +1 coração; +8% contra shifters; -10% desgaste de lâmina; -5% gasto contínuo de stamina; Comando de Guerra.", "family.calnonor.tybur.summary");
alias("Instinto de Caça", "skill.calnonor.human.hunting_instinct.name");
alias("Revela Titãs inimigos em até 64 blocos por 8 segundos. Recarga: 45s.", "skill.calnonor.human.hunting_instinct.desc");
alias("Manobra Refinada", "skill.calnonor.human.refined_maneuver.name");
alias("Por 6s, acelera o ODM em 20% e reduz gasto de gás em 25%. Requer ODM e 12 de gás. Recarga: 30s.", "skill.calnonor.human.refined_maneuver.desc");
alias("Comando de Guerra", "skill.calnonor.human.war_command.name");
alias("Concede a você e aliados em 24 blocos 10% de resistência e recupera 10% de stamina ao longo de 8s. Recarga: 60s.", "skill.calnonor.human.war_command.desc");
alias("Socorro de Campo", "skill.calnonor.human.field_aid.name");
alias("Trata um aliado humano ferido em até 4 blocos por 3s. Consome uma bandagem ao concluir e cura 8 de vida. Movimento ou dano interrompem. Recarga: 25s.", "skill.calnonor.human.field_aid.desc");
alias("Reposicionamento", "skill.calnonor.human.reposition.name");
alias("Esquiva lateral com ODM: agache para ir à esquerda; em pé, à direita. Requer 15 de gás e caminho livre. Recarga: 12s.", "skill.calnonor.human.reposition.desc");
alias("Tiro de Contenção", "skill.calnonor.human.covering_shot.name");
alias("Prepara o próximo disparo de APG por 10s: desacelera o inimigo por 3s, ou 1s em Titãs grandes. Recarga: 25s.", "skill.calnonor.human.covering_shot.desc");
alias("Decreto Real", "skill.calnonor.human.royal_decree.name");
alias("Suprime shifters inimigos em até 48 blocos por 8s: interrompe habilidades ativas e bloqueia novas skills. Aliados são imunes. Recarga: 180s.", "skill.calnonor.human.royal_decree.desc");
alias("Conclua sua ação atual primeiro.", "message.calnonor.family.busy");
// The %s is followed by a literal "s" for seconds, so a cooldown of 12 reads "12s". A translation
// for this key needs to keep one placeholder.
alias("Recarga da skill de família: %ss.", "message.calnonor.family.cooldown");
alias("Nenhum Titã inimigo ao alcance.", "message.calnonor.family.no_titans");
// Carries one %s for the number of Titans revealed. Any translation for this key should keep
// exactly one placeholder.
alias("Instinto de Caça: %s Titãs revelados.", "message.calnonor.family.hunting");
alias("Presença de Titã detectada por perto.", "message.calnonor.family.titan_sense");
alias("Requer ODM equipado e gás suficiente.", "message.calnonor.family.odm_gas");
alias("Tenha uma bandagem médica para tratar um aliado.", "message.calnonor.family.bandage_required");
alias("Mire em um aliado humano ferido a até 4 blocos.", "message.calnonor.family.aid_target");
alias("Tratando aliado: fique parado por 3 segundos.", "message.calnonor.family.aid_begin");
alias("Tratamento interrompido. A bandagem foi preservada.", "message.calnonor.family.aid_interrupted");
alias("Tratamento concluído.", "message.calnonor.family.aid_complete");
alias("Espaço insuficiente para a esquiva.", "message.calnonor.family.blocked");
alias("Segure uma APG para preparar Tiro de Contenção.", "message.calnonor.family.apg_required");
alias("Nenhum Titã shifter inimigo em até 48 blocos.", "message.calnonor.family.no_shifters");
// The %s is the count of suppressed shifters. The 8 seconds is fixed text here and also appears in
// the Royal Decree description.
alias("Decreto Real: %s shifters inimigos suprimidos por 8 segundos.", "message.calnonor.family.decree");
alias("Supressão Real: suas skills ativas estão temporariamente seladas.", "message.calnonor.family.suppressed");
// Effect, item and structure keys use the hyphenated "re-legal-aot" namespace. Message, skill and
// tooltip keys use "calnonor". Keep each prefix as written.
alias("Supressão Real", "effect.re-legal-aot.royal_suppression");
alias("Bandagem Médica", "item.re-legal-aot.medical_bandage");
alias("Acampamento de Tendas Abandonado", "structure.re-legal-aot.abandoned_tent_camp");
alias("Cemitério Esquecido", "structure.re-legal-aot.forgotten_cemetery");
alias("Sela do Dragão Vermelho", "item.re-legal-aot.red_dragon_saddle");
alias("Equipe no Dragão Vermelho de outro jogador com o botão direito.", "tooltip.calnonor.dragon_saddle.equip");
// This tooltip quotes the removal command verbatim. If that command is renamed, this literal and
// its translation have to be updated by hand.
alias("Retirar e recuperar: /calnonor saddle remove", "tooltip.calnonor.dragon_saddle.remove");
alias("Sela equipada no Dragão Vermelho.", "message.calnonor.dragon_saddle.equipped");
alias("Este Dragão Vermelho já tem uma sela.", "message.calnonor.dragon_saddle.already");
alias("Clique no Dragão Vermelho de outro jogador que esteja transformado.", "message.calnonor.dragon_saddle.own_dragon");
alias("Sela retirada e devolvida ao inventário.", "message.calnonor.dragon_saddle.removed");
alias("Você não tem uma sela equipada.", "message.calnonor.dragon_saddle.none");
alias("Espere a transformação ou a saída do titã terminar.", "message.calnonor.dragon_saddle.busy");
alias("Não foi possível guardar a sela equipada.", "message.calnonor.dragon_saddle.storage_full");
alias("Acerto na nuca do Dragão Vermelho!", "message.calnonor.red_dragon.nape_hit");
alias("Dragão incapacitado! Acerte a nuca para finalizar.", "message.calnonor.red_dragon.nape_only");
alias("Peça a outro jogador para clicar no seu Dragão Vermelho segurando a sela.", "message.calnonor.dragon_saddle.other_player");
alias("Chegue mais perto do Dragão Vermelho para equipar a sela.", "message.calnonor.dragon_saddle.too_far");
// The generic "literal_NNN" keys run from 000 to 041 without gaps and use three digits. A new
// literal of this kind takes the next free number.
alias("A BESTA NO HORIZONTE", "ui.calnonor.fix177.literal_000");
alias("A Caçada ao Titã de Ataque está disponível.", "ui.calnonor.fix177.literal_001");
alias("A Titã Fêmea foi derrotada e o relatório foi entregue ao Levi.", "ui.calnonor.fix177.literal_002");
alias("ALGO DESPERTOU — USE O PODER", "ui.calnonor.fix177.literal_003");
alias("ARTILHARIA // DMT // TÉCNICA", "ui.calnonor.fix177.literal_004");
alias("AVANCE ATÉ O TITÃ BESTIAL", "ui.calnonor.fix177.literal_005");
alias("BATALHA FINAL", "ui.calnonor.fix177.literal_006");
alias("CAÇADA AO TITÃ DE ATAQUE", "ui.calnonor.fix177.literal_007");
alias("Caçada ao Titã de Ataque", "ui.calnonor.fix177.literal_008");
alias("Conclua a Queda do Titã Blindado para receber esta expedição.", "ui.calnonor.fix177.literal_009");
alias("Conclua o Extermínio de Titãs Puros para receber esta ordem.", "ui.calnonor.fix177.literal_010");
alias("Continue eliminando Titãs Puros. A localização não importa.", "ui.calnonor.fix177.literal_011");
alias("DEFENSE // DMT // FURTIVO", "ui.calnonor.fix177.literal_012");
alias("DERROTE A TITÃ FÊMEA", "ui.calnonor.fix177.literal_013");
alias("DERROTE O TITÃ BESTIAL", "ui.calnonor.fix177.literal_014");
alias("ELIMINAÇÃO DE ANORMAIS", "ui.calnonor.fix177.literal_015");
alias("ELIMINE O TITÃ COLOSSAL", "ui.calnonor.fix177.literal_016");
alias("ENCONTRE A UNIDADE CERCADA", "ui.calnonor.fix177.literal_017");
alias("ENFRENTE O TITÃ COLOSSAL", "ui.calnonor.fix177.literal_018");
alias("ESCOLTA DA TROPA", "ui.calnonor.fix177.literal_019");
alias("EXTERMÍNIO DE TITÃS PUROS", "ui.calnonor.fix177.literal_020");
// The 10 kills and the return to Levi are written into the text itself. Changing the quest target
// needs a new literal here as well.
alias("Elimine 10 Titãs Puros em qualquer lugar e retorne ao Capitão Levi.", "ui.calnonor.fix177.literal_021");
alias("Elimine 5 Titãs Anormais e retorne ao Capitão Levi.", "ui.calnonor.fix177.literal_022");
alias("Elimine o Colossal, a Fêmea, o Blindado e o Attack juntos no mesmo campo de batalha.", "ui.calnonor.fix177.literal_023");
alias("Elimine os 10 Titãs marcados com a seta vermelha. Só esses alvos contam para a onda.", "ui.calnonor.fix177.literal_024");
alias("Encontre e derrote um Titã Blindado do Danny's AOT.", "ui.calnonor.fix177.literal_025");
alias("Encontre e derrote um Titã de Ataque do Danny's AOT.", "ui.calnonor.fix177.literal_026");
alias("Escolte 4 soldados da Tropa de Exploração até a muralha mais próxima. Eles usam DMT e atacam Titãs.", "ui.calnonor.fix177.literal_027");
alias("INSTINTO DE SOBREVIVÊNCIA", "ui.calnonor.fix177.literal_028");
alias("Investigue um posto destruído, sobreviva ao bombardeio do Titã Bestial e elimine a ameaça.", "ui.calnonor.fix177.literal_029");
alias("Levi marcará um posto avançado em Titan Highlands. A missão usa um Titã Bestial exclusivo.", "ui.calnonor.fix177.literal_030");
alias("O Bestial está atacando de longe. Observe o aviso no chão e continue em movimento.", "ui.calnonor.fix177.literal_031");
alias("O Colossal foi derrotado. Fale com Levi para tornar o Despertar Ackerman permanente.", "ui.calnonor.fix177.literal_032");
alias("O Titã Bestial foi derrotado e o relatório foi entregue ao Levi.", "ui.calnonor.fix177.literal_033");
alias("OPERAÇÃO DE RESGATE", "ui.calnonor.fix177.literal_034");
alias("OPERAÇÃO FLORESTA GIGANTE", "ui.calnonor.fix177.literal_035");
alias("PROTEJA O CAPITÃO LEVI", "ui.calnonor.fix177.literal_036");
alias("QUEDA DO TITÃ BLINDADO", "ui.calnonor.fix177.literal_037");
alias("Queda do Titã Blindado", "ui.calnonor.fix177.literal_038");
alias("SEM SKILL POINT", "ui.calnonor.fix177.literal_039");
alias("Titã 4 Braços — Ben 10", "ui.calnonor.fix177.literal_040");
alias("Vá a Shiganshina com Levi, proteja o capitão e enfrente o Titã Colossal.", "ui.calnonor.fix177.literal_041");
// This is the Brazilian Portuguese wording. The same key is paired again further down with
// European Portuguese wording.
alias("Derrote primeiro o titã deste portador e depois devore o portador vulnerável.", "message.calnonor.fix177.defeat_carrier_first");
alias("Não foi possível herdar este poder. Verifique os requisitos e se ele já tem um portador.", "message.calnonor.fix177.inheritance_unavailable");
// From here on, team-screen texts use European Portuguese forms such as "Equipa", "tua" and
// "Seleciona", not the Brazilian forms above. Each literal follows that wording.
alias("RE:LEGAL // ARQUIVO DE CAMPO DA EQUIPA", "screen.calnonor.team.subtitle");
alias("DEFINIÇÕES", "screen.calnonor.team.tab_settings");
alias("Líder · Gere a tua equipa", "screen.calnonor.team.leader_access");
alias("Membro · O líder gere as definições", "screen.calnonor.team.member_access");
alias("MEMBROS DA EQUIPA", "screen.calnonor.team.roster");
alias("Seleciona um membro para gerir a sua função.", "screen.calnonor.team.select_member");
alias("Procurar jogador", "screen.calnonor.team.search");
// The ellipsis is the single "…" character, not three dots. Keep it that way when editing.
alias("Escreve o nome do jogador…", "screen.calnonor.team.search_hint");
alias("Nenhum jogador com esse nome. Tenta outra pesquisa.", "screen.calnonor.team.no_search_results");
alias("Equipa cheia. Ainda podes cancelar convites pendentes.", "screen.calnonor.team.team_full");
alias("Aliados podem causar dano entre si, incluindo com titãs e projéteis.", "screen.calnonor.team.fire_enabled_info");
alias("Aliados estão protegidos do fogo amigo, incluindo de titãs e projéteis.", "screen.calnonor.team.fire_disabled_info");
alias("Escolhe um nome e começa o registo da tua equipa.", "screen.calnonor.team.create_intro");
alias("A tua equipa fica guardada neste mundo, mesmo após morrer ou sair do jogo.", "screen.calnonor.team.create_footer");
alias("Acompanha a equipa e vê quem está online.", "screen.calnonor.team.feature_roster_help");
alias("Convida jogadores online. Eles escolhem se querem entrar.", "screen.calnonor.team.feature_invites_help");
alias("Controlo de fogo amigo", "screen.calnonor.team.feature_combat");
alias("ENTRAR NA EQUIPA", "screen.calnonor.team.join_team");
// This is a second phrasing of the same message, using the same key as the Brazilian wording
// above. Either composed wording leads to one translation.
alias("Derrota primeiro o titã deste portador e depois devora o portador vulnerável.", "message.calnonor.fix177.defeat_carrier_first");
// This European Portuguese variant shares its key with the Brazilian wording above. Both texts
// must keep pointing to the same key.
alias("Não foi possível herdar este poder. Verifica os requisitos e se já tem um portador.", "message.calnonor.fix177.inheritance_unavailable");
// Only descriptions are paired for these skills. Passive Titan Hunter is the one entry below that
// also pairs a name.
alias("Avança até a nuca; executa Puros/Anormais e fere Shifters.", "skill.calnonor.human.nape_cut.desc");
alias("Preso por um Titã, gira as lâminas, corta e se liberta.", "skill.calnonor.human.escape.desc");
alias("Giro com DMT que atinge repetidamente os Titãs ao redor.", "skill.calnonor.human.extermination_spin.desc");
alias("Recupera Stamina, concede Regeneração e reduz o consumo de Stamina temporariamente.", "skill.calnonor.human.absolute_order.desc");
alias("Quanto menor sua vida no momento da ativação, maiores ficam seu dano e resistência.", "skill.calnonor.human.hatred_of_titans.desc");
alias("+12% de dano em golpes confirmados na nuca de Titãs.", "skill.calnonor.passive.passive_nape_precision.desc");
alias("+10% de dano com lâminas contra Titãs.", "skill.calnonor.passive.passive_deep_cut.desc");
// The 35% health threshold matches the one in the Grice family summary. The two numbers are
// separate literals, so changing one does not update the other.
alias("+15% de dano contra Titãs com 35% de vida ou menos.", "skill.calnonor.passive.passive_executor.desc");
alias("Caçador de Titãs", "skill.calnonor.passive.passive_titan_hunter.name");
alias("+12% de dano contra Titãs Puros e Anormais.", "skill.calnonor.passive.passive_titan_hunter.desc");
    }
}
