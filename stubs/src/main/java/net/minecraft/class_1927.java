// Stand-in for Minecraft's explosion (class_1927): damages and pushes the entities in reach through the explosion
// behaviour and clears the blocks in its radius when it destroys. Not the real game.
package net.minecraft;

import java.util.*;

public class class_1927 {
    private final class_1937 world;
    private final class_1297 entity;
    private final class_1282 damageSource;
    private final class_5362 behavior;
    private final double x, y, z;
    private final float power;
    private final boolean createFire, destroy;
    private final List<class_2338> affectedBlocks = new ArrayList<>();

    public class_1927(class_1937 world, class_1297 entity, class_1282 source, class_5362 behavior, double x, double y, double z, float power, boolean createFire, boolean destroy) {
        this.world = world; this.entity = entity; this.behavior = behavior != null ? behavior : new class_5362();
        this.damageSource = source != null ? source : world.method_48963().method_48830();
        this.x = x; this.y = y; this.z = z; this.power = power; this.createFire = createFire; this.destroy = destroy;
    }

    public class_243 method_55109() { return new class_243(x, y, z); }
    public float method_55107() { return power; }

    /** Collects the blocks in the radius and hurts and pushes the entities in reach, then clears the blocks. */
    public void method_8348() {
        int r = (int) Math.ceil(power);
        if (destroy) {
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dy * dy + dz * dz > power * power) continue;
                class_2338 pos = class_2338.method_49637(x + dx, y + dy, z + dz);
                if (!world.method_8320(pos).method_26215()) affectedBlocks.add(pos);
            }
        }
        double reach = power * 2.0;
        class_238 box = new class_238(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        class_243 center = method_55109();
        for (class_1297 e : world.method_8335(entity, box)) {
            double dist = Math.sqrt(e.method_5707(center)) / reach;
            if (dist > 1.0) continue;
            if (behavior.method_55504(this, e)) e.method_5643(damageSource, behavior.method_55115(this, e));
            class_243 away = e.method_19538().method_1020(center).method_1029().method_1021((1.0 - dist) * behavior.method_57007(e));
            e.method_18799(e.method_18798().method_1019(away));
        }
        if (!world.method_8608()) for (class_2338 pos : affectedBlocks) world.method_8501(pos, class_2246.field_10124.method_9564());
    }
}
