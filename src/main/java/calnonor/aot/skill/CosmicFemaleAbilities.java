/*
 * Runs two server-side abilities for a player riding a female titan body: a timed carapace of
 * orbiting crystal shards that scales down incoming damage and fires counter shards, and a cast
 * state machine that moves through prepare, dash, combo and volley phases. activate starts either
 * one, keyed by the owner's UUID in ARMOR or CASTS. tick advances both each server tick. The
 * damage hooks incoming, beginHit and endHit read the carapace from outside. PROJECTILES counts
 * every shard spawned here so the global cap holds, and disconnect and shutdown discard shards and
 * reset the body state for one owner or for all.
 */
package calnonor.aot.skill;

import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.team.TeamCombat;

/**
 * Holds no instances; every method reads and writes the three static collections below, which all
 * owners share.
 */
public final class CosmicFemaleAbilities {
    /**
     * One carapace per owner. damageDepth counts nested beginHit/endHit pairs so that before holds
     * the health from the outermost hit only, and nextCounter is the earliest tick at which endHit
     * may fire another counter.
     */
    private static final class Armor {
        final class_3222 owner;
        final FemaleTitanEntity body;
        final class_3218 world;
        final int slot;
        final long until;
        final List<CosmicFemaleCrystalEntity> shards;
        long nextCounter;
        int counterIndex;
        int damageDepth;
        float before;
        Armor(class_3222 owner, FemaleTitanEntity body, int slot, long start, List<CosmicFemaleCrystalEntity> shards) {
            this.owner = owner;
            this.body = body;
            this.slot = slot;
            this.shards = shards;
            this.world = owner.method_51469();
            this.until = start + CosmicFemaleSkills.ARMOR_TICKS;
            // Starting nextCounter at the start tick lets the first counter fire as soon as the
            // carapace is hit.
            this.nextCounter = start;
        }
    }

    /**
     * One running cast per owner. phase holds a CosmicFemaleSkills phase constant or 0; a cast at
     * 0 is ended and removed by tick. since is the tick the current phase began, and all phase
     * timing is measured from it.
     */
    private static final class Cast {
        final class_3222 owner;
        final FemaleTitanEntity body;
        final class_3218 world;
        final String id;
        final int slot;
        final float yaw;
        final List<CosmicFemaleCrystalEntity> shards;
        final class_243 direction;
        long since;
        /**
         * Long.MIN_VALUE never equals a world tick, so the first travelDash call always moves.
         * After that the field limits the dash to one move per world tick.
         */
        long lastMove = Long.MIN_VALUE;
        int phase;
        /**
         * Set once the volley shards are launched; until then end discards the shards.
         */
        boolean released;
        double travelled;
        /**
         * origin and previous stay null until phase switches the cast into DASH.
         */
        class_243 origin;
        class_243 previous;
        class_243 impact;
        class_1309 target;
        /**
         * Number of combo stages already applied, from 0 to 3.
         */
        int hitStage;
        Cast(class_3222 owner, FemaleTitanEntity body, String id, int slot, int phase, List<CosmicFemaleCrystalEntity> shards) {
            this.owner = owner;
            this.body = body;
            this.id = id;
            this.slot = slot;
            this.phase = phase;
            this.shards = shards;
            this.world = owner.method_51469();
            this.since = world.method_8510();
            this.yaw = owner.method_36454();
            // The heading is fixed from the owner's yaw when the cast is created, so the dash and
            // the combo knockback keep that facing even if the owner turns later.
            this.direction = CosmicFemaleSkills.heading(yaw);
        }
    }

    /**
     * Keyed by the owner's UUID; at most one carapace per owner.
     */
    private static final Map<UUID, Armor> ARMOR = new HashMap<>();
    private static final Map<UUID, Cast> CASTS = new HashMap<>();
    /**
     * Every shard spawned by create, including counters and volley shards after launch, until
     * removed; its size is checked against MAX_PROJECTILES.
     */
    private static final List<CosmicFemaleCrystalEntity> PROJECTILES = new ArrayList<>();

    private CosmicFemaleAbilities() {
    }

