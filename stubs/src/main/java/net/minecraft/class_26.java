// Stand-in for Minecraft's persistent state manager (class_26): states by id, loaded from and saved
// to <save folder>/data/<id>.dat (NBT binary, gzip), not the real game.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Unlike the game's manager, loading here applies no data fixing and passes null in place of the
 * registry lookup, and a file that cannot be read throws instead of being logged and skipped.
 */
public class class_26 {
    private final Path directory;
    private final Map<String, class_18> states = new LinkedHashMap<>();

    public class_26(Path directory) { this.directory = directory; }

    private Path file(String id) { return directory.resolve(id + ".dat"); }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_20786(class_18.class_8645<T> type, String id) {
        class_18 state = states.get(id);
        if (state == null && Files.isRegularFile(file(id))) {
            try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file(id))))) {
                state = type.deserializer().apply(class_2487.read(in).method_10562("data"), null);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read saved data " + id, e);
            }
            states.put(id, state);
        }
        return (T) state;
    }

    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        T state = method_20786(type, id);
        if (state == null) {
            state = type.constructor().get();
            method_123(id, state);
        }
        return state;
    }

    public void method_123(String id, class_18 state) { states.put(id, state); }

    /** Writes every dirty state. */
    public void method_125() {
        states.forEach((id, state) -> {
            if (!state.method_79()) return;
            class_2487 root = new class_2487();
            root.method_10566("data", state.method_75(new class_2487(), null));
            try {
                Files.createDirectories(directory);
                try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file(id))))) { root.write(out); }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot save data " + id, e);
            }
            state.method_78(false);
        });
    }
}
