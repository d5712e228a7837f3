package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-only under Fabric's environment marker, so only client-side code should reference this
 * class.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {

	/**
	 * Each call passes the Portuguese display text first and its translation key second. Swapping
	 * the two arguments pairs the wrong values without any error. The text is kept exactly as
	 * written, including accents, symbols and spacing.
	 */
	private static void fix177$aliases16() {
        // The "//" inside these strings is literal display text, not a comment marker.
        fix177$alias("PRONTA PARA DESBLOQUEAR // CLIQUE ESQUERDO", "ui.calnonor.ready_unlock");
        fix177$alias("Solte para selecionar", "ui.calnonor.release_select");

        fix177$alias("SHIFTERS RESTANTES:", "ui.calnonor.remaining_shifters");

        fix177$alias("NECESSÁRIO", "ui.calnonor.required");
        // The trailing space belongs to the text. Dropping it runs this prefix straight into
        // whatever follows it.
        fix177$alias("REQUER ", "ui.calnonor.requires");
        // Keep the trailing space after "LV" for the same reason as the previous prefix.
        fix177$alias("REQUER LV ", "ui.calnonor.requires_lv");

        fix177$alias("A Operação de Resgate está disponível.", "ui.calnonor.rescue_available");
        fix177$alias("✓ RESGATE CONCLUÍDO", "ui.calnonor.rescue_complete_check");
        fix177$alias("Retorne ao Capitão Levi.", "ui.calnonor.return_captain_levi");
        fix177$alias("RETORNE AO CAPITÃO LEVI", "ui.calnonor.return_captain_upper");
        fix177$alias("Retorne ao Levi Ackerman.", "ui.calnonor.return_levi");
        fix177$alias("TROPA DE EXPLORAÇÃO", "ui.calnonor.scout_regiment");
        fix177$alias("ROLE PARA BAIXO ▼", "ui.calnonor.scroll_down");
        fix177$alias("▲ ROLE PARA CIMA", "ui.calnonor.scroll_up");

        fix177$alias("SELECIONE UM CAPÍTULO DE TITAN", "ui.calnonor.select_titan_chapter");
        fix177$alias(
                "Escolha uma página marcada à esquerda para abrir o registro de habilidades.",
                "ui.calnonor.select_titan_chapter_hint"
        );
        // Keep the trailing space. This prefix differs from the "Selecionado: %s" entry under the
        // team keys, which takes its name as an argument.
        fix177$alias("Selecionado: ", "ui.calnonor.selected_prefix");
        fix177$alias(
                "Esta escolha altera os capítulos da carreira, não o Nível de Soldado nem o XP acumulado.",
                "ui.calnonor.selection_note"
        );

        fix177$alias("No sobrevivente: Shift + botão direito.", "ui.calnonor.shift_survivor");
        fix177$alias("RE:LEGAL // ARQUIVO DE CAMPO SHIFTER", "ui.calnonor.shifter_archive");
        fix177$alias("ENTRAR NESTE REGIMENTO", "ui.calnonor.sign_regiment");
        fix177$alias("PONTO DE SINALIZAÇÃO", "ui.calnonor.signal_point");
        fix177$alias("PONTO DE SKILL", "ui.calnonor.skill_point_singular");
        fix177$alias("PONTOS DE SKILL", "ui.calnonor.skill_points");
        fix177$alias("REGISTRO DE DESENVOLVIMENTO DO SOLDADO", "ui.calnonor.soldier_development_record");
        fix177$alias("NÍVEL DO SOLDADO", "ui.calnonor.soldier_level");
        fix177$alias("REGISTRO DO SOLDADO", "ui.calnonor.soldier_record");
        fix177$alias("Soldados vivos:", "ui.calnonor.soldiers_alive");
        fix177$alias("ORDEM ESPECIAL", "ui.calnonor.special_order");
        fix177$alias("INICIAR ESCOLTA", "ui.calnonor.start_escort");
        fix177$alias("INICIAR BATALHA FINAL", "ui.calnonor.start_final_battle");
        fix177$alias("INICIAR OPERAÇÃO", "ui.calnonor.start_operation");
        fix177$alias("UNIDADE CERCADA", "ui.calnonor.surrounded_unit");
        fix177$alias("Maior potencial contra Pure Titans", "ui.calnonor.survey_line1");
        fix177$alias("Velocidade e ângulo de ataque ampliam o dano", "ui.calnonor.survey_line2");
        fix177$alias("Alto risco // alta recompensa", "ui.calnonor.survey_line3");
        fix177$alias("MOBILIDADE // DMT // NUCAS", "ui.calnonor.survey_tags");
        fix177$alias("Sobrevivente:", "ui.calnonor.survivor_label");
        fix177$alias("SOBREVIVENTE LOCALIZADO", "ui.calnonor.survivor_located");
        fix177$alias("SOBREVIVENTE — UTGARD", "ui.calnonor.survivor_utgard");
        fix177$alias("Sobreviventes:", "ui.calnonor.survivors");

        fix177$alias("Derrote o alvo indicado para avançar a missão.", "ui.calnonor.target_defeat_continue");
        fix177$alias("O alvo foi eliminado. Fale com Levi para entregar o relatório.", "ui.calnonor.target_defeated_report");

        fix177$alias("CÓDICE DE HABILIDADES DE TITAN", "ui.calnonor.titan_codex");
        fix177$alias("ÍNDICE DE TITANS", "ui.calnonor.titan_index");
        // The single %s is the player's current level.
        fix177$alias("Seu Level: %s", "ui.calnonor.titan_level.current");
        // The single %s is the level required.
        fix177$alias("Requer Level %s", "ui.calnonor.titan_level.required");

        // The three %s fill in order: mastery, stamina level, then percent. %% prints one percent
        // sign, so arguments 12, 3, 45 give "MAESTRIA 12  //  STAMINA NÍVEL 3 — 45%". The double
        // spaces around "//" are part of the layout text.
        fix177$alias("MAESTRIA %s  //  STAMINA NÍVEL %s — %s%%", "ui.calnonor.titan_mastery.header");
        fix177$alias("Bloqueada", "ui.calnonor.titan_mastery.locked");
        fix177$alias("Requer Poção de Armadura", "ui.calnonor.titan_mastery.requires_armor_potion");
        fix177$alias(
                "Requer Titã de Ataque + Titã Martelo de Guerra (herança ativada)",
                "ui.calnonor.titan_mastery.requires_attack_warhammer"
        );
        // Arguments are current mastery, then the target. For example, 4 and 10 give "Maestria: 4
        // / 10".
        fix177$alias("Maestria: %s / %s", "ui.calnonor.titan_mastery.skill_progress");
        fix177$alias("ÍNDICE DE REGISTROS DE TITANS", "ui.calnonor.titan_records_index");
        fix177$alias("RE:LEGAL  //  SELEÇÃO DE TITAN", "ui.calnonor.titan_select_header");

        fix177$alias("Dano", "ui.calnonor.titan_upgrade.damage");
        // %s%% puts the number directly before a literal percent sign. For example, 85 gives "85%
        // de dano recebido".
        fix177$alias("%s%% de dano recebido", "ui.calnonor.titan_upgrade.effect.incoming");
        fix177$alias("%s%% do potencial maduro", "ui.calnonor.titan_upgrade.effect.power");
        // The 5-mastery-per-point rule and the 20 grades are plain text here and are not read from
        // any constant. At that rate, 37 mastery reads as 7 points. Changing the game rule does
        // not update this sentence.
        fix177$alias(
                "Ganhe 1 Ponto de Evolução a cada 5 de Maestria. Cada atributo possui 20 graus; o Grau 20 alcança o valor atual do Titã adulto.",
                "ui.calnonor.titan_upgrade.footer"
        );
        // Three arguments in order: mastery, current titan level, maximum titan level.
        fix177$alias("MAESTRIA %s  //  NÍVEL DO TITÃ %s / %s", "ui.calnonor.titan_upgrade.header");
        fix177$alias("Vida", "ui.calnonor.titan_upgrade.health");
        // Two arguments: current titan level, then maximum.
        fix177$alias("NÍVEL DO TITÃ %s / %s", "ui.calnonor.titan_upgrade.level");
        fix177$alias("Resistência", "ui.calnonor.titan_upgrade.resistance");
        // Three arguments in order: mastery, points available, total points earned.
        fix177$alias(
                "MAESTRIA %s  //  PONTOS DISPONÍVEIS %s  //  TOTAL CONQUISTADO %s",
                "ui.calnonor.titan_upgrade.summary"
        );
        fix177$alias("EVOLUÇÃO", "ui.calnonor.titan_upgrade.tab.evolution");
        fix177$alias("HABILIDADES", "ui.calnonor.titan_upgrade.tab.skills");
        fix177$alias("UPGRADES DO TITÃ", "ui.calnonor.titan_upgrade.title");

        fix177$alias("Os Titans estão avançando sobre Levi.", "ui.calnonor.titans_advancing");
        fix177$alias("TITÃS", "ui.calnonor.titans_generic");
        // Keep the leading space. This piece is a suffix and is not meant to stand alone.
        fix177$alias(" para confirmar", "ui.calnonor.to_confirm");
        fix177$alias("TENTAR NOVAMENTE", "ui.calnonor.try_again");
        fix177$alias("DESBLOQUEAR", "ui.calnonor.unlock");
        fix177$alias("DESBLOQUEADA", "ui.calnonor.unlocked");
        fix177$alias("DESBLOQUEADA // CLIQUE PARA ATIVAR", "ui.calnonor.unlocked_activate");
        fix177$alias("DESBLOQUEADA // ATIVA", "ui.calnonor.unlocked_active");
        fix177$alias("As próximas ordens ainda serão adicionadas.", "ui.calnonor.upcoming_orders");
        fix177$alias("Ao aceitar, o Utgard mais próximo será seu destino pessoal.", "ui.calnonor.utgard_destination");
        fix177$alias(
                "Aguardando Danny's AOT confirmar a geração real do Castelo de Utgard.",
                "ui.calnonor.utgard_wait"
        );

        // The single %s is the next variant's label.
        fix177$alias("Próximo: %s", "ui.calnonor.warhammer_variants.next");
        // Arguments are kills so far, then the kills needed. For example, 3 and 10 give "Warhammer
        // padrão: 3/10 abates".
        fix177$alias("Warhammer padrão: %s/%s abates", "ui.calnonor.warhammer_variants.progress");
        fix177$alias("ONDA", "ui.calnonor.wave");
        // Keep the trailing space after "Roda".
        fix177$alias("Roda ", "ui.calnonor.wheel_prefix");
        fix177$alias("XP PARA O PRÓXIMO NÍVEL", "ui.calnonor.xp_next");

        fix177$alias("Vários portadores dos Titãs do addon", "gamerule.multiple_shifters_addon");
        fix177$alias(
                "Permite que vários jogadores tenham o mesmo Titã independente do Re:Legal. Ao desativar, mantém os poderes dos portadores existentes.",
                "gamerule.multiple_shifters_addon.description"
        );
        // The single %s receives the gamerule list.
        fix177$alias("Gamerules do Re:Legal: %s", "command.calnonor.gamerule.list");

        fix177$alias("Escudo de Metal", "skill.calnonor.titan.warhammer_metal.shield.name");
        // The 70% reduction is fixed wording for this skill description.
        fix177$alias(
                "Equipe o escudo. Segure o botão direito para reduzir em 70% o dano dos ataques pela frente.",
                "skill.calnonor.titan.warhammer_metal.shield.description"
        );
        fix177$alias(
                "Escudo de Metal equipado. Segure o botão direito para defender.",
                "message.calnonor.metal_shield_on"
        );
        fix177$alias("Escudo de Metal desequipado.", "message.calnonor.metal_shield_off");

        fix177$alias("Abrir menu de equipe", "key.calnonor.team_menu");
        fix177$alias("REGISTRO DE EQUIPE", "screen.calnonor.team.title");
        fix177$alias("Nome da equipe", "screen.calnonor.team.name");
        // The %s is filled into the default team name.
        fix177$alias("Equipe %s", "screen.calnonor.team.default_name");
        fix177$alias("Criar equipe", "screen.calnonor.team.create");
        fix177$alias("Salvar nome", "screen.calnonor.team.save_name");
        fix177$alias("Fogo amigo: ATIVADO", "screen.calnonor.team.fire_on");
        fix177$alias("Fogo amigo: DESATIVADO", "screen.calnonor.team.fire_off");
        fix177$alias(
                "Quando desativado, membros não podem causar dano uns aos outros, incluindo seus titans e projéteis. Apenas o líder pode alterar.",
                "screen.calnonor.team.fire_help"
        );
        // Takes two arguments: current member count, then the limit. For example, 5 and 32 give
        // "Membros: 5 / 32".
        fix177$alias("Membros: %s / %s", "screen.calnonor.team.members");
        fix177$alias("Remover", "screen.calnonor.team.kick");
        fix177$alias("Tornar líder", "screen.calnonor.team.transfer");
        fix177$alias("Dissolver equipe", "screen.calnonor.team.disband");
        fix177$alias("Sair da equipe", "screen.calnonor.team.leave");
        fix177$alias("CONVIDAR JOGADORES", "screen.calnonor.team.invite_title");
        fix177$alias("Convidar", "screen.calnonor.team.invite");
        fix177$alias("Cancelar", "screen.calnonor.team.pending");
        // The %s is the invited player's name.
        fix177$alias("Cancelar o convite enviado a %s.", "screen.calnonor.team.revoke_help");
        // The %s is the name of the player being invited.
        fix177$alias("Convidar %s. O jogador precisa aceitar para entrar.", "screen.calnonor.team.invite_help");
        fix177$alias("Jogadores online. Role para ver mais.", "screen.calnonor.team.invite_help_short");
        fix177$alias(
                "Nenhum jogador disponível para convidar. A lista atualiza automaticamente.",
                "screen.calnonor.team.no_candidates"
        );
        fix177$alias("INFORMAÇÕES DA EQUIPE", "screen.calnonor.team.information");
        fix177$alias(
                "O líder controla o nome, o fogo amigo e os convites. Selecione um membro à esquerda. Um asterisco marca o líder; o ponto indica quem está online. Role para ver a lista. Sua equipe continua salva ao sair do jogo ou morrer.",
                "screen.calnonor.team.member_help"
        );
        fix177$alias("FORME SUA EQUIPE", "screen.calnonor.team.create_help_title");
        // The 32-member limit appears here and again in the feature_roster text. Change both
        // together.
        fix177$alias(
                "Escolha um nome e crie uma equipe. Convide jogadores online neste menu, como nos convites de raid. Eles recebem uma tela para aceitar ou recusar. Equipes permitem até 32 membros e ficam salvas neste mundo. O fogo amigo começa desativado.",
                "screen.calnonor.team.create_help"
        );
        // This rule text is repeated in team.calnonor.error.name. Editing only one makes the hint
        // and the error disagree.
        fix177$alias(
                "Use de 1 a 24 letras, números, espaços ou _ . ' -",
                "screen.calnonor.team.name_help"
        );
        fix177$alias("Aceitar convite", "screen.calnonor.team.accept");
        fix177$alias("Recusar convite", "screen.calnonor.team.decline");
        fix177$alias("CONVITE DE EQUIPE", "screen.calnonor.team.invitation");
        // The %s is the inviter's name.
        fix177$alias("Convidado por %s", "screen.calnonor.team.invited_by");
        fix177$alias(
                "Aceite para entrar nesta equipe. Você pode pertencer a uma equipe por vez.",
                "screen.calnonor.team.invite_explain"
        );
        // The five-minute expiry is fixed text, not taken from an argument.
        fix177$alias(
                "Este convite expira após 5 minutos.",
                "screen.calnonor.team.invite_expiry"
        );
        fix177$alias(
                "Confirmar ação da equipe",
                "screen.calnonor.team.confirm_title"
        );
        fix177$alias(
                "Remover o membro selecionado da equipe?",
                "screen.calnonor.team.confirm_kick"
        );
        fix177$alias(
                "Tornar o membro selecionado o novo líder? Você passará a ser um membro comum.",
                "screen.calnonor.team.confirm_transfer"
        );
        fix177$alias(
                "Sair desta equipe? Se você for o líder, a liderança passa ao próximo membro.",
                "screen.calnonor.team.confirm_leave"
        );
        fix177$alias(
                "Dissolver esta equipe para todos os membros?",
                "screen.calnonor.team.confirm_disband"
        );
        fix177$alias("Este jogador já pertence a uma equipe.", "team.calnonor.error.already_member");
        // Keep this in step with the screen.calnonor.team.name_help wording above.
        fix177$alias(
                "Use um nome de equipe com 1 a 24 letras, números, espaços ou _ . ' -",
                "team.calnonor.error.name"
        );
        fix177$alias("Apenas o líder da equipe pode fazer isso.", "team.calnonor.error.leader");
        fix177$alias("A equipe ou sua lista de convites está cheia.", "team.calnonor.error.full");
        fix177$alias("Este jogador já tem um convite de equipe pendente.", "team.calnonor.error.pending");
        fix177$alias("Este convite não está mais disponível.", "team.calnonor.error.invite");
        fix177$alias("Selecione outro membro da sua equipe.", "team.calnonor.error.member");
        fix177$alias("Você não pertence a uma equipe.", "team.calnonor.error.no_team");
        fix177$alias("Esse jogador não está mais online.", "team.calnonor.error.offline");
        fix177$alias("Equipe criada.", "team.calnonor.success.created");
        fix177$alias("Nome da equipe salvo.", "team.calnonor.success.renamed");
        fix177$alias("Fogo amigo ativado.", "team.calnonor.success.fire_on");
        fix177$alias("Fogo amigo desativado.", "team.calnonor.success.fire_off");
        fix177$alias("Convite enviado.", "team.calnonor.success.invited");
        fix177$alias("Você entrou na equipe.", "team.calnonor.success.joined");
        fix177$alias("Convite recusado.", "team.calnonor.success.declined");
        fix177$alias("Membro removido.", "team.calnonor.success.removed");
        fix177$alias("Liderança transferida.", "team.calnonor.success.transferred");
        fix177$alias("Você saiu da equipe.", "team.calnonor.success.left");
        fix177$alias("Equipe dissolvida.", "team.calnonor.success.disbanded");
        fix177$alias("Convite cancelado.", "team.calnonor.success.revoked");
        // Argument order is inviter name, then team name. "O" is written literally, which is why
        // the sentence also mentions the configured key: a rebound key is not reflected in the
        // letter.
        fix177$alias(
                "%s convidou você para a equipe %s. Pressione O ou sua tecla de equipe configurada para ver o convite.",
                "team.calnonor.invite.received"
        );
        fix177$alias(
                "Você foi removido da sua equipe.",
                "team.calnonor.notice.removed"
        );

        fix177$alias("Há muitos buracos negros ativos. Tente novamente em instantes.", "message.calnonor.cosmic.compression_limit");
        // The 30% threshold is written into the sentence and is not filled from an argument.
        fix177$alias("A Compressão Cósmica precisa de pelo menos 30% da stamina máxima para começar.", "message.calnonor.cosmic.compression_stamina");
        // The charge value is followed by %%. A charge of 65 gives "Compressão Cósmica: 65% —
        // ...".
        fix177$alias("Compressão Cósmica: %s%% — ative a skill novamente para explodir.", "message.calnonor.cosmic.compression_charge");
        // The 10 seconds and 80% stamina figures are fixed text. They must be edited by hand to
        // stay in step with the skill's behaviour.
        fix177$alias("Ative uma vez para gritar e liberar o vapor original de Steam do Colossal enquanto um buraco negro cresce automaticamente na boca, atraindo entidades e blocos próximos. Ative a skill novamente para explodir antes ou deixe crescer por 10 segundos até o núcleo escuro ficar maior que o peitoral e detonar com uma explosão maior que a transformação do Colossal, incluindo seus efeitos de fogo, fumaça e poeira. A carga completa consome 80% da stamina máxima.", "skill.calnonor.titan.cosmic_colossal.cosmic_compression.desc");

        fix177$alias("RE:LEGAL // ARQUIVO DE CAMPO DA EQUIPE", "screen.calnonor.team.subtitle");
        fix177$alias("CONVITES", "screen.calnonor.team.tab_invites");
        fix177$alias("CONFIGURAÇÕES", "screen.calnonor.team.tab_settings");
        fix177$alias("Confirmar", "screen.calnonor.team.confirm");
        fix177$alias("Líder", "screen.calnonor.team.role_leader");
        fix177$alias("Membro", "screen.calnonor.team.role_member");
        fix177$alias("Líder · Gerencie sua equipe", "screen.calnonor.team.leader_access");
        fix177$alias(
                "Membro · O líder gerencia as configurações",
                "screen.calnonor.team.member_access"
        );
        fix177$alias("MEMBROS DA EQUIPE", "screen.calnonor.team.roster");
        fix177$alias(
                "Selecione um membro para gerenciar sua função.",
                "screen.calnonor.team.select_member"
        );
        // The %s is the selected member's name.
        fix177$alias("Selecionado: %s", "screen.calnonor.team.selected_member");
        fix177$alias("Buscar jogador", "screen.calnonor.team.search");
        fix177$alias(
                "Digite o nome do jogador…",
                "screen.calnonor.team.search_hint"
        );
        // This differs from team.calnonor.success.invited only by the missing final period. The two
        // are separate keys.
        fix177$alias("Convite enviado", "screen.calnonor.team.invite_sent");
        fix177$alias(
                "Online · Disponível para convite",
                "screen.calnonor.team.available"
        );
        fix177$alias(
                "Nenhum jogador com esse nome. Tente outra busca.",
                "screen.calnonor.team.no_search_results"
        );
        fix177$alias(
                "Equipe cheia. Você ainda pode cancelar convites pendentes.",
                "screen.calnonor.team.team_full"
        );
        fix177$alias("REGRAS DE COMBATE", "screen.calnonor.team.combat_rules");
        fix177$alias(
                "Aliados podem causar dano entre si, inclusive com titans e projéteis.",
                "screen.calnonor.team.fire_enabled_info"
        );
        fix177$alias(
                "Aliados ficam protegidos do fogo amigo, inclusive de titans e projéteis.",
                "screen.calnonor.team.fire_disabled_info"
        );
        fix177$alias(
                "Escolha um nome e comece o registro da sua equipe.",
                "screen.calnonor.team.create_intro"
        );
        fix177$alias(
                "Sua equipe fica salva neste mundo, mesmo após morrer ou sair do jogo.",
                "screen.calnonor.team.create_footer"
        );
        fix177$alias("LUTEM JUNTOS", "screen.calnonor.team.team_features");
        // Must match the member limit stated in the create_help text.
        fix177$alias("Até 32 membros", "screen.calnonor.team.feature_roster");
        fix177$alias(
                "Acompanhe a equipe e veja quem está online.",
                "screen.calnonor.team.feature_roster_help"
        );
        fix177$alias(
                "Convites para jogadores",
                "screen.calnonor.team.feature_invites"
        );
        fix177$alias(
                "Convide jogadores online. Eles escolhem se querem entrar.",
                "screen.calnonor.team.feature_invites_help"
        );
    }

}
