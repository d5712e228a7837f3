/*
 * Raises village population and rebuilds the powered-villager step of VillagePopulator.
 * trySpawnPoweredVillagerForVillage is cancelled up front. When powers are enabled, each
 * special-shifter manager gets a spawn attempt, and then the village's wall roster is spawned
 * once, keyed by TitanPowerData's initialized flag. Carriers are placed through
 * VillagePopulatorInvoker, then given a power, a broadcast and a wall tag.
 */
package calnonor.aot.mixin;

import daot.DannysAot;
import daot.TitanPowerData;
import daot.TitanPowerHelper;
import daot.TitanPowerType;
import daot.world.ParadisChunkGenerator;
import daot.world.VillagePopulator;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1646;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.BuShifterManager;
import calnonor.aot.FriedaReissManager;
import calnonor.aot.JohnVictorManager;
import calnonor.aot.OsseousShifterManager;
import calnonor.aot.SalsichaBraunManager;
import calnonor.aot.SofiaShifterManager;
import calnonor.aot.TableShifterManager;
import calnonor.aot.WallCarrierRosterManager;
import calnonor.aot.ZentriShifterManager;

@Mixin(VillagePopulator.class)
public abstract class VillagePopulatorMixin {
    /**
     * Every int literal 50 in the method becomes 70, not just one use of it. With require = 0, the
     * hook drops out if no 50 is found.
     */
    @ModifyConstant(method = "populateVillage", constant = @Constant(intValue = 50), require = 0) private static int calnoNorAot$increasePrimaryVillagePopulation(int original) { return 70; }
    @ModifyConstant(method = "populateVillageFallback", constant = @Constant(intValue = 50), require = 0) private static int calnoNorAot$increaseFallbackVillagePopulation(int original) { return 70; }

    @Inject(method = "trySpawnPoweredVillagerForVillage", at = @At("HEAD"), cancellable = true)
    private static void calnoNorAot$spawnThreePoweredVillagers(class_3218 world, int centerX, int centerZ, TitanPowerData data, CallbackInfo ci) {
        // Cancelling first means the original never runs, even on the early return below that
        // spawns nothing.
        ci.cancel();
        if (!DannysAot.doVillagersSpawnWithPowers(world)) return;
        // For example, a center of (128, -64) gives the key "128,-64".
        String key = centerX + "," + centerZ;
        List<int[]> houses = ParadisChunkGenerator.getVillageHousePositions(centerX, centerZ);
        Random random = new Random();
        // These calls run before the initialized check, so they happen on every invocation, and
        // this method adds no once-only guard around them. They all share one Random, so the call
        // order shapes each draw.
        TableShifterManager.trySpawnForVillage(world, centerX, centerZ, houses, random);
        FriedaReissManager.trySpawnForVillage(world, centerX, centerZ, houses, random);
        ZentriShifterManager.trySpawnForVillage(world, centerX, centerZ, houses, random);
        SofiaShifterManager.trySpawnForVillage(world, centerX, centerZ, houses, random);
        BuShifterManager.trySpawnForVillage(world, centerX, centerZ, houses, random);
        JohnVictorManager.trySpawnForVillage(world, centerX, centerZ, houses, random);
        SalsichaBraunManager.trySpawnForVillage(world, centerX, centerZ, houses, random);
        OsseousShifterManager.trySpawnForVillage(world, centerX, centerZ, houses, random);
        if (data.isVillageInitialized(key)) return;
        List<TitanPowerType> roster = WallCarrierRosterManager.assignmentForVillage(world, centerX, centerZ);
        // An empty roster still seals the village, so the roster lookup is not repeated.
        if (roster.isEmpty()) { data.markVillageInitialized(key); return; }
        int spawned = 0;
        for (int i = 0; i < roster.size(); i++) {
            class_1646 spawnedVillager = null;
            // Up to five tries are made per roster slot. A slot that is still null after five
            // tries is skipped and not retried.
            for (int attempt = 0; attempt < 5 && spawnedVillager == null; attempt++) spawnedVillager = VillagePopulatorInvoker.calnoNorAot$spawnSinglePoweredVillager(world, centerX, centerZ, houses, random);
            if (spawnedVillager == null) continue;
            TitanPowerType power = roster.get(i);
            data.setPower(spawnedVillager.method_5667(), power);
            TitanPowerHelper.broadcastPowerAdd(world, spawnedVillager.method_5628(), power);
            // The index i is the roster position, not the success count. With a roster of 3 where
            // slot 1 fails, the carriers are tagged 0 and 2.
            WallCarrierRosterManager.tagCarrier(spawnedVillager, WallCarrierRosterManager.wallIdForPosition(centerX, centerZ), i);
            spawned++;
        }
        // The village is marked even after a partial spawn, so missing slots are never refilled
        // here; the warning below records the shortfall.
        data.markVillageInitialized(key);
        if (spawned == roster.size()) DannysAot.LOGGER.info("[re-legal-aot] Wall {} spawned its {}-carrier roster at village ({}, {}): {}", WallCarrierRosterManager.wallIdForPosition(centerX, centerZ), roster.size(), centerX, centerZ, roster);
        else DannysAot.LOGGER.warn("[re-legal-aot] Wall {} placed only {}/{} carriers at village ({}, {}); village is sealed to prevent duplicate carrier slots.", WallCarrierRosterManager.wallIdForPosition(centerX, centerZ), spawned, roster.size(), centerX, centerZ);
    }
}
