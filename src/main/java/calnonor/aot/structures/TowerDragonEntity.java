/*
 * Runs a self-directed flying dragon boss that guards a home point. Each tick the brain keeps or
 * picks an enemy, chooses an anchor to fly toward and stores a steering vector, which method_6091
 * then blends into velocity and checks against terrain. Staggered world-time deadlines spread
 * enemy lookups, area scans and attack choices over several ticks. Flight passes through modes 0,
 * 1, 2 and 4, and skills are chosen only in mode 2. Once defeat is handled the dragon becomes a
 * corpse, passes power on through the carrier entity and despawns after 80 ticks.
 */
package calnonor.aot.structures;

import daot.ShifterTitan;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;

import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonRig;
import calnonor.aot.skill.CosmicFoundingSkills;
import calnonor.aot.skill.CosmicFoundingTerrain;
import calnonor.aot.skill.FourArmsCombat;
import calnonor.aot.skill.RedDragonCombat;

public class TowerDragonEntity extends RedDragonEntity {
    /**
     * Centre of the territory: squared distance 25,600 means a 160-block radius around it, and it
     * falls back to the current position when unset.
     */
    private class_243 home;
    /**
     * Written by tickBrain and read by method_6091; zero means hover in place.
     */
    private class_243 steering = class_243.field_1353;
    /**
     * The UUID is saved with the entity, while cachedEnemy is only a shortcut that is rebuilt from
     * it by lookup.
     */
    private UUID enemyId;
    private class_1309 cachedEnemy;
    /**
     * World-time deadlines: UUID lookup at most every 10 ticks, area scan every 20 ticks (40 after
     * leaving the territory), attack choice every 6 ticks.
     */
    private long nextLookup;
    private long nextAcquire;
    private long nextDecision;
    /**
     * Last flight mode seen by tickBrain; a mismatch resets flightTicks so each mode counts its
     * own duration.
     */
    private int brainMode;
    private int blockedTicks;
    /**
     * Either 1 or -1: the side on which the dragon circles its enemy, flipped after 12 blocked
     * movement ticks in a row.
     */
    private int orbit = 1;
    private int flightTicks;
    private int corpseTicks;
    /**
     * Once set, damage is ignored, no boss bar or hitboxes are created and the corpse timer runs.
     */
    private boolean inheritanceHandled;
    /**
     * False until the first server tick after construction or load, when health is put back to its
     * pre-tick value.
     */
    private boolean initialized;

    public TowerDragonEntity(class_1299<? extends TowerDragonEntity> type, class_1937 world) { super(type, world); method_5971(); }
    @Override protected boolean autonomousFlight() { return true; }

    /**
     * Fixes the home, adopts the enemy if valid, clears any shifter owner and starts an 80-tick
     * transformation, during which damage is refused and movement frozen.
     */
    public void prepare(class_1309 enemy, class_243 home) {
        this.home = home;
        remember(enemy);
        setShifterUUID(null);
        setTransformationTicks(80);
        mode(0);
        method_5875(true);
        ensureBossBar();
    }

    private void ensureBossBar() {
        // Not recreated after defeat was handled, so a loaded corpse shows no boss bar.
        if (bossBar == null && !inheritanceHandled) bossBar = new class_3213(class_2561.method_43471("entity.re-legal-aot.red_dragon_tower_titan"), class_1259.class_1260.field_5785, class_1259.class_1261.field_5795);
    }

    /**
     * Unlike validEnemy, this still accepts creative-mode players.
     */
    public static boolean canProvoke(class_1309 entity) { return entity != null && entity.method_5805() && !entity.method_7325() && !(entity instanceof TowerDragonEntity) && !(entity instanceof RedDragonCarrierEntity); }
    public static boolean validEnemy(class_1309 entity) { return entity != null && entity.method_5805() && !entity.method_7325() && !(entity instanceof TowerDragonEntity) && !(entity instanceof RedDragonCarrierEntity) && !(entity instanceof class_1657 p && p.method_7337()); }

    private void remember(class_1309 entity) {
        // A player riding a ShifterTitan is redirected to that titan, which becomes the tracked
        // enemy.
        if (entity instanceof class_1657 && entity.method_5854() instanceof class_1309 t && t instanceof ShifterTitan) entity = t;
        if (entity != this && validEnemy(entity)) { enemyId = entity.method_5667(); cachedEnemy = entity; method_5980(entity); }
    }

