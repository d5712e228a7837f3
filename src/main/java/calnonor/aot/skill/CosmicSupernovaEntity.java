/*
 * Orb entity that sits where CosmicSupernovaAbility places it while held, then flies as a
 * projectile once launch is called. Positions are handled by center, with the entity's own
 * position RADIUS below it. Each server tick a flying orb sweeps its next move against blocks and
 * non-source entities and explodes at the nearest hit; otherwise it moves with drag and gravity.
 * Owner, body and cycle come only from configure and are not saved, so a reloaded orb has no
 * cycle, counts as expired and is discarded on its next server tick.
 */
package calnonor.aot.skill;

import daot.BeastTitanEntity;
import daot.BeastTitanEyeEntity;
import daot.BeastTitanGrabEntity;
import daot.BeastTitanNapeEntity;

import java.util.List;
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
import software.bernie.geckolib.util.GeckoLibUtil;

public final class CosmicSupernovaEntity extends class_1297 implements GeoEntity {
    /**
     * Tracked flag driven by the ability; defaults to false in method_5693.
     */
    private static final class_2940<Boolean> VISIBLE = class_2945.method_12791(
            CosmicSupernovaEntity.class,
            class_2943.field_13323);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerId;
    private class_3222 owner;
    private BeastTitanEntity body;
    private CosmicSupernovaCycle cycle;
    private boolean flying;
    private long launchTime;

    public CosmicSupernovaEntity(class_1299<? extends CosmicSupernovaEntity> type, class_1937 world) {
        super(type, world);
        method_5875(true);
    }

    /**
     * Must run before spawning. Without a cycle the orb is expired and discards itself on its
     * first server tick.
     */
    public void configure(class_3222 owner, BeastTitanEntity body, CosmicSupernovaCycle cycle) {
        this.owner = owner;
        ownerId = owner.method_5667();
        this.body = body;
        this.cycle = cycle;
    }

    /**
     * False when no owner is set, since ownerId is then null.
     */
    public boolean ownedBy(UUID id) {
        return id.equals(ownerId);
    }

    public boolean flying() {
        return flying;
    }

    public boolean visible() {
        return method_5841().method_12789(VISIBLE);
    }

    public void setVisible(boolean visible) {
        method_5841().method_12778(VISIBLE, visible);
    }

    /**
     * Parsed as cycle == null || (flying && age check): a held orb with a cycle never expires,
     * while a flying one lasts 300 ticks from launchTime.
     */
    public boolean expired() {
        return cycle == null || flying && method_37908().method_8510() - launchTime >= CosmicSupernovaCycle.MAX_FLIGHT_TICKS;
    }

    /**
     * Stores center minus RADIUS in y, and center() adds it back. A center at y 70 gives position
     * y 66.875.
     */
    public void setCenter(class_243 center) {
        method_5814(center.field_1352, center.field_1351 - CosmicSupernovaCycle.RADIUS, center.field_1350);
    }

    private class_243 center() {
        return method_19538().method_1031(0.0D, CosmicSupernovaCycle.RADIUS, 0.0D);
    }

    /**
     * Ignored when already flying or removed, so an orb launches at most once.
     */
    public void launch(class_243 center, class_243 velocity) {
        if (flying || method_31481()) {
            return;
        }
        flying = true;
        launchTime = method_37908().method_8510();
        setVisible(true);
        setCenter(center);
        method_18799(velocity);
        field_6007 = true;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(VISIBLE, false);
    }

    /**
     * The orb itself, the owner (by reference or UUID), the body, and the body's nape, eye and
     * grab parts. These never stop the orb and are spared by its explosion.
     */
    boolean sourcePart(class_1297 entity) {
        return entity == this || entity == owner || entity == body
                || ownerId != null && ownerId.equals(entity.method_5667())
                || entity instanceof BeastTitanNapeEntity nape && nape.getParentTitan() == body
                || entity instanceof BeastTitanEyeEntity eye && eye.getParentTitan() == body
                || entity instanceof BeastTitanGrabEntity grab && grab.getParentTitan() == body;
    }

    private boolean collidable(class_1297 entity) {
        return !sourcePart(entity) && entity.method_5805() && !entity.method_7325()
                && (entity instanceof class_1309 || entity.method_5863());
    }

