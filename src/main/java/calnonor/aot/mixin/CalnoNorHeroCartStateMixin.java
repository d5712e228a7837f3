/*
 * Adds a String cart skin id to each CartShifterTitanEntity and exposes it through
 * CalnoNorHeroEntityAccess with the fixed base "cart". The key starts empty in method_5693, and
 * the accessors use method_5841. Checking goes through CartSkinCatalog alone, with no base
 * comparison. No onPlayerShift hook is added here.
 */
package calnonor.aot.mixin;

import daot.CartShifterTitanEntity;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.variant.CartSkinCatalog;
import calnonor.aot.variant.CalnoNorHeroEntityAccess;

/**
 * remap = false on the class means even method_5693 below is matched by its literal name rather
 * than through mappings.
 */
@Mixin(value = daot.CartShifterTitanEntity.class, remap = false)
public abstract class CalnoNorHeroCartStateMixin implements CalnoNorHeroEntityAccess {
    @Unique
    private static final class_2940<String> CALNONOR_HERO_CART =
            class_2945.method_12791(CartShifterTitanEntity.class, class_2943.field_13326);

    /**
     * require = 1 makes the mixin fail to apply if method_5693 is not found, so the key cannot
     * silently go undeclared.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 1)
    private void calnonor$defineHeroCart(class_2945.class_9222 builder, CallbackInfo info) {
        builder.method_56912(CALNONOR_HERO_CART, "");
    }

    @Override
    public String calnonor$getHeroVariant() {
        return ((CartShifterTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_HERO_CART);
    }

    /**
     * An id that CartSkinCatalog rejects is written as "", so values set here are always either a
     * valid skin id or empty.
     */
    @Override
    public void calnonor$setHeroVariant(String id) {
        ((CartShifterTitanEntity) (Object) this).method_5841().method_12778(CALNONOR_HERO_CART,
                CartSkinCatalog.valid(id) ? id : "");
    }

    @Override
    public String calnonor$heroBase() { return "cart"; }
}
