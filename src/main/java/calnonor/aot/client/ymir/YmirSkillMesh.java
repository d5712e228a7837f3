/*
 * Turns numbered skill effects into quads sent to a RedDragonSkillMesh.Sink, built from just two
 * shapes: tube, a shaded segmented frustum between two positions, and ring, a flat band around an
 * axis. attached places effects using positions from a Pose, and construct places ground effects
 * from a list of post positions, partly through the public arena helpers. Timing comes from
 * smoothstep envelopes of age over fixed tick spans. Each alpha ends up in the top byte of the
 * packed color. The distant flag selects the larger segment counts.
 */
package calnonor.aot.client.ymir;

import java.util.List;

import calnonor.aot.client.dragon.RedDragonSkillMesh;

public final class YmirSkillMesh {
    private YmirSkillMesh() {
    }

    private static double clamp(double v) {
        return Math.max(0.0, Math.min(1.0, v));
    }

    /**
     * Hermite smoothstep 3c²−2c³ of the clamped input: 0 at or below 0, 1 at or above 1, flat at
     * both ends; 0.5 gives 0.5 and 0.25 gives 0.15625.
     */
    private static double smooth(double v) {
        double c = clamp(v);
        return c * c * (3.0 - 2.0 * c);
    }

    /**
     * Ramps in over the first 24 ticks and out over the last 16; with duration 100 and age 12 this
     * is smooth(0.5)·smooth(5.5) = 0.5·1 = 0.5. construct uses it as the vertical scale of the
     * arena walls.
     */
    public static double arenaGrowth(double age, double duration) {
        return smooth(age / 24.0) * smooth((duration - age) / 16.0);
    }

    /**
     * Same shape as the alpha computed at the top of construct, with 7-tick and 12-tick ramps.
     */
    public static double arenaFade(double age, double duration) {
        return smooth(age / 7.0) * smooth((duration - age) / 12.0);
    }

    /**
     * Returns the tick within a 40-tick cycle that starts at tick 24, or -1 before tick 24, inside
     * the closing 12 ticks, or in a cycle that is dropped.
     */
    private static double bonePhase(double age, double duration) {
        if (age < 24.0 || age >= duration - 12.0) {
            return -1.0;
        }
        double cycle = 40.0;
        double k = Math.floor((age - 24.0) / cycle);
        // A cycle is dropped whole if its tick 18 reaches the closing band; with duration 90 the
        // second cycle starts at 64 and 82 >= 78, so ages 64 to 77 give -1.
        if ((24.0 + k * cycle + 18.0) >= duration - 12.0) {
            return -1.0;
        }
        return (age - 24.0) % cycle;
    }

    public static double boneGrowth(double age, double duration) {
        double phase = bonePhase(age, duration);
        if (phase < 0.0) {
            return 0.0;
        }
        // Rises over phases 10 to 18, holds until 30 and falls to zero at 38, which leaves two
        // still ticks before the next cycle.
        return smooth((phase - 10.0) / 8.0) * smooth((38.0 - phase) / 8.0);
    }

    public static double boneWarning(double age, double duration) {
        double phase = bonePhase(age, duration);
        if (phase < 0.0) {
            return 0.0;
        }
        // Rises over phases 0 to 3, holds until 10 and is gone at 14, so it leads the spike growth
        // that starts at phase 10 and overlaps it briefly.
        return smooth(phase / 3.0) * smooth((14.0 - phase) / 4.0);
    }

    /**
     * Multiplies only the y() component, so shapes flatten toward height zero while x and z stay
     * put.
     */
    private static RedDragonSkillMesh.P rise(RedDragonSkillMesh.P p, double rise) {
        return new RedDragonSkillMesh.P(p.x(), p.y() * rise, p.z());
    }

    /**
     * Wraps a sink so every quad has its y components scaled by rise and its existing alpha byte
     * multiplied by a; a top byte of 255 with a = 0.5 becomes 127.
     */
    private static RedDragonSkillMesh.Sink scaled(RedDragonSkillMesh.Sink sink, double rise, double a) {
        return (p0, p1, p2, p3, color) -> sink.quad(rise(p0, rise), rise(p1, rise), rise(p2, rise), rise(p3, rise),
                color(color & 0xffffff, (color >>> 24) / 255.0 * a));
    }

