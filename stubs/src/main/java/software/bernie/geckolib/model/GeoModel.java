// Stand-in for GeckoLib's GeoModel: the model, texture and animation ids a subclass gives; baked
// models hold the bones of the geo file found on the classpath (none when the file is absent);
// handleAnimations runs the animatable's controllers, then setCustomAnimations.
package software.bernie.geckolib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<class_2960, BakedGeoModel> BAKED = new HashMap<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private BakedGeoModel currentModel;

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    public class_1921 getRenderType(T animatable, class_2960 texture) {
        return class_1921.method_23580(texture);
    }

    public BakedGeoModel getBakedModel(class_2960 location) {
        BakedGeoModel model = BAKED.computeIfAbsent(location, GeoModel::bake);
        if (model != currentModel) {
            currentModel = model;
            processor.setActiveModel(model);
        }
        return model;
    }

    private static BakedGeoModel bake(class_2960 location) {
        List<GeoBone> top = new ArrayList<>();
        String path = "assets/" + location.method_12836() + "/" + location.method_12832();
        // This reads from the classpath, where GeckoLib uses models loaded through the game's
        // resource manager.
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            // A geo file that is not found gives an empty model here, where GeckoLib throws for a
            // model it has not loaded.
            if (in == null) return new BakedGeoModel(top);
            JsonObject geometry = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            Map<String, GeoBone> byName = new HashMap<>();
            JsonArray bones = geometry.has("bones") ? geometry.getAsJsonArray("bones") : new JsonArray();
            // Only bone names, parents, pivots and rotations are read, and no cube is ever added,
            // unlike GeckoLib's baked models.
            for (JsonElement element : bones) {
                JsonObject json = element.getAsJsonObject();
                GeoBone parent = json.has("parent") ? byName.get(json.get("parent").getAsString()) : null;
                GeoBone bone = new GeoBone(parent, json.get("name").getAsString());
                if (json.has("pivot")) {
                    JsonArray pivot = json.getAsJsonArray("pivot");
                    bone.updatePivot(-pivot.get(0).getAsFloat(), pivot.get(1).getAsFloat(), pivot.get(2).getAsFloat());
                }
                if (json.has("rotation")) {
                    JsonArray rotation = json.getAsJsonArray("rotation");
                    bone.updateRotation((float) Math.toRadians(-rotation.get(0).getAsFloat()),
                            (float) Math.toRadians(-rotation.get(1).getAsFloat()), (float) Math.toRadians(rotation.get(2).getAsFloat()));
                }
                byName.put(bone.getName(), bone);
                (parent == null ? top : parent.getChildBones()).add(bone);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load geo model " + location, e);
        }
        return new BakedGeoModel(top);
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(processor.getBone(name));
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState, float partialTick) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        processor.tickAnimation(manager, animationState);
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
