/*
 * Recomputes a titan's base attributes from the balance config on every call. A type branch picks
 * health, damage and speed; a cosmic tier can replace health and damage; a rider adds
 * upgrade-based health scaling and armor. Results are written through setMaxHealthPreservingRatio
 * and setBase, which both skip values already close to the current ones, so a per-tick call
 * changes nothing when nothing has moved. Entities that match no branch, and titans whose
 * lifecycle is pending, are left untouched. On a rider's first mount with a cosmic tier, health is
 * filled through CalnoNorTitanHealthGuard.allowScriptedRecovery so that the guard accepts the
 * raise.
 */
package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import calnonor.aot.FemaleArmoredTitanEntity;
import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.cosmic.CosmicBalanceCurve;
import calnonor.aot.progression.CalnoNorTitanUpgrades;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

/**
 * Applies CalnoNor per-titan stats at runtime.
 *
 * Each tick the titan's base max health, attack damage and movement speed are
 * set from the balance config for its type. Cosmic tiers replace health and
 * damage with the scaled Vulcan reference. Player-mounted titans additionally
 * take a health multiplier and an armor value from the rider's upgrades.
 */
public final class CalnoNorTitanRuntimeStats {

    private CalnoNorTitanRuntimeStats() {}

    public static void tick(class_1309 titan) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        // speed starts as NaN; if it is still NaN at the end, movement speed is left unchanged.
        double health, damage, speed = Double.NaN;
        // The rider is resolved once because it picks War Trident stats here and later drives the
        // cosmic key, the upgrade multiplier and armor.
        class_3222 mountedPlayer = CalnoNorPlayerTitanOwner.rider(titan);

