/*
 * Holds the fixed skill tree for three military divisions and turns owned skill ranks into numeric
 * bonuses. The catalog list is indexed once at class load into a by-id map and a
 * division-to-branch-to-skills map. Loading fails if an id repeats or if a prerequisite is unknown
 * or belongs to another division. Lookups by id, by branch or by whole division read only those
 * frozen indexes. Callers first derive a rank from 0 to 4 with rank, passing a predicate that says
 * which skill ids a player owns, then pass that rank to a bonus function, which clamps it before
 * mapping it to a fraction or heart count.
 */
package calnonor.aot.progression;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * All state is built in the static initializer and never changed afterwards.
 */
public final class CalnoNorProgressionCatalog {
    /**
     * Each constant carries a lowercase id used by fromId, an upper-case title and a shorter
     * label; NONE stands for a player with no division and has no skills in the catalog.
     */
    public enum Division {
        NONE("", "SEM DIVISÃO", "Escolha uma divisão militar"),
        SURVEY("survey", "DIVISÃO DE RECONHECIMENTO", "Tropa de Exploração"),
        GARRISON("garrison", "DIVISÃO DE GUARNIÇÃO", "Guarnição"),
        MILITARY_POLICE("military_police", "BRIGADA DE POLÍCIA MILITAR", "Polícia Militar");
        private final String id;
        private final String displayName;
        private final String shortName;
        Division(String id, String displayName, String shortName) {
            this.id = id;
            this.displayName = displayName;
            this.shortName = shortName;
        }
        public String id() { return id; }
        public String displayName() { return displayName; }
        public String shortName() { return shortName; }
        /**
         * Matching ignores case, so "Survey" and "SURVEY" both give SURVEY; null, blank or
         * unrecognised ids give NONE rather than throwing, so callers reading stored data always
         * get a usable value.
         */
        public static Division fromId(String id) {
            if (id == null || id.isBlank()) return NONE;
            for (Division d : values()) if (d.id.equalsIgnoreCase(id)) return d;
            return NONE;
        }
    }

    /**
     * Positional slots shared by every division; the label of each slot depends on the division
     * and comes from branchName, and PATH_4 holds the legendary line in all three divisions.
     */
    public enum Branch {
        PATH_1, PATH_2, PATH_3, PATH_4
    }

    public enum Rarity {
        NORMAL, RARE, LEGENDARY
    }

    /**
     * One rank of one branch; the id ends in _1 to _4, which is the suffix rank builds when
     * probing ownership, and prerequisite is the id of the rank below, or blank for rank 1.
     */
    public record Skill(String id, Division division, Branch branch, String name, String description, int minLevel, int cost, String prerequisite, Rarity rarity) {
        public boolean legendary() { return rarity == Rarity.LEGENDARY; }
        public boolean rare() { return rarity == Rarity.RARE; }
    }