    /**
     * Each candidate box is grown by RADIUS, so the orb's center path can be tested as a line. A
     * start inside a box is a hit at distance 0. The hit nearest to start by squared distance
     * wins, and null means no hit.
     */
    private class_3966 collision(class_1937 world, class_243 start, class_243 end, class_238 search) {
        class_3966 closest = null;
        double distance = Double.MAX_VALUE;
        for (class_1297 entity : world.method_8333(this, search, this::collidable)) {
            class_238 box = entity.method_5829().method_1014(CosmicSupernovaCycle.RADIUS);
            class_243 point = box.method_1006(start)
                    ? start
                    : box.method_992(start, end).orElse(null);
            if (point == null) {
                continue;
            }
            double squared = start.method_1025(point);
            if (squared < distance) {
                closest = new class_3966(entity, point);
                distance = squared;
            }
        }
        return closest;
    }

    /**
     * impact() lets this run once per cycle. An orb without a cycle never explodes.
     */
    private void explode(class_3218 server, class_243 center) {
        if (cycle == null || !cycle.impact()) {
            return;
        }
        class_5362 behavior = new class_5362() {
            @Override
            public boolean method_55504(class_1927 explosion, class_1297 entity) {
                // Non-living entities are affected unless they are source parts. Living ones are
                // affected only when owner and body are known and CosmicAbilitySystem.enemy
                // accepts them.
                return !sourcePart(entity)
                        && (!(entity instanceof class_1309 living) || owner != null && body != null
                        && CosmicAbilitySystem.enemy(owner, body, living));
            }

            @Override
            public float method_57007(class_1297 entity) {
                return sourcePart(entity) ? 0.0F : super.method_57007(entity);
            }

            @Override
            public float method_55115(class_1927 explosion, class_1297 entity) {
                // Source parts get 0; everyone else takes the default value times 4, so a default
                // of 10 becomes 40.
                return sourcePart(entity)
                        ? 0.0F
                        : super.method_55115(explosion, entity) * CosmicSupernovaCycle.DAMAGE_MULTIPLIER;
            }
        };
        // Power 40 at the impact center, with the body passed as the first argument.
        server.method_55117(body, null, behavior, center.field_1352, center.field_1351, center.field_1350,
                CosmicSupernovaCycle.EXPLOSION_POWER, false, class_1937.class_7867.field_40891);
        CosmicSupernovaExplosionEffects.start(server, center);
        method_31472();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 server)) {
            return;
        }
        // Runs for held orbs too, which ends any orb that lost its cycle.
        if (expired()) {
            method_31472();
            return;
        }
        if (!flying) {
            return;
        }

        class_243 start = center();
        class_243 velocity = method_18798();
        class_243 end = start.method_1019(velocity);
        // Samples the start, midpoint and end of this tick's move. Any point failing the world
        // check discards the orb without exploding.
        for (double step = 0.0D; step <= 1.0D; step += 0.5D) {
            class_243 point = start.method_1019(velocity.method_1021(step));
            if (!server.method_22340(class_2338.method_49637(point.field_1352, point.field_1351, point.field_1350))) {
                method_31472();
                return;
            }
        }

        // Block raycast of the center path. Its hit point clips the entity sweep, so entities
        // behind a wall are not struck.
        class_3965 block = server.method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this));
        boolean hitBlock = block.method_17783() == class_239.class_240.field_1332;
        class_243 clip = hitBlock ? block.method_17784() : end;
        // Hitbox stretched along the velocity and grown by RADIUS, covering everything the sweep
        // could reach.
        class_238 search = method_5829().method_18804(velocity)
                .method_1014(CosmicSupernovaCycle.RADIUS);
        class_3966 entity = collision(server, start, clip, search);
        // Entity hits win, since the sweep already stops at the block hit.
        if (entity != null) {
            class_243 hit = entity.method_17784();
            setCenter(hit);
            explode(server, hit);
            return;
        }
        if (hitBlock) {
            setCenter(block.method_17784());
            explode(server, block.method_17784());
            return;
        }

        // The hitbox is wider than the center line, so the real move can still collide; any
        // collision flag or ground contact detonates at the center.
        method_5784(class_1313.field_6308, velocity);
        if (field_5976 || field_5992 || method_24828()) {
            explode(server, center());
            return;
        }
        // Drag 0.99 plus gravity 0.035 per tick: (3.6, 0, 0) becomes (3.564, -0.035, 0).
        method_18799(velocity.method_1021(0.99D).method_1031(0.0D, -CosmicSupernovaCycle.GRAVITY, 0.0D));
        field_6007 = true;
        // Trail particles every third tick at center height.
        if (field_6012 % 3 == 0) {
            server.method_14199(class_2398.field_11240, method_23317(), method_23318() + CosmicSupernovaCycle.RADIUS,
                    method_23321(), 3, 0.2D, 0.2D, 0.2D, 0.02D);
        }
    }

    @Override
    protected void method_5749(class_2487 tag) {
        // Links are cleared on load, so expired() holds for a reloaded orb.
        owner = null;
        ownerId = null;
        body = null;
        cycle = null;
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
