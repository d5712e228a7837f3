/*
 * Resolves the hits of the four-arms skills for one impact. `strike` builds a search box around
 * the posed fist. A slam uses a cube of the slam radius and a punch uses the box the fist swept
 * since its last position. It collects enemies in that box, mapping riders of shifter titans to
 * their titan, and drops any target that is out of range or behind blocks. It damages each
 * remaining target, pushes it with knockback and then plays the impact effects. Fist positions
 * come from `FourArmsPose`, so callers pass the same tick, yaw and pitch the animation uses.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TitanEntity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

public final class FourArmsCombat {
    private FourArmsCombat() {
    }

    // A player riding a shifter titan is treated as the titan itself.
    public static class_1309 canonical(class_1309 entity) {
        return entity instanceof class_1657 && entity.method_5854() instanceof ShifterTitan
                && entity.method_5854() instanceof class_1309 vehicle ? vehicle : entity;
    }

    /**
     * Rejects null targets and spectators before asking `CosmicAbilitySystem` whether the target
     * is an enemy. `strike` calls this twice: once as the entity-query filter and once on the
     * resolved titan.
     */
    private static boolean enemy(class_3222 player, FourArmsTitanEntity entity, class_1309 target) {
        return target != null && !target.method_7325() && CosmicAbilitySystem.enemy(player, entity, target);
    }

    /**
     * Points closer than about 0.03 blocks count as visible without a raycast. Otherwise the ray
     * counts as clear if it hits no block, or if the block hit is at least as far as the target.
     * The 0.04 slack on squared distance stops a block surface right at the target point from
     * blocking the hit.
     */
    private static boolean sight(class_3218 level, class_243 from, class_243 to) {
        if (from.method_1025(to) < 1.0E-3) {
            return true;
        }
        class_3965 hit = level.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, class_3726.method_16194()));
        return hit.method_17783() != class_239.class_240.field_1332
                || from.method_1025(hit.method_17784()) >= from.method_1025(to) - 0.04D;
    }

    private static boolean hurt(FourArmsTitanEntity entity, class_1309 target, float amount) {
        float before = target.method_6032();
        // The target's hurt-cooldown counter is zeroed so that rapid punches in a row all deal
        // damage. The hit only counts as landed if health actually fell by more than 0.001. When
        // it did not, `strike` skips knockback.
        target.field_6008 = 0;
        CalnoNorTitanDamageBalancer.hurtExact(target, entity.method_48923().method_48812(entity), amount);
        return before - target.method_6032() > 1.0E-3F;
    }

    /**
     * The four shifter types take knockback through their own pending setter and other titans
     * through `applyKnockback`. Every target then also gets the velocity set directly. Both motion
     * flags are raised so that the change takes effect.
     */
    private static void velocity(class_1309 target, class_243 knockback) {
        if (target instanceof AttackTitanEntity attack) {
            attack.setPendingKnockback(knockback);
        } else if (target instanceof FemaleTitanEntity female) {
            female.setPendingKnockback(knockback);
        } else if (target instanceof ArmoredTitanEntity armored) {
            armored.setPendingKnockback(knockback);
        } else if (target instanceof ColossalTitanEntity colossal) {
            colossal.setPendingKnockback(knockback);
        } else if (target instanceof TitanEntity titan) {
            titan.applyKnockback(knockback);
        }
        target.method_18799(knockback);
        target.field_6007 = true;
        target.field_6037 = true;
    }

    public static class_243 fist(FourArmsTitanEntity entity, int kind, int arm, double tick, float bodyYaw, float pitch) {
        return FourArmsPose.world(entity, FourArmsPose.fist(kind, arm, tick, pitch), bodyYaw);
    }

    public static class_238 armBox(FourArmsTitanEntity entity, int arm, double tick, float bodyYaw, float pitch) {
        return armBox(entity, arm, tick, bodyYaw, pitch, null);
    }

    // Box swept by the fist since the previous position (or the previous tick if that is missing or too far).
    private static class_238 armBox(FourArmsTitanEntity entity, int arm, double tick, float bodyYaw, float pitch, class_243 previous) {
        double scale = FourArmsPose.scale(entity);
        class_243 fist = fist(entity, 2, arm, tick, bodyYaw, pitch);
        class_243 origin = previous != null && Double.isFinite(previous.method_1022(fist)) && previous.method_1022(fist) <= FourArmsSkills.MAX_ARM_SWEEP * scale
                ? previous
                : fist(entity, 2, arm, tick - 1.0D, bodyYaw, pitch);
        return new class_238(origin, fist).method_1014(FourArmsSkills.PUNCH_PADDING * scale);
    }

    public static void strike(class_3218 level, class_3222 player, FourArmsTitanEntity entity, int kind, int index,
            float bodyYaw, float pitch, double tick) {
        strike(level, player, entity, kind, index, bodyYaw, pitch, tick, null);
    }

    public static void strike(class_3218 level, class_3222 player, FourArmsTitanEntity entity, int kind, int index,
            float bodyYaw, float pitch, double tick, class_243 previous) {
        // The finale is the fourth and last slam impact, index 3. It uses the larger radius and
        // stronger damage and knockback.
        int arm = index % 4;
        boolean finale = kind == 1 && index == 3;
        double radius = (finale ? FourArmsSkills.FINAL_RADIUS : FourArmsSkills.QUAD_RADIUS) * FourArmsPose.scale(entity);
        class_243 fistPos = fist(entity, kind, arm, tick, bodyYaw, pitch);
        // A slam searches a cube whose half-size is the radius; the sphere test below trims the
        // corners. Punches use the swept arm box.
        class_238 box = kind == 1 ? new class_238(fistPos, fistPos).method_1014(radius) : armBox(entity, arm, tick, bodyYaw, pitch, previous);
        if (!CosmicFoundingTerrain.loaded(level, box)) {
            return;
        }
        // The map is keyed by UUID so that a titan reached through several riders is hit once.
        // Insertion order keeps the query order. The scan stops after 192 candidates or once
        // `MAX_TARGETS` distinct targets are found.
        Map<UUID, class_1309> map = new LinkedHashMap<>();
        int scanned = 0;
        for (class_1309 candidate : level.method_8390(class_1309.class, box, victim -> enemy(player, entity, victim))) {
            if (scanned++ >= 192) {
                break;
            }
            class_1309 resolved = canonical(candidate);
            if (enemy(player, entity, resolved)) {
                map.putIfAbsent(resolved.method_5667(), resolved);
            }
            if (map.size() >= FourArmsSkills.MAX_TARGETS) {
                break;
            }
        }
        // Horizontal facing from body yaw: yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
        class_243 forward = new class_243(-Math.sin(Math.toRadians(bodyYaw)), 0.0D, Math.cos(Math.toRadians(bodyYaw)));
        for (class_1309 target : map.values()) {
            // Range and sight are measured to the closest point of the target's box, not its
            // centre, so large titans can be hit at their edge. The sight ray aims 0.05 above that
            // point.
            class_243 nearest = CosmicFoundingSkills.nearest(target.method_5829(), fistPos);
            double distance = fistPos.method_1022(nearest);
            if ((kind == 1 && distance > radius) || (kind == 2 && !target.method_5829().method_994(box))
                    || !sight(level, fistPos, nearest.method_1031(0.0D, 0.05D, 0.0D))) {
                continue;
            }
            // Slam damage falls linearly from full at the fist to 55% at the edge. For example, a
            // target 2.75 away within radius 5.5 takes 1 − 0.45 × 0.5 = 0.775, so 60 × 0.775 =
            // 46.5 damage. A finale at the same ratio deals 140 × 0.775 = 108.5. Every punch deals
            // a flat 18.
            float falloff = kind == 1 ? (float) (1.0D - 0.45D * Math.min(1.0D, distance / radius)) : 1.0F;
            float base = kind == 1 ? (finale ? 140.0F : 60.0F) : 18.0F;
            if (!hurt(entity, target, base * falloff)) {
                continue;
            }
            if (kind == 1) {
                class_243 offset = target.method_19538().method_1020(fistPos);
                class_243 flat = new class_243(offset.field_1352, 0.0D, offset.field_1350);
                // If the target stands almost directly over the fist, there is no usable
                // horizontal direction, so it is pushed along the titan's facing instead.
                if (flat.method_1027() < 1.0E-2) {
                    flat = forward;
                }
                velocity(target, flat.method_1029().method_1021((finale ? 1.8D : 0.45D) * falloff).method_1031(0.0D,
                        (finale ? 0.65D : 0.12D) * falloff, 0.0D));
            } else {
                // Punches add to the target's current motion rather than replacing it: 0.13 along
                // the facing plus 0.015 up. Vertical speed is capped at 0.18.
                class_243 motion = target.method_18798().method_1019(forward.method_1021(0.13D)).method_1031(0.0D, 0.015D, 0.0D);
                class_243 flat = new class_243(motion.field_1352, 0.0D, motion.field_1350);
                // Horizontal speed is capped at 0.85.
                if (flat.method_1027() > 0.7224999999999999D) {
                    flat = flat.method_1029().method_1021(0.85D);
                }
                velocity(target, new class_243(flat.field_1352, Math.min(0.18D, motion.field_1351), flat.field_1350));
            }
        }
        // Effects play whenever the area was loaded, even if nothing was hit.
        FourArmsEffects.impact(level, fistPos, kind == 1, finale, arm, forward, entity);
    }
}
