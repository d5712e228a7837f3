// Stand-in for Minecraft's random source (class_5819): a seeded java.util.Random, not the real game.
package net.minecraft;

import java.util.Random;

/**
 * Wraps java.util.Random; the game's is an interface with its own generators.
 */
public class class_5819 {
    private final Random random;

    private class_5819(Random random) { this.random = random; }

    public static class_5819 method_43047() { return new class_5819(new Random()); }
    public static class_5819 method_43049(long seed) { return new class_5819(new Random(seed)); }

    public int method_43048(int bound) { return random.nextInt(bound); }
    public int method_43055() { return random.nextInt(); }
    public float method_43057() { return random.nextFloat(); }
    public double method_43058() { return random.nextDouble(); }
    public boolean method_43056() { return random.nextBoolean(); }
}
