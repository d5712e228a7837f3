// Stand-in for Minecraft's registry wrapper (class_7225): read access to registries by key, not the real game.
package net.minecraft;

import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public interface class_7225<T> {
    interface class_7874 {
        <T> class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key);
    }

    final class class_7226<T> implements class_7225<T> {
        private final class_2378<T> registry;

        class_7226(class_2378<T> registry) { this.registry = registry; }

        /** The entry of key; a damage type missing from the registry is read from its data file (data/<ns>/damage_type/<path>.json). */
        @SuppressWarnings("unchecked")
        public class_6880.class_6883<T> method_46747(class_5321<T> key) {
            if (!registry.method_10250(key.method_29177()) && key.method_41185().equals(class_7924.field_42534.method_29177())) {
                String file = "data/" + key.method_29177().method_12836() + "/damage_type/" + key.method_29177().method_12832() + ".json";
                try (InputStream in = class_7225.class.getClassLoader().getResourceAsStream(file)) {
                    if (in != null) class_2378.method_10230((class_2378<class_8110>) registry, key.method_29177(),
                            new class_8110(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("message_id").getAsString()));
                } catch (java.io.IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
            return registry.method_40264(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
        }
    }
}
