/*
 * Loads the Ymir geometry and animation JSON once, when the class initializes. Bone pivots and
 * rest rotations are converted to block units and mirrored axes, and each animation becomes
 * per-bone keyframe channels. frame turns a tick count into a clip time and returns a Frame from a
 * small per-thread cache. A Frame lazily composes each bone's matrix from its parent chain and
 * interpolated keyframes. point and joint push a bone-local position through that matrix, then
 * rotate it by the entity's body yaw and offset it by the entity's position.
 */
package calnonor.aot.ymir;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_243;

import org.joml.Matrix4d;
import org.joml.Vector3d;

/// Evaluates Ymir's Bedrock geometry and animation data. Missing rig data, malformed
/// vectors, unknown bones, and unknown clips throw.
public final class YmirRig {
	/**
	 * Each bone's index is the map size when it is added, so indexes follow the file's bone order
	 * and address both the Track arrays and the Frame.local slots.
	 */
	private static final Map<String, Bone> BONES = new LinkedHashMap<>();
	private static final Map<String, Clip> CLIPS = new HashMap<>();
	/**
	 * Frames and their memoised matrices are mutable, so each thread gets its own cache instead of
	 * sharing one.
	 */
	private static final ThreadLocal<Frames> FRAMES = ThreadLocal.withInitial(Frames::new);

	static {
		JsonObject model = json("geo/ymir_fritz.geo.json")
				.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
		for (JsonElement element : model.getAsJsonArray("bones")) {
			JsonObject bone = element.getAsJsonObject();
			double[] pivot = vector(bone.get("pivot"), 0);
			// X is mirrored, and pivots go from model pixels to blocks at 16 per block: a pivot of
			// [8, 24, 0] becomes [-0.5, 1.5, 0].
			pivot[0] *= -1D;
			for (int axis = 0; axis < 3; axis++) pivot[axis] /= 16D;
			double[] rotation = vector(bone.get("rotation"), 0);
			// Rest rotations stay in degrees, with X and Y negated and Z kept; bone() combines the
			// animated rotations using the same signs.
			rotation[0] *= -1D;
			rotation[1] *= -1D;
			// A bone without a parent stores an empty string, which Frame.bone treats as a root.
			BONES.put(bone.get("name").getAsString(), new Bone(bone.has("parent")
					? bone.get("parent").getAsString() : "", BONES.size(), pivot, rotation));
		}
		JsonObject animations = json("animations/ymir_fritz.animation.json")
				.getAsJsonObject("animations");
		for (Map.Entry<String, JsonElement> entry : animations.entrySet()) {
			JsonObject animation = entry.getValue().getAsJsonObject();
			JsonObject animatedBones = animation.getAsJsonObject("bones");
			// Every clip gets a track for every bone. A bone the clip does not animate gets
			// channels built from null, which hold zero rotation and position and unit scale.
			Track[] tracks = new Track[BONES.size()];
			for (Map.Entry<String, Bone> bone : BONES.entrySet()) {
				JsonObject track = animatedBones.getAsJsonObject(bone.getKey());
				tracks[bone.getValue().index] = new Track(
						channel(track, "rotation", 0), channel(track, "position", 0),
						channel(track, "scale", 1));
			}
			// The key loses its "ymir_fritz." prefix, so frame must be called with the remainder
			// of the animation name.
			CLIPS.put(entry.getKey().substring("ymir_fritz.".length()), new Clip(
					animation.get("animation_length").getAsDouble(),
					animation.get("loop").getAsBoolean(), tracks));
		}
	}

	private YmirRig() {
	}

