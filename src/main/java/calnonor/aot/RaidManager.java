/*
 * Runs timed titan raids for a single player or a party of up to four: a lobby gathers invited
 * players, launchRaid reserves an arena slot on a ring and registers a Session, and the server
 * tick moves each session through preparing, countdown, wave, intermission, boss_countdown and
 * boss until completeSession or failSession sends everyone back to the NPC. Shared static maps
 * link the pieces: ACTIVE maps players to their session, SESSIONS maps instance ids,
 * ENTITY_SESSION maps spawned titans back to an instance, and the lobby maps track membership and
 * invites. The death and damage hooks feed downs and kills into the session. endSession must run
 * for every session so these maps are emptied and player state is restored. Raid 9 is a rumbling
 * mode with a 12-chunk arena, colossal-only spawns and its own steering and targeting.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.GrabbingTitan;
import daot.ShifterTitan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.balance.CalnoNorTitanBattleAi;
import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.network.RaidNetworking;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorProgressionRewards;

/**
 * Static-only holder of all raid and lobby state; the private constructor blocks instances.
 */
public final class RaidManager {

    /**
     * A player who finishes raid n gets the tag COMPLETE_PREFIX + n; completedMask and the unlock
     * checks read these tags back.
     */
    public static final String COMPLETE_PREFIX = "calnonor_raid_complete:";
    /**
     * Every mob spawned by a session carries this tag, which onEntityLoad and
     * purgeExternalPureTitans use to spare raid titans from removal.
     */
    public static final String TAG_RAID_ENTITY = "calnonor_raid_entity";
    /**
     * Combined with the session's instance id, this lets cleanup find all mobs of one session by
     * tag, even ones no longer listed in ENTITY_SESSION.
     */
    private static final String TAG_INSTANCE_PREFIX = "calnonor_raid_instance:";
    /**
     * Marks the boss so its defeat is not counted as a wave kill.
     */
    private static final String TAG_BOSS = "calnonor_raid_boss";
    /**
     * Left on players whose session ended while they were offline or during shutdown;
     * recoverPendingReturns reads the role after the prefix and teleports them to that NPC.
     */
    private static final String RETURN_PREFIX = "calnonor_raid_return:";

    /**
     * Arena side length in chunks: 6 chunks give a 96-block square, and the rumbling value below
     * gives 192 blocks.
     */
    private static final int ARENA_CHUNKS = 6;
    private static final int RUMBLING_ARENA_CHUNKS = 12;
    public static final String TAG_RUMBLING = "calnonor_rumbling_colossal";
    /**
     * Maximum rumbling titans per batch, indexed by participant count capped at 4: one player gets
     * 2, two get 3, three or four get 4; index 0 is reached only with no participants.
     */
    private static final int[] RUMBLING_ACTIVE_CAP_BY_PARTY = {2, 2, 3, 4, 4};
    /**
     * Horizontal attack reach for rumbling colossi, compared against squared distance, so a player
     * target must be within 20 blocks and a mount or titan target within 26.
     */
    private static final double RUMBLING_HUMAN_ATTACK_RANGE = 20.0D;
    private static final double RUMBLING_TITAN_ATTACK_RANGE = 26.0D;
    /**
     * Chunk offsets loaded during preparation, relative to the arena's minimum chunk; in a 6-chunk
     * arena they are the four middle chunks.
     */
    private static final int[][] PRELOAD_CHUNK_OFFSETS = {{2, 2}, {3, 2}, {2, 3}, {3, 3}};
    /**
     * Block sweep covers a 32x32 column square starting at the arena's minimum corner, 1024
     * columns in all.
     */
    private static final int LEGACY_SANITIZE_SIZE = 32;
    /**
     * Distance from the arena edge where a player on foot starts being pushed back inward.
     */
    private static final double PLAYER_SOFT_MARGIN = 2.75D;
    /**
     * Past this inner distance from the edge a player counts as escaped and is moved back to a
     * recorded position.
     */
    private static final double PLAYER_HARD_MARGIN = 0.20D;
    /**
     * Soft margin used when the player is riding something, and the default margin for raid titans
     * in enforceTitanBoundary.
     */
    private static final double TITAN_SOFT_MARGIN = 4.0D;
    /**
     * With 1024 columns to sweep, 32 per call finishes the sweep in 32 calls.
     */
    private static final int SANITIZE_COLUMNS_PER_TICK = 32;
    /**
     * Boundary, boss and reaping work runs every 5 ticks rather than every tick.
     */
    private static final int BOSS_AI_INTERVAL_TICKS = 5;
    private static final int MAX_PARTY_SIZE = 4;
    /**
     * 200 ticks is 10 seconds at 20 ticks per second, which matches the initial "10" title shown
     * in beginRespawn.
     */
    private static final int RESPAWN_TICKS = 200;
    /**
     * Lobbies expire 3600 level ticks after creation, that is three minutes.
     */
    private static final int LOBBY_TIMEOUT_TICKS = 3600;
    private static final int PRELOAD_INTERVAL_TICKS = 8;
    /**
     * Width of the border around an arena in which non-raid titans of the listed types are
     * removed.
     */
    private static final int EXTERNAL_TITAN_EXCLUSION = 64;
    /**
     * A grab by a raid titan is cancelled after at most 12 ticks.
     */
    private static final int RAID_GRAB_MAX_TICKS = 12;
    /**
     * After a cancelled grab the titan may not retarget for 60 ticks.
     */
    private static final int RAID_GRAB_COOLDOWN_TICKS = 60;

    /**
     * Player id to session; all members of a party point at the same Session object.
     */
    private static final Map<UUID, Session> ACTIVE = new HashMap<>();
    /**
     * Instance id to session; a session stays here until endSession removes it.
     */
    private static final Map<Long, Session> SESSIONS = new HashMap<>();
    /**
     * Spawned titan id to instance id, used by the death hooks and the rumbling ally check.
     */
    private static final Map<UUID, Long> ENTITY_SESSION = new HashMap<>();
    /**
     * Keys of arenas already swept; a reused arena skips the block sweep until shutdown clears
     * this set.
     */
    private static final Set<String> SANITIZED_ARENAS = new HashSet<>();
    /**
     * Open lobbies; a lobby removed from this list is treated as gone even if a player map still
     * points at it.
     */
    private static final List<Lobby> LOBBIES = new ArrayList<>();
    /**
     * Player id to the lobby they are a member of, leader included.
     */
    private static final Map<UUID, Lobby> PLAYER_LOBBY = new HashMap<>();
    /**
     * Invitee id to the lobby that invited them; a player holds at most one pending invite.
     */
    private static final Map<UUID, Lobby> PENDING_INVITE = new HashMap<>();
    private RaidManager() {}

    /**
     * True from launchRaid until the player is removed from ACTIVE, so it also covers the
     * preparing phase.
     */
    public static boolean hasActiveRaid(class_3222 player) {
        return player != null && ACTIVE.containsKey(player.method_5667());
    }

    /**
     * True only while the player's session has a respawn timer for them.
     */
    public static boolean isRespawning(class_3222 player) {
        if (player == null) return false;
        Session s = ACTIVE.get(player.method_5667());
        return s != null && s.respawnAt.containsKey(player.method_5667());
    }

    /**
     * The same non-null id counts as its own teammate; otherwise both ids must map to the very
     * same Session and both still be participants.
     */
    public static boolean areRaidTeammates(UUID first, UUID second) {
        if (first == null || second == null || first.equals(second)) return first != null && first.equals(second);
        Session a = ACTIVE.get(first);
        Session b = ACTIVE.get(second);
        return a != null && a == b && a.participants.contains(first) && a.participants.contains(second);
    }

    /**
     * Builds a bitmask with bit i-1 set when raid i is done; for example raids 1 and 3 give 0b101,
     * which is 5.
     */
    public static int completedMask(class_3222 player) {
        if (player == null) return 0;
        int mask = 0;
        for (int i = 1; i <= 9; i++) if (player.method_5752().contains(COMPLETE_PREFIX + i)) mask |= 1 << (i - 1);
        return mask;
    }

    /**
     * Requires all of raids 1 to 4, the low four bits of the mask.
     */
    public static boolean mikasaUnlocked(class_3222 player) {
        int mask = completedMask(player);
        return (mask & 0b1111) == 0b1111;
    }

    /**
     * Needs the raid's required level; raids owned by "mikasa" also need the first four raids
     * completed.
     */
    public static boolean isUnlocked(class_3222 player, RaidDefinition def) {
        if (player == null || def == null) return false;
        if (CalnoNorPlayerProgression.getLevel(player) < def.requiredLevel()) return false;
        return !"mikasa".equals(def.owner()) || mikasaUnlocked(player);
    }

    /**
     * Solo entry: validates, drops any lobby or invite the player had, then launches at once with
     * the return spot next to the NPC.
     */
    public static StartResult startRaid(class_3222 player, int raidId, RaidNpcEntity npc) {
        RaidDefinition def = RaidDefinition.byId(raidId);
        StartResult validation = validateEntry(player, def, npc);
        if (!validation.success()) return validation;
        leaveCoopLobby(player);
        return launchRaid(List.of(player), def, player.method_51469(), npc.role(), returnPositionForNpc(npc));
    }

    /**
     * Party sizes of 0 or 1 take the solo path; anything else opens a lobby, where createLobby
     * rejects sizes above MAX_PARTY_SIZE.
     */
    public static StartResult requestRaid(class_3222 player, int raidId, RaidNpcEntity npc, int partySize) {
        if (partySize <= 1) return startRaid(player, raidId, npc);
        return createLobby(player, raidId, npc, partySize);
    }


    /**
     * Opens a lobby led by the player; the raid starts later, in acceptInvite, once enough members
     * have joined.
     */
    public static StartResult createLobby(class_3222 leader, int raidId, RaidNpcEntity npc, int partySize) {
        RaidDefinition def = RaidDefinition.byId(raidId);
        StartResult validation = validateEntry(leader, def, npc);
        if (!validation.success()) return validation;
        if (partySize < 2 || partySize > MAX_PARTY_SIZE) return new StartResult(false, "Tamanho de grupo inválido.");
        Lobby current = PLAYER_LOBBY.get(leader.method_5667());
        // Repeating the same request as the current leader of a matching lobby only resends the
        // lobby view instead of rebuilding it.
        if (current != null && current.leader.equals(leader.method_5667()) && current.raidId == raidId && current.partySize == partySize) {
            syncLobbyViewers(current);
            return new StartResult(true, "waiting");
        }
        // Leaves any other lobby and drops any pending invite first, so the leader ends up in
        // exactly one lobby.
        leaveCoopLobby(leader);
        declineInvite(leader);
        // The return position is computed now from the NPC, so the party comes back there even if
        // the NPC moves later.
        Lobby lobby = new Lobby(leader.method_51469(), npc.method_5667(), npc.role(), raidId, partySize,
                leader.method_51469().method_8510(), leader.method_5667(), leader.method_7334().getName(), returnPositionForNpc(npc));
        // The leader is inserted first; the insertion-ordered set carries this order into the
        // session, where the leader gets start slot 0.
        lobby.members.add(leader.method_5667());
        LOBBIES.add(lobby);
        PLAYER_LOBBY.put(leader.method_5667(), lobby);
        leader.method_7353(class_2561.method_43469("raid.calnonor.lobby.created", partySize), true);
        syncLobbyViewers(lobby);
        return new StartResult(true, "waiting");
    }

    /**
     * Checks run in order: valid target, caller leads a lobby, free slot, target online, target
     * unlocked, not in a raid, not in another lobby, no competing invite, not already a member;
     * the first failure is returned.
     */
    public static StartResult invitePlayer(class_3222 leader, UUID targetId) {
        if (leader == null || targetId == null || targetId.equals(leader.method_5667())) return new StartResult(false, "Convite inválido.");
        Lobby lobby = PLAYER_LOBBY.get(leader.method_5667());
        if (lobby == null || !lobby.leader.equals(leader.method_5667())) return new StartResult(false, "Você não possui uma sessão de raid ativa.");
        if (lobby.members.size() >= lobby.partySize) return new StartResult(false, "O grupo já está completo.");
        class_3222 target = leader.method_51469().method_8503().method_3760().method_14602(targetId);
        if (target == null) return new StartResult(false, "Esse jogador não está mais online.");
        RaidDefinition def = RaidDefinition.byId(lobby.raidId);
        if (def == null || !isUnlocked(target, def)) return new StartResult(false, "Esse jogador ainda não pode entrar nesta raid.");
        if (hasActiveRaid(target)) return new StartResult(false, "Esse jogador já está em uma raid.");
        if (PLAYER_LOBBY.containsKey(targetId)) return new StartResult(false, "Esse jogador já está em outro grupo de raid.");
        Lobby pending = PENDING_INVITE.get(targetId);
        // A repeat invite from the same lobby is allowed and simply re-registers the target.
        if (pending != null && pending != lobby) return new StartResult(false, "Esse jogador já possui outro convite de raid.");
        if (lobby.members.contains(targetId)) return new StartResult(false, "Esse jogador já está no grupo.");
        lobby.invited.add(targetId);
        PENDING_INVITE.put(targetId, lobby);
        // The target is sent the menu for the lobby's owner role plus the lobby view before the
        // chat notice.
        RaidNetworking.syncMenu(target, false, lobby.ownerRole);
        RaidNetworking.syncLobby(target, true);
        target.method_7353(class_2561.method_43469("raid.calnonor.invite.received", leader.method_7334().getName()), false);
        syncLobbyViewers(lobby);
        return new StartResult(true, "invited");
    }

    /**
     * The invite is removed up front, so any failure below uses it up and the player needs a new
     * invite.
     */
    public static StartResult acceptInvite(class_3222 player) {
        if (player == null) return new StartResult(false, "Convite inválido.");
        Lobby lobby = PENDING_INVITE.remove(player.method_5667());
        // The lobby may have been removed since the invite was sent; removeLobby takes it off
        // LOBBIES.
        if (lobby == null || !LOBBIES.contains(lobby)) return new StartResult(false, "Esse convite não está mais disponível.");
        lobby.invited.remove(player.method_5667());
        RaidDefinition def = RaidDefinition.byId(lobby.raidId);
        if (def == null || !isUnlocked(player, def)) {
            syncLobbyViewers(lobby);
            return new StartResult(false, "Você ainda não pode entrar nesta raid.");
        }
        if (hasActiveRaid(player) || PLAYER_LOBBY.containsKey(player.method_5667())) {
            syncLobbyViewers(lobby);
            return new StartResult(false, "Você já está ocupado em outra raid.");
        }
        lobby.members.add(player.method_5667());
        PLAYER_LOBBY.put(player.method_5667(), lobby);
        player.method_7353(class_2561.method_43471("raid.calnonor.invite.accepted"), true);
        // Until the party is full, accepting only adds the member and refreshes everyone's view.
        if (lobby.members.size() < lobby.partySize) {
            syncLobbyViewers(lobby);
            return new StartResult(true, "waiting");
        }
        // Collects online members not already in a raid; if any member went offline, the count
        // falls short and the lobby keeps waiting.
        List<class_3222> players = new ArrayList<>();
        for (UUID id : lobby.members) {
            class_3222 member = lobby.level.method_8503().method_3760().method_14602(id);
            if (member != null && !hasActiveRaid(member)) players.add(member);
        }
        if (players.size() < lobby.partySize) {
            syncLobbyViewers(lobby);
            return new StartResult(true, "waiting");
        }
        // The level, role and return spot are read before removeLobby, because the raid is
        // launched after the lobby is gone.
        class_3218 level = lobby.level;
        String role = lobby.ownerRole;
        class_2338 returnPos = lobby.returnPos;
        removeLobby(lobby, false);
        return launchRaid(players, def, level, role, returnPos);
    }

