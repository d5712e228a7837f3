/*
 * Runs autonomous combat for shifter titans. tick finds or keeps a target, while tickRaidBoss
 * takes a player target from its caller. Both then face the target, try a type-specific ability,
 * move toward or stop short of an ideal distance, and melee when close. Three static maps hold
 * per-titan cooldowns keyed by entity UUID and compared against level.method_8510(), so entries
 * persist between calls until clear or shutdown removes them. Player-controlled, mind-controlled
 * or blocked titans are not driven, and CalnoNorTitanCombatState.stopAutonomousCombat halts titans
 * that are player-controlled or blocked.
 */
package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.TitanEntity;
import daot.WarhammerTitanEntity;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2183;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.skill.OriginalMindControlAbility;

public final class CalnoNorTitanBattleAi {
    /**
     * Used as the spherical range for keeping a target and as the horizontal half-size of
     * findTarget's search box, whose vertical half-size is 44.
     */
    private static final double TARGET_RANGE = 72.0D;
    /**
     * Each of these maps stores, per titan UUID, the earliest game time at which that action may
     * run again; a missing entry reads as 0, so a titan that has never acted can act on its first
     * eligible tick.
     */
    private static final Map<UUID, Long> NEXT_BASIC_ATTACK = new HashMap<>();
    private static final Map<UUID, Long> NEXT_ABILITY = new HashMap<>();
    private static final Map<UUID, Long> NEXT_RETARGET = new HashMap<>();

    private CalnoNorTitanBattleAi() {
    }

    /**
     * Drops every cooldown, so afterwards each titan may attack, cast and retarget at once.
     */
    public static void shutdown() {
        NEXT_BASIC_ATTACK.clear();
        NEXT_ABILITY.clear();
        NEXT_RETARGET.clear();
    }

    /**
     * The guards run in order and each return skips the rest: null arguments, an anchored or
     * mind-controlled body, a dead or removed titan (cooldowns cleared), the tagged founding
     * titan, player control (combat stopped and cooldowns cleared), a blocked state (combat
     * stopped, cooldowns kept), and field_6012 below 80.
     */
    public static void tick(class_3218 level, class_1308 titan, ShifterTitan shifter) {
        if (level == null || titan == null || shifter == null) return;
        if (OriginalMindControlAbility.isAnchored(titan) || OriginalMindControlAbility.isControlledBody(titan)) return;
        if (!titan.method_5805() || titan.method_31481()) { clear(titan); return; }
        // The tagged founding titan is not driven by this generic AI.
        if (titan instanceof CalnoNorFoundingTitanEntity founding && founding.method_5752().contains("calnonor_refly_founding_titan")) return;
        if (isPlayerControlled(level, titan)) {
            CalnoNorTitanCombatState.stopAutonomousCombat(titan);
            clear(titan);
            return;
        }
        if (CalnoNorTitanCombatState.blocksAutonomousCombat(titan, shifter)) {
            CalnoNorTitanCombatState.stopAutonomousCombat(titan);
            return;
        }
        if (titan.field_6012 < 80) return;
        long now = level.method_8510();
        class_1309 target = titan.method_5968();
        // The distance is squared and compared to TARGET_RANGE squared, 72 * 72 = 5184. A search
        // runs at most every 10 ticks. Between searches an invalid or distant target becomes null,
        // so the titan stands still.
        if (!isValidTarget(titan, target) || titan.method_5858(target) > TARGET_RANGE * TARGET_RANGE) {
            if (now >= NEXT_RETARGET.getOrDefault(titan.method_5667(), 0L)) {
                target = findTarget(level, titan);
                // The result, which may be null, is stored as the mob's own target, so later ticks
                // read it back through method_5968 without searching.
                titan.method_5980(target);
                NEXT_RETARGET.put(titan.method_5667(), now + 10L);
            } else {
                target = null;
            }
        }
        // With no target the navigation is stopped so the titan does not keep walking toward a
        // stale destination.
        if (target == null) {
            titan.method_5942().method_6340();
            return;
        }

        faceTarget(titan, target);
        double distance = titan.method_5739(target);
        boolean sight = titan.method_6057(target);

        // Release the pending rock throw once the windup reaches phase 2 and the target is visible.
        if (titan instanceof BeastTitanEntity beast && beast.isInRockThrowSequence() && beast.getRockThrowPhase() == 2 && sight) {
            beast.triggerThrow();
        }

        // A successful ability sets the next try 85 plus 0..55, so 85 to 140 ticks later; for
        // example now 1000 and a roll of 30 gives 1115. A failed try retries after 25 ticks.
        // Nothing is written while the target is out of sight.
        long abilityReady = NEXT_ABILITY.getOrDefault(titan.method_5667(), 0L);
        if (sight && now >= abilityReady) {
            if (tryAbility(titan, target, distance)) {
                long delay = 85L + titan.method_59922().method_43048(56);
                NEXT_ABILITY.put(titan.method_5667(), now + delay);
            } else {
                NEXT_ABILITY.put(titan.method_5667(), now + 25L);
            }
        }

        // While farther than the ideal distance the titan paths to the target at its type's speed,
        // otherwise it stops. For a Beast the ideal is 22 and melee range 10, so between 10 and 22
        // it stands still and only abilities reach the target.
        double ideal = idealCombatDistance(titan);
        if (distance > ideal) titan.method_5942().method_6335(target, movementSpeed(titan));
        else titan.method_5942().method_6340();

        // Melee needs sight and melee range; the next swing is 24 plus 0..15, so 24 to 39 ticks
        // later.
        if (distance <= meleeRange(titan) && sight) {
            long attackReady = NEXT_BASIC_ATTACK.getOrDefault(titan.method_5667(), 0L);
            if (now >= attackReady) {
                triggerBasicAttack(titan, target);
                NEXT_BASIC_ATTACK.put(titan.method_5667(), now + 24L + titan.method_59922().method_43048(16));
            }
        }
    }

