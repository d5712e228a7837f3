/*
 * Hooks the devour completion in TitanPowerHelper when a player controls the titan and the victim
 * is a class_1646. At HEAD it cancels the devour for players who are not eligible when the victim
 * carries a power. It also fully handles custom carriers with no stored power: they are either
 * refused with a message or killed through DevourDamage. The redirect makes the original's power
 * lookup fall back to a DevourSnapshot taken before death and withholds a power from
 * non-vulnerable villagers. The RETURN hook clears the snapshot.
 */
package calnonor.aot.fix177.mixin;

import daot.TitanPowerData;
import daot.TitanPowerHelper;
import daot.TitanPowerType;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1646;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.CalnoNorFirstTitanInheritance;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.VillagerShifterManager;
import calnonor.aot.fix177.CustomCarrier;
import calnonor.aot.fix177.DevourDamage;
import calnonor.aot.fix177.DevourSnapshot;

@Mixin(value=TitanPowerHelper.class,remap=false)
public abstract class DevourCompletionMixin {
    @Shadow(remap=false) private static class_3222 getControllingPlayer(class_1588 titan){throw new AssertionError("Mixin shadow");}

    @Inject(method="handleEatingCompletion",at=@At("HEAD"),cancellable=true,require=1)
    private static void eligibility(class_1588 titan,class_1309 victim,class_3218 level,CallbackInfo ci){
        if(!(victim instanceof class_1646))return;
        class_3222 player=getControllingPlayer(titan);if(player==null)return;
        // A victim counts as a carrier if it has a stored power, a pre-death snapshot, or a custom
        // carrier type.
        boolean carrier=TitanPowerData.get(level).getPower(victim.method_5667())!=null||DevourSnapshot.has(victim)||CustomCarrier.supported(victim);
        // The snapshot is forgotten before cancelling, because a cancelled call never reaches the
        // RETURN cleanup.
        if(carrier&&!CalnoNorTitanEligibility.requireEligible(player)){DevourSnapshot.forget(victim);ci.cancel();return;}
        // Every path through this branch cancels the original method, so custom carriers never
        // reach the redirect below.
        if(CustomCarrier.supported(victim)&&TitanPowerData.get(level).getPower(victim.method_5667())==null){
            if(!CustomCarrier.vulnerable(victim))player.method_7353(class_2561.method_43471("message.calnonor.fix177.defeat_carrier_first"),true);
            else{List<String> before=CalnoNorTitanMenuServer.getOwnedMenuTitans(player);DevourDamage.hurt(titan,victim,level);
                List<String> after=CalnoNorTitanMenuServer.getOwnedMenuTitans(player);
                // Inheritance is judged by a change in the owned menu titans; an equal list means
                // the kill granted nothing.
                if(!before.equals(after)){CalnoNorFirstTitanInheritance.markComplete(player);CalnoNorTitanMenuServer.syncMastery(player);CalnoNorTitanMenuServer.syncUnlocks(player);}
                else player.method_7353(class_2561.method_43471("message.calnonor.fix177.inheritance_unavailable"),true);}
            DevourSnapshot.forget(victim);ci.cancel();
        }
    }

    @Redirect(method="handleEatingCompletion",at=@At(value="INVOKE",target="Ldaot/TitanPowerData;getPower(Ljava/util/UUID;)Ldaot/TitanPowerType;"))
    private static TitanPowerType readBeforeDeath(TitanPowerData data,UUID id,class_1588 titan,class_1309 victim,class_3218 level){
        // take also drops the snapshot, so a later call in the same completion no longer sees it.
        TitanPowerType power=(TitanPowerType)DevourSnapshot.take(victim,data.getPower(id));
        // Returning null tells the original method there is no power to grant.
        if(power!=null&&victim instanceof class_1646 villager&&!VillagerShifterManager.isVulnerable(villager)){class_3222 player=getControllingPlayer(titan);if(player!=null)player.method_7353(class_2561.method_43471("message.calnonor.fix177.defeat_carrier_first"),true);return null;}
        return power;
    }

    /** Syncs the player's titan menus once the power grant has returned. */
    @Inject(method="grantPowerToPlayer",at=@At("RETURN"),require=1)
    private static void syncAcquiredPower(class_3222 player,TitanPowerType power,class_3218 level,CallbackInfo ci){
        // Also marks first inheritance complete on every grant, not just on devours.
        CalnoNorFirstTitanInheritance.markComplete(player);
        CalnoNorTitanMenuServer.syncMastery(player);CalnoNorTitanMenuServer.syncUnlocks(player);
    }

    /**
     * Runs only when the original completes; the HEAD cancellations do their own forget.
     */
    @Inject(method="handleEatingCompletion",at=@At("RETURN"),require=1)
    private static void cleanup(class_1588 titan,class_1309 victim,class_3218 level,CallbackInfo ci){DevourSnapshot.forget(victim);}
}
