/*
 * Registers three entity types under the "re-legal-aot" namespace when the class loads, through
 * its static fields. init() touches those fields, registers default attributes for the Ymir and
 * echo types, then runs YmirStatus.init().
 */
package calnonor.aot.ymir;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class YmirEntities {
    private static class_2960 id(String path) { return class_2960.method_60655("re-legal-aot", path); }
    /**
     * A 44 × 99 box, tracking range 64 and an update interval of 1.
     */
    public static final class_1299<YmirEntity> YMIR = class_2378.method_10230(class_7923.field_41177, id("ymir_fritz"), class_1299.class_1300.method_5903(YmirEntity::new, class_1311.field_6302).method_17687(44F, 99F).method_27299(64).method_27300(1).method_5905("ymir_fritz"));
    public static final class_1299<YmirEchoEntity> ECHO = class_2378.method_10230(class_7923.field_41177, id("ymir_echo"), class_1299.class_1300.method_5903(YmirEchoEntity::new, class_1311.field_6302).method_17687(1.6F, 7F).method_27299(32).method_27300(2).method_5905("ymir_echo"));
    /**
     * The 1 × 1 size is only the starting box; YmirConstructEntity.bounds() replaces it after
     * configure().
     */
    public static final class_1299<YmirConstructEntity> CONSTRUCT = class_2378.method_10230(class_7923.field_41177, id("ymir_paths_construct"), class_1299.class_1300.method_5903(YmirConstructEntity::new, class_1311.field_17715).method_17687(1F, 1F).method_27299(64).method_27300(5).method_5905("ymir_paths_construct"));

    private YmirEntities() {}

    /**
     * The construct gets no attribute registration because it extends class_1297 rather than a
     * living entity class.
     */
    public static void init() {
        FabricDefaultAttributeRegistry.register(YMIR, YmirEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(ECHO, YmirEchoEntity.createAttributes());
        YmirStatus.init();
    }
}
