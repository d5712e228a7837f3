/*
 * Dispatches cosmic titan skills and holds their shared state: per-player cooldown expiry ticks,
 * the table of skill cooldown lengths, meteor showers and falling meteors, and a client-side
 * mirror of cooldowns for the HUD. activate routes a skill id to the ability class of its family,
 * or to the built-in cases here. It records a cooldown and syncs the HUD only when that activation
 * reports success. The server tick advances showers and meteors and resyncs HUDs every 10 ticks,
 * and damage flows through enemy and ownerFriendly filters while a thread-local flag marks cosmic
 * hits for onCombat. disconnect and shutdown remove per-player and global state.
 */
package calnonor.aot.skill;

import daot.ColossalTitanEntity;
import daot.ShifterTitan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.RaidManager;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.team.TeamCombat;

public final class CosmicAbilitySystem {
    /**
     * Player UUID to skill id to the absolute tick at which that skill's cooldown ends; a missing
     * player or skill reads as 0, which means ready.
     */
    private static final Map<UUID, Map<String, Long>> COOLDOWNS = new HashMap<>();
    /**
     * At most one shower per caster UUID; putting a new one replaces any running shower.
     */
    private static final Map<UUID, CosmicAbilitySystem.MeteorRain> METEOR_SHOWERS = new HashMap<>();
    /**
     * Meteors advanced by tick; an entry leaves the list when it lands, when it expires, or when
     * its caster no longer passes the caster check.
     */
    private static final List<CosmicAbilitySystem.Meteor> METEORS = new ArrayList<>();
    // set while cosmic ability damage is being dealt, so combat hooks can tell it apart
    private static final ThreadLocal<Boolean> COSMIC_HIT = ThreadLocal.withInitial(() -> Boolean.valueOf(false));
    /**
     * Skill id to cooldown length in ticks, and also the set of ids that count as cosmic skills;
     * it is reassigned in the static block, so it is not final.
     */
    private static Map<String, Integer> DURATION;
    private static final int MAX_METEORS_GLOBAL = 40;
    /**
     * Prefix followed by the summoner's UUID as text; summonOwner parses the part after it.
     */
    private static final String SUMMON_OWNER_TAG = "calnonor_cosmic_summoner:";
    /**
     * Marks an entity as a cosmic summon; summonOwner only looks for the owner tag on entities
     * that carry this one.
     */
    private static final String SUMMON_TAG = "calnonor_cosmic_star_rage";
    /**
     * Client-side copy holding skill id to remaining ticks as of clientSnapshot.
     */
    private static final Map<String, Integer> CLIENT_SKILLS;
    /**
     * World time at which CLIENT_SKILLS was received; clientRemaining counts elapsed time from
     * here.
     */
    private static long clientSnapshot;
    private static int clientFury;
    private static boolean clientFuryActive;

    static {
        // Map.of gives an immutable map, which is why it is copied into a HashMap before the
        // orbital singularity entry is added.
        DURATION = Map.of("cosmic_female.stellar_shrapnel", Integer.valueOf(800), "cosmic_colossal.cosmic_compression", Integer.valueOf(2400), "cosmic_armored.center_of_gravity", Integer.valueOf(900), "cosmic_warhammer.impact_spike", Integer.valueOf(1000), "cosmic_beast.stellar_command", Integer.valueOf(2000), "cosmic_attack.cosmic_fury", Integer.valueOf(1300), "cosmic_jaw.cosmic_hunger", Integer.valueOf(1000), "cosmic_freida.star_whisper", Integer.valueOf(1200), "cosmic_founding.star_rage", Integer.valueOf(3000));
        CLIENT_SKILLS = new HashMap<>();
        Map<String, Integer> map = new HashMap<>(DURATION);
        map.put("cosmic_colossal.orbital_singularity", Integer.valueOf(1800));
        DURATION = map;
        // Each family's durations method receives the current map and its return value replaces
        // DURATION, so these calls run in sequence and the last one's result is what the rest of
        // the class reads.
        DURATION = CosmicSupernovaCycle.durations(DURATION);
        DURATION = CosmicCartSkills.durations(DURATION);
        DURATION = CosmicWarhammerSkills.durations(DURATION);
        DURATION = CosmicArmoredSkills.durations(DURATION);
        DURATION = CosmicFemaleSkills.durations(DURATION);
        DURATION = CosmicJawSkills.durations(DURATION);
        DURATION = CosmicAttackSkills.durations(DURATION);
        DURATION = CosmicFriedaSkills.durations(DURATION);
        DURATION = CosmicFoundingSkills.durations(DURATION);
    }

