/*
 * Holds all teams, each player's team and pending invites, and saves teams as world data. Each
 * command checks the actor's rights, updates the maps and returns a translation key under
 * team.calnonor.error or team.calnonor.success. Every member listed in a Team has a membership
 * entry pointing to its id, and create, accept, kick, leave and remove keep both sides in step.
 * Invites are never written, so they exist only in memory, and commands that touch only invites
 * skip method_80.
 */
package calnonor.aot.team;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_7225;

public final class TeamData extends class_18 {
    public static final String SAVE_ID = "calnonor_teams";
    /**
     * Caps both members per team and pending invites per team; load also trims member lists to it.
     */
    public static final int MAX_MEMBERS = 32;
    public static final int MAX_NAME_LENGTH = 24;
    /**
     * Invite lifetime in server ticks: an invite sent at tick 1000 expires at 7000.
     */
    public static final long INVITE_TICKS = 6_000L;
    /**
     * Uses the empty constructor for new worlds and load for saved data; the third argument is
     * null.
     */
    public static final class_18.class_8645<TeamData> FACTORY =
            new class_18.class_8645<>(TeamData::new, TeamData::load, null);

    /**
     * Members map player UUID to stored display name in join order, so the earliest remaining
     * member becomes fallback leader; fields change only through TeamData.
     */
    public static final class Team {
        private final UUID id;
        private String name;
        private UUID leader;
        private boolean friendlyFire;
        private final LinkedHashMap<UUID, String> members = new LinkedHashMap<>();

        private Team(UUID id, String name, UUID leader) {
            this.id = id;
            this.name = name;
            this.leader = leader;
        }

        public UUID id() {
            return id;
        }

        public String name() {
            return name;
        }

        public UUID leader() {
            return leader;
        }

        public boolean friendlyFire() {
            return friendlyFire;
        }

        public Map<UUID, String> members() {
            return Collections.unmodifiableMap(members);
        }
    }

    /**
     * expiresAt is an absolute tick; checks use <=, so the invite is dead on that exact tick.
     */
    public record Invite(UUID teamId, UUID sender, long expiresAt) {}

    private final Map<UUID, Team> teams = new LinkedHashMap<>();
    /**
     * Player UUID to team id; a player belongs to at most one team.
     */
    private final Map<UUID, UUID> membership = new HashMap<>();
    /**
     * Keyed by the invited player, so each player holds at most one pending invite.
     */
    private final Map<UUID, Invite> invites = new HashMap<>();

    /**
     * A player with no membership yields a null key, and teams.get(null) then returns null.
     */
    public Team team(UUID player) {
        return teams.get(membership.get(player));
    }

    public Invite invitation(UUID player) {
        return invites.get(player);
    }

    public Team invitedTeam(UUID player) {
        Invite invite = invitation(player);
        return invite == null ? null : teams.get(invite.teamId());
    }

    /**
     * Blocks only for two different players when the attacker's team has friendly fire off and the
     * victim's membership points to that same team.
     */
    public boolean blocksDamage(UUID attacker, UUID victim) {
        if (attacker == null || victim == null || attacker.equals(victim)) {
            return false;
        }
        Team team = team(attacker);
        return team != null && !team.friendlyFire && team.id.equals(membership.get(victim));
    }

    /**
     * Strips outer whitespace, then accepts 1 to 24 code points of letters, digits, spaces,
     * underscores, dots, apostrophes and hyphens; "  Scout Regiment " becomes "Scout Regiment",
     * while a name with "!" gives null.
     */
    public static String validName(String raw) {
        if (raw == null) {
            return null;
        }
        String name = raw.strip();
        int length = name.codePointCount(0, name.length());
        return length >= 1 && length <= MAX_NAME_LENGTH && name.matches("[\\p{L}\\p{N} _.'-]+")
                ? name : null;
    }

    private static String error(String key) {
        return "team.calnonor.error." + key;
    }

    private static String success(String key) {
        return "team.calnonor.success." + key;
    }

    public String create(UUID actor, String actorName, String rawName) {
        if (team(actor) != null) return error("already_member");
        String name = validName(rawName);
        if (name == null) return error("name");
        Team team = new Team(UUID.randomUUID(), name, actor);
        team.members.put(actor, actorName);
        teams.put(team.id, team);
        membership.put(actor, team.id);
        // A new member drops any invite they held, keeping invites limited to players outside
        // teams.
        invites.remove(actor);
        method_80();
        return success("created");
    }