    /**
     * Clamps alpha and truncates it into the top byte, so 0.8 gives 204. rgb is ORed in unmasked,
     * so it must fit in 24 bits.
     */
    private static int color(int rgb, double alpha) {
        return (int) (clamp(alpha) * 255.0) << 24 | rgb;
    }

    /**
     * Cached angle tables for segment counts 1 to 96; index 0 stays null, which is fine because
     * tube and ring return for seg <= 0 before reading a table.
     */
    private static final double[][] CIRCLES = new double[97][];

    static {
        for (int i = 1; i < CIRCLES.length; i++) {
            CIRCLES[i] = circle(i);
        }
    }

    /**
     * Stores seg+1 cos/sin pairs, the last at 2π, so loops can read entry i+1 without wrapping;
     * seg 4 gives 10 doubles.
     */
    private static double[] circle(int seg) {
        double[] d = new double[(seg + 1) * 2];
        for (int i = 0; i <= seg; i++) {
            double t = i * Math.PI * 2.0 / seg;
            d[i * 2] = Math.cos(t);
            d[i * 2 + 1] = Math.sin(t);
        }
        return d;
    }

    private static double[] angles(int seg) {
        return seg < CIRCLES.length ? CIRCLES[seg] : circle(seg);
    }

    /**
     * Emits seg side quads of a frustum with radius radA at a and radB at b, so radB 0 makes a
     * cone. Nothing is drawn for a non-positive seg, a length under 1e-4 or radii summing under
     * 0.001.
     */
    public static void tube(RedDragonSkillMesh.Sink sink, RedDragonSkillMesh.P a, RedDragonSkillMesh.P b,
                            double radA, double radB, int rgb, double alpha, int seg) {
        if (seg <= 0) {
            return;
        }
        double dx = b.x() - a.x(), dy = b.y() - a.y(), dz = b.z() - a.z();
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len < 1.0E-4 || radA + radB < 0.001) {
            return;
        }
        double fx = dx / len, fy = dy / len, fz = dz / len;
        double ux, uy, uz;
        // u is f × Y, which shrinks toward zero when f is nearly vertical, so that case uses f × X
        // instead.
        if (Math.abs(fy) > 0.95) {
            ux = 0.0;
            uy = fz;
            uz = -fy;
        } else {
            ux = -fz;
            uy = 0.0;
            uz = fx;
        }
        double ul = Math.sqrt(ux * ux + uy * uy + uz * uz);
        ux /= ul;
        uy /= ul;
        uz /= ul;
        // v = f × u completes an orthonormal frame with u and f; normalising again only absorbs
        // rounding.
        double vx = fy * uz - fz * uy;
        double vy = fz * ux - fx * uz;
        double vz = fx * uy - fy * ux;
        double vl = Math.sqrt(vx * vx + vy * vy + vz * vz);
        vx /= vl;
        vy /= vl;
        vz /= vl;
        double[] circle = angles(seg);
        for (int i = 0; i < seg; i++) {
            double c0 = circle[i * 2], s0 = circle[i * 2 + 1];
            double c1 = circle[(i + 1) * 2], s1 = circle[(i + 1) * 2 + 1];
            double n0x = ux * c0 + vx * s0, n0y = uy * c0 + vy * s0, n0z = uz * c0 + vz * s0;
            double n1x = ux * c1 + vx * s1, n1y = uy * c1 + vy * s1, n1z = uz * c1 + vz * s1;
            // Lights against the fixed direction (0.40, 0.80, 0.20) using the face's first edge
            // direction, with a 0.72 floor; a face pointing straight up gets 0.72 + 0.28·0.8 =
            // 0.944.
            double shade = 0.72 + 0.28 * Math.max(0.0, n0x * 0.40 + n0y * 0.80 + n0z * 0.20);
            // Shade peaks near 0.977 (0.72 + 0.28·|light|), so each scaled channel stays below 256
            // and cannot spill into its neighbour.
            int lit = color((int) (((rgb >> 16) & 0xff) * shade) << 16 | (int) (((rgb >> 8) & 0xff) * shade) << 8
                    | (int) ((rgb & 0xff) * shade), alpha);
            sink.quad(
                    new RedDragonSkillMesh.P(a.x() + n0x * radA, a.y() + n0y * radA, a.z() + n0z * radA),
                    new RedDragonSkillMesh.P(a.x() + n1x * radA, a.y() + n1y * radA, a.z() + n1z * radA),
                    new RedDragonSkillMesh.P(b.x() + n1x * radB, b.y() + n1y * radB, b.z() + n1z * radB),
                    new RedDragonSkillMesh.P(b.x() + n0x * radB, b.y() + n0y * radB, b.z() + n0z * radB),
                    lit);
        }
    }

    /**
     * Flat annulus from radius−tube to radius+tube whose outer edge is lifted by tube along the
     * axis. It is not shaded. The axis is not normalised, so its length scales the lift; every
     * call here passes a unit vector.
     */
    private static void ring(RedDragonSkillMesh.Sink sink, RedDragonSkillMesh.P center, RedDragonSkillMesh.P axis,
                             double radius, double tube, int rgb, double alpha, int seg) {
        if (seg <= 0) {
            return;
        }
        double tx = axis.x(), ty = axis.y(), tz = axis.z();
        double ux, uy, uz;
        if (Math.abs(ty) > 0.95) {
            ux = 0.0;
            uy = tz;
            uz = -ty;
        } else {
            ux = -tz;
            uy = 0.0;
            uz = tx;
        }
        double ul = Math.sqrt(ux * ux + uy * uy + uz * uz);
        ux /= ul;
        uy /= ul;
        uz /= ul;
        double vx = ty * uz - tz * uy;
        double vy = tz * ux - tx * uz;
        double vz = tx * uy - ty * ux;
        double vl = Math.sqrt(vx * vx + vy * vy + vz * vz);
        vx /= vl;
        vy /= vl;
        vz /= vl;
        double[] circle = angles(seg);
        double inner = radius - tube;
        double outer = radius + tube;
        for (int i = 0; i < seg; i++) {
            double c0 = circle[i * 2], s0 = circle[i * 2 + 1];
            double c1 = circle[(i + 1) * 2], s1 = circle[(i + 1) * 2 + 1];
            double n0x = ux * c0 + vx * s0, n0y = uy * c0 + vy * s0, n0z = uz * c0 + vz * s0;
            double n1x = ux * c1 + vx * s1, n1y = uy * c1 + vy * s1, n1z = uz * c1 + vz * s1;
            sink.quad(
                    new RedDragonSkillMesh.P(center.x() + n0x * inner, center.y() + n0y * inner, center.z() + n0z * inner),
                    new RedDragonSkillMesh.P(center.x() + n1x * inner, center.y() + n1y * inner, center.z() + n1z * inner),
                    new RedDragonSkillMesh.P(center.x() + n1x * outer + tx * tube, center.y() + n1y * outer + ty * tube,
                            center.z() + n1z * outer + tz * tube),
                    new RedDragonSkillMesh.P(center.x() + n0x * outer + tx * tube, center.y() + n0y * outer + ty * tube,
                            center.z() + n0z * outer + tz * tube),
                    color(rgb, alpha));
        }
    }

    /**
     * attached reads positions only through these two calls, by joint name or by a named part with
     * a local offset, each at a tick offset.
     */
    public interface Pose {
        RedDragonSkillMesh.P joint(String name, double tick);

        RedDragonSkillMesh.P point(String side, double x, double y, double z, double tick);
    }

    /**
     * Skill 9 shares skill 2's branch and skills 7 and 8 share skill 5's. Because one skill
     * matches one branch, the early return inside the skill 2 branch skips nothing else. a fades
     * the effect in over the first 8 ticks.
     */
    public static void attached(int skill, double age, double seed, Pose pose, RedDragonSkillMesh.Sink sink,
                                boolean distant) {
        if (skill < 1 || skill > 9 || !Double.isFinite(age) || age < 0.0) {
            return;
        }
        double a = smooth(age / 8.0);
        int seg = distant ? 6 : 4;

        if (skill == 1) {
            // Each joint gets a cone from its tick-0 position to its tick-5 position, tapering
            // from 1.1 to 0.10.
            for (String joint : List.of("hand_l", "hand_r", "heel_l", "heel_r")) {
                tube(sink, pose.joint(joint, 0.0), pose.joint(joint, 5.0), 1.1, 0.10, 0xe9c36d, a * 0.8, seg);
            }
        }

        if (skill == 2 || skill == 9) {
            if (age < 8.0 || age > 38.0) {
                return;
            }
            RedDragonSkillMesh.P hand = pose.joint("hand_r", 0.0);
            // Ribbon quads between hand_r and forearm_r at tick offsets 1.2 apart; alpha drops a
            // sixth per step, so i = 2 gives 0.40·(4/6) ≈ 0.27 before the fade-out over ticks 32
            // to 38.
            for (int i = 0; i < (distant ? 6 : 3); i++) {
                sink.quad(pose.joint("hand_r", i * 1.2), pose.joint("hand_r", (i + 1) * 1.2),
                        pose.joint("forearm_r", (i + 1) * 1.2), pose.joint("forearm_r", i * 1.2),
                        color(0xe4cb8d, 0.40 * (1.0 - i / 6.0) * smooth((38.0 - age) / 6.0)));
            }
            ring(sink, hand, UP, 8.0, 0.50, 0xffd781, 0.70, distant ? 24 : 12);
        }

        if (skill == 3) {
            // bloom fades in with a and out over ticks 68 to 80, while grow extends the bones over
            // ticks 6 to 18.
            double bloom = a * smooth((80.0 - age) / 12.0);
            double grow = smooth((age - 6.0) / 12.0);
            for (int side : new int[]{-1, 1}) {
                for (int i = 0; i < 4; i++) {
                    RedDragonSkillMesh.P base = pose.point("costelas", side * 24, 53.0, -58 + i * 10, 0.0);
                    RedDragonSkillMesh.P tip = pose.point("main", side * (30 + i * 3), 3.0, -58 + i * 10, 0.0);
                    RedDragonSkillMesh.P prev = base;
                    for (int j = 1; j <= 5; j++) {
                        double u = j / 5.0;
                        // The interpolation between base and tip, plus a sine arc that peaks 18
                        // sideways and 9 up at u = 0.5, is taken relative to base and scaled by
                        // grow; at u = 1 the arc is zero.
                        RedDragonSkillMesh.P p = base.add(base.mul(1.0 - u).add(tip.mul(u))
                                .add(new RedDragonSkillMesh.P(
                                        side * Math.sin(u * Math.PI) * 18.0,
                                        Math.sin(u * Math.PI) * 9.0,
                                        0.0)).sub(base).mul(grow));
                        // Both radii drop by 0.33 per joint and scale with grow.
                        tube(sink, prev, p, (2.7 - j * 0.33) * grow, (2.4 - j * 0.33) * grow, 0xe9ddba, bloom, seg);
                        prev = p;
                    }
                    tube(sink, base, tip, 0.22, 0.12, 0xffcc5b, bloom * 0.85, 4);
                }
            }
        }

        if (skill == 4) {
            // Ring around the z axis at the mouth joint; its radius wobbles 9 ± 0.4 with seed and
            // it fades out over ticks 64 to 72.
            ring(sink, pose.joint("mouth", 0.0), new RedDragonSkillMesh.P(0.0, 0.0, 1.0),
                    9.0 + Math.sin(seed * 0.20) * 0.40, 0.30, 0xffd379, a * smooth((72.0 - age) / 8.0),
                    distant ? 28 : 16);
            tube(sink, pose.joint("grab_hitbox", 0.0), pose.joint("hand_r", 0.0), 0.40, 0.20, 0xffd477, a * 0.75, 5);
        }

        if (skill == 5 || skill == 7 || skill == 8) {
            // Skills 5, 7 and 8 last 56, 80 and 100 ticks, and the aura fades over the final 12.
            int duration = skill == 5 ? 56 : skill == 7 ? 80 : 100;
            double aura = a * smooth((duration - age) / 12.0);
            for (String socket : List.of("hand_l", "hand_r")) {
                RedDragonSkillMesh.P p = pose.joint(socket, 0.0);
                ring(sink, p, UP, 7.0 + Math.sin(seed * 0.16) * 1.2, 0.45, 0xffd580, aura, distant ? 28 : 16);
                for (int i = 0; i < 3; i++) {
                    // Three spokes 120° apart that turn 0.025 rad per unit of seed.
                    double angle = i * Math.PI * 2.0 / 3.0 + seed * 0.025;
                    tube(sink, p, p.add(new RedDragonSkillMesh.P(Math.cos(angle) * 8.0,
                            5.0 + Math.sin(seed * 0.10 + i) * 2.0, Math.sin(angle) * 8.0)),
                            0.45, 0.04, 0xffd275, aura * 0.8, 5);
                }
            }
        }

        if (skill == 6) {
            RedDragonSkillMesh.P mouth = pose.joint("head", 0.0);
            // Takes its centre from the head joint; the ring and the seven cones 14 out fade
            // together over ticks 58 to 72.
            double stay = smooth((72.0 - age) / 14.0);
            ring(sink, mouth, UP, 14.0, 0.65, 0xffdf94, a * stay, distant ? 32 : 16);
            for (int i = 0; i < 7; i++) {
                double angle = i * Math.PI * 2.0 / 7.0;
                RedDragonSkillMesh.P p = mouth.add(new RedDragonSkillMesh.P(Math.cos(angle) * 14.0, 5.0,
                        Math.sin(angle) * 14.0));
                tube(sink, p, p.add(new RedDragonSkillMesh.P(0.0, 7.0 + Math.sin(i * 2) * 2.0, 0.0)),
                        0.70, 0.0, 0xf5da96, a * stay, seg);
            }
        }
    }

    /**
     * Skill 1 grows branching chains through the posts, 2 draws the arena, 3 expanding ripples and
     * 4 staggered ring waves. alpha is the same envelope as arenaFade.
     */
    public static void construct(int skill, double age, double duration, double radius, List<RedDragonSkillMesh.P> posts,
                                 RedDragonSkillMesh.Sink sink, boolean distant) {
        // duration itself is not checked, only age against it.
        if (age < 0.0 || age > duration || !Double.isFinite(age) || !Double.isFinite(radius)) {
            return;
        }
        double alpha = smooth(age / 7.0) * smooth((duration - age) / 12.0);
        int seg = distant ? 6 : 4;

        if (skill == 1) {
            for (int c = 0; c < 10; c++) {
                // Each of the 10 chains starts near the centre and runs through five consecutive
                // posts raised by 0.45, stopping early when the list runs out.
                RedDragonSkillMesh.P prev = new RedDragonSkillMesh.P(0.0, 0.2, 0.0);
                for (int n = 0; n < 5; n++) {
                    int i = c * 5 + n;
                    if (i >= posts.size()) {
                        break;
                    }
                    RedDragonSkillMesh.P joint = posts.get(i).add(new RedDragonSkillMesh.P(0.0, 0.45, 0.0));
                    // Link n starts growing 3n ticks in and finishes 7 ticks later, so link 4
                    // grows over ticks 12 to 19.
                    double grow = smooth((age - n * 3) / 7.0);
                    RedDragonSkillMesh.P tip = prev.add(joint.sub(prev).mul(grow));
                    tube(sink, prev, tip, 1.25 - n * 0.15, 1.10 - n * 0.15, 0xe6b65d, alpha, seg);
                    // A small spike sprouts at a link's end once it is more than 90% grown.
                    if (grow > 0.9) {
                        tube(sink, tip, tip.add(new RedDragonSkillMesh.P(
                                        Math.sin(c + n) * 2.0,
                                        5.0 + Math.sin(c * 0.7) * 2.0,
                                        Math.cos(c - n) * 2.0)),
                                0.65, 0.0, 0xffda82, alpha, seg);
                    }
                    prev = joint;
                }
            }
            // The ground ring widens to radius over the first 25 ticks.
            ring(sink, new RedDragonSkillMesh.P(0.0, 0.5, 0.0), UP, radius * smooth(age / 25.0),
                    0.55, 0xffce6a, alpha * 0.7, distant ? 64 : 32);
            return;
        }

        if (skill == 2) {
            // Walls scale their height by arenaGrowth, warnings stay flat with alpha times warn,
            // and spikes scale their height by boneGrowth; passes below 0.001 are skipped.
            arenaWalls(radius, posts, scaled(sink, arenaGrowth(age, duration), alpha), distant);
            double warn = boneWarning(age, duration);
            double rise = boneGrowth(age, duration);
            if (warn > 0.001) {
                arenaWarnings(posts, scaled(sink, 1.0, alpha * warn), distant);
            }
            if (rise > 0.001) {
                arenaSpikes(posts, scaled(sink, rise, alpha), distant);
            }
            return;
        }

        if (skill == 3) {
            double progress = clamp(age / duration);
            for (int i = 0; i < 3; i++) {
                // Three ripples are staggered by 0.13 of progress, and the first reaches full
                // radius at progress 1/1.2 ≈ 0.83; at progress 0.5 their radii are 0.60, 0.47 and
                // 0.34 of radius.
                double r = radius * clamp(progress * 1.20 - i * 0.13);
                if (r > 0.0) {
                    ring(sink, new RedDragonSkillMesh.P(0.0, 0.4 + i * 0.20, 0.0), UP, r,
                            1.2 * (1.0 - progress), 0xf2d39a, alpha * (1.0 - progress), distant ? 48 : 24);
                }
            }
            for (int i = 0; i < (distant ? 12 : 6); i++) {
                double a = i * Math.PI * 2.0 / (distant ? 12 : 6);
                // Debris moves out to half the radius by progress 0.5 and arcs up to height 5 at
                // that point, thinning and fading as progress rises.
                double out = radius * 0.50 * clamp(progress * 2.0);
                RedDragonSkillMesh.P p = new RedDragonSkillMesh.P(Math.cos(a) * out, 0.0, Math.sin(a) * out);
                tube(sink, p, p.add(new RedDragonSkillMesh.P(Math.cos(a) * 2.0,
                        Math.sin(progress * Math.PI) * 5.0, Math.sin(a) * 2.0)),
                        1.8 * (1.0 - progress), 0.10, 0xc4ae7d, alpha * (1.0 - progress), 5);
            }
            return;
        }

        if (skill == 4) {
            for (int i = 0; i < 4; i++) {
                // Four waves start 7 ticks apart and each widens from 0 to radius over 28 ticks;
                // sin(tπ) makes each brightest at mid-expansion, and the last wave ends at tick
                // 49.
                double t = (age - i * 7) / 28.0;
                if (t < 0.0 || t > 1.0) {
                    continue;
                }
                double r = radius * t;
                ring(sink, new RedDragonSkillMesh.P(0.0, 0.0, 0.0), UP, r, 1.0, 0xffe1a6, Math.sin(t * Math.PI) * 0.58, distant ? 64 : 32);
                ring(sink, new RedDragonSkillMesh.P(0.0, 0.0, 0.0), new RedDragonSkillMesh.P(0.0, 0.0, 1.0), r, 0.80, 0xf0d3a0, Math.sin(t * Math.PI) * 0.30, distant ? 64 : 32);
            }
        }
    }

    /**
     * Draws 8 ribs, or 12 when distant, at every stride-th of 24 angles; it uses posts 0 to 23
     * when at least 24 exist and otherwise places them on a circle of radius. Each rib curves up
     * to height 103 and leans in to 18% of its base. Alpha is 1 here, so fading comes from a
     * scaled sink.
     */
    public static void arenaWalls(double radius, List<RedDragonSkillMesh.P> posts,
                                  RedDragonSkillMesh.Sink sink, boolean distant) {
        int count = 24;
        int stride = distant ? 2 : 3;
        int height = distant ? 4 : 3;
        int seg = distant ? 5 : 4;
        for (int n = 0; n < count; n += stride) {
            double a = n * Math.PI * 2.0 / count;
            RedDragonSkillMesh.P base = posts.size() >= count
                    ? posts.get(n)
                    : new RedDragonSkillMesh.P(Math.cos(a) * radius, 0.0, Math.sin(a) * radius);
            RedDragonSkillMesh.P prev = base;
            for (int i = 1; i <= height; i++) {
                double u = i / (double) height;
                // At u = 1 this lands on base·0.18 at height 103, the same place rest is built
                // from below.
                RedDragonSkillMesh.P p = base.mul(1.0 - u * 0.82)
                        .add(new RedDragonSkillMesh.P(0.0, Math.sin(u * Math.PI * 0.5) * 103.0, 0.0));
                // The radius loses 0.42 per segment; with three segments it goes 3.1, 2.68, 2.26,
                // 1.84.
                tube(sink, prev, p, 3.1 - (i - 1) * 0.42, 3.1 - i * 0.42, 0xdfd4ae, 1.0, seg);
                prev = p;
            }
            RedDragonSkillMesh.P rest = base.mul(0.18).add(new RedDragonSkillMesh.P(0.0, 103.0, 0.0));
            // A short cone at each rib top that points up and back toward the centre axis.
            tube(sink, rest, rest.add(new RedDragonSkillMesh.P(-Math.cos(a) * 9.0, 7.0, -Math.sin(a) * 9.0)),
                    1.5, 0.04, 0xffdd91, 1.0, distant ? 4 : 3);
        }
        ring(sink, new RedDragonSkillMesh.P(0.0, 1.0, 0.0), UP, radius, 1.3, 0xe6c675, 1.0, distant ? 40 : 24);
        ring(sink, new RedDragonSkillMesh.P(0.0, 103.0, 0.0), UP, radius * 0.18, 0.7, 0xffdc8b, 1.0, distant ? 16 : 12);
    }

    public static void arenaWarnings(List<RedDragonSkillMesh.P> posts,
                                     RedDragonSkillMesh.Sink sink, boolean distant) {
        // Posts 24 to 47 are the spike sites; a list with 24 or fewer entries draws nothing.
        int limit = Math.min(posts.size(), 48);
        for (int i = 24; i < limit; i += distant ? 1 : 2) {
            ring(sink, posts.get(i).add(new RedDragonSkillMesh.P(0.0, 0.18, 0.0)), UP, 5.0, 0.32, 0xffd989, 0.78, distant ? 8 : 6);
        }
    }

    public static void arenaSpikes(List<RedDragonSkillMesh.P> posts,
                                   RedDragonSkillMesh.Sink sink, boolean distant) {
        int limit = Math.min(posts.size(), 48);
        int segments = distant ? 3 : 2;
        for (int i = 24; i < limit; i += distant ? 1 : 2) {
            RedDragonSkillMesh.P root = posts.get(i);
            RedDragonSkillMesh.P prev = root;
            // The bend depends only on the index, so each spike keeps its shape across frames;
            // sin(uπ) puts the tip back above the root.
            double bendX = Math.sin(i * 0.81) * 2.5;
            double bendZ = Math.cos(i * 0.67) * 2.5;
            for (int n = 1; n <= segments; n++) {
                double u = n / (double) segments;
                RedDragonSkillMesh.P p = root.add(new RedDragonSkillMesh.P(
                        bendX * Math.sin(u * Math.PI),
                        26.0 * u,
                        bendZ * Math.sin(u * Math.PI)));
                // The radius tapers linearly from 2.84 to a 0.04 blunt tip.
                tube(sink, prev, p, 2.8 * (1.0 - (n - 1) / (double) segments) + 0.04,
                        2.8 * (1.0 - u) + 0.04, 0xece1bf, 1.0, distant ? 4 : 3);
                prev = p;
            }
        }
    }

    /**
     * Vertical unit axis used for the horizontal rings.
     */
    private static final RedDragonSkillMesh.P UP = new RedDragonSkillMesh.P(0.0, 1.0, 0.0);
}
