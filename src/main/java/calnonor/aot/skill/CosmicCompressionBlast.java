/*
 * Runs the aftermath of a released compression charge. begin plays a sound, sends particle bursts
 * to players within 256 blocks, queues an expanding particle wave, and, when the game rule
 * class_1928.field_19388 is true, queues a crater that carves terrain a few blocks at a time. The
 * static tick must run once per server tick: it ages each wave and shares a fixed block budget
 * among the craters in turn. All blasts share the static lists and cursor; cancel removes one
 * owner's entries and shutdown clears everything.
 */
package calnonor.aot.skill;

import daot.ColossalTitanEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;

public final class CosmicCompressionBlast {
    /**
     * Total units of crater work per tick across all craters; tick hands any one crater at most
     * 256 of it per turn.
     */
    public static final int TERRAIN_WORK_PER_TICK = 2_048;
    /**
     * Depth of a column at the crater center at full power: 32 * (0.1 + 0.9 * 1) * 1 = 32, while
     * at power 0 it is ceil(3.2) = 4.
     */
    public static final int MAX_CRATER_DEPTH = 32;
    /**
     * Wave rings are drawn only up to this age.
     */
    public static final int WAVE_TICKS = 24;
    /**
     * Wave age at which nuke visuals stop and tick removes the wave.
     */
    public static final int TRANSFORMATION_EFFECT_TICKS = 60;
    public static final double VISUAL_DISTANCE = 256.0;

    /**
     * begin adds to these lists, tick walks them, and cancel and shutdown remove from them.
     */
    private static final List<Crater> CRATERS = new ArrayList<>();
    private static final List<Wave> WAVES = new ArrayList<>();
    /**
     * Index of the crater that gets budget next; it persists between ticks so the round robin
     * resumes where it stopped.
     */
    private static int cursor;

    private CosmicCompressionBlast() {
    }

    /**
     * Example: 100 charge ticks gives progress 0.5, radius 240 * (0.12 + 0.44) = 134.4 and volume
     * 6 + 0.5 * 12 = 12.
     */
    public static void begin(class_3222 player, ColossalTitanEntity colossal, class_243 center, float chargeTicks) {
        class_3218 level = player.method_51469();
        double radius = CosmicCompressionCharge.blastRadius(chargeTicks);
        float progress = CosmicCompressionCharge.progress(chargeTicks);
        // Viewers are found once and reused for both bursts.
        List<class_3222> viewers = viewers(level, center);

        level.method_60511(null, center.field_1352, center.field_1351, center.field_1350,
                (class_6880) class_3417.field_15152, class_3419.field_15251, 6.0F + progress * 12.0F, 0.3F);
        // Particle count runs from 8 at no charge to 24 at full charge.
        particles(level, viewers, class_2398.field_11221, center, 8 + Math.round(progress * 16.0F), radius * 0.18, 0.0);
        particles(level, viewers, class_2398.field_23190, center, 120, radius * 0.35, 0.3);
        CosmicCompressionVisuals.nuke(colossal, center, chargeTicks, 1);

        // At most four waves are kept; a fifth begin still plays its burst but queues no wave.
        if (WAVES.size() < 4) {
            WAVES.add(new Wave(player.method_5667(), colossal, level, center, radius, chargeTicks));
        }
        if (level.method_8450().method_8355(class_1928.field_19388) && CRATERS.size() < 4) {
            CRATERS.add(new Crater(player.method_5667(), level, center, radius, progress));
        }
    }

    /**
     * Squared distances are compared against 256 squared, so no square root is taken.
     */
    private static List<class_3222> viewers(class_3218 level, class_243 center) {
        return level.method_8503().method_3760().method_14571().stream()
                .filter(player -> player.method_51469() == level
                        && player.method_19538().method_1025(center) <= VISUAL_DISTANCE * VISUAL_DISTANCE)
                .toList();
    }

    /**
     * Sends one packet per viewer, so only the filtered players receive the particles.
     */
    private static <T extends class_2394> void particles(class_3218 level, List<class_3222> viewers, T type,
            class_243 center, int count, double spread, double speed) {
        for (class_3222 viewer : viewers) {
            level.method_14166(viewer, type, true, center.field_1352, center.field_1351, center.field_1350,
                    count, spread, spread, spread, speed);
        }
    }

    /**
     * Holds one expanding particle ring plus its repeating nuke visuals, advanced once per tick by
     * the static tick.
     */
    private static final class Wave {
        final UUID owner;
        final ColossalTitanEntity colossal;
        final class_3218 level;
        final class_243 center;
        final double radius;
        final float ticks;
        int age;

