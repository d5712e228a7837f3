/*
 * Places a prebuilt chapel and underground complex, read from a gzipped palette-and-run-length
 * resource, around a fixed anchor in one dimension, spread over many server ticks one chunk at a
 * time. onChunkLoad queues nearby chunks and tick drains them: each chunk's ChunkPlan first has
 * its terrain blended or covered, then PendingChunkWork writes its pieces in budgeted cell
 * batches, and finished chunks are appended to a progress file so a restart resumes instead of
 * starting over. When the processed count reaches the plan count, marker files record the chosen
 * ground Y and the per-level state is dropped. For a chapel already marked generated, tick instead
 * runs a terrain repair job and a loot reassignment, each guarded by its own marker file.
 * Per-level state lives in WeakHashMaps keyed by the level, while the parsed resource and chunk
 * plans are cached statically after first use.
 */
package calnonor.aot;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.GZIPInputStream;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2769;
import net.minecraft.class_2794;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_52;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7138;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * All state is static: generation progress is tracked per level in the maps below, and the parsed
 * resource is shared by every level that uses it.
 */
public final class ReissChapelGenerator {
    /**
     * Fixed world X and Z that every piece offset is added to; loadData rejects a resource whose
     * encoded target differs from these two values.
     */
    public static final int ANCHOR_X = 3000;
    public static final int ANCHOR_Z = -2500;

    /**
     * Ground Y recorded in the resource header; loadData only checks that it matches, since
     * placement uses the ground Y resolved for the current level instead.
     */
    private static final int SOURCE_GROUND_Y = 86;
    /**
     * Resource format version accepted by loadData; any other value makes loading fail.
     */
    private static final int DATA_VERSION = 1;
    /**
     * Versions written into the loot and terrain marker files; the terrain version also appears in
     * adminStatus text.
     */
    private static final int LOOT_DATA_VERSION = 2;
    private static final int TERRAIN_COVER_VERSION = 4;
    /**
     * Progress file header version; loadChunkGenerationStateIfPresent ignores a progress file with
     * any other value and generation starts over.
     */
    private static final int CHUNK_GENERATION_PROGRESS_VERSION = 1;
    /**
     * Palette index meaning "leave this cell alone"; placement and the bounds scans in loadData
     * skip it. Stored in a short it reads back as -1, so readers convert with Short.toUnsignedInt
     * before comparing.
     */
    private static final int SKIP_STATE = 0xffff;
    private static final String PARADIS_NAMESPACE = "dannys-aot";
    private static final String PARADIS_PATH = "paradis";
    /**
     * Classpath location of the gzipped structure resource read by loadData.
     */
    private static final String RESOURCE_PATH = "/data/re-legal-aot/reiss_chapel/reiss_chapel_v1.rchap.gz";

    /**
     * Loot tables for ordinary barrels, the single armor barrel, chests whose type equals
     * class_2745.field_12569, and all other chests.
     */
    private static final class_5321<class_52> REISS_BARREL_LOOT = lootKey("chests/reiss_chapel_barrel");
    private static final class_5321<class_52> REISS_ARMOR_BARREL_LOOT = lootKey("chests/reiss_chapel_armor_barrel");
    private static final class_5321<class_52> REISS_CHEST_LOOT = lootKey("chests/reiss_chapel_chest");
    private static final class_5321<class_52> REISS_DOUBLE_CHEST_HALF_LOOT = lootKey("chests/reiss_chapel_double_chest_half");

    /**
     * Horizontal radius around the anchor within which a player starts generation and the
     * follow-up passes; compared in squared form so no square root is needed.
     */
    private static final double ACTIVATION_RADIUS = 2048.0;
    private static final double ACTIVATION_RADIUS_SQ = ACTIVATION_RADIUS * ACTIVATION_RADIUS;
    /**
     * Blocks beyond the surface footprint over which site terrain is blended toward the chapel
     * ground; it also widens the set of site chunks.
     */
    private static final int SITE_TRANSITION_FEATHER = 16;
    /**
     * Spacing of the height samples taken over the surface footprint in
     * resolveGroundYFromGenerator.
     */
    private static final int SITE_GROUND_SAMPLE_STEP = 8;
    /**
     * Which sorted height sample becomes the ground Y: about 65% of samples are at or below the
     * chosen value.
     */
    private static final double SITE_GROUND_PERCENTILE = 0.65;
    /**
     * Largest raise or drop, in blocks, applied to a blended column outside the footprint.
     */
    private static final int SITE_TRANSITION_MAX_DELTA = 5;
    /**
     * Blend width around the underground roof bounds, and the number of blocks that set the cover
     * target above ground Y over that roof.
     */
    private static final int UNDERGROUND_COVER_FEATHER = 24;
    private static final int UNDERGROUND_COVER_BLOCKS = 4;
    /**
     * Radius from the site center inside which cover chunks are processed on every tick instead of
     * every other tick.
     */
    private static final int SURFACE_PRIORITY_RADIUS = 80;
    /**
     * How many cells below a surface column fillSurfaceSafetyFoundation inspects and fills.
     */
    private static final int SURFACE_SAFETY_FILL_DEPTH = 12;
    /**
     * Base chunks per tick for the terrain repair site phase, scaled by adaptiveChunkBatch.
     */
    private static final int NORMAL_CHUNKS_PER_TICK = 1;
    /**
     * Chebyshev chunk radius for resending a finished chunk to players, further capped by the
     * server view distance.
     */
    private static final int CLIENT_RESYNC_RADIUS_CHUNKS = 8;
    /**
     * Center used for chunk ordering and distance fallbacks, offset from the anchor by fixed
     * amounts.
     */
    private static final int SITE_CENTER_X = ANCHOR_X - 12;
    private static final int SITE_CENTER_Z = ANCHOR_Z - 4;
    /**
     * Public reservation radius around the anchor; together with the padding it decides which
     * chunk loads are queued.
     */
    public static final int RESERVED_STRUCTURE_RADIUS = 320;
    private static final int POTENTIAL_CHAPEL_PADDING = 48;
    /**
     * Most piece cells PendingChunkWork places in one tick, which bounds per-tick block writes.
     */
    private static final int DEFERRED_CELL_BUDGET_PER_TICK = 4096;
    /**
     * Progress is appended to disk every 20 ticks, or sooner once 12 finished chunks are waiting.
     */
    private static final int PROGRESS_FLUSH_INTERVAL_TICKS = 20;
    private static final int PROGRESS_FLUSH_BATCH = 12;
    /**
     * Flags value passed to every block write in this class.
     */
    private static final int BULK_SET_FLAGS = 16;

    /**
     * Per-level generation state; WeakHashMap keys are held weakly, so an unloaded level can be
     * collected without explicit removal.
     */
    private static final Map<class_3218, ChunkGenerationState> ACTIVE_CHUNK_GENERATION = new WeakHashMap<>();
    /**
     * Chunk keys reported by onChunkLoad, drained into ACTIVE_CHUNK_WORK on the next generation
     * tick.
     */
    private static final Map<class_3218, LinkedHashSet<Long>> PENDING_CHUNK_KEYS = new WeakHashMap<>();
    /**
     * Work in progress per level, keyed by chunkKey; entries keep their placement cursors across
     * ticks.
     */
    private static final Map<class_3218, LinkedHashMap<Long, PendingChunkWork>> ACTIVE_CHUNK_WORK = new WeakHashMap<>();
    /**
     * At most one terrain repair job per level.
     */
    private static final Map<class_3218, TerrainRepairJob> ACTIVE_TERRAIN_REPAIRS = new WeakHashMap<>();

    /**
     * Marker paths already seen on disk, so repeated checks skip the file system; cleared by
     * shutdown.
     */
    private static final Set<Path> COMPLETED_MARKERS = new HashSet<>();
    private static final Set<Path> COMPLETED_LOOT_MARKERS = new HashSet<>();
    private static final Set<Path> COMPLETED_TERRAIN_MARKERS = new HashSet<>();
    /**
     * Parsed resource and chunk plans, built lazily under the class lock and then read without
     * locking; volatile makes the published values visible to other threads.
     */
    private static volatile ChapelData DATA;
    private static volatile Map<Long, ChunkPlan> CHUNK_PLANS;
    /**
     * Keeps a failing resource load from logging on every call; data() still retries the load each
     * time.
     */
    private static boolean dataFailureLogged;

    private ReissChapelGenerator() {
    }

    /**
     * Drops per-level state and marker caches; DATA and CHUNK_PLANS stay cached, so the resource
     * is not parsed again afterward.
     */
    public static void shutdown() {
        ACTIVE_CHUNK_GENERATION.clear();
        PENDING_CHUNK_KEYS.clear();
        ACTIVE_CHUNK_WORK.clear();
        ACTIVE_TERRAIN_REPAIRS.clear();
        COMPLETED_MARKERS.clear();
        COMPLETED_LOOT_MARKERS.clear();
        COMPLETED_TERRAIN_MARKERS.clear();
    }

    /**
     * Builds a loot-table registry key in the re-legal-aot namespace from a path such as
     * chests/reiss_chapel_chest.
     */
    private static class_5321<class_52> lootKey(String path) {
        return class_5321.method_29179(class_7924.field_50079, class_2960.method_60655("re-legal-aot", path));
    }

    /**
     * Queues a freshly loaded chunk when it is in the target dimension, overlaps the padded
     * reservation square, and the chapel is not yet marked generated. Only the key is stored;
     * whether it has a plan is checked later in processDeferredChunkGeneration.
     */
    public static void onChunkLoad(class_3218 level, class_2818 chunk) {
        if (!isParadis(level) || chunk == null) {
            return;
        }

        int chunkX = chunk.method_12004().field_9181;
        int chunkZ = chunk.method_12004().field_9180;
        if (!isPotentialChapelChunk(chunkX, chunkZ)) {
            return;
        }

        Path marker = markerPath(level);
        // A marker seen on disk is remembered so later loads skip the file check.
        if (COMPLETED_MARKERS.contains(marker) || Files.isRegularFile(marker)) {
            COMPLETED_MARKERS.add(marker);
            return;
        }

        // The LinkedHashSet drops duplicate loads of the same chunk and keeps arrival order.
        PENDING_CHUNK_KEYS.computeIfAbsent(level, ignored -> new LinkedHashSet<>())
                .add(chunkKey(chunkX, chunkZ));
    }

    /**
     * Per-tick entry point. Before the chapel is complete it advances deferred generation; once
     * complete it discards queued chunk work and runs the terrain repair and loot migration
     * passes, each guarded by its own marker.
     */
    public static void tick(class_3218 level) {
        if (!isParadis(level)) {
            return;
        }

        Path marker = markerPath(level);
        boolean completed = COMPLETED_MARKERS.contains(marker);
        // The disk check only runs every 20 ticks to limit file-system calls; in between, an
        // unfinished chapel keeps generating.
        if (!completed && level.method_8510() % 20L == 0L && Files.isRegularFile(marker)) {
            COMPLETED_MARKERS.add(marker);
            completed = true;
        }

        if (completed) {
            PENDING_CHUNK_KEYS.remove(level);
            ACTIVE_CHUNK_WORK.remove(level);
            // Repair runs before loot migration on each tick; each returns at once when its own
            // marker exists.
            repairGeneratedChapelTerrainIfNeeded(level, marker);
            migrateGeneratedChapelLootIfNeeded(level, marker);
            return;
        }

        processDeferredChunkGeneration(level);
    }

