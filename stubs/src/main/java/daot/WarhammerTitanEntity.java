// Stand-in for the base mod's War Hammer Titan: a stand-in Minecraft hostile mob a shifter rides, with the
// hammer (armed state), swings, spin and hardened spikes, and the attack timers its callers and mixins read.
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

public class WarhammerTitanEntity extends AbstractShifterTitanEntity<WarhammerTitanNapeEntity, WarhammerTitanEyeEntity, class_1297> {
    private static final class_2940<Boolean> DATA_IS_ARMED = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13323);
    private class_3213 bossBar = newBossBar("entity.dannys-aot.warhammer_titan");
    private int attackAnimationTicks;
    private int attackEffectTimer;
    private boolean attackEffectTriggered = true;
    private boolean spinActive;

    public WarhammerTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return titanAttributes(550.0, 32.0, 0.3, 12.0);
    }

    @Override
    protected int getConfigNapeHits() { return ModConfig.get().warhammerTitanNapeHits; }

    @Override
    protected class_3213 titanBossBar() { return bossBar; }

    @Override
    public void method_5837(class_3222 player) { bossBar.method_14088(player); }

    public boolean hasHammer() { return field_6011.method_12789(DATA_IS_ARMED); }

    public void setArmed(boolean armed) { field_6011.method_12778(DATA_IS_ARMED, armed); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_IS_ARMED, false);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        tickShifter();
        if (attackAnimationTicks > 0 && --attackAnimationTicks == 0) { titanAttacking = false; spinActive = false; }
        if (attackEffectTimer > 0 && --attackEffectTimer == 0 && !attackEffectTriggered) {
            attackEffectTriggered = true;
            dealAttackDamage();
        }
        if (spinActive && field_6012 % 5 == 0) performHammerBoneDamage();
    }

    @Override
    public void onPlayerShift(class_1657 player) {
        super.onPlayerShift(player);
    }

    public void triggerAttack() {
        if (!canAct() || !useStamina(4.0F)) return;
        startSwing(attackNumber % 3 + 1, 24, 12);
    }

    private void startSwing(int number, int ticks, int effectAt) {
        attackNumber = number;
        titanAttacking = true;
        attackAnimationTicks = ticks;
        attackEffectTimer = effectAt;
        attackEffectTriggered = false;
    }

    public void dealAttackDamage() {
        hitAround(hasHammer() ? 7.0 : 5.0, (float) method_45325(class_5134.field_23721) * (hasHammer() ? 1.5F : 1.0F));
    }

    /** Damage along the hammer while it spins. */
    public void performHammerBoneDamage() {
        hitAround(8.0, 12.0F);
    }

    /** 1 hammer attack, 2 ground stomp, 3 ground smash (spinning), 4 piercing thorns, 5 spike field, 8 giant spike, 9 summon the hammer. */
    public void triggerAbility(int ability) {
        if (!canAct()) return;
        switch (ability) {
            case 1 -> { if (useStamina(8.0F)) startSwing(4, 30, 16); }
            case 2 -> { if (useStamina(8.0F)) startSwing(5, 24, 12); }
            case 3 -> { if (useStamina(12.0F)) { startSwing(6, 40, 0); spinActive = true; } }
            case 4 -> { if (useStamina(10.0F)) for (int i = 1; i <= 5; i++) spawnSpike(i * 4.0, false); }
            case 5 -> { if (useStamina(15.0F)) for (int i = 0; i < 8; i++) spawnSpikeAround(i * 45.0, 6.0); }
            case 8 -> { if (useStamina(12.0F)) spawnSpike(20.0, true); }
            case 9 -> setArmed(true);
            default -> { }
        }
    }

    private void spawnSpike(double distance, boolean impale) {
        double yaw = Math.toRadians(method_36454());
        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, method_37908());
        spike.method_5808(method_23317() - Math.sin(yaw) * distance, method_23318(), method_23321() + Math.cos(yaw) * distance, method_36454(), 0.0F);
        spike.setOwnerUUID(method_5667());
        spike.setImpaleSpike(impale);
        method_37908().method_8649(spike);
    }

    private void spawnSpikeAround(double angle, double distance) {
        double a = Math.toRadians(angle);
        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, method_37908());
        spike.method_5808(method_23317() + Math.cos(a) * distance, method_23318(), method_23321() + Math.sin(a) * distance, (float) angle, 0.0F);
        spike.setOwnerUUID(method_5667());
        spike.setSpikeField(true);
        method_37908().method_8649(spike);
    }

    public void triggerJump(class_1657 player) { jump(5.0F, 1.1); }

    public void triggerBlindness() { blind(120); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return damageBody(source, amount);
    }

    public void hurtFromNape(class_1282 source, float amount) {
        class_1308 mob = this;
        mob.method_5643(source, napeDamage(amount));
    }

    @Override
    protected class_243 method_49482(class_1657 player, class_243 input) { return super.method_49482(player, input); }

    @Override
    protected float method_49485(class_1657 player) { return super.method_49485(player); }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "movement", 4, this::movementPredicate));
        registrar.add(new AnimationController<>(this, "action", 2, this::actionPredicate));
    }

    private PlayState movementPredicate(AnimationState<WarhammerTitanEntity> state) { return basicMovement(state); }
    private PlayState actionPredicate(AnimationState<WarhammerTitanEntity> state) { return basicAction(state); }

    @Override
    protected WarhammerTitanNapeEntity createNape() {
        return AbstractTitanPartEntity.of(DannysAot.WARHAMMER_TITAN_NAPE, this);
    }

    @Override
    protected WarhammerTitanEyeEntity createEye() {
        return AbstractTitanPartEntity.of(DannysAot.WARHAMMER_TITAN_EYE, this);
    }
}
