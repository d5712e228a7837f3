/*
 * GeckoLib model for the red dragon. It points at the geo, texture and animation files in the
 * re-legal-aot namespace, which are the same for every dragon. Each frame, after animations, it
 * sets the root body bone's X and Z rotation from the dragon's pitch and bank, measured from the
 * bone's initial snapshot.
 */
package calnonor.aot.client.dragon;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.dragon.RedDragonEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class RedDragonModel extends GeoModel<RedDragonEntity> {
    /**
     * Builds every resource id in the re-legal-aot namespace from a path.
     */
    private static net.minecraft.class_2960 id(String path){return net.minecraft.class_2960.method_60655("re-legal-aot",path);}

    @Override
    public net.minecraft.class_2960 getModelResource(RedDragonEntity dragon) {
        return id("geo/red_dragon.geo.json");
    }

    @Override
    public net.minecraft.class_2960 getTextureResource(RedDragonEntity dragon) {
        return id("textures/entity/red_dragon.png");
    }

    @Override
    public net.minecraft.class_2960 getAnimationResource(RedDragonEntity dragon) {
        return id("animations/red_dragon.animation.json");
    }

    @Override
    public void setCustomAnimations(RedDragonEntity dragon, long instanceId, AnimationState<RedDragonEntity> animationState) {
        // Tilt the body with pitch and bank while flying
        getBone("tita_dragao_vermelho_wyvern").ifPresent(bone -> {BoneSnapshot snapshot = bone.getInitialSnapshot();
            // Pitch is clamped to ±35° and scaled by 0.35, so the tilt never exceeds 12.25°; for
            // example, 50° gives 12.25° and 20° gives 7°. It is 0 when grounded or when pitch is
            // not finite.
            float pitch=dragon.airborne()&&Float.isFinite(dragon.method_36455())?Math.max(-35f,Math.min(35f,dragon.method_36455()))*.35f:0;
            // Bank is clamped to ±14° and likewise falls back to 0 when the dragon is grounded or
            // the value is not finite.
            float roll=dragon.airborne()&&Float.isFinite(dragon.bank())?Math.max(-14f,Math.min(14f,dragon.bank())):0;
            // The angles are set from the initial snapshot rather than added to the current
            // rotation. This keeps them from building up across frames, and it replaces whatever
            // the animation gave these two axes.
            bone.setRotX(snapshot.getRotX()+(float)Math.toRadians(pitch)); bone.setRotZ(snapshot.getRotZ()+(float)Math.toRadians(roll));});
    }
}
