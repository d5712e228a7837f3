/*
 * Server-side control of the supernova throw. activate either starts a new cast or, when the
 * player already has one, advances it with a second press. Each cast ties the player, their beast
 * titan body, a CosmicSupernovaCycle and a spawned CosmicSupernovaEntity together. HELD keys casts
 * by player UUID, and ACTIVE tracks every spawned orb, including thrown ones. tick must run each
 * server tick: it steps every cycle, mirrors its phase and start tick onto the body through
 * CosmicSupernovaState, launches the orb when the cycle allows it and culls finished orbs, while
 * disconnect and shutdown tear state down.
 */
package calnonor.aot.skill;

import daot.BeastTitanEntity;
import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.cosmic.CosmicProgress;

public final class CosmicSupernovaAbility {
    /**
     * One cast per player UUID. An entry stays through the throw until the cycle reaches NONE, or
     * until tick, disconnect or shutdown drops it.
     */
    private static final Map<UUID, Cast> HELD = new HashMap<>();
    /**
     * Every orb spawned and not yet culled, flying ones included. The MAX_ACTIVE cap of 16 applies
     * across all players.
     */
    private static final List<CosmicSupernovaEntity> ACTIVE = new ArrayList<>();
    private static final int MAX_ACTIVE = 16;

    private CosmicSupernovaAbility() {
    }

    /**
     * entity is not final because launch may swap in a rebuilt orb when the original was removed
     * or sits in another world.
     */
    private static final class Cast {
        final class_3222 owner;
        final BeastTitanEntity body;
        final CosmicSupernovaCycle cycle;
        CosmicSupernovaEntity entity;

        Cast(class_3222 owner, BeastTitanEntity body, CosmicSupernovaEntity entity, CosmicSupernovaCycle cycle) {
            this.owner = owner;
            this.body = body;
            this.entity = entity;
            this.cycle = cycle;
        }
    }

    /**
     * Full gate for starting a cast. The body must implement CosmicSupernovaState so phases can be
     * mirrored onto it. The owner must be mounted on this body in the same world, and the titan
     * must not be defeated, transforming, dismounting, knocked or climbing. The selected titan
     * must be owned and not muted. The slot must be 0 to 8, hold supernova_throw in the
     * cosmic_beast loadout, and the skill must be unlocked.
     */
    private static boolean valid(class_3222 owner, BeastTitanEntity body, int slot) {
        return owner != null && body instanceof CosmicSupernovaState
                && owner.method_5805() && !owner.method_31481() && body.method_5805()
                && !body.method_31481() && !body.isDefeated() && !body.isTransforming()
                && !body.isDismounting() && !body.isKnocked() && !body.isTitanClimbing()
                && owner.method_5854() == body && owner.method_51469() == body.method_37908()
                && CalnoNorTitanEligibility.canHoldTitan(owner)
                && "cosmic_beast".equals(CalnoNorTitanSelection.getSelected(owner))
                && CosmicProgress.ownsId(owner, "cosmic_beast")
                && !CosmicAbilitySystem.muted(body) && slot >= 0 && slot < 9
                && "cosmic_beast.supernova_throw".equals(CalnoNorTitanLoadout.getSlot(owner, "cosmic_beast", slot))
                && CalnoNorSkillUnlocks.isUnlocked(owner, "cosmic_beast", "cosmic_beast.supernova_throw");
    }

