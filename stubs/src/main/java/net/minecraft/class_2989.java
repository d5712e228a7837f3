// Stand-in for Minecraft's server advancement loader (class_2989): advancements read by id from
// their data files on the class path (data/<ns>/advancement/<path>.json). Not the real game.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_2989 {
    private final Map<class_2960, Optional<class_8779>> loaded = new HashMap<>();

    /** The advancement with this id, or null when it has no data file. */
    public class_8779 method_12896(class_2960 id) {
        return loaded.computeIfAbsent(id, key -> {
            String file = "data/" + key.method_12836() + "/advancement/" + key.method_12832() + ".json";
            try (InputStream in = class_2989.class.getClassLoader().getResourceAsStream(file)) {
                if (in == null) return Optional.empty();
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return Optional.of(new class_8779(key, json.has("criteria") ? json.getAsJsonObject("criteria").keySet() : java.util.Set.of()));
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + file, e);
            }
        }).orElse(null);
    }
}
