/*
 * Tracks a player's soldier career (XP, level, rank name, military division, career skills,
 * passives and bonus skill points) and keeps all of it as string tags on the player, usually a
 * fixed prefix followed by a value. Skill points are never stored: availableSkillPoints works them
 * out each time from the level, the milestones and the bonus tag, minus the cost of every unlocked
 * skill. unlock and unlockPassive check requirements against these derived values and then add a
 * tag. tickPlayer runs a one-time tag migration, caps XP and rebuilds the health, knockback,
 * movement and attack-speed attributes from family, division and skill tags. tickMovement is the
 * only code that uses the in-memory PASSIVE_AIRBORNE set, which forget and shutdown clear.
 */
package calnonor.aot.progression;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import calnonor.aot.CalnoNorAot;
import calnonor.aot.advancement.CalnoNorAdvancements;
import calnonor.aot.family.CalnoNorFamilySkillSystem;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.humanpassives.CalnoNorHumanPassiveCatalog;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.stance.CalnoNorCombatStanceSystem;

public final class CalnoNorPlayerProgression {
    /**
     * Equals the number of entries in LEVEL_TOTAL_XP, so MAX_LEVEL - 1 is always the last index
     * and LEVEL_TOTAL_XP[MAX_LEVEL - 1] is the XP cap of 152500.
     */
    public static final int MAX_LEVEL = 30;
    /**
     * The XP tag holds a decimal number after this prefix. Readers use the first matching tag they
     * find, so writers clear the prefix before adding a new tag.
     */
    private static final String XP_PREFIX = "calnonor_soldier_xp:";
    private static final String DIVISION_PREFIX = "calnonor_military_division:";
    private static final String SKILL_PREFIX = "calnonor_career_skill:";
    private static final String PASSIVE_PREFIX = "calnonor_human_passive:";
    private static final String LEGACY_ACTIVE_LEGENDARY_PREFIX = "calnonor_active_legendary:";
    private static final String LEGACY_BLACK_FLAME_ACTIVE = "calnonor_black_flame_active";
    private static final String BONUS_SKILL_POINTS_PREFIX = "calnonor_bonus_skill_points:";
    /**
     * Marker tags with no value. The migration code checks only whether they are present.
     */
    private static final String CAREER_V2_MIGRATED = "calnonor_career_v2_migrated";
    private static final String CAREER_V3_MIGRATED = "calnonor_career_v3_migrated";
    private static final String HEALTH_ATTRIBUTE_V2_MIGRATED = "calnonor_health_attribute_v2_migrated";
    /**
     * These fixed ids let tickPlayer add or remove the same modifier on every run instead of
     * piling up new ones.
     */
    private static final class_2960 MAX_HEALTH_BONUS_ID = class_2960.method_60655("re-legal-aot", "career_max_health_bonus");
    private static final class_2960 FAMILY_ATTACK_SPEED_ID = class_2960.method_60655("re-legal-aot", "family_active_attack_speed");
    private static final String LEGACY_SKILL_PREFIX = "calnonor_soldier_skill:";
    private static final String LEGACY_LAST_SOLDIER_PREFIX = "calnonor_last_soldier_ready_ms:";
    private static final String LEGACY_SECOND_BREATH_PREFIX = "calnonor_second_breath_ready_ms:";
    /**
     * Holds the ids of human players who already got the assault-jump boost during their current
     * time in the air. Landing, forget and shutdown remove them.
     */
    private static final Set<UUID> PASSIVE_AIRBORNE = new HashSet<>();
    /**
     * Entry i is the total XP needed to reach level i + 1, so index 0 is level 1 at 0 XP and index
     * 29 is level 30 at 152500.
     */
    private static final int[] LEVEL_TOTAL_XP = { 0, 150, 400, 750, 1250, 1900, 2800, 4000, 5500, 7500,
            10000, 13000, 16500, 20500, 25000, 30000, 35500, 41500, 48000, 55000,
            62500, 70500, 79000, 88000, 97500, 107500, 118000, 129000, 140500, 152500 };

    private CalnoNorPlayerProgression() {
    }

    /**
     * Clears only the in-memory airborne entry. The player's tags are left as they are.
     */
    public static void forget(UUID playerId) {
        PASSIVE_AIRBORNE.remove(playerId);
    }

    public static void shutdown() {
        PASSIVE_AIRBORNE.clear();
    }

