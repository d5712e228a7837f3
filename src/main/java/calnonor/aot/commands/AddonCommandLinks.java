/*
 * Grafts extra branches onto existing Brigadier command trees. gamerule wraps the root's current
 * bare execution so it still runs and then also reports calnonorMaxLevel. It also adds a
 * sub-literal that queries that rule or sets it within 40 to 100. relocate adds a structure
 * literal with four named targets, each of which uses locate to search the Paradis dimension for
 * its structure tag within a fixed chunk radius.
 */
package calnonor.aot.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

import calnonor.aot.levels.MaxLevelRule;
import calnonor.aot.structures.ParadisRelics;

/** Adds the addon's command branches to existing command trees. */
public final class AddonCommandLinks {
	private AddonCommandLinks() {}

	/**
	 * Keeps the existing gamerule query and also reports calnonorMaxLevel. The result is one more
	 * than the original command's.
	 */
	public static void gamerule(LiteralArgumentBuilder<class_2168> root) {
		// Captured before executes replaces it, so the new handler can still call the original; a
		// null original counts as a result of 0.
		Command<class_2168> originalQuery = root.getCommand();
		root.executes(context -> {
			int result = originalQuery == null ? 0 : originalQuery.run(context);
			query(context.getSource());
			return result + 1;
		});
		root.then(class_2170.method_9247("calnonorMaxLevel")
			.executes(context -> query(context.getSource()))
			.then(class_2170.method_9244("value", IntegerArgumentType.integer(40, 100)).executes(context -> {
				class_2168 source = context.getSource();
				int value = IntegerArgumentType.getInteger(context, "value");
				class_1928.class_4312 rule = source.method_9225().method_8450().method_20746(MaxLevelRule.KEY);
				rule.method_35236(value, source.method_9211());
				source.method_9226(() -> class_2561.method_43469("commands.gamerule.set", "calnonorMaxLevel", value), true);
				return value;
			})));
	}

	/**
	 * Returns the current rule value as the command result, for example 60 for a rule set to 60.
	 */
	private static int query(class_2168 source) {
		int value = source.method_9225().method_8450().method_8356(MaxLevelRule.KEY);
		source.method_9226(() -> class_2561.method_43469("commands.gamerule.query", "calnonorMaxLevel", value), false);
		return value;
	}

	public static void relocate(LiteralArgumentBuilder<class_2168> root) {
		// Radii are in chunks: 512 for the origin tree and 256 for the other three.
		root.then(class_2170.method_9247("structure")
			.then(class_2170.method_9247("red_dragon_tower").executes(context -> locate(context.getSource(), "red_dragon_tower", 256)))
			.then(class_2170.method_9247("ymir_origin_tree").executes(context -> locate(context.getSource(), "ymir_origin_tree", 512)))
			.then(class_2170.method_9247("abandoned_tent_camp").executes(context -> locate(context.getSource(), "abandoned_tent_camp", 256)))
			.then(class_2170.method_9247("forgotten_cemetery").executes(context -> locate(context.getSource(), "forgotten_cemetery", 256))));
	}

	/**
	 * Needs a player source and a loaded dimension with id dannys-aot:paradis; if either is
	 * missing, an error is sent and the result is 0.
	 */
	public static int locate(class_2168 source, String key, int radiusChunks) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43471("command.calnonor.relic.player_required"));
			return 0;
		}
		class_5321<class_1937> paradisKey = class_5321.method_29179(class_7924.field_41223,
			class_2960.method_60654("dannys-aot:paradis"));
		class_3218 relicWorld = source.method_9211().method_3847(paradisKey);
		if (relicWorld == null) {
			source.method_9213(class_2561.method_43471("command.calnonor.relic.missing_paradis"));
			return 0;
		}
		// Search from the player when in Paradis, otherwise from that
		// dimension's origin.
		class_2338 from = player.method_51469() == relicWorld ? player.method_24515()
			: new class_2338(0, 64, 0);
		// The tag id comes from ParadisRelics.id(key), and the search reaches radiusChunks out
		// from the start position.
		class_2338 found = relicWorld.method_8487(
			class_6862.method_40092(class_7924.field_41246, ParadisRelics.id(key)), from, radiusChunks, false);
		class_5250 name = class_2561.method_43471("structure.re-legal-aot." + key);
		if (found == null) {
			// The error reports the radius in blocks, so 256 chunks show as 4096.
			source.method_9213(class_2561.method_43469("command.calnonor.relic.not_found", name, radiusChunks * 16));
			return 0;
		}
		// Distance counts only x and z and is rounded: start (0,64,0) and found (300,70,400) give
		// 500.
		long distance = Math.round(Math.hypot((double) found.method_10263() - from.method_10263(),
			(double) found.method_10260() - from.method_10260()));
		source.method_9226(() -> class_2561.method_43469("command.calnonor.relic.found", name,
			found.method_10263(), found.method_10264(), found.method_10260(), distance), false);
		return 1;
	}
}