    /**
     * Removes the invite from both the invitee map and the lobby's invited set, then refreshes the
     * remaining viewers.
     */
    public static void declineInvite(class_3222 player) {
        if (player == null) return;
        Lobby lobby = PENDING_INVITE.remove(player.method_5667());
        if (lobby == null) return;
        lobby.invited.remove(player.method_5667());
        player.method_7353(class_2561.method_43471("raid.calnonor.invite.declined"), true);
        syncLobbyViewers(lobby);
    }

    /**
     * A pending invite takes priority: the player only declines it and stays in any lobby they
     * belong to.
     */
    public static void leaveCoopLobby(class_3222 player) {
        if (player == null) return;
        Lobby pending = PENDING_INVITE.get(player.method_5667());
        if (pending != null) {
            declineInvite(player);
            return;
        }
        Lobby lobby = PLAYER_LOBBY.get(player.method_5667());
        if (lobby == null) return;
        // The leader leaving dissolves the whole lobby and tells the others it was cancelled.
        if (lobby.leader.equals(player.method_5667())) {
            removeLobby(lobby, true);
            return;
        }
        // Two-argument remove only clears the entry if it still points at this lobby.
        PLAYER_LOBBY.remove(player.method_5667(), lobby);
        lobby.members.remove(player.method_5667());
        player.method_7353(class_2561.method_43471("raid.calnonor.lobby.left"), true);
        RaidNetworking.syncLobby(player, false);
        syncLobbyViewers(lobby);
    }

    /**
     * Checks in order: arguments present, player in the Paradis dimension, NPC role matches the
     * raid owner, no raid running, raid unlocked.
     */
    private static StartResult validateEntry(class_3222 player, RaidDefinition def, RaidNpcEntity npc) {
        if (player == null || def == null || npc == null) return new StartResult(false, "Raid inválida.");
        if (!ReissChapelGenerator.isParadisDimension(player.method_51469())) return new StartResult(false, "As raids só podem começar em Paradis.");
        if (!def.owner().equals(npc.role())) return new StartResult(false, "Este NPC não oferece esta raid.");
        if (hasActiveRaid(player)) return new StartResult(false, "Você já está em uma raid.");
        // The locked message is chosen by cause: the Armin prerequisite for "mikasa" raids,
        // otherwise the level requirement.
        if (!isUnlocked(player, def)) return "mikasa".equals(def.owner()) && !mikasaUnlocked(player)
                ? new StartResult(false, "Conclua as quatro raids do Armin primeiro.")
                : new StartResult(false, "Nível insuficiente para esta raid.");
        return new StartResult(true, "ok");
    }

    /**
     * Puts the return spot two blocks toward negative Z from the NPC at the heightmap top; for an
     * NPC at (100, 64, 50) the x is 100, z is 48, and y is the height found at (100, 48).
     */
    private static class_2338 returnPositionForNpc(RaidNpcEntity npc) {
        class_3218 level = (class_3218) npc.method_37908();
        class_2338 npcPos = npc.method_24515();
        int returnZ = npcPos.method_10260() - 2;
        return new class_2338(npcPos.method_10263(), level.method_8624(class_2902.class_2903.field_13203, npcPos.method_10263(), returnZ), returnZ);
    }

    /**
     * Registers the session immediately, but the arena is only prepared over the following ticks
     * by tickPreparation while the phase stays "preparing".
     */
    private static StartResult launchRaid(List<class_3222> players, RaidDefinition def, class_3218 level,
                                          String ownerRole, class_2338 returnPos) {
        if (players == null || players.isEmpty() || def == null || level == null || returnPos == null) {
            return new StartResult(false, "Não foi possível formar o grupo da raid.");
        }
        class_3222 leader = players.get(0);
        // Any member already in a raid aborts the whole launch before anything is registered.
        for (class_3222 member : players) if (hasActiveRaid(member)) return new StartResult(false, "O grupo não está pronto para entrar na raid.");
        // Raid 9 asks for a 12-chunk arena, every other raid for a 6-chunk one.
        Arena arena = chooseArena(level, def.id() == 9 ? RUMBLING_ARENA_CHUNKS : ARENA_CHUNKS);
        if (arena == null) return new StartResult(false, "Não foi possível preparar uma arena segura.");
        long instanceId;
        // Draws random ids until one is unused; Math.abs(Long.MIN_VALUE) stays negative, so that
        // value is mapped to 0, keeping ids non-negative.
        do {
            long raw = level.field_9229.method_43055();
            instanceId = raw == Long.MIN_VALUE ? 0L : Math.abs(raw);
        } while (SESSIONS.containsKey(instanceId));
        LinkedHashSet<UUID> participants = new LinkedHashSet<>();
        for (class_3222 member : players) participants.add(member.method_5667());
        Session session = new Session(leader.method_5667(), instanceId, def, level, arena, ownerRole, returnPos, participants);
        SESSIONS.put(instanceId, session);
        // Every member is registered in ACTIVE at once, so hasActiveRaid is true for all of them
        // during preparation.
        for (UUID id : participants) ACTIVE.put(id, session);
        for (class_3222 member : players) {
            // Members are flagged with method_5684(true) until tickPreparation teleports them into
            // the arena and clears it.
            member.method_5684(true);
            member.method_5848();
            RaidNetworking.syncActive(member);
        }
        broadcastAction(session, class_2561.method_43471("raid.calnonor.arena_preparing"), true);
        return new StartResult(true, "preparing");
    }

    /**
     * Returns false to cancel the death of any player in a session; players outside raids die
     * normally.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof class_3222 player)) return true;
        Session session = ACTIVE.get(player.method_5667());
        if (session == null) return true;
        // Health, motion and field_6017 are reset before any branch, so even an ignored death
        // leaves the player standing with at least 1 health.
        player.method_6033(Math.max(1.0F, player.method_6063()));
        player.method_18799(class_243.field_1353);
        player.field_6017 = 0.0F;
        player.method_5646();
        // Deaths during preparation and repeat deaths while already waiting to respawn are
        // absorbed without other effect.
        if ("preparing".equals(session.phase)) return false;
        if (session.respawnAt.containsKey(player.method_5667())) return false;
        // With a teammate still fighting the player enters the respawn timer; if no one else is
        // up, the whole session fails.
        if (hasAliveTeammate(session, player.method_5667())) beginRespawn(session, player);
        else failSession(session, class_2561.method_43471("raid.calnonor.fail.all_down"));
        return false;
    }

    /**
     * Counts a raid titan's death for its session; ENTITY_SESSION is removed first, so a second
     * call for the same entity returns early.
     */
    public static void afterDeath(class_1309 defeated, class_1282 source) {
        if (defeated == null) return;
        Long instanceId = ENTITY_SESSION.remove(defeated.method_5667());
        if (instanceId == null) return;
        Session session = SESSIONS.get(instanceId);
        // The activeEntities removal must succeed, so a titan already handled by
        // reapMissingOrDefeated is not counted twice.
        if (session == null || !session.activeEntities.remove(defeated.method_5667())) return;
        registerDefeat(session, defeated.method_5667(), defeated.method_5752().contains(TAG_BOSS));
        if (session.def.id() == 9 && defeated.method_5752().contains(TAG_RUMBLING)) cleanupRumblingBody(defeated);
    }


    /**
     * Rumbling colossi may stop at a defeated state instead of dying, so this damage hook
     * registers the kill on the server side once health is at or below 0 or the colossus reports
     * defeat.
     */
    public static void afterRumblingDamage(class_1309 entity, class_1282 source) {
        if (!(entity instanceof ColossalTitanEntity colossal) || !entity.method_5752().contains(TAG_RUMBLING) || entity.method_37908().field_9236) return;
        if (entity.method_6032() > 0.0F && !colossal.isDefeated()) return;
        Long instanceId = ENTITY_SESSION.remove(entity.method_5667());
        if (instanceId == null) return;
        Session session = SESSIONS.get(instanceId);
        if (session == null || session.def.id() != 9 || !session.activeEntities.remove(entity.method_5667())) return;
        // Marks the colossus defeated if health ran out first, then grants progression rewards for
        // the hit before the defeat is registered.
        if (!colossal.isDefeated()) colossal.setDefeated(true);
        if (source != null) CalnoNorProgressionRewards.afterShifterDamage(entity, source);
        registerDefeat(session, entity.method_5667(), false);
        cleanupRumblingBody(entity);
    }

    /**
     * Called once per server tick; lobby and return housekeeping runs only every 20th tick.
     */
    public static void tick(MinecraftServer server) {
        long tick = server.method_3780();
        if (tick % 20L == 0L) {
            recoverPendingReturns(server);
            tickLobbies(server);
        }
        if (SESSIONS.isEmpty()) return;
        // Iterates a copy because sessions can end, and leave SESSIONS, inside the loop.
        for (Session session : new ArrayList<>(SESSIONS.values())) {
            // Skips sessions ended earlier in this same pass.
            if (!SESSIONS.containsKey(session.instanceId)) continue;
            long now = session.level.method_8510();
            // Offline members are removed right away; other member checks wait until preparation
            // is over because members are still outside the arena then.
            for (UUID memberId : new ArrayList<>(session.participants)) {
                class_3222 player = server.method_3760().method_14602(memberId);
                if (player == null) { removeParticipantState(session, memberId); continue; }
                if ("preparing".equals(session.phase)) continue;
                // A member found in another level during play is removed and sent back with a
                // failure message, while the rest continue.
                if (player.method_51469() != session.level) { abandonParticipant(session, player, class_2561.method_43471("raid.calnonor.fail.left_arena")); continue; }
                if (session.respawnAt.containsKey(memberId)) keepSpectatorInsideArena(session, player);
                else enforceBoundary(session, player);
            }
            // A session with no members left is closed without a result.
            if (session.participants.isEmpty()) { endSession(session); continue; }
            // During preparation only the staged setup runs; countdowns, spawning and the alive
            // check wait for a later phase.
            if ("preparing".equals(session.phase)) {
                tickPreparation(session, now);
                if (SESSIONS.containsKey(session.instanceId) && tick % 20L == 0L) syncGroupActive(session);
                continue;
            }
            // Respawns are processed before the alive check, so a player whose timer ran out this
            // tick already counts as alive.
            tickRespawns(session, now);
            // Rumbling combat is gated on level time, while the other 5-tick jobs below use the
            // server tick count.
            if (session.def.id() == 9 && now % BOSS_AI_INTERVAL_TICKS == 0L) tickRumblingCombat(session, now);
            // With no member able to fight, the session fails even outside the death hook, for
            // example when the last member switched game mode.
            if (!hasAliveParticipant(session)) { failSession(session, class_2561.method_43471("raid.calnonor.fail.all_down")); continue; }
            // Raid titan AI limits run every tick; boundary pushes, boss AI and reaping every 5
            // ticks.
            maintainRaidTitanAi(session, now);
            if (tick % BOSS_AI_INTERVAL_TICKS == 0L) {
                enforceTitanBoundary(session, now);
                driveRaidBossCombat(session, now);
                reapMissingOrDefeated(session);
            }
            // Auxiliary cleanup scheduled by registerDefeat runs once its tick is reached, then
            // the flag and tick are cleared.
            if (session.auxiliaryCleanupPending && now >= session.nextAuxiliaryCleanupTick) {
                cleanupOrphanTitanAuxiliaries(session, false);
                session.auxiliaryCleanupPending = false;
                session.nextAuxiliaryCleanupTick = 0L;
            }
            // External titans near the arena are purged every 100 ticks, or every 200 for raid 9.
            if (tick % (session.def.id() == 9 ? 200L : 100L) == 0L) purgeExternalPureTitans(session);
            switch (session.phase) {
                case "countdown", "intermission", "boss_countdown" -> tickCountdown(session, now);
                case "wave" -> tickWave(session, now);
                // The boss round ends only after the boss has spawned and every tracked entity is
                // gone.
                case "boss" -> { if (session.bossSpawned && session.activeEntities.isEmpty()) completeSession(session); }
                default -> {}
            }
            // The session may have ended inside the switch, so the sync is only sent if it is
            // still registered.
            if (SESSIONS.containsKey(session.instanceId) && tick % 20L == 0L) syncGroupActive(session);
        }
    }

    /**
     * Clears lobby and invite state, then takes the player out of any session, marking them so
     * their next login returns them to the NPC.
     */
    public static void onDisconnect(class_3222 player) {
        if (player == null) return;
        declineInvite(player);
        leaveCoopLobby(player);
        Session session = ACTIVE.remove(player.method_5667());
        if (session == null) return;
        // The return tag is set because the player cannot be teleported while offline;
        // recoverPendingReturns handles it once they are back online.
        markPendingReturn(player, session.ownerRole);
        restorePlayerMode(session, player);
        removeParticipantState(session, player.method_5667());
        player.method_5684(false);
        // If no one is left the session simply ends; if others remain but none can fight it fails;
        // otherwise the party is told who left.
        if (session.participants.isEmpty()) {
            endSession(session);
        } else if (!"preparing".equals(session.phase) && !hasAliveParticipant(session)) {
            failSession(session, class_2561.method_43471("raid.calnonor.fail.all_down"));
        } else {
            broadcastAction(session, class_2561.method_43469("raid.calnonor.party.member_left",
                    player.method_7334().getName()), true);
        }
    }

    /**
     * Dissolves every lobby, marks all online participants for a return, ends each session, and
     * then empties all shared maps, including the record of swept arenas.
     */
    public static void shutdown() {
        for (Lobby lobby : new ArrayList<>(LOBBIES)) removeLobby(lobby, false);
        for (Session session : new ArrayList<>(SESSIONS.values())) {
            for (UUID memberId : session.participants) {
                class_3222 player = session.level.method_8503().method_3760().method_14602(memberId);
                if (player != null) markPendingReturn(player, session.ownerRole);
            }
            endSession(session);
        }
        ACTIVE.clear();
        SESSIONS.clear();
        ENTITY_SESSION.clear();
        LOBBIES.clear();
        PLAYER_LOBBY.clear();
        PENDING_INVITE.clear();
        SANITIZED_ARENAS.clear();
    }

