/*
 * Hooks the two damage paths of the six shifter titans, method_5643 and hurtFromNape. At their
 * heads, TeamCombat can veto the hit, and the body-damage amount is rebalanced. Inside
 * hurtFromNape, the amount passed to the inner method_5643 call is first scaled by progression and
 * then by the balancer. After either path returns, one shared chain records health and notifies
 * the quest, raid and character managers, with the NPC death guard running last.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

import calnonor.aot.FriedaReissManager;
import calnonor.aot.JohnVictorManager;
import calnonor.aot.LeviQuestSystem;
import calnonor.aot.RaidManager;
import calnonor.aot.SalsichaBraunManager;
import calnonor.aot.balance.CalnoNorNpcTitanDeathGuard;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.progression.CalnoNorProgressionRewards;
import calnonor.aot.team.TeamCombat;

@Mixin(value = {
        ArmoredTitanEntity.class,
        AttackTitanEntity.class,
        FemaleTitanEntity.class,
        WarhammerTitanEntity.class,
        BeastTitanEntity.class,
        ColossalTitanEntity.class
}, priority = 1850)
public abstract class CalnoNorShifterDamageBalanceMixin {
    // A blocked hit makes method_5643 return false, the value that reports no damage was taken.
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$cosmicArmoredImmune(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (TeamCombat.blocks((class_1309) (Object) this, source)) {
            cir.setReturnValue(false);
        }
    }

    // hurtFromNape returns nothing, so a blocked nape hit is cancelled outright and its inner
    // damage call never happens.
    @Inject(method = "hurtFromNape", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$cosmicArmoredImmuneNape(class_1282 source, float amount, CallbackInfo ci) {
        if (TeamCombat.blocks((class_1309) (Object) this, source)) {
            ci.cancel();
        }
    }

    // Replaces the first float parameter (ordinal 0, the amount) on entry, so every later line of
    // method_5643 sees the balancer's figure instead of the raw one.
    @ModifyVariable(
            method = "method_5643",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            require = 0
    )
    private float calnonor$rebalanceShifterIncomingDamage(float amount, class_1282 source) {
        return CalnoNorTitanDamageBalancer.modify((class_1309) (Object) this, source, amount);
    }


    // Health is snapshotted before any listener runs, and the death guard comes last; the nape
    // handler below repeats this exact order, so changes to one list should be made to both.
    @Inject(method = "method_5643", at = @At("RETURN"), require = 0)
    private void calnonor$rememberHealthImmediatelyAfterDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        CalnoNorTitanHealthGuard.recordCurrentHealth(self);
        CalnoNorProgressionRewards.afterShifterDamage(self, source);
        LeviQuestSystem.afterMissionTargetDamage(self, source);
        RaidManager.afterRumblingDamage(self, source);
        FriedaReissManager.onTitanDamage(self, source);
        JohnVictorManager.noteTitanDamage(self, source);
        SalsichaBraunManager.noteTitanDamage(self, source);
        CalnoNorNpcTitanDeathGuard.afterDamage(self);
    }

    // Same chain as the body handler, typed with CallbackInfo because hurtFromNape is void.
    @Inject(method = "hurtFromNape", at = @At("RETURN"), require = 0)
    private void calnonor$rememberHealthImmediatelyAfterNapeDamage(class_1282 source, float amount, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        CalnoNorTitanHealthGuard.recordCurrentHealth(self);
        CalnoNorProgressionRewards.afterShifterDamage(self, source);
        LeviQuestSystem.afterMissionTargetDamage(self, source);
        RaidManager.afterRumblingDamage(self, source);
        FriedaReissManager.onTitanDamage(self, source);
        JohnVictorManager.noteTitanDamage(self, source);
        SalsichaBraunManager.noteTitanDamage(self, source);
        CalnoNorNpcTitanDeathGuard.afterDamage(self);
    }

    // Rewrites the arguments of the method_5643 call made inside hurtFromNape: index 0 is the
    // damage source and index 1 the amount.
    @ModifyArgs(
            method = "hurtFromNape",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1308;method_5643(Lnet/minecraft/class_1282;F)Z"),
            require = 0
    )
    private void calnonor$applyHumanProgressionToNapeDamage(Args args) {
        class_1282 source = args.get(0);
        float amount = args.get(1);
        class_1309 self = (class_1309) (Object) this;
        amount = CalnoNorProgressionCombat.modifyNape(self, source, amount);
        // The balancer receives the progression-adjusted amount, not the original, so swapping
        // these two calls can change the final damage.
        args.set(1, CalnoNorTitanDamageBalancer.applyNapeAmount(self, source, amount));
    }
}
