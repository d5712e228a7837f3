package calnonor.aot.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.ymir.YmirEchoEntity;

@Mixin(value = CalnoNorProgressionCombat.class, remap = false)
public abstract class YmirEchoProgressionMixin {
    /**
     * Ymir echoes never count as pure titans, so nothing CalnoNorProgressionCombat grants for pure
     * titans applies to them.
     */
    @Inject(method = "isPureTitan", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirTemporaryNoReward(class_1297 victim, CallbackInfoReturnable<Boolean> callback) {
        if (victim instanceof YmirEchoEntity) callback.setReturnValue(false);
    }
}
