/*
 * Exposes VillagePopulator's spawnSinglePoweredVillager as a static call. Mixin replaces the
 * throwing body, so that body never runs.
 */
package calnonor.aot.mixin;

import daot.world.VillagePopulator;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1646;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(VillagePopulator.class) public interface VillagePopulatorInvoker { @Invoker("spawnSinglePoweredVillager") static class_1646 calnoNorAot$spawnSinglePoweredVillager(class_3218 world, int areaCx, int areaCz, List<int[]> housePositions, Random random) { throw new AssertionError(); } }
