// Stand-in for Minecraft's clamped entity attribute (class_1329): a value kept between a minimum and maximum, not the real game.
package net.minecraft;

public class class_1329 extends class_1320 {
    private final double minValue, maxValue;

    public class_1329(String translationKey, double fallback, double min, double max) { super(translationKey, fallback); minValue = min; maxValue = max; }

    @Override public double method_6165(double value) { return Double.isNaN(value) ? minValue : Math.min(Math.max(value, minValue), maxValue); }
}
