/*
 * Turns a villager into a named shifter NPC for a given titan power. It sets a character name,
 * makes that name visible and adds the shifter tag. Null arguments and ReflyReissEntity instances
 * are left untouched.
 */
package calnonor.aot;

import daot.TitanPowerType;

import net.minecraft.class_1646;
import net.minecraft.class_2561;

public final class HumanShifterIdentity {
	public static final String TAG_HUMAN_SHIFTER = "calnonor_human_shifter_npc";

	private HumanShifterIdentity() {
	}

	public static void apply(class_1646 villagerEntity, TitanPowerType sourceType) {
		if (villagerEntity == null || sourceType == null || villagerEntity instanceof ReflyReissEntity) {
			return;
		}

		String displayName = characterName(sourceType);
		class_2561 current = villagerEntity.method_5797();
		// The name is replaced only when it is missing or its text differs, so repeated calls keep
		// an already matching name.
		if (current == null || !displayName.equals(current.getString())) {
			villagerEntity.method_5665(class_2561.method_43470(displayName));
		}
		if (!villagerEntity.method_5807()) {
			villagerEntity.method_5880(true);
		}
		villagerEntity.method_5780(TAG_HUMAN_SHIFTER);
	}

	/**
	 * Eight power types map to fixed names. Any other type falls back to its own display name.
	 */
	public static String characterName(TitanPowerType sourceType) {
		return switch (sourceType) {
			case ATTACK -> "Eren";
			case JAW -> "Porco";
			case CART -> "Pieck";
			case ARMORED -> "Reiner";
			case COLOSSAL -> "Bertold";
			case BEAST -> "Zeke";
			case FEMALE -> "Annie";
			case WARHAMMER -> "Lara";
			default -> sourceType.getDisplayName();
		};
	}
}
