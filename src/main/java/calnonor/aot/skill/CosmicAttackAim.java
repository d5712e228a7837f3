/*
 * Geometry helpers for the punch: checking positions along a segment, placing the fist's launch
 * point on the titan, choosing an aim direction from the rider's view, and a line-of-sight test
 * from the titan. release uses loaded, muzzle and direction together, while visible stands alone.
 */
package calnonor.aot.skill;

import daot.AttackTitanEntity;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class CosmicAttackAim {
    private CosmicAttackAim() {
    }

    /**
     * Checks ceil(length) + 1 evenly spaced block positions, both ends included. A 48-block
     * segment checks 49 points, and a zero-length one checks from twice. The first failing point
     * returns false.
     */
    public static boolean loaded(class_3218 world, class_243 from, class_243 to) {
        class_243 delta = to.method_1020(from);
        int samples = Math.max(1, (int) Math.ceil(delta.method_1033()));
        for (int i = 0; i <= samples; i++) {
            if (!world.method_22340(class_2338.method_49638(
                    from.method_1019(delta.method_1021((double) i / samples)))))
                return false;
        }
        return true;
    }

    /**
     * Offsets scale with bounding-box height. For a height of 15, the point is 11.175 up from the
     * titan's position, 5.025 ahead along yaw, and 0.534 against the right vector.
     */
    public static class_243 muzzle(AttackTitanEntity body, float yaw) {
        class_238 box = body.method_5829();
        double height = box.field_1325 - box.field_1322;
        class_243 forward = CosmicAttackSkills.heading(yaw);
        class_243 right = new class_243(forward.field_1350, 0D, -forward.field_1352);
        return body.method_19538().method_1031(0D, height * 0.745D, 0D)
                .method_1019(forward.method_1021(height * 0.335D))
                .method_1019(right.method_1021(-height * 0.0356D));
    }

    /**
     * Casts from the rider's eye 48 blocks along the look vector, or 16 if that segment fails
     * loaded, and a block hit shortens the ray. Then the nearest enemy box crossing it, among at
     * most 128 checked, becomes the target. The look vector is used if the target lies within 0.1
     * blocks of the muzzle.
     */
    public static class_243 direction(class_3222 owner, AttackTitanEntity
            body, class_243 muzzle) {
        class_243 eye = owner.method_33571();
        class_243 target = eye.method_1019(owner.method_5828(1F)
                .method_1029().method_1021(48D));
        class_3218 world = owner.method_51469();
        if (!loaded(world, eye, target)) {
            target = eye.method_1019(owner.method_5828(1F)
                    .method_1029().method_1021(16D));
        }
        class_3965 block = world.method_17742(new class_3959(eye, target,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348,
                owner));
        class_243 best = block.method_17783() == class_239.class_240.field_1332
                ? block.method_17784() : target;
        double bestDistance = eye.method_1025(best);
        int checked = 0;
        for (class_1309 enemy : world.method_8390(class_1309.class,
                new class_238(eye, best).method_1014(1D),
                entity -> CosmicAttackCombat.enemy(owner, body, entity))) {
            if (checked++ >= 128) break;
            class_243 hit = enemy.method_5829().method_1014(0.1D)
                    .method_992(eye, best).orElse(null);
            if (hit != null && eye.method_1025(hit) < bestDistance) {
                bestDistance = eye.method_1025(hit);
                best = hit;
            }
        }
        class_243 direction = best.method_1020(muzzle);
        return direction.method_1027() > 0.01D ? direction.method_1029()
                : owner.method_5828(1F).method_1029();
    }

    /**
     * Visible when the raycast from the titan's center to the target's nearest point hits no
     * block, or stops no closer than that point, allowing 0.05 slack on squared distance.
     */
    public static boolean visible(class_3218 world, AttackTitanEntity body,
                                  class_1309 target) {
        class_243 from = body.method_5829().method_1005();
        class_243 to = CosmicAttackSkills.nearest(target.method_5829(), from);
        class_3965 result = world.method_17742(new class_3959(from, to,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, body));
        return result.method_17783() != class_239.class_240.field_1332
                || from.method_1025(result.method_17784()) + 0.05D
                >= from.method_1025(to);
    }
}
