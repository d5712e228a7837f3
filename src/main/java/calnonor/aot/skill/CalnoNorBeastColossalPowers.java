/*
 * Lets the rider of a hybrid Colossal titan use Beast titan skills by keeping a separate Beast
 * entity, the runner, bound to the body. Each activation, held throw and server tick first copies
 * the body's pose and shifter UUID onto the runner, then triggers or ticks its powers. It then
 * copies the runner's rock phase, flags and timers back into the body's state, so callers read
 * busy status from the body. clear detaches and resets the pair. A thread-local holds the runner
 * while a royal ability runs, so royalVehicle can return it in place of the player's vehicle.
 */
package calnonor.aot.skill;

import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.StrwsRestraintTracker;
import daot.network.ModNetworking;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.mixin.ModNetworkingAbilityInvoker;
import calnonor.aot.variant.CalnoNorHeroProgress;

public final class CalnoNorBeastColossalPowers {
    public static final String TITAN_ID = "beast_colossal";

    /**
     * Set only for the length of one royal ability call and restored afterwards, so nested calls
     * on the same thread see the innermost runner.
     */
    private static final ThreadLocal<BeastTitanEntity> ROYAL_BODY =
            new ThreadLocal<>();

    private CalnoNorBeastColossalPowers() { }

    public static boolean isHybrid(class_1297 entity) {
        return entity instanceof ColossalTitanEntity &&
                TITAN_ID.equals(CalnoNorHeroProgress.entityId(entity));
    }

    /**
     * Busy means a rock phase other than 0 or an active roar, as last synced from the runner.
     */
    public static boolean isBusy(class_1297 entity) {
        return isHybrid(entity) &&
                entity instanceof CalnoNorBeastColossalPowerState state &&
                (state.calnonor$getRockPhase() != 0 ||
                        state.calnonor$isBeastRoaring());
    }

    public static boolean colossalBusy(ColossalTitanEntity titan) {
        return titan.isTitanAttacking() || titan.isVentingAny() ||
                titan.isKicking() || titan.isArmDragging();
    }

    /**
     * Server side only, and every check must pass. Among them: the player must be this body's
     * rider and own the beast_colossal titan, and the body must have no wires attached.
     */
    private static boolean canUse(class_3222 player, ColossalTitanEntity titan) {
        return player != null && player.method_5805() &&
                !player.method_31481() &&
                !titan.method_37908().field_9236 && titan.method_5805() &&
                !titan.isDefeated() && !titan.isTransforming() &&
                !titan.isDismounting() && !titan.isIncapacitated() &&
                isHybrid(titan) &&
                CalnoNorPlayerTitanOwner.rider(titan) == player &&
                CalnoNorTitanEligibility.canHoldTitan(player) &&
                CalnoNorHeroProgress.owns(player, TITAN_ID) &&
                !CosmicAbilitySystem.muted(titan) &&
                StrwsRestraintTracker.getWireCount(titan.method_5667()) == 0;
    }

    public static boolean activate(class_3222 player, ColossalTitanEntity titan,
                                   String skillId) {
        Optional<CalnoNorSkillCatalog.Skill> skill =
                CalnoNorSkillCatalog.find(skillId);
        if (skill.isEmpty() || !"beast".equals(skill.get().ownerTitan()) ||
                !(titan instanceof CalnoNorBeastColossalPowerState state) ||
                !canUse(player, titan) ||
                CalnoNorTitanLoadout.findSkillSlot(player, TITAN_ID, skillId) < 0 ||
                !CalnoNorSkillUnlocks.isUnlocked(player, TITAN_ID, skillId) ||
                colossalBusy(titan)) {
            return false;
        }

        int number = skill.get().originalAbilityNumber();
        // With stamina at or below zero, only skills numbered 1 to 3 go through, and only while
        // the rock phase is 2. For example, number 1 in phase 2 proceeds, while number 4 is
        // refused.
        if (ModNetworking.getStamina(player.method_5667()) <= 0F &&
                (number > 3 || state.calnonor$getRockPhase() != 2)) {
            return false;
        }
        BeastTitanEntity beast = state.calnonor$getBeastRunner();
        // The runner is created on first use and then kept on the body. If the created entity
        // lacks the power interface, nothing is stored and activation fails.
        if (beast == null) {
            beast = (BeastTitanEntity) DannysAot.BEAST_TITAN
                    .method_5883(titan.method_37908());
            if (!(beast instanceof CalnoNorBeastPowerAccess access)) return false;
            access.calnonor$bindBeastBody(titan);
            state.calnonor$setBeastRunner(beast);
        }
        // The runner is moved onto the body before triggering, so the ability starts from the
        // body's place and carries its shifter UUID.
        followBody(beast, titan);
        switch (number) {
            case 1 -> beast.triggerRockGrab();
            case 2 -> beast.triggerFireRockGrab();
            case 3 -> beast.triggerBigRockGrab();
            case 4 -> beast.triggerBeastRoarAbility();
            case 5, 6, 7, 8, 9 -> {
                // Royal abilities are refused while a rock throw or a roar is in progress.
                if (isBusy(titan)) return false;
                BeastTitanEntity previous = ROYAL_BODY.get();
                try {
                    ROYAL_BODY.set(beast);
                    ModNetworkingAbilityInvoker.calnonor$invokeBeastRoyalAbility(
                            player, number);
                } finally {
                    // Calling remove rather than storing null leaves the thread with no value once
                    // the outermost call ends.
                    if (previous == null) ROYAL_BODY.remove();
                    else ROYAL_BODY.set(previous);
                }
            }
            // Numbers outside 1 to 9 fail without syncing.
            default -> { return false; }
        }
        sync(state, beast);
        return true;
    }

