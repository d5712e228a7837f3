/*
 * Changes the shell's method_5773 mounting call so a player is never mounted on an
 * AttackCrystalCocoonEntity and keeps standing. Other FemaleCrystalShellEntity instances behave as
 * before.
 */
package calnonor.aot.mixin;

import daot.FemaleCrystalShellEntity;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.AttackCrystalCocoonEntity;

@Mixin(FemaleCrystalShellEntity.class)
public abstract class AttackCrystalCocoonStandingMixin {
    @Redirect(method = "method_5773", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_5873(Lnet/minecraft/class_1297;Z)Z"))
    private boolean calnonor$keepRealPlayerStanding(class_3222 player, class_1297 vehicle, boolean force) {
        // Reports failure without calling method_5873, so the player is never mounted on this
        // shell.
        if (((Object)this) instanceof AttackCrystalCocoonEntity) return false;
        return player.method_5873(vehicle, force);
    }
}
