package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/*
 * Client-side translation alias registrations: each call pairs a display string
 * with its language key.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {

    /**
     * Registers one display string per language key; all of them are fixed literals. The calls are
     * sorted by key as plain strings, not by meaning, which is why rank 10 comes right after rank
     * 1. Keep that order when adding entries so that duplicate or missing keys are easy to spot.
     * Every key below appears exactly once.
     */
    private static void fix177$aliases12() {
        // Takes three arguments in this order: item count, points spent, points left. For example,
        // 5, 200 and 800 give "Compra concluída: 5 itens | -200 Pontos | Restante: 800". The minus
        // sign is part of the text, so the spent amount should be passed as a positive number or
        // it will show as "--200".
        fix177$alias("Compra concluída: %s itens | -%s Pontos | Restante: %s", "raid.calnonor.shop.purchased");
        fix177$alias("Quantidade muito alta para uma única compra.", "raid.calnonor.shop.quantity_limit");
        fix177$alias("Aparência original do ODM equipada.", "raid.calnonor.shop.skin_default");
        fix177$alias("%s equipada gratuitamente.", "raid.calnonor.shop.skin_equipped");
        // Takes two arguments: the skin name first, then the price.
        fix177$alias("%s desbloqueada permanentemente e equipada por %s Raid Points.", "raid.calnonor.shop.skin_purchased");
        // This and other entries contain accented letters and en and em dashes. The source must be
        // compiled as UTF-8, or these literals become different text and no longer match the
        // strings they pair with.
        fix177$alias("ESPECTADOR — retorno à luta em instantes", "raid.calnonor.spectator_respawn");
        fix177$alias("DE VOLTA À LUTA!", "raid.calnonor.title.back");
        fix177$alias("RODADA BOSS", "raid.calnonor.title.boss_round");
        fix177$alias("VOCÊ CAIU", "raid.calnonor.title.down");
        fix177$alias("A RAID VAI INICIAR...", "raid.calnonor.title.starting");
        fix177$alias("ONDA %s", "raid.calnonor.title.wave");
        // Takes three arguments: the current wave, the total number of waves, then the titan
        // count. For example, 3, 10 and 12 give "ONDA 3/10 // Elimine 12 Titãs.".
        fix177$alias("ONDA %s/%s // Elimine %s Titãs.", "raid.calnonor.wave_begin");
        // Rank keys run from 1 to 41 with no gaps, but they appear in string order: 1, 10 to 19,
        // 2, 20 to 29, 3, 30 to 39, 4, 40, 41, then 5 to 9. A new rank 42 therefore goes directly
        // after 41.
        fix177$alias("Cadete", "rank.calnonor.1");
        fix177$alias("Soldado", "rank.calnonor.10");
        fix177$alias("Soldado Especialista", "rank.calnonor.11");
        fix177$alias("Cabo", "rank.calnonor.12");
        fix177$alias("Sargento", "rank.calnonor.13");
        fix177$alias("Sargento Veterano", "rank.calnonor.14");
        fix177$alias("Tenente", "rank.calnonor.15");
        fix177$alias("Primeiro-Tenente", "rank.calnonor.16");
        fix177$alias("Oficial", "rank.calnonor.17");
        fix177$alias("Comandante de Esquadrão", "rank.calnonor.18");
        fix177$alias("Comandante", "rank.calnonor.19");
        fix177$alias("Cadete de 2ª Classe", "rank.calnonor.2");
        fix177$alias("Capitão", "rank.calnonor.20");
        fix177$alias("Capitão Veterano", "rank.calnonor.21");
        fix177$alias("Capitão de Elite", "rank.calnonor.22");
        fix177$alias("Capitão Especialista", "rank.calnonor.23");
        fix177$alias("Capitão de Operações", "rank.calnonor.24");
        fix177$alias("Capitão de Vanguarda", "rank.calnonor.25");
        fix177$alias("Capitão Sênior", "rank.calnonor.26");
        fix177$alias("Comandante de Campo", "rank.calnonor.27");
        fix177$alias("Comandante de Operações", "rank.calnonor.28");
        fix177$alias("Comandante Veterano", "rank.calnonor.29");
        fix177$alias("Cadete de 1ª Classe", "rank.calnonor.3");
        fix177$alias("Comandante de Elite", "rank.calnonor.30");
        fix177$alias("Comandante Especialista", "rank.calnonor.31");
        fix177$alias("Comandante de Vanguarda", "rank.calnonor.32");
        fix177$alias("Comandante Sênior", "rank.calnonor.33");
        fix177$alias("Oficial Superior", "rank.calnonor.34");
        fix177$alias("Oficial de Elite", "rank.calnonor.35");
        fix177$alias("Estrategista de Campo", "rank.calnonor.36");
        fix177$alias("Mestre de Operações", "rank.calnonor.37");
        fix177$alias("Herói do Regimento", "rank.calnonor.38");
        fix177$alias("Lenda do Regimento", "rank.calnonor.39");
        fix177$alias("Recruta", "rank.calnonor.4");
        fix177$alias("Lenda da Humanidade", "rank.calnonor.40");
        fix177$alias("Ás da Humanidade", "rank.calnonor.41");
        fix177$alias("Novato", "rank.calnonor.5");
        fix177$alias("Soldado de 3ª Classe", "rank.calnonor.6");
        fix177$alias("Soldado de 2ª Classe", "rank.calnonor.7");
        fix177$alias("Soldado de 1ª Classe", "rank.calnonor.8");
        fix177$alias("Soldado Veterano", "rank.calnonor.9");
        fix177$alias("COMUM", "rarity.calnonor.common");
        fix177$alias("ÉPICA", "rarity.calnonor.epic");
        fix177$alias("LENDÁRIA", "rarity.calnonor.legendary");
        fix177$alias("RARA", "rarity.calnonor.rare");
        fix177$alias("INCOMUM", "rarity.calnonor.uncommon");
        fix177$alias("Skills Ativas Humanas", "screen.calnonor.active_skills.title");
        fix177$alias("Carreira Militar", "screen.calnonor.career.title");
        fix177$alias("Limpar", "screen.calnonor.cosmic.clear");
        fix177$alias("Não selecionado", "screen.calnonor.cosmic.empty");
        fix177$alias("Escolha até 3 Titãs Cósmicos (repetidos permitidos)", "screen.calnonor.cosmic.star_rage");
        fix177$alias("Invocar (1–3)", "screen.calnonor.cosmic.summon_three");
        fix177$alias("Cor da HUD", "screen.calnonor.hud_settings.color");
        fix177$alias("Preto", "screen.calnonor.hud_settings.color.black");
        fix177$alias("Azul", "screen.calnonor.hud_settings.color.blue");
        fix177$alias("Vermelho", "screen.calnonor.hud_settings.color.red");
        fix177$alias("Transparente", "screen.calnonor.hud_settings.color.transparent");
        fix177$alias("CONCLUIR", "screen.calnonor.hud_settings.done");
        fix177$alias("Oculta", "screen.calnonor.hud_settings.hidden");
        fix177$alias("Números", "screen.calnonor.hud_settings.numbers");
        fix177$alias("Porcentagem", "screen.calnonor.hud_settings.percentage");
        fix177$alias("Miniatura do Jogador", "screen.calnonor.hud_settings.portrait");
        fix177$alias("Corpo Inteiro", "screen.calnonor.hud_settings.portrait.full");
        fix177$alias("Apenas a Cabeça", "screen.calnonor.hud_settings.portrait.head");
        fix177$alias("Nenhuma", "screen.calnonor.hud_settings.portrait.none");
        fix177$alias("Posição", "screen.calnonor.hud_settings.position");
        fix177$alias("Inferior esquerdo", "screen.calnonor.hud_settings.position.bottom_left");
        fix177$alias("Inferior direito", "screen.calnonor.hud_settings.position.bottom_right");
        fix177$alias("Superior esquerdo", "screen.calnonor.hud_settings.position.top_left");
        fix177$alias("Superior direito", "screen.calnonor.hud_settings.position.top_right");
        fix177$alias("Prévia", "screen.calnonor.hud_settings.preview");
        fix177$alias("HUD OCULTA", "screen.calnonor.hud_settings.preview_hidden");
        fix177$alias("HUD ANTIGA — será usada a HUD do Minecraft/Corvin", "screen.calnonor.hud_settings.preview_old");
        fix177$alias("PADRÃO", "screen.calnonor.hud_settings.reset");
        fix177$alias("Tamanho", "screen.calnonor.hud_settings.scale");
        fix177$alias("Formato da HUD", "screen.calnonor.hud_settings.shape");
        fix177$alias("Retangular", "screen.calnonor.hud_settings.shape.rectangular");
        fix177$alias("Quadrada", "screen.calnonor.hud_settings.shape.square");
        fix177$alias("Estilo da HUD", "screen.calnonor.hud_settings.style");
        fix177$alias("Ajuste sua HUD", "screen.calnonor.hud_settings.subtitle");
        fix177$alias("CONFIGURAÇÕES DA HUD", "screen.calnonor.hud_settings.title");
        fix177$alias("Visível", "screen.calnonor.hud_settings.visible");
        fix177$alias("Exibição dos Atributos", "screen.calnonor.hud_settings.vitals_display");
        fix177$alias("Escolha um Titã para herdar", "screen.calnonor.inheritance.choose");
        fix177$alias("Herdado: %s", "screen.calnonor.inheritance.chosen");
        fix177$alias("Jogador derrotado: %s", "screen.calnonor.inheritance.defeated");
        fix177$alias("Retornando em %s segundos...", "screen.calnonor.inheritance.returning");
        fix177$alias("CAMINHOS // HERANÇA DE TITÃ", "screen.calnonor.inheritance.title");
        fix177$alias("Levi Ackerman — Missões", "screen.calnonor.levi.title");
        fix177$alias("Passivas Humanas", "screen.calnonor.passives.title");
        fix177$alias("Sangue:", "screen.calnonor.profile.blood");
        fix177$alias("Família:", "screen.calnonor.profile.family");
        fix177$alias("Level do jogador:", "screen.calnonor.profile.level");
        fix177$alias("Nome do jogador:", "screen.calnonor.profile.name");
        fix177$alias("Nenhum", "screen.calnonor.profile.no_titans");
        fix177$alias("NPCs Shifters mortos:", "screen.calnonor.profile.npc_shifter_kills");
        fix177$alias("Titãs que possui:", "screen.calnonor.profile.owned_titans");
        fix177$alias("Outros jogadores mortos:", "screen.calnonor.profile.player_kills");
        fix177$alias("Titãs Shifters de jogadores mortos:", "screen.calnonor.profile.player_shifter_kills");
        fix177$alias("Titãs Puros mortos:", "screen.calnonor.profile.pure_kills");
        fix177$alias("IDENTIDADE // REGISTRO DE COMBATE // PODERES DE TITÃ", "screen.calnonor.profile.subtitle");
        fix177$alias("RE:LEGAL // PERFIL DO JOGADOR", "screen.calnonor.profile.title");
        fix177$alias("ACEITAR", "screen.calnonor.raids.accept");
        fix177$alias("CANCELAR SESSÃO", "screen.calnonor.raids.cancel_session");
        fix177$alias("CONCLUA AS RAIDS DO ARMIN", "screen.calnonor.raids.complete_armin");
        fix177$alias("CRIAR %s", "screen.calnonor.raids.create_session");
        fix177$alias("RECUSAR", "screen.calnonor.raids.decline");
        // This is a different string from "Raid Nível %s" under invite_raid, since case and key
        // differ. Editing one does not change the other.
        fix177$alias("RAID NÍVEL %s", "screen.calnonor.raids.detail_title");
        fix177$alias("Aceite para entrar no grupo. A raid começa quando o grupo estiver completo.", "screen.calnonor.raids.invite_explain");
        fix177$alias("Modo: %s", "screen.calnonor.raids.invite_mode");
        fix177$alias("Raid Nível %s", "screen.calnonor.raids.invite_raid");
        fix177$alias("CONVIDAR", "screen.calnonor.raids.invite_short");
        fix177$alias("CONVITE DE RAID", "screen.calnonor.raids.invite_title");
        fix177$alias("CONVIDADO", "screen.calnonor.raids.invited_short");
        fix177$alias("CRIAR/ENTRAR %s", "screen.calnonor.raids.join_group");
        fix177$alias("SAIR DA SESSÃO", "screen.calnonor.raids.leave_session");
        // The two spaces on each side of the bullet are part of the string, so trimming them
        // changes the text this entry pairs with. The arguments are the level first, then the wave
        // count.
        fix177$alias("Lv %s  •  %s ondas", "screen.calnonor.raids.list_meta");
        fix177$alias("+%s XP Minecraft", "screen.calnonor.raids.minecraft_xp");
        fix177$alias("Nenhum jogador disponível no momento.", "screen.calnonor.raids.no_players_online");
        fix177$alias("JOGADORES ONLINE DISPONÍVEIS", "screen.calnonor.raids.online_players");
        fix177$alias("DUPLA", "screen.calnonor.raids.party.duo");
        fix177$alias("Modo de grupo — Dupla/Trio/Squad cria uma sessão privada", "screen.calnonor.raids.party_mode");
        fix177$alias("Seu nível: %s", "screen.calnonor.raids.player_level");
        fix177$alias("Pontos de Raid: %s", "screen.calnonor.raids.points");
        fix177$alias("+%s Pontos de Raid", "screen.calnonor.raids.points_reward");
        fix177$alias("REPETIR RAID", "screen.calnonor.raids.repeat_raid");
        fix177$alias("Raids podem ser repetidas.", "screen.calnonor.raids.repeatable");
        fix177$alias("Requisito: Level %s", "screen.calnonor.raids.requirement");
        fix177$alias("REQUER LEVEL %s", "screen.calnonor.raids.requires_level");
        fix177$alias("Recompensas", "screen.calnonor.raids.rewards");
        fix177$alias("O Estrondo — 100 Colossais", "screen.calnonor.raids.rumbling");
        fix177$alias("Líder: %s", "screen.calnonor.raids.session_leader");
        fix177$alias("MEMBROS", "screen.calnonor.raids.session_members");
        fix177$alias("Grupo: %s/%s", "screen.calnonor.raids.session_status");
        fix177$alias("SESSÃO %s", "screen.calnonor.raids.session_title");
        fix177$alias("MUNIÇÃO", "screen.calnonor.raids.shop_ammunition");
        fix177$alias("MUNI.", "screen.calnonor.raids.shop_ammunition_short");
        fix177$alias("MAT.", "screen.calnonor.raids.shop_materials_short");
        fix177$alias("Pacote: %s", "screen.calnonor.raids.shop_pack");
        fix177$alias("Qtd.", "screen.calnonor.raids.shop_quantity");
        fix177$alias("Equipar (grátis)", "screen.calnonor.raids.shop_skin_equip");
        fix177$alias("Equipada", "screen.calnonor.raids.shop_skin_equipped");
        fix177$alias("Original (grátis)", "screen.calnonor.raids.shop_skin_original");
        fix177$alias("Desbloqueio permanente", "screen.calnonor.raids.shop_skin_permanent");
        fix177$alias("ESPEC.", "screen.calnonor.raids.shop_special_short");
        fix177$alias("SUPRIMENTOS", "screen.calnonor.raids.shop_supplies");
        fix177$alias("SUPR.", "screen.calnonor.raids.shop_supplies_short");
        fix177$alias("LOJA DE SUPRIMENTOS", "screen.calnonor.raids.shop_title");
        fix177$alias("ARMAS", "screen.calnonor.raids.shop_weapons_short");
        fix177$alias("INICIAR RAID", "screen.calnonor.raids.start_raid");
        fix177$alias("RAIDS AVANÇADAS", "screen.calnonor.raids.subtitle.advanced");
        fix177$alias("RAIDS DE EXPEDIÇÃO", "screen.calnonor.raids.subtitle.expedition");
        fix177$alias("O ESTRONDO", "screen.calnonor.raids.subtitle.rumbling");
        fix177$alias("LOJA", "screen.calnonor.raids.tab_shop");
        fix177$alias("Titãs por onda: %s", "screen.calnonor.raids.titans_per_wave");
        fix177$alias("Raids de Expedição", "screen.calnonor.raids.title");
        fix177$alias("Total: %s Titãs", "screen.calnonor.raids.total_titans");
        fix177$alias("Aguardando o líder convidar os jogadores restantes...", "screen.calnonor.raids.waiting_leader");
        fix177$alias("Ondas: %s", "screen.calnonor.raids.waves");
        fix177$alias("VOLTAR À CARREIRA", "screen.calnonor.stance.back");
        // A doubled percent sign is a literal "%" in format strings, while %s takes the number. An
        // argument of 15 gives "+15% de dano humano causado". A single "%" here would be read as
        // the start of a format specifier.
        fix177$alias("+%s%% de dano humano causado", "screen.calnonor.stance.bonus.damage");
        // The minus sign is written into the text, as it is for the resistance entry. An argument
        // of 10 gives "-10% de consumo de gás", and passing a negative value would print two minus
        // signs.
        fix177$alias("-%s%% de consumo de gás", "screen.calnonor.stance.bonus.gas");
        fix177$alias("+%s%% de desempenho com ODM", "screen.calnonor.stance.bonus.odm");
        fix177$alias("+%s%% de alcance do gancho", "screen.calnonor.stance.bonus.range");
        fix177$alias("-%s%% de dano recebido", "screen.calnonor.stance.bonus.resistance");
        fix177$alias("POSTURAS", "screen.calnonor.stance.button");
        fix177$alias("TROCAR // USAR 1 MANUAL", "screen.calnonor.stance.change_manual");
        fix177$alias("ESCOLHER // GRÁTIS", "screen.calnonor.stance.choose_free");
    }
}
