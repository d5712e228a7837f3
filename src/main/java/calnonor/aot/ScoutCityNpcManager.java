/*
 * Keeps one roaming scout NPC at each of four fixed patrol points in the Paradis dimension,
 * working only on points that have a player within 420 blocks horizontally. tick runs once every
 * 20 game ticks and finds a standing spot at each active point with safeTopPosition. It then hands
 * that spot to ensureAndRoam, which finds or spawns the tagged scout, re-applies its setup through
 * configure, leashes it and picks wander targets. isNearDesignatedPatrol lets callers check
 * whether a scout stands within 96 blocks of any point.
 */
package calnonor.aot;

import daot.BladeItem;
import daot.DannysAot;

import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

public final class ScoutCityNpcManager {
    private static final String TAG_SCOUT = "calnonor_city_scout";
    private static final String TAG_SLOT_PREFIX = "calnonor_city_scout_slot:";
    private static final int ACTIVATE_RADIUS = 420;
    private static final int ROAM_RADIUS = 18;

    /**
     * Each point lies 1300 blocks from the origin along one axis. The id becomes the slot tag
     * suffix, so ids must stay distinct for each point to keep its own scout.
     */
    private static final PatrolPoint[] POINTS = {
            new PatrolPoint("south", 0, 1300),
            new PatrolPoint("north", 0, -1300),
            new PatrolPoint("east", 1300, 0),
            new PatrolPoint("west", -1300, 0)
    };

    private ScoutCityNpcManager() {
    }

    public static void tick(class_3218 level) {
        if (!ReissChapelGenerator.isParadisDimension(level)) {
            return;
        }
        // Gating on the world time modulo 20 runs the rest once per 20 ticks, for example at times
        // 0, 20 and 40.
        if (level.method_8510() % 20L != 0L) {
            return;
        }
        for (PatrolPoint point : POINTS) {
            if (!playerNearXZ(level, point.x, point.z, ACTIVATE_RADIUS)) {
                continue;
            }
            // Skip the slot while its chunk is not loaded, since a saved scout there cannot be found.
            if (!level.method_8393(point.x >> 4, point.z >> 4)) {
                continue;
            }
            // home is recomputed on every pass, so terrain changes shift where a scout spawns and
            // where it is pulled back to.
            class_2338 home = safeTopPosition(level, point.x, point.z);
            ensureAndRoam(level, point, home);
        }
    }

    private static void ensureAndRoam(class_3218 level, PatrolPoint point, class_2338 home) {
        // The slot tag, such as "calnonor_city_scout_slot:south", ties each scout to one patrol
        // point, so each point keeps at most one scout.
        String marker = TAG_SLOT_PREFIX + point.id;
        // The search box spans home -64 to home +65 on X and Z and the full world height, which
        // covers the 18-block roam radius and the 28-block leash with margin.
        class_238 area = new class_238(
                home.method_10263() - 64, level.method_31607(), home.method_10260() - 64,
                home.method_10263() + 65, level.method_31600(), home.method_10260() + 65
        );
        List<ScoutCityNpcEntity> found = level.method_8390(
                ScoutCityNpcEntity.class,
                area,
                entity -> entity.method_5752().contains(marker)
        );
        ScoutCityNpcEntity npc;
        if (found.isEmpty()) {
            npc = CalnoNorAotEntities.SCOUT_CITY_NPC.method_5883(level);
            // Entity creation may give null; the point is then simply retried on the next pass.
            if (npc == null) {
                return;
            }
            npc.method_5780(TAG_SCOUT);
            npc.method_5780(marker);
            npc.method_5808(home.method_10263() + 0.5, home.method_10264(), home.method_10260() + 0.5, level.field_9229.method_43057() * 360.0F, 0.0F);
            configure(npc);
            level.method_8649(npc);
        } else {
            // The first match is kept and reconfigured on every pass, so missing gear is
            // restocked.
            npc = found.get(0);
            configure(npc);
            // Remove duplicates of this patrol slot
            for (int i = 1; i < found.size(); i++) {
                found.get(i).method_31472();
            }
        }

        double dx = npc.method_23317() - (home.method_10263() + 0.5);
        double dz = npc.method_23321() - (home.method_10260() + 0.5);
        // Pull the scout back home once it strays more than 28 blocks
        if ((dx * dx) + (dz * dz) > 28.0D * 28.0D) {
            npc.method_5859(home.method_10263() + 0.5, home.method_10264(), home.method_10260() + 0.5);
            npc.method_5942().method_6340();
            return;
        }
        // A new walk target is chosen only while navigation is idle, and then with a 1 in 4
        // chance, so a scout waits about four passes on average between walks.
        if (npc.method_5942().method_6357() && level.field_9229.method_43048(4) == 0) {
            // Each target is home shifted by a random -18 to 18 on each axis, then placed on
            // standable ground. For example, offsets 5 and -12 from home (0, 1300) aim at (5,
            // 1288).
            int tx = home.method_10263() + class_3532.method_15395(level.field_9229, -ROAM_RADIUS, ROAM_RADIUS);
            int tz = home.method_10260() + class_3532.method_15395(level.field_9229, -ROAM_RADIUS, ROAM_RADIUS);
            class_2338 target = safeTopPosition(level, tx, tz);
            npc.method_5942().method_6337(target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5, 0.75D);
        }
    }

