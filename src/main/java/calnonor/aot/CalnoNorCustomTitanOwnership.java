/*
 * Keeps, per running server, a map from custom Titan ids to the UUIDs of their holders. The map is
 * loaded lazily from a tab-separated file in a server save directory and the whole file is
 * rewritten after each change. Lookups, claims and releases all go through state(). claim allows
 * one holder per Titan unless the multiple-shifters game rule is on, while reconcilePlayer copies
 * ownership already granted by the other progress trackers without that check. If the file could
 * not be read, saves are suppressed for that server until shutdown drops its cached map and flag.
 */
package calnonor.aot;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.variant.CalnoNorHeroProgress;

/** Runtime ownership for custom-model Titans. */
public final class CalnoNorCustomTitanOwnership {
    private static final String SAVE_FILE = "calnonor_custom_titan_owners.tsv";
    /**
     * Cached ownership per server instance. Each Titan id maps to an insertion-ordered set of
     * holders, so the first UUID added stays first across saves and loads.
     */
    private static final Map<MinecraftServer, Map<String, Set<UUID>>> STATES = new HashMap<>();
    /** Servers whose owners file could not be read; their file is left untouched until shutdown. */
    private static final Set<MinecraftServer> UNREADABLE = new HashSet<>();

    private CalnoNorCustomTitanOwnership() {
    }

    /**
     * Returns the earliest recorded holder of the Titan, or null when there is none; when there
     * are several holders, the others are not reported.
     */
    public static UUID owner(MinecraftServer server, String titan) {
        if (server == null || titan == null) {
            return null;
        }
        Set<UUID> owners = state(server).get(titan);
        return owners == null || owners.isEmpty() ? null : owners.iterator().next();
    }

    public static boolean isOwned(MinecraftServer server, String titan) {
        // Reports false whenever the multiple-shifters rule is on, even if holders are recorded.
        return !CalnoNorGameRules.multipleShifters(server) && owner(server, titan) != null;
    }

    public static boolean isOwnedByOther(MinecraftServer server, String titan, UUID player) {
        if (server == null || titan == null || CalnoNorGameRules.multipleShifters(server)) {
            return false;
        }
        Set<UUID> owners = state(server).get(titan);
        // True only when someone holds the Titan and the given player is not among the holders; a
        // missing or empty set blocks nobody.
        return owners != null && !owners.isEmpty() && !owners.contains(player);
    }

    public static boolean claim(MinecraftServer server, String titan, UUID player) {
        if (server == null || titan == null || titan.isBlank() || player == null) {
            return false;
        }
        // Eligibility can only be checked for a player who is online; an offline UUID skips that
        // check and may still claim.
        class_3222 claimant = server.method_3760() == null
                ? null
                : server.method_3760().method_14602(player);
        if (claimant != null && !CalnoNorTitanEligibility.canHoldTitan(claimant)) {
            return false;
        }
        Map<String, Set<UUID>> state = state(server);
        Set<UUID> owners = state.get(titan);
        // Re-claiming by a current holder succeeds without rewriting the file.
        if (owners != null && owners.contains(player)) {
            return true;
        }
        if (owners != null && !owners.isEmpty() && !CalnoNorGameRules.multipleShifters(server)) {
            return false;
        }
        // New holders are appended, so under multiple shifters claims by A and then B leave
        // owner() returning A.
        state.computeIfAbsent(titan, key -> new LinkedHashSet<>()).add(player);
        save(server, state);
        return true;
    }

    public static void release(MinecraftServer server, String titan, UUID player) {
        if (server == null || titan == null || player == null) {
            return;
        }
        Map<String, Set<UUID>> state = state(server);
        Set<UUID> owners = state.get(titan);
        // Removing the last holder drops the Titan key, so it disappears from the saved file. The
        // file is rewritten only if the player actually was a holder.
        if (owners != null && owners.remove(player)) {
            if (owners.isEmpty()) {
                state.remove(titan);
            }
            save(server, state);
        }
    }

