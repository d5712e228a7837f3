package net.minecraft;

// Stand-in for Minecraft's render tick counter (class_9779): the partial tick of the current frame.
public interface class_9779 {
    float method_60637(boolean ignoreFreeze);

    float method_60636();
}