	private static JsonObject json(String path) {
		try (InputStream stream = YmirRig.class.getResourceAsStream("/assets/re-legal-aot/" + path)) {
			// A missing resource and a read failure both end as IllegalStateException; during
			// static initialization this leaves the class unusable.
			if (stream == null) throw new FileNotFoundException(path);
			return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (IOException exception) {
			throw new IllegalStateException("Missing Ymir rig resource", exception);
		}
	}

	private static double[] vector(JsonElement element, double defaultValue) {
		// A missing element becomes a constant vector. An array with fewer than three entries
		// throws.
		if (element == null) return new double[] {defaultValue, defaultValue, defaultValue};
		JsonArray values = element.getAsJsonArray();
		return new double[] {values.get(0).getAsDouble(), values.get(1).getAsDouble(),
				values.get(2).getAsDouble()};
	}

	private record Bone(String parent, int index, double[] pivot, double[] rotation) {
	}

	private record Track(Channel rotation, Channel position, Channel scale) {
	}

	private record Clip(double length, boolean looping, Track[] tracks) {
	}

	private static Channel channel(JsonObject track, String name, double defaultValue) {
		return new Channel(track == null ? null : track.get(name), defaultValue);
	}

	private static final class Channel {
		private final double[] times;
		private final double[][] values;

		private Channel(JsonElement element, double defaultValue) {
			if (element == null || element.isJsonArray()) {
				times = new double[] {0D};
				values = new double[][] {vector(element, defaultValue)};
				return;
			}
			JsonObject object = element.getAsJsonObject();
			List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(object.entrySet());
			// Keyframe keys are time strings and JSON order need not be chronological, so they are
			// sorted numerically; sample's binary search depends on that order.
			entries.sort(Comparator.comparingDouble(entry -> Double.parseDouble(entry.getKey())));
			times = new double[entries.size()];
			values = new double[entries.size()][];
			for (int index = 0; index < times.length; index++) {
				times[index] = Double.parseDouble(entries.get(index).getKey());
				values[index] = vector(entries.get(index).getValue(), defaultValue);
			}
			// This check runs after the arrays are built, so an empty keyframe object still ends
			// in an exception rather than an empty channel.
			if (times.length == 0) throw new IllegalArgumentException("Empty Ymir animation channel");
		}

		/**
		 * Clamps before the first and after the last key, returns exact keys directly, and
		 * otherwise interpolates linearly. Example: keys 0s→0 and 1s→10 sampled at 0.25s give
		 * search −2, upper 1, lower 0, factor 0.25, result 2.5.
		 */
		private double sample(double seconds, int axis) {
			if (times.length == 1 || seconds <= times[0]) return values[0][axis];
			if (seconds >= times[times.length - 1]) return values[times.length - 1][axis];
			int search = Arrays.binarySearch(times, seconds);
			if (search >= 0) return values[search][axis];
			int upper = -search - 1;
			int lower = upper - 1;
			double factor = (seconds - times[lower]) / (times[upper] - times[lower]);
			return values[lower][axis] + (values[upper][axis] - values[lower][axis]) * factor;
		}
	}

	/**
	 * Represents one clip at one time. Bone matrices are built on first request and kept in local,
	 * so a cached Frame skips the work.
	 */
	public static final class Frame {
		private final Clip clip;
		private final double seconds;
		private final Matrix4d[] local;

		private Frame(Clip clip, double seconds) {
			this.clip = clip;
			this.seconds = seconds;
			this.local = new Matrix4d[BONES.size()];
		}

		/**
		 * Parents are resolved first through the same memoised call, so each bone in a chain is
		 * computed once per Frame. An unknown parent name throws here too.
		 */
		private Matrix4d bone(String name) {
			Bone bone = BONES.get(name);
			if (bone == null) throw new IllegalArgumentException("Unknown Ymir bone: " + name);
			Matrix4d cached = local[bone.index];
			if (cached != null) return cached;
			// The parent matrix is copied so this bone's steps never change the parent's cached
			// matrix.
			Matrix4d transform = bone.parent.isEmpty() ? new Matrix4d() : new Matrix4d(bone(bone.parent));
			Track track = clip.tracks[bone.index];
			double[] pivot = bone.pivot;
			double[] rotation = bone.rotation;
			// A point first moves to pivot-relative space, then is scaled, rotated X, Y, Z, moved
			// back, then offset by the animated position. Position X is negated and divided by 16
			// like pivots.
			transform.translate(-track.position.sample(seconds, 0) / 16D,
							track.position.sample(seconds, 1) / 16D,
							track.position.sample(seconds, 2) / 16D)
					.translate(pivot[0], pivot[1], pivot[2])
					.rotateZ(Math.toRadians(rotation[2] + track.rotation.sample(seconds, 2)))
					.rotateY(Math.toRadians(rotation[1] - track.rotation.sample(seconds, 1)))
					.rotateX(Math.toRadians(rotation[0] - track.rotation.sample(seconds, 0)))
					.scale(track.scale.sample(seconds, 0), track.scale.sample(seconds, 1), track.scale.sample(seconds, 2))
					.translate(-pivot[0], -pivot[1], -pivot[2]);
			local[bone.index] = transform;
			return transform;
		}

		/**
		 * JOML's transformPosition writes the result into the passed vector and returns that same
		 * vector.
		 */
		public Vector3d transform(String bone, Vector3d vector) {
			return bone(bone).transformPosition(vector);
		}
	}

	public static Frame frame(String clipName, double ticks) {
		Clip clip = CLIPS.get(clipName);
		if (clip == null) throw new IllegalArgumentException("Unknown Ymir clip: " + clipName);
		// 20 ticks per second; negative ticks clamp to zero.
		double elapsed = Math.max(0D, ticks) / 20D;
		// Example for a 2s clip at 50 ticks (2.5s): a looping clip samples 0.5s, a non-looping one
		// holds at 2s.
		double seconds = clip.looping ? elapsed % clip.length : Math.min(clip.length, elapsed);
		return FRAMES.get().get(clip, seconds);
	}

	/**
	 * Ring of the 16 most recently created frames. A lookup needs the same clip and exactly equal
	 * seconds, and a miss overwrites slots in round-robin order.
	 */
	private static final class Frames {
		private final Frame[] values = new Frame[16];
		private int next;

		Frame get(Clip clip, double seconds) {
			for (Frame value : values) if (value != null && value.clip == clip && value.seconds == seconds) return value;
			Frame created = new Frame(clip, seconds);
			values[next] = created;
			next = (next + 1) % values.length;
			return created;
		}
	}

	public static Matrix4d matrix(String bone, String clipName, double ticks) {
		// Returns a copy so callers can change it without corrupting the cached bone matrix.
		return new Matrix4d(frame(clipName, ticks).bone(bone));
	}

	/// Animates a local Bedrock coordinate and applies Minecraft's body rotation.
	public static class_243 point(YmirEntity ymir, String bone, double x, double y, double z) {
		// During an active skill the clip is timed by the action's age, otherwise by the pose
		// timer.
		double phase = ymir.activeSkill() > 0 ? (double) ymir.actionAge() : ymir.poseTicks();
		Vector3d local = frame(ymir.animationClip(), phase).transform(bone, new Vector3d(x, y, z));
		// The offset turns about the vertical axis only, so local.y passes through. At yaw 180 the
		// angle is 0 and the offset is added as is; at yaw 0, X and Z are both negated.
		double yaw = Math.toRadians(180F - ymir.method_36454());
		double cosine = Math.cos(yaw);
		double sine = Math.sin(yaw);
		return ymir.method_19538().method_1031(cosine * local.x + sine * local.z,
				local.y, -sine * local.x + cosine * local.z);
	}

	/// Returns the world position of a bone's pivot in the current animated pose.
	public static class_243 joint(YmirEntity ymir, String bone) {
		// An unknown bone name fails here with a NullPointerException before any frame is looked
		// up.
		double[] pivot = BONES.get(bone).pivot;
		return point(ymir, bone, pivot[0], pivot[1], pivot[2]);
	}
}