    /**
     * Other mobs qualify only when they are the remembered enemy, for example after attacking the
     * dragon.
     */
    @Override public boolean autonomousEnemy(class_1309 entity) { return entity != this && validEnemy(entity) && (entity instanceof class_1657 || entity instanceof ShifterTitan || entity.method_5667().equals(enemyId)); }

    private void forget() { enemyId = null; cachedEnemy = null; method_5980(null); }
    private boolean withinTerritory(class_1309 entity) { return validEnemy(entity) && !entity.method_31481() && entity.method_37908() == method_37908() && entity.method_19538().method_1025(home) < 25_600.0; }

    /**
     * Resolves the enemy in three tiers of rising cost: the cached reference, a UUID lookup, then
     * an area scan.
     */
    private class_1309 enemy(class_3218 world) {
        long time = world.method_8510();
        if (cachedEnemy != null) { if (withinTerritory(cachedEnemy)) return cachedEnemy; forget(); }
        if (enemyId != null && time >= nextLookup) {
            nextLookup = time + 10L;
            class_1297 entity = world.method_14190(enemyId);
            if (entity instanceof class_1309 living && withinTerritory(living)) { cachedEnemy = living; method_5980(living); return living; }
            // Only a found but invalid entity clears the id; a null lookup keeps it, so an enemy
            // that is not found now can be picked up later.
            if (entity != null) forget();
        }
        if (time < nextAcquire) return null;
        nextAcquire = time + 20L;
        class_238 box = method_5829().method_1014(64.0);
        if (!CosmicFoundingTerrain.loaded(world, box)) return null;
        // 4,096 is 64 squared, narrowing the cubic box to a 64-block sphere; the nearest
        // qualifying candidate visible from the mouth wins.
        class_1309 best = null; double bestDistance = 4_096.0;
        int examined = 0;
        class_243 mouth = RedDragonCombat.mouth(this);
        for (class_1309 candidate : world.method_8390(class_1309.class, box, e -> e != this && e.method_5805())) {
            // At most 48 candidates are examined per scan, which bounds the cost in crowded areas.
            if (examined++ >= 48) break;
            class_1309 canonical = FourArmsCombat.canonical(candidate);
            if ((canonical instanceof class_1657 || canonical instanceof ShifterTitan) && withinTerritory(canonical) && autonomousEnemy(canonical)) {
                double distance = canonical.method_19538().method_1025(method_19538());
                if (distance < bestDistance && loadedSight(world, mouth, CosmicFoundingSkills.nearest(canonical.method_5829(), mouth))) { best = canonical; bestDistance = distance; }
            }
        }
        if (best != null) remember(best);
        return best;
    }

