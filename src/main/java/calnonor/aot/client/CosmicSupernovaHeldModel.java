/*
 * Controls the Beast titan's held supernova on its GeckoLib model. active() reads the supernova
 * phase from CosmicSupernovaState. visibility() shows the supernova_held bone and its children by
 * phase and elapsed time, and it hides the model's own rocklower and rocktop bones whenever
 * active() is true. MODEL and TEXTURE name the geo and texture files for that look.
 */
package calnonor.aot.client;

import daot.BeastTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicSupernovaState;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicSupernovaHeldModel {
    public static final class_2960 MODEL = class_2960.method_60655(
            "re-legal-aot", "geo/cosmic/beast_supernova.geo.json");
    public static final class_2960 TEXTURE = class_2960.method_60655(
            "re-legal-aot", "textures/entity/cosmic/beast/beast_supernova.png");
    private static final String[] NATIVE_ROCK_BONES = {"rocklower", "rocktop"};

    private CosmicSupernovaHeldModel() {
    }

    public static boolean active(BeastTitanEntity beast) {
        return beast instanceof CosmicSupernovaState state && state.calnonor$supernovaPhase() != 0;
    }

    public static void visibility(GeoModel<BeastTitanEntity> model, BeastTitanEntity beast) {
        GeoBone held = model.getAnimationProcessor().getBone("supernova_held");
        // Without the held bone nothing is changed, the native rock bones included.
        if (held == null) return;
        boolean active = active(beast);
        // The held sphere shows in phases 2 and 3, and in phase 1 once 13 ticks have passed.
        boolean visible = false;
        if (active && beast instanceof CosmicSupernovaState state) {
            // Clamped to 0, so a start time ahead of the current tick counts as no time passed.
            // Phase 1 starting at 100 stays hidden at 110 and shows from 113. A nonzero phase
            // other than 1 to 3 keeps the bone hidden.
            long elapsed = Math.max(0, beast.method_37908().method_8510() - state.calnonor$supernovaSince());
            visible = state.calnonor$supernovaPhase() == 2
                    || (state.calnonor$supernovaPhase() == 1 && elapsed >= 13)
                    || state.calnonor$supernovaPhase() == 3;
        }
        held.setHidden(!visible);
        held.setChildrenHidden(!visible);
        held.updateScale(1f, 1f, 1f);
        for (String name : NATIVE_ROCK_BONES) {
            GeoBone nativeBone = model.getAnimationProcessor().getBone(name);
            if (nativeBone != null) {
                nativeBone.setHidden(active);
                nativeBone.setChildrenHidden(active);
            }
        }
    }
}
