/*
 * Keeps the client's copy of raid data as static fields: menu progress, owned and selected ODM
 * skins, the running raid's counters, phase and arena bounds, and the lobby roster. The sync
 * methods take raw values or packed strings, clamp them or fall back to defaults on null or
 * malformed input, and overwrite the fields. Getters serve readers such as RaidHud and
 * RaidOdmBoundaryGuard. reset() puts every field back to the value it starts with.
 */
package calnonor.aot.client.raid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.odm.OdmSkinCatalog;

@Environment(EnvType.CLIENT)
public final class RaidClientState {

    @Environment(EnvType.CLIENT)
    public record PlayerEntry(UUID id, String name) {}

    /**
     * Stays false until the first syncMenu call, and reset() clears it again.
     */
    private static boolean menuSynced;
    private static String role = "";
    private static int playerLevel = 1;
    /**
     * Bit (id - 1) is set for each completed raid level, which completed(int) reads.
     */
    private static int completedMask;
    private static boolean mikasaUnlocked;
    private static int raidPoints;
    /**
     * Bit i means the skin at index i of OdmSkinCatalog.THEMES is owned.
     */
    private static int odmOwnedMask;
    private static String odmSelected = "";

    private static int raidId;
    private static int wave;
    private static int kills;
    private static int target;
    private static int activeEnemies;
    /**
     * A phase of "none" or a raidId of 0 means no raid is running, as active() checks both.
     */
    private static String phase = "none";
    private static int arenaMinX;
    private static int arenaMaxX;
    private static int arenaMinZ;
    private static int arenaMaxZ;

    /**
     * First field of the packed lobby string; "owner", "member" and "invited" drive the predicates
     * below, and any value other than "none" counts as an active lobby.
     */
    private static String lobbyState = "none";
    private static int lobbyRaidId;
    private static int lobbyPartySize = 1;
    private static String lobbyLeaderName = "";
    /**
     * These lists are replaced whole on each sync and are immutable, so the getters can return
     * them directly.
     */
    private static List<PlayerEntry> lobbyMembers = List.of();
    private static List<PlayerEntry> onlineCandidates = List.of();
    private static List<PlayerEntry> invitedPlayers = List.of();

    private RaidClientState() {
    }

    /**
     * A level below 1 becomes 1 and negative points become 0, while the completion mask is stored
     * unchanged.
     */
    public static void syncMenu(String nextRole, int level, int mask, boolean nextMikasaUnlocked, int nextRaidPoints) {
        role = nextRole == null ? "" : nextRole;
        playerLevel = Math.max(1, level);
        completedMask = mask;
        mikasaUnlocked = nextMikasaUnlocked;
        raidPoints = Math.max(0, nextRaidPoints);
        menuSynced = true;
    }

    public static void syncOdmSkins(int mask, String selected) {
        // Keeps one bit per catalog theme: with 3 themes the filter is 0b111, so an incoming
        // 0b1101 is stored as 0b101.
        odmOwnedMask = mask & ((1 << OdmSkinCatalog.THEMES.size()) - 1);
        // This must run after the mask is stored, because ownsOdmSkin reads odmOwnedMask; an
        // unknown or unowned selection becomes "".
        odmSelected = ownsOdmSkin(selected) ? selected : "";
    }

    public static boolean ownsOdmSkin(String id) {
        // The first theme whose id matches decides the answer, and an id matching no theme is
        // never owned.
        for (int i = 0; i < OdmSkinCatalog.THEMES.size(); i++) {
            if (OdmSkinCatalog.THEMES.get(i).id().equals(id)) {
                return (odmOwnedMask & (1 << i)) != 0;
            }
        }
        return false;
    }

    public static String selectedOdmSkin() {
        return odmSelected;
    }

    public static void syncActive(int nextRaidId, int nextWave, int nextKills, int nextTarget,
                                  int nextActive, String nextPhase) {
        raidId = nextRaidId;
        wave = nextWave;
        kills = nextKills;
        target = nextTarget;
        activeEnemies = nextActive;
        // The phase may carry arena bounds after its last '@' as minX,maxX,minZ,maxZ; for example
        // "boss@-40,40,-30,30" gives phase "boss", X from -40 to 40 and Z from -30 to 30.
        String packed = nextPhase == null ? "none" : nextPhase;
        int separator = packed.lastIndexOf('@');
        if (separator < 0) {
            phase = packed;
            // With no bounds suffix, all bounds are zero, which hasArenaBounds rejects because
            // each max must exceed its min.
            arenaMinX = arenaMaxX = arenaMinZ = arenaMaxZ = 0;
            return;
        }
        phase = packed.substring(0, separator);
        // Limit -1 keeps trailing empty fields, so "1,2,3," still splits into four parts and its
        // empty last bound parses to 0.
        String[] bounds = packed.substring(separator + 1).split(",", -1);
        if (bounds.length != 4) {
            arenaMinX = arenaMaxX = arenaMinZ = arenaMaxZ = 0;
            return;
        }
        // Each bound falls back to 0 on its own when its text is not an integer.
        arenaMinX = parseInt(bounds[0], 0);
        arenaMaxX = parseInt(bounds[1], 0);
        arenaMinZ = parseInt(bounds[2], 0);
        arenaMaxZ = parseInt(bounds[3], 0);
    }

