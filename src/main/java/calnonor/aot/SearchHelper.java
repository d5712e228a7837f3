package calnonor.aot;

import com.mojang.datafixers.util.Pair;

import daot.world.OverworldDocksGenerator;
import daot.world.ParadisChunkGenerator;
import daot.world.PortalLocationTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_6880;
import net.minecraft.class_6908;

/**
 * Deterministic biome, docks, and AoT structure search helpers.
 */
final class SearchHelper {
    private static final String DAOT_NAMESPACE = "dannys-aot";

    private SearchHelper() {
    }

    static class_2338 findBiome(class_3218 level, class_2338 origin, String path, int maxDistance) {
        class_2338 start = new class_2338(
            origin.method_10263(),
            clampBiomeY(level, origin.method_10264()),
            origin.method_10260()
        );

        if (matchesActualBiome(level, start, path)) {
            return surface(level, start);
        }

        // Samples sit on a 128-block grid in square rings, and the first matching sample is
        // returned rather than the nearest. A maxDistance below 128 checks only the start.
        for (int radius = 128; radius <= maxDistance; radius += 128) {
            for (int offset = -radius; offset <= radius; offset += 128) {
                class_2338 hit = testBiomeSample(level, start, offset, -radius, path);
                if (hit != null) return hit;
                if (radius != 0) {
                    hit = testBiomeSample(level, start, offset, radius, path);
                    if (hit != null) return hit;
                }
            }
            // Side edges skip the corners already covered above. For example, radius 256 gives 5
            // samples per top and bottom edge and 3 per side.
            for (int offset = -radius + 128; offset <= radius - 128; offset += 128) {
                class_2338 hit = testBiomeSample(level, start, -radius, offset, path);
                if (hit != null) return hit;
                hit = testBiomeSample(level, start, radius, offset, path);
                if (hit != null) return hit;
            }
        }
        // No candidate found within maxDistance.
        return null;
    }

    static class_2338 findGeneratedDock(class_3218 level, class_2338 origin, int maxDistance) {
        return nearestTracked(level, origin, maxDistance, "overworldDocks", null);
    }