    /**
     * Every condition must hold. activate checks it first, and tick ends any carapace or cast the
     * moment it fails. The rider and controller must link owner and body both ways, the shifter
     * UUID must match the owner, and both must be in the same world. The body must be mobile and
     * not muted, and the owner must have cosmic_female owned, selected and eligible.
     */
    public static boolean valid(class_3222 owner, FemaleTitanEntity body) {
        return owner != null
                && body != null
                && owner.method_5805()
                && !owner.method_31481()
                && body.method_5805()
                && !body.method_31481()
                && owner.method_5854() == body
                && body.method_5642() == owner
                && owner.method_5667().equals(body.getShifterUUID())
                && owner.method_51469() == body.method_37908()
                && body instanceof CosmicFemaleState
                && CosmicFemaleState.mobile(body)
                && CalnoNorTitanEligibility.canHoldTitan(owner)
                && CosmicProgress.ownsId(owner, "cosmic_female")
                && "cosmic_female".equals(CalnoNorTitanSelection.getSelected(owner))
                && !CosmicAbilitySystem.muted(body);
    }

    /**
     * True only when none of the body's attack, grab, throw, movement or emote actions is running,
     * so a cast never starts on top of another animation.
     */
    private static boolean ready(FemaleTitanEntity e) {
        return !e.isTitanAttacking()
                && !e.isGrabbing()
                && !e.isThrowing()
                && !e.isThrowCharging()
                && !e.isEating()
                && !e.isRoaring()
                && !e.isWireYanking()
                && !e.isTitanClimbing()
                && !e.isSliding()
                && !e.isProtecting()
                && !e.isJumping()
                && !e.isLanding();
    }

    /**
     * For example, key "busy" sends the translation key message.calnonor.cosmic.female_busy.
     */
    private static void message(class_3222 owner, String key) {
        owner.method_7353(class_2561.method_43471("message.calnonor.cosmic.female_" + key), true);
    }

    /**
     * Removed entities are dropped first so that only live shards count toward the cap.
     */
    private static void prune() {
        PROJECTILES.removeIf(class_1297::method_31481);
    }

    /**
     * Spawns count shards at orbit slots (offset + i) % 6 as a single unit: on a cap overflow, an
     * unloaded block at a spawn point or a failed spawn, it discards the shards already spawned
     * and returns null. For example, offset 5 with count 2 uses slots 5 and 0. PROJECTILES is
     * updated only after every shard spawns.
     */
    private static List<CosmicFemaleCrystalEntity> create(class_3222 owner, FemaleTitanEntity body, int count, int offset) {
        prune();
        if (PROJECTILES.size() + count > CosmicFemaleSkills.MAX_PROJECTILES) {
            return null;
        }
        List<CosmicFemaleCrystalEntity> out = new ArrayList<>(count);
        class_3218 world = owner.method_51469();
        for (int i = 0; i < count; i++) {
            class_243 point = CosmicFemaleSkills.orbit(body, (offset + i) % 6, world.method_8510());
            if (!world.method_22340(class_2338.method_49638(point))) {
                out.forEach(class_1297::method_31472);
                return null;
            }
            CosmicFemaleCrystalEntity shard = new CosmicFemaleCrystalEntity(CosmicFemaleCrystals.CRYSTAL, world);
            shard.configure(owner, body, (offset + i) % 6);
            shard.setCenter(point);
            if (!world.method_8649(shard)) {
                out.forEach(class_1297::method_31472);
                shard.method_31472();
                return null;
            }
            out.add(shard);
        }
        PROJECTILES.addAll(out);
        return out;
    }

