/*
 * Server-side particle shapes for the skills, mostly built from one dust particle that fades
 * between two colors. Each method places particles on simple geometry around a center: a ring over
 * a marked target, a widening fan in front of the titan, a ring at the domain edge, concentric
 * pulse rings and a radial burst. mark and domain throttle themselves by tick; the other methods
 * emit on every call.
 */
package calnonor.aot.skill;

import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_5743;

import org.joml.Vector3f;

import calnonor.aot.OriginalTitanEntity;

public final class CosmicFriedaEffects {
    /**
     * Two RGB colors in the 0–1 range and a scale of 1.7.
     */
    public static final class_5743 ENERGY = new class_5743(
            new Vector3f(0.72F, 0.20F, 1.0F), new Vector3f(0.16F, 0.75F, 1.0F), 1.7F);

    private CosmicFriedaEffects() {
    }

    /**
     * Runs only on ticks divisible by 5. Eight points sit 0.3 above the box top, with every other
     * one raised 0.15. Their radius is 0.3 times the box width, clamped to 0.35–1.3, and the ring
     * turns 0.04 radians per tick. Example: a width of 0.6 gives 0.18, raised to 0.35; a width of
     * 6 gives 1.8, cut to 1.3.
     */
    public static void mark(class_3218 world, class_1309 target) {
        var time = world.method_8510();
        if (time % 5L != 0) return;
        var box = target.method_5829();
        var y = box.field_1325 + 0.3;
        var radius = Math.max(0.35,
                Math.min(1.3, (box.field_1320 - box.field_1323) * 0.3));
        for (int i = 0; i < 8; i++) {
            var angle = Math.PI * i / 4.0 + world.method_8510() * 0.04;
            world.method_14199(ENERGY,
                    target.method_23317() + Math.cos(angle) * radius,
                    y + (i % 2) * 0.15,
                    target.method_23321() + Math.sin(angle) * radius,
                    1, 0.02, 0.02, 0.02, 0.005);
        }
    }

    public static void whisper(class_3218 world, OriginalTitanEntity body, class_243 heading) {
        // Starts 65% of the way up the titan's box, measured from its feet.
        var origin = body.method_19538().method_1031(0, (body.method_5829().field_1325 - body.method_23318()) * 0.65, 0);
        // The heading turned 90° in the horizontal plane, used for sideways spread.
        var side = new class_243(heading.field_1350, 0, -heading.field_1352);
        // Thirteen steps from 1 to 25 blocks, each with 5 lateral lanes. The spread grows with
        // distance, so at 25 blocks the outer lanes sit 2 × 25 × 0.15 = 7.5 blocks off the axis.
        for (int distance = 1; distance <= 25; distance += 2) {
            for (int lateral = -2; lateral <= 2; lateral++) {
                var point = origin.method_1019(heading.method_1021(distance))
                        .method_1019(side.method_1021(lateral * distance * 0.15));
                world.method_14199(ENERGY, point.field_1352, point.field_1351, point.field_1350,
                        2, 0.08, 0.40, 0.08, 0.02);
            }
        }
    }

    public static void domain(class_3218 world, class_243 center, long tick) {
        // Emits only on every 8th tick: 12 points on a 14.5-block ring, turning 0.008 radians per
        // tick.
        if (tick % 8L != 0) return;
        for (int i = 0; i < 12; i++) {
            var angle = Math.PI * i / 6.0 + tick * 0.008;
            world.method_14199(ENERGY,
                    center.field_1352 + Math.cos(angle) * 14.5,
                    center.field_1351 + 0.3,
                    center.field_1350 + Math.sin(angle) * 14.5,
                    1, 0.06, 0.06, 0.06, 0.01);
        }
    }

    public static void pulse(class_3218 world, class_243 center) {
        // Three fixed rings at 5, 10 and 15 blocks with 24 points each, giving 72 particles per
        // call.
        for (int ring = 1; ring <= 3; ring++) {
            for (int i = 0; i < 24; i++) {
                var angle = Math.PI * i / 12.0;
                var radius = ring * 5.0;
                world.method_14199(ENERGY,
                        center.field_1352 + Math.cos(angle) * radius,
                        center.field_1351 + 0.5,
                        center.field_1350 + Math.sin(angle) * radius,
                        1, 0.08, 0.08, 0.08, 0.02);
            }
        }
    }

    public static void burst(class_3218 world, class_243 center) {
        // Puts one particle at the center and 45 more spread 5 blocks sideways and 1.5 up. Then 12
        // rays of 8 points each step out 15/8 = 1.875 blocks at a time, reaching 15.
        world.method_14199(class_2398.field_17909,
                center.field_1352, center.field_1351, center.field_1350, 1, 0, 0, 0, 0);
        world.method_14199(class_2398.field_29644,
                center.field_1352, center.field_1351 + 0.3, center.field_1350,
                45, 5.0, 1.5, 5.0, 0.12);
        for (int ray = 0; ray < 12; ray++) {
            var angle = Math.PI * ray / 6.0;
            for (int distance = 1; distance <= 8; distance++) {
                var radius = distance * 15.0 / 8.0;
                world.method_14199(ENERGY,
                        center.field_1352 + Math.cos(angle) * radius,
                        center.field_1351 + 0.15,
                        center.field_1350 + Math.sin(angle) * radius,
                        1, 0.06, 0.06, 0.06, 0.04);
            }
        }
    }
}
