/*
 * Counts kills credited to a server player in four separate tallies, each kept as one tag made of
 * a prefix plus a number. afterDeath is the entry point: it finds the crediting player from the
 * damage source, sorts the victim into a tally, and increment rewrites that tag, while the public
 * getters return the stored numbers. copyTags moves every tally from one player object to another,
 * replacing whatever the target already had.
 */
package calnonor.aot.profile;

import daot.ShifterTitan;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import calnonor.aot.progression.CalnoNorProgressionCombat;

/** Player kill counters, stored as command tags on the player. */
public final class CalnoNorPlayerProfileStats {
    private static final String PURE_KILLS = "calnonor_profile_pure_kills:";
    private static final String NPC_SHIFTER_KILLS = "calnonor_profile_npc_shifter_kills:";
    private static final String PLAYER_KILLS = "calnonor_profile_player_kills:";
    private static final String PLAYER_SHIFTER_KILLS = "calnonor_profile_player_shifter_kills:";

    private CalnoNorPlayerProfileStats() {}

    public static void afterDeath(class_1309 victim, class_1282 source) {
        if (victim == null || source == null) return;
        class_3222 killer = creditedPlayer(source);
        // Deaths with no crediting player, and deaths where the victim is that player, count
        // nothing.
        if (killer == null || victim == killer) return;
        // The checks run in order, so a player victim is never counted as a titan and a pure titan
        // is never counted as a shifter; any other victim counts nothing.
        if (victim instanceof class_3222) increment(killer, PLAYER_KILLS);
        else if (CalnoNorProgressionCombat.isPureTitan(victim)) increment(killer, PURE_KILLS);
        else if (victim instanceof ShifterTitan) {
            class_3222 passengerOwner = playerPassenger(victim);
            // A riding player is taken as the owner; only without one is the shifter's own UUID
            // fetched and looked up through the killer's server, so an unknown or unmatched UUID
            // leaves the owner null.
            UUID ownerId = passengerOwner != null ? passengerOwner.method_5667() : shifterOwner(victim);
            class_3222 owner = passengerOwner != null ? passengerOwner : (ownerId == null ? null : killer.method_51469().method_8503().method_3760().method_14602(ownerId));
            // Killing one's own shifter counts nothing; a resolved owner makes it a player shifter
            // kill, otherwise it is an NPC shifter kill.
            if (owner == killer) return;
            if (owner != null) increment(killer, PLAYER_SHIFTER_KILLS);
            else increment(killer, NPC_SHIFTER_KILLS);
        }
    }

    public static int pureKills(class_1657 player) { return read(player, PURE_KILLS); }
    public static int npcShifterKills(class_1657 player) { return read(player, NPC_SHIFTER_KILLS); }
    public static int playerKills(class_1657 player) { return read(player, PLAYER_KILLS); }
    public static int playerShifterKills(class_1657 player) { return read(player, PLAYER_SHIFTER_KILLS); }

    public static void copyTags(class_1657 oldPlayer, class_1657 newPlayer) {
        if (oldPlayer == null || newPlayer == null) return;
        // Clearing first means the new player ends with exactly the old player's tallies, or none
        // if the old player had none.
        clearStatTags(newPlayer);
        for (String tag : oldPlayer.method_5752()) if (isStatTag(tag)) newPlayer.method_5780(tag);
    }

    private static class_3222 creditedPlayer(class_1282 source) {
        class_1297 attacker = source.method_5529();
        class_3222 player = playerFromEntity(attacker);
        if (player != null) return player;
        // The first source entity is tried before the second, and each may credit a player who
        // rides it.
        return playerFromEntity(source.method_5526());
    }

    private static class_3222 playerFromEntity(class_1297 entity) {
        // The entity itself if it is a server player, else the firstPassenger entity if it is one,
        // else the first server player in the passenger list.
        if (entity instanceof class_3222 direct) return direct;
        if (entity == null) return null;
        class_1297 firstPassenger = entity.method_31483();
        if (firstPassenger instanceof class_3222 viaFirstPassenger) return viaFirstPassenger;
        for (class_1297 passenger : entity.method_5685()) if (passenger instanceof class_3222 viaPassenger) return viaPassenger;
        return null;
    }

    private static class_3222 playerPassenger(class_1297 entity) {
        if (entity == null) return null;
        class_1297 firstPassenger = entity.method_31483();
        if (firstPassenger instanceof class_3222 player) return player;
        for (class_1297 passenger : entity.method_5685()) if (passenger instanceof class_3222 player) return player;
        return null;
    }

    private static UUID shifterOwner(class_1309 titan) {
        try {
            // getMethod finds only public methods; a titan without one, a failing call or a
            // non-UUID result all give null.
            Method getter = titan.getClass().getMethod("getShifterUUID");
            Object value = getter.invoke(titan);
            return value instanceof UUID uuid ? uuid : null;
        } catch (ReflectiveOperationException ignored) { return null; }
    }

    private static int read(class_1657 player, String prefix) {
        if (player == null) return 0;
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(prefix)) continue;
            // Only the first tag with the prefix is read: a negative count reads as 0, and an
            // unparsable one returns 0 instead of checking later tags.
            try { return Math.max(0, Integer.parseInt(tag.substring(prefix.length()))); }
            catch (NumberFormatException ignored) { return 0; }
        }
        return 0;
    }

    private static void increment(class_3222 player, String prefix) {
        int value = read(player, prefix) + 1;
        // Every tag with the prefix is removed before the new one is added, leaving a single tag;
        // a tally stored as 4 becomes a single tag ending in 5.
        player.method_5752().stream().filter(tag -> tag.startsWith(prefix)).toList().forEach(player::method_5738);
        player.method_5780(prefix + value);
    }

    private static boolean isStatTag(String tag) {
        return tag != null && (tag.startsWith(PURE_KILLS) || tag.startsWith(NPC_SHIFTER_KILLS)
            || tag.startsWith(PLAYER_KILLS) || tag.startsWith(PLAYER_SHIFTER_KILLS));
    }

    private static void clearStatTags(class_1657 player) {
        player.method_5752().stream().filter(CalnoNorPlayerProfileStats::isStatTag).toList().forEach(player::method_5738);
    }
}
