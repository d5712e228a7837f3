/*
 * Plays a supernova explosion as particles sent only to players within 96 blocks of the centre,
 * then keeps the effect going as a wave that later world ticks advance. start sends the opening
 * burst and first ring and queues a Wave in the static ACTIVE deque, evicting the oldest once
 * eight are queued. tick, run per world, ages only that world's waves, adds wider and higher rings
 * and rising columns on fixed tick steps, and drops a wave when it is too old, its position fails
 * the world check or nobody is in range. clear empties the queue.
 */
package calnonor.aot.skill;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5743;

import org.joml.Vector3f;

/** Server-sent particles for the supernova explosion, followed by expanding rings for a short while. */
public final class CosmicSupernovaExplosionEffects{
	/**
	 * A ring has 48 points, one every 7.5 degrees, and every fourth is a star point, so 12 star
	 * points and 36 dust points.
	 */
	private static final int MAX_ACTIVE = 8, DURATION_TICKS = 32, RING_POINTS = 48;
	/**
	 * Compared with squared distances so no square root is needed; a player 96 blocks away still
	 * counts.
	 */
	private static final double VIEW_DISTANCE_SQUARED = 96.0 * 96.0;
	/**
	 * One options object, built once and reused for every non-star ring point.
	 */
	private static final class_5743 COSMIC_DUST = new class_5743(
			new Vector3f(0.72F, 0.14F, 1.0F), new Vector3f(1.0F, 0.68F, 0.16F), 4.0F);
	/**
	 * Oldest wave first; it is shared by all worlds, so each Wave keeps its own world.
	 */
	private static final ArrayDeque<Wave> ACTIVE = new ArrayDeque<>();

	private CosmicSupernovaExplosionEffects(){}

	/**
	 * Non-finite coordinates are rejected before anything is sent or queued, and with no player in
	 * range nothing is queued either.
	 */
	public static void start(class_3218 world, class_243 center){
		if(!Double.isFinite(center.field_1352) || !Double.isFinite(center.field_1351)
				|| !Double.isFinite(center.field_1350))return;
		var viewers = viewers(world, center);
		if(viewers.isEmpty())return;
		// Immediate burst and the first ring.
		emit(world, viewers, class_2398.field_17909, center, 1, 0.0, 0.0, 0.0, 0.0);
		emit(world, viewers, class_2398.field_11236, center, 18, 6.0, 4.0, 6.0, 0.0);
		emit(world, viewers, class_2398.field_11240, center, 110, 7.0, 4.0, 7.0, 0.4);
		emit(world, viewers, class_2398.field_29644, center, 80, 5.0, 3.0, 5.0, 1.2);
		emit(world, viewers, class_2398.field_11207, center, 70, 4.0, 3.0, 4.0, 0.9);
		emit(world, viewers, class_2398.field_11237, center, 70, 7.0, 3.0, 7.0, 0.12);
		ring(world, viewers, center, 0);

		// Eviction counts waves from every world, so a busy world can push out another world's
		// wave.
		if(ACTIVE.size() >= MAX_ACTIVE)ACTIVE.removeFirst();
		ACTIVE.addLast(new Wave(world, center));
	}

	/**
	 * The age goes up before any check, so the first tick sees age 1 and a wave lasts through age
	 * 32; waves of other worlds are skipped without ageing.
	 */
	public static void tick(class_3218 world){
		var iterator = ACTIVE.iterator();
		while(iterator.hasNext()){
			Wave wave = iterator.next();
			if(wave.world != world)continue;
			wave.age++;
			if(wave.age > DURATION_TICKS || !world.method_22340(class_2338.method_49637(
					wave.at.field_1352, wave.at.field_1351, wave.at.field_1350))){
				iterator.remove();
				continue;
			}
			var viewers = viewers(world, wave.at);
			if(viewers.isEmpty()){
				iterator.remove();
				continue;
			}
			// Rings at ages 3, 6, 9, 12, 15 and 18; at 18 the radius is 6 + 18 * 1.8 = 38.4.
			if(wave.age <= 18 && wave.age % 3 == 0)ring(world, viewers, wave.at, wave.age);
			// Columns at ages 4 through 28 in steps of 4, rising with age: 2.88 above the centre
			// at age 4, 8.16 at age 28; the third layer only at ages 4, 8 and 12.
			if(wave.age <= 28 && wave.age % 4 == 0){
				class_243 column = wave.at.method_1031(0.0, 2.0 + wave.age * 0.22, 0.0);
				emit(world, viewers, class_2398.field_11237, column, 16, 5.0, 2.0, 5.0, 0.08);
				emit(world, viewers, class_2398.field_11204, column, 8, 6.0, 2.0, 6.0, 0.06);
				if(wave.age <= 12)emit(world, viewers, class_2398.field_11240, column, 12, 4.0, 2.0, 4.0, 0.08);
			}
		}
	}

	/** Drops all pending waves. */
	public static void clear(){
		ACTIVE.clear();
	}

	/**
	 * Radius is 6 + 1.8 * age and height is 1.2 + 0.06 * age, so age 0 gives a ring of radius 6 at
	 * height 1.2.
	 */
	private static void ring(class_3218 world, List<class_3222> viewers, class_243 center, int age){
		double radius = 6.0 + age * 1.8;
		for(int index = 0; index < RING_POINTS; index++){
			double angle = Math.PI * 2.0 * index / RING_POINTS;
			class_243 point = center.method_1031(
					Math.cos(angle) * radius, 1.2 + age * 0.06, Math.sin(angle) * radius);
			boolean star = index % 4 == 0;
			emit(world, viewers, star ? class_2398.field_11204 : COSMIC_DUST, point,
					star ? 2 : 3, 0.45, 0.3, 0.45, star ? 0.06 : 0.015);
		}
	}

	/**
	 * Only players in the given world and within the squared view distance are kept; an empty list
	 * makes callers skip or drop the wave.
	 */
	private static List<class_3222> viewers(class_3218 world, class_243 center){
		List<class_3222> result = new ArrayList<>();
		for(class_3222 player : world.method_18456())
			if(player.method_37908() == world
					&& player.method_19538().method_1025(center) <= VIEW_DISTANCE_SQUARED)result.add(player);
		return result;
	}

	/**
	 * Sends to each listed viewer on its own, so players outside the list get none of these
	 * particles.
	 */
	private static void emit(class_3218 world, List<class_3222> viewers, class_2394 particle,
			class_243 point, int count, double dx, double dy, double dz, double speed){
		for(class_3222 viewer : viewers)world.method_14166(viewer, particle, true,
				point.field_1352, point.field_1351, point.field_1350, count, dx, dy, dz, speed);
	}

	/**
	 * World and anchor are fixed when the wave is created; age changes only in tick.
	 */
	private static final class Wave{
		final class_3218 world;
		final class_243 at;
		int age;
		Wave(class_3218 world, class_243 at){
			this.world = world;
			this.at = at;
		}
	}
}