    public static void syncLobby(String packed) {
        // Expects seven '|'-separated fields: state, raid id, party size, leader name, members,
        // online candidates, invited players. Limit -1 keeps an empty final list so the count
        // stays seven.
        String[] parts = (packed == null ? "" : packed).split("\\|", -1);
        // Too few fields or state "none" empties the lobby, and fields past the seventh are
        // ignored.
        if (parts.length < 7 || "none".equals(parts[0])) {
            clearLobby();
            return;
        }
        lobbyState = parts[0];
        lobbyRaidId = parseInt(parts[1], 0);
        // A missing or unparsable size defaults to 1, and any value below 1 is raised to 1.
        lobbyPartySize = Math.max(1, parseInt(parts[2], 1));
        lobbyLeaderName = parts[3];
        lobbyMembers = parsePlayers(parts[4]);
        onlineCandidates = parsePlayers(parts[5]);
        invitedPlayers = parsePlayers(parts[6]);
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Entries are "uuid~name" joined by ';' and split at the first '~', so a name may itself
     * contain '~'. An entry is skipped when it has no '~', an empty uuid part, an empty name, or
     * text that UUID.fromString rejects.
     */
    private static List<PlayerEntry> parsePlayers(String packed) {
        if (packed == null || packed.isBlank()) return List.of();
        ArrayList<PlayerEntry> result = new ArrayList<>();
        for (String raw : packed.split(";")) {
            int split = raw.indexOf('~');
            if (split <= 0 || split >= raw.length() - 1) continue;
            try {
                result.add(new PlayerEntry(
                        UUID.fromString(raw.substring(0, split)),
                        raw.substring(split + 1)
                ));
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Wrapped as unmodifiable so holders of the getter result cannot change the stored roster.
        return Collections.unmodifiableList(result);
    }

    private static void clearLobby() {
        lobbyState = "none";
        lobbyRaidId = 0;
        lobbyPartySize = 1;
        lobbyLeaderName = "";
        lobbyMembers = List.of();
        onlineCandidates = List.of();
        invitedPlayers = List.of();
    }

    public static void reset() {
        menuSynced = false;
        role = "";
        playerLevel = 1;
        completedMask = 0;
        mikasaUnlocked = false;
        raidPoints = 0;
        odmOwnedMask = 0;
        odmSelected = "";
        raidId = wave = kills = target = activeEnemies = 0;
        arenaMinX = arenaMaxX = arenaMinZ = arenaMaxZ = 0;
        phase = "none";
        clearLobby();
    }

    public static boolean menuSynced() { return menuSynced; }
    public static String role() { return role; }
    public static int playerLevel() { return playerLevel; }
    public static boolean mikasaUnlocked() { return mikasaUnlocked; }
    public static int raidPoints() { return raidPoints; }

    /**
     * Raid ids 1 to 9 map to bits 0 to 8, so id 3 tests bit value 4; ids outside that range are
     * never completed.
     */
    public static boolean completed(int id) {
        return id >= 1 && id <= 9 && (completedMask & (1 << (id - 1))) != 0;
    }

    public static boolean active() { return raidId > 0 && !"none".equals(phase); }

    public static int raidId() { return raidId; }
    public static int wave() { return wave; }
    public static int kills() { return kills; }
    public static int target() { return target; }
    public static int activeEnemies() { return activeEnemies; }
    public static String phase() { return phase; }
    /**
     * Bounds count only during an active raid and when both axes have positive width, so the
     * all-zero fallback never passes.
     */
    public static boolean hasArenaBounds() {
        return active() && arenaMaxX > arenaMinX && arenaMaxZ > arenaMinZ;
    }
    public static int arenaMinX() { return arenaMinX; }
    public static int arenaMaxX() { return arenaMaxX; }
    public static int arenaMinZ() { return arenaMinZ; }
    public static int arenaMaxZ() { return arenaMaxZ; }

    public static boolean lobbyActive() { return !"none".equals(lobbyState); }
    public static boolean lobbyOwner() { return "owner".equals(lobbyState); }
    public static boolean lobbyMember() { return "member".equals(lobbyState); }
    public static boolean hasPendingInvite() { return "invited".equals(lobbyState); }
    public static String lobbyState() { return lobbyState; }
    public static int lobbyRaidId() { return lobbyRaidId; }
    public static int lobbyPartySize() { return lobbyPartySize; }
    public static String lobbyLeaderName() { return lobbyLeaderName; }
    public static List<PlayerEntry> lobbyMembers() { return lobbyMembers; }
    public static List<PlayerEntry> onlineCandidates() { return onlineCandidates; }
    public static List<PlayerEntry> invitedPlayers() { return invitedPlayers; }
}
