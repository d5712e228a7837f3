// Stand-in for Minecraft's lootable inventory (class_8934): a container that fills itself from its
// loot table the first time it is opened. The table is read from its data file
// (data/<ns>/loot_table/<path>.json: pools of weighted item entries with set_count); a table with
// no data file gives nothing. Not the real game.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface class_8934 extends class_1263 {
    class_5321<class_52> method_54869();
    void method_11285(class_5321<class_52> lootTable);
    long method_54870();
    void method_54866(long seed);
    class_1937 method_10997();
    class_2338 method_11016();

    /**
     * The player argument is ignored here; in the game it adds luck to the loot context and fires
     * the player-generated-container advancement trigger for a server player.
     */
    default void method_54873(class_1657 player) {
        class_5321<class_52> table = method_54869();
        class_1937 world = method_10997();
        if (table != null && world != null && world.method_8503() != null) {
            method_11285(null);
            supply(this, table, method_54870() == 0L ? world.method_8409() : class_5819.method_43049(method_54870()));
        }
    }

    private static void supply(class_8934 inventory, class_5321<class_52> table, class_5819 random) {
        String file = "data/" + table.method_29177().method_12836() + "/loot_table/" + table.method_29177().method_12832() + ".json";
        try (InputStream in = class_8934.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<Integer> free = new ArrayList<>();
            for (int slot = 0; slot < inventory.method_5439(); slot++) if (inventory.method_5438(slot).method_7960()) free.add(slot);
            // Only pools, rolls, weights, item entries and set_count are read, while the game's
            // loot tables also apply conditions, bonus rolls and other entry types and functions.
            for (JsonElement pool : json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray()) {
                int rolls = roll(pool.getAsJsonObject().get("rolls"), random);
                for (int i = 0; i < rolls && !free.isEmpty(); i++) {
                    class_1799 stack = pick(pool.getAsJsonObject().getAsJsonArray("entries"), random);
                    // Each stack goes whole into one random free slot, whereas the game shuffles
                    // and may split stacks across the empty slots.
                    if (!stack.method_7960()) inventory.method_5447(free.remove(random.method_43048(free.size())), stack);
                }
            }
            inventory.method_5431();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static int roll(JsonElement number, class_5819 random) {
        if (number == null) return 1;
        if (number.isJsonPrimitive()) return number.getAsInt();
        int min = number.getAsJsonObject().get("min").getAsInt(), max = number.getAsJsonObject().get("max").getAsInt();
        return min + (max > min ? random.method_43048(max - min + 1) : 0);
    }

    private static class_1799 pick(JsonArray entries, class_5819 random) {
        int total = 0;
        for (JsonElement e : entries) total += e.getAsJsonObject().has("weight") ? e.getAsJsonObject().get("weight").getAsInt() : 1;
        if (total <= 0) return class_1799.field_8037;
        int pick = random.method_43048(total);
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            pick -= entry.has("weight") ? entry.get("weight").getAsInt() : 1;
            if (pick >= 0) continue;
            if (!entry.get("type").getAsString().endsWith("item")) return class_1799.field_8037;
            int count = 1;
            if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions"))
                if (f.getAsJsonObject().get("function").getAsString().endsWith("set_count")) count = roll(f.getAsJsonObject().get("count"), random);
            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(entry.get("name").getAsString()));
            return count <= 0 ? class_1799.field_8037 : new class_1799(item, count);
        }
        return class_1799.field_8037;
    }
}