        Wave(UUID owner, ColossalTitanEntity colossal, class_3218 level, class_243 center, double radius, float ticks) {
            this.owner = owner;
            this.colossal = colossal;
            this.level = level;
            this.center = center;
            this.radius = radius;
            this.ticks = ticks;
        }

        /**
         * age rises before any test, so the first call sees age 1; nuke phase is 1 + age / 3,
         * reaching 2 at age 3 and 20 at age 57.
         */
        void tick() {
            age++;
            if (age % 3 == 0 && age < TRANSFORMATION_EFFECT_TICKS) {
                CosmicCompressionVisuals.nuke(colossal, center, ticks, 1 + age / 3);
            }
            if (age > WAVE_TICKS) {
                return;
            }
            // Rings are drawn only at ages 4, 8, …, 24, six rings in all.
            if (age % 4 != 0) {
                return;
            }
            List<class_3222> viewers = viewers(level, center);
            // With nobody in range the positions are not worked out at all.
            if (viewers.isEmpty()) {
                return;
            }
            // Ring radius grows linearly: at age 12 it is half the blast radius.
            double progress = (double) age / WAVE_TICKS;
            double current = radius * progress;
            // Twenty-four points on a flat circle in the x-z plane.
            for (int index = 0; index < 24; index++) {
                double angle = index * Math.PI * 2.0 / 24;
                class_243 point = center.method_1031(Math.cos(angle) * current, 0.0, Math.sin(angle) * current);
                particles(level, viewers, class_2398.field_11204, point, 2, 1.8, 0.12);
            }
            // Eight points on an upright circle in the x-y plane.
            for (int index = 0; index < 8; index++) {
                double angle = index * Math.PI * 2.0 / 8;
                class_243 point = center.method_1031(Math.cos(angle) * current, Math.sin(angle) * current, 0.0);
                particles(level, viewers, class_2398.field_11204, point, 2, 1.8, 0.12);
            }
        }
    }

    /**
     * Carves a crater column by column, visiting square rings outward from the center; ring,
     * offset, x, z, y, bottom and column keep its place so step can stop mid-column and resume on
     * a later tick.
     */
    private static final class Crater {
        final UUID owner;
        final class_3218 level;
        final class_243 center;
        final double radius;
        final float power;
        /**
         * The last ring walked; columns on it still pass through the circle test in step.
         */
        final int edge;
        final int cx;
        final int cz;
        int ring;
        int offset;
        int x;
        int z;
        int y;
        int bottom;
        /**
         * True while a column is partly cleared; y is the next block to clear and bottom the
         * lowest.
         */
        boolean column;

        Crater(UUID owner, class_3218 level, class_243 center, double radius, float power) {
            this.owner = owner;
            this.level = level;
            this.center = center;
            this.radius = radius;
            this.power = power;
            this.edge = (int) Math.ceil(radius);
            this.cx = (int) Math.floor(center.field_1352);
            this.cz = (int) Math.floor(center.field_1350);
        }

        /**
         * Finished once the ring counter has passed edge and no column is left half done.
         */
        boolean done() {
            return ring > edge && !column;
        }

