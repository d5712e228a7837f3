// Stand-in for Minecraft's matrix stack (class_4587): a stack of JOML position and normal matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.method_23761()), new Matrix3f(top.method_23762())));
    }

    public void method_22909() {
        stack.pop();
    }

    public class_4665 method_23760() {
        return stack.peek();
    }

    public void method_46416(float x, float y, float z) {
        stack.peek().method_23761().translate(x, y, z);
    }

    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    public void method_22905(float x, float y, float z) {
        class_4665 top = stack.peek();
        top.method_23761().scale(x, y, z);
        // The normal matrix takes the reciprocal scale even for a uniform scale, e.g. 2,2,2 halves
        // it, where Minecraft leaves it as it is unless a factor is negative.
        if (x != 0 && y != 0 && z != 0) top.method_23762().scale(1 / x, 1 / y, 1 / z);
    }

    public void method_22907(Quaternionf rotation) {
        class_4665 top = stack.peek();
        top.method_23761().rotate(rotation);
        top.method_23762().rotate(rotation);
    }

    // Stand-in for the matrix stack's entry (class_4587.class_4665): a position and a normal matrix.
    public static final class class_4665 {
        private final Matrix4f position;
        private final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        public Matrix4f method_23761() {
            return position;
        }

        public Matrix3f method_23762() {
            return normal;
        }

        public Vector3f method_56820(float x, float y, float z, Vector3f dest) {
            return normal.transform(x, y, z, dest);
        }
    }
}
