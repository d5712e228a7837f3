/*
 * Declares the four combat stance payload records and their stream codecs: three client-to-server
 * requests that each carry one string, and a server-to-client Sync that carries the full stance
 * state. Each record returns its TYPE from method_56479 so the networking layer can route it, and
 * every id shares the MOD_ID namespace through the id helper.
 */
package calnonor.aot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class CalnoNorCombatStancePayloads {
    /**
     * Namespace for every payload id here; each id must match on both sides of the connection.
     */
    private static final String MOD_ID = "re-legal-aot";

    private CalnoNorCombatStancePayloads() {
    }

    public record RequestOpen(String action) implements class_8710 {
        public static final class_8710.class_9154<RequestOpen> TYPE = new class_8710.class_9154<>(id("combat_stance_request"));
        /**
         * Single-field codec: the action string is the only content written to the buffer.
         */
        public static final class_9139<class_9129, RequestOpen> CODEC = class_9139.method_56434(class_9135.field_48554, RequestOpen::action, RequestOpen::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record Select(String stanceId) implements class_8710 {
        public static final class_8710.class_9154<Select> TYPE = new class_8710.class_9154<>(id("combat_stance_select"));
        public static final class_9139<class_9129, Select> CODEC = class_9139.method_56434(class_9135.field_48554, Select::stanceId, Select::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record Upgrade(String stanceId) implements class_8710 {
        public static final class_8710.class_9154<Upgrade> TYPE = new class_8710.class_9154<>(id("combat_stance_upgrade"));
        public static final class_9139<class_9129, Upgrade> CODEC = class_9139.method_56434(class_9135.field_48554, Upgrade::stanceId, Upgrade::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * levels is the comma string built by the server's sync, not a list. openScreen is true only
     * when the request was an explicit open, a select or an upgrade.
     */
    public record Sync(String currentStance, String levels, int availablePoints, int manuals, boolean openScreen) implements class_8710 {
        public static final class_8710.class_9154<Sync> TYPE = new class_8710.class_9154<>(id("combat_stance_sync"));
        /**
         * Fields are written and read in the order listed, so reordering them here or in the
         * record changes the wire format.
         */
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56906(
                class_9135.field_48554, Sync::currentStance,
                class_9135.field_48554, Sync::levels,
                class_9135.field_48550, Sync::availablePoints,
                class_9135.field_48550, Sync::manuals,
                class_9135.field_48547, Sync::openScreen,
                Sync::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
