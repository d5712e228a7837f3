/*
 * Manages the lifetime of titans that players ride. When a player is first seen riding a
 * ShifterTitan, the titan is tagged as managed. Once the rider leaves, a different player rides
 * it, or it is defeated, the titan is tagged retiring and discarded after a delay. tick drives
 * this for each entity and keeps a State with the owner and removal time in a WeakHashMap, so the
 * map does not keep entities from being garbage collected. onDisconnect schedules retirement
 * directly, and isPending reports managed titans on their way out. Titans anchored or controlled
 * through OriginalMindControlAbility are skipped by both.
 */
package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.WarhammerTitanEntity;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import calnonor.aot.cosmic.CosmicBalanceCurve;
import calnonor.aot.skill.OriginalMindControlAbility;

public final class CalnoNorPlayerTitanLifecycle {

    private static final String MANAGED = "calnonor_player_titan_managed";
    /**
     * Added on first mount only if the titan is at most 10 ticks old, is not retiring, and either
     * has a cosmic-tier rider or has health within 0.5 of its maximum; for example, 99.6 of 100
     * qualifies.
     */
    public static final String FRESH_TRANSFORMATION = "calnonor_player_titan_first_mount";
    private static final String RETIRING = "calnonor_player_titan_retiring";
    private static final String DEFEATED = "calnonor_player_titan_defeated";
    /**
     * With retirement starting at world time 2000, the titan is discarded on the first tick at or
     * after 2100.
     */
    private static final long REMOVAL_DELAY_TICKS = 100L;

    private static final Map<class_1309, State> STATES = new WeakHashMap<>();

    private static final class State {

        UUID owner;
        /**
         * -1 means no removal is scheduled.
         */
        long removeAt = -1L;

        State(UUID owner) {
            this.owner = owner;
        }
    }

    private CalnoNorPlayerTitanLifecycle() {
    }

    public static boolean isManaged(class_1297 entity) {
        return entity != null && entity.method_5752().contains(MANAGED);
    }

    public static boolean isPending(class_1297 entity) {
        return isManaged(entity)
                && !OriginalMindControlAbility.isAnchored(entity)
                && !OriginalMindControlAbility.isControlledBody(entity)
                && (entity.method_5752().contains(RETIRING)
                || entity.method_5752().contains(DEFEATED)
                || CalnoNorPlayerTitanOwner.rider(entity) == null
                || entity instanceof class_1309 living && defeated(living));
    }

    public static void tick(class_1309 entity) {
        if (!(entity instanceof ShifterTitan) || entity.method_37908().field_9236) {
            return;
        }
        if (OriginalMindControlAbility.isAnchored(entity)
                || OriginalMindControlAbility.isControlledBody(entity)) {
            return;
        }

        // Entities already removed lose their State and health-guard record.
        if (entity.method_31481()) {
            STATES.remove(entity);
            CalnoNorTitanHealthGuard.forget(entity);
            return;
        }

        class_3222 rider = CalnoNorPlayerTitanOwner.rider(entity);
        boolean managed = isManaged(entity);
        if (!managed && rider == null) {
            return;
        }

        long now = entity.method_37908().method_8510();
        State state = STATES.get(entity);
        // The first rider seen makes the titan managed and becomes the recorded owner.
        if (rider != null && !managed) {
            boolean cosmicRider = CosmicBalanceCurve.tier(CosmicBalanceCurve.activeKey(rider, entity)) > 0.0D;
            if (entity.field_6012 <= 10 && !entity.method_5752().contains(RETIRING)
                    && (cosmicRider || entity.method_6032() >= entity.method_6063() - 0.5f)) {
                entity.method_5780(FRESH_TRANSFORMATION);
            }
            entity.method_5780(MANAGED);
            managed = true;
            state = new State(rider.method_5667());
            STATES.put(entity, state);
        }
        // A managed titan with no State, such as after shutdown clears the map, gets a new one; if
        // it is already retiring with no rider, removal is due at once.
        if (state == null) {
            state = new State(rider == null ? null : rider.method_5667());
            STATES.put(entity, state);
            if (entity.method_5752().contains(RETIRING) && rider == null) {
                state.removeAt = now;
            }
        }

        // Defeat is sticky: once the DEFEATED tag is set, the titan stays defeated on later ticks.
        boolean defeated = defeated(entity) || !entity.method_5805() || entity.method_5752().contains(DEFEATED);
        if (defeated) {
            entity.method_5780(DEFEATED);
        }
        // Only the recorded owner, or any rider when no owner is known, cancels a pending
        // retirement; a different player riding lets retirement proceed.
        if (rider != null && !defeated && (state.owner == null || state.owner.equals(rider.method_5667()))) {
            state.owner = rider.method_5667();
            state.removeAt = -1L;
            entity.method_5738(RETIRING);
            return;
        }

        // Scheduled once, so later ticks keep the original deadline.
        if (state.removeAt == -1L) {
            state.removeAt = now + REMOVAL_DELAY_TICKS;
            entity.method_5780(RETIRING);
        }
        // Autonomous combat is stopped on every tick while the titan waits for removal.
        if (entity instanceof class_1308 mob) {
            CalnoNorTitanCombatState.stopAutonomousCombat(mob);
        }
        if (now < state.removeAt) {
            return;
        }

        // Player passengers are dismounted before the titan is discarded.
        for (class_1297 passenger : entity.method_5685()) {
            if (passenger instanceof class_3222 mountedRider) {
                mountedRider.method_5848();
                mountedRider.method_5648(false);
                mountedRider.method_5875(false);
            }
        }
        if (entity instanceof class_1308 mob) {
            CalnoNorTitanBattleAi.clear(mob);
        }
        CalnoNorTitanHealthGuard.forget(entity);
        STATES.remove(entity);
        entity.method_31472();
    }

    public static void onDisconnect(class_3222 player) {
        // Acts only when the disconnecting player is the matching rider of the titan they sit on.
        if (player == null || !(player.method_5854() instanceof class_1309 vehicle) || !(vehicle instanceof ShifterTitan)) {
            return;
        }
        if (CalnoNorPlayerTitanOwner.rider(vehicle) != player) {
            return;
        }
        vehicle.method_5780(MANAGED);
        vehicle.method_5780(RETIRING);
        // Forces managed and retiring state even if tick had not managed the titan yet, and
        // restarts the delay from the current world time.
        State state = STATES.computeIfAbsent(vehicle, ignored -> new State(player.method_5667()));
        state.owner = player.method_5667();
        state.removeAt = vehicle.method_37908().method_8510() + REMOVAL_DELAY_TICKS;
    }

    public static void shutdown() {
        STATES.clear();
    }

    private static boolean defeated(class_1309 entity) {
        if (entity instanceof ArmoredTitanEntity armored) {
            return armored.isDefeated();
        }
        if (entity instanceof FemaleTitanEntity female) {
            return female.isDefeated();
        }
        if (entity instanceof WarhammerTitanEntity warhammer) {
            return warhammer.isDefeated();
        }
        if (entity instanceof BeastTitanEntity beast) {
            return beast.isDefeated();
        }
        if (entity instanceof ColossalTitanEntity colossal) {
            return colossal.isDefeated();
        }
        if (entity instanceof AttackTitanEntity attack) {
            return attack.isDefeated();
        }
        return false;
    }
}
