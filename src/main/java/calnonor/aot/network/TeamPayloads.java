/*
 * Defines the two team payloads: Action carries an action name and a value string, while Sync
 * carries a team data string and an openScreen flag. Identifiers are built inline here, and the
 * string codecs come from method_56364 with explicit numeric arguments.
 */
package calnonor.aot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class TeamPayloads {
	private TeamPayloads() {
	}

	public record Action(String action, String value) implements class_8710 {
		public static final class_9154<Action> TYPE = new class_9154(class_2960.method_60655("re-legal-aot", "team_action"));
		public static final class_9139<class_9129, Action> CODEC = class_9139.method_56435(class_9135.method_56364(24), Action::action, class_9135.method_56364(128), Action::value, Action::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record Sync(String data, boolean openScreen) implements class_8710 {
		public static final class_9154<Sync> TYPE = new class_9154(class_2960.method_60655("re-legal-aot", "team_sync"));
		/**
		 * data's string codec takes 32767, a much larger argument than Action's 24 and 128, and is
		 * followed by the boolean openScreen.
		 */
		public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56435(class_9135.method_56364(32767), Sync::data, class_9135.field_48547, Sync::openScreen, Sync::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}
}