    /**
     * Returns true only when a new carapace or execution cast starts and stamina is drained.
     * Firing the volley starts a cast but still returns false. The checks run in order: skill id,
     * validity, slot range 0 to 8, loadout slot match and unlock.
     */
    public static boolean activate(class_3222 owner, ShifterTitan titan, String id, int slot) {
        if (!(titan instanceof FemaleTitanEntity body)
                || !CosmicFemaleSkills.skill(id)
                || !valid(owner, body)
                || slot < 0
                || slot >= 9
                || !id.equals(CalnoNorTitanLoadout.getSlot(owner, "cosmic_female", slot))
                || !CalnoNorSkillUnlocks.isUnlocked(owner, "cosmic_female", id)) {
            return false;
        }
        UUID uuid = owner.method_5667();
        Armor armor = ARMOR.get(uuid);
        // Re-using the shrapnel skill while the carapace is up fires the orbiting shards as a volley.
        if ("cosmic_female.stellar_shrapnel".equals(id)
                && armor != null
                && armor.body == body
                && armor.slot == slot
                && armor.world.method_8510() < armor.until) {
            // The volley also needs no other running cast and an idle body.
            if (CASTS.containsKey(uuid) || !ready(body)) {
                message(owner, "busy");
                return false;
            }
            // Only shards that method_31481 has not flagged are fired.
            List<CosmicFemaleCrystalEntity> shards = armor.shards.stream()
                    .filter(shard -> !shard.method_31481())
                    .toList();
            // If every shard is already gone, the carapace is torn down and nothing fires.
            if (shards.isEmpty()) {
                clearArmor(armor, true);
                ARMOR.remove(uuid);
                return false;
            }
            // The carapace entry is removed and cleared without destroying, so the shards survive
            // and the volley Cast now owns them. The branch returns before the cooldown, ground,
            // limit and stamina checks, so none of those apply to the volley.
            shards.forEach(CosmicFemaleCrystalEntity::prepareVolley);
            ARMOR.remove(uuid);
            clearArmor(armor, false);
            Cast cast = new Cast(owner, body, id, slot, CosmicFemaleSkills.VOLLEY, shards);
            CASTS.put(uuid, cast);
            sync(cast);
            message(owner, "volley");
            return false;
        }
        // Only reads the cooldown; nothing in this method sets it.
        if (CosmicAbilitySystem.remaining(owner, id) > 0) {
            owner.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
            return false;
        }
        if (CASTS.containsKey(uuid) || !ready(body)) {
            message(owner, "busy");
            return false;
        }
        // A new cast or carapace starts only while method_24828 holds for the body.
        if (!body.method_24828()) {
            message(owner, "ground");
            return false;
        }
        boolean shrapnel = "cosmic_female.stellar_shrapnel".equals(id);
        // The limit is global: shrapnel counts carapaces held by all owners, other skills count
        // all running casts.
        int limit = shrapnel ? ARMOR.size() : CASTS.size();
        if (limit >= CosmicFemaleSkills.MAX_CASTS) {
            message(owner, "limit");
            return false;
        }
        // maxStamina is floored at 1 so the cost is never zero. For example, a maximum of 200
        // costs 50 for shrapnel (25%) and 60 for any other skill (30%).
        float maxStamina = Math.max(1.0f, ModNetworking.getMaxStaminaForPlayer(owner));
        float cost = maxStamina * (shrapnel ? 0.25f : 0.30f);
        if (!Float.isFinite(cost) || ModNetworking.getStamina(uuid) < cost) {
            message(owner, "stamina");
            return false;
        }
        if (shrapnel) {
            // A carapace already held by this owner, on another slot or body, blocks a second one;
            // this check comes after the stamina check but nothing is drained.
            if (armor != null) {
                return false;
            }
            // The carapace shards use slots 0 up to SHARDS - 1; a null result means the cap or
            // spawn failed.
            List<CosmicFemaleCrystalEntity> shards = create(owner, body, CosmicFemaleSkills.SHARDS, 0);
            if (shards == null) {
                message(owner, "space");
                return false;
            }
            // The carapace ends ARMOR_TICKS after the current tick, and that end tick is mirrored
            // onto the body.
            ARMOR.put(uuid, new Armor(owner, body, slot, owner.method_51469().method_8510(), shards));
            ((CosmicFemaleState) body).calnonor$setCarapace(ARMOR.get(uuid).until);
            message(owner, "carapace");
        } else {
            // The execution cast starts in PREPARE with no shards, and the body is stopped for the
            // wind-up.
            Cast cast = new Cast(owner, body, id, slot, CosmicFemaleSkills.PREPARE, List.of());
            CASTS.put(uuid, cast);
            sync(cast);
            body.setMoving(false);
            message(owner, "execution");
        }
        // Stamina is drained only on the two paths that return true.
        ModNetworking.drainStamina(uuid, cost);
        return true;
    }

