/*
 * Defines the wire formats for the Levi quest traffic: one client-to-server Action carrying a
 * command string, and eight server-to-client records that each snapshot one part of a player's
 * quest progress. Every record pairs a TYPE, built from the shared namespace, with a CODEC that
 * writes its components in the listed order and rebuilds the record through its canonical
 * constructor when read. method_56479 returns that TYPE so the networking layer can find the
 * matching codec. Sender and receiver must use identical codecs, because fields are read back
 * purely by position.
 */
package calnonor.aot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class LeviQuestPayloads {
    private LeviQuestPayloads() {
    }

    /**
     * A single-string request from the client. LeviQuestNetworking matches it against sync and the
     * accept_N and claim_N names; any other value only triggers the resync there.
     */
    public record Action(String action) implements class_8710 {
        public static final class_8710.class_9154<Action> TYPE = new class_8710.class_9154<>(id("levi_quest_action"));
        /**
         * A one-field codec that writes the string and rebuilds the record from it on read.
         */
        public static final class_9139<class_9129, Action> CODEC = class_9139.method_56434(
                class_9135.field_48554,
                Action::action,
                Action::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * The core progress snapshot, sent first by LeviQuestNetworking.sync. openScreen is true after
     * a handled action and false after a plain refresh or when no Levi is nearby.
     */
    public record Sync(
            int currentQuest,
            int kills,
            int target,
            int unlockedCount,
            String state,
            boolean openScreen) implements class_8710 {
        public static final class_8710.class_9154<Sync> TYPE = new class_8710.class_9154<>(id("levi_quest_sync"));
        /**
         * Six components, so the six-field composite is used. In every record the same codec
         * serves each String and the same one serves each int, so reordering any pair changes the
         * byte layout the client expects.
         */
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_58025(
                class_9135.field_48550,
                Sync::currentQuest,
                class_9135.field_48550,
                Sync::kills,
                class_9135.field_48550,
                Sync::target,
                class_9135.field_48550,
                Sync::unlockedCount,
                class_9135.field_48554,
                Sync::state,
                class_9135.field_48547,
                Sync::openScreen,
                Sync::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * The rescue waypoint as separate integers. When the server has none, all three are 0 and
     * hasWaypoint is false, so the flag, not the numbers, says whether a waypoint exists.
     */
    public record SyncRescue(
            int waypointX,
            int waypointY,
            int waypointZ,
            String state,
            String survivorName,
            boolean hasWaypoint) implements class_8710 {
        public static final class_8710.class_9154<SyncRescue> TYPE = new class_8710.class_9154<>(id("levi_rescue_sync"));
        public static final class_9139<class_9129, SyncRescue> CODEC = class_9139.method_58025(
                class_9135.field_48550,
                SyncRescue::waypointX,
                class_9135.field_48550,
                SyncRescue::waypointY,
                class_9135.field_48550,
                SyncRescue::waypointZ,
                class_9135.field_48554,
                SyncRescue::state,
                class_9135.field_48554,
                SyncRescue::survivorName,
                class_9135.field_48547,
                SyncRescue::hasWaypoint,
                SyncRescue::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Groups quests three to five, each as a state string followed by an integer progress value,
     * in the order LeviQuestNetworking fills them.
     */
    public record SyncCombat(
            String q3State,
            int q3Progress,
            String q4State,
            int q4Progress,
            String q5State,
            int q5Progress) implements class_8710 {
        public static final class_8710.class_9154<SyncCombat> TYPE = new class_8710.class_9154<>(id("levi_combat_quests_sync"));
        public static final class_9139<class_9129, SyncCombat> CODEC = class_9139.method_58025(
                class_9135.field_48554,
                SyncCombat::q3State,
                class_9135.field_48550,
                SyncCombat::q3Progress,
                class_9135.field_48554,
                SyncCombat::q4State,
                class_9135.field_48550,
                SyncCombat::q4Progress,
                class_9135.field_48554,
                SyncCombat::q5State,
                class_9135.field_48550,
                SyncCombat::q5Progress,
                SyncCombat::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * The escort quest snapshot. waypoint is a comma-separated x,y,z string, or empty when the
     * server has no destination, so a reader must handle both forms.
     */
    public record SyncEscort(
            String state,
            int alive,
            int arrived,
            String waypoint,
            String destinationName) implements class_8710 {
        public static final class_8710.class_9154<SyncEscort> TYPE = new class_8710.class_9154<>(id("levi_escort_sync"));
        /**
         * Five components, hence the five-field composite; SyncBeast uses the same shape.
         */
        public static final class_9139<class_9129, SyncEscort> CODEC = class_9139.method_56906(
                class_9135.field_48554,
                SyncEscort::state,
                class_9135.field_48550,
                SyncEscort::alive,
                class_9135.field_48550,
                SyncEscort::arrived,
                class_9135.field_48554,
                SyncEscort::waypoint,
                class_9135.field_48554,
                SyncEscort::destinationName,
                SyncEscort::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * The forest quest snapshot, using the same empty-or-x,y,z waypoint string.
     */
    public record SyncForest(
            String state,
            int stage,
            int clues,
            String waypoint) implements class_8710 {
        public static final class_8710.class_9154<SyncForest> TYPE = new class_8710.class_9154<>(id("levi_giant_forest_sync"));
        public static final class_9139<class_9129, SyncForest> CODEC = class_9139.method_56905(
                class_9135.field_48554,
                SyncForest::state,
                class_9135.field_48550,
                SyncForest::stage,
                class_9135.field_48550,
                SyncForest::clues,
                class_9135.field_48554,
                SyncForest::waypoint,
                SyncForest::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * The beast quest snapshot. wave and waveKills are filled from the eighth quest's wave
     * counters.
     */
    public record SyncBeast(
            String state,
            int stage,
            int wave,
            int waveKills,
            String waypoint) implements class_8710 {
        public static final class_8710.class_9154<SyncBeast> TYPE = new class_8710.class_9154<>(id("levi_beast_horizon_sync"));
        public static final class_9139<class_9129, SyncBeast> CODEC = class_9139.method_56906(
                class_9135.field_48554,
                SyncBeast::state,
                class_9135.field_48550,
                SyncBeast::stage,
                class_9135.field_48550,
                SyncBeast::wave,
                class_9135.field_48550,
                SyncBeast::waveKills,
                class_9135.field_48554,
                SyncBeast::waypoint,
                SyncBeast::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * The survival quest snapshot. ackermanAwakened is the same flag that makes the server follow
     * this payload with the fury sync.
     */
    public record SyncSurvival(
            String state,
            int stage,
            String waypoint,
            boolean ackermanAwakened) implements class_8710 {
        public static final class_8710.class_9154<SyncSurvival> TYPE = new class_8710.class_9154<>(id("levi_survival_instinct_sync"));
        public static final class_9139<class_9129, SyncSurvival> CODEC = class_9139.method_56905(
                class_9135.field_48554,
                SyncSurvival::state,
                class_9135.field_48550,
                SyncSurvival::stage,
                class_9135.field_48554,
                SyncSurvival::waypoint,
                class_9135.field_48547,
                SyncSurvival::ackermanAwakened,
                SyncSurvival::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * The final battle snapshot. defeatedMask is passed through as a single int, exactly as
     * LeviQuestSystem returns it.
     */
    public record SyncFinal(
            String state,
            int stage,
            int defeatedMask,
            String waypoint) implements class_8710 {
        public static final class_8710.class_9154<SyncFinal> TYPE = new class_8710.class_9154<>(id("levi_final_battle_sync"));
        public static final class_9139<class_9129, SyncFinal> CODEC = class_9139.method_56905(
                class_9135.field_48554,
                SyncFinal::state,
                class_9135.field_48550,
                SyncFinal::stage,
                class_9135.field_48550,
                SyncFinal::defeatedMask,
                class_9135.field_48554,
                SyncFinal::waypoint,
                SyncFinal::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * The namespace for every payload id. It is a compile-time constant and so is inlined, which
     * means its place below the records does not affect their TYPE initialisation.
     */
    private static final String MOD_ID = "re-legal-aot";

    /**
     * Builds namespace:path identifiers; for example, levi_quest_sync becomes
     * re-legal-aot:levi_quest_sync. Each record passes a distinct path, so no two payload types
     * share an id.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
