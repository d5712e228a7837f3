/*
 * Rescales damage between titans, class_1657 victims and other entities by attacker type, attack
 * number, ability state and values from CalnoNorTitanBalance. It then runs the result through
 * rider upgrades, cosmic curves, incoming reductions and a fixed chain of Cosmic ability hooks.
 * modify is the main entry point: it takes a raw amount plus its source. hurtExact and
 * hurtCosmicFixed deal damage themselves and set thread-local flags around that call, so a modify
 * call on the same thread during the call can take a shorter path. Every value returned by modify
 * or applyNapeAmount passes last through the armored, female, jaw, attack and legion hooks in that
 * order, except the friendly-fire zero.
 */
package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.RockProjectileEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerSpikeEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3222;

import calnonor.aot.FoundingColossalSummonManager;
import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.cosmic.CosmicBalanceCurve;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.progression.CalnoNorTitanUpgrades;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicArmoredAbilities;
import calnonor.aot.skill.CosmicAttackAbilities;
import calnonor.aot.skill.CosmicFemaleAbilities;
import calnonor.aot.skill.CosmicFoundingFriendlyFire;
import calnonor.aot.skill.CosmicFoundingLegion;
import calnonor.aot.skill.CosmicJawAbilities;
import calnonor.aot.skill.KilowogEnergyFistAbility;
import calnonor.aot.skill.WarhammerMetalShieldAbility;
import calnonor.aot.team.TeamCombat;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

public final class CalnoNorTitanDamageBalancer {
    // Per-thread flags marking damage dealt through hurtExact / hurtCosmicFixed.
    private static final ThreadLocal<Boolean> EXACT = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Boolean> COSMIC_FIXED = ThreadLocal.withInitial(() -> false);

    private CalnoNorTitanDamageBalancer() {}

    /**
     * Drops the hit when TeamCombat blocks it. Otherwise it calls method_5643 with EXACT set to
     * true for the whole call, so a modify reached from that call on this thread keeps the
     * caller's amount and skips the per-titan tables.
     */
    public static void hurtExact(class_1309 target, class_1282 source, float amount) {
        if (TeamCombat.blocks(target, source)) return;
        // The previous value is saved and restored rather than reset to false, so an outer call's
        // flag survives when calls nest. The finally block restores it even if the call throws.
        boolean old = EXACT.get();
        EXACT.set(true);
        try { target.method_5643(source, amount); }
        finally { EXACT.set(old); }
    }
    /**
     * Applies the three outgoing hooks, then the armored and female incoming hooks, to get
     * finalAmount. After dealing the hit, it forces the value read by method_6032 to drop by at
     * least finalAmount.
     */
    public static void hurtCosmicFixed(class_1309 target, class_1282 source, float amount) {
        if (CosmicFoundingFriendlyFire.blocks(target, source)) return;
        float out = amount;
        // Outgoing scaling runs before the incoming hooks, so those hooks see the already raised
        // or lowered amount.
        out = CosmicFoundingLegion.outgoing(out, target, source, false);
        out = CosmicAttackAbilities.outgoing(out, target, source, false);
        out = CosmicJawAbilities.outgoing(out, target, source, false);
        // Both beginHit calls come before the incoming calculation. Every later path, including
        // the team-blocked return, calls the matching endHit in reverse order (armored first, then
        // female).
        CosmicFemaleAbilities.beginHit(target, source);
        CosmicArmoredAbilities.beginHit(target, source);
        float finalAmount = CosmicFemaleAbilities.balancedIncoming(CosmicArmoredAbilities.incoming(target, source, out), target, source, false);
        // The team check comes after beginHit, so the blocked path must close both hits itself
        // before returning.
        if (TeamCombat.blocks(target, source)) {
            CosmicArmoredAbilities.endHit(target, source);
            CosmicFemaleAbilities.endHit(target, source);
            return;
        }
        boolean old = COSMIC_FIXED.get();
        COSMIC_FIXED.set(true);
        try {
            target.field_6008 = 0;
            // Worked example: before 100, finalAmount 30 gives capped 70. If method_6032 reads 85
            // after the call, it is set to 70. If before is 20, capped is 0, so the value is set
            // to 0 and method_6078(source) is called as well.
            float before = target.method_6032();
            // The override only runs when method_5643 returned true and method_5805 is still true
            // afterward. A refused hit, or one after which method_5805 is false, is left as the
            // call made it.
            if (target.method_5643(source, finalAmount) && target.method_5805()) {
                float capped = Math.max(0.0F, before - finalAmount);
                if (target.method_6032() > capped) {
                    target.method_6033(capped);
                    if (capped <= 0.0F) target.method_6078(source);
                    // Recorded only after the forced value is written, so CalnoNorTitanHealthGuard
                    // stores the capped value, not the one the call left.
                    CalnoNorTitanHealthGuard.recordCurrentHealth(target);
                }
            }
        } finally {
            // The finally block resets the flag and ends both hits even if the call throws, so no
            // beginHit is left unmatched.
            COSMIC_FIXED.set(old);
            CosmicArmoredAbilities.endHit(target, source);
            CosmicFemaleAbilities.endHit(target, source);
        }
    }