    /**
     * The order here is kept inside each branch list, so ranks 1 to 4 come out in that order from
     * branch and skills. Every branch has the same shape: four ranks with minLevel 1, 5, 10 and
     * 20, each rank after the first naming the previous one as prerequisite, ranks 1 and 2 NORMAL
     * and 3 and 4 RARE, except PATH_4, which is LEGENDARY throughout. The percentages in the
     * descriptions mirror the bonus functions below, so changing one needs the matching change in
     * the other.
     */
    public static final List<Skill> SKILLS = List.of(
            skill("survey_blade_mastery_1", Division.SURVEY, Branch.PATH_1, "Blade Mastery", "+10% de dano contra Titans Shifters", 1, 1, "", Rarity.NORMAL),
            skill("survey_blade_mastery_2", Division.SURVEY, Branch.PATH_1, "Blade Mastery", "+20% de dano contra Titans Shifters", 5, 1, "survey_blade_mastery_1", Rarity.NORMAL),
            skill("survey_blade_mastery_3", Division.SURVEY, Branch.PATH_1, "Blade Mastery", "+35% de dano contra Titans Shifters", 10, 1, "survey_blade_mastery_2", Rarity.RARE),
            skill("survey_blade_mastery_4", Division.SURVEY, Branch.PATH_1, "Blade Mastery", "+50% de dano contra Titans Shifters", 20, 1, "survey_blade_mastery_3", Rarity.RARE),
            skill("survey_dmt_mobility_1", Division.SURVEY, Branch.PATH_2, "DMT Mobility", "+10% de velocidade no DMT; -10% de consumo de gás", 1, 1, "", Rarity.NORMAL),
            skill("survey_dmt_mobility_2", Division.SURVEY, Branch.PATH_2, "DMT Mobility", "+20% de velocidade no DMT; -15% de consumo de gás", 5, 1, "survey_dmt_mobility_1", Rarity.NORMAL),
            skill("survey_dmt_mobility_3", Division.SURVEY, Branch.PATH_2, "DMT Mobility", "+30% de velocidade no DMT; -20% de consumo de gás", 10, 1, "survey_dmt_mobility_2", Rarity.RARE),
            skill("survey_dmt_mobility_4", Division.SURVEY, Branch.PATH_2, "DMT Mobility", "+40% de velocidade no DMT; -25% de consumo de gás", 20, 1, "survey_dmt_mobility_3", Rarity.RARE),
            skill("survey_survival_hunter_1", Division.SURVEY, Branch.PATH_3, "Survival Hunter", "+2 corações; +5% de resistência", 1, 1, "", Rarity.NORMAL),
            skill("survey_survival_hunter_2", Division.SURVEY, Branch.PATH_3, "Survival Hunter", "+4 corações; +10% de resistência", 5, 1, "survey_survival_hunter_1", Rarity.NORMAL),
            skill("survey_survival_hunter_3", Division.SURVEY, Branch.PATH_3, "Survival Hunter", "+6 corações; +15% de resistência", 10, 1, "survey_survival_hunter_2", Rarity.RARE),
            skill("survey_survival_hunter_4", Division.SURVEY, Branch.PATH_3, "Survival Hunter", "+8 corações; +20% de resistência", 20, 1, "survey_survival_hunter_3", Rarity.RARE),
            skill("survey_legendary_1", Division.SURVEY, Branch.PATH_4, "Legendary Skills", "1% de chance de dar hitkill em Titans Shifters", 1, 1, "", Rarity.LEGENDARY),
            skill("survey_legendary_2", Division.SURVEY, Branch.PATH_4, "Legendary Skills", "5% de chance de dar hitkill em Titans Shifters", 5, 1, "survey_legendary_1", Rarity.LEGENDARY),
            skill("survey_legendary_3", Division.SURVEY, Branch.PATH_4, "Legendary Skills", "15% de chance de dar hitkill em Titans Shifters", 10, 1, "survey_legendary_2", Rarity.LEGENDARY),
            skill("survey_legendary_4", Division.SURVEY, Branch.PATH_4, "Legendary Skills", "25% de chance de dar hitkill em Titans Shifters", 20, 1, "survey_legendary_3", Rarity.LEGENDARY),

            skill("garrison_defense_mastery_1", Division.GARRISON, Branch.PATH_1, "Defense Mastery", "+5% de resistência", 1, 1, "", Rarity.NORMAL),
            skill("garrison_defense_mastery_2", Division.GARRISON, Branch.PATH_1, "Defense Mastery", "+10% de resistência", 5, 1, "garrison_defense_mastery_1", Rarity.NORMAL),
            skill("garrison_defense_mastery_3", Division.GARRISON, Branch.PATH_1, "Defense Mastery", "+15% de resistência", 10, 1, "garrison_defense_mastery_2", Rarity.RARE),
            skill("garrison_defense_mastery_4", Division.GARRISON, Branch.PATH_1, "Defense Mastery", "+20% de resistência", 20, 1, "garrison_defense_mastery_3", Rarity.RARE),
            skill("garrison_dmt_mobility_1", Division.GARRISON, Branch.PATH_2, "DMT Mobility", "+7% de velocidade no DMT; -7% de consumo de gás", 1, 1, "", Rarity.NORMAL),
            skill("garrison_dmt_mobility_2", Division.GARRISON, Branch.PATH_2, "DMT Mobility", "+12% de velocidade no DMT; -12% de consumo de gás", 5, 1, "garrison_dmt_mobility_1", Rarity.NORMAL),
            skill("garrison_dmt_mobility_3", Division.GARRISON, Branch.PATH_2, "DMT Mobility", "+17% de velocidade no DMT; -17% de consumo de gás", 10, 1, "garrison_dmt_mobility_2", Rarity.RARE),
            skill("garrison_dmt_mobility_4", Division.GARRISON, Branch.PATH_2, "DMT Mobility", "+22% de velocidade no DMT; -22% de consumo de gás", 20, 1, "garrison_dmt_mobility_3", Rarity.RARE),
            skill("garrison_furtivo_1", Division.GARRISON, Branch.PATH_3, "Furtivo", "+1% da vida máxima regenerada a cada 2 segundos", 1, 1, "", Rarity.NORMAL),
            skill("garrison_furtivo_2", Division.GARRISON, Branch.PATH_3, "Furtivo", "+2% da vida máxima regenerada a cada 2 segundos", 5, 1, "garrison_furtivo_1", Rarity.NORMAL),
            skill("garrison_furtivo_3", Division.GARRISON, Branch.PATH_3, "Furtivo", "+3% da vida máxima regenerada a cada 2 segundos", 10, 1, "garrison_furtivo_2", Rarity.RARE),
            skill("garrison_furtivo_4", Division.GARRISON, Branch.PATH_3, "Furtivo", "+4% da vida máxima regenerada a cada 2 segundos", 20, 1, "garrison_furtivo_3", Rarity.RARE),
            skill("garrison_legendary_1", Division.GARRISON, Branch.PATH_4, "Legendary Skills", "1% de chance de não tomar dano", 1, 1, "", Rarity.LEGENDARY),
            skill("garrison_legendary_2", Division.GARRISON, Branch.PATH_4, "Legendary Skills", "5% de chance de não tomar dano", 5, 1, "garrison_legendary_1", Rarity.LEGENDARY),
            skill("garrison_legendary_3", Division.GARRISON, Branch.PATH_4, "Legendary Skills", "15% de chance de não tomar dano", 10, 1, "garrison_legendary_2", Rarity.LEGENDARY),
            skill("garrison_legendary_4", Division.GARRISON, Branch.PATH_4, "Legendary Skills", "25% de chance de não tomar dano", 20, 1, "garrison_legendary_3", Rarity.LEGENDARY),

            skill("mp_artilharia_1", Division.MILITARY_POLICE, Branch.PATH_1, "Artilharia", "+10% de dano com as armas de fogo do Bruno", 1, 1, "", Rarity.NORMAL),
            skill("mp_artilharia_2", Division.MILITARY_POLICE, Branch.PATH_1, "Artilharia", "+20% de dano com as armas de fogo do Bruno", 5, 1, "mp_artilharia_1", Rarity.NORMAL),
            skill("mp_artilharia_3", Division.MILITARY_POLICE, Branch.PATH_1, "Artilharia", "+30% de dano com as armas de fogo do Bruno", 10, 1, "mp_artilharia_2", Rarity.RARE),
            skill("mp_artilharia_4", Division.MILITARY_POLICE, Branch.PATH_1, "Artilharia", "+40% de dano com as armas de fogo do Bruno", 20, 1, "mp_artilharia_3", Rarity.RARE),
            skill("mp_dmt_mobility_1", Division.MILITARY_POLICE, Branch.PATH_2, "DMT Mobility", "+6% de velocidade no DMT; -6% de consumo de gás", 1, 1, "", Rarity.NORMAL),
            skill("mp_dmt_mobility_2", Division.MILITARY_POLICE, Branch.PATH_2, "DMT Mobility", "+10% de velocidade no DMT; -10% de consumo de gás", 5, 1, "mp_dmt_mobility_1", Rarity.NORMAL),
            skill("mp_dmt_mobility_3", Division.MILITARY_POLICE, Branch.PATH_2, "DMT Mobility", "+14% de velocidade no DMT; -14% de consumo de gás", 10, 1, "mp_dmt_mobility_2", Rarity.RARE),
            skill("mp_dmt_mobility_4", Division.MILITARY_POLICE, Branch.PATH_2, "DMT Mobility", "+18% de velocidade no DMT; -18% de consumo de gás", 20, 1, "mp_dmt_mobility_3", Rarity.RARE),
            skill("mp_tecnica_1", Division.MILITARY_POLICE, Branch.PATH_3, "Técnica", "+5% de velocidade de movimento", 1, 1, "", Rarity.NORMAL),
            skill("mp_tecnica_2", Division.MILITARY_POLICE, Branch.PATH_3, "Técnica", "+10% de velocidade de movimento", 5, 1, "mp_tecnica_1", Rarity.NORMAL),
            skill("mp_tecnica_3", Division.MILITARY_POLICE, Branch.PATH_3, "Técnica", "+15% de velocidade de movimento", 10, 1, "mp_tecnica_2", Rarity.RARE),
            skill("mp_tecnica_4", Division.MILITARY_POLICE, Branch.PATH_3, "Técnica", "+20% de velocidade de movimento", 20, 1, "mp_tecnica_3", Rarity.RARE),
            skill("mp_legendary_1", Division.MILITARY_POLICE, Branch.PATH_4, "Legendary Skills", "1% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", 1, 1, "", Rarity.LEGENDARY),
            skill("mp_legendary_2", Division.MILITARY_POLICE, Branch.PATH_4, "Legendary Skills", "5% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", 5, 1, "mp_legendary_1", Rarity.LEGENDARY),
            skill("mp_legendary_3", Division.MILITARY_POLICE, Branch.PATH_4, "Legendary Skills", "15% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", 10, 1, "mp_legendary_2", Rarity.LEGENDARY),
            skill("mp_legendary_4", Division.MILITARY_POLICE, Branch.PATH_4, "Legendary Skills", "25% de chance de aparecer 5 diamantes no inventário ao acertar com Artilharia", 20, 1, "mp_legendary_3", Rarity.LEGENDARY)
    );