    public String rename(UUID actor, String rawName) {
        Team team = owned(actor);
        if (team == null) return error("leader");
        String name = validName(rawName);
        if (name == null) return error("name");
        if (!team.name.equals(name)) {
            team.name = name;
            method_80();
        }
        return success("renamed");
    }

    public String friendlyFire(UUID actor, boolean enabled) {
        Team team = owned(actor);
        if (team == null) return error("leader");
        if (team.friendlyFire != enabled) {
            team.friendlyFire = enabled;
            method_80();
        }
        return success(enabled ? "fire_on" : "fire_off");
    }

    public String invite(UUID actor, UUID target, long now) {
        Team team = owned(actor);
        if (team == null) return error("leader");
        if (actor.equals(target) || team(target) != null) return error("already_member");
        long invitations = invites.values().stream().filter(invite -> invite.teamId.equals(team.id)).count();
        // Pending invites are counted apart from members, so a team of 31 may still have 32
        // invites out; accept re-checks the member cap.
        if (team.members.size() >= MAX_MEMBERS || invitations >= MAX_MEMBERS) return error("full");
        // An invite from any team, this one included, is refused rather than overwritten.
        if (invites.containsKey(target)) return error("pending");
        invites.put(target, new Invite(team.id, actor, now + INVITE_TICKS));
        return success("invited");
    }

    public String accept(UUID actor, String actorName, UUID teamId, long now) {
        Invite invite = invites.get(actor);
        // Expiry is checked here as well, in case expire has not yet run for this invite.
        if (invite == null || !invite.teamId.equals(teamId) || invite.expiresAt <= now) {
            return error("invite");
        }
        Team team = teams.get(invite.teamId);
        if (team == null) return error("invite");
        if (team(actor) != null) return error("already_member");
        if (team.members.size() >= MAX_MEMBERS) return error("full");
        invites.remove(actor);
        team.members.put(actor, actorName);
        membership.put(actor, team.id);
        method_80();
        return success("joined");
    }

    public String decline(UUID actor, UUID teamId) {
        Invite invite = invites.get(actor);
        if (invite == null || !invite.teamId.equals(teamId)) return error("invite");
        invites.remove(actor);
        return success("declined");
    }

    public String kick(UUID actor, UUID target) {
        Team team = owned(actor);
        if (team == null) return error("leader");
        // The leader cannot kick themselves, and target must be a current member.
        if (target.equals(actor) || !team.members.containsKey(target)) return error("member");
        team.members.remove(target);
        membership.remove(target);
        method_80();
        return success("removed");
    }

    public String transfer(UUID actor, UUID target) {
        Team team = owned(actor);
        if (team == null) return error("leader");
        if (target.equals(actor) || !team.members.containsKey(target)) return error("member");
        team.leader = target;
        // With the old leader's invites cancelled, every remaining invite from this team was sent
        // by its current leader.
        cancelSentInvites(actor);
        method_80();
        return success("transferred");
    }

    public String leave(UUID actor) {
        Team team = team(actor);
        if (team == null) return error("no_team");
        team.members.remove(actor);
        membership.remove(actor);
        // The last member leaving deletes the team and its invites; a departing leader is replaced
        // by the first remaining member, so with A, B, C joined in that order and A leading, B
        // takes over.
        if (team.members.isEmpty()) {
            remove(team);
        } else if (team.leader.equals(actor)) {
            team.leader = team.members.keySet().iterator().next();
            cancelSentInvites(actor);
        }
        method_80();
        return success("left");
    }

    public String disband(UUID actor) {
        Team team = owned(actor);
        if (team == null) return error("leader");
        remove(team);
        method_80();
        return success("disbanded");
    }

    public String revoke(UUID actor, UUID target) {
        Team team = owned(actor);
        if (team == null) return error("leader");
        Invite invite = invites.get(target);
        if (invite == null || !invite.teamId.equals(team.id)) return error("invite");
        invites.remove(target);
        return success("revoked");
    }

    public void updateName(UUID player, String name) {
        Team team = team(player);
        // Non-members are ignored and the save is flagged only when the name changed; replacing
        // the value keeps the member's place in join order.
        if (team != null && !name.equals(team.members.get(player))) {
            team.members.put(player, name);
            method_80();
        }
    }

