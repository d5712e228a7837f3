/*
 * Reshapes ColossalTitanEntity's transformation explosion and terrain damage to spread the work
 * over time and to follow CalnoNorTitanExplosionControl. onPlayerShift captures a suppression flag
 * at HEAD. That flag shrinks or empties the shockwave entity query and mutes its sound, then is
 * cleared at RETURN, where the terrain sequence is armed unless it is suppressed.
 * processExplosionPhase is replaced so that each call runs one of 63 phases: 30 blast bands, 32
 * surface bands, then a scattered fire pass. All colossi in a world share a budget of two phases
 * per world tick. Summoned colossi and those tagged calnonor_rumbling_colossal skip path, swing,
 * kick, arm-drag and surface-tear terrain breaking, and steam packets are sampled.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;
import daot.DannysAot;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.FoundingColossalSummonManager;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanExplosionControl;
import calnonor.aot.bridge.FoundingTerrainNukeBridge;

@Mixin(ColossalTitanEntity.class)
public abstract class ColossalSpawnPerformanceMixin implements FoundingTerrainNukeBridge {
    /**
     * In this mixin, an explosionPhase of 0 or less means nothing runs, and 1 to 63 is the next
     * terrain phase to run.
     */
    @Shadow private int explosionPhase;
    @Shadow private double explosionCenterX;
    @Shadow private double explosionCenterY;
    @Shadow private double explosionCenterZ;
    @Shadow private int nukeDebrisSpawned;
    @Shadow private boolean crouchShifted;
    @Shadow private int lastAttackNumber;

    /**
     * These cap the radius passed to method_1014 in onPlayerShift. A smaller original radius is
     * kept.
     */
    @Unique private static final double CALNONOR_NORMAL_COLOSSAL_SHOCKWAVE_QUERY_RADIUS = 64.0;
    @Unique private static final double CALNONOR_FOUNDING_SHOCKWAVE_QUERY_RADIUS = 96.0;
    /**
     * 30 blast phases plus 32 surface phases leave phase 63 for the fire pass.
     */
    @Unique private static final int CALNONOR_TERRAIN_BLAST_PHASES = 30;
    @Unique private static final int CALNONOR_TERRAIN_SURFACE_PHASES = 32;
    @Unique private static final int CALNONOR_TERRAIN_TOTAL_PHASES = 63;
    /**
     * Per world: [0] holds the world tick last seen and [1] the phases run during it. Weak keys
     * let an unreferenced world drop out.
     */
    @Unique
    private static final Map<class_3218, long[]> CALNONOR_ACTIVE_BLAST_BUDGET =
        new WeakHashMap<>();
    @Unique private static final int CALNONOR_MAX_CONCURRENT_BLAST_BANDS = 2;
    /**
     * Normal colossi let one steam packet in ten through; the counter is kept per instance.
     */
    @Unique private static final int CALNONOR_STEAM_PARTICLE_SAMPLE_RATE = 10;
    @Unique private int calnonor$steamParticleSequence;
    /**
     * Last 2-block cell where path breaking ran; it is null until the first run.
     */
    @Unique private class_2338 calnonor$lastPathBreachCell;
    /**
     * Set at HEAD of onPlayerShift, then read by the query, entity and sound redirects during that
     * same call.
     */
    @Unique private boolean calnonor$suppressTransformationExplosion;

    // Decides once per shift whether the transformation explosion is allowed.
    @Inject(method = "onPlayerShift", at = @At("HEAD"), require = 0)
    private void calnonor$captureTransformationExplosionPolicy(class_1657 player, CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        // Never suppressed while field_9236 is set. Otherwise it is suppressed whenever
        // CalnoNorTitanExplosionControl.allows refuses this player.
        calnonor$suppressTransformationExplosion =
            !self.method_37908().field_9236
                && !CalnoNorTitanExplosionControl.allows(self.method_37908(), player);
    }

    /**
     * Applies to each method_1014 call in onPlayerShift. When suppressed it returns 0. Otherwise
     * an original of 150 becomes 96 for a founding titan and 64 for others, while 40 stays 40.
     */
    @ModifyArg(method = "onPlayerShift", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_238;method_1014(D)Lnet/minecraft/class_238;"))
    private double calnonor$capTransformationShockwaveEntityQuery(double originalRadius) {
        if (calnonor$suppressTransformationExplosion) return 0.0;
        return ((Object) this) instanceof CalnoNorFoundingTitanEntity
            ? Math.min(originalRadius, CALNONOR_FOUNDING_SHOCKWAVE_QUERY_RADIUS)
            : Math.min(originalRadius, CALNONOR_NORMAL_COLOSSAL_SHOCKWAVE_QUERY_RADIUS);
    }

    @Redirect(method = "onPlayerShift", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_8335(Lnet/minecraft/class_1297;Lnet/minecraft/class_238;)Ljava/util/List;"))
    private List<class_1297> calnonor$gateTransformationShockwaveEntities(
        class_3218 level,
        class_1297 except,
        class_238 box
    ) {
        // An empty list means the shockwave hits no entity when suppressed.
        return calnonor$suppressTransformationExplosion ? List.of() : level.method_8335(except, box);
    }

    @Redirect(method = "onPlayerShift", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_43128(Lnet/minecraft/class_1657;DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FF)V"))
    private void calnonor$gateTransformationExplosionSound(
        class_1937 level,
        class_1657 source,
        double x,
        double y,
        double z,
        class_3414 sound,
        class_3419 soundSource,
        float volume,
        float pitch
    ) {
        if (!calnonor$suppressTransformationExplosion) {
            level.method_43128(source, x, y, z, sound, soundSource, volume, pitch);
        }
    }

    /**
     * Arms the 63-phase sequence at (x, y, z) for later processExplosionPhase calls. When
     * explosions are not allowed for this titan, it clears the phase instead and keeps the old
     * center.
     */
    @Override
    public void calnonor$armFoundingTerrainNuke(double x, double y, double z) {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        if (!CalnoNorTitanExplosionControl.allowsForTitan(self)) {
            explosionPhase = 0;
            nukeDebrisSpawned = 500;
            return;
        }
        this.explosionCenterX = x;
        this.explosionCenterY = y;
        this.explosionCenterZ = z;
        nukeDebrisSpawned = 500;
        explosionPhase = 1;
    }

    /**
     * Replaces the target's phase work: every path ends in ci.cancel(), so the original body never
     * runs.
     */
    @Inject(method = "processExplosionPhase", at = @At("HEAD"), cancellable = true)
    private void calnonor$spreadColossalTerrainWork(CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        // Summoned colossi and titans whose explosions are not allowed stop the sequence at once.
        if (FoundingColossalSummonManager.isSummoned(self)
                || !CalnoNorTitanExplosionControl.allowsForTitan(self)) {
            explosionPhase = 0;
            nukeDebrisSpawned = 500;
            ci.cancel();
            return;
        }
        // Terrain work needs a class_3218; in any other world the sequence is dropped.
        if (!(self.method_37908() instanceof class_3218 level)) {
            explosionPhase = 0;
            ci.cancel();
            return;
        }
        int phase = explosionPhase;
        if (phase <= 0) {
            ci.cancel();
            return;
        }
        // A crouch shift aborts the sequence mid-way.
        if (crouchShifted) {
            explosionPhase = 0;
            ci.cancel();
            return;
        }
        // Shared per-level budget: only a few terrain bands run in the same world tick.
        long[] budget = CALNONOR_ACTIVE_BLAST_BUDGET.computeIfAbsent(level,
            ignored -> new long[]{Long.MIN_VALUE, 0L});
        long worldTick = level.method_8510();
        // The first phase in a new world tick resets the count. If three colossi step in the same
        // tick, two advance, and the third is cancelled with its phase unchanged and retries on
        // its next call.
        if (budget[0] != worldTick) {
            budget[0] = worldTick;
            budget[1] = 0L;
        }
        if (budget[1] >= CALNONOR_MAX_CONCURRENT_BLAST_BANDS) {
            ci.cancel();
            return;
        }
        budget[1]++;
        if (nukeDebrisSpawned < 500) nukeDebrisSpawned = 500;
        // Without griefing or explosion damage enabled, phases still advance and the cloud still
        // shows, but no blocks change.
        boolean canGrief = DannysAot.isTitanGriefingEnabled(self.method_37908())
            && DannysAot.isShifterExplosionDamageEnabled(self.method_37908()) && !crouchShifted;
        ColossalNukeInvoker nativeNuke = (ColossalNukeInvoker) this;
        // The cloud is emitted at phase 1, at every fifth phase and at phase 63. visualPhase maps
        // 1 to 63 onto 1 to 20: phase 1 gives 1, phase 32 gives 1 + 31*19/62 = 10, and phase 63
        // gives 1 + 62*19/62 = 20.
        if (!crouchShifted && (phase == 1 || phase % 5 == 0 || phase == CALNONOR_TERRAIN_TOTAL_PHASES)) {
            int visualPhase = 1 + (int) ((phase - 1) * 19L / Math.max(1, CALNONOR_TERRAIN_TOTAL_PHASES - 1));
            nativeNuke.calnonor$emitNukeCloud(level, explosionCenterX, explosionCenterY, explosionCenterZ,
                Math.min(20, visualPhase));
        }
        if (canGrief) {
            // Phases 1 to 30 cover offsets -120 to 120 in bands of 8. Phase 1 gives -120 to -113,
            // and phase 30 gives 112 to 120, with its end forced to 120.
            if (phase <= CALNONOR_TERRAIN_BLAST_PHASES) {
                int index = phase - 1;
                int start = -120 + index * 8;
                int end = index == CALNONOR_TERRAIN_BLAST_PHASES - 1 ? 120 : Math.min(120, start + 7);
                nativeNuke.calnonor$blastClearBand(level, explosionCenterX, explosionCenterY, explosionCenterZ,
                    start, end);
            } else if (phase <= CALNONOR_TERRAIN_BLAST_PHASES + CALNONOR_TERRAIN_SURFACE_PHASES) {
                // Phases 31 to 62 cover -160 to 160 in bands of 10. Phase 31 gives -160 to -151,
                // and phase 62 gives 150 to 160.
                int index = phase - CALNONOR_TERRAIN_BLAST_PHASES - 1;
                int start = -160 + index * 10;
                int end = index == CALNONOR_TERRAIN_SURFACE_PHASES - 1 ? 160 : Math.min(160, start + 9);
                nativeNuke.calnonor$convertSurfaceBand(explosionCenterX, explosionCenterY, explosionCenterZ,
                    start, end);
            } else {
                // Phase 63 places scattered fire instead of another band.
                calnonor$lightweightTransformationFire(level, explosionCenterX, explosionCenterZ);
            }
        }
        // After phase 63 the sequence returns to 0; otherwise the next call runs phase + 1.
        explosionPhase = phase >= CALNONOR_TERRAIN_TOTAL_PHASES ? 0 : phase + 1;
        ci.cancel();
    }

    /**
     * Summoned colossi and those tagged calnonor_rumbling_colossal never break path blocks here.
     */
    @Redirect(method = "method_5773", at = @At(value = "INVOKE", target = "Ldaot/ColossalTitanEntity;breakBlocksInPath()V"))
    private void calnonor$throttleNormalColossalPathGrief(ColossalTitanEntity self) {
        if (FoundingColossalSummonManager.isSummoned(self)
                || self.method_5752().contains("calnonor_rumbling_colossal")) {
            return;
        }
        // Break path blocks at most every 8 ticks and once per 2-block cell.
        if ((self.field_6012 & 7) != 0) return;
        // Halving and flooring groups positions into 2-block cells. For example, x of 4.1 and 5.9
        // both give 2, so a colossus standing in place breaks only once.
        class_2338 cell = class_2338.method_49637(
            Math.floor(self.method_23317() / 2.0),
            Math.floor(self.method_23318() / 2.0),
            Math.floor(self.method_23321() / 2.0)
        );
        if (cell.equals(calnonor$lastPathBreachCell)) return;
        calnonor$lastPathBreachCell = cell;
        ((ColossalNukeInvoker) this).calnonor$breakBlocksInPath();
    }

    /**
     * Runs before triggerAttack, where it clears lastAttackNumber for summoned or tagged colossi.
     * require = 0 keeps a missing target from failing the mixin.
     */
    @Inject(method = "triggerAttack", at = @At("HEAD"), require = 0)
    private void calnonor$commandSummonAttackCycle(CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        if (!FoundingColossalSummonManager.isSummoned(self)
                && !self.method_5752().contains("calnonor_rumbling_colossal")) return;
        // Summoned colossi never repeat attack 2.
        if (lastAttackNumber == 2) lastAttackNumber = 0;
    }

    /**
     * These terrain-breaking steps are cancelled for summoned or calnonor_rumbling_colossal
     * colossi. Their attacks still run.
     */
    @Inject(method = "destroyBlocksAlongSwing", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$disableSummonSwingTerrain(float progress, CallbackInfo ci) {
        if (FoundingColossalSummonManager.isSummoned((ColossalTitanEntity) (Object) this)
                || ((ColossalTitanEntity) (Object) this).method_5752().contains("calnonor_rumbling_colossal")) ci.cancel();
    }

    @Inject(method = "carveKickBreach", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$disableSummonKickTerrain(class_3218 level, double dirX, double dirZ, CallbackInfo ci) {
        if (FoundingColossalSummonManager.isSummoned((ColossalTitanEntity) (Object) this)
                || ((ColossalTitanEntity) (Object) this).method_5752().contains("calnonor_rumbling_colossal")) ci.cancel();
    }

    @Inject(method = "performArmDragTerrain", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$disableSummonArmDragTerrain(boolean heavy, CallbackInfo ci) {
        if (FoundingColossalSummonManager.isSummoned((ColossalTitanEntity) (Object) this)
                || ((ColossalTitanEntity) (Object) this).method_5752().contains("calnonor_rumbling_colossal")) ci.cancel();
    }

    @Inject(method = "tearSurfaceAround", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$disableSummonSurfaceTear(class_3218 level, int x, int y, int z, CallbackInfo ci) {
        if (FoundingColossalSummonManager.isSummoned((ColossalTitanEntity) (Object) this)
                || ((ColossalTitanEntity) (Object) this).method_5752().contains("calnonor_rumbling_colossal")) ci.cancel();
    }

    /**
     * Founding titans are never sampled. The counter is incremented before the test, so with a
     * rate of 10 the 10th, 20th and later calls pass. floorMod keeps the result in range even
     * after the counter wraps to negative values.
     */
    @Inject(method = "sendSteamParticle", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$sampleNormalColossalSteamPackets(class_3218 level,
                                                         class_2394 particle,
                                                         double x, double y, double z,
                                                         double velocityX, double velocityY, double velocityZ,
                                                         CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        if (((Object) this) instanceof CalnoNorFoundingTitanEntity) return;
        if (FoundingColossalSummonManager.isSummoned(self)) {
            // Summoned colossi send one steam packet in twenty.
            calnonor$steamParticleSequence++;
            if (Math.floorMod(calnonor$steamParticleSequence, 20) != 0) ci.cancel();
            return;
        }
        calnonor$steamParticleSequence++;
        if (Math.floorMod(calnonor$steamParticleSequence,
            CALNONOR_STEAM_PARTICLE_SAMPLE_RATE) != 0) {
            ci.cancel();
        }
    }

    /**
     * Makes 120 random tries at radius 12 plus up to 108 from the center. A try places a block,
     * with flag 3, only in a loaded column whose top block passes the two state checks on it and
     * the floor below it, and only when a 0.55 roll succeeds.
     */
    @Unique
    private void calnonor$lightweightTransformationFire(class_3218 level, double centerX, double centerZ) {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        int cx = (int) Math.floor(centerX);
        int cz = (int) Math.floor(centerZ);
        for (int i = 0; i < 120; i++) {
            double angle = self.method_59922().method_43058() * Math.PI * 2.0;
            double radius = 12.0 + self.method_59922().method_43058() * 108.0;
            int x = cx + (int) Math.round(Math.cos(angle) * radius);
            int z = cz + (int) Math.round(Math.sin(angle) * radius);
            // Skip positions in unloaded chunks.
            if (!level.method_22340(new class_2338(x, level.method_31607(), z))) continue;
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 fire = new class_2338(x, y, z);
            class_2338 floor = fire.method_10074();
            if (level.method_8320(fire).method_26215()
                    && level.method_8320(floor).method_26206(level, floor, class_2350.field_11036)
                    && self.method_59922().method_43057() < 0.55F) {
                level.method_8652(fire, class_2246.field_10036.method_9564(), 3);
            }
        }
    }

    @Inject(method = "onPlayerShift", at = @At("RETURN"))
    private void calnonor$finishSpawnWithoutTerrainNuke(class_1657 player, CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        // On the client side the flag is cleared, so the next shift recaptures it at HEAD.
        if (self.method_37908().field_9236) {
            calnonor$suppressTransformationExplosion = false;
            return;
        }
        // When suppressed or not allowed, the sequence is stopped, overriding whatever
        // onPlayerShift set.
        if (calnonor$suppressTransformationExplosion
                || !CalnoNorTitanExplosionControl.allowsForTitan(self)) {
            explosionPhase = 0;
            nukeDebrisSpawned = 500;
            calnonor$suppressTransformationExplosion = false;
            return;
        }
        nukeDebrisSpawned = 500;
        // Arms phase 1 only when no phase is running, so a sequence already in progress is not
        // restarted; crouch shifts never arm it.
        if (explosionPhase <= 0 && !crouchShifted) explosionPhase = 1;
        // Founding titans skip the particle burst below.
        if (((Object) this) instanceof CalnoNorFoundingTitanEntity) {
            calnonor$suppressTransformationExplosion = false;
            return;
        }
        if (self.method_37908() instanceof class_3218 level) {
            double x = self.method_23317();
            // The particles sit above the feet by 35% of method_17682, capped at 22: a value of
            // 100 gives 22, and 40 gives 14.
            double y = self.method_23318() + Math.min(22.0, self.method_17682() * 0.35);
            double z = self.method_23321();
            level.method_14199(class_2398.field_11221, x, y, z, 2, 7.0, 10.0, 7.0, 0.035);
            level.method_14199(
                class_2398.field_11237, x, y, z, 22, 9.0, 14.0, 9.0, 0.02
            );
            level.method_14199(class_2398.field_11204, x, y, z, 26, 10.0, 13.0, 10.0, 0.05);
            calnonor$suppressTransformationExplosion = false;
        }
    }

}
