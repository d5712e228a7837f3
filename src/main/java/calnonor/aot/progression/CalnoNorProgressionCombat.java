/*
 * Scales combat damage to and from players using level, family, career, stance and skill data read
 * from other progression systems, and answers questions about titan kinds and nape cuts. Each
 * public modify method first finds the attacking player and returns zero while RaidManager reports
 * that player respawning. Otherwise it multiplies in family, stance and melee factors, then sends
 * titan targets through humanVsTitan and titan attackers through titanVsHuman. Both of those
 * compare the player's level with recommendedLevel to pick a level multiplier, then stack more
 * factors on top. The class keeps no state, so each result is computed afresh from the arguments
 * and the systems it queries.
 */
package calnonor.aot.progression;

import daot.AbnormalTitanEntity;
import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.BladeItem;
import daot.ColossalTitanEntity;
import daot.ConnieFatherEntity;
import daot.CrawlerTitanEntity;
import daot.CrawlingAbnormalTitanEntity;
import daot.FemaleTitanEntity;
import daot.FritzTitanEntity;
import daot.OgreTitanEntity;
import daot.SadTitanEntity;
import daot.ShifterTitan;
import daot.SmallTitan2Entity;
import daot.SmallTitanEntity;
import daot.TestShifterTitanEntity;
import daot.TitanBeardEntity;
import daot.TitanEntity;
import daot.TitanTropicalEntity;
import daot.WarhammerTitanEntity;
import daot.YellowTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8111;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.RaidManager;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.family.CalnoNorFamilySkillSystem;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.stance.CalnoNorCombatStanceSystem;

/**
 * Holds only static members; the private constructor stops instances from being created.
 */
public final class CalnoNorProgressionCombat {
    private CalnoNorProgressionCombat() {
    }

    /**
     * Entry point for damage that carries a source. The attacker is the source's first entity, or
     * its direct entity when that is null. Non-positive amounts and null arguments pass through
     * unchanged. For example, amount 10 with a family factor of 1.2, a stance factor of 1.0 and a
     * melee factor of 1.1 gives 13.2 before any titan scaling.
     */
    public static float modifyGeneral(class_1309 entity, class_1282 source, float amount) {
        if (amount <= 0F || entity == null || source == null) {
            return amount;
        }
        class_1297 attacker = source.method_5529();
        if (attacker == null) {
            attacker = source.method_5526();
        }
        if (attacker instanceof class_3222 player && isHuman(player)) {
            if (RaidManager.isRespawning(player)) {
                return 0F;
            }
            float outgoing = amount * CalnoNorFamilySkillSystem.outgoingHumanMultiplier(player)
                * (float) CalnoNorCombatStanceSystem.outgoingDamageMultiplier(player);
            // Melee and unarmed bonuses apply only when the direct entity is the player itself, so
            // projectile hits skip them.
            if (isDirectMeleeSource(player, source)) {
                outgoing *= CalnoNorFamilySystem.meleeDamageMultiplier(player);
                if (isUnarmed(player)) {
                    outgoing *= CalnoNorFamilySystem.unarmedDamageMultiplier(player);
                }
            }
            // Non-titan targets keep the clamped outgoing value. nape is false here because only
            // modifyNape passes true.
            float result = isTitan(entity)
                ? humanVsTitan(player, entity, source, outgoing, false)
                : Math.max(0F, outgoing);
            // Player-versus-player hits also pass through the victim's stance, so both players'
            // stances shape the result.
            if (entity instanceof class_3222 victim && isHuman(victim)) {
                result *= (float) CalnoNorCombatStanceSystem.incomingDamageMultiplier(victim);
            }
            return Math.max(0F, result);
        }
        if (entity instanceof class_3222 victim && isHuman(victim)) {
            float incoming = amount;
            if (attacker instanceof class_1309 livingAttacker && isTitan(livingAttacker)) {
                incoming = titanVsHuman(victim, livingAttacker, amount);
            } else {
                // The two career bonuses are summed and capped at 0.60, so at least 40% of the
                // damage remains. A sum of 0.75 still gives a factor of 0.40.
                double resistance = CalnoNorProgressionCatalog.scoutResistanceBonus(CalnoNorPlayerProgression.careerRank(victim, "survey_survival_hunter"))
                    + CalnoNorProgressionCatalog.garrisonDefenseBonus(CalnoNorPlayerProgression.careerRank(victim, "garrison_defense_mastery"));
                incoming *= (float) Math.max(0.0, 1.0 - Math.min(0.60, resistance));
            }
            return Math.max(0F, incoming * (float) CalnoNorCombatStanceSystem.incomingDamageMultiplier(victim));
        }
        return amount;
    }

