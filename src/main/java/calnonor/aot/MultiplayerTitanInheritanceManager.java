/*
 * Lets a player who kills another player take one of the loser's Titans inside the Paths
 * dimension, in place of a normal death. allowDeath finds the winner, either directly or through
 * an entity exposing getShifterUUID, and startSession records a Session, moves both players and
 * sends the winner an OpenChoice payload. The winner's ChooseTitan reply reaches choose on the
 * server thread, which checks it and calls transfer. tick ends sessions after the return delay or
 * the choice timeout, and onDisconnect and shutdown end them early. SESSIONS and PLAYER_SESSION
 * are shared state and are always added to and removed from together.
 */
package calnonor.aot;

import daot.TitanPowerData;
import daot.TitanPowerHelper;
import daot.TitanPowerType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.network.CalnoNorInheritancePayloads;

/**
 * Coordinates the PvP Titan inheritance Paths session.  Both players are moved
 * to the Paths dimension, the winner picks one of the defeated player's Titans
 * through a server-validated choice, and both players are returned after a
 * short delay, a timeout or a disconnect.
 */
public final class MultiplayerTitanInheritanceManager {
    /**
     * Registry key for the world with namespace "dannys-aot" and path "paths"; if the server has
     * no such world loaded, startSession refuses to open a session.
     */
    private static final class_5321<class_1937> PATHS = class_5321.method_29179(
            class_7924.field_41223,
            class_2960.method_60655("dannys-aot", "paths"));
    /**
     * 200 ticks after a successful choice; divided by 20 it gives the 10 seconds sent to the
     * client in ChoiceAccepted.
     */
    private static final int RETURN_DELAY_TICKS = 10 * 20;
    /**
     * 1200 ticks, counted from startedAtTick, only while no Titan has been chosen.
     */
    private static final int CHOICE_TIMEOUT_TICKS = 60 * 20;
    /**
     * Keyed by session id; insertion order means tick visits sessions in the order they started.
     */
    private static final Map<UUID, Session> SESSIONS = new LinkedHashMap<>();
    /**
     * Maps each participant's UUID to their session id, so allowDeath can block a second session
     * for either player and keep both players from dying while the session is open.
     */
    private static final Map<UUID, UUID> PLAYER_SESSION = new HashMap<>();

    private MultiplayerTitanInheritanceManager() {
    }

    /**
     * Must run before any of these payloads is sent; the receiver passes the work to
     * server.execute so that choose touches the static maps on the server thread, like tick does.
     */
    public static void registerNetworking() {
        PayloadTypeRegistry.playC2S().register(CalnoNorInheritancePayloads.ChooseTitan.TYPE, CalnoNorInheritancePayloads.ChooseTitan.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorInheritancePayloads.OpenChoice.TYPE, CalnoNorInheritancePayloads.OpenChoice.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorInheritancePayloads.ChoiceAccepted.TYPE, CalnoNorInheritancePayloads.ChoiceAccepted.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorInheritancePayloads.CloseChoice.TYPE, CalnoNorInheritancePayloads.CloseChoice.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorInheritancePayloads.ChooseTitan.TYPE,
                (payload, context) -> context.server().execute(
                        () -> choose(context.player(), payload.sessionId(), payload.titan())));
    }

