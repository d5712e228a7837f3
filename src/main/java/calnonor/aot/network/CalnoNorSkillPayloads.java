/*
 * Defines the payload records for titan skill loadouts, titan upgrades, unlock and mastery syncs,
 * and several combat state signals such as shield blocking, the mind-control view, cosmic fury
 * state and the star-rage choice. Records tied to a titan carry it as a string, slot-based records
 * carry int slot indices, and sync records flatten whole collections into single strings whose
 * format is left to the code that builds and parses them. Each CODEC writes components in
 * declaration order and rebuilds the record through its constructor, and each TYPE takes an
 * identifier under "re-legal-aot" from the private id helper.
 */
package calnonor.aot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class CalnoNorSkillPayloads {
	private static final String MOD_ID = "re-legal-aot";

	private CalnoNorSkillPayloads() {
	}

	public record AssignSkill(String titan, int slot, String skillId) implements class_8710 {
		public static final class_9154<AssignSkill> TYPE = new class_9154(id("assign_titan_skill"));
		/**
		 * Three field codecs in component order: titan string, slot int, then skill id string;
		 * method_56436 is used because the record has three components.
		 */
		public static final class_9139<class_9129, AssignSkill> CODEC = class_9139.method_56436(class_9135.field_48554, AssignSkill::titan, class_9135.field_48550, AssignSkill::slot, class_9135.field_48554, AssignSkill::skillId, AssignSkill::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record MoveSkill(String titan, int fromSlot, int toSlot) implements class_8710 {
		public static final class_9154<MoveSkill> TYPE = new class_9154(id("move_titan_skill"));
		/**
		 * fromSlot is written before toSlot, so reordering the components without the codec, or
		 * the reverse, would swap source and destination on the receiving side.
		 */
		public static final class_9139<class_9129, MoveSkill> CODEC = class_9139.method_56436(class_9135.field_48554, MoveSkill::titan, class_9135.field_48550, MoveSkill::fromSlot, class_9135.field_48550, MoveSkill::toSlot, MoveSkill::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record ClearSkill(String titan, int slot) implements class_8710 {
		public static final class_9154<ClearSkill> TYPE = new class_9154(id("clear_titan_skill"));
		public static final class_9139<class_9129, ClearSkill> CODEC = class_9139.method_56435(class_9135.field_48554, ClearSkill::titan, class_9135.field_48550, ClearSkill::slot, ClearSkill::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record SyncLoadout(String titan, String slots) implements class_8710 {
		public static final class_9154<SyncLoadout> TYPE = new class_9154(id("sync_titan_loadout"));
		/**
		 * slots is one string holding the whole loadout for the named titan rather than separate
		 * per-slot fields, so sender and receiver must agree on how it is joined and split.
		 */
		public static final class_9139<class_9129, SyncLoadout> CODEC = class_9139.method_56435(class_9135.field_48554, SyncLoadout::titan, class_9135.field_48554, SyncLoadout::slots, SyncLoadout::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record SyncTitanMastery(String progress, int playerLevel) implements class_8710 {
		public static final class_9154<SyncTitanMastery> TYPE = new class_9154(id("sync_titan_mastery"));
		/**
		 * Mastery progress travels as one string, followed by the player level as an int.
		 */
		public static final class_9139<class_9129, SyncTitanMastery> CODEC = class_9139.method_56435(class_9135.field_48554, SyncTitanMastery::progress, class_9135.field_48550, SyncTitanMastery::playerLevel, SyncTitanMastery::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record UpgradeTitan(String titan, String attribute) implements class_8710 {
		public static final class_9154<UpgradeTitan> TYPE = new class_9154(id("upgrade_titan_stat"));
		public static final class_9139<class_9129, UpgradeTitan> CODEC = class_9139.method_56435(class_9135.field_48554, UpgradeTitan::titan, class_9135.field_48554, UpgradeTitan::attribute, UpgradeTitan::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record SyncTitanUpgrades(String upgrades) implements class_8710 {
		public static final class_9154<SyncTitanUpgrades> TYPE = new class_9154(id("sync_titan_upgrades"));
		public static final class_9139<class_9129, SyncTitanUpgrades> CODEC = class_9139.method_56434(class_9135.field_48554, SyncTitanUpgrades::upgrades, SyncTitanUpgrades::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record SyncSkillUnlocks(String unlocked) implements class_8710 {
		public static final class_9154<SyncSkillUnlocks> TYPE = new class_9154(id("sync_skill_unlocks"));
		public static final class_9139<class_9129, SyncSkillUnlocks> CODEC = class_9139.method_56434(class_9135.field_48554, SyncSkillUnlocks::unlocked, SyncSkillUnlocks::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record MetalShieldBlock(int entityId, boolean blocking) implements class_8710 {
		public static final class_9154<MetalShieldBlock> TYPE = new class_9154(id("metal_shield_block"));
		/**
		 * entityId and the blocking flag are written in that order, using the int codec and the
		 * boolean codec field_48547.
		 */
		public static final class_9139<class_9129, MetalShieldBlock> CODEC = class_9139.method_56435(class_9135.field_48550, MetalShieldBlock::entityId, class_9135.field_48547, MetalShieldBlock::blocking, MetalShieldBlock::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * Has the same int-then-boolean layout as MetalShieldBlock, so the two are told apart only by
	 * their TYPE identifiers.
	 */
	public record MindControlView(int entityId, boolean active) implements class_8710 {
		public static final class_9154<MindControlView> TYPE = new class_9154(id("mind_control_view"));
		public static final class_9139<class_9129, MindControlView> CODEC = class_9139.method_56435(class_9135.field_48550, MindControlView::entityId, class_9135.field_48547, MindControlView::active, MindControlView::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record CosmicState(String remaining, int furyCharge, boolean furyActive) implements class_8710 {
		public static final class_9154<CosmicState> TYPE = new class_9154(id("cosmic_state"));
		/**
		 * remaining is a string rather than a number; it is written first, then the int fury
		 * charge, then the boolean fury flag.
		 */
		public static final class_9139<class_9129, CosmicState> CODEC = class_9139.method_56436(class_9135.field_48554, CosmicState::remaining, class_9135.field_48550, CosmicState::furyCharge, class_9135.field_48547, CosmicState::furyActive, CosmicState::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record OpenStarRage(boolean open) implements class_8710 {
		public static final class_9154<OpenStarRage> TYPE = new class_9154(id("cosmic_star_rage_open"));
		public static final class_9139<class_9129, OpenStarRage> CODEC = class_9139.method_56434(class_9135.field_48547, OpenStarRage::open, OpenStarRage::new);

		/**
		 * Delegates to the canonical constructor with open set to true, so any payload built
		 * without an argument sends true.
		 */
		public OpenStarRage() {
			this(true);
		}

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record ChooseStarRage(String titan) implements class_8710 {
		public static final class_9154<ChooseStarRage> TYPE = new class_9154(id("cosmic_star_rage_choose"));
		/**
		 * Carries only the titan string; the payload TYPE alone marks this as a star-rage choice.
		 */
		public static final class_9139<class_9129, ChooseStarRage> CODEC = class_9139.method_56434(class_9135.field_48554, ChooseStarRage::titan, ChooseStarRage::new);

		public class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * Prefixes each path with the literal namespace, e.g. "cosmic_state" becomes
	 * re-legal-aot:cosmic_state.
	 */
	private static class_2960 id(String path) {
		return class_2960.method_60655("re-legal-aot", path);
	}
}