    /**
     * Returns true only when a new cast was spawned. A press on an existing cast returns false
     * even when it starts the throw.
     */
    public static boolean activate(class_3222 owner, ShifterTitan shifter, int slot) {
        if (!(shifter instanceof BeastTitanEntity body) || owner == null) {
            return false;
        }

        // An existing cast takes priority: later presses only drive its cycle, so validity,
        // cooldown and stamina are not checked again.
        Cast held = HELD.get(owner.method_5667());
        if (held != null) {
            // A mismatched body or mount ignores the press but keeps the cast; tick decides
            // whether it ends.
            if (held.body != body || body.method_31481() || owner.method_5854() != body
                    || owner.method_37908() != body.method_37908()) {
                return false;
            }

            long time = body.method_37908().method_8510();
            // press succeeds only in HELD. In GRABBING it just repeats the grabbing message, and
            // in THROWING or RELEASED it does nothing.
            if (held.cycle.press(time)) {
                sync(held);
                message(owner, "throwing");
            } else if (held.cycle.phase() == CosmicSupernovaCycle.GRABBING) {
                message(owner, "grabbing");
            }
            return false;
        }

        if (!valid(owner, body, slot)) {
            return false;
        }
        long time = owner.method_51469().method_8510();
        // The titan must be idle: not attacking or roaring, rock throw phase 0, and grabbed entity
        // id -1.
        if (body.isTitanAttacking() || body.isRoaring()
                || body.getRockThrowPhase() != 0 || body.getGrabbedEntityId() != -1) {
            return false;
        }
        if (CosmicAbilitySystem.remaining(owner, CosmicSupernovaCycle.SKILL) > 0) {
            owner.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
            return false;
        }
        // Removed orbs are pruned before counting, so stale entries do not use up the cap.
        ACTIVE.removeIf(class_1297::method_31481);
        if (ACTIVE.size() >= MAX_ACTIVE) {
            message(owner, "limit");
            return false;
        }
        // Cost is 35% of max stamina, with max floored at 1. For example, max 200 costs 70 and max
        // 0 costs 0.35. It is only drained at the end, after the spawn succeeds, so a failed start
        // costs nothing.
        float staminaCost = Math.max(1.0F, ModNetworking.getMaxStaminaForPlayer(owner)) * 0.35F;
        if (ModNetworking.getStamina(owner.method_5667()) < staminaCost) {
            message(owner, "stamina");
            return false;
        }
        class_3218 world = owner.method_51469();
        // The orb starts at the preview point. If that point's block position fails the world
        // check, nothing is spawned.
        class_243 center = preview(body);
        if (!world.method_22340(class_2338.method_49637(center.field_1352, center.field_1351, center.field_1350))) {
            return false;
        }

        // The new cycle starts in GRABBING at the current world time.
        CosmicSupernovaCycle cycle = new CosmicSupernovaCycle(time);
        CosmicSupernovaEntity entity = new CosmicSupernovaEntity(CosmicSupernovaEntities.SUPERNOVA, world);
        entity.configure(owner, body, cycle);
        entity.setCenter(center);
        entity.setVisible(true);
        if (!world.method_8649(entity)) {
            return false;
        }

        // Registration happens only after a successful spawn. sync then pushes GRABBING onto the
        // body.
        Cast cast = new Cast(owner, body, entity, cycle);
        HELD.put(owner.method_5667(), cast);
        ACTIVE.add(entity);
        ModNetworking.drainStamina(owner.method_5667(), staminaCost);
        sync(cast);
        message(owner, "grabbing");
        return true;
    }

    /**
     * Point 5 blocks ahead along the body's yaw, raised by MODEL_SCALE * 0.625 = 3.125 (equal to
     * RADIUS). At yaw 0 the offset is (0, 3.125, +5); at yaw 90 it is (-5, 3.125, 0).
     */
    private static class_243 preview(BeastTitanEntity body) {
        double yaw = Math.toRadians(body.method_36454());
        return new class_243(body.method_23317() - Math.sin(yaw) * 5.0,
                body.method_23318() + CosmicSupernovaCycle.MODEL_SCALE * 0.625,
                body.method_23321() + Math.cos(yaw) * 5.0);
    }

    /**
     * Copies the cycle's phase and since onto the body. tick compares these each tick and re-syncs
     * when they drift.
     */
    private static void sync(Cast cast) {
        ((CosmicSupernovaState) cast.body).calnonor$setSupernovaPhase(cast.cycle.phase(), cast.cycle.since());
    }

    private static void message(class_3222 owner, String name) {
        owner.method_7353(class_2561.method_43471("message.calnonor.cosmic.supernova_" + name), true);
    }

    /**
     * Clears the body's phase to NONE. The orb is discarded only while not flying, so a thrown orb
     * keeps going until ACTIVE culls it.
     */
    private static void cancel(Cast cast) {
        ((CosmicSupernovaState) cast.body).calnonor$setSupernovaPhase(CosmicSupernovaCycle.NONE, 0L);
        if (!cast.entity.flying()) {
            cast.entity.method_31472();
        }
    }

