// Stand-in for the base mod's Jaw Titan (test shifter): an Attack Titan body with the pounce, kickback,
// barrage, chomp and nape hardening abilities and cooldowns its callers and mixins read.
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2945;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

public class TestShifterTitanEntity extends AttackTitanEntity {
    private static final int POUNCE = 4, KICKBACK = 5, BARRAGE = 6, CHOMP = 7;
    private int pounceCooldownTicks, kickbackCooldownTicks, barrageCooldownTicks, chompCooldownTicks;
    private boolean napeHardened, latched, hangJumping;

    public TestShifterTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static int pounceCooldownTotal() { return 100; }
    public static int kickbackCooldownTotal() { return 80; }
    public static int barrageCooldownTotal() { return 160; }
    public static int chompCooldownTotal() { return 120; }
    public static boolean isPounceAttack(int number) { return number == POUNCE; }
    public static boolean isKickbackAttack(int number) { return number == KICKBACK; }
    public static boolean isBarrageAttack(int number) { return number == BARRAGE; }
    public static boolean isChompAttack(int number) { return number == CHOMP; }

    public int getPounceCooldownTicks() { return pounceCooldownTicks; }
    public int getKickbackCooldownTicks() { return kickbackCooldownTicks; }
    public int getBarrageCooldownTicks() { return barrageCooldownTicks; }
    public int getChompCooldownTicks() { return chompCooldownTicks; }
    public boolean isNapeHardened() { return napeHardened; }
    public boolean isLatched() { return latched; }
    public boolean isHangJumping() { return hangJumping; }
    public boolean isJawChomping() { return titanAttacking && attackNumber == CHOMP; }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (pounceCooldownTicks > 0) pounceCooldownTicks--;
        if (kickbackCooldownTicks > 0) kickbackCooldownTicks--;
        if (barrageCooldownTicks > 0) barrageCooldownTicks--;
        if (chompCooldownTicks > 0) chompCooldownTicks--;
    }

    @Override
    public void onPlayerShift(class_1657 player) {
        super.onPlayerShift(player);
    }

    /** 1 pounce, 2 kickback, 3 barrage, 4 harden the nape, 5 chomp. */
    @Override
    public void triggerAbility(int ability) {
        if (!canAct()) return;
        switch (ability) {
            case 1 -> { if (pounceCooldownTicks <= 0) { pounceCooldownTicks = pounceCooldownTotal(); startAttack(POUNCE, 20); lunge(1.6); hitAround(4.0, 20.0F); } }
            case 2 -> { if (kickbackCooldownTicks <= 0) { kickbackCooldownTicks = kickbackCooldownTotal(); startAttack(KICKBACK, 15); hitAround(5.0, 18.0F); lunge(-1.0); } }
            case 3 -> { if (barrageCooldownTicks <= 0) { barrageCooldownTicks = barrageCooldownTotal(); startAttack(BARRAGE, 30); hitAround(5.0, 24.0F); } }
            case 4 -> napeHardened = !napeHardened;
            case 5 -> { if (chompCooldownTicks <= 0) { chompCooldownTicks = chompCooldownTotal(); startAttack(CHOMP, 15); hitAround(3.5, 30.0F); } }
            default -> { }
        }
    }

    private void lunge(double speed) {
        double yaw = Math.toRadians(method_36454());
        method_18799(new class_243(-Math.sin(yaw) * speed, 0.4, Math.cos(yaw) * speed));
    }

    @Override
    public void triggerJump(class_1657 player) {
        super.triggerJump(player);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return super.method_5643(source, napeHardened ? amount * 0.5F : amount);
    }

    @Override
    public void method_6091(class_243 input) {
        super.method_6091(input);
    }

    @Override
    protected float method_49485(class_1657 player) {
        return super.method_49485(player) * 1.4F;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "movement", 4, this::testMovementPredicate));
        registrar.add(new AnimationController<>(this, "action", 2, this::testActionPredicate));
    }

    private PlayState testMovementPredicate(AnimationState<TestShifterTitanEntity> state) { return basicMovement(state); }
    private PlayState testActionPredicate(AnimationState<TestShifterTitanEntity> state) { return basicAction(state); }
}
