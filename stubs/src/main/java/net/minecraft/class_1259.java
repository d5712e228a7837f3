// Stand-in for Minecraft's boss bar (class_1259): name, progress, color and style, not the real game.
package net.minecraft;

public abstract class class_1259 {
    private final java.util.UUID uuid = java.util.UUID.randomUUID();
    protected class_2561 field_5777;
    protected float field_5774;
    protected class_1260 field_5778;
    protected class_1261 field_5779;

    public class_1259(class_2561 name, class_1260 color, class_1261 style) { field_5777 = name; field_5778 = color; field_5779 = style; field_5774 = 1F; }

    public class_2561 method_5414() { return field_5777; }
    public void method_5413(class_2561 name) { field_5777 = name; }
    public void method_5408(float progress) { field_5774 = progress; }

    public enum class_1260 { field_5782, field_5785 }
    public enum class_1261 { field_5795 }
}
