/*
 * Adds a metal-shield state to the warhammer titan: a synced byte holding an equipped flag and a
 * blocking flag, plus an unsynced input-tick counter kept on the entity instance. The byte is
 * registered when the titan's tracked data is built, and both values are cleared whenever
 * `onPlayerShift` runs. Each tick hands control to `WarhammerMetalShieldAbility.tick`, which uses
 * the interface methods here to read and write the flags and to stop the hammer. While the shield
 * is equipped, `setArmed` becomes a block request on the server. While blocking, attack triggers
 * and damage methods are cancelled.
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanEntity;

import net.minecraft.class_1657;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.skill.WarhammerMetalShieldAbility;
import calnonor.aot.skill.WarhammerMetalShieldState;

@Mixin(WarhammerTitanEntity.class)
public abstract class CalnoNorWarhammerMetalShieldMixin implements WarhammerMetalShieldState {

    // Bit 0: shield equipped, bit 1: shield blocking.
    @Unique
    private static final class_2940<Byte> CALNONOR_METAL_SHIELD = class_2945.method_12791(
            WarhammerTitanEntity.class,
            class_2943.field_13319
    );

    /**
     * Counts shield input ticks for the ability code; it is not tracked data, so it is never
     * synced to clients, and the setter below keeps it at zero or above.
     */
    @Unique
    private int calnonor$metalShieldInputTicks;

    /**
     * The target's own armed flag, written only by `calnonor$clearHammerGuard` so the hammer guard
     * can be dropped while the shield is in use.
     */
    @Shadow(remap = false)
    @Final
    private static class_2940<Boolean> DATA_IS_ARMED;

    /**
     * These four shadowed attack fields are written only by `calnonor$stopHammerAttack`.
     */
    @Shadow(remap = false)
    private int attackAnimationTicks;

    @Shadow(remap = false)
    private int attackEffectTimer;

    @Shadow(remap = false)
    private boolean attackEffectTriggered;

    @Shadow(remap = false)
    private boolean spinActive;

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void calnonor$defineShield(class_2945.class_9222 builder, CallbackInfo callback) {
        // Registered at the tail of data setup with a default of 0, so a new titan starts with
        // neither flag set.
        builder.method_56912(CALNONOR_METAL_SHIELD, (byte) 0);
    }

    /**
     * Runs before the target's shift handling, so every transformation starts with the shield
     * unequipped, not blocking and with a zero input count.
     */
    @Inject(method = "onPlayerShift", at = @At("HEAD"), remap = false)
    private void calnonor$resetShield(class_1657 player, CallbackInfo callback) {
        calnonor$setMetalShield(false, false);
        calnonor$metalShieldInputTicks = 0;
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void calnonor$tickShield(CallbackInfo callback) {
        // Injected at the head, so the shield logic runs before the target's own tick logic each
        // tick.
        WarhammerMetalShieldAbility.tick((WarhammerTitanEntity) (Object) this);
    }

    /**
     * While the shield is equipped, the original hammer charge never runs on either side. Only the
     * server forwards the charging flag as a block request, along with the rider and the entity
     * id. The client just cancels.
     */
    @Inject(method = "setArmed", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$replaceHammerCharge(boolean charging, CallbackInfo callback) {
        WarhammerTitanEntity titan = (WarhammerTitanEntity) (Object) this;
        if (!WarhammerMetalShieldAbility.isEquipped(titan)) {
            return;
        }
        if (!titan.method_37908().field_9236) {
            WarhammerMetalShieldAbility.requestBlock(
                    CalnoNorPlayerTitanOwner.rider(titan),
                    titan.method_5628(),
                    charging
            );
        }
        callback.cancel();
    }

    /**
     * While the blocking bit is set, both attack and ability triggers are dropped before the
     * target handles them.
     */
    @Inject(method = {"triggerAttack", "triggerAbility"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$noAttacksDuringGuard(CallbackInfo callback) {
        if (WarhammerMetalShieldAbility.isBlocking((WarhammerTitanEntity) (Object) this)) {
            callback.cancel();
        }
    }

    /**
     * Cancelling the triggers alone does not stop these two damage methods, so they are blocked
     * separately while guarding.
     */
    @Inject(
            method = {"dealAttackDamage", "performHammerBoneDamage"},
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void calnonor$noQueuedDamageDuringGuard(CallbackInfo callback) {
        if (WarhammerMetalShieldAbility.isBlocking((WarhammerTitanEntity) (Object) this)) {
            callback.cancel();
        }
    }

    @Override
    public boolean calnonor$isMetalShieldEquipped() {
        // Bit 0 (mask 0x01) is the equipped flag. For example, a stored 3 reads as equipped and a
        // stored 2 does not.
        return (((WarhammerTitanEntity) (Object) this)
                .method_5841()
                .method_12789(CALNONOR_METAL_SHIELD) & 0x01) != 0;
    }

    @Override
    public boolean calnonor$isMetalShieldBlocking() {
        return (((WarhammerTitanEntity) (Object) this)
                .method_5841()
                .method_12789(CALNONOR_METAL_SHIELD) & 0x02) != 0;
    }

    /**
     * Encodes the two flags into one byte: equipped and blocking gives 3, equipped only gives 1,
     * and not equipped gives 0 whatever `blocking` is, so the blocking bit can never be stored
     * without the equipped bit.
     */
    @Override
    public void calnonor$setMetalShield(boolean equipped, boolean blocking) {
        ((WarhammerTitanEntity) (Object) this)
                .method_5841()
                .method_12778(CALNONOR_METAL_SHIELD, (byte) (equipped ? blocking ? 3 : 1 : 0));
    }

    @Override
    public int calnonor$getMetalShieldInputTicks() {
        return calnonor$metalShieldInputTicks;
    }

    @Override
    public void calnonor$setMetalShieldInputTicks(int ticks) {
        // Negative inputs are clamped to zero, so a value of -3 is stored as 0.
        calnonor$metalShieldInputTicks = Math.max(0, ticks);
    }

    @Override
    public void calnonor$clearHammerGuard() {
        ((WarhammerTitanEntity) (Object) this)
                .method_5841()
                .method_12778(DATA_IS_ARMED, false);
    }

    /**
     * Drops the attacking flag, zeroes the animation and effect timers, marks the effect as
     * already triggered and turns spin off, all in one call.
     */
    @Override
    public void calnonor$stopHammerAttack() {
        WarhammerTitanEntity titan = (WarhammerTitanEntity) (Object) this;
        titan.setTitanAttacking(false);
        attackAnimationTicks = 0;
        attackEffectTimer = 0;
        attackEffectTriggered = true;
        spinActive = false;
    }
}
