/*
 * Declares the two profile packet records, each with a TYPE under the re-legal-aot namespace and a
 * one-string codec.
 */
package calnonor.aot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * A Request is answered with one Sync whose state string holds the whole profile. Its field layout
 * is built in CalnoNorProfileNetworking.sync.
 */
public final class CalnoNorProfilePayloads {
    private static final String MOD_ID = "re-legal-aot";

    private CalnoNorProfilePayloads() {
    }

    /**
     * Both ids, profile_request and profile_sync, are built here from the shared namespace.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    public record Request(String action) implements class_8710 {
        public static final class_8710.class_9154<Request> TYPE = new class_8710.class_9154<>(id("profile_request"));
        public static final class_9139<class_9129, Request> CODEC = class_9139.method_56434(
                class_9135.field_48554, Request::action, Request::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record Sync(String state) implements class_8710 {
        public static final class_8710.class_9154<Sync> TYPE = new class_8710.class_9154<>(id("profile_sync"));
        /**
         * The whole profile travels as this single string. A new profile field changes only the
         * string's content, not this codec.
         */
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56434(
                class_9135.field_48554, Sync::state, Sync::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