    /**
     * Intercepts lethal PvP killing blows.  Returns false to keep the defeated
     * player alive while an inheritance session is running for them.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        // Deaths of non-players, or deaths with no source, go ahead unchanged.
        if (!(entity instanceof class_3222 defeated) || source == null) {
            return true;
        }
        // A participant of an open session cannot die at all until the session is finished and
        // cleaned up.
        if (PLAYER_SESSION.containsKey(defeated.method_5667())) {
            return false;
        }
        class_3222 winner = resolveAttackingPlayer(source, defeated.method_51469());
        // A normal death happens when no attacking player is found, for a self-kill, when
        // winner.method_7325() is true, when the winner is already in a session, or when the
        // winner fails the eligibility check.
        if (winner == null || winner == defeated || winner.method_7325()
                || PLAYER_SESSION.containsKey(winner.method_5667())
                || !CalnoNorTitanEligibility.canHoldTitan(winner)) {
            return true;
        }
        // Only Titans the defeated player owns and the winner lacks are offered; if that list is
        // empty, the death proceeds.
        List<String> transferable = transferableTitans(defeated, winner);
        if (transferable.isEmpty()) {
            return true;
        }
        // startSession returns false without touching the maps, so a missing server or missing
        // Paths world leads to an ordinary death.
        if (!startSession(winner, defeated, transferable)) {
            return true;
        }
        // Runs after startSession has already teleported both players; returning false below then
        // cancels this death.
        defeated.method_6033(defeated.method_6063());
        defeated.method_18799(class_243.field_1353);
        defeated.method_5646();
        winner.method_18799(class_243.field_1353);
        winner.method_5646();
        return false;
    }

    /**
     * Returns the attacker if it is a player; otherwise it calls a public getShifterUUID method by
     * reflection and looks that UUID up among online players. A missing method, a non-UUID result
     * or an offline owner yields null, which makes the death ordinary.
     */
    private static class_3222 resolveAttackingPlayer(class_1282 source, class_3218 level) {
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_3222 player) {
            return player;
        }
        if (attacker == null) {
            return null;
        }
        try {
            Method method = attacker.getClass().getMethod("getShifterUUID");
            Object raw = method.invoke(attacker);
            if (raw instanceof UUID uuid) {
                return level.method_8503().method_3760().method_14602(uuid);
            }
        } catch (ReflectiveOperationException | SecurityException ignored) {
            return null;
        }
        return null;
    }

    /**
     * Keeps the order of getOwnedMenuTitans; this list is both what the client is shown and the
     * set that choose accepts.
     */
    private static List<String> transferableTitans(class_3222 defeated, class_3222 winner) {
        List<String> out = new ArrayList<>();
        for (String titan : CalnoNorTitanMenuServer.getOwnedMenuTitans(defeated)) {
            if (!CalnoNorTitanMenuServer.hasTitan(winner, titan)) {
                out.add(titan);
            }
        }
        return out;
    }

    /**
     * Both players' positions and method_5655 values are captured before prepareForPaths changes
     * them with method_5684(true), so returnPlayer can put back the originals. The maps are filled
     * before the teleports run.
     */
    private static boolean startSession(class_3222 winner, class_3222 defeated, List<String> titans) {
        MinecraftServer server = winner.method_51469().method_8503();
        if (server == null) {
            return false;
        }
        class_3218 paths = server.method_3847(PATHS);
        if (paths == null) {
            winner.method_7353(class_2561.method_43471("message.calnonor.inheritance.paths_missing")
                    .method_27692(class_124.field_1061), false);
            return false;
        }

        // Random id that is sent to the client and must come back unchanged in ChooseTitan.
        UUID id = UUID.randomUUID();
        Session session = new Session(id, winner.method_5667(), defeated.method_5667(), List.copyOf(titans),
                SavedPosition.capture(winner), SavedPosition.capture(defeated),
                winner.method_5655(), defeated.method_5655(), server.method_3780());
        SESSIONS.put(id, session);
        PLAYER_SESSION.put(winner.method_5667(), id);
        PLAYER_SESSION.put(defeated.method_5667(), id);

        // The x offset plus 0.5 places the winner at x -1.5 and the defeated player at x 3.5, both
        // at y 91, z 0.5.
        prepareForPaths(winner, paths, -2.0D);
        prepareForPaths(defeated, paths, 3.0D);
        winner.method_7353(class_2561.method_43469("message.calnonor.inheritance.enter_winner",
                defeated.method_5477()).method_27692(class_124.field_1076), false);
        defeated.method_7353(class_2561.method_43469("message.calnonor.inheritance.enter_defeated",
                winner.method_5477()).method_27692(class_124.field_1076), false);
        // Choices travel as one comma-joined string, for example ["founding", "jaw"] becomes
        // "founding,jaw".
        ServerPlayNetworking.send(winner, new CalnoNorInheritancePayloads.OpenChoice(
                id.toString(), defeated.method_5477().getString(), String.join(",", titans)));
        CalnoNorAot.LOGGER.info("[re-legal-aot] PvP inheritance Paths session {} started: {} defeated {} with choices {}.",
                id, winner.method_7334().getName(), defeated.method_7334().getName(), titans);
        return true;
    }

    /**
     * The teleport comes last and keeps the player's current yaw and pitch; only the dimension and
     * position change.
     */
    private static void prepareForPaths(class_3222 player, class_3218 paths, double x) {
        player.method_5848();
        player.method_5684(true);
        player.method_6033(player.method_6063());
        player.method_18799(class_243.field_1353);
        player.method_5646();
        player.method_14251(paths, x + 0.5D, 91.0D, 0.5D, player.method_36454(), player.method_36455());
    }

    /**
     * Malformed ids, unknown sessions, a sender who is not the winner, a session with a Titan
     * already chosen, an ineligible winner or a Titan that was not offered are all ignored
     * silently. If the defeated player is offline or no longer owns the Titan, the session is
     * cancelled and both players are returned.
     */
    private static void choose(class_3222 winner, String rawSessionId, String rawTitan) {
        UUID sessionId;
        try {
            sessionId = UUID.fromString(rawSessionId);
        } catch (IllegalArgumentException ex) {
            return;
        }
        Session session = SESSIONS.get(sessionId);
        // Once chosenTitan is set, further packets for this session are ignored, so each session
        // transfers one Titan at most.
        if (session == null || !session.winner.equals(winner.method_5667()) || session.chosenTitan != null) {
            return;
        }
        if (!CalnoNorTitanEligibility.requireEligible(winner)) {
            return;
        }
        // Lowercased with Locale.ROOT, so "JAW" matches "jaw"; a null Titan becomes "", which is
        // never in the choices list.
        String titan = rawTitan == null ? "" : rawTitan.toLowerCase(Locale.ROOT);
        if (!session.choices.contains(titan)) {
            return;
        }
        MinecraftServer server = winner.method_51469().method_8503();
        if (server == null) {
            return;
        }
        class_3222 defeated = server.method_3760().method_14602(session.defeated);
        if (defeated == null || !CalnoNorTitanMenuServer.hasTitan(defeated, titan)) {
            cancelSession(server, session, "owner_missing");
            return;
        }
        // Returning here or after a failed transfer leaves the session open, so the winner can
        // pick again until the timeout.
        if (CalnoNorTitanMenuServer.hasTitan(winner, titan)) {
            return;
        }
        if (!transfer(server, defeated, winner, titan)) {
            return;
        }
        // returnAtTick is set only after a successful transfer; tick returns both players 200
        // ticks later.
        session.chosenTitan = titan;
        session.returnAtTick = server.method_3780() + RETURN_DELAY_TICKS;
        CalnoNorFirstTitanInheritance.markComplete(winner);
        ServerPlayNetworking.send(winner, new CalnoNorInheritancePayloads.ChoiceAccepted(
                session.id.toString(), titan, RETURN_DELAY_TICKS / 20));
        defeated.method_7353(class_2561.method_43469("message.calnonor.inheritance.lost",
                displayName(titan), winner.method_5477()).method_27692(class_124.field_1065), false);
        winner.method_7353(class_2561.method_43469("message.calnonor.inheritance.received",
                displayName(titan), defeated.method_5477()).method_27692(class_124.field_1065), false);
        CalnoNorAot.LOGGER.info("[re-legal-aot] PvP inheritance session {} transferred {} from {} to {}.",
                session.id, titan, defeated.method_7334().getName(), winner.method_7334().getName());
    }

    /**
     * Returns false with nothing changed when the receiver cannot hold a Titan, the id is unknown,
     * or the giver does not own it. The eight built-in powers move through TitanPowerData and
     * their tag names; the other ids go through each progress class's owns, revoke and grant.
     * After success, the giver's selection is cleared if it was this Titan, and unlocks and
     * mastery are synced for both players.
     */
    private static boolean transfer(MinecraftServer server, class_3222 from, class_3222 to, String titan) {
        if (!CalnoNorTitanEligibility.canHoldTitan(to)) {
            return false;
        }
        TitanPowerType standard = toDannyPower(titan);
        if (standard != null) {
            TitanPowerData data = TitanPowerData.get(server.method_30002());
            if (!data.playerHoldsPower(from.method_5667(), standard)) {
                return false;
            }
            data.removePlayerFromPower(from.method_5667(), standard);
            data.addPlayerToPower(to.method_5667(), standard);
            from.method_5738(standard.getTagName());
            to.method_5780(standard.getTagName());
            TitanPowerHelper.broadcastShifterClaimed(server.method_30002(), standard);
        } else if ("warhammer_metal".equals(titan)) {
            if (!WarhammerMetalProgress.owns(from))
                return false;
            WarhammerMetalProgress.revoke(from);
            if (!WarhammerMetalProgress.grant(to)) {
                WarhammerMetalProgress.grant(from);
                return false;
            }
        } else if ("war_trident".equals(titan)) {
            if (!WarTridentProgress.owns(from))
                return false;
            WarTridentProgress.revoke(from);
            if (!WarTridentProgress.grant(to)) {
                WarTridentProgress.grant(from);
                return false;
            }
        } else if ("founding".equals(titan)) {
            if (!FoundingTitanProgress.owns(from))
                return false;
            FoundingTitanProgress.revoke(from);
            FoundingTitanProgress.grant(to);
        } else if ("four_arms".equals(titan)) {
            if (!FourArmsTitanProgress.owns(from))
                return false;
            FourArmsTitanProgress.revoke(from);
            FourArmsTitanProgress.grant(to);
        } else if ("vulcan".equals(titan)) {
            if (!VulcanUnlockProgress.owns(from))
                return false;
            VulcanUnlockProgress.revoke(from);
            VulcanUnlockProgress.grant(to.method_51469(), to);
        } else if ("platinum_armored".equals(titan)) {
            if (!PlatinumArmoredProgress.owns(from))
                return false;
            PlatinumArmoredProgress.revoke(from);
            PlatinumArmoredProgress.grant(to.method_51469(), to);
        } else if ("female_armored".equals(titan)) {
            if (!FemaleArmoredProgress.owns(from))
                return false;
            FemaleArmoredProgress.revoke(from);
            if (!FemaleArmoredProgress.grant(to)) {
                FemaleArmoredProgress.grant(from);
                return false;
            }
        } else if ("female_platinum".equals(titan)) {
            if (!FemalePlatinumProgress.owns(from))
                return false;
            FemalePlatinumProgress.revoke(from);
            if (!FemalePlatinumProgress.grant(to.method_51469(), to)) {
                FemalePlatinumProgress.grant(from.method_51469(), from);
                return false;
            }
        } else {
            return false;
        }
        // Clears the giver's selected Titan when it is the one that was just transferred.
        if (titan.equals(CalnoNorTitanSelection.getSelected(from))) {
            CalnoNorTitanSelection.setSelected(from, "");
        }
        CalnoNorTitanMenuServer.syncUnlocks(from);
        CalnoNorTitanMenuServer.syncUnlocks(to);
        CalnoNorTitanMenuServer.syncMastery(from);
        CalnoNorTitanMenuServer.syncMastery(to);
        return true;
    }

    /**
     * Expired sessions are collected first and finished afterwards, because finishSession removes
     * entries from SESSIONS during the loop. Example: a session started at tick 5000 with no
     * choice ends at 6200; a choice made at tick 5300 ends the session at 5500. returnAtTick stays
     * at Integer.MAX_VALUE until choose sets it.
     */
    public static void tick(MinecraftServer server) {
        if (SESSIONS.isEmpty()) {
            return;
        }
        int now = server.method_3780();
        List<Session> finished = new ArrayList<>();
        for (Session session : SESSIONS.values()) {
            if (session.chosenTitan != null && now >= session.returnAtTick) {
                finished.add(session);
            } else if (session.chosenTitan == null && now - session.startedAtTick >= CHOICE_TIMEOUT_TICKS) {
                finished.add(session);
            }
        }
        for (Session session : finished) {
            finishSession(server, session);
        }
    }

    /**
     * Only players still in the player list are returned, and only the winner is sent CloseChoice;
     * cleanup runs either way.
     */
    private static void finishSession(MinecraftServer server, Session session) {
        class_3222 winner = server.method_3760().method_14602(session.winner);
        class_3222 defeated = server.method_3760().method_14602(session.defeated);
        if (winner != null) {
            returnPlayer(server, winner, session.winnerReturn, session.winnerWasInvulnerable);
            ServerPlayNetworking.send(winner, new CalnoNorInheritancePayloads.CloseChoice(session.id.toString()));
        }
        if (defeated != null) {
            returnPlayer(server, defeated, session.defeatedReturn, session.defeatedWasInvulnerable);
        }
        cleanup(session);
    }

    private static void cancelSession(MinecraftServer server, Session session, String reason) {
        CalnoNorAot.LOGGER.warn("[re-legal-aot] Cancelling PvP inheritance session {}: {}.", session.id, reason);
        finishSession(server, session);
    }

    /**
     * One participant leaving ends the whole session, and returns whoever is still online.
     */
    public static void onDisconnect(class_3222 player) {
        if (player == null) {
            return;
        }
        UUID sessionId = PLAYER_SESSION.get(player.method_5667());
        if (sessionId == null) {
            return;
        }
        Session session = SESSIONS.get(sessionId);
        MinecraftServer server = player.method_51469().method_8503();
        if (session != null && server != null) {
            finishSession(server, session);
        }
    }

    /**
     * Iterates over a copy because finishSession removes sessions as it goes; both maps are
     * cleared even when server is null.
     */
    public static void shutdown(MinecraftServer server) {
        if (server != null) {
            for (Session session : new ArrayList<>(SESSIONS.values())) {
                finishSession(server, session);
            }
        }
        SESSIONS.clear();
        PLAYER_SESSION.clear();
    }

    /**
     * Falls back to server.method_30002() when the saved dimension is no longer available, and
     * restores the method_5684 value captured when the session began.
     */
    private static void returnPlayer(MinecraftServer server, class_3222 player,
            SavedPosition saved, boolean oldInvulnerable) {
        class_3218 target = server.method_3847(saved.dimension);
        if (target == null) {
            target = server.method_30002();
        }
        player.method_5848();
        player.method_14251(target, saved.x, saved.y, saved.z, saved.yaw, saved.pitch);
        player.method_18799(class_243.field_1353);
        player.method_5684(oldInvulnerable);
        player.method_6033(player.method_6063());
        player.method_5646();
    }

    /**
     * The two-argument remove drops a player's entry only while it still points at this session
     * id.
     */
    private static void cleanup(Session session) {
        SESSIONS.remove(session.id);
        PLAYER_SESSION.remove(session.winner, session.id);
        PLAYER_SESSION.remove(session.defeated, session.id);
    }

    /**
     * Maps the eight built-in Titan ids to TitanPowerType; any other id returns null, which sends
     * transfer to the custom branches.
     */
    private static TitanPowerType toDannyPower(String titan) {
        return switch (titan) {
            case "attack" -> TitanPowerType.ATTACK;
            case "armored" -> TitanPowerType.ARMORED;
            case "female" -> TitanPowerType.FEMALE;
            case "colossal" -> TitanPowerType.COLOSSAL;
            case "jaw" -> TitanPowerType.JAW;
            case "warhammer" -> TitanPowerType.WARHAMMER;
            case "beast" -> TitanPowerType.BEAST;
            case "cart" -> TitanPowerType.CART;
            default -> null;
        };
    }

    private static class_2561 displayName(String titan) {
        // Translation key is "titan.calnonor." plus the titan id, for example
        // "titan.calnonor.founding".
        return class_2561.method_43471("titan.calnonor." + titan);
    }

    /**
     * All fields are fixed at start except chosenTitan and returnAtTick, which only choose sets,
     * and only once.
     */
    private static final class Session {
        final UUID id;
        final UUID winner;
        final UUID defeated;
        final List<String> choices;
        final SavedPosition winnerReturn;
        final SavedPosition defeatedReturn;
        final boolean winnerWasInvulnerable;
        final boolean defeatedWasInvulnerable;
        final int startedAtTick;
        String chosenTitan;
        int returnAtTick = Integer.MAX_VALUE;

        Session(UUID id, UUID winner, UUID defeated, List<String> choices,
                SavedPosition winnerReturn, SavedPosition defeatedReturn,
                boolean winnerWasInvulnerable, boolean defeatedWasInvulnerable, int startedAtTick) {
            this.id = id;
            this.winner = winner;
            this.defeated = defeated;
            this.choices = choices;
            this.winnerReturn = winnerReturn;
            this.defeatedReturn = defeatedReturn;
            this.winnerWasInvulnerable = winnerWasInvulnerable;
            this.defeatedWasInvulnerable = defeatedWasInvulnerable;
            this.startedAtTick = startedAtTick;
        }
    }

    /**
     * Dimension key, coordinates and facing captured before the teleport into Paths, so
     * returnPlayer can restore them.
     */
    private record SavedPosition(class_5321<class_1937> dimension, double x, double y, double z, float yaw, float pitch) {
        static SavedPosition capture(class_3222 player) {
            return new SavedPosition(player.method_51469().method_27983(), player.method_23317(),
                    player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
        }
    }
}
