// Stand-in for GeckoLib's RenderUtil: moves a matrix stack to a bone's or cube's pivot, position,
// rotation and scale.
package software.bernie.geckolib.util;

import net.minecraft.class_4587;
import org.joml.Quaternionf;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

public final class RenderUtil {
    private RenderUtil() {
    }

    public static void prepMatrixForBone(class_4587 poseStack, GeoBone bone) {
        poseStack.method_46416(-bone.getPosX() / 16f, bone.getPosY() / 16f, bone.getPosZ() / 16f);
        poseStack.method_46416(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
        poseStack.method_22907(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        poseStack.method_22905(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        poseStack.method_46416(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
    }

    public static void translateToPivotPoint(class_4587 poseStack, GeoCube cube) {
        poseStack.method_22904(cube.pivot().field_1352 / 16f, cube.pivot().field_1351 / 16f, cube.pivot().field_1350 / 16f);
    }

    public static void translateAwayFromPivotPoint(class_4587 poseStack, GeoCube cube) {
        poseStack.method_22904(-cube.pivot().field_1352 / 16f, -cube.pivot().field_1351 / 16f, -cube.pivot().field_1350 / 16f);
    }

    public static void rotateMatrixAroundCube(class_4587 poseStack, GeoCube cube) {
        poseStack.method_22907(new Quaternionf().rotationZYX((float) cube.rotation().field_1350, (float) cube.rotation().field_1351, (float) cube.rotation().field_1352));
    }
}
