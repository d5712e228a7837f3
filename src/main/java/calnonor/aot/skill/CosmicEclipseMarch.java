/*
 * Runs one Eclipse March per player: start spawns three projection entities in lanes 14 blocks
 * apart, beginning 18 blocks ahead of the body, and records the march. The tick, driven once per
 * server tick, first plays charge effects, then slides the projections forward to MARCH_RANGE over
 * MARCH_TICKS. It works out foot points for each projection and hands them to the combat step
 * every STEP_TICKS. A march ends at phase 168, when it is no longer valid, or when terrain is
 * missing or unloaded; clear then discards the projections and resets the body's eclipse time.
 */
package calnonor.aot.skill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorFoundingTitanEntity;

public final class CosmicEclipseMarch {
    /**
     * Keyed by owner UUID, so each player has at most one march; insertion order is kept.
     */
    private static final Map<UUID, March> MARCHES = new LinkedHashMap<>();

    private static final class March {
        final class_3222 owner;
        final CalnoNorFoundingTitanEntity body;
        final class_3218 world;
        final int slot;
        final long born;
        final float yaw;
        final class_243 origin;
        final class_243 forward;
        final class_243 right;
        final List<CosmicEclipseProjectionEntity> projections;
        /**
         * Passed to every combat step of this march and cleared when it ends.
         */
        final Map<UUID, Long> hits = new HashMap<>();
        /**
         * The first combat step happens once the march step reaches STEP_TICKS.
         */
        long nextStep = CosmicFoundingSkills.STEP_TICKS;
        /**
         * World time of the last processed tick; a second call within the same world time is
         * skipped.
         */
        long lastTick = -1L;

        March(class_3222 owner, CalnoNorFoundingTitanEntity body, int slot,
                List<CosmicEclipseProjectionEntity> projections) {
            this.owner = owner;
            this.body = body;
            this.world = owner.method_51469();
            this.slot = slot;
            this.projections = projections;
            this.born = world.method_8510();
            this.yaw = owner.method_36454();
            this.forward = CosmicFoundingSkills.heading(yaw);
            this.right = CosmicFoundingSkills.right(yaw);
            // Lanes are laid out from a point 18 blocks ahead of the body along the heading.
            origin = body.method_19538().method_1019(forward.method_1021(18.0));
        }

        /**
         * Also requires the loadout slot to still hold eclipse_march, so changing the slot ends
         * the march.
         */
        boolean valid() {
            return CosmicFoundingAbilities.valid(owner, body)
                    && "cosmic_founding.eclipse_march".equals(CalnoNorTitanLoadout.getSlot(owner, "cosmic_founding", slot));
        }
    }

    private CosmicEclipseMarch() {}

    /**
     * Allowed only if the owner has no march and the global count is below MAX_MARCHES.
     */
    public static boolean available(class_3222 owner) {
        return !MARCHES.containsKey(owner.method_5667()) && MARCHES.size() < CosmicFoundingSkills.MAX_MARCHES;
    }

    public static boolean start(class_3222 owner, CalnoNorFoundingTitanEntity body, int slot) {
        if (!available(owner)) {
            return false;
        }
        List<CosmicEclipseProjectionEntity> projections = new ArrayList<>();
        March march = new March(owner, body, slot, projections);
        // Lane -1, 0 and 1 give offsets of -14, 0 and +14 blocks along the right vector.
        for (int lane = -1; lane <= 1; lane++) {
            class_243 node = march.origin.method_1019(march.right.method_1021(lane * 14));
            class_243 ground = CosmicFoundingTerrain.ground(march.world, node);
            // Each lane needs ground and a loaded box along its whole path, widened by 32
            // sideways; on failure method_31472 is called on projections made so far and nothing
            // is recorded.
            if (ground == null || !CosmicFoundingTerrain.loaded(march.world,
                    new class_238(node, node.method_1019(march.forward.method_1021(CosmicFoundingSkills.MARCH_RANGE))).method_1009(32.0, 0.0, 32.0))) {
                projections.forEach(class_1297::method_31472);
                return false;
            }
            CosmicEclipseProjectionEntity projection = new CosmicEclipseProjectionEntity(CosmicFoundingEntities.PROJECTION, march.world);
            // Projections are configured to act from born + CHARGE_TICKS.
            projection.configure(owner, body, ground, march.yaw, march.born + CosmicFoundingSkills.CHARGE_TICKS, lane);
            if (!march.world.method_8649(projection)) {
                projection.method_31472();
                projections.forEach(class_1297::method_31472);
                return false;
            }
            projections.add(projection);
        }
        MARCHES.put(owner.method_5667(), march);
        ((CosmicFoundingState) body).calnonor$setEclipse(march.born + 168L);
        return true;
    }

