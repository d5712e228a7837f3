package calnonor.aot;

import daot.TitanPowerData;
import daot.TitanPowerType;
import daot.world.ParadisChunkGenerator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_3218;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Per-wall roster assignment and carrier tagging for Walls Maria, Rose and
 * Sina.
 *
 * Each wall may carry up to three Shifters. {@link #assignmentForVillage}
 * returns the roster for the wall a village sits on. The first village to
 * claim a wall becomes its anchor and receives the roster; later villages on
 * the same wall get an empty list.
 *
 * The set of eligible powers is filtered to those NOT currently held by any
 * player, so a power held by a player never spawns a wall carrier. Carriers
 * are tagged with {@link #TAG_WALL_CARRIER}, {@link #TAG_WALL_PREFIX} and
 * {@link #TAG_SLOT_PREFIX} so other systems can identify and group them.
 */
public final class WallCarrierRosterManager {

    /** Number of Shifter carriers per wall. */
    public static final int CARRIERS_PER_WALL = 3;

    /**
     * Public marker for every carrier. The wall and slot tags below carry a value after their
     * prefix, which readPrefix reads back.
     */
    public static final String TAG_WALL_CARRIER = "calnonor_wall_carrier";
    private static final String TAG_WALL_PREFIX = "calnonor_wall_carrier_wall:";
    private static final String TAG_SLOT_PREFIX = "calnonor_wall_carrier_slot:";

    /**
     * One tab-separated line per wall, written under the directory path() resolves for each
     * server.
     */
    private static final String SAVE_FILE = "calnonor_wall_carrier_rosters.tsv";

    /**
     * The eligible wall-Titan power pool. Any power held by a player is
     * filtered out at assignment time; everything else is fair game for a
     * wall slot.
     */
    private static final TitanPowerType[] POWERS = {
            TitanPowerType.ATTACK,     // AT
            TitanPowerType.ARMORED,    // AR
            TitanPowerType.FEMALE,     // FT
            TitanPowerType.COLOSSAL,   // CT
            TitanPowerType.JAW,        // JT
            TitanPowerType.WARHAMMER,  // WHT
            TitanPowerType.BEAST       // BT
    };

    /**
     * One lazily loaded state per server. An entry stays until shutdown removes it.
     */
    private static final Map<MinecraftServer, State> STATES = new HashMap<>();

    private WallCarrierRosterManager() {}

    public static void shutdown(MinecraftServer server) {
        STATES.remove(server);
    }

    /**
     * Get the roster for the (Maria / Rose / Sina) wall that this village's
     * perimeter sits on. The first village to claim a wall triggers the
     * balanced roster selection and becomes the wall's anchor; other
     * villages on the same wall get an empty roster.
     */
    public static List<TitanPowerType> assignmentForVillage(class_3218 level, int villageX, int villageZ) {
        State state = state(level.method_8503());
        String wall = wallIdForPosition(villageX, villageZ);
        WallRoster existing = state.walls.get(wall);
        // A village gets its roster back only when it asks with exactly the anchor's coordinates.
        // Any other village on the wall, even a nearby one, gets an empty list.
        if (existing != null) {
            // Only the anchor village receives the wall's roster.
            if (existing.villageX == villageX && existing.villageZ == villageZ) {
                return List.copyOf(existing.powers);
            }
            return List.of();
        }

        // The claim is saved at once so the anchor survives a restart. A failed save is only
        // logged, and the in-memory claim still stands.
        List<TitanPowerType> powers = chooseNextRoster(level.method_8503(), state, wall);
        WallRoster roster = new WallRoster(wall, villageX, villageZ, new ArrayList<>(powers));
        state.walls.put(wall, roster);
        save(level.method_8503(), state);
        CalnoNorAot.LOGGER.info("[re-legal-aot] Wall {} carrier anchor claimed by village ({}, {}) with roster {}.",
                wall, villageX, villageZ, powers);
        return List.copyOf(powers);
    }

    /** Tag a freshly-spawned Shifter villager with its wall + slot so other systems can find it. */
    public static void tagCarrier(class_1297 entity, String wall, int slot) {
        if (entity == null) return;
        entity.method_5780(TAG_WALL_CARRIER);
        // Older wall or slot tags are removed first, so retagging leaves exactly one of each.
        replacePrefix(entity, TAG_WALL_PREFIX, TAG_WALL_PREFIX + wall);
        // Negative slots are stored as 0.
        replacePrefix(entity, TAG_SLOT_PREFIX, TAG_SLOT_PREFIX + Math.max(0, slot));
    }

    public static String wallId(class_1297 entity) {
        if (entity == null) return "unknown";
        String tagged = readPrefix(entity, TAG_WALL_PREFIX);
        // A blank tag value counts as untagged and falls back to the position.
        if (tagged != null && !tagged.isBlank()) return tagged;
        // Math.floor rounds negative coordinates down: -0.5 becomes -1, whereas a plain cast would
        // give 0.
        return wallIdForPosition((int) Math.floor(entity.method_23317()), (int) Math.floor(entity.method_23321()));
    }

    public static int slot(class_1297 entity) {
        if (entity == null) return -1;
        String raw = readPrefix(entity, TAG_SLOT_PREFIX);
        // A missing tag and an unparsable value both give -1, meaning no slot.
        if (raw == null) return -1;
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    public static int expectedCarrierCount() {
        // Three walls times three carriers gives 9.
        return CARRIERS_PER_WALL * 3;
    }

    /**
     * Observe an already-present wall villager carrying a Titan power and
     * adopt it into its wall roster, if that roster still has a free slot.
     * Carriers that were never passed through {@link #tagCarrier} are tagged
     * here.
     */
    public static void observeExistingCarrier(class_3218 level, class_1646 villager, TitanPowerType power) {
        if (level == null || villager == null || power == null) return;
        if (!ReissChapelGenerator.isParadisDimension(level)) return;
        String taggedWall = readPrefix(villager, TAG_WALL_PREFIX);
        String wall = taggedWall != null && !taggedWall.isBlank()
                ? taggedWall
                : wallIdForPosition((int) Math.floor(villager.method_23317()), (int) Math.floor(villager.method_23321()));
        State state = state(level.method_8503());
        WallRoster roster = state.walls.get(wall);
        // A carrier seen before any village has claimed its wall creates that wall's roster. The
        // anchor is the nearest village centre, or the villager's own block when no centre is
        // returned.
        if (roster == null) {
            int[] center = ParadisChunkGenerator.getNearestVillageCenterStatic(
                    (int) Math.floor(villager.method_23317()),
                    (int) Math.floor(villager.method_23321()));
            int vx = center != null && center.length >= 2 ? center[0] : (int) Math.floor(villager.method_23317());
            int vz = center != null && center.length >= 2 ? center[1] : (int) Math.floor(villager.method_23321());
            roster = new WallRoster(wall, vx, vz, new ArrayList<>());
            state.walls.put(wall, roster);
        }

        int taggedSlot = slot(villager);
        // A slot tag inside the current roster means the carrier is already counted. A tag at or
        // past the roster size is treated as untagged.
        if (taggedSlot >= 0 && taggedSlot < roster.powers.size()) return;
        // Untagged carriers get the next free slot in the order they are
        // observed, so one wall stays a single roster of at most three.
        if (roster.powers.size() >= CARRIERS_PER_WALL) return;
        // The new slot equals the current size, so slots stay contiguous from 0 to 2.
        int normalizedSlot = roster.powers.size();
        roster.powers.add(power);
        tagCarrier(villager, wall, normalizedSlot);
        save(level.method_8503(), state);
        CalnoNorAot.LOGGER.info("[re-legal-aot] Adopted legacy {} carrier into wall {} slot {}.",
                power, wall, normalizedSlot);
    }

    /**
     * Replaces the powers in place and keeps the anchor. Only the first three are kept, and an
     * unknown wall is ignored rather than created.
     */
    public static void updateWallPowers(class_3218 level, String wall, List<TitanPowerType> powers) {
        if (wall == null || powers == null) return;
        State state = state(level.method_8503());
        WallRoster old = state.walls.get(wall);
        if (old == null) return;
        old.powers.clear();
        old.powers.addAll(powers.stream().limit(CARRIERS_PER_WALL).toList());
        save(level.method_8503(), state);
    }

    public record CarrierSlot(String wall, int slot, int villageX, int villageZ) {}

    /**
     * Return every registered carrier slot that currently holds the requested
     * power.
     */
    public static List<CarrierSlot> slotsForPower(MinecraftServer server, TitanPowerType power) {
        if (server == null || power == null) return List.of();
        State state = state(server);
        List<CarrierSlot> out = new ArrayList<>();
        for (WallRoster roster : state.walls.values()) {
            for (int i = 0; i < roster.powers.size(); i++) {
                if (roster.powers.get(i) == power) out.add(new CarrierSlot(roster.wall, i, roster.villageX, roster.villageZ));
            }
        }
        return out;
    }

    /** Stable wall classification for a world coordinate. */
    public static String wallIdForPosition(int x, int z) {
        // Districts come in groups of four: 0-3 are Sina, 4-7 are Rose, and 8 or more are Maria. A
        // negative index falls through to the radial test.
        int district = ParadisChunkGenerator.districtIndexAt(x, z);
        if (district >= 0) {
            return switch (district / 4) {
                case 0 -> "sina";
                case 1 -> "rose";
                default -> "maria";
            };
        }
        // Picks the ring nearest to the distance from the origin, with ties going to the inner
        // wall. For example, at radius 4500 without dmnk the distances are 3500, 2500 and 8500, so
        // the result is rose.
        double radial = Math.hypot(x, z);
        boolean dmnk = ParadisChunkGenerator.isDmnkActive();
        int sina = dmnk ? 10000 : 1000;
        int rose = dmnk ? 17000 : 7000;
        int maria = dmnk ? 35000 : 13000;
        double ds = Math.abs(radial - sina);
        double dr = Math.abs(radial - rose);
        double dm = Math.abs(radial - maria);
        return ds <= dr && ds <= dm ? "sina" : dr <= dm ? "rose" : "maria";
    }

    // ── Internal: roster selection with repetition guard ────────────────────

    private static List<TitanPowerType> chooseNextRoster(MinecraftServer server, State state, String wall) {
        // Only available powers become keys. computeIfPresent then skips player-held powers, so
        // they are never counted or chosen.
        EnumMap<TitanPowerType, Integer> usage = new EnumMap<>(TitanPowerType.class);
        for (TitanPowerType power : availablePowers(server)) usage.put(power, 0);
        Set<String> previousCombos = new HashSet<>();
        for (WallRoster roster : state.walls.values()) {
            for (TitanPowerType power : roster.powers) usage.computeIfPresent(power, (k, v) -> v + 1);
            // Combo keys ignore order, so the same three powers in another order still count as a
            // repeat.
            previousCombos.add(comboKey(roster.powers));
        }
        List<TitanPowerType> chosen = chooseBalanced(usage, previousCombos);
        CalnoNorAot.LOGGER.debug("[re-legal-aot] Selected {} roster {} with minimum cross-wall repetition.", wall, chosen);
        return chosen;
    }

    /** Choose a balanced roster for each of the given walls, visiting them in random order. */
    public static Map<String, List<TitanPowerType>> randomCycleForWalls(MinecraftServer server, Set<String> walls) {
        Map<String, List<TitanPowerType>> result = new HashMap<>();
        EnumMap<TitanPowerType, Integer> usage = new EnumMap<>(TitanPowerType.class);
        for (TitanPowerType power : availablePowers(server)) usage.put(power, 0);
        Set<String> combos = new HashSet<>();
        List<String> order = new ArrayList<>(walls);
        // The shuffle keeps any one wall from always getting first pick of the least-used powers.
        Collections.shuffle(order);
        for (String wall : order) {
            List<TitanPowerType> chosen = chooseBalanced(usage, combos);
            result.put(wall, chosen);
            combos.add(comboKey(chosen));
            for (TitanPowerType power : chosen) usage.computeIfPresent(power, (k, v) -> v + 1);
        }
        return result;
    }

    private static List<TitanPowerType> chooseBalanced(EnumMap<TitanPowerType, Integer> usage, Set<String> forbiddenCombos) {
        for (int attempt = 0; attempt < 32; attempt++) {
            List<TitanPowerType> candidates = new ArrayList<>(usage.keySet());
            if (candidates.isEmpty()) return new ArrayList<>();
            Collections.shuffle(candidates);
            // List.sort is stable, so the shuffle above breaks ties between equally used powers at
            // random.
            candidates.sort(Comparator.comparingInt(p -> usage.getOrDefault(p, 0)));
            int count = Math.min(CARRIERS_PER_WALL, candidates.size());
            List<TitanPowerType> chosen = new ArrayList<>(candidates.subList(0, count));
            // Shuffled again so slot 0 is not always the least-used power.
            Collections.shuffle(chosen);
            if (!forbiddenCombos.contains(comboKey(chosen))) return chosen;
        }
        // Fallback: the first trio, in shuffled order, whose combo is not forbidden.
        List<TitanPowerType> fallback = new ArrayList<>(usage.keySet());
        Collections.shuffle(fallback);
        // With three or fewer available powers there is only one possible set. It is returned even
        // if forbidden, and it is empty when no power is available.
        if (fallback.size() <= CARRIERS_PER_WALL) return fallback;
        // Tries every trio in turn; seven available powers give 35 trios.
        for (int i = 0; i < fallback.size() - 2; i++)
            for (int j = i + 1; j < fallback.size() - 1; j++)
                for (int k = j + 1; k < fallback.size(); k++) {
                    List<TitanPowerType> trio = List.of(fallback.get(i), fallback.get(j), fallback.get(k));
                    if (!forbiddenCombos.contains(comboKey(trio))) return new ArrayList<>(trio);
                }
        // When every trio is forbidden, a repeated combo is returned rather than nothing.
        return new ArrayList<>(fallback.subList(0, CARRIERS_PER_WALL));
    }

    /**
     * Returns the subset of {@link #POWERS} that no player currently holds.
     * Falls back to the full pool when the server is unavailable.
     */
    private static List<TitanPowerType> availablePowers(MinecraftServer server) {
        if (server == null) return new ArrayList<>(List.of(POWERS));
        TitanPowerData data = TitanPowerData.get(server.method_30002());
        List<TitanPowerType> out = new ArrayList<>();
        for (TitanPowerType power : POWERS) {
            if (!data.playerHasPower(power)) out.add(power);
        }
        return out;
    }

    private static String comboKey(List<TitanPowerType> powers) {
        // Names are sorted, then joined with commas: [JAW, ATTACK] gives "ATTACK,JAW".
        return powers.stream().map(Enum::name).sorted().reduce((a, b) -> a + "," + b).orElse("");
    }

    // ── Persistence ─────────────────────────────────────────────────────────

    private static State state(MinecraftServer server) {
        return STATES.computeIfAbsent(server, WallCarrierRosterManager::load);
    }

    private static Path path(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve(SAVE_FILE);
    }

    private static State load(MinecraftServer server) {
        State state = new State();
        Path path = path(server);
        if (!Files.isRegularFile(path)) return state;
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                // This also skips the header line that save writes.
                if (line.isBlank() || line.startsWith("#")) continue;
                // The limit of -1 keeps trailing empty fields, so a roster with no powers still
                // splits into 4 parts. Its "" entry then fails valueOf and leaves an empty list.
                String[] parts = line.split("\\t", -1);
                if (parts.length < 4) continue;
                List<TitanPowerType> powers = new ArrayList<>();
                for (String raw : parts[3].split(",")) {
                    // Unknown power names are dropped one by one.
                    try { powers.add(TitanPowerType.valueOf(raw)); } catch (IllegalArgumentException ignored) {}
                }
                // A row holding more than three known powers is dropped whole.
                if (powers.size() <= CARRIERS_PER_WALL)
                    state.walls.put(parts[0], new WallRoster(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), powers));
            }
        } catch (IOException | NumberFormatException e) {
            // A file that cannot be read gives an empty state that is never saved, so the file is
            // not rewritten from it.
            state.unreadable = e instanceof IOException;
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not read wall carrier roster data: {}", e.getMessage());
        }
        return state;
    }

    private static void save(MinecraftServer server, State state) {
        if (state.unreadable) return;
        // Rows are sorted by wall id so the same state always writes the same file.
        StringBuilder out = new StringBuilder("# wall\tvillageX\tvillageZ\tpowers\n");
        state.walls.values().stream().sorted(Comparator.comparing(r -> r.wall)).forEach(r ->
                out.append(r.wall).append('\t').append(r.villageX).append('\t').append(r.villageZ).append('\t')
                   .append(r.powers.stream().map(Enum::name).reduce((a, b) -> a + "," + b).orElse("")).append('\n'));
        try {
            // Each save rewrites the whole file.
            Files.writeString(path(server), out.toString(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        } catch (IOException e) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not save wall carrier roster data: {}", e.getMessage());
        }
    }

    private static void replacePrefix(class_1297 entity, String prefix, String value) {
        // toList copies the matches first, so tags are not removed while the tag collection is
        // being iterated.
        entity.method_5752().stream().filter(t -> t.startsWith(prefix)).toList().forEach(entity::method_5738);
        entity.method_5780(value);
    }

    private static String readPrefix(class_1297 entity, String prefix) {
        // The first tag with the prefix wins.
        for (String tag : entity.method_5752())
            if (tag.startsWith(prefix)) return tag.substring(prefix.length());
        return null;
    }

    private static final class State {
        final Map<String, WallRoster> walls = new HashMap<>();
        boolean unreadable;
    }

    private static final class WallRoster {
        final String wall; final int villageX; final int villageZ; final List<TitanPowerType> powers;
        WallRoster(String wall, int villageX, int villageZ, List<TitanPowerType> powers) {
            // The list is copied, so the caller's list and the stored roster never share changes.
            this.wall = wall; this.villageX = villageX; this.villageZ = villageZ; this.powers = new ArrayList<>(powers);
        }
    }
}
