/*
 * Runs the server side of two cart skills: a dash that hits enemies along its path, and a barrage
 * of stars held behind the cart and then fired one at a time. activate checks eligibility,
 * cooldown, stamina and global caps, records a Dash or Barrage keyed by player UUID, and drains
 * stamina only on success. tick runs each server tick to advance and expire both maps and to prune
 * the shared projectile list. disconnect and shutdown discard one player's entries or every entry,
 * clear the comet state and discard the unreleased stars.
 */
package calnonor.aot.skill;

import daot.CartShifterTitanEntity;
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

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5743;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.cosmic.CosmicProgress;

/** Server lifecycle for Cosmic Cart dashes and back-mounted stellar barrages. */
public final class CosmicCartAbilities {
    /**
     * At most one dash per player UUID; activate refuses a new cast while the player has an entry
     * here or in BARRAGES.
     */
    private static final Map<UUID, Dash> DASHES = new HashMap<>();
    private static final Map<UUID, Barrage> BARRAGES = new HashMap<>();
    /**
     * Stars spawned by every barrage, released or not, counted against MAX_PROJECTILES; entries
     * leave when method_31481 reports true, when a star expires or moves to another server, or
     * when its owner disconnects.
     */
    private static final List<CosmicCartStarEntity> PROJECTILES = new ArrayList<>();
    /**
     * Particle built from two colour vectors and a size, emitted behind a dashing cart on even
     * ticks.
     */
    private static final class_5743 TRAIL = new class_5743(new Vector3f(0.55F, 0.10F, 1.0F), new Vector3f(0.10F, 0.80F, 1.0F), 2.0F);

    private static final class Dash {
        final class_3222 owner;
        final CartShifterTitanEntity cart;
        /**
         * Absolute world tick at which the dash ends, DASH_TICKS after the cast.
         */
        final long until;
        /**
         * Horizontal unit heading fixed from the player's yaw at cast time; turning later changes
         * neither the knockback direction nor where the trail is placed.
         */
        final class_243 direction;
        /**
         * Starting position; tick ends the dash once the cart is 48 blocks or more from here.
         */
        final class_243 origin;
        /**
         * UUIDs already damaged, so each target is hit at most once per dash.
         */
        final Set<UUID> hit = new HashSet<>();
        /**
         * The cart's box from the previous tick, merged with the current box to cover the ground
         * passed between ticks.
         */
        class_238 previous;

        Dash(class_3222 owner, CartShifterTitanEntity cart, long now) {
            this.owner = owner;
            this.cart = cart;
            this.until = now + CosmicCartSkills.DASH_TICKS;
            this.direction = CosmicCartSkills.heading(owner.method_36454());
            this.origin = cart.method_19538();
            this.previous = cart.method_5829();
        }
    }

    private static final class Barrage {
        final class_3222 owner;
        final CartShifterTitanEntity cart;
        final long start;
        final List<CosmicCartStarEntity> stars;
        /**
         * Index of the next star to launch. Stars before it are in flight; stars from it onward
         * still follow the cart and are the only ones cancelBarrage discards.
         */
        int released;

        Barrage(class_3222 owner, CartShifterTitanEntity cart, long start, List<CosmicCartStarEntity> stars) {
            this.owner = owner;
            this.cart = cart;
            this.start = start;
            this.stars = stars;
        }
    }

    private CosmicCartAbilities() {}

    /**
     * Checked both at cast time and on every tick. Player and cart must pass the method_5805 and
     * method_31481 checks and be linked to each other in both directions. They must share a world,
     * and the player's UUID must match the cart's shifter UUID. The cosmic cart titan must be
     * owned and selected, and the cart must be idle in every listed action and not muted. Failing
     * this during a skill ends the dash or cancels the barrage.
     */
    private static boolean valid(class_3222 player, CartShifterTitanEntity cart) {
        return player != null && cart != null && player.method_5805() && !player.method_31481()
                && cart.method_5805() && !cart.method_31481()
                && player.method_5854() == cart && cart.method_5642() == player
                && player.method_5667().equals(cart.getShifterUUID())
                && player.method_51469() == cart.method_37908()
                && cart instanceof CosmicCartState && CalnoNorTitanEligibility.canHoldTitan(player)
                && CosmicProgress.ownsId(player, CosmicCartSkills.TITAN)
                && CosmicCartSkills.TITAN.equals(CalnoNorTitanSelection.getSelected(player))
                && !cart.isTransforming() && !cart.isDismounting() && !cart.isDefeated()
                && !cart.isKnocked() && !cart.isLatched() && !cart.isEquipping()
                && !cart.isGrabbing() && !cart.isChomping() && !cart.isPilotAiming()
                && !cart.isRoaring() && cart.getBoulderState() == 0
                && !CosmicAbilitySystem.muted(cart);
    }