    /**
     * Returns the viewer, then the members of their team, or of the team inviting them if they
     * have none, plus every player holding an invite from that team.
     */
    public Set<UUID> related(UUID viewer) {
        Set<UUID> related = new LinkedHashSet<>();
        related.add(viewer);
        Team team = team(viewer);
        if (team == null) team = invitedTeam(viewer);
        if (team != null) {
            related.addAll(team.members.keySet());
            UUID teamId = team.id;
            invites.forEach((target, invite) -> {
                if (invite.teamId.equals(teamId)) related.add(target);
            });
        }
        return related;
    }

    public Set<UUID> expire(long now) {
        Set<UUID> affected = new LinkedHashSet<>();
        var iterator = invites.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            if (entry.getValue().expiresAt <= now) {
                // related runs before removal, because afterwards the invitee no longer links to
                // the inviting team.
                affected.addAll(related(entry.getKey()));
                iterator.remove();
            }
        }
        return affected;
    }

    /**
     * Drops the invite the player received and all invites they sent; membership stays.
     */
    public void disconnect(UUID player) {
        invites.remove(player);
        cancelSentInvites(player);
    }

    private void cancelSentInvites(UUID actor) {
        invites.values().removeIf(invite -> invite.sender.equals(actor));
    }

    /**
     * Returns the team only when the actor leads it; every leader-only command starts here.
     */
    private Team owned(UUID actor) {
        Team team = team(actor);
        return team != null && actor.equals(team.leader) ? team : null;
    }

    /**
     * Clears the team from all three maps but does not call method_80, so callers do.
     */
    private void remove(Team team) {
        teams.remove(team.id);
        team.members.keySet().forEach(membership::remove);
        invites.values().removeIf(invite -> invite.teamId.equals(team.id));
    }

    @Override
    public class_2487 method_75(class_2487 root, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (Team team : teams.values()) {
            class_2487 compound = new class_2487();
            compound.method_25927("Id", team.id);
            compound.method_25927("Leader", team.leader);
            compound.method_10582("Name", team.name);
            compound.method_10556("FriendlyFire", team.friendlyFire);
            class_2499 members = new class_2499();
            team.members.forEach((id, name) -> {
                class_2487 member = new class_2487();
                member.method_25927("Id", id);
                member.method_10582("Name", name);
                members.add(member);
            });
            compound.method_10566("Members", members);
            list.add(compound);
        }
        root.method_10569("Version", 1);
        root.method_10566("Teams", list);
        return root;
    }

    /**
     * Rebuilds state while skipping bad entries: teams lacking Id or Leader, with an invalid name
     * or a repeated id, members past 32 or already claimed by an earlier team, and teams left
     * empty; lists are read as compound tags (type 10).
     */
    public static TeamData load(class_2487 root, class_7225.class_7874 registries) {
        TeamData data = new TeamData();
        for (class_2520 rawTeam : root.method_10554("Teams", 10)) {
            class_2487 stored = (class_2487) rawTeam;
            if (!stored.method_25928("Id") || !stored.method_25928("Leader")) continue;
            String name = validName(stored.method_10558("Name"));
            if (name == null) continue;
            UUID id = stored.method_25926("Id");
            if (data.teams.containsKey(id)) continue;
            Team team = new Team(id, name, stored.method_25926("Leader"));
            team.friendlyFire = stored.method_10577("FriendlyFire");
            for (class_2520 rawMember : stored.method_10554("Members", 10)) {
                class_2487 member = (class_2487) rawMember;
                if (!member.method_25928("Id") || team.members.size() >= MAX_MEMBERS) continue;
                UUID memberId = member.method_25926("Id");
                if (data.membership.containsKey(memberId)) continue;
                String memberName = member.method_10558("Name");
                // Names outside 1 to 16 letters, digits or underscores become the first eight
                // characters of the UUID string.
                if (!memberName.matches("[A-Za-z0-9_]{1,16}")) {
                    memberName = memberId.toString().substring(0, 8);
                }
                team.members.put(memberId, memberName);
                data.membership.put(memberId, id);
            }
            if (team.members.isEmpty()) continue;
            // A saved leader that did not survive filtering is replaced by the first kept member.
            if (!team.members.containsKey(team.leader)) {
                team.leader = team.members.keySet().iterator().next();
            }
            data.teams.put(id, team);
        }
        return data;
    }
}
