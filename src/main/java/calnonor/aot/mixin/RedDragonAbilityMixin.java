/*
 * Takes over the titan ability key handler whenever the player is riding a red dragon. The
 * original handling is cancelled, key 1–9 is mapped to a loadout slot, and the slot's skill must
 * be a dragon catalog skill that the player has unlocked. Flight is toggled, and any other skill
 * is activated on the dragon.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.CalnoNorTitanLoadout;

@Mixin(value = ModNetworking.class, remap = false, priority = 2000)
public abstract class RedDragonAbilityMixin {

    @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonAbility(class_3222 player, int key, CallbackInfo ci) {
        if (player == null || !(player.method_5854() instanceof RedDragonEntity dragon)) return;
        // Cancellation happens before the pilot and key-range checks, so a passenger who is not
        // the pilot, or an out-of-range key, gets no effect from either handler.
        ci.cancel();
        if (!dragon.pilot(player) || key < 1 || key > 9) return;

        CalnoNorTitanLoadout.ensureInitialized(player, "red_dragon");
        // Keys are 1-based and slots 0-based, so key 1 reads slot 0 and key 9 reads slot 8.
        String skillId = CalnoNorTitanLoadout.getSlot(player, "red_dragon", key - 1);
        if (!RedDragonCatalog.skill(skillId)
                || !CalnoNorSkillUnlocks.isUnlocked(player, "red_dragon", skillId)) return;

        if ("red_dragon.flight".equals(skillId)) dragon.toggleFlight(player);
        else dragon.activateSkill(player, skillId);
    }
}
