/*
 * Runs the two War Trident terrain skills, a forward fire curtain and a circular lava sea, as
 * temporary block edits that are later undone. activate and activateNpc check the cooldown and add
 * a Field to the shared FIELDS list. tick, called with the server, spends one shared edit budget
 * placing or restoring blocks, and damages targets every 20 ticks. Cooldowns sit in static maps
 * keyed by owner UUID and are read back through remainingTicks for syncing. Each Field records
 * every block it replaced, so restoring undoes only its own edits; shutdown and disconnect start
 * restoring early.
 */
package calnonor.aot.skill;

import daot.ShifterTitan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorAotBlocks;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

/** Dedicated War Trident skill implementation with real temporary terrain mutation. */
public final class WarTridentAbilities {
    /**
     * Sizes are in blocks (150 long, 5 wide, 20 tall) and durations in ticks, so FIRE_DURATION 200
     * is 10 seconds at 20 ticks per second.
     */
    public static final int FIRE_LENGTH = 150, FIRE_WIDTH = 5, FIRE_HEIGHT = 20, FIRE_DURATION = 200;
    /**
     * SEA_DEPTH is the number of cells scanned downward per column, counted from the higher of
     * local terrain and sea surface, so it is not a fixed lava depth.
     */
    public static final int SEA_RADIUS = 50, SEA_DEPTH = 20, SEA_DURATION = 400;
    public static final int FIRE_COOLDOWN_TICKS = 60 * 20, SEA_COOLDOWN_TICKS = 120 * 20;
    /**
     * Caps the blocks set across all fields in one tick; each field also stops after scanning
     * twice the budget it was given.
     */
    private static final int GLOBAL_EDIT_BUDGET = 2_200;
    /**
     * Maps owner UUID to the absolute server tick when the skill is usable again; entries are
     * removed only by disconnect (when expired) and shutdown.
     */
    private static final Map<UUID, Long> FIRE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Long> SEA_COOLDOWNS = new HashMap<>();
    /**
     * Active and restoring fields across all levels; activateInternal allows at most one per level
     * at a time.
     */
    private static final List<Field> FIELDS = new ArrayList<>();

    private WarTridentAbilities() {}

    /**
     * On the client the titan's synced copy is returned; on the server it is deadline minus
     * current tick, clamped to 0..Integer.MAX_VALUE, so a missing or past entry gives 0. Any skill
     * id other than the fire id reads the lava sea map.
     */
    public static int remainingTicks(WarTridentTitanEntity titan, String skill) {
        boolean fire = "war_trident.fire_curtain".equals(skill);
        if (titan.method_37908().field_9236) return titan.calnonor$getTridentCooldown(fire);
        if (!(titan.method_37908() instanceof class_3218 level) || titan.getShifterUUID() == null) return 0;
        long until = (fire ? FIRE_COOLDOWNS : SEA_COOLDOWNS).getOrDefault(titan.getShifterUUID(), 0L);
        return (int) Math.max(0L, Math.min((long) Integer.MAX_VALUE, until - level.method_8503().method_3780()));
    }

    /**
     * Server only: pushes both remaining values into the titan so the client branch of
     * remainingTicks has data to read.
     */
    public static void syncToTitan(WarTridentTitanEntity titan) {
        if (!titan.method_37908().field_9236) titan.calnonor$syncTridentCooldowns(
                remainingTicks(titan, "war_trident.fire_curtain"),
                remainingTicks(titan, "war_trident.lava_sea"));
    }

    /**
     * Player path: the player must be riding this titan and be its shifter, and the player's UUID
     * becomes the cooldown key.
     */
    public static void activate(class_3222 player, WarTridentTitanEntity titan, boolean fire) {
        if (player == null || titan == null || player.method_5854() != titan
                || !player.method_5667().equals(titan.getShifterUUID())) return;
        activateInternal(player.method_51469(), titan, player.method_5667(), fire, player);
    }

