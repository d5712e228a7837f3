/*
 * Rescales the return values of ODMTickHandler's tuning getters using the player's client-side
 * progression level, division, skills and legendary id, the family bonuses, the combat stance and
 * the active skill effects. The getters' values are multiplied or, for the momentum window,
 * replaced. The four advanced pull multipliers go through one shared helper that scales only the
 * part above 1.0. Around applyHookMovement, a HEAD hook stores the velocity in static fields and a
 * RETURN hook reads them to rescale what the movement added and clamp the result. That makes the
 * two hooks depend on running in that order on one thread. Every handler first checks bypass and
 * leaves the library's value alone when it returns true.
 */
package calnonor.aot.client.mixin;

import daot.HookPoint;
import daot.ODMTickHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorHumanEquipmentTraining;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

@Environment(EnvType.CLIENT)
@Mixin(value = ODMTickHandler.class, remap = false, priority = 1900)
public abstract class CalnoNorOdmCareerMixin {
    /**
     * Velocity stored at the head of applyHookMovement and read at its return; only meaningful
     * while calnonor$capturedVelocity is true.
     */
    @Unique private static class_243 calnonor$velocityBefore = class_243.field_1353;
    /**
     * Set by the HEAD hook and cleared by the RETURN hook once used, so a stale capture is not
     * applied twice.
     */
    @Unique private static boolean calnonor$capturedVelocity;

