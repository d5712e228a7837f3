/*
 * Tracks the meteor entities this code spawned in one static list, capped at 40 and shared by all
 * players. spawn places a meteor above ground near a target. explode applies an explosion,
 * particles and hand-computed area damage with knockback. tick prunes the list, and disconnect and
 * shutdown discard meteors and remove them from it.
 */
package calnonor.aot.skill;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class CosmicMeteorAbility {
	private static final List<CosmicMeteorEntity> ACTIVE = new ArrayList<>();
	private static final int MAX_ACTIVE = 40;
	private static final CosmicMeteorTerrainBehavior TERRAIN_BEHAVIOR = new CosmicMeteorTerrainBehavior();

	private CosmicMeteorAbility() {
	}

	public static boolean spawn(class_3222 player, class_1297 target, long salt) {
		// Entries already removed are dropped before the cap check, so only live meteors count
		// toward MAX_ACTIVE.
		ACTIVE.removeIf(class_1297::method_31481);
		if (ACTIVE.size() >= MAX_ACTIVE) {
			return false;
		}
		class_3218 level = player.method_51469();
		// The angle depends on the salt and the player's UUID bits, and the radius on the salt
		// alone.
		double angle = CosmicMeteorRainMath.angle(salt, player.method_5667().getLeastSignificantBits());
		double radius = CosmicMeteorRainMath.radius(salt);
		double x = target.method_23317() + Math.cos(angle) * radius;
		double z = target.method_23321() + Math.sin(angle) * radius;
		// Steps of 4 visit only the offsets −2 and 2, checking the four corners around the spawn
		// column. Any failing corner aborts.
		for (int dx = -2; dx <= 2; dx += 4) {
			for (int dz = -2; dz <= 2; dz += 4) {
				if (!level.method_22340(class_2338.method_49637(x + dx, target.method_23318(), z + dz))) {
					return false;
				}
			}
		}
		int ground = level.method_8624(class_2902.class_2903.field_13203, (int) Math.floor(x),
			(int) Math.floor(z));
		// The height is 38 above the column's heightmap top, capped at the method_31600 value
		// minus 5. With a ground of 310 and 320 from method_31600, y is 315. That is only 5 above
		// ground, so the spawn is refused.
		double y = Math.min(level.method_31600() - 5, ground + 38);
		if (y - ground < 8.0) {
			return false;
		}
		CosmicMeteorEntity meteor = new CosmicMeteorEntity(CosmicMeteorEntities.METEOR, level);
		meteor.configure(player.method_5667(), target.method_5667());
		meteor.method_5814(x, y, z);
		meteor.method_36456((float) (angle * 180.0 / Math.PI));
		// The meteor is tracked only after the world accepts it.
		if (!level.method_8649(meteor)) {
			return false;
		}
		ACTIVE.add(meteor);
		return true;
	}

	public static void explode(class_3222 player, class_1297 weapon, CosmicMeteorEntity meteor) {
		class_3218 level = player.method_51469();
		class_243 center = meteor.method_19538();
		level.method_55117(meteor, null, TERRAIN_BEHAVIOR, center.field_1352, center.field_1351 + 0.25,
			center.field_1350, 4.0f, false,
			class_1937.class_7867.field_40891);
		level.method_14199(class_2398.field_11237, center.field_1352, center.field_1351 + 0.7,
			center.field_1350, 24, 2.0, 0.8, 2.0, 0.15);
		level.method_14199(class_2398.field_11240, center.field_1352, center.field_1351 + 0.5,
			center.field_1350, 16, 2.5, 0.6, 2.5, 0.16);
		for (class_1309 living : level.method_8390(class_1309.class,
			new class_238(center, center).method_1014(8.0),
			entity -> CosmicAbilitySystem.enemy(player, weapon, entity))) {
			class_238 box = living.method_5829();
			// Per-axis gap from the centre to the box, zero when the centre lies within that axis
			// span. Example: a centre 2 blocks left of the box's minimum x gives dx = 2.
			double dx = Math.max(box.field_1323 - center.field_1352, Math.max(0.0, center.field_1352 - box.field_1320));
			double dy = Math.max(box.field_1322 - center.field_1351, Math.max(0.0, center.field_1351 - box.field_1325));
			double dz = Math.max(box.field_1321 - center.field_1350, Math.max(0.0, center.field_1350 - box.field_1324));
			double factor = CosmicMeteorLifecycle.blastFactor(Math.sqrt(dx * dx + dy * dy + dz * dz));
			// Entities whose blast factor is not positive take neither damage nor knockback.
			if (factor <= 0.0) {
				continue;
			}
			CosmicAbilitySystem.damage(player, weapon, living,
				CosmicMeteorLifecycle.damage(factor));
			double sx = living.method_23317() - center.field_1352;
			double sz = living.method_23321() - center.field_1350;
			double length = Math.hypot(sx, sz);
			// With no horizontal offset, the push direction falls back to +x.
			if (length < 0.001) {
				sx = 1.0;
				sz = 0.0;
				length = 1.0;
			}
			double horizontal = CosmicMeteorLifecycle.horizontalPush(factor);
			living.method_5762(sx / length * horizontal, CosmicMeteorLifecycle.verticalPush(factor),
				sz / length * horizontal);
			living.field_6037 = true;
			living.field_6007 = true;
		}
	}

	/**
	 * Drops entries that are removed, expired or attached to a different server. Any not yet
	 * removed are discarded first. The iterator's remove allows this during the loop.
	 */
	public static void tick(MinecraftServer server) {
		Iterator<CosmicMeteorEntity> iterator = ACTIVE.iterator();
		while (iterator.hasNext()) {
			CosmicMeteorEntity meteor = iterator.next();
			if (meteor.method_31481() || meteor.expired() || meteor.method_5682() != server) {
				if (!meteor.method_31481()) {
					meteor.method_31472();
				}
				iterator.remove();
			}
		}
	}

	public static void disconnect(class_3222 player) {
		// Only meteors owned by this player are discarded and dropped; the others stay tracked.
		ACTIVE.removeIf(meteor -> {
			if (!meteor.ownedBy(player.method_5667())) {
				return false;
			}
			meteor.method_31472();
			return true;
		});
	}

	public static void shutdown() {
		for (CosmicMeteorEntity meteor : ACTIVE) {
			if (!meteor.method_31481()) {
				meteor.method_31472();
			}
		}
		ACTIVE.clear();
	}
}
