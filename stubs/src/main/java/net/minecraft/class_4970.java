// Stand-in for Minecraft's abstract block (class_4970): holds the block settings builder (class_2251);
// only hardness, resistance and collision matter to the plain world (no lighting, rendering or loot). Not the real game.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    public static class class_2251 {
        private float hardness, resistance;
        private boolean collidable = true;

        public static class_2251 method_9637() { return new class_2251(); }

        public class_2251 method_9634() { collidable = false; return this; }
        public class_2251 method_9618() { hardness = 0; resistance = 0; return this; }
        public class_2251 method_51371() { return this; }
        public class_2251 method_22488() { return this; }
        public class_2251 method_9631(ToIntFunction<class_2680> luminance) { return this; }
        public class_2251 method_42327() { return this; }

        public float hardness() { return hardness; }
        public float resistance() { return resistance; }
        public boolean collidable() { return collidable; }
    }
}
