// Stand-in for Fabric Loader's implementation: the run directory the launcher was given and the
// ids of the fabric.mod.json files on the classpath, with their entrypoints and mixin configs.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Only ids read from fabric.mod.json files on the classpath count, so built-in ids such as
 * minecraft and ids a mod lists under provides give false in isModLoaded, unlike Fabric Loader,
 * which reports them as loaded.
 */
public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private Path gameDir = Path.of(System.getProperty("fabric.gameDir", "run")).toAbsolutePath();
    private List<JsonObject> mods;

    private FabricLoaderImpl() {}

    public Path getGameDir() {
        return gameDir;
    }

    public void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
    }

    @Override
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods().stream().anyMatch(mod -> id.equals(mod.get("id").getAsString()));
    }

    /** Every fabric.mod.json on the classpath, parsed, each mod after the mods it depends on. */
    public synchronized List<JsonObject> mods() {
        if (mods != null) return mods;
        List<JsonObject> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    found.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<JsonObject> ordered = new ArrayList<>();
        while (!found.isEmpty()) {
            for (Iterator<JsonObject> it = found.iterator(); it.hasNext(); ) {
                JsonObject mod = it.next();
                JsonObject depends = mod.getAsJsonObject("depends");
                if (depends != null && found.stream().anyMatch(other -> depends.has(other.get("id").getAsString()))) continue;
                ordered.add(mod);
                it.remove();
            }
        }
        return mods = ordered;
    }

    /** The class names a mod lists under an entrypoint key ("main", "client"), in file order. */
    public List<String> entrypoints(String key) {
        List<String> names = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            JsonArray list = entrypoints == null ? null : entrypoints.getAsJsonArray(key);
            if (list == null) continue;
            for (JsonElement entry : list) {
                // The adapter key of an object entry is ignored here, unlike Fabric Loader, which
                // uses it to pick the language adapter.
                names.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
            }
        }
        return names;
    }

    /** The mixin config files all mods name. */
    public List<String> mixinConfigs() {
        List<String> names = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonArray list = mod.getAsJsonArray("mixins");
            if (list == null) continue;
            for (JsonElement entry : list) {
                // The environment key of an object entry is ignored, so configs meant for one side
                // only are listed too, unlike Fabric Loader.
                names.add(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
            }
        }
        return names;
    }
}
