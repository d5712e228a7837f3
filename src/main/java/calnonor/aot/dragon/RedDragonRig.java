/*
 * Loads the dragon's bone hierarchy and animation clips from bundled JSON once, then turns them
 * into transforms that place a bone, or a point on it, in the world. point and joint ask matrix
 * for a model-space transform, then apply the entity's yaw and position.
 */
package calnonor.aot.dragon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_243;

import org.joml.Matrix4d;
import org.joml.Vector3d;

public final class RedDragonRig {
	private record Bone(String parent, double[] pivot, double[] rotation) {
	}

	private static final Map<String, Bone> BONES = new HashMap<>();
	private static final JsonObject CLIPS;

	static {
		var geometry = json("geo/red_dragon.geo.json")
				.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
		for (var element : geometry.getAsJsonArray("bones")) {
			var bone = element.getAsJsonObject();
			// Pivots have x mirrored and are divided by 16, so a pivot of [16, 32, 0] is stored as
			// [-1, 2, 0]. Rest rotations have x and y negated.
			var pivot = vector(bone.get("pivot"), 0.0D);
			pivot[0] = -pivot[0];
			for (var index = 0; index < 3; index++) {
				pivot[index] /= 16.0D;
			}

			var rotation = vector(bone.get("rotation"), 0.0D);
			rotation[0] = -rotation[0];
			rotation[1] = -rotation[1];
			BONES.put(bone.get("name").getAsString(), new Bone(
					bone.has("parent") ? bone.get("parent").getAsString() : "",
					pivot,
					rotation));
		}

		CLIPS = json("animations/red_dragon.animation.json").getAsJsonObject("animations");
	}

	private RedDragonRig() {
	}

	private static JsonObject json(String resource) {
		// A missing resource or a read error becomes an IllegalStateException, which fails loading
		// of this class from the static block.
		try (var stream = RedDragonRig.class.getResourceAsStream("/assets/re-legal-aot/" + resource)) {
			if (stream == null) {
				throw new FileNotFoundException(resource);
			}

			return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException exception) {
			throw new IllegalStateException("Missing dragon rig resource", exception);
		}
	}

	private static double[] vector(JsonElement element, double fallback) {
		if (element == null) {
			return new double[]{fallback, fallback, fallback};
		}

		var array = element.getAsJsonArray();
		return new double[]{array.get(0).getAsDouble(), array.get(1).getAsDouble(), array.get(2).getAsDouble()};
	}

	private static double[] channel(JsonObject bone, String channel, double seconds, double fallback) {
		if (bone == null || !bone.has(channel)) {
			return vector(null, fallback);
		}

		var value = bone.get(channel);
		if (value.isJsonArray()) {
			return vector(value, fallback);
		}

		// Keyframes are keyed by time strings. The loop finds the latest key at or before seconds
		// and the earliest key at or after it.
		var previousTime = -Double.MAX_VALUE;
		var nextTime = Double.MAX_VALUE;
		JsonElement previous = null;
		JsonElement next = null;
		for (var frame : value.getAsJsonObject().entrySet()) {
			var time = Double.parseDouble(frame.getKey());
			if (time <= seconds && time > previousTime) {
				previousTime = time;
				previous = frame.getValue();
			}

			if (time >= seconds && time < nextTime) {
				nextTime = time;
				next = frame.getValue();
			}
		}

		// Before the first key or after the last one, the nearest key is held rather than
		// extrapolated.
		if (previous == null) {
			return vector(next, fallback);
		}
		if (next == null) {
			return vector(previous, fallback);
		}

		var from = vector(previous, fallback);
		var to = vector(next, fallback);
		// An exact key match makes both sides equal, so progress is 0. Keys 0.0 at [0,0,0] and 1.0
		// at [10,0,0] give [2.5,0,0] at 0.25 seconds.
		var progress = nextTime <= previousTime ? 0.0D : (seconds - previousTime) / (nextTime - previousTime);
		return new double[]{
				from[0] + (to[0] - from[0]) * progress,
				from[1] + (to[1] - from[1]) * progress,
				from[2] + (to[2] - from[2]) * progress
		};
	}

	/**
	 * Returns null when the clip has no entry for the bone, which channel turns into fallback
	 * values.
	 */
	private static JsonObject channels(String clip, String bone) {
		return CLIPS.getAsJsonObject("red_dragon." + clip).getAsJsonObject("bones").getAsJsonObject(bone);
	}

