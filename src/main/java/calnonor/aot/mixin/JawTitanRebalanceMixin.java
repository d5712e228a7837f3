/*
 * Gives TestShifterTitanEntity a bonus barrage through CalnoNorJawAbilityState.
 * calnonor$startBonusBarrage loads a hit count from the balance config and resets a tick counter.
 * Code appended to method_5773 then spends those hits, one per configured interval, through
 * CalnoNorTitanRebalanceAbilities.performJawBarrageHit. The two @Unique fields are per-entity
 * state shared by the three methods.
 */
package calnonor.aot.mixin;

import daot.TestShifterTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorJawAbilityState;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorTitanRebalanceAbilities;

@Mixin(value = TestShifterTitanEntity.class, priority = 2200)
public abstract class JawTitanRebalanceMixin implements CalnoNorJawAbilityState {
  @Unique private int calnonor$barrageTicks;
  @Unique private int calnonor$barrageHitsLeft;

  @Inject(method = "method_5773", at = @At("TAIL"))
  private void calnonor$tickBonusBarrage(CallbackInfo ci) {
    TestShifterTitanEntity titan = (TestShifterTitanEntity) (Object) this;
    // Work happens only when the world's field_9236 is false and hits remain; the counter does not
    // advance otherwise.
    if (titan.method_37908().field_9236 || calnonor$barrageHitsLeft <= 0) return;
    calnonor$barrageTicks++;
    // The interval is clamped to at least 1, so the modulo cannot divide by zero. With interval 5
    // and 3 hits, hits land on counter values 5, 10 and 15, and the barrage then stops.
    int interval = Math.max(1, CalnoNorTitanBalance.get().jawAbilities.barrageHitIntervalTicks);
    if (calnonor$barrageTicks % interval == 0) {
      CalnoNorTitanRebalanceAbilities.performJawBarrageHit(titan);
      calnonor$barrageHitsLeft--;
    }
  }

  @Override
  public void calnonor$startBonusBarrage() {
    calnonor$barrageTicks = 0;
    // A negative configured count becomes 0, which leaves the barrage inactive at once.
    calnonor$barrageHitsLeft = Math.max(0, CalnoNorTitanBalance.get().jawAbilities.barrageBonusHits);
  }

  @Override
  public boolean calnonor$isBonusBarrageActive() {
    return calnonor$barrageHitsLeft > 0;
  }
}