    /**
     * Mirrors the phase, its start tick and the cast yaw onto the body state.
     */
    private static void sync(Cast cast) {
        ((CosmicFemaleState) cast.body).calnonor$setStarlight(cast.phase, cast.since, cast.yaw);
    }

    /**
     * Resets since, so elapsed time restarts from zero for every new phase. Entering DASH records
     * the body's current position as origin and previous, which travelDash uses for its range and
     * per-tick distance.
     */
    private static void phase(Cast cast, int phase) {
        cast.phase = phase;
        cast.since = cast.world.method_8510();
        if (phase == CosmicFemaleSkills.DASH) {
            cast.origin = cast.body.method_19538();
            cast.previous = cast.origin;
        }
        sync(cast);
    }

    /**
     * Always resets the carapace end tick on the body but leaves the ARMOR entry to the caller.
     * With destroy false the shards stay alive for the volley.
     */
    private static void clearArmor(Armor armor, boolean destroy) {
        ((CosmicFemaleState) armor.body).calnonor$setCarapace(0);
        if (destroy) {
            armor.shards.forEach(class_1297::method_31472);
        }
    }

    /**
     * Resets the body state and keeps only the vertical velocity. Shards not yet released are
     * discarded; an execution cast has none.
     */
    private static void end(Cast cast) {
        ((CosmicFemaleState) cast.body).calnonor$setStarlight(0, 0, 0.0f);
        cast.body.setMoving(false);
        class_243 velocity = cast.body.method_18798();
        cast.body.method_18799(new class_243(0.0, velocity.field_1351, 0.0));
        if (!cast.released) {
            cast.shards.forEach(class_1297::method_31472);
        }
    }

    /**
     * Returns the carapace only if the body is a FemaleTitanEntity controlled by a server player,
     * the entry belongs to this exact body, it has not expired and valid still holds; otherwise
     * null.
     */
    private static Armor armor(class_1309 body) {
        if (!(body instanceof FemaleTitanEntity female) || !(female.method_5642() instanceof class_3222 owner)) {
            return null;
        }
        Armor armor = ARMOR.get(owner.method_5667());
        return armor != null
                && armor.body == female
                && armor.world.method_8510() < armor.until
                && valid(owner, female)
                ? armor
                : null;
    }

    /**
     * Damage passes through unchanged when the source is null, the amount is not positive or
     * finite, there is no active carapace, or TeamCombat blocks the hit. Otherwise it is
     * multiplied by INCOMING.
     */
    public static float incoming(class_1309 target, class_1282 source, float damage) {
        return source == null || damage <= 0.0f || !Float.isFinite(damage) || armor(target) == null
                || TeamCombat.blocks(target, source)
                ? damage
                : damage * CosmicFemaleSkills.INCOMING;
    }

    /**
     * When handled is true the damage is returned untouched, so the carapace scaling is applied
     * only once.
     */
    public static float balancedIncoming(float damage, class_1309 target, class_1282 source, boolean handled) {
        return handled ? damage : incoming(target, source, damage);
    }

    /**
     * Health is recorded only on the 0 to 1 depth step, so nested damage calls within one hit all
     * compare against the health from before the outermost call.
     */
    public static void beginHit(class_1309 body, class_1282 source) {
        Armor armor = armor(body);
        if (armor == null) {
            return;
        }
        if (armor.damageDepth++ == 0) {
            armor.before = body.method_6032();
        }
    }