    /**
     * Returns the adjusted amount without applying it. Early exits handle friendly fire, bad
     * input, team blocks, hitboxes, cosmic-fixed hits, friendly summons and one-hit kills. After
     * those come the EXACT path, or the per-attacker tables followed by the shared rider, incoming
     * and hook stages.
     */
    public static float modify(class_1309 victim, class_1282 source, float amount) {
        // Friendly fire is checked before the null and amount guard, and it returns a bare 0
        // without running the hook chain.
        if (CosmicFoundingFriendlyFire.blocks(victim, source)) return 0.0F;
        // A null victim or source, or an amount of 0 or less, skips all scaling, and the amount
        // only passes through the hook chain.
        if (victim == null || source == null || amount <= 0.0F) return CosmicFoundingLegion.outgoing(CosmicAttackAbilities.outgoing(CosmicJawAbilities.outgoing(CosmicFemaleAbilities.balancedIncoming(CosmicArmoredAbilities.balancedIncoming(amount, victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get());
        // Blocked cases feed 0 into the hook chain instead of returning 0 directly, so the hooks
        // are still called for them. Lines for friendly summons and Colossal-friendly victims do
        // the same.
        if (TeamCombat.blocks(victim, source)) return CosmicFoundingLegion.outgoing(CosmicAttackAbilities.outgoing(CosmicJawAbilities.outgoing(CosmicFemaleAbilities.balancedIncoming(CosmicArmoredAbilities.balancedIncoming(0.0F, victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get());
        // Hitbox entities and hits arriving through hurtCosmicFixed keep the raw amount apart from
        // the hooks. hurtCosmicFixed already applied its own scaling before calling in.
        if (isHitbox(victim)) return CosmicFoundingLegion.outgoing(CosmicAttackAbilities.outgoing(CosmicJawAbilities.outgoing(CosmicFemaleAbilities.balancedIncoming(CosmicArmoredAbilities.balancedIncoming(amount, victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get());
        if (COSMIC_FIXED.get()) return CosmicFoundingLegion.outgoing(CosmicAttackAbilities.outgoing(CosmicJawAbilities.outgoing(CosmicFemaleAbilities.balancedIncoming(CosmicArmoredAbilities.balancedIncoming(amount, victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get());
        class_1297 sourceEntity = source.method_5529();
        class_1297 directEntity = source.method_5526();
        // When the source has no method_5529 entity, the direct entity counts as the attacker.
        // Rider and type checks below use this fallback.
        class_1297 attacker = sourceEntity != null ? sourceEntity : directEntity;
        if (CosmicAbilitySystem.friendlySummonHit(attacker, victim)) return CosmicFoundingLegion.outgoing(CosmicAttackAbilities.outgoing(CosmicJawAbilities.outgoing(CosmicFemaleAbilities.balancedIncoming(CosmicArmoredAbilities.balancedIncoming(0.0F, victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get());
        if (attacker instanceof ColossalTitanEntity colossal && FoundingColossalSummonManager.isFriendlyVictim(colossal, victim)) return CosmicFoundingLegion.outgoing(CosmicAttackAbilities.outgoing(CosmicJawAbilities.outgoing(CosmicFemaleAbilities.balancedIncoming(CosmicArmoredAbilities.balancedIncoming(0.0F, victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get());
        // A one-hit kill replaces the amount with hitKillDamage before the hooks, so every other
        // scaling step is skipped.
        if (isPowerClassHitKill(attacker, victim, amount)) return CosmicFoundingLegion.outgoing(CosmicAttackAbilities.outgoing(CosmicJawAbilities.outgoing(CosmicFemaleAbilities.balancedIncoming(CosmicArmoredAbilities.balancedIncoming(hitKillDamage(victim), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get()), victim, source, COSMIC_FIXED.get());
        // The EXACT path applies rider multipliers and the general and incoming stages, but none
        // of the per-titan tables, Kilowog or physicalDamage.
        if (Boolean.TRUE.equals(EXACT.get())) {
            float exact = amount;
            class_3222 exactRider = CalnoNorPlayerTitanOwner.damageRider(attacker, directEntity);
            if (exactRider != null) {
                String key = CosmicBalanceCurve.activeKey(exactRider, exactRider.method_5854());
                exact = (float) (exact * CalnoNorTitanUpgrades.damageMultiplier(exactRider, key));
                exact *= CalnoNorFamilySystem.titanOutgoingMultiplier(exactRider, key);
                // The tier value only multiplies when it is above 0, so a key with tier 0 or below
                // leaves the amount unchanged.
                if (CosmicBalanceCurve.tier(key) > 0.0D) exact = (float) (exact * CosmicBalanceCurve.tier(key));
            }
            exact = CalnoNorProgressionCombat.modifyGeneral(victim, source, exact);
            exact = CosmicAbilitySystem.onCombat(victim, attacker, exactRider, exact, true);
            // applyIncoming runs first, then the Warhammer metal shield factor multiplies its
            // clamped result.
            exact = applyIncoming(victim, exact) * WarhammerMetalShieldAbility.incomingMultiplier(victim, source);
            exact = CosmicArmoredAbilities.balancedIncoming(exact, victim, source, COSMIC_FIXED.get());
            exact = CosmicFemaleAbilities.balancedIncoming(exact, victim, source, COSMIC_FIXED.get());
            exact = CosmicJawAbilities.outgoing(exact, victim, source, COSMIC_FIXED.get());
            exact = CosmicAttackAbilities.outgoing(exact, victim, source, COSMIC_FIXED.get());
            return CosmicFoundingLegion.outgoing(exact, victim, source, COSMIC_FIXED.get());
        }
        // An attacker that matches no branch keeps the amount unchanged. Projectile checks on
        // directEntity come first, so a rock or spike uses its own table even when its owner is a
        // titan with one.
        float out = amount;
        // Order matters where types nest. Vulcan and Platinum are passed to armoredDamage, so both
        // are ArmoredTitanEntity subtypes and must be matched before the ArmoredTitanEntity
        // branch. The Osseous branch gives max(1.75 × amount, 45): amount 20 gives 45, amount 40
        // gives 70, and class_1657 victims are capped at 120.
        if (directEntity instanceof RockProjectileEntity rock) out = rockDamage(victim, rock, amount);
        else if (directEntity instanceof WarhammerSpikeEntity spike) out = spikeDamage(victim, spike, amount);
        else if (attacker instanceof CalnoNorFoundingTitanEntity founding) out = foundingDamage(victim, founding, amount);
        else if (attacker instanceof VulcanTitanEntity vulcan) out = Math.max(armoredDamage(victim, vulcan, amount, true), foundingScaleForVulcan(victim, vulcan, amount));
        else if (attacker instanceof PlatinumArmoredTitanEntity platinum) out = armoredDamage(victim, platinum, amount, true);
        else if (attacker instanceof FourArmsTitanEntity fourArms) out = fourArmsDamage(victim, fourArms, amount);
        else if (attacker instanceof TestShifterTitanEntity jaw) out = jawDamage(victim, jaw, amount);
        else if (attacker instanceof FemaleTitanEntity female) out = femaleDamage(victim, female, amount);
        else if (attacker instanceof WarhammerTitanEntity warhammer) out = warhammerDamage(victim, warhammer, amount);
        else if (attacker instanceof BeastTitanEntity beast) out = beastDamage(victim, beast, amount);
        else if (attacker instanceof ColossalTitanEntity colossalAttacker) out = colossalDamage(victim, colossalAttacker, amount);
        else if (attacker instanceof OsseousTitanEntity osseous) { out = Math.max(amount * 1.75F, 45.0F); if (victim instanceof class_1657) out = Math.min(out, 120.0F); }
        else if (attacker instanceof ArmoredTitanEntity armored) out = armoredDamage(victim, armored, amount, false);
        else if (attacker instanceof AttackTitanEntity attack) out = attackDamage(victim, attack, amount);
        // The Kilowog factor applies after every branch, including the unmatched one.
        out *= KilowogEnergyFistAbility.damageMultiplier(attacker, source);

        // Titans without a rider still go through physicalDamage, using a key taken from the
        // attacker itself. Ridden titans also get upgrade and family multipliers.
        class_3222 rider = CalnoNorPlayerTitanOwner.damageRider(attacker, directEntity);
        if (rider == null && attacker != null) {
            String cosmicKey = CosmicBalanceCurve.activeKey(null, attacker);
            out = CosmicBalanceCurve.physicalDamage(out, victim, cosmicKey, amount, attacker);
        }
        if (rider != null) {
            // The rider's key comes from rider.method_5854(). applyIncoming builds a victim's key
            // from the victim entity instead.
            String key = CosmicBalanceCurve.activeKey(rider, rider.method_5854());
            out = CosmicBalanceCurve.physicalDamage(out, victim, key, amount, attacker);
            out = (float) (out * CalnoNorTitanUpgrades.damageMultiplier(rider, key));
            out *= CalnoNorFamilySystem.titanOutgoingMultiplier(rider, key);
        }

        // Applies only when the attacker itself is a class_3222, not a titan ridden by one.
        if (victim instanceof CalnoNorFoundingTitanEntity && attacker instanceof class_3222) {
            out *= (float) CalnoNorTitanBalance.get().founding.humanBodyIncomingMultiplier;
        }

        // Negative results are clamped to 0 before modifyGeneral, and again before applyIncoming,
        // because onCombat may change the value in between.
        out = CalnoNorProgressionCombat.modifyGeneral(victim, source, Math.max(0.0F, out));
        out = CosmicAbilitySystem.onCombat(victim, attacker, rider, out, false);
        out = applyIncoming(victim, Math.max(0.0F, out)) * WarhammerMetalShieldAbility.incomingMultiplier(victim, source);
        out = CosmicArmoredAbilities.balancedIncoming(out, victim, source, COSMIC_FIXED.get());
        out = CosmicFemaleAbilities.balancedIncoming(out, victim, source, COSMIC_FIXED.get());
        out = CosmicJawAbilities.outgoing(out, victim, source, COSMIC_FIXED.get());
        out = CosmicAttackAbilities.outgoing(out, victim, source, COSMIC_FIXED.get());
        return CosmicFoundingLegion.outgoing(out, victim, source, COSMIC_FIXED.get());
    }

    /**
     * Heavy-punch execution zeroes the hit. Shifter victims get fixed config damage by attack
     * number: 3 is ground stomp, 4 is kick, and anything else is regular. class_1657 victims are
     * capped, other victims keep the original, and berserk multiplies any of these.
     */
    private static float attackDamage(class_1309 victim, AttackTitanEntity titan, float original) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        if (titan instanceof CalnoNorAttackAbilityState state && state.calnonor$isHeavyPunchExecuting()) return 0.0F;

        int n = titan.getAttackNumber();
        float out;

        if (victim instanceof ShifterTitan) {
            out = (float) (n == 3 ? c.attackAbilities.groundStompShifterDamage : n == 4 ? c.attackAbilities.kickShifterDamage : c.attackAbilities.regularShifterDamage);
        } else if (victim instanceof class_1657) {
            // Attack numbers 3 and 4 use normalAbilityCap, and every other number uses
            // normalMeleeCap. A lower original passes through unchanged.
            out = (float) Math.min(original, n == 3 || n == 4 ? c.human.normalAbilityCap : c.human.normalMeleeCap);
        } else {
            out = original;
        }

        // Berserk multiplies after the class_1657 cap, so with a multiplier above 1 the final hit
        // can exceed that cap.
        if (titan instanceof CalnoNorAttackAbilityState state && state.calnonor$isBerserkActive()) {
            out *= (float) c.attackAbilities.berserkOutgoingMultiplier;
        }
        return out;
    }

    /**
     * Follows attackDamage with two differences. The default shifter damage reads
     * armoredAbilities.regularShifterDamage, and non-shifter, non-class_1657 victims get at least
     * armored.baseDamage.
     */
    private static float fourArmsDamage(class_1309 victim, FourArmsTitanEntity titan, float original) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        if (titan instanceof CalnoNorAttackAbilityState state && state.calnonor$isHeavyPunchExecuting()) return 0.0F;

        int n = titan.getAttackNumber();
        float out;

        if (victim instanceof ShifterTitan) {
            out = (float) (n == 3 ? c.attackAbilities.groundStompShifterDamage : n == 4 ? c.attackAbilities.kickShifterDamage : c.armoredAbilities.regularShifterDamage);
        } else if (victim instanceof class_1657) {
            out = (float) Math.min(original, n == 3 || n == 4 ? c.human.normalAbilityCap : c.human.normalMeleeCap);
        } else {
            out = Math.max(original, (float) c.armored.baseDamage);
        }

        if (titan instanceof CalnoNorAttackAbilityState state && state.calnonor$isBerserkActive()) {
            out *= (float) c.attackAbilities.berserkOutgoingMultiplier;
        }
        return out;
    }

    /**
     * Returns straight from each branch with no later multiplier. For class_1657 victims, attack 4
     * uses heavyAbilityCap, 3 uses normalAbilityCap, and others use normalMeleeCap.
     */
    private static float femaleDamage(class_1309 victim, FemaleTitanEntity titan, float original) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        int n = titan.getAttackNumber();

        if (victim instanceof ShifterTitan) {
            return (float) (n == 3 ? c.femaleAbilities.groundStompShifterDamage : n == 4 ? c.femaleAbilities.headKickShifterDamage : c.femaleAbilities.regularShifterDamage);
        }
        if (victim instanceof class_1657) {
            double cap = n == 4 ? c.human.heavyAbilityCap : (n == 3 ? c.human.normalAbilityCap : c.human.normalMeleeCap);
            return (float) Math.min(original, cap);
        }
        return original;
    }

    /**
     * The predicates are checked in the order pounce, kickback, chomp, barrage, and the first that
     * matches decides the result. Mob victims follow the same order with their own config values.
     */
    private static float jawDamage(class_1309 victim, TestShifterTitanEntity jaw, float original) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        int n = jaw.getAttackNumber();

        if (victim instanceof ShifterTitan) {
            if (TestShifterTitanEntity.isPounceAttack(n)) return (float) c.jawAbilities.pounceShifterDamage;
            if (TestShifterTitanEntity.isKickbackAttack(n)) return (float) c.jawAbilities.kickbackShifterDamage;
            if (TestShifterTitanEntity.isChompAttack(n)) return (float) c.jawAbilities.chompShifterDamage;
            // Barrage against shifters is a fixed 4 whatever the original amount. Against other
            // mobs it is capped at 8.
            if (TestShifterTitanEntity.isBarrageAttack(n)) return 4.0F;
            return (float) c.jawAbilities.regularShifterDamage;
        }

        if (victim instanceof class_1657) {
            // Pounce and kickback cap class_1657 hits at 12. Every other Jaw attack uses
            // normalAbilityCap.
            if (TestShifterTitanEntity.isPounceAttack(n) || TestShifterTitanEntity.isKickbackAttack(n)) return Math.min(original, 12.0F);
            return (float) Math.min(original, c.human.normalAbilityCap);
        }

        if (TestShifterTitanEntity.isPounceAttack(n)) return (float) c.jawAbilities.pounceMobDamage;
        if (TestShifterTitanEntity.isKickbackAttack(n)) return (float) c.jawAbilities.kickbackMobDamage;
        if (TestShifterTitanEntity.isChompAttack(n)) return (float) c.jawAbilities.chompMobDamage;
        if (TestShifterTitanEntity.isBarrageAttack(n)) return Math.min(original, 8.0F);
        return original;
    }

    /**
     * Used for Armored, Vulcan and Platinum attackers. The platinum flag only chooses which
     * shifter table is read. Shattered legs scale the result for all victim kinds.
     */
    private static float armoredDamage(class_1309 victim, ArmoredTitanEntity titan, float original, boolean platinum) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        int n = titan.getAttackNumber();
        float out;

        if (victim instanceof ShifterTitan) {
            // Breaching takes precedence over attack number. The value is original ×
            // breachMultiplier clamped between the min and max. For example, with multiplier 2 and
            // bounds 30 to 60, an original of 20 gives 40, 10 gives 30, and 50 gives 60.
            if (titan.isBreaching()) {
                out = (float) Math.min(c.armoredAbilities.breachMaxShifterDamage, Math.max(c.armoredAbilities.breachMinShifterDamage, original * c.armoredAbilities.breachMultiplier));
            } else if (platinum) {
                // Attack numbers 5, 4 and 3 pick heavy, kick and stomp damage, and any other
                // number picks regular.
                out = (float) (n == 5 ? c.platinumAbilities.heavyShifterDamage : n == 4 ? c.platinumAbilities.kickShifterDamage : n == 3 ? c.platinumAbilities.stompShifterDamage : c.platinumAbilities.regularShifterDamage);
            } else {
                out = (float) (n == 5 ? c.armoredAbilities.heavyShifterDamage : n == 4 ? c.armoredAbilities.kickShifterDamage : n == 3 ? c.armoredAbilities.stompShifterDamage : c.armoredAbilities.regularShifterDamage);
            }
        } else if (victim instanceof class_1657) {
            // Attack 5 or any breaching hit uses heavyAbilityCap. Attacks 3 and 4 use
            // normalAbilityCap, and all others use normalMeleeCap.
            double cap = n == 5 || titan.isBreaching() ? c.human.heavyAbilityCap : (n == 3 || n == 4 ? c.human.normalAbilityCap : c.human.normalMeleeCap);
            out = (float) Math.min(original, cap);
        } else {
            // A breaching hit on other mobs is original × breachMultiplier, capped at 80 with no
            // lower bound.
            out = titan.isBreaching() ? (float) Math.min(80.0D, original * c.armoredAbilities.breachMultiplier) : original;
        }

        if (titan.isLegsShattered()) {
            out *= (float) c.armoredShatterOutgoingMultiplier;
        }
        return out;
    }

    /**
     * Builds a base value by victim kind and attack number, then applies up to three multipliers.
     * Attack 10 skips the variant and control-center multipliers.
     */
    private static float warhammerDamage(class_1309 victim, WarhammerTitanEntity titan, float original) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        int n = titan.getAttackNumber();
        float out;

        if (victim instanceof ShifterTitan) {
            out = switch (n) {
                case 3 -> (float) c.warhammerAbilities.hammerShifterDamage;
                case 4 -> (float) c.warhammerAbilities.spinShifterDamagePerContact;
                case 8, 9 -> (float) c.warhammerAbilities.piercingShifterDamage;
                // Attack 10 scales with the victim's own method_6063 value: with a fraction of
                // 0.25, a victim reading 400 takes 100.
                case 10 -> victim.method_6063() * (float) c.warhammerAbilities.giantSpikeShifterMaxHealthFraction;
                case 12 -> (float) c.warhammerAbilities.stompShifterDamage;
                default -> (float) c.warhammerAbilities.regularShifterDamage;
            };
        } else if (victim instanceof class_1657) {
            double cap = n == 3 || n == 10 ? c.human.heavyAbilityCap : (n == 4 || n == 8 || n == 9 || n == 12 ? c.human.normalAbilityCap : c.human.normalMeleeCap);
            out = (float) Math.min(original, cap);
        } else {
            out = switch (n) {
                case 3 -> (float) c.warhammerAbilities.hammerMobDamage;
                case 4 -> Math.min(original, 11.0F);
                case 8, 9 -> (float) c.warhammerAbilities.piercingMobDamage;
                default -> original;
            };
        }

        // For a ridden WarTrident hitting a non-class_1657 with attack 0, 1, 2, 3 or 12, the hit
        // is multiplied by infernal base damage ÷ warhammer base damage. Each base is floored at
        // 1, and the ratio is floored at 1. For example, 30 ÷ 20 gives 1.5, while 10 ÷ 20 gives
        // 0.5 and is raised to 1.
        if (titan instanceof WarTridentTitanEntity
                && CalnoNorPlayerTitanOwner.rider(titan) != null
                && !(victim instanceof class_1657)) {
            boolean normalOrHammer = n == 0 || n == 1 || n == 2 || n == 3 || n == 12;
            if (normalOrHammer) {
                double power = Math.max(1.0D, c.infernalWarhammer.baseDamage / Math.max(1.0D, c.warhammer.baseDamage));
                out *= (float) power;
            }
        }
        // Variant 2 raises non-class_1657 hits by 35%, except attack 10 and WarTrident attackers.
        if (!(victim instanceof class_1657) && n != 10
                && !(titan instanceof WarTridentTitanEntity)
                && titan instanceof CalnoNorWarhammerVariantAccess variant
                && variant.calnonor$getWarhammerVariant() == 2) {
            out *= 1.35F;
        }

        if (n != 10 && titan instanceof CalnoNorWarhammerAbilityState state && state.calnonor$isControlCenterActive()) {
            out *= (float) c.warhammerAbilities.controlCenterOutgoingMultiplier;
        }
        return out;
    }

    /**
     * Shifter victims always take beast.baseDamage, whatever the original. Other mobs keep the
     * original amount.
     */
    private static float beastDamage(class_1309 victim, BeastTitanEntity titan, float original) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        if (victim instanceof ShifterTitan) return (float) c.beast.baseDamage;
        if (victim instanceof class_1657) return (float) Math.min(original, c.human.normalMeleeCap);
        return original;
    }

    /**
     * Big mode is checked before fire mode, so a rock flagged as both uses the big-rock values.
     */
    private static float rockDamage(class_1309 victim, RockProjectileEntity rock, float original) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        if (victim instanceof ShifterTitan) {
            if (rock.isBigMode()) return (float) c.beast.bigRockShifterDamage;
            return rock.isFireMode() ? (float) c.beast.fireRockShifterDamage : (float) c.beast.rockShifterDamage;
        }
        if (victim instanceof class_1657) {
            // Big rocks cap class_1657 hits at 16, and other rocks use normalAbilityCap.
            return (float) Math.min(original, rock.isBigMode() ? 16.0D : c.human.normalAbilityCap);
        }
        if (rock.isBigMode()) return (float) c.beast.bigRockMobDamage;
        return rock.isFireMode() ? (float) c.beast.fireRockMobDamage : (float) c.beast.rockMobDamage;
    }

    /**
     * Shifter victims take a fixed 14, class_1657 victims are capped, and other victims keep the
     * original amount.
     */
    private static float spikeDamage(class_1309 victim, WarhammerSpikeEntity spike, float original) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        if (victim instanceof ShifterTitan) return 14.0F;
        if (victim instanceof class_1657) return (float) Math.min(original, c.human.normalAbilityCap);
        return original;
    }

    /**
     * Kicking takes precedence over arm dragging, which takes precedence over attack 3, and the
     * punch or base values come last. Hardened hands then multiply the result and push the victim.
     */
    private static float foundingDamage(class_1309 victim, CalnoNorFoundingTitanEntity titan, float original) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        // Originals of 1 or less return untouched, skipping the tables, the hardened multiplier
        // and the push. isPowerClassHitKill also never fires for these small hits.
        if (original <= 1.0F) return original;
        float out;

        if (victim instanceof ShifterTitan) {
            if (titan.isKicking()) out = (float) c.founding.shifterKickDamage;
            else if (titan.isArmDragging()) out = (float) c.founding.shifterArmDragHitDamage;
            else if (titan.getAttackNumber() == 3) out = (float) c.founding.shifterSmashDamage;
            else out = (float) c.founding.shifterPunchDamage;
        } else if (victim instanceof class_1657) {
            // class_1657 caps are colossalHeavyCap for kicks, 18 for drags or attack 3, and 14
            // otherwise. colossalDamage uses 16 and 12 instead.
            double cap = titan.isKicking() ? c.human.colossalHeavyCap : (titan.isArmDragging() || titan.getAttackNumber() == 3 ? 18.0D : 14.0D);
            out = (float) Math.min(original, cap);
        } else if (titan.isKicking()) {
            out = 125.0F;
        } else if (titan.isArmDragging()) {
            out = Math.min(original, 42.0F);
        } else if (titan.getAttackNumber() == 3) {
            out = (float) c.founding.smashMobDamage;
        } else {
            out = Math.max(original, (float) c.founding.baseDamage);
        }

        // Changes the victim's method_18798 value during the calculation, so the push applies even
        // if later stages lower the damage to 0. The push is skipped while method isSteaming or
        // isInfernalHeating is true.
        if (titan.hasHardenedHands() && !titan.isSteaming() && !titan.isInfernalHeating()) {
            out *= (float) c.founding.hardenedPhysicalDamageMultiplier;
            // Only the x and z offset from the titan to the victim is kept, so the push is
            // horizontal. A separate fixed upward part of 0.2 × hardenedKnockbackMultiplier is
            // added.
            class_243 push = victim.method_19538().method_1020(titan.method_19538());
            push = new class_243(push.field_1352, 0.0D, push.field_1350);
            // The push is skipped when the horizontal offset is near zero, so victims at the same
            // x and z as the titan are not moved.
            if (push.method_1027() > 0.0001D) {
                push = push.method_1029().method_1021(0.5D * c.founding.hardenedKnockbackMultiplier);
                victim.method_18799(victim.method_18798().method_1031(push.field_1352, 0.2D * c.founding.hardenedKnockbackMultiplier, push.field_1350));
            }
        }
        return out;
    }

    /**
     * Same precedence and small-hit pass-through as foundingDamage. It has its own values and no
     * hardened multiplier or push.
     */
    private static float colossalDamage(class_1309 victim, ColossalTitanEntity titan, float original) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        if (original <= 1.0F) return original;
        if (victim instanceof ShifterTitan) {
            if (titan.isKicking()) return (float) c.colossal.shifterKickDamage;
            if (titan.isArmDragging()) return (float) c.colossal.shifterArmDragHitDamage;
            if (titan.getAttackNumber() == 3) return (float) c.colossal.shifterSmashDamage;
            return (float) c.colossal.shifterPunchDamage;
        }
        if (victim instanceof class_1657) {
            double cap = titan.isKicking() ? c.human.colossalHeavyCap : (titan.isArmDragging() || titan.getAttackNumber() == 3 ? 16.0D : 12.0D);
            return (float) Math.min(original, cap);
        }
        if (titan.isKicking()) return 105.0F;
        if (titan.isArmDragging()) return Math.min(original, 35.0F);
        if (titan.getAttackNumber() == 3) return (float) c.colossal.smashMobDamage;
        return Math.max(original, (float) c.colossal.baseDamage);
    }

    /**
     * Separate entry that skips the per-titan tables, team checks and the metal shield. It applies
     * rider multipliers, onCombat with its flag true, applyIncoming and the hook chain, and hooks
     * here always get false for the cosmic-fixed flag.
     */
    public static float applyNapeAmount(class_1309 victim, class_1282 source, float amount) {
        if (CosmicFoundingFriendlyFire.blocks(victim, source)) return 0.0F;
        if (victim == null || source == null || amount <= 0.0F) return CosmicFoundingLegion.outgoing(CosmicAttackAbilities.outgoing(CosmicJawAbilities.outgoing(CosmicFemaleAbilities.balancedIncoming(CosmicArmoredAbilities.balancedIncoming(amount, victim, source, false), victim, source, false), victim, source, false), victim, source, false), victim, source, false);
        class_3222 rider = CalnoNorPlayerTitanOwner.damageRider(source.method_5529(), source.method_5526());
        if (rider != null) {
            String key = CosmicBalanceCurve.activeKey(rider, rider.method_5854());
            amount = (float) (amount * CalnoNorTitanUpgrades.damageMultiplier(rider, key));
            amount *= CalnoNorFamilySystem.titanOutgoingMultiplier(rider, key);
            // physicalDamage receives the already multiplied amount as both the current and the
            // original value, and only runs for keys with a tier above 0.
            if (CosmicBalanceCurve.tier(key) > 0.0D) {
                amount = CosmicBalanceCurve.physicalDamage(amount, victim, key, amount, source.method_5529());
            }
        }
        amount = CosmicAbilitySystem.onCombat(victim, source.method_5529(), rider, amount, true);
        return CosmicFoundingLegion.outgoing(CosmicAttackAbilities.outgoing(CosmicJawAbilities.outgoing(CosmicFemaleAbilities.balancedIncoming(CosmicArmoredAbilities.balancedIncoming(applyIncoming(victim, amount), victim, source, false), victim, source, false), victim, source, false), victim, source, false), victim, source, false);
    }

    /**
     * modify takes the larger of this and armoredDamage. For class_1657 victims both return the
     * same capped value.
     */
    private static float foundingScaleForVulcan(class_1309 victim, VulcanTitanEntity titan, float original) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        if (victim instanceof class_1657) return armoredDamage(victim, titan, original, true);
        // Shifter victims take at least shifterPunchDamage × 1.35. For example, a punch damage of
        // 40 makes the floor 54.
        if (victim instanceof ShifterTitan) return (float) Math.max(original, c.founding.shifterPunchDamage * 1.35D);
        return original;
    }

    /**
     * Applies victim-side reductions and then the victim's cosmic incoming multiplier, clamped to
     * at least 0. Only the first matching branch of the opening else-if chain applies.
     */
    private static float applyIncoming(class_1309 victim, float amount) {
        CalnoNorTitanBalance.BalanceConfig c = CalnoNorTitanBalance.get();
        float out = amount;

        // Vulcan is an ArmoredTitanEntity subtype, so it must be tested before the armored
        // branches. It gets both a founding-style reduction and the shatter factor.
        if (victim instanceof VulcanTitanEntity) {
            // The factor is at most 0.70. A configured 0.8 is used as 0.70, while 0.5 stays 0.5.
            out *= (float) Math.min(0.70D, c.founding.passiveIncomingMultiplier);
            if (((VulcanTitanEntity) victim).isLegsShattered()) out *= (float) c.armoredShatterIncomingMultiplier;
        } else if (victim instanceof CalnoNorFoundingTitanEntity) {
            out *= (float) c.founding.passiveIncomingMultiplier;
        } else if (victim instanceof PlatinumArmoredTitanEntity platinum && platinum.isLegsShattered()) {
            out *= (float) c.armoredShatterIncomingMultiplier;
        } else if (victim instanceof ArmoredTitanEntity armored && armored.isLegsShattered()) {
            out *= (float) c.armoredShatterIncomingMultiplier;
        }

        // Berserk changes incoming damage only for AttackTitanEntity victims that are not
        // TestShifterTitanEntity.
        if (victim instanceof AttackTitanEntity attack && !(attack instanceof TestShifterTitanEntity) && attack instanceof CalnoNorAttackAbilityState state && state.calnonor$isBerserkActive()) {
            out *= (float) c.attackAbilities.berserkIncomingMultiplier;
        }

        if (victim instanceof WarhammerTitanEntity metal
                && !(metal instanceof WarTridentTitanEntity)
                && metal instanceof CalnoNorWarhammerVariantAccess variant
                && variant.calnonor$getWarhammerVariant() == 2) {
            out *= 0.72F;
        }

        // Hardened block takes precedence, so when it is active the control-center factor is not
        // applied.
        if (victim instanceof WarhammerTitanEntity warhammer && warhammer instanceof CalnoNorWarhammerAbilityState state) {
            if (state.calnonor$isHardenedBlockActive()) {
                out *= (float) c.warhammerAbilities.hardenedBlockDamageTakenMultiplier;
            } else if (state.calnonor$isControlCenterActive()) {
                out *= (float) c.warhammerAbilities.controlCenterDamageTakenMultiplier;
            }
        }

        // Ridden victims get the family multiplier and the curve for the rider's key. Unridden
        // victims get only the curve for a key taken from the victim.
        class_3222 victimRider = CalnoNorPlayerTitanOwner.rider(victim);
        if (victimRider != null) {
            String key = CosmicBalanceCurve.activeKey(victimRider, victim);
            out *= CalnoNorFamilySystem.titanIncomingMultiplier(victimRider, key);
            out *= CosmicBalanceCurve.incomingMultiplier(key);
        } else {
            out *= CosmicBalanceCurve.incomingMultiplier(CosmicBalanceCurve.activeKey(null, victim));
        }
        return Math.max(0.0F, out);
    }

    /**
     * Qualifies only Platinum, Founding, Four Arms and Colossal attackers against victims that
     * isPureTitan accepts. Self-hits and amounts of 0 or less never qualify.
     */
    private static boolean isPowerClassHitKill(class_1297 attacker, class_1309 victim, float originalAmount) {
        if (attacker == null || victim == null || attacker == victim || originalAmount <= 0.0F) return false;
        boolean powerClass = attacker instanceof PlatinumArmoredTitanEntity || attacker instanceof CalnoNorFoundingTitanEntity || attacker instanceof FourArmsTitanEntity || attacker instanceof ColossalTitanEntity;
        if (!powerClass) return false;
        // Colossal and Founding hits of 1 or less are excluded, matching the pass-through in
        // foundingDamage and colossalDamage.
        if ((attacker instanceof ColossalTitanEntity || attacker instanceof CalnoNorFoundingTitanEntity) && originalAmount <= 1.0F) return false;
        if (!CalnoNorProgressionCombat.isPureTitan(victim)) return false;
        // Player-ridden titans need damage rank 20 for the one-hit kill; NPC titans always qualify.
        class_3222 owner = CalnoNorPlayerTitanOwner.rider(attacker);
        return owner == null || CalnoNorTitanUpgrades.rank(owner, CalnoNorTitanProgression.titanKeyFromEntity(attacker), CalnoNorTitanUpgrades.Attribute.DAMAGE) >= 20;
    }

    /**
     * Returns more than the victim can absorb. For example, method_6063 reading 200 with 150
     * current gives max(450, 20000) = 20000, and a reading of 0.5 is floored at 1 before the math.
     */
    private static float hitKillDamage(class_1309 victim) {
        float max = Math.max(1.0F, victim.method_6063());
        float current = Math.max(0.0F, victim.method_6032());
        return Math.max(current + max + 100.0F, max * 100.0F);
    }

    /**
     * Matches by simple class name substring and is case-sensitive. Any class whose name contains
     * Nape, Eye or Grab is treated as a hitbox and skips per-titan scaling in modify.
     */
    private static boolean isHitbox(class_1309 entity) {
        String name = entity.getClass().getSimpleName();
        return name.contains("Nape") || name.contains("Eye") || name.contains("Grab");
    }
}