    /**
     * True when the chunk's 16-block span overlaps the square anchor ± (320 + 48). Example: the X
     * range is 2632..3368, so chunk X 164 (blocks 2624..2639) is in and chunk X 211 (starting at
     * 3376) is out; the Z range is -2868..-2132.
     */
    private static boolean isPotentialChapelChunk(int chunkX, int chunkZ) {
        int minX = ANCHOR_X - RESERVED_STRUCTURE_RADIUS - POTENTIAL_CHAPEL_PADDING;
        int maxX = ANCHOR_X + RESERVED_STRUCTURE_RADIUS + POTENTIAL_CHAPEL_PADDING;
        int minZ = ANCHOR_Z - RESERVED_STRUCTURE_RADIUS - POTENTIAL_CHAPEL_PADDING;
        int maxZ = ANCHOR_Z + RESERVED_STRUCTURE_RADIUS + POTENTIAL_CHAPEL_PADDING;
        int originX = chunkX << 4;
        int originZ = chunkZ << 4;
        return originX + 15 >= minX
                && originX <= maxX
                && originZ + 15 >= minZ
                && originZ <= maxZ;
    }

    /**
     * One generation step: arms or reloads the progress state, moves queued chunk keys into work,
     * picks up loaded plan chunks every 20 ticks, advances the best single work item by the cell
     * budget, flushes progress, and finalizes once the processed count reaches the plan count.
     */
    private static void processDeferredChunkGeneration(class_3218 level) {
        LinkedHashSet<Long> queuedBeforeLoad = PENDING_CHUNK_KEYS.get(level);
        LinkedHashMap<Long, PendingChunkWork> activeBeforeLoad = ACTIVE_CHUNK_WORK.get(level);
        boolean hasQueuedWork = queuedBeforeLoad != null && !queuedBeforeLoad.isEmpty();
        boolean hasActiveWork = activeBeforeLoad != null && !activeBeforeLoad.isEmpty();

        // Queued or unfinished work keeps going; otherwise wait for a player near the site.
        if (!hasQueuedWork && !hasActiveWork && !playerIsNear(level)) {
            return;
        }

        // Without the parsed resource nothing can be placed; data() logs the failure once and the
        // next tick tries again.
        ChapelData chapelData = data();
        if (chapelData == null) {
            return;
        }

        // State is created on the first active tick and then reused; it reloads earlier progress
        // from disk if present, so a restart resumes rather than starting over.
        Map<Long, ChunkPlan> plans = chunkPlans(chapelData);
        ChunkGenerationState state = ACTIVE_CHUNK_GENERATION.get(level);
        if (state == null) {
            try {
                state = loadOrCreateChunkGenerationState(level, chapelData, plans.size());
                ACTIVE_CHUNK_GENERATION.put(level, state);
                CalnoNorAot.LOGGER.info(
                        "[re-legal-aot] Reiss Chapel deferred chunk-local generation armed at X={} Y={} Z={} ({} chunk plans).",
                        ANCHOR_X,
                        state.groundY,
                        ANCHOR_Z,
                        state.totalChunks
                );
            } catch (IOException exception) {
                CalnoNorAot.LOGGER.error("[re-legal-aot] Unable to initialize deferred Reiss Chapel generation.", exception);
                return;
            }
        }

        LinkedHashSet<Long> pending = PENDING_CHUNK_KEYS.computeIfAbsent(level, ignored -> new LinkedHashSet<>());
        LinkedHashMap<Long, PendingChunkWork> works = ACTIVE_CHUNK_WORK.computeIfAbsent(level, ignored -> new LinkedHashMap<>());

        if (!pending.isEmpty()) {
            // Iterates a copy because keys are removed from pending inside the loop. Keys already
            // processed, already in work, or without a plan are dropped.
            for (long key : List.copyOf(pending)) {
                pending.remove(key);
                if (!state.processedChunks.contains(key) && !works.containsKey(key)) {
                    ChunkPlan plan = plans.get(key);
                    if (plan != null) {
                        works.put(key, new PendingChunkWork(key, plan));
                    }
                }
            }
        }

        // Every 20 ticks, loaded plan chunks that never reached pending are added as well, so
        // placement does not depend only on load events.
        if (level.method_8510() % 20L == 0L) {
            for (Map.Entry<Long, ChunkPlan> entry : plans.entrySet()) {
                long key = entry.getKey();
                if (state.processedChunks.contains(key) || works.containsKey(key)) {
                    continue;
                }
                int cx = chunkXFromKey(key);
                int cz = chunkZFromKey(key);
                if (level.method_14178().method_21730(cx, cz) != null) {
                    works.put(key, new PendingChunkWork(key, entry.getValue()));
                }
            }
        }

        // Only one chunk advances per tick, so per-tick cost is bounded by one chunk's terrain
        // preparation or DEFERRED_CELL_BUDGET_PER_TICK cells.
        PendingChunkWork work = chooseBestLoadedWork(level, works);
        if (work != null) {
            try {
                // tick returns true only when the chunk's terrain steps are done and all its
                // pieces are placed; the chunk is then recorded as processed and queued for the
                // progress file.
                if (work.tick(level, chapelData, state, DEFERRED_CELL_BUDGET_PER_TICK)) {
                    works.remove(work.key);
                    state.processedChunks.add(work.key);
                    state.pendingProgressChunks.add(work.key);
                    if (state.pendingProgressChunks.size() >= PROGRESS_FLUSH_BATCH) {
                        flushProcessedChunks(level, state);
                    }
                }
            } catch (Throwable throwable) {
                works.remove(work.key);
                CalnoNorAot.LOGGER.error("[re-legal-aot] Deferred Reiss Chapel placement failed in chunk [{}, {}]; it will retry on reload.",
                        chunkXFromKey(work.key), chunkZFromKey(work.key), throwable);
            }
        }

        // The periodic flush writes any smaller batch so progress is not held back until a full
        // batch of 12.
        if (level.method_8510() % PROGRESS_FLUSH_INTERVAL_TICKS == 0L) {
            flushProcessedChunks(level, state);
        }

        // When the processed count reaches the plan count, progress is flushed, markers are
        // written and all per-level work is cleared; an IOException leaves the state in place so
        // the next tick tries to finalize again.
        if (state.processedChunks.size() >= state.totalChunks) {
            try {
                flushProcessedChunks(level, state);
                finalizeChunkGeneration(level, state);
                works.clear();
                pending.clear();
            } catch (IOException exception) {
                CalnoNorAot.LOGGER.error("[re-legal-aot] Unable to finalize Reiss Chapel generation.", exception);
            }
        }
    }

    /**
     * Picks the loaded work item with the lowest score: squared distance from the chunk center to
     * the nearest player, plus 1e12 if the chunk has no surface pieces. Example: a surface chunk
     * 100 blocks from a player scores 10,000 while a surface-less chunk under the player scores
     * 1e12, so loaded surface chunks go first. Ties keep the earliest entry because the comparison
     * is strict.
     */
    private static PendingChunkWork chooseBestLoadedWork(class_3218 level, LinkedHashMap<Long, PendingChunkWork> works) {
        PendingChunkWork best = null;
        double bestScore = Double.MAX_VALUE;

        for (PendingChunkWork work : works.values()) {
            int cx = chunkXFromKey(work.key);
            int cz = chunkZFromKey(work.key);
            if (level.method_14178().method_21730(cx, cz) == null) {
                continue;
            }

            double score = work.plan.surfacePieces.isEmpty() ? 1_000_000_000_000.0 : 0.0;
            double wx = (cx << 4) + 8.0;
            double wz = (cz << 4) + 8.0;
            double playerDistance = Double.MAX_VALUE;

            for (class_3222 player : level.method_18456()) {
                double dx = player.method_23317() - wx;
                double dz = player.method_23321() - wz;
                playerDistance = Math.min(playerDistance, dx * dx + dz * dz);
            }

            // With no players in the level, distance to the site center keeps the ordering
            // defined.
            if (playerDistance == Double.MAX_VALUE) {
                playerDistance = distanceSqToSite((int) wx, (int) wz);
            }

            score += playerDistance;
            if (score < bestScore) {
                bestScore = score;
                best = work;
            }
        }

        return best;
    }

    /**
     * Inverse of chunkKey: X is the high 32 bits, and Z is the low 32 bits read back as a signed
     * int.
     */
    private static int chunkXFromKey(long key) {
        return (int) (key >> 32);
    }

    private static int chunkZFromKey(long key) {
        return (int) key;
    }

