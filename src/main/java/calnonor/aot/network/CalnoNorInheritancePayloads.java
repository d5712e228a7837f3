/*
 * Declares the packet records for the inheritance choice exchange. Each has a namespaced TYPE and
 * a codec that writes its components in declaration order. All four records carry a sessionId, so
 * a choice, an acceptance or a close can be matched to the prompt that OpenChoice opened.
 */
package calnonor.aot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class CalnoNorInheritancePayloads {
    private CalnoNorInheritancePayloads() {
    }

    private static class_2960 id(String path) {
        // The namespace is written inline here. It is the same string the other payload classes
        // keep in MOD_ID.
        return class_2960.method_60655("re-legal-aot", path);
    }

    /**
     * titans travels as one string; its inner layout is set by the code that builds it, and the
     * codec only carries the string.
     */
    public record OpenChoice(String sessionId, String defeatedName, String titans) implements class_8710 {
        public static final class_8710.class_9154<OpenChoice> TYPE = new class_8710.class_9154<>(id("inheritance_open"));
        public static final class_9139<class_9129, OpenChoice> CODEC = class_9139.method_56436(
                class_9135.field_48554,
                OpenChoice::sessionId,
                class_9135.field_48554,
                OpenChoice::defeatedName,
                class_9135.field_48554,
                OpenChoice::titans,
                OpenChoice::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record ChooseTitan(String sessionId, String titan) implements class_8710 {
        public static final class_8710.class_9154<ChooseTitan> TYPE = new class_8710.class_9154<>(id("inheritance_choose"));
        /**
         * Two strings, the session first and then the chosen titan, in the same order as the
         * record components.
         */
        public static final class_9139<class_9129, ChooseTitan> CODEC = class_9139.method_56435(
                class_9135.field_48554,
                ChooseTitan::sessionId,
                class_9135.field_48554,
                ChooseTitan::titan,
                ChooseTitan::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record ChoiceAccepted(String sessionId, String titan, int seconds) implements class_8710 {
        public static final class_8710.class_9154<ChoiceAccepted> TYPE = new class_8710.class_9154<>(id("inheritance_choice_accepted"));
        /**
         * seconds uses the int codec and comes after the two strings, matching the component
         * order.
         */
        public static final class_9139<class_9129, ChoiceAccepted> CODEC = class_9139.method_56436(
                class_9135.field_48554,
                ChoiceAccepted::sessionId,
                class_9135.field_48554,
                ChoiceAccepted::titan,
                class_9135.field_48550,
                ChoiceAccepted::seconds,
                ChoiceAccepted::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Carries only the sessionId of the prompt to close.
     */
    public record CloseChoice(String sessionId) implements class_8710 {
        public static final class_8710.class_9154<CloseChoice> TYPE = new class_8710.class_9154<>(id("inheritance_close"));
        public static final class_9139<class_9129, CloseChoice> CODEC = class_9139.method_56434(
                class_9135.field_48554,
                CloseChoice::sessionId,
                CloseChoice::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