    /**
     * NPC path: runs only when method_31483 is null and method_5968 is not; the titan's own UUID
     * is the cooldown key.
     */
    public static void activateNpc(WarTridentTitanEntity titan, boolean fire) {
        if (!(titan.method_37908() instanceof class_3218 level) || titan.method_31483() != null
                || titan.method_5968() == null) return;
        activateInternal(level, titan, titan.method_5667(), fire, null);
    }

    /**
     * Returns false with a message when on cooldown or when this level already has a field.
     * Seconds round up: 21 ticks left gives (21+19)/20 = 2s.
     */
    private static boolean activateInternal(class_3218 level, WarTridentTitanEntity titan, UUID owner,
                                            boolean fire, class_3222 player) {
        long now = level.method_8503().method_3780();
        Map<UUID, Long> cds = fire ? FIRE_COOLDOWNS : SEA_COOLDOWNS;
        long deadline = cds.getOrDefault(owner, 0L);
        if (deadline > now) {
            if (player != null) player.method_7353(class_2561.method_43470("§cCooldown: "
                    + (deadline - now + 19) / 20 + "s"), true);
            return false;
        }
        // Fields still restoring count too, so two effects never record overlapping old states in
        // one level.
        if (FIELDS.stream().anyMatch(field -> field.level == level)) {
            if (player != null) player.method_7353(class_2561.method_43470(
                    "§cAnother large terrain ability is still active here."), true);
            return false;
        }
        // The look vector is flattened to the horizontal plane; looking nearly straight up or down
        // leaves it near zero length, so yaw is used instead, e.g. yaw 0 gives (0,0,1).
        class_243 look = titan.method_5720();
        class_243 fwd = new class_243(look.field_1352, 0, look.field_1350);
        if (fwd.method_1027() < 0.001) {
            double yaw = Math.toRadians(titan.method_36454());
            fwd = new class_243(-Math.sin(yaw), 0, Math.cos(yaw));
        }
        fwd = fwd.method_1029();
        // The field keeps the titan's UUID to find the damage source later, and the owner UUID for
        // disconnect lookups.
        FIELDS.add(new Field(level, titan.method_5667(), owner, titan.method_19538(), fwd, fire, now));
        // The cooldown starts at activation and runs during the effect: fire's 1200 ticks cover
        // its 200-tick duration six times.
        cds.put(owner, now + (fire ? FIRE_COOLDOWN_TICKS : SEA_COOLDOWN_TICKS));
        level.method_60511(null, titan.method_23317(), titan.method_23318() + 3, titan.method_23321(),
                (class_6880) class_3417.field_15152, class_3419.field_15251, 3, fire ? .8f : .6f);
        level.method_14199(class_2398.field_11240, titan.method_23317(), titan.method_23318() + 3, titan.method_23321(), 80,
                3, 3, 3, .15);
        if (player != null) player.method_7353(class_2561.method_43470(fire
                ? "§6Cortina de Fogo!" : "§cMar de Lava!"), true);
        return true;
    }

    /**
     * Fields earlier in the list get first claim on the budget, so a later field can wait whole
     * ticks without edits while still aging and dealing damage.
     */
    public static void tick(MinecraftServer server) {
        if (FIELDS.isEmpty()) return;
        int budget = GLOBAL_EDIT_BUDGET;
        long now = server.method_3780();
        Iterator<Field> it = FIELDS.iterator();
        while (it.hasNext()) {
            Field field = it.next();
            // Fields whose level belongs to a different server instance are passed over.
            if (field.level.method_8503() != server) continue;
            if (now >= field.expireAt && !field.restoring) field.beginRestore();
            if (budget > 0) budget -= field.applyChanges(budget);
            if (now % 20 == 0 && !field.restoring) field.damageTargets();
            // An exhausted iterator with entries left means some cells sat in unloaded chunks; a
            // fresh iterator retries them next tick, and the field leaves the list only once every
            // recorded change is gone.
            if (field.restoring && field.restorationComplete()) {
                if (field.changed.isEmpty()) it.remove();
                else field.restoreIterator = field.changed.entrySet().iterator();
            }
        }
    }

