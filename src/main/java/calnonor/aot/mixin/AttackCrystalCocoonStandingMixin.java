package calnonor.aot.mixin;

import daot.FemaleCrystalShellEntity;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.AttackCrystalCocoonEntity;

@Mixin(FemaleCrystalShellEntity.class)
public abstract class AttackCrystalCocoonStandingMixin {
    private boolean calnonor$keepRealPlayerStanding(class_3222 player, class_1297 vehicle, boolean force) {
        // Cocoon entities skip the call and report false. Other shells make the original
        // method_5873 call.
        if (((Object)this) instanceof AttackCrystalCocoonEntity) return false;
        return player.method_5873(vehicle, force);
    }
}
