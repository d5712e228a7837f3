/*
 * Gates four rider-triggered abilities and applies two melee hit payloads. Each trigger checks the
 * entity's ability-state interface, its cooldown and active flags, the titan's own blocking states
 * and the rider's stamina in ModNetworking. Stamina is drained only after the ability's start
 * method succeeds, so a refused start costs nothing. Configuration is read again from
 * CalnoNorTitanBalance.get() on every call. Each payload picks the nearest valid living entity in
 * front of the attacker with nearestFrontTarget, chooses a damage value by whether that entity is
 * a ShifterTitan, a class_1657 or anything else, deals it through
 * CalnoNorTitanDamageBalancer.hurtExact and then adds knockback with pushFrom.
 */
package calnonor.aot.balance;

import daot.AttackTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;
import daot.network.ModNetworking;

import java.util.Comparator;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Rebalance-era ability entry points: triggers that check cooldowns and stamina,
 * and the hit payloads applied to the nearest target in front of the titan.
 */
public final class CalnoNorTitanRebalanceAbilities {

    private CalnoNorTitanRebalanceAbilities() {}

    // ── Triggers ────────────────────────────────────────────────────────

    public static boolean triggerAttackHeavyPunch(AttackTitanEntity attack, class_3222 player) {
        if (attack == null || player == null || attack instanceof TestShifterTitanEntity) return false;
        // Only entities that also implement CalnoNorAttackAbilityState can use these abilities.
        if (!(attack instanceof CalnoNorAttackAbilityState state)) return false;
        CalnoNorTitanBalance.AttackAbilities cfg = CalnoNorTitanBalance.get().attackAbilities;
        // Any remaining cooldown, a punch already executing, an ordinary attack in progress, or an
        // incapacitated, dismounting or low-stamina titan refuses the punch before stamina is even
        // read.
        if (state.calnonor$getHeavyPunchCooldown() > 0 || state.calnonor$isHeavyPunchExecuting()
            || attack.isTitanAttacking() || attack.isIncapacitated()
            || attack.isDismounting() || attack.isLowStamina()) return false;
        // Stamina must cover the full cost up front: a rider with 19 against a cost of 20 is
        // refused and nothing is drained.
        if (ModNetworking.getStamina(player.method_5667()) < cfg.heavyPunchStaminaCost) return false;
        // The punch rides on the titan's normal attack: triggerAttack is called, and if
        // isTitanAttacking is still false afterwards the attack did not start, so the punch is
        // abandoned without spending stamina.
        attack.triggerAttack();
        if (!attack.isTitanAttacking()) return false;
        if (!state.calnonor$startHeavyPunch()) return false;
        // Drained last, so every failed step above leaves the rider's stamina untouched.
        ModNetworking.drainStamina(player.method_5667(), cfg.heavyPunchStaminaCost);
        return true;
    }

    public static boolean triggerAttackBerserk(AttackTitanEntity attack, class_3222 player) {
        if (attack == null || player == null || attack instanceof TestShifterTitanEntity) return false;
        if (!(attack instanceof CalnoNorAttackAbilityState state)) return false;
        CalnoNorTitanBalance.AttackAbilities cfg = CalnoNorTitanBalance.get().attackAbilities;
        // Unlike the heavy punch, berserk does not check isTitanAttacking, so it can start in the
        // middle of an attack.
        if (state.calnonor$getBerserkCooldown() > 0 || state.calnonor$isBerserkActive()
            || attack.isIncapacitated() || attack.isDismounting() || attack.isLowStamina()) return false;
        if (ModNetworking.getStamina(player.method_5667()) < cfg.berserkStaminaCost) return false;
        if (!state.calnonor$startBerserk()) return false;
        ModNetworking.drainStamina(player.method_5667(), cfg.berserkStaminaCost);
        player.method_7353(class_2561.method_43470("§c§lBERSERK §7activated!"), true);
        return true;
    }

    public static boolean triggerHardenedBlock(WarhammerTitanEntity warhammer, class_3222 player) {
        if (warhammer == null || player == null || !(warhammer instanceof CalnoNorWarhammerAbilityState state)) return false;
        CalnoNorTitanBalance.WarhammerAbilities cfg = CalnoNorTitanBalance.get().warhammerAbilities;
        // Hardened Block and Control Center exclude each other: each trigger refuses while the
        // other is active, so these triggers can never start both at once.
        if (state.calnonor$getHardenedBlockCooldown() > 0 || state.calnonor$isHardenedBlockActive()
            || state.calnonor$isControlCenterActive()
            || warhammer.isIncapacitated() || warhammer.isDismounting() || warhammer.isLowStamina()) return false;
        if (ModNetworking.getStamina(player.method_5667()) < cfg.hardenedBlockStaminaCost) return false;
        if (!state.calnonor$startHardenedBlock()) return false;
        ModNetworking.drainStamina(player.method_5667(), cfg.hardenedBlockStaminaCost);
        player.method_7353(class_2561.method_43470("§fHardened Block §7active"), true);
        return true;
    }

    public static boolean triggerControlCenter(WarhammerTitanEntity warhammer, class_3222 player) {
        if (warhammer == null || player == null || !(warhammer instanceof CalnoNorWarhammerAbilityState state)) return false;
        CalnoNorTitanBalance.WarhammerAbilities cfg = CalnoNorTitanBalance.get().warhammerAbilities;
        if (state.calnonor$getControlCenterCooldown() > 0 || state.calnonor$isControlCenterActive()
            || state.calnonor$isHardenedBlockActive()
            || warhammer.isIncapacitated() || warhammer.isDismounting() || warhammer.isLowStamina()) return false;
        if (ModNetworking.getStamina(player.method_5667()) < cfg.controlCenterStaminaCost) return false;
        if (!state.calnonor$startControlCenter()) return false;
        ModNetworking.drainStamina(player.method_5667(), cfg.controlCenterStaminaCost);
        player.method_7353(class_2561.method_43470("§fControl Center §7active"), true);
        return true;
    }