    /**
     * Deterministically predict where the docks generator will place a dock,
     * without needing the chunk to have generated.
     *
     * Returns the position three blocks above the predicted shoreline edge,
     * or null if no dock can be predicted within range.
     *
     * The prediction uses:
     *   chunkSeed = worldSeed ^ (chunkX * 341873128712L + chunkZ * 132897987541L)
     *   shouldGenerate = (Math.abs(chunkSeed % 100) == 0)
     *   position = chunk center at surface Y
     *   biome filter: must be at beach
     *   too-close filter: must not be within 500 blocks of a tracked dock
     *   water-direction + shoreline computation.
     */
    static class_2338 findPredictedDock(class_3218 level, class_2338 origin, int maxDistance) {
        // Find a beach near origin, then walk outward to find the nearest chunk
        // matching the dock rarity logic. Rarity is 1/100, so we start searching
        // near the beach and expand until we find a match or exhaust the range.
        Pair<class_2338, class_6880<class_1959>> beach =
            level.method_42108(b -> b.method_40220(class_6908.field_36510),
                origin, maxDistance, 32, 64);
        if (beach == null) return null;

        class_2338 beachPos = beach.getFirst();
        // Chunk coordinates use floorDiv so negative blocks round toward negative infinity. For
        // example, x = -1 gives chunk -1, not 0.
        int beachChunkX = Math.floorDiv(beachPos.method_10263(), 16);
        int beachChunkZ = Math.floorDiv(beachPos.method_10260(), 16);

        // The dock must be within maxDistance of origin; search chunk rings
        // centered on the beach chunk.
        long maxDistanceSq = (long) maxDistance * (long) maxDistance;
        final int SEARCH_RADIUS = 96; // chunks to search around the beach chunk

        // The rings are centred on the beach chunk, not on origin. The search reaches at most 96
        // chunks (1536 blocks) from that chunk, and ring r > 0 covers 8r chunks.
        for (int r = 0; r <= SEARCH_RADIUS; r++) {
            class_2338 bestAtRing = null;
            long bestAtRingSq = Long.MAX_VALUE;
            // Top edge: dz = -r, dx varies
            for (int dx = -r; dx <= r; dx++) {
                class_2338 hit = testPredictedDock(level, origin, beachChunkX + dx, beachChunkZ - r, maxDistanceSq);
                long sq = horizontalDistanceSq(origin, hit);
                if (hit != null && sq < bestAtRingSq) {
                    bestAtRing = hit;
                    bestAtRingSq = sq;
                }
                if (r != 0) {
                    hit = testPredictedDock(level, origin, beachChunkX + dx, beachChunkZ + r, maxDistanceSq);
                    sq = horizontalDistanceSq(origin, hit);
                    if (hit != null && sq < bestAtRingSq) {
                        bestAtRing = hit;
                        bestAtRingSq = sq;
                    }
                }
            }
            for (int dz = -r + 1; dz <= r - 1; dz++) {
                class_2338 hit = testPredictedDock(level, origin, beachChunkX - r, beachChunkZ + dz, maxDistanceSq);
                long sq = horizontalDistanceSq(origin, hit);
                if (hit != null && sq < bestAtRingSq) {
                    bestAtRing = hit;
                    bestAtRingSq = sq;
                }
                if (r != 0) {
                    hit = testPredictedDock(level, origin, beachChunkX + r, beachChunkZ + dz, maxDistanceSq);
                    sq = horizontalDistanceSq(origin, hit);
                    if (hit != null && sq < bestAtRingSq) {
                        bestAtRing = hit;
                        bestAtRingSq = sq;
                    }
                }
            }
            // The first ring with any hit wins, and within that ring the hit nearest origin is
            // kept. A nearer dock in a later ring is never considered.
            if (bestAtRing != null) {
                return bestAtRing;
            }
        }
        return null;
    }

    /**
     * For a single chunk, determine whether the docks generator would place
     * a dock there. Returns the predicted dock position or null if no
     * prediction can be made.
     */
    private static class_2338 testPredictedDock(class_3218 level, class_2338 origin, int chunkX, int chunkZ, long maxDistanceSq) {
        long worldSeed = level.method_8412();
        // This seed formula must stay identical to the one in tryGenerateDockCandidate, which
        // passes it to the placement helper. Otherwise predictions and placements disagree.
        long chunkSeed = worldSeed ^ ((long) chunkX * 341873128712L + (long) chunkZ * 132897987541L);
        long rarity = 100L;
        // Java's % keeps the dividend's sign, so abs covers negative seeds. For example, -300 %
        // 100 is 0 (a hit) and -301 % 100 is -1 (a miss). About one chunk in 100 passes.
        if (Math.abs(chunkSeed % rarity) != 0L) return null;

        // Chunk center.
        int x = chunkX * 16 + 8;
        int z = chunkZ * 16 + 8;

        // Within range of origin.
        long dx = (long) x - origin.method_10263();
        long dz = (long) z - origin.method_10260();
        // Range is checked against the chunk centre, before any world lookup. The returned anchor
        // can still lie up to 12 blocks further out.
        if (dx * dx + dz * dz > maxDistanceSq) return null;

        int terrainY = level.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 terrainBase = new class_2338(x, terrainY, z);

        // Beach biome check.
        if (!level.method_23753(terrainBase).method_40220(class_6908.field_36510)) {
            return null;
        }

        // No dock already within 500 blocks.
        PortalLocationTracker dockTracker = PortalLocationTracker.get(level);
        // Chunks within 500 blocks of a tracked dock are skipped, so two predictions never land
        // that close to a tracked dock.
        if (dockTracker.isNearExistingDock(terrainBase, 500)) return null;

        class_2350 waterDir = findDockWaterDirection(level, terrainBase);
        if (waterDir == null) return null;

        class_2338 dockAnchor = findDockWaterEdge(level, terrainBase, waterDir);
        if (dockAnchor == null) return null;

        // Three blocks above the shoreline edge.
        return dockAnchor.method_10086(3);
    }

