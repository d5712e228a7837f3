// Stand-in for Minecraft's entity anchor argument (class_2183): only its anchors, feet and eyes.
package net.minecraft;

public class class_2183 {
    public enum class_2184 { field_9853, field_9851 }
}
