// Stand-in for Minecraft's hunger manager (class_1702): food and saturation levels, not the real game.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5F;

    public int method_7586() { return foodLevel; }
    public float method_7589() { return saturationLevel; }
    public void method_7581(float saturationLevel) { this.saturationLevel = saturationLevel; }
    void eat(class_4174 food) {
        foodLevel = Math.min(foodLevel + food.comp_2491(), 20);
        saturationLevel = Math.min(saturationLevel + food.comp_2492(), foodLevel);
    }
}