    /**
     * Drives each field's restoration until its iterator is exhausted, with a full budget per pass
     * and no sharing, then clears all fields and cooldowns.
     */
    public static void shutdown() {
        for (Field f : FIELDS) {
            f.beginRestore();
            while (!f.restorationComplete()) f.applyChanges(GLOBAL_EDIT_BUDGET);
        }
        FIELDS.clear(); FIRE_COOLDOWNS.clear(); SEA_COOLDOWNS.clear();
    }

    /**
     * Starts restoring every field this player owns and drops their expired cooldowns.
     */
    public static void disconnect(class_3222 p) {
        if (p == null) return;
        for (Field f : FIELDS) if (f.owner.equals(p.method_5667())) f.beginRestore();
        long now = p.method_51469().method_8503().method_3780();
        // Returning null from computeIfPresent removes the entry, so only cooldowns still running
        // survive the disconnect.
        FIRE_COOLDOWNS.computeIfPresent(p.method_5667(), (k, v) -> v > now ? v : null);
        SEA_COOLDOWNS.computeIfPresent(p.method_5667(), (k, v) -> v > now ? v : null);
    }

    /**
     * Pairs the state a cell had before with the state the effect set, so restoring can tell
     * whether anything else touched the cell since.
     */
    private record Changed(class_2680 oldState, class_2680 effectState) {}

    /**
     * One running effect. Placement walks a linear index over all cells, restoring walks the
     * changed map in insertion order, and fireHeightCache holds per-column heights shared by
     * placement and evacuation.
     */
    private static final class Field {
        final class_3218 level; final UUID titanId, owner; final class_243 origin, front, side;
        final boolean fire; final long expireAt; final LinkedHashMap<Long, Changed> changed = new LinkedHashMap<>();
        final List<int[]> columns = new ArrayList<>();
        int index = 0; final Map<Long, Integer> fireHeightCache = new HashMap<>();
        final int seaSurfaceY; boolean evacuated = false;
        boolean restoring = false; Iterator<Map.Entry<Long, Changed>> restoreIterator; final int baseX, baseZ;

        Field(class_3218 l, UUID titan, UUID owner, class_243 origin, class_243 front, boolean fire, long now) {
            level = l; titanId = titan; this.owner = owner; this.origin = origin; this.front = front;
            // side is front turned a quarter turn in the horizontal plane: front (0,0,1) gives
            // side (-1,0,0).
            side = new class_243(-front.field_1350, 0, front.field_1352); this.fire = fire; expireAt = now + (fire
                    ? FIRE_DURATION : SEA_DURATION);
            baseX = class_3532.method_15357(origin.field_1352); baseZ = class_3532.method_15357(origin.field_1350);
            // The sea surface sits 4 blocks below the top heightmap value at the origin column.
            seaSurfaceY = l.method_8624(class_2902.class_2903.field_13203, baseX, baseZ) - 4;
            // Columns are added ring by ring by Chebyshev distance, so lava fills outward from the
            // centre; the circle test trims ring corners. Ring 0 is the centre and ring 1 adds 8
            // columns.
            if (!fire) for (int r = 0; r <= SEA_RADIUS; r++) for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) if (Math.max(Math.abs(dx), Math.abs(dz)) == r
                        && dx * dx + dz * dz <= SEA_RADIUS * SEA_RADIUS) columns.add(new int[] { dx, dz });
        }

        /**
         * Idempotent; occupants are moved out before any block is put back, so nothing stays
         * inside the pool while it refills.
         */
        void beginRestore() {
            if (restoring) return;
            evacuateOccupants();
            restoring = true; restoreIterator = changed.entrySet().iterator();
        }