    /**
     * Follows tick's combat steps, but the caller chooses the target. It skips the mind-control,
     * founding-tag and player-control checks and waits only until field_6012 reaches 20. Combat
     * stops, with cooldowns kept, unless the target is a live, unremoved class_3222 for which
     * method_7337 and method_7325 are false.
     */
    public static void tickRaidBoss(class_3218 level, class_1308 titan, ShifterTitan shifter, class_1309 target) {
        if (level == null || titan == null || shifter == null) return;
        if (!titan.method_5805() || titan.method_31481()) { clear(titan); return; }
        if (CalnoNorTitanCombatState.blocksAutonomousCombat(titan, shifter)) { CalnoNorTitanCombatState.stopAutonomousCombat(titan); return; }
        if (titan.field_6012 < 20) return;
        if (!(target instanceof class_3222 player) || !player.method_5805() || player.method_31481() || player.method_7337() || player.method_7325()) {
            CalnoNorTitanCombatState.stopAutonomousCombat(titan);
            return;
        }

        long now = level.method_8510();
        // Compared by reference, so the target is set only when it differs from the mob's current
        // one.
        if (titan.method_5968() != target) {
            titan.method_5980(target);
        }
        faceTarget(titan, target);
        double distance = titan.method_5739(target);
        boolean sight = titan.method_6057(target);

        if (titan instanceof BeastTitanEntity beast && beast.isInRockThrowSequence() && beast.getRockThrowPhase() == 2 && sight) {
            beast.triggerThrow();
        }

        long abilityReady = NEXT_ABILITY.getOrDefault(titan.method_5667(), 0L);
        if (sight && now >= abilityReady) {
            if (tryAbility(titan, target, distance)) {
                NEXT_ABILITY.put(titan.method_5667(), now + 85L + titan.method_59922().method_43048(56));
            } else {
                NEXT_ABILITY.put(titan.method_5667(), now + 25L);
            }
        }

        double ideal = idealCombatDistance(titan);
        if (distance > ideal) titan.method_5942().method_6335(target, movementSpeed(titan));
        else titan.method_5942().method_6340();

        if (distance <= meleeRange(titan) && sight) {
            long attackReady = NEXT_BASIC_ATTACK.getOrDefault(titan.method_5667(), 0L);
            if (now >= attackReady) {
                triggerBasicAttack(titan, target);
                NEXT_BASIC_ATTACK.put(titan.method_5667(), now + 24L + titan.method_59922().method_43048(16));
            }
        }
    }

