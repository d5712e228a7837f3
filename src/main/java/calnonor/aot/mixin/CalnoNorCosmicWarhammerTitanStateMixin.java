/*
 * Gives the warhammer titan a synced cosmic flag that mirrors whether its shifter has selected
 * "warhammer". The flag is registered with a default of false in the tracked data. The server tick
 * hook then refreshes it every fifth tick until the titan is 120 ticks old. Once that window ends,
 * later changes to the player's selection no longer reach this titan.
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanEntity;

import java.util.UUID;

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

@Mixin(WarhammerTitanEntity.class)
public abstract class CalnoNorCosmicWarhammerTitanStateMixin implements CosmicEntityAccess {
    @Unique private static final class_2940<Boolean> CALNONOR_COSMIC = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13323);

    @Inject(method = "method_5693", at = @At("TAIL"), require = 0) private void calnonor$defineCosmic(class_2945.class_9222 builder, CallbackInfo ci) { builder.method_56912(CALNONOR_COSMIC, false); }
    @Inject(method = "method_5773", at = @At("TAIL"), require = 0) private void calnonor$syncCosmic(CallbackInfo ci) {
        // On a client world, or at an age that is past 120 or not a multiple of 5, the hook does
        // nothing.
        WarhammerTitanEntity self = (WarhammerTitanEntity) (Object) this; if (!(self.method_37908() instanceof class_3218 level) || self.field_6012 > 120 || self.field_6012 % 5 != 0) return;
        // The shifter is looked up among online players only. A null UUID or a player who is not
        // found ends the update with the flag unchanged.
        UUID uuid = self.getShifterUUID(); class_3222 owner = uuid == null ? null : level.method_8503().method_3760().method_14602(uuid); if (owner == null) return;
        String key = "warhammer";
        calnonor$setCosmic(CosmicProgress.isSelected(owner, key));
    }
    @Override public boolean calnonor$isCosmic() { return ((WarhammerTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_COSMIC); }
    /**
     * The value is written only when it changes, so a steady selection causes no resync.
     */
    @Override public void calnonor$setCosmic(boolean value) { WarhammerTitanEntity self = (WarhammerTitanEntity) (Object) this; if (self.method_5841().method_12789(CALNONOR_COSMIC) != value) self.method_5841().method_12778(CALNONOR_COSMIC, value); }
}
