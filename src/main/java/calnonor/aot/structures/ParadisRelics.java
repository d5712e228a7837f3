/*
 * Registers the relic items and entity types under the "re-legal-aot" namespace through static
 * field initializers, so they are registered as soon as the class loads. onInitialize then
 * attaches default attributes to both entity types and adds YMIR_PLAGA to the "main" item group.
 */
package calnonor.aot.structures;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ParadisRelics implements ModInitializer {
    /**
     * The same dimension id that ParadisRelicPlacement.dimension accepts.
     */
    public static final String PARADIS = "dannys-aot:paradis";
    public static final String TOWER = "red_dragon_tower";
    public static final String TREE = "ymir_origin_tree";

    public static final class_1792 YMIR_SYRINGE = class_2378.method_10230(
            class_7923.field_41178, id("ymir_fritz_syringe"),
            new YmirSyringeItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
    public static final class_1792 YMIR_PLAGA = class_2378.method_10230(
            class_7923.field_41178, id("ymir_plaga"),
            new YmirPlagaItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
    /**
     * The carrier mob. RedDragonCarrierEntity.transform spawns TOWER_DRAGON in its place.
     */
    public static final class_1299<RedDragonCarrierEntity> CARRIER = class_2378.method_10230(
            class_7923.field_41177, id("red_dragon_carrier"),
            class_1299.class_1300.method_5903(RedDragonCarrierEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F).method_27299(12).method_5905("red_dragon_carrier"));
    public static final class_1299<TowerDragonEntity> TOWER_DRAGON = class_2378.method_10230(
            class_7923.field_41177, id("red_dragon_tower_titan"),
            class_1299.class_1300.method_5903(TowerDragonEntity::new, class_1311.field_6302)
                    .method_17687(5F, 9F).method_27299(32).method_27300(1).method_5905("red_dragon_tower_titan"));

    /**
     * Every registration and the item group key here use this namespace.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655("re-legal-aot", path);
    }

    @Override
    public void onInitialize() {
        // The attribute sets come from static builders on each entity class.
        FabricDefaultAttributeRegistry.register(CARRIER, RedDragonCarrierEntity.attributes());
        FabricDefaultAttributeRegistry.register(TOWER_DRAGON, TowerDragonEntity.createAttributes());
        // Only YMIR_PLAGA is added to this group; YMIR_SYRINGE is registered but not listed here.
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, id("main")))
                .register(entries -> entries.method_45421(YMIR_PLAGA));
    }
}
