/*
 * Entity that stands for an active domain. The server sets its owner, titan body and position
 * through configure, and its pulse power, pulse time and close time through pulse and close. Those
 * three values live in tracked data, so both sides read them through closing, pulseAt and power.
 * It floats without gravity, loops one constellation animation, and on the server removes itself
 * once its caster is no longer valid or its lifetime runs out. It saves nothing, and a loaded copy
 * has no owner.
 */
package calnonor.aot.skill;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;

import calnonor.aot.OriginalTitanEntity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class CosmicFriedaDomainEntity extends class_1297 implements GeoEntity {
    /**
     * Defaults to -1 until close sets a tick.
     */
    private static final class_2940<Long> CLOSING = class_2945.method_12791(
            CosmicFriedaDomainEntity.class, class_2943.field_39965);
    private static final class_2940<Long> PULSE_AT = class_2945.method_12791(
            CosmicFriedaDomainEntity.class, class_2943.field_39965);
    private static final class_2940<Integer> POWER = class_2945.method_12791(
            CosmicFriedaDomainEntity.class, class_2943.field_13327);
    private static final RawAnimation LOOP = RawAnimation.begin()
            .thenLoop("animation.astral_domain.constellations");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private class_3222 owner;
    private OriginalTitanEntity body;
    private long born;

    /**
     * born holds the world time at construction, and the lifetime check counts from it rather than
     * from configure.
     */
    public CosmicFriedaDomainEntity(class_1299<? extends CosmicFriedaDomainEntity> type, class_1937 world) {
        super(type, world);
        method_5875(true);
        born = world.method_8510();
    }

    public void configure(class_3222 owner, OriginalTitanEntity body, class_243 position) {
        this.owner = owner;
        this.body = body;
        method_5814(position.field_1352, position.field_1351, position.field_1350);
    }

    /**
     * Writes power before the time; both are tracked values sent to watching clients.
     */
    public void pulse(int power, long pulseAt) {
        method_5841().method_12778(POWER, power);
        method_5841().method_12778(PULSE_AT, pulseAt);
    }

    public void close(long closeAt) {
        method_5841().method_12778(CLOSING, closeAt);
    }

    public long closing() {
        return method_5841().method_12789(CLOSING);
    }

    public long pulseAt() {
        return method_5841().method_12789(PULSE_AT);
    }

    public int power() {
        return method_5841().method_12789(POWER);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(CLOSING, -1L);
        builder.method_56912(PULSE_AT, -100L);
        builder.method_56912(POWER, 0);
    }

    /**
     * The lifetime limit is 174 ticks of world time. The client skips this check entirely.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        // server side: drop the domain when its caster is gone or its lifetime is over
        if (!method_37908().field_9236 && (owner == null || !CosmicFriedaAbilities.valid(owner, body)
                || method_37908().method_8510() - born > 174L)) method_31472();
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // Clearing owner and body means a reloaded domain fails the owner check and is removed on
        // its first server tick.
        owner = null;
        body = null;
    }

    /**
     * Writes nothing, matching the read side, which restores nothing.
     */
    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with zero transition ticks that keeps looping LOOP.
        controllers.add(new AnimationController<>(this, "constellations", 0,
                event -> event.setAndContinue(LOOP)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
