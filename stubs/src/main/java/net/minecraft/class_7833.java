// Stand-in for Minecraft's rotation axis (class_7833): rotations about the six unit axes as JOML quaternions.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface class_7833 {
    class_7833 field_40713 = rad -> new Quaternionf().rotationAxis(rad, -1, 0, 0);
    class_7833 field_40714 = rad -> new Quaternionf().rotationAxis(rad, 1, 0, 0);
    class_7833 field_40715 = rad -> new Quaternionf().rotationAxis(rad, 0, -1, 0);
    class_7833 field_40716 = rad -> new Quaternionf().rotationAxis(rad, 0, 1, 0);
    class_7833 field_40717 = rad -> new Quaternionf().rotationAxis(rad, 0, 0, -1);
    class_7833 field_40718 = rad -> new Quaternionf().rotationAxis(rad, 0, 0, 1);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
