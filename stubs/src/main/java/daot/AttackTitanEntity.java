// Stand-in for the base mod's Attack Titan: a stand-in Minecraft hostile mob a shifter rides, with the
// attacks, grab, roar, throw, hardening and timers its callers and mixins read, each doing the plain thing its name says.
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2945;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

public class AttackTitanEntity extends AbstractShifterTitanEntity<AttackTitanNapeEntity, AttackTitanEyeEntity, AttackTitanGrabEntity> {
    protected class_3213 bossBar = newBossBar("entity.dannys-aot.attack_titan");
    protected int hardeningMode;
    private int attackDelay;

    public AttackTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return titanAttributes(500.0, 30.0, 0.3, 10.0);
    }

    @Override
    protected int getConfigNapeHits() { return ModConfig.get().attackTitanNapeHits; }

    @Override
    protected class_3213 titanBossBar() { return bossBar; }

    @Override
    public void method_5837(class_3222 player) { if (bossBar != null) bossBar.method_14088(player); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        tickShifter();
        if (attackDelay > 0 && --attackDelay == 0) dealAttackDamage();
    }

    @Override
    public void onPlayerShift(class_1657 player) {
        super.onPlayerShift(player);
    }

    // ---- attacks and abilities ----
    public void triggerAttack() {
        if (!canAct() || !useStamina(4.0F)) return;
        startAttack(attackNumber % 3 + 1, 20);
        attackDelay = 10;
    }

    public void dealAttackDamage() {
        hitAround(5.0, (float) method_45325(class_5134.field_23721));
    }

    /** 1 ground stomp, 2 roar, 3 throw the grabbed entity, 5 guard, 6 hardening, 7 grab (then eat), 8 climb. */
    public void triggerAbility(int ability) {
        switch (ability) {
            case 1 -> { if (canAct() && useStamina(8.0F)) { startAttack(4, 20); hitAround(7.0, 20.0F); } }
            case 2 -> triggerRoar();
            case 3 -> { if (throwCharging) startThrow(); else startThrowCharge(); }
            case 5 -> setProtecting(!protecting);
            case 6 -> setHardeningMode(hardeningMode == 1 ? 0 : 1);
            case 7 -> { if (grabbing) startEat(); else tryGrabNearest(); }
            case 8 -> setTitanClimbing(!titanClimbing);
            default -> { }
        }
    }

    public void triggerRoar() { triggerRoarCore(10.0F); }

    public void triggerJump(class_1657 player) { jump(5.0F, 1.2); }

    public void triggerBlindness() { blind(120); }

    @Override
    public void tryGrabNearest() { super.tryGrabNearest(); }

    @Override
    public void grabEntity(class_1309 target) { super.grabEntity(target); }

    @Override
    public void startEat() { super.startEat(); }

    public void startThrowCharge() {
        if (grabbedEntity != null && !throwing) throwCharging = true;
    }

    /** Throws the grabbed entity forward. */
    public void startThrow() {
        if (!throwCharging || grabbedEntity == null) return;
        class_1309 thrown = grabbedEntity;
        releaseGrabbedEntity();
        throwCharging = false;
        throwing = true;
        actionTicks = 15;
        double yaw = Math.toRadians(method_36454());
        thrown.method_18799(new class_243(-Math.sin(yaw) * 2.5, 0.8, Math.cos(yaw) * 2.5));
    }

    @Override
    public void startDismounting(class_1657 player) { super.startDismounting(player); }

    public void setHardeningMode(int mode) { hardeningMode = mode; }
    public int getDisplayedHardeningMode() { return hardeningMode; }
    public boolean isArmsHardened() { return hardeningMode == 1; }

    @Override
    public void setProtecting(boolean value) { super.setProtecting(value); }

    @Override
    public void setTitanClimbing(boolean value) { super.setTitanClimbing(value); }

    @Override
    public void setCrouching(boolean value) { super.setCrouching(value); }

    // ---- damage ----
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return damageBody(source, amount);
    }

    public void hurtFromNape(class_1282 source, float amount) {
        class_1308 mob = this;
        mob.method_5643(source, napeDamage(amount));
    }

    // ---- riding ----
    @Override
    public void method_6091(class_243 input) {
        super.method_6091(input);
    }

    @Override
    protected class_243 method_49482(class_1657 player, class_243 input) { return super.method_49482(player, input); }

    @Override
    protected void method_49481(class_1657 player, class_243 input) {
        super.method_49481(player, input);
    }

    @Override
    protected float method_49485(class_1657 player) { return super.method_49485(player); }

    // ---- animations ----
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "movement", 4, this::movementPredicate));
        registrar.add(new AnimationController<>(this, "action", 2, this::actionPredicate));
        registrar.add(new AnimationController<>(this, "grab_arm", 2, this::grabArmPredicate));
    }

    private PlayState movementPredicate(AnimationState<AttackTitanEntity> state) { return basicMovement(state); }
    private PlayState actionPredicate(AnimationState<AttackTitanEntity> state) { return basicAction(state); }
    private PlayState grabArmPredicate(AnimationState<AttackTitanEntity> state) { return basicGrabArm(state); }

    // ---- hitboxes ----
    @Override
    public void spawnHitboxes() { super.spawnHitboxes(); }

    @Override
    protected AttackTitanNapeEntity createNape() {
        return AbstractTitanPartEntity.of(DannysAot.ATTACK_TITAN_NAPE, this);
    }

    @Override
    protected AttackTitanEyeEntity createEye() {
        return AbstractTitanPartEntity.of(DannysAot.ATTACK_TITAN_EYE, this);
    }

    @Override
    protected AttackTitanGrabEntity createGrab() {
        return AbstractTitanPartEntity.of(DannysAot.ATTACK_TITAN_GRAB, this);
    }
}