        /**
         * Each unit of work is either one block of the current column or one candidate column
         * picked and measured; returns the units used, never more than budget.
         */
        int step(int budget) {
            int work = 0;
            while (work < budget && !done()) {
                work++;
                if (column) {
                    // Post-decrement reads the current y and leaves y pointing at the block below.
                    class_2338 position = new class_2338(x, y--, z);
                    // An unloaded block ends the column.
                    if (!level.method_22340(position)) {
                        column = false;
                        continue;
                    }
                    class_2680 state = level.method_8320(position);
                    // Only blocks that CosmicCompressionAbility.movableBlock accepts are replaced;
                    // the rest stay but still cost work.
                    if (CosmicCompressionAbility.movableBlock(level, position, state)) {
                        level.method_8652(position, class_2246.field_10124.method_9564(), 3);
                    }
                    // Since y has already moved down, y < bottom only after the bottom block
                    // itself was handled.
                    if (y < bottom) {
                        column = false;
                    }
                    continue;
                }
                // Columns outside the circle still cost one unit each but clear nothing.
                nextColumn();
                double dx = x + 0.5 - center.field_1352;
                double dz = z + 0.5 - center.field_1350;
                double horizontalSq = dx * dx + dz * dz;
                // The column center (x + 0.5, z + 0.5) is tested against the circle.
                if (horizontalSq >= radius * radius) {
                    continue;
                }
                // Load is checked at the level's lowest Y for this column.
                class_2338 position = new class_2338(x, level.method_31607(), z);
                if (!level.method_22340(position)) {
                    continue;
                }
                // Half-height of the sphere of the blast radius at this horizontal distance.
                // Example: radius 10, 36 squared blocks out, gives sqrt(100 - 36) = 8.
                double depthFromCenter = Math.sqrt(radius * radius - horizontalSq);
                // Start is the lowest of the heightmap top minus one, the build height minus one,
                // and the sphere top; with center y 64.5 and 8 from above, the sphere top is
                // floor(72) = 72.
                int surface = Math.min(level.method_8624(class_2902.class_2903.field_13203, x, z) - 1,
                        Math.min(level.method_31600() - 1,
                                (int) Math.floor(center.field_1351 + depthFromCenter - 0.5)));
                // Depth falls off with distance: power 1 at ratio 0.5 gives ceil(32 * 0.5^0.7) =
                // ceil(19.7) = 20, and it is never below 1.
                double horizontalRatio = Math.sqrt(horizontalSq) / radius;
                int depth = Math.max(1, (int) Math.ceil(MAX_CRATER_DEPTH
                        * (0.1 + 0.9 * power) * Math.pow(1.0 - horizontalRatio, 0.7)));
                // Bottom is the highest of the level floor, surface - depth + 1 and the sphere
                // bottom, ceil(64.5 - 8 - 0.5) = 56 in the same example.
                bottom = Math.max(level.method_31607(),
                        Math.max(surface - depth + 1,
                                (int) Math.ceil(center.field_1351 - depthFromCenter - 0.5)));
                y = surface;
                // When the surface already lies below bottom, the column is skipped without
                // clearing anything.
                column = y >= bottom;
            }
            return work;
        }

        // Walks square rings outward from the center column.
        private void nextColumn() {
            // Ring 0 is just the center column, visited once.
            if (ring == 0) {
                x = cx;
                z = cz;
                ring = 1;
                return;
            }
            // Ring r has 8r cells, 2r per side; for ring 1 the offsets 0 to 7 give (cx-1,cz-1),
            // (cx,cz-1), (cx+1,cz-1), (cx+1,cz), (cx+1,cz+1), (cx,cz+1), (cx-1,cz+1), (cx-1,cz).
            int side = offset / (2 * ring);
            int along = offset % (2 * ring);
            switch (side) {
                case 0 -> {
                    x = cx - ring + along;
                    z = cz - ring;
                }
                case 1 -> {
                    x = cx + ring;
                    z = cz - ring + along;
                }
                case 2 -> {
                    x = cx + ring - along;
                    z = cz + ring;
                }
                default -> {
                    x = cx - ring;
                    z = cz + ring - along;
                }
            }
            // After the last cell of a ring, the next ring starts; a ring past edge makes done
            // true.
            if (++offset == ring * 8) {
                offset = 0;
                ring++;
            }
        }
    }

    /**
     * Waves are ticked and removed at age 60; then the 2048-unit budget is spent on craters in
     * turn, so a lone crater may get eight 256-unit turns in one tick.
     */
    public static void tick() {
        Iterator<Wave> wave = WAVES.iterator();
        while (wave.hasNext()) {
            Wave current = wave.next();
            current.tick();
            if (current.age >= TRANSFORMATION_EFFECT_TICKS) {
                wave.remove();
            }
        }

        int budget = TERRAIN_WORK_PER_TICK;
        while (budget > 0 && !CRATERS.isEmpty()) {
            // Removals can leave cursor past the end, so it wraps to the first crater.
            if (cursor >= CRATERS.size()) {
                cursor = 0;
            }
            Crater crater = CRATERS.get(cursor);
            // A crater whose level now has the game rule off is dropped at once, keeping the
            // blocks already cleared.
            if (!crater.level.method_8450().method_8355(class_1928.field_19388)) {
                CRATERS.remove(cursor);
                continue;
            }
            // Only the work actually used is charged, so a crater that finishes early leaves
            // budget for the others.
            budget -= crater.step(Math.min(256, budget));
            if (crater.done()) {
                // After removal, cursor already points at the crater that followed, so it is not
                // advanced.
                CRATERS.remove(cursor);
            } else {
                cursor = (cursor + 1) % CRATERS.size();
            }
        }
    }

    /**
     * Removes every crater and wave of this owner; terrain already carved stays as it is.
     */
    public static void cancel(UUID owner) {
        CRATERS.removeIf(crater -> crater.owner.equals(owner));
        WAVES.removeIf(wave -> wave.owner.equals(owner));
    }

    /**
     * Also resets cursor so the next round robin starts from the first crater.
     */
    public static void shutdown() {
        CRATERS.clear();
        WAVES.clear();
        cursor = 0;
    }
}
