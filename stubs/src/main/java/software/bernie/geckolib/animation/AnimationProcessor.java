// Stand-in for GeckoLib's AnimationProcessor: the bones of the model in use, by name, and the pass
// that runs an animatable's controllers.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new HashMap<>();

    public void setActiveModel(BakedGeoModel model) {
        bones.clear();
        register(model.topLevelBones());
    }

    private void register(List<GeoBone> list) {
        for (GeoBone bone : list) {
            bones.put(bone.getName(), bone);
            bone.saveInitialSnapshot();
            register(bone.getChildBones());
        }
    }

    public GeoBone getBone(String name) {
        return bones.get(name);
    }

    public void tickAnimation(AnimatableManager<T> manager, AnimationState<T> state) {
        // This only runs each controller's handler, where GeckoLib's processor also applies the
        // chosen animations' keyframes to the bones.
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(state);
        }
    }
}