    /**
     * Looks up ARMOR directly rather than through armor(), so depth still unwinds after the
     * carapace expires or valid fails. Only the outermost endHit can counter, and only if health
     * fell by more than 0.001, the carapace is still running and nextCounter has passed.
     */
    public static void endHit(class_1309 body, class_1282 source) {
        if (!(body instanceof FemaleTitanEntity female) || !(female.method_5642() instanceof class_3222 owner)) {
            return;
        }
        Armor armor = ARMOR.get(owner.method_5667());
        if (armor == null || armor.body != female || armor.damageDepth <= 0 || --armor.damageDepth > 0) {
            return;
        }
        if (source == null || !valid(owner, female) || armor.before - female.method_6032() <= 0.001
                || armor.world.method_8510() >= armor.until
                || armor.world.method_8510() < armor.nextCounter) {
            return;
        }
        // A mounted player is countered through the entity it rides.
        class_1297 raw = source.method_5529();
        class_1309 attacker = raw instanceof class_1657 && raw.method_5854() instanceof class_1309 rider
                ? rider
                : raw instanceof class_1309 living ? living : null;
        // The attacker must be a living entity in the same world, an enemy, not team-blocked and
        // not a friendly summon.
        if (attacker == null
                || attacker.method_37908() != armor.world
                || !CosmicFemaleCombat.enemy(owner, female, attacker)
                || TeamCombat.blocks(body, source)
                || CosmicAbilitySystem.friendlySummonHit(attacker, body)) {
            return;
        }
        // The counter aims at the centre of the attacker's box. Attackers more than 48 blocks away
        // (squared distance above 2304) are ignored.
        class_243 target = attacker.method_5829().method_1005();
        if (target.method_1025(female.method_5829().method_1005()) > 48.0 * 48.0) {
            return;
        }
        // The interval is charged before spawning, so a failed spawn still waits COUNTER_INTERVAL
        // before the next try.
        armor.nextCounter = armor.world.method_8510() + CosmicFemaleSkills.COUNTER_INTERVAL;
        // counterIndex rotates the slot pair: the first counter uses slots 0 and 1, the next 1 and
        // 2, then 2 and 3, wrapping mod 6.
        List<CosmicFemaleCrystalEntity> counters = create(owner, female, 2, armor.counterIndex++ % 6);
        if (counters == null) {
            return;
        }
        for (CosmicFemaleCrystalEntity counter : counters) {
            // Each shard launches from its own centre toward the target centre.
            counter.launch(target.method_1020(counter.center()), CosmicFemaleSkills.COUNTER_DAMAGE);
        }
    }

    /**
     * Returns the enemy whose hit point lies nearest the end of the swept path, or null. At most
     * MAX_TARGETS candidates are examined, because the counter is checked before each one is
     * tested.
     */
    private static class_1309 acquire(Cast cast, class_243 position) {
        // Box swept between the body's current position and the given one.
        class_238 old = cast.body.method_5829();
        class_238 next = old.method_997(position.method_1020(cast.body.method_19538()));
        class_238 swept = new class_238(
                Math.min(old.field_1323, next.field_1323),
                Math.min(old.field_1322, next.field_1322),
                Math.min(old.field_1321, next.field_1321),
                Math.max(old.field_1320, next.field_1320),
                Math.max(old.field_1325, next.field_1325),
                Math.max(old.field_1324, next.field_1324)
        ).method_1009(0.5, 0.4, 0.5);
        class_1309 nearest = null;
        double distance = Double.MAX_VALUE;
        int checked = 0;
        for (class_1309 target : cast.world.method_8390(class_1309.class, swept, entity ->
                CosmicFemaleCombat.enemy(cast.owner, cast.body, entity))) {
            if (checked++ >= CosmicFemaleSkills.MAX_TARGETS) {
                break;
            }
            // Growing the target's box by half the body's size plus padding turns the
            // box-against-box test into a test of the body's centre point against one box.
            class_238 body = target.method_5829().method_1009(
                    (old.field_1320 - old.field_1323) / 2.0 + 0.5,
                    (old.field_1325 - old.field_1322) / 2.0 + 0.4,
                    (old.field_1324 - old.field_1321) / 2.0 + 0.5
            );
            class_243 start = next.method_1005();
            class_243 end = old.method_1005();
            // Uses start if it already lies inside the box, otherwise the first crossing of the
            // segment from start to end, otherwise end if it lies inside, otherwise null.
            class_243 hit = body.method_1006(start)
                    ? start
                    : body.method_992(start, end).orElse(body.method_1006(end) ? end : null);
            if (hit == null || !CosmicFemaleAim.visible(cast.world, cast.body, target)) {
                continue;
            }
            // Candidates are ranked by squared distance from the start point to the hit point.
            double score = start.method_1025(hit);
            if (score < distance) {
                distance = score;
                nearest = target;
            }
        }
        return nearest;
    }

