// Stand-in for Minecraft's block state (class_2680): a block with one value per property; states
// are shared, so == compares them. Not the real game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    public class_2248 method_26204() { return block; }
    /** Used by a player: the block's use. */
    public class_1269 method_55781(class_1937 world, class_1657 player, class_3965 hit) { return block.method_55766(this, world, hit.method_17777(), player, hit); }
    public boolean method_27852(class_2248 other) { return block == other; }
    public boolean method_26215() { return block == class_2246.field_10124; }
    public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(class_7923.field_41175.method_10221(block)); }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.method_11898().stream().filter(value::equals).findFirst().orElseThrow();
    }
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.method_9595().state(changed);
    }

    public class_3610 method_26227() {
        // Only the water and lava blocks give a fluid here; every other block, a waterlogged one
        // included, gives the empty fluid, unlike the game.
        return (block == class_2246.field_10382 ? class_3612.field_15910 : block == class_2246.field_10164 ? class_3612.field_15908 : class_3612.field_15906).method_15785();
    }
    public float method_26214(class_1937 world, class_2338 pos) { return block.method_36555(); }
    /**
     * This stub knows only a full cube or nothing, where the game gives each block its own shape,
     * such as a slab's half cube.
     */
    public class_265 method_26220(class_1937 world, class_2338 pos) { return block.collidable() ? class_265.FULL : class_265.EMPTY; }
    /** Whether the face is a solid full square: any colliding full block. */
    public boolean method_26206(class_1937 world, class_2338 pos, class_2350 face) { return block.collidable(); }
    public boolean method_26216(class_1937 world, class_2338 pos) { return block.collidable(); }
    /** Whether this state may stand at pos: fire needs a solid block below, anything else may stand anywhere. */
    public boolean method_26184(class_1937 world, class_2338 pos) {
        // The game asks each block for its own placement rule; this stub checks fire alone.
        return block != class_2246.field_10036 || world.method_8320(pos.method_10074()).method_26206(world, pos.method_10074(), class_2350.field_11036);
    }
    public boolean method_31709() { return block.containerSlots > 0; }
    public boolean method_45474() { return !block.collidable() && method_26227().method_15769() || method_26215(); }

    @Override public String toString() {
        String id = String.valueOf(class_7923.field_41175.method_10221(block));
        return values.isEmpty() ? "Block{" + id + "}" : "Block{" + id + "}[" + values.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(",")) + "]";
    }
}