    @Inject(method = "getGasTickInterval", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerGasCadence(CallbackInfoReturnable<Integer> cir) {
        if (bypass()) return;
        double consumptionRate = CalnoNorHumanEquipmentTraining.gasConsumptionRate(
                CalnoNorClientProgression.level(), division(),
                CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary());
        // Clamping the base to at least 1 keeps a zero or negative interval from the library from
        // reaching the division.
        int base = Math.max(1, cir.getReturnValue());
        // A higher consumption rate gives a shorter interval. For example, base 10 at rate 1.25
        // gives 8. The 0.05 floor stops division by zero: rate 0 gives 200, which the clamp below
        // cuts to 32.
        int adjusted = (int) Math.round(base / Math.max(0.05, consumptionRate));
        // The interval always ends up between 2 and 32 inclusive.
        cir.setReturnValue(Math.max(2, Math.min(32, adjusted)));
    }

    @Inject(method = "getMaxHookDistance", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerHookRange(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;
        // Training, family and stance factors multiply together. For example, training 1.2 with
        // family and stance at 1.0 gives 1.2, and passive_reinforced_cables raises it to 1.38,
        // turning a base range of 30 into 41.4.
        double multiplier = CalnoNorHumanEquipmentTraining.hookRangeMultiplier(
                CalnoNorClientProgression.level(), division(),
                CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary()) * CalnoNorFamilySystem.hookRangeMultiplier(family()) * CalnoNorClientCombatStance.odmHookRangeMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_reinforced_cables")) multiplier *= 1.15;
        cir.setReturnValue(cir.getReturnValue() * multiplier);
    }

    @Inject(method = "getBasePullSpeed", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerPullSpeed(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;
        // Unlike hook range, pull speed also takes the active skill effects through
        // calnonor$activeOdmMultiplier.
        double multiplier = CalnoNorHumanEquipmentTraining.pullSpeedMultiplier(
                CalnoNorClientProgression.level(), division(),
                CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary()) * CalnoNorFamilySystem.dmtSpeedMultiplier(family()) * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_improved_impulse")) multiplier *= 1.10;
        cir.setReturnValue(cir.getReturnValue() * multiplier);
    }

    @Inject(method = "getBaseOrbitSpeed", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerOrbitControl(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;
        double multiplier = CalnoNorHumanEquipmentTraining.orbitControlMultiplier(
                CalnoNorClientProgression.level(), division(),
                CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary()) * CalnoNorFamilySystem.dmtControlMultiplier(family()) * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_aerial_control")) multiplier *= 1.10;
        cir.setReturnValue(cir.getReturnValue() * multiplier);
    }

    @Inject(method = "getUpwardLift", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerLift(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;
        // The family term is the geometric mean of the speed and control bonuses. For example,
        // speed 1.21 and control 1.0 give a factor of 1.1, so lift grows less than pull speed
        // does.
        double multiplier = CalnoNorHumanEquipmentTraining.upwardLiftMultiplier(
                CalnoNorClientProgression.level(), division(),
                CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary()) * Math.sqrt(CalnoNorFamilySystem.dmtSpeedMultiplier(family()) * CalnoNorFamilySystem.dmtControlMultiplier(family())) * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_aerial_control")) multiplier *= 1.08;
        cir.setReturnValue(cir.getReturnValue() * multiplier);
    }

    @Inject(method = "getBoostRampRate", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerBoostResponse(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;
        double pull = CalnoNorHumanEquipmentTraining.pullSpeedMultiplier(
                CalnoNorClientProgression.level(), division(),
                CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary());
        double control = CalnoNorHumanEquipmentTraining.orbitControlMultiplier(
                CalnoNorClientProgression.level(), division(),
                CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary());
        // Both training and family enter as square roots of speed times control, blending the two
        // into one response factor for the boost ramp.
        double multiplier = Math.sqrt(pull * control) * Math.sqrt(CalnoNorFamilySystem.dmtSpeedMultiplier(family()) * CalnoNorFamilySystem.dmtControlMultiplier(family())) * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_improved_impulse")) multiplier *= 1.10;
        cir.setReturnValue(cir.getReturnValue() * multiplier);
    }

    @Inject(method = "getMomentumPreserveTime", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerMomentumWindow(CallbackInfoReturnable<Long> cir) {
        if (bypass()) return;
        // Replaces the library value outright with the training table's duration instead of
        // scaling it.
        cir.setReturnValue(CalnoNorHumanEquipmentTraining.momentumPreserveTimeMs(
                CalnoNorClientProgression.level(), division(),
                CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary()));
    }

    @Inject(method = "getDualHookPullMultiplier", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerDualHookPower(CallbackInfoReturnable<Double> cir) {
        // The four advanced pull getters below share calnonor$scaleAdvancedMultiplier, so they
        // scale identically.
        calnonor$scaleAdvancedMultiplier(cir);
    }

    @Inject(method = "getDualHookBoostPullMultiplier", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerDualBoostPower(CallbackInfoReturnable<Double> cir) {
        calnonor$scaleAdvancedMultiplier(cir);
    }

    @Inject(method = "getOrbitPullMultiplier", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerOrbitPullPower(CallbackInfoReturnable<Double> cir) {
        calnonor$scaleAdvancedMultiplier(cir);
    }

    @Inject(method = "getBoostOrbitMultiplier", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerBoostOrbitPower(CallbackInfoReturnable<Double> cir) {
        calnonor$scaleAdvancedMultiplier(cir);
    }

    @Unique
    private static void calnonor$scaleAdvancedMultiplier(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;
        double base = cir.getReturnValue();
        double mastery = CalnoNorHumanEquipmentTraining.advancedDmtPowerMastery(
                CalnoNorClientProgression.level(), division(),
                CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary());
        // Mastery is capped at 1.15 after the family factor. For example, mastery 0.9 with family
        // speed 1.1 and control 1.0 gives 0.9 × 1.0488 ≈ 0.944.
        mastery = Math.min(1.15, mastery * Math.sqrt(
                CalnoNorFamilySystem.dmtSpeedMultiplier(family()) * CalnoNorFamilySystem.dmtControlMultiplier(family())));
        // Only the bonus above 1.0 is scaled. For example, base 1.4 with mastery 0.944 becomes 1 +
        // 0.4 × 0.944 ≈ 1.378. Bases of 1.0 or less are returned unchanged.
        if (base > 1.0) cir.setReturnValue(1.0 + (base - 1.0) * mastery);
    }

    @Inject(method = "applyHookMovement", at = @At("HEAD"), require = 1)
    private static void calnonor$capturePreDmtVelocity(class_746 player, HookPoint leftHook, HookPoint rightHook, CallbackInfo ci) {
        // When bypassed or player is null the flag is false, so the RETURN hook does nothing for
        // this call.
        calnonor$capturedVelocity = !bypass() && player != null;
        calnonor$velocityBefore = calnonor$capturedVelocity ? player.method_18798() : class_243.field_1353;
    }

    @Inject(method = "applyHookMovement", at = @At("RETURN"), require = 1)
    private static void calnonor$limitFinalDmtVelocity(class_746 player, HookPoint leftHook, HookPoint rightHook, CallbackInfo ci) {
        // If this returns early the flag stays set, but the next HEAD call overwrites both static
        // fields before they are read again.
        if (!calnonor$capturedVelocity || player == null || bypass()) return;
        calnonor$capturedVelocity = false;
        class_243 after = player.method_18798();
        // added is the velocity change applyHookMovement produced during this call, obtained by
        // removing the captured velocity from the current one.
        class_243 added = after.method_1020(calnonor$velocityBefore);
        // A change whose method_1027 value is below 1.0E-8 leaves the player's velocity exactly as
        // the library set it.
        if (added.method_1027() < 1.0E-8) return;

        int level = CalnoNorClientProgression.level();
        CalnoNorProgressionCatalog.Division division = division();
        String legendary = CalnoNorClientProgression.legendary();
        double response = CalnoNorHumanEquipmentTraining.dmtAccelerationResponse(
                level, division, CalnoNorClientProgression::hasSkill, legendary);
        // Response is the training value scaled by the family geometric mean, the active effects
        // and the stance, then raised by the two passives.
        response *= Math.sqrt(CalnoNorFamilySystem.dmtSpeedMultiplier(family()) * CalnoNorFamilySystem.dmtControlMultiplier(family())) * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_improved_impulse")) response *= 1.10;
        if (CalnoNorClientProgression.hasSkill("passive_aerial_control")) response *= 1.05;

        // Only the added part is scaled by response, so the velocity the player already had before
        // the call is preserved as captured.
        class_243 tuned = calnonor$velocityBefore.method_1019(added.method_1021(response));
        double maxHorizontal = CalnoNorHumanEquipmentTraining.maxHorizontalDmtSpeed(
                level, division, CalnoNorClientProgression::hasSkill, legendary) * CalnoNorFamilySystem.dmtSpeedMultiplier(family()) * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_improved_impulse")) maxHorizontal *= 1.10;
        double horizontal = Math.sqrt(tuned.field_1352 * tuned.field_1352
                + tuned.field_1350 * tuned.field_1350);
        double x = tuned.field_1352;
        double z = tuned.field_1350;
        // The x and z components are scaled together, so direction is kept. For example, x 0.6 and
        // z 0.8 give a horizontal speed of 1.0, and a cap of 0.5 scales both by 0.5 to 0.3 and
        // 0.4. The 1.0E-6 guard avoids dividing by a near-zero length.
        if (horizontal > maxHorizontal && horizontal > 1.0E-6) {
            double scale = maxHorizontal / horizontal;
            x *= scale;
            z *= scale;
        }

        double maxVertical = CalnoNorHumanEquipmentTraining.maxVerticalDmtSpeed(
                level, division, CalnoNorClientProgression::hasSkill, legendary) * Math.sqrt(CalnoNorFamilySystem.dmtSpeedMultiplier(family()) * CalnoNorFamilySystem.dmtControlMultiplier(family())) * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_improved_impulse")) maxVertical *= 1.05;
        if (CalnoNorClientProgression.hasSkill("passive_aerial_control")) maxVertical *= 1.08;
        // The vertical component is clamped symmetrically, so both rising and falling speed are
        // limited to maxVertical.
        double y = Math.max(-maxVertical, Math.min(maxVertical, tuned.field_1351));
        player.method_18800(x, y, z);
    }

    @Unique
    private static double calnonor$activeOdmMultiplier() {
        double multiplier = 1.0;
        if (CalnoNorClientHumanSkills.isEffectActive("ackerman_awakening")) multiplier *= 1.35;
        if (CalnoNorClientHumanSkills.isEffectActive("founder_roar_ally")) multiplier *= 1.15;
        multiplier *= CalnoNorClientCombatStance.odmPerformanceMultiplier();
        return multiplier;
    }

    private static CalnoNorProgressionCatalog.Division division() {
        // Converts the synced division id into the catalog enum through Division.fromId, on every
        // call.
        return CalnoNorProgressionCatalog.Division.fromId(CalnoNorClientProgression.division());
    }

    private static CalnoNorFamilySystem.Family family() {
        // Converts the synced family id through Family.fromId, on every call, and is invoked
        // several times within a single handler.
        return CalnoNorFamilySystem.Family.fromId(CalnoNorClientProgression.family());
    }

    private static boolean bypass() {
        // Returns true when the client has no field_1724, or when that object's method_7325
        // reports true. Either case makes every handler in this mixin skip its changes.
        class_310 minecraft = class_310.method_1551();
        return minecraft.field_1724 == null || minecraft.field_1724.method_7325();
    }
}
