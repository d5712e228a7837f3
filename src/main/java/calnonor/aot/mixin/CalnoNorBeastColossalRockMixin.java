/*
 * Marks a RockProjectileEntity as thrown by a titan by adding two tracked entries: the thrower's
 * entity id (default -1) and a gravity value (default -1.0). A negative value in either entry
 * means the rock is not a colossal throw. calnonor$setColossalThrow fills both entries. A change
 * to the gravity entry is passed on to setCustomGravity, while set entries widen the impact box in
 * method_7488. isOwnEntity is made to report any part of the throwing titan as the rock's own
 * entity.
 */
package calnonor.aot.mixin;

import daot.BeastTitanEyeEntity;
import daot.BeastTitanGrabEntity;
import daot.BeastTitanNapeEntity;
import daot.ColossalTitanEyeEntity;
import daot.ColossalTitanHandEntity;
import daot.ColossalTitanNapeEntity;
import daot.RockProjectileEntity;

import net.minecraft.class_1297;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import calnonor.aot.skill.CalnoNorBeastColossalRockAccess;

@Mixin(RockProjectileEntity.class)
public abstract class CalnoNorBeastColossalRockMixin implements CalnoNorBeastColossalRockAccess {
    @Unique private static final class_2940<Integer> CALNONOR_COLOSSAL_THROWER = class_2945.method_12791(RockProjectileEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Float> CALNONOR_COLOSSAL_GRAVITY = class_2945.method_12791(RockProjectileEntity.class, class_2943.field_13320);

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void calnonor$defineColossalThrow(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(CALNONOR_COLOSSAL_THROWER, -1);
        builder.method_56912(CALNONOR_COLOSSAL_GRAVITY, -1.0f);
    }

    @Override
    public void calnonor$setColossalThrow(int titanId, double gravity) {
        RockProjectileEntity rock = (RockProjectileEntity) (Object) this;
        rock.method_5841().method_12778(CALNONOR_COLOSSAL_THROWER, titanId);
        rock.method_5841().method_12778(CALNONOR_COLOSSAL_GRAVITY, (float) gravity);
    }

    @Inject(method = "method_5674", at = @At("TAIL"))
    private void calnonor$syncColossalGravity(class_2940<?> key, CallbackInfo ci) {
        // Reacts only to a change of the gravity key, so changes to any other tracked key pass
        // through untouched.
        if (!CALNONOR_COLOSSAL_GRAVITY.equals(key)) return;
        RockProjectileEntity rock = (RockProjectileEntity) (Object) this;
        float gravity = rock.method_5841().method_12789(CALNONOR_COLOSSAL_GRAVITY);
        // The -1.0 default fails this test, so a rock that was never set by
        // calnonor$setColossalThrow keeps its own gravity.
        if (gravity >= 0.0f) rock.setCustomGravity(gravity);
    }

    @ModifyArg(method = "method_7488", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_238;method_1014(D)Lnet/minecraft/class_238;"))
    private double calnonor$colossalRockImpactArea(double original) {
        if (((RockProjectileEntity) (Object) this).method_5841().method_12789(CALNONOR_COLOSSAL_GRAVITY) < 0.0f) { return original; }
        RockProjectileEntity rock = (RockProjectileEntity) (Object) this;
        if(rock.method_5841().method_12789(CALNONOR_COLOSSAL_THROWER) <0) { return original; }
        return (rock.isBigMode() ? original : 4.0) * 3.216038942337036;
    }

    @Inject(method = "isOwnEntity", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$protectColossalThrower(class_1297 target, CallbackInfoReturnable<Boolean> cir) {
        int owner = ((RockProjectileEntity) (Object) this).method_5841().method_12789(CALNONOR_COLOSSAL_THROWER);
        if (owner < 0) return;
        // Maps Beast and Colossal part entities (nape, eye, grab/hand) to their parent titan. Any
        // other target is compared as itself.
        class_1297 parent = target instanceof BeastTitanNapeEntity nape ? nape.getParentTitan()
                : target instanceof BeastTitanEyeEntity eye ? eye.getParentTitan()
                : target instanceof BeastTitanGrabEntity hand ? hand.getParentTitan()
                : target instanceof ColossalTitanNapeEntity colossalNape ? colossalNape.getParentTitan()
                : target instanceof ColossalTitanEyeEntity colossalEye ? colossalEye.getParentTitan()
                : target instanceof ColossalTitanHandEntity colossalHand ? colossalHand.getParentTitan()
                : target;
        // Forces isOwnEntity to return true when the resolved entity's method_5628 id equals the
        // stored thrower id. Otherwise the original method runs. A null parent also falls through
        // to the original method.
        if (parent != null && parent.method_5628() == owner) cir.setReturnValue(true);
    }
}
