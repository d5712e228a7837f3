// Stand-in for Minecraft's heightmap (class_2902): only its kinds; heights come from the world.
package net.minecraft;

public class class_2902 {
    public enum class_2903 { field_13194, field_13202, field_13195, field_13200, field_13197, field_13203 }
}
