// Stand-in for Minecraft's entity renderer factory (class_5617) and its context (class_5618): the
// context hands out model parts, the model manager and the held-item renderer.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 ctx);

    class class_5618 {
        private final class_759 heldItemRenderer = new class_759();

        public class_630 method_32167(class_5601 layer) {
            return new class_630();
        }

        public class_1092 method_48481() {
            return class_310.method_1551().method_1554();
        }

        public class_759 method_43338() {
            return heldItemRenderer;
        }
    }
}
