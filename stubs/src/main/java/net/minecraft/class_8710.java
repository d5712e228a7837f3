// Stand-in for Minecraft's custom payload (class_8710): a payload names its type id, not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    record class_9154<T extends class_8710>(class_2960 comp_2242) {
        /** The class that creates each type id, the payload's own in the mod's static fields: the console builds payloads of it. */
        public static final Map<class_2960, Class<?>> PAYLOAD_CLASSES = new HashMap<>();

        public class_9154 {
            PAYLOAD_CLASSES.putIfAbsent(comp_2242, StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
        }
    }
}