        /**
         * Only for the lava sea and only once per field. Each living, unmounted occupant inside
         * the pool is moved to a free spot outside the rim, or lifted upward if none is found.
         */
        void evacuateOccupants() {
            if (fire || evacuated) return;
            evacuated = true;
            class_238 pool = new class_238(baseX - SEA_RADIUS - 1, level.method_31607(), baseZ - SEA_RADIUS - 1,
                    baseX + SEA_RADIUS + 2, Math.min(level.method_31600(), seaSurfaceY + SEA_DEPTH - 2),
                    baseZ + SEA_RADIUS + 2);
            List<class_1309> occupants = level.method_8390(class_1309.class, pool,
                    entity -> entity.method_5805() && !entity.method_31481());
            int moved = 0;
            for (class_1309 occupant : occupants) {
                // Passengers are skipped and move with their vehicle.
                if (occupant.method_5854() != null) continue; double dx = occupant.method_23317() - origin.field_1352;
                double dz = occupant.method_23321() - origin.field_1350;
                int x = class_3532.method_15357(occupant.method_23317()), z = class_3532.method_15357(occupant.method_23321());
                // The cache holds the heightmap value minus 1 for sea columns; the default
                // seaSurfaceY + 4 is the origin's heightmap value.
                int oldSurface = fireHeightCache.getOrDefault(class_2338.method_10064(x, 0, z), seaSurfaceY + 4);
                // Only entities within radius 51 of the origin and no more than 2 blocks above the
                // surface or old ground are moved.
                if (dx * dx + dz * dz > (SEA_RADIUS + 1) * (SEA_RADIUS + 1)
                        || occupant.method_23318() > Math.max(seaSurfaceY + 2, oldSurface + 2)) continue;
                boolean found = false;
                for (int attempt = 0; attempt < 16 && !found; attempt++) {
                    // 2.39996 rad spreads successive occupants around the rim; each retry turns a
                    // further 45 degrees and reaches 2 blocks farther.
                    double angle = moved * 2.39996 + attempt * Math.PI / 4;
                    // Ring radius is 58 plus 0.65 of the entity's width, so wide titans land
                    // farther from the pool edge.
                    double radius = SEA_RADIUS + 8 + occupant.method_17681() * .65 + attempt * 2;
                    double destinationX = origin.field_1352 + Math.cos(angle) * radius;
                    double destinationZ = origin.field_1350 + Math.sin(angle) * radius;
                    class_2338 check = class_2338.method_49637(destinationX, seaSurfaceY, destinationZ);
                    if (!level.method_22340(check)) continue;
                    int ground = level.method_8624(class_2902.class_2903.field_13203, check.method_10263(), check.method_10260());
                    // Standing height is one above ground, but never below 2 above the sea
                    // surface; spots whose top would reach the build limit are skipped.
                    double y = Math.max(ground + 1.0, seaSurfaceY + 2.0);
                    if (y + occupant.method_17682() >= level.method_31600()) continue;
                    class_238 movedBox = occupant.method_5829().method_989(destinationX - occupant.method_23317(),
                            y - occupant.method_23318(), destinationZ - occupant.method_23321());
                    // The occupant is moved only when level.method_8587 accepts the shifted
                    // bounding box; its velocity is zeroed first.
                    if (level.method_8587(occupant, movedBox)) {
                        occupant.method_18799(class_243.field_1353);
                        occupant.method_5859(destinationX, y, destinationZ); found = true;
                    }
                }
                // Fallback lifts the entity in place: at least 5 blocks above its own height plus
                // SEA_DEPTH, and above the surface, ground and old terrain by its height plus a
                // margin, capped below the build limit.
                if (!found) {
                    int ground = level.method_8624(class_2902.class_2903.field_13203,
                            class_3532.method_15357(occupant.method_23317()), class_3532.method_15357(occupant.method_23321()));
                    double y = Math.min(level.method_31600() - occupant.method_17682() - 2,
                            Math.max(oldSurface + occupant.method_17682() + 3,
                                    Math.max(ground + occupant.method_17682() + 2,
                                            Math.max(seaSurfaceY + occupant.method_17682() + 5,
                                                    occupant.method_23318() + SEA_DEPTH + 5))));
                    occupant.method_18799(class_243.field_1353); occupant.method_5859(occupant.method_23317(), y, occupant.method_23321());
                }
                moved++;
            }
        }
        /**
         * True only once restoring has begun and the iterator has no entries left.
         */
        boolean restorationComplete() { return restoring && restoreIterator != null && !restoreIterator.hasNext(); }

