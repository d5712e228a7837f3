/*
 * Server-side behaviour of a Founding Titan body that reuses the Colossal Titan entity and adds
 * synced hardening and cooldown state plus delayed borrowed Warhammer skills. Each server tick
 * resyncs the rider's loadout and removes the body when its online owner is dead. It also removes
 * a defeated body once it has waited long enough with its owner online. Every tick also counts
 * cooldowns down, fires any pending borrowed skill, and drains the owner's stamina while the hands
 * are hardened. Skill handlers call beginBorrowedWarhammerAbility to start a cooldown, a lock and
 * a delay, and the tick later runs FoundingWarhammerAbilities.perform. Damage hooks record the
 * last player aggressor and swap in the Founding nape-hit count.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ModConfig;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;
import daot.network.ModNetworking;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.skill.FoundingWarhammerAbilities;

/**
 * Founding Titan built on the Colossal body, adding Founding-specific state and
 * borrowed Warhammer abilities.
 */
public class CalnoNorFoundingTitanEntity extends ColossalTitanEntity {
/**
 * Synced entity values registered on this class: a hardening flag and per-skill cooldowns counted
 * in ticks.
 */
private static final class_2940<Boolean> DATA_HARDENED_HANDS = class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13323);
    private static final class_2940<Integer> DATA_PIERCING_COOLDOWN = class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_FIELD_COOLDOWN = class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_GIANT_COOLDOWN = class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_COLOSSAL_COMMAND_COOLDOWN = class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13327);
    /**
     * While positive, no new borrowed skill can start; it counts down once per server tick.
     */
    private int borrowedAbilityLockTicks;
    /**
     * Ticks left before pendingBorrowedSkill runs; an empty skill id means nothing is queued.
     */
    private int borrowedEffectTicks;
    private String pendingBorrowedSkill = "";
    /**
     * UUID of the last player who hit this body, either directly or through a shifter Titan whose
     * owner was online at the time.
     */
    private UUID lastPlayerAggressor;
    /**
     * Remaining ticks of NPC hardening; when this reaches zero, hardened hands are turned off.
     */
    private int npcHardeningTicks;
    /**
     * Set from outside to request the sprint speed bonus; cleared on any server tick where no
     * player is riding.
     */
    private boolean controlledSprint;


    /**
     * Ticks spent defeated while the owner is online; reset to zero as soon as the body is no
     * longer defeated.
     */
    private int playerDefeatReturnTicks;

    /**
     * 70 ticks, which is 3.5 seconds at the normal 20 ticks per second.
     */
    private static final int PLAYER_DEFEAT_AUTO_RETURN_TICKS = 70;

    public CalnoNorFoundingTitanEntity(class_1299<? extends ColossalTitanEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Parent entries are registered first; the new entries start unhardened with every
        // cooldown at zero.
        super.method_5693(builder);

        builder.method_56912(DATA_HARDENED_HANDS, false);

        builder.method_56912(DATA_PIERCING_COOLDOWN, 0);

        builder.method_56912(DATA_FIELD_COOLDOWN, 0);

        builder.method_56912(DATA_GIANT_COOLDOWN, 0);

        builder.method_56912(DATA_COLOSSAL_COMMAND_COOLDOWN, 0);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything below runs on the server only, so cooldowns and timers advance once per
        // server tick.
        if (method_37908().field_9236) return;

        // The loadout is synced on the entity's fifth tick and on every 200th tick after that,
        // e.g. ages 5, 200 and 400. The cosmic id is used when that variant is selected.
        if (method_31483() instanceof class_3222 rider) {
            // Periodically resync the rider's loadout.
            if (field_6012 == 5 || field_6012 % 200 == 0) {
                CalnoNorTitanMenuServer.syncLoadout(
                        rider,
                        CosmicProgress.isSelected(rider, "founding")
                                ? "cosmic_founding"
                                : "founding");
            }
        } else {
            controlledSprint = false;
        }

                // Remove the body once its owner has died.
                if (!isDefeated() && method_37908() instanceof class_3218 ownerLevel) {
                    // Only an owner who is online and no longer alive triggers removal; an offline
                    // owner leaves the body in place.
                    UUID ownerId = getShifterUUID();
                    class_3222 owner = ownerId == null ? null
                            : ownerLevel.method_8503().method_3760().method_14602(ownerId);

                    if (owner != null && !owner.method_5805()) {
                        method_5980(null);
                        method_5942().method_6340();

                        // The owner is dismounted only if still riding this body; then the link is
                        // cleared and the body discarded. Returning keeps the rest of the tick
                        // from acting on a removed entity.
                        if (owner.method_5854() == this) {
                            owner.method_5848();
                        }

                        setShifterUUID(null);
                        method_31472();
                        return;
                    }
                }

                if (isDefeated()) {
            // Keep a defeated body from drifting or keeping its target.
            method_5980(null);
            method_5942().method_6340();
            controlledSprint = false;
            class_243 motion = method_18798();
            // Horizontal motion is zeroed but vertical motion is kept, so a defeated body can
            // still fall.
            method_18800(0.0D, motion.field_1351, 0.0D);

                        if (method_37908() instanceof class_3218 serverLevel) {
                                UUID ownerId = getShifterUUID();
                                class_3222 owner = ownerId == null ? null
                                                : serverLevel.method_8503().method_3760().method_14602(ownerId);

                                if (owner != null) {
                                        // The counter only advances while the owner is online, so
                                        // an offline owner pauses the countdown without resetting
                                        // it.
                                        playerDefeatReturnTicks++;

                                        if (playerDefeatReturnTicks >= PLAYER_DEFEAT_AUTO_RETURN_TICKS) {
                                                // Release the owner after the delay and remove the empty body.
                                                if (owner.method_5854() == this) {
                                                        owner.method_5848();
                                                }

                                                owner.method_5648(false);
                                                owner.method_5875(false);

                                                setShifterUUID(null);
                                                method_31472();
                                                return;
                                        }
                                }
                        }
        } else {
            playerDefeatReturnTicks = 0;
        }

        // Each synced cooldown loses one tick per server tick and never goes below zero.
        decrement(DATA_PIERCING_COOLDOWN);
        decrement(DATA_FIELD_COOLDOWN);
        decrement(DATA_GIANT_COOLDOWN);
        decrement(DATA_COLOSSAL_COMMAND_COOLDOWN);


        if (borrowedAbilityLockTicks > 0) {
            borrowedAbilityLockTicks--;
        }

        // Run the pending borrowed skill once its delay has elapsed.
        if (borrowedEffectTicks > 0 && --borrowedEffectTicks == 0
                && !pendingBorrowedSkill.isBlank()) {
            // The skill fires on the tick the delay reaches zero, e.g. a delay of 3 runs it on the
            // third tick after it was queued. The id is cleared before perform so the skill runs
            // only once.
            String skill = pendingBorrowedSkill;
            pendingBorrowedSkill = "";
            FoundingWarhammerAbilities.perform(this, skill);
        }
        // Only NPC hardening expires here; hardening started by a player leaves this counter at
        // zero and is ended by the stamina check below.
        if (npcHardeningTicks > 0 && --npcHardeningTicks == 0) {
            setHardenedHands(false);
        }
        if (hasHardenedHands()
                && method_37908() instanceof class_3218 serverLevel) {
            UUID ownerId = getShifterUUID();
            class_3222 owner = ownerId == null ? null
                    : serverLevel.method_8503().method_3760().method_14602(ownerId);

            // A body with no online owner, such as an NPC one, stays hardened with no stamina
            // drain.
            if (owner != null && field_6012 % 5 == 0) {
                // Stamina is charged every fifth tick as one lump worth five ticks, e.g. 0.4 per
                // tick drains 2.0 every 5 ticks.
                float drain = (float) (CalnoNorTitanBalance.get().founding.hardeningStaminaPerTick * 5.0);

                // When stamina is at or below one lump, hardening switches off instead of draining
                // the pool.
                if (ModNetworking.getStamina(owner.method_5667()) <= drain) {
                    setHardenedHands(false);
                } else {
                    ModNetworking.drainStamina(owner.method_5667(), drain);
                }
            }
        }
    }

    @Override
    protected float method_49485(class_1657 player) {
        float base = super.method_49485(player);

        // No bonus unless the controlled-sprint flag or the rider's own sprint is set, and only
        // while the body is not busy or disabled. Otherwise the speed rises by 45%, e.g. a base of
        // 0.3 becomes 0.435.
        if (player == null
                || !(controlledSprint
                        || player.method_5624())
                || isTransforming()
                || isDismounting()
                || isVentingAny()
                || isKicking()
                || isArmDragging()
                || isDefeated()
                || isIncapacitated()) {
            return base;
        }

        // +45% while sprinting.
        return base * 1.45F;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // The aggressor is recorded before the parent handles the damage, even if the parent then
        // ignores the hit.
        rememberPlayerAggressor(source == null ? null : source.method_5529());
        return super.method_5643(source, amount);
    }

    @Override
    public void hurtFromNape(class_1282 source, float amount) {
        rememberPlayerAggressor(source == null ? null : source.method_5529());
        // Temporarily apply the Founding nape-hit count from the balance config.
        int prev = ModConfig.get().colossalTitanNapeHits;
        // The shared config value is changed only for the parent call and restored in finally,
        // even if that call throws. Anything reading it during the call sees the Founding count,
        // which is at least 1, so a configured 0 becomes 1.
        ModConfig.get().colossalTitanNapeHits = Math.max(1, CalnoNorTitanBalance.get().founding.napeHits);
        try { super.hurtFromNape(source, amount); }
        finally { ModConfig.get().colossalTitanNapeHits = prev; }
    }

    private void rememberPlayerAggressor(class_1297 entity) {
        // Direct player hits are always recorded. Other attackers count only when they are shifter
        // Titans whose owner is online; otherwise the previous aggressor is kept.
        if (entity instanceof class_3222 player) {
            lastPlayerAggressor = player.method_5667();
        } else if (entity != null) {
            UUID owner = shifterOwner(entity);
            if (owner != null && method_37908() instanceof class_3218 level
                    && level.method_8503().method_3760().method_14602(owner) != null) {
                lastPlayerAggressor = owner;
            }
        }
    }

    private static UUID shifterOwner(class_1297 entity) {
        // The Founding type is tested before its Colossal parent so that it matches first; any
        // other entity has no owner.
        if (entity instanceof CalnoNorFoundingTitanEntity f) {
            return f.getShifterUUID();
        }
        if (entity instanceof AttackTitanEntity a) {
            return a.getShifterUUID();
        }
        if (entity instanceof FemaleTitanEntity f) {
            return f.getShifterUUID();
        }
        if (entity instanceof TestShifterTitanEntity t) {
            return t.getShifterUUID();
        }
        if (entity instanceof ArmoredTitanEntity a) {
            return a.getShifterUUID();
        }
        if (entity instanceof BeastTitanEntity b) {
            return b.getShifterUUID();
        }
        if (entity instanceof ColossalTitanEntity c) {
            return c.getShifterUUID();
        }
        if (entity instanceof WarhammerTitanEntity w) {
            return w.getShifterUUID();
        }
        return null;
    }


    public UUID getLastPlayerAggressor() {
        return lastPlayerAggressor;
    }

    public void setControlledSprint(boolean value) {
        this.controlledSprint = value;
    }

    public boolean isControlledSprinting() {
        return controlledSprint;
    }

    public boolean hasHardenedHands() {
        return this.field_6011.method_12789(DATA_HARDENED_HANDS);
    }

    public void setHardenedHands(boolean value) {
        this.field_6011.method_12778(DATA_HARDENED_HANDS, value);
    }

    public void toggleHardenedHands() {
        setHardenedHands(!hasHardenedHands());
    }
    /** NPC Titans have no player stamina pool; hold Hardening for the given ticks. */
    public void hardenForNpcTicks(int ticks) { npcHardeningTicks = Math.max(npcHardeningTicks, ticks); setHardenedHands(true); }

    /**
     * Fails for ids other than the three mapped skills, while that skill's cooldown is running, or
     * while any borrowed skill is locked. It also fails when the body is incapacitated or
     * dismounting. The cooldown starts at once, before the effect runs.
     */
    public boolean beginBorrowedWarhammerAbility(String skillId, int cooldownTicks,
            int lockTicks, int delayTicks) {
        class_2940<Integer> key = cooldownKey(skillId);
        if (key == null || field_6011.method_12789(key) > 0 || borrowedAbilityLockTicks > 0
                || isIncapacitated() || isDismounting()) return false;
        field_6011.method_12778(key, cooldownTicks);
        // Lock and delay are at least one tick, e.g. a delay of 0 becomes 1, so the skill runs on
        // the next server tick.
        borrowedAbilityLockTicks = Math.max(1, lockTicks);
        borrowedEffectTicks = Math.max(1, delayTicks);
        pendingBorrowedSkill = skillId;
        return true;
    }
    public int getColossalCommandCooldownTicks() {
        return field_6011.method_12789(DATA_COLOSSAL_COMMAND_COOLDOWN);
    }

    /**
     * Never shortens a running cooldown and treats negative input as 0, e.g. 40 ticks remaining
     * and a request of 20 leave 40.
     */
    public void startColossalCommandCooldown(int ticks) {
        field_6011.method_12778(
                DATA_COLOSSAL_COMMAND_COOLDOWN,
                Math.max(field_6011.method_12789(DATA_COLOSSAL_COMMAND_COOLDOWN), Math.max(0, ticks)));
    }
    public boolean isBorrowedAbilityLocked() { return borrowedAbilityLockTicks > 0; }
    public int getBorrowedPiercingCooldownTicks() { return field_6011.method_12789(DATA_PIERCING_COOLDOWN); }
    public int getBorrowedFieldCooldownTicks() { return field_6011.method_12789(DATA_FIELD_COOLDOWN); }
    public int getBorrowedGiantCooldownTicks() { return field_6011.method_12789(DATA_GIANT_COOLDOWN); }
    /**
     * Writes only when the value is positive, so a cooldown at zero is left untouched.
     */
    private void decrement(class_2940<Integer> key) { int v = field_6011.method_12789(key); if (v > 0) field_6011.method_12778(key, v - 1); }
    private class_2940<Integer> cooldownKey(String skillId) {
        // Only these three skill ids have cooldowns; any other id yields null, which makes
        // beginBorrowedWarhammerAbility refuse it.
        return switch (skillId) {
            case "warhammer.4" -> DATA_PIERCING_COOLDOWN;
            case "warhammer.5" -> DATA_FIELD_COOLDOWN;
            case "warhammer.8" -> DATA_GIANT_COOLDOWN;
            default -> null;
        };
    }
}
