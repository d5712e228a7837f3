/*
 * Widens the rock projectile's isOwnEntity check so a target that TeamCombat.protects with respect
 * to the rock also counts as its own.
 */
package calnonor.aot.mixin;

import daot.RockProjectileEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.team.TeamCombat;

@Mixin(RockProjectileEntity.class)
public abstract class CalnoNorTeamRockMixin {

    @Inject(method = "isOwnEntity", at = @At("RETURN"), cancellable = true)
    private void calnonor$skipTeamRock(class_1297 target, CallbackInfoReturnable<Boolean> cir) {
        // Only a false result can flip to true; an original true is never overridden.
        if (!cir.getReturnValueZ() && TeamCombat.protects((class_1297) (Object) this, target)) {
            cir.setReturnValue(true);
        }
    }
}
