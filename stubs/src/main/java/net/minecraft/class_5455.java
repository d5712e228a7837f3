// Stand-in for Minecraft's dynamic registry manager (class_5455): the data-driven registries of a
// server by key (damage types seeded with the ones callers test for; structures and structure sets read
// from the data files on the class path; the others start empty); field_40585 is the stand-in server's
// one manager. Not the real game.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class class_5455 implements class_7225.class_7874 {
    public static final class_5455 field_40585 = new class_5455();
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    private class_5455() {
        // Damage types come from a fixed list of keys, each holding only its path, while Minecraft
        // reads them with all their fields from data files.
        class_2378<class_8110> damageTypes = method_30530(class_7924.field_42534);
        for (class_5321<class_8110> key : class_8111.ALL) {
            String path = key.method_29177().method_12832();
            class_2378.method_10230(damageTypes, key.method_29177(), new class_8110(path));
        }
        class_2378<class_3195> structures = method_30530(class_7924.field_41246);
        load("worldgen/structure", (id, json) -> {
            List<String> biomes = new ArrayList<>();
            JsonElement listed = json.get("biomes");
            // Biome entries stay as the text they are written as, while Minecraft resolves them to
            // biomes or biome tags.
            if (listed.isJsonArray()) listed.getAsJsonArray().forEach(e -> biomes.add(e.getAsString()));
            else biomes.add(listed.getAsString());
            class_2378.method_10230(structures, id, new class_3195(biomes));
        });
        class_2378<class_7059> sets = method_30530(class_7059.REGISTRY);
        load("worldgen/structure_set", (id, json) -> {
            List<class_7059.class_7060> entries = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("structures")) {
                class_2960 structure = class_2960.method_60654(e.getAsJsonObject().get("structure").getAsString());
                entries.add(new class_7059.class_7060(structures.method_40264(class_5321.method_29179(class_7924.field_41246, structure)).orElseThrow(), e.getAsJsonObject().get("weight").getAsInt()));
            }
            JsonObject placement = json.getAsJsonObject("placement");
            // Reads only spacing, separation and salt, while Minecraft decodes the placement by
            // its type.
            class_2378.method_10230(sets, id, new class_7059(entries, placement.get("spacing").getAsInt(), placement.get("separation").getAsInt(), placement.get("salt").getAsInt()));
        });
    }

    /** Every data/<namespace>/<folder>/<path>.json on the class path, by id, the first of a repeated id only. */
    private static void load(String folder, BiConsumer<class_2960, JsonObject> into) {
        Map<class_2960, JsonObject> found = new java.util.LinkedHashMap<>();
        try {
            for (URL url : Collections.list(class_5455.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) {}
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(uri))) {
                    for (Path namespace : namespaces) {
                        Path dir = namespace.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
                            for (Path file : files) found.putIfAbsent(class_2960.method_60655(namespace.getFileName().toString().replace("/", ""),
                                    file.getFileName().toString().replace(".json", "")), JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read data/*/" + folder, e);
        }
        found.forEach(into);
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        // A key with no registry gets a new empty registry, which is kept for later calls, whereas
        // Minecraft's manager throws.
        return (class_2378<E>) registries.computeIfAbsent(key, k -> new class_2370<>((class_5321<class_2378<E>>) k));
    }

    @Override
    public <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key) { return new class_7225.class_7226<>(method_30530(key)); }
}