    /**
     * Ensure a dock exists near the origin, generating one if needed.
     * Returns the dock position or null if no dock could be found/created.
     *
     * 1. Look for any tracked dock; if one is found, return immediately.
     * 2. Try to generate a dock in the chunks around the origin.
     * 3. Find a beach within maxDistance and try to generate a dock around it.
     */
    static class_2338 ensureGeneratedDock(class_3218 level, class_2338 origin, int maxDistance) {
        // Fast path: check tracker first.
        class_2338 existing = findGeneratedDock(level, origin, Integer.MAX_VALUE);
        if (existing != null) return existing;

        // Try to generate one within 24 chunks of the origin.
        class_2338 generated = tryGenerateDockAround(level, origin, 24);
        if (generated != null) return generated;

        // Otherwise find a beach within maxDistance and try within 32 chunks of it.
        Pair<class_2338, class_6880<class_1959>> beach =
            level.method_42108(b -> b.method_40220(class_6908.field_36510),
                origin, maxDistance, 8, 64);
        if (beach == null) return null;
        return tryGenerateDockAround(level, beach.getFirst(), 32);
    }

    // Budget: at most this many beach-biome chunks per recovery call; once
    // exhausted, the search gives up.
    private static final int DOCK_LOCAL_SEARCH_MAX_BEACHES = 96;

    /**
     * Returns the first confirmed dock in spiral order, or null if the lookup fails, the budget
     * runs out or no placement is confirmed.
     */
    private static class_2338 tryGenerateDockAround(class_3218 level, class_2338 center, int radiusChunks) {
        int cx = Math.floorDiv(center.method_10263(), 16);
        int cz = Math.floorDiv(center.method_10260(), 16);

        Method tryPlaceDocks;
        try {
            // The helper is looked up on every call. If the lookup fails, a warning is logged and
            // no dock is attempted.
            tryPlaceDocks = OverworldDocksGenerator.class.getDeclaredMethod(
                "tryPlaceDocksDeferred", class_3218.class, int.class, int.class, long.class);
            tryPlaceDocks.setAccessible(true);
        } catch (ReflectiveOperationException | RuntimeException e) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not access Danny's docks placement helper: {}", e.getMessage());
            return null;
        }

        PortalLocationTracker dockTracker = PortalLocationTracker.get(level);

        // Spiral outward from ring 0 and return the first dock found. Only
        // beach-biome chunk centers count toward the budget.
        int beachesTested = 0;

