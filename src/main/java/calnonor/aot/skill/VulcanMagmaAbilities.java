/*
 * Runs two titan abilities on the server: a one-shot fissure that carves a trench ahead of the
 * titan, and a toggled fire rain that drops falling-block meteors around it. The activation
 * methods check the caster, the cooldowns and stamina, then store a Fissure or Shower keyed by the
 * caster's UUID in static maps. Each call to tick then advances the fissures under one shared
 * terrain budget, drains stamina and spawns meteors for each shower, and steps every meteor until
 * it lands or touches a target. Cooldowns are stored as absolute ready-at counter values. All of
 * this state is static, so disconnect and shutdown clear it.
 */
package calnonor.aot.skill;

import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

public final class VulcanMagmaAbilities {
    /**
     * The length counts slices advanced along the forward direction, the width counts columns per
     * slice, and the depth is how far below the origin's y the trench floor sits.
     */
    public static final int FISSURE_LENGTH = 200;
    public static final int FISSURE_WIDTH = 20;
    public static final int FISSURE_DEPTH = 20;
    public static final int FIRE_RAIN_RADIUS = 50;
    /**
     * Both are in server ticks; cooldownMessage divides by 20, so 1200 shows as 60 and 500 as 25.
     */
    public static final int FISSURE_COOLDOWN_TICKS = 1200;
    public static final int FIRE_RAIN_COOLDOWN_TICKS = 500;

    /**
     * hit chooses the titan value when the target counts as a titan and the human value otherwise.
     */
    private static final float FISSURE_HUMAN_DAMAGE = 30.0f;
    private static final float FISSURE_TITAN_DAMAGE = 150.0f;
    private static final float METEOR_HUMAN_DAMAGE = 12.0f;
    private static final float METEOR_TITAN_DAMAGE = 75.0f;

    /**
     * Spent per visited position, not per changed block, because nextSlice returns how many
     * positions it visited.
     */
    private static final int MAX_TERRAIN_CHANGES_PER_TICK = 310;
    /**
     * A burst spawns min(3, 96 minus all live meteors, 18 minus this caster's meteors); for
     * example, with 95 meteors live only one spawns.
     */
    private static final int MAX_METEORS_GLOBAL = 96;
    private static final int MAX_METEORS_PER_CASTER = 18;
    private static final int METEOR_INTERVAL_TICKS = 4;
    private static final int METEORS_PER_BURST = 3;
    private static final float FIRE_RAIN_STAMINA_DRAIN = 1.0f;
    /**
     * Meteors start this many blocks above the higher of the ground and the titan's feet.
     */
    private static final int AIRBORNE_START_HEIGHT = 35;

    /**
     * Keyed by caster UUID, so each caster has at most one fissure and one shower at a time.
     */
    private static final Map<UUID, Fissure> FISSURES = new HashMap<>();
    private static final Map<UUID, Shower> SHOWERS = new HashMap<>();
    /**
     * Values are the absolute counter tick at which the skill becomes usable again, not a
     * remaining count.
     */
    private static final Map<UUID, Long> FISSURE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Long> SHOWER_COOLDOWNS = new HashMap<>();
    /**
     * Shared by every caster; each meteor's casterId is what lets activeMeteorCount enforce the
     * per-caster cap.
     */
    private static final List<Meteor> METEORS = new ArrayList<>();

    private VulcanMagmaAbilities() {
    }

