/*
 * Builds the model and texture locations for a cart titan from two path segments. One segment is
 * the hero variant id and the other is the equipment name. Both methods share these segments, so a
 * model and its texture always come from the same folder and file stem.
 */
package calnonor.aot.client.variant;

import daot.CartShifterTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.variant.CartSkinCatalog;
import calnonor.aot.variant.CalnoNorHeroEntityAccess;

/** Chooses geometry and texture matching the cart titan's hero variant and cart equipment. */
@Environment(EnvType.CLIENT)
public final class CartSkinResources {
    private CartSkinResources() {}

    /**
     * The segment is empty when the entity exposes no hero variant or its variant fails the
     * catalog check.
     */
    public static String id(CartShifterTitanEntity entity) {
        return entity instanceof CalnoNorHeroEntityAccess hero && CartSkinCatalog.valid(hero.calnonor$getHeroVariant())
                ? hero.calnonor$getHeroVariant()
                : "";
    }

    /**
     * The checks run in a fixed order: cannon, then turret, then cargo. An entity that reports
     * several of these gets the first match, and one that reports none uses plain "cart".
     */
    public static String equipment(CartShifterTitanEntity entity) {
        return entity.isCannon() ? "cart_cannon"
                : entity.isTurret() ? "cart_turret"
                : entity.isCargo() ? "cart_cargo" : "cart";
    }

    /**
     * Example: a cannon cart whose hero variant is valid loads
     * geo/cart_skins/<variant>/cart_cannon.geo.json.
     */
    public static class_2960 model(CartShifterTitanEntity entity) {
        return class_2960.method_60655("re-legal-aot", "geo/cart_skins/" + id(entity) + "/" + equipment(entity) + ".geo.json");
    }

    public static class_2960 texture(CartShifterTitanEntity entity) {
        return class_2960.method_60655("re-legal-aot", "textures/entity/cart_skins/" + id(entity) + "/" + equipment(entity) + ".png");
    }
}