    // ── Hit payloads ────────────────────────────────────────────────────

    public static void performHeavyPunchImpact(AttackTitanEntity attack) {
        // Payloads run only when the entity's level is a class_3218; on any other level the hit
        // does nothing.
        if (!(attack.method_37908() instanceof class_3218 level)) return;
        // The heavy punch searches 12 blocks horizontally and 7 vertically around the attacker.
        class_1309 target = nearestFrontTarget(level, attack, 12.0, 7.0);
        if (target == null) return;
        CalnoNorTitanBalance.AttackAbilities cfg = CalnoNorTitanBalance.get().attackAbilities;
        // The category test runs in order: a ShifterTitan match wins first, then class_1657, and
        // anything else takes the mob value.
        float damage = target instanceof ShifterTitan
            ? (float) cfg.heavyPunchShifterDamage
            : (target instanceof class_1657
                ? (float) cfg.heavyPunchPlayerDamage : (float) cfg.heavyPunchMobDamage);
        // Berserk scales only this payload's outgoing damage, and only when the entity also
        // implements CalnoNorAttackAbilityState; for example, a multiplier of 1.5 turns a 40-point
        // value into 60.
        if (attack instanceof CalnoNorAttackAbilityState state && state.calnonor$isBerserkActive()) {
            damage *= (float) cfg.berserkOutgoingMultiplier;
        }
        CalnoNorTitanDamageBalancer.hurtExact(target, attack.method_48923().method_48812(attack), damage);
        // Strong knockback: 1.5 horizontally away from the attacker plus 0.55 upward.
        pushFrom(target, attack, 1.5, 0.55);
    }

    public static void performJawBarrageHit(TestShifterTitanEntity jaw) {
        if (!(jaw.method_37908() instanceof class_3218 level)) return;
        // The barrage uses a shorter reach (9 by 5) and a light push on each hit, so repeated hits
        // nudge the target rather than launch it.
        class_1309 target = nearestFrontTarget(level, jaw, 9.0, 5.0);
        if (target == null) return;
        CalnoNorTitanBalance.JawAbilities cfg = CalnoNorTitanBalance.get().jawAbilities;
        float damage = target instanceof ShifterTitan
            ? (float) cfg.barrageShifterDamagePerHit
            : (target instanceof class_1657
                ? (float) cfg.barragePlayerDamagePerHit : (float) cfg.barrageMobDamagePerHit);
        CalnoNorTitanDamageBalancer.hurtExact(target, jaw.method_48923().method_48812(jaw), damage);
        pushFrom(target, jaw, 0.35, 0.08);
    }

    private static class_1309 nearestFrontTarget(class_3218 level, class_1309 source,
                                                 double range, double vertical) {
        // forward is (-sin, 0, cos) of the source's method_36454 angle converted to radians; an
        // angle of zero gives (0, 0, 1).
        double yaw = Math.toRadians(source.method_36454());
        class_243 forward = new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw));
        // Candidates come from the source's box grown by range horizontally and by vertical up and
        // down, and must then pass validTarget and a method_5858 limit of range*range*1.6; for
        // range 12 that limit is 230.4.
        return level.method_8390(class_1309.class,
                source.method_5829().method_1009(range, vertical, range),
                potential -> validTarget(source, potential)
                    && source.method_5858(potential) <= range * range * 1.6)
            .stream()
            .filter(potential -> {
                // The direction test uses only the horizontal offset, so height differences inside
                // the box do not decide whether a target counts as in front.
                class_243 offset = potential.method_19538().method_1020(source.method_19538());
                class_243 horizontal = new class_243(offset.field_1352, 0.0, offset.field_1350);
                // An entity almost straight above or below has no usable horizontal direction, so
                // it is accepted rather than having a near-zero vector normalized.
                if (horizontal.method_1027() < 0.001) return true;
                // The normalized horizontal offset is tested with method_1026 against forward and
                // must reach 0.2; offsets at 0.2 or more pass, anything lower is dropped.
                return horizontal.method_1029().method_1026(forward) >= 0.2;
            })
            .min(Comparator.comparingDouble(source::method_5858))
            .orElse(null);
    }

    private static boolean validTarget(class_1309 source, class_1309 potential) {
        // Excludes the source itself, anything linked to it through method_5854 in either
        // direction, and entities failing method_5805.
        if (potential == source || potential.method_5854() == source
            || source.method_5854() == potential || !potential.method_5805()) return false;
        // Because the match is on the simple class name, any class whose name contains Nape, Eye
        // or Grab anywhere is skipped.
        String name = potential.getClass().getSimpleName();
        return !name.contains("Nape") && !name.contains("Eye") && !name.contains("Grab");
    }

    private static void pushFrom(class_1309 target, class_1309 source, double horizontal, double up) {
        class_243 offset = target.method_19538().method_1020(source.method_19538());
        class_243 h = new class_243(offset.field_1352, 0.0, offset.field_1350);
        // The offset is rescaled to the requested horizontal strength only when it is not near
        // zero; a target at the source's exact horizontal position keeps its tiny raw offset and
        // in effect gets only the upward push.
        if (h.method_1027() > 0.0001) h = h.method_1029().method_1021(horizontal);
        // The push is added to the target's current method_18798 value rather than replacing it,
        // so it stacks with existing motion.
        target.method_18799(target.method_18798().method_1031(h.field_1352, up, h.field_1350));
    }
}
