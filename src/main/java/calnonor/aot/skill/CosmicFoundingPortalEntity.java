/*
 * Short-lived animated portal placed at a summon's centre when a legion is created. configure
 * positions it, turns it to the founder's yaw and writes its birth tick, size and colour into
 * tracked data, and bounds() rebuilds the box from that data on every tick. Where the world's
 * field_9236 flag is false, the portal removes itself once the owner/founder check fails or 28
 * ticks have passed since birth. Owner and founder are held only in memory: the NBT read nulls
 * both and the NBT write stores nothing.
 */
package calnonor.aot.skill;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_238;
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

/**
 * @brief Client-synchronized portal for one Cosmic summon.
 */
public final class CosmicFoundingPortalEntity extends class_1297 implements GeoEntity {
    /**
     * Tracked values are registered for this class, given defaults in method_5693 and read through
     * the accessors below.
     */
    private static final class_2940<Long> BORN =
        class_2945.method_12791(CosmicFoundingPortalEntity.class, class_2943.field_39965);
    private static final class_2940<Float> WIDTH =
        class_2945.method_12791(CosmicFoundingPortalEntity.class, class_2943.field_13320);
    private static final class_2940<Float> HEIGHT =
        class_2945.method_12791(CosmicFoundingPortalEntity.class, class_2943.field_13320);
    private static final class_2940<Integer> COLOR =
        class_2945.method_12791(CosmicFoundingPortalEntity.class, class_2943.field_13327);
    private static final RawAnimation LOOP = RawAnimation.begin().thenLoop("cosmic_paths_portal");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private class_3222 owner;
    private CalnoNorFoundingTitanEntity founder;

    public CosmicFoundingPortalEntity(class_1299<? extends CosmicFoundingPortalEntity> type,
            class_1937 world) {
        super(type, world);
        method_5875(true);
    }

    public void configure(class_3222 owner, CalnoNorFoundingTitanEntity founder,
            class_1308 unit, String skill) {
        this.owner = owner;
        this.founder = founder;
        class_238 box = unit.method_5829();
        class_243 center = box.method_1005();
        method_5814(center.field_1352, center.field_1351, center.field_1350);
        method_36456(founder.method_36454());
        class_2945 data = method_5841();
        data.method_12778(BORN, owner.method_51469().method_8510());
        // Width is 0.7 times the unit's method_17681 value plus 1 and at least 2, e.g. 5 gives
        // 4.5; height is 0.55 of the unit's box height, also at least 2.
        data.method_12778(WIDTH, Math.max(2.0F, unit.method_17681() * 0.7F + 1.0F));
        data.method_12778(HEIGHT, Math.max(2.0F, (float) (box.field_1325 - box.field_1322) * 0.55F));
        data.method_12778(COLOR, CosmicFoundingSkills.color(skill));
        // Must come after the data writes, because bounds reads width and height back from tracked
        // data.
        bounds();
    }

    public long born() {
        return method_5841().method_12789(BORN);
    }

    public float width() {
        return method_5841().method_12789(WIDTH);
    }

    public float height() {
        return method_5841().method_12789(HEIGHT);
    }

    public int color() {
        return method_5841().method_12789(COLOR);
    }

    /**
     * The box extends width and height on each side of the position, so its full size is twice
     * each value.
     */
    private void bounds() {
        method_5857(new class_238(method_23317() - width(), method_23318() - height(), method_23321() - width(),
            method_23317() + width(), method_23318() + height(), method_23321() + width()));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(BORN, 0L);
        builder.method_56912(WIDTH, 2.0F);
        builder.method_56912(HEIGHT, 2.0F);
        builder.method_56912(COLOR, 0xAC84FF);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        bounds();
        // The despawn decision is made only when field_9236 is false; otherwise the portal only
        // rebuilds its bounds from synced data.
        if (!method_37908().field_9236
            && (!CosmicFoundingAbilities.valid(owner, founder)
                || method_37908().method_8510() - born() >= 28L)) {
            method_31472();
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        owner = null;
        founder = null;
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "portal", 0, state -> state.setAndContinue(LOOP)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
