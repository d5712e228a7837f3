// Stand-in for the base mod's Armored Titan: a stand-in Minecraft hostile mob a shifter rides, with the
// stomp, kick and heavy charge (breach) abilities, armor plates that shatter, grab and toss, and the timers its callers and mixins read.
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

public class ArmoredTitanEntity extends AbstractShifterTitanEntity<ArmoredTitanNapeEntity, ArmoredTitanEyeEntity, ArmoredTitanGrabEntity> {
    private class_3213 bossBar = newBossBar("entity.dannys-aot.armored_titan");
    private int stompCooldownTicks, kickCooldownTicks, heavyCooldownTicks, chargeRecoveryTicks;
    private boolean breaching, tossing, climbEnabled, legsShattered, napeShattered;

    public ArmoredTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return titanAttributes(700.0, 35.0, 0.25, 20.0);
    }

    @Override
    protected int getConfigNapeHits() { return ModConfig.get().armoredTitanNapeHits; }

    @Override
    protected class_3213 titanBossBar() { return bossBar; }

    @Override
    public void method_5837(class_3222 player) { bossBar.method_14088(player); }

    public int getStompCooldownTicks() { return stompCooldownTicks; }
    public int getKickCooldownTicks() { return kickCooldownTicks; }
    public int getHeavyCooldownTicks() { return heavyCooldownTicks; }
    public boolean isBreaching() { return breaching; }
    public void setBreaching(boolean value) { breaching = value; if (!value) chargeRecoveryTicks = 20; }
    public boolean isInChargeRecovery() { return chargeRecoveryTicks > 0; }
    public boolean isTossing() { return tossing; }
    public boolean isClimbEnabled() { return climbEnabled; }
    public boolean isLegsShattered() { return legsShattered; }
    public boolean isNapeShattered() { return napeShattered; }
    /** No consciousness transfer runs in the stand-in: the shifter stays in its own titan. */
    public boolean isConsciousnessTransferActive() { return false; }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        tickShifter();
        if (stompCooldownTicks > 0) stompCooldownTicks--;
        if (kickCooldownTicks > 0) kickCooldownTicks--;
        if (heavyCooldownTicks > 0) heavyCooldownTicks--;
        if (chargeRecoveryTicks > 0) chargeRecoveryTicks--;
        if (breaching) {
            double yaw = Math.toRadians(method_36454());
            method_18799(new class_243(-Math.sin(yaw) * 0.8, method_18798().field_1351, Math.cos(yaw) * 0.8));
            hitAround(3.0, 25.0F);
            if (actionTicks == 0) setBreaching(false);
        }
        if (!titanAttacking) tossing = false;
        if (method_6032() < method_6063() * 0.4F) legsShattered = true;
    }

    @Override
    public void onPlayerShift(class_1657 player) {
        super.onPlayerShift(player);
    }

    public void triggerAttack() {
        if (canAct() && useStamina(4.0F)) {
            startAttack(attackNumber % 3 + 1, 20);
            hitAround(5.0, (float) method_45325(class_5134.field_23721));
        }
    }

    /** 1 hardened stomp, 2 kick, 3 heavy attack, 4 breach (charge), 5 armor shatter, 6 titan toss, 7 grab (then eat), 8 climb. */
    public void triggerAbility(int ability) {
        if (!canAct()) return;
        switch (ability) {
            case 1 -> { if (stompCooldownTicks <= 0) { stompCooldownTicks = 100; startAttack(4, 20); hitAround(7.0, 20.0F); } }
            case 2 -> { if (kickCooldownTicks <= 0) { kickCooldownTicks = 80; startAttack(5, 15); hitAround(5.0, 28.0F); } }
            case 3 -> { if (heavyCooldownTicks <= 0 && useStamina(15.0F)) { heavyCooldownTicks = 160; startAttack(6, 25); hitAround(6.0, 45.0F); } }
            case 4 -> { if (useStamina(20.0F)) { breaching = true; actionTicks = 40; } }
            case 5 -> legsShattered = true;
            case 6 -> toss();
            case 7 -> { if (grabbing) startEat(); else tryGrabNearest(); }
            case 8 -> climbEnabled = !climbEnabled;
            default -> { }
        }
    }

    private void toss() {
        if (grabbedEntity == null) return;
        class_1309 thrown = grabbedEntity;
        releaseGrabbedEntity();
        tossing = true;
        startAttack(7, 15);
        double yaw = Math.toRadians(method_36454());
        thrown.method_18799(new class_243(-Math.sin(yaw) * 2.0, 1.0, Math.cos(yaw) * 2.0));
    }

    public void triggerJump(class_1657 player) { jump(6.0F, 1.0); }

    public void triggerBlindness() { blind(120); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return damageBody(source, legsShattered ? amount : amount * 0.5F);
    }

    public void hurtFromNape(class_1282 source, float amount) {
        napeShattered = true;
        class_1308 mob = this;
        mob.method_5643(source, napeDamage(amount));
    }

    @Override
    public void method_6091(class_243 input) {
        super.method_6091(input);
    }

    @Override
    protected class_243 method_49482(class_1657 player, class_243 input) { return breaching ? class_243.field_1353 : super.method_49482(player, input); }

    @Override
    protected void method_49481(class_1657 player, class_243 input) {
        super.method_49481(player, input);
    }

    @Override
    protected float method_49485(class_1657 player) { return super.method_49485(player) * 0.9F; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "movement", 4, this::movementPredicate));
        registrar.add(new AnimationController<>(this, "action", 2, this::actionPredicate));
        registrar.add(new AnimationController<>(this, "grab_arm", 2, this::grabArmPredicate));
    }

    private PlayState movementPredicate(AnimationState<ArmoredTitanEntity> state) { return basicMovement(state); }
    private PlayState actionPredicate(AnimationState<ArmoredTitanEntity> state) { return basicAction(state); }
    private PlayState grabArmPredicate(AnimationState<ArmoredTitanEntity> state) { return basicGrabArm(state); }

    @Override
    protected ArmoredTitanNapeEntity createNape() {
        return AbstractTitanPartEntity.of(DannysAot.ARMORED_TITAN_NAPE, this);
    }

    @Override
    protected ArmoredTitanEyeEntity createEye() {
        return AbstractTitanPartEntity.of(DannysAot.ARMORED_TITAN_EYE, this);
    }

    @Override
    protected ArmoredTitanGrabEntity createGrab() {
        return AbstractTitanPartEntity.of(DannysAot.ARMORED_TITAN_GRAB, this);
    }
}
