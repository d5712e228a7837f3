/*
 * Runs the server-side state of two skills for a ridden attack titan: a timed fury buff, and a
 * charged punch cast that launches a fist entity. activate validates a request and creates a Fury
 * or Cast. tick advances or expires them and steps the tracked fists each server tick. The
 * beginM1, observe and endM1 calls bracket one basic attack to measure the health it removed and
 * build fury charge, while outgoing scales damage during fury. All maps are static and shared
 * across worlds, so disconnect and shutdown end their entries to reset the state pushed onto the
 * titan.
 */
package calnonor.aot.skill;

import daot.AttackTitanEntity;
import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.network.CalnoNorSkillPayloads;
import calnonor.aot.team.TeamCombat;

public final class CosmicAttackAbilities {
    /**
     * Keyed by player UUID, so each player holds at most one fury and one cast. An expired fury
     * can stay here until tick removes it, which is why readers check active().
     */
    private static final Map<UUID, Fury> FURIES = new HashMap<>();
    private static final Map<UUID, Cast> CASTS = new HashMap<>();
    /**
     * Fists spawned by release, kept until they are removed from the world or discarded by tick,
     * disconnect or shutdown.
     */
    private static final Set<CosmicAttackFistEntity> FISTS = new HashSet<>();
    /**
     * Innermost open M1 scope on this thread. Each M1 keeps the previous one, so nested begin/end
     * pairs unwind like a stack.
     */
    private static final ThreadLocal<M1> M1_SCOPE = new ThreadLocal<>();

    private CosmicAttackAbilities() {
    }

    /**
     * Checked on activation, on release, on every tick of a cast and inside Fury.active. Any
     * failure, such as dismounting, changing world, deselecting the titan or being muted, ends the
     * skill on the next tick.
     */
    public static boolean valid(class_3222 player, AttackTitanEntity entity) {
        return player != null && entity != null && player.method_5805() && !player.method_31481()
                && entity.method_5805() && !entity.method_31481()
                && player.method_5854() == entity && entity.method_5642() == player
                && player.method_5667().equals(entity.getShifterUUID())
                && player.method_51469() == entity.method_37908()
                && entity instanceof CosmicAttackState && CosmicAttackState.mobile(entity)
                && CalnoNorTitanEligibility.canHoldTitan(player)
                && CosmicProgress.ownsId(player, "cosmic_attack")
                && "cosmic_attack".equals(CalnoNorTitanSelection.getSelected(player))
                && !CosmicAbilitySystem.muted(entity);
    }

    /**
     * True only when the titan is in none of these actions. activate refuses new skills otherwise,
     * but a running cast is not checked against it again.
     */
    private static boolean ready(AttackTitanEntity entity) {
        return !entity.isTitanAttacking() && !entity.isGrabbing()
                && !entity.isThrowing() && !entity.isThrowCharging()
                && !entity.isEating() && !entity.isRoaring() && !entity.isTitanClimbing()
                && !entity.isSliding() && !entity.isProtecting()
                && !entity.isJumping() && !entity.isFalling() && !entity.isLanding();
    }

    /**
     * Keys are built by suffix: "busy" gives message.calnonor.cosmic.attack_busy.
     */
    private static void message(class_3222 player, String key) {
        player.method_7353(class_2561.method_43471("message.calnonor.cosmic.attack_" + key), true);
    }

    /**
     * Reports 0 for a fury that has timed out or lost validity but is still stored in the map.
     */
    public static int fury(class_3222 player) {
        Fury fury = player == null ? null : FURIES.get(player.method_5667());
        return fury != null && fury.active() ? fury.charge : 0;
    }

    public static boolean furious(class_3222 player) {
        Fury fury = player == null ? null : FURIES.get(player.method_5667());
        return fury != null && fury.active();
    }

    /**
     * Builds a cooldown string such as "a=0;b=40" from the keys of levels, with no separator
     * before the first entry. An empty map sends an empty string.
     */
    public static void syncHUD(class_3222 player, Map<String, Integer> levels) {
        if (player == null || player.field_13987 == null) return;
        StringBuilder cooldowns = new StringBuilder();
        for (String id : levels.keySet()) {
            if (!cooldowns.isEmpty()) cooldowns.append(';');
            cooldowns.append(id).append('=')
                    .append(CosmicAbilitySystem.remaining(player, id));
        }
        ServerPlayNetworking.send(player,
                new CalnoNorSkillPayloads.CosmicState(
                        cooldowns.toString(), fury(player), furious(player)));
    }