    /**
     * Returns false when the body is not in a class_3218 world or the release point fails the
     * position check; tick then puts the cycle back to HELD.
     */
    private static boolean launch(Cast cast) {
        if (!(cast.body.method_37908() instanceof class_3218 world)) {
            return false;
        }
        class_243 direction = cast.owner.method_5828(1.0F).method_1029();
        double yaw = Math.toRadians(cast.body.method_36454());
        double floor = cast.body.method_23318();
        // Release height is 10 above the body when method_18276 is true, else 15. The point is
        // offset 2 blocks by (-cos, -sin) of yaw, so yaw 0 gives x - 2 with z unchanged.
        int bodyIndex = cast.body.method_18276() ? 10 : 15;
        class_243 center = new class_243(cast.body.method_23317() - Math.cos(yaw) * 2.0,
                floor + bodyIndex, cast.body.method_23321() - Math.sin(yaw) * 2.0);
        if (!world.method_22340(class_2338.method_49637(center.field_1352, center.field_1351, center.field_1350))) {
            return false;
        }
        // If the grabbed orb was removed or is in another world, a replacement sharing the same
        // cycle is spawned. The old one is discarded unless flying, and ACTIVE swaps one for the
        // other so the count stays the same.
        if (cast.entity.method_31481() || cast.entity.method_37908() != world) {
            CosmicSupernovaEntity rebuilt = new CosmicSupernovaEntity(CosmicSupernovaEntities.SUPERNOVA, world);
            rebuilt.configure(cast.owner, cast.body, cast.cycle);
            rebuilt.setCenter(center);
            if (!world.method_8649(rebuilt)) {
                return false;
            }
            if (!cast.entity.flying()) {
                cast.entity.method_31472();
            }
            ACTIVE.remove(cast.entity);
            cast.entity = rebuilt;
            ACTIVE.add(rebuilt);
        }
        cast.entity.launch(center, direction.method_1021(CosmicSupernovaCycle.SPEED));
        message(cast.owner, "launched");
        return true;
    }

    /**
     * Per cast, the order is: drop it if the owner is on another server or the body is gone, step
     * the cycle, announce a phase change, try the launch, repair mirrored state, then move the
     * unthrown orb. ACTIVE is culled last.
     */
    public static void tick(MinecraftServer server) {
        Iterator<Cast> iterator = HELD.values().iterator();
        while (iterator.hasNext()) {
            Cast cast = iterator.next();
            if (cast.owner.method_5682() != server || cast.body.method_31481()) {
                cancel(cast);
                iterator.remove();
                continue;
            }
            long time = cast.body.method_37908().method_8510();
            int previous = cast.cycle.phase();
            // false means the cycle reached NONE (RELEASED for THROW_TICKS), so the cast ends; a
            // flying orb survives cancel.
            if (!cast.cycle.tick(time)) {
                cancel(cast);
                iterator.remove();
                continue;
            }
            // Reaching here, the only phase change cycle.tick can make is GRABBING to HELD, so
            // ready signals that the throw can now be pressed.
            if (previous != cast.cycle.phase()) {
                sync(cast);
                message(cast.owner, "ready");
            }
            // cycle.launch fires once per throw, RELEASE_TICK (44) ticks after the press. If
            // launch fails, retryHold returns to HELD and re-arms it, so the player must press
            // again.
            if (cast.cycle.launch(time)) {
                if (launch(cast)) {
                    cast.cycle.confirmLaunch();
                } else {
                    cast.cycle.retryHold(time);
                    message(cast.owner, "ready");
                }
                sync(cast);
            }
            // The body's mirrored values may be changed elsewhere, so they are restored whenever
            // they differ from the cycle.
            CosmicSupernovaState state = (CosmicSupernovaState) cast.body;
            if (state.calnonor$supernovaPhase() != cast.cycle.phase()
                    || state.calnonor$supernovaSince() != cast.cycle.since()) {
                sync(cast);
            }
            // Until thrown, the orb tracks the preview point. It is visible only during the first
            // PICKUP_TICK (13) ticks of GRABBING.
            if (!cast.entity.flying() && !cast.entity.method_31481()
                    && cast.entity.method_37908() == cast.body.method_37908()) {
                cast.entity.setVisible(cast.cycle.pickupVisible(time));
                cast.entity.setCenter(preview(cast.body));
            }
        }
        // Removed orbs are simply dropped. Orbs on another server or expired (no cycle, or flying
        // for MAX_FLIGHT_TICKS) are discarded first.
        ACTIVE.removeIf(entity -> {
            if (entity.method_31481()) {
                return true;
            }
            if (entity.method_5682() != server || entity.expired()) {
                entity.method_31472();
                return true;
            }
            return false;
        });
    }

    /**
     * Ends the player's cast and discards every orb they own, including orbs already in flight.
     */
    public static void disconnect(class_3222 player) {
        if (player == null) {
            return;
        }
        Cast cast = HELD.remove(player.method_5667());
        if (cast != null) {
            cancel(cast);
        }
        ACTIVE.removeIf(entity -> {
            if (!entity.ownedBy(player.method_5667())) {
                return false;
            }
            entity.method_31472();
            return true;
        });
    }

    /**
     * cancel spares flying orbs, but the following pass discards every tracked orb anyway.
     */
    public static void shutdown() {
        HELD.values().forEach(CosmicSupernovaAbility::cancel);
        HELD.clear();
        ACTIVE.forEach(class_1297::method_31472);
        ACTIVE.clear();
    }
}
