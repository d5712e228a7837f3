/*
 * Grants progression XP to a server player who defeats a titan, and hands each defeat to the
 * titan, attack, warhammer and four-arms progress trackers. Two entry points lead to the same
 * award path: afterShifterDamage fires when a shifter reports itself defeated, and afterDeath
 * fires on any death. Two entity tags shared between them keep recording and payment to one pass
 * each: one marks that a shifter's defeat was recorded, the other that XP was paid. award picks a
 * server-player killer, looks up a fixed base reward by entity type, and scales it by level gap,
 * skills and family before adding the XP and syncing.
 */
package calnonor.aot.progression;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;
import calnonor.aot.variant.CalnoNorFourArmsVariantProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantProgress;

public final class CalnoNorProgressionRewards {
    /**
     * Set on a shifter only once XP has actually been paid for it; both entry points check it, so
     * a shifter beaten and then killed pays once.
     */
    private static final String SHIFTER_XP_AWARDED_TAG = "calnonor_progression_shifter_xp_awarded";
    /**
     * Set only by afterShifterDamage, so afterDeath can tell a shifter's defeat was already passed
     * to the trackers.
     */
    private static final String SHIFTER_DEFEAT_RECORDED_TAG = "calnonor_progression_shifter_defeat_recorded";

    private CalnoNorProgressionRewards() {
    }

    /**
     * Runs on the server after a shifter takes damage; non-shifters and client-side worlds return
     * at once, and nothing happens until the shifter reports itself defeated.
     */
    public static void afterShifterDamage(class_1309 titan, class_1282 source) {
        if (titan == null || source == null || titan.method_37908().field_9236 || !(titan instanceof ShifterTitan)) {
            return;
        }

        // Once paid, later hits skip both the defeat recording and the award.
        if (titan.method_5752().contains(SHIFTER_XP_AWARDED_TAG)) {
            return;
        }

        if (!isDefeatedShifter(titan)) {
            return;
        }

        // The tag goes on before the trackers run, so each tracker sees this defeat once even if
        // damage keeps arriving and award below pays nothing.
        if (!titan.method_5752().contains(SHIFTER_DEFEAT_RECORDED_TAG)) {
            titan.method_5780(SHIFTER_DEFEAT_RECORDED_TAG);
            CalnoNorTitanProgression.recordShifterDefeat(titan, source);
            CalnoNorAttackVariantProgress.recordDefeat(titan, source);
            CalnoNorWarhammerVariantProgress.recordDefeat(titan, source);
            CalnoNorFourArmsVariantProgress.recordDefeat(titan, source);
        }

        // Runs on every defeated hit until payment succeeds, so if award finds no human killer
        // now, a later hit or the death can still pay.
        award(titan, source);
    }

    /**
     * Every death is recorded, even when no XP follows. Shifters already recorded through
     * afterShifterDamage are not recorded again, and the award is skipped for shifters already paid.
     */
    public static void afterDeath(class_1309 defeated, class_1282 source) {
        if (defeated == null || source == null || defeated.method_37908().field_9236) {
            return;
        }

        CalnoNorTitanProgression.recordPureDeath(defeated, source);

        // Read once here; this method never sets it, so a shifter recorded earlier skips both the
        // shifter record and the variant trackers.
        boolean defeatRecorded = defeated.method_5752().contains(SHIFTER_DEFEAT_RECORDED_TAG);
        if (defeated instanceof ShifterTitan && !defeatRecorded) {
            CalnoNorTitanProgression.recordShifterDefeat(defeated, source);
        }

        // Non-shifters always reach the variant trackers, because only afterShifterDamage sets the
        // recorded tag and it only runs for shifters.
        if (!defeatRecorded) {
            CalnoNorAttackVariantProgress.recordDefeat(defeated, source);
            CalnoNorWarhammerVariantProgress.recordDefeat(defeated, source);
            CalnoNorFourArmsVariantProgress.recordDefeat(defeated, source);
        }

        // Only shifters ever carry the paid tag, so every non-shifter death goes on to award.
        if (defeated instanceof ShifterTitan && defeated.method_5752().contains(SHIFTER_XP_AWARDED_TAG)) {
            return;
        }

        award(defeated, source);
    }

