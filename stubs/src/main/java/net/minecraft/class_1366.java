// Stand-in for Minecraft's melee attack goal (class_1366): chase the target and hit it in reach, not the real game.
package net.minecraft;

import java.util.EnumSet;

public class class_1366 extends class_1352 {
    protected final class_1314 field_6503;
    private final double speed;
    private int cooldown, repath;

    /**
     * pauseWhenIdle is ignored; Minecraft uses it to decide whether chasing continues once
     * navigation goes idle.
     */
    public class_1366(class_1314 mob, double speed, boolean pauseWhenIdle) {
        field_6503 = mob; this.speed = speed;
        method_6265(EnumSet.of(class_4134.field_18405, class_4134.field_18406));
    }

    @Override public boolean method_6264() { class_1309 t = field_6503.method_5968(); return t != null && t.method_5805(); }
    @Override public void method_6269() { field_6503.method_5942().method_6335(field_6503.method_5968(), speed); cooldown = 0; }
    @Override public void method_6270() { field_6503.method_5942().method_6340(); }
    @Override public void method_6268() {
        class_1309 t = field_6503.method_5968();
        if (t == null) return;
        field_6503.method_5988().method_6226(t, 30F, 30F);
        if (--repath <= 0) { repath = 10; field_6503.method_5942().method_6335(t, speed); }
        if (cooldown > 0) cooldown--;
        double reach = field_6503.method_17681() * 2F * field_6503.method_17681() * 2F + t.method_17681();
        if (cooldown == 0 && field_6503.method_5858(t) <= reach) {
            cooldown = 20;
            field_6503.method_6104(class_1268.field_5808);
            field_6503.method_6121(t);
        }
    }
}
