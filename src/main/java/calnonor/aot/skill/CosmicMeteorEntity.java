/*
 * Drives one GeckoLib meteor through a CosmicMeteorLifecycle timed by the world's method_8510
 * value. Each server-side method_5773 call first removes the meteor once its deadline passes or
 * its footprint is unloaded. While falling, it survives only as long as the configured owner is
 * alive in this world and mounted on the entity whose UUID is body, and it moves down at fallSpeed
 * of its age. First ground contact lands it, stops it and calls CosmicMeteorAbility.explode;
 * afterwards it sinks 0.45 per update until the ground deadline.
 */
package calnonor.aot.skill;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class CosmicMeteorEntity extends class_1297 implements GeoEntity {
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private CosmicMeteorLifecycle lifecycle;
    private UUID owner;
    private UUID body;

    public CosmicMeteorEntity(class_1299<? extends CosmicMeteorEntity> type, class_1937 level) {
        super(type, level);
        // The 160-tick fall window starts at construction, not at configure.
        lifecycle = new CosmicMeteorLifecycle(level.method_8510());
        method_5875(true);
    }

    public void configure(UUID owner, UUID body) {
        this.owner = owner;
        this.body = body;
    }

    /**
     * player must be non-null; this returns false until configure sets an owner.
     */
    public boolean ownedBy(UUID player) {
        return player.equals(owner);
    }

    public boolean expired() {
        return lifecycle.expired(method_37908().method_8510());
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 world)) return;
        long now = world.method_8510();
        // Checked before either phase branch, so a falling meteor ends 160 ticks after spawn and a
        // landed one 100 ticks after landing.
        if (lifecycle.expired(now) || !loadedFootprint(world)) {
            method_31472();
            return;
        }
        // The landed phase skips the owner checks, so it keeps sinking even if the owner is gone.
        if (lifecycle.landed()) {
            method_5784(class_1313.field_6308, new class_243(0, -0.45, 0));
            if (field_6012 % 10 == 0) world.method_14199(class_2398.field_11237, method_23317(), method_23318() + 1, method_23321(), 3, 0.8, 0.3, 0.8, 0.025);
            return;
        }
        // A null owner yields a null player, which fails the check below and removes the meteor.
        class_3222 player = owner == null ? null : world.method_8503().method_3760().method_14602(owner);
        class_1297 mount = player == null ? null : player.method_5854();
        if (player == null || !player.method_5805() || player.method_51469() != world
                || mount == null || !mount.method_5805()
                || !mount.method_5667().equals(body)) {
            method_31472();
            return;
        }
        // Example: field_6012 of 10 gives 0.9 per update; from 34 on, the speed stays at the 1.6
        // cap.
        method_5784(class_1313.field_6308, new class_243(0, -CosmicMeteorLifecycle.fallSpeed(field_6012), 0));
        // land returns true only once, so explode runs at most one time per meteor.
        if (method_24828() && lifecycle.land(now)) {
            method_18799(class_243.field_1353);
            CosmicMeteorAbility.explode(player, mount, this);
        } else if (field_6012 % 4 == 0) {
            world.method_14199(class_2398.field_11240, method_23317(), method_23318() + 2, method_23321(), 4, 0.8, 0.7, 0.8, 0.02);
        }
    }

    /**
     * Samples four columns at x and z offsets of -2 and +2 at the floored y; one unloaded column
     * returns false.
     */
    private boolean loadedFootprint(class_3218 world) {
        int y = (int) Math.floor(method_23318());
        for (int x = -2; x <= 2; x += 4) for (int z = -2; z <= 2; z += 4) {
            if (!world.method_22340(class_2338.method_49637(method_23317() + x, y, method_23321() + z))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears both UUIDs and sets the deadline to the current time, so the lifecycle is already
     * expired and the next update removes the meteor.
     */
    @Override
    protected void method_5749(class_2487 nbt) {
        owner = null;
        body = null;
        lifecycle = new CosmicMeteorLifecycle(method_37908().method_8510() - CosmicMeteorLifecycle.MAX_FALL_TICKS);
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
