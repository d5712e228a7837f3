/*
 * Keeps the last team snapshot that was received as JSON. Input that fails to parse, or that
 * yields no snapshot or no candidate list, leaves the previous snapshot in place.
 */
package calnonor.aot.client.team;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.team.TeamSnapshot;

@Environment(EnvType.CLIENT)
public final class TeamClientState {
    private static final Gson JSON = new Gson();
    private static TeamSnapshot snapshot = TeamSnapshot.EMPTY;

    private TeamClientState() {}

    public static TeamSnapshot snapshot() { return snapshot; }

    /**
     * Gson's parse failures and illegal-state errors are swallowed, so a bad packet cannot replace
     * good data with a partial object.
     */
    public static void sync(String data) {
        try {
            TeamSnapshot next = JSON.fromJson(data, TeamSnapshot.class);
            if (next != null && next.candidates() != null) snapshot = next;
        } catch (JsonParseException | IllegalStateException ignored) {
        }
    }

    public static void reset() {
        snapshot = TeamSnapshot.EMPTY;
    }
}
