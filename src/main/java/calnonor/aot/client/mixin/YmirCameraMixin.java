/*
 * Takes over the detached camera while a player pilots an operational Ymir. After method_19321 has
 * placed the camera, this moves it to a point two blocks above the Ymir's head anchor and pulls it
 * back by a zoom-dependent distance. It stands aside while TitanShiftHandler reports an active
 * shift zoom.
 */
package calnonor.aot.client.mixin;

import daot.ShifterCameraZoom;
import daot.ShifterHeadCameraAnchor;
import daot.TitanShiftHandler;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.ymir.YmirCamera;
import calnonor.aot.ymir.YmirEntity;
import calnonor.aot.ymir.YmirRig;

@Mixin(value = class_4184.class, remap = false, priority = 2100)
public abstract class YmirCameraMixin {
    @Shadow protected abstract void method_19327(double x, double y, double z);
    @Shadow protected abstract float method_19318(float maxDistance);
    @Shadow protected abstract void method_19324(float pitch, float yaw, float roll);

    @Inject(method = "method_19321", at = @At("TAIL"), require = 1)
    private void ymirLargeBodyCamera(class_1922 area, class_1297 cameraEntity, boolean detached, boolean thirdPersonReverse, float tickProgress, CallbackInfo ci) {
        // If any check fails, the placement that method_19321 already made stays as it is.
        if (!detached || !(cameraEntity instanceof class_1657 player) || !(player.method_5854() instanceof YmirEntity ymir)
                || !ymir.pilot(player) || !ymir.operational() || TitanShiftHandler.isShiftZoomActive()) return;
        class_243 head = ShifterHeadCameraAnchor.get(ymir.method_5628());
        // When no anchor is stored for this entity id, the offset is instead the rig's head joint
        // minus the Ymir's method_19538 vector.
        if (head == null) head = YmirRig.joint(ymir, "head").method_1020(ymir.method_19538());
        class_243 eye = ymir.method_30950(tickProgress).method_1019(head).method_1031(0, 2, 0);
        method_19327(eye.field_1352, eye.field_1351, eye.field_1350);
        // The distance comes from YmirCamera.distance for the current zoom fraction. It goes
        // through method_19318, and the result, negated, is passed as the first argument of
        // method_19324.
        method_19324(-method_19318(YmirCamera.distance(ShifterCameraZoom.fraction())), 0, 0);
    }
}
