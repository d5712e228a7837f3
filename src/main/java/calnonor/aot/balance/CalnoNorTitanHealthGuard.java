package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.WarhammerTitanEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1309;

/**
 * Server-side health authority for Shifter titans.
 *
 * <p>Each tracked Shifter keeps three values:</p>
 * <ol>
 *   <li><b>Accepted health</b>: the latest health this guard accepted.</li>
 *   <li><b>Last damage tick</b>: when the accepted health last dropped or was
 *       changed by ability healing.</li>
 *   <li><b>Next regeneration tick</b>: when the next regeneration pulse may run.</li>
 * </ol>
 *
 * <p>Health below the accepted value is accepted as damage; health above it is
 * reverted. Regeneration heals 0.25 percent of the maximum (at least one point)
 * once per second after a 10-second delay since the last accepted damage.</p>
 */
public final class CalnoNorTitanHealthGuard {

    /** 10 game seconds after any accepted Shifter hit before regeneration resumes. */
    private static final long REGEN_DELAY_TICKS = 200L;
    /** One second's regeneration cadence after the delay has expired. */
    private static final long REGEN_INTERVAL_TICKS = 20L;
    /** Healing per pulse: 0.25 percent of maximum health. */
    private static final float REGEN_MAX_HEALTH_FRACTION = 0.0025f;
    /**
     * Float tolerance: changes within 0.01 of the accepted health are ignored in both directions,
     * so rounding noise is never taken as damage or as an unapproved heal.
     */
    private static final float EPSILON = 0.01f;

    /**
     * Keyed weakly by entity, so entries for entities that are no longer referenced drop out
     * without forget. The map is not synchronized, so all calls must come from one thread.
     */
    private static final Map<class_1309, RegenState> STATES = new WeakHashMap<>();

    private CalnoNorTitanHealthGuard() {}

    /** Clears every tracked Shifter state. */
    public static void shutdown() { STATES.clear(); }

    private static final class RegenState {
        float acceptedHealth;
        long lastDamageTick;
        long nextRegenTick;

        RegenState(float health, long tick) {
            acceptedHealth = health;
            lastDamageTick = tick;
            // A new baseline never regenerates before a full 200 ticks have passed.
            nextRegenTick = tick + REGEN_DELAY_TICKS;
        }
    }

    // ── Scripted-state authority ─────────────────────────────────────────

    /**
     * Sets health to the requested value, clamped between one point and the
     * maximum, and records it as the accepted health with a fresh delay.
     */
    public static void allowScriptedRecovery(class_1309 target, float requestedHealth) {
        if (!isManagedShifter(target)) return;
        // The maximum is applied before the one-point floor. Example: with maximum 500, a request
        // of 800 gives 500 and a request of -5 gives 1.
        float value = Math.max(1.0f, Math.min(target.method_6063(), requestedHealth));
        target.method_6033(value);
        long gameTime = target.method_37908().method_8510();
        // Replaces any existing state, so the new value becomes the baseline and regeneration
        // waits another 200 ticks.
        STATES.put(target, new RegenState(value, gameTime));
    }

    /**
     * Applies ability healing up to the maximum, records the result as accepted
     * health and restarts the regeneration delay. Returns the amount actually added.
     */
    public static float allowAbilityHealing(class_1309 target, float amount) {
        // Rejected calls return 0 and leave both health and tracked state untouched.
        if (!isManagedShifter(target) || !target.method_5805() || target.method_31481()
            || defeated(target) || CalnoNorPlayerTitanLifecycle.isPending(target)
            || amount <= 0.0f) return 0.0f;

        float before = target.method_6032();
        float maximum = target.method_6063();
        float accepted = Math.min(maximum, before + amount);
        // A titan already at or above its maximum gains nothing and its state is not changed.
        if (accepted <= before) return 0.0f;

        target.method_6033(accepted);
        long gameTime = target.method_37908().method_8510();
        RegenState state = STATES.get(target);
        if (state == null) {
            state = new RegenState(accepted, gameTime);
        }
        // The healed value becomes the accepted health, so the next check does not revert it.
        // Ability healing restarts the delay exactly as damage does.
        state.acceptedHealth = accepted;
        state.lastDamageTick = gameTime;
        state.nextRegenTick = gameTime + REGEN_DELAY_TICKS;
        STATES.put(target, state);
        // Example: health 990, maximum 1000, amount 50 heals 10 and returns 10.
        return accepted - before;
    }

    // ── Callback entry points ────────────────────────────────────────────

    /**
     * Records the current health. A decrease is accepted as damage and starts
     * the ten-second delay; an increase above the accepted value is reverted.
     */
    public static void recordCurrentHealth(class_1309 target) {
        if (!isManagedShifter(target)) return;
        // Dead, removed, defeated or executed titans lose their state. A later revival then starts
        // from its current health instead of being reverted toward the old accepted value.
        if (!target.method_5805() || target.method_31481()
            || defeated(target) || CalnoNorNpcTitanDeathGuard.executed(target)) {
            STATES.remove(target);
            return;
        }

        long gameTime = target.method_37908().method_8510();
        // Clamped to the maximum, so health above it is never accepted.
        float current = Math.max(0.0f, Math.min(target.method_6032(), target.method_6063()));
        RegenState state = STATES.get(target);
        if (state == null) {
            // The first sighting only records a baseline and never reverts anything.
            STATES.put(target, new RegenState(current, gameTime));
            return;
        }

        if (current < state.acceptedHealth - EPSILON) {
            state.acceptedHealth = current;
            state.lastDamageTick = gameTime;
            state.nextRegenTick = gameTime + REGEN_DELAY_TICKS;
        } else if (current > state.acceptedHealth + EPSILON) {
            // Increases that did not go through this guard are undone.
            target.method_6033(Math.min(state.acceptedHealth, target.method_6063()));
        }
    }