    /**
     * Collects entities in the box grown by 72, 44 and 72 that pass isValidTarget and the
     * spherical range check, then returns the lowest targetScore, or null when none qualify.
     */
    private static class_1309 findTarget(class_3218 level, class_1308 titan) {
        return level.method_8390(class_1309.class, titan.method_5829().method_1009(TARGET_RANGE, 44.0D, TARGET_RANGE), candidate -> isValidTarget(titan, candidate) && titan.method_5858(candidate) <= TARGET_RANGE * TARGET_RANGE)
                .stream()
                .min(Comparator.comparingDouble(candidate -> targetScore(titan, candidate)))
                .orElse(null);
    }

    /**
     * Squared distance, cut to 62% for titans so they are preferred. For example, a player 20
     * blocks away scores 400 and a titan 24 blocks away scores 576 times 0.62, which is 357.12, so
     * the titan wins.
     */
    private static double targetScore(class_1308 titan, class_1309 candidate) {
        double dist = titan.method_5858(candidate);
        if (candidate instanceof ShifterTitan || candidate instanceof TitanEntity) dist *= 0.62D;
        return dist;
    }

    /**
     * Rejects null, self, dead or removed targets and any rider relation between the two. A Vulcan
     * skips the two tagged allies. Players count unless method_7337 or method_7325 is true or they
     * ride a ShifterTitan. Shifter mobs count unless blocked, and other entities count only if
     * they are a TitanEntity.
     */
    private static boolean isValidTarget(class_1308 titan, class_1309 target) {
        if (target == null || target == titan || !target.method_5805() || target.method_31481()) return false;
        if (target.method_5854() == titan || titan.method_5854() == target) return false;
        if (titan instanceof VulcanTitanEntity) {
            if (target instanceof CalnoNorFoundingTitanEntity founding && founding.method_5752().contains("calnonor_refly_founding_titan")) return false;
            if (target instanceof VulcanTitanEntity vulcan && vulcan.method_5752().contains("calnonor_vulcan_carlos_titan")) return false;
        }
        String simple = target.getClass().getSimpleName();
        // The test uses substrings of the runtime class name, so any entity whose simple name
        // contains one of these words is excluded whatever its type.
        if (simple.contains("Nape") || simple.contains("Eye") || simple.contains("Hand") || simple.contains("Grab") || simple.contains("CrystalShell")) return false;
        if (target instanceof class_3222 player) return !player.method_7337() && !player.method_7325() && !(player.method_5854() instanceof ShifterTitan);
        if (target instanceof class_1308 mob && target instanceof ShifterTitan shifter) return !CalnoNorTitanCombatState.blocksAutonomousCombat(mob, shifter);
        return target instanceof TitanEntity;
    }

