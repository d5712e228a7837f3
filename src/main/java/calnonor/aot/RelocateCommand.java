/*
 * Builds the "relocate" command tree and answers each subcommand by working out a target position
 * and printing it to the caller. Each handler first needs a player source, and the Paradis
 * handlers also need the dannys-aot:paradis level; if either is missing the handler returns 0.
 * Wall positions are computed from fixed radii around the origin. The Reiss Chapel uses fixed X
 * and Z, and the camp uses the overworld's tag search. Utgard, docks and biomes go through
 * SearchHelper, with fallbacks. Every success passes through send, which prints the name,
 * dimension, coordinates and horizontal distance and returns 1.
 */
package calnonor.aot;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import daot.world.ParadisChunkGenerator;

import java.util.Locale;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class RelocateCommand {
    /**
     * Registry key of the Paradis level. paradis() looks the level up by this key, and
     * dimensionName checks the same namespace and path when it labels output.
     */
    private static final class_5321<class_1937> PARADIS_DIMENSION = class_5321.method_29179(class_7924.field_41223,
            class_2960.method_60655("dannys-aot", "paradis"));

    /**
     * Structure tag that abandonedCamp searches for, in the overworld only.
     */
    private static final class_6862<class_3195> ABANDONED_CAMP = class_6862.method_40092(class_7924.field_41246,
            class_2960.method_60655("re-legal-aot", "abandoned_camp"));

    /**
     * Radius for the first, recorded-structure lookups in utgard and docks. Failure messages quote
     * only the predict radii below, because those searches run last.
     */
    private static final int STRUCTURE_SEARCH_RADIUS = Integer.MAX_VALUE;
    /**
     * Radius for Utgard prediction. The dock and biome values below are also used by
     * ensureGeneratedDock and findBiome. formatNumber turns them into text such as "64,000" in
     * failure messages.
     */
    private static final int UTGARD_PREDICT_SEARCH_RADIUS = 64_000;
    private static final int DOCK_PREDICT_SEARCH_RADIUS = 32_000;
    private static final int BIOME_SEARCH_RADIUS = 64_000;

    private RelocateCommand() {
    }

    /**
     * Returns the literal tree without registering it; the caller attaches it to a dispatcher.
     * Aliases share handlers: abandoned_camp and acampamento_abandonado both run abandonedCamp.
     * docks and overworld_portal both run docks with a different label, so only the printed name
     * differs.
     */
    public static LiteralArgumentBuilder<class_2168> register() {
        return class_2170.method_9247("relocate")
                .then(class_2170.method_9247("structure")
                        .then(class_2170.method_9247("wall").executes(c -> wall(c.getSource(), "Nearest Wall")))
                        .then(class_2170.method_9247("wall_maria").executes(c -> wall(c.getSource(), "Wall Maria")))
                        .then(class_2170.method_9247("wall_rose").executes(c -> wall(c.getSource(), "Wall Rose")))
                        .then(class_2170.method_9247("wall_sina").executes(c -> wall(c.getSource(), "Wall Sina")))
                        .then(class_2170.method_9247("reiss_chapel").executes(c -> reissChapel(c.getSource())))
                        .then(class_2170.method_9247("abandoned_camp").executes(c -> abandonedCamp(c.getSource())))
                        .then(class_2170.method_9247("acampamento_abandonado").executes(c -> abandonedCamp(c.getSource())))
                        .then(class_2170.method_9247("utgard_castle").executes(c -> utgard(c.getSource())))
                        .then(class_2170.method_9247("docks").executes(c -> docks(c.getSource(), "The Docks")))
                        .then(class_2170.method_9247("overworld_portal").executes(c -> docks(c.getSource(), "Overworld Portal"))))
                .then(class_2170.method_9247("biome")
                        .then(class_2170.method_9247("giant_forest").executes(c -> biome(c.getSource(), "Giant Forest", "giant_forest")))
                        .then(class_2170.method_9247("titan_highlands").executes(c -> biome(c.getSource(), "Titan Highlands", "titan_highlands")))
                        .then(class_2170.method_9247("all").executes(c -> allBiomes(c.getSource()))));
    }

    /**
     * Projects the player's horizontal position onto the circle of the chosen wall while keeping
     * the player's direction from the origin. The reported point is therefore the spot on that
     * wall nearest the player.
     */
    private static int wall(class_2168 src, String requestedName) {
        class_3222 player = src.method_44023();
        if (player == null) return 0;
        class_3218 paradis = paradis(src);
        if (paradis == null) return missingParadis(src);

        // Wall radii depend on ParadisChunkGenerator.isDmnkActive(). When it is false they are
        // 1,000, 7,000 and 13,000 blocks; when it is true they are 10,000, 17,000 and 35,000.
        boolean dmnk = ParadisChunkGenerator.isDmnkActive();
        double sina = dmnk ? 10_000.0 : 1_000.0;
        double rose = dmnk ? 17_000.0 : 7_000.0;
        double maria = dmnk ? 35_000.0 : 13_000.0;
        // radii and names must stay in the same order, because one index picks from both.
        double[] radii = {maria, rose, sina};
        String[] names = {"Wall Maria", "Wall Rose", "Wall Sina"};

        double x = player.method_23317();
        double z = player.method_23321();
        // Distance from the origin in the horizontal plane only; Y plays no part in choosing or
        // placing the wall point.
        double d = Math.sqrt((x * x) + (z * z));
        int index;

        // A specific wall is matched by substring of the requested name. "Nearest Wall" contains
        // none of the three, so it falls through to the nearest-radius search.
        if (requestedName.contains("Maria")) {
            index = 0;
        } else if (requestedName.contains("Rose")) {
            index = 1;
        } else if (requestedName.contains("Sina")) {
            index = 2;
        } else {
            index = 0;
            double best = Double.MAX_VALUE;
            // Picks the radius with the smallest absolute difference from d; the strict comparison
            // keeps the earlier, outer wall on a tie. Example with the first radius set: a player
            // at (3000, 4000) has d = 5000. The errors are 8000, 2000 and 4000, so Wall Rose wins.
            for (int i = 0; i < radii.length; i++) {
                double error = Math.abs(d - radii[i]);
                if (error < best) {
                    best = error;
                    index = i;
                }
            }
        }

        double radius = radii[index];
        double targetX;
        double targetZ;
        // Within one block of the origin there is no usable direction, and dividing by d would
        // blow up. The target is placed on the positive X axis instead.
        if (d < 1.0) {
            targetX = radius;
            targetZ = 0.0;
        } else {
            // Continuing the example: scale = 7000 / 5000 = 1.4, which gives the target (4200,
            // 5600), at distance 7000 in the player's direction.
            double scale = radius / d;
            targetX = x * scale;
            targetZ = z * scale;
        }

        int bx = (int) Math.round(targetX);
        int bz = (int) Math.round(targetZ);
        // Y is taken from the Paradis level for the rounded column using
        // class_2902.class_2903.field_13203, not from the player's own Y.
        int by = paradis.method_8624(class_2902.class_2903.field_13203, bx, bz);
        class_2338 pos = new class_2338(bx, by, bz);
        // The distance in the message is measured from the player's block position, even when the
        // player is in another level.
        return send(src, names[index], paradis, pos, player.method_24515());
    }

    private static int abandonedCamp(class_2168 src) {
        class_3222 player = src.method_44023();
        if (player == null) return 0;

        MinecraftServer server = src.method_9211();
        class_3218 overworld = server.method_30002();
        // Search from the world origin when the player is in another dimension.
        class_2338 searchOrigin = player.method_51469() == overworld ? player.method_24515() : new class_2338(0, 64, 0);
        // Radius 256 and the false flag are passed straight through. A null result means nothing
        // in ABANDONED_CAMP was found from searchOrigin, and the handler reports an error and
        // returns 0.
        class_2338 found = overworld.method_8487(ABANDONED_CAMP, searchOrigin, 256, false);
        if (found == null) {
            src.method_9213(class_2561.method_43470("§cNo Abandoned Camp found in eligible plains within the search area. It generates in newly generated Overworld chunks."));
            return 0;
        }
        return send(src, "Abandoned Camp / Acampamento Abandonado", overworld, found, player.method_24515());
    }

    private static int reissChapel(class_2168 src) {
        class_3222 player = src.method_44023();
        if (player == null) return 0;
        class_3218 paradis = paradis(src);
        if (paradis == null) return missingParadis(src);
        // No search is done here. X and Z are fixed at 3000 and -2500, and only Y comes from
        // ReissChapelGenerator, so every player gets the same answer.
        int y = ReissChapelGenerator.predictedSafeArrivalY(paradis);
        class_2338 found = new class_2338(3000, y, -2500);
        return send(src, "Reiss Chapel", paradis, found, player.method_24515());
    }

    /**
     * Tries recorded structures first, then SearchHelper's prediction. predicted is true only when
     * the second lookup gave the result, and in that case an explanatory line is printed after the
     * coordinates.
     */
    private static int utgard(class_2168 src) {
        class_3222 player = src.method_44023();
        if (player == null) return 0;
        class_3218 paradis = paradis(src);
        if (paradis == null) return missingParadis(src);

        class_2338 found = SearchHelper.findGeneratedScatteredStructure(
                paradis, player.method_24515(), "utgard", STRUCTURE_SEARCH_RADIUS);
        boolean predicted = false;

        if (found == null) {
            found = SearchHelper.findPredictedUtgard(
                    paradis, player.method_24515(), UTGARD_PREDICT_SEARCH_RADIUS);
            predicted = found != null;
        }

        // Reached only when both lookups returned null.
        if (found == null) {
            src.method_9213(class_2561.method_43470("§cUtgard Castle was not found within "
                    + formatNumber(UTGARD_PREDICT_SEARCH_RADIUS) + " blocks in Paradis."));
            return 0;
        }

        int result = send(src, "Utgard Castle", paradis, found, player.method_24515());
        if (predicted) {
            src.method_9226(
                    () -> class_2561.method_43470("§7Utgard was not recorded yet, so Re:Legal located Danny's deterministic generation chunk. The castle will be generated/recorded by Danny's AOT when that chunk finishes loading."), false);
        }
        return result;
    }

    /**
     * Three lookups run in order, each only if the one before returned null: a recorded dock, a
     * predicted dock, then ensureGeneratedDock. At most one of predicted and recovered can end up
     * true, so the else-if prints the note for whichever step succeeded.
     */
    private static int docks(class_2168 src, String label) {
        class_3222 player = src.method_44023();
        if (player == null) return 0;

        class_3218 overworld = src.method_9211().method_30002();
        class_2338 found = SearchHelper.findGeneratedDock(
                overworld, player.method_24515(), STRUCTURE_SEARCH_RADIUS);
        boolean predicted = false;
        if (found == null) {
            found = SearchHelper.findPredictedDock(
                    overworld, player.method_24515(), DOCK_PREDICT_SEARCH_RADIUS);
            predicted = found != null;
        }

        boolean recovered = false;
        if (found == null) {
            found = SearchHelper.ensureGeneratedDock(
                    overworld, player.method_24515(), DOCK_PREDICT_SEARCH_RADIUS);
            recovered = found != null;
        }

        // All three lookups failed; the message uses the label of the alias that was run.
        if (found == null) {
            src.method_9213(class_2561.method_43470("§cNo valid coastline for " + label + " could be found within "
                    + formatNumber(DOCK_PREDICT_SEARCH_RADIUS) + " blocks in the Overworld."));
            return 0;
        }

        int result = send(src, label, overworld, found, player.method_24515());
        if (recovered) {
            src.method_9226(
                    () -> class_2561.method_43470("§7No generated docks was recorded, so Re:Legal asked Danny's own generator to create/register The Docks at the nearest valid beach shoreline."), false);
        } else if (predicted) {
            src.method_9226(
                    () -> class_2561.method_43470("§7Danny's docks tracker was empty. Re:Legal located a valid deterministic beach/water-edge generation position and loaded its candidate chunk; Danny's AOT will place/record the docks when the queued chunk-generation pass finishes."), false);
        }
        return result;
    }

    /**
     * path is the biome name handed to SearchHelper.findBiome; label is used only in output.
     */
    private static int biome(class_2168 src, String label, String path) {
        class_3222 player = src.method_44023();
        if (player == null) return 0;
        class_3218 paradis = paradis(src);
        if (paradis == null) return missingParadis(src);
        // A new position built from the player's block coordinates serves as the search origin.
        class_2338 origin = new class_2338(player.method_24515().method_10263(), player.method_24515().method_10264(),
                player.method_24515().method_10260());
        class_2338 found = SearchHelper.findBiome(paradis, origin, path, BIOME_SEARCH_RADIUS);
        if (found == null) {
            src.method_9213(class_2561.method_43470("§cBiome " + label + " was not found within "
                    + formatNumber(BIOME_SEARCH_RADIUS) + " blocks in Paradis."));
            return 0;
        }
        return send(src, label, paradis, found, player.method_24515());
    }

    /**
     * Lists the biome subcommands as a hint and returns 1 without searching.
     */
    private static int allBiomes(class_2168 src) {
        src.method_9226(() -> class_2561.method_43470("§6Danny's AOT biomes: §e/calnonor relocate biome giant_forest §7and §e/calnonor relocate biome titan_highlands"), false);
        return 1;
    }

    /**
     * Returns null when the server has no level for PARADIS_DIMENSION; callers check for this and
     * answer with missingParadis.
     */
    private static class_3218 paradis(class_2168 src) {
        return src.method_9211().method_3847(PARADIS_DIMENSION);
    }

    private static int missingParadis(class_2168 src) {
        src.method_9213(class_2561.method_43470("§cDanny's AOT Paradis dimension is not available on this server/world."));
        return 0;
    }

    /**
     * Shared success path: prints one line and returns 1, which is the value every handler returns
     * on success.
     */
    private static int send(class_2168 source, String name, class_3218 targetLevel,
                            class_2338 target, class_2338 from) {
        // The differences are taken as long and converted to double before squaring, so
        // coordinates far apart cannot overflow int. Example: from (0, 0) to (3000, -2500) gives
        // sqrt(9,000,000 + 6,250,000) ≈ 3905.1, printed as "3,905 blocks".
        long dx = (long) target.method_10263() - from.method_10263();
        long dz = (long) target.method_10260() - from.method_10260();
        long distance = Math.round(Math.sqrt((double) dx * dx + (double) dz * dz));
        String dimension = dimensionName(targetLevel);
        source.method_9226(() -> class_2561.method_43470("§6[re-legal-aot] §f" + name
                + " §8[" + dimension + "]§f: §eX " + target.method_10263()
                + " Y " + target.method_10264() + " Z " + target.method_10260()
                + " §7(" + formatNumber(distance) + " blocks)"), false);
        return 1;
    }

    /**
     * Gives readable names for the overworld and Paradis. Any other level is shown as its full
     * namespace:path id.
     */
    private static String dimensionName(class_3218 level) {
        class_2960 id = level.method_27983().method_29177();
        if (class_1937.field_25179.method_29177().equals(id)) {
            return "Overworld";
        }
        if ("dannys-aot".equals(id.method_12836()) && "paradis".equals(id.method_12832())) {
            return "Paradis";
        }
        return id.toString();
    }

    /**
     * Locale.ROOT keeps the grouping separator a comma whatever the server's default locale is, so
     * 64000 prints as "64,000".
     */
    private static String formatNumber(long value) {
        return String.format(Locale.ROOT, "%,d", value);
    }
}
