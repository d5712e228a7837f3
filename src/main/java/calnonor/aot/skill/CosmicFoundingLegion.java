/*
 * Tracks at most one summoned legion per player in LEGIONS, keyed by the player's UUID, and keeps
 * UNITS as a reverse index from each unit's UUID to its legion, so damage and targeting hooks find
 * a unit's legion in one lookup. create spawns each unit with a portal beside it and undoes
 * everything if any spawn fails; only then does it fill both maps and give the founder the expiry
 * tick. tick drops legions whose owner, founder, slot loadout or lifetime no longer hold and
 * prunes dead units. It also re-picks targets every 10 world ticks and runs unit skills and
 * movement every 5. command and boost set a shared order target and a damage-boost window, which
 * forcedTarget and outgoing then read. clear, disconnect and shutdown keep the two maps in step by
 * dropping a legion's units from UNITS whenever the legion leaves LEGIONS.
 */
package calnonor.aot.skill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.team.TeamCombat;

public final class CosmicFoundingLegion {
    /**
     * Per-unit skill schedule: nextSkill is the world tick from which the unit may try a skill
     * again, and rotation counts successful uses and is passed to CosmicFoundingUnitSkills.use.
     */
    private static final class Brain {
        long nextSkill;
        int rotation;

        Brain(long nextSkill) {
            this.nextSkill = nextSkill;
        }
    }

    /**
     * Runtime state of one legion. units and portals are the lists built in create and are changed
     * in place by tick and clear, and brains is keyed by unit UUID. order is the commanded target,
     * or null when there is none. boostUntil and nextScan are world ticks, and lastTick is the
     * last world tick processed, starting at -1.
     */
    private static final class Legion {
        final class_3222 owner;
        final CalnoNorFoundingTitanEntity founder;
        final class_3218 world;
        final int slot;
        final long born;
        final long until;
        final List<class_1308> units;
        final List<CosmicFoundingPortalEntity> portals;
        final Map<UUID, Brain> brains = new HashMap<>();
        class_1309 order;
        long boostUntil;
        long nextScan;
        long lastTick = -1L;

        Legion(class_3222 owner, CalnoNorFoundingTitanEntity founder, int slot,
            List<class_1308> units, List<CosmicFoundingPortalEntity> portals) {
            this.owner = owner;
            this.founder = founder;
            world = owner.method_51469();
            this.slot = slot;
            this.units = units;
            this.portals = portals;
            // born is the world tick at creation; the loop below gives units 0, 1 and 2 their
            // first skill chance at born+20, born+30 and born+40.
            born = world.method_8510();
            // until is fixed here and valid() fails once world time reaches it, e.g. a legion born
            // at tick 1000 with LEGION_TICKS 600 is valid through tick 1599 and dropped at 1600.
            until = born + CosmicFoundingSkills.LEGION_TICKS;
            // Stagger the first skill use of each unit.
            for (int index = 0; index < units.size(); ++index)
                brains.put(units.get(index).method_5667(), new Brain(born + 20L + index * 10L));
        }

        /**
         * A legion stays live only while the shared owner/founder check passes, its lifetime has
         * not run out, and the loadout slot it was cast from still holds star_rage, so changing
         * that slot ends the legion when tick next checks it.
         */
        boolean valid() {
            return CosmicFoundingAbilities.valid(owner, founder)
                && world.method_8510() < until
                && "cosmic_founding.star_rage".equals(
                    CalnoNorTitanLoadout.getSlot(owner, "cosmic_founding", slot));
        }
    }

    /**
     * A LinkedHashMap, so tick visits legions in the order they were created and removes them
     * through its iterator.
     */
    private static final Map<UUID, Legion> LEGIONS = new LinkedHashMap<>();
    /**
     * Every path that drops a unit or legion also removes the matching entries here: the pruning
     * in tick, clear, and shutdown.
     */
    private static final Map<UUID, Legion> UNITS = new HashMap<>();

    private CosmicFoundingLegion() {
    }

    public static boolean exists(class_3222 owner) {
        Legion legion = LEGIONS.get(owner.method_5667());
        return legion != null && legion.valid();
    }

    /**
     * Accepts 1 to 3 units, and only if both global caps would still hold afterwards, e.g. with 5
     * units live and MAX_UNITS 6, a count of 2 is refused.
     */
    public static boolean available(int count) {
        return count >= 1 && count <= 3
            && LEGIONS.size() < CosmicFoundingSkills.MAX_LEGIONS
            && UNITS.size() + count <= CosmicFoundingSkills.MAX_UNITS;
    }

