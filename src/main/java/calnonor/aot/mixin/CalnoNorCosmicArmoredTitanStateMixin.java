/*
 * Adds a tracked boolean "cosmic" flag to ArmoredTitanEntity. Early in the titan's life on a
 * class_3218 world, the flag is set from whether the shifter's online player has the "armored"
 * cosmic option selected in CosmicProgress. calnonor$setCosmic writes the flag only when it
 * changes, and calnonor$isCosmic reads it. Both injections use require = 0, so a missing target
 * does not stop loading.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;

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

@Mixin(ArmoredTitanEntity.class)
public abstract class CalnoNorCosmicArmoredTitanStateMixin implements CosmicEntityAccess {
    @Unique private static final class_2940<Boolean> CALNONOR_COSMIC = class_2945.method_12791(ArmoredTitanEntity.class, class_2943.field_13323);

    @Inject(method = "method_5693", at = @At("TAIL"), require = 0)
    private void calnonor$defineCosmic(class_2945.class_9222 builder, CallbackInfo ci) { builder.method_56912(CALNONOR_COSMIC, false); }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$syncCosmic(CallbackInfo ci) {
        ArmoredTitanEntity self = (ArmoredTitanEntity) (Object) this;
        // Checks only on ticks where field_6012 is a multiple of 5 and at most 120. After that the
        // flag keeps its last value unless something calls calnonor$setCosmic.
        if (!(self.method_37908() instanceof class_3218 world) || self.field_6012 > 120 || self.field_6012 % 5 != 0) return;
        UUID uuid = self.getShifterUUID();
        // A null UUID, or a shifter who is not in the server's player list, leaves the flag
        // unchanged.
        class_3222 owner = uuid == null ? null : world.method_8503().method_3760().method_14602(uuid);
        if (owner == null) return;
        String key = "armored";
        calnonor$setCosmic(CosmicProgress.isSelected(owner, key));
    }

    @Override public boolean calnonor$isCosmic() { return ((ArmoredTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_COSMIC); }
    @Override public void calnonor$setCosmic(boolean value) {
        ArmoredTitanEntity self = (ArmoredTitanEntity) (Object) this;
        // Skips the write when the value is unchanged, so repeated checks with the same result do
        // not set the entry again.
        if (self.method_5841().method_12789(CALNONOR_COSMIC) != value) self.method_5841().method_12778(CALNONOR_COSMIC, value);
    }
}
