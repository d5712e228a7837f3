/*
 * Two static hooks on CalnoNorFamilySkillSystem. At the head of tick, entries of the shadowed
 * ABSOLUTE_ORDER_END_MS map are removed for players found through method_3760 and method_14602
 * whose Suppression.active is true. After incomingHumanMultiplier returns, the result is cut by 5%
 * for players of the BOTT family who have the bott_guard effect. Both hooks use require = 1, so
 * the mixin fails to apply if either target is not matched.
 */
package calnonor.aot.mixin;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.family.CalnoNorFamilySkillSystem;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.family.Suppression;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;

/**
 * Adjusts CalnoNorFamilySkillSystem: drops absolute-order timers for suppressed players and scales
 * the incoming-human multiplier for the Bott family.
 */
@Mixin(value = CalnoNorFamilySkillSystem.class, remap = false)
public abstract class FamilyStaminaMixin {
    /**
     * Static map keyed by player UUID; this mixin only removes entries from it and never adds any.
     */
    @Shadow
    @Final
    private static Map<UUID, Long> ABSOLUTE_ORDER_END_MS;

    @Inject(method = "tick", at = @At("HEAD"), require = 1)
    private static void calnonor$cancelSuppressedOrders(MinecraftServer server, CallbackInfo ci) {
        if (server != null && !ABSOLUTE_ORDER_END_MS.isEmpty()) {
            // removeIf on the key view removes the whole map entry. A UUID that method_14602
            // cannot resolve to a player is kept.
            ABSOLUTE_ORDER_END_MS.keySet().removeIf(uuid -> {
                class_3222 player = server.method_3760().method_14602(uuid);
                return player != null && Suppression.active(player);
            });
        }
    }

    @Inject(method = "incomingHumanMultiplier", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$bottGuard(class_1657 player, CallbackInfoReturnable<Float> cir) {
        if (player != null && CalnoNorFamilySystem.family(player) == CalnoNorFamilySystem.Family.BOTT
                && CalnoNorHumanSkillState.effectActive(player, "bott_guard")) {
            // Scales whatever the original returned, e.g. 1.20 becomes 1.14.
            cir.setReturnValue(cir.getReturnValue() * 0.95F);
        }
    }
}
