// Stand-in for Minecraft's particle types (class_2398): the types the code spawns; nothing is drawn.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    /**
     * These types are plain objects that are never put in a registry; the game registers each
     * particle type under its id.
     */
    public static final class_2396<class_2388> field_11217 = new class_2396<>() {};
    public static final class_2396<class_2390> field_11212 = new class_2396<>() {};
    public static final class_2396<class_5743> field_28079 = new class_2396<>() {};
    public static final class_2400 field_11202 = new class_2400();
    public static final class_2400 field_11203 = new class_2400();
    public static final class_2400 field_11204 = new class_2400();
    public static final class_2400 field_11205 = new class_2400();
    public static final class_2400 field_11207 = new class_2400();
    public static final class_2400 field_11211 = new class_2400();
    public static final class_2400 field_11221 = new class_2400();
    public static final class_2400 field_11227 = new class_2400();
    public static final class_2400 field_11231 = new class_2400();
    public static final class_2400 field_11236 = new class_2400();
    public static final class_2400 field_11237 = new class_2400();
    public static final class_2400 field_11238 = new class_2400();
    public static final class_2400 field_11239 = new class_2400();
    public static final class_2400 field_11240 = new class_2400();
    public static final class_2400 field_11248 = new class_2400();
    public static final class_2400 field_11249 = new class_2400();
    public static final class_2400 field_11251 = new class_2400();
    public static final class_2400 field_17430 = new class_2400();
    public static final class_2400 field_17909 = new class_2400();
    public static final class_2400 field_22247 = new class_2400();
    public static final class_2400 field_23190 = new class_2400();
    public static final class_2400 field_29644 = new class_2400();
    public static final class_2400 field_38908 = new class_2400();
}