    /**
     * Every skill keyed by its id; unmodifiable once class loading finishes.
     */
    private static final Map<String, Skill> BY_ID;
    /**
     * Per division and branch, the skills in catalog order; NONE is present with four empty lists.
     */
    private static final Map<Division, Map<Branch, List<Skill>>> BY_DIVISION_BRANCH;

    static {
        // Both indexes are first built in mutable maps, then validated, then copied into
        // unmodifiable form at the end of this block.
        Map<String, Skill> byId = new HashMap<>();
        Map<Division, Map<Branch, List<Skill>>> divisionMap = new EnumMap<>(Division.class);
        // Every division, NONE included, gets all four branches up front, so the get().get() chain
        // that files each skill cannot hit a missing key.
        for (Division division : Division.values()) {
            Map<Branch, List<Skill>> branchMap = new EnumMap<>(Branch.class);
            for (Branch branch : Branch.values()) {
                branchMap.put(branch, new ArrayList<>());
            }
            divisionMap.put(division, branchMap);
        }
        for (Skill skill : SKILLS) {
            // put returns the skill already stored under that id, so a non-null result means the
            // catalog repeats an id and class loading is aborted; callers then see the exception
            // as an ExceptionInInitializerError.
            Skill duplicate = byId.put(skill.id(), skill);
            if (duplicate != null) {
                throw new IllegalStateException("Duplicate progression skill id: " + skill.id());
            }
            divisionMap.get(skill.division()).get(skill.branch()).add(skill);
        }
        // Checked in a separate pass after byId is complete, so a prerequisite's position in
        // SKILLS does not matter. For example survey_blade_mastery_2 resolves
        // survey_blade_mastery_1 and passes because both are SURVEY.
        for (Skill skill : SKILLS) {
            if (!skill.prerequisite().isBlank()) {
                Skill prerequisite = byId.get(skill.prerequisite());
                if (prerequisite == null) {
                    throw new IllegalStateException("Unknown prerequisite " + skill.prerequisite() + " for " + skill.id());
                }
                if (prerequisite.division() != skill.division()) {
                    throw new IllegalStateException("Cross-division prerequisite " + skill.prerequisite() + " for " + skill.id());
                }
            }
        }
        // Frozen so no code can add or replace skills after the checks above have passed.
        BY_ID = Map.copyOf(byId);
        Map<Division, Map<Branch, List<Skill>>> frozen = new EnumMap<>(Division.class);
        // Each inner list and map is copied into unmodifiable form, so the lists handed out by
        // branch cannot be altered by callers. Map.copyOf does not keep the EnumMap key order,
        // which is why skills walks Branch.values() itself rather than iterating this map.
        divisionMap.forEach((division, branchMap) -> {
            Map<Branch, List<Skill>> copy = new EnumMap<>(Branch.class);
            branchMap.forEach((branch, skills) -> copy.put(branch, List.copyOf(skills)));
            frozen.put(division, Map.copyOf(copy));
        });
        BY_DIVISION_BRANCH = Map.copyOf(frozen);
    }

