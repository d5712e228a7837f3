/*
 * Links clients to TeamData: registers the action and sync payloads, runs each action on the
 * server thread and pushes JSON snapshots to every player whose view may have changed. handle
 * throttles players, expires old invites, dispatches to the matching TeamData command and then
 * syncs players related before and after. Per-player cooldowns live per server in NEXT_ACTION
 * until disconnect or shutdown removes them.
 */
package calnonor.aot.team;

import com.google.gson.Gson;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.network.TeamPayloads;
import calnonor.aot.skill.OriginalMindControlAbility;

public final class TeamManager {
    private static final Gson JSON = new Gson();
    private static final Map<MinecraftServer, Map<UUID, Long>> NEXT_ACTION = new HashMap<>();

    private TeamManager() {
    }

    /**
     * One TeamData per server, loaded or created under SAVE_ID from a single world's storage, so
     * every dimension sees the same teams.
     */
    public static TeamData data(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TeamData.FACTORY, TeamData.SAVE_ID);
    }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(TeamPayloads.Action.TYPE, TeamPayloads.Action.CODEC);
        PayloadTypeRegistry.playS2C().register(TeamPayloads.Sync.TYPE, TeamPayloads.Sync.CODEC);
        // execute moves handling onto the server thread, so TeamData and NEXT_ACTION are only
        // touched there.
        ServerPlayNetworking.registerGlobalReceiver(TeamPayloads.Action.TYPE, (payload, context) ->
                context.server().execute(() -> handle(context.player(), payload)));
    }

    public static void join(class_3222 player) {
        MinecraftServer server = player.method_51469().method_8503();
        TeamData data = data(server);
        data.updateName(player.method_5667(), player.method_7334().getName());
        sync(server, data.related(player.method_5667()));
    }

    public static void disconnect(class_3222 player) {
        MinecraftServer server = player.method_51469().method_8503();
        TeamData data = data(server);
        // related is taken before data.disconnect drops the invites, so players those invites
        // linked still get refreshed; the leaving player is skipped.
        Set<UUID> affected = data.related(player.method_5667());
        data.disconnect(player.method_5667());
        affected.remove(player.method_5667());
        sync(server, affected);
        Map<UUID, Long> cooldowns = NEXT_ACTION.get(server);
        if (cooldowns != null) cooldowns.remove(player.method_5667());
    }

    public static void shutdown(MinecraftServer server) {
        NEXT_ACTION.remove(server);
    }

    public static void handle(class_3222 player, TeamPayloads.Action payload) {
        if (player == null || OriginalMindControlAbility.isPossessed(player)) return;
        MinecraftServer server = player.method_51469().method_8503();
        long tick = server.method_3780();
        Map<UUID, Long> cooldowns = NEXT_ACTION.computeIfAbsent(server, ignored -> new HashMap<>());
        // Five-tick cooldown: an action at tick 100 sets 105, so one at 103 is dropped and one at
        // 105 passes; a player with no entry gets Long.MIN_VALUE and always passes.
        if (tick < cooldowns.getOrDefault(player.method_5667(), Long.MIN_VALUE)) return;
        cooldowns.put(player.method_5667(), tick + 5L);

        TeamData data = data(server);
        // Expired invites are cleared and their players resynced even if the action is then
        // rejected.
        sync(server, data.expire(tick));

        String action = payload.action();
        String value = payload.value();
        if (action == null || value == null || action.length() > 24 || value.length() > 128) return;
        if (action.equals("open") || action.equals("sync")) {
            send(player, action.equals("open"));
            return;
        }

        // Capturing related players now still reaches old teammates after, say, a leave; the
        // second related call after the change reaches new ones.
        Set<UUID> affected = new LinkedHashSet<>(data.related(player.method_5667()));
        UUID relatedPlayer = null;
        // An unparsable UUID ends the request. For invite, kick, transfer and revoke the value
        // names a target player added to the sync set; for accept and decline it is a team id.
        if (List.of("invite", "accept", "decline", "kick", "transfer", "revoke").contains(action)) {
            try {
                relatedPlayer = UUID.fromString(value);
            } catch (IllegalArgumentException invalid) {
                return;
            }
            if (action.equals("invite") || action.equals("kick") || action.equals("transfer")
                    || action.equals("revoke")) {
                affected.add(relatedPlayer);
            }
        }

        String result = switch (action) {
            case "create" -> data.create(player.method_5667(), player.method_7334().getName(), value);
            case "rename" -> data.rename(player.method_5667(), value);
            case "fire" -> {
                if (!value.equals("true") && !value.equals("false")) yield null;
                yield data.friendlyFire(player.method_5667(), Boolean.parseBoolean(value));
            }
            case "invite" -> {
                class_3222 target = server.method_3760().method_14602(relatedPlayer);
                // An offline target is refused before TeamData is touched, so no invite is stored.
                if (target == null) yield "team.calnonor.error.offline";
                String invited = data.invite(player.method_5667(), relatedPlayer, tick);
                if (invited.equals("team.calnonor.success.invited")) {
                    send(target, true);
                    target.method_7353(class_2561.method_43469("team.calnonor.invite.received",
                            player.method_7334().getName(), data.team(player.method_5667()).name()), false);
                }
                yield invited;
            }
            case "accept" -> data.accept(player.method_5667(), player.method_7334().getName(), relatedPlayer, tick);
            case "decline" -> data.decline(player.method_5667(), relatedPlayer);
            case "kick" -> data.kick(player.method_5667(), relatedPlayer);
            case "transfer" -> data.transfer(player.method_5667(), relatedPlayer);
            case "revoke" -> data.revoke(player.method_5667(), relatedPlayer);
            case "leave" -> data.leave(player.method_5667());
            case "disband" -> data.disband(player.method_5667());
            default -> null;
        };
        // A null result, from an unknown action or a fire value other than "true" or "false", ends
        // without sync or feedback.
        if (result == null) return;
        affected.addAll(data.related(player.method_5667()));
        sync(server, affected);
        player.method_7353(class_2561.method_43471(result), true);
        // Only kick returns the removal key, so relatedPlayer here is the kicked player.
        if (relatedPlayer != null && result.equals("team.calnonor.success.removed")) {
            class_3222 removed = server.method_3760().method_14602(relatedPlayer);
            if (removed != null) removed.method_7353(class_2561.method_43471("team.calnonor.notice.removed"), false);
        }
    }

    /**
     * The invitation carries the inviting leader's stored name, or "" if missing.
     */
    public static TeamSnapshot snapshot(class_3222 viewer) {
        MinecraftServer server = viewer.method_51469().method_8503();
        TeamData data = data(server);
        TeamData.Team team = data.team(viewer.method_5667());
        TeamSnapshot.View view = team == null ? null : new TeamSnapshot.View(
                team.id(), team.name(), team.leader(), team.friendlyFire(),
                team.members().entrySet().stream().map(entry -> new TeamSnapshot.Member(
                        entry.getKey(), entry.getValue(),
                        server.method_3760().method_14602(entry.getKey()) != null)).toList());
        TeamData.Team invitedTeam = data.invitedTeam(viewer.method_5667());
        TeamSnapshot.Invitation invitation = invitedTeam == null ? null : new TeamSnapshot.Invitation(
                invitedTeam.id(), invitedTeam.name(),
                invitedTeam.members().getOrDefault(invitedTeam.leader(), ""));
        List<TeamSnapshot.Candidate> candidates = List.of();
        if (team != null && viewer.method_5667().equals(team.leader())) {
            // Only leaders get candidates: online players with no team whose pending invite, if
            // any, is from this team, sorted by name ignoring case, capped at 128 and flagged when
            // already invited.
            candidates = server.method_3760().method_14571().stream()
                    .filter(player -> data.team(player.method_5667()) == null)
                    .filter(player -> data.invitation(player.method_5667()) == null
                            || team.id().equals(data.invitation(player.method_5667()).teamId()))
                    .sorted(Comparator.comparing(player -> player.method_7334().getName(),
                            String.CASE_INSENSITIVE_ORDER))
                    .limit(TeamData.MAX_MEMBERS * 4L)
                    .map(player -> new TeamSnapshot.Candidate(player.method_5667(),
                            player.method_7334().getName(), data.invitation(player.method_5667()) != null))
                    .toList();
        }
        return new TeamSnapshot(view, invitation, candidates);
    }

    public static void send(class_3222 viewer, boolean open) {
        // Offline players resolve to null and are skipped, as is a player whose field_13987 is
        // null, so sync can pass any UUID.
        if (viewer != null && viewer.field_13987 != null) {
            ServerPlayNetworking.send(viewer, new TeamPayloads.Sync(JSON.toJson(snapshot(viewer)), open));
        }
    }

    private static void sync(MinecraftServer server, Set<UUID> players) {
        for (UUID playerId : players) {
            send(server.method_3760().method_14602(playerId), false);
        }
    }
}