    /**
     * Any skillId other than the fissure's reads the shower cooldown. When field_9236 is set, the
     * titan's synced copy is returned instead of the maps.
     */
    public static int remainingTicks(VulcanTitanEntity titan, String skillId) {
        if (titan.method_37908().field_9236) {
            return titan.calnonor$getMagmaCooldown("vulcan.magma_fissure".equals(skillId));
        }
        if (!(titan.method_37908() instanceof class_3218 level)) return 0;
        UUID uuid = titan.getShifterUUID();
        if (uuid == null) return 0;
        long readyAt = "vulcan.magma_fissure".equals(skillId)
                ? FISSURE_COOLDOWNS.getOrDefault(uuid, 0L)
                : SHOWER_COOLDOWNS.getOrDefault(uuid, 0L);
        // A running shower reports 0, the same value syncToTitan sends, so no cooldown shows while
        // it is active.
        if ("vulcan.fire_rain".equals(skillId) && SHOWERS.containsKey(uuid)) return 0;
        // Example: readyAt 1500 with the counter at 1000 gives 500; once the counter passes
        // readyAt the result clamps to 0, and huge gaps clamp to Integer.MAX_VALUE.
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, readyAt - level.method_8503().method_3780()));
    }

    /**
     * Pushes the remaining ticks of both skills and the shower's active flag to the titan, so the
     * value remainingTicks reads on the other side stays current.
     */
    public static void syncToTitan(VulcanTitanEntity titan) {
        if (!(titan.method_37908() instanceof class_3218 level) || titan.getShifterUUID() == null) return;
        UUID uuid = titan.getShifterUUID();
        long now = level.method_8503().method_3780();
        int fissure = (int) Math.max(0L, FISSURE_COOLDOWNS.getOrDefault(uuid, 0L) - now);
        int shower = (int) Math.max(0L, SHOWER_COOLDOWNS.getOrDefault(uuid, 0L) - now);
        boolean active = SHOWERS.containsKey(uuid);
        titan.calnonor$syncMagmaCooldowns(fissure, active ? 0 : shower, active);
    }

    /**
     * Every refusal returns before anything is charged. The order is: a fissure already running,
     * this skill's cooldown, the titan's stomp cooldown, then 180 stamina.
     */
    public static void activateFissure(class_3222 player, VulcanTitanEntity titan) {
        if (!validCaster(player, titan)) return;
        MinecraftServer server = player.method_51469().method_8503();
        UUID uuid = player.method_5667();
        if (FISSURES.containsKey(uuid)) { message(player, "message.calnonor.vulcan.fissure_busy"); return; }
        int cooldown = remainingTicks(titan, "vulcan.magma_fissure");
        if (cooldown > 0) { cooldownMessage(player, cooldown); return; }
        int nativeCooldown = titan.getStompCooldownTicks();
        if (nativeCooldown > 0) { cooldownMessage(player, nativeCooldown); return; }
        if (ModNetworking.getStamina(uuid) < 180.0f) {
            message(player, "message.calnonor.vulcan.not_enough_stamina");
            return;
        }

        class_243 forward = titan.method_5720();
        // The vertical part is dropped so the trench runs level; when the look vector is almost
        // vertical (squared length below 0.01), forward is rebuilt from yaw, e.g. yaw 0 gives (0,
        // 0, 1).
        forward = new class_243(forward.field_1352, 0.0, forward.field_1350);
        if (forward.method_1027() < 0.01) {
            double yaw = Math.toRadians(titan.method_36454());
            forward = new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw));
        }
        // Normalising makes one unit of travel equal one block along the ground.
        forward = forward.method_1029();

        ModNetworking.drainStamina(uuid, 180.0f);
        FISSURE_COOLDOWNS.put(uuid, server.method_3780() + 1200L);
        titan.triggerAbility(1);
        // Carving waits 13 ticks past the current counter; tick skips the fissure until then.
        FISSURES.put(uuid, new Fissure(uuid, titan.method_5667(), player.method_51469(), titan.method_19538(), forward,
                server.method_3780() + 13));
        message(player, "message.calnonor.vulcan.fissure_started");
    }

    /**
     * Turning the shower off starts its 500-tick cooldown; turning it on costs nothing up front
     * but needs 80 stamina, and tick then drains stamina each tick.
     */
    public static void toggleFireRain(class_3222 player, VulcanTitanEntity titan) {
        if (!validCaster(player, titan)) return;
        UUID uuid = player.method_5667();
        if (SHOWERS.remove(uuid) != null) {
            SHOWER_COOLDOWNS.put(uuid, player.method_51469().method_8503().method_3780() + 500L);
            message(player, "message.calnonor.vulcan.shower_off");
            return;
        }
        int cooldown = remainingTicks(titan, "vulcan.fire_rain");
        if (cooldown > 0) { cooldownMessage(player, cooldown); return; }
        if (ModNetworking.getStamina(uuid) < 80.0f) { message(player, "message.calnonor.vulcan.not_enough_stamina"); return; }
        SHOWERS.put(uuid, new Shower(uuid, titan.method_5667(), player.method_51469()));
        message(player, "message.calnonor.vulcan.shower_on");
    }

    public static void tick(MinecraftServer server) {
        // With nothing registered the call costs only this check.
        if (FISSURES.isEmpty() && SHOWERS.isEmpty() && METEORS.isEmpty()) return;
        int now = server.method_3780();
        int terrainBudget = MAX_TERRAIN_CHANGES_PER_TICK;

        // Rotate the starting fissure each tick so the shared budget is spread fairly
        List<Fissure> fissures = new ArrayList<>(FISSURES.values());
        int start = fissures.isEmpty() ? 0 : now % fissures.size();
        for (int i = 0; i < fissures.size(); i++) {
            Fissure fissure = fissures.get((start + i) % fissures.size());
            class_3222 player = server.method_3760().method_14602(fissure.casterId);
            // A fissure is dropped when its caster is offline, dead or in another level, or when
            // its titan can no longer be found there.
            if (player == null || !player.method_5805() || player.method_51469() != fissure.level
                    || !player.method_5667().equals(fissure.casterId)
                    || fissure.level.method_14190(fissure.titanId) == null) {
                FISSURES.remove(fissure.casterId);
                continue;
            }
            // A waiting or out-of-budget fissure stays registered and is tried again next tick.
            if (now < fissure.startTick || terrainBudget <= 0) continue;
            terrainBudget -= fissure.nextSlice(player, terrainBudget);
            // Finished or blocked fissures are removed; their cooldown was already set at
            // activation.
            if (fissure.distance >= FISSURE_LENGTH || fissure.blocked) FISSURES.remove(fissure.casterId);
        }

        Iterator<Shower> showerIterator = SHOWERS.values().iterator();
        while (showerIterator.hasNext()) {
            Shower shower = showerIterator.next();
            class_3222 player = server.method_3760().method_14602(shower.casterId);
            // The shower stops when the caster no longer rides the same titan, that titan is
            // incapacitated, or stamina drops below the per-tick drain; a forced stop also starts
            // the cooldown.
            if (player == null || !player.method_5805() || player.method_51469() != shower.level
                    || !(player.method_5854() instanceof VulcanTitanEntity titan)
                    || !titan.method_5667().equals(shower.titanId)
                    || titan.isIncapacitated()
                    || ModNetworking.getStamina(player.method_5667()) < FIRE_RAIN_STAMINA_DRAIN) {
                showerIterator.remove();
                SHOWER_COOLDOWNS.put(shower.casterId, now + 500L);
                if (player != null) message(player, "message.calnonor.vulcan.shower_off");
                continue;
            }
            ModNetworking.drainStamina(player.method_5667(), FIRE_RAIN_STAMINA_DRAIN);
            shower.ticks++;
            // A burst comes on every fourth active tick, so one caster gets at most three meteors
            // per four ticks before the caps apply.
            if (shower.ticks % METEOR_INTERVAL_TICKS == 0) {
                int allowed = Math.min(METEORS_PER_BURST,
                        Math.min(MAX_METEORS_GLOBAL - METEORS.size(),
                                 MAX_METEORS_PER_CASTER - activeMeteorCount(shower.casterId)));
                // When a cap leaves zero or less, the loop does not run.
                for (int i = 0; i < allowed; i++) spawnMeteor(shower, titan);
            }
        }

        // Meteors are stepped after the showers, so the ones spawned this tick also get their
        // first step this tick.
        Iterator<Meteor> meteorIterator = METEORS.iterator();
        while (meteorIterator.hasNext()) {
            if (meteorIterator.next().tick(server, now)) meteorIterator.remove();
        }
    }

    /**
     * The caster must ride exactly this titan, both must be alive, the titan must be neither
     * incapacitated nor dismounting, and the player's UUID must equal the titan's shifter UUID; a
     * null argument gives false.
     */
    private static boolean validCaster(class_3222 player, VulcanTitanEntity titan) {
        return player != null && titan != null && player.method_5805() && player.method_5854() == titan && titan.method_5805()
                && !titan.isIncapacitated() && !titan.isDismounting() && player.method_5667().equals(titan.getShifterUUID());
    }

    private static int activeMeteorCount(UUID uuid) {
        int count = 0;
        for (Meteor meteor : METEORS) if (uuid.equals(meteor.casterId)) count++;
        return count;
    }

    /**
     * Excludes the titan itself, its rider, dead or removed entities, and players who are riding
     * any ShifterTitan.
     */
    private static boolean damageable(class_1309 victim, class_3222 player, VulcanTitanEntity titan) {
        return victim != titan && victim != player && victim.method_5805() && !victim.method_31481()
                && !(victim instanceof class_3222 otherPlayer && otherPlayer.method_5854() instanceof ShifterTitan);
    }

    private static void hit(class_1309 target, VulcanTitanEntity titan, float human, float titanDamage) {
        // An entity counts as a titan if it is a ShifterTitan or its type's text contains "titan"
        // in any case.
        boolean isTitan = target instanceof ShifterTitan || target.method_5864().toString().toLowerCase().contains("titan");
        CalnoNorTitanDamageBalancer.hurtExact(target, titan.method_48923().method_48812(titan), isTitan ? titanDamage : human);
        // Burning time is raised to at least 80 ticks and never shortened.
        target.method_20803(Math.max(target.method_20802(), 80));
    }

    private static void spawnMeteor(Shower shower, VulcanTitanEntity titan) {
        class_3218 level = shower.level;
        class_5819 random = titan.method_59922();
        // Taking the square root of the random value spreads points evenly over the disc's area
        // rather than bunching them at the centre; a draw of 0.25 gives radius 25 of 50.
        double angle = random.method_43058() * Math.PI * 2.0;
        double radius = Math.sqrt(random.method_43058()) * FIRE_RAIN_RADIUS;
        int x = (int) Math.floor(titan.method_23317() + Math.cos(angle) * radius);
        int z = (int) Math.floor(titan.method_23321() + Math.sin(angle) * radius);
        class_2338 check = new class_2338(x, (int) titan.method_23318(), z);
        if (!level.method_22340(check)) return;
        int ground = level.method_8624(class_2902.class_2903.field_13203, x, z);
        // Example: ground 64 and titan feet 70 give y = 105, capped at 8 below method_31600; when
        // that cap leaves y within 5 blocks of the ground, nothing spawns.
        int y = Math.min(level.method_31600() - 8,
                Math.max(ground + AIRBORNE_START_HEIGHT, (int) titan.method_23318() + AIRBORNE_START_HEIGHT));
        if (y <= ground + 5) return;
        class_2338 start = new class_2338(x, y, z);
        if (!level.method_8320(start).method_26215()) return;
        class_1540 block = class_1540.method_40005(level, start, class_2246.field_10092.method_9564());
        block.field_7193 = false;
        METEORS.add(new Meteor(shower.casterId, shower.titanId, level, block));
        // Particles appear on roughly one spawn in three.
        if (random.method_43048(3) == 0) {
            level.method_14199(class_2398.field_11240, x + 0.5, y, z + 0.5, 6, 0.35, 0.8, 0.35, 0.06);
        }
    }

    /**
     * Progress is kept as slice (distance), column (0 to 19) and height (nextY, going down), so
     * work can stop mid-column when the budget runs out and resume next tick. A nextY of
     * Integer.MIN_VALUE means the column's top has not been computed yet. struck makes each entity
     * take the shockwave only once per fissure.
     */
    private static final class Fissure {
        final UUID casterId;
        final UUID titanId;
        final class_3218 level;
        final class_243 origin;
        final class_243 forward;
        final class_243 sideways;
        final int startTick;
        final int bottomY;
        final Set<UUID> struck = new HashSet<>();
        int distance = 0;
        int column = 0;
        int nextY = Integer.MIN_VALUE;
        boolean blocked = false;
        double centerX;
        double centerZ;
        int topOfSlice;

        Fissure(UUID casterId, UUID titanId, class_3218 level, class_243 origin, class_243 forward, int startTick) {
            this.casterId = casterId;
            this.titanId = titanId;
            this.level = level;
            this.origin = origin;
            this.forward = forward;
            // Forward turned a quarter turn in the horizontal plane, e.g. forward (0, 0, 1) gives
            // sideways (-1, 0, 0).
            this.sideways = new class_243(-forward.field_1350, 0.0, forward.field_1352);
            this.startTick = startTick;
            // Example: origin y 64.7 floors to 64, giving a floor at 44, but never lower than
            // method_31607 + 2.
            this.bottomY = Math.max(level.method_31607() + 2, (int) Math.floor(origin.field_1351) - FISSURE_DEPTH);
        }

        /**
         * Returns the number of positions visited, which the caller subtracts from the shared
         * budget. If the titan is gone or the caster is no longer valid, it sets blocked and
         * returns 0.
         */
        int nextSlice(class_3222 player, int budget) {
            if (!(level.method_14190(titanId) instanceof VulcanTitanEntity titan) || player.method_5854() != titan
                    || !validCaster(player, titan)) {
                blocked = true;
                return 0;
            }
            if (budget <= 0) return 0;
            int changed = 0;
            int visited = 0;

            while (visited < budget && distance < FISSURE_LENGTH && !blocked) {
                if (nextY == Integer.MIN_VALUE) {
                    if (column == 0) {
                        // Start of a new slice: wavy centerline, then a one-time shockwave hit
                        double travel = distance + 3.0;
                        // Two sine waves make the centreline wander at most 3.55 blocks to either
                        // side; at distance 0 the bend is 0.85·sin(0.7) ≈ 0.55. travel begins 3
                        // blocks ahead of the titan.
                        double bend = 2.7 * Math.sin(distance * 0.043) + 0.85 * Math.sin(distance * 0.112 + 0.7);
                        centerX = origin.field_1352 + forward.field_1352 * travel + sideways.field_1352 * bend;
                        centerZ = origin.field_1350 + forward.field_1350 * travel + sideways.field_1350 * bend;
                        class_2338 slice = class_2338.method_49637(centerX, origin.field_1351, centerZ);
                        if (!level.method_22340(slice)) { blocked = true; return visited; }
                        topOfSlice = level.method_8624(class_2902.class_2903.field_13203, slice.method_10263(), slice.method_10260());

                        // The hit box reaches 12 blocks from the centre each way, from the floor
                        // up to the higher of the surface and origin + 8.
                        double radius = FISSURE_WIDTH / 2.0 + 2.0;
                        class_238 area = new class_238(centerX - radius, bottomY, centerZ - radius,
                                centerX + radius, Math.max(topOfSlice, (int) origin.field_1351 + 8), centerZ + radius);
                        for (class_1309 victim : level.method_8390(class_1309.class, area,
                                candidate -> damageable(candidate, player, titan))) {
                            if (struck.add(victim.method_5667()))
                                hit(victim, titan, FISSURE_HUMAN_DAMAGE, FISSURE_TITAN_DAMAGE);
                        }
                    }

                    int x = columnX();
                    int z = columnZ();
                    class_2338 bottom = new class_2338(x, bottomY, z);
                    if (!level.method_22340(bottom)) { blocked = true; return visited; }
                    // A column is walked from the higher of the origin's floored y and one below
                    // the surface, capped at method_31600 − 1, down to bottomY.
                    nextY = Math.min(level.method_31600() - 1,
                            Math.max((int) Math.floor(origin.field_1351),
                                     level.method_8624(class_2902.class_2903.field_13203, x, z) - 1));
                }

                int x = columnX();
                int z = columnZ();
                class_2338 pos = new class_2338(x, nextY, z);
                class_2680 old = level.method_8320(pos);
                // Positions whose state passes method_26215 or method_31709, or has a negative
                // method_26214, are not replaced; the one exception is that a method_26215
                // position on the bottom two layers is filled with field_10164.
                if (old.method_26215() || old.method_31709() || old.method_26214(level, pos) < 0.0f) {
                    if (nextY <= bottomY + 1 && old.method_26215()
                            && level.method_8652(pos, class_2246.field_10164.method_9564(), 18)) changed++;
                } else {
                    // The bottom two layers (bottomY and bottomY + 1) get field_10164; every layer
                    // above gets field_10124.
                    class_2680 replacement = nextY <= bottomY + 1
                            ? class_2246.field_10164.method_9564()
                            : class_2246.field_10124.method_9564();
                    if (old != replacement && level.method_8652(pos, replacement, 18)) changed++;
                }

                nextY--;
                // Every position counts toward the budget, including ones left untouched, which
                // bounds the work done in one tick.
                visited++;
                if (nextY < bottomY) {
                    column++;
                    nextY = Integer.MIN_VALUE;
                    // After 20 columns the slice is finished and the next one starts with a fresh
                    // centreline and shockwave.
                    if (column == FISSURE_WIDTH) {
                        finishSlice();
                        distance++;
                        column = 0;
                    }
                }
            }
            return visited;
        }

        /**
         * Offsets run from −9.5 at column 0 to 9.5 at column 19, centring the columns on the
         * centreline.
         */
        int columnX() { double offset = column - (FISSURE_WIDTH - 1) / 2.0; return (int) Math.floor(centerX + sideways.field_1352 * offset); }
        int columnZ() { double offset = column - (FISSURE_WIDTH - 1) / 2.0; return (int) Math.floor(centerZ + sideways.field_1350 * offset); }

        void finishSlice() {
            // Columns −1 and 20 lie one step outside each side of the trench; field_10036 is
            // placed on the surface there only where the position passes method_26215 and
            // method_26184.
            for (int edge : new int[]{-1, FISSURE_WIDTH}) {
                double side = edge - (FISSURE_WIDTH - 1) / 2.0;
                int x = (int) Math.floor(centerX + sideways.field_1352 * side);
                int z = (int) Math.floor(centerZ + sideways.field_1350 * side);
                class_2338 sample = new class_2338(x, (int) origin.field_1351, z);
                if (!level.method_22340(sample)) continue;
                int above = level.method_8624(class_2902.class_2903.field_13203, x, z);
                class_2338 flame = new class_2338(x, above, z);
                if (level.method_8320(flame).method_26215() && class_2246.field_10036.method_9564().method_26184(level, flame))
                    level.method_8652(flame, class_2246.field_10036.method_9564(), 18);
            }
            // distance has not been advanced yet, so slice 0 gets particles (every 4th slice) and
            // the sound (every 16th).
            if ((distance & 3) == 0) {
                level.method_14199(class_2398.field_11239, centerX, origin.field_1351, centerZ, 8, 2.5, 0.4, 2.5, 0.08);
                level.method_14199(class_2398.field_11237, centerX, origin.field_1351 + 0.5, centerZ, 4, 2.3, 0.5, 2.3, 0.02);
            }
            if ((distance & 15) == 0) {
                level.method_60511(null, centerX, origin.field_1351, centerZ, (class_6880) class_3417.field_15152,
                        class_3419.field_15251, 1.0f, 0.7f);
            }
        }
    }

    private static final class Shower {
        final UUID casterId;
        final UUID titanId;
        final class_3218 level;
        /**
         * Counts ticks while the shower is active; tick uses it to time bursts.
         */
        int ticks;
        Shower(UUID casterId, UUID titanId, class_3218 level) {
            this.casterId = casterId;
            this.titanId = titanId;
            this.level = level;
        }
    }

    private static final class Meteor {
        final UUID casterId;
        final UUID titanId;
        final class_3218 level;
        final class_1540 block;
        /**
         * The last position is kept so an impact can still be placed after the falling block has
         * been removed or stopped.
         */
        double lastX, lastY, lastZ;
        boolean impacted;

        Meteor(UUID casterId, UUID titanId, class_3218 level, class_1540 block) {
            this.casterId = casterId;
            this.titanId = titanId;
            this.level = level;
            this.block = block;
            lastX = block.method_23317();
            lastY = block.method_23318();
            lastZ = block.method_23321();
        }

        /**
         * Returns true when the meteor should be dropped from METEORS.
         */
        boolean tick(MinecraftServer server, int now) {
            if (impacted) return true;
            class_3222 player = server.method_3760().method_14602(casterId);
            // If the caster is offline or in another level, or the titan is gone, the block is
            // discarded with no impact.
            if (player == null || player.method_51469() != level
                    || !(level.method_14190(titanId) instanceof VulcanTitanEntity titan)) {
                block.method_31472();
                return true;
            }
            // When the block has been removed, has landed, or has fallen below method_31607, the
            // impact goes at the surface height of the last column it occupied.
            if (block.method_31481() || block.method_24828() || block.method_23318() < level.method_31607()) {
                class_2338 pos = class_2338.method_49637(lastX, lastY, lastZ);
                double y = level.method_22340(pos)
                        ? level.method_8624(class_2902.class_2903.field_13203, pos.method_10263(), pos.method_10260())
                        : lastY;
                impact(player, titan, lastX, y, lastZ);
                return true;
            }

            lastX = block.method_23317();
            lastY = block.method_23318();
            lastZ = block.method_23321();
            // The proximity check runs only on even counter ticks; the first damageable entity
            // found triggers the impact and discards the block.
            if ((now & 1) == 0) {
                class_238 area = block.method_5829().method_1009(1.3, 2.5, 1.3);
                for (class_1309 victim : level.method_8390(class_1309.class, area,
                        candidate -> damageable(candidate, player, titan))) {
                    impact(player, titan, block.method_23317(), block.method_23318(), block.method_23321());
                    block.method_31472();
                    return true;
                }
            }
            // Trail particles appear every third counter tick.
            if (now % 3 == 0) {
                level.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10092.method_9564()),
                        lastX, lastY, lastZ, 2, 0.18, 0.18, 0.18, 0.02);
                level.method_14199(class_2398.field_11240, lastX, lastY, lastZ, 4, 0.4, 0.4, 0.4, 0.02);
            }
            return false;
        }

        void impact(class_3222 player, VulcanTitanEntity titan, double x, double y, double z) {
            // The guard makes each meteor deal damage at most once, even if tick and the proximity
            // check both call this.
            if (impacted) return;
            impacted = true;
            class_2338 pos = class_2338.method_49637(x, y, z);
            // impacted is set before the position check, so a meteor over an unusable position
            // still ends, just without damage or effects.
            if (!level.method_22340(pos)) return;
            level.method_14199(class_2398.field_11239, x, y, z, 9, 1.0, 0.4, 1.0, 0.04);
            level.method_14199(class_2398.field_11240, x, y, z, 12, 1.0, 0.3, 1.0, 0.02);
            level.method_43128(null, x, y, z, class_3417.field_15013, class_3419.field_15251, 0.75f, 0.6f);
            // The box is 3.6 blocks wide, from 2 below to 3 above the impact point, and every
            // damageable entity inside is hit.
            class_238 area = new class_238(x - 1.8, y - 2.0, z - 1.8, x + 1.8, y + 3.0, z + 1.8);
            for (class_1309 victim : level.method_8390(class_1309.class, area,
                    candidate -> damageable(candidate, player, titan))) {
                hit(victim, titan, METEOR_HUMAN_DAMAGE, METEOR_TITAN_DAMAGE);
            }
        }
    }

    private static void message(class_3222 player, String key) {
        player.method_7353(class_2561.method_43471(key), true);
    }

    private static void cooldownMessage(class_3222 player, int ticks) {
        // Ticks are rounded up to seconds with a minimum of 1, e.g. 21 ticks gives (21 + 19) / 20
        // = 2.
        player.method_7353(class_2561.method_43469("message.calnonor.vulcan.cooldown", Math.max(1, (ticks + 19) / 20)), true);
    }

    /**
     * Removes the fissure and the shower but keeps cooldowns; any of this caster's meteors still
     * live end on their next tick because the player lookup fails.
     */
    public static void disconnect(class_3222 player) {
        if (player == null) return;
        FISSURES.remove(player.method_5667());
        SHOWERS.remove(player.method_5667());
    }

    /**
     * Clears every static map and the meteor list, including cooldowns.
     */
    public static void shutdown() {
        FISSURES.clear();
        SHOWERS.clear();
        FISSURE_COOLDOWNS.clear();
        SHOWER_COOLDOWNS.clear();
        METEORS.clear();
    }
}
