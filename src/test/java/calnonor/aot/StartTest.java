/*
 * Boots the shared game and checks the help command's output, then loads every class that any
 * listed mixin targets so the agent applies each mixin as the game would. The target names are
 * read from each mixin class file's @Mixin annotation with ASM, without loading the mixin classes
 * themselves. A minimum count keeps the second test from passing when it finds almost nothing.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

class StartTest {
    @Test
    void helpThroughTheConsoleListsTheSubcommandsToTheOperator() {
        String out = Host.run("/calnonor help");
        assertTrue(out.contains("[chat] /calnonor family <set|status|reroll>;"), out);
        assertTrue(out.contains("[chat] Posse de poderes: /calnonor shifter add <player> <titan>"), out);
    }

    /** Loads every class a listed mixin targets; the agent stops the JVM if one fails to apply, as the game would. */
    @Test
    void everyListedMixinAppliesToItsTargets() throws Exception {
        // A tick makes sure the game is started, so the loader knows its mixin configs.
        Host.run("tick 1");
        int loaded = 0;
        for (String config : FabricLoaderImpl.INSTANCE.mixinConfigs()) {
            // Each config is a JSON resource on the system class path; the mixin names it lists
            // are relative to its package.
            JsonObject json = JsonParser.parseReader(new InputStreamReader(resource(config), StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = json.get("package").getAsString();
            // Both the common list and the client list are checked.
            for (String side : new String[]{"mixins", "client"}) {
                if (!json.has(side)) continue;
                for (JsonElement name : json.getAsJsonArray(side)) {
                    for (String target : targets(pkg + "." + name.getAsString())) {
                        if (target.startsWith("cn.blockforge.")) continue; // @Pseudo: that mod is not in this build
                        // false loads the class without initializing it, so its mixins are applied
                        // but no static code runs.
                        Class.forName(target, false, ClassLoader.getSystemClassLoader());
                        loaded++;
                    }
                }
            }
        }
        // Also fails if a change in the configs or the reading left few targets loaded.
        assertTrue(loaded > 280, "targets loaded: " + loaded);
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = ClassLoader.getSystemResourceAsStream(name);
        if (in == null) throw new IOException("missing " + name);
        return in;
    }

    private static List<String> targets(String mixin) throws IOException {
        ClassNode node = new ClassNode();
        // SKIP_CODE reads the class structure and annotations only; @Mixin is kept in the class
        // file but not at run time, so it appears under invisibleAnnotations.
        new ClassReader(resource(mixin.replace('.', '/') + ".class")).accept(node, ClassReader.SKIP_CODE);
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
            List<String> result = new java.util.ArrayList<>();
            // ASM keeps annotation values as name, value pairs in one list, hence the step of two;
            // value holds Type objects, targets holds slash-separated names.
            for (int i = 0; i < annotation.values.size(); i += 2) {
                Object value = annotation.values.get(i + 1);
                if (annotation.values.get(i).equals("value")) for (Object t : (List<?>) value) result.add(((Type) t).getClassName());
                if (annotation.values.get(i).equals("targets")) for (Object t : (List<?>) value) result.add(((String) t).replace('/', '.'));
            }
            return result;
        }
        throw new IOException(mixin + " has no @Mixin");
    }
}
