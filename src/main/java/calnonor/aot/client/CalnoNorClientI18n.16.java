package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-only localization bridge for texts that are still composed dynamically
 * by client code.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {
    /**
     * Pairs each Portuguese text that client code still composes with its translation key, one
     * call per text. Several texts may share a key, and the order of calls carries no meaning
     * except where noted.
     */
    private static void fix177$aliases18() {
fix177$alias("Família Brandt", "family.calnonor.brandt.name");
fix177$alias("BRANDT // 25% menos recuo da câmera da APG; Tiro de Contenção desacelera um inimigo.", "family.calnonor.brandt.summary");
fix177$alias("Família Braus", "family.calnonor.braus.name");
fix177$alias("BRAUS // 20% mais saturação dos alimentos; flechas causam 10% mais dano em animais.", "family.calnonor.braus.summary");
fix177$alias("Família Reeves", "family.calnonor.reeves.name");
fix177$alias("REEVES // 10% de desconto com aldeões; 25% de chance de materiais comuns extras em baús de loot novos.", "family.calnonor.reeves.summary");
fix177$alias("Família Bott", "family.calnonor.bott.name");
fix177$alias("BOTT // Recebe 5% menos dano com um aliado em até 12 blocos. Não acumula.", "family.calnonor.bott.summary");
fix177$alias("Família Grice", "family.calnonor.grice.name");
// Decimal values use a comma, so 0,25 means a quarter of one percent. Keep that separator when
// editing the literal.
fix177$alias("GRICE // Abaixo de 35% de vida, recupera 0,25% da stamina máxima de Titã por segundo.", "family.calnonor.grice.summary");
fix177$alias("Família Eisen", "family.calnonor.eisen.name");
fix177$alias("EISEN // Lâminas e equipamentos duráveis sofrem 20% menos desgaste.", "family.calnonor.eisen.summary");
fix177$alias("Família Dorn", "family.calnonor.dorn.name");
fix177$alias("DORN // 15% de resistência a repulsão; 20% menos dano de queda.", "family.calnonor.dorn.summary");
// Only the summary is paired for Fritz and Tybur. The families above also pair a "Família …" name.
fix177$alias("FRITZ // 50% mais stamina de Titã; 15% de dano/resistência de Titã; Decreto Real suprime skills de shifters inimigos.", "family.calnonor.fritz.summary");
fix177$alias("TYBUR // +1 coração; +8% contra shifters; -10% desgaste de lâmina; -5% gasto contínuo de stamina; Comando de Guerra.", "family.calnonor.tybur.summary");
fix177$alias("Instinto de Caça", "skill.calnonor.human.hunting_instinct.name");
fix177$alias("Revela Titãs inimigos em até 64 blocos por 8 segundos. Recarga: 45s.", "skill.calnonor.human.hunting_instinct.desc");
fix177$alias("Manobra Refinada", "skill.calnonor.human.refined_maneuver.name");
fix177$alias("Por 6s, acelera o ODM em 20% e reduz gasto de gás em 25%. Requer ODM e 12 de gás. Recarga: 30s.", "skill.calnonor.human.refined_maneuver.desc");
fix177$alias("Comando de Guerra", "skill.calnonor.human.war_command.name");
fix177$alias("Concede a você e aliados em 24 blocos 10% de resistência e recupera 10% de stamina ao longo de 8s. Recarga: 60s.", "skill.calnonor.human.war_command.desc");
fix177$alias("Socorro de Campo", "skill.calnonor.human.field_aid.name");
fix177$alias("Trata um aliado humano ferido em até 4 blocos por 3s. Consome uma bandagem ao concluir e cura 8 de vida. Movimento ou dano interrompem. Recarga: 25s.", "skill.calnonor.human.field_aid.desc");
fix177$alias("Reposicionamento", "skill.calnonor.human.reposition.name");
fix177$alias("Esquiva lateral com ODM: agache para ir à esquerda; em pé, à direita. Requer 15 de gás e caminho livre. Recarga: 12s.", "skill.calnonor.human.reposition.desc");
fix177$alias("Tiro de Contenção", "skill.calnonor.human.covering_shot.name");
fix177$alias("Prepara o próximo disparo de APG por 10s: desacelera o inimigo por 3s, ou 1s em Titãs grandes. Recarga: 25s.", "skill.calnonor.human.covering_shot.desc");
fix177$alias("Decreto Real", "skill.calnonor.human.royal_decree.name");
fix177$alias("Suprime shifters inimigos em até 48 blocos por 8s: interrompe habilidades ativas e bloqueia novas skills. Aliados são imunes. Recarga: 180s.", "skill.calnonor.human.royal_decree.desc");
fix177$alias("Conclua sua ação atual primeiro.", "message.calnonor.family.busy");
// The %s is followed by a literal "s" for seconds, so a cooldown of 12 reads "12s". A translation
// for this key needs to keep one placeholder.
fix177$alias("Recarga da skill de família: %ss.", "message.calnonor.family.cooldown");
fix177$alias("Nenhum Titã inimigo ao alcance.", "message.calnonor.family.no_titans");
// Carries one %s for the number of Titans revealed. Any translation for this key should keep
// exactly one placeholder.
fix177$alias("Instinto de Caça: %s Titãs revelados.", "message.calnonor.family.hunting");
fix177$alias("Presença de Titã detectada por perto.", "message.calnonor.family.titan_sense");
fix177$alias("Requer ODM equipado e gás suficiente.", "message.calnonor.family.odm_gas");
fix177$alias("Tenha uma bandagem médica para tratar um aliado.", "message.calnonor.family.bandage_required");
fix177$alias("Mire em um aliado humano ferido a até 4 blocos.", "message.calnonor.family.aid_target");
fix177$alias("Tratando aliado: fique parado por 3 segundos.", "message.calnonor.family.aid_begin");
fix177$alias("Tratamento interrompido. A bandagem foi preservada.", "message.calnonor.family.aid_interrupted");
fix177$alias("Tratamento concluído.", "message.calnonor.family.aid_complete");
fix177$alias("Espaço insuficiente para a esquiva.", "message.calnonor.family.blocked");
fix177$alias("Segure uma APG para preparar Tiro de Contenção.", "message.calnonor.family.apg_required");
fix177$alias("Nenhum Titã shifter inimigo em até 48 blocos.", "message.calnonor.family.no_shifters");
// The %s is the count of suppressed shifters. The 8 seconds is fixed text here and also appears in
// the Royal Decree description.
fix177$alias("Decreto Real: %s shifters inimigos suprimidos por 8 segundos.", "message.calnonor.family.decree");
fix177$alias("Supressão Real: suas skills ativas estão temporariamente seladas.", "message.calnonor.family.suppressed");
// Effect, item and structure keys use the hyphenated "re-legal-aot" namespace. Message, skill and
// tooltip keys use "calnonor". Keep each prefix as written.
fix177$alias("Supressão Real", "effect.re-legal-aot.royal_suppression");
fix177$alias("Bandagem Médica", "item.re-legal-aot.medical_bandage");
fix177$alias("Acampamento de Tendas Abandonado", "structure.re-legal-aot.abandoned_tent_camp");
fix177$alias("Cemitério Esquecido", "structure.re-legal-aot.forgotten_cemetery");
fix177$alias("Sela do Dragão Vermelho", "item.re-legal-aot.red_dragon_saddle");
fix177$alias("Equipe no Dragão Vermelho de outro jogador com o botão direito.", "tooltip.calnonor.dragon_saddle.equip");
// This tooltip quotes the removal command verbatim. If that command is renamed, this literal and
// its translation have to be updated by hand.
fix177$alias("Retirar e recuperar: /calnonor saddle remove", "tooltip.calnonor.dragon_saddle.remove");
fix177$alias("Sela equipada no Dragão Vermelho.", "message.calnonor.dragon_saddle.equipped");
fix177$alias("Este Dragão Vermelho já tem uma sela.", "message.calnonor.dragon_saddle.already");
fix177$alias("Clique no Dragão Vermelho de outro jogador que esteja transformado.", "message.calnonor.dragon_saddle.own_dragon");
fix177$alias("Sela retirada e devolvida ao inventário.", "message.calnonor.dragon_saddle.removed");
fix177$alias("Você não tem uma sela equipada.", "message.calnonor.dragon_saddle.none");
fix177$alias("Espere a transformação ou a saída do titã terminar.", "message.calnonor.dragon_saddle.busy");
fix177$alias("Não foi possível guardar a sela equipada.", "message.calnonor.dragon_saddle.storage_full");
fix177$alias("Acerto na nuca do Dragão Vermelho!", "message.calnonor.red_dragon.nape_hit");
fix177$alias("Dragão incapacitado! Acerte a nuca para finalizar.", "message.calnonor.red_dragon.nape_only");
fix177$alias("Peça a outro jogador para clicar no seu Dragão Vermelho segurando a sela.", "message.calnonor.dragon_saddle.other_player");
fix177$alias("Chegue mais perto do Dragão Vermelho para equipar a sela.", "message.calnonor.dragon_saddle.too_far");
// The generic "literal_NNN" keys run from 000 to 041 without gaps and use three digits. A new
// literal of this kind takes the next free number.
fix177$alias("A BESTA NO HORIZONTE", "ui.calnonor.fix177.literal_000");
fix177$alias("A Caçada ao Titã de Ataque está disponível.", "ui.calnonor.fix177.literal_001");
fix177$alias("A Titã Fêmea foi derrotada e o relatório foi entregue ao Levi.", "ui.calnonor.fix177.literal_002");
fix177$alias("ALGO DESPERTOU — USE O PODER", "ui.calnonor.fix177.literal_003");
fix177$alias("ARTILHARIA // DMT // TÉCNICA", "ui.calnonor.fix177.literal_004");
fix177$alias("AVANCE ATÉ O TITÃ BESTIAL", "ui.calnonor.fix177.literal_005");
fix177$alias("BATALHA FINAL", "ui.calnonor.fix177.literal_006");
fix177$alias("CAÇADA AO TITÃ DE ATAQUE", "ui.calnonor.fix177.literal_007");
fix177$alias("Caçada ao Titã de Ataque", "ui.calnonor.fix177.literal_008");
fix177$alias("Conclua a Queda do Titã Blindado para receber esta expedição.", "ui.calnonor.fix177.literal_009");
fix177$alias("Conclua o Extermínio de Titãs Puros para receber esta ordem.", "ui.calnonor.fix177.literal_010");
fix177$alias("Continue eliminando Titãs Puros. A localização não importa.", "ui.calnonor.fix177.literal_011");
fix177$alias("DEFENSE // DMT // FURTIVO", "ui.calnonor.fix177.literal_012");
fix177$alias("DERROTE A TITÃ FÊMEA", "ui.calnonor.fix177.literal_013");
fix177$alias("DERROTE O TITÃ BESTIAL", "ui.calnonor.fix177.literal_014");
fix177$alias("ELIMINAÇÃO DE ANORMAIS", "ui.calnonor.fix177.literal_015");
fix177$alias("ELIMINE O TITÃ COLOSSAL", "ui.calnonor.fix177.literal_016");
fix177$alias("ENCONTRE A UNIDADE CERCADA", "ui.calnonor.fix177.literal_017");
fix177$alias("ENFRENTE O TITÃ COLOSSAL", "ui.calnonor.fix177.literal_018");
fix177$alias("ESCOLTA DA TROPA", "ui.calnonor.fix177.literal_019");
fix177$alias("EXTERMÍNIO DE TITÃS PUROS", "ui.calnonor.fix177.literal_020");
// The 10 kills and the return to Levi are written into the text itself. Changing the quest target
// needs a new literal here as well.
fix177$alias("Elimine 10 Titãs Puros em qualquer lugar e retorne ao Capitão Levi.", "ui.calnonor.fix177.literal_021");
fix177$alias("Elimine 5 Titãs Anormais e retorne ao Capitão Levi.", "ui.calnonor.fix177.literal_022");
fix177$alias("Elimine o Colossal, a Fêmea, o Blindado e o Attack juntos no mesmo campo de batalha.", "ui.calnonor.fix177.literal_023");
fix177$alias("Elimine os 10 Titãs marcados com a seta vermelha. Só esses alvos contam para a onda.", "ui.calnonor.fix177.literal_024");
fix177$alias("Encontre e derrote um Titã Blindado do Danny's AOT.", "ui.calnonor.fix177.literal_025");
fix177$alias("Encontre e derrote um Titã de Ataque do Danny's AOT.", "ui.calnonor.fix177.literal_026");
fix177$alias("Escolte 4 soldados da Tropa de Exploração até a muralha mais próxima. Eles usam DMT e atacam Titãs.", "ui.calnonor.fix177.literal_027");
fix177$alias("INSTINTO DE SOBREVIVÊNCIA", "ui.calnonor.fix177.literal_028");
fix177$alias("Investigue um posto destruído, sobreviva ao bombardeio do Titã Bestial e elimine a ameaça.", "ui.calnonor.fix177.literal_029");
fix177$alias("Levi marcará um posto avançado em Titan Highlands. A missão usa um Titã Bestial exclusivo.", "ui.calnonor.fix177.literal_030");
fix177$alias("O Bestial está atacando de longe. Observe o aviso no chão e continue em movimento.", "ui.calnonor.fix177.literal_031");
fix177$alias("O Colossal foi derrotado. Fale com Levi para tornar o Despertar Ackerman permanente.", "ui.calnonor.fix177.literal_032");
fix177$alias("O Titã Bestial foi derrotado e o relatório foi entregue ao Levi.", "ui.calnonor.fix177.literal_033");
fix177$alias("OPERAÇÃO DE RESGATE", "ui.calnonor.fix177.literal_034");
fix177$alias("OPERAÇÃO FLORESTA GIGANTE", "ui.calnonor.fix177.literal_035");
fix177$alias("PROTEJA O CAPITÃO LEVI", "ui.calnonor.fix177.literal_036");
fix177$alias("QUEDA DO TITÃ BLINDADO", "ui.calnonor.fix177.literal_037");
fix177$alias("Queda do Titã Blindado", "ui.calnonor.fix177.literal_038");
fix177$alias("SEM SKILL POINT", "ui.calnonor.fix177.literal_039");
fix177$alias("Titã 4 Braços — Ben 10", "ui.calnonor.fix177.literal_040");
fix177$alias("Vá a Shiganshina com Levi, proteja o capitão e enfrente o Titã Colossal.", "ui.calnonor.fix177.literal_041");
// This is the Brazilian Portuguese wording. The same key is paired again further down with
// European Portuguese wording.
fix177$alias("Derrote primeiro o titã deste portador e depois devore o portador vulnerável.", "message.calnonor.fix177.defeat_carrier_first");
fix177$alias("Não foi possível herdar este poder. Verifique os requisitos e se ele já tem um portador.", "message.calnonor.fix177.inheritance_unavailable");
// From here on, team-screen texts use European Portuguese forms such as "Equipa", "tua" and
// "Seleciona", not the Brazilian forms above. Each literal follows that wording.
fix177$alias("RE:LEGAL // ARQUIVO DE CAMPO DA EQUIPA", "screen.calnonor.team.subtitle");
fix177$alias("DEFINIÇÕES", "screen.calnonor.team.tab_settings");
fix177$alias("Líder · Gere a tua equipa", "screen.calnonor.team.leader_access");
fix177$alias("Membro · O líder gere as definições", "screen.calnonor.team.member_access");
fix177$alias("MEMBROS DA EQUIPA", "screen.calnonor.team.roster");
fix177$alias("Seleciona um membro para gerir a sua função.", "screen.calnonor.team.select_member");
fix177$alias("Procurar jogador", "screen.calnonor.team.search");
// The ellipsis is the single "…" character, not three dots. Keep it that way when editing.
fix177$alias("Escreve o nome do jogador…", "screen.calnonor.team.search_hint");
fix177$alias("Nenhum jogador com esse nome. Tenta outra pesquisa.", "screen.calnonor.team.no_search_results");
fix177$alias("Equipa cheia. Ainda podes cancelar convites pendentes.", "screen.calnonor.team.team_full");
fix177$alias("Aliados podem causar dano entre si, incluindo com titãs e projéteis.", "screen.calnonor.team.fire_enabled_info");
fix177$alias("Aliados estão protegidos do fogo amigo, incluindo de titãs e projéteis.", "screen.calnonor.team.fire_disabled_info");
fix177$alias("Escolhe um nome e começa o registo da tua equipa.", "screen.calnonor.team.create_intro");
fix177$alias("A tua equipa fica guardada neste mundo, mesmo após morrer ou sair do jogo.", "screen.calnonor.team.create_footer");
fix177$alias("Acompanha a equipa e vê quem está online.", "screen.calnonor.team.feature_roster_help");
fix177$alias("Convida jogadores online. Eles escolhem se querem entrar.", "screen.calnonor.team.feature_invites_help");
fix177$alias("Controlo de fogo amigo", "screen.calnonor.team.feature_combat");
fix177$alias("ENTRAR NA EQUIPA", "screen.calnonor.team.join_team");
// This is a second phrasing of the same message, using the same key as the Brazilian wording
// above. Either composed wording leads to one translation.
fix177$alias("Derrota primeiro o titã deste portador e depois devora o portador vulnerável.", "message.calnonor.fix177.defeat_carrier_first");
// This European Portuguese variant shares its key with the Brazilian wording above. Both texts
// must keep pointing to the same key.
fix177$alias("Não foi possível herdar este poder. Verifica os requisitos e se já tem um portador.", "message.calnonor.fix177.inheritance_unavailable");
// Only descriptions are paired for these skills. Passive Titan Hunter is the one entry below that
// also pairs a name.
fix177$alias("Avança até a nuca; executa Puros/Anormais e fere Shifters.", "skill.calnonor.human.nape_cut.desc");
fix177$alias("Preso por um Titã, gira as lâminas, corta e se liberta.", "skill.calnonor.human.escape.desc");
fix177$alias("Giro com DMT que atinge repetidamente os Titãs ao redor.", "skill.calnonor.human.extermination_spin.desc");
fix177$alias("Recupera Stamina, concede Regeneração e reduz o consumo de Stamina temporariamente.", "skill.calnonor.human.absolute_order.desc");
fix177$alias("Quanto menor sua vida no momento da ativação, maiores ficam seu dano e resistência.", "skill.calnonor.human.hatred_of_titans.desc");
fix177$alias("+12% de dano em golpes confirmados na nuca de Titãs.", "skill.calnonor.passive.passive_nape_precision.desc");
fix177$alias("+10% de dano com lâminas contra Titãs.", "skill.calnonor.passive.passive_deep_cut.desc");
// The 35% health threshold matches the one in the Grice family summary. The two numbers are
// separate literals, so changing one does not update the other.
fix177$alias("+15% de dano contra Titãs com 35% de vida ou menos.", "skill.calnonor.passive.passive_executor.desc");
fix177$alias("Caçador de Titãs", "skill.calnonor.passive.passive_titan_hunter.name");
fix177$alias("+12% de dano contra Titãs Puros e Anormais.", "skill.calnonor.passive.passive_titan_hunter.desc");
    }
}
