/*
 * A projection entity with a looping march animation, placed by configure at a position and yaw,
 * tied to an owning player and a titan body. Its start tick and lane sit in tracked entity data,
 * so client copies can read them through start() and lane(). The server discards it once the
 * ability check fails or its age reaches 128 ticks.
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

import calnonor.aot.CalnoNorFoundingTitanEntity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class CosmicEclipseProjectionEntity extends class_1297 implements GeoEntity {
    /**
     * Tracked rather than plain fields, so the values written in configure are synchronized to
     * client copies instead of staying server-only.
     */
    private static final class_2940<Long> START = class_2945.method_12791(CosmicEclipseProjectionEntity.class, class_2943.field_39965);
    private static final class_2940<Integer> LANE = class_2945.method_12791(CosmicEclipseProjectionEntity.class, class_2943.field_13327);
    private static final RawAnimation LOOP = RawAnimation.begin().thenLoop("cosmic_eclipse_march");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private class_3222 owner;
    private CalnoNorFoundingTitanEntity body;

    public CosmicEclipseProjectionEntity(class_1299<? extends CosmicEclipseProjectionEntity> entityType, class_1937 world) {
        super(entityType, world);
        method_5875(true);
    }

    /**
     * Call this before the entity ticks, because the server-side lifetime check reads the owner,
     * body and start set here.
     */
    public void configure(class_3222 owner, CalnoNorFoundingTitanEntity body, class_243 pos, float yaw, long start, int lane) {
        this.owner = owner;
        this.body = body;
        method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, 0F);
        method_5841().method_12778(START, start);
        method_5841().method_12778(LANE, lane);
    }

    public long start() {
        return method_5841().method_12789(START);
    }

    public int lane() {
        return method_5841().method_12789(LANE);
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {
        // Until configure runs, start is 0, so age equals world time: at world time 500 the age is
        // 500, which is at least 128, and the entity is removed.
        builder.method_56912(START, 0L);
        builder.method_56912(LANE, 0);
    }

    // Server side: removed once the ability is no longer valid or 128 ticks after its start.
    @Override public void method_5773() {
        super.method_5773();
        // With start 1000 the age reaches 128 at world time 1128, and the entity is removed on
        // that tick.
        if (!method_37908().field_9236 && (!CosmicFoundingAbilities.valid(owner, body) || method_37908().method_8510() - start() >= 128L)) method_31472();
    }

    // Owner and body are not saved; a reloaded projection has neither and gets removed on its next tick.
    @Override protected void method_5749(class_2487 nbt) {
        owner = null;
        body = null;
    }

    /**
     * Nothing is written, which matches the read side dropping owner and body.
     */
    @Override protected void method_5652(class_2487 nbt) {
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // A transition length of 0 starts the loop at once, and setAndContinue keeps it playing on
        // every animation frame.
        registrar.add(new AnimationController<>(this, "march", 0, state -> state.setAndContinue(LOOP)));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