    /**
     * Refuses a second legion for the same owner. Units are made one at a time, each receiving the
     * list of earlier units and followed by its portal. The maps and founder state are written
     * only after every spawn succeeds, so a failure leaves nothing registered.
     */
    public static boolean create(class_3222 owner, CalnoNorFoundingTitanEntity founder, int slot, List<String> names) {
        if (LEGIONS.containsKey(owner.method_5667()) || !available(names.size()))
            return false;
        List<class_1308> units = new ArrayList<>();
        List<CosmicFoundingPortalEntity> portals = new ArrayList<>();
        for (int index = 0; index < names.size(); ++index) {
            class_1308 unit = CosmicFoundingUnits.create(owner, founder, names.get(index), index, units);
            // A null unit rolls back every unit and portal made so far.
            if (unit == null) {
                rollback(units, portals);
                return false;
            }
            units.add(unit);
            CosmicFoundingPortalEntity portal = new CosmicFoundingPortalEntity(
                CosmicFoundingEntities.PORTAL, owner.method_51469());
            portal.configure(owner, founder, unit, names.get(index));
            // If the world rejects the portal, it is removed along with everything spawned so far;
            // the unit was already added to units, so rollback discards it too.
            if (!owner.method_51469().method_8649(portal)) {
                portal.method_31472();
                rollback(units, portals);
                return false;
            }
            portals.add(portal);
        }
        Legion legion = new Legion(owner, founder, slot, units, portals);
        LEGIONS.put(owner.method_5667(), legion);
        for (class_1308 unit : units)
            UNITS.put(unit.method_5667(), legion);
        ((CosmicFoundingState) founder).calnonor$setLegion(legion.until);
        return true;
    }

    /**
     * Used both to undo a failed create and to tear down a finished legion in clear.
     */
    private static void rollback(List<class_1308> units, List<CosmicFoundingPortalEntity> portals) {
        units.forEach(CosmicFoundingUnits::discard);
        portals.forEach(class_1297::method_31472);
    }

    public static boolean managed(class_1308 unit) {
        return UNITS.containsKey(unit.method_5667());
    }

    /**
     * Decides which target a unit should hold. Friendly targets give null, a unit outside any live
     * legion keeps the proposed target, and a valid order overrides the proposal. Otherwise the
     * proposal is kept only if it is an enemy of the owner and founder.
     */
    public static class_1309 forcedTarget(class_1308 unit, class_1309 target) {
        if (CosmicFoundingFriendlyFire.friendly(unit, target))
            return null;
        Legion legion = UNITS.get(unit.method_5667());
        if (legion == null || !legion.valid())
            return target;
        if (validOrder(legion))
            return legion.order;
        return CosmicFoundingCombat.enemy(legion.owner, legion.founder, target) ? target : null;
    }

    /**
     * An order holds only while the target is in the legion's world and still an enemy, and while
     * the point that CosmicFoundingSkills.nearest picks on its box is within 128 of the founder;
     * tick drops the order once this fails.
     */
    private static boolean validOrder(Legion legion) {
        return legion.order != null
            && legion.order.method_37908() == legion.world
            && CosmicFoundingCombat.enemy(legion.owner, legion.founder, legion.order)
            && legion.founder.method_19538().method_1022(
                CosmicFoundingSkills.nearest(legion.order.method_5829(), legion.founder.method_19538())) <= 128.0;
    }

    /**
     * Only the founder the legion was made with can command it. The aimed target becomes the order
     * and is given to every unit at once, instead of waiting for the next 10-tick rescan.
     */
    public static boolean command(class_3222 owner, CalnoNorFoundingTitanEntity founder) {
        Legion legion = LEGIONS.get(owner.method_5667());
        if (legion == null || legion.founder != founder || !legion.valid())
            return false;
        class_1309 target = CosmicFoundingCombat.aim(legion.world, owner, founder);
        if (target == null) {
            CosmicFoundingAbilities.message(owner, "no_target");
            return false;
        }
        legion.order = target;
        for (class_1308 unit : legion.units)
            unit.method_5980(target);
        CosmicFoundingEffects.order(legion.world, target);
        CosmicFoundingAbilities.commandPose(owner, founder, legion.slot);
        CosmicFoundingAbilities.message(owner, "ordered");
        return true;
    }