    /**
     * Stops at the first XP tag it finds. A negative value reads as 0, and text that is not a
     * number also gives 0 without trying any other tag.
     */
    public static int getXp(class_1657 player) {
        if (player == null) return 0;
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(XP_PREFIX)) continue;
            try {
                return Math.max(0, Integer.parseInt(tag.substring(XP_PREFIX.length())));
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    public static int getLevel(class_1657 player) {
        return levelForXp(getXp(player));
    }

    /**
     * Goes through the thresholds in rising order and stops at the first one not reached. For
     * example, 420 XP passes 150 (level 2) and 400 (level 3), stops at 750, and gives level 3. Any
     * XP below 150, negative included, gives level 1.
     */
    public static int levelForXp(int xp) {
        int level = 1;
        for (int i = 1; i < LEVEL_TOTAL_XP.length; i++) {
            if (xp >= LEVEL_TOTAL_XP[i]) level = i + 1;
            else break;
        }
        return Math.min(MAX_LEVEL, level);
    }

    /**
     * Clamps the level to 1..30 before indexing, so level 3 gives LEVEL_TOTAL_XP[2] = 400, and
     * levels 0 or 99 give 0 or 152500.
     */
    public static int xpAtLevelStart(int level) {
        return LEVEL_TOTAL_XP[Math.max(1, Math.min(MAX_LEVEL, level)) - 1];
    }

    /**
     * Returns the total XP at which the next level starts, e.g. level 3 gives LEVEL_TOTAL_XP[3] =
     * 750. At MAX_LEVEL or above it returns the cap. Below that the level must not be negative,
     * because it is used as an index without clamping.
     */
    public static int xpForNextLevel(int level) {
        if (level >= MAX_LEVEL) return LEVEL_TOTAL_XP[MAX_LEVEL - 1];
        return LEVEL_TOTAL_XP[level];
    }

    /**
     * XP earned since the current level began, e.g. 420 XP at level 3 gives 420 - 400 = 20.
     */
    public static int xpIntoCurrentLevel(class_1657 player) {
        int level = getLevel(player);
        return Math.max(0, getXp(player) - xpAtLevelStart(level));
    }

    /**
     * Width of the current level's XP band, e.g. level 3 gives 750 - 400 = 350. Returns 0 at
     * MAX_LEVEL because there is no next band.
     */
    public static int xpNeededForCurrentLevel(class_1657 player) {
        int level = getLevel(player);
        return level >= MAX_LEVEL ? 0 : xpForNextLevel(level) - xpAtLevelStart(level);
    }

    /**
     * Full rank name for each level. The level is first clamped to 1..30, so 0 or a negative value
     * gets the level-1 name and anything above 30 gets the level-30 name.
     */
    public static String rankForLevel(int level) {
        return switch (Math.max(1, Math.min(MAX_LEVEL, level))) {
            case 1 -> "Cadete";
            case 2 -> "Cadete de 2ª Classe";
            case 3 -> "Cadete de 1ª Classe";
            case 4 -> "Recruta";
            case 5 -> "Novato";
            case 6 -> "Soldado de 3ª Classe";
            case 7 -> "Soldado de 2ª Classe";
            case 8 -> "Soldado de 1ª Classe";
            case 9 -> "Soldado Veterano";
            case 10 -> "Soldado";
            case 11 -> "Soldado Especialista";
            case 12 -> "Cabo";
            case 13 -> "Sargento";
            case 14 -> "Sargento Veterano";
            case 15 -> "Tenente";
            case 16 -> "Primeiro-Tenente";
            case 17 -> "Oficial";
            case 18 -> "Comandante de Esquadrão";
            case 19 -> "Comandante";
            case 20 -> "Capitão";
            case 21 -> "Capitão Veterano";
            case 22 -> "Capitão de Elite";
            case 23 -> "Capitão Especialista";
            case 24 -> "Capitão de Operações";
            case 25 -> "Capitão de Vanguarda";
            case 26 -> "Capitão Sênior";
            case 27 -> "Comandante de Campo";
            case 28 -> "Comandante de Operações";
            case 29 -> "Comandante Veterano";
            case 30 -> "Comandante de Elite";
            default -> "Cadete";
        };
    }

    /**
     * Upper-case short labels for the same levels, using the same clamping as rankForLevel.
     */
    public static String shortRankForLevel(int level) {
        return switch (Math.max(1, Math.min(MAX_LEVEL, level))) {
            case 1 -> "CADETE";
            case 2 -> "CADETE II";
            case 3 -> "CADETE I";
            case 4 -> "RECRUTA";
            case 5 -> "NOVATO";
            case 6 -> "SOLDADO III";
            case 7 -> "SOLDADO II";
            case 8 -> "SOLDADO I";
            case 9 -> "VETERANO";
            case 10 -> "SOLDADO";
            case 11 -> "ESPECIALISTA";
            case 12 -> "CABO";
            case 13 -> "SARGENTO";
            case 14 -> "SGT. VETERANO";
            case 15 -> "TENENTE";
            case 16 -> "1º TENENTE";
            case 17 -> "OFICIAL";
            case 18 -> "CMD. ESQUADRÃO";
            case 19 -> "COMANDANTE";
            case 20 -> "CAPITÃO";
            case 21 -> "CAP. VETERANO";
            case 22 -> "CAP. DE ELITE";
            case 23 -> "CAP. ESPECIALISTA";
            case 24 -> "CAP. OPERAÇÕES";
            case 25 -> "CAP. VANGUARDA";
            case 26 -> "CAP. SÊNIOR";
            case 27 -> "CMD. DE CAMPO";
            case 28 -> "CMD. OPERAÇÕES";
            case 29 -> "CMD. VETERANO";
            case 30 -> "CMD. ELITE";
            default -> "CADETE";
        };
    }

    /**
     * Checks SURVEY, then GARRISON, then MILITARY_POLICE. If more than one division tag is present
     * the first in that order wins, and a tag with an unknown id is ignored.
     */
    public static CalnoNorProgressionCatalog.Division division(class_1657 player) {
        if (player == null) return CalnoNorProgressionCatalog.Division.NONE;
        Set<String> tags = player.method_5752();
        if (tags.contains(DIVISION_PREFIX + CalnoNorProgressionCatalog.Division.SURVEY.id())) return CalnoNorProgressionCatalog.Division.SURVEY;
        if (tags.contains(DIVISION_PREFIX + CalnoNorProgressionCatalog.Division.GARRISON.id())) return CalnoNorProgressionCatalog.Division.GARRISON;
        if (tags.contains(DIVISION_PREFIX + CalnoNorProgressionCatalog.Division.MILITARY_POLICE.id())) return CalnoNorProgressionCatalog.Division.MILITARY_POLICE;
        return CalnoNorProgressionCatalog.Division.NONE;
    }

    /**
     * A player can choose only once: any recognised division tag already present blocks the
     * change. On success the returned message is the division id, not display text.
     */
    public static UnlockResult chooseDivision(class_3222 player, String divisionId) {
        if (player == null) return new UnlockResult(false, "Player unavailable.");
        CalnoNorProgressionCatalog.Division chosen = CalnoNorProgressionCatalog.Division.fromId(divisionId);
        if (chosen == CalnoNorProgressionCatalog.Division.NONE) return new UnlockResult(false, "Unknown military division.");
        if (division(player) != CalnoNorProgressionCatalog.Division.NONE) return new UnlockResult(false, "A military division has already been chosen.");

        // Removes leftover tags under the prefix that division() does not recognise, so the player
        // ends up with exactly one division tag.
        clearTagsWithPrefix(player, DIVISION_PREFIX);
        player.method_5780(DIVISION_PREFIX + chosen.id());
        player.method_7353(class_2561.method_43469("message.calnonor.division.chosen", class_2561.method_43471("division.calnonor." + chosen.id() + ".name"))
                .method_27692(class_124.field_1065), false);
        player.method_7353(class_2561.method_43469("message.calnonor.division.career", class_2561.method_43471("division.calnonor." + chosen.id() + ".short"))
                .method_27692(class_124.field_1080), false);
        return new UnlockResult(true, chosen.id());
    }

    /**
     * Unlike chooseDivision, this replaces an existing division. It first wipes the career skill
     * and legacy legendary tags, because those skills belong to the old division; passives and
     * human skills are kept. tickPlayer then rebuilds attributes right away, e.g. the
     * division-dependent movement bonus.
     */
    public static UnlockResult setDivisionForAdmin(class_3222 player, String divisionId) {
        CalnoNorProgressionCatalog.Division chosen = CalnoNorProgressionCatalog.Division.fromId(divisionId);
        if (chosen == CalnoNorProgressionCatalog.Division.NONE) return new UnlockResult(false, "Unknown military division.");

        clearCareerBuild(player);
        clearTagsWithPrefix(player, DIVISION_PREFIX);
        player.method_5780(DIVISION_PREFIX + chosen.id());
        tickPlayer(player);
        return new UnlockResult(true, chosen.id());
    }

    /**
     * Returns the raw ids under the career skill prefix without checking them against the catalog.
     * Callers that count costs look each id up themselves.
     */
    public static Set<String> unlocked(class_1657 player) {
        Set<String> out = new HashSet<>();
        if (player == null) return out;
        for (String tag : player.method_5752()) {
            if (tag.startsWith(SKILL_PREFIX)) out.add(tag.substring(SKILL_PREFIX.length()));
        }
        return out;
    }

    /**
     * Passive ids are tested first and only against the passive prefix, so an id known to the
     * passive catalog never matches a career skill tag. A career id counts only if the catalog
     * still has it.
     */
    public static boolean hasSkill(class_1657 player, String id) {
        if (player == null || id == null) return false;
        if (CalnoNorHumanPassiveCatalog.exists(id)) return player.method_5752().contains(PASSIVE_PREFIX + id);
        CalnoNorProgressionCatalog.Skill skill = CalnoNorProgressionCatalog.find(id);
        return skill != null && player.method_5752().contains(SKILL_PREFIX + id);
    }

    /**
     * Passes a null predicate to the catalog when there is no player.
     */
    public static int careerRank(class_1657 player, String prefix) {
        return CalnoNorProgressionCatalog.rank(player == null ? null : id -> hasSkill(player, id), prefix);
    }

    /**
     * Unlike unlocked(), this drops any passive id the catalog no longer knows.
     */
    public static Set<String> unlockedPassives(class_1657 player) {
        Set<String> out = new HashSet<>();
        if (player == null) return out;
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(PASSIVE_PREFIX)) continue;
            String id = tag.substring(PASSIVE_PREFIX.length());
            if (CalnoNorHumanPassiveCatalog.exists(id)) out.add(id);
        }
        return out;
    }

    /**
     * Each passive counts at least 1 point, so a catalog cost of 0 still costs 1.
     */
    public static int spentPassiveSkillPoints(class_1657 player) {
        int spent = 0;
        for (String id : unlockedPassives(player)) {
            CalnoNorHumanPassiveCatalog.Passive passive = CalnoNorHumanPassiveCatalog.find(id).orElse(null);
            if (passive != null) spent += Math.max(1, passive.cost());
        }
        return spent;
    }

    /**
     * Points earned = level + milestone points + bonus tag. Only career skills of the current
     * division count as spent, so skills kept from another division cost nothing. For example,
     * level 10 with no bonus earns 10 + 4 = 14, and 3 points spent leaves 11. The result never
     * drops below 0.
     */
    public static int availableSkillPoints(class_1657 player) {
        int level = getLevel(player);
        int earned = level + milestoneSkillPoints(level) + bonusSkillPoints(player);
        int spent = 0;
        CalnoNorProgressionCatalog.Division chosen = division(player);
        for (String id : unlocked(player)) {
            CalnoNorProgressionCatalog.Skill skill = CalnoNorProgressionCatalog.find(id);
            if (skill != null && skill.division() == chosen) spent += Math.max(1, skill.cost());
        }
        spent += CalnoNorHumanSkillState.spentSkillPoints(player);
        spent += spentPassiveSkillPoints(player);
        return Math.max(0, earned - spent);
    }

    /**
     * The milestone bonuses add up: 2 at level 5, 4 at 10, 6 at 15, 7 at 20, 8 at 25 and 9 at 30.
     */
    public static int milestoneSkillPoints(int level) {
        int clamped = Math.max(1, Math.min(MAX_LEVEL, level));
        int bonus = 0;

        if (clamped >= 5) bonus += 2;
        if (clamped >= 10) bonus += 2;
        if (clamped >= 15) bonus += 2;
        if (clamped >= 20) bonus += 1;
        if (clamped >= 25) bonus += 1;
        if (clamped >= 30) bonus += 1;

        return bonus;
    }

    /**
     * Reads the single bonus tag the same way getXp reads XP: first match, negative values as 0,
     * text that is not a number as 0.
     */
    public static int bonusSkillPoints(class_1657 player) {
        if (player == null) return 0;
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(BONUS_SKILL_POINTS_PREFIX)) continue;
            try {
                return Math.max(0, Integer.parseInt(tag.substring(BONUS_SKILL_POINTS_PREFIX.length())));
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * A zero or negative amount, or a null player, changes nothing and returns the current bonus.
     * The sum is done in long and capped at 999, e.g. 995 + 10 stores 999.
     */
    public static int addBonusSkillPoints(class_3222 player, int amount) {
        if (player == null || amount <= 0) return bonusSkillPoints(player);
        int next = (int) Math.min(999L, (long) bonusSkillPoints(player) + amount);
        clearTagsWithPrefix(player, BONUS_SKILL_POINTS_PREFIX);
        player.method_5780(BONUS_SKILL_POINTS_PREFIX + next);
        return next;
    }

    /**
     * Out of the owned legendary skills of the player's division, this keeps the one with the
     * highest rank for its division's legendary prefix. Because the rank must be strictly greater,
     * ties keep the earlier skill, and a rank of 0 leaves the empty result.
     */
    public static String legendary(class_1657 player) {
        if (player == null) return "";
        CalnoNorProgressionCatalog.Division chosen = division(player);
        String best = "";
        int bestRank = 0;
        for (CalnoNorProgressionCatalog.Skill skill : CalnoNorProgressionCatalog.skills(chosen)) {
            if (!skill.legendary() || !hasSkill(player, skill.id())) continue;
            int rank = CalnoNorProgressionCatalog.rank(id -> hasSkill(player, id),
                    skill.division() == CalnoNorProgressionCatalog.Division.SURVEY ? "survey_legendary"
                            : skill.division() == CalnoNorProgressionCatalog.Division.GARRISON ? "garrison_legendary" : "mp_legendary");
            if (rank > bestRank) {
                bestRank = rank;
                best = skill.id();
            }
        }
        return best;
    }

    /**
     * Being active here just means being a legendary skill the player owns; there is no separate
     * on/off tag.
     */
    public static boolean isLegendaryActive(class_1657 player, String id) {
        if (player == null || id == null) return false;
        var skill = CalnoNorProgressionCatalog.find(id);
        return skill != null && skill.legendary() && hasSkill(player, id);
    }

    public static boolean blackFlameActive(class_1657 player) {
        return isLegendaryActive(player, "black_flame_blade");
    }

    /**
     * Checks run in this order: catalog entry, chosen division, matching division, not already
     * owned, level, prerequisite, points. The first failure returns its message. Spending means
     * only adding the tag, since availableSkillPoints counts that tag's cost from then on.
     */
    public static UnlockResult unlock(class_3222 player, String id) {
        if (player == null) return new UnlockResult(false, "Player unavailable.");
        if (CalnoNorHumanPassiveCatalog.exists(id)) return unlockPassive(player, id);
        CalnoNorProgressionCatalog.Skill skill = CalnoNorProgressionCatalog.find(id);
        if (skill == null) return new UnlockResult(false, "Unknown skill.");

        CalnoNorProgressionCatalog.Division division = division(player);
        if (division == CalnoNorProgressionCatalog.Division.NONE) return new UnlockResult(false, "Choose a military division first.");
        if (skill.division() != division) return new UnlockResult(false, "That skill belongs to another military division.");
        if (hasSkill(player, id)) return new UnlockResult(false, "That skill is already unlocked.");
        if (getLevel(player) < skill.minLevel()) return new UnlockResult(false, "Requires Soldier Level " + skill.minLevel() + ".");
        if (!skill.prerequisite().isBlank() && !hasSkill(player, skill.prerequisite())) {
            CalnoNorProgressionCatalog.Skill previous = CalnoNorProgressionCatalog.find(skill.prerequisite());
            // Names the prerequisite by its catalog name, or by its raw id if the catalog has no
            // entry for it.
            return new UnlockResult(false, "Requires " + (previous == null ? skill.prerequisite() : previous.name()) + ".");
        }
        if (availableSkillPoints(player) < skill.cost()) return new UnlockResult(false, "Requires " + skill.cost() + " Skill Point" + (skill.cost() == 1 ? "" : "s") + ".");

        player.method_5780(SKILL_PREFIX + skill.id());
        player.method_7353(class_2561.method_43469("message.calnonor.skill.unlocked", class_2561.method_43471("skill.calnonor.career." + skill.id() + ".name"), skill.cost())
                .method_27692(class_124.field_1065), false);
        return new UnlockResult(true, skill.name());
    }

    /**
     * Passives need no division. tickPlayer runs right after the tag is added so that attribute
     * effects such as passive_trained_body apply at once.
     */
    private static UnlockResult unlockPassive(class_3222 player, String id) {
        CalnoNorHumanPassiveCatalog.Passive passive = CalnoNorHumanPassiveCatalog.find(id).orElse(null);
        if (passive == null) return new UnlockResult(false, "Unknown passive skill.");
        if (hasSkill(player, id)) return new UnlockResult(false, "That passive is already unlocked.");
        if (getLevel(player) < passive.minLevel()) return new UnlockResult(false, "Requires Soldier Level " + passive.minLevel() + ".");
        if (!passive.prerequisite().isBlank() && !hasSkill(player, passive.prerequisite())) {
            CalnoNorHumanPassiveCatalog.Passive previous = CalnoNorHumanPassiveCatalog.find(passive.prerequisite()).orElse(null);
            return new UnlockResult(false, "Requires " + (previous == null ? passive.prerequisite() : previous.name()) + ".");
        }
        if (availableSkillPoints(player) < passive.cost()) return new UnlockResult(false, "Requires " + passive.cost() + " Skill Point" + (passive.cost() == 1 ? "" : "s") + ".");

        player.method_5780(PASSIVE_PREFIX + id);
        tickPlayer(player);
        player.method_7353(class_2561.method_43469("message.calnonor.passive.unlocked", class_2561.method_43471("skill.calnonor.passive." + passive.id() + ".name"), passive.cost())
                .method_27692(class_124.field_1060), false);
        return new UnlockResult(true, passive.name());
    }

    /**
     * Returns the XP actually granted, which is cut at the cap. For example, 152400 XP plus 500
     * stores 152500 and returns 100. A player already at the cap gets 0 and no message.
     */
    public static int addXp(class_3222 player, int rawAmount, String reason) {
        if (player == null || rawAmount <= 0) return 0;
        int beforeXp = getXp(player);
        int beforeLevel = levelForXp(beforeXp);
        int cap = LEVEL_TOTAL_XP[MAX_LEVEL - 1];
        if (beforeXp >= cap) return 0;
        int afterXp = (int) Math.min(cap, (long) beforeXp + rawAmount);
        setXp(player, afterXp);
        int granted = afterXp - beforeXp;
        int afterLevel = levelForXp(afterXp);
        // A null reason is replaced by a default text. The gain message is sent with the flag set
        // to true, while promotion messages below use false.
        player.method_7353(class_2561.method_43469("message.calnonor.xp_gain", granted, reason == null ? "Titan defeated" : reason)
                .method_27692(class_124.field_1054), true);
        // Sends one promotion per level crossed. For example, going from 300 XP (level 2) to 800
        // XP (level 4) announces levels 3 and 4.
        if (afterLevel > beforeLevel) {
            for (int level = beforeLevel + 1; level <= afterLevel; level++) {
                player.method_7353(class_2561.method_43469("message.calnonor.promotion", level, class_2561.method_43471("rank.calnonor." + level))
                        .method_27692(class_124.field_1065), false);
            }
        }
        CalnoNorAot.LOGGER.debug("[career] {} gained {} XP ({} -> {}, Lv {} -> {}).", player.method_7334().getName(), granted,
                beforeXp, afterXp, beforeLevel, afterLevel);
        return granted;
    }

    /**
     * The migration and XP cap apply to every player. Players for whom isHuman is false return
     * before any attribute is touched, so their attributes are left as they were.
     */
    public static void tickPlayer(class_3222 player) {
        if (player == null) return;
        ensureCareerV2Migration(player);
        int xpCap = LEVEL_TOTAL_XP[MAX_LEVEL - 1];
        if (getXp(player) > xpCap) setXp(player, xpCap);
        if (!CalnoNorProgressionCombat.isHuman(player)) return;

        // The bonus is in health points. Scout bonus hearts count 2 each and passive_trained_body
        // adds 4, so 2 scout hearts plus that passive give the family bonus + 8.
        int hpBonus = CalnoNorFamilySystem.maxHealthBonus(player);
        int scoutSurvivalRank = CalnoNorProgressionCatalog.rank(id -> hasSkill(player, id), "survey_survival_hunter");
        hpBonus += CalnoNorProgressionCatalog.scoutBonusHearts(scoutSurvivalRank) * 2;
        if (hasSkill(player, "passive_trained_body")) hpBonus += 4;
        class_1324 maxHealth = player.method_5996(class_5134.field_23716);
        if (maxHealth != null) {
            // One-time step: if the base max health equals the old combined value 20 + bonus (and
            // that is not 20), the base is reset to 20, because the bonus now comes from the
            // modifier below. The marker is added in every case, so the step runs only once.
            if (!player.method_5752().contains(HEALTH_ATTRIBUTE_V2_MIGRATED)) {
                double legacyDesired = 20.0 + hpBonus;
                if (Math.abs(maxHealth.method_6201() - legacyDesired) <= 0.001 && Math.abs(maxHealth.method_6201() - 20.0) > 0.001) {
                    maxHealth.method_6192(20.0);
                }
                player.method_5780(HEALTH_ATTRIBUTE_V2_MIGRATED);
            }
            // With no bonus the modifier is removed, so a lost skill or family bonus stops raising
            // max health.
            if (hpBonus > 0) maxHealth.method_55696(new class_1322(MAX_HEALTH_BONUS_ID, hpBonus, class_1322.class_1323.field_6328));
            else maxHealth.method_6200(MAX_HEALTH_BONUS_ID);
        }

        double knockbackBonus = CalnoNorFamilySystem.knockbackResistanceBonus(player);
        if (hasSkill(player, "passive_trained_body")) knockbackBonus += 0.05;
        class_1324 knockback = player.method_5996(class_5134.field_23718);
        if (knockback != null) {
            // Knockback resistance is set as a base value capped at 0.45, e.g. a family 0.10 plus
            // the passive's 0.05 gives 0.15. It is written only when it differs by more than
            // 0.001.
            double desired = Math.min(0.45, knockbackBonus);
            if (Math.abs(knockback.method_6201() - desired) > 0.001) knockback.method_6192(desired);
        }

        class_1324 movement = player.method_5996(class_5134.field_23719);
        if (movement != null) {
            // Movement speed is rebuilt from a base of 0.1 times each multiplier. For example,
            // multipliers of 1.0 with passive_accelerated_step give 0.112, and a Military Police
            // technique bonus of 0.05 then gives 0.1176.
            double desired = 0.1 * CalnoNorFamilySystem.movementSpeedMultiplier(CalnoNorFamilySystem.family(player));
            desired *= CalnoNorFamilySkillSystem.movementMultiplier(player);
            if (hasSkill(player, "passive_accelerated_step")) desired *= 1.12;
            if (division(player) == CalnoNorProgressionCatalog.Division.MILITARY_POLICE) {
                int techniqueRank = CalnoNorProgressionCatalog.rank(id -> hasSkill(player, id), "mp_tecnica");
                desired *= 1.0 + CalnoNorProgressionCatalog.militaryPoliceTechniqueSpeedBonus(techniqueRank);
            }
            if (Math.abs(movement.method_6201() - desired) > 0.0001) movement.method_6192(desired);
        }

        class_1324 attackSpeed = player.method_5996(class_5134.field_23723);
        if (attackSpeed != null) {
            // The modifier holds the family multiplier minus one, e.g. 1.15 gives 0.15. It is
            // removed when that value is 0.0001 or less.
            double bonus = CalnoNorFamilySkillSystem.attackSpeedMultiplier(player) - 1.0;
            if (bonus > 0.0001) attackSpeed.method_55696(new class_1322(FAMILY_ATTACK_SPEED_ID, bonus, class_1322.class_1323.field_6331));
            else attackSpeed.method_6200(FAMILY_ATTACK_SPEED_ID);
        }
    }

    /**
     * Handles only the Garrison regeneration for human players, based on the rank of
     * garrison_furtivo.
     */
    public static void tickReactive(class_3222 player) {
        if (player == null) return;
        if (!CalnoNorProgressionCombat.isHuman(player)) return;
        float healthFraction = player.method_6063() <= 0.0F ? 1.0F : player.method_6032() / player.method_6063();

        int furtivoRank = CalnoNorProgressionCatalog.rank(id -> hasSkill(player, id), "garrison_furtivo");
        double regenFraction = CalnoNorProgressionCatalog.garrisonFurtivoRegenFraction(furtivoRank);
        // Heals only living players and only on the one reactive tick (every fourth) in each 40
        // of field_6012. Each heal is at least 0.5. For example, a maximum of 20 at a fraction of
        // 0.02 gives 0.4, which is raised to 0.5.
        if (regenFraction > 0.0 && player.method_6032() > 0.0F && player.field_6012 % 40 < 4) {
            player.method_6025((float) Math.max(0.5, player.method_6063() * regenFraction));
        }
    }

    /**
     * On the ground, this clears the player's airborne entry so the next jump can be boosted
     * again.
     */
    public static void tickMovement(class_3222 player) {
        if (player == null || !CalnoNorProgressionCombat.isHuman(player)) return;
        class_243 v = player.method_18798();
        UUID playerId = player.method_5667();
        if (player.method_24828()) {
            PASSIVE_AIRBORNE.remove(playerId);
            return;
        }

        // Set.add returns true only the first time in each stretch of air, so the boost happens
        // once per jump, on the first tick the upward speed is above 0.18. For example, 0.42
        // becomes 0.4956, while horizontal speed stays the same.
        if (hasSkill(player, "passive_assault_jump") && v.field_1351 > 0.18 && PASSIVE_AIRBORNE.add(playerId)) {
            v = new class_243(v.field_1352, v.field_1351 * 1.18, v.field_1350);
            player.method_18799(v);
            player.field_6037 = true;
        }
    }

    /**
     * Clamps XP to 0..152500, replaces the single XP tag, then calls awardLevels with the player.
     */
    public static void setXp(class_3222 player, int xp) {
        clearTagsWithPrefix(player, XP_PREFIX);
        player.method_5780(XP_PREFIX + Math.max(0, Math.min(LEVEL_TOTAL_XP[MAX_LEVEL - 1], xp)));
        CalnoNorAdvancements.awardLevels(player);
    }

    /**
     * Sets XP to the start of the clamped level, e.g. level 5 gives 1250 XP, so any XP earned
     * inside the level is lost.
     */
    public static void setLevelForAdmin(class_3222 player, int level) {
        setXp(player, xpAtLevelStart(Math.max(1, Math.min(MAX_LEVEL, level))));
    }

    /**
     * The tag list is copied before tags are removed, so the set is not changed while it is being
     * streamed. The V3 marker is added again so the career migration does not wipe anything next
     * tick. The health marker is gone, so that check runs again. tickPlayer then drops the bonus
     * modifiers.
     */
    public static void reset(class_3222 player) {
        if (player == null) return;
        player.method_5752().stream()
                .filter(CalnoNorPlayerProgression::isProgressionTag)
                .toList()
                .forEach(player::method_5738);
        setXp(player, 0);
        player.method_5780(CAREER_V3_MIGRATED);
        tickPlayer(player);
    }

    /**
     * Replaces the new player's progression tags with the old player's, stance and human skill
     * tags included. The airborne set is not touched.
     */
    public static void copyProgressionTags(class_1657 oldPlayer, class_1657 newPlayer) {
        newPlayer.method_5752().stream()
                .filter(CalnoNorPlayerProgression::isProgressionTag)
                .toList()
                .forEach(newPlayer::method_5738);
        for (String tag : oldPlayer.method_5752()) {
            if (isProgressionTag(tag)) newPlayer.method_5780(tag);
        }
    }

    /**
     * Runs once per player, until the V3 marker is present. It deletes every career skill tag and
     * the legacy tags, then swaps the V2 marker for the V3 marker. XP, division, passives and
     * bonus points stay; the points spent on deleted skills come back on their own because
     * spending is derived from the tags.
     */
    private static void ensureCareerV2Migration(class_3222 player) {
        if (player.method_5752().contains(CAREER_V3_MIGRATED)) return;

        player.method_5752().stream()
                .filter(tag -> tag.startsWith(SKILL_PREFIX) || tag.startsWith(LEGACY_ACTIVE_LEGENDARY_PREFIX) || tag.equals(LEGACY_BLACK_FLAME_ACTIVE)
                        || tag.startsWith(LEGACY_SKILL_PREFIX) || tag.startsWith(LEGACY_LAST_SOLDIER_PREFIX) || tag.startsWith(LEGACY_SECOND_BREATH_PREFIX))
                .toList()
                .forEach(player::method_5738);
        player.method_5738(CAREER_V2_MIGRATED);
        player.method_5780(CAREER_V3_MIGRATED);
    }

    /**
     * Removes career skill tags and the legacy legendary tags only. XP, division, passives and
     * bonus points stay.
     */
    private static void clearCareerBuild(class_1657 player) {
        player.method_5752().stream()
                .filter(tag -> tag.startsWith(SKILL_PREFIX) || tag.startsWith(LEGACY_ACTIVE_LEGENDARY_PREFIX) || tag.equals(LEGACY_BLACK_FLAME_ACTIVE))
                .toList()
                .forEach(player::method_5738);
    }

    /**
     * Covers every tag that reset and copyProgressionTags act on, including stance and human skill
     * tags as decided by their own classes.
     */
    private static boolean isProgressionTag(String tag) {
        return CalnoNorCombatStanceSystem.isStanceTag(tag)
                || CalnoNorHumanSkillState.isHumanSkillTag(tag)
                || tag.startsWith(XP_PREFIX)
                || tag.startsWith(DIVISION_PREFIX)
                || tag.startsWith(SKILL_PREFIX)
                || tag.startsWith(PASSIVE_PREFIX)
                || tag.startsWith(LEGACY_SKILL_PREFIX)
                || tag.startsWith(LEGACY_ACTIVE_LEGENDARY_PREFIX)
                || tag.equals(LEGACY_BLACK_FLAME_ACTIVE)
                || tag.startsWith(BONUS_SKILL_POINTS_PREFIX)
                || tag.equals(CAREER_V2_MIGRATED)
                || tag.equals(CAREER_V3_MIGRATED)
                || tag.equals(HEALTH_ATTRIBUTE_V2_MIGRATED)
                || tag.startsWith(LEGACY_LAST_SOLDIER_PREFIX)
                || tag.startsWith(LEGACY_SECOND_BREATH_PREFIX);
    }

    /**
     * Copies the matching tags to a list first, so removing them does not change the set while it
     * is being streamed.
     */
    private static void clearTagsWithPrefix(class_1657 player, String prefix) {
        player.method_5752().stream().filter(tag -> tag.startsWith(prefix)).toList().forEach(player::method_5738);
    }

    /**
     * Joins the career and passive ids into one comma-separated string, sorted so the same set
     * always gives the same text. Career ids are included even if the catalog lacks them.
     */
    public static String serializeUnlocked(class_1657 player) {
        Set<String> all = new HashSet<>(unlocked(player));
        all.addAll(unlockedPassives(player));
        return String.join(",", all.stream().sorted().toList());
    }

    /**
     * On failure the message is the reason shown to the player. On success it is the division id
     * or the skill or passive name.
     */
    public record UnlockResult(boolean success, String message) {
    }
}
