/*
 * Lets HumanSkillPoses decide three things in ODMAnimationHandler. The two HEAD hooks can only
 * force true; when HumanSkillPoses says no, the original check runs unchanged. The expression hook
 * filters every static read of chargeHoldPaused.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import daot.ODMAnimationHandler;

import net.minecraft.class_2960;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.humanskills.HumanSkillPoses;

@Mixin(value = ODMAnimationHandler.class, remap = false)
public abstract class HumanSkillNativePoseMixin {
    @Inject(method = "isOneshotAnimation", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$humanOneShot(class_2960 id, CallbackInfoReturnable<Boolean> returnable) {
        // An owned id is always one-shot; an unowned id keeps the original answer.
        if (HumanSkillPoses.owns(id)) {
            returnable.setReturnValue(true);
        }
    }

    @Inject(method = "shouldSkipFadeFrom", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$normalizeHumanSpin(class_2960 id, CallbackInfoReturnable<Boolean> returnable) {
        if (HumanSkillPoses.spin(id)) {
            returnable.setReturnValue(true);
        }
    }

    /**
     * require = 2 needs at least two matching chargeHoldPaused reads across the two methods. Each
     * matching read is replaced by what HumanSkillPoses.pauseCharge returns when given the real
     * field value.
     */
    @ModifyExpressionValue(
            method = {"animationPredicate", "armsPredicate"},
            at = @At(
                    value = "FIELD",
                    target = "Ldaot/ODMAnimationHandler;chargeHoldPaused:Z",
                    opcode = Opcodes.GETSTATIC
            ),
            require = 2
    )
    private static boolean calnonor$humanChargeHold(boolean value) {
        return HumanSkillPoses.pauseCharge(value);
    }
}
