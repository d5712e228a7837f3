// Stand-in for Minecraft's generation step (class_2893): the feature steps biome changes name.
package net.minecraft;

public final class class_2893 {
    private class_2893() {}

    public enum class_2895 { field_13174, field_13173, field_13172, field_13176, field_13171, field_13177, field_13179, field_13178, field_13175 }
}