    /** Records the Titans this player already owns through the other progress systems. */
    public static void reconcilePlayer(class_3222 player) {
        if (player == null || !CalnoNorTitanEligibility.canHoldTitan(player)) {
            return;
        }
        MinecraftServer server = player.method_51469().method_8503();
        if (server == null) {
            return;
        }
        if (CalnoNorHeroProgress.owns(player, "beast_colossal")) {
            recordExisting(server, "beast_colossal", player.method_5667());
        }
        // Cosmic variants are stored under a prefixed id, e.g. type "founding" is recorded as
        // "cosmic_founding".
        for (String type : CosmicProgress.ALL) {
            if (CosmicProgress.owns(player, type)) {
                recordExisting(server, "cosmic_" + type, player.method_5667());
            }
        }
        if (WarhammerMetalProgress.owns(player)) {
            recordExisting(server, "warhammer_metal", player.method_5667());
        }
        if (WarTridentProgress.owns(player)) {
            recordExisting(server, "war_trident", player.method_5667());
        }
        if (OriginalTitanProgress.owns(player)) {
            recordExisting(server, "original", player.method_5667());
        }
        if (FourArmsTitanProgress.owns(player)) {
            recordExisting(server, "four_arms", player.method_5667());
        }
        if (OsseousTitanProgress.owns(player)) {
            recordExisting(server, "osseous", player.method_5667());
        }
        if (FoundingTitanProgress.owns(player)) {
            recordExisting(server, "founding", player.method_5667());
        }
        if (VulcanUnlockProgress.owns(player)) {
            recordExisting(server, "vulcan", player.method_5667());
        }
        if (PlatinumArmoredProgress.owns(player)) {
            recordExisting(server, "platinum_armored", player.method_5667());
        }
        if (FemaleArmoredProgress.owns(player)) {
            recordExisting(server, "female_armored", player.method_5667());
        }
        if (FemalePlatinumProgress.owns(player)) {
            recordExisting(server, "female_platinum", player.method_5667());
        }
    }

    private static void recordExisting(MinecraftServer server, String titan, UUID player) {
        Map<String, Set<UUID>> state = state(server);
        // Unlike claim, this adds the player even if someone else already holds the Titan. add
        // returns false for a pair that is already known, and then nothing is saved.
        if (state.computeIfAbsent(titan, key -> new LinkedHashSet<>()).add(player)) {
            save(server, state);
        }
    }

    public static void shutdown(MinecraftServer server) {
        if (server != null) {
            // Dropping both entries makes the next access for this server reload from disk and
            // allows saving again.
            STATES.remove(server);
            UNREADABLE.remove(server);
        }
    }

    private static Map<String, Set<UUID>> state(MinecraftServer server) {
        // The first call for a server loads its file; later calls reuse the cached map, which
        // claims and releases change in place.
        return STATES.computeIfAbsent(server, CalnoNorCustomTitanOwnership::load);
    }

    private static Path path(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve(SAVE_FILE);
    }

    private static Map<String, Set<UUID>> load(MinecraftServer server) {
        Map<String, Set<UUID>> out = new HashMap<>();
        Path path = path(server);
        // A missing file yields an empty map without marking the server unreadable, so the first
        // save creates it.
        if (!Files.isRegularFile(path)) {
            return out;
        }
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                // A line that starts with the header spelled with literal backslash-t and
                // backslash-n text has that prefix cut off, and the rest of the line is parsed as
                // a record. The header that save writes uses a real tab, starts with #, and is
                // skipped below.
                if (line.startsWith("# titan\\towner_uuid\\n")) {
                    line = line.substring("# titan\\towner_uuid\\n".length());
                }
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] p = line.split("\\t");
                // A record is exactly a titan id, a tab and a UUID. Lines with more or fewer
                // fields are ignored, and repeated pairs collapse in the set.
                if (p.length != 2) {
                    continue;
                }
                try {
                    out.computeIfAbsent(p[0], key -> new LinkedHashSet<>()).add(UUID.fromString(p[1]));
                } catch (IllegalArgumentException ignored) {
                    // Lines with an invalid UUID are skipped.
                }
            }
        } catch (IOException e) {
            // A read failure leaves the map empty, and saves skip the file so it is not rewritten
            // from that empty state.
            UNREADABLE.add(server);
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not read custom Titan owners: {}", e.getMessage());
        }
        return out;
    }

    private static void save(MinecraftServer server, Map<String, Set<UUID>> state) {
        // Skipping the write keeps the unread file intact instead of overwriting it with the
        // in-memory map, which started empty.
        if (UNREADABLE.contains(server)) {
            return;
        }
        // Titans are sorted by id and each holder gets its own line in set order. For example,
        // founding→[A] and beast_colossal→[B, C] give the header, then beast_colossal B,
        // beast_colossal C, founding A.
        StringBuilder out = new StringBuilder("# titan\towner_uuid\n");
        state.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach(entry -> entry.getValue().forEach(id -> out.append(entry.getKey())
                        .append('\t').append(id).append('\n')));
        try {
            // The file is fully replaced on each save; a failed write is only logged, and the
            // in-memory change is kept.
            Files.writeString(path(server), out.toString(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE);
        } catch (IOException e) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not save custom Titan owners: {}", e.getMessage());
        }
    }
}
