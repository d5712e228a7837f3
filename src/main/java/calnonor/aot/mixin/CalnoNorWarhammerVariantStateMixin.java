/*
 * Keeps a warhammer variant number from 0 to 2 in synced tracked data on the titan. When a player
 * shifts, the shifter's own selection picks the variant. During the titan's first 120 ticks on the
 * server, it is re-applied every 5 ticks, either from a command tag or from the online owner
 * riding it. A `warhammer_metal` selection or that tag forces variant 2. Otherwise the owner's
 * progress choice is used, and every write goes through a clamping setter that only writes when
 * the value changes.
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanEntity;

import java.util.UUID;

import net.minecraft.class_1657;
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

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;
import calnonor.aot.variant.CalnoNorWarhammerVariantProgress;

@Mixin(WarhammerTitanEntity.class)
public abstract class CalnoNorWarhammerVariantStateMixin implements CalnoNorWarhammerVariantAccess {
    @Unique
    private static final class_2940<Integer> CALNONOR_WARHAMMER_VARIANT = class_2945.method_12791(
            WarhammerTitanEntity.class,
            class_2943.field_13327);

    /**
     * `require = 0` lets the mixin load even if this injection finds no target. Registration gives
     * a default variant of 0.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 0)
    private void calnonor$defineVariant(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(CALNONOR_WARHAMMER_VARIANT, 0);
    }

    /**
     * Runs after the target's shift handling, so the variant is set once the transformation has
     * taken place.
     */
    @Inject(method = "onPlayerShift(Lnet/minecraft/class_1657;)V", at = @At("TAIL"), require = 0)
    private void calnonor$applyVariantOnTransformation(class_1657 player, CallbackInfo ci) {
        WarhammerTitanEntity titan = (WarhammerTitanEntity) (Object) this;
        // Only a server-side player whose UUID equals the titan's shifter UUID sets the variant. A
        // null shifter UUID never matches, because `equals(null)` is false.
        if (player instanceof class_3222 serverPlayer && serverPlayer.method_5667().equals(titan.getShifterUUID())) {
            calnonor$setWarhammerVariant("warhammer_metal".equals(CalnoNorTitanSelection.getSelected(serverPlayer))
                    ? 2
                    : CalnoNorWarhammerVariantProgress.selectedId(serverPlayer));
        }
    }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$applyOwnerVariant(CallbackInfo ci) {
        WarhammerTitanEntity titan = (WarhammerTitanEntity) (Object) this;
        // Runs only on the server, and only when the entity age is 0, 5, 10 … 120: 25 checks in
        // all, after which the variant is left alone.
        if (!(titan.method_37908() instanceof class_3218 serverLevel)
                || titan.field_6012 > 120
                || titan.field_6012 % 5 != 0) {
            return;
        }
        // The command tag forces variant 2 without needing an owner at all.
        if (titan.method_5752().contains("calnonor_warhammer_metal_salsicha_titan")) {
            calnonor$setWarhammerVariant(2);
            return;
        }
        UUID ownerId = titan.getShifterUUID();
        if (ownerId == null) {
            return;
        }
        class_3222 owner = serverLevel.method_8503().method_3760().method_14602(ownerId);
        // The owner must be online on this server and be riding this exact titan. Otherwise the
        // current variant stays.
        if (owner == null || owner.method_5854() != titan) {
            return;
        }
        calnonor$setWarhammerVariant("warhammer_metal".equals(CalnoNorTitanSelection.getSelected(owner))
                ? 2
                : CalnoNorWarhammerVariantProgress.selectedId(owner));
    }

    @Override
    public int calnonor$getWarhammerVariant() {
        return ((WarhammerTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_WARHAMMER_VARIANT);
    }

    @Override
    public void calnonor$setWarhammerVariant(int variant) {
        WarhammerTitanEntity titan = (WarhammerTitanEntity) (Object) this;
        // Clamps to the range 0–2, so 5 is stored as 2 and -1 as 0. The value is written to
        // tracked data only when it differs from what is stored.
        int normalized = Math.max(0, Math.min(2, variant));
        if (titan.method_5841().method_12789(CALNONOR_WARHAMMER_VARIANT) != normalized) {
            titan.method_5841().method_12778(CALNONOR_WARHAMMER_VARIANT, normalized);
        }
    }
}
