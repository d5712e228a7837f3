/*
 * Keeps, for each running server, a list of pending respawns for shifter carriers and saves it as
 * a tab-separated file in the world folder. The schedule methods record where a carrier was and
 * with which power. Every 20th tick in the Paradis dimension, tick arms an entry once no player is
 * within 420 blocks, then spawns it once a player comes back within 300 blocks. DANNY entries are
 * held until the pending count reaches the expected count. At that point the whole group is given
 * a fresh random set of powers, and the gate closes again once none remain. State is loaded on
 * first use and saved after each change.
 */
package calnonor.aot;

import daot.TitanPowerData;
import daot.TitanPowerHelper;
import daot.TitanPowerType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class ShifterCarrierRespawnManager {
    /**
     * The file name is resolved inside the world directory by path().
     */
    private static final String SAVE_FILE = "calnonor_shifter_carrier_respawns.tsv";
    /**
     * LEAVE_DISTANCE is larger than RETURN_DISTANCE, so a player standing 350 blocks away blocks
     * arming but does not trigger a spawn. The carrier only reappears after players leave the area
     * and then approach it again.
     */
    private static final double LEAVE_DISTANCE = 420.0;
    private static final double RETURN_DISTANCE = 300.0;
    /**
     * This cache is filled lazily by state() from the save file and emptied per server by
     * shutdown.
     */
    private static final Map<MinecraftServer, State> STATES = new HashMap<>();

    private ShifterCarrierRespawnManager() {
    }

    /**
     * Nothing is saved here; every change was already written when it happened, so the next access
     * simply reloads from disk.
     */
    public static void shutdown(MinecraftServer server) {
        STATES.remove(server);
    }

    /**
     * Wall and slot come from the roster manager's tags on the villager. The entry starts unarmed,
     * so it cannot spawn until players have first moved away.
     */
    public static void scheduleDanny(class_1646 villager, TitanPowerType power) {
        if (!(villager.method_37908() instanceof class_3218 level) || power == null) return;
        String wall = WallCarrierRosterManager.wallId(villager);
        int slot = WallCarrierRosterManager.slot(villager);
        schedule(level, new Entry("DANNY", power.name(), villager.method_23317(), villager.method_23318(),
                villager.method_23321(), villager.method_36454(), false, wall, slot));
    }

    /**
     * Schedules one entry per roster slot holding this power, at height 64 and yaw 0. safePosition
     * later falls back to the column height when that recorded block fails its check. Repeat calls
     * are deduplicated in schedule by wall and slot.
     */
    public static void scheduleRosterSlots(class_3218 level, TitanPowerType power) {
        if (level == null || power == null) return;
        for (WallCarrierRosterManager.CarrierSlot slot : WallCarrierRosterManager.slotsForPower(level.method_8503(), power)) {
            schedule(level, new Entry("DANNY", power.name(), slot.villageX(), 64.0, slot.villageZ(), 0.0F, false,
                    slot.wall(), slot.slot()));
        }
    }

    /**
     * Non-DANNY kinds use power "-" and slot -1, so in schedule only the 16-block distance rule
     * can reject a duplicate.
     */
    public static void scheduleFourArms(TableShifterEntity table) {
        if (!(table.method_37908() instanceof class_3218 level)) return;
        schedule(level, new Entry("FOUR_ARMS", "-", table.method_23317(), table.method_23318(),
                table.method_23321(), table.method_36454(), false, "-", -1));
    }

    public static void scheduleZentri(ZentriShifterEntity zentri) {
        if (!(zentri.method_37908() instanceof class_3218 level)) return;
        schedule(level, new Entry("ZENTRI", "-", zentri.method_23317(), zentri.method_23318(),
                zentri.method_23321(), zentri.method_36454(), false, "-", -1));
    }

    /**
     * Reading this may load the state from disk for the first time.
     */
    public static boolean hasPendingZentri(class_3218 level) {
        if (level == null) return false;
        return state(level.method_8503()).entries.stream()
                .anyMatch(entry -> "ZENTRI".equals(entry.kind));
    }

    public static void scheduleSofia(SofiaShifterEntity sofia) {
        if (!(sofia.method_37908() instanceof class_3218 level)) return;
        schedule(level, new Entry("SOFIA", "-", sofia.method_23317(), sofia.method_23318(),
                sofia.method_23321(), sofia.method_36454(), false, "-", -1));
    }

    public static boolean hasPendingSofia(class_3218 level) {
        return level != null && state(level.method_8503()).entries.stream()
                .anyMatch(entry -> "SOFIA".equals(entry.kind));
    }

    public static void scheduleBu(BuShifterEntity bu) {
        if (!(bu.method_37908() instanceof class_3218 level)) return;
        schedule(level, new Entry("BU", "-", bu.method_23317(), bu.method_23318(),
                bu.method_23321(), bu.method_36454(), false, "-", -1));
    }

    public static boolean hasPendingBu(class_3218 level) {
        return level != null && state(level.method_8503()).entries.stream()
                .anyMatch(entry -> "BU".equals(entry.kind));
    }

    public static boolean hasPendingFourArms(class_3218 level) {
        if (level == null) return false;
        return state(level.method_8503()).entries.stream()
                .anyMatch(entry -> "FOUR_ARMS".equals(entry.kind));
    }

    /**
     * An entry is rejected when one of the same kind exists and either both are DANNY with the
     * same wall and a non-negative slot, or both have the same power and lie within 16 blocks
     * horizontally (256 = 16²). For example, an old entry at x=0, z=0 and a new one at x=10, z=12
     * give 100+144=244, so the new one is dropped. At x=12, z=12 the sum is 288, so it is kept.
     */
    private static void schedule(class_3218 level, Entry entry) {
        State state = state(level.method_8503());
        for (Entry old : state.entries) {
            if (!old.kind.equals(entry.kind)) continue;
            if ("DANNY".equals(entry.kind) && entry.slot >= 0
                    && old.slot == entry.slot && old.wall.equals(entry.wall)) return;
            if (!old.power.equals(entry.power)) continue;
            double dx = old.x - entry.x;
            double dz = old.z - entry.z;
            if (dx * dx + dz * dz <= 256.0) return;
        }
        // Saved at once, so a scheduled respawn survives a restart.
        state.entries.add(entry);
        save(level.method_8503(), state);
    }

    public static void tick(class_3218 level) {
        // Runs only in the Paradis dimension and only when method_8510 is a multiple of 20.
        if (!ReissChapelGenerator.isParadisDimension(level) || level.method_8510() % 20L != 0L) return;
        State state = state(level.method_8503());
        if (state.entries.isEmpty()) return;

        // The release check runs before the loop so that a just-rerolled generation is handled in
        // the same pass. Reroll clears armed, so those entries must arm again first.
        boolean changed = maybeReleaseDannyGeneration(level, state);
        Iterator<Entry> iterator = state.entries.iterator();
        while (iterator.hasNext()) {
            Entry entry = iterator.next();
            // While the gate is closed, DANNY entries are neither armed nor spawned; they only
            // count toward the release.
            if ("DANNY".equals(entry.kind) && !state.dannyGenerationReleased) continue;
            if (!entry.armed) {
                if (!hasPlayerNear(level, entry, LEAVE_DISTANCE)) {
                    entry.armed = true;
                    changed = true;
                }
                continue;
            }
            // Only armed entries get here; a spawn returning false keeps the entry for a later
            // pass.
            if (!hasPlayerNear(level, entry, RETURN_DISTANCE)) continue;
            if (spawn(level, entry)) {
                iterator.remove();
                changed = true;
            }
        }

        // After every DANNY entry has spawned or been dropped, the gate closes again. The next
        // generation must once more collect expectedDannyCount pending entries before it is
        // released.
        if (state.dannyGenerationReleased
                && state.entries.stream().noneMatch(entry -> "DANNY".equals(entry.kind))) {
            state.dannyGenerationReleased = false;
            changed = true;
            CalnoNorAot.LOGGER.info("[re-legal-aot] New wall-carrier generation fully spawned; "
                    + "collection gate reset.");
        }
        if (changed) save(level.method_8503(), state);
    }

    /**
     * Returns true only when it releases the gate, so tick knows to save. With expected 9, eight
     * pending entries wait and nine trigger a reroll. An expected count of 0 or less never
     * releases.
     */
    private static boolean maybeReleaseDannyGeneration(class_3218 level, State state) {
        if (state.dannyGenerationReleased) return false;
        int pending = (int) state.entries.stream().filter(e -> "DANNY".equals(e.kind)).count();
        if (pending == 0) return false;
        int expected = state.expectedDannyCount;
        if (expected <= 0 || pending < expected) return false;

        rerollDannyGeneration(level, state);
        state.dannyGenerationReleased = true;
        CalnoNorAot.LOGGER.info("[re-legal-aot] All {}/{} active wall carriers were claimed. "
                + "New randomized generation unlocked.", pending, expected);
        return true;
    }

    /**
     * DANNY entries are grouped by wall; an entry with no wall id gets one derived from its
     * floored x and z. The LinkedHashMap keeps walls in first-seen order.
     */
    private static void rerollDannyGeneration(class_3218 level, State state) {
        Map<String, List<Entry>> byWall = new LinkedHashMap<>();
        for (Entry entry : state.entries) {
            if (!"DANNY".equals(entry.kind)) continue;
            if (entry.wall == null || entry.wall.isBlank() || "-".equals(entry.wall)) {
                entry.wall = WallCarrierRosterManager.wallIdForPosition(
                        (int) Math.floor(entry.x), (int) Math.floor(entry.z));
            }
            byWall.computeIfAbsent(entry.wall, ignored -> new ArrayList<>()).add(entry);
        }

        Map<String, List<TitanPowerType>> randomRosters =
                WallCarrierRosterManager.randomCycleForWalls(level.method_8503(), byWall.keySet());
        int nextExpected = 0;
        for (Map.Entry<String, List<Entry>> group : byWall.entrySet()) {
            List<Entry> entries = group.getValue();
            // Slotted entries come first in slot order, and unslotted ones follow, ordered by x
            // and then z. An unslotted entry then takes its list index as its slot.
            entries.sort(Comparator.comparingInt((Entry e) -> e.slot < 0 ? Integer.MAX_VALUE : e.slot)
                    .thenComparingDouble(e -> e.x)
                    .thenComparingDouble(e -> e.z));
            // Entries past the end of the wall's power list become DISABLED and are not counted.
            // For example, a wall with 4 entries and 3 powers gets 3 assigned and 1 disabled,
            // adding 3 to nextExpected.
            List<TitanPowerType> powers = randomRosters.getOrDefault(group.getKey(), List.of());
            List<TitanPowerType> applied = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                entry.armed = false;
                if (entry.slot < 0) entry.slot = i;
                if (i < powers.size()) {
                    TitanPowerType power = powers.get(i);
                    entry.power = power.name();
                    applied.add(power);
                    nextExpected++;
                } else {
                    entry.power = "DISABLED";
                }
            }
            // The roster manager is told which powers this wall actually received, even when the
            // list is empty.
            WallCarrierRosterManager.updateWallPowers(level, group.getKey(), applied);
        }
        // The next release waits for exactly as many claimed carriers as powers were handed out
        // now.
        state.expectedDannyCount = nextExpected;
    }

    /**
     * Returning true removes the entry from the list; returning false keeps it for another try on
     * a later pass. The four named kinds are delegated to their own managers.
     */
    private static boolean spawn(class_3218 level, Entry entry) {
        class_2338 safe = safePosition(level, entry.x, entry.y, entry.z);
        if ("FOUR_ARMS".equals(entry.kind)) {
            return TableShifterManager.spawnRespawn(level, safe, entry.yaw);
        }
        if ("ZENTRI".equals(entry.kind)) {
            return ZentriShifterManager.spawnRespawn(level, safe, entry.yaw);
        }
        if ("SOFIA".equals(entry.kind)) {
            return SofiaShifterManager.spawnRespawn(level, safe, entry.yaw);
        }
        if ("BU".equals(entry.kind)) {
            return BuShifterManager.spawnRespawn(level, safe, entry.yaw);
        }
        // A disabled slot is dropped without spawning anything.
        if ("DISABLED".equals(entry.power)) {
            return true;
        }
        TitanPowerType power;
        try {
            power = TitanPowerType.valueOf(entry.power);
        } catch (IllegalArgumentException ex) {
            return true; // Unknown power name: drop the entry instead of retrying it.
        }
        // A power that a player already holds is not given to a new carrier, and the entry is
        // dropped.
        if (TitanPowerData.get(level).playerHasPower(power)) return true;

        // If creation fails, the entry stays and is retried on a later pass.
        class_1646 villager = class_1299.field_6077.method_5883(level);
        if (villager == null) return false;
        // Placed at the centre of the chosen block.
        villager.method_5808(safe.method_10263() + 0.5, safe.method_10264(),
                safe.method_10260() + 0.5, entry.yaw, 0.0F);
        villager.method_5971();
        // A negative slot is tagged as 0.
        WallCarrierRosterManager.tagCarrier(villager, entry.wall, Math.max(0, entry.slot));
        // If the level does not accept the villager, no power data has been written yet, so the
        // retry starts clean.
        if (!level.method_8649(villager)) return false;

        TitanPowerData data = TitanPowerData.get(level);
        // The power is stored under the villager's method_5667 value and broadcast with its
        // method_5628 id.
        data.setPower(villager.method_5667(), power);
        TitanPowerHelper.broadcastPowerAdd(level, villager.method_5628(), power);
        HumanShifterIdentity.apply(villager, power);
        CalnoNorAot.LOGGER.info("[re-legal-aot] Respawned randomized {} carrier for wall {} slot {} at {}.",
                power, entry.wall, entry.slot, safe);
        return true;
    }

    /**
     * Only horizontal distance counts, compared squared. With 300, maxSq is 90000; a player at
     * dx=200, dz=250 gives 102500, so they are not near. Players for which method_7325 is true are
     * ignored.
     */
    private static boolean hasPlayerNear(class_3218 level, Entry entry, double distance) {
        double maxSq = distance * distance;
        for (class_3222 player : level.method_18456()) {
            if (player.method_7325()) continue;
            double dx = player.method_23317() - entry.x;
            double dz = player.method_23321() - entry.z;
            if (dx * dx + dz * dz <= maxSq) return true;
        }
        return false;
    }

    /**
     * Keeps the recorded block when it passes method_26215 and the block from method_10074 does
     * not. Otherwise it uses the height method_8624 reports for that column.
     */
    private static class_2338 safePosition(class_3218 level, double x, double y, double z) {
        int bx = (int) Math.floor(x);
        int bz = (int) Math.floor(z);
        int recordedY = (int) Math.floor(y);
        class_2338 recorded = new class_2338(bx, recordedY, bz);
        if (level.method_8320(recorded).method_26215()
                && !level.method_8320(recorded.method_10074()).method_26215()) {
            return recorded;
        }
        int top = level.method_8624(class_2902.class_2903.field_13203, bx, bz);
        return new class_2338(bx, top, bz);
    }

    private static State state(MinecraftServer server) {
        return STATES.computeIfAbsent(server, ShifterCarrierRespawnManager::load);
    }

    /**
     * The file sits in the directory given by method_27050 for class_5218.field_24188.
     */
    private static Path path(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve(SAVE_FILE);
    }

    /**
     * A missing file yields an empty state. A read error or bad number stops reading, but keeps
     * the rows already loaded. A file that cannot be read gives an empty state that is never saved,
     * so the file is not rewritten from it.
     */
    private static State load(MinecraftServer server) {
        State state = new State();
        Path path = path(server);
        if (!Files.isRegularFile(path)) return state;
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                // Header lines hold the generation gate and the expected count; they are not
                // entries.
                if (line.startsWith("@danny_generation_released\t")) {
                    state.dannyGenerationReleased = Boolean.parseBoolean(line.substring(line.indexOf('\t') + 1));
                    continue;
                }
                if (line.startsWith("@danny_expected_count\t")) {
                    try {
                        state.expectedDannyCount = Integer.parseInt(line.substring(line.indexOf('\t') + 1));
                    } catch (NumberFormatException ignored) {
                        // A bad count falls back to the same default of 9 as a fresh State.
                        state.expectedDannyCount = 9;
                    }
                    continue;
                }
                String[] p = line.split("\\t");
                // Rows with fewer than 8 fields are skipped. An 8-field row gets wall "-" and slot
                // -1, and the slot is read only when there are 10 or more fields.
                if (p.length < 8) continue;
                String wall = p.length >= 9 ? p[7] : "-";
                int slot = -1;
                if (p.length >= 10) {
                    try { slot = Integer.parseInt(p[8]); } catch (NumberFormatException ignored) {}
                }
                state.entries.add(new Entry(p[0], p[1], Double.parseDouble(p[2]), Double.parseDouble(p[3]),
                        Double.parseDouble(p[4]), Float.parseFloat(p[5]), Boolean.parseBoolean(p[6]), wall, slot));
            }
        } catch (IOException | NumberFormatException e) {
            // A NumberFormatException leaves the state writable, so the next save writes only the
            // rows read before it.
            state.unreadable = e instanceof IOException;
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not read carrier respawn data: {}", e.getMessage());
        }
        return state;
    }

    /**
     * Rewrites the whole file each time, with the two header lines first. Each row has 10 fields,
     * ending in a fixed version column of 2, and a null wall is written as "-".
     */
    private static void save(MinecraftServer server, State state) {
        if (state.unreadable) return;
        StringBuilder out = new StringBuilder("# kind\tpower\tx\ty\tz\tyaw\tarmed\twall\tslot\tversion\n");
        out.append("@danny_generation_released\t").append(state.dannyGenerationReleased).append('\n');
        out.append("@danny_expected_count\t").append(state.expectedDannyCount).append('\n');
        for (Entry e : state.entries) {
            out.append(e.kind).append('\t').append(e.power).append('\t')
                    .append(e.x).append('\t').append(e.y).append('\t').append(e.z).append('\t')
                    .append(e.yaw).append('\t').append(e.armed).append('\t')
                    .append(e.wall == null ? "-" : e.wall).append('\t').append(e.slot).append("\t2\n");
        }
        try {
            Files.writeString(path(server), out.toString(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE);
        } catch (IOException e) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not save carrier respawn data: {}", e.getMessage());
        }
    }

    private static final class State {
        final List<Entry> entries = new ArrayList<>();
        /**
         * Set when a full DANNY generation has been collected and rerolled, and cleared once all
         * of it has spawned.
         */
        boolean dannyGenerationReleased;
        /**
         * The number of pending DANNY entries needed to release the next generation.
         */
        int expectedDannyCount = 9;
        /**
         * Set only when reading failed with an IOException; it blocks every save.
         */
        boolean unreadable;
    }

    /**
     * Kind and position never change after creation. Power, armed, wall and slot can be rewritten
     * by reroll and tick.
     */
    private static final class Entry {
        final String kind;
        String power;
        final double x;
        final double y;
        final double z;
        final float yaw;
        boolean armed;
        String wall;
        int slot;

        Entry(String kind, String power, double x, double y, double z,
              float yaw, boolean armed, String wall, int slot) {
            this.kind = kind; this.power = power; this.x = x; this.y = y;
            this.z = z; this.yaw = yaw; this.armed = armed;
            this.wall = wall; this.slot = slot;
        }
    }
}
