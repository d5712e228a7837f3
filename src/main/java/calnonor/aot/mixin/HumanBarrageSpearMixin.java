/*
 * Three hooks on ThunderSpearEntity, each testing method_5752 for the calnonor_human_barrage_spear
 * tag. The method_5773 hook shortens the fuse once the spear is lodged. The method_26958 hook
 * forces false for spear-against-spear pairs and for targets that TeamCombat.protects says the
 * owner shields. The explode wrapper skips method_18799 for those same protected targets. Untagged
 * spears keep their behaviour, except that an untagged spear still gets false against a tagged
 * one.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import daot.ThunderSpearEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.team.TeamCombat;

/**
 * Thunder spears tagged "calnonor_human_barrage_spear" get a short fuse and ignore other spears and
 * protected allies.
 */
@Mixin(value = ThunderSpearEntity.class, remap = false)
public abstract class HumanBarrageSpearMixin {
    /**
     * The spear's own fuse fields, written directly by the fuse hook.
     */
    @Shadow(remap = false)
    private int fuseTicks;
    @Shadow(remap = false)
    private boolean fuseStarted;

    @Inject(method = "method_5773", at = @At("HEAD"), require = 1)
    private void calnonor$barrageFuse(CallbackInfo ci) {
        ThunderSpearEntity spear = (ThunderSpearEntity) (Object) this;
        // Skipped when method_37908().method_8608() is true. The fuse is set only once, because
        // fuseStarted stops later ticks from resetting fuseTicks to 6.
        if (!(spear.method_37908().method_8608())
                && spear.method_5752().contains("calnonor_human_barrage_spear")
                && spear.isLodged() && !fuseStarted) { fuseTicks = 6; fuseStarted = true; }
    }

    /**
     * When neither branch applies, the callback is left alone and the original method_26958
     * decides.
     */
    @Inject(method = "method_26958", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$barrageAllyCollision(class_1297 target, CallbackInfoReturnable<Boolean> cir) {
        ThunderSpearEntity spear = (ThunderSpearEntity) (Object) this;
        // The spear-against-spear test checks the tag on both spears, so the result is false if
        // either one carries it.
        if (target instanceof ThunderSpearEntity shot && (spear.method_5752().contains("calnonor_human_barrage_spear")
                || shot.method_5752().contains("calnonor_human_barrage_spear"))) {
            cir.setReturnValue(false);
        } else if (spear.method_5752().contains("calnonor_human_barrage_spear")
                && TeamCombat.protects(spear.method_24921(), target)) cir.setReturnValue(false);
    }

    /**
     * Wraps only the method_18799 call inside explode; the other calls in explode are not
     * affected.
     */
    @WrapOperation(method = "explode", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1309;method_18799(Lnet/minecraft/class_243;)V"), require = 1)
    private void calnonor$barrageAllyKnockback(class_1309 target, class_243 motion,
                                              Operation<Void> original) {
        ThunderSpearEntity spear = (ThunderSpearEntity) (Object) this;
        // The original call runs when the spear is untagged or the target is not protected;
        // otherwise the target's motion is left as it was.
        if (!spear.method_5752().contains("calnonor_human_barrage_spear")
                || !TeamCombat.protects(spear.method_24921(), target)) original.call(target, motion);
    }
}
