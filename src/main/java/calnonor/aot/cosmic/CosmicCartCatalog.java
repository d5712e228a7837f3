/*
 * Builds immutable copies of titan key lists and icon maps with the cart entry added, leaving the
 * source collections unchanged.
 */
package calnonor.aot.cosmic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

/** Helpers that append the cart entries to existing titan lists and icon maps. */
public final class CosmicCartCatalog {
	private CosmicCartCatalog() {}

	/**
	 * Returns the source itself when the key is already present. Otherwise it inserts the key
	 * after jaw (cosmic_jaw for cosmic_ keys), or at the end if that key is absent; [jaw,
	 * colossal] plus cart gives [jaw, cart, colossal].
	 */
	public static List<String> append(List<String> source, String candidate) {
		if (source.contains(candidate)) return source;
		List<String> copy = new ArrayList<>(source);
		int jaw = copy.indexOf(candidate.startsWith("cosmic_") ? "cosmic_jaw" : "jaw");
		copy.add(jaw < 0 ? copy.size() : jaw + 1, candidate);
		return List.copyOf(copy);
	}

	public static Map<String, class_2960> icons(Map<String, class_2960> source) {
		Map<String, class_2960> copy = new LinkedHashMap<>(source);
		copy.put("cosmic_cart", class_2960.method_60655("re-legal-aot", "textures/gui/titan_wheel/cosmic_cart.png"));
		return Map.copyOf(copy);
	}
}