    /**
     * Writes the fury timer, charge and smash flag onto the titan through its CosmicAttackState
     * hooks. It then resyncs the owner only when field_13987 is set.
     */
    private static void sync(Fury fury) {
        CosmicAttackState hooks = (CosmicAttackState) fury.body;
        hooks.calnonor$setFury(fury.until, fury.charge, fury.smash);
        if (fury.owner.field_13987 != null) CosmicAbilitySystem.sync(fury.owner);
    }

    /**
     * Copies the cast onto the titan using the owner's current yaw, so it must run again after
     * phase, since, charge or empowered change.
     */
    private static void sync(Cast cast) {
        CosmicAttackState hooks = (CosmicAttackState) cast.body;
        hooks.calnonor$setStar(cast.phase, cast.since, cast.owner.method_36454(),
                cast.charge, cast.empowered);
    }

    /**
     * Returns true only when a new fury or cast starts and stamina is paid. Order matters here.
     * Pressing the punch slot again while its cast is charging releases it before the cooldown
     * check, and this still returns false. Cooldown is reported before busy, so a skill on
     * cooldown never shows the busy message.
     */
    public static boolean activate(class_3222 player, ShifterTitan titan, String skill, int button) {
        if (!(titan instanceof AttackTitanEntity entity)
                || !CosmicAttackSkills.skill(skill) || !valid(player, entity)
                || button < 0 || button > 8
                || !skill.equals(CalnoNorTitanLoadout.getSlot(player, "cosmic_attack", button))
                || !CalnoNorSkillUnlocks.isUnlocked(player, "cosmic_attack", skill)) return false;
        Cast cast = CASTS.get(player.method_5667());
        if (cast != null && cast.body == entity && cast.slot == button
                && "cosmic_attack.starbreaker_punch".equals(skill)) {
            if (cast.phase == CosmicAttackSkills.CHARGING) release(cast);
            return false;
        }
        if (CosmicAbilitySystem.remaining(player, skill) > 0) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
            return false;
        }
        // Any existing cast, a titan mid-action, or a second fury while one is active counts as
        // busy.
        if (cast != null || !ready(entity)
                || "cosmic_attack.cosmic_fury".equals(skill) && furious(player)) {
            message(player, "busy");
            return false;
        }
        // Furies and casts are each capped at MAX_ACTIVE across all players. Casts also need a
        // free fist slot under MAX_PROJECTILES, which release checks again because other fists may
        // spawn in between.
        int limit = "cosmic_attack.cosmic_fury".equals(skill)
                ? FURIES.size() : CASTS.size();
        if (limit >= CosmicAttackSkills.MAX_ACTIVE || !"cosmic_attack.cosmic_fury".equals(skill)
                && FISTS.size() >= CosmicAttackSkills.MAX_PROJECTILES) {
            message(player, "limit");
            return false;
        }
        // Cost is 30% of max stamina, with max floored at 1: a max of 200 costs 60, and a max of
        // 0.5 costs 0.3. A non-finite cost rejects the skill.
        float max = Math.max(1F, ModNetworking.getMaxStaminaForPlayer(player));
        float cost = max * 0.30F;
        if (!Float.isFinite(cost)
                || ModNetworking.getStamina(player.method_5667()) < cost) {
            message(player, "stamina");
            return false;
        }
        // Stamina is drained only after the new state is stored and synced, so every rejection
        // above leaves stamina untouched.
        if ("cosmic_attack.cosmic_fury".equals(skill)) {
            Fury fury = new Fury(player, entity, button);
            FURIES.put(player.method_5667(), fury);
            sync(fury);
            message(player, "fury");
        } else {
            Cast created = new Cast(player, entity, button);
            CASTS.put(player.method_5667(), created);
            sync(created);
            // A cast starts by stopping the titan and zeroing horizontal velocity, keeping its
            // vertical speed.
            entity.setMoving(false);
            entity.method_18799(new class_243(0D, entity.method_18798().field_1351,
                    0D));
            message(player, "charge");
        }
        ModNetworking.drainStamina(player.method_5667(), cost);
        return true;
    }

    /**
     * Runs on a re-press or when charging times out, and does nothing unless the cast is still
     * charging and valid. Charge comes from ticks spent charging. The cast moves to RELEASING and
     * restarts its timer even when no fist spawns because of the limit, unloaded positions or a
     * rejected spawn, and the stamina is not returned.
     */
    private static void release(Cast cast) {
        if (cast.phase != CosmicAttackSkills.CHARGING || !valid(cast.owner, cast.body)) return;
        cast.charge = CosmicAttackSkills.charge(
                cast.world.method_8510() - cast.since);
        Fury fury = FURIES.get(cast.owner.method_5667());
        // An empowered punch needs an active fury at exactly 100 charge. That charge is spent only
        // if the fist actually spawns.
        boolean empowered = fury != null && fury.active() && fury.charge == 100;
        // The titan is turned to the rider's yaw before the muzzle is computed, so the launch
        // point matches the facing.
        float bodyYaw = cast.owner.method_36454();
        cast.body.method_36456(bodyYaw);
        cast.body.field_6283 = bodyYaw;
        cast.body.field_6241 = bodyYaw;
        class_243 origin = CosmicAttackAim.muzzle(cast.body, cast.owner.method_36454());
        // Every sampled position between the titan's center and the muzzle must pass
        // CosmicAttackAim.loaded.
        if (FISTS.size() < CosmicAttackSkills.MAX_PROJECTILES && CosmicAttackAim.loaded(cast.world,
                cast.body.method_5829().method_1005(), origin)) {
            CosmicAttackFistEntity fist = new CosmicAttackFistEntity(
                    CosmicAttackFists.FIST, cast.world);
            fist.configure(cast.owner, cast.body, cast.slot, cast.charge,
                    empowered, origin,
                    CosmicAttackAim.direction(cast.owner, cast.body, origin));
            // A fist the world refuses to add is discarded and never tracked.
            if (!cast.world.method_8649(fist)) fist.method_31472();
            else {
                FISTS.add(fist);
                cast.empowered = empowered;
                if (empowered) {
                    fury.charge = 0;
                    fury.smash = false;
                    sync(fury);
                }
                CosmicAttackEffects.release(cast.world, origin);
                message(cast.owner, empowered ? "empowered" : "release");
            }
        }
        cast.phase = CosmicAttackSkills.RELEASING;
        cast.since = cast.world.method_8510();
        sync(cast);
    }

    /**
     * A basic attack started at full charge is flagged as a smash. tick clears the flag once the
     * titan stops attacking.
     */
    public static void attackStarted(AttackTitanEntity body) {
        if (!(body.method_5642() instanceof class_3222 player)) return;
        Fury fury = FURIES.get(player.method_5667());
        if (fury == null || fury.body != body || !fury.active()) return;
        fury.smash = fury.charge == 100
                && CosmicAttackSkills.basic(body.getAttackNumber());
        sync(fury);
    }

    /**
     * Opens a scope for one basic attack of a fury titan. It snapshots the health of up to
     * MAX_TARGETS enemies in the titan's box grown by 20 blocks each way. It returns null for
     * non-basic attacks, no active fury, or a second impact in the same tick. A non-null result
     * must reach endM1 so the thread-local scope is restored.
     */
    public static M1 beginM1(AttackTitanEntity body) {
        if (!(body.method_5642() instanceof class_3222 player)
                || !body.isTitanAttacking()
                || !CosmicAttackSkills.basic(body.getAttackNumber())) return null;
        Fury fury = FURIES.get(player.method_5667());
        if (fury == null || fury.body != body || !fury.active()) return null;
        long tick = body.method_37908().method_8510();
        if (fury.lastImpact == tick) return null;
        // Reading M1_SCOPE before setting it chains this scope onto any outer scope still open.
        M1 created = new M1(fury, M1_SCOPE.get());
        List<class_1309> nearby = fury.world.method_8390(
                class_1309.class, body.method_5829().method_1009(20D, 20D, 20D),
                entity -> CosmicAttackCombat.enemy(player, body, entity));
        for (class_1309 entity : nearby) {
            if (created.before.size() >= CosmicAttackSkills.MAX_TARGETS) break;
            created.before.put(entity, entity.method_6032());
        }
        M1_SCOPE.set(created);
        return created;
    }

    /**
     * Lets damage dealt during a scope add targets the snapshot missed, recording health before
     * this hit. putIfAbsent keeps the earlier value for targets already recorded. The amount is
     * returned unchanged in every case.
     */
    public static float observe(class_1309 target, class_1297 source,
                                class_3222 owner, float amount, boolean recursive) {
        M1 scope = M1_SCOPE.get();
        if (!recursive && scope != null && target != null
                && Float.isFinite(amount) && amount > 0F
                && owner == scope.fury.owner
                && (source == scope.fury.body || source == owner)
                && scope.before.size() < CosmicAttackSkills.MAX_TARGETS
                && CosmicAttackCombat.enemy(owner, scope.fury.body, target)) {
            scope.before.putIfAbsent(target, target.method_6032());
        }
        return amount;
    }

    /**
     * Restores the outer scope first, so it is popped even when the fury has expired. Charge
     * changes at most once per tick through lastImpact. A scope opened at 100 that still sees 100
     * spends it on a smash. Otherwise, any recorded target still in the fury's world that lost
     * more than 0.001 health adds 25, capped at 100. Four landing attacks reach 100, and the fifth
     * smashes.
     */
    public static void endM1(M1 created) {
        if (created == null) return;
        M1_SCOPE.set(created.previous);
        Fury fury = created.fury;
        if (!fury.active() || fury.lastImpact == fury.world.method_8510()) return;
        fury.lastImpact = fury.world.method_8510();
        if (created.empowered && fury.charge == 100) {
            fury.charge = 0;
            sync(fury);
            CosmicAttackCombat.smash(fury.world, fury.owner, fury.body);
        } else if (created.before.entrySet().stream().anyMatch(entry ->
                entry.getKey().method_37908() == fury.world
                        && entry.getValue() - entry.getKey().method_6032()
                        > 0.001F)) {
            fury.charge = Math.min(100, fury.charge + 25);
            sync(fury);
        }
    }

    /**
     * Multiplies damage by DAMAGE_FACTOR when the rider found by damageRider has an active fury
     * and the direct entity is that player or their fury titan. Damage whose direct entity is
     * anything else, such as a fist, passes through unscaled. So do recursive, non-finite,
     * non-positive and team-blocked hits.
     */
    public static float outgoing(float amount, class_1309 target,
                                 class_1282 source, boolean recursive) {
        if (recursive || target == null || source == null
                || !Float.isFinite(amount) || amount <= 0F) return amount;
        var direct = source.method_5529();
        class_3222 owner = CalnoNorPlayerTitanOwner.damageRider(
                direct, source.method_5526());
        Fury fury = owner == null ? null : FURIES.get(owner.method_5667());
        if (fury == null || !fury.active()
                || direct != owner && direct != fury.body
                || TeamCombat.blocks(target, source)) return amount;
        return amount * CosmicAttackSkills.DAMAGE_FACTOR;
    }

    /**
     * Clears the star state on the titan and stops it. The caller removes the cast from CASTS.
     */
    private static void end(Cast cast) {
        ((CosmicAttackState) cast.body).calnonor$setStar(0, 0, 0F, 0F, false);
        cast.body.setMoving(false);
    }

    /**
     * Clears the fury state on the titan and resyncs the owner so no fury is shown.
     */
    private static void end(Fury fury) {
        ((CosmicAttackState) fury.body).calnonor$setFury(0, 0, false);
        if (fury.owner.field_13987 != null) CosmicAbilitySystem.sync(fury.owner);
    }

    /**
     * Must run once per server tick with the owning server. Furies and casts whose owner is on
     * another server are dropped, and fists in another server's world are discarded.
     */
    public static void tick(MinecraftServer server) {
        Iterator<Fury> furyIterator = FURIES.values().iterator();
        while (furyIterator.hasNext()) {
            Fury fury = furyIterator.next();
            if (fury.owner.method_5682() != server || !fury.active()) {
                furyIterator.remove();
                end(fury);
                continue;
            }
            // The smash flag set by attackStarted lasts only while the titan keeps attacking.
            if (fury.smash && !fury.body.isTitanAttacking()) {
                fury.smash = false;
                sync(fury);
            }
            CosmicAttackEffects.aura(fury.world, fury.body, fury.charge);
        }
        Iterator<Cast> castIterator = CASTS.values().iterator();
        while (castIterator.hasNext()) {
            Cast cast = castIterator.next();
            // A negative elapsed count ends the cast instead of leaving it charging.
            long elapsed = cast.world.method_8510() - cast.since;
            // Moving the punch out of the cast's slot also ends the cast.
            if (cast.owner.method_5682() != server
                    || !valid(cast.owner, cast.body) || elapsed < 0
                    || !"cosmic_attack.starbreaker_punch".equals(
                    CalnoNorTitanLoadout.getSlot(
                            cast.owner, "cosmic_attack", cast.slot))) {
                end(cast);
                castIterator.remove();
                continue;
            }
            if (cast.phase == CosmicAttackSkills.CHARGING) {
                CosmicAttackEffects.charge(cast.world, cast.body,
                        cast.owner.method_36454(),
                        CosmicAttackSkills.charge(elapsed));
                // Charging auto-releases at CHARGE_TICKS. Because release resets since,
                // RECOVERY_TICKS are counted from the release.
                if (elapsed >= CosmicAttackSkills.CHARGE_TICKS) {
                    release(cast);
                }
            } else if (elapsed >= CosmicAttackSkills.RECOVERY_TICKS) {
                end(cast);
                castIterator.remove();
            }
        }
        Iterator<CosmicAttackFistEntity> fistIterator = FISTS.iterator();
        while (fistIterator.hasNext()) {
            CosmicAttackFistEntity fist = fistIterator.next();
            if (fist.method_31481()) {
                fistIterator.remove();
            } else if (fist.method_37908() instanceof class_3218 world) {
                if (world.method_8503() != server) {
                    fist.method_31472();
                    fistIterator.remove();
                } else {
                    fist.serverStep(world);
                    // serverStep may remove the fist, so removal is checked again right after it.
                    if (fist.method_31481()) {
                        fistIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Ends and drops the player's fury and cast, then discards and untracks every fist owned by
     * their UUID.
     */
    public static void disconnect(class_3222 player) {
        if (player == null) return;
        Fury fury = FURIES.remove(player.method_5667());
        if (fury != null) end(fury);
        Cast cast = CASTS.remove(player.method_5667());
        if (cast != null) end(cast);
        FISTS.removeIf(fist -> {
            if (!fist.ownedBy(player.method_5667())) return false;
            fist.method_31472();
            return true;
        });
    }

    /**
     * Clears the state of all players, but M1_SCOPE.remove only affects the calling thread.
     */
    public static void shutdown() {
        FURIES.values().forEach(CosmicAttackAbilities::end);
        FURIES.clear();
        CASTS.values().forEach(CosmicAttackAbilities::end);
        CASTS.clear();
        FISTS.forEach(class_1297::method_31472);
        FISTS.clear();
        M1_SCOPE.remove();
    }

    /**
     * Captures the owner, titan, world and slot at activation, with until fixed FURY_TICKS after
     * the start. lastImpact starts at Long.MIN_VALUE, so no real tick matches it before the first
     * impact.
     */
    private static final class Fury {
        final class_3222 owner;
        final AttackTitanEntity body;
        final class_3218 world;
        final long until;
        final int slot;
        int charge;
        boolean smash;
        long lastImpact = Long.MIN_VALUE;

        Fury(class_3222 owner, AttackTitanEntity body, int slot) {
            this.owner = owner;
            this.body = body;
            this.world = owner.method_51469();
            this.slot = slot;
            this.until = world.method_8510() + CosmicAttackSkills.FURY_TICKS;
        }

        /**
         * Inactive once the time passes, the rider stops being valid, or the fury skill leaves its
         * slot. Inactive entries are removed on the next tick.
         */
        boolean active() {
            return world.method_8510() < until
                    && CosmicAttackAbilities.valid(owner, body)
                    && "cosmic_attack.cosmic_fury".equals(
                    CalnoNorTitanLoadout.getSlot(
                            owner, "cosmic_attack", slot));
        }
    }

    /**
     * since holds the charge start, and after release the release tick. phase only moves from
     * CHARGING to RELEASING.
     */
    private static final class Cast {
        final class_3222 owner;
        final AttackTitanEntity body;
        final class_3218 world;
        final int slot;
        long since;
        int phase = CosmicAttackSkills.CHARGING;
        float charge;
        boolean empowered;

        Cast(class_3222 owner, AttackTitanEntity body, int slot) {
            this.owner = owner;
            this.body = body;
            this.world = owner.method_51469();
            this.slot = slot;
            this.since = world.method_8510();
        }
    }

    /**
     * empowered is fixed from the charge when the scope opens. before maps each target, by
     * identity, to its health when first seen.
     */
    public static final class M1 {
        final Fury fury;
        final M1 previous;
        final boolean empowered;
        final Map<class_1309, Float> before = new IdentityHashMap<>();

        M1(Fury fury, M1 previous) {
            this.fury = fury;
            this.previous = previous;
            this.empowered = fury.charge == 100;
        }
    }
}
