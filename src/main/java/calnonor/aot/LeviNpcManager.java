/*
 * Keeps one Levi quest NPC on the roof above each wall's main gate in the Paradis dimension, and
 * offers gate-based helpers for a teleport command and for navigation. Walls are three rings
 * centred on the world origin, with radii set by whether ParadisChunkGenerator reports dmnk mode.
 * Each main gate sits on the +Z axis just inside its ring. Both tick and teleportToLevi find the
 * highest roof block around a gate and pass it to ensureLeviAt, which reuses or spawns a tagged
 * NPC; configure then pins its position, facing and gear. NPCs are tied to walls only through
 * their two tags.
 */
package calnonor.aot;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import daot.BladeItem;
import daot.DannysAot;
import daot.world.ParadisChunkGenerator;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public final class LeviNpcManager {
    /**
     * Tag that marks every NPC this manager owns; ensureLeviAt only reuses entities carrying it
     * together with the wall tag.
     */
    public static final String TAG_LEVI = "calnonor_levi_quest_npc";
    /**
     * Prefixed to a wall id ("maria", "rose", "sina") to form the tag that binds an NPC to one
     * wall.
     */
    private static final String WALL_TAG_PREFIX = "calnonor_levi_wall:";
    /**
     * Horizontal radius around a gate within which some player must stand before tick keeps that
     * gate's NPC in place.
     */
    private static final int MAIN_GATE_ACTIVATION_DISTANCE = 520;
    /**
     * Half-width of the square column box ensureLeviAt searches for existing NPCs, giving 73 by 73
     * blocks over the full level height.
     */
    private static final int NPC_SEARCH_RADIUS = 36;

    private LeviNpcManager() {}

    public static void tick(class_3218 level) {
        if (!ReissChapelGenerator.isParadisDimension(level)) return;
        // Runs only when the level's tick counter is a multiple of 20, so the wall loop below
        // happens once in every 20 ticks.
        if (level.method_8510() % 20L != 0L) return;
        for (Wall wall : walls()) {
            GateXZ gate = mainGateXZ(wall);
            if (!hasPlayerNear(level, gate.x, gate.z, MAIN_GATE_ACTIVATION_DISTANCE)) continue;
            // Skips the wall while the gate position is not loaded.
            if (!level.method_22340(new class_2338(gate.x, level.method_31607(), gate.z))) continue;
            class_2338 top = findMainGateRoofTop(level, gate);
            ensureLeviAt(level, wall, top);
        }
    }

    public static boolean isAtDesignatedMainGate(LeviQuestNpcEntity levi) {
        // An NPC outside Paradis, or one without a wall tag, counts as correctly placed and is
        // never flagged.
        if (!(levi.method_37908() instanceof class_3218 level) || !ReissChapelGenerator.isParadisDimension(level)) return true;
        Wall wall = wallFromTags(levi);
        if (wall == null) return true;
        GateXZ gate = mainGateXZ(wall);
        double dx = levi.method_23317() - (gate.x + 0.5D);
        double dz = levi.method_23321() - (gate.z + 0.5D);
        // True within 24 blocks horizontally of the gate column's centre; height is ignored.
        return dx * dx + dz * dz <= 24D * 24D;
    }

    public static int teleportToLevi(class_2168 source, String requestedWall) {
        class_3222 player;
        try {
            // Throws when the command source has no player, and the command then returns 0.
            player = source.method_9207();
        } catch (CommandSyntaxException e) {
            return 0;
        }
        class_3218 paradis = source.method_9211().method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("dannys-aot", "paradis")));
        if (paradis == null) {
            source.method_9213(class_2561.method_43470("\u00a7cDanny's AOT Paradis dimension is not available."));
            return 0;
        }
        Wall wall = chooseWall(player, requestedWall);
        GateXZ gate = mainGateXZ(wall);
        // Loads the chunks under the same 13 by 5 column area that findMainGateRoofTop samples.
        // For example, gate (0, 12995) gives x chunks -1..0 and z chunk 812 only.
        for (int cx = (gate.x - 6) >> 4; cx <= (gate.x + 6) >> 4; cx++) {
            for (int cz = (gate.z - 2) >> 4; cz <= (gate.z + 2) >> 4; cz++) paradis.method_8497(cx, cz);
        }
        class_2338 top = findMainGateRoofTop(paradis, gate);
        ensureLeviAt(paradis, wall, top);
        double tpX = top.method_10263() + 2.5D;
        double tpY = top.method_10264();
        double tpZ = top.method_10260() + 0.5D;
        // Puts the player 2 blocks toward +X from the NPC at roof height, facing away from the
        // origin like the NPC.
        player.method_14251(paradis, tpX, tpY, tpZ, outwardYaw(top), 0.0F);
        source.method_9226(() -> class_2561.method_43470("\u00a76[Re:Legal] \u00a7fTeleportado para \u00a7eLevi Ackerman \u00a7fno port\u00e3o principal da \u00a7b" + wall.name + "\u00a7f. \u00a77(X " + top.method_10263() + " Y " + top.method_10264() + " Z " + top.method_10260() + ")"), false);
        return 1;
    }


    /**
     * Target gate position plus the wall's display name, used for expedition guidance.
     */
    public record ExpeditionDestination(class_2338 pos, String wallName) {}

    /**
     * Treats the wall whose radius best matches the origin's distance from the world centre as the
     * current one, then returns the nearest gate of any other wall. For example, with non-dmnk
     * radii, origin (0, y, 0) has errors 13000/7000/1000, so Sina is current and Rose's gate (0,
     * 6995) wins over Maria's (0, 12995).
     */
    public static ExpeditionDestination nearestOtherWallDestination(class_2338 origin) {
        // A null origin falls back to the origin position.
        if (origin == null) origin = class_2338.field_10980;
        Wall current = null;
        double currentError = Double.MAX_VALUE;
        double radial = Math.sqrt((double) origin.method_10263() * origin.method_10263() + (double) origin.method_10260() * origin.method_10260());
        for (Wall wall : walls()) {
            double error = Math.abs(radial - wall.radius);
            if (error < currentError) {
                currentError = error;
                current = wall;
            }
        }
        // Sempre ruma para o portão principal de uma muralha DIFERENTE da atual.
        Wall best = null;
        GateXZ bestGate = null;
        double bestSq = Double.MAX_VALUE;
        for (Wall wall : walls()) {
            if (current != null && wall.id.equals(current.id)) continue;
            GateXZ gate = mainGateXZ(wall);
            double dx = origin.method_10263() - gate.x;
            double dz = origin.method_10260() - gate.z;
            double sq = dx * dx + dz * dz;
            if (sq < bestSq) {
                bestSq = sq;
                best = wall;
                bestGate = gate;
            }
        }
        if (best == null || bestGate == null) return new ExpeditionDestination(origin, "Muralha");
        // Keeps the caller's Y, since only the gate's X and Z are known here.
        return new ExpeditionDestination(new class_2338(bestGate.x, origin.method_10264(), bestGate.z), best.name);
    }

    public static class_2338 nearestLeviWaypoint(class_3222 player) {
        // A null player gets the origin position.
        if (player == null) return class_2338.field_10980;
        Wall bestWall = null;
        GateXZ bestGate = null;
        double bestSq = Double.MAX_VALUE;
        for (Wall wall : walls()) {
            GateXZ gate = mainGateXZ(wall);
            // Distances are measured from the gate column's centre, so the choice is purely
            // horizontal.
            double dx = player.method_23317() - (gate.x + 0.5D);
            double dz = player.method_23321() - (gate.z + 0.5D);
            double sq = dx * dx + dz * dz;
            if (sq < bestSq) {
                bestSq = sq;
                bestWall = wall;
                bestGate = gate;
            }
        }
        if (bestGate == null || bestWall == null) return player.method_24515();
        // Waypoint no portão principal mais próximo, na altura atual do jogador.
        return new class_2338(bestGate.x, player.method_24515().method_10264(), bestGate.z);
    }

    private static Wall chooseWall(class_3222 player, String requestedWall) {
        // A null request means "nearest". Any id other than the three wall names also falls
        // through to the radius match below.
        String id = requestedWall == null ? "nearest" : requestedWall.toLowerCase(Locale.ROOT);
        if ("maria".equals(id)) return wallById("maria");
        if ("rose".equals(id)) return wallById("rose");
        if ("sina".equals(id)) return wallById("sina");
        // Picks the wall whose ring radius is closest to the player's distance from the origin.
        // For example, non-dmnk with the player at (0, 6500) gives errors 6500, 500 and 5500, so
        // Rose.
        double dist = Math.sqrt(player.method_23317() * player.method_23317() + player.method_23321() * player.method_23321());
        Wall best = walls()[0];
        double bestError = Double.MAX_VALUE;
        for (Wall wall : walls()) {
            double error = Math.abs(dist - wall.radius);
            if (error < bestError) {
                best = wall;
                bestError = error;
            }
        }
        return best;
    }

    private static void ensureLeviAt(class_3218 level, Wall wall, class_2338 pos) {
        class_238 area = new class_238(pos.method_10263() - NPC_SEARCH_RADIUS, level.method_31607(), pos.method_10260() - NPC_SEARCH_RADIUS, pos.method_10263() + NPC_SEARCH_RADIUS + 1.0D, level.method_31600(), pos.method_10260() + NPC_SEARCH_RADIUS + 1.0D);
        // Matches on both tags, so an NPC of another wall inside the box is left alone.
        List<LeviQuestNpcEntity> existing = level.method_8390(LeviQuestNpcEntity.class, area, e -> e.method_5752().contains(TAG_LEVI) && e.method_5752().contains(WALL_TAG_PREFIX + wall.id));
        if (!existing.isEmpty()) {
            configure(existing.get(0), wall, pos);
            // Keeps the first match and discards the rest, leaving at most one NPC per wall in the
            // box.
            for (int i = 1; i < existing.size(); i++) existing.get(i).method_31472();
            return;
        }
        LeviQuestNpcEntity levi = CalnoNorAotEntities.LEVI_QUEST_NPC.method_5883(level);
        // If the entity can't be created, nothing is spawned and the next call tries again.
        if (levi == null) return;
        levi.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, outwardYaw(pos), 0.0F);
        levi.method_5780(TAG_LEVI);
        levi.method_5780(WALL_TAG_PREFIX + wall.id);
        configure(levi, wall, pos);
        // Tags and configuration are applied before the entity joins the level, so it never exists
        // untagged.
        level.method_8649(levi);
        CalnoNorAot.LOGGER.info("[re-legal-aot] Levi quest NPC placed above the main gate of {} at {}.", wall.name, pos);
    }

    private static void configure(LeviQuestNpcEntity levi, Wall wall, class_2338 pos) {
        levi.method_5665(class_2561.method_43470("Levi Ackerman"));
        levi.method_5880(true);
        levi.method_5971();
        levi.method_5684(true);
        levi.method_5977(true);
        levi.method_5875(true);
        levi.method_5952(false);
        double targetX = pos.method_10263() + 0.5D;
        double targetY = pos.method_10264();
        double targetZ = pos.method_10260() + 0.5D;
        // Moves the NPC only when any axis is off by more than 0.20. This avoids re-teleporting it
        // on every 20-tick pass when it is already in place.
        if (Math.abs(levi.method_23317() - targetX) > 0.20D || Math.abs(levi.method_23318() - targetY) > 0.20D || Math.abs(levi.method_23321() - targetZ) > 0.20D) {
            levi.method_5859(targetX, targetY, targetZ);
        }
        levi.method_36456(outwardYaw(pos));
        levi.method_5847(outwardYaw(pos));
        // The compat equip runs first. The checks below fill only slots that are still empty, so
        // existing items are never replaced.
        CalnoNorOdmCompat.equip(levi);
        if (levi.method_6118(class_1304.field_6172).method_7960()) levi.method_5673(class_1304.field_6172, new class_1799(DannysAot.SCOUT_UNIFORM));
        if (levi.method_6118(class_1304.field_6166).method_7960()) levi.method_5673(class_1304.field_6166, new class_1799(DannysAot.ODM_BOOTS));
        if (levi.method_6118(class_1304.field_6173).method_7960()) levi.method_5673(class_1304.field_6173, freshBlade());
        if (levi.method_6118(class_1304.field_6171).method_7960()) levi.method_5673(class_1304.field_6171, freshBlade());
        // Zeroes the drop chance for all six slots used here.
        levi.method_5946(class_1304.field_6173, 0.0F);
        levi.method_5946(class_1304.field_6171, 0.0F);
        levi.method_5946(class_1304.field_6169, 0.0F);
        levi.method_5946(class_1304.field_6174, 0.0F);
        levi.method_5946(class_1304.field_6172, 0.0F);
        levi.method_5946(class_1304.field_6166, 0.0F);
    }

    private static class_1799 freshBlade() {
        class_1799 blade = new class_1799(DannysAot.BLADE);
        // Each blade is reloaded before it is handed to the NPC.
        BladeItem.reloadBlade(blade);
        return blade;
    }

    private static GateXZ mainGateXZ(Wall wall) {
        // The dmnk inset is 8 and otherwise 5. For example, Maria at 13000 gives gate (0, 12995),
        // and with dmnk at 35000 it gives (0, 34992).
        int inset = ParadisChunkGenerator.isDmnkActive() ? 8 : 5;
        return new GateXZ(0, wall.radius - inset);
    }

    private static class_2338 findMainGateRoofTop(class_3218 level, GateXZ gate) {
        class_2338 best = null;
        int bestY = Integer.MIN_VALUE;
        int bestDistance = Integer.MAX_VALUE;
        // Scans 13 columns along X and 5 along Z around the gate. The highest top block wins, and
        // ties go to the smaller Manhattan distance from the gate. On an exact tie the first
        // column scanned stays.
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int x = gate.x + dx;
                int z = gate.z + dz;
                int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
                int distance = Math.abs(dx) + Math.abs(dz);
                if (y > bestY || (y == bestY && distance < bestDistance)) {
                    bestY = y;
                    bestDistance = distance;
                    best = new class_2338(x, y, z);
                }
            }
        }
        if (best != null) return best;
        return new class_2338(gate.x, level.method_8624(class_2902.class_2903.field_13203, gate.x, gate.z), gate.z);
    }

    private static float outwardYaw(class_2338 pos) {
        double length = Math.sqrt((double) pos.method_10263() * pos.method_10263() + (double) pos.method_10260() * pos.method_10260());
        // Positions within one block of the origin have no outward direction, so a fixed yaw is
        // used.
        if (length < 1.0D) return -90.0F;
        double nx = pos.method_10263() / length;
        double nz = pos.method_10260() / length;
        // Yaw points along the vector from the origin to pos. For a gate on +Z such as (0, 12995),
        // nx is 0 and nz is 1, which gives yaw 0.
        return (float) Math.toDegrees(Math.atan2(-nx, nz));
    }

    private static boolean hasPlayerNear(class_3218 level, int x, int z, int radius) {
        // Compares squared distances to avoid a square root for each player.
        double maxSq = (double) radius * radius;
        for (class_3222 player : level.method_18456()) {
            double dx = player.method_23317() - (x + 0.5D);
            double dz = player.method_23321() - (z + 0.5D);
            if (dx * dx + dz * dz <= maxSq) return true;
        }
        return false;
    }

    private static Wall[] walls() {
        // Builds a fresh array on every call, so the radii follow the current dmnk state.
        boolean dmnk = ParadisChunkGenerator.isDmnkActive();
        return new Wall[] {
                new Wall("maria", "Wall Maria", dmnk ? 35000 : 13000),
                new Wall("rose", "Wall Rose", dmnk ? 17000 : 7000),
                new Wall("sina", "Wall Sina", dmnk ? 10000 : 1000)
        };
    }

    private static Wall wallById(String id) {
        for (Wall wall : walls()) if (wall.id.equals(id)) return wall;
        // An unknown id resolves to Sina.
        return walls()[2];
    }

    private static Wall wallFromTags(LeviQuestNpcEntity levi) {
        // Returns the first wall whose tag the NPC carries, or null if it has none.
        for (Wall wall : walls()) if (levi.method_5752().contains(WALL_TAG_PREFIX + wall.id)) return wall;
        return null;
    }

    private record Wall(String id, String name, int radius) {}
    private record GateXZ(int x, int z) {}
}
