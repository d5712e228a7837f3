// Stand-in for Minecraft's block (class_2248): its states, hardness, blast resistance and whether it
// collides; hooks the world calls (entity inside, use). Not the real game.
package net.minecraft;

public class class_2248 extends class_4970 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    private final float hardness;
    private final float resistance;
    private final boolean collidable;
    /** Slots of the container block entity this block keeps (0: none). */
    int containerSlots;

    public class_2248(class_4970.class_2251 settings) { this(settings.hardness(), settings.resistance(), settings.collidable()); }

    class_2248(float hardness, float resistance, boolean collidable) {
        this.hardness = hardness;
        this.resistance = resistance;
        this.collidable = collidable;
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        field_10647 = builder.build(class_2680::new);
        method_9590(field_10647.method_11664());
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}

    protected final void method_9590(class_2680 state) { defaultState = state; }
    public final class_2680 method_9564() { return defaultState; }
    public class_2689<class_2248, class_2680> method_9595() { return field_10647; }
    public float method_36555() { return hardness; }
    public float method_9520() { return resistance; }
    boolean collidable() { return collidable; }

    /** The block entity a newly placed state of this block gets, or null. */
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return containerSlots > 0 ? new class_2621(pos, state, containerSlots) : null; }

    /** Used by a player: a container block opens its menu (its loot table unpacks first) and prints its slots; other blocks pass. */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!(world.method_8321(pos) instanceof class_2621 container)) return class_1269.field_5811;
        container.createMenu(0, player.method_31548(), player);
        StringBuilder slots = new StringBuilder();
        for (int slot = 0; slot < container.method_5439(); slot++) {
            class_1799 stack = container.method_5438(slot);
            if (!stack.method_7960()) slots.append(slots.isEmpty() ? " " : ", ").append(stack.method_7947()).append(' ').append(stack.method_7909());
        }
        System.out.println("[menu] " + class_7923.field_41175.method_10221(this) + " at " + pos.method_23854() + ":" + (slots.isEmpty() ? " empty" : slots));
        return class_1269.field_5812;
    }

    public boolean method_9522(class_2680 state, class_2680 neighbor, class_2350 face) { return false; }
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {}

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
