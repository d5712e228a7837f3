/*
 * Summons four Colossal Titans in front of a player who is riding their own Founding Titan, then
 * drives them as one group per owner. activate checks the rider, clears any stale group and finds
 * one ground column for each lateral slot. It then spawns and tags each summon, stores a Group
 * under the owner's UUID and starts the Founding's cooldown. tick runs for each server level and
 * works only on every fifth game tick: it tears a group down once the owner stops riding their
 * Founding, prunes dead or vanished summons, picks targets again every 20 ticks and steers or
 * attacks with each summon. isEnemy and isFriendlyVictim hold the friend-or-foe rules, and both
 * recognise summons by their command tags.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.TitanEntity;
import daot.WarhammerTitanEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5321;

import calnonor.aot.team.TeamCombat;

public final class FoundingColossalSummonManager {
    /**
     * Command tag put on each summon this class spawns. isSummoned tests for it, and so do
     * resolveAliveSummons, hasLivingSummon and cleanupGroup, so an entity that loses the tag is no
     * longer managed or discarded here.
     */
    public static final String TAG_SUMMON = "calnonor_founding_colossal_summon";
    /**
     * The owner tag is this prefix followed by the owner's UUID string; ownerFromTags parses it
     * back.
     */
    private static final String TAG_OWNER_PREFIX = "calnonor_founding_colossal_owner:";

    /**
     * activate needs at least this many spawn columns, and findSpawnPositions yields at most four,
     * one for each lateral offset.
     */
    public static final int SUMMON_COUNT = 4;
    /**
     * 1200 ticks, which is one minute at 20 ticks per second. It is started on the Founding only
     * after every summon has spawned.
     */
    public static final int COMMAND_COOLDOWN_TICKS = 20 * 60;

    /**
     * Added on X and Z around the Founding's bounding box when scanning for targets;
     * VERTICAL_RANGE is the matching Y expansion.
     */
    private static final double TARGET_RANGE = 82.0D;
    private static final double VERTICAL_RANGE = 54.0D;
    /**
     * Compared with the plain distance from distanceTo, not a squared distance; beyond it a summon
     * walks, within it the summon stops and may attack.
     */
    private static final double ATTACK_RANGE = 34.0D;

    /**
     * tick does work only on game times divisible by 5, so the intervals below are in effect
     * rounded up to the next multiple of 5. For example, a 32-tick attack retry set on a think
     * tick next passes 35 ticks later.
     */
    private static final int THINK_INTERVAL = 5;
    private static final int TARGET_SCAN_INTERVAL = 20;
    private static final int PATH_INTERVAL = 20;
    private static final int BASIC_ATTACK_RETRY = 32;
    /**
     * Ticks a defeated summon stays in the world before resolveAliveSummons discards it.
     */
    private static final int DEFEATED_CLEANUP_TICKS = 80;

    /**
     * One group per owner UUID, shared by every level; tick filters by dimension. This static map
     * is emptied only by shutdown and by per-group removal.
     */
    private static final Map<UUID, Group> GROUPS_BY_OWNER = new HashMap<>();

    private FoundingColossalSummonManager() {
    }

    public enum ActivateResult {
        SUCCESS,
        NOT_PLAYER_OWNER,
        ACTIVE_GROUP,
        COOLDOWN,
        NO_SPACE
    }

    /**
     * Mutable state for one owner. The maps are keyed by summon UUID and hold the assigned
     * target's UUID, the next game time an attack may fire and the game time the summon was first
     * seen defeated. The next* fields are absolute game times.
     */
    private static final class Group {
        final UUID ownerId;
        final UUID foundingId;
        final class_5321<class_1937> dimension;
        final List<UUID> summons = new ArrayList<>(SUMMON_COUNT);
        final Map<UUID, UUID> assignedTargets = new HashMap<>();
        final Map<UUID, Long> nextAttack = new HashMap<>();
        final Map<UUID, Long> defeatedSince = new HashMap<>();
        long nextTargetScan;
        long nextPathRefresh;

        Group(UUID ownerId, UUID foundingId, class_5321<class_1937> dimension) {
            this.ownerId = ownerId;
            this.foundingId = foundingId;
            this.dimension = dimension;
        }
    }

    /**
     * The checks run in a fixed order: rider validity, existing group, cooldown, then space. A
     * player whose group still has a living summon therefore gets ACTIVE_GROUP even while on
     * cooldown. A failure during spawning discards the summons made so far and leaves neither a
     * group nor a cooldown.
     */
    public static ActivateResult activate(class_3222 player, CalnoNorFoundingTitanEntity founding) {
        // Client-side calls and null arguments report NOT_PLAYER_OWNER, the same result as an
        // ownership failure.
        if (player == null || founding == null || founding.method_37908().field_9236) {
            return ActivateResult.NOT_PLAYER_OWNER;
        }
        if (!(founding.method_37908() instanceof class_3218 serverLevel)) {
            return ActivateResult.NOT_PLAYER_OWNER;
        }
        // The player must be alive in the Founding's level, be riding it, be the rider it reports
        // and be its recorded shifter; a defeated Founding also fails.
        if (player.method_51469() != serverLevel
                || !player.method_5805()
                || player.method_5854() != founding
                || founding.method_31483() != player
                || founding.getShifterUUID() == null
                || !founding.getShifterUUID().equals(player.method_5667())
                || founding.isDefeated()) {
            return ActivateResult.NOT_PLAYER_OWNER;
        }

        // A previous group whose summons are all defeated or gone is removed before the cooldown
        // check, which also discards any defeated bodies still lingering in its dimension.
        Group previous = GROUPS_BY_OWNER.get(player.method_5667());
        if (previous != null) {
            if (hasLivingSummon(serverLevel, previous)) {
                return ActivateResult.ACTIVE_GROUP;
            }
            removeGroup(serverLevel, previous, true);
        }

        if (founding.getColossalCommandCooldownTicks() > 0) {
            return ActivateResult.COOLDOWN;
        }

        // Fewer than four usable columns abort the call before anything is spawned.
        List<class_2338> positions = findSpawnPositions(serverLevel, founding);
        if (positions.size() < SUMMON_COUNT) {
            return ActivateResult.NO_SPACE;
        }

        Group group = new Group(player.method_5667(), founding.method_5667(), serverLevel.method_27983());
        List<ColossalTitanEntity> created = new ArrayList<>(SUMMON_COUNT);

        for (class_2338 pos : positions) {
            ColossalTitanEntity summon = DannysAot.COLOSSAL_TITAN.method_5883(serverLevel);
            if (summon == null) {
                discardCreated(created);
                return ActivateResult.NO_SPACE;
            }

            // Centred on the block column, facing the Founding's yaw with a pitch of zero.
            summon.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, founding.method_36454(), 0.0F);
            // The summon gets no shifter, zero transformation ticks and AI explicitly enabled; the
            // two tags mark it as a summon and record its owner.
            summon.setShifterUUID(null);
            summon.setTransformationTicks(0);
            summon.method_5977(false);
            summon.method_5780(TAG_SUMMON);
            summon.method_5780(ownerTag(player.method_5667()));

            // If the level refuses the spawn, this entity and every earlier one are discarded, so
            // no partial group is left behind.
            if (!serverLevel.method_8649(summon)) {
                summon.method_31472();
                discardCreated(created);
                return ActivateResult.NO_SPACE;
            }

            // Hitboxes are created only after the level has accepted the body.
            summon.spawnHitboxes();
            created.add(summon);
            group.summons.add(summon.method_5667());
        }

        // Both schedules start at the current time, so the first think after activation picks
        // targets and paths at once.
        group.nextTargetScan = serverLevel.method_8510();
        group.nextPathRefresh = serverLevel.method_8510();
        GROUPS_BY_OWNER.put(player.method_5667(), group);
        founding.startColossalCommandCooldown(COMMAND_COOLDOWN_TICKS);
        return ActivateResult.SUCCESS;
    }

    /**
     * Handles only groups whose dimension is this level, so a group advances only when tick is
     * called for its own level. floorMod keeps the every-fifth-tick gate right even for negative
     * game times.
     */
    public static void tick(class_3218 level) {
        long now = level.method_8510();
        if (Math.floorMod(now, THINK_INTERVAL) != 0L || GROUPS_BY_OWNER.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, Group>> iterator = GROUPS_BY_OWNER.entrySet().iterator();
        while (iterator.hasNext()) {
            Group group = iterator.next().getValue();
            if (!group.dimension.equals(level.method_27983())) {
                continue;
            }

            var server = level.method_8503();
            class_3222 owner = server.method_3760().method_14602(group.ownerId);
            class_1297 founderRaw = level.method_14190(group.foundingId);
            CalnoNorFoundingTitanEntity founding = founderRaw instanceof CalnoNorFoundingTitanEntity f ? f : null;

            // The group only lives while its owner still rides their own Founding Titan.
            if (owner == null
                    || !owner.method_5805()
                    || founding == null
                    || founding.method_31481()
                    || !founding.method_5805()
                    || founding.isDefeated()
                    || owner.method_5854() != founding
                    || founding.getShifterUUID() == null
                    || !founding.getShifterUUID().equals(owner.method_5667())) {
                cleanupGroup(level, group);
                iterator.remove();
                continue;
            }

            // When every summon is defeated but still lingering, the group stays registered with
            // no living members. It is dropped from the map only once its summon list is empty.
            List<ColossalTitanEntity> alive = resolveAliveSummons(level, group, now);
            if (alive.isEmpty()) {
                if (group.summons.isEmpty()) {
                    iterator.remove();
                }
                continue;
            }

            // Between scans each summon keeps its stored target id, which is checked again below
            // on every think.
            if (now >= group.nextTargetScan) {
                assignTargets(level, owner, founding, group, alive);
                group.nextTargetScan = now + TARGET_SCAN_INTERVAL;
            }

            boolean refreshPath = now >= group.nextPathRefresh;
            if (refreshPath) {
                group.nextPathRefresh = now + PATH_INTERVAL;
            }

            for (ColossalTitanEntity summon : alive) {
                UUID targetId = group.assignedTargets.get(summon.method_5667());
                class_1297 targetRaw = targetId == null ? null : level.method_14190(targetId);
                class_1309 target = targetRaw instanceof class_1309 living ? living : null;
                // A target that vanished, died or became friendly is dropped at once, without
                // waiting for the next scan.
                if (!isEnemy(owner, founding, summon, target)) {
                    summon.method_5980(null);
                    summon.method_5942().method_6340();
                    group.assignedTargets.remove(summon.method_5667());
                    continue;
                }

                if (summon.method_5968() != target) {
                    summon.method_5980(target);
                }
                // Turns the head toward the target by at most 24 degrees of yaw and 20 of pitch
                // per call.
                summon.method_5988().method_6226(target, 24.0F, 20.0F);

                double distance = summon.method_5739(target);
                // Out of range, the path is issued again only when the 20-tick refresh is due, at
                // speed 0.90, so navigation is not restarted on every think.
                if (distance > ATTACK_RANGE) {
                    if (refreshPath) {
                        summon.method_5942().method_6335(target, 0.90D);
                    }
                    continue;
                }

                // In range, the summon stops walking and attacks only when its retry time has
                // passed and it can see the target. With no stored time the default of 0 lets the
                // first attack fire at once.
                summon.method_5942().method_6340();
                long next = group.nextAttack.getOrDefault(summon.method_5667(), 0L);
                if (now >= next && summon.method_6057(target)) {
                    summon.triggerAttack();
                    group.nextAttack.put(summon.method_5667(), now + BASIC_ATTACK_RETRY);
                }
            }
        }
    }

    /**
     * Builds the living list and prunes group state as it goes. An id that no longer resolves to a
     * tagged Colossal in this level is dropped from tracking without being discarded. Example: a
     * summon first seen defeated at time 100 is discarded on the first think at or after time 180.
     */
    private static List<ColossalTitanEntity> resolveAliveSummons(class_3218 level, Group group, long now) {
        List<ColossalTitanEntity> alive = new ArrayList<>(SUMMON_COUNT);
        Iterator<UUID> iterator = group.summons.iterator();
        while (iterator.hasNext()) {
            UUID id = iterator.next();
            class_1297 raw = level.method_14190(id);
            if (!(raw instanceof ColossalTitanEntity summon) || !isSummoned(summon)) {
                group.assignedTargets.remove(id);
                group.nextAttack.remove(id);
                group.defeatedSince.remove(id);
                iterator.remove();
                continue;
            }

            // Defeated summons linger briefly before being discarded.
            if (summon.isDefeated() || !summon.method_5805() || summon.method_6032() <= 0.0F) {
                summon.method_5980(null);
                summon.method_5942().method_6340();
                // computeIfAbsent keeps the first time the summon was seen defeated, so later
                // thinks do not restart the timer.
                long defeatedAt = group.defeatedSince.computeIfAbsent(id, ignored -> now);
                if (now - defeatedAt >= DEFEATED_CLEANUP_TICKS) {
                    discardSummon(summon);
                    group.assignedTargets.remove(id);
                    group.nextAttack.remove(id);
                    group.defeatedSince.remove(id);
                    iterator.remove();
                }
                continue;
            }

            alive.add(summon);
        }
        return alive;
    }

    /**
     * Candidates are collected once with a filter that ignores which summon is choosing; then each
     * summon takes its lowest targetScore. Several summons may pick the same target. A summon with
     * no candidate has its target and path cleared.
     */
    private static void assignTargets(class_3218 level, class_3222 owner, CalnoNorFoundingTitanEntity founding, Group group, List<ColossalTitanEntity> summons) {
        class_238 area = founding.method_5829().method_1009(TARGET_RANGE, VERTICAL_RANGE, TARGET_RANGE);
        List<class_1309> candidates = level.method_8390(class_1309.class, area,
                candidate -> isEnemy(owner, founding, null, candidate));

        for (ColossalTitanEntity summon : summons) {
            class_1309 best = candidates.stream()
                    .filter(candidate -> isEnemy(owner, founding, summon, candidate))
                    .min(Comparator.comparingDouble(candidate -> targetScore(summon, candidate)))
                    .orElse(null);
            if (best == null) {
                group.assignedTargets.remove(summon.method_5667());
                summon.method_5980(null);
                summon.method_5942().method_6340();
            } else {
                group.assignedTargets.put(summon.method_5667(), best.method_5667());
            }
        }
    }

    // Lower is preferred; titans and players are weighted as if they were closer.
    private static double targetScore(ColossalTitanEntity summon, class_1309 candidate) {
        // This is a squared distance, so the 0.58 factor matches about 0.76 of the real distance.
        // Example: a titan 40 blocks away scores 1600 × 0.58 = 928 and beats a monster 31 blocks
        // away that scores 961.
        double score = summon.method_5858(candidate);
        if (candidate instanceof ShifterTitan || candidate instanceof TitanEntity || looksLikeDannyTitan(candidate)) {
            score *= 0.58D;
        } else if (candidate instanceof class_3222) {
            score *= 0.82D;
        }
        return score;
    }

    /**
     * evaluatingSummon is null for the broad pre-filter in assignTargets. The owner, their
     * Founding and every tagged summon, whatever its owner, are rejected before any type rule.
     */
    private static boolean isEnemy(class_3222 owner, CalnoNorFoundingTitanEntity founding, ColossalTitanEntity evaluatingSummon, class_1309 candidate) {
        if (candidate == null || !candidate.method_5805() || candidate.method_31481()) {
            return false;
        }
        if (candidate == owner || candidate == founding || candidate == evaluatingSummon) {
            return false;
        }
        if (isSummoned(candidate)) {
            return false;
        }
        if (isHelperHitbox(candidate)) {
            return false;
        }

        // Players are judged here and the method returns. Excluded are spectators, creative
        // players, raid teammates, players the owner counts as teammates and any player riding a
        // shifter titan.
        if (candidate instanceof class_3222 player) {
            if (player.method_7325() || player.method_7337() || player.method_5667().equals(owner.method_5667())) {
                return false;
            }
            if (RaidManager.areRaidTeammates(owner.method_5667(), player.method_5667())) {
                return false;
            }
            if (player.method_5854() instanceof ShifterTitan) {
                return false;
            }
            return !owner.method_5722(player);
        }

        // Shifter titans are tested before the general titan rule, so a friendly shifter is not
        // made hostile by the TitanEntity check below. An unowned shifter is an enemy. An owned
        // one is spared if it is the owner's, a raid teammate's, or belongs to an online player on
        // the owner's team.
        UUID shifterOwner = shifterOwner(candidate);
        if (candidate instanceof ShifterTitan) {
            if (Objects.equals(shifterOwner, owner.method_5667())) {
                return false;
            }
            if (shifterOwner != null) {
                if (RaidManager.areRaidTeammates(owner.method_5667(), shifterOwner)) {
                    return false;
                }
                class_3222 otherOwner = owner.method_51469().method_8503().method_3760().method_14602(shifterOwner);
                if (otherOwner != null && owner.method_5722(otherOwner)) {
                    return false;
                }
            }
            return true;
        }

        if (candidate instanceof TitanEntity || looksLikeDannyTitan(candidate)) {
            return true;
        }
        // Any hostile-monster entity is an enemy whatever it targets.
        if (candidate instanceof class_1569) {
            return true;
        }

        // Other mobs count only while they target the owner, the Founding or any summon, including
        // summons of other owners.
        if (candidate instanceof class_1308 mob) {
            class_1309 mobTarget = mob.method_5968();
            return mobTarget == owner || mobTarget == founding || isSummoned(mobTarget);
        }

        return false;
    }

    /**
     * Name-based fallback: a class in the daot package whose simple name contains Titan counts as
     * a titan, unless its name also matches a helper hitbox.
     */
    private static boolean looksLikeDannyTitan(class_1309 entity) {
        String className = entity.getClass().getName();
        String simple = entity.getClass().getSimpleName();
        return className.startsWith("daot.")
                && simple.contains("Titan")
                && !isHelperHitbox(entity);
    }

    /**
     * Matches a substring of the simple class name, so any class in any package whose name
     * contains one of these words is treated as a helper part and never targeted.
     */
    private static boolean isHelperHitbox(class_1297 entity) {
        if (entity == null) {
            return false;
        }
        String simple = entity.getClass().getSimpleName();
        return simple.contains("Nape")
                || simple.contains("Eye")
                || simple.contains("Hand")
                || simple.contains("Grab")
                || simple.contains("Hitbox")
                || simple.contains("CrystalShell");
    }

    /**
     * Returns the shifter UUID from the first listed type the entity matches, or null for any
     * other entity.
     */
    private static UUID shifterOwner(class_1297 entity) {
        if (entity instanceof CalnoNorFoundingTitanEntity e) return e.getShifterUUID();
        if (entity instanceof FourArmsTitanEntity e) return e.getShifterUUID();
        if (entity instanceof CartShifterTitanEntity e) return e.getShifterUUID();
        if (entity instanceof TestShifterTitanEntity e) return e.getShifterUUID();
        if (entity instanceof ArmoredTitanEntity e) return e.getShifterUUID();
        if (entity instanceof FemaleTitanEntity e) return e.getShifterUUID();
        if (entity instanceof BeastTitanEntity e) return e.getShifterUUID();
        if (entity instanceof WarhammerTitanEntity e) return e.getShifterUUID();
        if (entity instanceof ColossalTitanEntity e) return e.getShifterUUID();
        if (entity instanceof AttackTitanEntity e) return e.getShifterUUID();
        return null;
    }

    /**
     * The forward vector is (−sin yaw, cos yaw) and the side vector is (cos yaw, sin yaw). Each of
     * four lateral offsets, 18 blocks apart, tries 34, then 28, then 22 blocks ahead and keeps the
     * first suitable column. Example: at yaw 0, forward is +Z and side is +X, so the first slot
     * tries x−27, z+34. A slot with no suitable column is skipped, which leaves fewer than four
     * positions.
     */
    private static List<class_2338> findSpawnPositions(class_3218 level, CalnoNorFoundingTitanEntity founding) {
        List<class_2338> out = new ArrayList<>(SUMMON_COUNT);
        float yaw = founding.method_36454() * ((float) Math.PI / 180.0F);
        double fx = -class_3532.method_15374(yaw);
        double fz = class_3532.method_15362(yaw);
        double sx = fz;
        double sz = -fx;

        double[] lateral = new double[]{-27.0D, -9.0D, 9.0D, 27.0D};
        for (double side : lateral) {
            class_2338 chosen = null;
            for (double forward : new double[]{34.0D, 28.0D, 22.0D}) {
                int x = class_3532.method_15357(founding.method_23317() + fx * forward + sx * side);
                int z = class_3532.method_15357(founding.method_23321() + fz * forward + sz * side);
                class_2338 column = new class_2338(x, class_3532.method_15357(founding.method_23318()), z);
                // Columns in unloaded chunks are skipped. The Founding's Y is used only to build
                // the position for this check.
                if (!level.method_22340(column)) {
                    continue;
                }

                // y is the heightmap top, the first free Y above the surface. It must lie above
                // bottom+1 and below top−2.
                int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
                if (y <= level.method_31607() + 1 || y >= level.method_31600() - 2) {
                    continue;
                }

                // The block under the spawn Y must not be air.
                class_2338 floor = new class_2338(x, y - 1, z);
                if (level.method_8320(floor).method_26215()) {
                    continue;
                }

                chosen = new class_2338(x, y, z);
                break;
            }

            if (chosen != null) {
                out.add(chosen);
            }
        }
        return out;
    }

    public static boolean isSummoned(class_1297 entity) {
        return entity != null && entity.method_5752().contains(TAG_SUMMON);
    }

    /**
     * Returns true when a summon should spare the victim. TeamCombat protection is checked first.
     * Without a readable owner tag, that is the only way to be spared. A victim that is itself a
     * summon is friendly only when it has the same owner, and the method returns before any team
     * checks. The player team and raid checks below run only while the owner is online.
     */
    public static boolean isFriendlyVictim(ColossalTitanEntity summon, class_1309 victim) {
        if (!isSummoned(summon) || victim == null) {
            return false;
        }
        if (TeamCombat.protects(summon, victim)) {
            return true;
        }

        UUID ownerId = ownerFromTags(summon);
        if (ownerId == null) {
            return false;
        }
        if (victim.method_5667().equals(ownerId)) {
            return true;
        }
        if (isSummoned(victim)) {
            return Objects.equals(ownerId, ownerFromTags(victim));
        }

        UUID victimOwner = shifterOwner(victim);
        if (Objects.equals(ownerId, victimOwner)) {
            return true;
        }

        if (summon.method_37908() instanceof class_3218 level) {
            class_3222 owner = level.method_8503().method_3760().method_14602(ownerId);
            if (owner != null) {
                if (victim instanceof class_3222 player) {
                    if (RaidManager.areRaidTeammates(ownerId, player.method_5667())) {
                        return true;
                    }
                    if (owner.method_5722(player)) {
                        return true;
                    }
                }
                // An owned shifter is spared for a raid teammate even when its owner is offline;
                // the team check needs both players online.
                if (victimOwner != null) {
                    if (RaidManager.areRaidTeammates(ownerId, victimOwner)) {
                        return true;
                    }
                    class_3222 otherOwner = level.method_8503().method_3760().method_14602(victimOwner);
                    return otherOwner != null && owner.method_5722(otherOwner);
                }
            }
        }
        return false;
    }

    /**
     * Uses the first tag with the prefix. If its UUID text is malformed the result is null, and
     * later tags are not examined.
     */
    public static UUID ownerFromTags(class_1297 entity) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(TAG_OWNER_PREFIX)) {
                try {
                    return UUID.fromString(tag.substring(TAG_OWNER_PREFIX.length()));
                } catch (IllegalArgumentException ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String ownerTag(UUID ownerId) {
        return TAG_OWNER_PREFIX + ownerId;
    }

    /**
     * True if any tracked id resolves in this level to a tagged Colossal that is alive, not
     * defeated and not removed; ids that resolve to nothing do not count.
     */
    private static boolean hasLivingSummon(class_3218 level, Group group) {
        for (UUID id : group.summons) {
            class_1297 raw = level.method_14190(id);
            class_1297 summon = raw;
            if (summon instanceof ColossalTitanEntity titan && isSummoned(titan) && titan.method_5805() && !titan.isDefeated() && !titan.method_31481()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the group's own dimension through the server, because the caller's level may be
     * another one. With discard false, only the map entry is removed.
     */
    private static void removeGroup(class_3218 level, Group group, boolean discard) {
        if (discard) {
            class_3218 actualLevel = level.method_8503().method_3847(group.dimension);
            if (actualLevel != null) {
                cleanupGroup(actualLevel, group);
            }
        }
        GROUPS_BY_OWNER.remove(group.ownerId);
    }

    /**
     * Discards only the summons that resolve in the given level and still carry the summon tag,
     * then clears all tracking either way.
     */
    private static void cleanupGroup(class_3218 level, Group group) {
        for (UUID id : group.summons) {
            class_1297 raw = level.method_14190(id);
            if (raw instanceof ColossalTitanEntity summon && isSummoned(summon)) {
                discardSummon(summon);
            }
        }
        group.summons.clear();
        group.assignedTargets.clear();
        group.nextAttack.clear();
        group.defeatedSince.clear();
    }

    private static void discardCreated(List<ColossalTitanEntity> created) {
        for (ColossalTitanEntity summon : created) {
            discardSummon(summon);
        }
    }

    /**
     * Clears the target and navigation, then discards the nape, eye and hand helpers before the
     * body.
     */
    private static void discardSummon(ColossalTitanEntity summon) {
        summon.method_5980(null);
        summon.method_5942().method_6340();
        if (summon.getNapeEntity() != null) summon.getNapeEntity().method_31472();
        if (summon.getEyeEntity() != null) summon.getEyeEntity().method_31472();
        if (summon.getHandEntity() != null) summon.getHandEntity().method_31472();
        summon.method_31472();
    }

    /**
     * Forgets every group; summon entities already in the world are not discarded by this.
     */
    public static void shutdown() {
        GROUPS_BY_OWNER.clear();
    }
}