    /**
     * Moves the body along one dash step per world tick, but only while the cast phase equals 3.
     * It either keeps dashing, switches to COMBO on a hit, or sets phase 0 so that tick removes
     * the cast.
     */
    public static void travelDash(FemaleTitanEntity body) {
        if (!(body.method_5642() instanceof class_3222 owner)) {
            return;
        }
        Cast cast = CASTS.get(owner.method_5667());
        if (cast == null || cast.body != body || cast.phase != 3 || !valid(owner, body)) {
            return;
        }
        long tick = cast.world.method_8510();
        if (cast.lastMove == tick) {
            return;
        }
        cast.lastMove = tick;
        class_243 before = body.method_19538();
        // Movement from outside since the last step also counts toward the distance travelled.
        class_243 delta = before.method_1020(cast.previous);
        cast.travelled += Math.hypot(delta.field_1352, delta.field_1350);
        class_243 origin = before.method_1020(cast.origin);
        // If the body has been pushed farther than DASH_RANGE horizontally from origin, it is
        // pulled back onto that radius along the same bearing, keeping its height, and the dash
        // ends.
        if (Math.hypot(origin.field_1352, origin.field_1350) > CosmicFemaleSkills.DASH_RANGE) {
            class_243 horizontal = new class_243(origin.field_1352, 0.0, origin.field_1350).method_1029()
                    .method_1021(CosmicFemaleSkills.DASH_RANGE);
            class_243 safe = cast.origin.method_1019(horizontal);
            body.method_5814(safe.field_1352, before.field_1351, safe.field_1350);
            end(cast);
            // Phase 0 makes tick end and remove the cast; end does not change the phase.
            cast.phase = 0;
            return;
        }
        // A target on the segment already covered is checked before stepping.
        class_1309 target = acquire(cast, cast.previous);
        double remaining = CosmicFemaleSkills.DASH_RANGE - cast.travelled;
        if (target == null && remaining > 0.001 && tick - cast.since < CosmicFemaleSkills.DASH_TICKS) {
            // The step is the smaller of the remaining range and DASH_SPEED, along the heading
            // fixed at cast time.
            class_243 requested = cast.direction.method_1021(Math.min(remaining, CosmicFemaleSkills.DASH_SPEED));
            class_243 probe = before.method_1019(requested);
            // The dash stops rather than step into an unloaded block.
            if (!cast.world.method_22340(class_2338.method_49638(probe))) {
                end(cast);
                cast.phase = 0;
                return;
            }
            // The move goes through collision, so the distance actually moved is measured
            // afterward instead of assuming the requested one.
            body.method_5784(class_1313.field_6308, requested);
            class_243 after = body.method_19538();
            class_243 moved = after.method_1020(before);
            cast.travelled += Math.hypot(moved.field_1352, moved.field_1350);
            cast.previous = after;
            target = acquire(cast, before);
            // Without a target the dash stops when field_5976 is set, the move was shorter than
            // 0.1 blocks (squared length 0.01), or the distance travelled reaches 19.999.
            if (target == null && (body.field_5976 || moved.method_1027() < 0.01
                    || cast.travelled >= 19.999)) {
                end(cast);
                cast.phase = 0;
                return;
            }
        }
        // A hit stores the target and its position and starts the COMBO phase, which resets since.
        if (target != null) {
            cast.target = target;
            cast.impact = target.method_19538();
            body.setMoving(false);
            phase(cast, CosmicFemaleSkills.COMBO);
        } else if (remaining <= 0.001 || tick - cast.since >= CosmicFemaleSkills.DASH_TICKS) {
            end(cast);
            cast.phase = 0;
        }
    }

