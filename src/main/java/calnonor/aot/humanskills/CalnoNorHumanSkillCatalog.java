/*
 * Defines the fixed set of human skills as immutable records, built by two factories that fill in
 * defaults. General skills carry a level, cost and prerequisite, and an empty requiredFamily.
 * Family skills get minLevel 1, cost 0, no prerequisite and the id of their family. Lookups by id
 * scan SKILLS in order. Family filtering keeps every general skill plus only those family skills
 * whose requiredFamily matches the given family, ignoring case.
 */
package calnonor.aot.humanskills;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;

import calnonor.aot.family.CalnoNorFamilySystem;

public final class CalnoNorHumanSkillCatalog {
  /**
   * An empty prerequisite means none; otherwise it holds another skill's id, as with tendon_cut
   * needing nape_cut. requiredFamily is "" for general skills and a family id for family skills.
   */
  public record Skill(String id, String name, String description, int minLevel, int cost,
                      String prerequisite, int cooldownTicks, float shifterDamage,
                      class_2960 icon, String requiredFamily) {
    /**
     * Blank or null counts as no family, so every skill built by skill() returns false here.
     */
    public boolean familySkill() {
      return requiredFamily != null && !requiredFamily.isBlank();
    }
  }

  /**
   * Arguments after the description are minLevel, cost, prerequisite id, cooldownTicks,
   * shifterDamage and icon file name.
   */
  public static final Skill NAPE_CUT = skill("nape_cut", "Corta Nuca",
      "Avança até a nuca; executa Puros/Anormais e fere Shifters.",
      2, 1, "", 240, 34.0F, "nape_cut.png");
  public static final Skill ESCAPE = skill("escape", "Escapatória",
      "Preso por um Titã, gira as lâminas, corta e se liberta.",
      3, 1, "", 360, 18.0F, "escape.png");
  public static final Skill TENDON_CUT = skill("tendon_cut", "Corte de Tendão",
      "Avança até a perna, corta o tendão e reduz a mobilidade.",
      4, 1, "nape_cut", 280, 14.0F, "tendon_cut.png");
  public static final Skill EXTERMINATION_SPIN = skill("extermination_spin", "Giro de Extermínio",
      "Giro com DMT que atinge repetidamente os Titãs ao redor.",
      5, 1, "escape", 400, 8.0F, "extermination_spin.png");
  public static final Skill MULTI_NAPE_CUT = skill("multi_nape_cut", "Corte Múltiplo de Nucas",
      "Evolução do Corta Nuca: executa vários Puros/Anormais próximos e fere Shifters.",
      6, 1, "nape_cut", 560, 48.0F, "multi_nape_cut.png");
  public static final Skill LIGHTNING_DASH = skill("lightning_dash", "Investida Relâmpago",
      "Dispara um super dash na direção exata para onde você estiver olhando.",
      6, 1, "escape", 200, 0.0F, "lightning_dash.png");

  /**
   * Family skills pass no level, cost or prerequisite; familySkill() fixes them at 1, 0 and "".
   */
  public static final Skill ABSOLUTE_ORDER = familySkill("absolute_order", "Ordem Absoluta",
      "Recupera Stamina, concede Regeneração e reduz o consumo de Stamina temporariamente.",
      1200, 0.0F, "absolute_order.png", CalnoNorFamilySystem.Family.FRITZ);
  public static final Skill FOUNDER_ROAR = familySkill("founder_roar", "Rugido do Fundador",
      "Fortalece Súditos de Ymir aliados e enfraquece Titãs inimigos em uma grande área.",
      1800, 0.0F, "founder_roar.png", CalnoNorFamilySystem.Family.FRITZ);
  public static final Skill ACKERMAN_SPIN = familySkill("ackerman_spin", "Giro Ackerman",
      "Gira com as lâminas e avança diretamente para a nuca do Titã alvo.",
      500, 45.0F, "ackerman_spin.png", CalnoNorFamilySystem.Family.ACKERMAN);
  public static final Skill ACKERMAN_AWAKENING = familySkill("ackerman_awakening",
      "Despertar Ackerman",
      "Aumenta movimento, dano físico, velocidade de ataque e velocidade com o DMT.",
      1500, 0.0F, "ackerman_awakening.png", CalnoNorFamilySystem.Family.ACKERMAN);
  public static final Skill HATRED_OF_TITANS = familySkill("hatred_of_titans", "Ódio a Todos os Titãs",
      "Quanto menor sua vida no momento da ativação, maiores ficam seu dano e resistência.",
      1200, 0.0F, "hatred_of_titans.png", CalnoNorFamilySystem.Family.YEAGER);

  /**
   * This order, not the declaration order, is what find scans and what visibleForFamily returns.
   * EXTERMINATION_SPIN comes before TENDON_CUT here. If two skills shared an id, find would only
   * ever return the first.
   */
  public static final List<Skill> SKILLS = List.of(
      NAPE_CUT, ESCAPE, EXTERMINATION_SPIN, TENDON_CUT, MULTI_NAPE_CUT,
      LIGHTNING_DASH, ABSOLUTE_ORDER, FOUNDER_ROAR, ACKERMAN_SPIN,
      ACKERMAN_AWAKENING, HATRED_OF_TITANS);

  private CalnoNorHumanSkillCatalog() {
  }

  /**
   * A null id returns empty without scanning. Matching uses equals, so ids are case-sensitive.
   */
  public static Optional<Skill> find(String id) {
    if (id == null) return Optional.empty();
    return SKILLS.stream().filter(skill -> skill.id().equals(id)).findFirst();
  }

  public static boolean exists(String id) {
    return find(id).isPresent();
  }

  /**
   * An unknown id yields false, the same result as a general skill.
   */
  public static boolean isFamilySkill(String id) {
    return find(id).map(Skill::familySkill).orElse(false);
  }

  /**
   * A general skill is eligible for any family, null included. A family skill needs a non-null
   * family whose id equals requiredFamily ignoring case, so ACKERMAN_SPIN with FRITZ gives false.
   */
  public static boolean eligibleForFamily(Skill skill, CalnoNorFamilySystem.Family family) {
    if (skill == null) return false;
    if (!skill.familySkill()) return true;
    return family != null && skill.requiredFamily().equalsIgnoreCase(family.id());
  }

  /**
   * If fromId yields null, only the six general skills pass. The result is an unmodifiable copy in
   * SKILLS order.
   */
  public static List<Skill> visibleForFamily(String familyId) {
    CalnoNorFamilySystem.Family family = CalnoNorFamilySystem.Family.fromId(familyId);
    List<Skill> out = new ArrayList<>();
    for (Skill skill : SKILLS) {
      if (eligibleForFamily(skill, family)) out.add(skill);
    }
    return List.copyOf(out);
  }

  /**
   * The icon resolves under textures/gui/human_skills/ in the re-legal-aot namespace, and
   * requiredFamily is "".
   */
  private static Skill skill(String id, String name, String description, int minLevel, int cost,
                             String prerequisite, int cooldownTicks, float shifterDamage, String icon) {
    return new Skill(id, name, description, minLevel, cost, prerequisite, cooldownTicks, shifterDamage,
        class_2960.method_60655("re-legal-aot", "textures/gui/human_skills/" + icon), "");
  }

  private static Skill familySkill(String id, String name, String description, int cooldownTicks,
                                   float shifterDamage, String icon,
                                   CalnoNorFamilySystem.Family family) {
    return new Skill(id, name, description, 1, 0, "", cooldownTicks, shifterDamage,
        class_2960.method_60655("re-legal-aot", "textures/gui/human_skills/" + icon),
        family.id());
  }
}
