/*
 * Defines a fixed catalog of human passive skills, each with an id, a display name and description
 * in Portuguese, a minimum level, a cost, a prerequisite id and an icon location. Every entry
 * costs 1. Prerequisites link entries by id string into chains, such as passive_deep_cut to
 * passive_nape_precision to passive_executor to passive_titan_hunter, and an empty string means
 * none. The PASSIVES list is the source that lookups search.
 */
package calnonor.aot.humanpassives;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;

public final class CalnoNorHumanPassiveCatalog {
    /**
     * prerequisite is an empty string, never null, when absent, and nothing checks that a named
     * prerequisite exists.
     */
    public record Passive(String id,String name,String description,int minLevel,int cost,String prerequisite,class_2960 icon){}
    public static final Passive IMPROVED_IMPULSE=passive("passive_improved_impulse","Impulso Aprimorado","+10% de resposta e velocidade do DMT; +5% de velocidade vertical.",2,1,"","improved_impulse.png");
    public static final Passive REINFORCED_CABLES=passive("passive_reinforced_cables","Cabos Reforçados","+15% de alcance dos ganchos; cabos estendem e retraem 10% mais rápido.",4,1,"passive_improved_impulse","reinforced_cables.png");
    public static final Passive LIGHT_LANDING=passive("passive_light_landing","Aterrissagem Leve","Reduz 75% do dano de queda e 35% do impacto contra paredes.",3,1,"","light_landing.png");
    public static final Passive ACCELERATED_STEP=passive("passive_accelerated_step","Passo Acelerado","+12% de velocidade ao caminhar e correr enquanto estiver humano.",2,1,"","accelerated_step.png");
    public static final Passive ASSAULT_JUMP=passive("passive_assault_jump","Salto de Investida","+18% de impulso vertical no início do salto ou lançamento aéreo.",4,1,"passive_accelerated_step","assault_jump.png");
    /**
     * Names passive_deep_cut, declared just below; this works because the link is a string, not a
     * reference.
     */
    public static final Passive NAPE_PRECISION=passive("passive_nape_precision","Precisão na Nuca","+12% de dano em golpes confirmados na nuca de Titãs.",7,1,"passive_deep_cut","nape_precision.png");
    public static final Passive DEEP_CUT=passive("passive_deep_cut","Corte Profundo","+10% de dano com lâminas contra Titãs.",5,1,"","deep_cut.png");
    public static final Passive EXECUTOR=passive("passive_executor","Executor","+15% de dano contra Titãs com 35% de vida ou menos.",10,1,"passive_nape_precision","executor.png");
    public static final Passive BATTLE_REFLEX=passive("passive_battle_reflex","Reflexo de Batalha","Após usar uma skill ativa, recebe Resistência por 1,5 segundo.",6,1,"","battle_reflex.png");
    public static final Passive GAS_EFFICIENCY=passive("passive_gas_efficiency","Eficiência de Gás","Reduz em 15% o consumo de gás do DMT e das skills ativas.",5,1,"passive_improved_impulse","gas_efficiency.png");
    public static final Passive RESISTANT_BLADE=passive("passive_resistant_blade","Lâmina Resistente","Reduz em 20% o desgaste das lâminas do DMT.",5,1,"passive_deep_cut","resistant_blade.png");
    public static final Passive QUICK_SWAP=passive("passive_quick_swap","Troca Rápida","A ejeção/troca visual das lâminas termina cerca de 44% mais rápido.",7,1,"passive_resistant_blade","quick_swap.png");
    public static final Passive AERIAL_CONTROL=passive("passive_aerial_control","Controle Aéreo","+10% de controle orbital, +8% de sustentação e +5% de resposta do DMT no ar.",6,1,"passive_reinforced_cables","aerial_control.png");
    public static final Passive SURVIVAL_INSTINCT=passive("passive_survival_instinct","Instinto de Sobrevivência","Ao escapar de um agarrão com Escapatória, recebe Velocidade II por 3 segundos.",8,1,"passive_battle_reflex","survival_instinct.png");
    public static final Passive TRAINED_BODY=passive("passive_trained_body","Corpo Treinado","+2 corações de vida máxima e +5% de resistência a knockback.",5,1,"","trained_body.png");
    public static final Passive IMMEDIATE_REACTION=passive("passive_immediate_reaction","Reação Imediata","Reduz em 25% o cooldown da Escapatória.",9,1,"passive_survival_instinct","immediate_reaction.png");
    public static final Passive TITAN_HUNTER=passive("passive_titan_hunter","Caçador de Titãs","+12% de dano contra Titãs Puros e Anormais.",12,1,"passive_executor","titan_hunter.png");
    /**
     * Holds all 17 constants, with DEEP_CUT before NAPE_PRECISION unlike declaration order; a
     * passive missing here would never be found.
     */
    public static final List<Passive> PASSIVES=List.of(IMPROVED_IMPULSE,REINFORCED_CABLES,LIGHT_LANDING,ACCELERATED_STEP,ASSAULT_JUMP,DEEP_CUT,NAPE_PRECISION,EXECUTOR,BATTLE_REFLEX,GAS_EFFICIENCY,RESISTANT_BLADE,QUICK_SWAP,AERIAL_CONTROL,SURVIVAL_INSTINCT,TRAINED_BODY,IMMEDIATE_REACTION,TITAN_HUNTER);
    private CalnoNorHumanPassiveCatalog(){}
    /**
     * Linear scan that returns the first id match; a null or unknown id gives Optional.empty().
     */
    public static Optional<Passive> find(String id){if(id==null)return Optional.empty();return PASSIVES.stream().filter(passive->passive.id().equals(id)).findFirst();}
    public static boolean exists(String id){return find(id).isPresent();}
    /**
     * The icon file name goes under a fixed folder, for example deep_cut.png becomes
     * re-legal-aot:textures/gui/human_passives/deep_cut.png.
     */
    private static Passive passive(String id,String name,String description,int minLevel,int cost,String prerequisite,String icon){return new Passive(id,name,description,minLevel,cost,prerequisite,class_2960.method_60655("re-legal-aot","textures/gui/human_passives/"+icon));}
}
