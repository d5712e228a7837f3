// Stand-in for the state the base mod's shifter titans share (shifter, transformation, rider, combat flags,
// stamina, nape/eye/grab hitboxes, boss bar): plain fields and timers on a stand-in Minecraft mob, not the real mod.
package daot;

import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import daot.network.ModNetworking;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** N, E and G are the titan's nape, eye and grabbing-hand hitbox types. */
public abstract class AbstractShifterTitanEntity<N extends class_1297, E extends class_1297, G extends class_1297> extends class_1588
        implements ShifterTitan, GeoEntity {
    protected static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    protected static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    protected static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    protected static final RawAnimation SHIFT = RawAnimation.begin().thenPlay("shift");
    protected static final RawAnimation GRAB = RawAnimation.begin().thenPlay("grab");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    protected UUID shifterUUID;
    protected int transformationTicks, attackNumber, actionTicks, knockedTicks, hitSlowTicks, wireRestraintCount, eyeHurtTicks;
    protected boolean defeated, incapacitated, dismounting, impaled, moving, titanAttacking, grabbing, eating, throwing, throwCharging,
            roaring, jumping, landing, falling, sliding, protecting, titanClimbing, crouching, dismountAllowed = true;
    protected float stamina = 100.0F;
    protected class_243 pendingKnockback;
    protected class_1309 grabbedEntity;
    protected N napeEntity;
    protected E eyeEntity;
    protected G grabEntity;

    protected AbstractShifterTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    /** The boss bar of this titan, shown to the players near it. */
    protected abstract class_3213 titanBossBar();

    protected abstract int getConfigNapeHits();

    /** Mob attributes of a titan: health, attack damage, speed and armor, never knocked back. */
    protected static class_5132.class_5133 titanAttributes(double health, double damage, double speed, double armor) {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, health)
                .method_26868(class_5134.field_23721, damage)
                .method_26868(class_5134.field_23719, speed)
                .method_26868(class_5134.field_23724, armor)
                .method_26868(class_5134.field_23718, 1.0);
    }

    protected static class_3213 newBossBar(String key) {
        return new class_3213(class_2561.method_43471(key), class_1259.class_1260.field_5782, class_1259.class_1261.field_5795);
    }

    // ---- shifter and transformation ----
    public UUID getShifterUUID() { return shifterUUID; }
    public void setShifterUUID(UUID uuid) { shifterUUID = uuid; }
    public void setTransformationTicks(int ticks) { transformationTicks = ticks; }
    public int getTransformationTicks() { return transformationTicks; }
    public boolean isTransforming() { return transformationTicks > 0; }

    /** The player becomes this titan's shifter and rides it while it forms. */
    public void onPlayerShift(class_1657 player) {
        shifterUUID = player.method_5667();
        if (transformationTicks <= 0) transformationTicks = 40;
        player.method_5873(this, true);
    }

    public void startDismounting(class_1657 player) {
        if (dismountAllowed && !isTransforming()) dismounting = true;
    }

    // ---- combat state ----
    public boolean isDefeated() { return defeated; }
    public void setDefeated(boolean value) { defeated = value; }
    public boolean isDismounting() { return dismounting; }
    public void setDismounting(boolean value) { dismounting = value; }
    public void setDismountAllowed(boolean value) { dismountAllowed = value; }
    public boolean isImpaled() { return impaled; }
    public void setImpaled(boolean value) { impaled = value; }
    public boolean isKnocked() { return knockedTicks > 0; }
    public boolean isIncapacitated() { return incapacitated || defeated || impaled || isKnocked(); }
    public void setIncapacitated(boolean value) { incapacitated = value; }

    /** A heavy hit or a nape hit staggers the titan for a moment. */
    public void triggerHitReaction(class_1297 attacker, boolean heavy, boolean nape) {
        if (heavy || nape) knockedTicks = Math.max(knockedTicks, heavy ? 30 : 10);
    }
    public boolean isMoving() { return moving; }
    public void setMoving(boolean value) { moving = value; }
    public boolean isTitanAttacking() { return titanAttacking; }
    public void setTitanAttacking(boolean value) { titanAttacking = value; if (!value) actionTicks = 0; }
    public boolean isGrabbing() { return grabbing; }
    public boolean isEating() { return eating; }
    public int getGrabbedEntityId() { return grabbedEntity != null ? grabbedEntity.method_5628() : -1; }
    public boolean isThrowing() { return throwing; }
    public boolean isThrowCharging() { return throwCharging; }
    public boolean isRoaring() { return roaring; }
    public void setRoaring(boolean value) { roaring = value; }
    public boolean isJumping() { return jumping; }
    public boolean isLanding() { return landing; }
    public void setLanding(boolean value) { landing = value; }
    public boolean isFalling() { return falling; }
    public void setFalling(boolean value) { falling = value; }
    public boolean isSliding() { return sliding; }
    public boolean isProtecting() { return protecting; }
    public void setProtecting(boolean value) { protecting = value; }
    public boolean isTitanClimbing() { return titanClimbing; }
    public void setTitanClimbing(boolean value) { titanClimbing = value; }
    public void setCrouching(boolean value) { crouching = value; }
    public int getWireRestraintCount() { return wireRestraintCount; }
    public boolean isLowStamina() { return currentStamina() < 15.0F; }
    public int getAttackNumber() { return attackNumber; }
    public void applyHitSlow(int ticks) { hitSlowTicks = Math.max(hitSlowTicks, ticks); }
    public void setPendingKnockback(class_243 velocity) { pendingKnockback = velocity; }

    /** A ridden titan runs on its rider's shifter stamina (kept by the network handlers), a titan without a rider on its own. */
    private float currentStamina() {
        return method_5642() instanceof class_3222 rider ? ModNetworking.getStamina(rider.method_5667()) : stamina;
    }

    /** A titan without a rider spends its own stamina on an action; false when there is not enough. */
    protected boolean useStamina(float cost) {
        if (method_5642() instanceof class_3222) return true;
        if (stamina < cost) return false;
        stamina -= cost;
        return true;
    }

    /** A titan can start an action when it is formed, standing, seeing and not already busy. */
    protected boolean canAct() {
        return !method_37908().field_9236 && !isTransforming() && !isIncapacitated() && eyeHurtTicks == 0 && !dismounting
                && !titanAttacking && !eating;
    }

    /** A leap straight up from the ground. */
    protected void jump(float cost, double boost) {
        if (canAct() && method_24828() && useStamina(cost)) {
            jumping = true;
            actionTicks = 20;
            method_18799(method_18798().method_1031(0.0, boost, 0.0));
        }
    }

    protected void startAttack(int number, int ticks) {
        attackNumber = number;
        actionTicks = ticks;
        titanAttacking = true;
    }

    /** Anything but this titan, its riders and its own hitboxes. */
    protected boolean isOther(class_1297 entity) {
        return entity != this && !method_5685().contains(entity)
                && !(entity instanceof AbstractTitanPartEntity<?> part && part.getParentTitan() == this);
    }

    /** Hits every living thing but this titan, its rider and its hitboxes within reach. */
    protected void hitAround(double reach, float damage) {
        var box = method_5829().method_1014(reach);
        for (class_1309 target : method_37908().method_8390(class_1309.class, box, e -> isOther(e) && e.method_5805())) {
            target.method_5643(method_48923().method_48812(this), damage);
        }
    }

    protected void triggerRoarCore(float cost) {
        if (canAct() && !roaring && useStamina(cost)) { roaring = true; actionTicks = 40; }
    }

    // ---- grabbing ----
    public void tryGrabNearest() {
        if (!canAct() || grabbedEntity != null) return;
        var box = method_5829().method_1014(4.0);
        for (class_1309 target : method_37908().method_8390(class_1309.class, box, e -> isOther(e) && e.method_5805() && !(e instanceof ShifterTitan) && !(e instanceof AbstractTitanPartEntity))) {
            grabEntity(target);
            return;
        }
    }

    public void grabEntity(class_1309 target) {
        grabbedEntity = target;
        grabbing = true;
        if (grabEntity != null) target.method_5873(grabEntity, true);
    }

    public void startEat() {
        if (grabbedEntity != null && !eating) { eating = true; actionTicks = 40; }
    }

    public void cancelEating() {
        eating = false;
        releaseGrabbedEntity();
    }

    public void releaseGrabbedEntity() {
        if (grabbedEntity != null && grabbedEntity.method_5765()) grabbedEntity.method_5848();
        grabbedEntity = null;
        grabbing = false;
        eating = false;
    }

    /** The eaten victim takes the titan's devour hit; a carrier's power moves to the shifter. */
    protected void finishEating() {
        class_1309 victim = grabbedEntity;
        releaseGrabbedEntity();
        if (victim != null && method_37908() instanceof class_3218 level) TitanPowerHelper.handleEatingCompletion(this, victim, level);
    }

    // ---- damage ----
    /** Body damage: none while forming, otherwise as dealt. */
    protected boolean damageBody(class_1282 source, float amount) {
        if (isTransforming() || defeated) return false;
        return super.method_5643(source, amount);
    }

    /** One nape hit takes at least the share of max health that the configured nape hit count gives. */
    protected float napeDamage(float amount) {
        return Math.max(amount, method_6063() / Math.max(1, getConfigNapeHits()));
    }

    public abstract void hurtFromNape(class_1282 source, float amount);

    public abstract void triggerBlindness();

    protected void blind(int ticks) {
        eyeHurtTicks = Math.max(eyeHurtTicks, ticks);
    }

    // ---- hitboxes ----
    public void spawnHitboxes() {
        if (method_37908().field_9236) return;
        if (napeEntity == null || napeEntity.method_31481()) napeEntity = spawnPart(createNape());
        if (eyeEntity == null || eyeEntity.method_31481()) eyeEntity = spawnPart(createEye());
        if (grabEntity == null || grabEntity.method_31481()) grabEntity = spawnPart(createGrab());
    }

    private <P extends class_1297> P spawnPart(P part) {
        if (part == null) return null;
        part.method_5808(method_23317(), method_23318() + method_17682() * 0.8, method_23321(), method_36454(), 0.0F);
        method_37908().method_8649(part);
        return part;
    }

    protected abstract N createNape();
    protected abstract E createEye();
    protected G createGrab() { return null; }


    // ---- tick ----
    /** Timers, stamina, knockback, dismounting, defeat and the boss bar. */
    protected void tickShifter() {
        if (method_37908().field_9236) return;
        if (transformationTicks > 0) transformationTicks--;
        if (knockedTicks > 0) knockedTicks--;
        if (hitSlowTicks > 0) hitSlowTicks--;
        if (eyeHurtTicks > 0) eyeHurtTicks--;
        stamina = Math.min(100.0F, stamina + 0.1F);
        if (actionTicks > 0 && --actionTicks == 0) {
            titanAttacking = roaring = throwing = throwCharging = jumping = landing = sliding = false;
            if (eating) finishEating();
        }
        if (pendingKnockback != null) {
            method_18799(method_18798().method_1019(pendingKnockback));
            pendingKnockback = null;
        }
        moving = method_18798().method_1027() > 1.0E-4;
        if (dismounting) {
            dismounting = false;
            for (class_1297 passenger : method_5685()) passenger.method_5848();
        }
        if (method_6032() <= 0.0F && !defeated) defeated = true;
        if (defeated) {
            releaseGrabbedEntity();
            for (class_1297 passenger : method_5685()) passenger.method_5848();
        }
        if (field_6012 % 20 == 0) spawnHitboxes();
        if (titanBossBar() != null) titanBossBar().method_5408(method_6032() / method_6063());
    }

    public abstract void method_5837(class_3222 player);

    public void method_5742(class_3222 player) { if (titanBossBar() != null) titanBossBar().method_14089(player); }

    @Override
    public class_1309 method_5642() {
        return method_5685().isEmpty() || !(method_5685().get(0) instanceof class_1657 player) ? null : player;
    }

    /** Rider steering: none while forming, defeated or held in place. */
    @Override
    protected class_243 method_49482(class_1657 player, class_243 input) {
        return isTransforming() || isIncapacitated() || isRootedInPlace() ? class_243.field_1353 : input;
    }

    /** The titan turns with its rider. */
    @Override
    protected void method_49481(class_1657 player, class_243 input) {
        super.method_49481(player, input);
        method_36456(player.method_36454());
        field_6283 = field_6241 = player.method_36454();
    }

    protected boolean isRootedInPlace() {
        return titanAttacking || eating || roaring;
    }

    /** Slowed after a heavy hit, halved while crouching. */
    @Override
    protected float method_49485(class_1657 player) {
        return (hitSlowTicks > 0 ? 0.1F : 0.25F) * (crouching ? 0.5F : 1.0F);
    }

    // ---- animations ----
    protected PlayState basicMovement(AnimationState<?> state) {
        if (isTransforming()) return state.setAndContinue(SHIFT);
        return state.setAndContinue(moving ? WALK : IDLE);
    }

    protected PlayState basicAction(AnimationState<?> state) {
        return titanAttacking ? state.setAndContinue(ATTACK) : PlayState.STOP;
    }

    protected PlayState basicGrabArm(AnimationState<?> state) {
        return grabbing ? state.setAndContinue(GRAB) : PlayState.STOP;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
