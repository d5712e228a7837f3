/*
 * Registers the supernova orb entity type under the "cosmic_supernova" id with a 6.25 by 6.25 size
 * when the class initializes. register() has an empty body; calling it loads the class, which runs
 * that registration.
 */
package calnonor.aot.skill;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CosmicSupernovaEntities {
    public static final class_1299<CosmicSupernovaEntity> SUPERNOVA = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "cosmic_supernova"),
            class_1299.class_1300.method_5903(CosmicSupernovaEntity::new, class_1311.field_17715)
                    .method_17687(6.25F, 6.25F)
                    .method_27299(16)
                    .method_27300(1)
                    .method_5904()
                    .method_5901()
                    .method_19947()
                    .method_5905("re-legal-aot:cosmic_supernova"));

    private CosmicSupernovaEntities() {
    }

    public static void register() {
    }
}