    /**
     * Writes only steering, rotation and skill state; method_6091 performs the motion.
     */
    public void tickBrain() {
        if (!(method_37908() instanceof class_3218 world)) return;
        if (home == null) home = method_19538();
        if (!operational()) { steering = class_243.field_1353; flightBank(0.0F); setMoving(false); return; }
        if (brainMode != flightMode()) { brainMode = flightMode(); flightTicks = 0; }
        // Mode 4 holds still for 24 ticks, then switches to 1 within the same tick; mode 0 goes
        // straight to 1, and mode 1 becomes 2 after 32 ticks of climbing.
        if (flightMode() == 4) { steering = class_243.field_1353; flightBank(0.0F); if (++flightTicks < 24) return; mode(1); brainMode = 1; flightTicks = 0; }
        if (flightMode() == 0) { mode(1); brainMode = 1; flightTicks = 0; }
        if (flightMode() == 1 && ++flightTicks >= 32) { mode(2); brainMode = 2; flightTicks = 0; }

        boolean territoryLost = method_19538().method_1025(home) > 25_600.0;
        // Beyond 160 blocks from home the enemy and skill are dropped and scans are blocked for 40
        // ticks, so the dragon returns toward the point 4 above home.
        if (territoryLost) { forget(); stopSkill(); nextAcquire = world.method_8510() + 40L; }
        class_1309 enemy = territoryLost ? null : enemy(world);
        // The idle anchor circles home at radius 10, 4 blocks up, advancing 0.008 radians per
        // tick, or about 785 ticks per lap.
        double angle = world.method_8510() * 0.008;
        class_243 anchor = territoryLost ? home.method_1031(0.0, 4.0, 0.0) : home.method_1031(Math.cos(angle) * 10.0, 4.0, Math.sin(angle) * 10.0);
        double speed = 0.65;
        if (enemy != null) {
            class_243 mouth = RedDragonCombat.mouth(this);
            double distance = mouth.method_1022(enemy.method_19538());
            class_243 velocity = enemy.method_18798();
            double velocitySpeed = velocity.method_1033();
            if (velocitySpeed > 1.2) velocity = velocity.method_1021(1.2 / velocitySpeed);
            // Aims up to 55% of the enemy's height, at most 12, and leads by distance/10 ticks
            // capped at 5; at 30 blocks that is 3 ticks of the velocity, which is first capped to
            // length 1.2.
            class_243 predicted = enemy.method_19538().method_1031(0.0, Math.min(12.0, enemy.method_17682() * 0.55), 0.0).method_1019(velocity.method_1021(Math.min(5.0, distance / 10.0)));
            if (activeSkill() != 2) lookToward(predicted);
            class_243 source = RedDragonCombat.mouth(this);
            class_243 closest = CosmicFoundingSkills.nearest(enemy.method_5829(), source);
            class_243 delta = closest.method_1020(source);
            boolean visible = loadedSight(world, source, closest);
            if (activeSkill() == 0 && !biting() && flightMode() == 2 && world.method_8510() >= nextDecision) {
                nextDecision = world.method_8510() + 6L;
                selectAttack(world, enemy, source, closest, visible);
            }
            double xOffset = method_23317() - predicted.field_1352;
            double zOffset = method_23321() - predicted.field_1350;
            double horizontal = Math.sqrt(xOffset * xOffset + zOffset * zOffset);
            // Horizontal unit vector from enemy to dragon; within 0.1 the direction behind the
            // dragon's facing replaces it to avoid dividing by zero.
            class_243 inward = horizontal < 0.1 ? RedDragonCombat.direction(method_36454() + 180.0F, 0.0F) : new class_243(xOffset / horizontal, 0.0, zOffset / horizontal);
            class_243 tangent = new class_243(-inward.field_1350 * orbit, 0.0, inward.field_1352 * orbit);
            // For a dragon 30 blocks due east, inward is (1,0,0), tangent (0,0,orbit) and the
            // stand point is the predicted point plus (18, 0, 5*orbit); inside 12 blocks it uses
            // 22 and 8.
            class_243 stand = predicted.method_1019(inward.method_1021(horizontal < 12.0 ? 22.0 : 18.0)).method_1019(tangent.method_1021(horizontal < 12.0 ? 8.0 : 5.0));
            // Keeps the mouth level with the aim point, but never below 1.5 above a grounded enemy
            // or 2 above the world bottom.
            double floor = enemy.method_24828() ? enemy.method_23318() + 1.5 : world.method_31607() + 2;
            double flightHeight = predicted.field_1351 - (source.field_1351 - method_23318());
            anchor = new class_243(stand.field_1352, Math.max(floor, flightHeight), stand.field_1350);
            speed = horizontal < 12.0 ? 0.72 : speed;
            // 10.24 is 3.2 squared: a visible enemy within 3.2 blocks of the mouth triggers the
            // close attack when no skill runs.
            if (delta.method_1027() < 10.240000000000002 && visible && activeSkill() == 0) triggerAttack();
        } else if (activeSkill() != 0) stopSkill();
        if (enemy == null) lookToward(anchor.method_1031(0.0, 5.0, 0.0));
        field_6283 = field_6241 = method_36454();

        class_243 movement = new class_243(anchor.field_1352, Math.max(world.method_31607() + 2, Math.min(world.method_31600() - 16, anchor.field_1351)), anchor.field_1350).method_1020(method_19538());
        double length = movement.method_1033();
        // Speed is min(speed, length*0.1): a 20-block gap flies at 0.65, a 4-block gap at 0.4, and
        // under 0.3 the dragon stops.
        steering = length < 0.3 ? class_243.field_1353 : movement.method_1021(Math.min(speed, length * 0.1) / Math.max(0.001, length));
        if (flightMode() == 1) steering = new class_243(0.0, 0.16, 0.0);
        // Biting, roaring and skills 1, 4 and 5 cut steering to 18%, and skill 2 zeroes it because
        // method_6091 drives that skill itself.
        if (biting() || isRoaring() || activeSkill() == 1 || activeSkill() == 4 || activeSkill() == 5) steering = steering.method_1021(0.18);
        if (activeSkill() == 2) steering = class_243.field_1353;
        setMoving(steering.method_1027() > 0.001);
        method_5728(false); method_5875(true); field_6017 = 0.0F;
    }

