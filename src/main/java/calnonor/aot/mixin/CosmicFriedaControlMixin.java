/*
 * Wraps the speed method of nine titan classes so CosmicFriedaDebuffs can scale a driven titan's
 * speed. It also blocks triggerAbility while CosmicAbilitySystem reports the entity muted.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicFriedaDebuffs;

@Mixin(value = {
    AttackTitanEntity.class, TestShifterTitanEntity.class, CartShifterTitanEntity.class,
    ArmoredTitanEntity.class, FemaleTitanEntity.class, BeastTitanEntity.class,
    WarhammerTitanEntity.class, ColossalTitanEntity.class, CalnoNorFoundingTitanEntity.class
}, remap = false)
public abstract class CosmicFriedaControlMixin {
    // The flag from beginDriving decides whether the result is multiplied by speedFactor, and it
    // is passed to endDriving. The finally block pairs every beginDriving with an endDriving even
    // if the original call throws. Example: a speed of 0.4 with factor 0.5 returns 0.2.
    @WrapMethod(method = "method_49485")
    private float calnonor$astralDriving(class_1657 player, Operation<Float> operation) {
        class_1309 entity = (class_1309) (Object) this;
        boolean beginDriving = CosmicFriedaDebuffs.beginDriving(entity);
        try {
            float floatValue = operation.call(player);
            return beginDriving ? floatValue * CosmicFriedaDebuffs.speedFactor(entity) : floatValue;
        } finally {
            CosmicFriedaDebuffs.endDriving(entity, beginDriving);
        }
    }

    // require = 0 lets this mixin apply to the listed classes even where triggerAbility finds no
    // target.
    @Inject(method = "triggerAbility", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$astralSilence(CallbackInfo info) {
        if (CosmicAbilitySystem.muted((class_1297) (Object) this)) info.cancel();
    }
}
