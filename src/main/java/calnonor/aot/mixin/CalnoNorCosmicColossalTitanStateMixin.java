/*
 * Adds two synced values to the colossal titan: a cosmic flag and a compression tick count, and it
 * blocks attacks while compression is charging. Both values are registered when the tracked data
 * is defined, with defaults of false and 0. The server tick hook sets the flag from the shifter's
 * selection, using "founding" for CalnoNorFoundingTitanEntity and "colossal" for every other
 * colossal titan. Compression ticks are stored clamped. On the client, the render method smooths
 * them between syncs by using the world time at which a new value was last seen.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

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

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.cosmic.CosmicEntityAccess;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.skill.CosmicCompressionAbility;
import calnonor.aot.skill.CosmicCompressionState;

@Mixin(ColossalTitanEntity.class) public abstract class CalnoNorCosmicColossalTitanStateMixin implements CosmicEntityAccess, CosmicCompressionState {
    @Unique private static final class_2940<Boolean> CALNONOR_COSMIC = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_13323);
    @Unique private static final class_2940<Integer> CALNONOR_COMPRESSION = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_13327);
    /**
     * These plain fields are not synced. Each side keeps its own copy, and they only record when
     * the render method last saw the compression value change.
     */
    @Unique private long calnonor$compressionSyncAt; @Unique private int calnonor$compressionSeen;

    @Inject(method = "method_5693", at = @At("TAIL"), require = 0) private void calnonor$defineCosmic(class_2945.class_9222 builder, CallbackInfo ci) { builder.method_56912(CALNONOR_COSMIC, false); builder.method_56912(CALNONOR_COMPRESSION, 0); }
    @Override public int calnonor$getCompressionTicks() { return ((ColossalTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_COMPRESSION); }
    /**
     * Stored values fall within 0 to 201. For example, 250 is stored as 201 and -3 as 0.
     */
    @Override public void calnonor$setCompressionTicks(int ticks) { ((ColossalTitanEntity) (Object) this).method_5841().method_12778(CALNONOR_COMPRESSION, Math.clamp(ticks, 0, 201)); }
    // On the client, interpolates between synced values using the time since the last change (at most 4 ticks ahead).
    @Override public float calnonor$getCompressionRenderTicks(float partialTick) {
        // The world time of a change is recorded only when the render method notices the new
        // value. Interpolation therefore starts from the first frame after a sync, not from the
        // moment the packet arrived.
        ColossalTitanEntity titan = (ColossalTitanEntity) (Object) this; int ticks = calnonor$getCompressionTicks(); if (ticks != calnonor$compressionSeen) { calnonor$compressionSeen = ticks; calnonor$compressionSyncAt = titan.method_37908().method_8510(); }
        // For example, on the client with ticks = 50, a change seen 2 ticks ago and partialTick
        // 0.5, extra is 2.5 and the result is 49 + 2.5 = 51.5. On the server extra is always 0, so
        // the result is ticks - 1.
        if (ticks <= 0) return 0.0F; float extra = titan.method_37908().field_9236 ? Math.clamp(titan.method_37908().method_8510() - calnonor$compressionSyncAt + partialTick, 0.0F, 4.0F) : 0.0F;
        // The cap keeps the stored maximum of 201, or any value plus extra, from going past 200.
        return Math.min(200.0F, ticks - 1 + extra);
    }
    /**
     * While CosmicCompressionAbility reports charging, each listed trigger is cancelled before its
     * body runs, so none of these attacks can start mid-charge.
     */
    @Inject(method = {"triggerAttack","triggerSteamAbility","triggerKickAbility","triggerArmDragAbility","triggerInfernalHeatAbility"}, at = @At("HEAD"), cancellable = true) private void calnonor$compressionBlocksAttacks(CallbackInfo ci) { if (CosmicCompressionAbility.isCharging((ColossalTitanEntity) (Object) this)) ci.cancel(); }
    @Inject(method = "method_5773", at = @At("TAIL"), require = 0) private void calnonor$syncCosmic(CallbackInfo ci) {
        // As with the other titans, the selection is read only at ages that are multiples of 5 up
        // to 120.
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this; if (!(self.method_37908() instanceof class_3218 level) || self.field_6012 > 120 || self.field_6012 % 5 != 0) return;
        UUID uuid = self.getShifterUUID(); class_3222 owner = uuid == null ? null : level.method_8503().method_3760().method_14602(uuid); if (owner == null) return;
        // The CalnoNorFoundingTitanEntity subtype reads the "founding" selection instead of
        // "colossal".
        String key = self instanceof CalnoNorFoundingTitanEntity ? "founding" : "colossal";
        calnonor$setCosmic(CosmicProgress.isSelected(owner, key));
    }
    @Override public boolean calnonor$isCosmic() { return ((ColossalTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_COSMIC); }
    @Override public void calnonor$setCosmic(boolean value) { ColossalTitanEntity self = (ColossalTitanEntity) (Object) this; if (self.method_5841().method_12789(CALNONOR_COSMIC) != value) self.method_5841().method_12778(CALNONOR_COSMIC, value); }
}
