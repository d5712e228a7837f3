/*
 * Computes the red dragon's fire breath, dive, tail sweep and gale: hits, damage, knockback,
 * projectile deflection and the particles drawn along each attack. Each attack builds a search
 * box, enemies collects up to MAX_TARGETS living enemies in loaded terrain, and coneContact or
 * segmentContact picks a contact point on each target's box. That point must then pass the sight
 * ray test before hurt and push apply effects. Callers own the per-attack state: the hit and
 * damaged UUID sets stop repeated hits, and tail reads and then replaces the previous joint list.
 * Ranges and most damage scale with the dragon's skill range and damage multipliers.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ModSounds;
import daot.ThunderSpearEntity;
import daot.TitanEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

import org.joml.Vector3f;

import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonRig;

public final class RedDragonCombat {
    public static final double BREATH_RANGE = 22.0;
    public static final double GUST_RANGE = 20.0;
    public static final double DIVE_RADIUS = 7.0;
    public static final double TAIL_RADIUS = 1.8;
    /**
     * Caps distinct targets from one enemies call, and also caps the shared hit set in tail and
     * the deflected projectile set in gale.
     */
    public static final int MAX_TARGETS = 48;
    /**
     * Caps how many candidate entities or projectiles are examined in one scan, counted before any
     * filtering.
     */
    public static final int MAX_SCANNED = 192;
    private static final class_2394 EMBER = new class_2390(new Vector3f(1.0f, 0.24f, 0.045f), 1.4f);
    private static final class_2394 WIND = new class_2390(new Vector3f(0.70f, 0.89f, 1.0f), 1.25f);

    private RedDragonCombat() {}

    public static boolean enemy(class_3222 owner, RedDragonEntity dragon, class_1309 entity) {
        // With no owner the dragon's own autonomous rule decides; otherwise the shared cosmic
        // ability rule for the owner and dragon applies.
        return entity != null && !entity.method_7325()
            && (owner == null ? dragon.autonomousEnemy(entity) : CosmicAbilitySystem.enemy(owner, dragon, entity));
    }

    /**
     * Pitch is clamped to ±80 degrees, and the result has unit length; yaw 0 and pitch 0 give (0,
     * 0, 1), yaw 90 gives (-1, 0, 0), and positive pitch points downward.
     */
    public static class_243 direction(float yaw, float pitch) {
        double yaw_radians = Math.toRadians(yaw);
        double pitch_radians = Math.toRadians(Math.max(-80.0f, Math.min(80.0f, pitch)));
        return new class_243(
            -Math.sin(yaw_radians) * Math.cos(pitch_radians),
            -Math.sin(pitch_radians),
            Math.cos(yaw_radians) * Math.cos(pitch_radians));
    }

    public static class_243 mouth(RedDragonEntity dragon) {
        return RedDragonRig.point(dragon, "cabeca_wyvern", 0.0, 10.1, -8.0);
    }

    public static class_243 galeOrigin(RedDragonEntity dragon) {
        return RedDragonRig.point(dragon, "corpo_alongado", 0.0, 5.7, -1.0);
    }

    private static double dot(class_243 a, class_243 b) {
        return a.field_1352 * b.field_1352 + a.field_1351 * b.field_1351 + a.field_1350 * b.field_1350;
    }

    /**
     * Uses a scale of 1.0, i.e. an unscaled base radius.
     */
    public static class_243 coneContact(class_238 bounds, class_243 origin, class_243 direction,
            double range, double maximum_degrees) {
        return coneContact(bounds, origin, direction, range, maximum_degrees, 1.0);
    }

    public static class_243 coneContact(class_238 bounds, class_243 origin, class_243 direction,
            double range, double maximum_degrees, double scale) {
        // Projects the box centre onto the axis, clamped to 0..range, samples the axis there, and
        // tests the box point nearest that sample; this is an approximation, not an exact box-cone
        // intersection.
        class_243 center = new class_243((bounds.field_1323 + bounds.field_1320) * 0.5,
            (bounds.field_1322 + bounds.field_1325) * 0.5,
            (bounds.field_1321 + bounds.field_1324) * 0.5);
        double axial = dot(center.method_1020(origin), direction);
        class_243 sample = origin.method_1019(direction.method_1021(
            Math.max(0.0, Math.min(range, axial))));
        class_243 closest = CosmicFoundingSkills.nearest(bounds, sample);
        class_243 delta = closest.method_1020(origin);
        double axial_delta = dot(delta, direction);
        // Points up to 0.5*scale behind the origin still count, so a target touching the mouth is
        // hit.
        if (axial_delta < -0.5 * scale || axial_delta > range + 0.01) return null;
        // The cone starts 1.1*scale wide and widens by tan(angle) per block; at 25 degrees, 10
        // blocks out and scale 1, allowed is about 1.1 + 4.66 = 5.76.
        double allowed = 1.1 * scale + Math.max(0.0, axial_delta)
            * Math.tan(Math.toRadians(maximum_degrees));
        // Squared perpendicular distance from the axis, derived from Pythagoras; this holds only
        // because direction has unit length.
        double perpendicular = Math.max(0.0, delta.method_1027() - axial_delta * axial_delta);
        return perpendicular <= allowed * allowed ? closest : null;
    }

    public static class_243 segmentContact(class_238 bounds, class_243 start, class_243 end, double radius) {
        class_243 line = end.method_1020(start);
        double length_squared = line.method_1027();
        class_243 center = new class_243((bounds.field_1323 + bounds.field_1320) * 0.5,
            (bounds.field_1322 + bounds.field_1325) * 0.5,
            (bounds.field_1321 + bounds.field_1324) * 0.5);
        // A segment shorter than 0.01 is treated as the single point start, which avoids dividing
        // by almost zero.
        double guess_fraction = length_squared < 1.0E-4 ? 0.0 :
            Math.max(0.0, Math.min(1.0, dot(center.method_1020(start), line) / length_squared));
        class_243 sample = start.method_1019(line.method_1021(guess_fraction));
        class_243 closest = CosmicFoundingSkills.nearest(bounds, sample);
        // Re-projects the chosen box point onto the segment, so the radius test measures against
        // the segment point nearest it.
        double closest_fraction = length_squared < 1.0E-4 ? 0.0 :
            Math.max(0.0, Math.min(1.0, dot(closest.method_1020(start), line) / length_squared));
        class_243 actual = start.method_1019(line.method_1021(closest_fraction));
        return closest.method_1025(actual) <= radius * radius ? closest : null;
    }

    public static boolean sight(class_3218 world, class_243 origin, class_243 point) {
        // Very close points skip the ray cast and always count as visible.
        if (origin.method_1025(point) < 1.0e-3) return true;
        class_3965 result = world.method_17742(new class_3959(
            origin, point, class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348, class_3726.method_16194()));
        // Visible when nothing blocks or the hit lies at or past the point; the 0.04 tolerance is
        // on squared distances.
        return result.method_17783() != class_239.class_240.field_1332
            || origin.method_1025(result.method_17784()) >= origin.method_1025(point) - 0.04;
    }

    public static boolean nearFloor(class_3218 world, RedDragonEntity dragon) {
        // Casts 3.5 blocks down from just above the dragon's position and returns true when the
        // result type is field_1332, the type sight treats as blocking.
        class_243 from = dragon.method_19538().method_1031(0.0, 0.15, 0.0);
        class_3965 result = world.method_17742(new class_3959(
            from, from.method_1031(0.0, -3.5, 0.0), class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348, class_3726.method_16194()));
        return result.method_17783() == class_239.class_240.field_1332;
    }

    /**
     * Returns true only when health fell by more than 0.001, so callers apply knockback or
     * method_5639 only after real damage.
     */
    private static boolean hurt(RedDragonEntity dragon, class_1309 target, float damage) {
        float before = target.method_6032();
        target.field_6008 = 0;
        CalnoNorTitanDamageBalancer.hurtExact(target, dragon.method_48923().method_48812(dragon), damage);
        return before - target.method_6032() > 0.001f;
    }

    private static void push(class_1309 target, class_243 impulse) {
        // The listed titan types are tested before TitanEntity so they take setPendingKnockback
        // instead of applyKnockback; every target still gets the impulse as its velocity below.
        if (target instanceof AttackTitanEntity t) t.setPendingKnockback(impulse);
        else if (target instanceof FemaleTitanEntity t) t.setPendingKnockback(impulse);
        else if (target instanceof ArmoredTitanEntity t) t.setPendingKnockback(impulse);
        else if (target instanceof ColossalTitanEntity t) t.setPendingKnockback(impulse);
        else if (target instanceof TitanEntity t) t.applyKnockback(impulse);
        target.method_18799(impulse);
        target.field_6007 = true;
        target.field_6037 = true;
    }

    private static List<class_1309> enemies(class_3218 world, class_3222 owner,
            RedDragonEntity dragon, class_238 bounds) {
        // Nothing is scanned unless the whole box is loaded.
        if (!CosmicFoundingTerrain.loaded(world, bounds)) return List.of();
        LinkedHashMap<UUID, class_1309> found = new LinkedHashMap<>();
        int observed = 0;
        for (class_1309 candidate : world.method_8390(class_1309.class, bounds,
            c -> c != dragon && c.method_5805())) {
            if (observed++ >= MAX_SCANNED) break;
            // Candidates are mapped through FourArmsCombat.canonical and deduplicated by UUID in
            // scan order, so one entity reached through several candidates is returned once.
            class_1309 actual = FourArmsCombat.canonical(candidate);
            if (enemy(owner, dragon, actual)) found.putIfAbsent(actual.method_5667(), actual);
            if (found.size() >= MAX_TARGETS) break;
        }
        // Returns an immutable copy, so callers cannot change the result.
        return List.copyOf(found.values());
    }

    public static void breath(class_3218 world, class_3222 owner, RedDragonEntity dragon, float power) {
        class_243 origin = mouth(dragon);
        class_243 direction = direction(dragon.method_36454(), dragon.method_36455());
        double scale = dragon.skillRangeMultiplier();
        double range = BREATH_RANGE * scale;
        double angle = 25.0;
        class_243 end = origin.method_1019(direction.method_1021(range));
        // The box is grown by the cone's widest radius at full range so every target the cone can
        // reach falls inside it.
        class_238 bounds = new class_238(origin, end).method_1014(
            1.1 * scale + range * Math.tan(Math.toRadians(angle)));
        for (class_1309 target : enemies(world, owner, dragon, bounds)) {
            class_243 point = coneContact(target.method_5829(), origin, direction, range, angle, scale);
            if (point != null && sight(world, origin, point)
                    && hurt(dragon, target, 12.0f * power)) {
                target.method_5639(3.0f);
            }
        }
    }

    public static void breathParticles(class_3218 world, RedDragonEntity dragon, float power) {
        class_243 origin = mouth(dragon);
        class_243 direction = direction(dragon.method_36454(), dragon.method_36455());
        double scale = dragon.skillRangeMultiplier();
        double range = BREATH_RANGE * scale;
        // Nine samples from the mouth to full range in eighths; the first blocked sample ends the
        // trail, and the spread grows with distance.
        for (int i = 0; i < 9; ++i) {
            class_243 point = origin.method_1019(direction.method_1021(range * i / 8.0));
            if (!sight(world, origin, point)) break;
            double spread = (0.12 + i * 0.17) * scale;
            world.method_14199(class_2398.field_11238, point.field_1352, point.field_1351,
                point.field_1350, 2, spread, spread, spread, 0.045);
            // Embers appear on every sample when power exceeds 1, otherwise only on even samples.
            if (power > 1.0f || i % 2 == 0) {
                particle(world, EMBER, point, 1, (0.10 + i * 0.08) * scale);
            }
        }
    }

    public static void dive(class_3218 world, class_3222 owner, RedDragonEntity dragon, Set<UUID> hit) {
        double scale = dragon.skillRangeMultiplier();
        double radius = DIVE_RADIUS * scale;
        class_243 origin = dragon.method_19538().method_1031(0.0, 0.3, 0.0);
        class_238 bounds = new class_238(origin, origin).method_1014(radius);
        for (class_1309 target : enemies(world, owner, dragon, bounds)) {
            class_243 point = CosmicFoundingSkills.nearest(target.method_5829(), origin);
            double distance = origin.method_1022(point);
            // hit.add runs after the range and sight checks, so only in-range, visible targets are
            // recorded, and each is hit at most once.
            if (distance > radius || !sight(world, origin, point) || !hit.add(target.method_5667())) continue;
            // Falloff runs from 1.0 at the centre to 0.5 at the edge; radius 7 and distance 3.5
            // give 0.75, for 105 times the damage multiplier.
            float falloff = (float) (1.0 - 0.5 * distance / radius);
            if (hurt(dragon, target, 140.0f * falloff * dragon.skillDamageMultiplier())) {
                push(target, away(target.method_19538(), origin, dragon.method_36454())
                    .method_1021(1.4 * falloff).method_1031(0.0, 0.5 * falloff, 0.0));
            }
        }
        // Draws a ring of 32 embers at the dive radius.
        for (int i = 0; i < 32; ++i) {
            double angle = i * Math.PI * 2.0 / 32.0;
            particle(world, EMBER, origin.method_1031(Math.cos(angle) * radius, 0.05, Math.sin(angle) * radius), 1, 0.06);
        }
        world.method_14199(class_2398.field_11203, origin.field_1352, origin.field_1351, origin.field_1350,
            24, 2.5, 0.25, 2.5, 0.12);
        world.method_43128(null, origin.field_1352, origin.field_1351, origin.field_1350,
            ModSounds.TITAN_STOMP, class_3419.field_15251, 2.0f, 0.65f);
    }

    public static void tail(class_3218 world, class_3222 owner, RedDragonEntity dragon,
            Set<UUID> hit, List<class_243> previous) {
        double radius = TAIL_RADIUS * dragon.skillRangeMultiplier();
        List<class_243> current = new ArrayList<>();
        // Samples tail joints "cauda_01" to "cauda_12", giving eleven segments.
        for (int i = 1; i <= 12; ++i) {
            current.add(RedDragonRig.joint(dragon, "cauda_" + String.format(Locale.ROOT, "%02d", i)));
        }
        for (int i = 1; i < current.size(); ++i) {
            class_243 a = current.get(i - 1);
            class_243 b = current.get(i);
            class_238 sweep = new class_238(a, b).method_1014(radius);
            // Once the previous joints match in count, each sweep box also covers where that
            // segment was on the last call, so fast swings reach targets the tail passed between
            // calls.
            if (previous.size() == current.size()) {
                sweep = sweep.method_991(new class_238(previous.get(i - 1), previous.get(i)).method_1014(radius));
            }
            for (class_1309 target : enemies(world, owner, dragon, sweep)) {
                if (hit.size() >= MAX_TARGETS) break;
                class_243 point = segmentContact(target.method_5829(), a, b, radius);
                // Also tests the old segment and the two lines joining old and new joint
                // positions.
                if (point == null && previous.size() == current.size()) {
                    point = segmentContact(target.method_5829(), previous.get(i - 1), previous.get(i), radius);
                    if (point == null) point = segmentContact(target.method_5829(), previous.get(i - 1), a, radius);
                    if (point == null) point = segmentContact(target.method_5829(), previous.get(i), b, radius);
                }
                // The hit set is shared across calls, so a target takes the 65-damage hit at most
                // once per swing.
                if (point != null && !hit.contains(target.method_5667()) && sight(world, a, point)) {
                    hit.add(target.method_5667());
                    if (hurt(dragon, target, 65.0f * dragon.skillDamageMultiplier())) {
                        class_243 impulse = away(target.method_19538(), dragon.method_19538(), dragon.method_36454())
                            .method_1021(1.15).method_1031(0.0, 0.22, 0.0);
                        push(target, impulse);
                    }
                }
            }
            if (i % 3 == 0) particle(world, EMBER, b, 2, 0.18);
        }
        // Replaces the previous joints in place; the caller must pass the same list on every call
        // of a swing, and on the first call it is empty, so only current segments count.
        previous.clear();
        previous.addAll(current);
    }

    public static void gale(class_3218 world, class_3222 owner, RedDragonEntity dragon,
            Set<UUID> damaged, Set<UUID> affected_spears) {
        class_243 origin = galeOrigin(dragon);
        class_243 direction = direction(dragon.method_36454(), dragon.method_36455());
        double scale = dragon.skillRangeMultiplier();
        double range = GUST_RANGE * scale;
        double angle = 35.0;
        class_238 bounds = new class_238(origin, origin.method_1019(direction.method_1021(range)))
            .method_1014(1.1 * scale + range * Math.tan(Math.toRadians(angle)));
        // This check also guards the projectile scan below, which does not go through enemies.
        if (!CosmicFoundingTerrain.loaded(world, bounds)) return;
        for (class_1309 target : enemies(world, owner, dragon, bounds)) {
            class_243 point = coneContact(target.method_5829(), origin, direction, range, angle, scale);
            if (point != null && !damaged.contains(target.method_5667()) && sight(world, origin, point)) {
                damaged.add(target.method_5667());
                if (hurt(dragon, target, 18.0f * dragon.skillDamageMultiplier())) {
                    push(target, direction.method_1021(1.65).method_1031(0.0, 0.28, 0.0));
                }
            }
        }
        int observed = 0;
        for (Object object : world.method_8333(dragon, bounds, e -> e instanceof class_1676)) {
            if (observed++ >= MAX_SCANNED || affected_spears.size() >= MAX_TARGETS) break;
            class_1676 projectile = (class_1676) object;
            if (affected_spears.contains(projectile.method_5667())) continue;
            if (projectile instanceof ThunderSpearEntity thunder && thunder.isLodged()) continue;
            class_1297 projectile_owner = projectile.method_24921();
            // Projectiles from the owner, the dragon, or an entity whose method_5854 is the dragon
            // are left alone, as are ones whose living shooter is not an enemy; a null or
            // non-living owner passes these checks.
            if ((projectile_owner != null && projectile_owner == owner) || projectile_owner == dragon
                || (projectile_owner != null && projectile_owner.method_5854() == dragon)) continue;
            if (projectile_owner instanceof class_1309 living
                    && !enemy(owner, dragon, FourArmsCombat.canonical(living))) continue;
            class_243 point = coneContact(projectile.method_5829(), origin, direction, range, angle, scale);
            class_243 velocity = projectile.method_18798();
            // Only projectiles still moving (squared speed 0.01 or more) and heading against the
            // gale, with a negative dot product, are turned.
            if (point == null || !sight(world, origin, point)
                    || velocity.method_1027() < 0.01 || dot(velocity, direction) >= 0.0) continue;
            affected_spears.add(projectile.method_5667());
            // Sends the projectile along the gale with its speed clamped to 1.4..4, so 0.5 becomes
            // 1.4 and 6 becomes 4, plus a small lift.
            projectile.method_18799(direction.method_1021(Math.max(1.4, Math.min(4.0, velocity.method_1033())))
                .method_1031(0.0, 0.12, 0.0));
            projectile.field_6007 = true;
            projectile.field_6037 = true;
        }
        for (int i = 1; i <= 8; ++i) {
            class_243 point = origin.method_1019(direction.method_1021(range * i / 8.0));
            if (!sight(world, origin, point)) break;
            particle(world, WIND, point, 2, (0.12 + i * 0.30) * scale);
        }
    }

    /**
     * Returns a horizontal unit vector from origin to entity; for an entity almost straight above
     * or below, it uses the dragon's facing instead.
     */
    private static class_243 away(class_243 entity, class_243 origin, float yaw) {
        class_243 delta = entity.method_1020(origin);
        class_243 horizontal = new class_243(delta.field_1352, 0.0, delta.field_1350);
        return horizontal.method_1027() < 1.0e-3 ? direction(yaw, 0.0f) : horizontal.method_1029();
    }

    private static void particle(class_3218 world, class_2394 particle, class_243 point, int count, double spread) {
        world.method_14199(particle, point.field_1352, point.field_1351, point.field_1350,
            count, spread, spread, spread, 0.025);
    }

    /**
     * Emits embers at the body and a smaller puff at the mouth, with no damage.
     */
    public static void furnace(class_3218 world, RedDragonEntity dragon) {
        particle(world, EMBER, RedDragonRig.point(dragon, "corpo_alongado", 0.0, 5.0, 0.0), 5, 0.7);
        particle(world, class_2398.field_11238, mouth(dragon), 2, 0.18);
    }

    /**
     * Emits embers at the sixth tail joint, with no damage.
     */
    public static void trail(class_3218 world, RedDragonEntity dragon) {
        particle(world, EMBER, RedDragonRig.joint(dragon, "cauda_06"), 3, 0.25);
    }
}
