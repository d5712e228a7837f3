/*
 * Changes a Colossal Titan that carries the "calnonor_rumbling_colossal" tag, and each hook checks
 * that tag through calnonor$isRumbling. Damage and nape hits that RaidManager says to block are
 * dropped, and allies are removed from the entity query inside method_5773. When an attack has
 * just started, its timers are shortened. The same tick's player list is returned on one call in
 * twenty, and five abilities are cancelled outright. With require = 0, a missing target just skips
 * that hook instead of failing the load.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.RaidManager;

@Mixin(value = ColossalTitanEntity.class, priority = 1950)
abstract class RumblingColossalAbilitiesMixin {
    @Shadow private int attackCooldown;
    @Shadow private int attackAnimationTicks;
    @Shadow private int attackEffectTimer;

    /**
     * The tag is read on every call and nothing is cached, so adding or removing it takes effect
     * at the next hook.
     */
    private boolean calnonor$isRumbling() { return ((ColossalTitanEntity)(Object)this).method_5752().contains("calnonor_rumbling_colossal"); }

    /**
     * Setting false at HEAD skips the original body, so a blocked source applies no damage and
     * reports no hit.
     */
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, require = 0) private void calnonor$noDirectRumblingFriendlyDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) { if (calnonor$isRumbling() && RaidManager.shouldBlockRumblingDamage((ColossalTitanEntity)(Object)this, source)) cir.setReturnValue(false); }
    @Inject(method = "hurtFromNape", at = @At("HEAD"), cancellable = true, require = 0) private void calnonor$noRumblingFriendlyNapeDamage(class_1282 source, float amount, CallbackInfo ci) { if (calnonor$isRumbling() && RaidManager.shouldBlockRumblingDamage((ColossalTitanEntity)(Object)this, source)) ci.cancel(); }
    /**
     * If the titan is not rumbling or the query found nothing, the result passes through
     * unchanged. Otherwise allies are removed from a copy, so the list the query returned is left
     * untouched.
     */
    @Redirect(method = "method_5773", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_18467(Ljava/lang/Class;Lnet/minecraft/class_238;)Ljava/util/List;"), require = 0)
    private <T extends class_1297> java.util.List<T> calnonor$skipRumblingAlliesInMelee(class_1937 level, Class<T> type, class_238 box) { List<T> candidates = level.method_18467(type, box); if (calnonor$isRumbling() && !candidates.isEmpty()) { List<T> safeCandidates = new ArrayList<>(candidates); ColossalTitanEntity self = (ColossalTitanEntity)(Object)this; safeCandidates.removeIf(target -> RaidManager.areRumblingAllies(self, target)); return safeCandidates; } return candidates; }
    /**
     * Acts only when, after triggerAttack returns, the titan is attacking, the effect timer is 0
     * and the cooldown is at least 120. For example, a cooldown of 150 becomes 100, the effect
     * timer becomes 30 and the animation becomes 100. A cooldown of 110 is left alone.
     */
    @Inject(method = "triggerAttack", at = @At("RETURN"), require = 0) private void calnonor$quickerRumblingMelee(CallbackInfo ci) { ColossalTitanEntity self = (ColossalTitanEntity)(Object)this; if (!calnonor$isRumbling() || !self.isTitanAttacking() || attackEffectTimer != 0 || attackCooldown < 120) return; attackEffectTimer = 30; attackCooldown = 100; attackAnimationTicks = 100; }

    /**
     * floorMod keeps the remainder in 0..19 even for a negative sum. A sum of 40 gets the real
     * list, while 41 to 59 get an empty one. Adding method_5628() spreads different titans over
     * different ticks.
     */
    @Redirect(method = "method_5773", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_18456()Ljava/util/List;"), require = 0)
    private List<class_3222> calnonor$sampleRumblingBossbarAudience(class_3218 level) { ColossalTitanEntity self = (ColossalTitanEntity)(Object)this; if (calnonor$isRumbling() && Math.floorMod(self.field_6012 + self.method_5628(), 20) != 0) return List.of(); return level.method_18456(); }

    /**
     * These five HEAD cancels skip each ability's whole body, but only while the titan is
     * rumbling; otherwise the ability runs normally.
     */
    @Inject(method = "triggerSteamAbility", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noSteam(CallbackInfo ci) { if (calnonor$isRumbling()) ci.cancel(); }

    @Inject(method = "triggerKickAbility", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noKick(CallbackInfo ci) { if (calnonor$isRumbling()) ci.cancel(); }

    @Inject(method = "triggerArmDragAbility", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noArmDrag(CallbackInfo ci) { if (calnonor$isRumbling()) ci.cancel(); }

    @Inject(method = "triggerInfernalHeatAbility", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noHeat(CallbackInfo ci) { if (calnonor$isRumbling()) ci.cancel(); }

    @Inject(method = "triggerStompEffects", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noStomp(int frame, CallbackInfo ci) { if (calnonor$isRumbling()) ci.cancel(); }
}
