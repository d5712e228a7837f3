/*
 * Tracks at most one timed ability cast per player on an armored titan and advances each cast
 * through phases on every server tick. activate validates the rider, slot, unlock, cooldown,
 * grounding, global cast cap and stamina, then stores a Cast keyed by the player's UUID. While a
 * guard cast is in its window, incoming, beginHit, endHit and accepted scale incoming damage and
 * convert health actually lost into stored energy. tick moves prepare casts into a charge that
 * travelDash drives once per tick, and fires a single blast after the implosion or retaliation
 * delay. Every removal path calls end, which resets the titan's synced gravity state.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.team.TeamCombat;

public final class CosmicArmoredAbilities {
    /**
     * Keyed by the owning player's UUID, so a player holds at most one cast; its size is checked
     * against CosmicArmoredSkills.MAX_CASTS as a cap shared by all players.
     */
    private static final Map<UUID, Cast> CASTS = new HashMap<>();

    private static final class Cast {
        /**
         * Per-cast state: the fixed inputs are captured at activation, and the mutable fields
         * below are advanced by tick, travelDash and the damage hooks.
         */
        final class_3222 owner;
        final ArmoredTitanEntity body;
        final class_3218 world;
        final String skill;
        final int slot;
        final float yaw;
        final class_243 direction;
        /**
         * UUIDs already trampled during this cast; trample hits each entity at most once and stops
         * once this set reaches MAX_TARGETS.
         */
        final Set<UUID> hit = new HashSet<>();

        /**
         * Tick at which the current phase began; phase() resets it, so every age in this class is
         * measured from the latest phase change.
         */
        long since;
        /**
         * Starts at Long.MIN_VALUE so the first travelDash call can never look as if it already
         * ran this tick.
         */
        long lastMove = Long.MIN_VALUE;
        int phase;
        /**
         * Blocks removed so far, which limits how many more the terrain cut may break.
         */
        int broken;
        /**
         * Nesting depth of beginHit and endHit, so that only the outermost pair records health and
         * credits energy.
         */
        int damageDepth;
        float energy;
        float damageBefore;
        /**
         * Horizontal distance covered during the charge, compared against
         * CosmicArmoredSkills.RANGE.
         */
        double travelled;
        /**
         * Centre used for the implosion pull, the rings and the blast. It is set when an impact or
         * retaliation starts.
         */
        class_243 impact;
        class_243 origin;
        class_243 previous;
        /**
         * Ensures the blast fires only once, even though tick keeps running for the remaining pose
         * ticks.
         */
        boolean blasted;

        Cast(class_3222 owner, ArmoredTitanEntity body, String skill, int slot, long since) {
            this.owner = owner;
            this.body = body;
            this.world = owner.method_51469();
            this.skill = skill;
            this.slot = slot;
            this.yaw = owner.method_36454();
            this.direction = CosmicArmoredSkills.heading(this.yaw);
            this.since = since;
            // Only center_of_gravity starts in PREPARE, which later turns into a charge. Every
            // other accepted skill starts in GUARD.
            this.phase = "cosmic_armored.center_of_gravity".equals(skill) ? CosmicArmoredSkills.PREPARE : CosmicArmoredSkills.GUARD;
        }
    }

    private CosmicArmoredAbilities() {
    }

    /**
     * Rejects any null, dead or removed participant, a titan not ridden and controlled by its own
     * shifter, a world mismatch, a missing selection or unlock, and any disabling titan state;
     * tick ends a cast as soon as this returns false.
     */
    private static boolean valid(class_3222 player, ArmoredTitanEntity titan) {
        return player != null
                && titan != null
                && player.method_5805()
                && !player.method_31481()
                && titan.method_5805()
                && !titan.method_31481()
                && player.method_5854() == titan
                && titan.method_5642() == player
                && player.method_5667().equals(titan.getShifterUUID())
                && player.method_51469() == titan.method_37908()
                && titan instanceof CosmicArmoredState
                && CalnoNorTitanEligibility.canHoldTitan(player)
                && CosmicProgress.ownsId(player, "cosmic_armored")
                && "cosmic_armored".equals(CalnoNorTitanSelection.getSelected(player))
                && !titan.isTransforming()
                && !titan.isDismounting()
                && !titan.isDefeated()
                && !titan.isIncapacitated()
                && !titan.isImpaled()
                && titan.getWireRestraintCount() == 0
                && !titan.isConsciousnessTransferActive()
                && !CosmicAbilitySystem.muted(titan);
    }

    /**
     * True only when the titan is in none of the listed busy animations; activate requires it
     * together with ground contact.
     */
    private static boolean ready(ArmoredTitanEntity titan) {
        return !titan.isTitanAttacking()
                && !titan.isGrabbing()
                && !titan.isTossing()
                && !titan.isThrowing()
                && !titan.isThrowCharging()
                && !titan.isEating()
                && !titan.isJumping()
                && !titan.isLanding()
                && !titan.isSliding()
                && !titan.isTitanClimbing()
                && !titan.isInChargeRecovery();
    }

    private static void message(class_3222 player, String key) {
        player.method_7353(class_2561.method_43471("message.calnonor.cosmic.armored_" + key), true);
    }

    /**
     * Returns true only when a new cast starts. Pressing the retribution slot again during guard
     * releases the stored energy early but still returns false.
     */
    public static boolean activate(class_3222 player, ShifterTitan source, String skill, int slot) {
        if (!(source instanceof ArmoredTitanEntity titan)
                || !CosmicArmoredSkills.skill(skill)
                || !valid(player, titan)
                || slot < 0
                || slot >= 9
                || !skill.equals(CalnoNorTitanLoadout.getSlot(player, "cosmic_armored", slot))
                || !CalnoNorSkillUnlocks.isUnlocked(player, "cosmic_armored", skill)) {
            return false;
        }

        Cast active = CASTS.get(player.method_5667());
        if (active != null) {
            // An early release needs the same body, the GUARD phase, the retribution skill in the
            // slot that started the cast, and a non-negative age; any other press while a cast is
            // active only reports busy.
            if (active.body == titan
                    && active.phase == CosmicArmoredSkills.GUARD
                    && "cosmic_armored.cosmic_retribution".equals(skill)
                    && slot == active.slot
                    && active.world.method_8510() - active.since >= 0L) {
                // phase() runs first and resets since, and the blast centre is then taken from the
                // titan's current position.
                phase(active, CosmicArmoredSkills.RETALIATE);
                active.impact = titan.method_19538();
                message(player, "release");
            } else {
                message(player, "busy");
            }
            return false;
        }

        if (CosmicAbilitySystem.remaining(player, skill) > 0) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
            return false;
        }

        if (!titan.method_24828() || !ready(titan)) {
            message(player, "ground");
            return false;
        }

        // This limit is global across all players, not per player.
        if (CASTS.size() >= CosmicArmoredSkills.MAX_CASTS) {
            message(player, "limit");
            return false;
        }

        // The cost scales with the player's maximum stamina, with a floor of 1. For example, a
        // maximum of 200 gives 60 for center_of_gravity (30%) and 50 for the others (25%).
        float reference = Math.max(1.0F, ModNetworking.getMaxStaminaForPlayer(player));
        float cost = reference * ("cosmic_armored.center_of_gravity".equals(skill) ? 0.30F : 0.25F);
        if (!Float.isFinite(cost) || ModNetworking.getStamina(player.method_5667()) < cost) {
            message(player, "stamina");
            return false;
        }

        // The cast is stamped with the current tick, so the phase age starts at 0.
        Cast cast = new Cast(player, titan, skill, slot, player.method_51469().method_8510());
        titan.setBreaching(false);
        titan.setMoving(false);
        titan.method_5728(false);
        // The cast is stored and synced before stamina is drained, so every check above has
        // already passed when the cost is taken.
        CASTS.put(player.method_5667(), cast);
        sync(cast);
        ModNetworking.drainStamina(player.method_5667(), cost);
        message(player, cast.phase == CosmicArmoredSkills.PREPARE ? "prepare" : "guard");
        return true;
    }

    private static void sync(Cast cast) {
        ((CosmicArmoredState)cast.body).calnonor$setGravity(cast.phase, cast.since, cast.yaw, cast.energy);
    }

    /**
     * Every phase change resets since and pushes the new state to the titan through sync.
     */
    private static void phase(Cast cast, int value) {
        cast.phase = value;
        cast.since = cast.world.method_8510();
        // For phase value 2, the current position becomes both the origin and the last sampled
        // step, which travelDash later measures range and travel from.
        if (value == 2) {
            cast.origin = cast.body.method_19538();
            cast.previous = cast.origin;
        }
        sync(cast);
    }

    /**
     * Clears the synced gravity state to zeros, stops movement and keeps only the vertical part of
     * the body's motion. It does not remove the cast from CASTS; callers must do that.
     */
    private static void end(Cast cast) {
        ((CosmicArmoredState)cast.body).calnonor$setGravity(0, 0L, 0.0F, 0.0F);
        cast.body.setMoving(false);
        class_243 motion = cast.body.method_18798();
        cast.body.method_18799(new class_243(0.0D, motion.field_1351, 0.0D));
    }

    /**
     * Resolves the active cast for a damaged titan through its controlling player. The cast counts
     * only while it is in GUARD on that same body and world, inside the GUARD_TICKS window and
     * still valid.
     */
    private static Cast guard(class_1309 living) {
        if (!(living instanceof ArmoredTitanEntity titan)
                || !(titan.method_5642() instanceof class_3222 player)) {
            return null;
        }
        Cast cast = CASTS.get(player.method_5667());
        return cast != null
                && cast.body == titan
                && cast.world == titan.method_37908()
                && cast.phase == CosmicArmoredSkills.GUARD
                && cast.world.method_8510() >= cast.since
                && cast.world.method_8510() - cast.since < CosmicArmoredSkills.GUARD_TICKS
                && valid(player, titan)
                ? cast
                : null;
    }

    /**
     * Leaves the amount unchanged for a null source, a non-positive or non-finite amount, no
     * active guard, or a team-blocked source. Otherwise it multiplies the amount by
     * CosmicArmoredSkills.INCOMING.
     */
    public static float incoming(class_1309 living, class_1282 source, float amount) {
        return source == null
                || amount <= 0.0F
                || !Float.isFinite(amount)
                || guard(living) == null
                || TeamCombat.blocks(living, source)
                ? amount
                : amount * CosmicArmoredSkills.INCOMING;
    }

    public static float balancedIncoming(float amount, class_1309 living, class_1282 source, boolean elden) {
        // When elden is true, the amount passes through without the guard scaling.
        return elden ? amount : incoming(living, source, amount);
    }

    public static void beginHit(class_1309 living, class_1282 source) {
        Cast cast = guard(living);
        // Only the outermost beginHit records health, so nested damage calls are credited once,
        // against the health from before the first of them.
        if (cast != null && cast.damageDepth++ == 0) {
            cast.damageBefore = living.method_6032();
        }
    }

    public static void endHit(class_1309 living, class_1282 source) {
        if (living instanceof ArmoredTitanEntity titan
                && titan.method_5642() instanceof class_3222 player) {
            Cast cast = CASTS.get(player.method_5667());
            // The counter only counts down when it is positive, so an endHit without a matching
            // beginHit does nothing. The health recorded at depth zero is then handed to accepted.
            if (cast != null && cast.body == titan && cast.damageDepth > 0 && --cast.damageDepth == 0) {
                accepted(living, source, cast.damageBefore);
            }
        }
    }

    /**
     * Turns health actually lost during guard into energy. Because it re-checks guard, a hit that
     * ends after the guard window or the phase has passed adds nothing.
     */
    public static void accepted(class_1309 living, class_1282 source, float before) {
        Cast cast = guard(living);
        if (cast == null || source == null) {
            return;
        }
        float accepted = before - living.method_6032();
        class_1297 attacker = source.method_5529();
        // No energy is gained from non-positive or non-finite loss, from a missing attacker, from
        // self-inflicted damage or damage from the rider, or from team-blocked and friendly summon
        // hits.
        if (!Float.isFinite(accepted)
                || accepted <= 0.0F
                || attacker == null
                || attacker == cast.owner
                || attacker == living
                || TeamCombat.blocks(living, source)
                || CosmicAbilitySystem.friendlySummonHit(attacker, living)) {
            return;
        }

        // Each point of health lost gives 3 energy, capped at ENERGY_CAP. For example, energy 20
        // plus a loss of 10 becomes 50 if the cap allows. When already at the cap, next does not
        // increase, so nothing is synced.
        float next = Math.min(CosmicArmoredSkills.ENERGY_CAP, cast.energy + accepted * 3.0F);
        if (next <= cast.energy) {
            return;
        }
        cast.energy = next;
        sync(cast);
    }

    /**
     * Drags enemies horizontally toward center. The toward flag only chooses the strength (0.90 or
     * 0.50), so both modes move targets in the same direction.
     */
    private static void pull(Cast cast, class_243 center, double radius, boolean toward) {
        int seen = 0;
        for (class_1309 entity : cast.world.method_8390(
                class_1309.class,
                new class_238(center, center).method_1009(radius, 18.0D, radius),
                entity -> CosmicArmoredCombat.enemy(cast.owner, cast.body, entity))) {
            // The counter increases for every enemy the query returns, including those skipped for
            // distance, so at most MAX_TARGETS entities are examined per call.
            if (seen++ >= CosmicArmoredSkills.MAX_TARGETS) {
                return;
            }

            class_243 delta = center.method_1020(entity.method_19538());
            double distance = Math.hypot(delta.field_1352, delta.field_1350);
            // Entities closer than 0.2 are skipped so that the division by distance below stays
            // stable, and entities beyond the horizontal radius are skipped too.
            if (distance < 0.2D || distance > radius) {
                continue;
            }

            // Strength falls linearly from full at the centre to half at the edge. For example,
            // pulling toward the centre at half the radius gives 0.90 × 0.75 = 0.675.
            double pressure = (toward ? 0.90D : 0.50D) * (1.0D - 0.50D * distance / radius);
            // Vertical motion is kept but raised to at least 0.1.
            entity.method_18799(new class_243(
                    delta.field_1352 / distance * pressure,
                    Math.max(entity.method_18798().field_1351, 0.1D),
                    delta.field_1350 / distance * pressure));
            entity.field_6007 = true;
        }
    }

    /**
     * Damages enemies swept by the body over one step, from before to after. Each target's box is
     * widened by half the body's size, so the body can be tested as a moving centre point.
     */
    private static void trample(Cast cast, class_243 before, class_243 after) {
        class_238 old = cast.body.method_5829();
        // The body's box has already moved to after, so shifting it by before − after rebuilds its
        // box at the start of the step.
        class_238 current = old.method_997(before.method_1020(after));
        // The union of both boxes, with a small margin, is the search region for the step.
        class_238 path = new class_238(
                Math.min(old.field_1323, current.field_1323),
                Math.min(old.field_1322, current.field_1322),
                Math.min(old.field_1321, current.field_1321),
                Math.max(old.field_1320, current.field_1320),
                Math.max(old.field_1325, current.field_1325),
                Math.max(old.field_1324, current.field_1324)).method_1009(0.50D, 0.30D, 0.50D);

        for (class_1309 entity : cast.world.method_8390(
                class_1309.class,
                path,
                target -> CosmicArmoredCombat.enemy(cast.owner, cast.body, target))) {
            if (cast.hit.size() >= CosmicArmoredSkills.MAX_TARGETS) {
                return;
            }

            class_238 target = entity.method_5829().method_1009(
                    (old.field_1320 - old.field_1323) / 2.0D + 0.50D,
                    (old.field_1325 - old.field_1322) / 2.0D + 0.30D,
                    (old.field_1324 - old.field_1321) / 2.0D + 0.50D);
            class_243 endCenter = current.method_1005();
            class_243 startCenter = old.method_1005();
            // A target is skipped only when neither centre lies in its widened box and the check
            // between the two centres returns an empty result.
            if (!target.method_1006(endCenter)
                    && !target.method_1006(startCenter)
                    && target.method_992(endCenter, startCenter).isEmpty()) {
                continue;
            }
            // add returns false for an entity already trampled this cast, so each target takes
            // trample damage at most once.
            if (!cast.hit.add(entity.method_5667())) {
                continue;
            }

            // Knockback pushes along the charge heading at 1.5 and lifts by 0.7.
            CosmicArmoredCombat.hit(cast.owner, cast.body, entity, CosmicArmoredSkills.TRAMPLE_DAMAGE,
                    cast.direction.method_1021(1.5D).method_1031(0.0D, 0.70D, 0.0D));
        }
    }

    /**
     * Ends the charge at the current position, which becomes the centre of the implosion and the
     * blast that follow.
     */
    private static void impact(Cast cast) {
        cast.impact = cast.body.method_19538();
        cast.body.setMoving(false);
        phase(cast, CosmicArmoredSkills.IMPACT);
        CosmicArmoredEffects.ring(cast.world, cast.impact, 12.0D, 32, true);
    }

    /**
     * Advances a charging cast by one step. It is public and may be reached from more than tick,
     * but the lastMove guard limits it to one step per tick.
     */
    public static void travelDash(ArmoredTitanEntity body) {
        if (!(body.method_5642() instanceof class_3222 player)) {
            return;
        }
        Cast cast = CASTS.get(player.method_5667());
        if (cast == null || cast.body != body || cast.phase != CosmicArmoredSkills.CHARGE || !valid(player, body)) {
            return;
        }

        long tick = cast.world.method_8510();
        if (cast.lastMove == tick) {
            return;
        }
        cast.lastMove = tick;

        // This measures any horizontal movement since the last sampled position, including
        // movement not made by this method, and adds it to travelled.
        class_243 priorStep = body.method_19538().method_1020(cast.previous);
        cast.travelled += Math.hypot(priorStep.field_1352, priorStep.field_1350);

        class_243 originDelta = body.method_19538().method_1020(cast.origin);
        // If the body has drifted beyond RANGE from the origin, it is placed back on that
        // horizontal circle along the same bearing, at its current height, and the impact starts.
        if (Math.hypot(originDelta.field_1352, originDelta.field_1350) > CosmicArmoredSkills.RANGE) {
            class_243 limited = cast.origin.method_1019(new class_243(originDelta.field_1352, 0.0D, originDelta.field_1350)
                    .method_1029()
                    .method_1021(CosmicArmoredSkills.RANGE));
            body.method_5814(limited.field_1352, body.method_23318(), limited.field_1350);
            impact(cast);
            return;
        }

        // A squared threshold of 0.0001 means that steps shorter than 0.01 blocks are not
        // trampled.
        if (priorStep.field_1352 * priorStep.field_1352 + priorStep.field_1350 * priorStep.field_1350 > 0.0001D) {
            trample(cast, cast.previous, body.method_19538());
        }

        double remaining = CosmicArmoredSkills.RANGE - cast.travelled;
        // The charge also ends after CHARGE_TICKS, however much distance is left.
        if (remaining <= 0.001D || tick - cast.since >= CosmicArmoredSkills.CHARGE_TICKS) {
            impact(cast);
            return;
        }

        // The last step is shortened to the remaining distance, so the total does not overshoot
        // RANGE.
        class_243 movement = cast.direction.method_1021(Math.min(remaining, CosmicArmoredSkills.SPEED));
        // Terrain may break at most the unused part of the MAX_BLOCKS budget, and it can shorten
        // or stop the movement.
        CosmicArmoredTerrain.Cut terrain = CosmicArmoredTerrain.cut(cast.world, body, movement, CosmicArmoredSkills.MAX_BLOCKS - cast.broken);
        cast.broken += terrain.broken();

        class_243 before = body.method_19538();
        if (terrain.movement().method_1027() > 1.0E-5D) {
            body.method_5784(class_1313.field_6308, terrain.movement());
        }
        class_243 after = body.method_19538();
        class_243 travelled = after.method_1020(before);
        cast.travelled += Math.hypot(travelled.field_1352, travelled.field_1350);
        cast.previous = after;

        trample(cast, before, after);
        // Enemies around a point 4 blocks ahead are drawn toward that point, at the weaker
        // strength.
        pull(cast, after.method_1019(cast.direction.method_1021(4.0D)), CosmicArmoredSkills.PULL_RADIUS, false);
        body.setMoving(true);

        // The charge stops on a terrain stop, on a step under 0.1 blocks (squared length under
        // 0.01), when field_5976 is set on the body, at about 30 blocks travelled, or once the
        // block budget is used up.
        if (terrain.stopped()
                || travelled.method_1027() < 0.01D
                || body.field_5976
                || cast.travelled >= 29.999D
                || cast.broken >= CosmicArmoredSkills.MAX_BLOCKS) {
            impact(cast);
        }
    }

    /**
     * Runs each cast once per server tick. It performs phase transitions, the implosion, a single
     * blast, the rings and the aura, and removes a cast through the iterator when it ends.
     */
    public static void tick(MinecraftServer server) {
        Iterator<Cast> iterator = CASTS.values().iterator();
        while (iterator.hasNext()) {
            Cast cast = iterator.next();
            long tick = cast.world.method_8510();
            long age = tick - cast.since;
            // A cast is dropped if its owner belongs to another server, if valid fails, if its age
            // is negative, or if its slot no longer holds the skill.
            if (cast.owner.method_5682() != server
                    || !valid(cast.owner, cast.body)
                    || age < 0L
                    || !cast.skill.equals(CalnoNorTitanLoadout.getSlot(cast.owner, "cosmic_armored", cast.slot))) {
                end(cast);
                iterator.remove();
                continue;
            }

            // These checks run in order, so a cast that leaves PREPARE on this tick also takes its
            // first charge step on this same tick.
            if (cast.phase == CosmicArmoredSkills.PREPARE && age >= CosmicArmoredSkills.PREPARE_TICKS) {
                phase(cast, CosmicArmoredSkills.CHARGE);
            }
            if (cast.phase == CosmicArmoredSkills.CHARGE) {
                travelDash(cast.body);
            }
            if (cast.phase == CosmicArmoredSkills.GUARD && age >= CosmicArmoredSkills.GUARD_TICKS) {
                cast.impact = cast.body.method_19538();
                phase(cast, CosmicArmoredSkills.RETALIATE);
                message(cast.owner, "release");
            }

            // Age is recomputed because a phase change above reset since.
            age = tick - cast.since;
            if (cast.phase == CosmicArmoredSkills.IMPACT && age < CosmicArmoredSkills.IMPLOSION_TICKS) {
                pull(cast, cast.impact, CosmicArmoredSkills.PULL_RADIUS, true);
                if (age % 2L == 0L) {
                    // The converging ring shrinks with age. For example, age 4 draws radius 12 ×
                    // (1 − 0.4) = 7.2.
                    CosmicArmoredEffects.ring(cast.world, cast.impact, 12.0D * (1.0D - age / 10.0D), 32, true);
                }
            }

            boolean grounded = cast.phase == CosmicArmoredSkills.IMPACT;
            // The blast fires once: at IMPLOSION_TICKS after an impact, or at PUNCH_TICK after a
            // retaliation starts.
            if ((grounded || cast.phase == CosmicArmoredSkills.RETALIATE) && !cast.blasted && age >= (grounded ? CosmicArmoredSkills.IMPLOSION_TICKS : CosmicArmoredSkills.PUNCH_TICK)) {
                cast.blasted = true;
                // An impact uses a fixed radius of 12, 210 damage and power 3. A retaliation
                // derives radius, damage and power from the stored energy, with power at 2.5 + 3 ×
                // fraction.
                float radius = grounded ? 12.0F : CosmicArmoredSkills.radius(cast.energy);
                // The particles appear 4.5 blocks ahead of the body, while the blast itself is
                // centred on cast.impact.
                class_243 origin = cast.body.method_19538().method_1019(cast.direction.method_1021(4.5D));
                cast.world.method_14199(
                        class_2398.field_11240,
                        origin.field_1352,
                        origin.field_1351 + 0.4D,
                        origin.field_1350,
                        22,
                        1.0D,
                        0.4D,
                        1.0D,
                        0.12D);
                CosmicArmoredCombat.blast(
                        cast.world,
                        cast.owner,
                        cast.body,
                        cast.impact,
                        radius,
                        grounded ? 210.0F : CosmicArmoredSkills.damage(cast.energy),
                        grounded ? 3.0D : 2.5D + 3.0F * CosmicArmoredSkills.fraction(cast.energy));
            }

            if (cast.blasted && age % 2L == 0L) {
                double maxRadius = grounded ? 12.0D : CosmicArmoredSkills.radius(cast.energy);
                // After the blast, a ring is drawn every second tick for 12 ticks. Its radius is
                // max × min(1, (expansion + 2)/12), so expansion 0 gives one sixth of the maximum
                // and expansion 10 or more gives the full radius.
                int expansion = (int)age - (grounded ? CosmicArmoredSkills.IMPLOSION_TICKS : CosmicArmoredSkills.PUNCH_TICK);
                if (expansion >= 0 && expansion <= 12) {
                    CosmicArmoredEffects.ring(
                            cast.world,
                            cast.impact,
                            maxRadius * Math.min(1.0D, (expansion + 2) / 12.0D),
                            48,
                            false);
                }
            }

            CosmicArmoredEffects.aura(cast.world, cast.body, cast.phase, cast.energy, age);
            // Retaliation and impact casts end once their pose time from
            // CosmicArmoredSkills.poseTicks has passed.
            if ((cast.phase == CosmicArmoredSkills.RETALIATE || cast.phase == CosmicArmoredSkills.IMPACT) && age >= CosmicArmoredSkills.poseTicks(cast.phase)) {
                end(cast);
                iterator.remove();
            }
        }
    }

    /**
     * Removes a leaving player's cast and resets its titan. A null player is ignored.
     */
    public static void disconnect(class_3222 player) {
        if (player == null) {
            return;
        }
        Cast cast = CASTS.remove(player.method_5667());
        if (cast != null) {
            end(cast);
        }
    }

    /**
     * Resets every titan before clearing the map, because end does not remove entries itself.
     */
    public static void shutdown() {
        CASTS.values().forEach(CosmicArmoredAbilities::end);
        CASTS.clear();
    }
}
