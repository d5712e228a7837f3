/*
 * Holds the domain entity type, which is built and registered in the entity type registry by the
 * static initializer.
 */
package calnonor.aot.skill;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CosmicFriedaDomains {
    /**
     * The hitbox is 30 wide and 18 tall, where 30 is twice DOMAIN_RADIUS. It is tracked within 16
     * chunks and updated every tick. It can't be summoned by command, isn't saved with the world,
     * and is immune to fire.
     */
    public static final class_1299<CosmicFriedaDomainEntity> DOMAIN = class_2378.method_10230(class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "cosmic_frieda_domain"),
            class_1299.class_1300.method_5903(CosmicFriedaDomainEntity::new, class_1311.field_17715)
                    .method_17687(30.0F, 18.0F)
                    .method_27299(16)
                    .method_27300(1)
                    .method_5904()
                    .method_5901()
                    .method_19947()
                    .method_5905("re-legal-aot:cosmic_frieda_domain"));

    private CosmicFriedaDomains() {
    }

    // triggers class loading so DOMAIN gets registered
    public static void register() {
    }
}
