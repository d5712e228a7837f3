/*
 * Registers the red dragon entity type under re-legal-aot:red_dragon, together with its default
 * attributes.
 */
package calnonor.aot.dragon;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class RedDragonEntities {
	public static final class_1299<RedDragonEntity> DRAGON = class_2378.method_10230(
			class_7923.field_41177,
			class_2960.method_60655("re-legal-aot", RedDragonCatalog.ID),
			class_1299.class_1300.method_5903(RedDragonEntity::new, class_1311.field_6302)
					.method_17687(5.0F, 9.0F)
					.method_27299(32)
					.method_27300(1)
					.method_5905(RedDragonCatalog.ID)
	);

	private RedDragonEntities() {
	}

	/**
	 * Calling init loads this class, which runs the DRAGON registration before the attributes from
	 * RedDragonEntity.createAttributes are attached to that type.
	 */
	public static void init() {
		FabricDefaultAttributeRegistry.register(DRAGON, RedDragonEntity.createAttributes());
	}
}
