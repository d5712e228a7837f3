// Stand-in for Minecraft's tag key (class_6862): a registry and a tag id; its members are read from
// the tag's data file on the class path (data/<ns>/tags/<registry>/<path>.json), not the real game.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public record class_6862<T>(class_5321<? extends class_2378<T>> comp_326, class_2960 comp_327) {
    private static final Map<String, Set<class_2960>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) { return new class_6862<>(registry, id); }

    /** Whether id is listed in this tag's data file, directly or through a nested #tag. */
    public boolean contains(class_2960 id) { return members(comp_326.method_29177().method_12832(), comp_327).contains(id); }

    private static Set<class_2960> members(String registry, class_2960 tag) {
        String file = "data/" + tag.method_12836() + "/tags/" + registry + "/" + tag.method_12832() + ".json";
        Set<class_2960> cached = MEMBERS.get(file);
        if (cached != null) return cached;
        Set<class_2960> members = new HashSet<>();
        MEMBERS.put(file, members);
        try (InputStream in = class_6862.class.getClassLoader().getResourceAsStream(file)) {
            if (in != null) for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                String value = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (value.startsWith("#")) members.addAll(members(registry, class_2960.method_60654(value.substring(1))));
                else members.add(class_2960.method_60654(value));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        return members;
    }
}
