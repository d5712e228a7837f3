/*
 * Gives the cart titan a synced cosmic flag that follows the shifter's "cart" selection and is
 * also saved with the entity. Registration puts the flag in the tracked data with a default of
 * false. A server-side tick hook refreshes it from CosmicProgress, and the save and load hooks
 * carry it through the entity's tag. Every injection uses require = 1, so Mixin fails at load time
 * if a target method is not found.
 */
package calnonor.aot.mixin;

import daot.CartShifterTitanEntity;

import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.cosmic.CosmicEntityAccess;
import calnonor.aot.cosmic.CosmicProgress;

@Mixin(value = CartShifterTitanEntity.class, remap = false) public abstract class CalnoNorCosmicCartTitanStateMixin implements CosmicEntityAccess {
    @Unique private static final class_2940<Boolean> CALNONOR_CART_COSMIC = class_2945.method_12791(CartShifterTitanEntity.class, class_2943.field_13323);

    @Inject(method = "method_5693", at = @At("TAIL"), require = 1) private void calnonor$defineCartCosmic(class_2945.class_9222 builder, CallbackInfo info) { builder.method_56912(CALNONOR_CART_COSMIC, false); }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 1) private void calnonor$syncCartCosmic(CallbackInfo info) {
        // There is no age cutoff here, so the flag is checked every fifth tick for the titan's
        // whole life and follows selection changes made later.
        CartShifterTitanEntity entity = (CartShifterTitanEntity) (Object) this; if (!(entity.method_37908() instanceof class_3218 level) || entity.field_6012 % 5 != 0) return;
        UUID shifterUUID = entity.getShifterUUID(); class_3222 owner = shifterUUID == null ? null : level.method_8503().method_3760().method_14602(shifterUUID);
        // When the owner is offline the flag is not touched, so the value restored from the tag
        // stays in force until the player is found.
        if (owner != null) calnonor$setCosmic(CosmicProgress.isSelected(owner, "cart"));
    }
    /**
     * Saving under "CalnoNorCartCosmic" keeps the flag across save and load, even before the owner
     * is found again.
     */
    @Inject(method = "method_5652", at = @At("TAIL"), require = 1) private void calnonor$saveCartCosmic(class_2487 tag, CallbackInfo info) { tag.method_10556("CalnoNorCartCosmic", calnonor$isCosmic()); }
    /**
     * A tag without this key reads as false, so an older save loads as not cosmic.
     */
    @Inject(method = "method_5749", at = @At("TAIL"), require = 1) private void calnonor$loadCartCosmic(class_2487 tag, CallbackInfo info) { calnonor$setCosmic(tag.method_10577("CalnoNorCartCosmic")); }
    @Override public boolean calnonor$isCosmic() { return ((CartShifterTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_CART_COSMIC); }
    /**
     * The value is written only when it differs, so a load or tick that repeats the current value
     * sends no update.
     */
    @Override public void calnonor$setCosmic(boolean value) { class_2945 data = ((CartShifterTitanEntity) (Object) this).method_5841(); if (data.method_12789(CALNONOR_CART_COSMIC) != value) data.method_12778(CALNONOR_CART_COSMIC, value); }
}