    /**
     * Can run repeatedly: empty armor and hand slots get scout gear, filled slots are left alone,
     * and each listed slot's drop chance is set to 0, so a killed scout drops none of it.
     */
    private static void configure(ScoutCityNpcEntity npc) {
        npc.method_5665(class_2561.method_43470("Soldado da Tropa de Exploração"));
        npc.method_5880(false);
        npc.method_5971();
        npc.method_5684(true);
        npc.method_5952(false);
        npc.method_5977(false);
        npc.method_5875(false);
        // This runs before the empty-slot checks, so anything it places takes precedence over the
        // default uniform, boots and blades.
        CalnoNorOdmCompat.equip(npc);
        if (npc.method_6118(class_1304.field_6172).method_7960()) {
            npc.method_5673(class_1304.field_6172, new class_1799(DannysAot.SCOUT_UNIFORM));
        }
        if (npc.method_6118(class_1304.field_6166).method_7960()) {
            npc.method_5673(class_1304.field_6166, new class_1799(DannysAot.ODM_BOOTS));
        }
        if (npc.method_6118(class_1304.field_6173).method_7960()) {
            npc.method_5673(class_1304.field_6173, freshBlade());
        }
        if (npc.method_6118(class_1304.field_6171).method_7960()) {
            npc.method_5673(class_1304.field_6171, freshBlade());
        }
        npc.method_5946(class_1304.field_6173, 0.0F);
        npc.method_5946(class_1304.field_6171, 0.0F);
        npc.method_5946(class_1304.field_6169, 0.0F);
        npc.method_5946(class_1304.field_6174, 0.0F);
        npc.method_5946(class_1304.field_6172, 0.0F);
        npc.method_5946(class_1304.field_6166, 0.0F);
    }

    private static class_1799 freshBlade() {
        // Each call builds a new stack and runs reloadBlade on it, so the two hands never share
        // one stack.
        class_1799 blade = new class_1799(DannysAot.BLADE);
        BladeItem.reloadBlade(blade);
        return blade;
    }

    private static class_2338 safeTopPosition(class_3218 level, int x, int z) {
        // The height is clamped to two below the top limit so that the two-block headroom check
        // stays inside the world.
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        int maxY = level.method_31600() - 2;
        class_2338 pos = new class_2338(x, Math.min(y, maxY), z);
        // Search upwards for solid, dry ground with two free blocks above it
        for (int up = 0; up <= 8 && pos.method_10264() <= maxY; up++, pos = pos.method_10084()) {
            class_2338 below = pos.method_10074();
            if (!level.method_8320(below).method_26215()
                    && level.method_8316(below).method_15769()
                    && level.method_8320(pos).method_26220(level, pos).method_1110()
                    && level.method_8320(pos.method_10084()).method_26220(level, pos.method_10084()).method_1110()) {
                return pos;
            }
        }
        // When no height fits, the clamped heightmap position is returned without the ground
        // checks.
        return new class_2338(x, Math.min(y, maxY), z);
    }

    public static boolean isNearDesignatedPatrol(ScoutCityNpcEntity npc) {
        // A null entity, a world that is not a server level, or another dimension all count as
        // near, so only Paradis scouts are measured against the points.
        if (npc == null || !(npc.method_37908() instanceof class_3218 level) || !ReissChapelGenerator.isParadisDimension(level)) {
            return true;
        }
        for (PatrolPoint point : POINTS) {
            double dx = npc.method_23317() - (point.x + 0.5);
            double dz = npc.method_23321() - (point.z + 0.5);
            if ((dx * dx) + (dz * dz) <= 96.0D * 96.0D) {
                return true;
            }
        }
        return false;
    }

    private static boolean playerNearXZ(class_3218 level, int x, int z, int radius) {
        // Squared distances avoid square roots. For the 420 radius, maxSq is 176400.
        double maxSq = (double) radius * radius;
        for (class_3222 player : level.method_18456()) {
            double dx = player.method_23317() - x;
            double dz = player.method_23321() - z;
            if ((dx * dx) + (dz * dz) <= maxSq) {
                return true;
            }
        }
        return false;
    }

    /**
     * id names the slot tag, and x and z are block coordinates.
     */
    private record PatrolPoint(String id, int x, int z) {
    }
}
