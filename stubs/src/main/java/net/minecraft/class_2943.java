// Stand-in for Minecraft's tracked data handlers (class_2943): one handler per value type.
package net.minecraft;

import java.util.Optional;
import java.util.UUID;
import java.util.function.UnaryOperator;
import org.joml.Vector3f;

/**
 * Each handler here only copies a value; the game's handlers also encode and decode it for the
 * network.
 */
public final class class_2943 {
    private class_2943() {}

    public static final class_2941<Byte> field_13319 = class_2941.of(UnaryOperator.identity());
    public static final class_2941<Integer> field_13327 = class_2941.of(UnaryOperator.identity());
    public static final class_2941<Long> field_39965 = class_2941.of(UnaryOperator.identity());
    public static final class_2941<Float> field_13320 = class_2941.of(UnaryOperator.identity());
    public static final class_2941<String> field_13326 = class_2941.of(UnaryOperator.identity());
    public static final class_2941<Boolean> field_13323 = class_2941.of(UnaryOperator.identity());
    public static final class_2941<Optional<UUID>> field_13313 = class_2941.of(UnaryOperator.identity());
    public static final class_2941<class_2487> field_13318 = class_2941.of(class_2487::method_10707);
    public static final class_2941<Vector3f> field_42237 = class_2941.of(Vector3f::new);
}
