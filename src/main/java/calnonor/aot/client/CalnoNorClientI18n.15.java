package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Fabric's annotation marks this class as client-only, so code that also runs on a dedicated
 * server must not refer to it.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {

    /**
     * Every call passes the display text first and the translation key second; new lines must keep
     * that order. A key has to match, character for character, the key it is looked up by. Item,
     * entity, effect and structure keys use the re-legal-aot namespace, while messages, skills,
     * screens and game rules use calnonor; the two prefixes are not interchangeable.
     */
    private static void fix177$aliases17() {
        fix177$alias("Controle de fogo amigo", "screen.calnonor.team.feature_combat");
        fix177$alias("O líder decide se aliados podem causar dano entre si.", "screen.calnonor.team.feature_combat_help");
        fix177$alias("ENTRAR NA EQUIPE", "screen.calnonor.team.join_team");
        // Three positional values, first, last and total. Given 1, 10 and 25, this reads "1–10 de
        // 25". The separator is an en dash, not a hyphen.
        fix177$alias("%s–%s de %s", "screen.calnonor.team.list_range");
        fix177$alias("Singularidade Orbital", "skill.calnonor.titan.cosmic_colossal.orbital_singularity.name");
        // The durations, costs and ranges inside these descriptions are plain text to this method
        // and nothing here reads them back. When a skill's real values change, the matching
        // strings must be edited by hand to stay in step.
        fix177$alias("Cria um buraco negro que acompanha o Colossal Cósmico e gira ao seu redor por 20 segundos. Ele cresce de 1/4 até mais da metade da altura do titã, aumenta sua gravidade, arranca blocos e puxa entidades. Inimigos próximos ao núcleo sofrem dano massivo contínuo. Custo: 50% da stamina máxima. Recarga: 90 segundos. A destruição de blocos respeita mobGriefing.", "skill.calnonor.titan.cosmic_colossal.orbital_singularity.desc");
        fix177$alias("Singularidade Orbital: 20 segundos de gravidade crescente!", "message.calnonor.cosmic.orbital_active");
        fix177$alias("A Singularidade Orbital precisa de 50% da stamina máxima.", "message.calnonor.cosmic.orbital_stamina");
        fix177$alias("Há muitas singularidades orbitais ativas. Tente novamente em instantes.", "message.calnonor.cosmic.orbital_limit");
        fix177$alias("Pegando a supernova... aguarde o fim da animação.", "message.calnonor.cosmic.supernova_grabbing");
        fix177$alias("Supernova pronta! Aperte a mesma tecla novamente para arremessar.", "message.calnonor.cosmic.supernova_ready");
        fix177$alias("Arremessando a supernova!", "message.calnonor.cosmic.supernova_throwing");
        fix177$alias("Supernova lançada!", "message.calnonor.cosmic.supernova_launched");
        fix177$alias("Há muitas supernovas ativas. Aguarde uma explodir.", "message.calnonor.cosmic.supernova_limit");
        fix177$alias("Você precisa de 35% da stamina máxima para criar uma supernova.", "message.calnonor.cosmic.supernova_stamina");
        // Item names use the re-legal-aot namespace, unlike the cosmic message keys around them.
        fix177$alias("Core Cósmico: Cart", "item.re-legal-aot.cosmic_core_cart");
        fix177$alias("Seringa Cósmica: Cart", "item.re-legal-aot.cosmic_syringe_cart");
        fix177$alias("Espere a skill atual do Cart terminar.", "message.calnonor.cosmic.cart_busy");
        fix177$alias("Há muitas skills cósmicas ativas. Tente novamente em instantes.", "message.calnonor.cosmic.cart_limit");
        fix177$alias("O Cart precisa estar no chão para usar Comet Rush.", "message.calnonor.cosmic.cart_ground");
        fix177$alias("Stamina insuficiente.", "message.calnonor.cosmic.cart_stamina");
        fix177$alias("Carregando Stellar Barrage...", "message.calnonor.cosmic.cart_barrage");
        fix177$alias("Conjure sua foice antes de usar esta skill.", "message.calnonor.cosmic.warhammer_weapon");
        fix177$alias("Espere o ataque atual terminar.", "message.calnonor.cosmic.warhammer_busy");
        fix177$alias("Há muitos efeitos cósmicos ativos.", "message.calnonor.cosmic.warhammer_limit");
        fix177$alias("Mire em um chão sólido a até 30 blocos.", "message.calnonor.cosmic.warhammer_ground");
        fix177$alias("20 kills com o Cart + comer carne podre", "ui.calnonor.hero.unlock.cart_zombie");
        fix177$alias("20 kills com o Cart", "ui.calnonor.hero.unlock.cart_metal");
        fix177$alias("Gravity Juggernaut: preparando a investida!", "message.calnonor.cosmic.armored_prepare");
        fix177$alias("Cosmic Retribution: defesa de 75% por 4s. Aperte a mesma tecla para liberar!", "message.calnonor.cosmic.armored_guard");
        fix177$alias("Energia liberada!", "message.calnonor.cosmic.armored_release");
        fix177$alias("Fique no chão e termine a ação atual para usar esta skill.", "message.calnonor.cosmic.armored_ground");
        fix177$alias("Espere a skill atual terminar.", "message.calnonor.cosmic.armored_busy");
        fix177$alias("Há muitas skills cósmicas ativas.", "message.calnonor.cosmic.armored_limit");
        fix177$alias("Astral Carapace: proteção de 40% por 8s. Aperte novamente para lançar os cristais!", "message.calnonor.cosmic.female_carapace");
        fix177$alias("Liberando rajada de cristais!", "message.calnonor.cosmic.female_volley");
        fix177$alias("Starlight Execution: preparando o combo!", "message.calnonor.cosmic.female_execution");
        fix177$alias("Termine a ação atual antes de usar esta skill.", "message.calnonor.cosmic.female_busy");
        fix177$alias("Comece esta skill no chão.", "message.calnonor.cosmic.female_ground");
        fix177$alias("Há muitas habilidades cósmicas ativas.", "message.calnonor.cosmic.female_limit");
        fix177$alias("Não foi possível criar os cristais aqui.", "message.calnonor.cosmic.female_space");
        fix177$alias("Fratura Astral: +25% de dano dos seus ataques por 5 segundos!", "message.calnonor.cosmic.jaw_fracture");
        fix177$alias("Void Fang: preparando a mordida!", "message.calnonor.cosmic.jaw_fang");
        fix177$alias("Comet Pounce: aperte novamente no ar para descer!", "message.calnonor.cosmic.jaw_pounce");
        fix177$alias("Iniciando queda do cometa!", "message.calnonor.cosmic.jaw_dive");
        fix177$alias("Mire em um ponto do chão ao alcance do salto.", "message.calnonor.cosmic.jaw_aim");
        fix177$alias("Cosmic Fury: 12s, +35% dano, +20% velocidade. Acerte quatro M1 para carregar.", "message.calnonor.cosmic.attack_fury");
        fix177$alias("Starbreaker: aperte novamente para soltar; carga completa dispara em 2s.", "message.calnonor.cosmic.attack_charge");
        fix177$alias("Starbreaker potencializada: 100 de fúria consumidos!", "message.calnonor.cosmic.attack_empowered");
        fix177$alias("Termine a ação atual primeiro.", "message.calnonor.cosmic.attack_busy");
        fix177$alias("Há muitos ataques cósmicos ativos.", "message.calnonor.cosmic.attack_limit");
        fix177$alias("Precisa de 30% da stamina máxima.", "message.calnonor.cosmic.attack_stamina");
        fix177$alias("Domínio Astral", "skill.calnonor.titan.cosmic_freida.astral_dominion.name");
        fix177$alias("Sussurro Estelar: onda de comando e Marca Astral!", "message.calnonor.cosmic.frieda_whisper");
        fix177$alias("Domínio Astral: 8s. Aperte novamente para fechar a explosão.", "message.calnonor.cosmic.frieda_domain");
        fix177$alias("As constelações estão se fechando!", "message.calnonor.cosmic.frieda_close");
        fix177$alias("Há muitos domínios ativos.", "message.calnonor.cosmic.frieda_limit");
        fix177$alias("Não foi possível criar o domínio aqui.", "message.calnonor.cosmic.frieda_space");
        fix177$alias("Marcha do Eclipse", "skill.calnonor.titan.cosmic_founding.eclipse_march.name");
        fix177$alias("Portal dos Caminhos", "entity.re-legal-aot.cosmic_paths_portal");
        fix177$alias("Projeção do Eclipse", "entity.re-legal-aot.cosmic_eclipse_projection");
        fix177$alias("Legião dos Caminhos: 30s. Aperte novamente para ordenar um ataque.", "message.calnonor.cosmic.founding_legion");
        fix177$alias("Legião: ataquem o alvo!", "message.calnonor.cosmic.founding_ordered");
        fix177$alias("Mire em um inimigo a até 80 blocos, com caminho livre.", "message.calnonor.cosmic.founding_no_target");
        fix177$alias("Marcha do Eclipse: três projeções Colossais estão se formando!", "message.calnonor.cosmic.founding_march");
        fix177$alias("Legião fortalecida: +25% de dano por 8s.", "message.calnonor.cosmic.founding_boost");
        fix177$alias("Esta skill está em recarga.", "message.calnonor.cosmic.founding_cooldown");
        fix177$alias("Termine sua ação atual primeiro.", "message.calnonor.cosmic.founding_busy");
        fix177$alias("Falta terreno livre e carregado para esta skill.", "message.calnonor.cosmic.founding_space");
        fix177$alias("Há muitas legiões ou projeções ativas.", "message.calnonor.cosmic.founding_limit");
        fix177$alias("Esta skill ainda está recarregando.", "message.calnonor.four_arms_cooldown");
        fix177$alias("Use esta skill com os pés no chão.", "message.calnonor.four_arms_ground");
        fix177$alias("Há muitas skills Four Arms ativas. Tente novamente.", "message.calnonor.four_arms_limit");
        fix177$alias("A área ao redor precisa estar carregada.", "message.calnonor.four_arms_space");
        fix177$alias("Corta os olhos: dano e cegueira por 4s. Requer ODM, lâminas e 18 de gás.", "skill.calnonor.human.blind_slash.desc");
        fix177$alias("Puxa um aliado humano livre do grupo a até 16 blocos. Requer ODM, caminho livre e 20 de gás.", "skill.calnonor.human.rescue_line.desc");
        fix177$alias("Dispara três Thunder Spears seguindo a mira. Usa lanças montadas nos grips/pistolas ou disponíveis no inventário, nas Quads e na bolsa do LosKay.", "skill.calnonor.human.thunder_spear_barrage.desc");
        fix177$alias("Aguarde a habilidade humana atual terminar.", "message.calnonor.human_skill.extension_busy");
        fix177$alias("Equipe um ODM para usar Blind Slash.", "message.calnonor.human_skill.blind_need_gear");
        fix177$alias("Mire nos olhos de um titã a até 38 blocos, com caminho livre.", "message.calnonor.human_skill.blind_no_target");
        fix177$alias("Este titã resistiu ao corte nos olhos.", "message.calnonor.human_skill.blind_resisted");
        fix177$alias("Equipe um ODM para usar Rescue Line.", "message.calnonor.human_skill.rescue_need_gear");
        fix177$alias("Mire em um aliado humano livre do seu grupo a até 16 blocos, com caminho livre.", "message.calnonor.human_skill.rescue_no_ally");
        fix177$alias("Segure um grip ODM, uma Thunder Spear, uma Quad Thunder Spear ou a pistola do LosKay.", "message.calnonor.human_skill.barrage_launcher");
        fix177$alias("Thunder Spear Barrage exige três lanças disponíveis.", "message.calnonor.human_skill.barrage_ammo");
        fix177$alias("Não foi possível disparar a Thunder Spear.", "message.calnonor.human_skill.barrage_failed");
        fix177$alias("HABILIDADES ANTERIORES", "screen.calnonor.human_skills.previous");
        fix177$alias("PRÓXIMAS HABILIDADES", "screen.calnonor.human_skills.next");
        fix177$alias("Dificuldade do ODM", "gamerule.calnonorOdmDifficulty");
        // This text is where the allowed values are spelled out: 0, 1 or 2, with 1 as the default.
        // Any change to the rule's range should be reflected here.
        fix177$alias("0 = Fácil, 1 = Normal (padrão), 2 = Difícil. Ajusta movimentação, consumo de gás e níveis dos upgrades de mobilidade; preserva melhorias compradas.", "gamerule.calnonorOdmDifficulty.description");
        // Two placeholders, the skin first and the player second.
        fix177$alias("Skin %s removida de %s. O poder do titã base foi preservado.", "message.calnonor.skins.remove.success");
        fix177$alias("Este jogador não possui a skin %s.", "message.calnonor.skins.remove.not_owned");
        fix177$alias("Skin desconhecida: %s.", "message.calnonor.skins.remove.unknown");
        fix177$alias("Volte à forma humana antes de remover a skin %s.", "message.calnonor.skins.remove.human_required");
        // The operator level shown to players (2) is part of the text. It has to be edited here if
        // the permission check changes.
        fix177$alias("É necessário ser operador (nível 2) para remover skins.", "message.calnonor.skins.remove.permission");
        fix177$alias("Titã Dragão Vermelho", "titan.calnonor.red_dragon");
        fix177$alias("Voo do Dragão", "skill.calnonor.titan.red_dragon.flight.name");
        fix177$alias("Decole ou inicie o pouso. WASD e câmera direcionam; Espaço sobe, Shift desce e Ctrl acelera. Consome stamina.", "skill.calnonor.titan.red_dragon.flight.description");
        fix177$alias("Stamina insuficiente para decolar.", "message.calnonor.red_dragon.stamina");
        fix177$alias("Voo ativado: WASD e câmera para direção, Espaço sobe e Shift desce. Use a skill novamente para pousar.", "message.calnonor.red_dragon.flight");
        fix177$alias("Stamina baixa: o dragão está iniciando o pouso.", "message.calnonor.red_dragon.landing");
        fix177$alias("Titã Dragão Vermelho invocado.", "message.calnonor.red_dragon.summoned");
        // Single placeholder appended after the fixed title, with the dragon and Ymir boss lines
        // following the same pattern.
        fix177$alias("Titã Dragão Vermelho — %s", "message.calnonor.red_dragon.boss");
        fix177$alias("Herança de titãs no PvP", "gamerule.calnonorTitanInheritance");
        fix177$alias("Permite transferir poderes de titãs entre jogadores após uma derrota no PvP.", "gamerule.calnonorTitanInheritance.description");
        fix177$alias("Sopro Incandescente", "skill.calnonor.titan.red_dragon.incandescent_breath.name");
        fix177$alias("Sopra um cone de fogo de 22 blocos; funciona em voo. Na Fornalha: 33 blocos, cone maior e +75% de dano.", "skill.calnonor.titan.red_dragon.incandescent_breath.description");
        fix177$alias("Mergulho Carmesim", "skill.calnonor.titan.red_dragon.crimson_dive.name");
        fix177$alias("No ar, mergulha e causa dano e empurrão em um raio de 7 blocos. Na Fornalha: raio de 10,5 blocos e +75% de dano.", "skill.calnonor.titan.red_dragon.crimson_dive.description");
        fix177$alias("Cauda Escarlate", "skill.calnonor.titan.red_dragon.scarlet_tail.name");
        fix177$alias("Varre inimigos com a cauda animada. Na Fornalha: chamas ampliam a hitbox em 50% e o dano em 75%.", "skill.calnonor.titan.red_dragon.scarlet_tail.description");
        fix177$alias("Vendaval das Asas", "skill.calnonor.titan.red_dragon.wing_gale.name");
        fix177$alias("Afasta inimigos e desvia projéteis à frente por 20 blocos. Na Fornalha: 30 blocos, área maior e +75% de dano.", "skill.calnonor.titan.red_dragon.wing_gale.description");
        fix177$alias("Coração da Fornalha", "skill.calnonor.titan.red_dragon.furnace_heart.name");
        fix177$alias("Ativa a Fornalha por 30 s. Na carga máxima, todas as skills ofensivas recebem +75% de dano e +50% de alcance e hitbox. Usar skills não consome o modo.", "skill.calnonor.titan.red_dragon.furnace_heart.description");
        // The unit follows the placeholder directly. Given 12, this reads "A skill recarrega em
        // 12s".
        fix177$alias("A skill recarrega em %ss.", "message.calnonor.red_dragon.cooldown");
        fix177$alias("O mergulho exige voo e pelo menos 4 blocos de altura.", "message.calnonor.red_dragon.dive_height");
        fix177$alias("A Fornalha já está ativa! Suas skills estão fortalecidas.", "message.calnonor.red_dragon.heat_full");
        fix177$alias("Energia insuficiente para esta skill.", "message.calnonor.red_dragon.skill_stamina");
        // A doubled percent sign prints one literal "%", while each %s is filled in order. Given
        // 35 and 12, this reads "Energia: 35% • Cooldown: 12s".
        fix177$alias("Energia: %s%% • Cooldown: %ss", "skill.calnonor.titan.red_dragon.stats");
        // Two placeholders, heat level then bonus. Given 2 and 50, this reads "CALOR 2/3 • SOPRO
        // +50%". The "/3" is fixed text.
        fix177$alias("CALOR %s/3 • SOPRO +%s%%", "hud.calnonor.red_dragon.heat");
        fix177$alias("Velocidade do ODM", "screen.calnonor.odm_speed.title");
        fix177$alias("Escolha a potência de movimentação.", "screen.calnonor.odm_speed.description");
        fix177$alias("Regular velocidade", "screen.calnonor.odm_speed.open");
        fix177$alias("100% usa a velocidade liberada pelos seus upgrades.", "screen.calnonor.odm_speed.limit");
        fix177$alias("Aplicar", "screen.calnonor.odm_speed.apply");
        fix177$alias("Titã Fundadora — Ymir Fritz", "titan.calnonor.ymir_fritz");
        fix177$alias("Titã Primordial", "entity.re-legal-aot.ymir_echo");
        fix177$alias("Ossada dos Caminhos", "entity.re-legal-aot.ymir_paths_construct");
        fix177$alias("Raízes dos Caminhos", "effect.re-legal-aot.paths_rooted");
        fix177$alias("Temor da Fundadora", "effect.re-legal-aot.founder_dread");
        fix177$alias("Avanço Primordial", "skill.calnonor.titan.ymir_fritz.primordial_advance.name");
        fix177$alias("Avança de quatro e esmaga inimigos no trajeto. Ao parar, golpeia o chão com as duas mãos.", "skill.calnonor.titan.ymir_fritz.primordial_advance.description");
        fix177$alias("Varredura Ancestral", "skill.calnonor.titan.ymir_fritz.ancestral_sweep.name");
        fix177$alias("Varre a área dianteira com um braço e arremessa os inimigos atingidos.", "skill.calnonor.titan.ymir_fritz.ancestral_sweep.description");
        fix177$alias("Ossada Viva", "skill.calnonor.titan.ymir_fritz.living_ribs.name");
        fix177$alias("Alonga as costelas e faz ossos emergirem nos dois flancos, mantendo as mãos apoiadas.", "skill.calnonor.titan.ymir_fritz.living_ribs.description");
        fix177$alias("Mandíbula da Origem", "skill.calnonor.titan.ymir_fritz.origin_jaw.name");
        fix177$alias("Agarra um inimigo próximo da mão direita ou cabeça, leva até a boca e morde. Dano confirmado recupera até 40 de vida.", "skill.calnonor.titan.ymir_fritz.origin_jaw.description");
        fix177$alias("Ramificações douradas percorrem o terreno e enraízam brevemente os inimigos tocados.", "skill.calnonor.titan.ymir_fritz.paths_roots.description");
        fix177$alias("Rugido da Fundadora", "skill.calnonor.titan.ymir_fritz.founder_roar.name");
        fix177$alias("Ergue a cabeça e solta um rugido que interrompe ataques de titãs comuns e desacelera inimigos.", "skill.calnonor.titan.ymir_fritz.founder_roar.description");
        fix177$alias("Criação Primordial", "skill.calnonor.titan.ymir_fritz.primordial_creation.name");
        fix177$alias("Cria três titãs temporários por até 30 s. Mire no inimigo para direcioná-los. Máximo de seis ativos.", "skill.calnonor.titan.ymir_fritz.primordial_creation.description");
        fix177$alias("Berço dos Titãs", "skill.calnonor.titan.ymir_fritz.cradle_of_titans.name");
        fix177$alias("Ergue uma arena óssea na mira por 12 s: contém inimigos, regenera Ymir e ergue espinhos em cinco ondas de 200 de dano base.", "skill.calnonor.titan.ymir_fritz.cradle_of_titans.description");
        // Same escaping as the dragon stats line. Given 30 and 8, this reads "Stamina: 30%   •
        // Recarga: 8 s", keeping the wider spacing around the bullet.
        fix177$alias("Stamina: %s%%   •   Recarga: %s s", "skill.calnonor.titan.ymir_fritz.stats");
        fix177$alias("Titã Fundadora — Ymir Fritz — %s", "message.calnonor.ymir_fritz.boss");
        fix177$alias("Titã Fundadora — Ymir Fritz invocada.", "message.calnonor.ymir_fritz.summoned");
        fix177$alias("Skill recarregando: %s s.", "message.calnonor.ymir_fritz.cooldown");
        fix177$alias("Apoie Ymir no chão para usar esta skill.", "message.calnonor.ymir_fritz.ground_required");
        fix177$alias("Nenhum inimigo ao alcance da mão direita ou da cabeça.", "message.calnonor.ymir_fritz.no_target");
        fix177$alias("Você já tem seis titãs primordiais ativos.", "message.calnonor.ymir_fritz.summon_limit");
        // The part after "gamerule." is the rule name players type in /gamerule. The texts for
        // message.calnonor.level_cap.command_limit and message.calnonor.relics.inheritance_disabled
        // quote these rule names literally, so renaming a rule means updating those texts as well.
        fix177$alias("Nível máximo do Re-Legal", "gamerule.calnonorMaxLevel");
        // The text states the range 40 to 100 with a default of 40. It must be kept consistent
        // with the rule it describes and with the level-40 requirement quoted in the Ymir relic
        // messages.
        fix177$alias("Define o nível máximo de progressão entre 40 e 100 (padrão: 40). Reduzir o limite preserva o XP já conquistado.", "gamerule.calnonorMaxLevel.description");
        fix177$alias("O limite deste mundo é nível %s. Altere /gamerule calnonorMaxLevel para aumentar.", "message.calnonor.level_cap.command_limit");
        fix177$alias("Plaga — Fonte de Toda a Matéria Viva", "item.re-legal-aot.ymir_fritz_syringe");
        fix177$alias("Portador do Dragão Vermelho", "entity.re-legal-aot.red_dragon_carrier");
        // This text and the Plaga message both state a level-40 requirement for transforming. They
        // should change together with the default of calnonorMaxLevel.
        fix177$alias("Você recebeu o poder da Ymir Fundadora! Equipe-o no menu de titans. A transformação exige nível 40.", "message.calnonor.relics.ymir_received");
        fix177$alias("Não foi possível receber a Ymir Fundadora: verifique sua elegibilidade, se já tem esse poder ou se ele pertence a outro jogador. O item foi preservado.", "message.calnonor.relics.ymir_unavailable");
        fix177$alias("Sou o portador do Dragão Vermelho. Se me ferir, verá minha verdadeira forma.", "message.calnonor.relics.carrier");
        fix177$alias("Você derrotou o portador e herdou o Titan Dragão Vermelho! Equipe-o no menu de titans.", "message.calnonor.relics.dragon_received");
        fix177$alias("Você derrotou o portador, mas não pode herdar o Dragão Vermelho agora: verifique sua elegibilidade e o dono deste poder.", "message.calnonor.relics.dragon_unavailable");
        fix177$alias("A herança de titans está desativada neste mundo (calnonorTitanInheritance).", "message.calnonor.relics.inheritance_disabled");
        fix177$alias("Dragão Vermelho — Portador da Torre", "entity.re-legal-aot.red_dragon_tower_titan");
        fix177$alias("Você consumiu a Plaga e recebeu a Ymir Fundadora! Equipe-a no menu de titans. A transformação exige nível 40.", "message.calnonor.relics.plaga_received");
        fix177$alias("Torre do Dragão Vermelho", "structure.re-legal-aot.red_dragon_tower");
        fix177$alias("Árvore da Origem da Ymir", "structure.re-legal-aot.ymir_origin_tree");
        fix177$alias("Este comando precisa ser usado por um jogador.", "command.calnonor.relic.player_required");
        fix177$alias("A dimensão de Paradis não está disponível neste mundo.", "command.calnonor.relic.missing_paradis");
        // Two placeholders, the structure name and then the search radius in blocks.
        fix177$alias("%s não foi encontrada num raio de %s blocos em Paradis. Ela surge em chunks novos.", "command.calnonor.relic.not_found");
        // Five placeholders in a fixed order: name, X, Y, Z, then distance. Reordering them in the
        // text would misplace the coordinates.
        fix177$alias("%s [Paradis]: X %s Y %s Z %s (%s blocos)", "command.calnonor.relic.found");
        fix177$alias("Família Zacharias", "family.calnonor.zacharias.name");
        fix177$alias("ZACHARIAS // Percebe Titãs inimigos em 40 blocos; Instinto de Caça os revela em 64 blocos.", "family.calnonor.zacharias.summary");
        fix177$alias("Família Azumabito", "family.calnonor.azumabito.name");
        fix177$alias("AZUMABITO // Gasta 8% menos gás; recarrega APG mais rápido; Manobra Refinada fortalece o ODM por 6s.", "family.calnonor.azumabito.summary");
        fix177$alias("Família Voss", "family.calnonor.voss.name");
        fix177$alias("VOSS // Recebe 25% mais cura; Socorro de Campo trata um aliado ferido com uma bandagem.", "family.calnonor.voss.summary");
        fix177$alias("Família Falken", "family.calnonor.falken.name");
        fix177$alias("FALKEN // 12% mais controle do ODM; Reposicionamento permite esquiva lateral com ODM.", "family.calnonor.falken.summary");
    }
}