    /**
     * Only static members exist, so no instance is ever created.
     */
    private CosmicAbilitySystem() {
    }

    /**
     * Maps a skill id to the titan selection id that owns it, testing the family classes first and
     * then the fixed ids; an unknown id yields the empty string, which check then compares against
     * the player's selection.
     */
    private static String ownedSkill(String id) {
        return CosmicFoundingSkills.skill(id) ? "cosmic_founding" : (CosmicFriedaSkills.skill(id) ? "cosmic_freida" : (CosmicAttackSkills.skill(id) ? "cosmic_attack" : (CosmicJawSkills.skill(id) ? "cosmic_jaw" : (CosmicFemaleSkills.skill(id) ? "cosmic_female" : (CosmicArmoredSkills.skill(id) ? "cosmic_armored" : (CosmicWarhammerSkills.skill(id) ? "cosmic_warhammer" : (CosmicCartSkills.skill(id) ? "cosmic_cart" : ("cosmic_beast.supernova_throw".equals(id) ? "cosmic_beast" : ("cosmic_colossal.orbital_singularity".equals(id) ? "cosmic_colossal" : switch (id) {
            case "cosmic_female.stellar_shrapnel" -> "cosmic_female";
            case "cosmic_colossal.cosmic_compression" -> "cosmic_colossal";
            case "cosmic_armored.center_of_gravity" -> "cosmic_armored";
            case "cosmic_warhammer.impact_spike" -> "cosmic_warhammer";
            case "cosmic_beast.stellar_command" -> "cosmic_beast";
            case "cosmic_attack.cosmic_fury" -> "cosmic_attack";
            case "cosmic_jaw.cosmic_hunger" -> "cosmic_jaw";
            case "cosmic_freida.star_whisper" -> "cosmic_freida";
            case "cosmic_founding.star_rage" -> "cosmic_founding";
            default -> "";
        })))))))));
    }

    /**
     * Any id with a duration entry counts, including ids contributed by the family durations
     * methods.
     */
    public static boolean isCosmicSkill(String id) {
        return DURATION.containsKey(id);
    }

    /**
     * Cooldown length in ticks, or 0 for an id with no entry.
     */
    public static int total(String id) {
        return DURATION.getOrDefault(id, 0).intValue();
    }

    public static void resetClientState() {
        CLIENT_SKILLS.clear();
        clientSnapshot = 0L;
        clientFury = 0;
        clientFuryActive = false;
    }