    /**
     * Blocks instantiation; the class is used only through its static members.
     */
    private CalnoNorProgressionCatalog() {}

    /**
     * Thin factory so the SKILLS table reads as a list of calls; arguments pass through in record
     * component order.
     */
    private static Skill skill(String id, Division division, Branch branch, String name, String description,
                               int minLevel, int cost, String prerequisite, Rarity rarity) {
        return new Skill(id, division, branch, name, description, minLevel, cost, prerequisite, rarity);
    }

    /**
     * A null id returns null without reaching the map; an unknown id also returns null, so callers
     * must check the result.
     */
    public static Skill find(String id) {
        return id == null ? null : BY_ID.get(id);
    }

    /**
     * Returns the ranks of one branch in catalog order, rank 1 first, as an unmodifiable list.
     * NONE and null arguments short-circuit to an empty list, and the getOrDefault calls give an
     * empty list rather than null if a key were ever absent.
     */
    public static List<Skill> branch(Division division, Branch branch) {
        if (division == null || branch == null || division == Division.NONE) return List.of();
        return BY_DIVISION_BRANCH.getOrDefault(division, Map.of()).getOrDefault(branch, List.of());
    }

    /**
     * Concatenates the four branches in PATH_1 to PATH_4 order, each in rank order, so
     * skills(SURVEY) yields 16 entries from survey_blade_mastery_1 to survey_legendary_4. The
     * initial capacity 16 matches four branches of four ranks, and the final copy makes the result
     * unmodifiable.
     */
    public static List<Skill> skills(Division division) {
        if (division == null || division == Division.NONE) return List.of();
        List<Skill> out = new ArrayList<>(16);
        for (Branch branch : Branch.values()) out.addAll(branch(division, branch));
        return List.copyOf(out);
    }

