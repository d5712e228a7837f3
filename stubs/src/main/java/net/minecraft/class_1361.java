// Stand-in for Minecraft's look-at-entity goal (class_1361): now and then watches the nearest entity of a kind, not the real game.
package net.minecraft;

import java.util.EnumSet;

public class class_1361 extends class_1352 {
    protected final class_1308 field_6484;
    private final Class<? extends class_1309> type;
    private final float range;
    private class_1297 watched;
    private int timer;

    public class_1361(class_1308 mob, Class<? extends class_1309> type, float range) {
        field_6484 = mob; this.type = type; this.range = range;
        method_6265(EnumSet.of(class_4134.field_18406));
    }

    @Override public boolean method_6264() {
        if (field_6484.method_59922().method_43057() >= 0.02F) return false;
        // The mob's current attack target is not preferred here; Minecraft's goal watches that
        // target when the mob has one.
        watched = null;
        double best = range * range;
        for (class_1309 e : field_6484.method_37908().method_8390(type, field_6484.method_5829().method_1014(range), e -> e != field_6484)) {
            double d = field_6484.method_5858(e);
            if (d < best) { best = d; watched = e; }
        }
        return watched != null;
    }
    @Override public boolean method_6266() { return watched.method_5805() && field_6484.method_5858(watched) <= range * range && timer > 0; }
    @Override public void method_6269() { timer = 40 + field_6484.method_59922().method_43048(40); }
    @Override public void method_6270() { watched = null; }
    @Override public void method_6268() { timer--; field_6484.method_5988().method_6226(watched, 10F, 40F); }
}
