/*
 * Immutable snapshot of a player's team state: the team view with its members, any pending
 * invitation, and the invite candidates; EMPTY has no team, no invitation and no candidates.
 */
package calnonor.aot.team;

import java.util.List;
import java.util.UUID;

public record TeamSnapshot(
        View team,
        Invitation invitation,
        List<Candidate> candidates) {

    /**
     * Shared value for "no team data": both nested records are null and the candidate list is an
     * immutable empty list.
     */
    public static final TeamSnapshot EMPTY = new TeamSnapshot(
            null,
            null,
            List.of());

    public record View(
            UUID id,
            String name,
            UUID leader,
            boolean friendlyFire,
            List<Member> members) {
    }

    public record Member(UUID id, String name, boolean online) {
    }

    public record Invitation(UUID teamId, String teamName, String leaderName) {
    }

    public record Candidate(UUID id, String name, boolean invited) {
    }
}