        // The first matching instanceof wins, so a titan that matches several of these types gets
        // the earliest branch; reordering the branches changes which stats it receives.
        if (titan instanceof CalnoNorFoundingTitanEntity) {
            health = c.founding.health; damage = c.founding.baseDamage;
            speed = c.founding.movementSpeed;
        } else if (titan instanceof OriginalTitanEntity) {
            health = c.attack.health; damage = c.attack.baseDamage; speed = 0.85;
        } else if (titan instanceof FourArmsTitanEntity fourArms) {
            health = c.armored.health; damage = c.armored.baseDamage; speed = 0.85;
            // Four-armed titans use armored health and damage but attack-style berserk speed,
            // applied only when the entity also implements CalnoNorAttackAbilityState.
            if (fourArms instanceof CalnoNorAttackAbilityState rage
                && rage.calnonor$isBerserkActive()) {
                speed *= c.attackAbilities.berserkSpeedMultiplier;
            }
        } else if (titan instanceof VulcanTitanEntity vulcan) {
            // Vulcan scales founding values by 1.35, so a founding health of 1000 gives 1350;
            // shattered legs multiply its 1.275 base speed by the config's shatter multiplier.
            health = c.founding.health * 1.35;
            damage = c.founding.baseDamage * 1.35;
            speed = 1.275 * (vulcan.isLegsShattered() ? c.armoredShatterSpeedMultiplier : 1.0);
        } else if (titan instanceof PlatinumArmoredTitanEntity pa) {
            health = c.platinum.health; damage = c.platinum.baseDamage;
            speed = 1.275 * (pa.isLegsShattered() ? c.armoredShatterSpeedMultiplier : 1.0);
        } else if (titan instanceof CartShifterTitanEntity) {
            // Cart values are fixed here and do not come from the balance config.
            health = 200.0; damage = 5.0; speed = 1.46625;
        } else if (titan instanceof TestShifterTitanEntity) {
            health = c.jaw.health; damage = c.jaw.baseDamage; speed = 1.46625;
        } else if (titan instanceof FemalePlatinumTitanEntity) {
            health = c.platinum.health * 0.9;
            damage = c.platinum.baseDamage * 0.9;
            speed = 1.4025;
        } else if (titan instanceof FemaleArmoredTitanEntity) {
            health = c.armored.health * 0.9;
            damage = c.armored.baseDamage * 0.9;
            speed = 1.4025;
        } else if (titan instanceof FemaleTitanEntity) {
            health = c.female.health; damage = c.female.baseDamage; speed = 1.4025;
        } else if (titan instanceof WarTridentTitanEntity wt) {
            // Unmounted it uses the ordinary Warhammer stats; mounted, the
            // infernal Warhammer stats.
            health = mountedPlayer == null
                ? c.warhammer.health : c.infernalWarhammer.health;
            damage = mountedPlayer == null
                ? c.warhammer.baseDamage : c.infernalWarhammer.baseDamage;
            speed = 1.02;
            // Control Center scales War Trident speed by the same config multiplier as the
            // Warhammer branch.
            if ((Object) wt instanceof CalnoNorWarhammerAbilityState wh
                && wh.calnonor$isControlCenterActive()) {
                speed *= c.warhammerAbilities.controlCenterMovementMultiplier;
            }
        } else if (titan instanceof WarhammerTitanEntity wh) {
            // Variant 2 gets 1.45 times health, 1.35 times damage and speed 1.1 instead of 1.02; a
            // Warhammer health of 800 becomes 1160.
            boolean metal = wh instanceof CalnoNorWarhammerVariantAccess variant
                && variant.calnonor$getWarhammerVariant() == 2;
            health = c.warhammer.health * (metal ? 1.45 : 1.0);
            damage = c.warhammer.baseDamage * (metal ? 1.35 : 1.0);
            speed = metal ? 1.1 : 1.02;
            if (wh instanceof CalnoNorWarhammerAbilityState warhammerAbility
                && warhammerAbility.calnonor$isControlCenterActive()) {
                speed *= c.warhammerAbilities.controlCenterMovementMultiplier;
            }
        } else if (titan instanceof BeastTitanEntity) {
            health = c.beast.health; damage = c.beast.baseDamage; speed = 0.55;
        } else if (titan instanceof ColossalTitanEntity) {
            health = c.colossal.health; damage = c.colossal.baseDamage; speed = 0.20;
        } else if (titan instanceof ArmoredTitanEntity armored) {
            health = c.armored.health; damage = c.armored.baseDamage;
            speed = 1.275 * (armored.isLegsShattered() ? c.armoredShatterSpeedMultiplier : 1.0);
        } else if (titan instanceof AttackTitanEntity attack) {
            health = c.attack.health; damage = c.attack.baseDamage; speed = 0.85;
            if (attack instanceof CalnoNorAttackAbilityState rage
                && rage.calnonor$isBerserkActive()) {
                speed *= c.attackAbilities.berserkSpeedMultiplier;
            }
        } else {
            return;
        }

        // Titans with a pending lifecycle keep their current attributes.
        if (CalnoNorPlayerTitanLifecycle.isPending(titan)) return;

        if (mountedPlayer == null) {
            // Unmounted titans on a cosmic tier use the scaled Vulcan reference.
            double cosmicTier = CosmicBalanceCurve.tier(
                CosmicBalanceCurve.activeKey(null, titan));
            // Any positive tier discards the type-based health and damage; tier 2 with a Vulcan
            // reference health of 3000 gives 6000.
            if (cosmicTier > 0.0) {
                health = CosmicBalanceCurve.vulcanHealth() * cosmicTier;
                damage = CosmicBalanceCurve.vulcanDamage() * cosmicTier;
            }
        }

