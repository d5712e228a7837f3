// Stand-in for what the base mod's pure (mindless) titans share: a stand-in Minecraft hostile mob that walks to
// the nearest player or villager, grabs and eats it, dies to a nape cut and is blinded when its eyes are hurt.
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public abstract class AbstractPureTitanEntity extends class_1588 implements GrabbingTitan, EyeHurtTitan, GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation EAT = RawAnimation.begin().thenLoop("eat");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    protected class_1297 napeEntity, eyeEntity;
    private class_1309 grabbed;
    private boolean eating, dismountAllowed = true;
    private int eatTicks, eyeHurtTicks;

    protected AbstractPureTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0)
                .method_26868(class_5134.field_23721, 10.0)
                .method_26868(class_5134.field_23719, 0.25)
                .method_26868(class_5134.field_23717, 40.0);
    }

    public boolean isEating() { return eating; }
    public int getEatingTargetId() { return grabbed != null ? grabbed.method_5628() : -1; }
    public boolean isEyeHurt() { return eyeHurtTicks > 0; }
    public boolean isDead() { return method_6032() <= 0.0F || !method_5805(); }
    public void setDismountAllowed(boolean value) { dismountAllowed = value; }

    /** Pure titans rest at night. */
    public boolean isNightSleeping() {
        long time = method_37908().method_8510() % 24000L;
        return time >= 13000L && time < 23000L;
    }

    /** A player riding the titan who is not the victim in its hand is the one who injected himself into it. */
    public boolean isSelfInjectionPassenger(class_1297 passenger) {
        return passenger instanceof class_1657 && passenger != grabbed && method_5685().contains(passenger);
    }

    public void cancelEating() {
        eating = false;
        if (grabbed != null && grabbed.method_5765() && dismountAllowed) grabbed.method_5848();
        grabbed = null;
    }

    protected void hurtEyes(int ticks) {
        eyeHurtTicks = Math.max(eyeHurtTicks, ticks);
        cancelEating();
    }

    /** A cut to the nape kills a pure titan. */
    public void hurtFromNape(class_1282 source, float amount) {
        method_5643(source, Math.max(amount, method_6063()));
    }

    public void applyKnockback(class_243 velocity) {
        method_18799(method_18798().method_1019(velocity));
    }

    protected class_1297 createNape() { return null; }
    protected class_1297 createEye() { return null; }

    /** Spawns the nape (and eyes) when missing, once a second. */
    protected void spawnMissingParts() {
        if (method_37908().field_9236 || field_6012 % 20 != 0) return;
        if ((napeEntity == null || napeEntity.method_31481()) && (napeEntity = placePart(createNape())) != null) method_37908().method_8649(napeEntity);
        if ((eyeEntity == null || eyeEntity.method_31481()) && (eyeEntity = placePart(createEye())) != null) method_37908().method_8649(eyeEntity);
    }

    protected class_1297 placePart(class_1297 part) {
        if (part != null) part.method_5808(method_23317(), method_23318() + method_17682() * 0.85, method_23321(), method_36454(), 0.0F);
        return part;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        tickPureTitan();
        spawnMissingParts();
    }

    /** Hunts the nearest player or villager, grabs it in reach and eats it after two seconds. */
    private void tickPureTitan() {
        if (method_37908().field_9236 || !method_5805()) return;
        if (eyeHurtTicks > 0 || grabbed == null && isNightSleeping()) {
            if (eyeHurtTicks > 0) eyeHurtTicks--;
            method_5942().method_6340();
            return;
        }
        if (grabbed != null) {
            if (!grabbed.method_5805()) { cancelEating(); return; }
            if (eating && --eatTicks <= 0) {
                class_1309 victim = grabbed;
                cancelEating();
                victim.method_5643(method_48923().method_48812(this), victim.method_6063() * 10.0F);
            }
            return;
        }
        class_1309 target = method_5968();
        if (target == null || !target.method_5805() || target.method_5858(this) > 48.0 * 48.0) {
            var box = method_5829().method_1014(32.0);
            target = method_37908().method_8390(class_1309.class, box, e -> e.method_5805()
                    && (e instanceof class_1646 || e instanceof class_1657 player && !player.method_7337() && !player.method_7325()))
                    .stream().min((a, b) -> Double.compare(a.method_5858(this), b.method_5858(this))).orElse(null);
            method_5980(target);
        }
        if (target == null) return;
        double reach = method_17681() + 2.0;
        if (target.method_5858(this) <= reach * reach) {
            grabbed = target;
            eating = true;
            eatTicks = 40;
            target.method_5873(this, true);
            method_5942().method_6340();
        } else {
            method_5942().method_6335(target, 1.0);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "movement", 4, state -> state.setAndContinue(
                eating ? EAT : method_18798().method_1027() > 1.0E-4 ? WALK : IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