        /**
         * Returns the number of blocks set or restored, which tick subtracts from the shared
         * budget.
         */
        int applyChanges(int limit) {
            int done = 0;
            if (restoring) {
                // Cells in unloaded chunks are passed over and wait for a later pass; like the
                // placement below, they count toward scanned but not toward the shared budget.
                for (int scanned = 0; done < limit && scanned < limit * 2 && restoreIterator.hasNext(); scanned++) {
                    // A cell is put back only if it still holds the effect's state, so blocks
                    // changed since by anything else are left alone; either way the entry is
                    // dropped.
                    Map.Entry<Long, Changed> entry = restoreIterator.next(); class_2338 pos = class_2338.method_10092(entry.getKey());
                    Changed c = entry.getValue(); if (!level.method_22340(pos)) continue;
                    if (level.method_8320(pos).equals(c.effectState)) level.method_8652(pos, c.oldState, 18);
                    restoreIterator.remove(); done++;
                } return done;
            }
            // Fire covers 150*5*20 = 15000 cells; the sea covers columns.size() times 20.
            int total = fire ? FIRE_LENGTH * FIRE_WIDTH * FIRE_HEIGHT : columns.size() * SEA_DEPTH;
            int scanned = 0;
            while (done < limit && scanned < limit * 2 && index < total) {
                scanned++;
                // index advances before any skip, so cells skipped for an unloaded chunk are not
                // visited again during placement.
                int cur = index++; class_2338 pos; class_2680 placed;
                if (fire) {
                    // Height varies fastest, then lateral, then distance: cur 245 gives h 5,
                    // lateral 2, dist 2.
                    int h = cur % FIRE_HEIGHT, lateral = (cur / FIRE_HEIGHT) % FIRE_WIDTH, dist = cur / (FIRE_HEIGHT * FIRE_WIDTH);
                    // The curtain starts 6 blocks ahead, and lateral - 2 spans -2..2 so the width
                    // is centred on the titan.
                    double x = origin.field_1352 + front.field_1352 * (dist + 6) + side.field_1352 * (lateral - FIRE_WIDTH / 2);
                    double z = origin.field_1350 + front.field_1350 * (dist + 6) + side.field_1350 * (lateral - FIRE_WIDTH / 2);
                    int bx = class_3532.method_15357(x), bz = class_3532.method_15357(z); class_2338 check = new class_2338(bx, class_3532.method_15357(origin.field_1351), bz);
                    if (!level.method_22340(check)) continue;
                    // Fire caches the raw heightmap value so h 0 sits just on top of the ground;
                    // the sea caches one less, the top solid cell.
                    int ground = fireHeightCache.computeIfAbsent(class_2338.method_10064(bx, 0, bz), key ->
                            level.method_8624(class_2902.class_2903.field_13203, bx, bz));
                    pos = new class_2338(bx, ground + h, bz); placed = CalnoNorAotBlocks.FIRE_CURTAIN.method_9564();
                } else {
                    int col = cur / SEA_DEPTH, depth = cur % SEA_DEPTH; int[] xy = columns.get(col);
                    int bx = baseX + xy[0], bz = baseZ + xy[1]; class_2338 check = new class_2338(bx, class_3532.method_15357(origin.field_1351), bz);
                    if (!level.method_22340(check)) continue;
                    int localTop = fireHeightCache.computeIfAbsent(class_2338.method_10064(bx, 0, bz), key ->
                            level.method_8624(class_2902.class_2903.field_13203, bx, bz) - 1);
                    // Cells above the sea surface are cleared to air and the rest become lava,
                    // with SURFACE set only at seaSurfaceY. With localTop = surface + 3, depths
                    // 0..2 are air, depth 3 is surface lava, and 4..19 lava below.
                    int y = Math.max(localTop, seaSurfaceY) - depth; pos = new class_2338(bx, y, bz);
                    placed = y > seaSurfaceY ? class_2246.field_10124.method_9564()
                            : CalnoNorAotBlocks.TEMP_LAVA.method_9564().method_11657(
                            CalnoNorAotBlocks.TemporaryLavaBlock.SURFACE, y == seaSurfaceY);
                }
                if (pos.method_10264() < level.method_31607() || pos.method_10264() >= level.method_31600()
                        || changed.containsKey(pos.method_10063())) continue;
                class_2680 old = level.method_8320(pos);
                // Skipped: identical states, field_9987, cells with a block entity, any non-air
                // cell for fire, and negative hardness.
                if (old.equals(placed) || old.method_27852(class_2246.field_9987) || level.method_8321(pos) != null
                        || (fire && !old.method_26215()) || old.method_26214(level, pos) < 0) continue;
                // Recorded only when the set succeeds, so restoring never writes back a cell this
                // field did not change.
                if (level.method_8652(pos, placed, 18)) { changed.put(pos.method_10063(), new Changed(old, placed)); done++; }
            }
            return done;
        }

