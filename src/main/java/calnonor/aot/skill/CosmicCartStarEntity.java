/*
 * A projectile star that hovers without gravity after spawning, then flies once launched and
 * explodes on enemies or terrain. configure must supply a player and a cart before the first
 * server tick; without them expired() is true and the star discards itself. launch sets the
 * velocity and the synced FLYING flag. Each server tick then sweeps the segment from center() to
 * center() plus velocity, first against blocks with a raycast and then against enemy entities with
 * collision, and explodes at whichever stops it. Clients only move a flying star by its velocity.
 */
package calnonor.aot.skill;

import daot.CartShifterTitanEntity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5362;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class CosmicCartStarEntity extends class_1297 implements GeoEntity {
    /**
     * Synced from server to client through the data tracker; the client tick reads it to decide
     * whether to advance the star by its velocity.
     */
    private static final class_2940<Boolean> FLYING = class_2945.method_12791(CosmicCartStarEntity.class, class_2943.field_13323);
    private static final RawAnimation SPIN = RawAnimation.begin().thenLoop("animation.cosmic_cart_star.spin");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Live references set by configure; enemy checks and expiry both depend on them.
     */
    private class_3222 owner;
    private CartShifterTitanEntity cart;
    private UUID ownerId;
    /**
     * World time at construction; the hovering lifetime of 80 ticks counts from here.
     */
    private long born;
    /**
     * World time when launch ran; flight lasts at most 60 ticks from here.
     */
    private long launchTick;
    /**
     * Keeps explode to one run even if several contacts occur.
     */
    private boolean detonated;

    public CosmicCartStarEntity(class_1299<? extends CosmicCartStarEntity> type, class_1937 level) {
        super(type, level);
        // Gravity is off so the star stays where setCenter placed it until launched.
        method_5875(true);
        born = level.method_8510();
    }

    /**
     * Stores the live owner and cart and caches the owner's UUID for ownedBy.
     */
    public void configure(class_3222 owner, CartShifterTitanEntity cart) {
        this.owner = owner;
        this.cart = cart;
        ownerId = owner.method_5667();
    }

    /**
     * Returns false while no owner is configured, since equals(null) is false.
     */
    public boolean ownedBy(UUID uuid) { return uuid.equals(ownerId); }
    public boolean flying() { return method_5841().method_12789(FLYING); }

    /**
     * True when owner or cart is missing or removed, the owner is dead or in another world, or the
     * lifetime ran out: 80 ticks since construction while hovering, 60 since launch while flying.
     * For example, launched at tick 1000, it expires at tick 1060 however long it hovered first.
     */
    public boolean expired() {
        return owner == null || cart == null || !owner.method_5805() || owner.method_31481()
                || cart.method_31481() || owner.method_51469() != method_37908()
                || method_37908().method_8510() - (flying() ? launchTick : born) >= (flying() ? 60 : 80);
    }

    /**
     * The 1.2-tall hitbox registered for this type puts 0.6 at its vertical middle.
     */
    public class_243 center() { return method_19538().method_1031(0.0D, 0.6D, 0.0D); }

    /**
     * Inverse of center: puts the feet 0.6 below pos so that center() returns pos.
     */
    public void setCenter(class_243 pos) {
        method_5814(pos.field_1352, pos.field_1351 - 0.6D, pos.field_1350);
    }

    public void launch(class_243 velocity) {
        // Ignored once flying or removed, so launchTick and velocity are set only once.
        if (flying() || method_31481()) return;
        launchTick = method_37908().method_8510();
        method_18799(velocity);
        method_5841().method_12778(FLYING, true);
        // Marks the velocity as changed so the new value reaches clients, which need it for their
        // own movement.
        field_6007 = true;
    }

    /**
     * FLYING starts false, so a new star hovers.
     */
    @Override protected void method_5693(class_2945.class_9222 builder) { builder.method_56912(FLYING, false); }

    /**
     * Only living, non-spectator entities can qualify, and only while owner and cart are set; the
     * final decision is CosmicAbilitySystem.enemy.
     */
    private boolean enemy(class_1297 target) {
        return !target.method_7325()
                && target instanceof class_1309 living
                && owner != null && cart != null
                && CosmicAbilitySystem.enemy(owner, cart, living);
    }

    /**
     * Finds the enemy whose box, grown by 0.6 on every side, the segment start to end enters
     * first. A start already inside a box counts as a hit at distance zero. Squared distances keep
     * the same order. Returns null when nothing is crossed.
     */
    private class_3966 collision(class_3218 world, class_243 start, class_243 end, class_238 box) {
        class_3966 hit = null;
        double bestDistance = Double.MAX_VALUE;
        for (class_1297 entity : world.method_8333(this, box, this::enemy)) {
            class_238 inflated = entity.method_5829().method_1014(0.6D);
            class_243 point = inflated.method_1006(start) ? start : inflated.method_992(start, end).orElse(null);
            if (point == null) continue;
            double distance = start.method_1025(point);
            if (distance < bestDistance) {
                bestDistance = distance;
                hit = new class_3966(entity, point);
            }
        }
        return hit;
    }

    private void explode(class_3218 world, class_243 center) {
        if (detonated || method_31481()) return;
        detonated = true;
        // Only enemies are hurt or knocked back by the blast
        class_5362 calculator = new class_5362() {
            @Override public boolean method_55504(class_1927 explosion, class_1297 entity) {
                return enemy(entity);
            }

            @Override public float method_57007(class_1297 entity) {
                return enemy(entity) ? super.method_57007(entity) : 0.0F;
            }

            // Enemies take 1.7 times the normal damage for this explosion; everyone else takes
            // none.
            @Override public float method_55115(class_1927 explosion, class_1297 entity) {
                return enemy(entity) ? super.method_55115(explosion, entity) * 1.7F : 0.0F;
            }
        };
        // The cart, not the star, is passed as the explosion's source entity; power 5, no fire.
        world.method_55117(cart, null, calculator, center.field_1352, center.field_1351, center.field_1350,
                5.0F, false, class_1937.class_7867.field_40891);
        world.method_14199(class_2398.field_11240, center.field_1352, center.field_1351, center.field_1350, 12, 1.3D, 1.3D, 1.3D, 0.07D);
        world.method_14199(class_2398.field_29644, center.field_1352, center.field_1351, center.field_1350, 24, 1.8D, 1.8D, 1.8D, 0.10D);
        world.method_14199(class_2398.field_17909, center.field_1352, center.field_1351, center.field_1350, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        // Removed after the effects so the star cannot explode again.
        method_31472();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Clients only advance a flying star by its velocity and return; expiry, collision and
        // explosion run on the server.
        if (method_37908().field_9236) {
            if (flying()) method_5814(method_23317() + method_18798().field_1352, method_23318() + method_18798().field_1351, method_23321() + method_18798().field_1350);
            return;
        }
        if (!(method_37908() instanceof class_3218 world)) return;
        // Checked first, so an expired star is removed without exploding.
        if (expired()) { method_31472(); return; }
        class_243 center = center();
        if (flying()) {
            class_243 motion = method_18798();
            class_243 end = center.method_1019(motion);
            // Stop before flying into unloaded chunks
            for (double t = 0.0D; t <= 1.0D; t += 0.5D) {
                // t takes 0, 0.5 and 1, testing the start, middle and end of this tick's travel;
                // an unloaded point discards the star without an explosion.
                class_243 point = center.method_1019(motion.method_1021(t));
                if (!world.method_22340(class_2338.method_49637(point.field_1352, point.field_1351, point.field_1350))) {
                    method_31472(); return;
                }
            }
            // Block raycast against collision shapes, ignoring fluids, from the centre to where
            // this tick's velocity leads.
            class_3965 blockHit = world.method_17742(new class_3959(center, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
            boolean blocked = blockHit.method_17783() == class_239.class_240.field_1332;
            class_243 limit = blocked ? blockHit.method_17784() : end;
            // The search box is the star's box stretched along the motion and grown by 0.6,
            // matching the growth in collision; the segment ends at any block hit so enemies
            // behind a wall are not reached.
            class_3966 targetHit = collision(world, center, limit, method_5829().method_18804(motion).method_1014(0.6D));
            // An entity hit wins over a block hit, since the segment already stops at the block.
            if (targetHit != null) { setCenter(targetHit.method_17784()); explode(world, targetHit.method_17784()); return; }
            if (blocked) { setCenter(limit); explode(world, limit); return; }
            // Reached only when the sweep found nothing; the normal move still detects collisions
            // and ground contact, and either one detonates the star.
            method_5784(class_1313.field_6308, motion);
            if (field_5976 || field_5992 || method_24828()) { explode(world, center()); return; }
            // Set on every flying tick so clients keep receiving the velocity.
            field_6007 = true;
        }
        // Trail particles on every third tick of age: five per burst while hovering, three while
        // flying.
        if (field_6012 % 3 == 0) {
            world.method_14199(class_2398.field_11207, method_23317(), method_23318() + 0.6D, method_23321(), flying() ? 3 : 5, 0.4D, 0.4D, 0.4D, 0.02D);
        }
    }

    /**
     * Owner, cart and ownerId are not kept, so after this expired() is true and the star removes
     * itself on its next server tick.
     */
    @Override protected void method_5749(class_2487 tag) { owner = null; cart = null; ownerId = null; }
    @Override protected void method_5652(class_2487 tag) { }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // Loops SPIN with no transition time.
        registrar.add(new AnimationController<>(this, "spin", 0, state -> state.setAndContinue(SPIN)));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
