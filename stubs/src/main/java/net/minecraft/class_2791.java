// Stand-in for Minecraft's chunk (class_2791): a 16-wide column of the world's blocks, read
// through its sections from the world itself. Not the real game.
package net.minecraft;

public abstract class class_2791 {
    protected final class_1937 world;
    protected final class_1923 pos;

    protected class_2791(class_1937 world, class_1923 pos) { this.world = world; this.pos = pos; }

    public class_1923 method_12004() { return pos; }
    public int method_31607() { return world.method_31607(); }

    /** One section per 16 blocks of height, bottom first. */
    public class_2826[] method_12006() {
        int bottom = world.method_31607() >> 4, count = (world.method_31600() >> 4) - bottom;
        class_2826[] sections = new class_2826[count];
        for (int i = 0; i < count; i++) sections[i] = new class_2826(world, pos.field_9181, bottom + i, pos.field_9180);
        return sections;
    }
}
