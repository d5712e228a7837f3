/*
 * Drives a squad soldier that escorts a mission owner in formation, flies with grapple-style
 * motion and slashes titan nape entities that threaten the route. Each update counts down
 * cooldowns, checks that the owner and the mission instance are still valid through
 * LeviQuestSystem, then asks resolveCombatTarget for a nape. It runs combatTick if one is found
 * and formationTick if not. Both paths can hand off to odmToward, which steers by a hook anchor
 * found with raycasts. Five synced data entries carry the variant, the ODM, combat and slash flags
 * and the hook anchor for display. Owner-linked damage is refused, arrival and death are reported
 * once each, and mission state persists through the tag methods, so configureMission or a load
 * must supply owner and mission before the soldier acts.
 */
package calnonor.aot;

import daot.ArmoredTitanNapeEntity;
import daot.AttackTitanNapeEntity;
import daot.BeastTitanNapeEntity;
import daot.BladeItem;
import daot.ColossalTitanNapeEntity;
import daot.DannysAot;
import daot.FemaleTitanNapeEntity;
import daot.ModSounds;
import daot.WarhammerTitanNapeEntity;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_8111;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public final class ScoutEscortNpcEntity extends class_1646 {
    /**
     * Synced variant index; get/setEscortVariant clamp it to 0..3 on both write and read, so a
     * stray stored value still maps to one of the four names.
     */
    private static final class_2940<Integer> DATA_VARIANT = class_2945.method_12791(ScoutEscortNpcEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> DATA_ODM_ACTIVE = class_2945.method_12791(ScoutEscortNpcEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_COMBAT_ACTIVE = class_2945.method_12791(ScoutEscortNpcEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_SLASH_ACTIVE = class_2945.method_12791(ScoutEscortNpcEntity.class, class_2943.field_13323);
    /**
     * Stored as a float Vector3f; setHookAnchor narrows the double coordinates and getHookAnchor
     * widens them back into a new vector.
     */
    private static final class_2940<Vector3f> DATA_HOOK_ANCHOR = class_2945.method_12791(ScoutEscortNpcEntity.class, class_2943.field_42237);

    /**
     * Matched against the entity's simple class name in isAttackableTitanNape, together with a
     * package-name check, so any class that has one of these names in such a package qualifies.
     */
    private static final Set<String> PURE_NAPE_CLASSES = Set.of(
            "TitanNapeEntity", "AbnormalTitanNapeEntity", "CrawlingAbnormalTitanNapeEntity",
            "FritzTitanNapeEntity", "SmallTitanNapeEntity", "SmallTitan2NapeEntity",
            "SadTitanNapeEntity", "YellowTitanNapeEntity", "CrawlerTitanNapeEntity",
            "TitanBeardNapeEntity", "TitanTropicalNapeEntity", "OgreTitanNapeEntity",
            "ConnieFatherNapeEntity");

    /**
     * These names also give a -2.5 bonus in targetScore, and they are checked against the owner's
     * shifter UUID so the owner's own titan is filtered out.
     */
    private static final Set<String> SHIFTER_NAPE_CLASSES = Set.of(
            "AttackTitanNapeEntity", "ArmoredTitanNapeEntity", "FemaleTitanNapeEntity",
            "BeastTitanNapeEntity", "ColossalTitanNapeEntity", "WarhammerTitanNapeEntity");

    /**
     * Indexed through variantName with clamping; its four entries line up with the 0..3 variant
     * range.
     */
    private static final String[] NAMES = {"Kaneki", "Table", "Genus", "Pato"};
    /**
     * Horizontal owner-to-nape radius used when picking a new target.
     */
    private static final double COMBAT_SEARCH_RADIUS = 25.0;
    /**
     * Kept targets are judged against this wider owner radius, so a nape picked at 24 blocks can
     * drift to 28 and stay locked instead of being dropped at once.
     */
    private static final double COMBAT_KEEP_RADIUS = 29.0;
    /**
     * Horizontal soldier-to-nape limit, applied to both new and kept targets.
     */
    private static final double SOLDIER_MAX_ENGAGE_RADIUS = 34.0;
    /**
     * Within this horizontal distance of the owner a nape counts whatever its direction, even
     * behind the owner.
     */
    private static final double CLOSE_BEHIND_ALLOW_RADIUS = 11.0;

    /**
     * Owner and mission IDs are null until configureMission or a load sets them; while either is
     * null the update calls method_31472 and stops.
     */
    private UUID ownerUuid;
    private UUID missionInstanceUuid;
    /**
     * Replaced by configureMission, which copies the given position or keeps this default for
     * null, and rebuilt from three integer keys on load.
     */
    private class_2338 destination = class_2338.field_10980;
    /**
     * Kept in 0..3; it picks the formation slot, the strafe side after a slash and the repath
     * cooldown offset.
     */
    private int squadIndex;
    /**
     * The cooldown counters below are each reduced by one per update in method_5773 and never go
     * below zero.
     */
    private int attackCooldown;
    private int targetRefreshCooldown;
    private int odmSoundCooldown;
    private int odmPulseCooldown;
    private int odmVisualTicks;
    private int slashVisualTicks;
    /**
     * Counts consecutive updates in which the kept target is out of sight; past 7 the target is
     * dropped.
     */
    private int blockedTargetTicks;
    private UUID combatTargetUuid;
    private boolean deathReported;
    private boolean arrivalReported;
    /**
     * The zero-vector constant acts as a "no sample yet" marker, tested by identity in
     * updateStuckState.
     */
    private class_243 lastProgressSample = class_243.field_1353;
    /**
     * Grows by 12 for each 12-tick sample without progress and shrinks by 18 otherwise;
     * formationTick reacts at 18, 34 and 70.
     */
    private int stuckTicks;
    private int formationRepathCooldown;

    public ScoutEscortNpcEntity(class_1299<? extends class_1646> type, class_1937 level) {
        super(type, level);
    }

    /**
     * Gives every tracked entry declared above a default; an entry that is read without one here
     * would have no value to return.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_VARIANT, 0);
        builder.method_56912(DATA_ODM_ACTIVE, false);
        builder.method_56912(DATA_COMBAT_ACTIVE, false);
        builder.method_56912(DATA_SLASH_ACTIVE, false);
        builder.method_56912(DATA_HOOK_ANCHOR, new Vector3f());
    }

    /**
     * Must be called once after creation with the mission data. squadIndex and variant are clamped
     * to 0..3, the destination is copied, and the name is taken from variantName. It applies the
     * same flag setup as the load method, then equips the kit.
     */
    public void configureMission(UUID owner, UUID instance, int variant, int squadIndex, class_2338 destination) {
        ownerUuid = owner;
        missionInstanceUuid = instance;
        this.squadIndex = class_3532.method_15340(squadIndex, 0, 3);
        this.destination = destination == null ? class_2338.field_10980 : destination.method_10062();
        setEscortVariant(variant);
        method_5665(class_2561.method_43470(variantName(variant)));
        method_5880(true);
        method_5971();
        method_5952(false);
        method_5977(false);
        method_5875(false);
        method_6033(method_6063());
        equipScoutKit();
    }

    /**
     * Empty override with no super call, so whatever the superclass does in this hook never runs
     * for the soldier.
     */
    @Override
    protected void method_5958() {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (attackCooldown > 0) attackCooldown--;
        if (targetRefreshCooldown > 0) targetRefreshCooldown--;
        if (odmSoundCooldown > 0) odmSoundCooldown--;
        if (odmPulseCooldown > 0) odmPulseCooldown--;
        if (formationRepathCooldown > 0) formationRepathCooldown--;

        // These run before the level check, so the ODM and slash flags clear after their visual
        // ticks on every instance that updates. For example, a slash sets 9 ticks, and the flag
        // turns off on the ninth update after it.
        if (odmVisualTicks > 0 && --odmVisualTicks == 0) setOdmActive(false);
        if (slashVisualTicks > 0 && --slashVisualTicks == 0) setSlashActive(false);

        // Everything past here runs only on a class_3218 level.
        if (!(method_37908() instanceof class_3218 level)) return;
        if (ownerUuid == null || missionInstanceUuid == null) {
            method_31472();
            return;
        }
        class_3222 owner = level.method_8503().method_3760().method_14602(ownerUuid);
        // If the owner is offline, dead or in another level, the soldier just waits this update
        // without being removed; the cooldowns above still count down.
        if (owner == null || !owner.method_5805() || owner.method_51469() != level) return;
        // If the owner's sixth quest is no longer active, or its instance differs from this
        // soldier's, the soldier is removed, so soldiers bound to an old instance do not linger.
        if (!LeviQuestSystem.isSixthQuestActive(owner) || !missionInstanceUuid.equals(LeviQuestSystem.sixthQuestInstance(owner))) {
            method_31472();
            return;
        }

        class_1309 target = resolveCombatTarget(level, owner);
        // The combat flag is re-synced every update, so clients see it drop as soon as the target
        // dies or is removed.
        boolean fighting = target != null && target.method_5805() && !target.method_31481();
        setCombatActive(fighting);
        if (fighting) {
            combatTick(level, owner, target);
        } else {
            formationTick(level, owner);
        }

        // Arrival needs the soldier within 52 blocks of the destination center horizontally. The
        // owner check uses the owner's own Y, so it is also horizontal, with a 96-block limit. For
        // example, dx 30 and dz 40 give 2500, which is at most 2704, so that soldier qualifies.
        // The flag is saved, so a reload does not report arrival again.
        if (!arrivalReported && horizontalDistanceSq(destination) <= 52.0 * 52.0
                && owner.method_5649(destination.method_10263() + .5, owner.method_23318(), destination.method_10260() + .5) <= 96.0 * 96.0) {
            arrivalReported = true;
            LeviQuestSystem.onEscortSoldierArrived(owner, this);
        }
    }

    /**
     * Keeps the current target while it passes the rules at the 29-block keep radius and stays in
     * sight. Otherwise it searches again, but only after targetRefreshCooldown expires, which
     * throttles the area scan.
     */
    private class_1309 resolveCombatTarget(class_3218 level, class_3222 owner) {
        // The target is looked up by UUID each update, so a nape that was removed or unloaded
        // simply resolves to null.
        class_1309 current = combatTargetUuid == null ? null : level.method_14190(combatTargetUuid) instanceof class_1309 living ? living : null;
        if (current != null && basicTargetRules(owner, current, COMBAT_KEEP_RADIUS)) {
            if (clearLineTo(level, current.method_33571())) {
                blockedTargetTicks = 0;
                return current;
            }
            // While blocked, the method returns null, so the soldier moves in formation but keeps
            // its target for up to 7 updates in case sight returns.
            blockedTargetTicks++;
            if (blockedTargetTicks > 7) {
                combatTargetUuid = null;
                blockedTargetTicks = 0;
                targetRefreshCooldown = 12;
            }
            return null;
        }

        combatTargetUuid = null;
        blockedTargetTicks = 0;
        if (targetRefreshCooldown > 0) return null;
        // Each search, whether it finds something or not, sets a randomized delay of at least 8
        // before the next one.
        targetRefreshCooldown = 8 + field_5974.method_43048(6);

        // The box reaches 78 blocks up and down so high napes are found; the horizontal radius is
        // enforced again exactly in basicTargetRules.
        class_238 area = owner.method_5829().method_1009(COMBAT_SEARCH_RADIUS, 78.0, COMBAT_SEARCH_RADIUS);
        // Candidates must pass the rules at the search radius and be in clear sight; the lowest
        // targetScore wins, and no candidate leaves the target empty.
        class_1309 found = level.method_8390(class_1309.class, area,
                        entity -> basicTargetRules(owner, entity, COMBAT_SEARCH_RADIUS) && clearLineTo(level, entity.method_33571()))
                .stream()
                .min(Comparator.comparingDouble(entity -> targetScore(owner, entity)))
                .orElse(null);
        combatTargetUuid = found == null ? null : found.method_5667();
        return found;
    }

    /**
     * Rejects anything that is not a live, known nape, the owner's own shifter nape, or anything
     * outside the owner radius or the 34-block soldier radius. Whatever is left must also pass the
     * route test.
     */
    private boolean basicTargetRules(class_3222 owner, class_1309 entity, double ownerRadius) {
        if (!isAttackableTitanNape(entity)) return false;
        if (isOwnersShifterNape(entity)) return false;
        if (horizontalDistanceSq(owner.method_19538(), entity.method_19538()) > ownerRadius * ownerRadius) return false;
        if (horizontalDistanceSq(method_19538(), entity.method_19538()) > SOLDIER_MAX_ENGAGE_RADIUS * SOLDIER_MAX_ENGAGE_RADIUS) return false;
        return isOnRouteOrImmediateThreat(owner, entity);
    }

    /**
     * Mostly prefers napes near the owner. For example, a nape 10 blocks from the owner and 20
     * from the soldier scores 10 + 7 = 17, while a shifter nape at the same spot scores 14.5 and
     * wins.
     */
    private double targetScore(class_3222 owner, class_1309 entity) {
        double fromOwner = Math.sqrt(horizontalDistanceSq(owner.method_19538(), entity.method_19538()));
        double fromSoldier = Math.sqrt(horizontalDistanceSq(method_19538(), entity.method_19538()));
        double shifterBias = isShifterNape(entity) ? -2.5 : 0.0;
        return fromOwner + fromSoldier * 0.35 + shifterBias;
    }

    // Targets close to the owner always count; farther ones must lie roughly along the route to the destination.
    private boolean isOnRouteOrImmediateThreat(class_3222 owner, class_1309 target) {
        class_243 toTarget = new class_243(target.method_23317() - owner.method_23317(), 0.0,
                target.method_23321() - owner.method_23321());
        double targetDistSq = toTarget.method_1027();
        if (targetDistSq <= CLOSE_BEHIND_ALLOW_RADIUS * CLOSE_BEHIND_ALLOW_RADIUS) return true;
        class_243 route = new class_243(destination.method_10263() + .5 - owner.method_23317(), 0.0,
                destination.method_10260() + .5 - owner.method_23321());
        // If the destination is within 2 blocks of the owner there is no usable route direction,
        // so every target is accepted. A near-zero target offset is accepted for the same reason.
        if (route.method_1027() < 4.0 || targetDistSq < 0.001) return true;
        // A dot product above -0.10 admits targets up to about 96 degrees off the route. A nape
        // straight to the side gives 0 and counts, while one straight behind gives -1 and is
        // rejected.
        return route.method_1029().method_1026(toTarget.method_1029()) > -0.10;
    }

    /**
     * Navigation is stopped first so pathing does not fight the direct velocity set below. The aim
     * point is 30% up the nape's height, with a floor of 0.15.
     */
    private void combatTick(class_3218 level, class_3222 owner, class_1309 nape) {
        method_5942().method_6340();
        class_243 target = nape.method_19538().method_1031(0.0, Math.max(0.15, nape.method_17682() * 0.30), 0.0);
        // With no clear line to the aim point, the soldier holds formation this update but keeps
        // the target.
        if (!clearLineTo(level, target)) {
            formationTick(level, owner);
            return;
        }
        lookAtTarget(nape);
        double napeDistSq = method_5858(nape);
        // A slash needs the nape within 3.35 blocks and the attack cooldown at zero; the new
        // cooldown is at least 21 updates.
        if (napeDistSq <= 3.35 * 3.35 && attackCooldown <= 0) {
            attackCooldown = 21 + field_5974.method_43048(8);
            slashVisualTicks = 9;
            setSlashActive(true);
            method_23667(class_1268.field_5808, true);
            method_23667(class_1268.field_5810, true);
            // Deals 12 to the nape through method_5643, using a source built from this soldier.
            nape.method_5643(level.method_48963().method_48812(this), 12.0F);
            level.method_8396(null, method_24515(), ModSounds.BLADE_SWING, class_3419.field_15248, 0.82F,
                    0.94F + field_5974.method_43057() * 0.13F);
            // The recoil pushes 0.72 away from the nape, 0.28 sideways and 0.12 up. Even squad
            // indices strafe to one side and odd indices to the other, so paired soldiers split
            // apart. The recoil is skipped when the two positions nearly coincide, since the
            // direction would be undefined.
            class_243 away = method_19538().method_1020(nape.method_19538());
            if (away.method_1027() > 0.01) {
                class_243 normalized = away.method_1029();
                class_243 tangent = new class_243(-normalized.field_1350, 0.0, normalized.field_1352)
                        .method_1021((squadIndex % 2 == 0 ? 1.0 : -1.0) * 0.28);
                method_18799(normalized.method_1021(0.72).method_1019(tangent).method_1031(0.0, 0.12, 0.0));
            }
            // After a slash the target is cleared and searching is delayed by at least 18, so the
            // soldier pulls back before picking again.
            combatTargetUuid = null;
            blockedTargetTicks = 0;
            targetRefreshCooldown = 18 + field_5974.method_43048(9);
            return;
        }
        // In combat, odmToward falls back to the target as its anchor. It can still fail when the
        // soldier is within 0.5 of the aim point or the probe ahead is blocked; then the target is
        // dropped for at least 12 updates and formation takes over.
        if (!odmToward(level, target, true)) {
            combatTargetUuid = null;
            targetRefreshCooldown = 12;
            formationTick(level, owner);
        }
    }

    /**
     * The slot is placed relative to escortForward: side is forward turned 90 degrees in the
     * horizontal plane, and the switch sets lateral and backward offsets, with the rear pair
     * wider. For example, an owner moving along +z gives side (-1,0,0), so slot 0 lies 5.8 toward
     * +x and 4.8 toward -z from the owner.
     */
    private void formationTick(class_3218 level, class_3222 owner) {
        class_243 forward = escortForward(owner);
        class_243 side = new class_243(-forward.field_1350, 0.0, forward.field_1352);
        double sideOffset;
        double backOffset;
        switch (squadIndex) {
            case 0 -> {
                sideOffset = -5.8;
                backOffset = 4.8;
            }
            case 1 -> {
                sideOffset = 5.8;
                backOffset = 4.8;
            }
            case 2 -> {
                sideOffset = -8.4;
                backOffset = 9.2;
            }
            default -> {
                sideOffset = 8.4;
                backOffset = 9.2;
            }
        }
        class_243 rawFormation = owner.method_19538()
                .method_1019(side.method_1021(sideOffset))
                .method_1020(forward.method_1021(backOffset));
        // Snaps the raw slot to a nearby standable column so the goal does not sit inside a wall
        // or over a drop.
        class_243 formation = findSafeFormationPoint(level, owner, rawFormation, side, sideOffset);
        // Separation is added to velocity before the movement branches, so it also acts when the
        // soldier ends up flying or teleporting.
        applySquadSeparation(level);

        double distSq = method_5707(formation);
        double verticalGap = Math.abs(formation.field_1351 - method_23318());
        updateStuckState(formation, distSq);

        // Beyond 104 blocks from the owner, the soldier is placed directly on the formation point
        // 0.10 up with zero velocity, and its ODM and stuck state are reset.
        if (method_5858(owner) > 104.0 * 104.0) {
            method_5859(formation.field_1352, formation.field_1351 + 0.10, formation.field_1350);
            method_18799(class_243.field_1353);
            method_5875(false);
            setOdmActive(false);
            method_5942().method_6340();
            stuckTicks = 0;
            return;
        }

        // Rescue hop: after at least 34 stuck ticks and more than 6 blocks from the slot, it tries
        // to fly to a point 1 block above the slot. If it stays stuck past 70, the counter drops
        // to 24, so the next rescue waits for a later no-progress sample.
        if (stuckTicks >= 34 && distSq > 6.0 * 6.0) {
            class_243 rescueGoal = formation.method_1031(0.0, 1.0, 0.0);
            if (clearLineTo(level, rescueGoal) && odmToward(level, rescueGoal, false)) {
                method_5942().method_6340();
                if (stuckTicks > 70) stuckTicks = 24;
                return;
            }
        }

        // When far from the slot or more than 5.5 blocks off vertically, it flies instead of
        // walking. The goal is raised 1.5 for large height gaps and 0.7 otherwise, and walking is
        // used if there is no clear line or odmToward refuses.
        if (distSq > 15.5 * 15.5 || verticalGap > 5.5) {
            class_243 airborneGoal = formation.method_1031(0.0, verticalGap > 5.5 ? 1.5 : 0.7, 0.0);
            if (clearLineTo(level, airborneGoal) && odmToward(level, airborneGoal, false)) {
                method_5942().method_6340();
                return;
            }
        }

        // On the ground path, the ODM flag is cleared and field_6017 is zeroed, matching what
        // odmToward does while flying.
        method_5875(false);
        setOdmActive(false);
        field_6017 = 0.0F;
        if (distSq > 3.3 * 3.3) {
            // Repaths are throttled to every 7 + squadIndex updates, so squad members repath at
            // different times; a fresh path is also issued whenever method_6357 reports true. The
            // speed rises from 1.16 to 1.28 once stuckTicks passes 18.
            if (formationRepathCooldown <= 0 || method_5942().method_6357()) {
                formationRepathCooldown = 7 + squadIndex;
                method_5942().method_6337(formation.field_1352, formation.field_1351, formation.field_1350,
                        stuckTicks > 18 ? 1.28 : 1.16);
            }
        } else {
            // Inside the 3.3-block slot radius the soldier stops pathing, stuckTicks decays by 4,
            // and horizontal velocity is cut to 28% so it settles instead of sliding past.
            method_5942().method_6340();
            stuckTicks = Math.max(0, stuckTicks - 4);
            class_243 velocity = method_18798();
            method_18800(velocity.field_1352 * 0.28, velocity.field_1351, velocity.field_1350 * 0.28);
        }
    }

    // Owner's horizontal movement, else the route to the destination, else the owner's flat look direction.
    private class_243 escortForward(class_3222 owner) {
        class_243 movement = owner.method_18798();
        class_243 horizontalMovement = new class_243(movement.field_1352, 0.0, movement.field_1350);
        // A horizontal speed above 0.028 per update counts as the owner moving; slower motion
        // falls through to the route direction.
        if (horizontalMovement.method_1027() > 0.028 * 0.028) return horizontalMovement.method_1029();

        class_243 route = new class_243(destination.method_10263() + .5 - owner.method_23317(), 0.0,
                destination.method_10260() + .5 - owner.method_23321());
        if (route.method_1027() > 4.0) return route.method_1029();

        class_243 look = owner.method_5720();
        class_243 flatLook = new class_243(look.field_1352, 0.0, look.field_1350);
        // If the look is straight up or down, its flat part has no direction, so +z is used as a
        // fixed default.
        return flatLook.method_1027() > 0.001 ? flatLook.method_1029() : new class_243(0.0, 0.0, 1.0);
    }

    /**
     * Searches square rings of radius 0 to 5 around the desired column, using the heightmap top at
     * each column and keeping only heights within 4 of the owner's floored Y. Once a spot is
     * found, the search stops after ring 2 at the earliest, so rings 0 to 2 are always compared.
     * If nothing fits within ring 5, the owner's position is returned.
     */
    private class_243 findSafeFormationPoint(class_3218 level, class_3222 owner, class_243 desired, class_243 side, double sideOffset) {
        class_2338 best = null;
        double bestScore = Double.MAX_VALUE;
        int baseX = class_3532.method_15357(desired.field_1352);
        int baseZ = class_3532.method_15357(desired.field_1350);
        int ownerY = class_3532.method_15357(owner.method_23318());
        for (int radius = 0; radius <= 5; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // only visit the outer ring of each square
                    if (radius > 0 && Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                    int x = baseX + dx;
                    int z = baseZ + dz;
                    int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
                    if (Math.abs(y - ownerY) > 4) continue;
                    class_2338 feet = new class_2338(x, y, z);
                    if (!isStandable(level, feet) || !hasSafeFootprint(level, feet)) continue;
                    class_243 point = class_243.method_24955(feet);
                    double desiredCost = horizontalDistanceSq(point, desired);
                    // The height difference from the owner is weighted 3x. For example, a spot 2
                    // blocks from the desired point and 1 block above the owner costs 4 + 3 = 7.
                    double verticalCost = Math.abs(point.field_1351 - owner.method_23318()) * 3.0;
                    class_243 fromOwner = point.method_1020(owner.method_19538());
                    double lateral = fromOwner.method_1026(side);
                    // A spot on the other side of the owner from the slot's lane, or exactly in
                    // line with the owner, adds 18. So that 7-cost spot beats a wrong-side spot
                    // sitting right on the desired point, which costs 18.
                    double lanePenalty = Math.signum(sideOffset) == Math.signum(lateral) ? 0.0 : 18.0;
                    double score = desiredCost + verticalCost + lanePenalty;
                    if (score < bestScore) {
                        bestScore = score;
                        best = feet;
                    }
                }
            }
            if (best != null && radius >= 2) break;
        }
        if (best != null) return class_243.method_24955(best);
        return owner.method_19538();
    }

    /**
     * A standable spot has empty collision shapes at the feet and head blocks and a non-empty one
     * in the block below.
     */
    private boolean isStandable(class_3218 level, class_2338 feet) {
        if (!level.method_8320(feet).method_26220(level, feet).method_1110()) return false;
        class_2338 head = feet.method_10084();
        if (!level.method_8320(head).method_26220(level, head).method_1110()) return false;
        class_2338 floor = feet.method_10074();
        return !level.method_8320(floor).method_26220(level, floor).method_1110();
    }

    /**
     * At least 3 of the 4 neighbouring columns must have a heightmap top within 1 of the feet.
     * This rejects narrow pillars and cliff edges that a single column check would accept.
     */
    private boolean hasSafeFootprint(class_3218 level, class_2338 feet) {
        int baseY = feet.method_10264();
        int safe = 0;
        int[][] offsets = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] offset : offsets) {
            int x = feet.method_10263() + offset[0];
            int z = feet.method_10260() + offset[1];
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            if (Math.abs(y - baseY) <= 1) safe++;
        }
        return safe >= 3;
    }

    /**
     * Looks only at soldiers of the same mission instance within 2.8 blocks and sums unit
     * horizontal vectors pointing away from each one. Scaling by 0.028/count keeps the push at
     * most 0.028 per update however many neighbours there are; two neighbours straight west give
     * exactly 0.028 eastward. Exactly overlapping neighbours are skipped because their direction
     * is undefined.
     */
    private void applySquadSeparation(class_3218 level) {
        class_243 push = class_243.field_1353;
        int count = 0;
        for (ScoutEscortNpcEntity other : level.method_8390(ScoutEscortNpcEntity.class, method_5829().method_1014(2.8),
                npc -> npc != this && missionInstanceUuid != null && missionInstanceUuid.equals(npc.getMissionInstanceUuid()))) {
            class_243 away = method_19538().method_1020(other.method_19538());
            away = new class_243(away.field_1352, 0.0, away.field_1350);
            if (away.method_1027() < 0.01) continue;
            push = push.method_1019(away.method_1029());
            count++;
        }
        if (count <= 0) return;
        class_243 velocity = method_18798();
        class_243 separation = push.method_1021(0.028 / count);
        method_18800(velocity.field_1352 + separation.field_1352, velocity.field_1351, velocity.field_1350 + separation.field_1350);
    }

    private void updateStuckState(class_243 formation, double distSq) {
        // Samples only when field_6012 is a multiple of 12, so each adjustment below stands for 12
        // updates.
        if (field_6012 % 12 != 0) return;
        // The first sample only records a position; progress is measured from the next one on.
        if (lastProgressSample == class_243.field_1353) {
            lastProgressSample = method_19538();
            return;
        }
        double movedSq = horizontalDistanceSq(lastProgressSample, method_19538());
        // Counts as stuck only when more than 4.5 blocks from the slot and having moved less than
        // 0.42 horizontally since the last sample. Being near the slot or moving decays the
        // counter by 18.
        if (distSq > 4.5 * 4.5 && movedSq < 0.42 * 0.42) stuckTicks += 12;
        else stuckTicks = Math.max(0, stuckTicks - 18);
        lastProgressSample = method_19538();
    }

    /**
     * Returns false when within 0.5 of the goal, when no anchor is found outside combat, or when
     * the space ahead is blocked; callers then fall back to walking or formation. The new motion
     * keeps 80% of the current velocity and adds a pull toward the goal and a pull toward the hook
     * anchor, weighted differently in combat.
     */
    private boolean odmToward(class_3218 level, class_243 target, boolean combat) {
        class_243 toGoal = target.method_1020(method_19538());
        if (toGoal.method_1027() < 0.25) return false;
        class_243 hookAnchor = findHookAnchor(level, target);
        if (hookAnchor == null) {
            if (!combat) return false;
            hookAnchor = target;
        }
        class_243 goalDir = toGoal.method_1029();
        class_243 anchorDelta = hookAnchor.method_1020(method_33571());
        class_243 anchorDir = anchorDelta.method_1027() < 0.01 ? goalDir : anchorDelta.method_1029();
        class_243 motion = method_18798().method_1021(0.80)
                .method_1019(goalDir.method_1021(combat ? 0.105 : 0.085))
                .method_1019(anchorDir.method_1021(combat ? 0.105 : 0.125));
        // Periodic pulses add a burst toward the goal and anchor plus lift, every 7 to 10 updates
        // in combat and every 9 to 13 otherwise.
        boolean pulse = odmPulseCooldown <= 0;
        if (pulse) {
            odmPulseCooldown = combat ? 7 + field_5974.method_43048(4) : 9 + field_5974.method_43048(5);
            motion = motion.method_1019(goalDir.method_1021(combat ? 0.34 : 0.28))
                    .method_1019(anchorDir.method_1021(0.18))
                    .method_1031(0.0, combat ? 0.075 : 0.10, 0.0);
            playOdmPulse(level, hookAnchor);
        }
        double horizontalSpeed = Math.sqrt(motion.field_1352 * motion.field_1352 + motion.field_1350 * motion.field_1350);
        double horizontalLimit = combat ? 1.34 : 1.18;
        // Caps horizontal speed at 1.34 in combat and 1.18 otherwise, keeping the direction. For
        // example, (1.2, 0, 1.6) has speed 2.0, so a 1.18 cap scales it by 0.59 to (0.708, 0,
        // 0.944).
        if (horizontalSpeed > horizontalLimit) {
            double scale = horizontalLimit / horizontalSpeed;
            motion = new class_243(motion.field_1352 * scale, motion.field_1351, motion.field_1350 * scale);
        }
        // Vertical speed is clamped separately to -0.72..0.82.
        motion = new class_243(motion.field_1352, class_3532.method_15350(motion.field_1351, -0.72, 0.82), motion.field_1350);
        // Probes 1.65 steps of the final motion ahead of the eye; if that point is not in clear
        // line, no motion is applied, so the soldier does not fly into walls.
        class_243 collisionProbe = method_33571().method_1019(motion.method_1021(1.65));
        if (!clearLineTo(level, collisionProbe)) return false;

        method_5875(false);
        field_6017 = 0.0F;
        setHookAnchor(hookAnchor);
        method_18799(motion);
        odmVisualTicks = Math.max(odmVisualTicks, 11);
        setOdmActive(true);
        // Yaw follows the motion only when the horizontal motion is noticeable. The atan2(-x, z)
        // form gives 0 for +z and -90 for +x, and body and head yaw are set to match.
        if (motion.method_37268() > 0.002) {
            method_36456((float) Math.toDegrees(Math.atan2(-motion.field_1352, motion.field_1350)));
            field_6283 = method_36454();
            field_6241 = method_36454();
        }
        return true;
    }

    // Casts a fixed fan of rays around the travel direction and picks the block hit closest to the target.
    private class_243 findHookAnchor(class_3218 level, class_243 target) {
        // All rays start at the eye. A hit must lie between 1.5 and 15.5 blocks away, and among
        // the hits the one closest to the target wins, with a small penalty for height difference.
        // The result is null if no ray hits a block.
        class_243 start = method_33571();
        class_243 horizontal = new class_243(target.field_1352 - start.field_1352, 0.0, target.field_1350 - start.field_1350);
        // A target straight above or below has no horizontal direction, so +z is used as a default
        // and the fan keeps a fixed layout.
        if (horizontal.method_1027() < 0.01) horizontal = new class_243(0.0, 0.0, 1.0);
        else horizontal = horizontal.method_1029();
        class_243 side = new class_243(-horizontal.field_1350, 0.0, horizontal.field_1352);
        class_243[] rays = {
                horizontal.method_1021(10.0).method_1019(side.method_1021(5.5)).method_1031(0.0, 5.0, 0.0),
                horizontal.method_1021(10.0).method_1019(side.method_1021(-5.5)).method_1031(0.0, 5.0, 0.0),
                side.method_1021(9.0).method_1031(0.0, 4.5, 0.0),
                side.method_1021(-9.0).method_1031(0.0, 4.5, 0.0),
                horizontal.method_1021(12.0).method_1031(0.0, 2.5, 0.0),
                horizontal.method_1021(8.0).method_1031(0.0, 7.5, 0.0),
                horizontal.method_1021(-5.0).method_1019(side.method_1021(7.0)).method_1031(0.0, 4.0, 0.0),
                horizontal.method_1021(-5.0).method_1019(side.method_1021(-7.0)).method_1031(0.0, 4.0, 0.0)
        };
        class_243 best = null;
        double bestScore = Double.MAX_VALUE;
        for (class_243 ray : rays) {
            class_3965 hit = level.method_17742(new class_3959(start, start.method_1019(ray),
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
            if (hit.method_17783() != class_239.class_240.field_1332) continue;
            class_243 point = hit.method_17784();
            double distanceSq = point.method_1025(start);
            if (distanceSq < 1.5 * 1.5 || distanceSq > 15.5 * 15.5) continue;
            double score = point.method_1025(target) + Math.abs(point.field_1351 - start.field_1351) * 0.35;
            if (score < bestScore) {
                bestScore = score;
                best = point;
            }
        }
        return best;
    }

    private void playOdmPulse(class_3218 level, class_243 hookAnchor) {
        // Sounds are throttled by a separate cooldown of at least 13 updates, so only some pulses
        // are heard; the particles below appear on every pulse.
        if (odmSoundCooldown <= 0) {
            odmSoundCooldown = 13 + field_5974.method_43048(7);
            level.method_8396(null, method_24515(), ModSounds.GAS_BOOST, class_3419.field_15248,
                    0.42F, 0.94F + field_5974.method_43057() * 0.13F);
            level.method_8396(null, method_24515(), field_5974.method_43056()
                            ? ModSounds.HOOK_SHOOT_1 : ModSounds.HOOK_SHOOT_2,
                    class_3419.field_15248, 0.34F, 0.95F + field_5974.method_43057() * 0.14F);
        }
        // Gas particles appear 0.28 behind the look direction at 0.82 height, and a smaller puff
        // appears at the hook anchor.
        class_243 back = method_5720().method_1021(-0.28);
        level.method_14199(class_2398.field_11204, method_23317() + back.field_1352, method_23318() + 0.82,
                method_23321() + back.field_1350, 4, 0.11, 0.08, 0.11, 0.018);
        level.method_14199(class_2398.field_11205, hookAnchor.field_1352, hookAnchor.field_1351, hookAnchor.field_1350,
                2, 0.06, 0.06, 0.06, 0.01);
    }

    /**
     * Treats the line as clear when the target is within 0.5 of the eye, when the ray hits
     * nothing, or when the first hit lies within 0.55 of the target. That tolerance lets points on
     * a block face, such as hook anchors, count as reachable.
     */
    private boolean clearLineTo(class_3218 level, class_243 target) {
        class_243 start = method_33571();
        if (start.method_1025(target) < 0.25) return true;
        class_3965 hit = level.method_17742(new class_3959(start, target,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        if (hit.method_17783() == class_239.class_240.field_1333) return true;
        return hit.method_17784().method_1025(target) <= 0.55 * 0.55;
    }

    /**
     * Uses the same yaw convention as odmToward, with pitch negative when looking up. The
     * horizontal distance is floored at 0.001 so a target straight overhead still gives a defined
     * pitch.
     */
    private void lookAtTarget(class_1309 target) {
        class_243 delta = target.method_33571().method_1020(method_33571());
        double horizontal = Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350);
        method_36456((float) Math.toDegrees(Math.atan2(-delta.field_1352, delta.field_1350)));
        method_36457((float) -Math.toDegrees(Math.atan2(delta.field_1351, Math.max(0.001, horizontal))));
        field_6283 = method_36454();
        field_6241 = method_36454();
    }

    /**
     * Horizontal distance squared from this soldier to the center of the given block column.
     */
    private double horizontalDistanceSq(class_2338 pos) {
        double dx = method_23317() - (pos.method_10263() + .5);
        double dz = method_23321() - (pos.method_10260() + .5);
        return dx * dx + dz * dz;
    }

    private static double horizontalDistanceSq(class_243 a, class_243 b) {
        double dx = a.field_1352 - b.field_1352;
        double dz = a.field_1350 - b.field_1350;
        return dx * dx + dz * dz;
    }

    // Nape entities are matched by package and simple class name.
    private static boolean isAttackableTitanNape(class_1309 entity) {
        if (entity == null || entity.method_31481() || !entity.method_5805()) return false;
        Package pkg = entity.getClass().getPackage();
        // Besides the name match, the class's package name must start with "daot"; an entity
        // without a package is rejected.
        if (pkg == null || !pkg.getName().startsWith("daot")) return false;
        String simpleName = entity.getClass().getSimpleName();
        return PURE_NAPE_CLASSES.contains(simpleName) || SHIFTER_NAPE_CLASSES.contains(simpleName);
    }

    private static boolean isShifterNape(class_1309 entity) {
        return entity != null && SHIFTER_NAPE_CLASSES.contains(entity.getClass().getSimpleName());
    }

    /**
     * True only for a shifter nape whose parent titan reports the owner's UUID as its shifter.
     */
    private boolean isOwnersShifterNape(class_1309 entity) {
        if (ownerUuid == null || !isShifterNape(entity)) return false;
        UUID shifter = shifterUuid(entity);
        return ownerUuid.equals(shifter);
    }

    /**
     * Checks the six shifter nape types one by one; any other type, or a nape without a parent
     * titan, gives null.
     */
    private static UUID shifterUuid(class_1309 nape) {
        if (nape instanceof AttackTitanNapeEntity e && e.getParentTitan() != null) return e.getParentTitan().getShifterUUID();
        if (nape instanceof ArmoredTitanNapeEntity e && e.getParentTitan() != null) return e.getParentTitan().getShifterUUID();
        if (nape instanceof FemaleTitanNapeEntity e && e.getParentTitan() != null) return e.getParentTitan().getShifterUUID();
        if (nape instanceof BeastTitanNapeEntity e && e.getParentTitan() != null) return e.getParentTitan().getShifterUUID();
        if (nape instanceof ColossalTitanNapeEntity e && e.getParentTitan() != null) return e.getParentTitan().getShifterUUID();
        if (nape instanceof WarhammerTitanNapeEntity e && e.getParentTitan() != null) return e.getParentTitan().getShifterUUID();
        return null;
    }

    /**
     * Runs CalnoNorOdmCompat.equip first, then sets the two armor pieces and a separate blade
     * stack in each hand, and calls method_5946 with 0.0 for six slots. It runs again on every
     * load, so these stacks replace whatever was saved in those slots.
     */
    private void equipScoutKit() {
        CalnoNorOdmCompat.equip(this);
        method_5673(class_1304.field_6172, new class_1799(DannysAot.SCOUT_UNIFORM));
        method_5673(class_1304.field_6166, new class_1799(DannysAot.ODM_BOOTS));
        method_5673(class_1304.field_6173, freshBlade());
        method_5673(class_1304.field_6171, freshBlade());
        method_5946(class_1304.field_6173, 0.0F);
        method_5946(class_1304.field_6171, 0.0F);
        method_5946(class_1304.field_6169, 0.0F);
        method_5946(class_1304.field_6174, 0.0F);
        method_5946(class_1304.field_6172, 0.0F);
        method_5946(class_1304.field_6166, 0.0F);
    }

    /**
     * Builds a new stack per call and passes it through BladeItem.reloadBlade, so the two hands
     * never share one stack.
     */
    private static class_1799 freshBlade() {
        class_1799 blade = new class_1799(DannysAot.BLADE);
        BladeItem.reloadBlade(blade);
        return blade;
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // Only a server player on the server gets the status line showing the name and rounded
        // current/max health. The same result is returned on both sides, and the superclass
        // interaction is never called.
        if (!method_37908().field_9236 && player instanceof class_3222 serverPlayer) {
            String status = "§b" + method_5477().getString() + " §7— §f" + Math.round(method_6032()) + " / " + Math.round(method_6063()) + " HP";
            serverPlayer.method_7353(class_2561.method_43470(status), true);
        }
        return class_1269.field_5812;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (source != null) {
            // Refuses sources tagged with class_8111.field_42345, and anything traced back to the
            // mission owner; everything else goes to the superclass.
            if (source.method_49708(class_8111.field_42345)) return false;
            if (isMissionOwnerDamage(source)) return false;
        }
        return super.method_5643(source, amount);
    }

    private boolean isMissionOwnerDamage(class_1282 source) {
        if (ownerUuid == null || source == null) return false;
        // Checks both entities the source exposes, since either one may lead back to the owner.
        return belongsToMissionOwner(source.method_5529(), 0) || belongsToMissionOwner(source.method_5526(), 0);
    }

    // Follows passengers, reflective owner links and vehicles (up to a fixed depth) back to the mission owner.
    private boolean belongsToMissionOwner(class_1297 entity, int depth) {
        // A depth over 4 stops the recursion after five levels, and the self check stops loops
        // back to this soldier. A null owner never matches.
        if (entity == null || ownerUuid == null || depth > 4 || entity == this) return false;
        if (ownerUuid.equals(entity.method_5667())) return true;
        if (entity instanceof class_1657 player && ownerUuid.equals(player.method_5667())) return true;
        for (class_1297 passenger : entity.method_5685()) {
            // Covers an entity that has the owner riding on it.
            if (passenger instanceof class_1657 player && ownerUuid.equals(player.method_5667())) return true;
        }

        // The reflective getters are tried in order and the first UUID result is used. For
        // example, an entity whose getOwnerUUID returns the owner's ID matches at once.
        UUID reflectedOwner = reflectedUuid(entity, "getShifterUUID", "getOwnerUUID", "getOwnerUuid");
        if (ownerUuid.equals(reflectedOwner)) return true;
        class_1297 linked = reflectedEntity(entity, "getOwner", "getOwnerEntity", "getParentTitan");
        // A linked owner or parent entity is checked one level deeper; the same is then done for
        // the vehicle, so chains such as a ridden titan's nape lead back to the owner.
        if (linked != null && linked != entity && belongsToMissionOwner(linked, depth + 1)) return true;
        class_1297 vehicle = entity.method_5854();
        return vehicle != null && vehicle != entity && belongsToMissionOwner(vehicle, depth + 1);
    }

    /**
     * Only public no-argument methods are found. Missing methods, failed calls and non-UUID
     * results all move on to the next name, and null means none worked.
     */
    private static UUID reflectedUuid(class_1297 entity, String... methodNames) {
        for (String methodName : methodNames) {
            try {
                Method method = entity.getClass().getMethod(methodName);
                Object value = method.invoke(entity);
                if (value instanceof UUID uuid) return uuid;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        return null;
    }

    /**
     * Works like reflectedUuid but returns the first result that is an entity.
     */
    private static class_1297 reflectedEntity(class_1297 entity, String... methodNames) {
        for (String methodName : methodNames) {
            try {
                Method method = entity.getClass().getMethod(methodName);
                Object value = method.invoke(entity);
                if (value instanceof class_1297 linked) return linked;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        return null;
    }

    @Override
    public void method_6078(class_1282 source) {
        // Reports death at most once, and the flag is saved. The report needs the owner online,
        // but the flag is set even when the owner is absent, so a later call will not report it.
        if (!deathReported && method_37908() instanceof class_3218 level) {
            deathReported = true;
            class_3222 owner = ownerUuid == null ? null : level.method_8503().method_3760().method_14602(ownerUuid);
            if (owner != null) LeviQuestSystem.onEscortSoldierDeath(owner, this);
        }
        super.method_6078(source);
    }

    @Override
    public void method_5800(class_3218 level, class_1538 lightning) {
    }

    @Override
    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 partner) {
        // Delegates to the superclass's method_7225 instead of the superclass version of this
        // method.
        return super.method_7225(level, partner);
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public UUID getMissionInstanceUuid() {
        return missionInstanceUuid;
    }

    public int getSquadIndex() {
        return squadIndex;
    }

    public int getEscortVariant() {
        // Clamps on read as well, so even an out-of-range synced value maps into 0..3.
        return class_3532.method_15340(field_6011.method_12789(DATA_VARIANT), 0, 3);
    }

    public void setEscortVariant(int variant) {
        field_6011.method_12778(DATA_VARIANT, class_3532.method_15340(variant, 0, 3));
    }

    public boolean isOdmActive() {
        return field_6011.method_12789(DATA_ODM_ACTIVE);
    }

    private void setOdmActive(boolean value) {
        field_6011.method_12778(DATA_ODM_ACTIVE, value);
    }

    public boolean isCombatActive() {
        return field_6011.method_12789(DATA_COMBAT_ACTIVE);
    }

    private void setCombatActive(boolean value) {
        field_6011.method_12778(DATA_COMBAT_ACTIVE, value);
    }

    public boolean isSlashActive() {
        return field_6011.method_12789(DATA_SLASH_ACTIVE);
    }

    private void setSlashActive(boolean value) {
        field_6011.method_12778(DATA_SLASH_ACTIVE, value);
    }

    public class_243 getHookAnchor() {
        Vector3f anchor = field_6011.method_12789(DATA_HOOK_ANCHOR);
        return new class_243(anchor.x(), anchor.y(), anchor.z());
    }

    private void setHookAnchor(class_243 anchor) {
        field_6011.method_12778(DATA_HOOK_ANCHOR, new Vector3f((float) anchor.field_1352,
                (float) anchor.field_1351, (float) anchor.field_1350));
    }

    public boolean hasArrived() {
        return arrivalReported;
    }

    public static String variantName(int variant) {
        // The index is clamped to the NAMES bounds, so any int yields a name.
        return NAMES[class_3532.method_15340(variant, 0, NAMES.length - 1)];
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // Owner and mission keys are written only when set, so an unconfigured soldier reloads
        // with them null and removes itself on its next server update.
        if (ownerUuid != null) tag.method_25927("CalnoNorEscortOwner", ownerUuid);
        if (missionInstanceUuid != null) tag.method_25927("CalnoNorEscortMission", missionInstanceUuid);
        tag.method_10569("CalnoNorEscortVariant", getEscortVariant());
        tag.method_10569("CalnoNorEscortIndex", squadIndex);
        // The destination is stored as three separate integer keys and rebuilt from them on load.
        tag.method_10569("CalnoNorEscortDestX", destination.method_10263());
        tag.method_10569("CalnoNorEscortDestY", destination.method_10264());
        tag.method_10569("CalnoNorEscortDestZ", destination.method_10260());
        tag.method_10556("CalnoNorEscortArrivalReported", arrivalReported);
        tag.method_10556("CalnoNorEscortDeathReported", deathReported);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Integer and boolean keys missing from the tag read as 0 and false, so a tag without
        // destination keys yields the position (0,0,0).
        if (tag.method_25928("CalnoNorEscortOwner")) ownerUuid = tag.method_25926("CalnoNorEscortOwner");
        if (tag.method_25928("CalnoNorEscortMission")) missionInstanceUuid = tag.method_25926("CalnoNorEscortMission");
        setEscortVariant(tag.method_10550("CalnoNorEscortVariant"));
        // squadIndex is clamped again because the stored value is not trusted to be in range.
        squadIndex = class_3532.method_15340(tag.method_10550("CalnoNorEscortIndex"), 0, 3);
        destination = new class_2338(tag.method_10550("CalnoNorEscortDestX"),
                tag.method_10550("CalnoNorEscortDestY"), tag.method_10550("CalnoNorEscortDestZ"));
        arrivalReported = tag.method_10577("CalnoNorEscortArrivalReported");
        deathReported = tag.method_10577("CalnoNorEscortDeathReported");
        // Mirrors configureMission's setup: the name is rebuilt from the variant and the synced
        // ODM, combat and slash flags are cleared. Health is not restored here.
        method_5665(class_2561.method_43470(variantName(getEscortVariant())));
        method_5880(true);
        method_5971();
        method_5952(false);
        method_5977(false);
        method_5875(false);
        setOdmActive(false);
        setCombatActive(false);
        setSlashActive(false);
        equipScoutKit();
    }
}
