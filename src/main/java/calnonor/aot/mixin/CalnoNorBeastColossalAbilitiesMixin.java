/*
 * Scales the Beast Titan's rock throw, roar and ammo search by a size factor from
 * CalnoNorBeastColossalAbilities. Each entity spawned in spawnRockProjectiles is handed to
 * prepareRock just before it is added to the world. Chosen numeric literals in the roar and
 * boulder-search methods are multiplied by scale(this).
 */
package calnonor.aot.mixin;

import daot.BeastTitanEntity;
import daot.RockProjectileEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import calnonor.aot.skill.CalnoNorBeastColossalAbilities;

@Mixin(value = BeastTitanEntity.class, priority = 2_100)
public abstract class CalnoNorBeastColossalAbilitiesMixin {
    @ModifyArg(method = "spawnRockProjectiles", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1937;method_8649(Lnet/minecraft/class_1297;)Z"), remap = false)
    private class_1297 calnonor$colossalRock(class_1297 entity) {
        // Other entities spawned through the same call pass through untouched. The same instance
        // is always returned, so prepareRock can only change the rock in place.
        if (entity instanceof RockProjectileEntity rock) {
            CalnoNorBeastColossalAbilities.prepareRock((BeastTitanEntity) (Object) this, rock);
        }
        return entity;
    }

    /**
     * Every 15.0, 15.5 and 2.0 literal in both roar methods is multiplied. With a scale of 2, for
     * example, 15.0 becomes 30.0 and 2.0 becomes 4.0, while a scale of 1 leaves them as they were.
     */
    @ModifyConstant(method = { "triggerRoar", "triggerBeastRoarAbility" }, constant = {
            @Constant(doubleValue = 15.0D), @Constant(doubleValue = 15.5D), @Constant(doubleValue = 2.0D)
    }, remap = false)
    private double calnonor$colossalRoarOrigin(double value) {
        return value * CalnoNorBeastColossalAbilities.scale((class_1297) (Object) this);
    }

    private float calnonor$colossalRoarEffect(float value) {
        return value * CalnoNorBeastColossalAbilities.scale((class_1297) (Object) this);
    }

    /**
     * The 3.0 and 2.0 literals in findAmmoBoulder grow the same way, so these boulder distances
     * track the body's scale.
     */
    @ModifyConstant(method = "findAmmoBoulder", constant = {
            @Constant(doubleValue = 3.0D), @Constant(doubleValue = 2.0D)
    }, remap = false)
    private double calnonor$colossalAmmoReach(double value) {
        return value * CalnoNorBeastColossalAbilities.scale((class_1297) (Object) this);
    }
}
