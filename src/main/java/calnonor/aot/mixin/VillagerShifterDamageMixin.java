/*
 * Routes damage and death of villagers in a class_3218 world to the manager for their special
 * type, falling back to VillagerShifterManager. On damage, a manager that takes over makes
 * method_5643 return true and skips its original body. On method_6078, one death handler is
 * picked, and the original still runs afterwards.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.BuShifterEntity;
import calnonor.aot.BuShifterManager;
import calnonor.aot.CarlosFritzEntity;
import calnonor.aot.CarlosFritzManager;
import calnonor.aot.FriedaReissEntity;
import calnonor.aot.FriedaReissManager;
import calnonor.aot.JohnVictorEntity;
import calnonor.aot.JohnVictorManager;
import calnonor.aot.ReflyReissEntity;
import calnonor.aot.ReflyReissManager;
import calnonor.aot.SalsichaBraunEntity;
import calnonor.aot.SalsichaBraunManager;
import calnonor.aot.SofiaShifterEntity;
import calnonor.aot.SofiaShifterManager;
import calnonor.aot.TableShifterEntity;
import calnonor.aot.TableShifterManager;
import calnonor.aot.VillagerShifterManager;
import calnonor.aot.ZentriShifterEntity;
import calnonor.aot.ZentriShifterManager;

@Mixin(class_1309.class)
public abstract class VillagerShifterDamageMixin {
    /**
     * The checks run in a fixed order, starting with Frieda, and the first manager to return true
     * ends the hit. A manager that returns false does not stop the chain, so the later type checks
     * and then VillagerShifterManager still see the hit. Returning true reports the hit as taken
     * even though the original damage body never runs.
     */
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, require = 0) private void calnonor$poweredVillagerTransformAtQuarterHealth(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) { if (!((Object)this instanceof class_1646 villager) || !(villager.method_37908() instanceof class_3218)) return; if (villager instanceof FriedaReissEntity frieda && FriedaReissManager.interceptDamage(frieda, source, amount)) { cir.setReturnValue(true); return; } if (villager instanceof ReflyReissEntity refly && ReflyReissManager.interceptDamage(refly, source, amount)) { cir.setReturnValue(true); return; } if (villager instanceof TableShifterEntity table && TableShifterManager.interceptDamage(table, source, amount)) { cir.setReturnValue(true); return; } if (villager instanceof SalsichaBraunEntity salsicha && SalsichaBraunManager.interceptDamage(salsicha, source, amount)) { cir.setReturnValue(true); return; } if (villager instanceof JohnVictorEntity john && JohnVictorManager.interceptDamage(john, source, amount)) { cir.setReturnValue(true); return; } if (villager instanceof CarlosFritzEntity carlos && CarlosFritzManager.interceptDamage(carlos, source, amount)) { cir.setReturnValue(true); return; } if (villager instanceof ZentriShifterEntity zentri && ZentriShifterManager.interceptDamage(zentri, source, amount)) { cir.setReturnValue(true); return; } if (villager instanceof SofiaShifterEntity sofia && SofiaShifterManager.interceptDamage(sofia, source, amount)) { cir.setReturnValue(true); return; } if (villager instanceof BuShifterEntity bu && BuShifterManager.interceptDamage(bu, source, amount)) { cir.setReturnValue(true); return; } if (VillagerShifterManager.interceptDamage(villager, source, amount)) cir.setReturnValue(true); }
    /**
     * Runs at HEAD without cancelling, so the original death logic continues after this. The
     * else-if chain picks exactly one handler, and Frieda gets none at all. ReflyReissEntity has
     * no branch here, so it reaches VillagerShifterManager.onVillagerDeath like any other
     * villager.
     */
    @Inject(method = "method_6078", at = @At("HEAD"), require = 0) private void calnonor$inheritPowerFromVulnerableVillager(class_1282 source, CallbackInfo ci) { if (!((Object)this instanceof class_1646 villager) || !(villager.method_37908() instanceof class_3218)) return; if (villager instanceof FriedaReissEntity) return; if (villager instanceof SalsichaBraunEntity salsicha) SalsichaBraunManager.onDeath(salsicha, source); else if (villager instanceof JohnVictorEntity john) JohnVictorManager.onDeath(john, source); else if (villager instanceof CarlosFritzEntity carlos) CarlosFritzManager.onDeath(carlos, source); else if (villager instanceof TableShifterEntity table) TableShifterManager.onDeath(table, source); else if (villager instanceof ZentriShifterEntity zentri) ZentriShifterManager.onDeath(zentri, source); else if (villager instanceof SofiaShifterEntity sofia) SofiaShifterManager.onDeath(sofia, source); else if (villager instanceof BuShifterEntity bu) BuShifterManager.onDeath(bu, source); else VillagerShifterManager.onVillagerDeath(villager, source); }
}
