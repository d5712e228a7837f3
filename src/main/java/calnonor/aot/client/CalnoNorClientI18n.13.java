package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Fabric strips this class from a dedicated server, so only client-side code may reference it; a
 * reference from common code fails when the server loads it.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {

    // Registers display-text aliases for the stance screen, titan screens and career skill keys.
    private static void fix177$aliases13() {
        fix177$alias("Ao confirmar, 1 Manual de Postura será consumido.", "screen.calnonor.stance.confirm.consume");
        fix177$alias("CANCELAR", "screen.calnonor.stance.confirm.no");
        fix177$alias("ALTERAR POSTURA?", "screen.calnonor.stance.confirm.title");
        fix177$alias("CONFIRMAR TROCA", "screen.calnonor.stance.confirm.yes");
        fix177$alias("POSTURA ATUAL", "screen.calnonor.stance.current");
        fix177$alias("SOBREVIVÊNCIA // CONTROLE DE DANO", "screen.calnonor.stance.defensive.focus");
        fix177$alias("EQUIPE PARA TREINAR", "screen.calnonor.stance.equip_to_train");
        fix177$alias("Trocar de postura preserva o nível de maestria conquistado em cada estilo.", "screen.calnonor.stance.footer.change");
        fix177$alias("Sua primeira escolha de postura é grátis; depois disso, uma troca exige um Manual de Postura.", "screen.calnonor.stance.footer.first");
        // The text promises one stance point per 5 Soldier levels, so a level-25 soldier reads as
        // having earned 5. These strings set no rule; changing the numbers changes only what the
        // player reads.
        fix177$alias("Ganhe 1 Ponto de Postura a cada 5 Níveis de Soldado. Cada estilo pode chegar à Maestria V.", "screen.calnonor.stance.footer.progress");
        fix177$alias("NÍVEL DA POSTURA // %s", "screen.calnonor.stance.level");
        fix177$alias("MANUAIS DE POSTURA // %s", "screen.calnonor.stance.manuals");
        fix177$alias("MAESTRIA MÁXIMA", "screen.calnonor.stance.max");
        fix177$alias("ODM // VELOCIDADE // EFICIÊNCIA", "screen.calnonor.stance.mobility.focus");
        fix177$alias("MANUAL NECESSÁRIO", "screen.calnonor.stance.need_manual");
        fix177$alias("SEM PONTOS DE POSTURA", "screen.calnonor.stance.no_points");
        fix177$alias("AGRESSÃO // PRESSÃO COM LÂMINAS", "screen.calnonor.stance.offensive.focus");
        fix177$alias("-%s%% de dano humano causado", "screen.calnonor.stance.penalty.damage");
        fix177$alias("+%s%% de dano recebido", "screen.calnonor.stance.penalty.incoming");
        fix177$alias("PONTOS DE POSTURA // %s", "screen.calnonor.stance.points");
        fix177$alias("Escolha como este soldado luta. A primeira postura é grátis; trocas posteriores exigem um Manual de Postura.", "screen.calnonor.stance.subtitle");
        fix177$alias("REGISTRO DE POSTURA DE COMBATE", "screen.calnonor.stance.title");
        fix177$alias("APRIMORAR POSTURA", "screen.calnonor.stance.upgrade");
        // These two keys are the titles of the titan screens and have no value slot.
        fix177$alias("Escolha seu Titan", "screen.calnonor.titan_select.title");
        fix177$alias("Skills dos Titans", "screen.calnonor.titan_skills.title");
        fix177$alias("Postura lendária de Chama Negra com duas lâminas; alterne com G", "skill.calnonor.career.black_flame_blade.desc");
        fix177$alias("Lâmina de Chama Negra", "skill.calnonor.career.black_flame_blade.name");
        fix177$alias("+12% de dano contra Anormais", "skill.calnonor.career.garrison_abnormal_suppression.desc");
        fix177$alias("Supressão de Anormais", "skill.calnonor.career.garrison_abnormal_suppression.name");
        fix177$alias("Especialista lendário anti-Titan à distância", "skill.calnonor.career.garrison_cannon_master.desc");
        fix177$alias("Mestre dos Canhões", "skill.calnonor.career.garrison_cannon_master.name");
        fix177$alias("+7% de dano na nuca; melhor economia de lâminas", "skill.calnonor.career.garrison_crippling_strikes.desc");
        fix177$alias("Golpes Incapacitantes", "skill.calnonor.career.garrison_crippling_strikes.name");
        // Tiered skills use the suffixes _1 to _4, and only _1 registers a .name here. Defense
        // mastery climbs evenly in steps of 5: 5, 10, 15, 20.
        fix177$alias("+5% de resistência", "skill.calnonor.career.garrison_defense_mastery_1.desc");
        fix177$alias("Maestria de Defesa", "skill.calnonor.career.garrison_defense_mastery_1.name");
        fix177$alias("+10% de resistência", "skill.calnonor.career.garrison_defense_mastery_2.desc");
        fix177$alias("+15% de resistência", "skill.calnonor.career.garrison_defense_mastery_3.desc");
        fix177$alias("+20% de resistência", "skill.calnonor.career.garrison_defense_mastery_4.desc");
        fix177$alias("-7% de dano recebido de Titans", "skill.calnonor.career.garrison_defensive_training.desc");
        fix177$alias("Treinamento Defensivo", "skill.calnonor.career.garrison_defensive_training.name");
        // Garrison DMT mobility gives the same percentage for speed and for gas saving at every
        // tier, climbing by 5: 7, 12, 17, 22. If one side of a line changes, the other should
        // change with it.
        fix177$alias("+7% de velocidade no DMT; -7% de consumo de gás", "skill.calnonor.career.garrison_dmt_mobility_1.desc");
        fix177$alias("Mobilidade DMT", "skill.calnonor.career.garrison_dmt_mobility_1.name");
        fix177$alias("+12% de velocidade no DMT; -12% de consumo de gás", "skill.calnonor.career.garrison_dmt_mobility_2.desc");
        fix177$alias("+17% de velocidade no DMT; -17% de consumo de gás", "skill.calnonor.career.garrison_dmt_mobility_3.desc");
        fix177$alias("+22% de velocidade no DMT; -22% de consumo de gás", "skill.calnonor.career.garrison_dmt_mobility_4.desc");
        fix177$alias("Cura de emergência com pouca vida; cooldown longo", "skill.calnonor.career.garrison_emergency_response.desc");
        fix177$alias("Resposta de Emergência", "skill.calnonor.career.garrison_emergency_response.name");
        fix177$alias("-8% de dano recebido de Titans com um aliado próximo", "skill.calnonor.career.garrison_formation.desc");
        fix177$alias("Formação", "skill.calnonor.career.garrison_formation.name");
        fix177$alias("Lendária: +4 de vida e defesa terrestre mais forte", "skill.calnonor.career.garrison_fortress_heart.desc");
        fix177$alias("Coração da Fortaleza", "skill.calnonor.career.garrison_fortress_heart.name");
        // Furtivo heals a fraction of max health every 2 seconds. With 20 max health, tier 4 (4%)
        // restores 0.8 per tick of the text, which is 0.4 per second; tier 1 restores 0.2.
        fix177$alias("+1% da vida máxima regenerada a cada 2 segundos", "skill.calnonor.career.garrison_furtivo_1.desc");
        fix177$alias("Furtivo", "skill.calnonor.career.garrison_furtivo_1.name");
        fix177$alias("+2% da vida máxima regenerada a cada 2 segundos", "skill.calnonor.career.garrison_furtivo_2.desc");
        fix177$alias("+3% da vida máxima regenerada a cada 2 segundos", "skill.calnonor.career.garrison_furtivo_3.desc");
        fix177$alias("+4% da vida máxima regenerada a cada 2 segundos", "skill.calnonor.career.garrison_furtivo_4.desc");
        fix177$alias("+6% de dano contra Titans no solo; alcance dos ganchos levemente maior", "skill.calnonor.career.garrison_guard_post.desc");
        fix177$alias("Posto de Guarda", "skill.calnonor.career.garrison_guard_post.name");
        fix177$alias("Postura lendária de defesa da equipe", "skill.calnonor.career.garrison_guardian.desc");
        fix177$alias("Guardião", "skill.calnonor.career.garrison_guardian.name");
        fix177$alias("+15% de resistência a knockback", "skill.calnonor.career.garrison_hardened_stance.desc");
        fix177$alias("Postura Endurecida", "skill.calnonor.career.garrison_hardened_stance.name");
        fix177$alias("+10% de dano à distância contra Titans", "skill.calnonor.career.garrison_heavy_ordnance.desc");
        fix177$alias("Artilharia Pesada", "skill.calnonor.career.garrison_heavy_ordnance.name");
        fix177$alias("Postura lendária de supressão de Titans em combate terrestre", "skill.calnonor.career.garrison_hold_the_line.desc");
        fix177$alias("Manter a Linha", "skill.calnonor.career.garrison_hold_the_line.name");
        fix177$alias("Postura defensiva lendária com proteção contra golpe letal", "skill.calnonor.career.garrison_last_wall.desc");
        fix177$alias("Última Muralha", "skill.calnonor.career.garrison_last_wall.name");
        fix177$alias("1% de chance de não tomar dano", "skill.calnonor.career.garrison_legendary_1.desc");
        fix177$alias("Habilidades Lendárias", "skill.calnonor.career.garrison_legendary_1.name");
        fix177$alias("5% de chance de não tomar dano", "skill.calnonor.career.garrison_legendary_2.desc");
        fix177$alias("15% de chance de não tomar dano", "skill.calnonor.career.garrison_legendary_3.desc");
        fix177$alias("25% de chance de não tomar dano", "skill.calnonor.career.garrison_legendary_4.desc");
        fix177$alias("-7% de dano recebido de Titans com aliados próximos", "skill.calnonor.career.garrison_protective_instinct.desc");
        fix177$alias("Instinto Protetor", "skill.calnonor.career.garrison_protective_instinct.name");
        fix177$alias("+6% de dano à distância contra Titans", "skill.calnonor.career.garrison_range_finding.desc");
        fix177$alias("Cálculo de Distância", "skill.calnonor.career.garrison_range_finding.name");
        fix177$alias("+2 de vida máxima", "skill.calnonor.career.garrison_reinforced_uniform.desc");
        fix177$alias("Uniforme Reforçado", "skill.calnonor.career.garrison_reinforced_uniform.name");
        fix177$alias("+5% em manobras terrestres; 5% menos consumo de gás do DMT", "skill.calnonor.career.garrison_rescue_training.desc");
        fix177$alias("Treinamento de Resgate", "skill.calnonor.career.garrison_rescue_training.name");
        fix177$alias("+10% de dano contra Titans grandes", "skill.calnonor.career.garrison_siege_discipline.desc");
        fix177$alias("Disciplina de Cerco", "skill.calnonor.career.garrison_siege_discipline.name");
        fix177$alias("+6% de dano contra Pure Titans; menor desgaste das lâminas", "skill.calnonor.career.garrison_titan_control.desc");
        fix177$alias("Controle de Titans", "skill.calnonor.career.garrison_titan_control.name");
        fix177$alias("8% menos dano de impacto; ganchos mais estáveis e menor consumo de gás", "skill.calnonor.career.garrison_wall_familiarity.desc");
        fix177$alias("Familiaridade com Muralhas", "skill.calnonor.career.garrison_wall_familiarity.name");
        fix177$alias("Postura lendária de combate anti-Shifter", "skill.calnonor.career.mp_anti_shifter_specialist.desc");
        fix177$alias("Especialista Anti-Shifter", "skill.calnonor.career.mp_anti_shifter_specialist.name");
        fix177$alias("+12% de dano à distância contra Shifters", "skill.calnonor.career.mp_armor_piercing.desc");
        fix177$alias("Perfuração de Armadura", "skill.calnonor.career.mp_armor_piercing.name");
        // Artilharia climbs by 10 per tier: 10, 20, 30, 40.
        fix177$alias("+10% de dano com as armas de fogo do Caio", "skill.calnonor.career.mp_artilharia_1.desc");
        fix177$alias("Artilharia", "skill.calnonor.career.mp_artilharia_1.name");
        fix177$alias("+20% de dano com as armas de fogo do Caio", "skill.calnonor.career.mp_artilharia_2.desc");
        fix177$alias("+30% de dano com as armas de fogo do Caio", "skill.calnonor.career.mp_artilharia_3.desc");
        fix177$alias("+40% de dano com as armas de fogo do Caio", "skill.calnonor.career.mp_artilharia_4.desc");
        fix177$alias("Postura lendária de precisão à distância", "skill.calnonor.career.mp_ballistics_expert.desc");
        fix177$alias("Especialista em Balística", "skill.calnonor.career.mp_ballistics_expert.name");
        fix177$alias("Reduz a penalidade de nível contra Shifters em uma etapa", "skill.calnonor.career.mp_combat_readiness.desc");
        fix177$alias("Prontidão de Combate", "skill.calnonor.career.mp_combat_readiness.name");
        fix177$alias("+10% de resistência a knockback", "skill.calnonor.career.mp_command_presence.desc");
        fix177$alias("Presença de Comando", "skill.calnonor.career.mp_command_presence.name");
        fix177$alias("+9% de dano corpo a corpo no solo; desgaste das lâminas muito reduzido", "skill.calnonor.career.mp_controlled_strike.desc");
        fix177$alias("Golpe Controlado", "skill.calnonor.career.mp_controlled_strike.name");
        fix177$alias("Disciplina", "skill.calnonor.career.mp_discipline.name");
        // MP DMT mobility steps by 4 (6, 10, 14, 18) rather than garrison's 5, and again keeps
        // speed and gas saving equal.
        fix177$alias("+6% de velocidade no DMT; -6% de consumo de gás", "skill.calnonor.career.mp_dmt_mobility_1.desc");
        fix177$alias("+10% de velocidade no DMT; -10% de consumo de gás", "skill.calnonor.career.mp_dmt_mobility_2.desc");
        fix177$alias("+14% de velocidade no DMT; -14% de consumo de gás", "skill.calnonor.career.mp_dmt_mobility_3.desc");
        fix177$alias("+18% de velocidade no DMT; -18% de consumo de gás", "skill.calnonor.career.mp_dmt_mobility_4.desc");
        fix177$alias("Postura lendária de técnica com eficiência de DMT de elite", "skill.calnonor.career.mp_elite_operator.desc");
        fix177$alias("Operador de Elite", "skill.calnonor.career.mp_elite_operator.name");
        fix177$alias("+5% de dano em combate humano; menor desgaste das lâminas", "skill.calnonor.career.mp_elite_training.desc");
        fix177$alias("Treinamento de Elite", "skill.calnonor.career.mp_elite_training.name");
        fix177$alias("+8% de dano à distância", "skill.calnonor.career.mp_firearm_training.desc");
        fix177$alias("Treinamento com Armas de Fogo", "skill.calnonor.career.mp_firearm_training.name");
        fix177$alias("Movimento controlado com melhor resposta do DMT e eficiência de gás", "skill.calnonor.career.mp_footwork.desc");
        fix177$alias("Trabalho de Pés", "skill.calnonor.career.mp_footwork.name");
        fix177$alias("+10% de XP de Soldado obtido de Shifters", "skill.calnonor.career.mp_intelligence_network.desc");
        fix177$alias("Rede de Inteligência", "skill.calnonor.career.mp_intelligence_network.name");
        // The diamond count stays at 5 on every tier; only the chance climbs, which is the shared
        // 1/5/15/25 ladder.
        fix177$alias("1% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", "skill.calnonor.career.mp_legendary_1.desc");
        fix177$alias("5% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", "skill.calnonor.career.mp_legendary_2.desc");
        fix177$alias("15% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", "skill.calnonor.career.mp_legendary_3.desc");
        fix177$alias("25% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", "skill.calnonor.career.mp_legendary_4.desc");
        fix177$alias("+8% de dano à distância contra Titans", "skill.calnonor.career.mp_marksmanship.desc");
        fix177$alias("Pontaria", "skill.calnonor.career.mp_marksmanship.name");
        fix177$alias("Postura lendária de precisão na nuca", "skill.calnonor.career.mp_perfect_execution.desc");
        fix177$alias("Execução Perfeita", "skill.calnonor.career.mp_perfect_execution.name");
        fix177$alias("Golpe de Precisão", "skill.calnonor.career.mp_precision_strike.name");
        fix177$alias("-5% de dano recebido de Titans; controle de DMT mais preciso", "skill.calnonor.career.mp_reaction_training.desc");
        fix177$alias("Treinamento de Reação", "skill.calnonor.career.mp_reaction_training.name");
        fix177$alias("Lendária: +2 de vida e postura defensiva de autoridade", "skill.calnonor.career.mp_royal_guard.desc");
        fix177$alias("Guarda Real", "skill.calnonor.career.mp_royal_guard.name");
        fix177$alias("+8% de dano contra Shifters", "skill.calnonor.career.mp_shifter_knowledge.desc");
        fix177$alias("Conhecimento de Shifters", "skill.calnonor.career.mp_shifter_knowledge.name");
        fix177$alias("+7% de dano contra Titans de nível superior", "skill.calnonor.career.mp_tactical_assessment.desc");
        fix177$alias("Avaliação Tática", "skill.calnonor.career.mp_tactical_assessment.name");
        // Técnica climbs by 5 per tier: 5, 10, 15, 20.
        fix177$alias("+5% de velocidade de movimento", "skill.calnonor.career.mp_tecnica_1.desc");
        fix177$alias("Técnica", "skill.calnonor.career.mp_tecnica_1.name");
        fix177$alias("+10% de velocidade de movimento", "skill.calnonor.career.mp_tecnica_2.desc");
        fix177$alias("+15% de velocidade de movimento", "skill.calnonor.career.mp_tecnica_3.desc");
        fix177$alias("+20% de velocidade de movimento", "skill.calnonor.career.mp_tecnica_4.desc");
        fix177$alias("+10% de dano na nuca de Shifters", "skill.calnonor.career.mp_weak_point_analysis.desc");
        fix177$alias("Análise de Ponto Fraco", "skill.calnonor.career.mp_weak_point_analysis.name");
        fix177$alias("Caçador de Anormais", "skill.calnonor.career.survey_abnormal_hunter.name");
        fix177$alias("Controle de DMT mais preciso, alcance extra e maior eficiência de gás", "skill.calnonor.career.survey_aerial_control.desc");
        fix177$alias("Controle Aéreo", "skill.calnonor.career.survey_aerial_control.name");
        // Blade mastery does not climb evenly: 10, 20, 35, 50, so the step grows from 10 to 15
        // after tier 2.
        fix177$alias("+10% de dano contra Titans Shifters", "skill.calnonor.career.survey_blade_mastery_1.desc");
        fix177$alias("Maestria de Lâmina", "skill.calnonor.career.survey_blade_mastery_1.name");
        fix177$alias("+20% de dano contra Titans Shifters", "skill.calnonor.career.survey_blade_mastery_2.desc");
        fix177$alias("+35% de dano contra Titans Shifters", "skill.calnonor.career.survey_blade_mastery_3.desc");
        fix177$alias("+50% de dano contra Titans Shifters", "skill.calnonor.career.survey_blade_mastery_4.desc");
        fix177$alias("+6% de dano com lâminas; -8% de desgaste das lâminas", "skill.calnonor.career.survey_blade_training.desc");
        fix177$alias("Treinamento com Lâminas", "skill.calnonor.career.survey_blade_training.name");
        fix177$alias("+12% de dano na nuca; melhor economia de lâminas", "skill.calnonor.career.survey_deep_cut.desc");
        fix177$alias("Corte Profundo", "skill.calnonor.career.survey_deep_cut.name");
        // Unlike garrison and mp, survey DMT mobility lets speed and gas saving diverge. Speed
        // rises 20, 30, 40 while gas saving rises 15, 20, 25, so the two numbers on a line are not
        // meant to match.
        fix177$alias("+20% de velocidade no DMT; -15% de consumo de gás", "skill.calnonor.career.survey_dmt_mobility_2.desc");
        fix177$alias("+30% de velocidade no DMT; -20% de consumo de gás", "skill.calnonor.career.survey_dmt_mobility_3.desc");
        fix177$alias("+40% de velocidade no DMT; -25% de consumo de gás", "skill.calnonor.career.survey_dmt_mobility_4.desc");
        fix177$alias("+6% de dano com lâminas; -10% de desgaste das lâminas", "skill.calnonor.career.survey_edge_control.desc");
        fix177$alias("Controle do Fio", "skill.calnonor.career.survey_edge_control.name");
        fix177$alias("10% menos dano recebido de Titans", "skill.calnonor.career.survey_escape_instinct.desc");
        fix177$alias("Instinto de Fuga", "skill.calnonor.career.survey_escape_instinct.name");
        fix177$alias("Resistência de Campo", "skill.calnonor.career.survey_field_endurance.name");
        fix177$alias("Especialista lendário em nuca com eficiência de DMT de elite", "skill.calnonor.career.survey_humanity_strongest.desc");
        fix177$alias("Mais Forte da Humanidade", "skill.calnonor.career.survey_humanity_strongest.name");
        fix177$alias("10% menos dano de queda e impacto contra paredes", "skill.calnonor.career.survey_impact_recovery.desc");
        fix177$alias("Recuperação de Impacto", "skill.calnonor.career.survey_impact_recovery.name");
        fix177$alias("Resistência e velocidade lendárias em situações de emergência", "skill.calnonor.career.survey_last_expedition.desc");
        fix177$alias("Última Expedição", "skill.calnonor.career.survey_last_expedition.name");
        // The survey legendary uses the same 1/5/15/25 ladder as the garrison and mp legendaries.
        fix177$alias("1% de chance de dar hitkill em Titans Shifters", "skill.calnonor.career.survey_legendary_1.desc");
        fix177$alias("5% de chance de dar hitkill em Titans Shifters", "skill.calnonor.career.survey_legendary_2.desc");
        fix177$alias("15% de chance de dar hitkill em Titans Shifters", "skill.calnonor.career.survey_legendary_3.desc");
        fix177$alias("25% de chance de dar hitkill em Titans Shifters", "skill.calnonor.career.survey_legendary_4.desc");
        fix177$alias("Melhor tração + alcance dos ganchos; cerca de 10% menos consumo de gás", "skill.calnonor.career.survey_odm_training.desc");
        fix177$alias("Treinamento de DMT", "skill.calnonor.career.survey_odm_training.name");
        fix177$alias("+10% de dano contra Titans em alta velocidade; resposta de DMT mais forte", "skill.calnonor.career.survey_predator_momentum.desc");
        fix177$alias("Impulso Predador", "skill.calnonor.career.survey_predator_momentum.name");
        fix177$alias("+5% de XP de Soldado obtido de Titans", "skill.calnonor.career.survey_signal_discipline.desc");
        fix177$alias("Disciplina de Sinais", "skill.calnonor.career.survey_signal_discipline.name");
        fix177$alias("+6% de dano contra Titans com um aliado próximo", "skill.calnonor.career.survey_squad_coordination.desc");
    }
}
