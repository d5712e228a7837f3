/*
 * Picks a skin for villagers that the daot handler reports as powered, with one fixed texture per
 * TitanPowerType. isHumanShifter decides which villagers count: the villager must be non-null, not
 * a ReflyReissEntity, and powered according to a lookup by entity id. method_3931 then reads the
 * power ordinal stored for the same id and maps it to a skin.
 */
package calnonor.aot.client;

import daot.PoweredVillagerParticleHandler;
import daot.TitanPowerType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1646;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

import calnonor.aot.ReflyReissEntity;

@Environment(EnvType.CLIENT)
public final class HumanShifterRenderer extends class_927<class_1646, class_591<class_1646>> {

	/**
	 * Each skin is built once through skin(), under the re-legal-aot namespace and the
	 * textures/entity/shifter_npc/ folder.
	 */
	private static final class_2960 REINER = skin("reiner.png");
	private static final class_2960 ANNIE = skin("annie.png");
	private static final class_2960 BERTOLD = skin("bertold.png");
	private static final class_2960 EREN = skin("eren.png");
	private static final class_2960 ZEKE = skin("zeke.png");
	private static final class_2960 LARA = skin("lara.png");
	private static final class_2960 PORCO = skin("porco.png");
	private static final class_2960 PIECK = skin("pieck.png");

	public HumanShifterRenderer(class_5617.class_5618 context) {
		super(context, new class_591(context.method_32167(class_5602.field_27577), false), 0.5F);
	}

	/**
	 * Returns false on null instead of throwing, and returns false for any ReflyReissEntity even
	 * when the handler reports it as powered.
	 */
	public static boolean isHumanShifter(class_1646 villager) {
		return villager != null
				&& !(villager instanceof ReflyReissEntity)
				&& daot.PoweredVillagerParticleHandler.isPowered(villager.method_5628());
	}

	@Override
	public class_2960 method_3931(class_1646 entity) {
		// The ordinal is looked up by entity id. When fromOrdinal yields null, the EREN skin is
		// returned, the same result as ATTACK.
		int ordinal = daot.PoweredVillagerParticleHandler.getPowerType(entity.method_5628());
		TitanPowerType power = TitanPowerType.fromOrdinal(ordinal);
		if (power == null) {
			return EREN;
		}
		// The switch has no default, so it compiles only while it covers every TitanPowerType
		// constant. A new constant needs a case here.
		return switch (power) {
			case ARMORED -> REINER;
			case FEMALE -> ANNIE;
			case COLOSSAL -> BERTOLD;
			case ATTACK -> EREN;
			case BEAST -> ZEKE;
			case WARHAMMER -> LARA;
			case JAW -> PORCO;
			case CART -> PIECK;
		};
	}

	private static class_2960 skin(String file) {
		return class_2960.method_60655("re-legal-aot", "textures/entity/shifter_npc/" + file);
	}
}