    /**
     * Derives a stage from elapsed against the UPPERCUT, KICK and FINISH thresholds. The while
     * loop applies every stage not yet applied, so a late tick still runs each stage once. For
     * example, hitStage 0 with elapsed already past KICK lands both the 140 and the 160 hits in
     * the same tick.
     */
    private static void combo(Cast cast, long elapsed) {
        class_1309 target = cast.target;
        // The target counts only while it is in the same world, still an enemy, its nearest box
        // point lies within 12 blocks (squared distance 144) of the body's centre, and it is
        // visible.
        boolean targetReady = target != null
                && target.method_37908() == cast.world
                && CosmicFemaleCombat.enemy(cast.owner, cast.body, target)
                && CosmicFemaleSkills.nearest(target.method_5829(), cast.body.method_5829().method_1005())
                .method_1025(cast.body.method_5829().method_1005()) <= 144.0
                && CosmicFemaleAim.visible(cast.world, cast.body, target);
        if (targetReady) {
            // impact follows the target only while it counts; otherwise the last known position is
            // kept for the finisher.
            cast.impact = target.method_19538();
        }
        int stage = elapsed >= CosmicFemaleSkills.FINISH ? 3 : elapsed >= CosmicFemaleSkills.KICK ? 2 : elapsed >= CosmicFemaleSkills.UPPERCUT ? 1 : 0;
        while (cast.hitStage < stage) {
            int next = ++cast.hitStage;
            // A stage 1 or 2 hit is skipped for good if the target does not count at that moment;
            // hitStage still advances.
            if (next < 3 && targetReady) {
                CosmicFemaleCombat.hit(
                        cast.owner,
                        cast.body,
                        target,
                        next == 1 ? 140.0f : 160.0f,
                        cast.direction.method_1021(next == 1 ? 0.20 : 0.55)
                                .method_1031(0.0, next == 1 ? 1.05 : 0.20, 0.0)
                );
                CosmicFemaleEffects.strike(
                        cast.world,
                        CosmicFemaleSkills.nearest(target.method_5829(), cast.body.method_5829().method_1005())
                );
                continue;
            }
            if (next == 3) {
                // The finisher blasts at a ground point found from impact, whether or not the
                // target still counts, and is skipped if no point is found.
                class_243 point = CosmicFemaleAim.ground(cast.world, cast.body, cast.impact);
                if (point != null) {
                    CosmicFemaleCombat.blast(
                            cast.world,
                            cast.owner,
                            cast.body,
                            point,
                            10.0f,
                            280.0f,
                            5.0f,
                            null
                    );
                }
            }
        }
    }

