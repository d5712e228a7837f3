// Stand-in for Minecraft's status effect instance (class_1293): effect, duration and amplifier, not the real game.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> type, int duration) { this(type, duration, 0); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier) { this(type, duration, amplifier, false, true, true); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles) { this(type, duration, amplifier, ambient, showParticles, showParticles); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type; this.duration = duration; this.amplifier = amplifier;
    }

    public class_6880<class_1291> method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }

    /** Counts one tick down and runs the effect's per-tick work; false once it ran out. */
    boolean tick(class_1309 entity) {
        if (duration == 0) return false;
        if (type.comp_349().method_5552(duration, amplifier) && !type.comp_349().method_5572(entity, amplifier)) return false;
        if (duration > 0) duration--;
        return duration != 0;
    }
}
