/*
 * Runs the Orbital Singularity cast for a player and their ColossalTitanEntity. start checks
 * valid, the per-player lock, cooldown, a server-wide cap of four casts and stamina, then stores a
 * Cast keyed by player UUID in the static ACTIVE map and marks the titan orbiting. Each
 * tick(server) call advances every cast: it re-validates, circles a center around the titan, pulls
 * and periodically damages nearby entities, lifts blocks into tagged fragments and drags them
 * inward, ending after 400 ticks. cancel, disconnect and shutdown end casts early, and the load
 * hook from initialize removes fragments whose cast is gone.
 */
package calnonor.aot.skill;

import daot.ColossalTitanEntity;
import daot.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.cosmic.CosmicProgress;

public final class CosmicOrbitalAbility
{
    /**
     * Must equal the slot's loadout entry and be unlocked for valid to pass; start also uses it as
     * the cooldown key.
     */
    public static final String SKILL_ID = "cosmic_colossal.orbital_singularity";
    /**
     * Counted across all players and worlds, since ACTIVE is one static map.
     */
    public static final int MAX_ACTIVE = 4;
    /**
     * Per-cast fragment cap; each lift scan makes at most 28 samples and lifts at most 4 blocks.
     */
    public static final int MAX_FRAGMENTS = 64;
    public static final int BLOCK_ATTEMPTS = 28;
    public static final int BLOCKS_PER_SCAN = 4;

    /**
     * A fragment's tag is this prefix plus its cast's random id, which the load hook matches
     * against live casts.
     */
    private static final String FRAGMENT_PREFIX = "calnonor_orbital_fragment:";
    /**
     * At most one Cast per player UUID; entries leave only through tick, cancel or shutdown.
     */
    private static final Map<UUID, Cast> ACTIVE = new HashMap<>();

    private CosmicOrbitalAbility() {}