    public static class_1297 royalVehicle(class_3222 player) {
        BeastTitanEntity beast = ROYAL_BODY.get();
        // The runner is returned only while a royal ability is running and the player's UUID
        // matches the runner's shifter UUID, which followBody copied from the body.
        return beast != null && player.method_5667()
                .equals(beast.getShifterUUID()) ? beast : player.method_5854();
    }

    public static boolean throwHeld(class_3222 player, ColossalTitanEntity titan) {
        // Returns false only when no beast power is running. Once busy, it reports true even when
        // it cannot throw, so the held input counts as handled; an actual throw needs rock phase
        // 2.
        if (!isBusy(titan)) return false;
        if (!canUse(player, titan) || colossalBusy(titan) ||
                !(titan instanceof CalnoNorBeastColossalPowerState state) ||
                state.calnonor$getBeastRunner() == null ||
                state.calnonor$getRockPhase() != 2) return true;
        BeastTitanEntity beast = state.calnonor$getBeastRunner();
        followBody(beast, titan);
        beast.setThrowTurning(true);
        beast.triggerThrow();
        sync(state, beast);
        return true;
    }

    public static void tick(ColossalTitanEntity titan) {
        if (titan.method_37908().field_9236 ||
                !(titan instanceof CalnoNorBeastColossalPowerState state)) return;
        BeastTitanEntity beast = state.calnonor$getBeastRunner();
        if (!(beast instanceof CalnoNorBeastPowerAccess access)) return;
        if (!isHybrid(titan) || !titan.method_5805() || titan.method_31481()) {
            clear(titan);
            return;
        }
        class_3222 player = CalnoNorPlayerTitanOwner.rider(titan);
        // A rider who no longer qualifies has the powers stopped, but the runner still follows,
        // ticks and syncs, so the stopped state reaches the body.
        if (!canUse(player, titan)) access.calnonor$stopBeastPowers();
        followBody(beast, titan);
        access.calnonor$tickBeastPowers();
        sync(state, beast);
    }

    public static void clear(ColossalTitanEntity titan) {
        if (!(titan instanceof CalnoNorBeastColossalPowerState state)) return;
        if (state.calnonor$getBeastRunner() instanceof CalnoNorBeastPowerAccess access) {
            access.calnonor$stopBeastPowers();
            access.calnonor$bindBeastBody(null);
        }
        state.calnonor$setBeastRunner(null);
        // Zeroing the synced values makes isBusy false at once.
        state.calnonor$syncBeastPowers(0, 0, 0, 0);
    }

    private static void followBody(BeastTitanEntity beast,
                                   ColossalTitanEntity body) {
        beast.method_33574(body.method_19538());
        beast.method_36456(body.method_36454());
        beast.method_36457(body.method_36455());
        beast.field_6283 = body.field_6283;
        beast.field_6241 = body.field_6241;
        beast.field_6012 = body.field_6012;
        beast.method_24830(body.method_24828());
        beast.setShifterUUID(body.getShifterUUID());
    }

    private static void sync(CalnoNorBeastColossalPowerState state,
                             BeastTitanEntity beast) {
        CalnoNorBeastPowerAccess access = (CalnoNorBeastPowerAccess) beast;
        // Packs three runner states into separate bits. For example, a big rock while roaring
        // gives 1 | 4 = 5.
        int flags = (beast.isRockBigMode() ? 1 : 0) |
                (access.calnonor$getFireMode() ? 2 : 0) |
                (beast.isRoaring() ? 4 : 0);
        state.calnonor$syncBeastPowers(beast.getRockThrowPhase(), flags,
                access.calnonor$getThrowElapsed(),
                access.calnonor$getRoarCooldown());
    }
}
