// Stand-in for the base mod's Colossal Titan: a stand-in Minecraft hostile mob a shifter rides, with the
// transformation blast (phased band clearing and surface scorching), steam, kick, arm drag, infernal heat, stomps
// and the timers its callers and mixins read, each doing the plain thing its name says on the stand-in world.
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2945;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import daot.network.ModNetworking;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

public class ColossalTitanEntity extends AbstractShifterTitanEntity<ColossalTitanNapeEntity, ColossalTitanEyeEntity, ColossalTitanHandEntity> {
    private static final RawAnimation STEAM = RawAnimation.begin().thenLoop("steam");
    /** The transformation blast reaches this far from its center, whatever band is asked for. */
    private static final int BLAST_RADIUS = 24;
    private static final int BLAST_PHASES = 20;
    private class_3213 bossBar = newBossBar("entity.dannys-aot.colossal_titan");
    private int explosionPhase;
    private double explosionCenterX;
    private double explosionCenterY;
    private double explosionCenterZ;
    private int nukeDebrisSpawned;
    private boolean crouchShifted;
    private int lastAttackNumber;
    private int attackCooldown;
    private int attackAnimationTicks;
    private int attackEffectTimer;
    private int steamTicks, kickTicks, armDragTicks;
    private boolean infernalHeating;

