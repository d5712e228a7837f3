/*
 * Chooses the Jaw titan's skill texture and shows or hides its astral fang and claw bones on the
 * GeckoLib model. update() looks up each name in BONES and shows it only while
 * CosmicJawState.active holds for the titan and no ancestor bone is hidden. parentHidden() checks
 * the ancestors by walking up the parent chain.
 */
package calnonor.aot.client;

import daot.TestShifterTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicJawState;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicJawAppearance {
    public static final class_2960 MODEL = class_2960.method_60655(
            "re-legal-aot",
            "geo/cosmic/jaw_skills.geo.json"
    );
    public static final class_2960 ANIMATIONS = class_2960.method_60655(
            "re-legal-aot",
            "animations/cosmic/jaw_skills.animation.json"
    );
    public static final String[] BONES = {
            "astral_upper_fang_r", "astral_upper_fang_l",
            "astral_lower_fang_r", "astral_lower_fang_l",
            "astral_claws_r", "astral_claws_l"
    };

    private CosmicJawAppearance() {
    }

    /**
     * Picks the hardened-nape file while isNapeHardened() is true and the plain jawtitan file
     * otherwise, both in the same folder; a new value is built on every call.
     */
    public static class_2960 texture(TestShifterTitanEntity titan) {
        return class_2960.method_60655(
                "re-legal-aot",
                "textures/entity/cosmic/jaw/skills/" + (titan.isNapeHardened() ? "jawtitan_hardened_nape" : "jawtitan") + ".png"
        );
    }

    private static boolean parentHidden(GeoBone bone) {
        for (GeoBone parent = bone.getParent(); parent != null; parent = parent.getParent()) {
            if (parent.isHidden()) return true;
        }
        return false;
    }

    public static void update(GeoModel<TestShifterTitanEntity> model, TestShifterTitanEntity titan) {
        boolean visible = CosmicJawState.active(titan);
        for (String name : BONES) {
            GeoBone bone = model.getAnimationProcessor().getBone(name);
            // Names missing from the model return null and are skipped.
            if (bone != null) bone.setHidden(!visible || parentHidden(bone));
        }
    }
}
