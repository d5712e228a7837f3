// Stand-in for the base mod's village populator (package daot.world): when a Paradis chunk holding a village
// centre first loads, villagers move into half of its houses and, where free powers remain, one carries a titan power.
package daot.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

import daot.DannysAot;
import daot.TitanPowerData;
import daot.TitanPowerHelper;
import daot.TitanPowerType;

public final class VillagePopulator {
    private VillagePopulator() {
    }

    public static void onChunkLoad(class_3218 world, class_2818 chunk) {
        if (!world.method_27983().equals(DannysAot.PARADIS)) return;
        int chunkX = chunk.method_12004().field_9181, chunkZ = chunk.method_12004().field_9180;
        int[] village = ParadisChunkGenerator.getNearestVillageCenterStatic(chunkX * 16 + 8, chunkZ * 16 + 8);
        if (village != null && village[0] >> 4 == chunkX && village[1] >> 4 == chunkZ) populateVillage(world, village[0], village[1]);
    }

    private static void populateVillage(class_3218 world, int centerX, int centerZ) {
        TitanPowerData data = TitanPowerData.get(world);
        String key = "populated:" + centerX + "," + centerZ;
        if (data.isVillageInitialized(key)) return;
        data.markVillageInitialized(key);
        List<int[]> houses = ParadisChunkGenerator.getVillageHousePositions(centerX, centerZ);
        Random random = new Random(world.method_8412() ^ (centerX * 31L + centerZ));
        int population = houses.size() * 50 / 100;
        for (int i = 0; i < population; i++) spawnVillagerAt(world, houses.get(i));
        trySpawnPoweredVillagerForVillage(world, centerX, centerZ, data);
    }

    /** One carrier per village, with a power that no player and no other villager holds. */
    private static void trySpawnPoweredVillagerForVillage(class_3218 world, int centerX, int centerZ, TitanPowerData data) {
        String key = centerX + "," + centerZ;
        if (!DannysAot.doVillagersSpawnWithPowers(world) || data.isVillageInitialized(key)) return;
        data.markVillageInitialized(key);
        List<TitanPowerType> free = new ArrayList<>(List.of(TitanPowerType.values()));
        free.removeIf(power -> data.playerHasPower(power));
        for (java.util.UUID id : data.getAllPoweredVillagers()) free.remove(data.getPower(id));
        if (free.isEmpty()) return;
        Random random = new Random(world.method_8412() ^ key.hashCode());
        class_1646 villager = spawnSinglePoweredVillager(world, centerX, centerZ,
                ParadisChunkGenerator.getVillageHousePositions(centerX, centerZ), random);
        if (villager == null) return;
        TitanPowerType power = free.get(random.nextInt(free.size()));
        data.setPower(villager.method_5667(), power);
        TitanPowerHelper.broadcastPowerAdd(world, villager.method_5628(), power);
    }

    /** A villager at a random house of the village, or null when it has none. */
    private static class_1646 spawnSinglePoweredVillager(class_3218 world, int areaCx, int areaCz, List<int[]> housePositions, Random random) {
        if (housePositions.isEmpty()) return null;
        return spawnVillagerAt(world, housePositions.get(random.nextInt(housePositions.size())));
    }

    private static class_1646 spawnVillagerAt(class_3218 world, int[] house) {
        class_1646 villager = class_1299.field_6077.method_5883(world);
        if (villager == null) return null;
        int y = world.method_8624(class_2902.class_2903.field_13203, house[0], house[1]);
        villager.method_5808(house[0] + 0.5, y, house[1] + 0.5, 0.0F, 0.0F);
        world.method_8649(villager);
        return villager;
    }
}