    /**
     * Removes per-entity state.
     */
    public static void forget(class_1309 target) {
        if (target != null) STATES.remove(target);
    }

    // ── Regeneration ─────────────────────────────────────────────────────

    /**
     * Heals one pulse per second once 200 server ticks have passed since the
     * last accepted damage.
     */
    public static void tick(class_1309 titan) {
        if (!isManagedShifter(titan)) return;
        if (!titan.method_5805() || titan.method_31481() || defeated(titan)
            || CalnoNorNpcTitanDeathGuard.executed(titan)) {
            STATES.remove(titan);
            return;
        }

        long gameTime = titan.method_37908().method_8510();
        float maximum = Math.max(1.0f, titan.method_6063());
        float current = Math.max(0.0f, Math.min(titan.method_6032(), maximum));
        RegenState state = STATES.get(titan);

        if (state == null) {
            STATES.put(titan, new RegenState(current, gameTime));
            return;
        }

        // A hit on this tick ends the call, so no pulse runs on the same tick as damage.
        if (current < state.acceptedHealth - EPSILON) {
            state.acceptedHealth = current;
            state.lastDamageTick = gameTime;
            state.nextRegenTick = gameTime + REGEN_DELAY_TICKS;
            return;
        }

        // The revert runs before the full-health check, so an unapproved increase is undone even
        // when it reached the maximum.
        if (current > state.acceptedHealth + EPSILON) {
            titan.method_6033(Math.min(state.acceptedHealth, maximum));
            current = titan.method_6032();
        }

        // At full health the accepted value snaps to the maximum. This also pulls it down when the
        // maximum was lowered.
        if (state.acceptedHealth >= maximum - EPSILON) {
            state.acceptedHealth = maximum;
            return;
        }
        // The delay counts from the last accepted damage. The next check spaces pulses 20 ticks
        // apart.
        if (gameTime - state.lastDamageTick < REGEN_DELAY_TICKS) return;
        if (gameTime < state.nextRegenTick) return;
        if (blocksRegeneration(titan)) return;

        // Heals from the accepted value, not the current one. Example: maximum 2000 gives a
        // 5-point pulse; maximum 200 gives 0.5, raised to 1.
        float pulse = Math.max(1.0f, maximum * REGEN_MAX_HEALTH_FRACTION);
        float healed = Math.min(maximum, state.acceptedHealth + pulse);
        titan.method_6033(healed);
        state.acceptedHealth = healed;
        // lastDamageTick is left alone, so pulses continue every 20 ticks until damage arrives.
        state.nextRegenTick = gameTime + REGEN_INTERVAL_TICKS;
    }

    // ── Eligibility ──────────────────────────────────────────────────────

    private static boolean isManagedShifter(class_1309 target) {
        // Null and non-ShifterTitan entities are ignored by every public entry point.
        return target != null && !target.method_37908().field_9236
            && target instanceof ShifterTitan;
    }

    /**
     * Shifter types other than these six are never treated as defeated.
     */
    private static boolean defeated(class_1309 titan) {
        if (titan instanceof ArmoredTitanEntity armored) return armored.isDefeated();
        if (titan instanceof AttackTitanEntity attack) return attack.isDefeated();
        if (titan instanceof FemaleTitanEntity female) return female.isDefeated();
        if (titan instanceof WarhammerTitanEntity warhammer) return warhammer.isDefeated();
        if (titan instanceof BeastTitanEntity beast) return beast.isDefeated();
        if (titan instanceof ColossalTitanEntity colossal) return colossal.isDefeated();
        return false;
    }

    /**
     * Regeneration is paused while the lifecycle is pending, or while the Shifter
     * is dismounting, incapacitated, defeated, impaled or transforming.
     */
    private static boolean blocksRegeneration(class_1309 titan) {
        if (CalnoNorPlayerTitanLifecycle.isPending(titan)) return true;
        if (!(titan instanceof ShifterTitan managed)) return true;
        if (managed.isDismounting() || managed.isIncapacitated()) return true;
        if (titan instanceof ArmoredTitanEntity armored)
            return armored.isDefeated() || armored.isImpaled() || armored.isTransforming();
        if (titan instanceof AttackTitanEntity attack)
            return attack.isDefeated() || attack.isImpaled() || attack.isTransforming();
        if (titan instanceof FemaleTitanEntity female)
            return female.isDefeated() || female.isImpaled() || female.isTransforming();
        // Warhammer and Colossal have no impaled check.
        if (titan instanceof WarhammerTitanEntity warhammer)
            return warhammer.isDefeated() || warhammer.isTransforming();
        if (titan instanceof BeastTitanEntity beast)
            return beast.isDefeated() || beast.isImpaled() || beast.isTransforming();
        if (titan instanceof ColossalTitanEntity colossal)
            return colossal.isDefeated() || colossal.isTransforming();
        return false;
    }
}
