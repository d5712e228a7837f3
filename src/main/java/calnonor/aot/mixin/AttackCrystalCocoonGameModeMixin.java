/*
 * Blocks block breaking, item use and item use on blocks for players carrying the active-cocoon
 * tag. Each handler is cancelled at its start. The two use handlers return class_1269.field_5814
 * instead of running, so callers receive a normal result value rather than nothing.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2846;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.AttackCrystalCocoonAbility;

@Mixin(class_3225.class)
public abstract class AttackCrystalCocoonGameModeMixin {
    @Shadow @Final protected class_3222 field_14008;

    /**
     * The breaking handler has no player parameter, so it checks the game mode's own shadowed
     * player, field_14008.
     */
    @Inject(method = "method_14263", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$blockBreaking(class_2338 pos, class_2846.class_2847 action, class_2350 direction, int maxBuildHeight, int sequence, CallbackInfo ci) {
        if (AttackCrystalCocoonAbility.hasActiveCocoonTag(this.field_14008)) ci.cancel();
    }

    @Inject(method = "method_14256", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$blockUseItem(class_3222 player, class_1937 level, class_1799 stack, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // Setting the return value cancels the method before any item logic runs.
        if (AttackCrystalCocoonAbility.hasActiveCocoonTag(player)) cir.setReturnValue(class_1269.field_5814);
    }

    @Inject(method = "method_14262", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$blockUseItemOn(class_3222 player, class_1937 level, class_1799 stack, class_1268 hand, class_3965 hitResult, CallbackInfoReturnable<class_1269> cir) {
        // Same rule as plain item use, so targeting a block cannot bypass the lock.
        if (AttackCrystalCocoonAbility.hasActiveCocoonTag(player)) cir.setReturnValue(class_1269.field_5814);
    }
}