    /**
     * Builds the client HUD state; without a session every field is zero and the phase is "none".
     */
    public static ActiveSnapshot snapshot(class_3222 player) {
        Session s = player == null ? null : ACTIVE.get(player.method_5667());
        if (s == null) return new ActiveSnapshot(0, 0, 0, 0, 0, "none", 0, 0, 0, 0);
        int target = s.def.titansPerWave();
        // Kills are clamped to the wave target so the HUD never shows more than the target.
        int kills = Math.min(target, s.killedThisWave);
        // Arena bounds are reported as min and min plus side; a 6-chunk arena at minBlockX 1200
        // reports 1200 to 1296.
        return new ActiveSnapshot(s.def.id(), s.currentWave, kills, target, s.activeEntities.size(), s.phase,
                s.arena.minBlockX, s.arena.minBlockX + s.arena.sizeBlocks(), s.arena.minBlockZ,
                s.arena.minBlockZ + s.arena.sizeBlocks());
    }

    /**
     * Runs in three stages: spawn a pending batch one titan at a time, advance the wave once the
     * target is met and the field is clear, or queue the next batch once the field is empty.
     */
    private static void tickWave(Session s, long now) {
        if (s.pendingBatchSpawns > 0) {
            if (now < s.nextSpawnTick) return;
            // Successful spawns are spaced 4 ticks apart; a failed spawn tries again 10 ticks
            // later without using up the batch.
            if (spawnPureTitan(s)) {
                s.spawnedThisWave++;
                s.pendingBatchSpawns--;
                s.nextSpawnTick = now + 4L;
            } else {
                s.nextSpawnTick = now + 10L;
            }
            return;
        }
        // A wave ends only when kills and spawns both reach the target and no tracked titan
        // remains.
        if (s.killedThisWave >= s.def.titansPerWave() && s.spawnedThisWave >= s.def.titansPerWave() && s.activeEntities.isEmpty()) {
            if (s.currentWave >= s.def.waves()) {
                // After the last wave the session completes if the raid has no boss, otherwise it
                // moves to the boss countdown.
                if (s.def.boss() == RaidDefinition.Boss.NONE) completeSession(s);
                else startBossCountdown(s, now);
            } else {
                s.currentWave++;
                resetWaveCounters(s);
                startWaveCountdown(s, now, false);
            }
            return;
        }
        // A new batch is queued only when the field is empty and the spawn delay has passed.
        if (s.spawnedThisWave < s.def.titansPerWave() && s.activeEntities.isEmpty() && now >= s.nextSpawnTick) {
            // Waits while kills lag behind spawns.
            if (s.killedThisWave < s.spawnedThisWave) return;
            int remaining = s.def.titansPerWave() - s.spawnedThisWave;
            // Raid 9 caps batches by party size using RUMBLING_ACTIVE_CAP_BY_PARTY; other raids
            // use the definition's concurrency limit.
            int maxActive = s.def.id() == 9
                    ? RUMBLING_ACTIVE_CAP_BY_PARTY[Math.min(MAX_PARTY_SIZE, s.participants.size())]
                    : s.def.maxConcurrentTitans();
            // Batches grow by one each time up to the cap; with 6 titans per wave and a cap of 3,
            // the batches are 1, 2 and 3.
            int count = Math.min(remaining, Math.min(s.nextBatchSize, maxActive));
            if (count <= 0) return;
            s.pendingBatchSpawns = count;
            s.nextBatchSize++;
            s.nextSpawnTick = now;
            broadcastAction(s, class_2561.method_43469("raid.calnonor.batch_spawned", count), true);
        }
    }

    /**
     * The first wave waits 100 ticks and shows the starting title, and cue 1 shows the wave title
     * later; each later wave waits 80 ticks and shows its wave title at once, so its cue starts at
     * 1.
     */
    private static void startWaveCountdown(Session s, long now, boolean firstWave) {
        s.phase = firstWave ? "countdown" : "intermission";
        s.phaseStartedAt = now;
        s.phaseUntil = now + (firstWave ? 100L : 80L);
        s.countdownCue = 0;
        if (firstWave) showGroupTitle(s, class_2561.method_43471("raid.calnonor.title.starting"), null, 5, 20, 5);
        else { showGroupTitle(s, class_2561.method_43469("raid.calnonor.title.wave", s.currentWave), null, 4, 16, 4); s.countdownCue = 1; }
    }

    /**
     * The boss countdown lasts 80 ticks and begins at cue 1, like an intermission.
     */
    private static void startBossCountdown(Session s, long now) {
        s.phase = "boss_countdown";
        s.phaseStartedAt = now;
        s.phaseUntil = now + 80L;
        s.countdownCue = 1;
        showGroupTitle(s, class_2561.method_43471("raid.calnonor.title.boss_round"), null, 4, 16, 4);
    }

    /**
     * Maps elapsed ticks to a cue: the first wave shows the wave title at 20 ticks, then 3, 2 and
     * 1 at 40, 60 and 80, and starts at 100; other countdowns show 3, 2 and 1 at 20, 40 and 60 and
     * start at 80.
     */
    private static void tickCountdown(Session s, long now) {
        long elapsed = Math.max(0L, now - s.phaseStartedAt);
        boolean first = "countdown".equals(s.phase);
        boolean boss = "boss_countdown".equals(s.phase);
        int desiredCue = first
                ? elapsed >= 80L ? 4
                : elapsed >= 60L ? 3
                : elapsed >= 40L ? 2
                : elapsed >= 20L ? 1 : 0
                : elapsed >= 60L ? 4
                : elapsed >= 40L ? 3
                : elapsed >= 20L ? 2 : 1;
        // A title is sent only when the cue rises, so each number is shown once per countdown.
        if (desiredCue > s.countdownCue) {
            s.countdownCue = desiredCue;
            if (first && desiredCue == 1) showGroupTitle(s, class_2561.method_43469("raid.calnonor.title.wave", s.currentWave), null, 4, 16, 4);
            else {
                // Cue 4 shows 1, cue 3 shows 2, cue 2 shows 3; cue 1 outside the first wave shows
                // no number.
                int number = switch (desiredCue) { case 4 -> 1; case 3 -> 2; case 2 -> 3; default -> 0; };
                if (number > 0) showGroupTitle(s, class_2561.method_43470(Integer.toString(number)), null, 0, 18, 2);
            }
        }
        if (now < s.phaseUntil) return;
        // When the countdown ends it spawns the boss for boss_countdown, and otherwise begins the
        // wave.
        if (boss) spawnBoss(s); else beginWave(s);
    }

    /**
     * Spreads setup across ticks: load four chunks 8 ticks apart, sweep blocks, find a start
     * point, then teleport the party and start the first countdown.
     */
    private static void tickPreparation(Session s, long now) {
        if (now < s.nextPrepareTick) return;
        if (s.preloadChunkIndex < PRELOAD_CHUNK_OFFSETS.length) {
            int[] offset = PRELOAD_CHUNK_OFFSETS[s.preloadChunkIndex++];
            // The shift keeps the loaded chunks in the middle of larger arenas; for 12 chunks it
            // is (12 - 6) / 2 = 3, so offsets 2..3 become 5..6.
            int cx = s.arena.minChunkX + offset[0] + (s.arena.chunks - ARENA_CHUNKS) / 2;
            int cz = s.arena.minChunkZ + offset[1] + (s.arena.chunks - ARENA_CHUNKS) / 2;
            s.level.method_8497(cx, cz);
            s.nextPrepareTick = now + PRELOAD_INTERVAL_TICKS;
            // After the last chunk the method continues in the same call instead of waiting
            // another interval.
            if (s.preloadChunkIndex < PRELOAD_CHUNK_OFFSETS.length) return;
        }
        if (!s.arenaSanitized) {
            String sanitizeKey = arenaSanitizeKey(s);
            if (!SANITIZED_ARENAS.contains(sanitizeKey)) {
                // Raid 9 skips the block sweep but still records the arena key; other raids sweep
                // one slice per tick until sanitizeArenaSlice reports done.
                if (s.def.id() != 9 && !sanitizeArenaSlice(s)) {
                    s.nextPrepareTick = now + 1L;
                    return;
                }
                SANITIZED_ARENAS.add(sanitizeKey);
            }
            s.arenaSanitized = true;
            // Removes leftovers from older instances and any orphaned titan parts before the party
            // arrives.
            cleanupStaleRaidEntities(s);
            cleanupOrphanTitanAuxiliaries(s, false);
        }
        class_2338 start = safeCenter(s.level, s.arena);
        if (start == null) {
            // When no start point is found, the search moves to the next ring slot, ignoring this
            // session's own arena in the overlap test; arenaAttempts starts at 1, so at most 16
            // arenas are tried before the session fails.
            if (s.arenaAttempts < 16) {
                Arena retry = chooseArena(s.level, s.arena.slot + 1, s.instanceId, s.arena.chunks);
                if (retry != null) {
                    s.arena = retry;
                    s.arenaAttempts++;
                    // Resetting these counters makes the new arena go through chunk loading and
                    // sweeping again from the start.
                    s.preloadChunkIndex = 0;
                    s.sanitizeColumnIndex = 0;
                    s.arenaSanitized = false;
                    s.start = null;
                    s.nextPrepareTick = now + 1L;
                    broadcastAction(s, class_2561.method_43471("raid.calnonor.arena_preparing"), true);
                    return;
                }
            }
            failSession(s, class_2561.method_43471("raid.calnonor.fail.arena_prepare"));
            return;
        }
        s.start = start;
        // External titans are purged once before the party lands.
        purgeExternalPureTitans(s);
        int index = 0;
        for (UUID memberId : new ArrayList<>(s.participants)) {
            class_3222 member = s.level.method_8503().method_3760().method_14602(memberId);
            if (member == null) { removeParticipantState(s, memberId); continue; }
            // Members take start slots by their order in the participant set, and the teleport
            // clears the flag set in launchRaid.
            teleportToPartyStart(member, s, index++);
            s.lastSafePositions.put(memberId, member.method_19538());
            member.method_5684(false);
        }
        if (s.participants.isEmpty()) { endSession(s); return; }
        startWaveCountdown(s, now, true);
        syncGroupActive(s);
        broadcastAction(s, class_2561.method_43469("raid.calnonor.arena_ready", s.def.id(), s.participants.size()), false);
    }

    /**
     * The first spawn check of a wave happens 10 ticks after it begins.
     */
    private static void beginWave(Session s) {
        s.phase = "wave";
        s.nextSpawnTick = s.level.method_8510() + 10L;
        broadcastAction(s, class_2561.method_43469("raid.calnonor.wave_begin", s.currentWave, s.def.waves(), s.def.titansPerWave()), false);
    }

    /**
     * Batch size goes back to 1 for each wave, so every wave starts with a single titan.
     */
    private static void resetWaveCounters(Session s) {
        s.spawnedThisWave = 0;
        s.killedThisWave = 0;
        s.nextBatchSize = 1;
        s.pendingBatchSpawns = 0;
        s.nextSpawnTick = 0L;
    }