    /**
     * Pays nothing for a founding titan carrying the refly tag, a killer that is not a human
     * player or is the defeated entity itself, a type with no base reward, or a player-controlled
     * shifter.
     */
    private static void award(class_1309 defeated, class_1282 source) {
        if (defeated instanceof CalnoNorFoundingTitanEntity
                && defeated.method_5752().contains("calnonor_refly_founding_titan")) {
            return;
        }

        // Killer lookup tries the damage source's attacker, then its direct source entity, then
        // the defeated entity's own recorded adversary; the first that is a server player is
        // credited.
        class_1297 killerEntity = source.method_5529();
        class_3222 killer = null;
        if (killerEntity instanceof class_3222 directKiller) {
            killer = directKiller;
        } else if (source.method_5526() instanceof class_3222 directProjectileKiller) {
            killer = directProjectileKiller;
        } else if (defeated.method_6124() instanceof class_3222 creditedKiller) {
            killer = creditedKiller;
        }
        if (killer == null || !CalnoNorProgressionCombat.isHuman(killer) || defeated == killer) {
            return;
        }

        // Any type rewardFor does not list comes back with 0 XP and stops here.
        Reward reward = rewardFor(defeated);
        if (reward.xp <= 0) {
            return;
        }

        // Shifters ridden or owned by an online player give no XP.
        if (defeated instanceof ShifterTitan && isPlayerControlledShifter(defeated)) {
            return;
        }

        int scaledXp = scaleReward(killer, defeated, reward.xp);
        if (scaledXp <= 0) {
            return;
        }

        // The paid tag is set before XP is added, so the shifter counts as paid even if addXp
        // grants nothing.
        if (defeated instanceof ShifterTitan) {
            defeated.method_5780(SHIFTER_XP_AWARDED_TAG);
        }

        int granted = CalnoNorPlayerProgression.addXp(killer, scaledXp, reward.label);
        // addXp's return is taken as the XP actually granted; the client is synced only when it is
        // positive.
        if (granted > 0) {
            CalnoNorProgressionNetworking.sync(killer, false);
        }
    }

    /**
     * Multiplies base XP by a band chosen from how far the player's level is above the titan's
     * recommended level, then by an under-level bonus, two skill bonuses and the family
     * multiplier. Example: base 500 with player level 20 against recommended 14 gives a difference
     * of 6 and band 0.40, so 200 XP before skills and family.
     */
    private static int scaleReward(class_3222 player, class_1309 defeated, int baseXp) {
        int playerLevel = CalnoNorPlayerProgression.getLevel(player);
        int recommended = CalnoNorProgressionCombat.recommendedLevel(defeated);
        int difference = playerLevel - recommended;
        float multiplier;

        // Bands: 2 or fewer levels above, including any level below, keeps 100%; 3-5 above gives
        // 70%, 6-8 gives 40%, 9-12 gives 22%, 13 or more gives 10%.
        if (difference <= 2) {
            multiplier = 1.00F;
        } else if (difference <= 5) {
            multiplier = 0.70F;
        } else if (difference <= 8) {
            multiplier = 0.40F;
        } else if (difference <= 12) {
            multiplier = 0.22F;
        } else {
            multiplier = 0.10F;
        }

        // Players below the recommended level gain 5% per level, capped at +45%: 4 below gives
        // 1.20 and 9 or more below gives 1.45.
        if (difference < 0) {
            multiplier *= Math.min(1.45F, 1.00F + (-difference * 0.05F));
        }

        if (CalnoNorPlayerProgression.hasSkill(player, "survey_signal_discipline")) {
            multiplier *= 1.05F;
        }

        if (defeated instanceof ShifterTitan
                && CalnoNorPlayerProgression.hasSkill(player, "mp_intelligence_network")) {
            multiplier *= 1.10F;
        }

        multiplier *= CalnoNorFamilySystem.xpMultiplier(player);

        // The result is never below 1: base 3 at 0.10 rounds to 0 and is raised to 1.
        return Math.max(1, Math.round(baseXp * multiplier));
    }

    /**
     * Calls a public no-argument isDefeated on the runtime class by reflection each time; a
     * missing method or a failed call falls back to the entity not being alive, and a non-Boolean
     * result counts as not defeated.
     */
    private static boolean isDefeatedShifter(class_1309 titan) {
        try {
            Method method = titan.getClass().getMethod("isDefeated");
            Object value = method.invoke(titan);
            return value instanceof Boolean defeated && defeated;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return !titan.method_5805();
        }
    }

