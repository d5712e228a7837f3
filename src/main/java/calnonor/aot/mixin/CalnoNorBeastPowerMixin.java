/*
 * Lets a BeastTitanEntity be driven as a "runner" bound to a ColossalTitanEntity body. It gives
 * access to the beast's private rock-throw and roar counters through shadowed fields, and replaces
 * its method_5642 result with the body's. calnonor$tickBeastPowers counts down the cooldowns and
 * the roar, and advances rock-throw phases 1 and 3 with their own timing. calnonor$stopBeastPowers
 * cancels the throw and roar.
 */
package calnonor.aot.mixin;

import daot.BeastTitanEntity;
import daot.CartBoulderEntity;
import daot.ColossalTitanEntity;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CalnoNorBeastPowerAccess;

@Mixin(BeastTitanEntity.class)
public abstract class CalnoNorBeastPowerMixin implements CalnoNorBeastPowerAccess {
    @Shadow(remap = false) private int rockGrabTicks;
    @Shadow(remap = false) private int throwTicks;
    @Shadow(remap = false) private int rockProjectilesSpawned;
    @Shadow(remap = false) private int attackCooldown;
    @Shadow(remap = false) private int roarTicks;
    @Shadow(remap = false) private int beastRoarCooldownTicks;
    @Shadow(remap = false) private boolean rockFireMode;
    @Shadow(remap = false) private CartBoulderEntity ammoBoulder;
    @Unique private ColossalTitanEntity calnonor$beastBody;

    @Shadow(remap = false) protected abstract void spawnRockProjectiles();

    @Override public ColossalTitanEntity calnonor$getBeastBody() { return calnonor$beastBody; }
    @Override public void calnonor$bindBeastBody(ColossalTitanEntity body) { this.calnonor$beastBody = body; }
    @Override public boolean calnonor$getFireMode() { return rockFireMode; }
    /**
     * throwTicks counts down from 78, so throwTicks 34 gives 44 elapsed ticks. The result is 0
     * when no throw is running.
     */
    @Override public int calnonor$getThrowElapsed() { return throwTicks > 0 ? 78 - throwTicks : 0; }
    @Override public int calnonor$getRoarCooldown() { return beastRoarCooldownTicks; }

    @Inject(method = "method_5642", at = @At("HEAD"), cancellable = true)
    private void calnonor$beastRider(CallbackInfoReturnable<class_1309> cir) {
        // Returns the body's method_5642 result while a body is bound. With no body bound, the
        // beast's own method runs.
        if (calnonor$beastBody != null) cir.setReturnValue(calnonor$beastBody.method_5642());
    }

    @Override
    public void calnonor$stopBeastPowers() {
        BeastTitanEntity self = (BeastTitanEntity) (Object) this;
        self.cancelRockThrow();
        self.setRoaring(false);
        self.setBeastRoarAbilityActive(false);
        // Zeroing roarTicks stops the tick method from later entering its roar-ending branch for a
        // roar that has already been stopped.
        this.roarTicks = 0;
    }

    @Override
    public void calnonor$tickBeastPowers() {
        // Does nothing without a bound body, or when the body's world has field_9236 set.
        if (calnonor$beastBody == null || calnonor$beastBody.method_37908().field_9236) return;
        BeastTitanEntity self = (BeastTitanEntity) (Object) this;
        if (this.attackCooldown > 0) this.attackCooldown--;
        if (this.beastRoarCooldownTicks > 0) this.beastRoarCooldownTicks--;
        // The pre-decrement ends the roar exactly on the tick the counter reaches 0. A counter
        // that is already 0 is left alone.
        if (this.roarTicks > 0 && --this.roarTicks == 0) {
            self.setRoaring(false);
            self.setBeastRoarAbilityActive(false);
        }
        if (self.getRockThrowPhase() == 1) {
            // rockGrabTicks is decremented before use. A remaining value of 48 gives elapsed 7,
            // the tick on which the ammo boulder is crumbled (if method_5805 is true) and then
            // dropped, which happens only once.
            int elapsed = 55 - --this.rockGrabTicks;
            if (elapsed == 7 && this.ammoBoulder != null) {
                if (this.ammoBoulder.method_5805()) this.ammoBoulder.crumble();
                this.ammoBoulder = null;
            }
            // Rumble runs for elapsed 7 through 54. Once the counter reaches 0 or below, the throw
            // moves to phase 2, which this method does not advance further.
            self.setGrabRumbling(elapsed >= 7 && elapsed < 55);
            if (this.rockGrabTicks <= 0) { self.setRockThrowPhase(2); self.setGrabRumbling(false); }
        } else if (self.getRockThrowPhase() == 3) {
            int elapsed = 78 - --this.throwTicks;
            // At elapsed 44 the projectiles spawn once. rockProjectilesSpawned guards against a
            // second spawn within the same throw.
            if (elapsed == 44 && this.rockProjectilesSpawned == 0) { this.spawnRockProjectiles(); this.rockProjectilesSpawned = 1; }
            // When the throw counter runs out, the throw is cancelled and a 15-tick attack
            // cooldown begins.
            if (this.throwTicks <= 0) { self.cancelRockThrow(); this.attackCooldown = 15; }
        }
    }
}