    /**
     * Sets the boost window to BOOST_TICKS from the current world tick, so calling again restarts
     * the window instead of adding to it.
     */
    public static void boost(class_3222 owner, CalnoNorFoundingTitanEntity founder) {
        Legion legion = LEGIONS.get(owner.method_5667());
        if (legion == null || legion.founder != founder || !legion.valid())
            return;
        legion.boostUntil = legion.world.method_8510() + CosmicFoundingSkills.BOOST_TICKS;
        CosmicFoundingEffects.boost(legion.world, founder);
        CosmicFoundingAbilities.message(owner, "boost");
    }

    /**
     * Multiplies damage by BOOST_FACTOR only when it comes from a unit of a live, boosted legion
     * and hits an enemy that TeamCombat.blocks does not shield. Exempt, missing, non-finite or
     * non-positive amounts pass through unchanged.
     */
    public static float outgoing(float amount, class_1309 target, class_1282 source, boolean exemptTeam) {
        if (exemptTeam || target == null || source == null || !Float.isFinite(amount) || amount <= 0.0F)
            return amount;
        // The source's method_5529 entity is looked up first and its method_5526 entity only as a
        // fallback, so it is enough for either one to be a registered unit.
        class_1297 attacker = source.method_5529();
        Legion legion = attacker == null ? null : UNITS.get(attacker.method_5667());
        if (legion == null) {
            class_1297 direct = source.method_5526();
            legion = direct == null ? null : UNITS.get(direct.method_5667());
        }
        return legion != null && legion.valid()
            && legion.boostUntil > legion.world.method_8510()
            && CosmicFoundingCombat.enemy(legion.owner, legion.founder, target)
            && !TeamCombat.blocks(target, source)
            ? amount * CosmicFoundingSkills.BOOST_FACTOR : amount;
    }