    /**
     * Appends one chunk=x,z line per newly finished chunk to the progress file. The pending set is
     * cleared only after a successful write, so a failed write is retried with the same lines on
     * the next flush.
     */
    private static void flushProcessedChunks(class_3218 level, ChunkGenerationState state) {
        if (state == null || state.pendingProgressChunks.isEmpty()) {
            return;
        }
        StringBuilder lines = new StringBuilder();
        for (long key : state.pendingProgressChunks) {
            lines.append("chunk=").append(chunkXFromKey(key)).append(',').append(chunkZFromKey(key)).append('\n');
        }
        try {
            Files.writeString(
                    chunkProgressPath(level),
                    lines.toString(),
                    StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND,
                    StandardOpenOption.WRITE
            );
            state.pendingProgressChunks.clear();
        } catch (IOException exception) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not flush Reiss Chapel chunk progress yet.", exception);
        }
    }

    /**
     * True once the main marker file exists; the in-memory caches are not consulted.
     */
    public static boolean isGenerated(class_3218 level) {
        return Files.isRegularFile(markerPath(level));
    }

    /**
     * Ready when the chapel is complete, or when generation state, loaded from the progress file
     * if needed, records the chunk from encounterChunkKey. Returns false whenever no player is
     * within the activation radius, unless completion is already cached.
     */
    public static boolean isEncounterReady(class_3218 level) {
        Path marker = markerPath(level);
        if (COMPLETED_MARKERS.contains(marker)) {
            return true;
        }
        if (!playerIsNear(level)) {
            return false;
        }
        if (Files.isRegularFile(marker)) {
            COMPLETED_MARKERS.add(marker);
            return true;
        }
        ChunkGenerationState state = ACTIVE_CHUNK_GENERATION.get(level);
        if (state == null) {
            // No progress file means generation has not started, so no state is created here.
            if (!Files.isRegularFile(chunkProgressPath(level))) {
                return false;
            }
            ChapelData chapelData = data();
            if (chapelData == null) {
                return false;
            }
            // Passing -1 lets the loader use the stored total or count the plans.
            state = loadChunkGenerationStateIfPresent(level, chapelData, -1);
            if (state != null) {
                ACTIVE_CHUNK_GENERATION.put(level, state);
            }
        }
        return state != null && state.processedChunks.contains(encounterChunkKey());
    }

    /**
     * Ground Y from the marker when complete, otherwise from active or on-disk progress; null when
     * generation has never started or the resource cannot be loaded.
     */
    public static Integer encounterGroundY(class_3218 level) {
        Path marker = markerPath(level);
        if (COMPLETED_MARKERS.contains(marker) || Files.isRegularFile(marker)) {
            COMPLETED_MARKERS.add(marker);
            return readGeneratedGroundY(marker);
        }
        ChunkGenerationState state = ACTIVE_CHUNK_GENERATION.get(level);
        if (state != null) {
            return state.groundY;
        }
        if (!Files.isRegularFile(chunkProgressPath(level))) {
            return null;
        }
        ChapelData chapelData = data();
        if (chapelData == null) {
            return null;
        }
        state = loadChunkGenerationStateIfPresent(level, chapelData, -1);
        if (state != null) {
            ACTIVE_CHUNK_GENERATION.put(level, state);
        }
        return state == null ? null : state.groundY;
    }


    /**
     * Best available ground Y: the marker value, then in-progress state, then a fresh estimate.
     * The estimate uses resolveGroundYFromGenerator when the resource loads, otherwise the
     * generator height at the anchor minus one, never below the level's minimum Y plus 58.
     */
    public static int predictedGroundY(class_3218 level) {
        Integer persisted = generatedGroundY(level);
        if (persisted != null) {
            return persisted;
        }
        Integer active = encounterGroundY(level);
        if (active != null) {
            return active;
        }
        ChapelData chapelData = data();
        return chapelData == null
                ? Math.max(
                level.method_31607() + 58,
                level.method_14178().method_12129().method_16397(
                        ANCHOR_X,
                        ANCHOR_Z,
                        class_2902.class_2903.field_13203,
                        level,
                        level.method_14178().method_41248()
                ) - 1
        )
                : resolveGroundYFromGenerator(level, chapelData);
    }

    /**
     * Returns an arrival Y that clears both the chapel ground and the
     * generator's terrain height at the anchor.
     */
    public static int predictedSafeArrivalY(class_3218 level) {
        int structureGround = predictedGroundY(level);
        int terrainTop = level.method_14178().method_12129().method_16397(
                ANCHOR_X,
                ANCHOR_Z,
                class_2902.class_2903.field_13203,
                level,
                level.method_14178().method_41248()
        );
        // Example: ground 70 and terrain top 75 give max(74, 78) = 78.
        return Math.max(structureGround + 4, terrainTop + 3);
    }

    /**
     * True when the player stands inside the chapel's surface footprint near its
     * ground level, and the chunk there already holds placed surface pieces (or
     * the whole chapel is generated).
     */
    public static boolean isChapelDiscoveredBy(class_3222 player) {
        if (player == null || !isParadis(player.method_51469())) {
            return false;
        }

        class_3218 level = player.method_51469();
        double dx = (player.method_23317() - (ANCHOR_X + 0.5));
        double dz = (player.method_23321() - (ANCHOR_Z + 0.5));
        // Cheap proximity gate before any chunk or ground lookups.
        if (dx * dx + dz * dz > 128.0 * 128.0) {
            return false;
        }

        // Uses the cached resource directly when it is already loaded.
        ChapelData chapelData = DATA != null ? DATA : data();
        if (chapelData == null || !chapelData.surfaceBounds.valid()) {
            return false;
        }

        SurfaceBounds bounds = chapelData.surfaceBounds;
        // Footprint test with a margin of 2 blocks on the low side and 3 on the high side.
        // Example: with minDx -20 and maxDx 30, X must lie within 2978..3033.
        if (player.method_23317() < ANCHOR_X + bounds.minDx - 2
                || player.method_23317() > ANCHOR_X + bounds.maxDx + 3
                || player.method_23321() < ANCHOR_Z + bounds.minDz - 2
                || player.method_23321() > ANCHOR_Z + bounds.maxDz + 3) {
            return false;
        }

        Integer ground = encounterGroundY(level);
        // Vertical window from 8 below to 24 above ground: with ground 70 the player's Y must be
        // within 62..94.
        if (ground == null || player.method_23318() < ground - 8 || player.method_23318() > ground + 24) {
            return false;
        }

        if (isGenerated(level)) {
            return true;
        }

        ChunkGenerationState state = ACTIVE_CHUNK_GENERATION.get(level);
        if (state == null) {
            return false;
        }

        // During generation, discovery also needs the player's own chunk to be loaded, processed,
        // and holding at least one surface piece.
        int cx = player.method_24515().method_10263() >> 4;
        int cz = player.method_24515().method_10260() >> 4;
        if (level.method_14178().method_21730(cx, cz) == null) {
            return false;
        }

        long key = chunkKey(cx, cz);
        if (!state.processedChunks.contains(key)) {
            return false;
        }

        ChunkPlan plan = chunkPlans(chapelData).get(key);
        return plan != null && !plan.surfacePieces.isEmpty();
    }

    public static boolean isParadisDimension(class_3218 level) {
        return isParadis(level);
    }

    /**
     * Reads the marker only; unlike encounterGroundY it ignores in-progress state.
     */
    public static Integer generatedGroundY(class_3218 level) {
        Path marker = markerPath(level);
        return Files.isRegularFile(marker) ? readGeneratedGroundY(marker) : null;
    }

    /**
     * Status text in priority order: wrong dimension, chunk generation progress, an active terrain
     * repair, generated with loot and terrain marker states, else waiting. Reloading state from
     * disk here also caches it for later calls.
     */
    public static String adminStatus(class_3218 level) {
        if (!isParadis(level)) {
            return "Reiss Chapel: this command must be run in Paradis. Fixed anchor: X " + ANCHOR_X + ", Z " + ANCHOR_Z + ".";
        }
        ChunkGenerationState chunkState = ACTIVE_CHUNK_GENERATION.get(level);
        if (chunkState == null && !isGenerated(level)) {
            ChapelData chapelData = data();
            // Passes the current plan count when the resource loads; with no resource the loader
            // returns null.
            chunkState = loadChunkGenerationStateIfPresent(level, chapelData, chapelData == null ? -1 : chunkPlans(chapelData).size());
            if (chunkState != null) {
                ACTIVE_CHUNK_GENERATION.put(level, chunkState);
            }
        }
        if (chunkState != null && !isGenerated(level)) {
            return "Reiss Chapel: GENERATING BY CHUNK at X " + ANCHOR_X + ", Y " + chunkState.groundY + ", Z " + ANCHOR_Z
                    + " | " + chunkState.processedChunks.size() + "/" + chunkState.totalChunks + " chunks complete.";
        }
        TerrainRepairJob repair = ACTIVE_TERRAIN_REPAIRS.get(level);
        if (repair != null) {
            return "Reiss Chapel: TERRAIN REPAIR at fixed X " + ANCHOR_X + ", Z " + ANCHOR_Z + " | " + repair.progressText() + ".";
        }
        if (isGenerated(level)) {
            boolean lootReady = Files.isRegularFile(lootMarkerPath(level));
            boolean terrainReady = Files.isRegularFile(terrainMarkerPath(level));
            return "Reiss Chapel: GENERATED at fixed X " + ANCHOR_X + ", Z " + ANCHOR_Z
                    + (lootReady ? " // LOOT V2 READY" : " // LOOT V2 PENDING")
                    + (terrainReady ? " // TERRAIN COVER V" + TERRAIN_COVER_VERSION + " READY." : " // TERRAIN COVER V" + TERRAIN_COVER_VERSION + " PENDING.");
        }
        return "Reiss Chapel: WAITING at fixed X " + ANCHOR_X + ", Z " + ANCHOR_Z
                + " (each relevant Paradis chunk places its own Chapel piece, vanilla-style).";
    }

    /**
     * Matches the level's dimension id against the fixed namespace and path.
     */
    private static boolean isParadis(class_3218 level) {
        class_2960 id = level.method_27983().method_29177();
        return PARADIS_NAMESPACE.equals(id.method_12836()) && PARADIS_PATH.equals(id.method_12832());
    }

    /**
     * True if any player is within ACTIVATION_RADIUS horizontally of the anchor block center; Y is
     * ignored.
     */
    private static boolean playerIsNear(class_3218 level) {
        for (class_3222 player : level.method_18456()) {
            double dx = player.method_23317() - (ANCHOR_X + 0.5);
            double dz = player.method_23321() - (ANCHOR_Z + 0.5);
            if (dx * dx + dz * dz <= ACTIVATION_RADIUS_SQ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Samples the generator height on an 8-block grid over the surface footprint plus the anchor
     * column, sorts the samples and takes the 65th percentile, floored at the level minimum Y plus
     * 58. Example: 11 samples give index round(10 × 0.65) = round(6.5) = 7, the eighth lowest.
     * Without valid bounds only the anchor column is used.
     */
    private static int resolveGroundYFromGenerator(class_3218 level, ChapelData data) {
        SurfaceBounds bounds = data == null ? null : data.surfaceBounds;
        class_2794 generator = level.method_14178().method_12129();
        class_7138 noise = level.method_14178().method_41248();

        if (bounds != null && bounds.valid()) {
            List<Integer> heights = new ArrayList<>();
            int minX = ANCHOR_X + bounds.minDx;
            int maxX = ANCHOR_X + bounds.maxDx;
            int minZ = ANCHOR_Z + bounds.minDz;
            int maxZ = ANCHOR_Z + bounds.maxDz;

            for (int z = minZ; z <= maxZ; z += SITE_GROUND_SAMPLE_STEP) {
                for (int x = minX; x <= maxX; x += SITE_GROUND_SAMPLE_STEP) {
                    // Each sample is the generator height minus one, the same adjustment as the
                    // anchor fallback below.
                    heights.add(generator.method_16397(x, z, class_2902.class_2903.field_13203, level, noise) - 1);
                }
            }

            heights.add(generator.method_16397(ANCHOR_X, ANCHOR_Z, class_2902.class_2903.field_13203, level, noise) - 1);
            heights.sort(Integer::compareTo);
            int index = (int) Math.round((heights.size() - 1) * SITE_GROUND_PERCENTILE);
            int groundY = heights.get(Math.max(0, Math.min(heights.size() - 1, index)));
            return Math.max(groundY, level.method_31607() + 58);
        }

        int fallback = generator.method_16397(ANCHOR_X, ANCHOR_Z, class_2902.class_2903.field_13203, level, noise) - 1;
        return Math.max(fallback, level.method_31607() + 58);
    }
    /**
     * Packs signed chunk X into the high 32 bits and chunk Z, masked to 32 unsigned bits, into the
     * low 32, so the two never overlap. Example: (187, -157) gives high word 187 and low word
     * 0xFFFFFF63.
     */
    private static long chunkKey(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) ^ (chunkZ & 0xffffffffL);
    }

    /**
     * Chunk checked by isEncounterReady, offset from the anchor by fixed amounts. floorDiv matters
     * for negative Z: floorDiv(2960, 16) = 185 and floorDiv(-2530, 16) = -159, where plain
     * division would give -158.
     */
    private static long encounterChunkKey() {
        return chunkKey(Math.floorDiv(ANCHOR_X - 40, 16), Math.floorDiv(ANCHOR_Z - 30, 16));
    }

    /**
     * Progress file in the world's data folder; it exists only while generation is under way and
     * finalizeChunkGeneration deletes it.
     */
    private static Path chunkProgressPath(class_3218 level) {
        return level.method_8503().method_27050(class_5218.field_24188)
                .resolve("data")
                .resolve("calnonor_aot_reiss_chapel_chunkgen_v1.progress");
    }

    /**
     * Builds one ChunkPlan per chunk touched by site blending, underground cover or a piece
     * origin, once, under the class lock. A piece is assigned only to the chunk holding its
     * origin, so all of its cells are written from that chunk's work even where it reaches into
     * neighbors. Kind 1 pieces become surface pieces; every other kind is underground.
     */
    private static Map<Long, ChunkPlan> chunkPlans(ChapelData data) {
        Map<Long, ChunkPlan> cached = CHUNK_PLANS;
        if (cached != null) {
            return cached;
        }
        synchronized (ReissChapelGenerator.class) {
            if (CHUNK_PLANS != null) {
                return CHUNK_PLANS;
            }
            LinkedHashMap<Long, ChunkPlan> plans = new LinkedHashMap<>();
            for (SiteChunk chunk : buildSiteChunks(data)) {
                int cx = chunk.originX >> 4;
                int cz = chunk.originZ >> 4;
                plans.computeIfAbsent(chunkKey(cx, cz), ignored -> new ChunkPlan(cx, cz)).site = true;
            }
            for (SiteChunk chunk : buildUndergroundCoverChunks(data)) {
                int cx = chunk.originX >> 4;
                int cz = chunk.originZ >> 4;
                plans.computeIfAbsent(chunkKey(cx, cz), ignored -> new ChunkPlan(cx, cz)).cover = true;
            }
            for (Piece piece : data.pieces) {
                // floorDiv keeps negative coordinates in the right chunk: block -2503 goes to
                // chunk -157, where plain division would give -156.
                int cx = Math.floorDiv(ANCHOR_X + piece.dx, 16);
                int cz = Math.floorDiv(ANCHOR_Z + piece.dz, 16);
                ChunkPlan plan = plans.computeIfAbsent(chunkKey(cx, cz), ignored -> new ChunkPlan(cx, cz));
                (piece.kind == 1 ? plan.surfacePieces : plan.undergroundPieces).add(piece);
            }
            // Plans are frozen into an immutable map; its size is the totalChunks that completion
            // is measured against.
            CHUNK_PLANS = Map.copyOf(plans);
            return CHUNK_PLANS;
        }
    }

    /**
     * Resumes from a valid progress file; otherwise resolves a new ground Y and writes a fresh
     * header, truncating any old file. The header has to exist before flushProcessedChunks appends
     * chunk lines to it.
     */
    private static ChunkGenerationState loadOrCreateChunkGenerationState(class_3218 level, ChapelData data, int totalChunks) throws IOException {
        ChunkGenerationState existing = loadChunkGenerationStateIfPresent(level, data, totalChunks);
        if (existing != null) {
            return existing;
        }

        int groundY = resolveGroundYFromGenerator(level, data);
        // The armor barrel position depends on the ground Y, so it is computed once the ground is
        // fixed.
        ChunkGenerationState state = new ChunkGenerationState(groundY, totalChunks, chooseSpecialArmorBarrel(level, data, groundY));
        Path progress = chunkProgressPath(level);
        Files.createDirectories(progress.getParent());
        Files.writeString(
                progress,
                "version=" + CHUNK_GENERATION_PROGRESS_VERSION + "\n"
                        + "y=" + groundY + "\n"
                        + "total=" + totalChunks + "\n",
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING,
                StandardOpenOption.WRITE
        );
        return state;
    }

    /**
     * Parses version, y, total and chunk lines; returns null when the resource or file is missing
     * or the version or y line is wrong or absent. Any parse error deletes the file and returns
     * null, so generation starts over with a new header.
     */
    private static ChunkGenerationState loadChunkGenerationStateIfPresent(class_3218 level, ChapelData data, int expectedTotal) {
        if (data == null) {
            return null;
        }
        Path progress = chunkProgressPath(level);
        if (!Files.isRegularFile(progress)) {
            return null;
        }
        try {
            int version = -1;
            Integer groundY = null;
            int storedTotal = -1;
            Set<Long> processed = new HashSet<>();
            for (String raw : Files.readAllLines(progress)) {
                String line = raw.trim();
                if (line.startsWith("version=")) {
                    version = Integer.parseInt(line.substring("version=".length()));
                } else if (line.startsWith("y=")) {
                    groundY = Integer.parseInt(line.substring(2));
                } else if (line.startsWith("total=")) {
                    storedTotal = Integer.parseInt(line.substring("total=".length()));
                } else if (line.startsWith("chunk=")) {
                    String[] parts = line.substring("chunk=".length()).split(",", 2);
                    // A chunk line without a comma is skipped; repeated lines collapse in the set.
                    if (parts.length == 2) {
                        processed.add(chunkKey(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));
                    }
                }
            }
            if (version != CHUNK_GENERATION_PROGRESS_VERSION || groundY == null) {
                return null;
            }
            // A positive caller-supplied total wins over the stored one, so the current plan count
            // takes effect; if neither is positive the plans are counted.
            int total = expectedTotal > 0 ? expectedTotal : storedTotal;
            if (total <= 0) {
                total = chunkPlans(data).size();
            }
            // specialArmorBarrel is recomputed rather than stored; chooseSpecialArmorBarrel gives
            // the same pick for the same level and ground Y.
            ChunkGenerationState state = new ChunkGenerationState(groundY, total, chooseSpecialArmorBarrel(level, data, groundY));
            state.processedChunks.addAll(processed);
            return state;
        } catch (Exception exception) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Invalid Reiss Chapel chunk progress; rebuilding progress safely.", exception);
            try {
                Files.deleteIfExists(progress);
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    /**
     * Writes all three markers before deleting the progress file, so an IOException part way
     * leaves progress on disk. Writing the loot and terrain markers here means a freshly generated
     * chapel skips the migration and repair passes.
     */
    private static void finalizeChunkGeneration(class_3218 level, ChunkGenerationState state) throws IOException {
        writeMarker(level, state.groundY);
        writeLootMarker(level, state.groundY);
        writeTerrainMarker(level, state.groundY);
        COMPLETED_MARKERS.add(markerPath(level));
        COMPLETED_LOOT_MARKERS.add(lootMarkerPath(level));
        COMPLETED_TERRAIN_MARKERS.add(terrainMarkerPath(level));
        Files.deleteIfExists(chunkProgressPath(level));
        ACTIVE_CHUNK_GENERATION.remove(level);
        PENDING_CHUNK_KEYS.remove(level);
        ACTIVE_CHUNK_WORK.remove(level);
        CalnoNorAot.LOGGER.info(
                "[re-legal-aot] Reiss Chapel + underground complex completed through vanilla-style chunk-local placement at X={} Y={} Z={}.",
                ANCHOR_X,
                state.groundY,
                ANCHOR_Z
        );
    }

    /**
     * Main completion marker; its y= line is the ground Y used by every later pass.
     */
    private static Path markerPath(class_3218 level) {
        return level.method_8503().method_27050(class_5218.field_24188)
                .resolve("data")
                .resolve("calnonor_aot_reiss_chapel_v1.generated");
    }

    private static Path lootMarkerPath(class_3218 level) {
        return level.method_8503().method_27050(class_5218.field_24188)
                .resolve("data")
                .resolve("calnonor_aot_reiss_chapel_loot_v2.generated");
    }

    private static Path terrainMarkerPath(class_3218 level) {
        return level.method_8503().method_27050(class_5218.field_24188)
                .resolve("data")
                .resolve("calnonor_aot_reiss_chapel_terrain_v4.generated");
    }

    /**
     * Runs the terrain repair job for a generated chapel whose terrain marker is missing. The job
     * is built from the marker's ground Y and advanced a little each tick while a player is near;
     * when it finishes the terrain marker is written. Any throwable drops the job, so a later tick
     * rebuilds it from the first chunk.
     */
    private static void repairGeneratedChapelTerrainIfNeeded(class_3218 level, Path structureMarker) {
        Path terrainMarker = terrainMarkerPath(level);
        if (COMPLETED_TERRAIN_MARKERS.contains(terrainMarker) || Files.isRegularFile(terrainMarker)) {
            COMPLETED_TERRAIN_MARKERS.add(terrainMarker);
            return;
        }
        if (!playerIsNear(level)) {
            return;
        }
        TerrainRepairJob job = ACTIVE_TERRAIN_REPAIRS.get(level);
        if (job == null) {
            Integer groundY = readGeneratedGroundY(structureMarker);
            ChapelData data = data();
            if (groundY == null || data == null) {
                return;
            }
            // The job gets fresh chunk lists built from the resource bounds.
            job = new TerrainRepairJob(groundY, buildSiteChunks(data), buildUndergroundCoverChunks(data), data);
            ACTIVE_TERRAIN_REPAIRS.put(level, job);
            CalnoNorAot.LOGGER.info("[re-legal-aot] Reiss Chapel terrain-cover V{} repair started ({} chunks).",
                    TERRAIN_COVER_VERSION, job.siteChunks.size() + job.coverChunks.size());
        }

        try {
            if (job.tick(level)) {
                writeTerrainMarker(level, job.groundY);
                COMPLETED_TERRAIN_MARKERS.add(terrainMarker);
                ACTIVE_TERRAIN_REPAIRS.remove(level);
                CalnoNorAot.LOGGER.info("[re-legal-aot] Existing Reiss Chapel terrain repaired; underground roof is concealed.");
            }
        } catch (Throwable throwable) {
            ACTIVE_TERRAIN_REPAIRS.remove(level);
            CalnoNorAot.LOGGER.error("[re-legal-aot] Reiss Chapel terrain repair failed; it will retry later.", throwable);
        }
    }

    /**
     * Assigns loot to an existing chapel that lacks the loot marker, while a player is near. The
     * marker is written only when assignChapelContainerLoot reports at least one barrel, so the
     * whole assignment repeats each tick until barrels are found.
     */
    private static void migrateGeneratedChapelLootIfNeeded(class_3218 level, Path structureMarker) {
        Path lootMarker = lootMarkerPath(level);
        if (COMPLETED_LOOT_MARKERS.contains(lootMarker) || Files.isRegularFile(lootMarker)) {
            COMPLETED_LOOT_MARKERS.add(lootMarker);
            return;
        }
        if (!playerIsNear(level)) {
            return;
        }
        Integer groundY = readGeneratedGroundY(structureMarker);
        if (groundY == null) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Reiss Chapel loot migration could not read surface Y from {}.", structureMarker);
            return;
        }
        ChapelData data = data();
        if (data == null) {
            return;
        }
        if (assignChapelContainerLoot(level, data, groundY)) {
            try {
                writeLootMarker(level, groundY);
                COMPLETED_LOOT_MARKERS.add(lootMarker);
                CalnoNorAot.LOGGER.info("[re-legal-aot] Existing Reiss Chapel upgraded to loot V{} without regenerating the structure.",
                        LOOT_DATA_VERSION);
            } catch (IOException exception) {
                CalnoNorAot.LOGGER.error("[re-legal-aot] Unable to persist Reiss Chapel loot migration marker.", exception);
            }
        }
    }

    /**
     * Returns the first y= value; null if there is none or reading or parsing fails.
     */
    private static Integer readGeneratedGroundY(Path marker) {
        try {
            for (String line : Files.readAllLines(marker)) {
                if (!line.startsWith("y=")) {
                    continue;
                }
                return Integer.parseInt(line.substring(2).trim());
            }
            return null;
        } catch (Exception exception) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Unable to read Reiss Chapel generation marker {}.", marker, exception);
            return null;
        }
    }

    /**
     * Main marker as key=value lines with the anchor, ground Y and fixed descriptive fields;
     * TRUNCATE_EXISTING replaces any older content.
     */
    private static void writeMarker(class_3218 level, int groundY) throws IOException {
        Path marker = markerPath(level);
        Files.createDirectories(marker.getParent());
        String text = "version=1\n"
                + "dimension=dannys-aot:paradis\n"
                + "x=" + ANCHOR_X + "\n"
                + "y=" + groundY + "\n"
                + "z=" + ANCHOR_Z + "\n"
                + "rotation=fixed\n"
                + "site_profile=vanilla_chunk_local_adaptive_v1\n"
                + "count=1\n";
        Files.writeString(marker, text, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
    }

    private static void writeLootMarker(class_3218 level, int groundY) throws IOException {
        Path marker = lootMarkerPath(level);
        Files.createDirectories(marker.getParent());
        String text = "version=" + LOOT_DATA_VERSION + "\n"
                + "dimension=dannys-aot:paradis\n"
                + "x=" + ANCHOR_X + "\n"
                + "y=" + groundY + "\n"
                + "z=" + ANCHOR_Z + "\n"
                + "armor_potion_barrels=1\n"
                + "ordinary_armor_potion_chance=0\n";
        Files.writeString(marker, text, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
    }

    /**
     * The terrain marker also records the cover feather and safety depth in use.
     */
    private static void writeTerrainMarker(class_3218 level, int groundY) throws IOException {
        Path marker = terrainMarkerPath(level);
        Files.createDirectories(marker.getParent());
        String text = "version=" + TERRAIN_COVER_VERSION + "\n"
                + "dimension=dannys-aot:paradis\n"
                + "x=" + ANCHOR_X + "\n"
                + "y=" + groundY + "\n"
                + "z=" + ANCHOR_Z + "\n"
                + "underground_cover=full_bounds_exact_surface_mask\n"
                + "feather=" + UNDERGROUND_COVER_FEATHER + "\n"
                + "surface_safety_fill_depth=" + SURFACE_SAFETY_FILL_DEPTH + "\n"
                + "surface_first_generation=true\n"
                + "surface_and_underground_chunk_resync=true\n";
        Files.writeString(marker, text, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
    }
    /**
     * Chunks per repair tick by distance of the nearest player from the anchor. With base 1:
     * beyond 1024 blocks gives 2, beyond 512 gives 3, otherwise 1. With no players the distance is
     * infinite, giving 2.
     */
    private static int adaptiveChunkBatch(class_3218 level, int baseBatch) {
        double nearestSq = nearestPlayerDistanceSq(level);
        if (nearestSq > 1024.0 * 1024.0) {
            return Math.min(8, baseBatch * 2);
        }
        if (nearestSq > 512.0 * 512.0) {
            return Math.min(6, baseBatch + 2);
        }
        return baseBatch;
    }

    private static double nearestPlayerDistanceSq(class_3218 level) {
        double nearest = Double.POSITIVE_INFINITY;
        for (class_3222 player : level.method_18456()) {
            double dx = player.method_23317() - (ANCHOR_X + 0.5);
            double dz = player.method_23321() - (ANCHOR_Z + 0.5);
            nearest = Math.min(nearest, dx * dx + dz * dz);
        }
        return nearest;
    }

    private static boolean isSiteChunkLoaded(class_3218 level, SiteChunk chunk) {
        return level.method_14178().method_21730(chunk.originX >> 4, chunk.originZ >> 4) != null;
    }

    /**
     * Every chunk overlapping the surface footprint widened by 16 blocks, sorted nearest to the
     * site center first, so repair reaches central chunks first.
     */
    private static List<SiteChunk> buildSiteChunks(ChapelData data) {
        SurfaceBounds bounds = data.surfaceBounds;
        int minX = ANCHOR_X + bounds.minDx - SITE_TRANSITION_FEATHER;
        int maxX = ANCHOR_X + bounds.maxDx + SITE_TRANSITION_FEATHER;
        int minZ = ANCHOR_Z + bounds.minDz - SITE_TRANSITION_FEATHER;
        int maxZ = ANCHOR_Z + bounds.maxDz + SITE_TRANSITION_FEATHER;
        int minChunkX = Math.floorDiv(minX, 16);
        int maxChunkX = Math.floorDiv(maxX, 16);
        int minChunkZ = Math.floorDiv(minZ, 16);
        int maxChunkZ = Math.floorDiv(maxZ, 16);

        List<SiteChunk> chunks = new ArrayList<>();
        for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
            for (int cx = minChunkX; cx <= maxChunkX; cx++) {
                chunks.add(new SiteChunk(cx << 4, cz << 4));
            }
        }
        chunks.sort((a, b) -> Double.compare(
                distanceSqToSite(a.originX + 8, a.originZ + 8),
                distanceSqToSite(b.originX + 8, b.originZ + 8)
        ));
        return chunks;
    }

    /**
     * Same for the underground roof bounds widened by 24 blocks; empty when no roof cell was
     * found.
     */
    private static List<SiteChunk> buildUndergroundCoverChunks(ChapelData data) {
        UndergroundBounds bounds = data.undergroundBounds;
        if (bounds == null || !bounds.valid()) {
            return List.of();
        }
        int minX = ANCHOR_X + bounds.minDx - UNDERGROUND_COVER_FEATHER;
        int maxX = ANCHOR_X + bounds.maxDx + UNDERGROUND_COVER_FEATHER;
        int minZ = ANCHOR_Z + bounds.minDz - UNDERGROUND_COVER_FEATHER;
        int maxZ = ANCHOR_Z + bounds.maxDz + UNDERGROUND_COVER_FEATHER;
        int minChunkX = Math.floorDiv(minX, 16);
        int maxChunkX = Math.floorDiv(maxX, 16);
        int minChunkZ = Math.floorDiv(minZ, 16);
        int maxChunkZ = Math.floorDiv(maxZ, 16);

        List<SiteChunk> chunks = new ArrayList<>();
        for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
            for (int cx = minChunkX; cx <= maxChunkX; cx++) {
                chunks.add(new SiteChunk(cx << 4, cz << 4));
            }
        }
        chunks.sort((a, b) -> Double.compare(
                distanceSqToSite(a.originX + 8, a.originZ + 8),
                distanceSqToSite(b.originX + 8, b.originZ + 8)
        ));
        return chunks;
    }

    /**
     * Raises natural terrain over the underground roof toward a target just above ground Y,
     * blending down to untouched terrain 24 blocks beyond the roof bounds. Columns already at or
     * above the target stay as they are; material is only added, never removed below the natural
     * top.
     */
    private static void prepareUndergroundCoverChunk(class_3218 level, SiteChunk chunk, int groundY, ChapelData data) {
        UndergroundBounds bounds = data.undergroundBounds;
        if (bounds == null || !bounds.valid()) {
            return;
        }
        class_2680 air = class_2246.field_10124.method_9564();
        class_2680 stone = class_2246.field_10340.method_9564();
        class_2680 dirt = class_2246.field_10566.method_9564();
        class_2680 grass = class_2246.field_10219.method_9564();
        class_2338.class_2339 pos = new class_2338.class_2339();

        int worldMinX = ANCHOR_X + bounds.minDx;
        int worldMaxX = ANCHOR_X + bounds.maxDx;
        int worldMinZ = ANCHOR_Z + bounds.minDz;
        int worldMaxZ = ANCHOR_Z + bounds.maxDz;

        for (int z = chunk.originZ; z < chunk.originZ + 16; z++) {
            for (int x = chunk.originX; x < chunk.originX + 16; x++) {
                int relX = x - ANCHOR_X;
                int relZ = z - ANCHOR_Z;
                // Columns under the baked surface footprint are left untouched.
                if (data.surfaceGroundColumns.contains(relativeColumnKey(relX, relZ))) {
                    continue;
                }

                // Distance from the column to the nearest edge of the bounds rectangle, zero
                // inside it. Example: 5 blocks past maxX and 3 past maxZ gives sqrt(34) ≈ 5.83.
                double outsideX = x < worldMinX ? worldMinX - x : x > worldMaxX ? x - worldMaxX : 0.0;
                double outsideZ = z < worldMinZ ? worldMinZ - z : z > worldMaxZ ? z - worldMaxZ : 0.0;
                double outsideDistance = Math.sqrt(outsideX * outsideX + outsideZ * outsideZ);
                if (outsideDistance > UNDERGROUND_COVER_FEATHER) {
                    continue;
                }

                double weight;
                if (outsideDistance <= 0.0) {
                    weight = 1.0;
                } else {
                    // Smoothstep falloff: weight 1 at the edge, 0 at the feather limit. Example:
                    // at 12 blocks out t = 0.5 and weight = 0.5; at 6 blocks out t = 0.75 and
                    // weight ≈ 0.84.
                    double t = (UNDERGROUND_COVER_FEATHER - outsideDistance) / UNDERGROUND_COVER_FEATHER;
                    t = Math.max(0.0, Math.min(1.0, t));
                    weight = t * t * (3.0 - 2.0 * t);
                }
                // The target top is ground + 3 plus a variation of -1, 0 or +1, so it lies 2 to 4
                // blocks above ground Y.
                int targetInnerTop = groundY + UNDERGROUND_COVER_BLOCKS - 1 + naturalCoverVariation(x, z);
                // Starts from the heightmap top; findTerrainTop then walks down past the skipped
                // cell types to the terrain surface.
                int worldTop = level.method_8624(class_2902.class_2903.field_13202, x, z) - 1;
                int terrainTop = findTerrainTop(level, x, z, worldTop);
                if (terrainTop >= targetInnerTop) {
                    continue;
                }

                // Example: terrain 60, target 73, weight 0.5 gives 66.5, rounded to 67, so seven
                // blocks are added.
                int desired = (int) Math.round(terrainTop + (targetInnerTop - terrainTop) * weight);
                if (desired <= terrainTop) {
                    continue;
                }

                // Clear tree and replaceable blocks above the natural top before filling.
                for (int y = worldTop; y > terrainTop; y--) {
                    pos.method_10103(x, y, z);
                    class_2680 state = level.method_8320(pos);
                    if (state.method_26164(class_3481.field_15503) || state.method_26164(class_3481.field_15475) || state.method_45474()) {
                        level.method_8652(pos, air, BULK_SET_FLAGS);
                    }
                }
                for (int y = terrainTop + 1; y <= desired; y++) {
                    pos.method_10103(x, y, z);
                    int depthFromTop = desired - y;
                    // Layers from the top: one grass, two dirt, stone below.
                    class_2680 fill = depthFromTop == 0 ? grass : depthFromTop <= 2 ? dirt : stone;
                    level.method_8652(pos, fill, BULK_SET_FLAGS);
                }
            }
        }
    }

    /**
     * Deterministic bump of -1, 0 or +1 from the block position. Example: x = 0, z = 0 gives (0 +
     * 1) × 0.55 = 0.55, which rounds to +1.
     */
    private static int naturalCoverVariation(int x, int z) {
        double wave = Math.sin(x * 0.075) + Math.cos(z * 0.067);
        return (int) Math.round(Math.max(-1.0, Math.min(1.0, wave * 0.55)));
    }

    /**
     * Squared horizontal distance to the site center; used only for ordering and thresholds, so no
     * square root is taken.
     */
    private static double distanceSqToSite(int x, int z) {
        double dx = x - SITE_CENTER_X;
        double dz = z - SITE_CENTER_Z;
        return dx * dx + dz * dz;
    }

    /**
     * Same packing as chunkKey, applied to block offsets from the anchor; these keys fill
     * surfaceGroundColumns.
     */
    private static long relativeColumnKey(int dx, int dz) {
        return ((long) dx << 32) ^ (dz & 0xffffffffL);
    }

    /**
     * Chunks whose center is within 80 blocks of the site center; TerrainRepairJob processes these
     * on every tick.
     */
    private static boolean isPriorityChunk(SiteChunk chunk) {
        return distanceSqToSite(chunk.originX + 8, chunk.originZ + 8)
                <= (double) SURFACE_PRIORITY_RADIUS * SURFACE_PRIORITY_RADIUS;
    }

    /**
     * Sends a full chunk packet to each player whose chunk lies within min(8, server view
     * distance) chunks by Chebyshev distance, with the view distance floored at 2. Example: a view
     * distance of 6 limits resends to a 6-chunk square radius.
     */
    private static void resyncChunkToNearbyPlayers(class_3218 level, SiteChunk chunk) {
        int chunkX = chunk.originX >> 4;
        int chunkZ = chunk.originZ >> 4;
        class_2818 levelChunk = level.method_14178().method_21730(chunkX, chunkZ);
        if (levelChunk == null) {
            return;
        }
        class_2672 packet = null;
        int serverViewDistance = Math.max(2, level.method_8503().method_3760().method_14568());
        int maxChunkDistance = Math.min(CLIENT_RESYNC_RADIUS_CHUNKS, serverViewDistance);
        for (class_3222 player : level.method_18456()) {
            int playerChunkX = (int) Math.floor(player.method_23317()) >> 4;
            int playerChunkZ = (int) Math.floor(player.method_23321()) >> 4;
            if (Math.max(Math.abs(playerChunkX - chunkX), Math.abs(playerChunkZ - chunkZ)) > maxChunkDistance) {
                continue;
            }
            // The packet is built once, only if some player needs it, and shared by all
            // recipients.
            if (packet == null) {
                packet = new class_2672(levelChunk, level.method_14178().method_17293(), null, null);
            }
            // Blocks were set without notifying clients, so send the whole
            // already-loaded chunk again.
            player.field_13987.method_14364(packet);
        }
    }

    /**
     * Reshapes terrain so each column inside the surface footprint tops out at the target ground Y
     * with grass, and columns up to 16 blocks outside blend toward it, moved at most 5 blocks.
     * Non-air cells above the new top are cleared, gaps are filled with dirt, and a safety
     * foundation goes below.
     */
    private static void prepareSiteChunk(class_3218 level, SiteChunk chunk, int targetGroundY, ChapelData data) {
        SurfaceBounds bounds = data.surfaceBounds;
        if (bounds == null || !bounds.valid()) {
            return;
        }
        class_2680 air = class_2246.field_10124.method_9564();
        class_2680 dirt = class_2246.field_10566.method_9564();
        class_2680 grass = class_2246.field_10219.method_9564();
        class_2338.class_2339 pos = new class_2338.class_2339();

        int worldMinX = ANCHOR_X + bounds.minDx;
        int worldMaxX = ANCHOR_X + bounds.maxDx;
        int worldMinZ = ANCHOR_Z + bounds.minDz;
        int worldMaxZ = ANCHOR_Z + bounds.maxDz;

        for (int z = chunk.originZ; z < chunk.originZ + 16; z++) {
            for (int x = chunk.originX; x < chunk.originX + 16; x++) {
                double outsideX = x < worldMinX ? worldMinX - x : x > worldMaxX ? x - worldMaxX : 0.0;
                double outsideZ = z < worldMinZ ? worldMinZ - z : z > worldMaxZ ? z - worldMaxZ : 0.0;
                double outsideDistance = Math.sqrt(outsideX * outsideX + outsideZ * outsideZ);
                if (outsideDistance > SITE_TRANSITION_FEATHER) {
                    continue;
                }
                int worldTop = level.method_8624(class_2902.class_2903.field_13202, x, z) - 1;
                int terrainTop = findTerrainTop(level, x, z, worldTop);
                double weight;
                if (outsideDistance <= 0.0) {
                    weight = 1.0;
                } else {
                    double t = (SITE_TRANSITION_FEATHER - outsideDistance) / SITE_TRANSITION_FEATHER;
                    t = Math.max(0.0, Math.min(1.0, t));
                    weight = t * t * (3.0 - 2.0 * t);
                }
                // Example: terrain 60, target 70. At 8 blocks out t = 0.5, so desired = 65; at 4
                // blocks out weight ≈ 0.84 gives 68, clamped to 65. Inside the footprint the value
                // is exactly 70, with no clamp.
                int desired = (int) Math.round(terrainTop + (targetGroundY - terrainTop) * weight);
                if (outsideDistance > 0.0) {
                    desired = Math.max(terrainTop - SITE_TRANSITION_MAX_DELTA, Math.min(terrainTop + SITE_TRANSITION_MAX_DELTA, desired));
                }
                // Outside columns left at their own height are skipped entirely; inside columns
                // are always rewritten so the grass top and foundation are placed.
                if (desired == terrainTop && outsideDistance > 0.0) {
                    continue;
                }

                // Everything above the new top is cleared, from the heightmap top down.
                for (int y = worldTop; y > desired; y--) {
                    pos.method_10103(x, y, z);
                    if (!level.method_8320(pos).method_26215()) {
                        level.method_8652(pos, air, BULK_SET_FLAGS);
                    }
                }
                // Dirt fills from the old top up to just below desired; the grass block then goes
                // at desired itself, replacing what was there.
                if (terrainTop < desired) {
                    for (int y = terrainTop + 1; y < desired; y++) {
                        pos.method_10103(x, y, z);
                        level.method_8652(pos, dirt, BULK_SET_FLAGS);
                    }
                }
                pos.method_10103(x, desired, z);
                level.method_8652(pos, grass, BULK_SET_FLAGS);
                fillSurfaceSafetyFoundation(level, data, x, z, desired);
            }
        }
    }

    /**
     * Fills up to 12 cells under topY that match any of the checks below, using dirt for the first
     * three below the top and stone deeper, and stops at the world bottom. Columns on the baked
     * surface ground are skipped.
     */
    private static void fillSurfaceSafetyFoundation(class_3218 level, ChapelData data, int x, int z, int topY) {
        int relX = x - ANCHOR_X;
        int relZ = z - ANCHOR_Z;
        if (data.surfaceGroundColumns.contains(relativeColumnKey(relX, relZ))) {
            return;
        }
        class_2338.class_2339 pos = new class_2338.class_2339();
        int bottom = Math.max(level.method_31607(), topY - SURFACE_SAFETY_FILL_DEPTH);
        for (int y = topY - 1; y >= bottom; y--) {
            pos.method_10103(x, y, z);
            class_2680 state = level.method_8320(pos);
            if (state.method_26215() || state.method_45474() || !state.method_26227().method_15769()) {
                int depth = topY - y;
                class_2680 fill = depth <= 3 ? class_2246.field_10566.method_9564() : class_2246.field_10340.method_9564();
                level.method_8652(pos, fill, BULK_SET_FLAGS);
            }
        }
    }

    /**
     * Milder pass for already generated chapels: it only raises columns (at most 5 blocks outside
     * the footprint), clears nothing above, fills with grass, dirt and stone layers, and then
     * places the foundation under the resulting top. Columns on the baked ground layer are skipped
     * entirely.
     */
    private static void repairSurfaceSafetyChunk(class_3218 level, SiteChunk chunk, int targetGroundY, ChapelData data) {
        SurfaceBounds bounds = data.surfaceBounds;
        if (bounds == null || !bounds.valid()) {
            return;
        }
        int worldMinX = ANCHOR_X + bounds.minDx;
        int worldMaxX = ANCHOR_X + bounds.maxDx;
        int worldMinZ = ANCHOR_Z + bounds.minDz;
        int worldMaxZ = ANCHOR_Z + bounds.maxDz;
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int z = chunk.originZ; z < chunk.originZ + 16; z++) {
            for (int x = chunk.originX; x < chunk.originX + 16; x++) {
                int relX = x - ANCHOR_X;
                int relZ = z - ANCHOR_Z;
                if (data.surfaceGroundColumns.contains(relativeColumnKey(relX, relZ))) {
                    continue;
                }
                double outsideX = x < worldMinX ? worldMinX - x : x > worldMaxX ? x - worldMaxX : 0.0;
                double outsideZ = z < worldMinZ ? worldMinZ - z : z > worldMaxZ ? z - worldMaxZ : 0.0;
                double outsideDistance = Math.sqrt(outsideX * outsideX + outsideZ * outsideZ);
                if (outsideDistance > SITE_TRANSITION_FEATHER) {
                    continue;
                }
                int worldTop = level.method_8624(class_2902.class_2903.field_13202, x, z) - 1;
                int terrainTop = findTerrainTop(level, x, z, worldTop);
                double weight;
                if (outsideDistance <= 0.0) {
                    weight = 1.0;
                } else {
                    double t = (SITE_TRANSITION_FEATHER - outsideDistance) / SITE_TRANSITION_FEATHER;
                    t = Math.max(0.0, Math.min(1.0, t));
                    weight = t * t * (3.0 - 2.0 * t);
                }
                int desired = (int) Math.round(terrainTop + (targetGroundY - terrainTop) * weight);
                if (outsideDistance > 0.0) {
                    // No lower clamp is needed, since a desired value below the terrain leaves the
                    // column unchanged.
                    desired = Math.min(terrainTop + SITE_TRANSITION_MAX_DELTA, desired);
                }
                if (terrainTop < desired) {
                    for (int y = terrainTop + 1; y <= desired; y++) {
                        pos.method_10103(x, y, z);
                        int depthFromTop = desired - y;
                        class_2680 fill = depthFromTop == 0 ? class_2246.field_10219.method_9564()
                                : depthFromTop <= 2 ? class_2246.field_10566.method_9564()
                                : class_2246.field_10340.method_9564();
                        level.method_8652(pos, fill, BULK_SET_FLAGS);
                    }
                    // The foundation is then measured from the new top when the column was raised.
                    terrainTop = desired;
                }
                fillSurfaceSafetyFoundation(level, data, x, z, terrainTop);
            }
        }
    }

    /**
     * Scans down from startY at most 40 cells for the first cell that fails all four skip checks;
     * if none is found, it falls back to the other heightmap minus one.
     */
    private static int findTerrainTop(class_3218 level, int x, int z, int startY) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        int minY = Math.max(level.method_31607(), startY - 40);
        for (int y = startY; y >= minY; y--) {
            pos.method_10103(x, y, z);
            class_2680 state = level.method_8320(pos);
            if (!state.method_26215() && !state.method_26164(class_3481.field_15503) && !state.method_26164(class_3481.field_15475) && !state.method_45474()) {
                return y;
            }
        }
        return level.method_8624(class_2902.class_2903.field_13203, x, z) - 1;
    }

    /**
     * Picks one barrel cell from the resource as the armor barrel. Barrels are sorted by offset so
     * their order is stable, and the index comes from level.method_8412() mixed with a fixed
     * constant, so the same level value and ground Y give the same position. Returns null when the
     * resource has no barrels.
     */
    private static class_2338 chooseSpecialArmorBarrel(class_3218 level, ChapelData data, int groundY) {
        List<ContainerOffset> barrels = new ArrayList<>();
        for (ContainerOffset offset : data.containerOffsets) {
            if (offset.stateIndex >= 0
                    && offset.stateIndex < data.palette.size()
                    && data.palette.get(offset.stateIndex).method_27852(class_2246.field_16328)) {
                barrels.add(offset);
            }
        }
        if (barrels.isEmpty()) {
            return null;
        }
        barrels.sort(Comparator
                .comparingInt(ContainerOffset::dx)
                .thenComparingInt(ContainerOffset::dz)
                .thenComparingInt(ContainerOffset::dy));

        long mixed = level.method_8412() ^ 0x52454953535f4241L;
        // Folds the 64-bit value into 32 bits; floorMod keeps the index non-negative for negative
        // values.
        int index = Math.floorMod((int) (mixed ^ (mixed >>> 32)), barrels.size());
        ContainerOffset chosen = barrels.get(index);
        class_2338 result = new class_2338(ANCHOR_X + chosen.dx, groundY + chosen.dy, ANCHOR_Z + chosen.dz);
        CalnoNorAot.LOGGER.info(
                "[re-legal-aot] Reiss Chapel selected its single Armor Potion barrel at {},{},{}.",
                result.method_10263(),
                result.method_10264(),
                result.method_10260()
        );
        return result;
    }

    /**
     * Places cells from startCell up to startCell + budget of one piece and returns the next cell
     * index, which equals states.length when the piece is done. Cells are laid out X fastest, then
     * Z, then Y. Example: sizeX 4, sizeZ 3, cell 17 gives x = 1, yz = 4, z = 1, y = 1.
     */
    private static int placePieceCells(
            class_3218 level,
            ChapelData data,
            Piece piece,
            int groundY,
            int startCell,
            int budget,
            class_2338 specialArmorBarrel
    ) {
        int baseX = ANCHOR_X + piece.dx;
        int baseY = groundY + piece.dy;
        int baseZ = ANCHOR_Z + piece.dz;
        class_2338.class_2339 pos = new class_2338.class_2339();
        // A budget of zero or less still covers one cell, so every call makes progress.
        int endCell = Math.min(piece.states.length, startCell + Math.max(1, budget));
        for (int cell = startCell; cell < endCell; cell++) {
            int stateIndex = Short.toUnsignedInt(piece.states[cell]);
            if (stateIndex == SKIP_STATE || stateIndex >= data.palette.size()) {
                continue;
            }

            int x = cell % piece.sizeX;
            int yz = cell / piece.sizeX;
            int z = yz % piece.sizeZ;
            int y = yz / piece.sizeZ;
            class_2680 wanted = data.palette.get(stateIndex);

            pos.method_10103(baseX + x, baseY + y, baseZ + z);
            // Only differing cells are written, so re-running a piece leaves matching cells as
            // they are.
            if (!level.method_8320(pos).equals(wanted)) {
                level.method_8652(pos, wanted, BULK_SET_FLAGS);
            }

            // Loot is assigned to every barrel or chest cell processed, including ones that
            // already matched; the armor table goes only to the position from
            // chooseSpecialArmorBarrel.
            if (wanted.method_27852(class_2246.field_16328)) {
                class_2338 immutable = pos.method_10062();
                class_5321<class_52> table = immutable.equals(specialArmorBarrel)
                        ? REISS_ARMOR_BARREL_LOOT
                        : REISS_BARREL_LOOT;
                setContainerLoot(level, immutable, table, 0x52454953535F4241L);
            } else if (wanted.method_27852(class_2246.field_10034)) {
                class_2745 chestType = wanted.method_11654(class_2281.field_10770);
                class_5321<class_52> table = chestType == class_2745.field_12569
                        ? REISS_CHEST_LOOT
                        : REISS_DOUBLE_CHEST_HALF_LOOT;
                setContainerLoot(level, pos.method_10062(), table, 0x52454953535F4348L);
            }
        }
        return endCell;
    }

    /**
     * Reassigns loot to every barrel and chest in the resource that currently has a class_2621
     * block entity, after sorting positions by their packed value. Unlike
     * chooseSpecialArmorBarrel, the armor barrel is picked with ThreadLocalRandom on each call.
     * Returns true only if at least one barrel was found; chests get loot either way.
     */
    private static boolean assignChapelContainerLoot(class_3218 level, ChapelData data, int groundY) {
        List<class_2338> barrels = new ArrayList<>();
        List<class_2338> chests = new ArrayList<>();
        List<class_2338> sorted = new ArrayList<>(data.containerOffsets.size());
        for (ContainerOffset offset : data.containerOffsets) {
            sorted.add(new class_2338(ANCHOR_X + offset.dx, groundY + offset.dy, ANCHOR_Z + offset.dz));
        }
        sorted.sort(Comparator.comparingLong(class_2338::method_10063));

        for (class_2338 pos : sorted) {
            class_2680 state = level.method_8320(pos);
            class_2586 blockEntity = level.method_8321(pos);
            if (!(blockEntity instanceof class_2621)) {
                continue;
            }
            if (state.method_27852(class_2246.field_16328)) {
                barrels.add(pos);
            } else if (state.method_27852(class_2246.field_10034)) {
                chests.add(pos);
            }
        }

        // One random barrel gets the Armor Potion table; every other barrel
        // uses the ordinary barrel table.
        int specialBarrelIndex = barrels.isEmpty()
                ? -1
                : ThreadLocalRandom.current().nextInt(barrels.size());
        for (int i = 0; i < barrels.size(); i++) {
            class_2338 pos = barrels.get(i);
            class_5321<class_52> table = i == specialBarrelIndex
                    ? REISS_ARMOR_BARREL_LOOT
                    : REISS_BARREL_LOOT;
            setContainerLoot(level, pos, table, 0x52454953535F4241L);
        }

        for (class_2338 pos : chests) {
            class_2680 state = level.method_8320(pos);
            class_2745 chestType = state.method_11654(class_2281.field_10770);
            class_5321<class_52> table = chestType == class_2745.field_12569
                    ? REISS_CHEST_LOOT
                    : REISS_DOUBLE_CHEST_HALF_LOOT;
            setContainerLoot(level, pos, table, 0x52454953535F4348L);
        }
        if (specialBarrelIndex >= 0) {
            class_2338 special = barrels.get(specialBarrelIndex);
            CalnoNorAot.LOGGER.info(
                    "[re-legal-aot] Reiss Chapel loot initialized: {} barrels, {} chest blocks; one RANDOM Armor Potion barrel selected at {},{},{}.",
                    barrels.size(),
                    chests.size(),
                    special.method_10263(),
                    special.method_10264(),
                    special.method_10260()
            );
            return true;
        }
        CalnoNorAot.LOGGER.warn("[re-legal-aot] Reiss Chapel has no valid barrel block entities yet; Armor Potion barrel assignment will retry.");
        return false;
    }

    /**
     * Seeds the loot with a random value mixed with the packed position and a per-type salt; a
     * zero result is replaced by the salt, or 1 if the salt is zero. Nothing happens when the
     * block entity is not a class_2621.
     */
    private static void setContainerLoot(class_3218 level, class_2338 pos, class_5321<class_52> lootTable, long salt) {
        class_2586 blockEntity = level.method_8321(pos);
        if (!(blockEntity instanceof class_2621 container)) {
            return;
        }
        long seed = ThreadLocalRandom.current().nextLong() ^ pos.method_10063() ^ salt;
        if (seed == 0L) {
            seed = salt != 0L ? salt : 1L;
        }
        container.method_11285(lootTable);
        container.method_54866(seed);
        container.method_5431();
    }

    /**
     * Two-phase repair of an existing chapel's terrain: site chunks first, in batches, then cover
     * chunks one per tick. Indexes advance in list order, and the job waits on the first unloaded
     * chunk rather than skipping it.
     */
    private static final class TerrainRepairJob {
        private final int groundY;
        private final List<SiteChunk> siteChunks;
        private final List<SiteChunk> coverChunks;
        private final ChapelData data;
        private int siteIndex;
        private int coverIndex;

        private TerrainRepairJob(int groundY, List<SiteChunk> siteChunks, List<SiteChunk> coverChunks, ChapelData data) {
            this.groundY = groundY;
            this.siteChunks = siteChunks;
            this.coverChunks = coverChunks;
            this.data = data;
        }

        /**
         * Returns true once all cover chunks are done. The site phase always returns false, so the
         * cover phase starts on a later tick.
         */
        private boolean tick(class_3218 level) {
            if (siteIndex < siteChunks.size()) {
                // The batch grows when players are far from the anchor; see adaptiveChunkBatch.
                int work = adaptiveChunkBatch(level, NORMAL_CHUNKS_PER_TICK);
                while (work-- > 0 && siteIndex < siteChunks.size()) {
                    SiteChunk chunk = siteChunks.get(siteIndex);
                    // Stops at the first unloaded site chunk without advancing, keeping the order
                    // strict.
                    if (!isSiteChunkLoaded(level, chunk)) {
                        return false;
                    }
                    siteIndex++;
                    repairSurfaceSafetyChunk(level, chunk, groundY, data);
                    resyncChunkToNearbyPlayers(level, chunk);
                }
                return false;
            }
            if (coverIndex >= coverChunks.size()) {
                return true;
            }
            SiteChunk chunk = coverChunks.get(coverIndex);
            if (!isSiteChunkLoaded(level, chunk)) {
                return false;
            }
            // Cover chunks outside the priority radius run only on even ticks, halving their rate.
            if (!isPriorityChunk(chunk) && (level.method_8510() & 1L) != 0L) {
                return false;
            }
            prepareUndergroundCoverChunk(level, chunk, groundY, data);
            resyncChunkToNearbyPlayers(level, chunk);
            coverIndex++;
            return coverIndex >= coverChunks.size();
        }

        /**
         * Status text for adminStatus showing the current phase and how far it has got.
         */
        private String progressText() {
            if (siteIndex < siteChunks.size()) {
                return "surface safety fill " + siteIndex + "/" + siteChunks.size();
            }
            return "underground cover + client sync " + coverIndex + "/" + coverChunks.size();
        }
    }

    /**
     * What generation must do in one chunk: whether it needs site blending or roof cover, and
     * which pieces have their origin here.
     */
    private static final class ChunkPlan {
        private final int chunkX;
        private final int chunkZ;
        private boolean site;
        private boolean cover;
        private final List<Piece> undergroundPieces = new ArrayList<>();
        private final List<Piece> surfacePieces = new ArrayList<>();

        private ChunkPlan(int chunkX, int chunkZ) {
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
        }
    }

    /**
     * Resumable work for one chunk: site preparation on one tick, cover preparation on another,
     * then surface pieces and underground pieces in that order, sharing one cell budget per tick.
     * The indexes keep the position between ticks.
     */
    private static final class PendingChunkWork {
        private final long key;
        private final ChunkPlan plan;
        private boolean sitePrepared;
        private boolean coverPrepared;
        private int surfacePieceIndex;
        private int surfaceCellIndex;
        private int undergroundPieceIndex;
        private int undergroundCellIndex;

        private PendingChunkWork(long key, ChunkPlan plan) {
            this.key = key;
            this.plan = plan;
        }

        private boolean tick(class_3218 level, ChapelData data, ChunkGenerationState state, int budget) {
            // An unloaded chunk just waits, keeping its cursors.
            if (level.method_14178().method_21730(plan.chunkX, plan.chunkZ) == null) {
                return false;
            }
            SiteChunk siteChunk = new SiteChunk(plan.chunkX << 4, plan.chunkZ << 4);
            // Each preparation step ends the tick after it runs, so terrain work and piece
            // placement never share a tick. The flag is set first, so the step does not run twice.
            if (!sitePrepared) {
                sitePrepared = true;
                if (plan.site) {
                    prepareSiteChunk(level, siteChunk, state.groundY, data);
                    return false;
                }
            }
            if (!coverPrepared) {
                coverPrepared = true;
                if (plan.cover) {
                    prepareUndergroundCoverChunk(level, siteChunk, state.groundY, data);
                    return false;
                }
            }
            int remaining = Math.max(1, budget);
            while (remaining > 0 && surfacePieceIndex < plan.surfacePieces.size()) {
                Piece piece = plan.surfacePieces.get(surfacePieceIndex);
                int before = surfaceCellIndex;
                surfaceCellIndex = placePieceCells(level, data, piece, state.groundY, surfaceCellIndex, remaining, state.specialArmorBarrel);
                // At least one is subtracted so the loop ends even if a call places nothing.
                // Example: with 4096 left and a 10,000-cell piece, cells 0..4095 are placed and
                // the method returns false, resuming at 4096 next tick.
                remaining -= Math.max(1, surfaceCellIndex - before);
                if (surfaceCellIndex < piece.states.length) {
                    return false;
                }
                surfacePieceIndex++;
                surfaceCellIndex = 0;
            }
            while (remaining > 0 && undergroundPieceIndex < plan.undergroundPieces.size()) {
                Piece piece = plan.undergroundPieces.get(undergroundPieceIndex);
                int before = undergroundCellIndex;
                undergroundCellIndex = placePieceCells(level, data, piece, state.groundY, undergroundCellIndex, remaining, state.specialArmorBarrel);
                remaining -= Math.max(1, undergroundCellIndex - before);
                if (undergroundCellIndex < piece.states.length) {
                    return false;
                }
                undergroundPieceIndex++;
                undergroundCellIndex = 0;
            }
            // Reached when the budget ran out exactly at a piece boundary; the remaining pieces
            // wait for the next tick.
            if (surfacePieceIndex < plan.surfacePieces.size() || undergroundPieceIndex < plan.undergroundPieces.size()) {
                return false;
            }
            // Nearby players receive the finished chunk once, after all its pieces are placed.
            resyncChunkToNearbyPlayers(level, siteChunk);
            return true;
        }
    }

    /**
     * Progress for one level: ground Y and armor barrel fixed for the whole run, chunks already
     * done, and chunks done but not yet written to the progress file.
     */
    private static final class ChunkGenerationState {
        private final int groundY;
        private final int totalChunks;
        private final class_2338 specialArmorBarrel;
        private final Set<Long> processedChunks = new HashSet<>();
        private final Set<Long> pendingProgressChunks = new LinkedHashSet<>();

        private ChunkGenerationState(int groundY, int totalChunks, class_2338 specialArmorBarrel) {
            this.groundY = groundY;
            this.totalChunks = totalChunks;
            this.specialArmorBarrel = specialArmorBarrel;
        }
    }

    /**
     * Block coordinates of a chunk's minimum corner; every place here builds them as multiples of
     * 16.
     */
    private record SiteChunk(int originX, int originZ) {
    }

    /**
     * A box of cells at an offset from the anchor and ground Y. states holds palette indexes as
     * shorts in X, then Z, then Y order, sizeX × sizeY × sizeZ long; kind 1 is surface.
     */
    private record Piece(int kind, int dx, int dy, int dz, int sizeX, int sizeY, int sizeZ, short[] states) {
    }

    /**
     * Offset of a barrel or chest cell from the anchor and ground Y, with its palette index.
     */
    private record ContainerOffset(int dx, int dy, int dz, int stateIndex) {
    }

    /**
     * Invalid when no roof cell was found, since the bounds then keep their MAX_VALUE and
     * MIN_VALUE start values.
     */
    private record UndergroundBounds(int minDx, int maxDx, int minDz, int maxDz) {
        private boolean valid() {
            return minDx <= maxDx && minDz <= maxDz;
        }
    }

    /**
     * Bounds of all kind 1 pieces; invalid when there are none.
     */
    private record SurfaceBounds(int minDx, int maxDx, int minDz, int maxDz) {
        private boolean valid() {
            return minDx <= maxDx && minDz <= maxDz;
        }
    }

    /**
     * Everything parsed from the resource, shared by all levels once loaded.
     */
    private record ChapelData(
            List<class_2680> palette,
            List<Piece> pieces,
            List<ContainerOffset> containerOffsets,
            UndergroundBounds undergroundBounds,
            SurfaceBounds surfaceBounds,
            Set<Long> surfaceGroundColumns
    ) {
    }

    /**
     * Lazy load with double-checked locking. On failure it returns null and the next call tries
     * again; only the first failure is logged.
     */
    private static ChapelData data() {
        ChapelData cached = DATA;
        if (cached != null) {
            return cached;
        }
        synchronized (ReissChapelGenerator.class) {
            if (DATA != null) {
                return DATA;
            }
            try {
                DATA = loadData();
                return DATA;
            } catch (Exception exception) {
                if (!dataFailureLogged) {
                    dataFailureLogged = true;
                    CalnoNorAot.LOGGER.error("[re-legal-aot] Unable to load Reiss Chapel structure resource.", exception);
                }
                return null;
            }
        }
    }

    /**
     * Reads the gzipped resource: the RCHP magic, a version, an anchor header, a palette of block
     * ids with properties, then pieces stored as runs of palette indexes. While decoding it
     * records container cells, surface ground columns and the underground roof bounds.
     */
    private static ChapelData loadData() throws IOException {
        InputStream resource = ReissChapelGenerator.class.getResourceAsStream(RESOURCE_PATH);
        if (resource == null) {
            throw new IOException("Missing resource " + RESOURCE_PATH);
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(resource)))) {
            byte[] magic = in.readNBytes(4);
            if (magic.length != 4 || magic[0] != 'R' || magic[1] != 'C' || magic[2] != 'H' || magic[3] != 'P') {
                throw new IOException("Invalid Reiss Chapel resource magic.");
            }
            int version = in.readInt();
            if (version != DATA_VERSION) {
                throw new IOException("Unsupported Reiss Chapel resource version " + version);
            }
            int sourceAnchorX = in.readInt();
            int sourceGroundY = in.readInt();
            int sourceAnchorZ = in.readInt();
            int encodedTargetX = in.readInt();
            int encodedTargetZ = in.readInt();
            // Only the ground Y and target anchor are checked; the source anchor X and Z are just
            // logged.
            if (sourceGroundY != SOURCE_GROUND_Y || encodedTargetX != ANCHOR_X || encodedTargetZ != ANCHOR_Z) {
                throw new IOException("Reiss Chapel resource anchor metadata does not match generator constants.");
            }

            // The palette size is an unsigned short; an index equal to SKIP_STATE is never looked
            // up.
            int paletteSize = in.readUnsignedShort();
            List<class_2680> palette = new ArrayList<>(paletteSize);
            for (int i = 0; i < paletteSize; i++) {
                String blockId = readUtf8(in);
                int propertyCount = in.readUnsignedByte();
                Map<String, String> properties = new LinkedHashMap<>();
                for (int p = 0; p < propertyCount; p++) {
                    properties.put(readUtf8(in), readUtf8(in));
                }
                palette.add(resolveState(blockId, properties));
            }

            int pieceCount = in.readUnsignedShort();
            List<Piece> pieces = new ArrayList<>(pieceCount);
            List<ContainerOffset> containerOffsets = new ArrayList<>();
            Set<Long> surfaceGroundColumns = new HashSet<>();
            int roofMinDx = Integer.MAX_VALUE;
            int roofMaxDx = Integer.MIN_VALUE;
            int roofMinDz = Integer.MAX_VALUE;
            int roofMaxDz = Integer.MIN_VALUE;
            int surfaceMinDx = Integer.MAX_VALUE;
            int surfaceMaxDx = Integer.MIN_VALUE;
            int surfaceMinDz = Integer.MAX_VALUE;
            int surfaceMaxDz = Integer.MIN_VALUE;
            for (int i = 0; i < pieceCount; i++) {
                int kind = in.readUnsignedByte();
                int dx = in.readShort();
                int dy = in.readShort();
                int dz = in.readShort();
                int sizeX = in.readUnsignedByte();
                int sizeY = in.readUnsignedByte();
                int sizeZ = in.readUnsignedByte();
                // Dimensions are unsigned bytes, so a piece has at most 255 × 255 × 255 cells.
                int cells = sizeX * sizeY * sizeZ;
                short[] states = new short[cells];
                int runCount = in.readInt();
                int cursor = 0;
                for (int run = 0; run < runCount; run++) {
                    int stateIndex = in.readUnsignedShort();
                    int length = in.readInt();
                    // Runs may not overflow the piece, and together they must fill it exactly,
                    // which is checked after the loop.
                    if (length < 0 || cursor + length > cells) {
                        throw new IOException("Corrupt Reiss Chapel RLE run in piece " + i);
                    }
                    // Record every barrel and chest cell so loot can be assigned later.
                    if (stateIndex != SKIP_STATE && stateIndex < palette.size()) {
                        class_2680 runState = palette.get(stateIndex);
                        if (runState.method_27852(class_2246.field_16328) || runState.method_27852(class_2246.field_10034)) {
                            for (int n = 0; n < length; n++) {
                                int linear = cursor + n;
                                int localX = linear % sizeX;
                                int yz = linear / sizeX;
                                int localZ = yz % sizeZ;
                                int localY = yz / sizeZ;
                                containerOffsets.add(new ContainerOffset(dx + localX, dy + localY, dz + localZ, stateIndex));
                            }
                        }
                    }
                    // Indexes above 32767 wrap negative as shorts; readers undo this with
                    // Short.toUnsignedInt.
                    short encoded = (short) stateIndex;
                    for (int n = 0; n < length; n++) {
                        states[cursor++] = encoded;
                    }
                }
                if (cursor != cells) {
                    throw new IOException("Incomplete Reiss Chapel piece " + i);
                }

                // For surface pieces, the layer at local y = -dy is the world ground Y. Example:
                // dy = -3 checks layer 3. Each non-skip cell there marks its column as baked
                // ground.
                if (kind == 1) {
                    surfaceMinDx = Math.min(surfaceMinDx, dx);
                    surfaceMaxDx = Math.max(surfaceMaxDx, dx + sizeX - 1);
                    surfaceMinDz = Math.min(surfaceMinDz, dz);
                    surfaceMaxDz = Math.max(surfaceMaxDz, dz + sizeZ - 1);
                    int localGroundY = -dy;
                    if (localGroundY >= 0 && localGroundY < sizeY) {
                        int layerBase = localGroundY * sizeZ * sizeX;
                        for (int localZ = 0; localZ < sizeZ; localZ++) {
                            for (int localX = 0; localX < sizeX; localX++) {
                                int stateIndex = Short.toUnsignedInt(states[layerBase + localZ * sizeX + localX]);
                                if (stateIndex != SKIP_STATE && stateIndex < palette.size()) {
                                    surfaceGroundColumns.add(relativeColumnKey(dx + localX, dz + localZ));
                                }
                            }
                        }
                    }
                } else if (kind == 0) {
                    // For underground pieces, the layer just below ground (local y = -1 - dy)
                    // defines the roof, and only non-skip cells whose state fails method_26215
                    // widen the bounds. Example: dy = -10 checks layer 9.
                    int localRoofY = -1 - dy;
                    if (localRoofY >= 0 && localRoofY < sizeY) {
                        int layerBase = localRoofY * sizeZ * sizeX;
                        for (int localZ = 0; localZ < sizeZ; localZ++) {
                            for (int localX = 0; localX < sizeX; localX++) {
                                int stateIndex = Short.toUnsignedInt(states[layerBase + localZ * sizeX + localX]);
                                if (stateIndex == SKIP_STATE || stateIndex >= palette.size()) {
                                    continue;
                                }
                                if (palette.get(stateIndex).method_26215()) {
                                    continue;
                                }
                                int globalDx = dx + localX;
                                int globalDz = dz + localZ;
                                roofMinDx = Math.min(roofMinDx, globalDx);
                                roofMaxDx = Math.max(roofMaxDx, globalDx);
                                roofMinDz = Math.min(roofMinDz, globalDz);
                                roofMaxDz = Math.max(roofMaxDz, globalDz);
                            }
                        }
                    }
                }
                pieces.add(new Piece(kind, dx, dy, dz, sizeX, sizeY, sizeZ, states));
            }
            UndergroundBounds undergroundBounds = new UndergroundBounds(roofMinDx, roofMaxDx, roofMinDz, roofMaxDz);
            SurfaceBounds surfaceBounds = new SurfaceBounds(surfaceMinDx, surfaceMaxDx, surfaceMinDz, surfaceMaxDz);
            CalnoNorAot.LOGGER.info(
                    "[re-legal-aot] Loaded Reiss Chapel resource: {} palette states, {} pieces, source anchor {},{},{}.",
                    palette.size(),
                    pieces.size(),
                    sourceAnchorX,
                    sourceGroundY,
                    sourceAnchorZ
            );
            // Set.copyOf gives an immutable set for the shared data.
            return new ChapelData(palette, pieces, containerOffsets, undergroundBounds, surfaceBounds, Set.copyOf(surfaceGroundColumns));
        }
    }

    /**
     * Length-prefixed UTF-8: an unsigned short byte count, then the bytes. A short read throws
     * instead of returning a truncated string.
     */
    private static String readUtf8(DataInputStream in) throws IOException {
        int length = in.readUnsignedShort();
        byte[] bytes = in.readNBytes(length);
        if (bytes.length != length) {
            throw new IOException("Unexpected end of Reiss Chapel resource.");
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Turns an id and property map into a block state; ids without a colon use the minecraft
     * namespace. Unknown properties are logged and skipped.
     */
    private static class_2680 resolveState(String blockId, Map<String, String> properties) {
        int separator = blockId.indexOf(':');
        String namespace = separator >= 0 ? blockId.substring(0, separator) : "minecraft";
        String path = separator >= 0 ? blockId.substring(separator + 1) : blockId;
        class_2960 id = class_2960.method_60655(namespace, path);
        class_2248 block = class_7923.field_41175.method_10223(id);
        class_2680 state = block.method_9564();
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            class_2769<?> property = block.method_9595().method_11663(entry.getKey());
            if (property == null) {
                CalnoNorAot.LOGGER.warn(
                        "[re-legal-aot] Reiss Chapel ignored unknown property {}={} on {}.",
                        entry.getKey(),
                        entry.getValue(),
                        blockId
                );
                continue;
            }
            state = setProperty(state, property, entry.getValue());
        }
        return state;
    }

    /**
     * Applies one property value; an unparseable value is skipped without a log entry, leaving the
     * state unchanged.
     */
    private static <T extends Comparable<T>> class_2680 setProperty(class_2680 state, class_2769<T> property, String rawValue) {
        Optional<T> parsed = property.method_11900(rawValue);
        if (parsed.isEmpty()) {
            return state;
        }
        return state.method_11657(property, parsed.get());
    }
}
