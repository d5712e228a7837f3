/*
 * Defines the human-skill packet records and the codecs that turn them into bytes and back. Each
 * record has a TYPE identifier under the re-legal-aot namespace. It also has a CODEC that writes
 * its components in declaration order and rebuilds the record through the record constructor.
 * CalnoNorHumanSkillNetworking registers these types, receives the six request records and sends
 * Sync and Fx.
 */
package calnonor.aot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class CalnoNorHumanSkillPayloads {
    /**
     * Namespace for every payload id built here. Changing it changes all of them at once, and both
     * ends of the connection must use the same ids.
     */
    private static final String MOD_ID = "re-legal-aot";

    private CalnoNorHumanSkillPayloads() { }
    /**
     * Builds an identifier from the namespace and a path through class_2960.method_60655. For
     * example, id("human_skill_sync") names the Sync type.
     */
    private static class_2960 id(String path) { return class_2960.method_60655(MOD_ID, path); }

    public record RequestSync(String action) implements class_8710 {
        public static final class_8710.class_9154<RequestSync> TYPE = new class_8710.class_9154<>(id("human_skill_request"));
        /**
         * One-field form of the codec builder: the string codec, the accessor that reads the
         * component and the constructor that rebuilds the record.
         */
        public static final class_9139<class_9129, RequestSync> CODEC = class_9139.method_56434(class_9135.field_48554, RequestSync::action, RequestSync::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
    public record Unlock(String skillId) implements class_8710 {
        public static final class_8710.class_9154<Unlock> TYPE = new class_8710.class_9154<>(id("human_skill_unlock"));
        public static final class_9139<class_9129, Unlock> CODEC = class_9139.method_56434(class_9135.field_48554, Unlock::skillId, Unlock::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
    public record Assign(int slot, String skillId) implements class_8710 {
        public static final class_8710.class_9154<Assign> TYPE = new class_8710.class_9154<>(id("human_skill_assign"));
        /**
         * Two-field codecs list each codec with its accessor in the order of the record
         * components. Swapping the pairs would change the wire order and no longer line up with
         * the constructor's arguments.
         */
        public static final class_9139<class_9129, Assign> CODEC = class_9139.method_56435(class_9135.field_48550, Assign::slot, class_9135.field_48554, Assign::skillId, Assign::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
    public record Move(int fromSlot, int toSlot) implements class_8710 {
        public static final class_8710.class_9154<Move> TYPE = new class_8710.class_9154<>(id("human_skill_move"));
        public static final class_9139<class_9129, Move> CODEC = class_9139.method_56435(class_9135.field_48550, Move::fromSlot, class_9135.field_48550, Move::toSlot, Move::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
    public record Clear(int slot) implements class_8710 {
        public static final class_8710.class_9154<Clear> TYPE = new class_8710.class_9154<>(id("human_skill_clear"));
        public static final class_9139<class_9129, Clear> CODEC = class_9139.method_56434(class_9135.field_48550, Clear::slot, Clear::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
    public record UseSlot(int slot) implements class_8710 {
        /**
         * The path is human_skill_use rather than a name matching the record, so a search for
         * UseSlot will not find this id.
         */
        public static final class_8710.class_9154<UseSlot> TYPE = new class_8710.class_9154<>(id("human_skill_use"));
        public static final class_9139<class_9129, UseSlot> CODEC = class_9139.method_56434(class_9135.field_48550, UseSlot::slot, UseSlot::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
    /**
     * Four strings built by the CalnoNorHumanSkillState serializers. Their inner formats are
     * defined there, and the codec only carries them as strings.
     */
    public record Sync(String unlocked, String slots, String cooldowns, String effects) implements class_8710 {
        public static final class_8710.class_9154<Sync> TYPE = new class_8710.class_9154<>(id("human_skill_sync"));
        /**
         * Four-field form of the builder. Each string is written in turn and handed back to
         * Sync::new in the same order, so unlocked, slots, cooldowns and effects keep their
         * positions.
         */
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56905(
                class_9135.field_48554, Sync::unlocked,
                class_9135.field_48554, Sync::slots,
                class_9135.field_48554, Sync::cooldowns,
                class_9135.field_48554, Sync::effects,
                Sync::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
    public record Fx(int playerEntityId, String skillId, int animAction) implements class_8710 {
        public static final class_8710.class_9154<Fx> TYPE = new class_8710.class_9154<>(id("human_skill_fx"));
        /**
         * playerEntityId is the sender's method_5628 value, set in broadcastFx. The int, string,
         * int order here follows the record components.
         */
        public static final class_9139<class_9129, Fx> CODEC = class_9139.method_56436(
                class_9135.field_48550, Fx::playerEntityId,
                class_9135.field_48554, Fx::skillId,
                class_9135.field_48550, Fx::animAction,
                Fx::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}