    /**
     * Only the first matching titan class is tried. Within it the first satisfied condition fires
     * and returns true, and false means nothing fired. The ability numbers are passed to each
     * entity's triggerAbility unchanged.
     */
    private static boolean tryAbility(class_1308 titan, class_1309 target, double distance) {
        if (titan instanceof TestShifterTitanEntity jaw) {
            // Conditions run in order: chomp at 8.5 or less on a coin flip, barrage at 11 or less,
            // pounce between 9 and 30, kickback at 10 or less, then nape hardening below 58%
            // health.
            if (jaw.getChompCooldownTicks() <= 0 && distance <= 8.5D && jaw.method_59922().method_43056()) { jaw.triggerAbility(5); return true; }
            if (jaw.getBarrageCooldownTicks() <= 0 && distance <= 11.0D) { jaw.triggerAbility(3); return true; }
            if (jaw.getPounceCooldownTicks() <= 0 && distance > 9.0D && distance <= 30.0D) { jaw.triggerAbility(1); return true; }
            if (jaw.getKickbackCooldownTicks() <= 0 && distance <= 10.0D) { jaw.triggerAbility(2); return true; }
            if (!jaw.isNapeHardened() && jaw.method_6032() < jaw.method_6063() * 0.58F) { jaw.triggerAbility(4); return true; }
            return false;
        }
        if (titan instanceof ArmoredTitanEntity armored) {
            if (distance <= 8.0D) {
                int roll = armored.method_59922().method_43048(4);
                // A roll of 0 to 3 maps to abilities 1, 2, 3 and 6, each with a one in four
                // chance.
                armored.triggerAbility(roll == 0 ? 1 : roll == 1 ? 2 : roll == 2 ? 3 : 6);
                return true;
            }
            if (distance <= 14.0D) { armored.triggerAbility(3); return true; }
            return false;
        }
        if (titan instanceof FemaleTitanEntity fth) {
            if (fth.method_6032() < fth.method_6063() * 0.55F && !fth.isHardenedNape()) { fth.triggerAbility(6); return true; }
            // A roll of 0 to 2 maps to abilities 1, 2 and 7, each with a one in three chance.
            if (distance <= 9.5D) { int roll = fth.method_59922().method_43048(3); fth.triggerAbility(roll == 0 ? 1 : roll == 1 ? 2 : 7); return true; }
            // Between 9.5 and 18 ability 3 has a one in five chance per try.
            if (distance <= 18.0D && fth.method_59922().method_43048(5) == 0) { fth.triggerAbility(3); return true; }
            return false;
        }
        if (titan instanceof BeastTitanEntity beast) {
            // During a throw sequence only phase 2 counts as a success; other phases return false,
            // so the 25-tick retry applies.
            if (beast.isInRockThrowSequence()) {
                if (beast.getRockThrowPhase() == 2) { beast.triggerThrow(); return true; }
                return false;
            }
            // At 16 or more a roll of 0 grabs a big rock (1/4), 1 a fire rock (1/4) and 2 or 3 a
            // plain rock (1/2). Between 10 and 16 nothing fires.
            if (distance >= 16.0D) {
                int roll = beast.method_59922().method_43048(4);
                if (roll == 0) beast.triggerBigRockGrab();
                else if (roll == 1) beast.triggerFireRockGrab();
                else beast.triggerRockGrab();
                return true;
            }
            if (distance <= 10.0D) { beast.triggerAttack(); return true; }
            return false;
        }
        if (titan instanceof WarhammerTitanEntity warhammer) {
            // Without a hammer, ability 9 comes before any other choice.
            if (!warhammer.hasHammer()) { warhammer.triggerAbility(9); return true; }
            // Beyond 22 it picks 4 or 8 at even odds, beyond 11 it picks 4 or 5, and closer it
            // picks 1, 2 or 3 at one in three each.
            if (distance > 22.0D) { warhammer.triggerAbility(warhammer.method_59922().method_43056() ? 4 : 8); return true; }
            if (distance > 11.0D) { warhammer.triggerAbility(warhammer.method_59922().method_43056() ? 4 : 5); return true; }
            int close = warhammer.method_59922().method_43048(3);
            warhammer.triggerAbility(close == 0 ? 1 : close == 1 ? 2 : 3);
            return true;
        }
        if (titan instanceof ColossalTitanEntity colossal) {
            // Up to 9 it picks steam or kick and up to 20 arm drag or infernal heat, each at even
            // odds.
            if (distance <= 9.0D) { if (colossal.method_59922().method_43056()) colossal.triggerSteamAbility(); else colossal.triggerKickAbility(); return true; }
            if (distance <= 20.0D) { if (colossal.method_59922().method_43056()) colossal.triggerArmDragAbility(); else colossal.triggerInfernalHeatAbility(); return true; }
            return false;
        }
        if (titan instanceof AttackTitanEntity attack) {
            // Below 62% health with unhardened arms there is a one in three chance of ability 6.
            // Ability 7 is tried only against a class_3222 within 7, also one in three. Otherwise
            // ability 1 fires within 9.
            if (!attack.isArmsHardened() && attack.method_6032() < attack.method_6063() * 0.62F && attack.method_59922().method_43048(3) == 0) { attack.triggerAbility(6); return true; }
            if (distance <= 7.0D && target instanceof class_3222 && attack.method_59922().method_43048(3) == 0) { attack.triggerAbility(7); return true; }
            if (distance <= 9.0D) { attack.triggerAbility(1); return true; }
            return false;
        }
        return false;
    }

