/*
 * Extends the raid manager's titan choices and classification with entries from RaidTitanPools.
 * The basic and advanced pool lists are replaced by RaidTitanPools.expand applied to the original
 * list, with the flag false for basic and true for advanced. The two entity checks only add
 * matches: a false answer becomes true when RaidTitanPools recognises the entity, and a true
 * answer is never changed.
 */
package calnonor.aot.mixin;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.RaidManager;
import calnonor.aot.raid.RaidTitanPools;

@Mixin(value = RaidManager.class, remap = false)
public abstract class RaidTitanPoolMixin {
    @Inject(method = "basicPool", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$basicTitanVariants(CallbackInfoReturnable<List<class_1299<? extends class_1308>>> cir) {
        // Callers of basicPool receive whatever list expand returns, not the original list.
        cir.setReturnValue(RaidTitanPools.expand(cir.getReturnValue(), false));
    }

    @Inject(method = "advancedPool", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$advancedTitanVariants(CallbackInfoReturnable<List<class_1299<? extends class_1308>>> cir) {
        cir.setReturnValue(RaidTitanPools.expand(cir.getReturnValue(), true));
    }

    @Inject(method = "isExternalPureTitan", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$excludeExternalVariants(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // The extra pure-titan lookup runs only when the original check said no.
        if (!cir.getReturnValueZ() && RaidTitanPools.additionalPure(entity)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "isTitanAuxiliaryEntity", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$recognizeConnieParts(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // Auxiliary entities are widened the same way, so an entity the raid manager already
        // recognises skips the extra lookup.
        if (!cir.getReturnValueZ() && RaidTitanPools.additionalAuxiliary(entity)) {
            cir.setReturnValue(true);
        }
    }
}
