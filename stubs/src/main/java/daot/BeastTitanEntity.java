// Stand-in for the base mod's Beast Titan: a stand-in Minecraft hostile mob a shifter rides, with the
// rock grab and throw sequence (grab, hold, throw), fire and big rocks, roars and the timers its callers and mixins read.
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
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

public class BeastTitanEntity extends AbstractShifterTitanEntity<BeastTitanNapeEntity, BeastTitanEyeEntity, BeastTitanGrabEntity> {
    private static final RawAnimation THROW = RawAnimation.begin().thenPlay("throw");
    private class_3213 bossBar = newBossBar("entity.dannys-aot.beast_titan");
    private int rockGrabTicks;
    private int throwTicks;
    private int rockProjectilesSpawned;
    private int attackCooldown;
    private int roarTicks;
    private int beastRoarCooldownTicks;
    private boolean rockFireMode;
    private boolean rockBigMode;
    private CartBoulderEntity ammoBoulder;
    private int rockThrowPhase;
    private boolean grabRumbling, throwTurning, beastRoarAbilityActive;

    public BeastTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return titanAttributes(600.0, 30.0, 0.28, 10.0);
    }

    @Override
    protected int getConfigNapeHits() { return ModConfig.get().beastTitanNapeHits; }

    @Override
    protected class_3213 titanBossBar() { return bossBar; }

    @Override
    public void method_5837(class_3222 player) { bossBar.method_14088(player); }

    /** 0 none, 1 grabbing a rock, 2 holding it, 3 throwing. */
    public int getRockThrowPhase() { return rockThrowPhase; }
    public void setRockThrowPhase(int phase) { rockThrowPhase = phase; }
    public boolean isInRockThrowSequence() { return rockThrowPhase != 0; }
    public boolean isRockBigMode() { return rockBigMode; }
    public void setGrabRumbling(boolean value) { grabRumbling = value; }
    public void setThrowTurning(boolean value) { throwTurning = value; }
    public void setBeastRoarAbilityActive(boolean value) { beastRoarAbilityActive = value; }

    public void cancelRockThrow() {
        rockThrowPhase = 0;
        rockGrabTicks = throwTicks = rockProjectilesSpawned = 0;
        grabRumbling = throwTurning = false;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        tickShifter();
        if (method_37908().field_9236) return;
        if (attackCooldown > 0) attackCooldown--;
        if (beastRoarCooldownTicks > 0) beastRoarCooldownTicks--;
        if (roarTicks > 0 && --roarTicks == 0) { roaring = false; beastRoarAbilityActive = false; }
        if (rockThrowPhase == 1) {
            int elapsed = 55 - --rockGrabTicks;
            if (elapsed == 7 && ammoBoulder != null) {
                if (ammoBoulder.method_5805()) ammoBoulder.crumble();
                ammoBoulder = null;
            }
            grabRumbling = elapsed >= 7 && elapsed < 55;
            if (rockGrabTicks <= 0) { rockThrowPhase = 2; grabRumbling = false; }
        } else if (rockThrowPhase == 3) {
            int elapsed = 78 - --throwTicks;
            if (elapsed == 44 && rockProjectilesSpawned == 0) { spawnRockProjectiles(); rockProjectilesSpawned = 1; }
            if (throwTicks <= 0) { cancelRockThrow(); attackCooldown = 15; }
        }
    }

    @Override
    public void onPlayerShift(class_1657 player) {
        super.onPlayerShift(player);
    }

    @Override
    public class_1309 method_5642() {
        return super.method_5642();
    }

    public void triggerAttack() {
        if (attackCooldown > 0 || !canAct() || isInRockThrowSequence()) return;
        attackCooldown = 20;
        startAttack(attackNumber % 2 + 1, 20);
        hitAround(6.0, (float) method_45325(class_5134.field_23721));
    }

    /** 1-3 grab (then throw) a scatter, fire or big rock, 4 beast roar, 6 stop the pure titans around, 8 regroup them, 9 set them on the beast's target. */
    public void triggerAbility(int ability) {
        switch (ability) {
            case 1, 2, 3 -> {
                if (rockThrowPhase == 2) triggerThrow();
                else if (ability == 1) triggerRockGrab();
                else if (ability == 2) triggerFireRockGrab();
                else triggerBigRockGrab();
            }
            case 4 -> triggerBeastRoarAbility();
            case 6, 8, 9 -> commandPureTitans(ability);
            default -> { }
        }
    }

    private void commandPureTitans(int command) {
        var box = method_5829().method_1014(64.0);
        for (AbstractPureTitanEntity titan : method_37908().method_8390(AbstractPureTitanEntity.class, box, AbstractPureTitanEntity::method_5805)) {
            if (command == 6) { titan.method_5980(null); titan.method_5942().method_6340(); }
            else if (command == 8) titan.method_5942().method_6335(this, 1.0);
            else titan.method_5980(method_5968());
        }
    }

    public void triggerRockGrab() { startRockGrab(false, false); }
    public void triggerFireRockGrab() { startRockGrab(true, false); }
    public void triggerBigRockGrab() { startRockGrab(false, true); }

    private void startRockGrab(boolean fire, boolean big) {
        if (!canAct() || isInRockThrowSequence() || attackCooldown > 0) return;
        rockFireMode = fire;
        rockBigMode = big;
        ammoBoulder = findAmmoBoulder();
        rockGrabTicks = 55;
        rockThrowPhase = 1;
    }

    /** A boulder lying at the beast's feet is used up as ammunition. */
    private CartBoulderEntity findAmmoBoulder() {
        var box = method_5829().method_1009(3.0, 2.0, 3.0);
        var found = method_37908().method_8390(CartBoulderEntity.class, box, CartBoulderEntity::method_5805);
        return found.isEmpty() ? null : found.get(0);
    }

    public void triggerThrow() {
        if (rockThrowPhase != 2) return;
        rockThrowPhase = 3;
        throwTicks = 78;
        rockProjectilesSpawned = 0;
    }

    /** Big mode throws one large rock, otherwise a spread of five; fire mode sets them burning. */
    protected void spawnRockProjectiles() {
        double yaw = Math.toRadians(method_36454());
        int count = rockBigMode ? 1 : 5;
        for (int i = 0; i < count; i++) {
            double spread = count == 1 ? 0.0 : (i - 2) * 0.12;
            RockProjectileEntity rock = new RockProjectileEntity(DannysAot.ROCK_PROJECTILE, method_37908());
            rock.method_5808(method_23317(), method_23318() + 15.0, method_23321(), method_36454(), 0.0F);
            rock.method_18799(new class_243(-Math.sin(yaw + spread) * 3.0, 0.3, Math.cos(yaw + spread) * 3.0));
            rock.setOwnerUUID(method_5667());
            rock.setModes(rockFireMode, rockBigMode);
            method_37908().method_8649(rock);
        }
    }

    /** The roar shakes everything near the beast's head. */
    public void triggerRoar() {
        if (!canAct() || roaring) return;
        roaring = true;
        roarTicks = 40;
        roarAt(method_23318() + 15.0, 2.0, 20.0);
    }

    /** The beast's scream slows everything around it for a while. */
    public void triggerBeastRoarAbility() {
        if (!canAct() || beastRoarCooldownTicks > 0) return;
        roaring = beastRoarAbilityActive = true;
        roarTicks = 60;
        beastRoarCooldownTicks = 400;
        roarAt(method_23318() + 15.5, 2.0, 40.0);
    }

    private void roarAt(double originY, double forward, double radius) {
        double yaw = Math.toRadians(method_36454());
        class_243 origin = new class_243(method_23317() - Math.sin(yaw) * forward, originY, method_23321() + Math.cos(yaw) * forward);
        var box = method_5829().method_1014(radius);
        for (class_1309 target : method_37908().method_8390(class_1309.class, box, this::isOther)) {
            if (target.method_19538().method_1022(origin) <= radius) target.method_6092(new class_1293(class_1294.field_5909, 60, 1));
        }
    }

    public void triggerBlindness() { blind(120); }

    @Override
    public void grabEntity(class_1309 target) { super.grabEntity(target); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return damageBody(source, amount);
    }

    public void hurtFromNape(class_1282 source, float amount) {
        class_1308 mob = this;
        mob.method_5643(source, napeDamage(amount));
    }

    @Override
    protected float method_49485(class_1657 player) { return super.method_49485(player); }

    @Override
    protected boolean isRootedInPlace() { return super.isRootedInPlace() || rockThrowPhase == 1 || rockThrowPhase == 3; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "movement", 4, this::movementPredicate));
        registrar.add(new AnimationController<>(this, "action", 2, this::actionPredicate));
    }

    private PlayState movementPredicate(AnimationState<BeastTitanEntity> state) { return basicMovement(state); }
    private PlayState actionPredicate(AnimationState<BeastTitanEntity> state) {
        return rockThrowPhase == 3 ? state.setAndContinue(THROW) : basicAction(state);
    }

    @Override
    protected BeastTitanNapeEntity createNape() {
        return AbstractTitanPartEntity.of(DannysAot.BEAST_TITAN_NAPE, this);
    }

    @Override
    protected BeastTitanEyeEntity createEye() {
        return AbstractTitanPartEntity.of(DannysAot.BEAST_TITAN_EYE, this);
    }

    @Override
    protected BeastTitanGrabEntity createGrab() {
        return AbstractTitanPartEntity.of(DannysAot.BEAST_TITAN_GRAB, this);
    }
}