        if (mountedPlayer != null) {
            String titanKey = CosmicBalanceCurve.activeKey(mountedPlayer, titan);
            double cosmicTier = CosmicBalanceCurve.tier(titanKey);
            // Mounted, a positive tier likewise replaces health and damage before the rider
            // multiplier; for instance, 6000 with a multiplier of 1.2 ends at 7200.
            if (cosmicTier > 0.0) {
                health = CosmicBalanceCurve.vulcanHealth() * cosmicTier;
                damage = CosmicBalanceCurve.vulcanDamage() * cosmicTier;
            }
            // The rider's upgrades scale health on top of the type or cosmic value.
            health *= CalnoNorTitanUpgrades.healthMultiplier(mountedPlayer, titanKey);
        }
        // Read before any attribute is written; method_5738 is queried with the first-mount tag
        // name.
        boolean freshPlayerMount = mountedPlayer != null
            && titan.method_5738("calnonor_player_titan_first_mount");

        // The maximum is set first because allowScriptedRecovery clamps to method_6063, so the
        // fill below reaches the new maximum rather than the old one.
        setMaxHealthPreservingRatio(titan, health);
        // A fresh player mount on a cosmic tier starts at full health.
        if (freshPlayerMount
                && CosmicBalanceCurve.tier(CosmicBalanceCurve.activeKey(
                mountedPlayer, titan)) > 0.0
                && titan.method_5805() && !titan.method_31481()) {
            // Going through the health guard records the raised value as its accepted health; a
            // plain set would be reverted by the guard's next tick as an increase above the
            // accepted value.
            CalnoNorTitanHealthGuard.allowScriptedRecovery(
                titan, titan.method_6063());
        }
        // Damage is written on every call, mounted or not.
        setBase(titan, class_5134.field_23721, damage);

        // Mounted titans take their armor from the rider's resistance rank.
        if (mountedPlayer != null) {
            // Armor is the RESISTANCE value at the rider's current RESISTANCE rank for this
            // titan's key; unmounted titans keep whatever armor base they already have.
            double armor = CalnoNorTitanUpgrades.valueAtRank(
                CosmicBalanceCurve.activeKey(mountedPlayer, titan),
                CalnoNorTitanUpgrades.Attribute.RESISTANCE,
                CalnoNorTitanUpgrades.rank(mountedPlayer,
                    CosmicBalanceCurve.activeKey(mountedPlayer, titan),
                    CalnoNorTitanUpgrades.Attribute.RESISTANCE));
            setBase(titan, class_5134.field_23724, armor);
        }
        if (!Double.isNaN(speed))
            setBase(titan, class_5134.field_23719, speed);
    }

    private static void setMaxHealthPreservingRatio(class_1309 titan, double desired) {
        class_1324 instance =
            titan.method_5996(class_5134.field_23716);
        // A missing attribute, or a target of one point or less, leaves both the maximum and
        // health unchanged.
        if (instance == null || desired <= 1.0) return;
        double oldMax = titan.method_6063();
        // Differences under 0.01 are ignored, so per-tick calls with an unchanged config do not
        // touch health.
        if (Math.abs(oldMax - desired) < 0.01) return;
        float oldHealth = titan.method_6032();
        // Full means within half a point of the old maximum, or an old maximum of zero or less.
        boolean full = oldMax <= 0.0 || oldHealth >= oldMax - 0.5f;
        // A titan still in its first ticks at full health starts full; otherwise
        // absolute health is kept, clamped to the new maximum and at least one point.
        instance.method_6192(desired);
        // Example: with an old maximum of 500 and 300 health, raising the maximum to 800 keeps 300
        // and lowering it to 200 gives 200; a full titan in its first ticks raised to 800 gets
        // 800.
        float nextHealth = titan.field_6012 <= 2 && full
            ? (float) desired
                : (float) Math.max(1.0, Math.min(desired, oldHealth));
        titan.method_6033(nextHealth);
    }

    private static void setBase(class_1309 titan,
                                class_6880<class_1320> attribute,
                                double desired) {
        class_1324 instance = titan.method_5996(attribute);
        // The base is rewritten only when it differs by more than 0.0001, so repeated calls with
        // the same value leave the attribute alone.
        if (instance != null && Math.abs(instance.method_6201() - desired) > 0.0001)
            instance.method_6192(desired);
    }
}
