/*
 * Registers the effect's entity type in class_7923.field_41177 when this class is first
 * initialised, building instances with the CosmicWarhammerEffectEntity constructor.
 */
package calnonor.aot.skill;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CosmicWarhammerEffects {
    public static final class_1299<CosmicWarhammerEffectEntity> EFFECT = class_2378.method_10230(class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "cosmic_warhammer_effect"),
        class_1299.class_1300.method_5903(CosmicWarhammerEffectEntity::new,
                class_1311.field_17715).method_17687(1.2F, 1.2F)
            .method_27299(16).method_27300(1).method_5904().method_5901().method_19947()
            .method_5905("re-legal-aot:cosmic_warhammer_effect"));
    private CosmicWarhammerEffects() {}
    /**
     * Has no body, but calling it triggers class initialisation, which runs the static
     * registration of EFFECT.
     */
    public static void register() {}
}