    /**
     * Counts as player-controlled when any server player is a passenger, or when the titan's type
     * gives a shifter UUID that matches a player online on this server.
     */
    private static boolean isPlayerControlledShifter(class_1309 titan) {
        for (class_1297 passenger : titan.method_5685()) {
            if (passenger instanceof class_3222) {
                return true;
            }
        }

        UUID owner = null;
        // The first matching type supplies the UUID; shifter types without a branch here, such as
        // the cart shifter, are judged by passengers alone.
        if (titan instanceof ArmoredTitanEntity armoredTitan) {
            owner = armoredTitan.getShifterUUID();
        } else if (titan instanceof TestShifterTitanEntity testShifterTitan) {
            owner = testShifterTitan.getShifterUUID();
        } else if (titan instanceof FemaleTitanEntity femaleTitan) {
            owner = femaleTitan.getShifterUUID();
        } else if (titan instanceof WarhammerTitanEntity warhammerTitan) {
            owner = warhammerTitan.getShifterUUID();
        } else if (titan instanceof BeastTitanEntity beastTitan) {
            owner = beastTitan.getShifterUUID();
        } else if (titan instanceof ColossalTitanEntity colossalTitan) {
            owner = colossalTitan.getShifterUUID();
        } else if (titan instanceof AttackTitanEntity attackTitan) {
            owner = attackTitan.getShifterUUID();
        }

        // The online lookup needs a server world; in any other world this returns false.
        return owner != null && titan.method_37908() instanceof class_3218 level
                && level.method_8503().method_3760().method_14602(owner) != null;
    }

    /**
     * The first matching instanceof decides, so a type that extends another listed type must stay
     * above it. Types that match none fall through to a lookup by exact runtime simple class name.
     */
    private static Reward rewardFor(class_1309 entity) {
        // Shifter rewards are far higher than those for ordinary Pure Titans.
        if (entity instanceof PlatinumArmoredTitanEntity) {
            return new Reward(1050, "Platinum Armored defeated");
        }
        if (entity instanceof ColossalTitanEntity) {
            return new Reward(850, "Colossal Titan defeated");
        }
        if (entity instanceof WarhammerTitanEntity) {
            return new Reward(700, "Warhammer Titan defeated");
        }
        if (entity instanceof BeastTitanEntity) {
            return new Reward(580, "Beast Titan defeated");
        }
        if (entity instanceof ArmoredTitanEntity) {
            return new Reward(500, "Armored Titan defeated");
        }
        if (entity instanceof FemaleTitanEntity) {
            return new Reward(430, "Female Titan defeated");
        }
        if (entity instanceof CartShifterTitanEntity) {
            return new Reward(360, "Cart Titan defeated");
        }
        if (entity instanceof TestShifterTitanEntity) {
            return new Reward(360, "Jaw Titan defeated");
        }
        if (entity instanceof AttackTitanEntity) {
            return new Reward(340, "Attack Titan defeated");
        }
        // Catch-all for any shifter type not named above.
        if (entity instanceof ShifterTitan) {
            return new Reward(450, "Shifter Titan defeated");
        }

        // Exact simple-name matching: a subclass or renamed class falls to the default, which
        // yields 0 XP and an empty label.
        return switch (entity.getClass().getSimpleName()) {
            case "SmallTitanEntity", "SmallTitan2Entity" -> new Reward(25, "Small Pure Titan defeated");
            case "AbnormalTitanEntity", "CrawlingAbnormalTitanEntity" -> new Reward(110, "Abnormal Titan defeated");
            case "TitanEntity", "CrawlerTitanEntity", "ConnieFatherEntity" ->
                    new Reward(80, "Large Pure Titan defeated");
            case "FritzTitanEntity",
                 "SadTitanEntity",
                 "YellowTitanEntity",
                 "TitanBeardEntity",
                 "TitanTropicalEntity" -> new Reward(50, "Medium Pure Titan defeated");
            case "OgreTitanEntity" -> new Reward(150, "Ogre Titan defeated");
            default -> new Reward(0, "");
        };
    }

    /**
     * Base XP before scaling, and the label passed with it to addXp.
     */
    private record Reward(int xp, String label) {
    }
}