    /**
     * Gives the upper-case heading for a branch slot; PATH_2 and PATH_4 share a label across
     * divisions while PATH_1 and PATH_3 differ. The switch expressions have no default, so adding
     * a Division or Branch constant stops this from compiling until a label is supplied here.
     */
    public static String branchName(Division division, Branch branch) {
        if (division == null || branch == null) return "";
        return switch (division) {
            case NONE -> "";
            case SURVEY -> switch (branch) {
                case PATH_1 -> "BLADE MASTERY";
                case PATH_2 -> "DMT MOBILITY";
                case PATH_3 -> "SURVIVAL HUNTER";
                case PATH_4 -> "LEGENDARY SKILLS";
            };
            case GARRISON -> switch (branch) {
                case PATH_1 -> "DEFENSE MASTERY";
                case PATH_2 -> "DMT MOBILITY";
                case PATH_3 -> "FURTIVO";
                case PATH_4 -> "LEGENDARY SKILLS";
            };
            case MILITARY_POLICE -> switch (branch) {
                case PATH_1 -> "ARTILHARIA";
                case PATH_2 -> "DMT MOBILITY";
                case PATH_3 -> "TÉCNICA";
                case PATH_4 -> "LEGENDARY SKILLS";
            };
        };
    }

    /**
     * Probes from rank 4 down and returns the first owned rank, so the highest owned rank wins.
     * For prefix survey_blade_mastery and an owner of _1 and _2, the tests of _4 and _3 fail and
     * _2 passes, giving 2. Lower ranks are not checked, so owning only _3 still gives 3. A null
     * predicate, a null or blank prefix, or no match gives 0.
     */
    public static int rank(Predicate<String> hasSkill, String prefix) {
        if (hasSkill == null || prefix == null || prefix.isBlank()) return 0;
        for (int i = 4; i >= 1; i--) if (hasSkill.test(prefix + "_" + i)) return i;
        return 0;
    }

    /**
     * Rank is clamped to 0..4 before the switch, so negative ranks fall to 0.0 through default and
     * ranks above 4 give the rank 4 value, 0.50; every table-based bonus below uses the same
     * clamp. Rank 3 gives 0.35, matching the +35% in the Blade Mastery text.
     */
    public static double scoutBladeDamageBonus(int rank) {
        return switch (Math.max(0, Math.min(4, rank))) {
            case 1 -> 0.10;
            case 2 -> 0.20;
            case 3 -> 0.35;
            case 4 -> 0.50;
            default -> 0.0;
        };
    }

    /**
     * Survey DMT speed fraction, rising by 0.10 per rank; rank 2 gives 0.20.
     */
    public static double scoutDmtSpeedBonus(int rank) {
        return switch (Math.max(0, Math.min(4, rank))) {
            case 1 -> 0.10;
            case 2 -> 0.20;
            case 3 -> 0.30;
            case 4 -> 0.40;
            default -> 0.0;
        };
    }

    /**
     * Survey gas reduction does not track its speed values: it starts at 0.10 and then rises by
     * 0.05, so rank 4 gives 0.25 while speed gives 0.40.
     */
    public static double scoutDmtGasReduction(int rank) {
        return switch (Math.max(0, Math.min(4, rank))) {
            case 1 -> 0.10;
            case 2 -> 0.15;
            case 3 -> 0.20;
            case 4 -> 0.25;
            default -> 0.0;
        };
    }