    /**
     * Overload for callers that have only an attacker entity. It always applies the melee
     * multiplier because it cannot tell a direct hit from a projectile. When the attacker is not a
     * titan, it skips career resistance and applies only the victim's stance.
     */
    public static float modifyGeneral(class_1309 entity, class_1297 attacker, float amount) {
        if (amount <= 0F || entity == null) {
            return amount;
        }
        if (attacker instanceof class_3222 player && isHuman(player)) {
            if (RaidManager.isRespawning(player)) {
                return 0F;
            }
            float outgoing = amount * CalnoNorFamilySkillSystem.outgoingHumanMultiplier(player)
                * CalnoNorFamilySystem.meleeDamageMultiplier(player)
                * (float) CalnoNorCombatStanceSystem.outgoingDamageMultiplier(player);
            if (isUnarmed(player)) {
                outgoing *= CalnoNorFamilySystem.unarmedDamageMultiplier(player);
            }
            // source is null here, so isRangedSource returns false and neither the artillery bonus
            // nor the reward can trigger.
            float result = isTitan(entity)
                ? humanVsTitan(player, entity, null, outgoing, false)
                : Math.max(0F, outgoing);
            if (entity instanceof class_3222 victim && isHuman(victim)) {
                result *= (float) CalnoNorCombatStanceSystem.incomingDamageMultiplier(victim);
            }
            return Math.max(0F, result);
        }
        if (entity instanceof class_3222 victim && isHuman(victim)) {
            float incoming = amount;
            if (attacker instanceof class_1309 livingAttacker && isTitan(livingAttacker)) {
                incoming = titanVsHuman(victim, livingAttacker, amount);
            }
            return Math.max(0F, incoming * (float) CalnoNorCombatStanceSystem.incomingDamageMultiplier(victim));
        }
        return amount;
    }

    /**
     * Nape-hit entry point that changes only hits from a human player on a titan. Unlike
     * modifyGeneral it applies no stance multiplier, and it calls humanVsTitan with nape set to
     * true.
     */
    public static float modifyNape(class_1309 entity, class_1282 source, float amount) {
        if (amount <= 0F || entity == null || source == null || !isTitan(entity)) {
            return amount;
        }
        class_1297 attacker = source.method_5529();
        if (attacker == null) {
            attacker = source.method_5526();
        }
        if (!(attacker instanceof class_3222 player) || !isHuman(player)) {
            return amount;
        }
        if (RaidManager.isRespawning(player)) {
            return 0F;
        }
        float outgoing = amount * CalnoNorFamilySystem.meleeDamageMultiplier(player)
            * CalnoNorFamilySkillSystem.outgoingHumanMultiplier(player);
        return humanVsTitan(player, entity, source, outgoing, true);
    }

