/*
 * Creates the mod's entity types as static fields, each registered in the entity type registry
 * under the re-legal-aot namespace when the class loads. init then gives them default attributes.
 * Every type is built the same way: a constructor reference, a spawn group, a width and height for
 * its box, and in most cases a tracking range. The titan-sized types take health and attack damage
 * from CalnoNorTitanBalance, some of them scaled. The person-sized types start from the villager
 * attribute base, and a few get their own health, speed or damage. Calling init first triggers the
 * static registrations, so the types always exist before attributes are attached to them.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.WarhammerTitanEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1646;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import calnonor.aot.balance.CalnoNorTitanBalance;

public final class CalnoNorAotEntities {
    private CalnoNorAotEntities() {
    }

    /**
     * Uses a spawn group that no other type here uses. Its 2.5 by 3.5 box sits between the person
     * boxes and the titan boxes, and init registers no attributes for it.
     */
    public static final class_1299<AttackCrystalCocoonEntity> ATTACK_CRYSTAL_COCOON = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "attack_crystal_cocoon"),
        class_1299.class_1300.method_5903(AttackCrystalCocoonEntity::new, class_1311.field_17715)
            .method_17687(2.5F, 3.5F)
            .method_27299(32)
            .method_5905("attack_crystal_cocoon")
    );

    /**
     * Box 3 wide and 14 tall, tracked up to 32 chunks. The string passed to method_5905 repeats
     * the registry path, a pattern that every type in this class keeps.
     */
    public static final class_1299<FemaleArmoredTitanEntity> FEMALE_ARMORED = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "female_armored"),
        class_1299.class_1300.method_5903(FemaleArmoredTitanEntity::new, class_1311.field_6302)
            .method_17687(3.0F, 14.0F)
            .method_27299(32)
            .method_5905("female_armored")
    );

    /**
     * Same box and range as the female armored titan. Its attributes come from the platinum
     * figures instead of the armored ones.
     */
    public static final class_1299<FemalePlatinumTitanEntity> FEMALE_PLATINUM = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "female_platinum"),
        class_1299.class_1300.method_5903(FemalePlatinumTitanEntity::new, class_1311.field_6302)
            .method_17687(3.0F, 14.0F)
            .method_27299(32)
            .method_5905("female_platinum")
    );

    /**
     * Sets no tracking range of its own, unlike the other titan-sized types, so it gets whatever
     * the builder uses when none is given.
     */
    public static final class_1299<PlatinumArmoredTitanEntity> PLATINUM_ARMORED = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "platinum_armored"),
        class_1299.class_1300.method_5903(PlatinumArmoredTitanEntity::new, class_1311.field_6302)
            .method_17687(4.0F, 15.0F)
            .method_5905("platinum_armored")
    );

    /**
     * Registered as war_trident, but init gives it the warhammer balance figures on top of the
     * Warhammer titan base attributes.
     */
    public static final class_1299<WarTridentTitanEntity> WAR_TRIDENT = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "war_trident"),
        class_1299.class_1300.method_5903(WarTridentTitanEntity::new, class_1311.field_6302)
            .method_17687(4.0F, 15.0F)
            .method_27299(32)
            .method_5905("war_trident")
    );

    /**
     * Person-sized box, 0.6 wide and 1.8 tall, in the spawn group shared by all the person types
     * here, tracked up to 12 chunks. Most of the person types below copy this shape exactly.
     */
    public static final class_1299<SalsichaBraunEntity> SALSICHA_BRAUN = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "salsicha_braun"),
        class_1299.class_1300.method_5903(SalsichaBraunEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_5905("salsicha_braun")
    );

    /**
     * Same shape as the other person types; init gives it the plain villager attribute base.
     */
    public static final class_1299<JohnVictorEntity> JOHN_VICTOR = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "john_victor"),
        class_1299.class_1300.method_5903(JohnVictorEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_5905("john_victor")
    );

    /**
     * Box 3 wide and 15 tall. init takes the founding balance figures, scales them by 1.3, and
     * places them on the Armored titan base.
     */
    public static final class_1299<VulcanTitanEntity> VULCAN = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "vulcan"),
        class_1299.class_1300.method_5903(VulcanTitanEntity::new, class_1311.field_6302)
            .method_17687(3.0F, 15.0F)
            .method_27299(32)
            .method_5905("vulcan")
    );

    /**
     * Keeps the Attack titan base attributes unchanged; no balance figures are applied to it.
     */
    public static final class_1299<OriginalTitanEntity> ORIGINAL_TITAN = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "original_titan"),
        class_1299.class_1300.method_5903(OriginalTitanEntity::new, class_1311.field_6302)
            .method_17687(4.0F, 15.0F)
            .method_27299(32)
            .method_5905("original_titan")
    );

    /**
     * Person-sized type with plain villager attributes, like the rest of the named carriers below.
     */
    public static final class_1299<FriedaReissEntity> FRIEDA_REISS = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "frieda_reiss"),
        class_1299.class_1300.method_5903(FriedaReissEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_5905("frieda_reiss")
    );

    /**
     * Person-sized type with plain villager attributes.
     */
    public static final class_1299<CarlosFritzEntity> CARLOS_FRITZ = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "carlos_fritz"),
        class_1299.class_1300.method_5903(CarlosFritzEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_5905("carlos_fritz")
    );

    /**
     * The tallest box after the founding titan, at 4.5 wide and 17 tall. Its attributes come from
     * its own createAttributes, not from the balance figures.
     */
    public static final class_1299<OsseousTitanEntity> OSSEOUS = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "osseous"),
        class_1299.class_1300.method_5903(OsseousTitanEntity::new, class_1311.field_6302)
            .method_17687(4.5F, 17.0F)
            .method_27299(32)
            .method_5905("osseous")
    );

    /**
     * Person-sized, with villager-base attributes, unlike OSSEOUS, which uses its own attribute
     * builder.
     */
    public static final class_1299<OsseousShifterEntity> OSSEOUS_SHIFTER = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "osseous_shifter"),
        class_1299.class_1300.method_5903(OsseousShifterEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_5905("osseous_shifter")
    );

    /**
     * Has no balance figures of its own: init reuses the armored health and damage on the Attack
     * titan base.
     */
    public static final class_1299<FourArmsTitanEntity> FOUR_ARMS_TITAN = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "four_arms_titan"),
        class_1299.class_1300.method_5903(FourArmsTitanEntity::new, class_1311.field_6302)
            .method_17687(4.0F, 15.0F)
            .method_27299(32)
            .method_5905("four_arms_titan")
    );

    /**
     * By far the largest box here, 9.3 wide and 60 tall. Attributes come from the founding balance
     * figures on the Colossal titan base.
     */
    public static final class_1299<CalnoNorFoundingTitanEntity> FOUNDING_TITAN = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "founding_titan"),
        class_1299.class_1300.method_5903(CalnoNorFoundingTitanEntity::new, class_1311.field_6302)
            .method_17687(9.3F, 60.0F)
            .method_27299(32)
            .method_5905("founding_titan")
    );

    /**
     * Tracked up to 10 chunks, the shortest range set by any type here.
     */
    public static final class_1299<ReflyReissEntity> REFLY_REISS = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "refly_reiss"),
        class_1299.class_1300.method_5903(ReflyReissEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(10)
            .method_5905("refly_reiss")
    );

    /**
     * Person-sized type with plain villager attributes.
     */
    public static final class_1299<TableShifterEntity> TABLE_SHIFTER = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "table_shifter"),
        class_1299.class_1300.method_5903(TableShifterEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_5905("table_shifter")
    );

    public static final class_1299<SofiaShifterEntity> SOFIA_SHIFTER = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "sofia_shifter"),
        class_1299.class_1300.method_5903(SofiaShifterEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_5905("sofia_shifter")
    );

    public static final class_1299<BuShifterEntity> BU_SHIFTER = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "bu_shifter"),
        class_1299.class_1300.method_5903(BuShifterEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_5905("bu_shifter")
    );

    /**
     * Person-sized type with plain villager attributes.
     */
    public static final class_1299<ZentriShifterEntity> ZENTRI_SHIFTER = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "zentri_shifter"),
        class_1299.class_1300.method_5903(ZentriShifterEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_5905("zentri_shifter")
    );

    /**
     * Person-sized type with plain villager attributes.
     */
    public static final class_1299<LeviQuestNpcEntity> LEVI_QUEST_NPC = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "levi_quest_npc"),
        class_1299.class_1300.method_5903(LeviQuestNpcEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_5905("levi_quest_npc")
    );

    /**
     * Person-sized type with plain villager attributes.
     */
    public static final class_1299<RaidNpcEntity> RAID_NPC = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "raid_npc"),
        class_1299.class_1300.method_5903(RaidNpcEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_5905("raid_npc")
    );

    /**
     * Besides its 12-chunk range, method_27300 sets a tracking update every 2 ticks. init gives it
     * its own health and speed.
     */
    public static final class_1299<ScoutCityNpcEntity> SCOUT_CITY_NPC = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "scout_city_npc"),
        class_1299.class_1300.method_5903(ScoutCityNpcEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(12)
            .method_27300(2)
            .method_5905("scout_city_npc")
    );

    /**
     * Tracked further, at 16 chunks, and updated every tick. init makes it sturdier, faster and
     * harder-hitting than the city NPC.
     */
    public static final class_1299<ScoutEscortNpcEntity> SCOUT_ESCORT_NPC = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "scout_escort_npc"),
        class_1299.class_1300.method_5903(ScoutEscortNpcEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(16)
            .method_27300(1)
            .method_5905("scout_escort_npc")
    );

    /**
     * Shares the escort NPC's tracking settings but keeps the plain villager attributes.
     */
    public static final class_1299<RescueSurvivorEntity> RESCUE_SURVIVOR = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("re-legal-aot", "rescue_survivor"),
        class_1299.class_1300.method_5903(RescueSurvivorEntity::new, class_1311.field_6294)
            .method_17687(0.6F, 1.8F)
            .method_27299(16)
            .method_27300(1)
            .method_5905("rescue_survivor")
    );

    /**
     * Must run before any of these living types is spawned, because their default attributes are
     * looked up from what is registered here. CalnoNorTitanBalance.get() is read at call time and
     * its numbers are passed by value, so later changes to the balance object do not reach the
     * registered defaults.
     */
    public static void init() {
        // Osseous builds its attributes itself; its shifter and the other person types use the
        // villager base instead.
        FabricDefaultAttributeRegistry.register(OSSEOUS, OsseousTitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(OSSEOUS_SHIFTER, class_1646.method_26955());
        // Health and attack damage are added on the same builder that register receives, after the
        // Warhammer base values.
        FabricDefaultAttributeRegistry.register(WAR_TRIDENT, WarhammerTitanEntity.createAttributes()
            .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().warhammer.health)
            .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().warhammer.baseDamage));
        FabricDefaultAttributeRegistry.register(JOHN_VICTOR, class_1646.method_26955());
        // Reuses the armored figures as is, so any change to armored health or damage also changes
        // this type.
        FabricDefaultAttributeRegistry.register(FOUR_ARMS_TITAN, AttackTitanEntity.createAttributes()
            .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().armored.health)
            .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().armored.baseDamage));
        // Both female variants take 0.9 of their source figures. For example, an armored health of
        // 200 gives 180.0, and a base damage of 20 gives 18.0.
        FabricDefaultAttributeRegistry.register(FEMALE_ARMORED, FemaleTitanEntity.createAttributes()
            .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().armored.health * 0.9D)
            .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().armored.baseDamage * 0.9D));
        FabricDefaultAttributeRegistry.register(FEMALE_PLATINUM, FemaleTitanEntity.createAttributes()
            .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().platinum.health * 0.9D)
            .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().platinum.baseDamage * 0.9D));
        // Full platinum figures on the Armored base; the female platinum variant above gets 0.9 of
        // these same numbers.
        FabricDefaultAttributeRegistry.register(PLATINUM_ARMORED, ArmoredTitanEntity.createAttributes()
            .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().platinum.health)
            .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().platinum.baseDamage));
        // Founding figures unscaled, on the Colossal base; Vulcan below scales these same numbers
        // up.
        FabricDefaultAttributeRegistry.register(FOUNDING_TITAN, ColossalTitanEntity.createAttributes()
            .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().founding.health)
            .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().founding.baseDamage));
        // Scales the founding figures up by 1.3. For example, a founding health of 500 gives
        // 650.0, and a damage of 30 gives about 39.0.
        FabricDefaultAttributeRegistry.register(VULCAN, ArmoredTitanEntity.createAttributes()
            .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().founding.health * 1.30D)
            .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().founding.baseDamage * 1.30D));
        // The only titan-sized type registered here with a base builder and no balance values.
        FabricDefaultAttributeRegistry.register(ORIGINAL_TITAN, AttackTitanEntity.createAttributes());
        // Each call from here to RAID_NPC registers a person type with the unmodified villager
        // attributes.
        FabricDefaultAttributeRegistry.register(FRIEDA_REISS, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(CARLOS_FRITZ, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(REFLY_REISS, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(TABLE_SHIFTER, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(SALSICHA_BRAUN, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(ZENTRI_SHIFTER, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(SOFIA_SHIFTER, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(BU_SHIFTER, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(LEVI_QUEST_NPC, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(RAID_NPC, class_1646.method_26955());
        // Only the two scout NPCs change the villager base. This one gets 30 health and 0.28
        // movement speed.
        FabricDefaultAttributeRegistry.register(SCOUT_CITY_NPC, class_1646.method_26955()
            .method_26868(class_5134.field_23716, 30.0D)
            .method_26868(class_5134.field_23719, 0.28D));
        // The survivor keeps plain villager attributes even though it shares the escort's tracking
        // settings.
        FabricDefaultAttributeRegistry.register(RESCUE_SURVIVOR, class_1646.method_26955());
        // Outlasts and outpaces the city NPC, with 40 health and 0.35 speed against 30 and 0.28.
        // It is also the only person type given attack damage here.
        FabricDefaultAttributeRegistry.register(SCOUT_ESCORT_NPC, class_1646.method_26955()
            .method_26868(class_5134.field_23716, 40.0D)
            .method_26868(class_5134.field_23719, 0.35D)
            .method_26868(class_5134.field_23721, 8.0D));
    }
}