    /**
     * Returns false on any failure so tickWave tries again 10 ticks later; raids 1 and 2 use the
     * basic pool, and raid 9 always spawns a colossal titan.
     */
    private static boolean spawnPureTitan(Session s) {
        class_3222 reference = chooseSpawnReference(s);
        if (reference == null) return false;
        List<class_1299<? extends class_1308>> pool = s.def.id() <= 2 ? basicPool() : advancedPool();
        class_1299<? extends class_1308> type = s.def.id() == 9
                ? DannysAot.COLOSSAL_TITAN
                : pool.get(s.level.field_9229.method_43048(pool.size()));
        class_1308 mob = (class_1308) type.method_5883(s.level);
        if (mob == null) return false;
        // Spawns keep at least 22 blocks from players in raid 9 and 9 blocks in other raids.
        class_2338 pos = findSpawn(s, reference, s.def.id() == 9 ? 22.0D : 9.0D);
        if (pos == null) return false;
        mob.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D,
                s.level.field_9229.method_43057() * 360.0F, 0.0F);
        // The raid and instance tags are added before the mob is put into the level.
        tagRaidEntity(s, mob, false);
        if (s.def.id() == 9) mob.method_5780(RaidManager.TAG_RUMBLING);
        mob.method_5971();
        if (!s.level.method_8649(mob)) return false;
        // Only a mob the level accepted is tracked in the session and ENTITY_SESSION.
        s.activeEntities.add(mob.method_5667());
        ENTITY_SESSION.put(mob.method_5667(), s.instanceId);
        return true;
    }

    /**
     * Spawns the boss matching the definition; with no player able to fight, the session fails
     * instead.
     */
    private static void spawnBoss(Session s) {
        class_3222 reference = chooseSpawnReference(s);
        if (reference == null) {
            failSession(s, class_2561.method_43471("raid.calnonor.fail.all_down"));
            return;
        }
        class_1299<? extends class_1308> type = switch (s.def.boss()) {
            case ATTACK -> DannysAot.ATTACK_TITAN;
            case FEMALE -> DannysAot.FEMALE_TITAN;
            case BEAST -> DannysAot.BEAST_TITAN;
            case ARMORED -> DannysAot.ARMORED_TITAN;
            case COLOSSAL -> DannysAot.COLOSSAL_TITAN;
            case NONE -> null;
        };
        // A raid whose boss is NONE completes here instead of spawning anything.
        if (type == null) {
            completeSession(s);
            return;
        }
        class_1308 boss = (class_1308) type.method_5883(s.level);
        if (boss == null) { failSession(s, class_2561.method_43471("raid.calnonor.fail.boss_create")); return; }
        // A colossal boss spawns at least 12 blocks from players and other bosses at 10; for
        // non-rumbling raids findSpawn falls back to a clamped point instead of returning null.
        class_2338 pos = findSpawn(s, reference, s.def.boss() == RaidDefinition.Boss.COLOSSAL ? 12.0D : 10.0D);
        boss.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D,
                s.level.field_9229.method_43057() * 360.0F, 0.0F);
        tagRaidEntity(s, boss, true);
        boss.method_5971();
        // A failed spawn, or a level that refuses the boss, fails the whole session.
        if (!s.level.method_8649(boss)) { failSession(s, class_2561.method_43471("raid.calnonor.fail.boss_start")); return; }
        s.activeEntities.add(boss.method_5667());
        ENTITY_SESSION.put(boss.method_5667(), s.instanceId);
        s.bossSpawned = true;
        s.phase = "boss";
        broadcastAction(s, class_2561.method_43469("raid.calnonor.boss_begin", bossNameComponent(s.def.boss())), false);
    }


    /**
     * Cancels damage between rumbling colossi of the same instance; the attacker comes from
     * method_5529, or method_5526 when that is null.
     */
    public static boolean shouldBlockRumblingDamage(class_1309 victim, class_1282 damage) {
        if (victim == null || damage == null) return false;
        class_1297 attacker = damage.method_5529();
        if (attacker == null) attacker = damage.method_5526();
        return areRumblingAllies(attacker, victim);
    }

    /**
     * Parts are resolved to their colossus first; an entity paired with itself, or a part paired
     * with its own parent, is not an ally pair.
     */
    public static boolean areRumblingAllies(class_1297 first, class_1297 second) {
        if (first == null || second == null || first == second) return false;
        class_1297 a = resolveRumblingParent(first);
        class_1297 b = resolveRumblingParent(second);
        if (a == b || !a.method_5752().contains(TAG_RUMBLING) || !b.method_5752().contains(TAG_RUMBLING)) {
            return false;
        }
        // Both colossi must be tracked under the same instance id, so colossi from separate
        // sessions still damage each other.
        Long instance = ENTITY_SESSION.get(a.method_5667());
        return instance != null && instance.equals(ENTITY_SESSION.get(b.method_5667()));
    }

    /**
     * Maps a part entity to its colossus by class simple name and a reflective getParentTitan
     * call; any failure or non-entity result leaves the entity as it was.
     */
    private static class_1297 resolveRumblingParent(class_1297 entity) {
        if (entity.method_5752().contains(TAG_RUMBLING)) return entity;
        if (!(entity.getClass().getSimpleName().contains("Nape")
                || entity.getClass().getSimpleName().contains("Eye")
                || entity.getClass().getSimpleName().contains("Hand"))) {
            return entity;
        }
        try {
            Object parent = entity.getClass().getMethod("getParentTitan").invoke(entity);
            return parent instanceof class_1297 realParent ? realParent : entity;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return entity;
        }
    }

    /**
     * Adds the raid, instance and optional boss tags, and sets the red bold "(Titan Raid)" name
     * with method_5880(true).
     */
    private static void tagRaidEntity(Session s, class_1297 entity, boolean boss) {
        entity.method_5780(TAG_RAID_ENTITY);
        entity.method_5780(TAG_INSTANCE_PREFIX + s.instanceId);
        if (boss) entity.method_5780(TAG_BOSS);
        entity.method_5665(class_2561.method_43470("(Titan Raid)").method_27695(class_124.field_1061, class_124.field_1067));
        entity.method_5880(true);
    }

    /**
     * Clears per-entity timers for the defeated titan, schedules part cleanup, and updates wave
     * counters; boss kills and kills during the boss phase change no counters.
     */
    private static void registerDefeat(Session s, UUID entityId, boolean boss) {
        s.grabStartedAt.remove(entityId);
        s.retargetAfter.remove(entityId);
        s.rumblingNextAttack.remove(entityId);
        s.rumblingLastPosition.remove(entityId);
        s.rumblingStuckSince.remove(entityId);
        if (s.def.id() != 9) {
            // Part cleanup is delayed 10 ticks, and an earlier pending time is kept if one was
            // already set.
            s.auxiliaryCleanupPending = true;
            long cleanupAt = s.level.method_8510() + 10L;
            if (s.nextAuxiliaryCleanupTick <= 0L || cleanupAt < s.nextAuxiliaryCleanupTick) s.nextAuxiliaryCleanupTick = cleanupAt;
        }
        if (boss || "boss".equals(s.phase)) return;
        if ("wave".equals(s.phase)) {
            // Kills are capped at the wave target so duplicate reports cannot push the count past
            // it.
            s.killedThisWave = Math.min(s.def.titansPerWave(), s.killedThisWave + 1);
            // Raid 9 skips the per-kill cleanup above and instead schedules one every 20 kills.
            if (s.def.id() == 9 && s.killedThisWave % 20 == 0) {
                s.auxiliaryCleanupPending = true;
                s.nextAuxiliaryCleanupTick = s.level.method_8510() + 10L;
            }
            // When the last titan of a batch falls, the next batch waits at least 25 ticks.
            if (s.activeEntities.isEmpty() && s.pendingBatchSpawns == 0)
                s.nextSpawnTick = Math.max(s.nextSpawnTick, s.level.method_8510() + 25L);
        }
    }

    /**
     * Catches tracked titans that disappeared or were defeated without passing through the death
     * hooks, removing them through the iterator.
     */
    private static void reapMissingOrDefeated(Session s) {
        if (s.activeEntities.isEmpty()) return;
        Iterator<UUID> iterator = s.activeEntities.iterator();
        while (iterator.hasNext()) {
            UUID id = iterator.next();
            class_1297 entity = s.level.method_14190(id);
            if (!isDefinitivelyDefeated(entity)) continue;
            boolean boss = entity != null && entity.method_5752().contains(TAG_BOSS);
            if (entity != null) CalnoNorTitanBattleAi.clear(entity);
            iterator.remove();
            ENTITY_SESSION.remove(id);
            // A kill during the boss phase is passed as a boss kill so it does not count toward
            // wave totals.
            registerDefeat(s, id, boss || "boss".equals(s.phase));
            s.rumblingNextAttack.remove(id);
            if (s.def.id() == 9 && entity != null) cleanupRumblingBody(entity);
            // After a boss is reaped its parts are removed at once instead of waiting for the
            // scheduled cleanup.
            if (boss) cleanupOrphanTitanAuxiliaries(s, false);
        }
    }

    /**
     * An id the level can no longer resolve counts as defeated, as do removed or dead entities and
     * any entity with 0 or less health; the five shifter types also report their own defeated
     * flag.
     */
    private static boolean isDefinitivelyDefeated(class_1297 entity) {
        if (entity == null || entity.method_31481() || !entity.method_5805()) return true;
        if (entity instanceof class_1309 living && living.method_6032() <= 0.0F) return true;
        if (entity instanceof AttackTitanEntity attack) return attack.isDefeated();
        if (entity instanceof ArmoredTitanEntity armored) return armored.isDefeated();
        if (entity instanceof FemaleTitanEntity female) return female.isDefeated();
        if (entity instanceof BeastTitanEntity beast) return beast.isDefeated();
        if (entity instanceof ColossalTitanEntity colossal) return colossal.isDefeated();
        return false;
    }

    /**
     * Removes a colossus with its nape, eye and hand parts, and clears its target, navigation and
     * battle AI so nothing keeps a reference to it.
     */
    private static void cleanupRumblingBody(class_1297 entity) {
        if (entity == null) return;
        if (entity instanceof class_1309 living) CalnoNorTitanHealthGuard.forget(living);
        if (entity instanceof ColossalTitanEntity colossal) {
            if (colossal.getNapeEntity() != null) colossal.getNapeEntity().method_31472();
            if (colossal.getEyeEntity() != null) colossal.getEyeEntity().method_31472();
            if (colossal.getHandEntity() != null) colossal.getHandEntity().method_31472();
        }
        if (entity instanceof class_1308 mob) {
            mob.method_5980(null);
            mob.method_5942().method_6340();
            CalnoNorTitanBattleAi.clear(mob);
        }
        entity.method_31472();
    }

    /**
     * Starts a 10-second respawn: the player is moved into the respawn game mode and lifted 12
     * blocks above the arena start, and teammates are told.
     */
    private static void beginRespawn(Session s, class_3222 player) {
        long now = s.level.method_8510();
        long readyAt = now + RESPAWN_TICKS;
        UUID id = player.method_5667();
        s.respawnAt.put(id, readyAt);
        s.respawnShownSecond.put(id, 10);
        // putIfAbsent keeps the mode saved at the first down, so a later down cannot record the
        // respawn mode as the one to restore.
        s.previousGameModes.putIfAbsent(id, player.field_13974.method_14257());
        player.method_5848();
        player.method_6033(Math.max(1.0F, player.method_6063()));
        player.method_5646();
        player.method_18799(class_243.field_1353);
        player.field_6017 = 0.0F;
        player.method_5684(true);
        player.method_7336(class_1934.field_9219);
        if (s.start != null) {
            class_3218 level = s.level;
            player.method_14251(level,
                    s.start.method_10263() + 0.5D, s.start.method_10264() + 12.0D, s.start.method_10260() + 0.5D,
                    player.method_36454(), player.method_36455());
        }
        sendTitle(player, class_2561.method_43470("10"), class_2561.method_43471("raid.calnonor.spectator_respawn"), 2, 20, 2);
        broadcastActionExcept(s, id, class_2561.method_43469("raid.calnonor.party.member_down",
                player.method_7334().getName(), 10), true);
    }

    /**
     * Restores players whose timer ended and updates the countdown title for the rest; members who
     * left or went offline lose their timer.
     */
    private static void tickRespawns(Session s, long now) {
        for (Map.Entry<UUID, Long> entry : new ArrayList<>(s.respawnAt.entrySet())) {
            UUID memberId = entry.getKey();
            class_3222 player = s.level.method_8503().method_3760().method_14602(memberId);
            if (player == null || !s.participants.contains(memberId)) {
                s.respawnAt.remove(memberId);
                s.respawnShownSecond.remove(memberId);
                s.previousGameModes.remove(memberId);
                continue;
            }
            long readyAt = entry.getValue();
            if (now >= readyAt) {
                s.respawnAt.remove(memberId);
                s.respawnShownSecond.remove(memberId);
                restorePlayerMode(s, player);
                player.method_5684(false);
                player.method_6033(player.method_6063());
                player.method_5646();
                // A returning player lands at their own start slot, found from their position in
                // the participant order.
                teleportToPartyStart(player, s, memberIndex(s, memberId));
                sendTitle(player, class_2561.method_43471("raid.calnonor.title.back"), null, 3, 18, 4);
                continue;
            }
            // Remaining seconds are rounded up; 150 ticks left gives 7.5, shown as 8, and the
            // value never drops below 1.
            int seconds = Math.max(1, (int) Math.ceil((readyAt - now) / 20.0D));
            Integer shown = s.respawnShownSecond.get(memberId);
            // The title is resent only when the shown second changes, so each number goes out
            // once.
            if (shown != null && shown == seconds) continue;
            s.respawnShownSecond.put(memberId, seconds);
            sendTitle(player, class_2561.method_43470(Integer.toString(seconds)), class_2561.method_43471("raid.calnonor.spectator_respawn"), 0, 20, 0);
        }
    }

    /**
     * Keeps a respawning player in the respawn game mode and, if they drift out of the arena
     * square or near the level's height limits, puts them back 12 blocks above the start.
     */
    private static void keepSpectatorInsideArena(Session s, class_3222 player) {
        if (!player.method_7325()) player.method_7336(class_1934.field_9219);
        if (s.start == null) return;
        double minX = s.arena.minBlockX + 0.5D;
        double maxX = s.arena.minBlockX + s.arena.sizeBlocks() - 0.5D;
        double minZ = s.arena.minBlockZ + 0.5D;
        double maxZ = s.arena.minBlockZ + s.arena.sizeBlocks() - 0.5D;
        boolean outside = player.method_23317() < minX || player.method_23317() > maxX || player.method_23321() < minZ || player.method_23321() > maxZ
                || player.method_23318() < s.level.method_31607() + 2 || player.method_23318() > s.level.method_31600() - 4;
        if (outside) {
            class_3218 level = s.level;
            player.method_14251(level,
                    s.start.method_10263() + 0.5D, s.start.method_10264() + 12.0D, s.start.method_10260() + 0.5D,
                    player.method_36454(), player.method_36455());
        }
        player.field_6017 = 0.0F;
    }

    /**
     * Restores the saved mode only if one was stored, and removes it so it is applied once.
     */
    private static void restorePlayerMode(Session s, class_3222 player) {
        class_1934 previous = s.previousGameModes.remove(player.method_5667());
        if (previous != null) player.method_7336(previous);
    }

    /**
     * Drops a member from the session and every per-player map; the ACTIVE entry is removed only
     * if it still points at this session.
     */
    private static void removeParticipantState(Session s, UUID memberId) {
        ACTIVE.remove(memberId, s);
        s.participants.remove(memberId);
        s.respawnAt.remove(memberId);
        s.respawnShownSecond.remove(memberId);
        s.previousGameModes.remove(memberId);
        s.grabImmuneUntil.remove(memberId);
        s.lastSafePositions.remove(memberId);
    }

    /**
     * A teammate counts only if online, in the session's level, alive, not waiting to respawn, and
     * not failing the method_7325 check.
     */
    private static boolean hasAliveTeammate(Session s, UUID downed) {
        for (UUID id : s.participants) {
            if (id.equals(downed) || s.respawnAt.containsKey(id)) continue;
            class_3222 teammate = s.level.method_8503().method_3760().method_14602(id);
            if (teammate != null && teammate.method_51469() == s.level && teammate.method_5805() && !teammate.method_7325())
                return true;
        }
        return false;
    }

    private static boolean hasAliveParticipant(Session s) {
        for (UUID id : s.participants) {
            if (s.respawnAt.containsKey(id)) continue;
            class_3222 player = s.level.method_8503().method_3760().method_14602(id);
            if (player != null && player.method_51469() == s.level && player.method_5805() && !player.method_7325()) return true;
        }
        return false;
    }

    /**
     * Returns the first member able to fight in participant order, used as the centre for spawn
     * placement.
     */
    private static class_3222 chooseSpawnReference(Session s) {
        for (UUID id : s.participants) {
            if (s.respawnAt.containsKey(id)) continue;
            class_3222 player = s.level.method_8503().method_3760().method_14602(id);
            if (player != null && player.method_51469() == s.level && player.method_5805() && !player.method_7325()) return player;
        }
        return null;
    }

    /**
     * A valid titan target is a participant in the session's level, alive, not respawning, and not
     * matching the method_7337 or method_7325 checks.
     */
    private static boolean isCombatReadyMember(Session s, class_1309 target) {
        return target instanceof class_3222 player
                && s.participants.contains(player.method_5667())
                && !s.respawnAt.containsKey(player.method_5667())
                && player.method_51469() == s.level
                && player.method_5805()
                && !player.method_7337()
                && !player.method_7325();
    }

    /**
     * Keeps raid titans outside raid 9 within the raid rules each tick: they stand idle during
     * boundary recovery or a retarget cooldown, lose targets that are not valid members, and have
     * grabs cut short.
     */
    private static void maintainRaidTitanAi(Session s, long now) {
        if (s.def.id() == 9) return;
        for (UUID id : s.activeEntities) {
            class_1297 entity = s.level.method_14190(id);
            if (!(entity instanceof class_1308 mob)) continue;
            Long boundaryRecovery = s.boundaryRecoveryUntil.get(id);
            // While being pushed back from the edge, the titan drops its target and releases any
            // grab.
            if (boundaryRecovery != null && now < boundaryRecovery) {
                if (mob instanceof GrabbingTitan grabbing && grabbing.isEating()) grabbing.cancelEating();
                mob.method_5980(null);
                continue;
            }
            Long blockedUntil = s.retargetAfter.get(id);
            if (blockedUntil != null && now < blockedUntil) {
                if (mob.method_5968() != null) mob.method_5980(null);
                mob.method_5942().method_6340();
                if (mob instanceof GrabbingTitan grabbing && grabbing.isEating()) grabbing.cancelEating();
                continue;
            }
            // An expired cooldown entry is removed once it has passed.
            if (blockedUntil != null) s.retargetAfter.remove(id);
            if (mob.method_5968() != null && !isCombatReadyMember(s, mob.method_5968())) {
                mob.method_5980(null);
                mob.method_5942().method_6340();
            }
            // A titan already grabbing a player who is immune is made to let go and then waits
            // RAID_GRAB_COOLDOWN_TICKS before it can retarget.
            if (mob.method_5968() instanceof class_3222 targetPlayer
                    && hasGrabImmunity(s, targetPlayer, now)
                    && mob instanceof GrabbingTitan grabbingTarget
                    && grabbingTarget.isEating()) {
                grabbingTarget.cancelEating();
                targetPlayer.method_5848();
                mob.method_5980(null);
                mob.method_5942().method_6340();
                s.retargetAfter.put(id, now + RAID_GRAB_COOLDOWN_TICKS);
            }
            if (mob instanceof GrabbingTitan grabbing && grabbing.isEating()) {
                class_3222 victim = findParticipantByEntityId(s, grabbing.getEatingTargetId());
                boolean invalidVictim = victim == null || !isCombatReadyMember(s, victim) || hasGrabImmunity(s, victim, now);
                // Records the first tick of the grab; the grab is cancelled after
                // RAID_GRAB_MAX_TICKS or as soon as the victim is no longer valid.
                long started = s.grabStartedAt.computeIfAbsent(id, ignored -> now);
                if (invalidVictim || now - started >= RAID_GRAB_MAX_TICKS) {
                    grabbing.cancelEating();
                    if (victim != null) {
                        victim.method_5848();
                        // The released victim is immune to grabs for 50 ticks, and the titan waits
                        // 60 ticks before retargeting.
                        s.grabImmuneUntil.put(victim.method_5667(), now + 50L);
                    }
                    mob.method_5980(null);
                    mob.method_5942().method_6340();
                    s.grabStartedAt.remove(id);
                    s.retargetAfter.put(id, now + RAID_GRAB_COOLDOWN_TICKS);
                }
            } else {
                // Clears the grab start time once the titan is no longer grabbing, so the next
                // grab is timed from scratch.
                s.grabStartedAt.remove(id);
            }
        }
    }

    /**
     * Matches the numeric entity id of a grab victim to a participant; ids of 0 or less mean no
     * victim.
     */
    private static class_3222 findParticipantByEntityId(Session s, int entityId) {
        if (entityId <= 0) return null;
        for (UUID participantId : s.participants) {
            class_3222 player = s.level.method_8503().method_3760().method_14602(participantId);
            if (player != null && player.method_5628() == entityId) return player;
        }
        return null;
    }

    /**
     * An expired immunity entry is removed when it is read.
     */
    private static boolean hasGrabImmunity(Session s, class_3222 player, long now) {
        Long until = s.grabImmuneUntil.get(player.method_5667());
        if (until == null) return false;
        if (now < until) return true;
        s.grabImmuneUntil.remove(player.method_5667());
        return false;
    }

    /**
     * Works on the player's root vehicle so a mount is moved too; a rider gets the wider titan
     * margin. Inside the soft margin the position is saved; beyond the hard margin it is snapped
     * back; in between, velocity is bent inward.
     */
    private static void enforceBoundary(Session s, class_3222 player) {
        class_1297 root = player.method_5668();
        class_1297 moved = root == null ? player : root;
        double soft = moved == player ? PLAYER_SOFT_MARGIN : TITAN_SOFT_MARGIN;
        // With minBlockX 1200 and a 96-block side, a player on foot stays free between 1202.75 and
        // 1293.25 and counts as escaped below 1200.2 or above 1295.8.
        double softMinX = s.arena.minBlockX + soft;
        double softMaxX = s.arena.minBlockX + s.arena.sizeBlocks() - soft;
        double softMinZ = s.arena.minBlockZ + soft;
        double softMaxZ = s.arena.minBlockZ + s.arena.sizeBlocks() - soft;
        boolean insideSoft = moved.method_23317() >= softMinX && moved.method_23317() <= softMaxX
                && moved.method_23321() >= softMinZ && moved.method_23321() <= softMaxZ;
        if (insideSoft) { s.lastSafePositions.put(player.method_5667(), moved.method_19538()); return; }
        double hardMinX = s.arena.minBlockX + PLAYER_HARD_MARGIN;
        double hardMaxX = s.arena.minBlockX + s.arena.sizeBlocks() - PLAYER_HARD_MARGIN;
        double hardMinZ = s.arena.minBlockZ + PLAYER_HARD_MARGIN;
        double hardMaxZ = s.arena.minBlockZ + s.arena.sizeBlocks() - PLAYER_HARD_MARGIN;
        boolean escaped = moved.method_23317() < hardMinX || moved.method_23317() > hardMaxX || moved.method_23321() < hardMinZ || moved.method_23321() > hardMaxZ;
        if (escaped) {
            class_243 recovery = s.lastSafePositions.get(player.method_5667());
            // If no saved position lies inside the soft margin, the current position is clamped
            // 0.75 blocks inside the soft bounds and raised to at least ground height.
            if (recovery == null || !insideArena(s, recovery.field_1352, recovery.field_1350, PLAYER_SOFT_MARGIN)) {
                double x = class_3532.method_15350(moved.method_23317(), softMinX + 0.75D, softMaxX - 0.75D);
                double z = class_3532.method_15350(moved.method_23321(), softMinZ + 0.75D, softMaxZ - 0.75D);
                int ground = s.level.method_8624(class_2902.class_2903.field_13203, class_3532.method_15357(x), class_3532.method_15357(z));
                recovery = new class_243(x, Math.max(ground, moved.method_23318()), z);
            }
            moved.method_5859(recovery.field_1352, recovery.field_1351, recovery.field_1350);
            moved.method_18799(class_243.field_1353);
            player.field_6017 = 0.0F;
            return;
        }
        class_243 motion = moved.method_18798();
        double vx = motion.field_1352;
        double vz = motion.field_1350;
        // Inward speed of at least 0.085 is applied on each axis that is past the soft bound,
        // keeping any faster inward motion the entity already had.
        if (moved.method_23317() < softMinX) vx = Math.max(vx, 0.085D); else if (moved.method_23317() > softMaxX) vx = Math.min(vx, -0.085D);
        if (moved.method_23321() < softMinZ) vz = Math.max(vz, 0.085D); else if (moved.method_23321() > softMaxZ) vz = Math.min(vz, -0.085D);
        moved.method_18800(vx, motion.field_1351, vz);
        player.field_6017 = 0.0F;
    }

    /**
     * Checks only x and z against the arena square shrunk by the margin on every side.
     */
    private static boolean insideArena(Session s, double x, double z, double margin) {
        return x >= s.arena.minBlockX + margin && x <= s.arena.minBlockX + s.arena.sizeBlocks() - margin
                && z >= s.arena.minBlockZ + margin && z <= s.arena.minBlockZ + s.arena.sizeBlocks() - margin;
    }

    /**
     * Pushes raid titans away from the edges: bosses use a 5.5-block margin, or 8 for a colossal
     * boss, rumbling colossi 9, and other titans 4.
     */
    private static void enforceTitanBoundary(Session s, long now) {
        for (UUID id : s.activeEntities) {
            class_1297 entity = s.level.method_14190(id);
            if (entity == null) continue;
            // Titans outside raid 9 also drop targets that are no longer valid members.
            if (s.def.id() != 9 && entity instanceof class_1308 mob && mob.method_5968() != null && !isCombatReadyMember(s, mob.method_5968())) {
                mob.method_5980(null);
                mob.method_5942().method_6340();
            }
            double margin = TITAN_SOFT_MARGIN;
            if (entity.method_5752().contains(TAG_BOSS)) margin = s.def.boss() == RaidDefinition.Boss.COLOSSAL ? 8.0D : 5.5D;
            else if (s.def.id() == 9 && entity.method_5752().contains(TAG_RUMBLING)) margin = 9.0D;
            double minX = s.arena.minBlockX + margin;
            double maxX = s.arena.minBlockX + s.arena.sizeBlocks() - margin;
            double minZ = s.arena.minBlockZ + margin;
            double maxZ = s.arena.minBlockZ + s.arena.sizeBlocks() - margin;
            boolean nearEdge = entity.method_23317() < minX || entity.method_23317() > maxX || entity.method_23321() < minZ || entity.method_23321() > maxZ;
            // Inside the margin the recovery timer is cleared once it has run out.
            if (!nearEdge) {
                Long until = s.boundaryRecoveryUntil.get(id);
                if (until != null && now >= until) s.boundaryRecoveryUntil.remove(id);
                continue;
            }
            if (entity instanceof GrabbingTitan grabbing && grabbing.isEating()) {
                grabbing.cancelEating();
            }
            if (entity instanceof class_1308 mob) {
                mob.method_5980(null);
            }
            double inwardX = class_3532.method_15350(entity.method_23317(), minX + 1.0D, maxX - 1.0D);
            double inwardZ = class_3532.method_15350(entity.method_23321(), minZ + 1.0D, maxZ - 1.0D);
            int ground = s.level.method_8624(class_2902.class_2903.field_13203, class_3532.method_15357(inwardX), class_3532.method_15357(inwardZ));
            // A 20-tick recovery window makes maintainRaidTitanAi keep the titan idle while it
            // walks back; raid 9 does not set this window here.
            if (s.def.id() != 9) {
                s.boundaryRecoveryUntil.put(id, now + 20L);
            }
            class_243 motion = entity.method_18798();
            double vx = motion.field_1352;
            double vz = motion.field_1350;
            // Only velocity pointing further outward is zeroed; inward motion is kept.
            if (entity.method_23317() < minX && vx < 0.0D) vx = 0.0D;
            if (entity.method_23317() > maxX && vx > 0.0D) vx = 0.0D;
            if (entity.method_23321() < minZ && vz < 0.0D) vz = 0.0D;
            if (entity.method_23321() > maxZ && vz > 0.0D) vz = 0.0D;
            entity.method_18800(vx, motion.field_1351, vz);
            if (entity instanceof class_1308 mob) {
                // Rumbling colossi are steered directly toward the clamped inward point, while
                // other titans path to it on the ground.
                if (s.def.id() == 9 && entity.method_5752().contains(TAG_RUMBLING)) {
                    mob.method_5942().method_6340();
                    mob.method_5962().method_6239(inwardX, Math.max(entity.method_23318(), ground), inwardZ, 1.2D);
                } else {
                    mob.method_5942().method_6337(inwardX, ground, inwardZ, 0.95D);
                }
            }
            // Titans within 0.15 blocks of the true edge are teleported inward; in raid 9 this
            // also blocks rumbling combat for 5 ticks.
            boolean escaped = entity.method_23317() < s.arena.minBlockX + 0.15D
                    || entity.method_23317() > s.arena.minBlockX + s.arena.sizeBlocks() - 0.15D
                    || entity.method_23321() < s.arena.minBlockZ + 0.15D
                    || entity.method_23321() > s.arena.minBlockZ + s.arena.sizeBlocks() - 0.15D;
            if (escaped) {
                entity.method_5859(inwardX, Math.max(entity.method_23318(), ground), inwardZ);
                entity.method_18799(class_243.field_1353);
                if (s.def.id() == 9) {
                    s.boundaryRecoveryUntil.put(id, now + 5L);
                }
            }
        }
    }

    /**
     * Steers each live rumbling colossus not in boundary recovery: it chases the nearest target
     * and attacks when in range, sidestepping when stuck.
     */
    private static void tickRumblingCombat(Session s, long now) {
        for (UUID id : s.activeEntities) {
            class_1297 raw = s.level.method_14190(id);
            if (!(raw instanceof ColossalTitanEntity mob) || isDefinitivelyDefeated(raw)
                    || s.boundaryRecoveryUntil.getOrDefault(id, 0L) > now) continue;
            class_1309 target = chooseRumblingTarget(s, mob);
            // With no target left, the colossus drops its target and stops.
            if (target == null) {
                if (mob.method_5968() != null) mob.method_5980(null);
                mob.method_5942().method_6340();
                continue;
            }
            if (mob.method_5968() != target) mob.method_5980(target);
            double dx = target.method_23317() - mob.method_23317();
            double dz = target.method_23321() - mob.method_23321();
            double horizontalSqr = dx * dx + dz * dz;
            double attackRange = target instanceof class_3222
                    ? RUMBLING_HUMAN_ATTACK_RANGE
                    : RUMBLING_TITAN_ATTACK_RANGE;
            // Out of range, the colossus moves straight at the target; a position sample that
            // moved more than 0.3 since the last one restarts the stuck timer.
            if (horizontalSqr > attackRange * attackRange) {
                mob.method_5942().method_6340();
                class_243 previous = s.rumblingLastPosition.put(id, mob.method_19538());
                if (previous == null || mob.method_19538().method_1020(previous).method_37268() > 0.3D) {
                    s.rumblingStuckSince.put(id, now);
                }
                long stuckSince = s.rumblingStuckSince.getOrDefault(id, now);
                // After 40 ticks without progress the colossus sidesteps 9 blocks at right angles
                // to the target direction, going left or right by the parity of its id hash; after
                // 80 ticks the timer restarts so it tries straight again.
                if (now - stuckSince >= 40L) {
                    // Sidestep perpendicular to the target direction when no progress is made.
                    double length = Math.sqrt(horizontalSqr);
                    double direction = (id.hashCode() & 1) == 0 ? 1.0D : -1.0D;
                    double detourX = mob.method_23317() + direction * (dz / length) * 9.0D;
                    double detourZ = mob.method_23321() - direction * (dx / length) * 9.0D;
                    mob.method_5962().method_6239(detourX, mob.method_23318(), detourZ, 1.5D);
                    if (now - stuckSince > 80L) s.rumblingStuckSince.put(id, now);
                } else {
                    mob.method_5962().method_6239(target.method_23317(), mob.method_23318(), target.method_23321(), 1.5D);
                }
            } else {
                // In range it stops and clears stuck tracking; it attacks when the height
                // difference is at most 55, no attack is running, and the 100-tick cooldown has
                // passed.
                mob.method_5942().method_6340();
                s.rumblingLastPosition.remove(id);
                s.rumblingStuckSince.remove(id);
                if (Math.abs(target.method_23318() - mob.method_23318()) <= 55.0D && !mob.isTitanAttacking() && now >= s.rumblingNextAttack.getOrDefault(id, 0L)) {
                    // Sets yaw to face the target: with dx 0 and dz 20, atan2 gives 90 degrees, so
                    // yaw is 0.
                    mob.method_36456((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D));
                    mob.method_5988().method_6226(target, 30.0F, 30.0F);
                    mob.triggerAttack();
                    s.rumblingNextAttack.put(id, now + 100L);
                }
            }
        }
    }

    /**
     * Picks the nearest fighting member by horizontal distance; a mounted player is represented by
     * their mount or root vehicle, so the colossus attacks what they ride.
     */
    private static class_1309 chooseRumblingTarget(Session s, ColossalTitanEntity from) {
        class_1309 nearest = null;
        double bestSqr = Double.MAX_VALUE;
        for (UUID id : s.participants) {
            if (s.respawnAt.containsKey(id)) continue;
            class_3222 player = s.level.method_8503().method_3760().method_14602(id);
            if (!isCombatReadyMember(s, player)) continue;
            class_1309 target = player.method_5854() instanceof class_1309 mount ? mount
                    : player.method_5668() instanceof class_1309 root ? root : player;
            if (target.method_31481() || !target.method_5805()) continue;
            double dx = target.method_23317() - from.method_23317();
            double dz = target.method_23321() - from.method_23321();
            double horizontalSqr = dx * dx + dz * dz;
            if (horizontalSqr < bestSqr) { bestSqr = horizontalSqr; nearest = target; }
        }
        return nearest;
    }

    /**
     * Runs the shared boss AI for tagged shifter bosses only in the boss phase, at most once per
     * BOSS_AI_INTERVAL_TICKS, skipping bosses in boundary recovery.
     */
    private static void driveRaidBossCombat(Session s, long now) {
        if (!"boss".equals(s.phase)) return;
        if (now < s.nextBossAiTick) return;
        s.nextBossAiTick = now + BOSS_AI_INTERVAL_TICKS;
        for (UUID id : s.activeEntities) {
            class_1297 entity = s.level.method_14190(id);
            if (!(entity instanceof class_1308 mob) || !entity.method_5752().contains(TAG_BOSS)
                    || !(entity instanceof ShifterTitan shifter) || isDefinitivelyDefeated(entity)) continue;
            Long recovery = s.boundaryRecoveryUntil.get(id);
            if (recovery != null && now < recovery) continue;
            class_3222 target = chooseAliveTarget(s, entity);
            CalnoNorTitanBattleAi.tickRaidBoss(s.level, mob, shifter, target);
        }
    }

    /**
     * Chooses the member with the smallest method_5858 value from the boss; a null origin makes
     * every distance 0, so the first valid member wins.
     */
    private static class_3222 chooseAliveTarget(Session s, class_1297 from) {
        class_3222 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (UUID id : s.participants) {
            if (s.respawnAt.containsKey(id)) continue;
            class_3222 player = s.level.method_8503().method_3760().method_14602(id);
            if (player == null || !isCombatReadyMember(s, player)) continue;
            double distance = from == null ? 0.0D : from.method_5858(player);
            if (best == null || distance < bestDistance) { best = player; bestDistance = distance; }
        }
        return best;
    }

    /**
     * Runs when an entity loads; raid-tagged entities are never removed.
     */
    public static void onEntityLoad(class_1297 entity, class_3218 level) {
        if (entity == null || level == null || SESSIONS.isEmpty() || entity.method_5752().contains(TAG_RAID_ENTITY)) return;
        // Pure titans loading inside a raid arena's exclusion zone are discarded.
        if (!isExternalPureTitan(entity)) return;
        // Removes the entity if it lies within the exclusion border of any session in the same
        // level.
        for (Session s : SESSIONS.values()) {
            if (s.level != level) continue;
            if (insideExternalExclusion(s, entity.method_23317(), entity.method_23321())) {
                entity.method_31472();
                return;
            }
        }
    }

    /**
     * Removes untagged titans of the external types from the whole height range within 64 blocks
     * of the arena, then cleans up any parts they leave behind.
     */
    private static void purgeExternalPureTitans(Session s) {
        class_238 scan = new class_238(s.arena.minBlockX - EXTERNAL_TITAN_EXCLUSION, s.level.method_31607(),
                s.arena.minBlockZ - EXTERNAL_TITAN_EXCLUSION,
                s.arena.minBlockX + s.arena.sizeBlocks() + EXTERNAL_TITAN_EXCLUSION,
                s.level.method_31600(),
                s.arena.minBlockZ + s.arena.sizeBlocks() + EXTERNAL_TITAN_EXCLUSION);
        boolean removedAny = false;
        List<class_1308> intruders = s.level.method_8390(class_1308.class, scan,
                entity -> !entity.method_5752().contains(TAG_RAID_ENTITY)
                        && isExternalPureTitan(entity));
        for (class_1308 titan : intruders) {
            titan.method_5942().method_6340();
            titan.method_31472();
            removedAny = true;
        }
        if (removedAny) cleanupOrphanTitanAuxiliaries(s, false);
    }

    /**
     * Checks only x and z against the arena square grown by EXTERNAL_TITAN_EXCLUSION on each side.
     */
    private static boolean insideExternalExclusion(Session s, double x, double z) {
        return x >= s.arena.minBlockX - EXTERNAL_TITAN_EXCLUSION
                && x <= s.arena.minBlockX + s.arena.sizeBlocks() + EXTERNAL_TITAN_EXCLUSION
                && z >= s.arena.minBlockZ - EXTERNAL_TITAN_EXCLUSION
                && z <= s.arena.minBlockZ + s.arena.sizeBlocks() + EXTERNAL_TITAN_EXCLUSION;
    }

    /**
     * Thirteen titan types count as external; the raid spawn pools draw from the same types, so
     * raid titans are spared only by their TAG_RAID_ENTITY tag.
     */
    private static boolean isExternalPureTitan(class_1297 entity) {
        class_1299<?> type = entity.method_5864();
        return type == DannysAot.TITAN || type == DannysAot.SMALL_TITAN || type == DannysAot.SMALL_TITAN_2
                || type == DannysAot.SAD_TITAN || type == DannysAot.YELLOW_TITAN || type == DannysAot.FRITZ_TITAN
                || type == DannysAot.TITAN_BEARD || type == DannysAot.TITAN_TROPICAL
                || type == DannysAot.CRAWLER_TITAN || type == DannysAot.CONNIE_FATHER
                || type == DannysAot.OGRE_TITAN || type == DannysAot.ABNORMAL_TITAN
                || type == DannysAot.CRAWLING_ABNORMAL_TITAN;
    }

    /**
     * Samples random points on a ring around the reference player, kept 6 blocks inside the arena;
     * with minDistance 9 the ring runs from 14 to 30 blocks, and for raid 9 with 22 it runs from
     * 27 to 75.
     */
    private static class_2338 findSpawn(Session s, class_3222 reference, double minDistance) {
        int minX = s.arena.minBlockX + 6;
        int maxX = s.arena.minBlockX + s.arena.sizeBlocks() - 7;
        int minZ = s.arena.minBlockZ + 6;
        int maxZ = s.arena.minBlockZ + s.arena.sizeBlocks() - 7;
        double minDistanceSqr = minDistance * minDistance;
        double near = Math.max(minDistance + 5.0D, 14.0D);
        double far = s.def.id() == 9
                ? Math.min(75.0D, near + 48.0D)
                : Math.min(30.0D, near + 16.0D);
        // Raid 9 gets 64 attempts and other raids 28.
        for (int attempt = 0; attempt < (s.def.id() == 9 ? 64 : 28); attempt++) {
            double angle = s.level.field_9229.method_43058() * Math.PI * 2.0D;
            double distance = near + s.level.field_9229.method_43058() * Math.max(1.0D, far - near);
            int x = class_3532.method_15357(reference.method_23317() + Math.cos(angle) * distance);
            int z = class_3532.method_15357(reference.method_23321() + Math.sin(angle) * distance);
            if (x < minX || x > maxX || z < minZ || z > maxZ) continue;
            // Raid 9 only accepts points in chunks that are already loaded.
            if (s.def.id() == 9 && !s.level.method_8393(x >> 4, z >> 4)) continue;
            boolean tooClose = false;
            // Points too close to any member not waiting to respawn are rejected.
            for (UUID id : s.participants) {
                if (s.respawnAt.containsKey(id)) continue;
                class_3222 player = s.level.method_8503().method_3760().method_14602(id);
                if (player == null || player.method_51469() != s.level) continue;
                double dx = x + 0.5D - player.method_23317();
                double dz = z + 0.5D - player.method_23321();
                if (dx * dx + dz * dz < minDistanceSqr) { tooClose = true; break; }
            }
            if (tooClose) continue;
            if (s.def.id() == 9) {
                // Keep rumbling titans at least 16 blocks apart.
                for (UUID otherId : s.activeEntities) {
                    class_1297 other = s.level.method_14190(otherId);
                    if (other != null && other.method_5649(x + 0.5D, other.method_23318(), z + 0.5D) < 16.0D * 16.0D) {
                        tooClose = true;
                        break;
                    }
                }
                if (tooClose) continue;
            }
            int y = s.level.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 pos = new class_2338(x, y, z);
            // The block below must hold no fluid; raid 9 also needs it to be non-air, the spot
            // itself to pass method_8311, and y above the level bottom plus 2.
            if (s.level.method_8320(pos.method_10074()).method_26227().method_15769()
                    && (s.def.id() != 9 || (!s.level.method_8320(pos.method_10074()).method_26215()
                    && s.level.method_8311(pos) && y > s.level.method_31607() + 2))) return pos;
        }
        // If sampling fails, raid 9 returns null so the spawn is retried; other raids step from
        // the reference toward the arena centre by at least 18 blocks and clamp the result inside
        // the bounds.
        double cx = s.arena.minBlockX + s.arena.sizeBlocks() * 0.5D;
        double cz = s.arena.minBlockZ + s.arena.sizeBlocks() * 0.5D;
        double dx = reference.method_23317() - cx;
        double dz = reference.method_23321() - cz;
        double len = Math.sqrt(dx * dx + dz * dz);
        // A reference exactly at the centre uses +X as its direction to avoid dividing by zero.
        if (len < 0.001D) { dx = 1.0D; dz = 0.0D; len = 1.0D; }
        if (s.def.id() == 9) return null;
        int fx = class_3532.method_15340(class_3532.method_15357(reference.method_23317() - dx / len * Math.max(near, 18.0D)), minX, maxX);
        int fz = class_3532.method_15340(class_3532.method_15357(reference.method_23321() - dz / len * Math.max(near, 18.0D)), minZ, maxZ);
        int y = s.level.method_8624(class_2902.class_2903.field_13203, fx, fz);
        return new class_2338(fx, y, fz);
    }

    /**
     * Collects online members before endSession clears them, then grants the completion tag,
     * soldier XP, level XP and raid points, and sends each player back to the NPC.
     */
    private static void completeSession(Session s) {
        // Returns early if the session has already ended, so completion cannot pay out twice.
        if (!SESSIONS.containsKey(s.instanceId)) return;
        List<class_3222> players = onlineParticipants(s);
        endSession(s);
        for (class_3222 player : players) {
            player.method_5780(COMPLETE_PREFIX + s.def.id());
            int soldier = CalnoNorPlayerProgression.addXp(player, s.def.soldierXp(), "Raid Nível " + s.def.id());
            player.method_7255(s.def.minecraftXp());
            int points = s.def.raidPoints();
            int totalPoints = RaidPoints.add(player, points);
            player.method_7353(class_2561.method_43469("raid.calnonor.complete", soldier, s.def.minecraftXp(), points, totalPoints), false);
            returnToNpc(player, s);
            RaidNetworking.syncMenu(player, false, s.ownerRole);
            RaidNetworking.syncActive(player);
        }
    }

    /**
     * Ends the session and returns online members with the reason; a second call after the session
     * ended does nothing.
     */
    private static void failSession(Session s, class_2561 reason) {
        if (s == null || !SESSIONS.containsKey(s.instanceId)) return;
        List<class_3222> players = onlineParticipants(s);
        endSession(s);
        for (class_3222 player : players) {
            returnToNpc(player, s);
            player.method_7353(class_2561.method_43469("raid.calnonor.failed", reason), false);
            RaidNetworking.syncMenu(player, false, s.ownerRole);
            RaidNetworking.syncActive(player);
        }
    }

    /**
     * Takes one member out of a still-running session, restoring their game mode and sending them
     * back with a failure message.
     */
    private static void abandonParticipant(Session s, class_3222 player, class_2561 reason) {
        UUID id = player.method_5667();
        restorePlayerMode(s, player);
        removeParticipantState(s, id);
        player.method_5684(false);
        returnToNpc(player, s);
        player.method_7353(class_2561.method_43469("raid.calnonor.failed", reason), false);
        RaidNetworking.syncMenu(player, false, s.ownerRole);
        RaidNetworking.syncActive(player);
    }

    private static List<class_3222> onlineParticipants(Session s) {
        List<class_3222> result = new ArrayList<>();
        for (UUID id : s.participants) {
            class_3222 player = s.level.method_8503().method_3760().method_14602(id);
            if (player != null) result.add(player);
        }
        return result;
    }

    /**
     * Raids owned by "eren" return to a location looked up now from RaidNpcManager; the others use
     * the spot stored at launch. Health at or below 0 is restored to method_6063.
     */
    private static void returnToNpc(class_3222 player, Session s) {
        class_2338 pos = "eren".equals(s.ownerRole)
                ? RaidNpcManager.returnPosition(s.level, "eren")
                : s.returnPos;
        clearPendingReturnTags(player);
        player.method_5684(false);
        class_3218 level = s.level;
        player.method_14251(level,
                pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D,
                180.0F, 0.0F);
        player.method_18799(class_243.field_1353);
        player.field_6017 = 0.0F;
        if (player.method_6032() <= 0.0F) player.method_6033(player.method_6063());
    }


    /**
     * Start slots are the start point and offsets two blocks east, west and south; indexes past 3
     * reuse the last slot, the result is clamped inside the arena, and the nearest valid spot is
     * used.
     */
    private static void teleportToPartyStart(class_3222 player, Session s, int index) {
        int[][] offsets = {{0, 0}, {2, 0}, {-2, 0}, {0, 2}};
        int[] offset = offsets[Math.max(0, Math.min(offsets.length - 1, index))];
        int x = class_3532.method_15340(s.start.method_10263() + offset[0],
                s.arena.minBlockX + 2, s.arena.minBlockX + s.arena.sizeBlocks() - 3);
        int z = class_3532.method_15340(s.start.method_10260() + offset[1],
                s.arena.minBlockZ + 2, s.arena.minBlockZ + s.arena.sizeBlocks() - 3);
        class_2338 spawn = safePartyStart(s.level, s.arena, x, z, s.start);
        class_3218 level = s.level;
        player.method_14251(level,
                spawn.method_10263() + 0.5D, spawn.method_10264(), spawn.method_10260() + 0.5D,
                player.method_36454(), 0.0F);
        player.method_18799(class_243.field_1353);
        player.field_6017 = 0.0F;
        player.method_5646();
        // Records the landing spot so enforceBoundary has a recovery point right away.
        s.lastSafePositions.put(player.method_5667(), player.method_19538());
    }

    /**
     * Position of the member in participant order, or 0 if not found.
     */
    private static int memberIndex(Session s, UUID memberId) {
        int index = 0;
        for (UUID id : s.participants) {
            if (id.equals(memberId)) return index;
            index++;
        }
        return 0;
    }

    /**
     * Only one return tag is kept; roles other than "eren" or "mikasa" are stored as "armin".
     */
    private static void markPendingReturn(class_3222 player, String role) {
        clearPendingReturnTags(player);
        player.method_5780(RETURN_PREFIX + ("eren".equals(role) ? "eren" : "mikasa".equals(role) ? "mikasa" : "armin"));
    }

    private static void clearPendingReturnTags(class_3222 player) {
        // Iterates a copy because tags are removed during the loop.
        for (String tag : new ArrayList<>(player.method_5752())) {
            if (tag.startsWith(RETURN_PREFIX)) player.method_5738(tag);
        }
    }

    /**
     * Every 20 ticks, online players carrying a return tag and not in a raid are teleported to
     * that role's NPC; outside Paradis only the tag is removed.
     */
    private static void recoverPendingReturns(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            String role = null;
            for (String tag : player.method_5752()) if (tag.startsWith(RETURN_PREFIX)) {
                role = tag.substring(RETURN_PREFIX.length());
                break;
            }
            if (role == null || ACTIVE.containsKey(player.method_5667())) continue;
            class_3218 level = player.method_51469();
            if (!ReissChapelGenerator.isParadisDimension(level)) {
                clearPendingReturnTags(player);
                continue;
            }
            class_2338 pos = RaidNpcManager.returnPosition(level, role);
            clearPendingReturnTags(player);
            player.method_5684(false);
            player.method_14251(level,
                    pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D,
                    180.0F, 0.0F);
            player.method_18799(class_243.field_1353);
            player.field_6017 = 0.0F;
            RaidNetworking.syncActive(player);
        }
    }

    /**
     * cleanup runs first while participants are still listed, so their game modes are restored
     * before the lists are emptied.
     */
    private static void endSession(Session s) {
        cleanup(s);
        SESSIONS.remove(s.instanceId, s);
        for (UUID id : new ArrayList<>(s.participants)) ACTIVE.remove(id, s);
        s.participants.clear();
        s.respawnAt.clear();
        s.respawnShownSecond.clear();
        s.previousGameModes.clear();
        s.grabStartedAt.clear();
        s.retargetAfter.clear();
        s.grabImmuneUntil.clear();
        s.lastSafePositions.clear();
        s.boundaryRecoveryUntil.clear();
        s.auxiliaryCleanupPending = false;
        s.nextAuxiliaryCleanupTick = 0L;
    }

    /**
     * Removes every mob tagged with this instance inside the arena, then every part belonging to
     * this instance, and restores each online member's game mode.
     */
    private static void cleanup(Session s) {
        class_238 area = new class_238(s.arena.minBlockX, s.level.method_31607(), s.arena.minBlockZ,
                s.arena.minBlockX + s.arena.sizeBlocks(), s.level.method_31600(),
                s.arena.minBlockZ + s.arena.sizeBlocks());
        String instanceTag = TAG_INSTANCE_PREFIX + s.instanceId;
        for (class_1308 mob : s.level.method_8390(class_1308.class, area,
                entity -> entity.method_5752().contains(instanceTag))) {
            ENTITY_SESSION.remove(mob.method_5667());
            CalnoNorTitanBattleAi.clear(mob);
            mob.method_31472();
        }
        cleanupOrphanTitanAuxiliaries(s, true);
        for (UUID id : s.activeEntities) ENTITY_SESSION.remove(id);
        s.activeEntities.clear();
        s.rumblingNextAttack.clear();
        s.rumblingLastPosition.clear();
        s.rumblingStuckSince.clear();
        for (UUID memberId : s.participants) {
            class_3222 player = s.level.method_8503().method_3760().method_14602(memberId);
            if (player != null) {
                restorePlayerMode(s, player);
                player.method_5684(false);
            }
        }
        s.previousGameModes.clear();
        s.grabStartedAt.clear();
        s.retargetAfter.clear();
        s.grabImmuneUntil.clear();
        s.lastSafePositions.clear();
        s.boundaryRecoveryUntil.clear();
        s.auxiliaryCleanupPending = false;
        s.nextAuxiliaryCleanupTick = 0L;
    }

    private static String arenaSanitizeKey(Session s) {
        return s.level.method_27983().method_29177() + "@" + s.arena.minBlockX + "," + s.arena.minBlockZ;
    }

    /**
     * Sweeps SANITIZE_COLUMNS_PER_TICK columns per call from the saved index; index 70 maps to
     * local x 6, z 2. Each column runs from 16 below to 128 above its surface, clamped to the
     * level's height range.
     */
    private static boolean sanitizeArenaSlice(Session s) {
        int totalColumns = LEGACY_SANITIZE_SIZE * LEGACY_SANITIZE_SIZE;
        int end = Math.min(totalColumns, s.sanitizeColumnIndex + SANITIZE_COLUMNS_PER_TICK);
        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int index = s.sanitizeColumnIndex; index < end; index++) {
            int localX = index % LEGACY_SANITIZE_SIZE;
            int localZ = index / LEGACY_SANITIZE_SIZE;
            int x = s.arena.minBlockX + localX;
            int z = s.arena.minBlockZ + localZ;
            int surface = s.level.method_8624(class_2902.class_2903.field_13203, x, z);
            int minY = Math.max(s.level.method_31607(), surface - 16);
            int maxY = Math.min(s.level.method_31600(), surface + 128);
            for (int y = minY; y < maxY; y++) {
                cursor.method_10103(x, y, z);
                class_2680 state = s.level.method_8320(cursor);
                // Blocks of the two matched types are replaced with the default state of
                // field_10124 using update flag 2.
                if (state.method_27852(class_2246.field_10499) || state.method_27852(class_2246.field_10369)) {
                    s.level.method_8652(cursor, class_2246.field_10124.method_9564(), 2);
                }
            }
        }
        s.sanitizeColumnIndex = end;
        // Reports done once all 1024 columns have been covered.
        return end >= totalColumns;
    }

    /**
     * Removes raid-tagged mobs from other instances within 2 blocks of the arena before a new
     * party arrives.
     */
    private static void cleanupStaleRaidEntities(Session s) {
        class_238 area = new class_238(s.arena.minBlockX - 2.0D, s.level.method_31607(), s.arena.minBlockZ - 2.0D,
                s.arena.minBlockX + s.arena.sizeBlocks() + 2.0D, s.level.method_31600(),
                s.arena.minBlockZ + s.arena.sizeBlocks() + 2.0D);
        String currentInstance = TAG_INSTANCE_PREFIX + s.instanceId;
        for (class_1308 mob : s.level.method_8390(class_1308.class, area,
                entity -> entity.method_5752().contains(TAG_RAID_ENTITY)
                        && !entity.method_5752().contains(currentInstance))) {
            ENTITY_SESSION.remove(mob.method_5667());
            CalnoNorTitanBattleAi.clear(mob);
            mob.method_31472();
        }
    }

    /**
     * Removes titan parts whose parent is gone or defeated; with includeRaidParents, as in
     * endSession, parts of this instance's own titans are removed too.
     */
    private static void cleanupOrphanTitanAuxiliaries(Session s, boolean includeRaidParents) {
        class_238 area = new class_238(s.arena.minBlockX - 2.0D, s.level.method_31607(), s.arena.minBlockZ - 2.0D,
                s.arena.minBlockX + s.arena.sizeBlocks() + 2.0D, s.level.method_31600(),
                s.arena.minBlockZ + s.arena.sizeBlocks() + 2.0D);
        String instanceTag = TAG_INSTANCE_PREFIX + s.instanceId;
        for (class_1297 entity : s.level.method_8390(class_1297.class, area, RaidManager::isTitanAuxiliaryEntity)) {
            class_1297 parent = titanAuxiliaryParent(entity);
            boolean orphan = parent == null || isDefinitivelyDefeated(parent);
            boolean raidOwned = includeRaidParents && parent != null && parent.method_5752().contains(instanceTag);
            if (orphan || raidOwned) entity.method_31472();
        }
    }

    /**
     * Recognises parts by class simple name and never treats a player as one.
     */
    private static boolean isTitanAuxiliaryEntity(class_1297 entity) {
        if (entity == null || entity instanceof class_3222) return false;
        String name = entity.getClass().getSimpleName();
        return name.contains("TitanNape") || name.contains("TitanEye")
                || name.contains("TitanGrab") || name.contains("TitanHand");
    }

    /**
     * Reads the parent through reflection, returning null on any failure or when the result is not
     * an entity.
     */
    private static class_1297 titanAuxiliaryParent(class_1297 entity) {
        try {
            Object parent = entity.getClass().getMethod("getParentTitan").invoke(entity);
            return parent instanceof class_1297 parentEntity ? parentEntity : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Encodes the lobby view as state|raidId|partySize|leaderName|members|candidates|invited, with
     * players written as "uuid~name" and joined by ";"; a viewer with no lobby gets
     * "none|0|1||||".
     */
    public static String lobbyData(class_3222 viewer) {
        if (viewer == null) return "none|0|1||||";
        UUID viewerId = viewer.method_5667();
        Lobby lobby = PLAYER_LOBBY.get(viewerId);
        String state;
        if (lobby != null) state = lobby.leader.equals(viewerId) ? "owner" : "member";
        else {
            lobby = PENDING_INVITE.get(viewerId);
            if (lobby == null || !LOBBIES.contains(lobby)) return "none|0|1||||";
            state = "invited";
        }
        MinecraftServer server = lobby.level.method_8503();
        class_3222 leader = server.method_3760().method_14602(lobby.leader);
        // Falls back to the name saved at creation when the leader is offline.
        String leaderName = leader != null ? leader.method_7334().getName() : lobby.leaderName;
        String members = encodePlayers(server, lobby.members);
        String invited = encodePlayers(server, lobby.invited);
        String candidates = "";
        // Only the leader gets a candidate list: online players who are free, unlocked for the
        // raid, and have no invite from another lobby.
        if ("owner".equals(state)) {
            RaidDefinition def = RaidDefinition.byId(lobby.raidId);
            List<String> entries = new ArrayList<>();
            for (class_3222 online : server.method_3760().method_14571()) {
                UUID id = online.method_5667();
                if (id.equals(viewerId) || lobby.members.contains(id) || hasActiveRaid(online) || PLAYER_LOBBY.containsKey(id)) continue;
                Lobby pending = PENDING_INVITE.get(id);
                if (pending != null && pending != lobby) continue;
                if (def == null || !isUnlocked(online, def)) continue;
                entries.add(id + "~" + online.method_7334().getName());
            }
            candidates = String.join(";", entries);
        }
        return state + "|" + lobby.raidId + "|" + lobby.partySize + "|" + leaderName + "|"
                + members + "|" + candidates + "|" + invited;
    }

    /**
     * Offline players are left out of the encoded list.
     */
    private static String encodePlayers(MinecraftServer server, Set<UUID> ids) {
        List<String> entries = new ArrayList<>();
        for (UUID id : ids) {
            class_3222 player = server.method_3760().method_14602(id);
            if (player != null) entries.add(id + "~" + player.method_7334().getName());
        }
        return String.join(";", entries);
    }

    /**
     * Sends the lobby view to members and invitees; lobbies already removed from LOBBIES are
     * skipped.
     */
    private static void syncLobbyViewers(Lobby lobby) {
        if (lobby == null || !LOBBIES.contains(lobby)) return;
        MinecraftServer server = lobby.level.method_8503();
        LinkedHashSet<UUID> recipients = new LinkedHashSet<>(lobby.members);
        recipients.addAll(lobby.invited);
        for (UUID id : recipients) {
            class_3222 player = server.method_3760().method_14602(id);
            if (player != null) RaidNetworking.syncLobby(player, false);
        }
    }

    /**
     * Expires lobbies after LOBBY_TIMEOUT_TICKS, dissolves lobbies whose leader is offline, drops
     * offline members and invitees, and resends the view to the leader on every pass.
     */
    private static void tickLobbies(MinecraftServer server) {
        for (Lobby lobby : new ArrayList<>(LOBBIES)) {
            long now = lobby.level.method_8510();
            // Creation time and now both come from the lobby's level clock.
            if (now - lobby.createdAt >= LOBBY_TIMEOUT_TICKS) {
                LinkedHashSet<UUID> recipients = new LinkedHashSet<>(lobby.members);
                recipients.addAll(lobby.invited);
                removeLobby(lobby, false);
                for (UUID id : recipients) {
                    class_3222 player = server.method_3760().method_14602(id);
                    if (player != null) {
                        player.method_7353(class_2561.method_43471("raid.calnonor.lobby.expired"), true);
                        RaidNetworking.syncLobby(player, false);
                    }
                }
                continue;
            }
            class_3222 leader = server.method_3760().method_14602(lobby.leader);
            if (leader == null) { removeLobby(lobby, true); continue; }
            boolean changed = false;
            for (UUID id : new ArrayList<>(lobby.members)) {
                if (id.equals(lobby.leader)) continue;
                class_3222 player = server.method_3760().method_14602(id);
                if (player == null) { lobby.members.remove(id); PLAYER_LOBBY.remove(id, lobby); changed = true; }
            }
            for (UUID id : new ArrayList<>(lobby.invited)) {
                class_3222 player = server.method_3760().method_14602(id);
                if (player == null) { lobby.invited.remove(id); PENDING_INVITE.remove(id, lobby); changed = true; }
            }
            RaidNetworking.syncLobby(leader, false);
            if (changed) syncLobbyViewers(lobby);
        }
    }

    /**
     * Recipients are copied before the sets are cleared, so everyone still gets the final view;
     * map entries are removed only where they still point at this lobby.
     */
    private static void removeLobby(Lobby lobby, boolean notifyCancelled) {
        if (lobby == null) return;
        MinecraftServer server = lobby.level.method_8503();
        LinkedHashSet<UUID> recipients = new LinkedHashSet<>(lobby.members);
        recipients.addAll(lobby.invited);
        LOBBIES.remove(lobby);
        for (UUID id : new ArrayList<>(lobby.members)) PLAYER_LOBBY.remove(id, lobby);
        for (UUID id : new ArrayList<>(lobby.invited)) PENDING_INVITE.remove(id, lobby);
        lobby.members.clear();
        lobby.invited.clear();
        for (UUID id : recipients) {
            class_3222 player = server.method_3760().method_14602(id);
            if (player == null) continue;
            // Only non-leaders are told the lobby was cancelled.
            if (notifyCancelled && !id.equals(lobby.leader)) player.method_7353(class_2561.method_43471("raid.calnonor.lobby.cancelled"), true);
            RaidNetworking.syncLobby(player, false);
        }
    }

    /**
     * Builds a translation key from the lowercase boss name; NONE or null gives an empty
     * component.
     */
    private static class_2561 bossNameComponent(RaidDefinition.Boss boss) {
        if (boss == null || boss == RaidDefinition.Boss.NONE) return class_2561.method_43473();
        return class_2561.method_43471("raid.calnonor.boss." + boss.name().toLowerCase(Locale.ROOT));
    }

    private static void showGroupTitle(Session s, class_2561 title, class_2561 subtitle, int fadeIn, int stay, int fadeOut) {
        for (UUID id : s.participants) {
            class_3222 player = s.level.method_8503().method_3760().method_14602(id);
            if (player != null) sendTitle(player, title, subtitle, fadeIn, stay, fadeOut);
        }
    }

    /**
     * Sends timing, then the subtitle, empty when null, and finally the title text.
     */
    private static void sendTitle(class_3222 player, class_2561 title, class_2561 subtitle, int fadeIn, int stay, int fadeOut) {
        player.field_13987.method_14364(new class_5905(fadeIn, stay, fadeOut));
        player.field_13987.method_14364(new class_5903(subtitle == null ? class_2561.method_43473() : subtitle));
        player.field_13987.method_14364(new class_5904(title));
    }

    private static void broadcastAction(Session s, class_2561 message, boolean actionBar) {
        for (UUID id : s.participants) {
            class_3222 player = s.level.method_8503().method_3760().method_14602(id);
            if (player != null) player.method_7353(message, actionBar);
        }
    }

    /**
     * Same as broadcastAction but skips one member, used so a downed player does not get their own
     * notice.
     */
    private static void broadcastActionExcept(Session s, UUID excluded, class_2561 message, boolean actionBar) {
        for (UUID id : s.participants) {
            if (id.equals(excluded)) continue;
            class_3222 player = s.level.method_8503().method_3760().method_14602(id);
            if (player != null) player.method_7353(message, actionBar);
        }
    }

    private static void syncGroupActive(Session s) {
        for (UUID id : s.participants) {
            class_3222 player = s.level.method_8503().method_3760().method_14602(id);
            if (player != null) RaidNetworking.syncActive(player);
        }
    }

    /**
     * Starts at slot 0 and never ignores a session in the overlap test.
     */
    private static Arena chooseArena(class_3218 level, int chunks) {
        return chooseArena(level, 0, Long.MIN_VALUE, chunks);
    }

    /**
     * Tries 16 slots spread evenly on a ring of radius mariaRadius plus 768, starting at
     * startSlot; with a 1000 radius, slot 4 gives centre (0, 1768), centre chunk (0, 110), and a
     * 6-chunk arena at minBlock (-48, 1712).
     */
    private static Arena chooseArena(class_3218 level, int startSlot, long ignoreInstanceId, int chunks) {
        int maria = RaidNpcManager.mariaRadius();
        int radius = maria + 768;
        for (int offset = 0; offset < 16; offset++) {
            int slot = Math.floorMod(startSlot + offset, 16);
            double angle = (Math.PI * 2.0D * slot) / 16.0D;
            int x = class_3532.method_15357(Math.cos(angle) * radius);
            int z = class_3532.method_15357(Math.sin(angle) * radius);
            int centerChunkX = Math.floorDiv(x, 16);
            int centerChunkZ = Math.floorDiv(z, 16);
            int minChunkX = centerChunkX - chunks / 2;
            int minChunkZ = centerChunkZ - chunks / 2;
            Arena candidate = new Arena(slot, minChunkX, minChunkZ, minChunkX << 4, minChunkZ << 4, chunks);
            if (!overlapsActive(candidate, 96, ignoreInstanceId)) return candidate;
        }
        return null;
    }

    /**
     * Two arenas overlap if their squares, one grown by 96 blocks of padding, intersect; the
     * Long.MIN_VALUE default never matches an instance id, since ids are non-negative.
     */
    private static boolean overlapsActive(Arena candidate, int padding, long ignoreInstanceId) {
        int minX = candidate.minBlockX - padding;
        int maxX = candidate.minBlockX + candidate.sizeBlocks() + padding;
        int minZ = candidate.minBlockZ - padding;
        int maxZ = candidate.minBlockZ + candidate.sizeBlocks() + padding;
        for (Session s : SESSIONS.values()) {
            if (s.instanceId == ignoreInstanceId) continue;
            if (maxX < s.arena.minBlockX || minX > s.arena.minBlockX + s.arena.sizeBlocks()
                    || maxZ < s.arena.minBlockZ || minZ > s.arena.minBlockZ + s.arena.sizeBlocks()) continue;
            return true;
        }
        return false;
    }

    /**
     * Tries the arena centre, then square rings of radius 1 to 15 around it: top and bottom rows
     * first, then the side columns.
     */
    private static class_2338 safeCenter(class_3218 level, Arena arena) {
        int cx = arena.minBlockX + arena.sizeBlocks() / 2;
        int cz = arena.minBlockZ + arena.sizeBlocks() / 2;
        class_2338 exact = safeAt(level, arena, cx, cz);
        if (exact != null) return exact;
        for (int r = 1; r <= 15; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz : new int[]{-r, r}) {
                    class_2338 p = safeAt(level, arena, cx + dx, cz + dz);
                    if (p != null) return p;
                }
            }
            for (int dz = -r + 1; dz < r; dz++) {
                for (int dx : new int[]{-r, r}) {
                    class_2338 p = safeAt(level, arena, cx + dx, cz + dz);
                    if (p != null) return p;
                }
            }
        }
        return null;
    }

    /**
     * A valid spot lies at least 3 blocks in from each edge and between the level's height limits,
     * stands on ground that is not air and holds no fluid, and has fluid-free feet and head spaces
     * whose collision shapes pass method_1110.
     */
    private static class_2338 safeAt(class_3218 level, Arena arena, int x, int z) {
        if (x <= arena.minBlockX + 2 || z <= arena.minBlockZ + 2
                || x >= arena.minBlockX + arena.sizeBlocks() - 3
                || z >= arena.minBlockZ + arena.sizeBlocks() - 3) return null;
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        if (y <= level.method_31607() + 1 || y >= level.method_31600() - 2) return null;
        class_2338 feet = new class_2338(x, y, z);
        class_2338 head = feet.method_10084();
        class_2338 below = feet.method_10074();
        class_2680 ground = level.method_8320(below);
        if (ground.method_26215() || !ground.method_26227().method_15769()) return null;
        if (ground.method_26220(level, below).method_1110()) return null;
        if (!level.method_8316(feet).method_15769() || !level.method_8316(head).method_15769()) return null;
        if (!level.method_8320(feet).method_26220(level, feet).method_1110()) return null;
        if (!level.method_8320(head).method_26220(level, head).method_1110()) return null;
        return feet;
    }

    /**
     * Same ring search as safeCenter but only up to radius 5; if nothing is found, the session
     * start point is used.
     */
    private static class_2338 safePartyStart(class_3218 level, Arena arena, int x, int z, class_2338 fallback) {
        class_2338 direct = safeAt(level, arena, x, z);
        if (direct != null) return direct;
        for (int r = 1; r <= 5; r++) {
            for (int dx = -r; dx <= r; dx++) {
                class_2338 a = safeAt(level, arena, x + dx, z - r);
                if (a != null) return a;
                class_2338 b = safeAt(level, arena, x + dx, z + r);
                if (b != null) return b;
            }
            for (int dz = -r + 1; dz < r; dz++) {
                class_2338 a = safeAt(level, arena, x - r, z + dz);
                if (a != null) return a;
                class_2338 b = safeAt(level, arena, x + r, z + dz);
                if (b != null) return b;
            }
        }
        return fallback;
    }

    /**
     * Used by raids 1 and 2.
     */
    private static List<class_1299<? extends class_1308>> basicPool() {
        return List.of(DannysAot.TITAN, DannysAot.SMALL_TITAN, DannysAot.SMALL_TITAN_2, DannysAot.SAD_TITAN, DannysAot.YELLOW_TITAN);
    }

    /**
     * The basic pool plus six other titan types, used by raids other than 1, 2 and 9.
     */
    private static List<class_1299<? extends class_1308>> advancedPool() {
        return List.of(DannysAot.TITAN, DannysAot.SMALL_TITAN, DannysAot.SMALL_TITAN_2, DannysAot.SAD_TITAN, DannysAot.YELLOW_TITAN,
                DannysAot.FRITZ_TITAN, DannysAot.TITAN_BEARD, DannysAot.TITAN_TROPICAL, DannysAot.CRAWLER_TITAN,
                DannysAot.ABNORMAL_TITAN, DannysAot.CRAWLING_ABNORMAL_TITAN);
    }

    /**
     * Adds the completion tag for one raid without running it, then refreshes the owner's menu.
     */
    public static boolean adminCompleteRaid(class_3222 player, int raidId) {
        RaidDefinition def = RaidDefinition.byId(raidId);
        if (player == null || def == null) return false;
        player.method_5780(COMPLETE_PREFIX + raidId);
        RaidNetworking.syncMenu(player, false, def.owner());
        RaidNetworking.syncActive(player);
        return true;
    }

    /**
     * Counts only tags newly added by method_5780, so raids already completed are not counted.
     */
    public static int adminCompleteAll(class_3222 player) {
        if (player == null) return 0;
        int changed = 0;
        for (int raidId = 1; raidId <= 9; raidId++) {
            if (player.method_5780(COMPLETE_PREFIX + raidId)) changed++;
        }
        RaidNetworking.syncMenu(player, false, "armin");
        RaidNetworking.syncMenu(player, false, "mikasa");
        RaidNetworking.syncMenu(player, false, "eren");
        RaidNetworking.syncActive(player);
        return changed;
    }

    public record StartResult(boolean success, String message) {}
    public record ActiveSnapshot(int raidId, int wave, int kills, int target, int activeEnemies, String phase,
                                 int arenaMinX, int arenaMaxX, int arenaMinZ, int arenaMaxZ) {}

    /**
     * Arena placement; sizeBlocks is chunks times 16, so 6 chunks give 96 blocks.
     */
    private record Arena(int slot, int minChunkX, int minChunkZ, int minBlockX, int minBlockZ, int chunks) {
        int sizeBlocks() { return chunks * 16; }
    }

    /**
     * Waiting party for one raid; members and invited keep insertion order, and the leader is
     * always the first member.
     */
    private static final class Lobby {
        final class_3218 level;
        final UUID npcId;
        final String ownerRole;
        final int raidId;
        final int partySize;
        final long createdAt;
        final UUID leader;
        final String leaderName;
        final class_2338 returnPos;
        final LinkedHashSet<UUID> members = new LinkedHashSet<>();
        final LinkedHashSet<UUID> invited = new LinkedHashSet<>();

        Lobby(class_3218 level, UUID npcId, String ownerRole, int raidId, int partySize, long createdAt,
              UUID leader, String leaderName, class_2338 returnPos) {
            this.level = level;
            this.npcId = npcId;
            this.ownerRole = ownerRole;
            this.raidId = raidId;
            this.partySize = partySize;
            this.createdAt = createdAt;
            this.leader = leader;
            this.leaderName = leaderName;
            this.returnPos = returnPos;
        }
    }

    /**
     * Live state of one raid instance; the per-UUID maps hold timers keyed by player or titan id,
     * and endSession clears all of them.
     */
    private static final class Session {
        final UUID leader;
        final long instanceId;
        final RaidDefinition def;
        final class_3218 level;
        /**
         * Not final because tickPreparation replaces it when no start point is found.
         */
        Arena arena;
        final String ownerRole;
        /**
         * Stays null until tickPreparation finds a start point; respawn and spectator teleports
         * are skipped while it is null.
         */
        class_2338 start;
        final class_2338 returnPos;
        final LinkedHashSet<UUID> participants;
        /**
         * Ids of titans the session is still waiting on; wave and boss progress checks rely on
         * this set emptying.
         */
        final Set<UUID> activeEntities = new HashSet<>();
        final Map<UUID, Long> rumblingNextAttack = new HashMap<>();
        final Map<UUID, class_243> rumblingLastPosition = new HashMap<>();
        final Map<UUID, Long> rumblingStuckSince = new HashMap<>();
        final Map<UUID, Long> respawnAt = new HashMap<>();
        final Map<UUID, Integer> respawnShownSecond = new HashMap<>();
        final Map<UUID, class_1934> previousGameModes = new HashMap<>();
        final Map<UUID, Long> grabStartedAt = new HashMap<>();
        final Map<UUID, Long> retargetAfter = new HashMap<>();
        final Map<UUID, Long> grabImmuneUntil = new HashMap<>();
        final Map<UUID, class_243> lastSafePositions = new HashMap<>();
        final Map<UUID, Long> boundaryRecoveryUntil = new HashMap<>();
        int currentWave = 1;
        int spawnedThisWave;
        int killedThisWave;
        int nextBatchSize = 1;
        int pendingBatchSpawns;
        int countdownCue;
        int preloadChunkIndex;
        /**
         * Counts the first arena, so the limit of 16 in tickPreparation means at most 16 arenas in
         * total.
         */
        int arenaAttempts = 1;
        int sanitizeColumnIndex;
        boolean arenaSanitized;
        boolean auxiliaryCleanupPending;
        long nextPrepareTick;
        long nextBossAiTick;
        long nextAuxiliaryCleanupTick;
        long nextSpawnTick;
        long phaseStartedAt;
        long phaseUntil;
        /**
         * Phase string matched by tick and the death hooks: preparing, countdown, wave,
         * intermission, boss_countdown, boss.
         */
        String phase = "preparing";
        boolean bossSpawned;

        Session(UUID leader, long instanceId, RaidDefinition def, class_3218 level, Arena arena,
                String ownerRole, class_2338 returnPos, LinkedHashSet<UUID> participants) {
            this.leader = leader;
            this.instanceId = instanceId;
            this.def = def;
            this.level = level;
            this.arena = arena;
            this.ownerRole = ownerRole;
            this.returnPos = returnPos;
            // Copies the given set so later changes to the caller's set do not affect the session.
            this.participants = new LinkedHashSet<>(participants);
            // Set to the current level time so preparation starts on the first tick.
            this.nextPrepareTick = level.method_8510();
        }
    }
}