    /**
     * Starts from the level multiplier and stacks the shifter and nape family factors, the nape
     * technique factor, and then passive skills at fixed rates. Factors multiply together: deep
     * cut at 1.10 (with blades) plus nape precision at 1.12 gives 1.10 × 1.12 = 1.232.
     */
    private static float humanVsTitan(class_3222 player, class_1309 titan, class_1282 source, float amount, boolean nape) {
        int playerLevel = CalnoNorPlayerProgression.getLevel(player);
        int recommended = recommendedLevel(titan);
        int disadvantage = Math.max(0, recommended - playerLevel);
        int levelAdvantage = Math.max(0, playerLevel - recommended);
        float multiplier = outgoingLevelMultiplier(disadvantage, levelAdvantage);
        boolean shifter = titan instanceof ShifterTitan;
        boolean pure = isPureTitan(titan);
        boolean abnormal = isAbnormal(titan);
        boolean blades = isBladeEquipped(player);
        boolean ranged = isRangedSource(player, source);
        if (shifter) {
            multiplier *= CalnoNorFamilySystem.shifterDamageMultiplier(player);
        }
        if (nape) {
            multiplier *= CalnoNorFamilySystem.napeDamageMultiplier(player);
        }
        if (nape) {
            multiplier *= napeTechniqueMultiplier(player, titan);
        }
        if (blades && CalnoNorPlayerProgression.hasSkill(player, "passive_deep_cut")) {
            multiplier *= 1.10F;
        }
        if (nape && CalnoNorPlayerProgression.hasSkill(player, "passive_nape_precision")) {
            multiplier *= 1.12F;
        }
        // Executor applies when method_6032 divided by method_6063 is at most 0.35, for example 35
        // of 100. The positive check on method_6063 keeps the divisor from being zero.
        if (CalnoNorPlayerProgression.hasSkill(player, "passive_executor")
            && titan.method_6063() > 0F
            && titan.method_6032() / titan.method_6063() <= 0.35F) {
            multiplier *= 1.15F;
        }
        if (pure && CalnoNorPlayerProgression.hasSkill(player, "passive_titan_hunter")) {
            multiplier *= 1.12F;
        }
        // Scout blade mastery boosts only shifter targets. On a nape hit, a won legendary roll
        // returns at once with at least twice titan.method_6063(), for example 400 for a value of
        // 200, and the artillery block below is skipped.
        if (shifter && blades) {
            int bladeRank = CalnoNorPlayerProgression.careerRank(player, "survey_blade_mastery");
            multiplier *= 1.0F + (float) CalnoNorProgressionCatalog.scoutBladeDamageBonus(bladeRank);
            int legendaryRank = CalnoNorPlayerProgression.careerRank(player, "survey_legendary");
            if (nape && legendaryRank > 0
                && player.method_59922().method_43058() < CalnoNorProgressionCatalog.legendaryChance(legendaryRank)) {
                return Math.max(amount * multiplier, titan.method_6063() * 2F);
            }
        }
        // Ranged Military Police hits made while holding an item from the artillery list get the
        // artillery rank bonus. A won legendary roll here leaves the damage unchanged and grants
        // five of the reward item.
        if (ranged && CalnoNorPlayerProgression.division(player) == CalnoNorProgressionCatalog.Division.MILITARY_POLICE && isDannyArtilleryItem(player)) {
            int artilleryRank = CalnoNorPlayerProgression.careerRank(player, "mp_artilharia");
            multiplier *= 1.0F + (float) CalnoNorProgressionCatalog.militaryPoliceArtilleryDamageBonus(artilleryRank);
            int legendaryRank = CalnoNorPlayerProgression.careerRank(player, "mp_legendary");
            if (legendaryRank > 0
                && player.method_59922().method_43058() < CalnoNorProgressionCatalog.legendaryChance(legendaryRank)) {
                grantDiamonds(player, 5);
            }
        }
        return Math.max(0F, amount * multiplier);
    }

    /**
     * Handles damage a titan deals to a human player: the incomingLevelMultiplier result, then the
     * same capped career resistance used in modifyGeneral. For example, a disadvantage of 5 gives
     * 1.40 and a career sum of 0.20 gives 0.80, so 10 damage becomes 11.2.
     */
    private static float titanVsHuman(class_3222 player, class_1309 titan, float amount) {
        int recommended = recommendedLevel(titan);
        int playerLevel = CalnoNorPlayerProgression.getLevel(player);
        int disadvantage = Math.max(0, recommended - playerLevel);
        int levelAdvantage = Math.max(0, playerLevel - recommended);
        float multiplier = incomingLevelMultiplier(disadvantage, levelAdvantage);
        int scoutSurvival = CalnoNorPlayerProgression.careerRank(player, "survey_survival_hunter");
        int defense = CalnoNorPlayerProgression.careerRank(player, "garrison_defense_mastery");
        double career = CalnoNorProgressionCatalog.scoutResistanceBonus(scoutSurvival)
            + CalnoNorProgressionCatalog.garrisonDefenseBonus(defense);
        multiplier *= (float) Math.max(0.0, 1.0 - Math.min(0.60, career));
        return Math.max(0F, amount * multiplier);
    }

