/*
 * Adds four integer entries (rock phase, flag bits, throw tick and roar cooldown) to the
 * ColossalTitanEntity's data tracker, together with a plain reference to a BeastTitanEntity
 * runner, and exposes them through CalnoNorBeastColossalPowerState. The hook at the end of
 * method_5693 registers each entry with a default of 0, and calnonor$syncBeastPowers writes all
 * four together. The state is driven by CalnoNorBeastColossalPowers: its tick runs after every
 * method_5773 call, its clear runs before onPlayerShift, and its isBusy result blocks the titan's
 * own attacks.
 */
package calnonor.aot.mixin;

import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;

import net.minecraft.class_1657;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CalnoNorBeastColossalPowerState;
import calnonor.aot.skill.CalnoNorBeastColossalPowers;

@Mixin(ColossalTitanEntity.class)
public abstract class CalnoNorBeastColossalPowerStateMixin implements CalnoNorBeastColossalPowerState {
    /**
     * All four keys are registered on ColossalTitanEntity with the same integer type. The getters
     * below read whatever syncBeastPowers last wrote, or 0 before the first write.
     */
    @Unique private static final class_2940<Integer> CALNONOR_BEAST_PHASE = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Integer> CALNONOR_BEAST_FLAGS = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Integer> CALNONOR_BEAST_THROW_TICK = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Integer> CALNONOR_BEAST_ROAR_CD = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_13327);
    /**
     * Not stored in the data tracker, so nothing here syncs it. It stays null until
     * calnonor$setBeastRunner is called.
     */
    @Unique private BeastTitanEntity calnonor$beastRunner;

    /**
     * Without these defaults the four keys have no entries, and the getters and syncBeastPowers
     * would have nothing to read or write.
     */
    @Inject(method = "method_5693", at = @At("TAIL"))
    private void calnonor$defineBeastPowers(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(CALNONOR_BEAST_PHASE, 0);
        builder.method_56912(CALNONOR_BEAST_FLAGS, 0);
        builder.method_56912(CALNONOR_BEAST_THROW_TICK, 0);
        builder.method_56912(CALNONOR_BEAST_ROAR_CD, 0);
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void calnonor$tickBeastPowers(CallbackInfo ci) {
        // Runs once per method_5773 call, after the titan's own tick logic has finished.
        CalnoNorBeastColossalPowers.tick((ColossalTitanEntity) (Object) this);
    }

    /**
     * Clearing at HEAD resets the beast powers before onPlayerShift's own body runs.
     */
    @Inject(method = "onPlayerShift", at = @At("HEAD"), remap = false)
    private void calnonor$resetBeastPowers(class_1657 player, CallbackInfo ci) { CalnoNorBeastColossalPowers.clear((ColossalTitanEntity) (Object) this); }

    /**
     * While CalnoNorBeastColossalPowers.isBusy is true, each of these five attacks is cancelled
     * before it starts.
     */
    @Inject(method = {"triggerAttack","triggerSteamAbility","triggerKickAbility","triggerArmDragAbility","triggerInfernalHeatAbility"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$guardBeastCast(CallbackInfo ci) { if (CalnoNorBeastColossalPowers.isBusy((ColossalTitanEntity) (Object) this)) ci.cancel(); }

    @Override public BeastTitanEntity calnonor$getBeastRunner() { return calnonor$beastRunner; }
    @Override public void calnonor$setBeastRunner(BeastTitanEntity runner) { this.calnonor$beastRunner = runner; }
    @Override public int calnonor$getRockPhase() { return ((ColossalTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_BEAST_PHASE); }
    @Unique
    private int calnonor$flags() { return ((ColossalTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_BEAST_FLAGS); }
    @Override public boolean calnonor$isBigRock() { return (calnonor$flags() & 1) != 0; }
    @Override public boolean calnonor$isFireRock() { return (calnonor$flags() & 2) != 0; }
    @Override public boolean calnonor$isBeastRoaring() { return (calnonor$flags() & 4) != 0; }
    @Override public int calnonor$getThrowElapsed() { return ((ColossalTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_BEAST_THROW_TICK); }
    @Override public int calnonor$getBeastRoarCooldown() { return ((ColossalTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_BEAST_ROAR_CD); }

    /**
     * Writes phase, flags and elapsed exactly as given. Only the cooldown is clamped, so a
     * cooldown of -3 is stored as 0.
     */
    @Override
    public void calnonor$syncBeastPowers(int phase, int flags, int elapsed, int cooldown) {
        class_2945 data = ((ColossalTitanEntity) (Object) this).method_5841();
        data.method_12778(CALNONOR_BEAST_PHASE, phase);
        data.method_12778(CALNONOR_BEAST_FLAGS, flags);
        data.method_12778(CALNONOR_BEAST_THROW_TICK, elapsed);
        data.method_12778(CALNONOR_BEAST_ROAR_CD, Math.max(0, cooldown));
    }
}
