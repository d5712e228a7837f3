// Stand-in for Minecraft's language lookup (class_2477): the en_us lang files found on the class
// path (assets/<namespace>/lang/en_us.json, read with Gson); a missing key reads as the key.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> translations = new HashMap<>();

    /**
     * The instance is built once on the first call and never replaced here, while the game lets
     * its instance be replaced.
     */
    public static synchronized class_2477 method_10517() {
        if (instance == null) instance = new class_2477();
        return instance;
    }

    private class_2477() {
        try {
            Enumeration<URL> roots = class_2477.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (JarEntry entry : java.util.Collections.list(jar.entries()))
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) try (InputStream in = jar.getInputStream(entry)) { load(in); }
                } else if (root.getProtocol().equals("file")) {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList())
                            try (InputStream in = Files.newInputStream(lang)) { load(in); }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read the lang files", e);
        }
    }

    private void load(InputStream in) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
            translations.put(e.getKey(), e.getValue().getAsString());
    }

    public String method_4679(String key) { return translations.getOrDefault(key, key); }

    /** The translation of key with %s / %n$s filled from args. */
    String format(String key, Object[] args) {
        String pattern = method_4679(key);
        // String.format also fills %d and other Java conversions, which the game's translatable
        // text rejects; the game accepts only %s, %n$s and %%.
        try { return String.format(pattern, args); } catch (IllegalFormatException e) { return pattern; }
    }
}