    public ColossalTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return titanAttributes(1200.0, 50.0, 0.15, 15.0);
    }

    @Override
    protected int getConfigNapeHits() { return ModConfig.get().colossalTitanNapeHits; }

    @Override
    protected class_3213 titanBossBar() { return bossBar; }

    @Override
    public void method_5837(class_3222 player) { bossBar.method_14088(player); }

    public ColossalTitanNapeEntity getNapeEntity() { return napeEntity; }
    public ColossalTitanEyeEntity getEyeEntity() { return eyeEntity; }
    public ColossalTitanHandEntity getHandEntity() { return grabEntity; }
    public boolean isSteaming() { return steamTicks > 0 && !infernalHeating; }
    public boolean isInfernalHeating() { return steamTicks > 0 && infernalHeating; }
    public boolean isKicking() { return kickTicks > 0; }
    public boolean isArmDragging() { return armDragTicks > 0; }
    public boolean isVentingAny() { return steamTicks > 0; }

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
        if (attackAnimationTicks > 0 && --attackAnimationTicks == 0) titanAttacking = false;
        if (attackEffectTimer > 0 && --attackEffectTimer == 0) {
            destroyBlocksAlongSwing(1.0F);
            for (class_1309 target : method_37908().method_18467(class_1309.class, method_5829().method_1014(10.0))) {
                if (isOther(target)) target.method_5643(method_48923().method_48812(this), (float) method_45325(class_5134.field_23721));
            }
        }
        if (steamTicks > 0) {
            steamTicks--;
            if (infernalHeating && method_5642() instanceof class_3222 rider) ModNetworking.drainStamina(rider.method_5667(), 0.5F);
            if (field_6012 % 5 == 0) performSteamEffect(infernalHeating);
            if (steamTicks == 0) infernalHeating = false;
        }
        if (kickTicks > 0 && --kickTicks == 10 && method_37908() instanceof class_3218 level) {
            double yaw = Math.toRadians(method_36454());
            hitAround(12.0, 60.0F);
            carveKickBreach(level, -Math.sin(yaw), Math.cos(yaw));
        }
        if (armDragTicks > 0 && --armDragTicks == 15) performArmDragTerrain(true);
        if (moving && field_6012 % 20 == 0) {
            triggerStompEffects(field_6012 / 20);
            breakBlocksInPath();
        }
        if (explosionPhase > 0) processExplosionPhase();
    }

    /**
     * Forming sets off the transformation blast, unless the shifter crouched: a shockwave that throws back and hurts
     * what stands within reach, falling off with distance, then the phased clearing of the terrain around.
     */
    @Override
    public void onPlayerShift(class_1657 player) {
        super.onPlayerShift(player);
        crouchShifted = player.method_5715();
        if (crouchShifted || !(method_37908() instanceof class_3218 level)) return;
        double reach = 150.0;
        var box = method_5829().method_1014(reach);
        for (class_1297 entity : level.method_8335(this, box)) {
            double distance = Math.sqrt(entity.method_5858(this));
            if (!(entity instanceof class_1309 living) || !isOther(entity) || distance > reach) continue;
            float falloff = (float) (1.0 - distance / reach);
            living.method_5643(method_48923().method_48812(this), 40.0F * falloff);
            class_243 away = living.method_19538().method_1020(method_19538()).method_1029().method_1021(3.0 * falloff);
            living.method_18799(living.method_18798().method_1019(away));
        }
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), ModSounds.TITAN_SHIFT, class_3419.field_15251, 10.0F, 0.6F);
        explosionCenterX = method_23317();
        explosionCenterY = method_23318();
        explosionCenterZ = method_23321();
        nukeDebrisSpawned = 0;
        explosionPhase = 1;
        playVentRoar();
    }

    /** One phase of the blast a tick: a band of the blast cleared, then the surface scorched, then done. */
    private void processExplosionPhase() {
        if (!(method_37908() instanceof class_3218 level) || explosionPhase <= 0) return;
        int phase = explosionPhase;
        emitNukeCloud(level, explosionCenterX, explosionCenterY, explosionCenterZ, phase);
        if (phase == 1) {
            var box = new class_238(explosionCenterX - BLAST_RADIUS, explosionCenterY - BLAST_RADIUS, explosionCenterZ - BLAST_RADIUS,
                    explosionCenterX + BLAST_RADIUS, explosionCenterY + BLAST_RADIUS, explosionCenterZ + BLAST_RADIUS);
            for (class_1297 entity : level.method_8335(this, box)) {
                if (entity instanceof class_1309 living && isOther(entity)) living.method_5643(method_48923().method_48812(this), 40.0F);
            }
        }
        if (phase <= BLAST_PHASES / 2) {
            int start = -BLAST_RADIUS + (phase - 1) * 5;
            blastClearBand(level, explosionCenterX, explosionCenterY, explosionCenterZ, start, start + 4);
        } else if (phase < BLAST_PHASES) {
            int start = -2 * BLAST_RADIUS + (phase - BLAST_PHASES / 2 - 1) * 11;
            convertSurfaceBand(explosionCenterX, explosionCenterY, explosionCenterZ, start, start + 10);
        }
        explosionPhase = phase >= BLAST_PHASES ? 0 : phase + 1;
    }

    /** Clears the blocks of the blast sphere whose x offset from the center lies in [start, end]. */
    private void blastClearBand(class_3218 level, double centerX, double centerY, double centerZ, int start, int end) {
        int r = BLAST_RADIUS;
        for (int dx = Math.max(start, -r); dx <= Math.min(end, r); dx++) {
            for (int dz = -r; dz <= r; dz++) {
                for (int dy = -r / 2; dy <= r; dy++) {
                    if (dx * dx + dy * dy + dz * dz > r * r) continue;
                    class_2338 pos = class_2338.method_49637(centerX + dx, centerY + dy, centerZ + dz);
                    if (!level.method_8320(pos).method_26215() && !level.method_8320(pos).method_27852(class_2246.field_9987)) {
                        level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                    }
                }
            }
            nukeDebrisSpawned++;
        }
    }

    /** Turns the top block of each column whose x offset lies in [start, end], within twice the blast radius, to dirt. */
    private void convertSurfaceBand(double centerX, double centerY, double centerZ, int start, int end) {
        int r = BLAST_RADIUS * 2;
        for (int dx = Math.max(start, -r); dx <= Math.min(end, r); dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dz * dz > r * r) continue;
                for (int dy = BLAST_RADIUS; dy >= -BLAST_RADIUS; dy--) {
                    class_2338 pos = class_2338.method_49637(centerX + dx, centerY + dy, centerZ + dz);
                    if (method_37908().method_8320(pos).method_26215()) continue;
                    if (!method_37908().method_8320(pos).method_27852(class_2246.field_9987)) {
                        method_37908().method_8652(pos, class_2246.field_10566.method_9564(), 3);
                    }
                    break;
                }
            }
        }
    }

    private void emitNukeCloud(class_3218 level, double centerX, double centerY, double centerZ, int phase) {
        sendNukeParticles(level, class_2398.field_11237, centerX, centerY + phase * 4.0, centerZ, 40, phase, 2.0, phase, 0.05);
    }

    private void sendNukeParticles(class_3218 level, class_2394 particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        level.method_14199(particle, x, y, z, count, dx, dy, dz, speed);
    }

    private void sendSteamParticle(class_3218 level, class_2394 particle, double x, double y, double z,
            double velocityX, double velocityY, double velocityZ) {
        level.method_14199(particle, x, y, z, 0, velocityX, velocityY, velocityZ, 1.0);
    }

    /** Steam burns and pushes back everything close to the body; infernal heat burns harder and sets fire. */
    private void performSteamEffect(boolean sideEffects) {
        var box = method_5829().method_1014(sideEffects ? 14.0 : 10.0);
        if (method_37908() instanceof class_3218 level) {
            sendSteamParticle(level, class_2398.field_11251, method_23317(), method_23318() + method_17682() * 0.7, method_23321(), 0.0, 0.3, 0.0);
        }
        for (class_1309 target : method_37908().method_8390(class_1309.class, box, this::isOther)) {
            target.method_5643(method_48923().method_48812(this), sideEffects ? 8.0F : 4.0F);
            class_243 away = target.method_19538().method_1020(method_19538()).method_1029().method_1021(1.2);
            target.method_18799(target.method_18798().method_1019(away));
            if (sideEffects) target.method_5639(5);
        }
    }

    /** The vents roar for every player who can see the titan. */
    private void playVentRoar() {
        if (!(method_37908() instanceof class_3218 level)) return;
        for (class_3222 viewer : PlayerLookup.tracking(level, method_24515())) {
            level.method_43128(null, viewer.method_23317(), viewer.method_23318(), viewer.method_23321(), ModSounds.TITAN_SHIFT, class_3419.field_15251, 4.0F, 0.8F);
        }
    }

    /** Walking through terrain knocks out the blocks in front of the legs. */
    private void breakBlocksInPath() {
        double yaw = Math.toRadians(method_36454());
        tearSurfaceAround((class_3218) method_37908(), (int) (method_23317() - Math.sin(yaw) * 6), (int) method_23318(), (int) (method_23321() + Math.cos(yaw) * 6));
    }

    private void tearSurfaceAround(class_3218 level, int x, int y, int z) {
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = 0; dy <= 6; dy++) {
            class_2338 pos = new class_2338(x + dx, y + dy, z + dz);
            if (!level.method_8320(pos).method_26215() && !level.method_8320(pos).method_27852(class_2246.field_9987)) level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        }
    }

    private void destroyBlocksAlongSwing(float progress) {
        double yaw = Math.toRadians(method_36454() + 90.0F * (progress - 0.5F));
        if (method_37908() instanceof class_3218 level) {
            tearSurfaceAround(level, (int) (method_23317() - Math.sin(yaw) * 10), (int) method_23318() + 10, (int) (method_23321() + Math.cos(yaw) * 10));
        }
    }

    private void carveKickBreach(class_3218 level, double dirX, double dirZ) {
        for (int i = 4; i <= 16; i += 4) tearSurfaceAround(level, (int) (method_23317() + dirX * i), (int) method_23318(), (int) (method_23321() + dirZ * i));
    }

    private void performArmDragTerrain(boolean heavy) {
        if (!(method_37908() instanceof class_3218 level)) return;
        double yaw = Math.toRadians(method_36454());
        for (int i = 4; i <= (heavy ? 20 : 12); i += 4) tearSurfaceAround(level, (int) (method_23317() - Math.sin(yaw) * i), (int) method_23318(), (int) (method_23321() + Math.cos(yaw) * i));
        hitAround(14.0, heavy ? 45.0F : 30.0F);
    }

    /** Each footfall shakes the ground under the titan. */
    private void triggerStompEffects(int frame) {
        var box = method_5829().method_1009(4.0, 0.0, 4.0);
        for (class_1309 target : method_37908().method_8390(class_1309.class, box, e -> isOther(e) && e.method_24828())) {
            target.method_18799(target.method_18798().method_1031(0.0, 0.3, 0.0));
        }
    }

    public void triggerAttack() {
        if (!canAct() || attackCooldown > 0) return;
        lastAttackNumber = lastAttackNumber % 2 + 1;
        attackNumber = lastAttackNumber;
        titanAttacking = true;
        attackCooldown = 40;
        attackAnimationTicks = 30;
        attackEffectTimer = 15;
    }

    /** 1 steam, 2 kick, 3 ground tear (arm drag), 4 infernal heat. */
    public void triggerAbility(int ability) {
        switch (ability) {
            case 1 -> triggerSteamAbility();
            case 2 -> triggerKickAbility();
            case 3 -> triggerArmDragAbility();
            case 4 -> triggerInfernalHeatAbility();
            default -> { }
        }
    }

    public void triggerSteamAbility() {
        if (canAct() && steamTicks == 0 && useStamina(15.0F)) { steamTicks = 100; infernalHeating = false; }
    }

    public void triggerInfernalHeatAbility() {
        if (canAct() && steamTicks == 0 && useStamina(30.0F)) { steamTicks = 100; infernalHeating = true; }
    }

    public void triggerKickAbility() {
        if (canAct() && kickTicks == 0 && useStamina(15.0F)) kickTicks = 25;
    }

    public void triggerArmDragAbility() {
        if (canAct() && armDragTicks == 0 && useStamina(20.0F)) armDragTicks = 35;
    }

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
    protected void method_49481(class_1657 player, class_243 input) {
        super.method_49481(player, input);
    }

    @Override
    protected float method_49485(class_1657 player) { return super.method_49485(player) * 0.6F; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "shift", 0, this::shiftPredicate));
        registrar.add(new AnimationController<>(this, "movement", 4, this::movementPredicate));
        registrar.add(new AnimationController<>(this, "action", 2, this::actionPredicate));
    }

    private PlayState shiftPredicate(AnimationState<ColossalTitanEntity> state) {
        return isTransforming() ? state.setAndContinue(SHIFT) : PlayState.STOP;
    }

    private PlayState movementPredicate(AnimationState<ColossalTitanEntity> state) {
        return isTransforming() ? PlayState.STOP : state.setAndContinue(moving ? WALK : IDLE);
    }

    private PlayState actionPredicate(AnimationState<ColossalTitanEntity> state) {
        return isVentingAny() ? state.setAndContinue(STEAM) : basicAction(state);
    }

    @Override
    protected ColossalTitanNapeEntity createNape() {
        return AbstractTitanPartEntity.of(DannysAot.COLOSSAL_TITAN_NAPE, this);
    }

    @Override
    protected ColossalTitanEyeEntity createEye() {
        return AbstractTitanPartEntity.of(DannysAot.COLOSSAL_TITAN_EYE, this);
    }

    @Override
    protected ColossalTitanHandEntity createGrab() {
        return AbstractTitanPartEntity.of(DannysAot.COLOSSAL_TITAN_HAND, this);
    }
}
