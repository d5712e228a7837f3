/*
 * GeckoLib model for the four-arms titan that picks one of five textures from the Ben10 variant
 * flag and the displayed hardening mode. After each animation pass, setCustomAnimations makes six
 * secondary arm bones follow their primaries. follow takes each primary's change in rotation and
 * position from its rest snapshot and adds it to the secondary's rest pose, and it carries scale
 * over as a ratio through scaleFromPrimary. Secondary rotation, position and scale are overwritten
 * on every pass, so any keyframes on those bones are replaced by the copied motion.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.FourArmsTitanEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class FourArmsTitanModel extends GeoModel<FourArmsTitanEntity> {

    private static final class_2960 BASE = texture("attacktitan2.png");
    private static final class_2960 HARDENED_HANDS = texture("attacktitan2_hardened_hands.png");
    private static final class_2960 HARDENED_HANDS_FEET = texture("attacktitan2_hardened_handsfeet.png");
    private static final class_2960 BEN10_BASE = texture("attacktitan2_ben10.png");
    private static final class_2960 BEN10_HARDENED_HANDS = texture("attacktitan2_ben10_hardened_hands.png");

    /**
     * Builds identifiers under textures/entity/four_arms in the re-legal-aot namespace. The five
     * static texture fields above are its only callers.
     */
    private static class_2960 texture(String file) {
        return class_2960.method_60655("re-legal-aot", "textures/entity/four_arms/" + file);
    }

    @Override
    public class_2960 getModelResource(FourArmsTitanEntity titan) {
        return class_2960.method_60655("re-legal-aot", "geo/four_arms.geo.json");
    }

    @Override
    public class_2960 getTextureResource(FourArmsTitanEntity titan) {
        // Ben10 titans use BEN10_HARDENED_HANDS for any mode of 1 or more, because there is no
        // Ben10 feet texture. Other titans use HARDENED_HANDS_FEET for 2 or more, HARDENED_HANDS
        // for exactly 1, and BASE for 0 or negative. Example: a non-Ben10 titan in mode 3 gets
        // HARDENED_HANDS_FEET.
        int hardening = titan.getDisplayedHardeningMode();
        if (titan.isBen10Variant()) {
            return hardening >= 1 ? BEN10_HARDENED_HANDS : BEN10_BASE;
        }
        if (hardening >= 2) {
            return HARDENED_HANDS_FEET;
        }
        return hardening == 1 ? HARDENED_HANDS : BASE;
    }

    @Override
    public class_2960 getAnimationResource(FourArmsTitanEntity titan) {
        return class_2960.method_60655("re-legal-aot", "animations/four_arms.animation.json");
    }

    /**
     * No secondary bone is also a primary, so the six follow calls are independent and their order
     * does not matter.
     */
    @Override
    public void setCustomAnimations(FourArmsTitanEntity titan, long instanceId,
                                    AnimationState<FourArmsTitanEntity> animState) {
        follow("arm_l", "arm_l2");
        follow("forearm_l", "forearm_l2");
        follow("hand_l", "hand_l2");
        follow("arm_r", "arm_r2");
        follow("forearm_r", "forearm_r2");
        follow("hand_r", "hand_r2");
    }

    // Copies the primary bone's animated offset from its rest pose onto the secondary bone
    private void follow(String primaryName, String secondaryName) {
        GeoBone primary = getBone(primaryName).orElse(null);
        GeoBone secondary = getBone(secondaryName).orElse(null);
        // If either bone is missing from the geometry, that pair is skipped silently and the rest
        // still run.
        if (primary == null || secondary == null) {
            return;
        }
        BoneSnapshot primaryBase = primary.getInitialSnapshot();
        BoneSnapshot secondaryBase = secondary.getInitialSnapshot();
        if (primaryBase == null || secondaryBase == null) {
            return;
        }
        // Example: primary rest rotX 0.2 and current 0.7, secondary rest -0.1, gives secondary
        // 0.4. Position works the same way, but compares the primary's current pos with its
        // snapshot offset.
        secondary.setRotX(secondaryBase.getRotX() + primary.getRotX() - primaryBase.getRotX());
        secondary.setRotY(secondaryBase.getRotY() + primary.getRotY() - primaryBase.getRotY());
        secondary.setRotZ(secondaryBase.getRotZ() + primary.getRotZ() - primaryBase.getRotZ());
        secondary.setPosX(secondaryBase.getOffsetX() + primary.getPosX() - primaryBase.getOffsetX());
        secondary.setPosY(secondaryBase.getOffsetY() + primary.getPosY() - primaryBase.getOffsetY());
        secondary.setPosZ(secondaryBase.getOffsetZ() + primary.getPosZ() - primaryBase.getOffsetZ());
        // Example: primary rest scale 1 and current 1.5, secondary rest 0.8, gives 1.2, so the
        // secondary grows by the same factor.
        secondary.setScaleX(scaleFromPrimary(primary.getScaleX(), primaryBase.getScaleX(), secondaryBase.getScaleX()));
        secondary.setScaleY(scaleFromPrimary(primary.getScaleY(), primaryBase.getScaleY(), secondaryBase.getScaleY()));
        secondary.setScaleZ(scaleFromPrimary(primary.getScaleZ(), primaryBase.getScaleZ(), secondaryBase.getScaleZ()));
    }

    private static float scaleFromPrimary(float primaryNow, float primaryBase, float secondaryBase) {
        // A rest scale below 1e-5 in magnitude would make the ratio blow up or divide by zero, so
        // the secondary keeps its rest scale instead.
        if (Math.abs(primaryBase) < 1.0e-5F) {
            return secondaryBase;
        }
        return secondaryBase * (primaryNow / primaryBase);
    }
}
