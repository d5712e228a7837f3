/*
 * Adds a tracked boolean "cosmic" flag to AttackTitanEntity and its subclasses. During the titan's
 * first ticks on a class_3218 world, every fifth tick, the flag is set from whether the shifter's
 * online player has the matching cosmic key selected in CosmicProgress. The key depends on the
 * runtime class: "original", "jaw" or "attack". calnonor$setCosmic writes the flag only when it
 * changes. Both injections use require = 0.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;
import daot.TestShifterTitanEntity;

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

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.cosmic.CosmicEntityAccess;
import calnonor.aot.cosmic.CosmicProgress;

@Mixin(AttackTitanEntity.class)
public abstract class CalnoNorCosmicAttackTitanStateMixin implements CosmicEntityAccess {
    @Unique private static final class_2940<Boolean> CALNONOR_COSMIC = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13323);

    @Inject(method = "method_5693", at = @At("TAIL"), require = 0)
    private void calnonor$defineCosmic(class_2945.class_9222 builder, CallbackInfo ci) { builder.method_56912(CALNONOR_COSMIC, false); }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$syncCosmic(CallbackInfo ci) {
        AttackTitanEntity self = (AttackTitanEntity) (Object) this;
        // Runs only while field_6012 is at most 120 and a multiple of 5. Later ticks leave the
        // flag as last set.
        if (!(self.method_37908() instanceof class_3218 world) || self.field_6012 > 120 || self.field_6012 % 5 != 0) return;
        UUID uuid = self.getShifterUUID();
        // A missing UUID or an offline shifter leaves the flag unchanged.
        class_3222 owner = uuid == null ? null : world.method_8503().method_3760().method_14602(uuid);
        if (owner == null) return;
        // The order of the tests matters: an instance of OriginalTitanEntity gets "original" even
        // if it is also a TestShifterTitanEntity. Any other AttackTitanEntity falls back to
        // "attack".
        String key = self instanceof OriginalTitanEntity ? "original" : self instanceof TestShifterTitanEntity ? "jaw" : "attack";
        calnonor$setCosmic(CosmicProgress.isSelected(owner, key));
    }

    @Override public boolean calnonor$isCosmic() { return ((AttackTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_COSMIC); }
    @Override public void calnonor$setCosmic(boolean value) {
        AttackTitanEntity self = (AttackTitanEntity) (Object) this;
        // Writes only on change, so an unchanged result does not set the entry again.
        if (self.method_5841().method_12789(CALNONOR_COSMIC) != value) self.method_5841().method_12778(CALNONOR_COSMIC, value);
    }
}