    /**
     * Turns by at most 5 degrees of yaw and 3 of pitch per tick, measured from the gale origin
     * during skill 4. Yaw change banks the body by twice its amount with opposite sign, and pitch
     * is clamped to -35..65.
     */
    private void lookToward(class_243 target) {
        class_243 source = activeSkill() == 4 ? RedDragonCombat.galeOrigin(this) : RedDragonCombat.mouth(this);
        class_243 delta = target.method_1020(source); double horizontal = Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350);
        if (horizontal > 0.1) { float previous = method_36454(); method_36456(turn(previous, (float) Math.toDegrees(Math.atan2(-delta.field_1352, delta.field_1350)), 5.0F)); flightBank((method_36454() - previous) * -2.0F); }
        float pitch = (float) Math.toDegrees(Math.atan2(-delta.field_1351, Math.max(0.1, horizontal)));
        method_36457(turn(method_36455(), Math.max(-35.0F, Math.min(65.0F, pitch)), 3.0F));
    }

    /**
     * Stops at the first skill that starts: skill 5 at half health or less with zero heat, skill 3
     * with the tail tip within 6 blocks, then, with sight only, skill 4 on a cone hit within 12,
     * the dive, skill 4 within 12, skill 1 between 4 and 22 times the range multiplier, and skill
     * 4 up to 20 times it.
     */
    private void selectAttack(class_3218 world, class_1309 enemy, class_243 source, class_243 closest, boolean visible) {
        if (method_6032() <= method_6063() * 0.5F && heat() == 0 && startAutonomousSkill(5, 0.0F)) return;

        class_243 tail = RedDragonRig.joint(this, "cauda_08");
        class_243 tailClosest = CosmicFoundingSkills.nearest(enemy.method_5829(), tail);
        if (tail.method_1025(tailClosest) < 36.0 && loadedSight(world, tail, tailClosest) && startAutonomousSkill(3, 0.0F)) return;
        if (!visible) return;

        class_243 to = closest.method_1020(source); double distance = to.method_1033(); class_243 forward = RedDragonCombat.direction(method_36454(), method_36455());
        class_243 gale = RedDragonCombat.galeOrigin(this);
        class_243 galeHit = RedDragonCombat.coneContact(enemy.method_5829(), gale, forward, 20.0 * skillRangeMultiplier(), 35.0, skillRangeMultiplier());
        if (distance < 12.0 && galeHit != null && loadedSight(world, gale, galeHit) && startAutonomousSkill(4, method_36455())) return;

        double alignment = distance < 0.01 ? 1.0 : (to.field_1352 * forward.field_1352 + to.field_1351 * forward.field_1351 + to.field_1350 * forward.field_1350) / distance;
        // Alignment is the cosine between facing and target direction; below 0.9, about 26 degrees
        // off, no frontal attack is tried this round.
        if (alignment < 0.9) return;

        double height = method_23318() - enemy.method_23318();
        double horizontal = method_19538().method_1031(0.0, -method_23318(), 0.0).method_1022(enemy.method_19538().method_1031(0.0, -enemy.method_23318(), 0.0));
        float pitch = (float) Math.toDegrees(Math.atan2(height, Math.max(0.1, horizontal)));
        // For height 30 and horizontal 20 the pitch is about 56 degrees, inside every bound, and
        // the strike point lies min(48, sqrt(1300)-0.5), about 35.6 blocks, along it.
        if (height > 14.0 && height < 60.0 && horizontal > 12.0 && horizontal < 38.0 && pitch >= 38.0F && pitch <= 75.0F) {
            class_243 strikePoint = method_19538().method_1019(RedDragonCombat.direction(method_36454(), pitch).method_1021(Math.min(48.0, Math.sqrt(height * height + horizontal * horizontal) - 0.5)));
            if (CosmicFoundingTerrain.loaded(world, new class_238(method_19538(), strikePoint).method_1014(3.0)) && loadedSight(world, method_19538().method_1031(0.0, 0.2, 0.0), strikePoint) && startAutonomousSkill(2, pitch)) { flightTicks = 0; return; }
        }
        if (distance < 12.0 && startAutonomousSkill(4, method_36455())) return;
        if (distance > 4.0 && distance <= 22.0 * skillRangeMultiplier() && startAutonomousSkill(1, method_36455())) return;
        if (distance <= 20.0 * skillRangeMultiplier()) startAutonomousSkill(4, method_36455());
    }

    /**
     * Passes only when the shifted box, grown by 0.3, lies in loaded terrain and has no
     * collisions.
     */
    private boolean clearFlight(class_3218 world, class_243 adjustment) { class_238 box = method_5829().method_997(adjustment).method_1014(0.3); return CosmicFoundingTerrain.loaded(world, box) && world.method_8587(this, box); }
    /**
     * Tries a sideways step on the orbit side, the other side, a 0.3 rise, then a backward step,
     * skipping options that climb within 16 of the world top; zero if none fits.
     */
    private class_243 avoid(class_3218 world, class_243 desired) {
        if (clearFlight(world, desired)) { blockedTicks = 0; return desired; }
        if (++blockedTicks >= 12) { orbit = orbit < 0 ? 1 : -1; blockedTicks = 0; }
        class_243 side = RedDragonCombat.direction(method_36454() + 90 * orbit, 0.0F).method_1021(0.48);
        for (class_243 option : List.of(side.method_1031(0.0, 0.15, 0.0), side.method_1021(-1.0).method_1031(0.0, 0.15, 0.0), new class_243(0.0, 0.3, 0.0), RedDragonCombat.direction(method_36454() + 180.0F, 0.0F).method_1021(0.35))) if (method_23318() + option.field_1351 < world.method_31600() - 16 && clearFlight(world, option)) return option;
        return class_243.field_1353;
    }

    private static boolean loadedSight(class_3218 world, class_243 from, class_243 to) { return CosmicFoundingTerrain.loaded(world, new class_238(from, to).method_1014(0.05)) && RedDragonCombat.sight(world, from, to); }

    /**
     * Takes the shorter arc: from 350 to 10 with amount 5 the difference wraps from -340 to 20,
     * giving 355.
     */
    public static float turn(float current, float target, float amount) { float difference = (target - current) % 360.0F; if (difference >= 180.0F) difference -= 360.0F; if (difference < -180.0F) difference += 360.0F; return current + Math.max(-amount, Math.min(amount, difference)); }

    /**
     * Blends 65% of current velocity with 35% of steering; during skill 2 it holds still for 10
     * ticks, then pushes 1.45 along castDirection.
     */
    @Override public void method_6091(class_243 movement) {
        if (isTransforming()) { method_18799(class_243.field_1353); method_5875(true); return; }
        if (!operational()) { if (flightMode() != 0) mode(0); method_5875(false); super.method_6091(movement); return; }
        // A dragon that is no longer airborne returns to the climbing mode.
        if (!airborne()) { mode(1); flightTicks = 0; }
        if (method_37908().field_9236) return;
        method_5875(true); field_6017 = 0.0F;
        class_243 desired = steering == null ? class_243.field_1353 : steering;
        class_243 target = activeSkill() == 2 ? biteAge() < 10 ? class_243.field_1353 : castDirection().method_1021(1.45) : method_18798().method_1021(0.65).method_1019(desired.method_1021(0.35));
        if (method_37908() instanceof class_3218 world) {
            // Motion into unloaded terrain is cancelled, and avoidance is skipped during skill 2
            // so the dive keeps its line.
            if (!CosmicFoundingTerrain.loaded(world, method_5829().method_997(target).method_1014(0.3))) target = class_243.field_1353;
            else if (activeSkill() != 2) target = avoid(world, target);
        }
        method_18799(target); method_5784(class_1313.field_6308, target);
    }

    @Override public void method_5773() {
        float healthBefore = method_6032();
        if (!method_37908().field_9236) ensureBossBar();
        tickBrain();
        super.method_5773();
        if (method_37908().field_9236) return;
        if (!initialized) { initialized = true; method_6033(healthBefore); }
        // A handled or defeated dragon stands still and is removed after 80 corpse ticks.
        if (inheritanceHandled || isDefeated()) { setMoving(false); method_5728(false); if (++corpseTicks >= 80) method_31472(); }
        if (airborne() && !isDefeated() && !isIncapacitated()) { method_5875(true); field_6017 = 0.0F; }
        // Hitboxes are refreshed every 20 ticks, and spawnHitboxes waits until age 5.
        if (field_6012 % 20 == 0 && !inheritanceHandled) spawnHitboxes();
        field_6283 = field_6241 = method_36454();
    }

    @Override protected boolean canBite(class_1309 entity) { return validEnemy(entity); }

    /**
     * Any living attacker becomes the remembered enemy, which makes even a mob a target under
     * autonomousEnemy.
     */
    @Override public boolean method_5643(class_1282 source, float amount) {
        if (inheritanceHandled || isTransforming()) return false;
        if (source.method_5529() instanceof class_1309 attacker) remember(attacker);
        return super.method_5643(source, amount);
    }

    @Override public void hurtFromNape(class_1282 source, float amount) {
        if (inheritanceHandled || isTransforming()) return;
        if (source.method_5529() instanceof class_1309 attacker) remember(attacker);
        super.hurtFromNape(source, amount);
    }

    /**
     * Acts only once and only if the base logic marked the dragon defeated, then grounds it and
     * hands power on with the death source.
     */
    @Override public void method_6078(class_1282 source) {
        if (method_37908().field_9236 || inheritanceHandled) return;
        super.method_6078(source);
        if (!isDefeated()) return;
        inheritanceHandled = true; steering = class_243.field_1353; mode(0); method_5875(false); setMoving(false); method_5980(null);
        RedDragonCarrierEntity.transferPower((class_3218) method_37908(), source);
    }

    @Override public void spawnHitboxes() { if (field_6012 >= 5) super.spawnHitboxes(); }

    @Override public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        class_243 saveHome = home == null ? method_19538() : home;
        nbt.method_10549("TowerHomeX", saveHome.field_1352); nbt.method_10549("TowerHomeY", saveHome.field_1351); nbt.method_10549("TowerHomeZ", saveHome.field_1350);
        // The if guards only the enemy write; flight mode and ticks are always saved.
        if (enemyId != null) nbt.method_25927("TowerEnemy", enemyId); nbt.method_10569("TowerFlightMode", flightMode()); nbt.method_10569("TowerFlightTicks", flightTicks);
        nbt.method_10569("TowerShiftTicks", getTransformationTicks()); nbt.method_10556("TowerInheritanceHandled", inheritanceHandled); nbt.method_10569("TowerCorpseTicks", corpseTicks); nbt.method_10569("TowerOrbit", orbit);
        for (int skill = 1; skill <= 5; skill++) nbt.method_10569("TowerSkillCooldown" + skill, skillCooldown(RedDragonCatalog.IDS.get(skill)));
    }

    /**
     * Timers are clamped to 0..80, orbit is reduced to its sign, and the cached enemy and every
     * deadline are reset so lookups resume at once.
     */
    @Override public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        home = nbt.method_10545("TowerHomeX") ? new class_243(nbt.method_10574("TowerHomeX"), nbt.method_10574("TowerHomeY"), nbt.method_10574("TowerHomeZ")) : method_19538();
        enemyId = nbt.method_25928("TowerEnemy") ? nbt.method_25926("TowerEnemy") : null; setShifterUUID(null);
        flightTicks = Math.max(0, nbt.method_10550("TowerFlightTicks")); setTransformationTicks(Math.max(0, Math.min(80, nbt.method_10550("TowerShiftTicks")))); inheritanceHandled = nbt.method_10577("TowerInheritanceHandled");
        corpseTicks = Math.max(0, Math.min(80, nbt.method_10550("TowerCorpseTicks"))); orbit = nbt.method_10550("TowerOrbit") < 0 ? -1 : 1; cachedEnemy = null; nextLookup = nextAcquire = nextDecision = 0L;
        for (int skill = 1; skill <= 5; skill++) restoreAutonomousCooldown(skill, nbt.method_10550("TowerSkillCooldown" + skill));
        // Only modes 0 and 2 are restored, so a saved climb or pause resumes as full flight; a
        // handled defeat loads as a grounded corpse with 1 health.
        mode(inheritanceHandled ? 0 : nbt.method_10550("TowerFlightMode") == 0 ? 0 : 2);
        if (inheritanceHandled) { setDefeated(true); setDismounting(true); method_6033(1.0F); method_5875(false); }
        initialized = false;
    }
}