    /**
     * Survey Survival Hunter resistance, 0.05 per rank; garrisonDefenseBonus returns the same
     * table for its own branch.
     */
    public static double scoutResistanceBonus(int rank) {
        return switch (Math.max(0, Math.min(4, rank))) {
            case 1 -> 0.05;
            case 2 -> 0.10;
            case 3 -> 0.15;
            case 4 -> 0.20;
            default -> 0.0;
        };
    }

    /**
     * Returns a whole heart count rather than a fraction like the other bonuses.
     */
    public static int scoutBonusHearts(int rank) {
        // Clamped like the other bonuses, so rank 9 gives 8.
        int safeRank = Math.max(0, Math.min(4, rank));
        // 2 per rank: 2, 4, 6, 8, matching the Survival Hunter heart text
        return 2 * safeRank;
    }

    /**
     * Garrison Defense Mastery resistance; rank 4 gives 0.20.
     */
    public static double garrisonDefenseBonus(int rank) {
        return switch (Math.max(0, Math.min(4, rank))) {
            case 1 -> 0.05;
            case 2 -> 0.10;
            case 3 -> 0.15;
            case 4 -> 0.20;
            default -> 0.0;
        };
    }

    /**
     * Garrison DMT speed starts at 0.07 and then adds 0.05 per rank, so rank 3 gives 0.17.
     */
    public static double garrisonDmtSpeedBonus(int rank) {
        return switch (Math.max(0, Math.min(4, rank))) {
            case 1 -> 0.07;
            case 2 -> 0.12;
            case 3 -> 0.17;
            case 4 -> 0.22;
            default -> 0.0;
        };
    }

    /**
     * Unlike Survey, Garrison gas reduction equals its speed bonus at every rank.
     */
    public static double garrisonDmtGasReduction(int rank) {
        return switch (Math.max(0, Math.min(4, rank))) {
            case 1 -> 0.07;
            case 2 -> 0.12;
            case 3 -> 0.17;
            case 4 -> 0.22;
            default -> 0.0;
        };
    }

    /**
     * Computed as 0.01 times the clamped rank rather than from a table, so rank 3 gives about 0.03
     * of maximum health; this returns only the fraction, not the interval named in the skill text.
     */
    public static double garrisonFurtivoRegenFraction(int rank) {
        return 0.01 * Math.max(0, Math.min(4, rank));
    }

    /**
     * Military Police Artilharia damage, 0.10 per rank; unlike Blade Mastery it stays linear, so
     * rank 4 gives 0.40.
     */
    public static double militaryPoliceArtilleryDamageBonus(int rank) {
        return switch (Math.max(0, Math.min(4, rank))) {
            case 1 -> 0.10;
            case 2 -> 0.20;
            case 3 -> 0.30;
            case 4 -> 0.40;
            default -> 0.0;
        };
    }

    /**
     * Military Police DMT speed starts at 0.06 and then adds 0.04 per rank, so rank 4 gives 0.18.
     */
    public static double militaryPoliceDmtSpeedBonus(int rank) {
        return switch (Math.max(0, Math.min(4, rank))) {
            case 1 -> 0.06;
            case 2 -> 0.10;
            case 3 -> 0.14;
            case 4 -> 0.18;
            default -> 0.0;
        };
    }

    /**
     * Same table as militaryPoliceDmtSpeedBonus at every rank.
     */
    public static double militaryPoliceDmtGasReduction(int rank) {
        return switch (Math.max(0, Math.min(4, rank))) {
            case 1 -> 0.06;
            case 2 -> 0.10;
            case 3 -> 0.14;
            case 4 -> 0.18;
            default -> 0.0;
        };
    }

    /**
     * Linear 0.05 per clamped rank, so rank 4 gives 0.20, matching the +20% movement speed text.
     */
    public static double militaryPoliceTechniqueSpeedBonus(int rank) {
        return 0.05 * Math.max(0, Math.min(4, rank));
    }

    /**
     * One table serves all three PATH_4 lines, whose descriptions all use 1, 5, 15 and 25%; the
     * result is only a probability, and what it triggers depends on the division.
     */
    public static double legendaryChance(int rank) {
        return switch (Math.max(0, Math.min(4, rank))) {
            case 1 -> 0.01;
            case 2 -> 0.05;
            case 3 -> 0.15;
            case 4 -> 0.25;
            default -> 0.0;
        };
    }
}