    /**
     * Parses "id=ticks" pairs separated by ';', splitting each at its first '='. Parts with no '='
     * or with '=' as the first character are skipped, and non-numeric values are dropped silently.
     * For example, "cosmic_jaw.cosmic_hunger=300;bad" stores hunger as 300 and ignores "bad".
     * Earlier entries are always cleared first.
     */
    public static void setClientState(String encoded, int charge, boolean active, long worldTime) {
        CLIENT_SKILLS.clear();
        if (encoded != null && !encoded.isBlank()) {
            for (String part : encoded.split(";")) {
                int sep = part.indexOf(61);
                if (sep >= 1) {
                    try {
                        CLIENT_SKILLS.put(part.substring(0, sep), Integer.valueOf(Integer.parseInt(part.substring(sep + 1))));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }

        clientSnapshot = worldTime;
        clientFury = charge;
        clientFuryActive = active;
    }

    public static int clientCharge() {
        return clientFury;
    }

    public static boolean clientFuryActive() {
        return clientFuryActive;
    }

    /**
     * Stored ticks minus the time elapsed since the snapshot, clamped at 0; a now earlier than the
     * snapshot counts as no time elapsed. Example: stored 300, snapshot 1000, now 1120 gives 180.
     */
    public static int clientRemaining(String id, long now) {
        return (int) Math.max(0L, CLIENT_SKILLS.getOrDefault(id, Integer.valueOf(0)).intValue() - Math.max(0L, now - clientSnapshot));
    }

    /**
     * Expiry minus the current tick, clamped at 0. For example, expiry 5000 at tick 4700 gives
     * 300, and a player with no entries gets 0.
     */
    public static int remaining(class_3222 owner, String skill) {
        long now = owner.method_51469().method_8503().method_3780();
        long expiry = COOLDOWNS.getOrDefault(owner.method_5667(), Map.of()).getOrDefault(skill, Long.valueOf(0L)).longValue();
        return (int) Math.max(0L, expiry - now);
    }

    /**
     * Overwrites any earlier expiry with now plus ticks, creating the player's inner map on first
     * use.
     */
    private static void cooldown(class_3222 owner, String skill, int ticks) {
        COOLDOWNS.computeIfAbsent(owner.method_5667(), ignored -> new HashMap<>()).put(skill, Long.valueOf((long) owner.method_51469().method_8503().method_3780() + ticks));
    }

    /**
     * Gate for the built-in skills. The owner must be riding this titan, alive, in the titan's
     * world, have the skill's owning titan selected, and own it in cosmic progress. A null owner
     * or titan fails before anything is dereferenced.
     */
    private static boolean check(class_3222 owner, ShifterTitan titan, String skill) {
        return owner != null && titan != null && owner.method_5854() == titan && owner.method_5805() && owner.method_51469() == ((class_1297) titan).method_37908() && ownedSkill(skill).equals(CalnoNorTitanSelection.getSelected(owner)) && CosmicProgress.ownsId(owner, ownedSkill(skill));
    }

    public static void activate(class_3222 owner, ShifterTitan titan, String skill) {
        // A null owner gets slot -1 instead of a loadout lookup.
        activate(owner, titan, skill, owner == null ? -1 : CalnoNorTitanLoadout.findSkillSlot(owner, ownedSkill(skill), skill));
    }

    /**
     * Family classes are tried first, then supernova and orbital by id, then the built-in ids that
     * pass check. The family branches leave validation to their own ability class. In every branch
     * the cooldown is set, and sync called, only when the activation returns true.
     */
    public static void activate(class_3222 owner, ShifterTitan titan, String skill, int slot) {
        if (CosmicFoundingSkills.skill(skill)) {
            if (CosmicFoundingAbilities.activate(owner, titan, skill, slot)) {
                cooldown(owner, skill, CosmicFoundingSkills.cooldown(skill));
                sync(owner);
            }

        } else if (CosmicFriedaSkills.skill(skill)) {
            if (CosmicFriedaAbilities.activate(owner, titan, skill, slot)) {
                cooldown(owner, skill, CosmicFriedaSkills.cooldown(skill));
                sync(owner);
            }

        } else if (CosmicAttackSkills.skill(skill)) {
            if (CosmicAttackAbilities.activate(owner, titan, skill, slot)) {
                cooldown(owner, skill, CosmicAttackSkills.cooldown(skill));
                sync(owner);
            }

        } else if (CosmicJawSkills.skill(skill)) {
            if (CosmicJawAbilities.activate(owner, titan, skill, slot)) {
                cooldown(owner, skill, CosmicJawSkills.cooldown(skill));
                sync(owner);
            }

        } else if (CosmicFemaleSkills.skill(skill)) {
            if (CosmicFemaleAbilities.activate(owner, titan, skill, slot)) {
                cooldown(owner, skill, CosmicFemaleSkills.cooldown(skill));
                sync(owner);
            }

        } else if (CosmicArmoredSkills.skill(skill)) {
            if (CosmicArmoredAbilities.activate(owner, titan, skill, slot)) {
                cooldown(owner, skill, CosmicArmoredSkills.cooldown(skill));
                sync(owner);
            }

        } else if (CosmicWarhammerSkills.skill(skill)) {
            if (CosmicWarhammerAbilities.activate(owner, titan, skill, slot)) {
                cooldown(owner, skill, CosmicWarhammerSkills.cooldown(skill));
                sync(owner);
            }

        } else if (CosmicCartSkills.skill(skill)) {
            if (CosmicCartAbilities.activate(owner, titan, skill, slot)) {
                cooldown(owner, skill, CosmicCartSkills.cooldown(skill));
                sync(owner);
            }

        } else if ("cosmic_beast.supernova_throw".equals(skill)) {
            if (CosmicSupernovaAbility.activate(owner, titan, slot)) {
                // The 900-tick cooldown is fixed here rather than read from DURATION.
                cooldown(owner, "cosmic_beast.supernova_throw", 900);
                sync(owner);
            }

        } else if ("cosmic_colossal.orbital_singularity".equals(skill)) {
            // Only a colossal body can start the orbital ability; any other titan type falls
            // through with no cooldown.
            if (titan instanceof ColossalTitanEntity target && CosmicOrbitalAbility.start(owner, target, slot)) {
                cooldown(owner, skill, 1800);
                sync(owner);
            }

        } else if (check(owner, titan, skill)) {
            // A second press while compression is charging releases it. This must come before the
            // cooldown test, because the cooldown is already set when charging starts and would
            // otherwise reject the release.
            if ("cosmic_colossal.cosmic_compression".equals(skill) && titan instanceof ColossalTitanEntity charging && CosmicCompressionAbility.isCharging(charging)) {
                CosmicCompressionAbility.finishOnClick(owner, charging, slot);
            } else if (remaining(owner, skill) > 0) {
                owner.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
            } else {
                class_3218 level = owner.method_51469();
                long now = level.method_8503().method_3780();
                UUID ownerId = owner.method_5667();
                UUID bodyId = ((class_1297) titan).method_5667();
                // Only stellar_command and cosmic_compression break out to the cooldown below;
                // every other id returns here with no effect and no cooldown.
                switch (skill) {
                    case "cosmic_founding.star_rage":
                        return;
                    case "cosmic_freida.star_whisper":
                        return;
                    case "cosmic_attack.cosmic_fury":
                        return;
                    case "cosmic_jaw.cosmic_hunger":
                        return;
                    case "cosmic_beast.stellar_command":
                        // The shower runs for 280 ticks and its first meteor is due immediately,
                        // because next starts at now.
                        METEOR_SHOWERS.put(ownerId, new CosmicAbilitySystem.MeteorRain(bodyId, level, now + 280L, now));
                        break;
                    case "cosmic_colossal.cosmic_compression":
                        // Compression gets a cooldown only if start accepts it; a refused start
                        // leaves the skill ready.
                        if (!(titan instanceof ColossalTitanEntity colossal) || !CosmicCompressionAbility.start(owner, colossal, slot)) {
                            return;
                        }
                        break;
                    case "cosmic_female.stellar_shrapnel":
                        return;
                    case "cosmic_warhammer.impact_spike":
                        return;
                    case "cosmic_armored.center_of_gravity":
                        return;
                    default:
                        return;
                }

                // Both ids that reach this line have base entries from the static block, so get
                // returns a value for them.
                cooldown(owner, skill, DURATION.get(skill).intValue());
                sync(owner);
            }

        }
    }

    /**
     * The star rage cooldown of 3000 applies only once the summon choice is accepted.
     */
    public static void chooseSummon(class_3222 owner, String encoded) {
        if (CosmicFoundingAbilities.choose(owner, encoded)) {
            cooldown(owner, "cosmic_founding.star_rage", 3000);
            sync(owner);
        }

    }

    public static boolean muted(class_1297 titan) {
        return CosmicFriedaDebuffs.muted(titan);
    }

    public static boolean isSummon(class_1297 entity) {
        return entity != null && entity.method_5752().contains("calnonor_cosmic_star_rage");
    }

    /**
     * Returns null for non-summons and for summons whose owner tag is missing or not a valid UUID;
     * the first parsable owner tag in iteration order wins.
     */
    public static UUID summonOwner(class_1297 entity) {
        if (!isSummon(entity)) {
            return null;
        } else {
            for (String tag : entity.method_5752()) {
                if (tag.startsWith("calnonor_cosmic_summoner:")) {
                    try {
                        return UUID.fromString(tag.substring("calnonor_cosmic_summoner:".length()));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }

            return null;
        }
    }

    /**
     * True when the victim should count as friendly to the summon's owner. That covers the owner
     * themself, another summon of the same owner, a titan whose shifter is the owner, or an allied
     * player. It is false when the attacker is not a summon, the world is not a server world, or
     * the owner is offline.
     */
    public static boolean friendlySummonHit(class_1297 attacker, class_1309 victim) {
        UUID owner = summonOwner(attacker);
        if (owner == null) {
            return false;
        } else if (victim.method_5667().equals(owner)) {
            return true;
        } else if (owner.equals(summonOwner(victim))) {
            return true;
        } else {
            UUID victimOwner = CalnoNorPlayerTitanOwner.shifterUuid(victim);
            if (owner.equals(victimOwner)) {
                return true;
            } else if (!(attacker.method_37908() instanceof class_3218 level)) {
                return false;
            } else {
                class_3222 player = level.method_8503().method_3760().method_14602(owner);
                if (player == null) {
                    return false;
                } else {
                    // A player victim is tested directly against the owner with method_5722 or
                    // raid teammates; otherwise the same test is run against the online player who
                    // shifts the victim, and a victim with no shifter owner gives false.
                    return victim instanceof class_1657 victimPlayer && (player.method_5722(victimPlayer) || RaidManager.areRaidTeammates(owner, victimPlayer.method_5667())) ? true : (victimOwner == null ? null : level.method_8503().method_3760().method_14602(victimOwner)) != null && (player.method_5722((class_1657) (victimOwner == null ? null : level.method_8503().method_3760().method_14602(victimOwner))) || RaidManager.areRaidTeammates(owner, victimOwner == null ? null : level.method_8503().method_3760().method_14602(victimOwner).method_5667()));
                }
            }
        }
    }

    /**
     * Rejects null, dead or removed candidates, the caster, the caster's body, and anything riding
     * that body. It also excludes summons and any class whose simple name contains "Nape" or
     * "Eye". Whatever remains is an enemy unless ownerFriendly holds.
     */
    static boolean enemy(class_3222 caster, class_1297 body, class_1309 candidate) {
        if (candidate != null && candidate.method_5805() && !candidate.method_31481() && candidate != caster && candidate != body) {
            if (candidate.method_5854() == body) {
                return false;
            } else if (!isSummon(candidate) && !candidate.getClass().getSimpleName().contains("Nape") && !candidate.getClass().getSimpleName().contains("Eye")) {
                return !ownerFriendly(caster, candidate);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Friendly means team-protected, the caster themself, a titan or summon owned by the caster,
     * or a player allied by method_5722 or raid membership. When the target is not a player, that
     * player is the online owner of the target's titan.
     */
    private static boolean ownerFriendly(class_3222 caster, class_1309 target) {
        if (TeamCombat.protects(caster, target)) {
            return true;
        } else if (target.method_5667().equals(caster.method_5667())) {
            return true;
        } else {
            UUID owner = CalnoNorPlayerTitanOwner.shifterUuid(target);
            if (!caster.method_5667().equals(owner) && !caster.method_5667().equals(summonOwner(target))) {
                class_3222 other = target instanceof class_3222 targetPlayer
                    ? targetPlayer
                    : (
                        owner == null ? null : caster.method_51469().method_8503().method_3760().method_14602(owner)
                    );
                return other != null && (caster.method_5722(other) || RaidManager.areRaidTeammates(caster.method_5667(), other.method_5667()));
            } else {
                return true;
            }
        }
    }

    /**
     * Returns the online player only while they are alive, in the given world and riding the
     * entity with UUID body, and that entity is a ShifterTitan. Otherwise it returns null, which
     * ends showers and discards meteors in tick.
     */
    private static class_3222 caster(MinecraftServer server, UUID id, UUID body, class_3218 world) {
        class_3222 player = server.method_3760().method_14602(id);
        return player != null
                && player.method_5805()
                && player.method_51469() == world
                && player.method_5854() != null
                && player.method_5854().method_5667().equals(body)
                && player.method_5854() instanceof ShifterTitan
            ? player
            : null;
    }

    /**
     * Non-enemies take nothing. The flag is set for the duration of the hit, and the previous
     * value is restored in finally so nested calls keep the outer value and an exception cannot
     * leave it set. Damage is applied only when the body is a class_1308, using a source built
     * from that body.
     */
    static void damage(class_3222 player, class_1297 body, class_1309 target, float amount) {
        if (enemy(player, body, target)) {
            boolean previous = COSMIC_HIT.get().booleanValue();
            COSMIC_HIT.set(Boolean.valueOf(true));

            try {
                if (body instanceof class_1308 mob) {
                    CalnoNorTitanDamageBalancer.hurtExact(target, mob.method_48923().method_48812(mob), amount);
                }
            } finally {
                COSMIC_HIT.set(Boolean.valueOf(previous));
            }

        }
    }

    /**
     * Tells CosmicAttackAbilities.observe whether this hit came through damage, and returns its
     * result as the amount to apply.
     */
    public static float onCombat(class_1309 victim, class_1297 attacker, class_3222 owner, float amount, boolean exact) {
        return CosmicAttackAbilities.observe(victim, attacker, owner, amount, COSMIC_HIT.get().booleanValue());
    }

    private static boolean spawnMeteor(class_3222 owner, class_1297 body, long now) {
        return CosmicMeteorAbility.spawn(owner, body, now);
    }

    /**
     * Plays particles and a sound, then hits enemies in a box extending radius horizontally and 7
     * blocks vertically. Damage runs from 30% at the edge to 100% at the center. For example,
     * radius 7, maxDamage 105 and distance 3.5 give factor 0.5, so 105 × 0.65 = 68.25.
     */
    private static void impact(class_3222 owner, class_1297 body, class_243 at, double radius, float maxDamage) {
        class_3218 world = owner.method_51469();
        world.method_14199(
            class_2398.field_23190, at.field_1352, at.field_1351 + 0.5, at.field_1350, 60, radius * 0.6, 1.1, radius * 0.6, 0.14
        );
        world.method_60511(
            null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_15152, class_3419.field_15251, 1.5F, 0.45F
        );

        for (class_1309 e : world.method_8390(
            class_1309.class,
            new class_238(at, at).method_1009(radius, 7.0, radius),
            target -> enemy(owner, body, target)
        )) {
            // Only horizontal distance counts, so height inside the box never reduces damage, and
            // anything at or beyond radius is skipped even though it is inside the box's corners.
            double dist = Math.hypot(e.method_23317() - at.field_1352, e.method_23321() - at.field_1350);
            if (!(dist >= radius)) {
                double factor = 1.0 - Math.min(1.0, dist / radius);
                damage(owner, body, e, (float)((double)maxDamage * (0.3 + 0.7 * factor)));
                class_243 push = e.method_19538().method_1020(at);
                push = new class_243(push.field_1352, 0.0, push.field_1350);
                // Knockback points horizontally away from the center and scales with factor; it is
                // skipped when the squared offset is at most 0.01, where the direction would be
                // undefined.
                if (push.method_1027() > 0.01) {
                    e.method_5762(
                        push.method_1029().field_1352 * 2.8 * factor,
                        1.4 * factor,
                        push.method_1029().field_1350 * 2.8 * factor
                    );
                }
            }
        }
    }

    public static void tick(MinecraftServer server) {
        CosmicMeteorAbility.tick(server);
        CosmicOrbitalAbility.tick(server);
        long now = server.method_3780();
        CosmicCompressionAbility.tick(server);
        // Removes a shower once its time is up, its caster fails the check, or 60 meteors have
        // spawned. A spawn is attempted every 4 ticks, and a failed spawn uses no count but still
        // waits 4 ticks, so 280 ticks allow 70 attempts for at most 60 meteors.
        METEOR_SHOWERS.entrySet().removeIf(entry -> {
            CosmicAbilitySystem.MeteorRain rain = entry.getValue();
            class_3222 player = caster(server, entry.getKey(), rain.body, rain.world);
            if (now < rain.until && player != null && rain.remaining > 0) {
                if (now >= rain.next) {
                    if (spawnMeteor(player, player.method_5854(), now)) {
                        rain.remaining--;
                    }

                    rain.next = now + 4L;
                }

                return false;
            } else {
                return true;
            }
        });
        if (!METEORS.isEmpty()) {
            Iterator<CosmicAbilitySystem.Meteor> iterator = METEORS.iterator();

            while (iterator.hasNext()) {
                CosmicAbilitySystem.Meteor meteor = iterator.next();
                class_3222 player = caster(server, meteor.owner, meteor.body, meteor.world);
                if (player != null && now <= meteor.expires) {
                    // Meteors move only on even ticks, 1.6 blocks per move, an average of 0.8
                    // blocks per tick.
                    if ((now & 1L) == 0L) {
                        meteor.y -= 1.6;
                        int index = 0;

                        // The visual list is read as nine blocks in a 3×3 grid around x and z, in
                        // the same dx-then-dz order, so it needs at least nine entries.
                        for (int dx = -1; dx <= 1; dx++) {
                            for (int dz = -1; dz <= 1; dz++) {
                                meteor.visual.get(index++).method_5814(meteor.x + dx, meteor.y, meteor.z + dz);
                            }
                        }

                        // Because this sits inside the even-tick branch and 6 is even, the debris
                        // particles appear every 6 ticks.
                        if (now % 6L == 0L) {
                            meteor.world
                                .method_14199(
                                    new class_2388(class_2398.field_11217, class_2246.field_10540.method_9564()),
                                    meteor.x,
                                    meteor.y,
                                    meteor.z,
                                    5,
                                    1.0,
                                    0.5,
                                    1.0,
                                    0.12
                                );
                        }

                        // Lands once within one block of the surface; the impact is centered on
                        // the surface with radius 7 and up to 105 damage, then the visual blocks
                        // are removed.
                        if (meteor.y <= meteor.surface + 1.0) {
                            impact(player, player.method_5854(), new class_243(meteor.x, meteor.surface, meteor.z), 7.0, 105.0F);
                            meteor.discard();
                            iterator.remove();
                        }
                    }
                } else {
                    // An expired meteor or a lost caster removes the visual without any impact.
                    meteor.discard();
                    iterator.remove();
                }
            }
        }

        // Every 10 ticks, players with a cosmic selection who are riding a ShifterTitan get their
        // HUD resynced.
        if (now % 10L == 0L) {
            for (class_3222 player : server.method_3760().method_14571()) {
                if (CalnoNorTitanSelection.getSelected(player).startsWith("cosmic_") && player.method_5854() instanceof ShifterTitan) {
                    sync(player);
                }
            }
        }
    }

    public static void sync(class_3222 player) {
        // DURATION is passed so the HUD can relate the remaining ticks to each skill's full
        // length.
        CosmicAttackAbilities.syncHUD(player, DURATION);
    }

    /**
     * The ability classes are told first, even for a null player. This player's shower, cooldowns,
     * compression state and meteors are then dropped, so a reconnecting player starts with every
     * skill ready.
     */
    public static void disconnect(class_3222 player) {
        CosmicMeteorAbility.disconnect(player);
        CosmicOrbitalAbility.disconnect(player);
        if (player != null) {
            UUID id = player.method_5667();
            METEOR_SHOWERS.remove(id);
            COOLDOWNS.remove(id);
            CosmicCompressionAbility.cancel(id);
            METEORS.removeIf(m -> {
                if (!m.owner.equals(id)) {
                    return false;
                } else {
                    m.discard();
                    return true;
                }
            });
        }
    }

    /**
     * Meteor visuals are discarded before the lists are cleared, so their display blocks are not
     * left in the world.
     */
    public static void shutdown() {
        CosmicMeteorAbility.shutdown();
        CosmicOrbitalAbility.shutdown();
        CosmicCompressionAbility.shutdown();
        Iterator<CosmicAbilitySystem.Meteor> it = METEORS.iterator();

        while (it.hasNext()) {
            CosmicAbilitySystem.Meteor meteor = it.next();
            meteor.discard();
        }

        COOLDOWNS.clear();
        METEOR_SHOWERS.clear();
        METEORS.clear();
    }

    /**
     * A falling meteor column. y is the only coordinate that changes, and owner plus body are
     * rechecked through caster on each tick.
     */
    private static final class Meteor {
        final UUID owner;
        final UUID body;
        final class_3218 world;
        final List<class_8113.class_8115> visual;
        final double x;
        double y;
        final double z;
        final double surface;
        final long expires;

        Meteor(UUID owner, UUID body, class_3218 world, List<class_8113.class_8115> visual, double x, double y, double z, double surface, long expires) {
            this.owner = owner;
            this.body = body;
            this.world = world;
            this.visual = visual;
            this.x = x;
            this.y = y;
            this.z = z;
            this.surface = surface;
            this.expires = expires;
        }

        /**
         * Skips blocks that are already removed, so calling it after a block is gone does not
         * remove it again.
         */
        void discard() {
            for (class_8113.class_8115 block : this.visual) {
                if (!block.method_31481()) {
                    block.method_31472();
                }
            }
        }
    }

    /**
     * A running shower. remaining starts at 60 meteors and next is the earliest tick for the
     * following spawn attempt.
     */
    private static final class MeteorRain {
        final UUID body;
        final class_3218 world;
        final long until;
        long next;
        int remaining = 60;

        MeteorRain(UUID body, class_3218 world, long until, long now) {
            this.body = body;
            this.world = world;
            this.until = until;
            this.next = now;
        }
    }
}
