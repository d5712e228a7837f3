/*
 * Runs a charged ability for a cosmic colossal titan. start validates the rider, spends 30% of
 * maximum stamina and records one Charge per player in ACTIVE, at most four at once. tick
 * re-validates each charge, drains stamina and counts ticks, and every few ticks pulls enemies
 * toward the point in front of the titan's mouth and turns nearby blocks into fragments that drift
 * inward. A charge ends in detonate on a click through finishOnClick, when stamina runs out or at
 * 200 ticks; detonate deals damage that falls with distance, knocks targets back and hands over to
 * CosmicCompressionBlast. cancel and shutdown drop charges without detonating.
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

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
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
import calnonor.aot.team.TeamCombat;

public final class CosmicCompressionAbility {
    /**
     * Keyed by the owner's UUID, so a player has at most one charge; start limits the total to
     * four.
     */
    private static final Map<UUID, Charge> ACTIVE = new HashMap<>();
    /**
     * Per-charge cap on live fragments; moveFragments frees slots as fragments arrive or vanish.
     */
    public static final int MAX_FRAGMENTS = 96;
    /**
     * Each scan tries up to 32 random positions and lifts at most 4 blocks.
     */
    public static final int BLOCK_ATTEMPTS_PER_SCAN = 32;
    public static final int BLOCKS_PER_SCAN = 4;

    /**
     * Holds one player's charge; owner, titan, world and slot are fixed at start, and maxStamina
     * is the maximum at start, which sets the per-tick cost.
     */
    private static final class Charge {
        final class_3222 owner;
        final ColossalTitanEntity titan;
        final class_3218 world;
        final int slot;
        final float maxStamina;
        final List<class_8113.class_8115> fragments = new ArrayList<>();
        /**
         * Stamina right after the previous drain; tick compares against it to detect regeneration.
         */
        float lastStamina;
        /**
         * Charge ticks so far, from 0 up to 200 at the automatic detonation; all growth values
         * from CosmicCompressionCharge are derived from it.
         */
        int ticks;

        Charge(class_3222 owner, ColossalTitanEntity titan, int slot, float max) {
            this.owner = owner;
            this.titan = titan;
            world = owner.method_51469();
            this.slot = slot;
            maxStamina = max;
            // Read after start has paid the 30% cost, so the first tick sees no false
            // regeneration.
            lastStamina = ModNetworking.getStamina(owner.method_5667());
        }

        /**
         * Sets the titan's counter to 0, which makes isCharging false, and removes every lifted
         * fragment still present.
         */
        void discard() {
            ((CosmicCompressionState) titan).calnonor$setCompressionTicks(0);
            for (class_8113.class_8115 fragment : fragments) {
                if (!fragment.method_31481()) fragment.method_31472();
            }
            fragments.clear();
        }
    }

    private CosmicCompressionAbility() { }

    /**
     * True for a colossal titan that is not the founding titan while its compression counter is
     * positive; start sets it to 1 and discard sets it to 0.
     */
    public static boolean isCharging(class_1297 body) {
        return body instanceof ColossalTitanEntity && !(body instanceof CalnoNorFoundingTitanEntity)
                && body instanceof CosmicCompressionState state && state.calnonor$getCompressionTicks() > 0;
    }

    /**
     * Every condition for a charge to run: owner and titan alive, the owner riding this titan in
     * the same world, the titan not defeated, transforming, dismounting or muted, cosmic_colossal
     * selected and owned, the slot within 0 to 8 holding this skill, and the skill unlocked.
     * Checked at start, on every tick and on click.
     */
    private static boolean valid(class_3222 owner, ColossalTitanEntity titan, int slot) {
        return owner != null && titan != null && owner.method_5805() && titan.method_5805()
                && !titan.method_31481() && !titan.isDefeated()
                && !titan.isTransforming() && !titan.isDismounting()
                && !(titan instanceof CalnoNorFoundingTitanEntity)
                && owner.method_5854() == titan && owner.method_51469() == titan.method_37908()
                && CalnoNorTitanEligibility.canHoldTitan(owner)
                && "cosmic_colossal".equals(CalnoNorTitanSelection.getSelected(owner))
                && CosmicProgress.ownsId(owner, "cosmic_colossal")
                && !CosmicAbilitySystem.muted(titan)
                && slot >= 0 && slot < 9
                && "cosmic_colossal.cosmic_compression".equals(CalnoNorTitanLoadout.getSlot(owner, "cosmic_colossal", slot))
                && CalnoNorSkillUnlocks.isUnlocked(owner, "cosmic_colossal", "cosmic_colossal.cosmic_compression");
    }

    public static boolean start(class_3222 owner, ColossalTitanEntity titan, int slot) {
        if (CosmicOrbitalAbility.isActive(owner)) return false;
        if (!valid(owner, titan, slot) || ACTIVE.containsKey(owner.method_5667())
                || titan.isTitanAttacking() || titan.isSteaming()
                || titan.isKicking() || titan.isArmDragging()
                || titan.isInfernalHeating()) return false;
        // A cap of four charges across all players; the refusal is shown in the action bar.
        if (ACTIVE.size() >= 4) {
            owner.method_7353(class_2561.method_43471("message.calnonor.cosmic.compression_limit"), true);
            return false;
        }
        // Clamped to at least 1 so the threshold and per-tick cost stay positive; for example, a
        // maximum of 200 needs and costs 60 to start.
        float maximum = Math.max(1.0F, ModNetworking.getMaxStaminaForPlayer(owner));
        if (ModNetworking.getStamina(owner.method_5667()) < maximum * 0.30F) {
            owner.method_7353(class_2561.method_43471("message.calnonor.cosmic.compression_stamina"), true);
            return false;
        }
        ModNetworking.drainStamina(owner.method_5667(), maximum * 0.30F);
        Charge charge = new Charge(owner, titan, slot, maximum);
        ACTIVE.put(owner.method_5667(), charge);
        ((CosmicCompressionState) titan).calnonor$setCompressionTicks(1);
        class_243 mouth = center(titan, 0.0F);
        CosmicCompressionVisuals.roar(titan);
        vapor(charge, mouth);
        return true;
    }

    /**
     * Detonates only the caller's own charge on the same titan. If the stored slot no longer
     * validates, the charge is cancelled; if only the clicked slot fails, the click is ignored and
     * charging goes on.
     */
    public static boolean finishOnClick(class_3222 owner, ColossalTitanEntity titan, int slot) {
        if (owner == null) return false;
        Charge charge = ACTIVE.get(owner.method_5667());
        if (charge == null || charge.titan != titan) return false;
        if (!valid(owner, charge.titan, charge.slot)) {
            cancel(owner.method_5667());
            return false;
        }
        if (!valid(owner, charge.titan, slot)) return false;
        // Removed before detonating so tick cannot handle it again.
        ACTIVE.remove(owner.method_5667());
        detonate(charge);
        return true;
    }

    /**
     * Point in front of the mouth: a forward offset along the facing yaw (x by minus sine, z by
     * cosine) that depends on ticks, at the model mouth height times the titan's scale.
     */
    public static class_243 center(ColossalTitanEntity titan, float ticks) {
        double yaw = Math.toRadians(titan.method_36454());
        double forward = CosmicCompressionCharge.forwardOffset(titan.method_17682(), ticks, titan.method_55693());
        return titan.method_19538().method_1031(
                -Math.sin(yaw) * forward,
                CosmicCompressionCharge.MODEL_MOUTH.field_1351 * titan.method_55693(),
                Math.cos(yaw) * forward);
    }

    /**
     * Excludes the owner, the titan, its riders, removed, dead or spectator entities, display
     * entities, team-protected targets and creative players. Living targets and projectiles with a
     * living shooter defer to CosmicAbilitySystem.enemy; any other entity passes unless its simple
     * class name contains one of the listed substrings.
     */
    public static boolean pullable(class_3222 owner, class_1297 body, class_1297 candidate) {
        if (candidate == null || candidate == owner || candidate == body || candidate.method_31481()
                || !candidate.method_5805() || candidate.method_7325() || candidate.method_5854() == body
                || candidate instanceof class_8113 || TeamCombat.protects(owner, candidate)) return false;
        if (candidate instanceof class_1657 player && player.method_7337()) return false;
        if (candidate instanceof class_1309 living) return CosmicAbilitySystem.enemy(owner, body, living);
        if (candidate instanceof class_1676 projectile && projectile.method_24921() instanceof class_1309 shooter) {
            return CosmicAbilitySystem.enemy(owner, body, shooter);
        }
        String name = candidate.getClass().getSimpleName();
        return !name.contains("Nape") && !name.contains("Eye") && !name.contains("Hitbox")
                && !name.contains("TitanHand") && !name.contains("TitanGrab");
    }

    /**
     * Clamps each coordinate into the box; a center inside the box returns itself, giving distance
     * zero.
     */
    private static class_243 nearest(class_238 box, class_243 center) {
        return new class_243(
                Math.clamp(center.field_1352, box.field_1323, box.field_1320),
                Math.clamp(center.field_1351, box.field_1322, box.field_1325),
                Math.clamp(center.field_1350, box.field_1321, box.field_1324));
    }

    private static void pull(Charge charge, class_243 center) {
        double radius = CosmicCompressionCharge.pullRadius(charge.ticks);
        float progress = CosmicCompressionCharge.progress(charge.ticks);
        for (class_1297 target : charge.world.method_8333(charge.titan,
                new class_238(center, center).method_1014(radius), entity -> pullable(charge.owner, charge.titan, entity))) {
            // Uses the nearest point of the hitbox, not its middle, so large bodies are caught by
            // their edge; this also trims the corners of the cubic query box.
            if (nearest(target.method_5829(), center).method_1025(center) > radius * radius) continue;
            class_243 towards = center.method_1020(target.method_5829().method_1005());
            // Velocity is replaced by the impulse toward center, forced to clients, and fall
            // distance is cleared so being pulled does not lead to fall damage.
            target.method_18799(CosmicCompressionCharge.impulse(target.method_18798(), towards, progress));
            target.field_6037 = true;
            target.field_6017 = 0.0F;
        }
    }

    private static void vapor(Charge charge, class_243 center) {
        CosmicCompressionVisuals.steam(charge.titan);
        // The x spread is 1 plus 3 times progress; eight particles per burst.
        charge.world.method_14199(class_2398.field_23190, center.field_1352, center.field_1351,
                center.field_1350, 8, 1.0D + CosmicCompressionCharge.progress(charge.ticks) * 3.0D, 1.0D, 1.0D, 0.03D);
    }

    /**
     * Liftable only if not air, holding no fluid, without a block entity and breakable, as
     * hardness below zero marks unbreakable blocks.
     */
    public static boolean movableBlock(class_3218 world, class_2338 position, class_2680 state) {
        return !state.method_26215() && state.method_26227().method_15769()
                && !state.method_31709()
                && state.method_26214(world, position) >= 0.0F;
    }

    /**
     * Picks a random column within radius in x and z. With surface true the height is 1 to 3 below
     * the heightmap value, otherwise random within radius. Returns null for an unloaded column, a
     * height outside the world, or a block whose centre lies outside the sphere.
     */
    private static class_2338 sample(class_3218 world, class_243 center, double radius, boolean surface) {
        int x = (int) Math.floor(center.field_1352 + (world.field_9229.method_43058() * 2.0D - 1.0D) * radius);
        int z = (int) Math.floor(center.field_1350 + (world.field_9229.method_43058() * 2.0D - 1.0D) * radius);
        class_2338 column = class_2338.method_49637(x, center.field_1351, z);
        if (!world.method_22340(column)) return null;
        int y = surface
                ? world.method_8624(class_2902.class_2903.field_13203, x, z) - 1 - world.field_9229.method_43048(3)
                : (int) Math.floor(center.field_1351 + (world.field_9229.method_43058() * 2.0D - 1.0D) * radius);
        if (y < world.method_31607() || y >= world.method_31600()) return null;
        class_2338 position = new class_2338(x, y, z);
        return class_243.method_24953(position).method_1025(center) <= radius * radius ? position : null;
    }

    private static void liftBlocks(Charge charge, class_243 center) {
        // Skipped at the fragment cap or when the game rule checked here is off.
        if (charge.fragments.size() >= MAX_FRAGMENTS
                || !charge.world.method_8450().method_8355(class_1928.field_19388)) return;
        int added = 0;
        for (int attempt = 0; attempt < BLOCK_ATTEMPTS_PER_SCAN && added < BLOCKS_PER_SCAN; attempt++) {
            // Even attempts sample near the surface, odd ones anywhere in the sphere.
            class_2338 position = sample(charge.world, center,
                    CosmicCompressionCharge.pullRadius(charge.ticks), (attempt & 1) == 0);
            if (position == null) continue;
            class_2680 state = charge.world.method_8320(position);
            if (!movableBlock(charge.world, position, state)) continue;
            class_8113.class_8115 fragment = new class_8113.class_8115(
                    class_1299.field_42460, charge.world);
            fragment.method_48883(state);
            fragment.method_5875(true);
            fragment.method_52526(2);
            fragment.method_5814(position.method_10263(), position.method_10264(), position.method_10260());
            // If spawning fails the block stays; if turning it to air fails the fragment is
            // removed, so one of block or fragment always remains.
            if (!charge.world.method_8649(fragment)) continue;
            if (!charge.world.method_8652(position, class_2246.field_10124.method_9564(), 3)) {
                fragment.method_31472();
                continue;
            }
            charge.fragments.add(fragment);
            added++;
        }
    }

    private static void moveFragments(Charge charge, class_243 center) {
        // Drops fragments removed elsewhere, removes those within 1.5 blocks of center (squared
        // 2.25), and moves the rest toward center by at most 1.2 plus progress per step, never
        // past it.
        Iterator<class_8113.class_8115> iterator = charge.fragments.iterator();
        while (iterator.hasNext()) {
            class_8113.class_8115 fragment = iterator.next();
            if (fragment.method_31481()) {
                iterator.remove();
                continue;
            }
            // Adding 0.5 turns the fragment's corner position into the block centre.
            class_243 toward = center.method_1020(fragment.method_19538().method_1031(0.5D, 0.5D, 0.5D));
            if (toward.method_1027() < 2.25D) {
                fragment.method_31472();
                iterator.remove();
                continue;
            }
            class_243 next = fragment.method_19538().method_1019(toward.method_1029()
                    .method_1021(Math.min(toward.method_1033(), 1.2D + CosmicCompressionCharge.progress(charge.ticks))));
            fragment.method_5814(next.field_1352, next.field_1351, next.field_1350);
        }
    }

    private static void detonate(Charge charge) {
        // Position, radius and peak damage are read from the final tick count before discard
        // resets the titan.
        class_243 at = center(charge.titan, charge.ticks);
        double radius = CosmicCompressionCharge.blastRadius(charge.ticks);
        float maximum = CosmicCompressionCharge.blastDamage(charge.titan.method_6063(), charge.ticks);
        charge.discard();
        CosmicCompressionBlast.begin(charge.owner, charge.titan, at, charge.ticks);
        for (class_1297 target : charge.world.method_8333(charge.titan,
                new class_238(at, at).method_1014(radius), entity -> pullable(charge.owner, charge.titan, entity))) {
            double distance = nearest(target.method_5829(), at).method_1022(at);
            if (distance >= radius) continue;
            float falloff = (float) (1.0D - distance / radius);
            // Damage falls linearly from 100% at the centre to 30% at the edge; for example,
            // maximum 40, radius 10, distance 5 gives falloff 0.5 and damage 40 × 0.65 = 26.
            float damage = maximum * (0.30F + 0.70F * falloff);
            // Living targets go through CosmicAbilitySystem.damage; other entities take mob-attack
            // damage from the titan.
            if (target instanceof class_1309 living) {
                CosmicAbilitySystem.damage(charge.owner, charge.titan, living, damage);
            } else {
                target.method_5643(charge.titan.method_48923()
                        .method_48812(charge.titan), damage);
            }
            class_243 out = target.method_5829().method_1005().method_1020(at);
            // Pushes away from the blast by 3.5 times falloff plus 0.6 upward; skipped within 0.1
            // of the blast point, where no direction exists.
            if (out.method_1027() > 0.01D) {
                target.method_5762(out.method_1029().field_1352 * 3.5D * falloff,
                        out.method_1029().field_1351 * 3.5D * falloff + 0.6D,
                        out.method_1029().field_1350 * 3.5D * falloff);
            }
            target.field_6037 = true;
        }
    }

    /**
     * Runs once per server tick; the explicit iterator allows removing finished charges mid-loop,
     * then CosmicCompressionBlast advances.
     */
    public static void tick(MinecraftServer server) {
        Iterator<Charge> casts = ACTIVE.values().iterator();
        while (casts.hasNext()) {
            Charge charge = casts.next();
            if (!valid(charge.owner, charge.titan, charge.slot)) {
                charge.discard();
                casts.remove();
                continue;
            }
            float available = ModNetworking.getStamina(charge.owner.method_5667());
            // 0.25% of the maximum at start; a maximum of 200 costs 0.5 per tick.
            float cost = charge.maxStamina * 0.0025F;
            // Stamina regenerated since the last tick is drained as well, so charging never refills it
            float regeneration = Math.max(0.0F, available - charge.lastStamina);
            // If stamina without this tick's regeneration cannot pay, all of it is drained and the
            // charge detonates early. Example: last 10, now 12, cost 0.5: regeneration 2, 10
            // covers 0.5, so 2.5 is drained, leaving 9.5.
            if (available - regeneration < cost) {
                ModNetworking.drainStamina(charge.owner.method_5667(), available);
                casts.remove();
                detonate(charge);
                continue;
            }
            ModNetworking.drainStamina(charge.owner.method_5667(), cost + regeneration);
            // Refreshed after draining so the next tick measures regeneration from here.
            charge.lastStamina = ModNetworking.getStamina(charge.owner.method_5667());
            charge.ticks++;
            // 200 ticks is a full charge; the percentage message uses the same limit.
            if (charge.ticks >= 200) {
                casts.remove();
                detonate(charge);
                continue;
            }
            // Every 4 ticks the titan's counter is set to ticks plus 1, keeping it positive while
            // charging.
            if (charge.ticks % 4 == 0) ((CosmicCompressionState) charge.titan).calnonor$setCompressionTicks(
                    charge.ticks + 1);
            class_243 center = center(charge.titan, charge.ticks);
            // Pull, block lifting and vapor run every 4 ticks, fragments move every 2, and the
            // progress message shows every 20, e.g. 10% at tick 20.
            if (charge.ticks % 4 == 0) {
                pull(charge, center);
                liftBlocks(charge, center);
                vapor(charge, center);
            }
            if (charge.ticks % 2 == 0) moveFragments(charge, center);
            if (charge.ticks % 20 == 0) {
                charge.owner.method_7353(class_2561.method_43469(
                        "message.calnonor.cosmic.compression_charge",
                        charge.ticks * 100 / 200), true);
            }
        }
        CosmicCompressionBlast.tick();
    }

    /**
     * Drops without detonating, and cancels this player's blast even when no charge existed.
     */
    public static void cancel(UUID owner) {
        Charge charge = ACTIVE.remove(owner);
        if (charge != null) charge.discard();
        CosmicCompressionBlast.cancel(owner);
    }

    /**
     * Drops every charge and blast without detonating.
     */
    public static void shutdown() {
        for (Charge charge : ACTIVE.values()) charge.discard();
        ACTIVE.clear();
        CosmicCompressionBlast.shutdown();
    }
}
