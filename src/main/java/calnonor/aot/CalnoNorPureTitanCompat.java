/*
 * Handles pure titans, recognised by the fully qualified name of their class or any superclass,
 * that a player rides as a self-injected passenger. sendToPathsAndReturn records where the player
 * should come back to, removes the titan and teleports the player to the paths dimension; tick
 * later sends them back once the delay has passed. Pending returns live in one static map keyed by
 * player UUID, and shutdown empties it after returning every online player at once.
 */
package calnonor.aot;

import daot.ConnieFatherEntity;
import daot.CrawlerTitanEntity;
import daot.FritzTitanEntity;
import daot.OgreTitanEntity;
import daot.SadTitanEntity;
import daot.SmallTitan2Entity;
import daot.SmallTitanEntity;
import daot.TitanEntity;
import daot.YellowTitanEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.fix177.NativeGrabCompat;

/**
 * Helpers for players riding inside pure titans: finding the controlling player, releasing grabbed
 * victims, and the temporary trip to the Paths dimension.
 */
public final class CalnoNorPureTitanCompat {
    private static final class_5321<class_1937> PATHS =
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("dannys-aot", "paths"));
    /**
     * 200 server ticks, which is ten seconds at the standard 20 ticks per second.
     */
    private static final int RETURN_DELAY_TICKS = 200;
    /**
     * Matched by name rather than instanceof; because isPureTitan walks superclasses, a subclass
     * of any listed class also counts.
     */
    private static final Set<String> PURE_TITAN_CLASSES = Set.of(
            "daot.TitanEntity",
            "daot.SmallTitanEntity",
            "daot.SmallTitan2Entity",
            "daot.FritzTitanEntity",
            "daot.YellowTitanEntity",
            "daot.SadTitanEntity",
            "daot.CrawlerTitanEntity",
            "daot.ConnieFatherEntity",
            "daot.OgreTitanEntity");
    /**
     * Keyed by player UUID, so a second trip for the same player replaces the earlier return
     * point.
     */
    private static final Map<UUID, ReturnData> PENDING_RETURNS = new HashMap<>();

    private CalnoNorPureTitanCompat() {}

    public static boolean isPureTitan(class_1297 entity) {
        // Anything that is not a class_1308 is rejected before the name walk.
        if (!(entity instanceof class_1308)) return false;
        for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
            if (PURE_TITAN_CLASSES.contains(type.getName())) return true;
        }
        return false;
    }

    /**
     * Returns null when the titan is not pure or when no server player rider is its self-injection
     * passenger.
     */
    public static class_3222 getControllingPlayer(class_1308 titan) {
        return findController(titan);
    }

    public static void sendToPathsAndReturn(
            class_3222 player, class_1308 pureTitan, class_3218 origin) {
        if (player == null || pureTitan == null || origin == null) return;
        MinecraftServer server = origin.method_8503();
        class_3218 paths = server.method_3847(PATHS);
        // The return position is the titan's, while the facing and the method_5655 value come from
        // the player. Example: if method_3780 is 1000, returnAtTick is 1200.
        ReturnData data = new ReturnData(origin.method_27983(), pureTitan.method_23317(), pureTitan.method_23318(),
                pureTitan.method_23321(), player.method_36454(), player.method_36455(), player.method_5655(),
                server.method_3780() + RETURN_DELAY_TICKS);

        // Dismount and heal the player, then remove the titan; the return is scheduled below.
        player.method_5848();
        // The velocity reset and method_5684(true) last for the trip; returnPlayer later passes
        // back the stored method_5655 value.
        player.method_18799(class_243.field_1353);
        player.method_5684(true);
        player.method_6033(player.method_6063());
        player.method_5646();
        // Removal is skipped when method_31481 reports the titan as already removed.
        if (!pureTitan.method_31481()) pureTitan.method_31472();

        // Without the paths world, the player is sent back at once with the same data and nothing
        // is queued.
        if (paths == null) {
            CalnoNorAot.LOGGER.warn(
                    "[re-legal-aot] Paths dimension is unavailable; returning {} immediately after first inheritance.",
                    player.method_7334().getName());
            returnPlayer(server, player, data);
            return;
        }
        PENDING_RETURNS.put(player.method_5667(), data);
        // Lands at 0.5, 91, 0.5 in the paths world, the centre of the origin column, keeping the
        // current facing.
        player.method_14251(paths, 0.5D, 91.0D, 0.5D, player.method_36454(), player.method_36455());
    }

    public static void tick(MinecraftServer server) {
        if (server == null || PENDING_RETURNS.isEmpty()) return;
        int now = server.method_3780();
        var iterator = PENDING_RETURNS.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            ReturnData data = entry.getValue();
            // Example: with returnAtTick 1200, ticks up to 1199 skip the entry, and from 1200 on
            // it is handled.
            if (now < data.returnAtTick) continue;
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            // An offline player keeps the entry and is returned on a later tick once found online.
            if (player == null) continue;
            returnPlayer(server, player, data);
            iterator.remove();
        }
    }

    public static void shutdown(MinecraftServer server) {
        if (server != null) {
            // Everything pending is returned now, whatever its returnAtTick; entries for offline
            // players are simply dropped by the clear below.
            for (var entry : PENDING_RETURNS.entrySet()) {
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player != null) returnPlayer(server, player, entry.getValue());
            }
        }
        PENDING_RETURNS.clear();
    }

    private static void returnPlayer(MinecraftServer server, class_3222 player, ReturnData data) {
        class_3218 target = server.method_3847(data.dimension);
        // Falls back to the world from method_30002 when the recorded dimension does not resolve.
        if (target == null) target = server.method_30002();
        player.method_5848();
        player.method_14251(target, data.x, data.y, data.z, data.yaw, data.pitch);
        player.method_18799(class_243.field_1353);
        // Restores the invulnerability value recorded before the trip instead of leaving it true.
        player.method_5684(data.wasInvulnerable);
        player.method_6033(player.method_6063());
        player.method_5646();
    }

    /**
     * Whether the passenger is the titan's self-injected rider, checked per pure titan class.
     */
    public static boolean isSelfInjectionPassenger(class_1297 entity, class_1297 passenger) {
        if (entity instanceof TitanEntity titan) return titan.isSelfInjectionPassenger(passenger);
        if (entity instanceof SmallTitanEntity titan) return titan.isSelfInjectionPassenger(passenger);
        if (entity instanceof SmallTitan2Entity titan) return titan.isSelfInjectionPassenger(passenger);
        if (entity instanceof FritzTitanEntity titan) return titan.isSelfInjectionPassenger(passenger);
        if (entity instanceof YellowTitanEntity titan) return titan.isSelfInjectionPassenger(passenger);
        if (entity instanceof SadTitanEntity titan) return titan.isSelfInjectionPassenger(passenger);
        if (entity instanceof CrawlerTitanEntity titan) return titan.isSelfInjectionPassenger(passenger);
        if (entity instanceof ConnieFatherEntity titan) return titan.isSelfInjectionPassenger(passenger);
        if (entity instanceof OgreTitanEntity titan) return titan.isSelfInjectionPassenger(passenger);
        return false;
    }

    private static class_3222 findController(class_1308 titan) {
        if (titan == null || !isPureTitan(titan)) return null;
        for (class_1297 passenger : titan.method_5685()) {
            // Only a server player who is the self-injection passenger counts; any other rider is
            // ignored.
            if (passenger instanceof class_3222 player && isSelfInjectionPassenger(titan, player)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Each titan class has its own setDismountAllowed, so there is one branch per class; other
     * types are left unchanged.
     */
    private static void allowDismount(class_1308 entity, boolean allowed) {
        if (entity instanceof TitanEntity titan) {
            titan.setDismountAllowed(allowed);
            return;
        }
        if (entity instanceof SmallTitanEntity titan) {
            titan.setDismountAllowed(allowed);
            return;
        }
        if (entity instanceof SmallTitan2Entity titan) {
            titan.setDismountAllowed(allowed);
            return;
        }
        if (entity instanceof FritzTitanEntity titan) {
            titan.setDismountAllowed(allowed);
            return;
        }
        if (entity instanceof YellowTitanEntity titan) {
            titan.setDismountAllowed(allowed);
            return;
        }
        if (entity instanceof SadTitanEntity titan) {
            titan.setDismountAllowed(allowed);
            return;
        }
        if (entity instanceof CrawlerTitanEntity titan) {
            titan.setDismountAllowed(allowed);
            return;
        }
        if (entity instanceof ConnieFatherEntity titan) {
            titan.setDismountAllowed(allowed);
            return;
        }
        if (entity instanceof OgreTitanEntity titan) {
            titan.setDismountAllowed(allowed);
        }
    }

    public static void releaseVictim(class_1308 titan, class_3222 player) {
        // The self-injected rider is the controller, not a victim, so it is never released here.
        if (isSelfInjectionPassenger(titan, player)) return;
        allowDismount(titan, true);
        // The finally block sets dismount back to disallowed even if letting go or dismounting
        // throws, whatever the setting was before.
        try {
            NativeGrabCompat.letGo(titan);
            player.method_5848();
            // Called with the dannys-aot:being_grabbed string after the player has dismounted.
            player.method_5738("dannys-aot:being_grabbed");
        } finally {
            allowDismount(titan, false);
        }
    }

    /**
     * Snapshot of the return point: origin dimension, the titan's coordinates, the player's facing
     * and invulnerability, and the server tick at which to return.
     */
    private record ReturnData(class_5321<class_1937> dimension, double x, double y, double z,
                              float yaw, float pitch, boolean wasInvulnerable, int returnAtTick) {}
}
