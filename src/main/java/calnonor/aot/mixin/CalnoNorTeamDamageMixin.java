/*
 * Applies the team friendly-fire rule at the head of method_5643 for base living entities,
 * players, server players and each shifter titan along with its nape and eye parts. When
 * TeamCombat.blocks rejects the source for this entity, the method returns false and its damage
 * logic is skipped. Shifter bodies also get the same TeamCombat.blocks check from the shifter
 * damage mixin, and both return false, so the two agree on a blocked hit.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.ArmoredTitanEyeEntity;
import daot.ArmoredTitanNapeEntity;
import daot.AttackTitanEntity;
import daot.AttackTitanEyeEntity;
import daot.AttackTitanNapeEntity;
import daot.BeastTitanEntity;
import daot.BeastTitanEyeEntity;
import daot.BeastTitanNapeEntity;
import daot.ColossalTitanEntity;
import daot.ColossalTitanEyeEntity;
import daot.ColossalTitanNapeEntity;
import daot.FemaleTitanEntity;
import daot.FemaleTitanEyeEntity;
import daot.FemaleTitanNapeEntity;
import daot.WarhammerTitanEntity;
import daot.WarhammerTitanEyeEntity;
import daot.WarhammerTitanNapeEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.team.TeamCombat;

@Mixin(value = {
        class_1309.class,
        class_1657.class,
        class_3222.class,
        AttackTitanEntity.class,
        ArmoredTitanEntity.class,
        BeastTitanEntity.class,
        ColossalTitanEntity.class,
        FemaleTitanEntity.class,
        WarhammerTitanEntity.class,
        AttackTitanNapeEntity.class,
        AttackTitanEyeEntity.class,
        ArmoredTitanNapeEntity.class,
        ArmoredTitanEyeEntity.class,
        BeastTitanNapeEntity.class,
        BeastTitanEyeEntity.class,
        ColossalTitanNapeEntity.class,
        ColossalTitanEyeEntity.class,
        FemaleTitanNapeEntity.class,
        FemaleTitanEyeEntity.class,
        WarhammerTitanNapeEntity.class,
        WarhammerTitanEyeEntity.class
}, priority = 2100)
public abstract class CalnoNorTeamDamageMixin {

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    private void calnonor$teamFriendlyFire(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Casting to class_1297 rather than class_1309 lets one handler cover the whole titans and
        // their nape and eye parts alike.
        if (TeamCombat.blocks((class_1297) (Object) this, source)) {
            cir.setReturnValue(false);
        }
    }
}
