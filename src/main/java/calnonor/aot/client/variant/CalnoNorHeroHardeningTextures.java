/*
 * Builds the hardening texture path for a hero skin id by adding a suffix that depends on the id
 * and the mode. Ids that are neither in the hero catalog nor the energy-fist id return null, so
 * callers can fall back to their own texture.
 */
package calnonor.aot.client.variant;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.variant.CalnoNorHeroCatalog;

/** Resolves the dedicated texture for every Hero's visible hardening sequence. */
@Environment(EnvType.CLIENT)
public final class CalnoNorHeroHardeningTextures {
    private CalnoNorHeroHardeningTextures() {}

    /**
     * Example: "star_sapphire" with mode 3 resolves to
     * hero_variants/star_sapphire_hardened_arms.png. Catalog ids that have no case of their own,
     * and modes that a case does not list, resolve to the plain base texture.
     */
    public static class_2960 texture(String id, int mode) {
        if (!CalnoNorHeroCatalog.SKIN_IDS.contains(id) && !"kilowog_energy_fist".equals(id)) return null;
        String suffix = switch (id) {
            case "batman", "atrocitus" -> switch (mode) {
                case 1 -> "_hardened_hands";
                case 2 -> "_hardened_handsfeet";
                default -> "";
            };
            case "kilowog", "kilowog_energy_fist", "superman", "spider_man" -> mode == 1 ? "_hardened_climb" : "";
            case "larfleeze" -> mode == 1 ? "_hardened_nape" : "";
            case "star_sapphire" -> switch (mode) {
                case 1 -> "_hardened_nape";
                case 2 -> "_hardened_feet";
                case 3 -> "_hardened_arms";
                default -> "";
            };
            default -> "";
        };
        return class_2960.method_60655("re-legal-aot", "textures/entity/hero_variants/" + id + suffix + ".png");
    }
}
