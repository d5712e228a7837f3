/*
 * Calls the colossal's roar, steam and nuke-cloud methods through ColossalNukeInvoker while a
 * thread-local Context holds the effect kind, origin, scale and the players within 256 blocks. run
 * installs that context for the length of one call and then restores whatever was there before.
 * During that time roarViewers, steamVisualOnly, steamPacket and nukePacket find the context for
 * the matching entity and kind, and the packet methods send particles straight to the stored
 * viewers, positions scaled about the origin and counts capped. With no matching context they
 * return null or false.
 */
package calnonor.aot.skill;

import daot.ColossalTitanEntity;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.mixin.ColossalNukeInvoker;

public final class CosmicCompressionVisuals {
    /**
     * Every tenth steam particle is forwarded, and at most 40 per context.
     */
    public static final int STEAM_SAMPLE_RATE = 10;
    public static final int MAX_STEAM_PACKETS = 40;
    /**
     * At most 96 nuke packets are sent per context.
     */
    public static final int MAX_NUKE_PACKETS = 96;

    private enum Kind {
        STEAM,
        ROAR,
        NUKE
    }

    /**
     * Visible only on this thread while run executes its runnable.
     */
    private static final ThreadLocal<Context> CONTEXT = new ThreadLocal<>();

    private static final class Context {
        final ColossalTitanEntity colossal;
        final class_3218 level;
        final Kind kind;
        final class_243 origin;
        final double scale;
        final List<class_3222> viewers;
        /**
         * seen counts every steam particle offered; sent counts the ones forwarded, and for nuke
         * every call.
         */
        int seen;
        int sent;

        /**
         * The viewer list is fixed when the context is built: players in the same level within 256
         * blocks of origin.
         */
        Context(ColossalTitanEntity colossal, Kind kind, class_243 origin, double scale) {
            this.colossal = colossal;
            this.kind = kind;
            this.origin = origin;
            this.scale = scale;
            this.level = (class_3218) colossal.method_37908();
            this.viewers = level.method_8503().method_3760().method_14571().stream()
                    .filter(player -> player.method_51469() == level
                            && player.method_19538().method_1025(origin) <= 256.0 * 256.0)
                    .toList();
        }

        /**
         * Scales the offset from origin: scale 2, origin x 0 and x 3 give x 6.
         */
        class_243 point(double x, double y, double z) {
            return origin.method_1031(
                    (x - origin.field_1352) * scale,
                    (y - origin.field_1351) * scale,
                    (z - origin.field_1350) * scale);
        }
    }

    private CosmicCompressionVisuals() {
    }

    /**
     * Matches by entity identity and kind, so a context of another kind or another colossal yields
     * null.
     */
    private static Context context(ColossalTitanEntity colossal, Kind kind) {
        Context context = CONTEXT.get();
        return context != null && context.colossal == colossal && context.kind == kind ? context : null;
    }

    private static void run(Context context, Runnable runnable) {
        // With no viewers the runnable never runs, so the effect is not played at all.
        if (context.viewers.isEmpty()) {
            return;
        }
        Context outer = CONTEXT.get();
        CONTEXT.set(context);
        try {
            runnable.run();
        } finally {
            // Restoring the outer context lets a nested run return to the one around it.
            if (outer == null) {
                CONTEXT.remove();
            } else {
                CONTEXT.set(outer);
            }
        }
    }

    public static void roar(ColossalTitanEntity colossal) {
        if (!(colossal.method_37908() instanceof class_3218)) {
            return;
        }
        run(new Context(colossal, Kind.ROAR, colossal.method_19538(), 1.0),
                () -> ((ColossalNukeInvoker) colossal).calnonor$playVentRoar());
    }

    public static void steam(ColossalTitanEntity colossal) {
        if (!(colossal.method_37908() instanceof class_3218)) {
            return;
        }
        // Steam positions and velocities are scaled by the colossal's method_55693.
        run(new Context(colossal, Kind.STEAM, colossal.method_19538(), colossal.method_55693()),
                () -> ((ColossalNukeInvoker) colossal).calnonor$performSteamEffect(false));
    }

    public static void nuke(ColossalTitanEntity colossal, class_243 impact, float transformationTicks, int phase) {
        if (!(colossal.method_37908() instanceof class_3218)) {
            return;
        }
        // Full charge gives 240 / 208 ≈ 1.15; zero charge gives 28.8 / 208 ≈ 0.14; phase is
        // clamped to 1 to 20.
        double scale = CosmicCompressionCharge.blastRadius(transformationTicks) / 208.0;
        run(new Context(colossal, Kind.NUKE, impact, scale),
                () -> ((ColossalNukeInvoker) colossal).calnonor$emitNukeCloud(
                        (class_3218) colossal.method_37908(), impact.field_1352, impact.field_1351,
                        impact.field_1350, Math.clamp(phase, 1, 20)));
    }

    public static boolean steamVisualOnly(ColossalTitanEntity colossal) {
        return context(colossal, Kind.STEAM) != null;
    }

    public static Collection<class_3222> roarViewers(ColossalTitanEntity colossal) {
        Context context = context(colossal, Kind.ROAR);
        return context == null ? null : context.viewers;
    }

    /**
     * Returns true whenever a matching context exists, even when the particle is sampled out, and
     * false for no context or another level.
     */
    public static boolean steamPacket(ColossalTitanEntity colossal, class_3218 level, class_2394 particle,
            double x, double y, double z, double vx, double vy, double vz) {
        Context context = context(colossal, Kind.STEAM);
        if (context == null || context.level != level) {
            return false;
        }
        context.seen++;
        // Sends the 10th, 20th, … particle, stopping once 40 are out, which happens at the 400th.
        if (context.seen % STEAM_SAMPLE_RATE == 0 && context.sent < MAX_STEAM_PACKETS) {
            context.sent++;
            class_243 point = context.point(x, y, z);
            for (class_3222 viewer : context.viewers) {
                // Count 0 is passed and the scaled velocity goes in the offset slots with speed
                // 1.0.
                level.method_14166(viewer, particle, true, point.field_1352, point.field_1351,
                        point.field_1350, 0, vx * context.scale, vy * context.scale, vz * context.scale, 1.0);
            }
        }
        return true;
    }

    public static boolean nukePacket(ColossalTitanEntity colossal, class_3218 level, class_2394 particle, double x,
            double y, double z, int count, double dx, double dy, double dz, double speed) {
        Context context = context(colossal, Kind.NUKE);
        if (context == null || context.level != level) {
            return false;
        }
        // Post-increment lets the first 96 calls through; later calls still count and return true
        // but send nothing.
        if (context.sent++ < MAX_NUKE_PACKETS) {
            class_243 point = context.point(x, y, z);
            for (class_3222 viewer : context.viewers) {
                level.method_14166(viewer, particle, true, point.field_1352, point.field_1351,
                        point.field_1350, count, dx * context.scale, dy * context.scale, dz * context.scale, speed);
            }
        }
        return true;
    }
}