    public static class_243 foot(class_243 anchor, float yaw, int frame) {
        // Alternates between the two feet on each frame.
        double offset = frame % 2 == 0 ? 62.66 : -62.8;
        // Offsets are in model units, divided by 16 and multiplied by PROJECTION_SCALE, plus a
        // fixed 1.0912809375 forward.
        class_243 side = CosmicFoundingSkills.right(yaw).method_1021(offset / 16.0 * CosmicFoundingSkills.PROJECTION_SCALE);
        class_243 forward = CosmicFoundingSkills.heading(yaw).method_1021(1.0912809375);
        return anchor.method_1019(side).method_1019(forward);
    }

    public static void tick(MinecraftServer server) {
        Iterator<March> marches = MARCHES.values().iterator();
        while (marches.hasNext()) {
            March march = marches.next();
            long now = march.world.method_8510();
            long phase = now - march.born;
            // Owner on another server, world time before start, lost validity, or any projection
            // reporting method_31481 each end the march.
            if (march.owner.method_5682() != server || phase < 0L || !march.valid()
                    || march.projections.stream().anyMatch(class_1297::method_31481)) {
                clear(march);
                marches.remove();
                continue;
            }
            if (march.lastTick == now) {
                continue;
            }
            march.lastTick = now;
            // During the charge no projection moves and no combat step runs.
            if (phase < CosmicFoundingSkills.CHARGE_TICKS) {
                CosmicFoundingEffects.charge(march.world, march.body, phase);
                continue;
            }
            // Step is capped at MARCH_TICKS, so the lanes stop at MARCH_RANGE and stay there until
            // phase 168.
            long step = Math.min(CosmicFoundingSkills.MARCH_TICKS, phase - CosmicFoundingSkills.CHARGE_TICKS);
            List<class_243> feet = new ArrayList<>();
            // Foot frame advances once per STEP_TICKS and is capped at 6.
            int frame = (int) Math.min(6L, step / CosmicFoundingSkills.STEP_TICKS);
            boolean lost = false;
            for (CosmicEclipseProjectionEntity projection : march.projections) {
                class_243 node = march.origin.method_1019(march.forward.method_1021(CosmicFoundingSkills.MARCH_RANGE * step / CosmicFoundingSkills.MARCH_TICKS))
                        .method_1019(march.right.method_1021(projection.lane() * 14));
                class_243 ground = CosmicFoundingTerrain.ground(march.world, node);
                // One lane without ground ends the whole march; lost skips the rest since the
                // entry is already removed.
                if (ground == null) {
                    clear(march);
                    marches.remove();
                    lost = true;
                    break;
                }
                projection.method_5814(ground.field_1352, ground.field_1351, ground.field_1350);
                class_243 foot = CosmicFoundingTerrain.ground(march.world, foot(ground, march.yaw, frame));
                // A foot point with no ground is left out, so fewer than three feet may reach the
                // combat step.
                if (foot != null) {
                    feet.add(foot);
                }
            }
            if (lost) {
                continue;
            }
            // Every foot needs a 28-block box around it loaded.
            if (feet.stream().anyMatch(point -> !CosmicFoundingTerrain.loaded(march.world,
                    new class_238(point, point).method_1014(28.0)))) {
                clear(march);
                marches.remove();
                continue;
            }
            // The next step is set from the current step, so after skipped ticks only one combat
            // step fires rather than a burst.
            if (step >= march.nextStep && step <= CosmicFoundingSkills.MARCH_TICKS) {
                march.nextStep = step + CosmicFoundingSkills.STEP_TICKS;
                CosmicFoundingCombat.step(march.world, march.owner, march.body, feet, march.forward, march.hits);
            }
            // This tick's movement and combat happen first, then the march ends.
            if (phase >= 168L) {
                clear(march);
                marches.remove();
            }
        }
    }

    private static void clear(March march) {
        march.projections.forEach(class_1297::method_31472);
        march.hits.clear();
        ((CosmicFoundingState) march.body).calnonor$setEclipse(0L);
    }

    /**
     * Null input is ignored; a player without a march changes nothing.
     */
    public static void disconnect(class_3222 player) {
        if (player == null) {
            return;
        }
        March march = MARCHES.remove(player.method_5667());
        if (march != null) {
            clear(march);
        }
    }

    /**
     * Clears each march's projections and eclipse time before emptying the map.
     */
    public static void shutdown() {
        MARCHES.values().forEach(CosmicEclipseMarch::clear);
        MARCHES.clear();
    }
}
