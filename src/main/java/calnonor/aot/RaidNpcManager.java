/*
 * Keeps one raid NPC per role at a fixed column in the Paradis dimension and teleports players to
 * them. Every 20 game ticks, tick checks each role's post. If a player is within 96 blocks
 * horizontally, ensure looks for NPCs tagged for that role near the post, spawning one or keeping
 * the first and discarding the rest. configure then reapplies name, position, facing and
 * equipment. Standing heights come from safeTopPosition, which loads the chunk and searches upward
 * for solid ground with two free blocks above. RaidNpcEntity calls isAtDesignatedPosition each
 * tick to remove NPCs that have left their post.
 */
package calnonor.aot;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import daot.BladeItem;
import daot.DannysAot;
import daot.world.ParadisChunkGenerator;

import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public final class RaidNpcManager {
    /**
     * Every managed NPC carries this tag plus a role tag built from TAG_ROLE_PREFIX, e.g.
     * "calnonor_raid_role:eren". ensure and findNearby match on these tags, and RaidNpcEntity
     * rereads the role tag on load.
     */
    public static final String TAG_RAID_NPC = "calnonor_raid_npc";
    static final String TAG_ROLE_PREFIX = "calnonor_raid_role:";
    /**
     * Half the width of the box ensure searches, so an NPC counts as present anywhere within 48
     * blocks of its post on x and z, at any height.
     */
    private static final int SEARCH_RADIUS = 48;
    /**
     * Fixed block columns for each role's post; the y is worked out at runtime by rolePosition.
     */
    private static final int ARMIN_X = 12;
    private static final int ARMIN_Z = 1300;
    private static final int EREN_X = 81;
    private static final int EREN_Z = 1594;
    private static final int MIKASA_X = 10;
    private static final int MIKASA_Z = 1292;
    /**
     * Key of the Paradis dimension, used by teleportToNpc to fetch that world from the server.
     */
    private static final class_5321<class_1937> PARADIS = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("dannys-aot", "paradis"));

    private RaidNpcManager() {}

    public static void tick(class_3218 level) {
        // Returns unless the level is Paradis and the game time is a multiple of 20, so the checks
        // below run once every 20 ticks.
        if (!ReissChapelGenerator.isParadisDimension(level) || level.method_8510() % 20L != 0L) return;
        // Each role is checked on its own; with no player within 96 blocks of a post, that post's
        // NPC is neither spawned nor reconfigured.
        if (hasPlayerNearRole(level, ARMIN_X, ARMIN_Z, 96)) ensure(level, "armin", rolePosition(level, "armin"));
        if (hasPlayerNearRole(level, MIKASA_X, MIKASA_Z, 96)) ensure(level, "mikasa", rolePosition(level, "mikasa"));
        if (hasPlayerNearRole(level, EREN_X, EREN_Z, 96)) ensure(level, "eren", rolePosition(level, "eren"));
    }

    /**
     * Searches the player's bounding box grown by radius on every side and returns the first
     * tagged NPC found. A null or blank role matches any role; a null player or no match gives
     * null.
     */
    public static RaidNpcEntity findNearby(class_3222 player, String role, double radius) {
        if (player == null) return null;
        class_238 area = player.method_5829().method_1014(radius);
        List<RaidNpcEntity> found = player.method_51469().method_8390(RaidNpcEntity.class, area, e -> e.method_5752().contains(TAG_RAID_NPC) && (role == null || role.isBlank() || role.equals(e.role())));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The arrival spot is two blocks toward negative z from the NPC's column, put on safe ground
     * on its own, e.g. Armin at (12, 1300) gives the column (12, 1298).
     */
    public static class_2338 returnPosition(class_3218 level, String role) {
        class_2338 npc = rolePosition(level, role);
        return safeTopPosition(level, npc.method_10263(), npc.method_10260() - 2);
    }

    /**
     * Returns 0 when the source is not a player or Paradis is missing, and 1 after teleporting.
     * The role is matched ignoring case and falls back to armin, e.g. "EREN" gives eren and "levi"
     * gives armin. ensure runs first so the NPC exists when the player arrives.
     */
    public static int teleportToNpc(class_2168 source, String requestedRole) {
        class_3222 player;
        try { player = source.method_9207(); } catch (CommandSyntaxException e) { return 0; }
        String role = "eren".equalsIgnoreCase(requestedRole) ? "eren" : "mikasa".equalsIgnoreCase(requestedRole) ? "mikasa" : "armin";
        class_3218 paradis = source.method_9211().method_3847(PARADIS);
        if (paradis == null) { source.method_9213(class_2561.method_43470("§cDanny's AOT Paradis dimension is not available.")); return 0; }
        class_2338 npcPos = rolePosition(paradis, role);
        ensure(paradis, role, npcPos);
        class_2338 tp = returnPosition(paradis, role);
        // The player lands on the block centre at yaw 180. The next line clears velocity and fall
        // distance so no momentum or earlier fall carries over.
        player.method_14251(paradis, tp.method_10263() + 0.5, tp.method_10264(), tp.method_10260() + 0.5, 180.0F, 0.0F);
        player.method_18799(class_243.field_1353); player.field_6017 = 0.0F;
        String name = "eren".equals(role) ? "Eren Yeager" : "mikasa".equals(role) ? "Mikasa Ackerman" : "Armin Arlert";
        // The coordinates shown are the NPC's post, not the player's landing spot.
        source.method_9226(() -> class_2561.method_43470("§6[Re:Legal] §fTeleportado para §e" + name + "§f. §7(X " + npcPos.method_10263() + " Y " + npcPos.method_10264() + " Z " + npcPos.method_10260() + ")"), false);
        return 1;
    }

    private static void ensure(class_3218 level, String role, class_2338 pos) {
        // The box spans the whole world height, so NPCs standing above or below the post still
        // count.
        class_238 area = new class_238(pos.method_10263() - SEARCH_RADIUS, level.method_31607(), pos.method_10260() - SEARCH_RADIUS, pos.method_10263() + SEARCH_RADIUS + 1.0, level.method_31600(), pos.method_10260() + SEARCH_RADIUS + 1.0);
        // Both tags are required; an entity with only one of them, or with another role, is
        // ignored here and left alone.
        List<RaidNpcEntity> existing = level.method_8390(RaidNpcEntity.class, area, e -> e.method_5752().contains(TAG_RAID_NPC) && e.method_5752().contains(TAG_ROLE_PREFIX + role));
        if (existing.isEmpty()) {
            // Spawning is skipped when the entity type yields no instance. Tags and role are set
            // before the entity is added, so later searches find it from its first tick.
            RaidNpcEntity npc = CalnoNorAotEntities.RAID_NPC.method_5883(level);
            if (npc == null) return;
            npc.method_5780(TAG_RAID_NPC); npc.method_5780(TAG_ROLE_PREFIX + role); npc.setRole(role); configure(npc, role, pos); level.method_8649(npc);
            CalnoNorAot.LOGGER.info("[re-legal-aot] {} raid NPC placed at {}.", role, pos);
        } else {
            // Duplicates are removed, keeping only the first NPC the search returned.
            RaidNpcEntity npc = existing.get(0); configure(npc, role, pos); for (int i = 1; i < existing.size(); i++) existing.get(i).method_31472();
        }
    }

    /**
     * Runs for new and existing NPCs alike. It therefore fills or replaces only equipment that is
     * missing or different, and moves the NPC only when it is more than 0.5 blocks away (squared
     * distance 0.25).
     */
    private static void configure(RaidNpcEntity npc, String role, class_2338 pos) {
        npc.setRole(role);
        npc.method_5665(class_2561.method_43470("eren".equals(role) ? "Eren Yeager" : "mikasa".equals(role) ? "Mikasa Ackerman" : "Armin Arlert"));
        npc.method_5880(true); npc.method_5971(); npc.method_5684(true); npc.method_5977(true); npc.method_5875(false); npc.method_5952(false);
        double x = pos.method_10263() + 0.5, y = pos.method_10264(), z = pos.method_10260() + 0.5;
        if (npc.method_5649(x, y, z) > 0.25) npc.method_5859(x, y, z);
        // Body and head yaw are both reset to 180 on every call, so the NPC keeps facing the same
        // way.
        npc.method_36456(180.0F); npc.method_5847(180.0F);
        if ("mikasa".equals(role)) {
            // Mikasa's head slot is replaced only when it does not already hold the red scarf.
            if (!npc.method_6118(class_1304.field_6169).method_31574(DannysAot.RED_SCARF)) npc.method_5673(class_1304.field_6169, new class_1799(DannysAot.RED_SCARF));
        }
        // Eren: completely unequipped.
        if ("eren".equals(role)) {
            // Empties head, chest, legs, feet and both hands. The return below skips the ODM gear
            // and blade setup that the other roles get.
            for (class_1304 slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166, class_1304.field_6173, class_1304.field_6171}) {
                if (!npc.method_6118(slot).method_7960()) npc.method_5673(slot, class_1799.field_8037);
            }
            return;
        }
        // Armin and Mikasa: ODM gear, uniform, boots and fresh blades.
        CalnoNorOdmCompat.equip(npc);
        // Each slot is filled only when empty, so an item already there, including anything
        // CalnoNorOdmCompat.equip placed, stays.
        if (npc.method_6118(class_1304.field_6172).method_7960()) npc.method_5673(class_1304.field_6172, new class_1799(DannysAot.SCOUT_UNIFORM));
        if (npc.method_6118(class_1304.field_6166).method_7960()) npc.method_5673(class_1304.field_6166, new class_1799(DannysAot.ODM_BOOTS));
        if (npc.method_6118(class_1304.field_6173).method_7960()) npc.method_5673(class_1304.field_6173, freshBlade());
        if (npc.method_6118(class_1304.field_6171).method_7960()) npc.method_5673(class_1304.field_6171, freshBlade());
        // The drop chance for all six slots is set to 0.
        npc.method_5946(class_1304.field_6173, 0.0F); npc.method_5946(class_1304.field_6171, 0.0F); npc.method_5946(class_1304.field_6169, 0.0F); npc.method_5946(class_1304.field_6174, 0.0F); npc.method_5946(class_1304.field_6172, 0.0F); npc.method_5946(class_1304.field_6166, 0.0F);
    }

    /**
     * Builds a new stack and runs BladeItem.reloadBlade on it, so each empty hand gets its own
     * stack.
     */
    private static class_1799 freshBlade() { class_1799 blade = new class_1799(DannysAot.BLADE); BladeItem.reloadBlade(blade); return blade; }

    private static class_2338 rolePosition(class_3218 level, String role) {
        return "eren".equals(role) ? safeTopPosition(level, EREN_X, EREN_Z) : "mikasa".equals(role) ? safeTopPosition(level, MIKASA_X, MIKASA_Z) : safeTopPosition(level, ARMIN_X, ARMIN_Z);
    }

    /**
     * Reads the heightmap top at (x, z) and caps it two blocks below the world top. It then tries
     * that y and up to eight above for safe standing; if none qualifies, it returns the capped
     * height itself.
     */
    private static class_2338 safeTopPosition(class_3218 level, int x, int z) {
        // The chunk is loaded first: in an unloaded one, as from another world, heights read as
        // the world bottom.
        level.method_8497(x >> 4, z >> 4);
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        int maxY = level.method_31600() - 2;
        class_2338 pos = new class_2338(x, Math.min(y, maxY), z);
        // The loop also stops once y passes maxY, so near the top fewer than nine positions are
        // tried.
        for (int up = 0; up <= 8 && pos.method_10264() <= maxY; up++, pos = pos.method_10084()) if (isSafeStanding(level, pos)) return pos;
        return new class_2338(x, Math.min(y, maxY), z);
    }

    private static boolean isSafeStanding(class_3218 level, class_2338 feet) {
        class_2338 below = feet.method_10074();
        // The block below must be non-air, hold no fluid and have a non-empty collision shape. The
        // feet and head blocks must have empty collision shapes, giving solid, dry footing and two
        // blocks of room.
        if (level.method_8320(below).method_26215() || !level.method_8316(below).method_15769() || level.method_8320(below).method_26220(level, below).method_1110()) return false;
        return level.method_8320(feet).method_26220(level, feet).method_1110() && level.method_8320(feet.method_10084()).method_26220(level, feet.method_10084()).method_1110();
    }

    /**
     * True for a null NPC, on the client and outside Paradis, so only server-side Paradis NPCs are
     * discarded. Otherwise it checks horizontal distance to the post's block centre against 16
     * blocks, ignoring height. E.g. an Armin at x 12.5, z 1315.5 is 15 blocks off and stays.
     */
    public static boolean isAtDesignatedPosition(RaidNpcEntity npc) {
        if (npc == null || !(npc.method_37908() instanceof class_3218 level) || !ReissChapelGenerator.isParadisDimension(level)) return true;
        int x = "eren".equals(npc.role()) ? EREN_X : "mikasa".equals(npc.role()) ? MIKASA_X : ARMIN_X;
        int z = "eren".equals(npc.role()) ? EREN_Z : "mikasa".equals(npc.role()) ? MIKASA_Z : ARMIN_Z;
        double dx = npc.method_23317() - (x + 0.5), dz = npc.method_23321() - (z + 0.5);
        return dx * dx + dz * dz <= 16.0 * 16.0;
    }

    public static int mariaRadius() { return ParadisChunkGenerator.isDmnkActive() ? 35000 : 13000; }

    /**
     * Measures horizontal distance from each player to the block centre of (x, z), so altitude is
     * ignored. The radius is squared as a double, e.g. 96 gives 9216.
     */
    private static boolean hasPlayerNearRole(class_3218 level, int x, int z, int radius) {
        double maxSq = (double) radius * radius;
        for (class_3222 player : level.method_18456()) {
            double dx = player.method_23317() - (x + 0.5), dz = player.method_23321() - (z + 0.5);
            if (dx * dx + dz * dz <= maxSq) return true;
        }
        return false;
    }
}
