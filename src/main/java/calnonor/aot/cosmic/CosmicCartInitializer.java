/*
 * Registers two items under the re-legal-aot namespace when the mod starts: a plain cosmic core
 * and a syringe built with the key cart and limited to stacks of one. Both are then stored under
 * cart in the shared COSMIC_CORES and COSMIC_SYRINGES maps, so other code finds the cart entries
 * by key rather than through the registry.
 */
package calnonor.aot.cosmic;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import calnonor.aot.item.CosmicSyringeItem;
import calnonor.aot.item.CalnoNorAotItems;

/** Registers the cart's cosmic core and syringe. */
public final class CosmicCartInitializer implements ModInitializer {
	@Override
	public void onInitialize() {
		class_1792 core = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("re-legal-aot", "cosmic_core_cart"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903)));
		class_1792 syringe = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("re-legal-aot", "cosmic_syringe_cart"),
			new CosmicSyringeItem("cart", new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
		CalnoNorAotItems.COSMIC_CORES.put("cart", core);
		CalnoNorAotItems.COSMIC_SYRINGES.put("cart", syringe);
	}
}