    /**
     * Applies only the four passive skill factors, with no level, family or career scaling. Unlike
     * in humanVsTitan, deep cut here needs no blade.
     */
    public static float modifyUniversalPassiveSkillDamage(class_3222 player, class_1309 titan, float amount, boolean nape) {
        if (player == null || titan == null || amount <= 0F || !isHuman(player) || !isTitan(titan)) {
            return amount;
        }

        float multiplier = 1.0F;
        if (CalnoNorPlayerProgression.hasSkill(player, "passive_deep_cut")) {
            multiplier *= 1.10F;
        }
        if (nape && CalnoNorPlayerProgression.hasSkill(player, "passive_nape_precision")) {
            multiplier *= 1.12F;
        }
        if (CalnoNorPlayerProgression.hasSkill(player, "passive_executor")
            && titan.method_6063() > 0F
            && titan.method_6032() / titan.method_6063() <= 0.35F) {
            multiplier *= 1.15F;
        }
        if (isPureTitan(titan) && CalnoNorPlayerProgression.hasSkill(player, "passive_titan_hunter")) {
            multiplier *= 1.12F;
        }
        return Math.max(0F, amount * multiplier);
    }

    /**
     * Scales environmental damage to a human player. It applies the family and family-skill
     * incoming multipliers, then the capped career resistance, then light landing cuts falls to
     * 25% and the other impact types to 65%.
     */
    public static float modifyHumanEnvironmental(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof class_3222 player) || source == null || amount <= 0F || !isHuman(player)) {
            return amount;
        }
        // fall is tested before impact so that falls, which also count as impact, get the stronger
        // 0.25 factor.
        boolean fall = source.method_49708(class_8111.field_42345);
        boolean impact = fall || source.method_49708(class_8111.field_42346) || source.method_49708(class_8111.field_42340);
        float multiplier = CalnoNorFamilySystem.incomingDamageMultiplier(player)
            * CalnoNorFamilySkillSystem.incomingHumanMultiplier(player);
        double career = CalnoNorProgressionCatalog.scoutResistanceBonus(CalnoNorPlayerProgression.careerRank(player, "survey_survival_hunter"))
            + CalnoNorProgressionCatalog.garrisonDefenseBonus(CalnoNorPlayerProgression.careerRank(player, "garrison_defense_mastery"));
        multiplier *= (float) Math.max(0.0, 1.0 - Math.min(0.60, career));
        if (CalnoNorPlayerProgression.hasSkill(player, "passive_light_landing")) {
            if (fall) {
                multiplier *= 0.25F;
            } else if (impact) {
                multiplier *= 0.65F;
            }
        }
        return amount * multiplier;
    }

    /**
     * Returns true only for a Garrison human player with a positive garrison_legendary rank who
     * wins a random draw against legendaryChance(rank). It returns false when method_5679(source)
     * is true or when the entity from method_5854 is a titan.
     */
    public static boolean rollGarrisonLegendaryDodge(class_3222 player, class_1282 source, float amount) {
        if (player == null || source == null || amount <= 0F || !isHuman(player)) {
            return false;
        }
        if (player.method_5679(source) || isTitan(player.method_5854())) {
            return false;
        }
        if (CalnoNorPlayerProgression.division(player) != CalnoNorProgressionCatalog.Division.GARRISON) {
            return false;
        }
        int rank = CalnoNorPlayerProgression.careerRank(player, "garrison_legendary");
        return rank > 0 && player.method_59922().method_43058() < CalnoNorProgressionCatalog.legendaryChance(rank);
    }

    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        return true;
    }


    /**
     * Outgoing scale by level gap when behind: 1–2 levels gives 0.75, 3–4 gives 0.55, 5–7 gives
     * 0.35 and 8 or more gives 0.20. When ahead, each level adds 0.055 up to a maximum of +0.55,
     * reached at 10 levels; 4 levels ahead gives 1.22.
     */
    private static float outgoingLevelMultiplier(int disadvantage, int levelAdvantage) {
        if (disadvantage > 0) {
            if (disadvantage <= 2) {
                return 0.75F;
            }
            if (disadvantage <= 4) {
                return 0.55F;
            }
            if (disadvantage <= 7) {
                return 0.35F;
            }
            return 0.20F;
        }
        return 1.0F + Math.min(0.55F, levelAdvantage * 0.055F);
    }

    /**
     * Incoming scale: each level behind adds 0.08 up to a cap of 1.65, so 8 behind gives 1.64 and
     * 9 hits the cap. Each level ahead removes 0.03 down to a floor of 0.70, reached at 10 levels
     * ahead.
     */
    private static float incomingLevelMultiplier(int disadvantage, int levelAdvantage) {
        if (disadvantage > 0) {
            return Math.min(1.65F, 1.0F + disadvantage * 0.08F);
        }
        return Math.max(0.70F, 1.0F - levelAdvantage * 0.03F);
    }

    /**
     * Checks run top-down and the first match wins, so an entity matching several branches gets
     * the earliest level. ShifterTitan catches shifters not listed earlier and gives 12.
     * Unrecognized entities get 1.
     */
    public static int recommendedLevel(class_1297 titan) {
        if (titan instanceof OriginalTitanEntity) {
            return 20;
        }
        if (titan instanceof VulcanTitanEntity) {
            return 20;
        }
        if (titan instanceof CalnoNorFoundingTitanEntity) {
            return 20;
        }
        if (titan instanceof PlatinumArmoredTitanEntity) {
            return 20;
        }
        if (titan instanceof ColossalTitanEntity) {
            return 17;
        }
        if (titan instanceof WarhammerTitanEntity) {
            return 15;
        }
        if (titan instanceof BeastTitanEntity) {
            return 13;
        }
        if (titan instanceof ArmoredTitanEntity) {
            return 12;
        }
        if (titan instanceof FemaleTitanEntity) {
            return 11;
        }
        if (titan instanceof AttackTitanEntity && !(titan instanceof TestShifterTitanEntity)) {
            return 10;
        }
        if (titan instanceof TestShifterTitanEntity) {
            return 10;
        }
        if (titan instanceof ShifterTitan) {
            return 12;
        }
        if (titan instanceof SmallTitanEntity || titan instanceof SmallTitan2Entity) {
            return 1;
        }
        if (titan instanceof CrawlingAbnormalTitanEntity || titan instanceof AbnormalTitanEntity) {
            return 8;
        }
        if (titan instanceof OgreTitanEntity) {
            return 10;
        }
        if (titan instanceof CrawlerTitanEntity) {
            return 6;
        }
        if (titan instanceof TitanEntity || titan instanceof ConnieFatherEntity) {
            return 7;
        }
        if (titan instanceof FritzTitanEntity || titan instanceof SadTitanEntity
            || titan instanceof YellowTitanEntity || titan instanceof TitanBeardEntity
            || titan instanceof TitanTropicalEntity) {
            return 5;
        }
        return 1;
    }

    /**
     * The cast selects the general overload, so this method does not call itself.
     */
    public static int recommendedLevel(class_1309 titan) {
        return recommendedLevel((class_1297) titan);
    }

    /**
     * A titan is any ShifterTitan or any type listed in isPureTitan. isHuman and every modify
     * entry point depend on this split.
     */
    public static boolean isTitan(class_1297 entity) {
        return entity instanceof ShifterTitan || isPureTitan(entity);
    }

    public static boolean isPureTitan(class_1297 entity) {
        return entity instanceof SmallTitanEntity
            || entity instanceof SmallTitan2Entity
            || entity instanceof FritzTitanEntity
            || entity instanceof SadTitanEntity
            || entity instanceof YellowTitanEntity
            || entity instanceof TitanBeardEntity
            || entity instanceof TitanTropicalEntity
            || entity instanceof ConnieFatherEntity
            || entity instanceof TitanEntity
            || entity instanceof CrawlerTitanEntity
            || entity instanceof AbnormalTitanEntity
            || entity instanceof CrawlingAbnormalTitanEntity
            || entity instanceof OgreTitanEntity;
    }

    /**
     * Covers the three abnormal kinds, each of which is also listed in isPureTitan.
     */
    public static boolean isAbnormal(class_1297 entity) {
        return entity instanceof AbnormalTitanEntity
            || entity instanceof CrawlingAbnormalTitanEntity
            || entity instanceof OgreTitanEntity;
    }

    /**
     * Groups entities by type across the pure/shifter split, mixing several pure types with
     * several shifter types.
     */
    public static boolean isLargeTitan(class_1297 entity) {
        return entity instanceof TitanEntity
            || entity instanceof CrawlerTitanEntity
            || entity instanceof AbnormalTitanEntity
            || entity instanceof CrawlingAbnormalTitanEntity
            || entity instanceof OgreTitanEntity
            || entity instanceof ArmoredTitanEntity
            || entity instanceof BeastTitanEntity
            || entity instanceof WarhammerTitanEntity
            || entity instanceof ColossalTitanEntity
            || entity instanceof PlatinumArmoredTitanEntity
            || entity instanceof ConnieFatherEntity;
    }

    /**
     * Gives the nape cuts a pure titan needs from the level gap: 0 gives 1, 1–2 gives 2, 3–4 gives
     * 3, 5–7 gives 4 and 8 or more gives 5. Ackerman always removes one cut; Leonhart removes one
     * only from 4. A gap of 5 gives 4, or 3 for either family. A gap of 1 gives 2 for Leonhart and
     * 1 for Ackerman. Non-pure targets and null arguments need 1.
     */
    public static int requiredPureNapeCuts(class_3222 player, class_1309 titan) {
        if (player == null || titan == null || !isPureTitan(titan)) {
            return 1;
        }
        int disadvantage = Math.max(0, recommendedLevel(titan) - CalnoNorPlayerProgression.getLevel(player));
        if (disadvantage <= 0) {
            return 1;
        }
        int cuts = disadvantage <= 2 ? 2 : disadvantage <= 4 ? 3 : disadvantage <= 7 ? 4 : 5;
        var family = CalnoNorFamilySystem.family(player);
        if (family == CalnoNorFamilySystem.Family.ACKERMAN) {
            cuts--;
        } else if (family == CalnoNorFamilySystem.Family.LEONHART && cuts >= 4) {
            cuts--;
        }
        return Math.max(1, cuts);
    }

    /**
     * Requires a human player holding a usable blade. It then compares the horizontal direction
     * from titan to player with the titan's forward vector (-sin, cos), built from the
     * method_36454 angle in degrees.
     */
    public static boolean isValidPureNapeAttempt(class_3222 player, class_1309 titan) {
        if (player == null || titan == null || !isHuman(player) || !isBladeEquipped(player)) {
            return false;
        }
        double radians = Math.toRadians(titan.method_36454());
        double forwardX = -Math.sin(radians);
        double forwardZ = Math.cos(radians);
        double dx = player.method_23317() - titan.method_23317();
        double dz = player.method_23321() - titan.method_23321();
        double distance = Math.sqrt(dx * dx + dz * dz);
        // When the player stands at the titan's position the division would be undefined, so the
        // attempt counts as valid.
        if (distance <= 0.01) {
            return true;
        }
        // Rejects attempts made from in front of the titan's facing direction.
        double dot = (forwardX * dx + forwardZ * dz) / distance;
        // A dot product above 0.5 puts the player within 60 degrees of the facing. Every wider
        // angle passes, including the sides.
        return dot <= 0.5;
    }

    /**
     * A player counts as human unless method_5854 returns a ShifterTitan; a null player is never
     * human.
     */
    public static boolean isHuman(class_1657 player) {
        return player != null && !(player.method_5854() instanceof ShifterTitan);
    }

    public static boolean isBladeEquipped(class_1657 player) {
        if (player == null) {
            return false;
        }
        // A usable blade in either of the two held stacks qualifies.
        return isUsableBlade(player.method_6047()) || isUsableBlade(player.method_6079());
    }

    /**
     * A BladeItem whose visual state is EMPTY does not count, so it earns no blade bonuses.
     */
    private static boolean isUsableBlade(class_1799 stack) {
        return stack != null
            && stack.method_7909() instanceof BladeItem
            && BladeItem.getVisualBladeState(stack) != BladeItem.BladeState.EMPTY;
    }

    private static boolean isDannyArtilleryItem(class_3222 player) {
        if (player == null) {
            return false;
        }
        return isDannyArtilleryStack(player.method_6047()) || isDannyArtilleryStack(player.method_6079());
    }

    /**
     * Matches by registry id. Empty stacks are rejected first, then the namespace must equal the
     * fixed string and the path must be one of the listed names.
     */
    private static boolean isDannyArtilleryStack(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        if (id == null || !"dannys-aot".equals(id.method_12836())) {
            return false;
        }
        return switch (id.method_12832()) {
            case "flinstock", "musket", "anti_titan_rifle", "marleyan_rifle", "marleyan_mauser",
                 "apg_gun", "mobile_cannon", "stationary_cannon", "stick_grenade", "thunder_spear" -> true;
            default -> false;
        };
    }

    /**
     * Tries to add the stack to the inventory. When that call returns false, the stack is handed
     * to method_7328 instead.
     */
    private static void grantDiamonds(class_3222 player, int amount) {
        if (player == null || amount <= 0) {
            return;
        }
        class_1799 reward = new class_1799(class_1802.field_8477, amount);
        if (!player.method_31548().method_7394(reward.method_7972())) {
            player.method_7328(reward, false);
        }
    }

    /**
     * Returns true only when the source's direct entity is the player itself, which separates hand
     * hits from projectile hits.
     */
    private static boolean isDirectMeleeSource(class_3222 player, class_1282 source) {
        if (player == null || source == null) {
            return false;
        }
        class_1297 direct = source.method_5526();
        return direct == player;
    }

    /**
     * Only the stack from method_6047 is checked, so holding something in the other hand still
     * counts as unarmed.
     */
    private static boolean isUnarmed(class_1657 player) {
        return player != null && player.method_6047().method_7960();
    }

    /**
     * A hit is ranged when the direct entity exists and is some other entity than the player. A
     * null source is never ranged.
     */
    private static boolean isRangedSource(class_3222 player, class_1282 source) {
        if (source == null) {
            return false;
        }
        class_1297 direct = source.method_5526();
        return direct != null && direct != player;
    }

    /**
     * The magnitude of method_18798, divided by 1.6 and capped at 1, maps to a speed factor
     * between 0.88 and 1.16; a magnitude of 0.8 gives 0.5 and so 1.02. The rear factor is 0.92 −
     * 0.14 × dot, clamped to 0.80–1.08. Standing directly behind (dot −1) gives 1.06, and directly
     * in front gives 0.80.
     */
    private static float napeTechniqueMultiplier(class_3222 player, class_1309 titan) {
        double speed = Math.min(1.0, player.method_18798().method_1033() / 1.6);
        float speedFactor = (float) (0.88 + speed * 0.28);
        class_243 titanForward = titan.method_5720().method_1029();
        class_243 toPlayer = player.method_19538().method_1020(titan.method_19538());
        // A player at the titan's own position has no direction to normalize, so only the speed
        // factor applies.
        if (toPlayer.method_1027() < 0.0001) {
            return speedFactor;
        }
        double dot = titanForward.method_1026(toPlayer.method_1029());
        float rearFactor = (float) (0.92 - dot * 0.14);
        rearFactor = Math.max(0.80F, Math.min(1.08F, rearFactor));
        return speedFactor * rearFactor;
    }
}
