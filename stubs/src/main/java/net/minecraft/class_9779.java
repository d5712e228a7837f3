// Stand-in for Minecraft's render tick counter (class_9779): the partial tick of the current frame.
package net.minecraft;

public interface class_9779 {
    float method_60637(boolean ignoreFreeze);

    float method_60636();
}