    /**
     * Picks the enemy closest to the unit inside its box grown by 40, 26 and 40, and returns null
     * when none qualifies. Each match is mapped to its canonical entity and checked again, because
     * that entity may not be an enemy or may be friendly.
     */
    private static class_1309 protectTarget(Legion legion, class_1308 unit) {
        class_1309 best = null;
        double bestDistance = Double.MAX_VALUE;
        int scanned = 0;
        for (class_1309 candidate : legion.world.method_8390(class_1309.class,
            unit.method_5829().method_1009(40.0, 26.0, 40.0),
            entity -> CosmicFoundingCombat.enemy(legion.owner, legion.founder, entity))) {
            // The counter rises before the test, so the 97th match ends the scan.
            if (scanned++ >= 96)
                break;
            class_1309 canonical = CosmicFoundingCombat.canonical(candidate);
            if (!CosmicFoundingCombat.enemy(legion.owner, legion.founder, canonical)
                || CosmicFoundingFriendlyFire.friendly(unit, canonical))
                continue;
            double distance = unit.method_19538().method_1025(
                CosmicFoundingSkills.nearest(canonical.method_5829(), unit.method_19538()));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = canonical;
            }
        }
        return best;
    }

    public static void tick(MinecraftServer server) {
        var iterator = LEGIONS.values().iterator();
        while (iterator.hasNext()) {
            Legion legion = iterator.next();
            long now = legion.world.method_8510();
            // A legion is cleared and removed if its owner is on another server, world time is
            // behind born, or valid() fails.
            if (legion.owner.method_5682() != server
                || now < legion.born
                || !legion.valid()) {
                clear(legion);
                iterator.remove();
                continue;
            }
            // Run at most once per world tick.
            if (legion.lastTick == now)
                continue;
            legion.lastTick = now;
            // Units that fail the removed, alive or same-world checks leave UNITS and brains
            // before leaving the list, which keeps all three in step; a legion left with no units
            // is dropped just below.
            legion.units.removeIf(unit -> {
                if (unit.method_31481() || !unit.method_5805() || unit.method_37908() != legion.world) {
                    UNITS.remove(unit.method_5667());
                    legion.brains.remove(unit.method_5667());
                    CosmicFoundingUnits.discard(unit);
                    return true;
                }
                return false;
            });
            if (legion.units.isEmpty()) {
                clear(legion);
                iterator.remove();
                continue;
            }
            // Forgetting a stale order makes the rescan below fall back to protectTarget.
            if (!validOrder(legion))
                legion.order = null;
            // Every 10 ticks each unit is retargeted to the order if there is one, otherwise to
            // its own nearest enemy, which may be null.
            if (now >= legion.nextScan) {
                legion.nextScan = now + 10L;
                for (class_1308 unit : legion.units)
                    unit.method_5980(legion.order != null ? legion.order : protectTarget(legion, unit));
            }
            // Skill and movement logic runs only on ticks divisible by 5, e.g. 100, 105 and 110;
            // the ticks between only prune and rescan.
            if (now % 5L != 0L)
                continue;
            for (class_1308 unit : legion.units) {
                class_1309 target = unit.method_5968();
                // A held target that is no longer an enemy is dropped, so the unit takes the idle
                // branch.
                if (target != null && !CosmicFoundingCombat.enemy(legion.owner, legion.founder, target)) {
                    unit.method_5980(null);
                    target = null;
                }
                boolean muted = CosmicAbilitySystem.muted(unit);
                // An idle unit calls rockSequence with false, and a unit farther than 30 from the
                // founder paths back at speed 0.85, with the request reissued only every 20 ticks.
                if (target == null) {
                    CosmicFoundingUnitSkills.rockSequence(unit, false);
                    if (unit.method_5739(legion.founder) > 30.0F && now % 20L == 0L)
                        unit.method_5942().method_6335(legion.founder, 0.85);
                } else {
                    CosmicFoundingUnitSkills.face(unit, target);
                    double distance = unit.method_19538().method_1022(
                        CosmicFoundingSkills.nearest(target.method_5829(), unit.method_19538()));
                    // Each unit still in the list has a brain, because pruning removes both
                    // together.
                    Brain brain = legion.brains.get(unit.method_5667());
                    // A muted unit never rocks, uses skills or melee attacks but still moves; a
                    // rocking unit neither uses skills nor moves this pass.
                    boolean rocking = !muted && CosmicFoundingUnitSkills.rockSequence(unit, true);
                    boolean used = false;
                    // A skill is tried only off cooldown and within the unit's range. Success
                    // advances rotation and sets a 60-tick cooldown; failure changes neither, so
                    // the unit retries on the next 5-tick pass.
                    if (!muted && !rocking && now >= brain.nextSkill
                        && distance <= CosmicFoundingUnitSkills.range(unit)) {
                        used = CosmicFoundingUnitSkills.use(unit, brain.rotation);
                        if (used) {
                            brain.rotation++;
                            brain.nextSkill = now + 60L;
                        }
                    }
                    if (!rocking && !CosmicFoundingUnitSkills.busy(unit)) {
                        // The chase threshold is the larger of 7 and 0.65 times method_17681, e.g.
                        // 20 gives 13; beyond it the path is reissued every 10 ticks. Inside it
                        // the unit stops navigating and attacks every 25 ticks, unless it is muted
                        // or a skill fired this pass.
                        if (distance > Math.max(7.0, unit.method_17681() * 0.65)) {
                            if (now % 10L == 0L)
                                unit.method_5942().method_6335(target, 0.85);
                        } else {
                            unit.method_5942().method_6340();
                            if (!muted && !used && now % 25L == 0L)
                                CosmicFoundingUnits.attack(unit);
                        }
                    }
                }
                // The link effect is drawn on every 5-tick pass, flagged while the boost window is
                // open.
                CosmicFoundingEffects.link(legion.world, legion.founder, unit, legion.boostUntil > now);
            }
        }
    }

    /**
     * Does not remove the legion from LEGIONS; tick does that through its iterator, and disconnect
     * and shutdown through the map itself.
     */
    private static void clear(Legion legion) {
        for (class_1308 unit : legion.units)
            UNITS.remove(unit.method_5667());
        rollback(legion.units, legion.portals);
        legion.brains.clear();
        ((CosmicFoundingState) legion.founder).calnonor$setLegion(0L);
        legion.order = null;
        legion.boostUntil = 0L;
    }

    public static void disconnect(class_3222 owner) {
        if (owner == null)
            return;
        // Removing the legion before clearing it means no later tick sees it.
        Legion legion = LEGIONS.remove(owner.method_5667());
        if (legion != null)
            clear(legion);
    }

    public static void shutdown() {
        LEGIONS.values().forEach(CosmicFoundingLegion::clear);
        LEGIONS.clear();
        // Each clear already dropped its own units from UNITS; this also empties whatever remains.
        UNITS.clear();
    }
}
