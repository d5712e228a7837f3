/*
 * Defines the payload records for player progression traffic: one carries a full snapshot of
 * level, experience, skill points and a state string, and three carry a single string for a
 * requested action, a chosen division or a skill to unlock. Each record pairs a TYPE, built by the
 * shared id helper under the "re-legal-aot" namespace, with a CODEC that writes its components in
 * declaration order and rebuilds the record through its canonical constructor, so both ends must
 * agree on the record layout.
 */
package calnonor.aot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class CalnoNorProgressionPayloads {
	private static final String MOD_ID = "re-legal-aot";

	private CalnoNorProgressionPayloads() {
	}

	public record SyncProgression(int level, int totalXp, int xpIntoLevel, int xpNeeded, int skillPoints,
			String state) implements class_8710 {
		public static final class_9154<SyncProgression> TYPE = new class_9154(id("sync_progression"));
		/**
		 * Six field codecs are listed in component order: the five int components share
		 * field_48550 and state uses field_48554. Decoding reads them in the same order and hands
		 * them to the constructor, so reordering either the components or this list changes the
		 * wire format.
		 */
		public static final class_9139<class_9129, SyncProgression> CODEC = class_9139.method_58025(class_9135.field_48550, SyncProgression::level, class_9135.field_48550, SyncProgression::totalXp, class_9135.field_48550, SyncProgression::xpIntoLevel, class_9135.field_48550, SyncProgression::xpNeeded, class_9135.field_48550, SyncProgression::skillPoints, class_9135.field_48554, SyncProgression::state,
				SyncProgression::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record RequestProgression(String action) implements class_8710 {
		public static final class_9154<RequestProgression> TYPE = new class_9154(id("request_progression"));
		public static final class_9139<class_9129, RequestProgression> CODEC = class_9139.method_56434(class_9135.field_48554, RequestProgression::action, RequestProgression::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record ChooseDivision(String divisionId) implements class_8710 {
		public static final class_9154<ChooseDivision> TYPE = new class_9154(id("choose_division"));
		public static final class_9139<class_9129, ChooseDivision> CODEC = class_9139.method_56434(class_9135.field_48554, ChooseDivision::divisionId, ChooseDivision::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record UnlockProgressionSkill(String skillId) implements class_8710 {
		public static final class_9154<UnlockProgressionSkill> TYPE = new class_9154(id("unlock_progression_skill"));
		public static final class_9139<class_9129, UnlockProgressionSkill> CODEC = class_9139.method_56434(class_9135.field_48554, UnlockProgressionSkill::skillId, UnlockProgressionSkill::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * Joins the literal namespace with the given path, e.g. "sync_progression" becomes
	 * re-legal-aot:sync_progression.
	 */
	private static class_2960 id(String path) {
		return class_2960.method_60655("re-legal-aot", path);
	}
}
