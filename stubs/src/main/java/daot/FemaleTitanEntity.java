// Stand-in for the base mod's Female Titan: a stand-in Minecraft hostile mob a shifter rides, with the
// kicks, roar, hardening (nape and limbs), wire yank, grab and the timers its callers and mixins read.
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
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

public class FemaleTitanEntity extends AbstractShifterTitanEntity<FemaleTitanNapeEntity, FemaleTitanEyeEntity, FemaleTitanGrabEntity> {
    private class_3213 bossBar = newBossBar("entity.dannys-aot.female_titan");
    private int hardeningMode;
    private boolean hardenedNape, wireYanking;

    public FemaleTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return titanAttributes(450.0, 28.0, 0.35, 8.0);
    }

    @Override
    protected int getConfigNapeHits() { return ModConfig.get().femaleTitanNapeHits; }

    @Override
    protected class_3213 titanBossBar() { return bossBar; }

    @Override
    public void method_5837(class_3222 player) { bossBar.method_14088(player); }

    public int getDisplayedHardeningMode() { return hardeningMode; }
    public boolean isHardenedNape() { return hardenedNape; }
    public boolean isWireYanking() { return wireYanking; }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        tickShifter();
        if (!titanAttacking) wireYanking = false;
        // Hardening holds only while stamina lasts (the rate of the mod's own hardening).
        if (hardenedNape && !method_37908().field_9236 && !useStamina(1.5F)) triggerAbility(6);
    }

    @Override
    public void onPlayerShift(class_1657 player) {
        super.onPlayerShift(player);
    }

    public void triggerAttack() {
        if (canAct() && useStamina(4.0F)) {
            startAttack(attackNumber % 3 + 1, 18);
            hitAround(5.0, (float) method_45325(class_5134.field_23721));
        }
    }

    /** 1 ground stomp, 2 head kick, 3 summoning roar, 4 wire swing, 5 nape covering, 6 nape hardening, 7 grab (then eat), 8 wire detach. */
    public void triggerAbility(int ability) {
        if (!canAct() && ability != 6) return;
        switch (ability) {
            case 1 -> { if (useStamina(8.0F)) { startAttack(4, 18); hitAround(6.0, 22.0F); } }
            case 2 -> { if (useStamina(6.0F)) { startAttack(5, 15); hitAround(4.0, 30.0F); } }
            case 3 -> triggerRoar();
            case 4 -> { wireYanking = true; startAttack(6, 20); }
            case 5 -> setProtecting(!protecting);
            case 6 -> { hardenedNape = !hardenedNape && !isLowStamina(); hardeningMode = hardenedNape ? 1 : 0; }
            case 7 -> { if (grabbing) startEat(); else tryGrabNearest(); }
            case 8 -> wireYanking = false;
            default -> { }
        }
    }

    /** The roar costs 90% of full stamina. */
    public void triggerRoar() {
        float share = 0.90F;
        triggerRoarCore(share * 100.0F);
    }

    public void triggerJump(class_1657 player) { jump(5.0F, 1.3); }

    public void triggerBlindness() { blind(120); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return damageBody(source, amount);
    }

    public void hurtFromNape(class_1282 source, float amount) {
        class_1308 mob = this;
        mob.method_5643(source, hardenedNape ? amount * 0.25F : napeDamage(amount));
    }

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
    protected float method_49485(class_1657 player) { return super.method_49485(player) * 1.2F; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "movement", 4, this::movementPredicate));
        registrar.add(new AnimationController<>(this, "action", 2, this::actionPredicate));
        registrar.add(new AnimationController<>(this, "grab_arm", 2, this::grabArmPredicate));
    }

    private PlayState movementPredicate(AnimationState<FemaleTitanEntity> state) { return basicMovement(state); }
    private PlayState actionPredicate(AnimationState<FemaleTitanEntity> state) { return basicAction(state); }
    private PlayState grabArmPredicate(AnimationState<FemaleTitanEntity> state) { return basicGrabArm(state); }

    @Override
    protected FemaleTitanNapeEntity createNape() {
        return AbstractTitanPartEntity.of(DannysAot.FEMALE_TITAN_NAPE, this);
    }

    @Override
    protected FemaleTitanEyeEntity createEye() {
        return AbstractTitanPartEntity.of(DannysAot.FEMALE_TITAN_EYE, this);
    }

    @Override
    protected FemaleTitanGrabEntity createGrab() {
        return AbstractTitanPartEntity.of(DannysAot.FEMALE_TITAN_GRAB, this);
    }
}