    public static void initialize()
    {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Only class_8113.class_8115 entities are checked, and the first tag with the prefix
            // decides; later tags are ignored.
            if (!(entity instanceof class_8113.class_8115)) return;
            for (String tag : entity.method_5752()) {
                if (!tag.startsWith(FRAGMENT_PREFIX)) continue;
                // Fragments whose cast is no longer tracked are removed on load.
                boolean tracked = false;
                for (Cast cast : ACTIVE.values()) {
                    // The world must match as well, so a fragment that loads in a different world
                    // from its cast is removed.
                    if (cast.world == world && tag.equals(FRAGMENT_PREFIX + cast.id)) {
                        tracked = true;
                        break;
                    }
                }
                if (!tracked) entity.method_31472();
                return;
            }
        });
    }

    private static final class Cast
    {
        /**
         * Fresh per cast, so fragments left by a player's earlier cast never match a later one.
         */
        final UUID id = UUID.randomUUID();
        final class_3222 owner;
        final ColossalTitanEntity titan;
        final class_3218 world;
        final int slot;
        final List<class_8113.class_8115> fragments = new ArrayList<>();
        /**
         * Starts at 0; tick increments it before any work, so the first processed tick is 1.
         */
        int ticks;

        Cast(class_3222 owner, ColossalTitanEntity titan, int slot)
        {
            this.owner = owner;
            this.titan = titan;
            this.world = owner.method_51469();
            this.slot = slot;
        }

        /**
         * Resets the titan's orbital ticks to 0, so isOrbiting turns false, and removes every
         * fragment not already removed.
         */
        void discard()
        {
            ((CosmicOrbitalState) titan).calnonor$setOrbitalTicks(0);
            for (class_8113.class_8115 fragment : fragments) {
                if (!fragment.method_31481()) fragment.method_31472();
            }
            fragments.clear();
        }
    }

    public static boolean isActive(class_3222 player)
    {
        return player != null && ACTIVE.containsKey(player.method_5667());
    }

    /**
     * CalnoNorFoundingTitanEntity instances are never treated as orbiting, even if their ticks are
     * positive.
     */
    public static boolean isOrbiting(class_1297 entity)
    {
        // Also needs CosmicOrbitalState with ticks above zero; start sets 1, so orbiting is
        // reported right after start.
        return entity instanceof ColossalTitanEntity && !(entity instanceof CalnoNorFoundingTitanEntity)
            && entity instanceof CosmicOrbitalState state && state.calnonor$getOrbitalTicks() > 0;
    }

    private static boolean valid(class_3222 player, ColossalTitanEntity titan, int slot)
    {
        // The null and CosmicOrbitalState checks run first, so later clauses never see a null
        // player. tick repeats this whole check every tick, so any clause turning false ends the
        // cast.
        return player != null && titan instanceof CosmicOrbitalState
            && player.method_5805() && !player.method_31481()
            && titan.method_5805() && !titan.method_31481()
            && !titan.isDefeated() && !titan.isTransforming() && !titan.isDismounting()
            && !(titan instanceof CalnoNorFoundingTitanEntity)
            && player.method_5854() == titan
            && player.method_51469() == titan.method_37908()
            && CalnoNorTitanEligibility.canHoldTitan(player)
            && "cosmic_colossal".equals(CalnoNorTitanSelection.getSelected(player))
            && CosmicProgress.ownsId(player, "cosmic_colossal")
            && !CosmicAbilitySystem.muted(titan)
            && !CosmicCompressionAbility.isCharging(titan)
            && slot >= 0 && slot < 9
            && SKILL_ID.equals(CalnoNorTitanLoadout.getSlot(player, "cosmic_colossal", slot))
            && CalnoNorSkillUnlocks.isUnlocked(player, "cosmic_colossal", SKILL_ID);
    }

    public static boolean start(class_3222 player, ColossalTitanEntity titan, int slot)
    {
        // isActive blocks a second cast by the same player until the first ends.
        if (!valid(player, titan, slot) || isActive(player)) return false;
        int remaining = CosmicAbilitySystem.remaining(player, SKILL_ID);
        if (remaining > 0) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
            return false;
        }
        if (ACTIVE.size() >= MAX_ACTIVE) {
            player.method_7353(class_2561.method_43471("message.calnonor.cosmic.orbital_limit"), true);
            return false;
        }
        // Half of max stamina, with max treated as at least 1: a max of 200 costs 100, and a max
        // of 0 costs 0.5.
        float cost = Math.max(1.0F, ModNetworking.getMaxStaminaForPlayer(player)) * CosmicOrbitalMath.STAMINA_COST;
        if (ModNetworking.getStamina(player.method_5667()) < cost) {
            player.method_7353(class_2561.method_43471("message.calnonor.cosmic.orbital_stamina"), true);
            return false;
        }
        // Drained only after every refusal check has passed.
        ModNetworking.drainStamina(player.method_5667(), cost);
        Cast cast = new Cast(player, titan, slot);
        ACTIVE.put(player.method_5667(), cast);
        ((CosmicOrbitalState) titan).calnonor$setOrbitalTicks(1);
        player.method_7353(class_2561.method_43471("message.calnonor.cosmic.orbital_active"), true);
        return true;
    }

    public static class_243 center(ColossalTitanEntity titan, float ticks)
    {
        // The titan UUID's hashCode seeds the phase, so one titan starts its orbit at the same
        // angle on every cast.
        return titan.method_19538().method_1019(CosmicOrbitalMath.offset(
            titan.method_17682(), titan.method_17681(), ticks, titan.method_5667().hashCode()));
    }

    public static double nearestDistance(class_238 box, class_243 center)
    {
        // Clamping each center coordinate into the box gives the box point nearest the center; the
        // result is 0 when the center lies inside.
        double dx = Math.max(box.field_1323, Math.min(box.field_1320, center.field_1352));
        double dy = Math.max(box.field_1322, Math.min(box.field_1325, center.field_1351));
        double dz = Math.max(box.field_1321, Math.min(box.field_1324, center.field_1350));
        return new class_243(dx, dy, dz).method_1022(center);
    }

    private static void pullAndDamage(Cast cast, class_243 center, boolean damage)
    {
        double pullRadius = CosmicOrbitalMath.pullRadius(cast.titan.method_17682(), cast.ticks);
        double coreRadius = CosmicOrbitalMath.coreRadius(cast.titan.method_17682(), cast.ticks);
        // The query box is a cube of half-edge pullRadius filtered by pullable; the
        // nearest-distance check below trims its corners.
        List<class_1297> victims = cast.world.method_8333(cast.titan,
            new class_238(center, center).method_1014(pullRadius),
            entity -> CosmicCompressionAbility.pullable(cast.owner, cast.titan, entity));
        for (class_1297 victim : victims) {
            double distance = nearestDistance(victim.method_5829(), center);
            if (distance > pullRadius) continue;
            class_243 targetCenter = victim.method_5829().method_1005();
            class_243 direction = center.method_1020(targetCenter);
            // Every victim in range is pulled on each call; the damage below runs only when the
            // flag is set.
            victim.method_18799(CosmicOrbitalMath.impulse(victim.method_18798(), direction, cast.ticks, distance, pullRadius));
            victim.field_6037 = true;
            victim.field_6017 = 0.0F;
            if (!damage) continue;
            float value = CosmicOrbitalMath.damage(cast.titan.method_6063(), cast.ticks, distance, coreRadius, pullRadius);
            // Damage is zero past 0.65 of the pull radius, so outer victims are pulled but never
            // hurt.
            if (value <= 0.0F) continue;
            // Living victims go through CosmicAbilitySystem.damage; others get method_5643 with a
            // source built from the titan.
            if (victim instanceof class_1309 living) {
                CosmicAbilitySystem.damage(cast.owner, cast.titan, living, value);
            } else {
                victim.method_5643(cast.titan.method_48923().method_48812(cast.titan), value);
            }
        }
    }

    private static class_2338 sample(Cast cast, class_243 center, double radius, boolean preferSurface)
    {
        // x and z are uniform in a square of half-width radius around the center; unloaded columns
        // give null.
        int x = (int) Math.floor(center.field_1352 + (cast.world.field_9229.method_43058() * 2.0D - 1.0D) * radius);
        int z = (int) Math.floor(center.field_1350 + (cast.world.field_9229.method_43058() * 2.0D - 1.0D) * radius);
        if (!cast.world.method_22340(class_2338.method_49637(x, center.field_1351, z))) {
            return null;
        }
        // Surface mode picks a y 1 to 3 blocks under the method_8624 height for the column;
        // otherwise y is uniform within radius of the center.
        int y = preferSurface
            ? cast.world.method_8624(class_2902.class_2903.field_13203, x, z) - 1 - cast.world.field_9229.method_43048(3)
            : (int) Math.floor(center.field_1351 + (cast.world.field_9229.method_43058() * 2.0D - 1.0D) * radius);
        if (y < cast.world.method_31607() || y >= cast.world.method_31600()) return null;
        class_2338 pos = new class_2338(x, y, z);
        // Squared distances avoid a square root; samples in the cube's corners fall outside the
        // sphere and give null.
        return class_243.method_24953(pos).method_1025(center) <= radius * radius ? pos : null;
    }

    private static void liftBlocks(Cast cast, class_243 center)
    {
        // Does nothing once 64 fragments exist or when the field_19388 rule reads false.
        if (cast.fragments.size() >= MAX_FRAGMENTS || !cast.world.method_8450().method_8355(class_1928.field_19388)) return;
        double pullRadius = CosmicOrbitalMath.pullRadius(cast.titan.method_17682(), cast.ticks);
        int lifted = 0;
        // Even attempts sample near the surface and odd ones through the volume; since lifts run
        // every fourth tick, reaching the 64 cap takes at least 16 scans.
        for (int attempt = 0; attempt < BLOCK_ATTEMPTS && lifted < BLOCKS_PER_SCAN && cast.fragments.size() < MAX_FRAGMENTS; attempt++) {
            class_2338 pos = sample(cast, center, pullRadius, (attempt & 1) == 0);
            if (pos == null) continue;
            class_2680 state = cast.world.method_8320(pos);
            if (!CosmicCompressionAbility.movableBlock(cast.world, pos, state)) continue;
            class_8113.class_8115 fragment = new class_8113.class_8115(class_1299.field_42460, cast.world);
            fragment.method_48883(state);
            fragment.method_5875(true);
            fragment.method_52526(2);
            fragment.method_5780(FRAGMENT_PREFIX + cast.id);
            fragment.method_5814(pos.method_10263(), pos.method_10264(), pos.method_10260());
            // The fragment spawns before the block is cleared. A failed spawn leaves the block in
            // place, and a failed clear removes the fragment so the block is not doubled.
            if (!cast.world.method_8649(fragment)) continue;
            if (!cast.world.method_8652(pos, class_2246.field_10124.method_9564(), 3)) {
                fragment.method_31472();
                continue;
            }
            cast.fragments.add(fragment);
            lifted++;
        }
    }

    private static void moveFragments(Cast cast, class_243 center)
    {
        double coreRadius = CosmicOrbitalMath.coreRadius(cast.titan.method_17682(), cast.ticks);
        Iterator<class_8113.class_8115> iterator = cast.fragments.iterator();
        while (iterator.hasNext()) {
            class_8113.class_8115 fragment = iterator.next();
            if (fragment.method_31481()) {
                iterator.remove();
                continue;
            }
            // Measured from the fragment position plus 0.5 on each axis; fragments that reach the
            // core radius are removed.
            class_243 delta = center.method_1020(fragment.method_19538().method_1031(0.5D, 0.5D, 0.5D));
            double distance = delta.method_1033();
            if (distance <= coreRadius) {
                fragment.method_31472();
                iterator.remove();
                continue;
            }
            // Step length grows from 5 to 13 over the cast, 9 at tick 200, and is capped by
            // distance so a fragment cannot pass the center.
            double speed = 5.0D + 8.0D * CosmicOrbitalMath.progress(cast.ticks);
            class_243 next = fragment.method_19538().method_1019(delta.method_1029().method_1021(Math.min(distance, speed)));
            if (!cast.world.method_22340(class_2338.method_49637(next.field_1352, next.field_1351, next.field_1350))) {
                fragment.method_31472();
                iterator.remove();
                continue;
            }
            fragment.method_5814(next.field_1352, next.field_1351, next.field_1350);
        }
    }

    public static void tick(MinecraftServer server)
    {
        Iterator<Cast> iterator = ACTIVE.values().iterator();
        while (iterator.hasNext()) {
            Cast cast = iterator.next();
            // An identity check against the current player-list entry ends the cast if the owner
            // left or reconnected as a new object.
            if (server.method_3760().method_14602(cast.owner.method_5667()) != cast.owner
                || !valid(cast.owner, cast.titan, cast.slot)) {
                cast.discard();
                iterator.remove();
                continue;
            }
            cast.ticks++;
            class_243 center = center(cast.titan, cast.ticks);
            // Even ticks pull, move fragments and store ticks+1 on the titan; damage lands on
            // every tenth tick, 40 times per cast including tick 400.
            if ((cast.ticks & 1) == 0) {
                pullAndDamage(cast, center, cast.ticks % 10 == 0);
                moveFragments(cast, center);
                ((CosmicOrbitalState) cast.titan).calnonor$setOrbitalTicks(cast.ticks + 1);
            }
            // Checked after the even-tick step, so tick 400 still pulls and damages before the
            // cast ends, then skips the lift.
            if (cast.ticks >= CosmicOrbitalMath.DURATION_TICKS) {
                cast.discard();
                iterator.remove();
                continue;
            }
            // Every fourth tick lifts blocks and emits particles at the center.
            if (cast.ticks % 4 == 0) {
                liftBlocks(cast, center);
                cast.world.method_14199(class_2398.field_23190, center.field_1352, center.field_1351,
                    center.field_1350, 6, 1.0D, 1.0D, 1.0D, 0.04D);
            }
        }
    }

    public static void cancel(UUID player)
    {
        // Removed from ACTIVE before discard; an unknown UUID does nothing.
        Cast cast = ACTIVE.remove(player);
        if (cast != null) cast.discard();
    }

    public static void disconnect(class_3222 player)
    {
        if (player != null) cancel(player.method_5667());
    }

    public static void shutdown()
    {
        for (Cast cast : ACTIVE.values()) cast.discard();
        ACTIVE.clear();
    }
}