	private static double seconds(String clip, double ticks) {
		var animation = CLIPS.getAsJsonObject("red_dragon." + clip);
		var length = animation.get("animation_length").getAsDouble();
		// Ticks run at 20 per second. With length 2.0, 50 ticks gives 0.5 for a looping clip and
		// 2.0, the end, otherwise.
		var elapsed = Math.max(0.0D, ticks) / 20.0D;
		return animation.get("loop").getAsBoolean() ? elapsed % length : Math.min(length, elapsed);
	}

	public static Matrix4d matrix(
			String part,
			String clip,
			double ticks,
			boolean bite,
			double age,
			float bank,
			float diveTilt
	) {
		return matrix(part, clip, ticks, bite ? "bite" : "", age, bank, diveTilt);
	}

	public static Matrix4d matrix(
			String part,
			String clip,
			double ticks,
			String actionClip,
			double actionAge,
			float bank,
			float diveTilt
	) {
		// Parent names are followed up to the root and the list is reversed, so transforms apply
		// root first. part must name a loaded bone.
		var chain = new ArrayList<String>();
		var name = part;
		while (!name.isEmpty()) {
			chain.add(name);
			name = BONES.get(name).parent;
		}

		Collections.reverse(chain);
		var matrix = new Matrix4d();
		var seconds = seconds(clip, ticks);
		for (var boneName : chain) {
			var bone = BONES.get(boneName);
			var values = channels(clip, boneName);
			var rotation = channel(values, "rotation", seconds, 0.0D);
			var position = channel(values, "position", seconds, 0.0D);
			var scale = channel(values, "scale", seconds, 1.0D);
			// An action clip overrides only rotation, only on bones it animates, on its own
			// timeline from actionAge. Position and scale stay with the base clip.
			if (!actionClip.isEmpty()) {
				var actionBone = channels(actionClip, boneName);
				if (actionBone != null && actionBone.has("rotation")) {
					rotation = channel(actionBone, "rotation", seconds(actionClip, actionAge), 0.0D);
				}
			}

			var rotationX = Math.toRadians(bone.rotation[0] - rotation[0]);
			var rotationY = Math.toRadians(bone.rotation[1] - rotation[1]);
			var rotationZ = Math.toRadians(bone.rotation[2] + rotation[2]);
			// Dive tilt and bank, in degrees, are added on this bone only.
			if (boneName.equals("tita_dragao_vermelho_wyvern")) {
				rotationX += Math.toRadians(diveTilt);
				rotationZ += Math.toRadians(bank);
			}

			var pivot = bone.pivot;
			// JOML multiplies on the right, so each bone rotates and scales about its own pivot
			// inside its parent's space.
			matrix.translate(-position[0] / 16.0D, position[1] / 16.0D, position[2] / 16.0D)
					.translate(pivot[0], pivot[1], pivot[2])
					.rotateZ(rotationZ)
					.rotateY(rotationY)
					.rotateX(rotationX)
					.scale(scale[0], scale[1], scale[2])
					.translate(-pivot[0], -pivot[1], -pivot[2]);
		}

		return matrix;
	}

	public static class_243 point(RedDragonEntity dragon, String part, double x, double y, double z) {
		// Pitch from method_36455 is clamped to ±35 and scaled by 0.35, giving at most 12.25
		// degrees of tilt. Tilt and bank are both zero when the dragon is not airborne.
		var diveTilt = dragon.airborne()
				? Math.max(-35.0F, Math.min(35.0F, dragon.method_36455())) * 0.35F
				: 0.0F;
		var bank = dragon.airborne() ? dragon.bank() : 0.0F;
		var source = matrix(part, dragon.movementClip(), dragon.poseTicks(),
				dragon.actionClip(), dragon.biteAge(), bank, diveTilt).transformPosition(new Vector3d(x, y, z));
		// The model-space point is turned about the Y axis by 180 minus method_36454 degrees, then
		// offset by method_19538.
		var world = new Matrix4d().rotateY(Math.toRadians(180.0F - dragon.method_36454()));
		world.transformPosition(source);
		return dragon.method_19538().method_1031(source.x, source.y, source.z);
	}

	public static class_243 joint(RedDragonEntity dragon, String part) {
		// Passing the bone's own pivot yields where that pivot lands after animation.
		var pivot = BONES.get(part).pivot;
		return point(dragon, part, pivot[0], pivot[1], pivot[2]);
	}
}
