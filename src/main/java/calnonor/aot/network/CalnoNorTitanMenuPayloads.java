/*
 * Defines the payload records behind the titan selection and skills menus: requests that carry
 * only a placeholder string, a titan selection, syncs of titan lists and progress counters, a
 * boolean sprint flag and an explosion toggle. Every record follows the same pattern: a TYPE under
 * "re-legal-aot" built by the private id helper, and a CODEC that writes components in declaration
 * order. Requests with nothing to say still carry one string component, and their codecs encode
 * and decode it like any other field.
 */
package calnonor.aot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class CalnoNorTitanMenuPayloads {
	public static final String MOD_ID = "re-legal-aot";

	private CalnoNorTitanMenuPayloads() {
	}

	public record SelectTitan(String titanType) implements class_8710 {
		public static final class_9154<SelectTitan> TYPE = new class_9154(id("select_titan"));
		public static final class_9139<class_9129, SelectTitan> CODEC = class_9139.method_56434(class_9135.field_48554, SelectTitan::titanType, SelectTitan::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record RequestTitanState(String ignored) implements class_8710 {
		public static final class_9154<RequestTitanState> TYPE = new class_9154(id("request_titan_state"));
		/**
		 * The ignored component is a real field: its string is written and read like any other, so
		 * a sender still has to supply a value even though the receiver has no use for it.
		 */
		public static final class_9139<class_9129, RequestTitanState> CODEC = class_9139.method_56434(class_9135.field_48554, RequestTitanState::ignored, RequestTitanState::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record RequestMenu(String ignored) implements class_8710 {
		public static final class_9154<RequestMenu> TYPE = new class_9154(id("request_titan_menu"));
		public static final class_9139<class_9129, RequestMenu> CODEC = class_9139.method_56434(class_9135.field_48554, RequestMenu::ignored, RequestMenu::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record SyncMenu(String titans, String activeTitan, int grishaProgress, int warhammerProgress) implements class_8710 {
		public static final class_9154<SyncMenu> TYPE = new class_9154(id("sync_titan_menu"));
		/**
		 * Four field codecs, two strings then two ints, in component order; method_56905 is the
		 * four-component form. titans packs every titan entry into one string, and the codec
		 * enforces no range on the two progress ints.
		 */
		public static final class_9139<class_9129, SyncMenu> CODEC = class_9139.method_56905(class_9135.field_48554, SyncMenu::titans, class_9135.field_48554, SyncMenu::activeTitan, class_9135.field_48550, SyncMenu::grishaProgress, class_9135.field_48550, SyncMenu::warhammerProgress, SyncMenu::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record RequestSkillsMenu(String ignored) implements class_8710 {
		public static final class_9154<RequestSkillsMenu> TYPE = new class_9154(id("request_titan_skills_menu"));
		public static final class_9139<class_9129, RequestSkillsMenu> CODEC = class_9139.method_56434(class_9135.field_48554, RequestSkillsMenu::ignored, RequestSkillsMenu::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record SyncSkillsMenu(String titans) implements class_8710 {
		public static final class_9154<SyncSkillsMenu> TYPE = new class_9154(id("sync_titan_skills_menu"));
		public static final class_9139<class_9129, SyncSkillsMenu> CODEC = class_9139.method_56434(class_9135.field_48554, SyncSkillsMenu::titans, SyncSkillsMenu::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record FoundingSprint(boolean sprinting) implements class_8710 {
		public static final class_9154<FoundingSprint> TYPE = new class_9154(id("founding_sprint"));
		/**
		 * Encodes only the sprinting flag with the boolean codec field_48547.
		 */
		public static final class_9139<class_9129, FoundingSprint> CODEC = class_9139.method_56434(class_9135.field_48547, FoundingSprint::sprinting, FoundingSprint::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record ToggleTitanExplosion(String ignored) implements class_8710 {
		public static final class_9154<ToggleTitanExplosion> TYPE = new class_9154(id("toggle_titan_explosion"));
		public static final class_9139<class_9129, ToggleTitanExplosion> CODEC = class_9139.method_56434(class_9135.field_48554, ToggleTitanExplosion::ignored, ToggleTitanExplosion::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * Uses the same literal namespace as MOD_ID, e.g. "select_titan" becomes
	 * re-legal-aot:select_titan.
	 */
	private static class_2960 id(String path) {
		return class_2960.method_60655("re-legal-aot", path);
	}
}
