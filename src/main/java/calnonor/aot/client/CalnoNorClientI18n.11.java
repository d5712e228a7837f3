package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Fabric loads this class only on the physical client, so code that also runs on a dedicated
 * server must not reference it.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {

    // Maps displayed Portuguese texts to their message, quest and raid translation keys.
    private static void fix177$aliases11() {
        // Each call pairs the exact displayed text (first argument) with its key (second). Entries
        // run in plain string order of the key: message keys first, then profile, quest and raid.
        // New lines should keep that order.
        fix177$alias("Rompimento: ATIVO — corra para quebrar os blocos à frente.", "message.calnonor.four_arms_breach_on");
    fix177$alias("Modo Fúria: DESATIVADO.", "message.calnonor.four_arms_fury_off");
    fix177$alias("Modo Fúria: ATIVO — corra para abrir um caminho do tamanho do Titã.", "message.calnonor.four_arms_fury_on");
    fix177$alias("Você herdou o Titã 4 Braços de Table!", "message.calnonor.four_arms_inherited");
    fix177$alias("Controle Mental indisponível ou em recarga.", "message.calnonor.frieda.cooldown");
    // The 48-block range is fixed text, not an argument.
    fix177$alias("Mire em um Titã Shifter transformado a até 48 blocos.", "message.calnonor.frieda.no_target");
    // The 10-second duration is fixed text here and in the victim message below.
    fix177$alias("Controle Mental: Titã dominado por 10 segundos!", "message.calnonor.frieda.started");
    fix177$alias("Seu Titã foi dominado por 10 segundos. Você não pode agir.", "message.calnonor.frieda.victim");
    fix177$alias("%s já está desbloqueado.", "message.calnonor.hero.already_unlocked");
    fix177$alias("É necessário possuir o poder %s.", "message.calnonor.hero.requires_base");
    fix177$alias("Desbloqueado: %s! Selecione-o na roda de titãs.", "message.calnonor.hero.unlocked");
    fix177$alias("GIRO ACKERMAN // NUCA TRAVADA", "message.calnonor.human_skill.ackerman_spin");
    fix177$alias("GIRO ACKERMAN // GOLPE NA NUCA", "message.calnonor.human_skill.ackerman_spin_hit");
    fix177$alias("Equipe o DMT/ODM Gear para usar Giro Ackerman.", "message.calnonor.human_skill.ackerman_spin_need_gear");
    fix177$alias("Giro Ackerman // nenhum Titã válido na sua frente.", "message.calnonor.human_skill.ackerman_spin_no_target");
    // The s after %s is a literal seconds unit, so 5 shows as "Skill em cooldown: 5s".
    fix177$alias("Skill em cooldown: %ss", "message.calnonor.human_skill.cooldown");
    fix177$alias("INVESTIDA RELÂMPAGO // IMPULSO", "message.calnonor.human_skill.dash_launch");
    fix177$alias("Equipe o DMT/ODM Gear para usar Investida Relâmpago.", "message.calnonor.human_skill.dash_need_gear");
    fix177$alias("Gás insuficiente para executar Investida Relâmpago.", "message.calnonor.human_skill.dash_no_gas");
    fix177$alias("Nenhuma skill equipada nesse slot.", "message.calnonor.human_skill.empty_slot");
    fix177$alias("Equipe uma lâmina do DMT para usar essa skill.", "message.calnonor.human_skill.equip_blade");
    fix177$alias("ESCAPATÓRIA // Olhos cortados. Você se soltou!", "message.calnonor.human_skill.escape_eyes");
    fix177$alias("ESCAPATÓRIA // Mão cortada. Você se soltou!", "message.calnonor.human_skill.escape_hand");
    fix177$alias("Escapatória só pode ser usada enquanto um Titan estiver agarrando você.", "message.calnonor.human_skill.escape_only_grabbed");
    fix177$alias("Você está agarrado. Use Escapatória primeiro.", "message.calnonor.human_skill.grabbed_escape");
    fix177$alias("As skills humanas só podem ser usadas fora da forma Titan.", "message.calnonor.human_skill.human_only");
    // The executed count comes first and the count of shifters hit second.
    fix177$alias("CORTE MÚLTIPLO DE NUCAS // %s EXECUTADOS // %s SHIFTERS ATINGIDOS", "message.calnonor.human_skill.multi_nape_execution");
    fix177$alias("Equipe o DMT/ODM Gear para usar Corte Múltiplo de Nucas.", "message.calnonor.human_skill.multi_nape_need_gear");
    fix177$alias("Gás insuficiente para executar Corte Múltiplo de Nucas.", "message.calnonor.human_skill.multi_nape_no_gas");
    fix177$alias("Corte Múltiplo de Nucas // nenhum Titan próximo.", "message.calnonor.human_skill.multi_nape_no_target");
    fix177$alias("CORTA NUCA // %s de dano", "message.calnonor.human_skill.nape_damage");
    fix177$alias("CORTA NUCA // EXECUÇÃO", "message.calnonor.human_skill.nape_execution");
    fix177$alias("CORTA NUCA // ALVO TRAVADO", "message.calnonor.human_skill.nape_locked");
    fix177$alias("Equipe o DMT/ODM Gear para usar Corta Nuca.", "message.calnonor.human_skill.nape_need_gear");
    fix177$alias("Gás insuficiente para executar Corta Nuca.", "message.calnonor.human_skill.nape_no_gas");
    fix177$alias("Corta Nuca // nenhum Titan válido na sua frente.", "message.calnonor.human_skill.nape_no_target");
    fix177$alias("Seu DMT está sem gás.", "message.calnonor.human_skill.no_gas");
    fix177$alias("GIRO DE EXTERMÍNIO // ATAQUE GIRATÓRIO", "message.calnonor.human_skill.spin_attack");
    fix177$alias("Equipe o DMT/ODM Gear para usar Giro de Extermínio.", "message.calnonor.human_skill.spin_need_gear");
    fix177$alias("Gás insuficiente para executar Giro de Extermínio.", "message.calnonor.human_skill.spin_no_gas");
    fix177$alias("Giro de Extermínio // nenhum Titan próximo.", "message.calnonor.human_skill.spin_no_target");
    fix177$alias("Essa skill ainda está bloqueada.", "message.calnonor.human_skill.still_locked");
    fix177$alias("CORTE DE TENDÃO // PERNA TRAVADA", "message.calnonor.human_skill.tendon_locked");
    fix177$alias("Equipe o DMT/ODM Gear para usar Corte de Tendão.", "message.calnonor.human_skill.tendon_need_gear");
    fix177$alias("Gás insuficiente para executar Corte de Tendão.", "message.calnonor.human_skill.tendon_no_gas");
    fix177$alias("Corte de Tendão // nenhum Titan válido na sua frente.", "message.calnonor.human_skill.tendon_no_target");
    fix177$alias("CORTE DE TENDÃO // Mobilidade reduzida", "message.calnonor.human_skill.tendon_reduced");
    // §c is a Minecraft colour code and is part of the text itself, as is §7 and §a further down.
    fix177$alias("§cWarhammer Infernal obtido de John Victor!", "message.calnonor.infernal_warhammer.acquired");
    fix177$alias("§cJohn Victor invocado (Warhammer Infernal).", "message.calnonor.infernal_warhammer.summoned");
    // The only argument is the player who won. The winner's message on the next line also names
    // only the other player.
    fix177$alias("%s derrotou você. Vocês foram enviados aos Caminhos para a herança de Titã.", "message.calnonor.inheritance.enter_defeated");
    fix177$alias("Você derrotou %s. Escolha um dos Titãs dele nos Caminhos.", "message.calnonor.inheritance.enter_winner");
    // The first argument is the lost Titan and the second is the player who took it.
    fix177$alias("Você perdeu %s para %s.", "message.calnonor.inheritance.lost");
    fix177$alias("A dimensão dos Caminhos do Danny não está disponível; a herança de Titã não foi iniciada.", "message.calnonor.inheritance.paths_missing");
    // The inherited Titan comes first and the previous owner second.
    fix177$alias("Você herdou %s de %s.", "message.calnonor.inheritance.received");
    // §7 and §a are colour codes and are part of the text itself.
    fix177$alias("§7Punho de Energia: DESATIVADO", "message.calnonor.kilowog_energy_fist_off");
    fix177$alias("§aPunho de Energia: ATIVO (+50% de dano nos socos)", "message.calnonor.kilowog_energy_fist_on");
    fix177$alias("ÚLTIMA EXPEDIÇÃO // Resposta de combate emergencial ativada.", "message.calnonor.last_expedition.proc");
    fix177$alias("ÚLTIMA MURALHA // Mantenha a linha.", "message.calnonor.last_wall.proc");
    fix177$alias("ÚLTIMA MURALHA // Dano letal de Titan resistido.", "message.calnonor.last_wall_resist");
    // The only argument is the active legendary's name.
    fix177$alias("LENDÁRIA ATIVA // %s", "message.calnonor.legendary.active");
    // "10 / 10" is fixed text with no arguments. Only the progress line below fills both counts.
    fix177$alias("ORDENS DO CAPITÃO LEVI // 10 / 10 CONCLUÍDAS", "message.calnonor.levi_orders_complete");
    fix177$alias("MISSÃO — LEVI // Titãs Puros: %s / %s", "message.calnonor.levi_pures_progress");
    // The count here is fixed at 10 / 10, unlike the progress line above.
    fix177$alias("MISSÃO — LEVI // 10 / 10 — retorne ao Levi Ackerman.", "message.calnonor.levi_return_10");
    fix177$alias("RUPTURA DA NUCA // Corte final!", "message.calnonor.nape_break");
    fix177$alias("RESISTÊNCIA DA NUCA // %s / %s cortes bem-sucedidos", "message.calnonor.nape_resistance");
    fix177$alias("Você não possui nenhum Titan.", "message.calnonor.no_titan");
    // The minus sign is part of the text, so the cost argument is a positive number: 3 shows as
    // "(-3 SP)".
    fix177$alias("PASSIVA DESBLOQUEADA // %s (-%s SP)", "message.calnonor.passive.unlocked");
    fix177$alias("PLATINUM ARMORED TITAN adquirido!", "message.calnonor.platinum_acquired");
    fix177$alias("ALGO DESPERTOU", "message.calnonor.power_awakened_short");
    // The level number comes first and the rank name second. The +1 point is fixed text.
    fix177$alias("PROMOÇÃO MILITAR // Lv.%s — %s (+1 Ponto de Skill)", "message.calnonor.promotion");
    fix177$alias("GUARDA REAL // Autoridade defensiva ativada.", "message.calnonor.royal_guard.proc");
    fix177$alias("O shifter pode se transformar novamente.", "message.calnonor.shifter_ready");
    fix177$alias("O shifter está vulnerável!", "message.calnonor.shifter_vulnerable");
    // Same rule as the passive unlock: the cost is passed as a positive number after the literal
    // minus.
    fix177$alias("SKILL DESBLOQUEADA // %s (-%s SP)", "message.calnonor.skill.unlocked");
    fix177$alias("Sofia foi derrotada, mas o poder da Titã Fêmea Blindada não pôde ser herdado.", "message.calnonor.sofia_inheritance_failed");
    fix177$alias("Você derrotou Sofia e herdou o poder da Titã Fêmea Blindada.", "message.calnonor.sofia_inherited");
    fix177$alias("Sofia voltou à forma humana. Derrote-a para herdar a Titã Fêmea Blindada.", "message.calnonor.sofia_vulnerable");
    fix177$alias("%s já é sua postura atual.", "message.calnonor.stance.already_active");
    fix177$alias("Postura alterada para %s. Um Manual foi consumido.", "message.calnonor.stance.changed");
    fix177$alias("Equipe essa postura antes de aprimorá-la.", "message.calnonor.stance.equip_to_upgrade");
    fix177$alias("Primeira postura escolhida: %s.", "message.calnonor.stance.first_selected");
    fix177$alias("Postura de combate inválida.", "message.calnonor.stance.invalid");
    fix177$alias("Você precisa de um Manual de Postura para trocar de postura.", "message.calnonor.stance.manual_required");
    fix177$alias("Essa postura já alcançou a Maestria V.", "message.calnonor.stance.max_level");
    fix177$alias("Você não possui Pontos de Postura disponíveis.", "message.calnonor.stance.no_points");
    // The stance name comes first and the new mastery level second.
    fix177$alias("%s aprimorada para Maestria %s.", "message.calnonor.stance.upgraded");
    fix177$alias("Essa habilidade ainda está em cooldown.", "message.calnonor.titan.ability_cooldown");
    fix177$alias("Sangue Ackerman ou Marleyano nao pode herdar nem utilizar poderes de Tita.", "message.calnonor.titan.blood_forbidden");
    // The required level comes first and the player's own level second, so 20 and 12 read "Requer
    // Level 20 (seu Level: 12)".
    fix177$alias("Titan bloqueado pelo Level de Soldado. Requer Level %s (seu Level: %s).", "message.calnonor.titan.level_locked");
    fix177$alias("Titan indisponível no menu Re:Legal.", "message.calnonor.titan.not_available");
    // The B key is written into the text and not filled from an argument.
    fix177$alias("Selecionado: %s — pressione B para transformar.", "message.calnonor.titan.selected");
    fix177$alias("Não foi possível iniciar a transformação em Titan.", "message.calnonor.titan.transform_failed");
    fix177$alias("Saia da forma Titan primeiro.", "message.calnonor.titan.untransform_first");
    // The only argument is the Titan name. The owning player is not named in the text.
    fix177$alias("O Titã %s já pertence a outro jogador. Derrote esse jogador para herdá-lo.", "message.calnonor.titan_already_claimed");
    fix177$alias("Explosão de Transformação: DESATIVADA", "message.calnonor.titan_explosion.disabled");
    fix177$alias("Explosão de Transformação: ATIVADA", "message.calnonor.titan_explosion.enabled");
    fix177$alias("Explosão de Transformação: ATIVADA para você, mas desativada pela GameRule deste mundo.", "message.calnonor.titan_explosion.enabled_world_disabled");
    // The first argument is the Titan name, followed by current and required progress.
    fix177$alias("Maestria de %s // %s/%s", "message.calnonor.titan_mastery.progress");
    fix177$alias("MAESTRIA DE TITAN // Maestria de %s atingida — ainda falta um requisito adicional.", "message.calnonor.titan_mastery.skill_mastery_ready");
    fix177$alias("MAESTRIA DE TITAN // Nova habilidade desbloqueada: %s", "message.calnonor.titan_mastery.skill_unlocked");
    // %% is the escaped literal percent sign, so the arguments 3 and 75 read "Nível 3 // 75% de
    // eficiência".
    fix177$alias("STAMINA DO TITAN MELHORADA — Nível %s // %s%% de eficiência", "message.calnonor.titan_mastery.stamina_upgraded");
    // The upgraded attribute comes first and the new rank second.
    fix177$alias("%s aprimorado para Rank %s.", "message.calnonor.titan_upgrade.applied");
    // The number of points earned comes first and the Titan receiving them second.
    fix177$alias("EVOLUÇÃO DE TITÃ // +%s Ponto(s) de Evolução para %s", "message.calnonor.titan_upgrade.point_earned");
    fix177$alias("Não há Pontos de Evolução disponíveis ou esse atributo já está no máximo.", "message.calnonor.titan_upgrade.unavailable");
    // Here the seconds unit is separated by a space, so 5 shows as "Habilidade recarregando: 5 s".
    fix177$alias("Habilidade recarregando: %s s", "message.calnonor.vulcan.cooldown");
    fix177$alias("A rachadura anterior ainda esta se abrindo.", "message.calnonor.vulcan.fissure_busy");
    fix177$alias("Rachadura de Magma: o chao esta se abrindo!", "message.calnonor.vulcan.fissure_started");
    fix177$alias("Stamina insuficiente para esta habilidade.", "message.calnonor.vulcan.not_enough_stamina");
    fix177$alias("Chuva de Fogo desativada.", "message.calnonor.vulcan.shower_off");
    fix177$alias("Chuva de Fogo ativada! Use a habilidade novamente para parar.", "message.calnonor.vulcan.shower_on");
    fix177$alias("Todos os cinco requisitos cumpridos! Titã Vulcan desbloqueado!", "message.calnonor.vulcan_acquired");
    // The current kill count comes first and the required count second. The progress line below
    // uses the same order.
    fix177$alias("Variante bloqueada: %s/%s abates com o Warhammer padrão.", "message.calnonor.warhammer_variants.locked");
    fix177$alias("Progresso das variantes do Warhammer: %s/%s", "message.calnonor.warhammer_variants.progress");
    fix177$alias("Titã de Lança selecionado!", "message.calnonor.warhammer_variants.selected_spear");
    fix177$alias("Titã de Lança DESBLOQUEADO! Confira sua roda de Titãs.", "message.calnonor.warhammer_variants.unlocked_spear");
    fix177$alias("+%s XP de Soldado // %s", "message.calnonor.xp_gain");
    fix177$alias("Zentri foi derrotado, mas o Titã Platinum dele não pode ser herdado.", "message.calnonor.zentri_no_inheritance");
    fix177$alias("Zentri voltou à forma humana. Derrote-o para encerrar a batalha — o Platinum não pode ser herdado.", "message.calnonor.zentri_vulnerable");
    // This is the only entry in the profile namespace and sits between the message and quest keys
    // in string order.
    fix177$alias("Titã Blindado Platinado", "profile.calnonor.titan.platinum_armored");
    // The quest keys start here. The Levi quest titles are keyed 1 to 10.
    fix177$alias("Extermínio de Titãs Puros", "quest.calnonor.levi.1.title");
    // String order puts levi.10.title between levi.1.title and levi.2.title, so this line belongs
    // here and not after levi.9.
    fix177$alias("Batalha Final", "quest.calnonor.levi.10.title");
    fix177$alias("Operação de Resgate", "quest.calnonor.levi.2.title");
    fix177$alias("Caçada ao Attack Titan", "quest.calnonor.levi.3.title");
    fix177$alias("Eliminação de Anormais", "quest.calnonor.levi.4.title");
    fix177$alias("Queda do Armored Titan", "quest.calnonor.levi.5.title");
    fix177$alias("Escolta da Tropa", "quest.calnonor.levi.6.title");
    fix177$alias("Operação Floresta Gigante", "quest.calnonor.levi.7.title");
    fix177$alias("A Besta no Horizonte", "quest.calnonor.levi.8.title");
    fix177$alias("Instinto de Sobrevivência", "quest.calnonor.levi.9.title");
    // The Levi objective lines follow the titles and are ordered alphabetically by their key
    // suffix.
    fix177$alias("Avance até o Beast Titan.", "quest.calnonor.levi.advance_beast");
    fix177$alias("Bombardeio ativo — evite as áreas marcadas.", "quest.calnonor.levi.bombardment");
    fix177$alias("Investigue a primeira pista.", "quest.calnonor.levi.clue1");
    fix177$alias("Investigue a segunda pista.", "quest.calnonor.levi.clue2");
    fix177$alias("Investigue a terceira pista.", "quest.calnonor.levi.clue3");
    fix177$alias("Derrote o Beast Titan.", "quest.calnonor.levi.defeat_beast");
    fix177$alias("Elimine o Colossal Titan.", "quest.calnonor.levi.defeat_colossal");
    fix177$alias("Derrote a Female Titan.", "quest.calnonor.levi.defeat_female");
    fix177$alias("Enfrente o Colossal Titan.", "quest.calnonor.levi.face_colossal");
    fix177$alias("Encontre o sobrevivente em Utgard.", "quest.calnonor.levi.find_survivor");
    fix177$alias("Encontre a unidade cercada.", "quest.calnonor.levi.find_unit");
    fix177$alias("Vá até o campo de batalha.", "quest.calnonor.levi.go_battlefield");
    fix177$alias("Vá até a Giant Forest.", "quest.calnonor.levi.go_forest");
    fix177$alias("Vá até o posto avançado.", "quest.calnonor.levi.go_outpost");
    fix177$alias("Vá até Shiganshina.", "quest.calnonor.levi.go_shiganshina");
    fix177$alias("Localizando um Utgard confirmado...", "quest.calnonor.levi.locating_utgard");
    fix177$alias("O marcador aparecerá após a geração.", "quest.calnonor.levi.marker_after_generation");
    fix177$alias("Elimine somente os alvos marcados com ▼.", "quest.calnonor.levi.only_marked");
    fix177$alias("ALGO DESPERTOU — USE O PODER.", "quest.calnonor.levi.power_awakened");
    fix177$alias("PROTEJA O CAPITÃO LEVI.", "quest.calnonor.levi.protect_levi");
    fix177$alias("Alcance o ponto de sinalização.", "quest.calnonor.levi.signal_point");
    fix177$alias("Fale com Levi nesta muralha para concluir.", "quest.calnonor.levi.talk_wall");
    fix177$alias("Alvo eliminado — entregue o relatório.", "quest.calnonor.levi.target_report");
    // The raid keys use the raid.calnonor prefix rather than message.calnonor, so they sort last.
    fix177$alias("Preparando a arena da raid...", "raid.calnonor.arena_preparing");
    // The raid level comes first and the player count second.
    fix177$alias("RAID NÍVEL %s // Arena preparada para %s jogador(es).", "raid.calnonor.arena_ready");
    fix177$alias("Novo grupo: %s Titã(s).", "raid.calnonor.batch_spawned");
    // The four arguments come in this order: Soldier XP, Minecraft XP, raid points gained, then
    // the running points total.
    fix177$alias("RAID CONCLUÍDA // +%s Soldier XP | +%s XP Minecraft | +%s Pontos de Raid | Total: %s", "raid.calnonor.complete");
    fix177$alias("Aproxime-se do NPC da raid para criar a sessão.", "raid.calnonor.error.near_npc");
    fix177$alias("Todos os membros da raid foram derrotados.", "raid.calnonor.fail.all_down");
    fix177$alias("Não foi possível preparar a arena da raid com segurança.", "raid.calnonor.fail.arena_prepare");
    fix177$alias("Não foi possível criar o boss da raid.", "raid.calnonor.fail.boss_create");
    fix177$alias("Não foi possível iniciar a batalha do boss.", "raid.calnonor.fail.boss_start");
    fix177$alias("Você saiu da arena da raid.", "raid.calnonor.fail.left_arena");
    fix177$alias("RAID FALHOU // %s", "raid.calnonor.failed");
    fix177$alias("Você entrou no grupo da raid.", "raid.calnonor.invite.accepted");
    fix177$alias("Convite de raid recusado.", "raid.calnonor.invite.declined");
    // The only argument is the inviting player's name.
    fix177$alias("%s convidou você para uma raid.", "raid.calnonor.invite.received");
    fix177$alias("A sessão de raid foi cancelada pelo líder.", "raid.calnonor.lobby.cancelled");
    // The only argument is the chosen group size.
    fix177$alias("Sessão criada para %s jogadores. Convide os jogadores pela tela da raid.", "raid.calnonor.lobby.created");
    fix177$alias("O lobby da raid expirou. Crie ou entre nele novamente.", "raid.calnonor.lobby.expired");
    fix177$alias("Os outros jogadores devem escolher a mesma raid e o mesmo tamanho de grupo neste NPC.", "raid.calnonor.lobby.instructions");
    fix177$alias("Você saiu da sessão de raid.", "raid.calnonor.lobby.left");
    fix177$alias("Você saiu do lobby da raid porque não estava mais pronto/próximo.", "raid.calnonor.lobby.removed");
    // The current member count comes first and the group size second, for example "2/4".
    fix177$alias("Grupo da raid: %s/%s — aguardando jogadores...", "raid.calnonor.lobby.status");
    // The player name comes first and the respawn delay in seconds second.
    fix177$alias("%s caiu — renasce em %s segundos.", "raid.calnonor.party.member_down");
    fix177$alias("%s saiu da raid. O grupo continuará.", "raid.calnonor.party.member_left");
    fix177$alias("Renasce em %s segundos", "raid.calnonor.respawn_in");
    fix177$alias("Libere espaço no inventário antes de comprar.", "raid.calnonor.shop.inventory_full");
    fix177$alias("Este item não está disponível nesta versão do Danny.", "raid.calnonor.shop.item_unavailable");
    fix177$alias("Aproxime-se de Armin, Mikasa ou Eren para usar a loja.", "raid.calnonor.shop.near_npc");
    // The cost comes first and the player's current balance second.
    fix177$alias("Pontos insuficientes. Custo: %s | Você tem: %s.", "raid.calnonor.shop.not_enough");
    }
}