    private static void message(class_3222 player, String suffix) {
        // The translation key is the fixed prefix plus the suffix, for example "busy" or "limit".
        player.method_7353(class_2561.method_43471("message.calnonor.cosmic.cart_" + suffix), true);
    }

    /**
     * Checks run cheapest first: identity, slot range 0 to 8, loadout and unlock, then cooldown,
     * per-player busy state, the global cast cap, ground contact for the rush, and stamina.
     * Nothing is recorded and no stamina is taken unless every check passes; any refusal returns
     * false.
     */
    public static boolean activate(class_3222 player, ShifterTitan shifter, String skillId, int slot) {
        if (!(shifter instanceof CartShifterTitanEntity cart) || !CosmicCartSkills.skill(skillId)
                || !valid(player, cart) || slot < 0 || slot >= 9
                || !skillId.equals(CalnoNorTitanLoadout.getSlot(player, CosmicCartSkills.TITAN, slot))
                || !CalnoNorSkillUnlocks.isUnlocked(player, CosmicCartSkills.TITAN, skillId)) return false;
        if (CosmicAbilitySystem.remaining(player, skillId) > 0) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
            return false;
        }
        UUID id = player.method_5667();
        if (DASHES.containsKey(id) || BARRAGES.containsKey(id)) {
            message(player, "busy");
            return false;
        }
        // Global cap shared by all players: with MAX_CASTS at 16, a seventeenth concurrent dash or
        // barrage is refused.
        if (DASHES.size() + BARRAGES.size() >= CosmicCartSkills.MAX_CASTS) {
            message(player, "limit");
            return false;
        }
        boolean rush = CosmicCartSkills.RUSH.equals(skillId);
        if (rush && !cart.method_24828()) {
            message(player, "ground");
            return false;
        }
        // Cost is a share of max stamina, with the max floored at 1: the rush takes 25 percent and
        // the barrage 30. A max of 200 costs 50 or 60.
        float cost = Math.max(1F, ModNetworking.getMaxStaminaForPlayer(player)) * (rush ? 0.25F : 0.30F);
        if (ModNetworking.getStamina(id) < cost) {
            message(player, "stamina");
            return false;
        }
        long now = player.method_51469().method_8510();
        if (rush) {
            Dash dash = new Dash(player, cart, now);
            DASHES.put(id, dash);
            ((CosmicCartState) cart).calnonor$setComet(dash.until, player.method_36454());
            cart.setMoving(true);
            message(player, "rush");
        } else {
            // Pruning first keeps the cap check from counting stars already flagged by
            // method_31481.
            PROJECTILES.removeIf(class_1297::method_31481);
            // With SHOTS at 6 and MAX_PROJECTILES at 96, a barrage is refused once 91 or more
            // stars are tracked.
            if (PROJECTILES.size() + CosmicCartSkills.SHOTS > CosmicCartSkills.MAX_PROJECTILES) {
                message(player, "limit");
                return false;
            }
            List<CosmicCartStarEntity> stars = new ArrayList<>(CosmicCartSkills.SHOTS);
            class_3218 world = player.method_51469();
            for (int i = 0; i < CosmicCartSkills.SHOTS; i++) {
                class_243 center = CosmicCartSkills.backAnchor(cart, i, now);
                // If an anchor's block position fails the world's method_22340 check, or if
                // method_8649 refuses the spawn, the stars already made for this cast are
                // discarded and nothing is recorded, so no stamina is taken.
                if (!world.method_22340(class_2338.method_49637(center.field_1352, center.field_1351, center.field_1350))) {
                    stars.forEach(class_1297::method_31472);
                    return false;
                }
                CosmicCartStarEntity star = new CosmicCartStarEntity(CosmicCartStars.STAR, world);
                star.configure(player, cart);
                star.setCenter(center);
                if (!world.method_8649(star)) {
                    stars.forEach(class_1297::method_31472);
                    return false;
                }
                stars.add(star);
            }
            // Stars join the global list only after all six have spawned, so a failed cast never
            // enters PROJECTILES.
            PROJECTILES.addAll(stars);
            BARRAGES.put(id, new Barrage(player, cart, now, stars));
            message(player, "barrage");
        }
        ModNetworking.drainStamina(id, cost);
        return true;
    }

    /**
     * Only clears the cart's comet fields; callers remove the map entry themselves.
     */
    private static void endDash(Dash dash) {
        ((CosmicCartState) dash.cart).calnonor$setComet(0L, 0F);
    }

    private static void cancelBarrage(Barrage barrage) {
        // Only stars from released onward are discarded; launched ones keep flying and stay in
        // PROJECTILES.
        barrage.stars.subList(barrage.released, barrage.stars.size()).forEach(class_1297::method_31472);
    }

    /**
     * The previous and current boxes are joined and grown by 0.8 horizontally and 0.5 vertically
     * to gather candidates. Each candidate's box is then grown by the cart's half-size plus the
     * same margins. It is hit if either box center lies inside it or the segment between the two
     * centers crosses it.
     */
    private static void dashHit(Dash dash) {
        class_238 current = dash.cart.method_5829();
        class_238 swept = new class_238(Math.min(current.field_1323, dash.previous.field_1323), Math.min(current.field_1322, dash.previous.field_1322), Math.min(current.field_1321, dash.previous.field_1321), Math.max(current.field_1320, dash.previous.field_1320), Math.max(current.field_1325, dash.previous.field_1325), Math.max(current.field_1324, dash.previous.field_1324)).method_1009(0.80, 0.50, 0.80);
        List<class_1309> targets = dash.owner.method_51469().method_8390(class_1309.class, swept, e -> !e.method_7325() && CosmicAbilitySystem.enemy(dash.owner, dash.cart, e));
        for (class_1309 target : targets) {
            // Stops once 64 distinct victims have been recorded for this dash.
            if (dash.hit.size() >= 64) break;
            class_243 oldPose = dash.previous.method_1005();
            class_243 newPose = current.method_1005();
            class_238 inflated = target.method_5829().method_1009((current.field_1320 - current.field_1323) / 2.0 + 0.80, (current.field_1325 - current.field_1322) / 2.0 + 0.50, (current.field_1324 - current.field_1321) / 2.0 + 0.80);
            // hit.add runs only after the geometry test passes, so a target the path misses is not
            // marked and can still be hit on a later tick.
            if ((inflated.method_1006(oldPose) || inflated.method_1006(newPose) || inflated.method_992(oldPose, newPose).isPresent()) && dash.hit.add(target.method_5667())) {
                CosmicAbilitySystem.damage(dash.owner, dash.cart, target, CosmicCartSkills.DASH_DAMAGE);
                // Adds the dash direction times 2.2, plus 0.9 upward, to the target's current
                // velocity.
                target.method_18799(target.method_18798().method_1019(dash.direction.method_1021(2.2)).method_1031(0.0, 0.9, 0.0));
                target.field_6007 = true;
                dash.owner.method_51469().method_14199(class_2398.field_11240, target.method_23317(), target.method_23318() + target.method_17682() * 0.5, target.method_23321(), 10, 0.6, 0.7, 0.6, 0.03);
            }
        }
        // Updated last, so the next tick sweeps from this tick's box.
        dash.previous = current;
    }

    public static void tick(MinecraftServer server) {
        Iterator<Dash> dashes = DASHES.values().iterator();
        while (dashes.hasNext()) {
            Dash dash = dashes.next();
            long now = dash.owner.method_51469().method_8510();
            // The 48-block limit is compared squared (2304) to avoid a square root. A dash also
            // ends if its owner now belongs to another server.
            if (dash.owner.method_5682() != server || !valid(dash.owner, dash.cart) || now >= dash.until || dash.cart.method_19538().method_1025(dash.origin) >= 48.0 * 48.0) {
                endDash(dash);
                dashes.remove();
                continue;
            }
            dashHit(dash);
            // Trail particles appear on even ticks, 2 blocks behind and 2 above the cart.
            if (now % 2L == 0L) {
                class_243 pos = dash.cart.method_19538().method_1019(dash.direction.method_1021(-2.0)).method_1031(0.0, 2.0, 0.0);
                dash.owner.method_51469().method_14199(TRAIL, pos.field_1352, pos.field_1351, pos.field_1350, 14, 0.9, 0.9, 0.9, 0.04);
                dash.owner.method_51469().method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350, 10, 0.7, 0.7, 0.7, 0.03);
            }
            // Checked after this tick's hits, so the tick on which field_5976 becomes true still
            // damages.
            if (dash.cart.field_5976) {
                endDash(dash);
                dashes.remove();
            }
        }

        Iterator<Barrage> barrages = BARRAGES.values().iterator();
        while (barrages.hasNext()) {
            Barrage barrage = barrages.next();
            if (barrage.owner.method_5682() != server || !valid(barrage.owner, barrage.cart)) {
                cancelBarrage(barrage);
                barrages.remove();
                continue;
            }
            long now = barrage.owner.method_51469().method_8510();
            // Unreleased stars are re-anchored every tick so they follow the cart and bob.
            for (int i = barrage.released; i < barrage.stars.size(); i++) {
                CosmicCartStarEntity star = barrage.stars.get(i);
                if (!star.method_31481()) star.setCenter(CosmicCartSkills.backAnchor(barrage.cart, i, now));
            }
            // At most one star launches per tick. Star n, counting from 0, fires once WARMUP + n ×
            // SHOT_INTERVAL ticks have passed. With 12 and 4, the six stars fire at 12, 16, 20,
            // 24, 28 and 32 ticks.
            if (now - barrage.start >= CosmicCartSkills.WARMUP + barrage.released * CosmicCartSkills.SHOT_INTERVAL) {
                CosmicCartStarEntity star = barrage.stars.get(barrage.released++);
                // A star already flagged by method_31481 still uses up its slot, so the barrage
                // keeps advancing.
                if (!star.method_31481()) star.launch(aim(barrage, star).method_1021(CosmicCartSkills.PROJECTILE_SPEED));
            }
            // After the sixth release the barrage is dropped; its stars remain tracked only in
            // PROJECTILES.
            if (barrage.released >= CosmicCartSkills.SHOTS) barrages.remove();
        }

        // A star is kept only while it is on this server and not expired; any other star is
        // discarded and dropped.
        PROJECTILES.removeIf(star -> {
            if (star.method_31481()) return true;
            if (star.method_5682() == server && !star.expired()) return false;
            star.method_31472();
            return true;
        });
    }

    /**
     * Finds the point the owner is looking at. A block raycast up to 96 blocks gives the default
     * point, or the ray's end if no block is hit. Any enemy whose box, grown by 0.1, is crossed
     * closer to the eye replaces that point. Returns the unit vector from the star's center to the
     * point, or the look vector when they nearly coincide (squared distance under 0.0001).
     */
    private static class_243 aim(Barrage barrage, CosmicCartStarEntity star) {
        class_3218 world = barrage.owner.method_51469();
        class_243 eye = barrage.owner.method_33571();
        class_243 look = barrage.owner.method_5828(1.0F).method_1029();
        class_243 end = eye.method_1019(look.method_1021(96.0));
        class_3965 hit = world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, barrage.owner));
        class_243 best = hit.method_17783() == class_239.class_240.field_1332 ? hit.method_17784() : end;
        double bestDistance = eye.method_1025(best);
        // Spans eye to the default point, grown by 1, so only entities near the ray are tested.
        class_238 search = new class_238(eye, best).method_1014(1.0);
        for (class_1309 target : world.method_8390(class_1309.class, search, e -> !e.method_7325() && CosmicAbilitySystem.enemy(barrage.owner, barrage.cart, e))) {
            class_238 box = target.method_5829().method_1014(0.10);
            class_243 candidate = box.method_992(eye, best).orElse(null);
            if (candidate != null && eye.method_1025(candidate) < bestDistance) {
                bestDistance = eye.method_1025(candidate);
                best = candidate;
            }
        }
        class_243 aimed = best.method_1020(star.center());
        return aimed.method_1027() < 1.0E-4 ? look : aimed.method_1029();
    }

    /**
     * Also discards stars this player already launched, matched with ownedBy, not only unreleased
     * ones.
     */
    public static void disconnect(class_3222 player) {
        if (player == null) return;
        UUID id = player.method_5667();
        Dash dash = DASHES.remove(id);
        if (dash != null) endDash(dash);
        Barrage barrage = BARRAGES.remove(id);
        if (barrage != null) cancelBarrage(barrage);
        PROJECTILES.removeIf(star -> {
            if (!star.ownedBy(id)) return false;
            star.method_31472();
            return true;
        });
    }

    /**
     * Runs once the server has stopped. Ends every dash, discards every unreleased and tracked
     * star, and empties the static collections so that no entries carry over to a later server in
     * the same process.
     */
    public static void shutdown() {
        DASHES.values().forEach(CosmicCartAbilities::endDash);
        DASHES.clear();
        BARRAGES.values().forEach(CosmicCartAbilities::cancelBarrage);
        BARRAGES.clear();
        PROJECTILES.forEach(class_1297::method_31472);
        PROJECTILES.clear();
    }
}