        // Only beach chunks consume the budget, so non-beach chunks are unlimited. A full scan is
        // (2r+1)² chunks: 2401 for radius 24 and 4225 for radius 32.
        for (int r = 0; r <= radiusChunks && beachesTested < DOCK_LOCAL_SEARCH_MAX_BEACHES; r++) {
            // Top edge z = cz - r
            for (int dx = -r; dx <= r && beachesTested < DOCK_LOCAL_SEARCH_MAX_BEACHES; dx++) {
                class_2338 hit = tryGenerateDockCandidate(level, dockTracker, tryPlaceDocks, cx + dx, cz - r);
                if (hit != null) return hit;
                // The count is taken after the candidate fails, so each of the 96 budgeted beach
                // chunks gets one attempt.
                if (isBeachChunkCenter(level, cx + dx, cz - r)) beachesTested++;

                // Bottom edge z = cz + r
                if (r != 0 && beachesTested < DOCK_LOCAL_SEARCH_MAX_BEACHES) {
                    hit = tryGenerateDockCandidate(level, dockTracker, tryPlaceDocks, cx + dx, cz + r);
                    if (hit != null) return hit;
                    if (isBeachChunkCenter(level, cx + dx, cz + r)) beachesTested++;
                }
            }

            // Left edge x = cx - r, Right edge x = cx + r (excluding corners)
            for (int dz = -r + 1; dz <= r - 1 && beachesTested < DOCK_LOCAL_SEARCH_MAX_BEACHES; dz++) {
                class_2338 hit = tryGenerateDockCandidate(level, dockTracker, tryPlaceDocks, cx - r, cz + dz);
                if (hit != null) return hit;
                if (isBeachChunkCenter(level, cx - r, cz + dz)) beachesTested++;

                if (r != 0 && beachesTested < DOCK_LOCAL_SEARCH_MAX_BEACHES) {
                    hit = tryGenerateDockCandidate(level, dockTracker, tryPlaceDocks, cx + r, cz + dz);
                    if (hit != null) return hit;
                    if (isBeachChunkCenter(level, cx + r, cz + dz)) beachesTested++;
                }
            }
        }
        return null;
    }

    /**
     * Check whether the center of the given chunk is a beach biome. Used to
     * count toward {@link #DOCK_LOCAL_SEARCH_MAX_BEACHES}.
     */
    private static boolean isBeachChunkCenter(class_3218 level, int chunkX, int chunkZ) {
        int x = chunkX * 16 + 8;
        int z = chunkZ * 16 + 8;
        int terrainY = level.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 center = new class_2338(x, terrainY, z);
        return level.method_23753(center).method_40220(class_6908.field_36510);
    }

    private static class_2338 tryGenerateDockCandidate(class_3218 level, PortalLocationTracker dockTracker,
                                                       Method tryPlaceDocks, int chunkX, int chunkZ) {
        int x = chunkX * 16 + 8;
        int z = chunkZ * 16 + 8;
        int terrainY = level.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 terrainBase = new class_2338(x, terrainY, z);

        if (!level.method_23753(terrainBase).method_40220(class_6908.field_36510)) {
            return null;
        }

        // If the tracker reports a dock within 500 blocks but none is found within 596 of this
        // chunk centre, execution falls through and a placement is still attempted.
        if (dockTracker.isNearExistingDock(terrainBase, 500)) {
            // Return the nearby tracked dock if it can be located.
            class_2338 nearby = findGeneratedDock(level, terrainBase, 596);
            if (nearby != null) return nearby;
        }

        // Require a water direction and shoreline edge before placing.
        class_2350 waterDirection = findDockWaterDirection(level, terrainBase);
        if (waterDirection == null) return null;
        class_2338 dockAnchor = findDockWaterEdge(level, terrainBase, waterDirection);
        if (dockAnchor == null) return null;

        long worldSeed = level.method_8412();
        long chunkSeed = worldSeed ^ ((long) chunkX * 341873128712L + (long) chunkZ * 132897987541L);

        try {
            // The helper's return value is ignored. Success is judged only by the tracker check
            // below.
            tryPlaceDocks.invoke(null, level, x, z, chunkSeed);
        } catch (ReflectiveOperationException | RuntimeException e) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Danny docks recovery placement failed at {}, {}: {}",
                x, z, e.getMessage());
            return null;
        }

        // Only trust the dock if the tracker now records one near where we aimed.
        return findGeneratedDock(level, dockAnchor.method_10086(3), 160);
    }

    private static class_2350 findDockWaterDirection(class_3218 level, class_2338 terrainBase) {
        // The first direction in this iteration order with at least 2 of 3 water samples wins, so
        // ties between directions favour the earlier one.
        for (class_2350 dir : class_2350.class_2353.field_11062) {
            int waterCount = 0;
            // Samples are taken at 4, 8 and 12 blocks out. Each tests the block just below the
            // column's height value.
            for (int dist = 4; dist <= 12; dist += 4) {
                class_2338 check = terrainBase.method_10079(dir, dist);
                int checkY = level.method_8624(class_2902.class_2903.field_13203, check.method_10263(), check.method_10260());
                class_2338 water = new class_2338(check.method_10263(), checkY - 1, check.method_10260());
                if (level.method_8320(water).method_27852(class_2246.field_10382)) {
                    waterCount++;
                }
            }
            if (waterCount >= 2) return dir;
        }
        return null;
    }

    /** Walk from the beach toward water, return the last land block before the first water block. */
    private static class_2338 findDockWaterEdge(class_3218 level, class_2338 terrainBase, class_2350 waterDirection) {
        class_2338 current = terrainBase;
        // If water is reached on the first step, terrainBase's own column is the edge. If there is
        // no water within 12 steps, the result is null.
        for (int step = 0; step < 12; step++) {
            class_2338 next = current.method_10093(waterDirection);
            int nextY = level.method_8624(class_2902.class_2903.field_13203, next.method_10263(), next.method_10260());
            class_2338 columnCheck = new class_2338(next.method_10263(), nextY - 1, next.method_10260());
            if (level.method_8320(columnCheck).method_27852(class_2246.field_10382)) {
                // Water found; edge is the previous non-water position.
                int currentY = level.method_8624(class_2902.class_2903.field_13203, current.method_10263(), current.method_10260());
                // Y is recomputed from this column's own height, not taken from terrainBase.
                return new class_2338(current.method_10263(), currentY, current.method_10260());
            }
            current = next;
        }
        return null;
    }

    static class_2338 findGeneratedScatteredStructure(class_3218 level, class_2338 origin, String structureType, int maxDistance) {
        return nearestTracked(level, origin, maxDistance, "scatteredStructures", structureType);
    }

    /**
     * Deterministically predict where Utgard will generate, without
     * requiring the chunks to be generated/loaded.
     */
    static class_2338 findPredictedUtgard(class_3218 level, class_2338 origin, int maxDistance) {
        // No Utgard predictions in the DMNK variant.
        if (ParadisChunkGenerator.isDmnkActive()) return null;

        int ox = Math.floorDiv(origin.method_10263(), 16);
        int oz = Math.floorDiv(origin.method_10260(), 16);
        // Rounds the chunk radius up, so 100 blocks gives (100+15)/16 = 7. A negative maxDistance
        // yields radius 0.
        int maxChunkRadius = Math.max(0, (maxDistance + 15) / 16);
        long distanceLimit = (long) maxDistance * (long) maxDistance;

        for (int r = 0; r <= maxChunkRadius; r++) {
            class_2338 bestInRing = null;
            long bestInRingSq = Long.MAX_VALUE;

            for (int dx = -r; dx <= r; dx++) {
                class_2338 hit = testPredictedUtgard(level, origin, ox + dx, oz - r, distanceLimit);
                long sq = horizontalDistanceSq(origin, hit);
                if (hit != null && sq < bestInRingSq) {
                    bestInRing = hit;
                    bestInRingSq = sq;
                }

                if (r != 0) {
                    hit = testPredictedUtgard(level, origin, ox + dx, oz + r, distanceLimit);
                    sq = horizontalDistanceSq(origin, hit);
                    if (hit != null && sq < bestInRingSq) {
                        bestInRing = hit;
                        bestInRingSq = sq;
                    }
                }
            }

            for (int dz = -r + 1; dz <= r - 1; dz++) {
                class_2338 hit = testPredictedUtgard(level, origin, ox - r, oz + dz, distanceLimit);
                long sq = horizontalDistanceSq(origin, hit);
                if (hit != null && sq < bestInRingSq) {
                    bestInRing = hit;
                    bestInRingSq = sq;
                }

                if (r != 0) {
                    hit = testPredictedUtgard(level, origin, ox + r, oz + dz, distanceLimit);
                    sq = horizontalDistanceSq(origin, hit);
                    if (hit != null && sq < bestInRingSq) {
                        bestInRing = hit;
                        bestInRingSq = sq;
                    }
                }
            }

            // As with docks, the nearest hit in the first non-empty ring is returned.
            if (bestInRing != null) return bestInRing;
        }
        return null;
    }

    private static class_2338 testPredictedUtgard(class_3218 level, class_2338 origin, int chunkX, int chunkZ, long distanceLimit) {
        int x = chunkX * 16 + 8;
        int z = chunkZ * 16 + 8;
        // This is a chunk centre, so the floorDiv in matchesTitanStructureSeed maps it back to the
        // same chunk. For example, chunk -3 gives x = -40, and floorDiv(-40, 16) = -3.
        class_2338 chunkProbe = new class_2338(x, origin.method_10264(), z);

        long dx = (long) x - origin.method_10263();
        long dz = (long) z - origin.method_10260();
        if (dx * dx + dz * dz > distanceLimit) return null;
        if (!matchesTitanStructureSeed(level.method_8412(), chunkProbe, "utgard")) return null;

        // Layout checks using the active chunk generator state.
        int[] village = ParadisChunkGenerator.getNearestVillageCenterStatic(x, z);
        // A missing or malformed village result skips the 250-block spacing check rather than
        // rejecting the candidate.
        if (village != null && village.length == 2) {
            double vdx = (double) x - village[0];
            double vdz = (double) z - village[1];
            if (Math.sqrt(vdx * vdx + vdz * vdz) < 250.0) return null;
        }
        if (ParadisChunkGenerator.isNearPathStatic(x, z)) return null;

        PortalLocationTracker tracker = PortalLocationTracker.get(level);
        if (tracker.isNearExistingScatteredStructure(chunkProbe, 500)) return null;

        // The biome test runs last because it is the only step that needs the surface height.
        int groundY = level.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 surface = new class_2338(x, groundY, z);
        if (!matchesActualBiome(level, surface, "titan_highlands")) return null;

        return surface.method_10086(3);
    }

    private static long horizontalDistanceSq(class_2338 origin, class_2338 candidate) {
        if (candidate == null) return Long.MAX_VALUE;
        long dx = (long) candidate.method_10263() - origin.method_10263();
        long dz = (long) candidate.method_10260() - origin.method_10260();
        return dx * dx + dz * dz;
    }

    private static class_2338 nearestTracked(class_3218 level, class_2338 origin, int maxDistance, String fieldName, String structureType) {
        // Only positions within maxDistance are considered; otherwise null.
        List<class_2338> positions = trackedPositions(level, fieldName);
        if (positions.isEmpty()) return null;

        long maxDistanceSq = (long) maxDistance * (long) maxDistance;
        class_2338 best = null;
        long bestDistanceSq = Long.MAX_VALUE;
        for (class_2338 pos : positions) {
            // With a structure type given, tracked positions are filtered by that type's seed
            // rule. Among equal distances, the first one listed is kept.
            if (structureType != null && !matchesTitanStructureSeed(level.method_8412(), pos, structureType)) continue;
            long dx = (long) pos.method_10263() - origin.method_10263();
            long dz = (long) pos.method_10260() - origin.method_10260();
            long distanceSq = dx * dx + dz * dz;
            if (distanceSq <= maxDistanceSq && distanceSq < bestDistanceSq) {
                best = pos.method_10062();
                bestDistanceSq = distanceSq;
            }
        }
        return best;
    }

    private static List<class_2338> trackedPositions(class_3218 level, String fieldName) {
        try {
            PortalLocationTracker tracker = PortalLocationTracker.get(level);
            // The private tracker field is read by name. A rename, a non-list value or any failure
            // yields an empty list, so callers see nothing tracked.
            Field field = PortalLocationTracker.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(tracker);
            if (!(value instanceof List<?> rawList)) return List.of();

            // Entries that aren't positions are silently dropped, and the snapshot is iterated
            // instead of the tracker's own list.
            ArrayList<class_2338> positions = new ArrayList<>(rawList.size());
            for (Object entry : rawList) {
                if (entry instanceof class_2338 pos) {
                    positions.add(pos);
                }
            }
            return positions;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return List.of();
        }
    }

    private static boolean matchesTitanStructureSeed(long worldSeed, class_2338 chunkPos, String structureType) {
        int chunkX = Math.floorDiv(chunkPos.method_10263(), 16);
        int chunkZ = Math.floorDiv(chunkPos.method_10260(), 16);
        long chunkSeed = worldSeed ^ ((long) chunkX * 341873128712L + (long) chunkZ * 132897987541L);
        // "utgard" uses salt 99999 and every other type 77777, so a given chunk can pass for one
        // type and not the other.
        long salt = "utgard".equals(structureType) ? 99999L : 77777L;
        chunkSeed += salt;
        // Passes about one chunk in 10000, and abs handles negative remainders as in the dock
        // check.
        return Math.abs(chunkSeed % 10000L) == 0L;
    }

    private static class_2338 testBiomeSample(class_3218 level, class_2338 origin, int dx, int dz, String path) {
        int x = origin.method_10263() + dx;
        int z = origin.method_10260() + dz;

        // Only these two paths have a noise pre-filter. Any other path goes straight to the biome
        // lookup at the clamped start Y.
        if ("giant_forest".equals(path)) {
            if (!isGiantForestCandidate(level.method_8412(), x, z)) return null;
        } else if ("titan_highlands".equals(path) && !isTitanHighlandsCandidate(x, z)) {
            return null;
        }

        class_2338 probe = new class_2338(x, origin.method_10264(), z);
        return matchesActualBiome(level, probe, path) ? surface(level, probe) : null;
    }

    private static boolean matchesActualBiome(class_3218 level, class_2338 pos, String path) {
        // Both the namespace and the path must match. A biome without a key never matches.
        return level.method_23753(pos).method_40230()
            .map(key -> DAOT_NAMESPACE.equals(key.method_29177().method_12836())
                && path.equals(key.method_29177().method_12832()))
            .orElse(false);
    }

    private static class_2338 surface(class_3218 level, class_2338 pos) {
        int y = level.method_8624(
            class_2902.class_2903.field_13203,
            pos.method_10263(),
            pos.method_10260()
        );
        return new class_2338(pos.method_10263(), y, pos.method_10260());
    }

    private static int clampBiomeY(class_3218 level, int y) {
        // Keeps the probe Y at least 4 above the level's lower bound and 4 below its upper bound.
        int min = level.method_31607() + 4;
        int max = level.method_31600() - 4;
        return Math.max(min, Math.min(max, y));
    }

    private static boolean isGiantForestCandidate(long worldSeed, int x, int z) {
        // Candidates lie 2000-8000 blocks beyond the outer wall and need high
        // seeded noise. The DMNK variant uses a 35k-block ring with a 15-block
        // wall; the base variant a 13k-block ring with a 9-block wall.
        boolean dmnk = ParadisChunkGenerator.isDmnkActive();
        int interiorRadius = dmnk ? 35000 : 13000;
        int wallThickness = dmnk ? 15 : 9;
        // For the base variant, 13000 + 290 + 9 = 13299, so candidates lie 15299 to 21299 blocks
        // from 0,0. For DMNK they lie 37305 to 43305.
        int cityRadius = interiorRadius + 290 + wallThickness;

        double dist = Math.sqrt((double) x * x + (double) z * z);
        double distFromWall = dist - cityRadius;
        if (distFromWall < 2000 || distFromWall > 8000) return false;
        // At a scale of 0.0003, one noise lattice cell spans about 3333 blocks.
        return seededFractalNoise((double) x * 0.0003, (double) z * 0.0003, 2, worldSeed) > 0.65;
    }

    /**
     * Noise pre-filter for titan_highlands biome samples: rejects positions
     * with high forest noise and requires high highland noise.
     */
    private static boolean isTitanHighlandsCandidate(int x, int z) {
        double forestNoise = fractalNoise((double) x * 0.0003, (double) z * 0.0003, 2);
        if (forestNoise > 0.65) return false;
        // The +500 offset samples a different region of the same noise lattice, so this value is
        // not the forest value.
        double terrainHighNoise = fractalNoise((double) x * 0.0008 + 500.0, (double) z * 0.0008 + 500.0, 2);
        return terrainHighNoise > 0.65;
    }

    private static double fractalNoise(double x, double z, int octaves) {
        double value = 0.0;
        double amplitude = 1.0;
        double frequency = 1.0;
        double total = 0.0;
        for (int i = 0; i < octaves; ++i) {
            value += valueNoise(x * frequency, z * frequency) * amplitude;
            total += amplitude;
            amplitude *= 0.5;
            frequency *= 2.0;
        }
        // Dividing by the amplitude sum (1.5 for two octaves) keeps the result within [0, 1],
        // which gives the 0.65 thresholds their meaning.
        return value / total;
    }

    private static double valueNoise(double x, double z) {
        int x0 = (int) Math.floor(x);
        int z0 = (int) Math.floor(z);
        double sx = smoothstep(x - x0);
        double sz = smoothstep(z - z0);

        double h00 = hash(x0, z0);
        double h10 = hash(x0 + 1, z0);
        double h01 = hash(x0, z0 + 1);
        double h11 = hash(x0 + 1, z0 + 1);

        double nx0 = h00 + (h10 - h00) * sx;
        double nx1 = h01 + (h11 - h01) * sx;
        return nx0 + (nx1 - nx0) * sz;
    }

    private static double hash(int x, int z) {
        // Int multiplication wraps on overflow. The mask below clears the sign bit, mapping n to
        // [0, 2147483647] and so to [0, 1].
        int n = x * 374761393 + z * 668265263;
        n = n ^ (n >> 13);
        n = n * 1274126177;
        n = n & 0x7fffffff;
        return (double) n / 2147483647.0;
    }

    /**
     * Seed-aware variant of {@link #fractalNoise}. Shifts the noise sample
     * coordinates based on a seed-derived offset so different world seeds
     * produce different patterns.
     */
    private static double seededFractalNoise(double x, double z, int octaves, long seed) {
        double value = 0.0;
        double amplitude = 1.0;
        double frequency = 1.0;
        double total = 0.0;
        for (int i = 0; i < octaves; ++i) {
            value += seededValueNoise(x * frequency, z * frequency, seed) * amplitude;
            total += amplitude;
            amplitude *= 0.5;
            frequency *= 2.0;
        }
        return value / total;
    }

    private static double seededValueNoise(double x, double z, long seed) {
        int x0 = (int) Math.floor(x);
        int z0 = (int) Math.floor(z);
        double sx = smoothstep(x - x0);
        double sz = smoothstep(z - z0);

        double h00 = seededHash(x0, z0, seed);
        double h10 = seededHash(x0 + 1, z0, seed);
        double h01 = seededHash(x0, z0 + 1, seed);
        double h11 = seededHash(x0 + 1, z0 + 1, seed);

        double nx0 = h00 + (h10 - h00) * sx;
        double nx1 = h01 + (h11 - h01) * sx;
        return nx0 + (nx1 - nx0) * sz;
    }

    private static double seededHash(int x, int z, long seed) {
        // Derive per-world coordinate offsets from the seed (one LCG step)
        // so the same coordinates produce different noise values for
        // different seeds.
        long mixed = seed * 6364136223846793005L + 1442695040888963407L;
        // Only the low 32 bits of the mixed seed feed the offsets, 16 bits each, so each offset is
        // between 0 and 65535.
        int offsetX = (int) (mixed & 0xFFFF);
        int offsetZ = (int) ((mixed >>> 16) & 0xFFFF);

        int n = (x + offsetX) * 374761393 + (z + offsetZ) * 668265263;
        n = n ^ (n >>> 13);
        n = n * 1274126177;
        n = n & 0x7fffffff;
        return (double) n / 2147483647.0;
    }

    private static double smoothstep(double t) {
        // For t in [0, 1], this maps to [0, 1] with zero slope at both ends, so interpolation has
        // no visible lattice creases.
        return t * t * (3.0 - 2.0 * t);
    }
}
