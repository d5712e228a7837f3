// Stand-in for the base mod's main initializer (package daot, namespace dannys-aot): registers its entity
// types, items, sounds, game rules, payloads and server hooks, and holds the gas helpers its ODM gear uses.
package daot;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import daot.network.ModNetworking;
import daot.world.VillagePopulator;

public class DannysAot implements ModInitializer {
    public static final String MOD_ID = "dannys-aot";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    static MinecraftServer server;

    public static final class_5321<class_1937> PARADIS = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655(MOD_ID, "paradis"));
    public static final class_5321<class_1937> PATHS = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655(MOD_ID, "paths"));

    public static final class_1928.class_4313<class_1928.class_4310> RULE_TITAN_GRIEFING = booleanRule("titanGriefing", true);
    public static final class_1928.class_4313<class_1928.class_4310> RULE_SHIFTER_EXPLOSION_DAMAGE = booleanRule("shifterExplosionDamage", true);
    public static final class_1928.class_4313<class_1928.class_4310> RULE_VILLAGERS_SPAWN_WITH_POWERS = booleanRule("villagersSpawnWithPowers", true);
    public static final class_1928.class_4313<class_1928.class_4310> RULE_SHIFT_BOSS_BARS = booleanRule("shiftBossBars", true);

    // Titans.
    public static final class_1299<TitanEntity> TITAN = mob("titan", TitanEntity::new, 2.5F, 9.0F);
    public static final class_1299<SmallTitanEntity> SMALL_TITAN = mob("small_titan", SmallTitanEntity::new, 1.5F, 5.0F);
    public static final class_1299<SmallTitan2Entity> SMALL_TITAN_2 = mob("small_titan_2", SmallTitan2Entity::new, 1.5F, 5.0F);
    public static final class_1299<SadTitanEntity> SAD_TITAN = mob("sad_titan", SadTitanEntity::new, 2.5F, 9.0F);
    public static final class_1299<YellowTitanEntity> YELLOW_TITAN = mob("yellow_titan", YellowTitanEntity::new, 2.5F, 9.0F);
    public static final class_1299<FritzTitanEntity> FRITZ_TITAN = mob("fritz_titan", FritzTitanEntity::new, 2.5F, 9.0F);
    public static final class_1299<TitanBeardEntity> TITAN_BEARD = mob("titan_beard", TitanBeardEntity::new, 2.5F, 9.0F);
    public static final class_1299<TitanTropicalEntity> TITAN_TROPICAL = mob("titan_tropical", TitanTropicalEntity::new, 2.5F, 9.0F);
    public static final class_1299<OgreTitanEntity> OGRE_TITAN = mob("ogre_titan", OgreTitanEntity::new, 3.0F, 11.0F);
    public static final class_1299<ConnieFatherEntity> CONNIE_FATHER = mob("connie_father", ConnieFatherEntity::new, 2.0F, 4.0F);
    public static final class_1299<CrawlerTitanEntity> CRAWLER_TITAN = mob("crawler_titan", CrawlerTitanEntity::new, 3.0F, 3.0F);
    public static final class_1299<AbnormalTitanEntity> ABNORMAL_TITAN = mob("abnormal_titan", AbnormalTitanEntity::new, 2.5F, 10.0F);
    public static final class_1299<CrawlingAbnormalTitanEntity> CRAWLING_ABNORMAL_TITAN = mob("crawling_abnormal_titan", CrawlingAbnormalTitanEntity::new, 3.0F, 3.0F);
    public static final class_1299<AttackTitanEntity> ATTACK_TITAN = mob("attack_titan", AttackTitanEntity::new, 4.0F, 15.0F);
    public static final class_1299<ArmoredTitanEntity> ARMORED_TITAN = mob("armored_titan", ArmoredTitanEntity::new, 4.0F, 15.0F);
    public static final class_1299<FemaleTitanEntity> FEMALE_TITAN = mob("female_titan", FemaleTitanEntity::new, 3.5F, 14.0F);
    public static final class_1299<ColossalTitanEntity> COLOSSAL_TITAN = mob("colossal_titan", ColossalTitanEntity::new, 12.0F, 60.0F);
    public static final class_1299<BeastTitanEntity> BEAST_TITAN = mob("beast_titan", BeastTitanEntity::new, 5.0F, 17.0F);
    public static final class_1299<WarhammerTitanEntity> WARHAMMER_TITAN = mob("warhammer_titan", WarhammerTitanEntity::new, 3.5F, 15.0F);
    public static final class_1299<TestShifterTitanEntity> TEST_SHIFTER_TITAN = mob("test_shifter_titan", TestShifterTitanEntity::new, 2.5F, 5.0F);
    public static final class_1299<CartShifterTitanEntity> CART_SHIFTER_TITAN = mob("cart_shifter_titan", CartShifterTitanEntity::new, 2.5F, 5.0F);

    // Hitbox parts.
    public static final class_1299<TitanNapeEntity> TITAN_NAPE = part("titan_nape", TitanNapeEntity::new);
    public static final class_1299<SmallTitanNapeEntity> SMALL_TITAN_NAPE = part("small_titan_nape", SmallTitanNapeEntity::new);
    public static final class_1299<SmallTitanEyeEntity> SMALL_TITAN_EYE = part("small_titan_eye", SmallTitanEyeEntity::new);
    public static final class_1299<SmallTitan2NapeEntity> SMALL_TITAN_2_NAPE = part("small_titan_2_nape", SmallTitan2NapeEntity::new);
    public static final class_1299<SmallTitan2EyeEntity> SMALL_TITAN_2_EYE = part("small_titan_2_eye", SmallTitan2EyeEntity::new);
    public static final class_1299<SadTitanNapeEntity> SAD_TITAN_NAPE = part("sad_titan_nape", SadTitanNapeEntity::new);
    public static final class_1299<YellowTitanNapeEntity> YELLOW_TITAN_NAPE = part("yellow_titan_nape", YellowTitanNapeEntity::new);
    public static final class_1299<FritzTitanNapeEntity> FRITZ_TITAN_NAPE = part("fritz_titan_nape", FritzTitanNapeEntity::new);
    public static final class_1299<OgreTitanNapeEntity> OGRE_TITAN_NAPE = part("ogre_titan_nape", OgreTitanNapeEntity::new);
    public static final class_1299<ConnieFatherNapeEntity> CONNIE_FATHER_NAPE = part("connie_father_nape", ConnieFatherNapeEntity::new);
    public static final class_1299<CrawlerTitanNapeEntity> CRAWLER_TITAN_NAPE = part("crawler_titan_nape", CrawlerTitanNapeEntity::new);
    public static final class_1299<AttackTitanNapeEntity> ATTACK_TITAN_NAPE = part("attack_titan_nape", AttackTitanNapeEntity::new);
    public static final class_1299<AttackTitanEyeEntity> ATTACK_TITAN_EYE = part("attack_titan_eye", AttackTitanEyeEntity::new);
    public static final class_1299<AttackTitanGrabEntity> ATTACK_TITAN_GRAB = part("attack_titan_grab", AttackTitanGrabEntity::new);
    public static final class_1299<ArmoredTitanNapeEntity> ARMORED_TITAN_NAPE = part("armored_titan_nape", ArmoredTitanNapeEntity::new);
    public static final class_1299<ArmoredTitanEyeEntity> ARMORED_TITAN_EYE = part("armored_titan_eye", ArmoredTitanEyeEntity::new);
    public static final class_1299<ArmoredTitanGrabEntity> ARMORED_TITAN_GRAB = part("armored_titan_grab", ArmoredTitanGrabEntity::new);
    public static final class_1299<FemaleTitanNapeEntity> FEMALE_TITAN_NAPE = part("female_titan_nape", FemaleTitanNapeEntity::new);
    public static final class_1299<FemaleTitanEyeEntity> FEMALE_TITAN_EYE = part("female_titan_eye", FemaleTitanEyeEntity::new);
    public static final class_1299<FemaleTitanGrabEntity> FEMALE_TITAN_GRAB = part("female_titan_grab", FemaleTitanGrabEntity::new);
    public static final class_1299<ColossalTitanNapeEntity> COLOSSAL_TITAN_NAPE = part("colossal_titan_nape", ColossalTitanNapeEntity::new);
    public static final class_1299<ColossalTitanEyeEntity> COLOSSAL_TITAN_EYE = part("colossal_titan_eye", ColossalTitanEyeEntity::new);
    public static final class_1299<ColossalTitanHandEntity> COLOSSAL_TITAN_HAND = part("colossal_titan_hand", ColossalTitanHandEntity::new);
    public static final class_1299<BeastTitanNapeEntity> BEAST_TITAN_NAPE = part("beast_titan_nape", BeastTitanNapeEntity::new);
    public static final class_1299<BeastTitanEyeEntity> BEAST_TITAN_EYE = part("beast_titan_eye", BeastTitanEyeEntity::new);
    public static final class_1299<BeastTitanGrabEntity> BEAST_TITAN_GRAB = part("beast_titan_grab", BeastTitanGrabEntity::new);
    public static final class_1299<WarhammerTitanNapeEntity> WARHAMMER_TITAN_NAPE = part("warhammer_titan_nape", WarhammerTitanNapeEntity::new);
    public static final class_1299<WarhammerTitanEyeEntity> WARHAMMER_TITAN_EYE = part("warhammer_titan_eye", WarhammerTitanEyeEntity::new);

    // Projectiles and objects.
    public static final class_1299<RockProjectileEntity> ROCK_PROJECTILE = misc("rock_projectile", RockProjectileEntity::new, 1.0F);
    public static final class_1299<ThunderSpearEntity> THUNDER_SPEAR = misc("thunder_spear", ThunderSpearEntity::new, 0.5F);
    public static final class_1299<APGProjectileEntity> APG_PROJECTILE = misc("apg_projectile", APGProjectileEntity::new, 0.25F);
    public static final class_1299<CartBoulderEntity> CART_BOULDER = misc("cart_boulder", CartBoulderEntity::new, 1.5F);
    public static final class_1299<WarhammerSpikeEntity> WARHAMMER_SPIKE = misc("warhammer_spike", WarhammerSpikeEntity::new, 1.0F);
    public static final class_1299<FemaleCrystalShellEntity> FEMALE_CRYSTAL_SHELL = misc("female_crystal_shell", FemaleCrystalShellEntity::new, 2.0F);

    // Items.
    public static final class_1792 BLADE = item("blade", new BladeItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ODM_GEAR = item("odm_gear", new ODMGearItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ODM_APG = item("odm_apg", new ODMAPGItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ODM_HARNESS = item("odm_harness", new ODMHarnessItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 GAS_CANISTER = item("gas_canister", new GasCanisterItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 THUNDER_SPEAR_ITEM = item("thunder_spear", new ThunderSpearItem(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 APG_GUN = item("apg_gun", new APGGunItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ZEKES_GLASSES = item("zekes_glasses", new ZekesGlassesItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ODM_BOOTS = item("odm_boots", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SCOUT_UNIFORM = item("scout_uniform", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 UNIFORM = item("uniform", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RED_SCARF = item("red_scarf", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 GREEN_SCOUT_CLOAK = item("green_scout_cloak", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 COMMANDER_TRENCH_COAT_SCOUT = item("commander_trench_coat_scout", new class_1792(new class_1792.class_1793().method_7889(1)));

    static {
        // Items the mod reaches only by id: the raid shop's supplies, ammunition and weapons.
        for (String id : java.util.List.of("blade_component", "apg_cartridge", "paper_cartridge", "pistol_ammo", "rifle_round",
                "anti_titan_round", "anti_titan_heavy_ammo", "red_flare_cartridge", "green_flare_cartridge", "blue_flare_cartridge",
                "yellow_flare_cartridge", "purple_flare_cartridge", "black_flare_cartridge", "stick_grenade", "flinstock", "musket",
                "marleyan_rifle", "marleyan_mauser", "anti_titan_rifle", "mobile_cannon", "stationary_cannon")) {
            item(id, new class_1792(new class_1792.class_1793()));
        }
    }

    @Override
    public void onInitialize() {
        registerAttributes();
        ModSounds.init();
        ModNetworking.register();
        ServerLifecycleEvents.SERVER_STARTED.register(started -> server = started);
        ServerLifecycleEvents.SERVER_STOPPED.register(stopped -> server = null);
        ServerTickEvents.END_SERVER_TICK.register(ModNetworking::tickServer);
        ServerChunkEvents.CHUNK_LOAD.register(VillagePopulator::onChunkLoad);
        LOGGER.info("Danny's AoT stand-in initialized");
    }

    private static void registerAttributes() {
        FabricDefaultAttributeRegistry.register(ATTACK_TITAN, AttackTitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TEST_SHIFTER_TITAN, AttackTitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CART_SHIFTER_TITAN, AttackTitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(ARMORED_TITAN, ArmoredTitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FEMALE_TITAN, FemaleTitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(WARHAMMER_TITAN, WarhammerTitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(COLOSSAL_TITAN, ColossalTitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(BEAST_TITAN, BeastTitanEntity.createAttributes());
        for (class_1299<? extends class_1308> type : java.util.List.of(TITAN, SMALL_TITAN, SMALL_TITAN_2, SAD_TITAN,
                YELLOW_TITAN, FRITZ_TITAN, TITAN_BEARD, TITAN_TROPICAL, OGRE_TITAN, CONNIE_FATHER, CRAWLER_TITAN,
                ABNORMAL_TITAN, CRAWLING_ABNORMAL_TITAN)) {
            FabricDefaultAttributeRegistry.register(type, AbstractPureTitanEntity.createAttributes());
        }
        for (class_1299<? extends class_1308> type : java.util.List.of(TITAN_NAPE, SMALL_TITAN_NAPE, SMALL_TITAN_EYE,
                SMALL_TITAN_2_NAPE, SMALL_TITAN_2_EYE, SAD_TITAN_NAPE, YELLOW_TITAN_NAPE, FRITZ_TITAN_NAPE, OGRE_TITAN_NAPE,
                CONNIE_FATHER_NAPE, CRAWLER_TITAN_NAPE, ATTACK_TITAN_NAPE, ATTACK_TITAN_EYE, ATTACK_TITAN_GRAB,
                ARMORED_TITAN_NAPE, ARMORED_TITAN_EYE, ARMORED_TITAN_GRAB, FEMALE_TITAN_NAPE, FEMALE_TITAN_EYE,
                FEMALE_TITAN_GRAB, COLOSSAL_TITAN_NAPE, COLOSSAL_TITAN_EYE, COLOSSAL_TITAN_HAND, BEAST_TITAN_NAPE,
                BEAST_TITAN_EYE, BEAST_TITAN_GRAB, WARHAMMER_TITAN_NAPE, WARHAMMER_TITAN_EYE)) {
            FabricDefaultAttributeRegistry.register(type, class_1308.method_26828());
        }
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_1299.class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655(MOD_ID, id), builder.method_5905(id));
    }

    private static <T extends class_1297> class_1299<T> mob(String id, class_1299.class_4049<T> factory, float width, float height) {
        return register(id, class_1299.class_1300.method_5903(factory, class_1311.field_6302).method_17687(width, height).method_27299(32));
    }

    private static <T extends class_1297> class_1299<T> part(String id, class_1299.class_4049<T> factory) {
        return register(id, class_1299.class_1300.method_5903(factory, class_1311.field_17715).method_17687(1.5F, 1.5F).method_27299(32));
    }

    private static <T extends class_1297> class_1299<T> misc(String id, class_1299.class_4049<T> factory, float size) {
        return register(id, class_1299.class_1300.method_5903(factory, class_1311.field_17715).method_17687(size, size).method_27299(16));
    }

    private static class_1792 item(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, id), item);
    }

    private static class_1928.class_4313<class_1928.class_4310> booleanRule(String name, boolean value) {
        return GameRuleRegistry.register(name, class_1928.class_5198.field_24100, GameRuleFactory.createBooleanRule(value));
    }

    public static boolean isTitanGriefingEnabled(class_1937 world) {
        return world.method_8450().method_8355(RULE_TITAN_GRIEFING);
    }

    public static boolean isShifterExplosionDamageEnabled(class_1937 world) {
        return world.method_8450().method_8355(RULE_SHIFTER_EXPLOSION_DAMAGE);
    }

    public static boolean doVillagersSpawnWithPowers(class_3218 world) {
        return world.method_8450().method_8355(RULE_VILLAGERS_SPAWN_WITH_POWERS);
    }

    // ---- gas stored on ODM gear and canisters ----
    public static int getMaxGasForGear(class_1799 gear) {
        return gear.method_7909() instanceof ODMAPGItem ? 1500 : 1000;
    }

    public static void setGasOnGear(class_1799 gear, int gas) {
        writeInt(gear, "Gas", Math.max(0, Math.min(gas, getMaxGasForGear(gear))));
    }

    /** Spends gas from worn gear; false when the tank holds less than the amount. */
    public static boolean consumeGasFromGear(class_1799 gear, int amount) {
        int gas = readInt(gear, "Gas");
        if (gear.method_7960() || gas < amount) return false;
        setGasOnGear(gear, gas - amount);
        return true;
    }

    public static int readInt(class_1799 stack, String key) {
        return stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461().method_10550(key);
    }

    public static void writeInt(class_1799 stack, String key, int value) {
        class_9279.method_57452(class_9334.field_49628, stack, data -> data.method_10569(key, value));
    }
}