        /**
         * Does nothing once the titan has gone from the level; damage is credited to the titan.
         */
        void damageTargets() {
            if (!(level.method_14190(titanId) instanceof WarTridentTitanEntity titan) || titan.method_31481()) return;
            class_238 bounds; if (fire) {
                // A coarse box around the whole curtain line limits the entity query; exact bounds
                // are checked per target below.
                double ex = origin.field_1352 + front.field_1352 * (FIRE_LENGTH + 6), ez = origin.field_1350 + front.field_1350 * (FIRE_LENGTH + 6);
                bounds = new class_238(Math.min(origin.field_1352, ex) - FIRE_WIDTH, origin.field_1351 - 4, Math.min(origin.field_1350, ez) - FIRE_WIDTH,
                        Math.max(origin.field_1352, ex) + FIRE_WIDTH, origin.field_1351 + FIRE_HEIGHT + 10, Math.max(origin.field_1350, ez) + FIRE_WIDTH);
            } else bounds = new class_238(origin.field_1352 - SEA_RADIUS, seaSurfaceY - SEA_DEPTH, origin.field_1350 - SEA_RADIUS,
                    origin.field_1352 + SEA_RADIUS, seaSurfaceY + 15, origin.field_1350 + SEA_RADIUS);
            // The owner's online player, or null, is excluded together with the titan and anything
            // riding it.
            class_3222 driver = level.method_8503().method_3760().method_14602(owner);
            for (class_1309 target : level.method_8390(class_1309.class, bounds, t ->
                    t.method_5805() && t != titan && t != driver && t.method_5854() != titan)) {
                double dx = target.method_23317() - origin.field_1352, dz = target.method_23321() - origin.field_1350;
                if (fire) {
                    // along is distance ahead and across is sideways offset; targets count from 4
                    // to 158 blocks ahead and within 3.5 sideways.
                    double along = dx * front.field_1352 + dz * front.field_1350, across = dx * side.field_1352 + dz * side.field_1350;
                    if (along < 4 || along > FIRE_LENGTH + 8 || Math.abs(across) > 3.5
                            || target.method_23318() > origin.field_1351 + FIRE_HEIGHT + 10
                            || target.method_23318() + target.method_17682() < origin.field_1351 - 4) continue;
                } else if (dx * dx + dz * dz > SEA_RADIUS * SEA_RADIUS) continue;
                // ShifterTitan targets take 36 (fire) or 42 (sea), all others 8 or 10.
                CalnoNorTitanDamageBalancer.hurtExact(target, titan.method_48923()
                                .method_48812(titan), target instanceof ShifterTitan
                                ? (fire ? 36f : 42f) : (fire ? 8f : 10f));
                // Burning time is raised to at least 80 ticks, never shortened.
                target.method_20803(Math.max(target.method_20802(), 80));
            }
            // Fire particles centre 22 blocks ahead along the curtain; sea particles spread across
            // the pool.
            level.method_14199(class_2398.field_11240, origin.field_1352 + (fire ? front.field_1352 * 22.0 : 0),
                    origin.field_1351 + 3, origin.field_1350 + (fire ? front.field_1350 * 22.0 : 0), fire ? 70 : 110,
                    fire ? 12.0 : 22.0, fire ? 7.0 : 3.0, fire
                    ? 3.0 : 22.0, .03);
        }
    }
}