    /**
     * Called once per server tick. It updates carapaces, then casts, then expires projectiles;
     * each loop removes entries through its iterator, so removing during the loop is allowed.
     */
    public static void tick(MinecraftServer server) {
        for (Iterator<Armor> iterator = ARMOR.values().iterator(); iterator.hasNext(); ) {
            Armor armor = iterator.next();
            long tick = armor.world.method_8510();
            // A carapace ends and its shards are destroyed when the owner belongs to another
            // server, valid fails, the end tick is reached, or the slot no longer holds
            // stellar_shrapnel.
            if (armor.owner.method_5682() != server
                    || !valid(armor.owner, armor.body)
                    || tick >= armor.until
                    || !"cosmic_female.stellar_shrapnel".equals(CalnoNorTitanLoadout.getSlot(
                    armor.owner,
                    "cosmic_female",
                    armor.slot
            ))) {
                clearArmor(armor, true);
                iterator.remove();
                continue;
            }
            for (CosmicFemaleCrystalEntity shard : armor.shards) {
                if (!shard.method_31481()) {
                    // Each shard's orbit slot is its index in the list, so the shards keep their
                    // spacing even after some are removed.
                    shard.setCenter(CosmicFemaleSkills.orbit(armor.body, armor.shards.indexOf(shard), tick));
                }
            }
            CosmicFemaleEffects.body(armor.world, armor.body, tick, true);
        }
        for (Iterator<Cast> iterator = CASTS.values().iterator(); iterator.hasNext(); ) {
            Cast cast = iterator.next();
            long tick = cast.world.method_8510();
            long elapsed = tick - cast.since;
            // The same teardown applies to casts. A negative elapsed catches world time running
            // backward, and phase 0 catches a dash that ended itself.
            if (cast.owner.method_5682() != server
                    || !valid(cast.owner, cast.body)
                    || elapsed < 0
                    || cast.phase == 0
                    || !cast.id.equals(CalnoNorTitanLoadout.getSlot(cast.owner, "cosmic_female", cast.slot))) {
                end(cast);
                iterator.remove();
                continue;
            }
            // PREPARE turns into DASH after PREPARE_TICKS, and the first dash step runs in the
            // same tick.
            if (cast.phase == CosmicFemaleSkills.PREPARE && elapsed >= CosmicFemaleSkills.PREPARE_TICKS) {
                phase(cast, CosmicFemaleSkills.DASH);
            }
            if (cast.phase == CosmicFemaleSkills.DASH) {
                travelDash(cast.body);
            }
            // Recomputed because phase() may have just reset since.
            elapsed = tick - cast.since;
            if (cast.phase == CosmicFemaleSkills.VOLLEY && !cast.released && elapsed >= CosmicFemaleSkills.VOLLEY_RELEASE) {
                cast.released = true;
                class_243 aim = CosmicFemaleAim.aim(cast.owner, cast.body);
                for (int i = 0; i < cast.shards.size(); i++) {
                    CosmicFemaleCrystalEntity shard = cast.shards.get(i);
                    class_243 toward = aim.method_1020(shard.center()).method_1029();
                    // Fan the shards out sideways around the aim direction.
                    double spread = (i - (cast.shards.size() - 1) / 2.0)
                            * 0.014;
                    // The sideways vector (z, 0, -x) is perpendicular to toward and is added
                    // without renormalizing. For five shards the offsets are -0.028, -0.014, 0,
                    // 0.014 and 0.028.
                    shard.launch(toward.method_1019(new class_243(toward.field_1350, 0.0, -toward.field_1352).method_1021(spread)), CosmicFemaleSkills.VOLLEY_DAMAGE);
                }
            }
            if (cast.phase == CosmicFemaleSkills.COMBO) {
                combo(cast, elapsed);
            }
            CosmicFemaleEffects.body(cast.world, cast.body, elapsed, false);
            // && binds tighter than ||, so a cast ends at phase 0, or once a COMBO or VOLLEY cast
            // has lasted its pose length. PREPARE and DASH end only through the other paths.
            if (cast.phase == 0 || (cast.phase == CosmicFemaleSkills.COMBO || cast.phase == CosmicFemaleSkills.VOLLEY)
                    && elapsed >= CosmicFemaleSkills.poseTicks(cast.phase)) {
                end(cast);
                iterator.remove();
            }
        }
        // Expired shards are discarded and dropped; ones already removed elsewhere are only
        // dropped.
        PROJECTILES.removeIf(entity -> {
            if (entity.method_31481()) {
                return true;
            }
            if (entity.expired()) {
                entity.method_31472();
                return true;
            }
            return false;
        });
    }

    /**
     * Clears this owner's carapace and cast, then discards every tracked shard that ownedBy
     * matches, including launched counters and volley shards.
     */
    public static void disconnect(class_3222 owner) {
        if (owner == null) {
            return;
        }
        UUID uuid = owner.method_5667();
        Armor armor = ARMOR.remove(uuid);
        if (armor != null) {
            clearArmor(armor, true);
        }
        Cast cast = CASTS.remove(uuid);
        if (cast != null) {
            end(cast);
        }
        PROJECTILES.removeIf(entity -> {
            if (!entity.ownedBy(uuid)) {
                return false;
            }
            entity.method_31472();
            return true;
        });
    }

    /**
     * Tears down every owner's state: shards destroyed, body state reset, all three collections
     * emptied.
     */
    public static void shutdown() {
        ARMOR.values().forEach(armor -> clearArmor(armor, true));
        ARMOR.clear();
        CASTS.values().forEach(CosmicFemaleAbilities::end);
        CASTS.clear();
        PROJECTILES.forEach(class_1297::method_31472);
        PROJECTILES.clear();
    }
}
