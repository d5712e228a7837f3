/*
 * Registers the star's entity type: a 1.2-block cube, tracked within 12 chunks on every tick, not
 * saved, not summonable, fire immune.
 */
package calnonor.aot.skill;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CosmicCartStars {
    public static final class_1299<CosmicCartStarEntity> STAR = class_2378.method_10230(class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "cosmic_cart_star"),
            class_1299.class_1300.method_5903(CosmicCartStarEntity::new, class_1311.field_17715)
                    .method_17687(1.2F, 1.2F)
                    .method_27299(12)
                    .method_27300(1)
                    .method_5904().method_5901().method_19947()
                    .method_5905("re-legal-aot:cosmic_cart_star"));

    private CosmicCartStars() { }
    /**
     * Calling it loads the class, which runs the static STAR registration.
     */
    public static void register() { }
}