    /**
     * Looks up a public no-argument triggerAttack by reflection. If it is missing or throws,
     * including inside the call, which reflection wraps as a ReflectiveOperationException,
     * method_6121 is used instead.
     */
    private static void triggerBasicAttack(class_1308 titan, class_1309 target) {
        try {
            Method m = titan.getClass().getMethod("triggerAttack");
            m.invoke(titan);
            return;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        titan.method_6121(target);
    }

    /**
     * Aims method_5702 at the target position and then sets the yaw from the horizontal offset.
     * For a target straight along +z, atan2 gives 90 and the yaw is 0; along +x the yaw is -90.
     */
    private static void faceTarget(class_1308 titan, class_1309 target) {
        titan.method_5702(class_2183.class_2184.field_9851, target.method_19538());
        double dx = target.method_23317() - titan.method_23317();
        double dz = target.method_23321() - titan.method_23321();
        // When the two are almost stacked, atan2 of near-zero offsets gives an arbitrary angle, so
        // the yaw is left as it is.
        if (dx * dx + dz * dz < 0.001D) return;
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.method_5636(yaw);
    }

    /**
     * The distance at which tick stops approaching; the first matching type wins.
     */
    private static double idealCombatDistance(class_1308 titan) {
        if (titan instanceof BeastTitanEntity) return 22.0D;
        if (titan instanceof WarhammerTitanEntity) return 15.0D;
        if (titan instanceof ColossalTitanEntity) return 12.0D;
        if (titan instanceof TestShifterTitanEntity) return 7.5D;
        // Kept below the default melee range so other titans close in far enough to attack.
        return 8.5D;
    }

    /**
     * Basic attacks fire only within this distance, and a Colossal reaches 13.
     */
    private static double meleeRange(class_1308 titan) {
        if (titan instanceof ColossalTitanEntity) return 13.0D;
        if (titan instanceof BeastTitanEntity) return 10.0D;
        if (titan instanceof TestShifterTitanEntity) return 7.5D;
        return 9.0D;
    }

    /**
     * Passed to navigation as the path speed; types not listed use 0.65.
     */
    private static double movementSpeed(class_1308 titan) {
        if (titan instanceof TestShifterTitanEntity) return 1.05D;
        if (titan instanceof BeastTitanEntity) return 0.68D;
        if (titan instanceof ColossalTitanEntity) return 0.48D;
        if (titan instanceof ArmoredTitanEntity) return 0.70D;
        if (titan instanceof FemaleTitanEntity) return 0.82D;
        if (titan instanceof WarhammerTitanEntity) return 0.68D;
        if (titan instanceof AttackTitanEntity) return 0.82D;
        return 0.65D;
    }

    /**
     * A titan is controlled if the lifecycle manages it, if a class_3222 rides it, or if its owner
     * UUID finds an entry through method_14602 on the server. The owner need not be riding.
     */
    public static boolean isPlayerControlled(class_3218 level, class_1308 titan) {
        if (level == null || titan == null) return false;
        if (CalnoNorPlayerTitanLifecycle.isManaged(titan)) return true;
        class_1297 firstPassenger = titan.method_31483();
        if (firstPassenger instanceof class_3222) return true;
        for (class_1297 passenger : titan.method_5685()) if (passenger instanceof class_3222) return true;
        UUID owner = shifterOwnerUuid(titan);
        return owner != null && level.method_8503().method_3760().method_14602(owner) != null;
    }

    /**
     * Stops a controlled titan's autonomous combat but leaves its cooldowns in place.
     */
    public static void guardPlayerControlled(class_3218 level, class_1308 titan) {
        if (isPlayerControlled(level, titan)) CalnoNorTitanCombatState.stopAutonomousCombat(titan);
    }

    /**
     * Known shifter classes are read directly. Others need a public getShifterUUID, and a missing
     * method, a failing call or a non-UUID value gives null.
     */
    private static UUID shifterOwnerUuid(class_1308 titan) {
        if (titan instanceof TestShifterTitanEntity e) return e.getShifterUUID();
        if (titan instanceof ArmoredTitanEntity e) return e.getShifterUUID();
        if (titan instanceof FemaleTitanEntity e) return e.getShifterUUID();
        if (titan instanceof WarhammerTitanEntity e) return e.getShifterUUID();
        if (titan instanceof BeastTitanEntity e) return e.getShifterUUID();
        if (titan instanceof ColossalTitanEntity e) return e.getShifterUUID();
        if (titan instanceof AttackTitanEntity e) return e.getShifterUUID();
        try {
            Method m = titan.getClass().getMethod("getShifterUUID");
            Object value = m.invoke(titan);
            return value instanceof UUID uuid ? uuid : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Removes all three cooldown entries for the entity's UUID; null is ignored.
     */
    public static void clear(class_1297 entity) {
        if (entity == null) return;
        UUID id = entity.method_5667();
        NEXT_BASIC_ATTACK.remove(id);
        NEXT_ABILITY.remove(id);
        NEXT_RETARGET.remove(id);
    }
}
