/*
 * Exposes six ColossalTitanEntity methods as invoker methods, so code can cast a
 * ColossalTitanEntity to this interface and call them. ColossalSpawnPerformanceMixin uses it to
 * run the nuke cloud, the band-by-band terrain blast and surface conversion, and path breaking.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ColossalTitanEntity.class)
public interface ColossalNukeInvoker {
    /**
     * ColossalSpawnPerformanceMixin passes start and end as offset bands, for example -120 to -113
     * and then -112 to -105.
     */
    @Invoker("blastClearBand")
    void calnonor$blastClearBand(class_3218 level, double centerX, double centerY, double centerZ, int start, int end);

    @Invoker("convertSurfaceBand")
    void calnonor$convertSurfaceBand(double centerX, double centerY, double centerZ, int start, int end);

    @Invoker("emitNukeCloud")
    void calnonor$emitNukeCloud(class_3218 level, double centerX, double centerY, double centerZ, int phase);

    @Invoker("performSteamEffect")
    void calnonor$performSteamEffect(boolean sideEffects);

    @Invoker("playVentRoar")
    void calnonor$playVentRoar();

    @Invoker("breakBlocksInPath")
    void calnonor$breakBlocksInPath();
}
