/*
 * Shows or hides a titan's stellar crown and eye bones on its GeckoLib model. update() looks up
 * each name in BONES in the model's animation processor. It shows a bone only while cosmic() and
 * CosmicFriedaState.crowned both hold, and it uses hiddenParent() so that a hide already set on an
 * ancestor stays in force.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.skill.CosmicFriedaState;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicFriedaAppearance {
    public static final class_2960 MODEL = class_2960.method_60655(
            "re-legal-aot",
            "geo/cosmic/frieda_skills.geo.json"
    );
    public static final class_2960 TEXTURE = class_2960.method_60655(
            "re-legal-aot",
            "textures/entity/cosmic/original/skills/original.png"
    );
    public static final class_2960 ANIMATIONS = class_2960.method_60655(
            "re-legal-aot",
            "animations/cosmic/frieda_skills.animation.json"
    );
    public static final String[] BONES = {
            "stellar_crown", "stellar_eye_l", "stellar_eye_r"
    };

    private CosmicFriedaAppearance() {
    }

    public static boolean cosmic(OriginalTitanEntity titan) {
        return CosmicProgress.clientIsCosmic(titan) || CosmicFriedaState.crowned(titan);
    }

    /**
     * Walks the parent links up to the root and returns true at the first hidden ancestor.
     */
    private static boolean hiddenParent(GeoBone bone) {
        for (GeoBone parent = bone.getParent(); parent != null; parent = parent.getParent()) {
            if (parent.isHidden()) return true;
        }
        return false;
    }

    public static void update(GeoModel<OriginalTitanEntity> model, OriginalTitanEntity titan) {
        boolean visible = cosmic(titan) && CosmicFriedaState.crowned(titan);
        for (String name : BONES) {
            GeoBone bone = model.getAnimationProcessor().getBone(name);
            // A name missing from the model gives null and is skipped; otherwise the bone is
            // hidden when not visible or when it sits under a hidden ancestor.
            if (bone != null) bone.setHidden(!visible || hiddenParent(bone));
        }
    }
}
