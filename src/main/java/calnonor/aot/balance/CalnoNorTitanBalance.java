/*
 * Keeps the titan balance settings: it reads them from a JSON file in the Fabric config directory,
 * fills in any missing sections with defaults, writes the result back and copies part of it into
 * the base mod's ModConfig. The current settings live in one static BalanceConfig that each load
 * replaces. Lookups take a titan key, which titanKeyForPlayer gets from the player's vehicle, and
 * return stamina, health, damage or armor. Several of these values are worked out by multiplying
 * another section's numbers. Until load() runs, every lookup sees defaults() values.
 */
package calnonor.aot.balance;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ModConfig;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

import calnonor.aot.FemaleArmoredTitanEntity;
import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorAot;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.cosmic.CosmicBalanceCurve;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

/**
 * Titan Rebalance V5 configuration.
 * Values live in re-legal-aot/titan_balance.json and are mirrored to the base mod's ModConfig.
 */
public final class CalnoNorTitanBalance {
    /**
     * Pretty printing writes the saved file with indentation and line breaks, one field per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class is initialised, as <config
     * dir>/re-legal-aot/titan_balance.json.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("re-legal-aot").resolve("titan_balance.json");
    /**
     * Starts as defaults so that get() and the lookups return usable numbers before load() has
     * run. load() replaces the whole object rather than changing it in place.
     */
    private static BalanceConfig CONFIG = BalanceConfig.defaults();

    private CalnoNorTitanBalance() {}

    /**
     * Returns the live object, so a change a caller makes to it is seen by every lookup and is
     * written out by the next save().
     */
    public static BalanceConfig get() { return CONFIG; }
    public static Path configPath() { return CONFIG_PATH; }

    /**
     * A missing file, a read error and a parse error all end in defaults. Gson returns null for an
     * empty file, and that also leads to defaults. Gson builds each nested section through its
     * no-arg constructor, so a field left out of a section that is present keeps its initializer
     * value, which is 0 for TitanStats numbers, not the defaults() value.
     */
    public static synchronized void load() {
        BalanceConfig loaded = null;
        if (Files.isRegularFile(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                loaded = GSON.fromJson(reader, BalanceConfig.class);
            } catch (Exception ex) {
                CalnoNorAot.LOGGER.error("[re-legal-aot] Could not read Titan balance config; using defaults.", ex);
            }
        }
        // sanitize must run before save so that filled-in sections are written. It must also run
        // before applyToDannyConfig, which dereferences every stat section without null checks.
        CONFIG = sanitize(loaded == null ? BalanceConfig.defaults() : loaded);
        // The file is rewritten even after a good read, which adds any defaulted sections and
        // reformats it.
        save();
        applyToDannyConfig();
        CalnoNorAot.LOGGER.info("[re-legal-aot] Titan Rebalance V5 loaded from {}", CONFIG_PATH);
    }

    /**
     * Same as load(). Both lock on the class, and the lock is reentrant, so the nested call does
     * not block.
     */
    public static synchronized void reload() {
        load();
    }

    /**
     * Creates the directory if needed and overwrites the file with CONFIG. An IOException is
     * logged and not thrown, so callers can't tell that the write failed.
     */
    public static synchronized void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) { GSON.toJson(CONFIG, writer); }
        } catch (IOException ex) {
            CalnoNorAot.LOGGER.error("[re-legal-aot] Could not save Titan balance config.", ex);
        }
    }

    /**
     * Copies values rather than linking them, so a later change to CONFIG reaches ModConfig only
     * through another call. CONFIG is read once into a local, so the whole copy comes from a
     * single config object. Health and stamina are set only for the five base titans, the
     * warhammer gets only nape hits, and kick damage is set only for attack, female and armored.
     */
    public static void applyToDannyConfig() {
        BalanceConfig c = CONFIG;
        ModConfig mc = ModConfig.get();
        mc.attackTitanHealth = c.attack.health;
        mc.femaleTitanHealth = c.female.health;
        mc.armoredTitanHealth = c.armored.health;
        mc.beastTitanHealth = c.beast.health;
        mc.colossalTitanHealth = c.colossal.health;
        // ModConfig stores stamina as float, so the double is narrowed here.
        mc.attackMaxStamina = (float) c.attack.stamina;
        mc.femaleMaxStamina = (float) c.female.stamina;
        mc.armoredMaxStamina = (float) c.armored.stamina;
        mc.beastMaxStamina = (float) c.beast.stamina;
        mc.colossalMaxStamina = (float) c.colossal.stamina;
        mc.attackTitanNapeHits = c.attack.napeHits;
        mc.femaleTitanNapeHits = c.female.napeHits;
        mc.armoredTitanNapeHits = c.armored.napeHits;
        mc.beastTitanNapeHits = c.beast.napeHits;
        mc.colossalTitanNapeHits = c.colossal.napeHits;
        mc.warhammerTitanNapeHits = c.warhammer.napeHits;
        mc.attackTitanAttackDamage = c.attack.baseDamage;
        mc.attackTitanKickDamage = c.attack.kickDamage;
        mc.femaleTitanAttackDamage = c.female.baseDamage;
        mc.femaleTitanKickDamage = c.female.kickDamage;
        mc.armoredTitanAttackDamage = c.armored.baseDamage;
        mc.armoredTitanKickDamage = c.armored.kickDamage;
        mc.beastTitanAttackDamage = c.beast.baseDamage;
        mc.colossalTitanAttackDamage = c.colossal.baseDamage;
        mc.colossalTitanSmashDamage = c.colossal.smashMobDamage;
        mc.beastRockDamage = c.beast.rockMobDamage;
        // The human melee cap is the value ModConfig uses to cap shifter melee damage against
        // players.
        mc.shifterMeleePlayerDamageCap = c.human.normalMeleeCap;
    }

    /**
     * Returns "" for a null player. An id from CalnoNorHeroProgress takes priority. Otherwise the
     * vehicle is matched by class, and the first match wins, so a class must be tested before any
     * class it extends. If nothing matches, the player's selected titan is used.
     */
    public static String titanKeyForPlayer(class_3222 player) {
        if (player == null) return "";
        // With no vehicle, every instanceof test below is false. The result then depends only on
        // the hero lookup and the saved selection.
        class_1297 vehicle = player.method_5854();
        String calnonorHeroId = CalnoNorHeroProgress.entityId(vehicle);
        if (!calnonorHeroId.isEmpty()) return calnonorHeroId;
        if (vehicle instanceof CalnoNorFoundingTitanEntity) return "founding";
        if (vehicle instanceof VulcanTitanEntity) return "vulcan";
        if (vehicle instanceof PlatinumArmoredTitanEntity) return "platinum_armored";
        if (vehicle instanceof FemalePlatinumTitanEntity) return "female_platinum";
        if (vehicle instanceof FemaleArmoredTitanEntity) return "female_armored";
        if (vehicle instanceof OsseousTitanEntity) return "osseous";
        if (vehicle instanceof FourArmsTitanEntity) return "four_arms";
        if (vehicle instanceof CartShifterTitanEntity) return "cart";
        if (vehicle instanceof TestShifterTitanEntity) return "jaw";
        if (vehicle instanceof FemaleTitanEntity) return "female";
        if (vehicle instanceof WarTridentTitanEntity) return "war_trident";
        // A warhammer whose variant accessor returns 2 gets its own key, which maxHealth,
        // baseDamage and maxStamina scale up from the warhammer section. Any other variant, or an
        // entity without the accessor, counts as a plain warhammer.
        if (vehicle instanceof WarhammerTitanEntity warhammer) return warhammer instanceof CalnoNorWarhammerVariantAccess access && access.calnonor$getWarhammerVariant() == 2 ? "warhammer_metal" : "warhammer";
        if (vehicle instanceof BeastTitanEntity) return "beast";
        if (vehicle instanceof ColossalTitanEntity) return "colossal";
        if (vehicle instanceof ArmoredTitanEntity) return "armored";
        if (vehicle instanceof AttackTitanEntity) return "attack";
        // Returns the selection as stored, with no check that it is one of the keys above.
        return CalnoNorTitanSelection.getSelected(player);
    }

    /**
     * Unlike maxHealth and baseDamage, the key is not trimmed or lower-cased, and there is no
     * cosmic_ branch. For example, female_armored uses armored stamina × 0.9, so 5500 gives 4950,
     * and osseous uses colossal × 1.25, so 3500 gives 4375. Cart is fixed at 2000, and any unknown
     * key gives 0.
     */
    public static double maxStamina(String titan) {
        titan = CalnoNorHeroCatalog.base(titan);
        // If base returns null, the null is switched as the empty string and so reaches the 0.0
        // default.
        return switch (titan == null ? "" : titan) {
            case "attack", "original", "four_arms" -> CONFIG.attack.stamina;
            case "female" -> CONFIG.female.stamina;
            case "armored" -> CONFIG.armored.stamina;
            case "platinum_armored" -> CONFIG.platinum.stamina;
            case "female_armored" -> CONFIG.armored.stamina * 0.9;
            case "female_platinum" -> CONFIG.platinum.stamina * 0.9;
            case "osseous" -> CONFIG.colossal.stamina * 1.25;
            case "jaw" -> CONFIG.jaw.stamina;
            // Founding and vulcan share the founding stamina with no multiplier, while maxHealth
            // and baseDamage raise vulcan by 1.35.
            case "founding", "vulcan" -> CONFIG.founding.stamina;
            case "warhammer" -> CONFIG.warhammer.stamina;
            case "warhammer_metal" -> CONFIG.warhammer.stamina * 1.15;
            case "war_trident" -> CONFIG.infernalWarhammer.stamina;
            case "beast" -> CONFIG.beast.stamina;
            case "colossal" -> CONFIG.colossal.stamina;
            case "cart" -> 2000.0;
            default -> 0.0;
        };
    }

    /**
     * Trims and lower-cases the key before base(), so " Vulcan " and "vulcan" give the same value.
     * Cosmic keys scale the vulcan health from CosmicBalanceCurve by their tier. The other keys
     * read a section, sometimes with a multiplier. For example, vulcan is founding × 1.35, so 3500
     * gives 4725, and warhammer_metal is 700 × 1.45 = 1015.
     */
    public static double maxHealth(String titan) {
        String id = titan == null ? "" : titan.trim().toLowerCase(java.util.Locale.ROOT);
        id = CalnoNorHeroCatalog.base(id);
        if (id.startsWith("cosmic_")) return CosmicBalanceCurve.vulcanHealth() * CosmicBalanceCurve.tier(id);
        return switch (id) {
            case "attack", "original" -> CONFIG.attack.health;
            case "female" -> CONFIG.female.health;
            case "armored" -> CONFIG.armored.health;
            case "platinum_armored" -> CONFIG.platinum.health;
            case "female_armored" -> CONFIG.armored.health * 0.9;
            case "female_platinum" -> CONFIG.platinum.health * 0.9;
            // Osseous and cart health are fixed here and can't be changed in the config file.
            case "osseous" -> 1400.0;
            // four_arms takes armored health here but attack stamina in maxStamina.
            case "four_arms" -> CONFIG.armored.health;
            case "jaw" -> CONFIG.jaw.health;
            case "founding" -> CONFIG.founding.health;
            case "vulcan" -> CONFIG.founding.health * 1.35;
            case "warhammer" -> CONFIG.warhammer.health;
            case "warhammer_metal" -> CONFIG.warhammer.health * 1.45;
            case "war_trident" -> CONFIG.infernalWarhammer.health;
            case "beast" -> CONFIG.beast.health;
            case "colossal" -> CONFIG.colossal.health;
            case "cart" -> 200.0;
            default -> 0.0;
        };
    }

    /**
     * Uses the same key handling and cosmic scaling as maxHealth, with vulcanDamage as the base.
     * The warhammer_metal multiplier here is 1.35, not 1.45, so the default 22 gives 29.7.
     * Vulcan's default is 72 × 1.35 = 97.2.
     */
    public static double baseDamage(String titan) {
        String id = titan == null ? "" : titan.trim().toLowerCase(java.util.Locale.ROOT);
        id = CalnoNorHeroCatalog.base(id);
        if (id.startsWith("cosmic_")) return CosmicBalanceCurve.vulcanDamage() * CosmicBalanceCurve.tier(id);
        return switch (id) {
            case "attack", "original" -> CONFIG.attack.baseDamage;
            case "female" -> CONFIG.female.baseDamage;
            case "armored" -> CONFIG.armored.baseDamage;
            case "platinum_armored" -> CONFIG.platinum.baseDamage;
            case "female_armored" -> CONFIG.armored.baseDamage * 0.9;
            case "female_platinum" -> CONFIG.platinum.baseDamage * 0.9;
            case "osseous" -> 85.0;
            case "four_arms" -> CONFIG.armored.baseDamage;
            case "jaw" -> CONFIG.jaw.baseDamage;
            case "founding" -> CONFIG.founding.baseDamage;
            case "vulcan" -> CONFIG.founding.baseDamage * 1.35;
            case "warhammer" -> CONFIG.warhammer.baseDamage;
            case "warhammer_metal" -> CONFIG.warhammer.baseDamage * 1.35;
            case "war_trident" -> CONFIG.infernalWarhammer.baseDamage;
            case "beast" -> CONFIG.beast.baseDamage;
            case "colossal" -> CONFIG.colossal.baseDamage;
            case "cart" -> 5.0;
            default -> 0.0;
        };
    }

    /**
     * Armor values are constants, not config values. A cosmic key is first turned back into a base
     * titan key, so cosmic_colossal gives 64 and cosmic_freida, which maps to attack, gives 48.
     * Any key not listed, including attack, female and warhammer, falls to 48, the same value as
     * the listed armored group.
     */
    public static double armor(String titan) {
        String id = titan == null ? "" : titan.trim().toLowerCase(java.util.Locale.ROOT);
        id = CalnoNorHeroCatalog.base(id);
        if (id.startsWith("cosmic_")) id = cosmicBaseTitan(id);
        return switch (id) {
            case "colossal", "founding" -> 64;
            case "osseous" -> 80;
            case "armored", "platinum_armored", "female_armored", "female_platinum", "four_arms", "beast", "war_trident" -> 48;
            case "cart", "jaw" -> 32;
            default -> 48;
        };
    }

    /**
     * Called only with ids that start with "cosmic_". Any other id would lose its first seven
     * characters. Apart from the two named cases, the prefix is simply cut off, so "cosmic_vulcan"
     * becomes "vulcan".
     */
    private static String cosmicBaseTitan(String id) {
        return switch (id) {
            case "cosmic_freida" -> "attack";
            case "cosmic_founding" -> "founding";
            default -> id.substring("cosmic_".length());
        };
    }

    /**
     * Changes the given object and returns that same object. It replaces only sections that are
     * null, each with a section from a fresh defaults() instance. The top-level scalar multipliers
     * are not checked; if they are absent from the file, they keep their field initializers.
     */
    private static BalanceConfig sanitize(BalanceConfig config) {
        BalanceConfig defaults = BalanceConfig.defaults();
        if (config.attack == null) config.attack = defaults.attack;
        if (config.female == null) config.female = defaults.female;
        if (config.jaw == null) config.jaw = defaults.jaw;
        if (config.armored == null) config.armored = defaults.armored;
        if (config.platinum == null) config.platinum = defaults.platinum;
        if (config.founding == null) config.founding = defaults.founding;
        else if (isLegacyFounderDefaults(config.founding)) config.founding = defaults.founding;
        if (config.warhammer == null) config.warhammer = defaults.warhammer;
        if (config.infernalWarhammer == null) config.infernalWarhammer = defaults.infernalWarhammer;
        if (config.beast == null) config.beast = defaults.beast;
        if (config.colossal == null) config.colossal = defaults.colossal;
        if (config.human == null) config.human = defaults.human;
        if (config.attackAbilities == null) config.attackAbilities = defaults.attackAbilities;
        if (config.femaleAbilities == null) config.femaleAbilities = defaults.femaleAbilities;
        if (config.armoredAbilities == null) config.armoredAbilities = defaults.armoredAbilities;
        if (config.platinumAbilities == null) config.platinumAbilities = defaults.platinumAbilities;
        if (config.warhammerAbilities == null) config.warhammerAbilities = defaults.warhammerAbilities;
        if (config.jawAbilities == null) config.jawAbilities = defaults.jawAbilities;
        return config;
    }

    /**
     * Double fields are compared within 0.001 and napeHits is compared exactly. All five values
     * must match, so changing any one of them keeps the file's section. kickDamage and the other
     * FoundingStats fields are not compared.
     */
    private static boolean isLegacyFounderDefaults(FoundingStats founding) {
        return java.lang.Math.abs(founding.health - 2470.0) < 0.001
            && java.lang.Math.abs(founding.stamina - 5000.0) < 0.001
            && java.lang.Math.abs(founding.baseDamage - 55.0) < 0.001
            && founding.napeHits == 6
            && java.lang.Math.abs(founding.movementSpeed - 0.48) < 0.001;
    }

    /**
     * The stat block shared by every titan section. The no-arg constructor lets Gson build it from
     * JSON.
     */
    public static class TitanStats {
        public double health;
        public double stamina;
        public double baseDamage;
        public double kickDamage;
        public int napeHits;

        public TitanStats() {}
        /**
         * The argument order (health, stamina, base damage, kick damage, nape hits) is the order
         * defaults() relies on for each positional call.
         */
        public TitanStats(double health, double stamina, double baseDamage, double kickDamage, int napeHits) {
            this.health = health;
            this.stamina = stamina;
            this.baseDamage = baseDamage;
            this.kickDamage = kickDamage;
            this.napeHits = napeHits;
        }
    }

    /**
     * Adds colossal-only damage and heat values. defaults() sets only the inherited fields, so
     * these keep their initializers.
     */
    public static final class ColossalStats extends TitanStats {
        public double smashMobDamage = 70.0;
        public double shifterPunchDamage = 90.0;
        public double shifterSmashDamage = 140.0;
        public double shifterKickDamage = 155.0;
        public double shifterArmDragHitDamage = 25.0;
        public double infernalHeatStaminaPerTick = 3.0;
    }

    /**
     * Holds the founding titan's extra movement, damage-taken and hardening values. sanitize's
     * old-defaults check compares movementSpeed against 0.48, not this 0.80.
     */
    public static final class FoundingStats extends TitanStats {
        public double movementSpeed = 0.80;
        public double passiveIncomingMultiplier = 0.75;
        public double humanBodyIncomingMultiplier = 0.55;
        public double hardenedPhysicalDamageMultiplier = 1.35;
        public double hardenedKnockbackMultiplier = 1.35;
        public double hardeningStaminaPerTick = 1.5;
        public double smashMobDamage = 120.0;
        public double shifterPunchDamage = 135.0;
        public double shifterSmashDamage = 190.0;
        public double shifterKickDamage = 220.0;
        public double shifterArmDragHitDamage = 150.0;
    }

    /**
     * rockMobDamage is the only beast extra that applyToDannyConfig copies. The other fields are
     * read only through get().
     */
    public static final class BeastStats extends TitanStats {
        public double rockMobDamage = 40.0;
        public double fireRockMobDamage = 44.0;
        public double bigRockMobDamage = 105.0;
        public double rockShifterDamage = 22.0;
        public double fireRockShifterDamage = 24.0;
        public double bigRockShifterDamage = 70.0;
    }

    /**
     * Of these caps, only normalMeleeCap is used in this file.
     */
    public static final class HumanCaps {
        public double normalMeleeCap = 8.0;
        public double normalAbilityCap = 10.0;
        public double heavyAbilityCap = 14.0;
        public double colossalHeavyCap = 20.0;
    }

    /**
     * Cooldowns, delays and durations are in ticks: at the usual 20 ticks per second, 160 ticks is
     * 8 seconds. Stamina costs are floats, while the damage values and multipliers are doubles.
     */
    public static final class AttackAbilities {
        public double regularShifterDamage = 24.0;
        public double groundStompShifterDamage = 32.0;
        public double kickShifterDamage = 32.0;
        public int heavyPunchCooldownTicks = 160;
        public int heavyPunchImpactDelayTicks = 12;
        public int heavyPunchLockTicks = 22;
        public double heavyPunchShifterDamage = 42.0;
        public double heavyPunchMobDamage = 50.0;
        public double heavyPunchPlayerDamage = 12.0;
        public float heavyPunchStaminaCost = 45.0f;
        public int berserkDurationTicks = 240;
        public int berserkCooldownTicks = 700;
        public double berserkOutgoingMultiplier = 1.35;
        public double berserkSpeedMultiplier = 1.15;
        public double berserkIncomingMultiplier = 1.15;
        public float berserkStaminaCost = 300.0f;
    }

    public static final class FemaleAbilities {
        public double regularShifterDamage = 26.0;
        public double groundStompShifterDamage = 32.0;
        public double headKickShifterDamage = 42.0;
    }

    public static final class ArmoredAbilities {
        public double regularShifterDamage = 24.0;
        public double stompShifterDamage = 34.0;
        public double kickShifterDamage = 36.0;
        public double heavyShifterDamage = 52.0;
        public double breachMultiplier = 1.80;
        public double breachMinShifterDamage = 18.0;
        public double breachMaxShifterDamage = 55.0;
    }

    public static final class PlatinumAbilities {
        public double regularShifterDamage = 26.0;
        public double stompShifterDamage = 38.0;
        public double kickShifterDamage = 40.0;
        public double heavyShifterDamage = 58.0;
        public double piercingMobDamage = 20.0;
        public double piercingShifterDamage = 14.0;
        public double giantSpikeShifterMaxHealthFraction = 0.20;
    }

    /**
     * None of these values is read in this file; callers reach them through get().
     */
    public static final class WarhammerAbilities {
        public double regularShifterDamage = 22.0;
        public double hammerShifterDamage = 28.0;
        public double spinShifterDamagePerContact = 7.0;
        public double piercingShifterDamage = 14.0;
        public double stompShifterDamage = 26.0;
        public double hammerMobDamage = 40.0;
        public double piercingMobDamage = 20.0;
        public double giantSpikeShifterMaxHealthFraction = 0.20;
        public int hardenedBlockDurationTicks = 120;
        public int hardenedBlockCooldownTicks = 360;
        public float hardenedBlockStaminaCost = 180.0f;
        public double hardenedBlockDamageTakenMultiplier = 0.40;
        public int controlCenterDurationTicks = 240;
        public int controlCenterCooldownTicks = 600;
        public float controlCenterStaminaCost = 250.0f;
        public double controlCenterDamageTakenMultiplier = 0.70;
        public double controlCenterOutgoingMultiplier = 1.25;
        public double controlCenterMovementMultiplier = 0.60;
    }

    public static final class JawAbilities {
        public double regularShifterDamage = 24.0;
        public double pounceShifterDamage = 60.0;
        public double pounceMobDamage = 135.0;
        public double kickbackShifterDamage = 50.0;
        public double kickbackMobDamage = 90.0;
        public double chompShifterDamage = 28.0;
        public double chompMobDamage = 45.0;
        public int barrageBonusHits = 5;
        public int barrageHitIntervalTicks = 8;
        public double barrageShifterDamagePerHit = 14.0;
        public double barrageMobDamagePerHit = 18.0;
        public double barragePlayerDamagePerHit = 6.0;
    }

    /**
     * The root JSON object, whose field names are the JSON keys. A section is null if the file
     * leaves it out, but after load() and sanitize every stat and ability section is non-null.
     */
    public static final class BalanceConfig {
        public TitanStats attack;
        public TitanStats female;
        public TitanStats jaw;
        public TitanStats armored;
        public TitanStats platinum;
        public FoundingStats founding;
        public TitanStats warhammer;
        public TitanStats infernalWarhammer;
        public BeastStats beast;
        public ColossalStats colossal;
        public HumanCaps human;
        public AttackAbilities attackAbilities;
        public FemaleAbilities femaleAbilities;
        public ArmoredAbilities armoredAbilities;
        public PlatinumAbilities platinumAbilities;
        public WarhammerAbilities warhammerAbilities;
        public JawAbilities jawAbilities;
        /**
         * These scalars are not covered by defaults() or sanitize. They come from their
         * initializers or from the file.
         */
        public double femaleRoarStaminaFraction = 0.70;
        public double armoredShatterOutgoingMultiplier = 1.15;
        public double armoredShatterSpeedMultiplier = 1.20;
        public double armoredShatterIncomingMultiplier = 1.15;

        /**
         * Each call builds new section objects, so a config filled by sanitize shares no section
         * with any other config. Beast, colossal and founding have only no-arg constructors, so
         * their inherited stats are set field by field.
         */
        public static BalanceConfig defaults() {
            BalanceConfig c = new BalanceConfig();
            c.attack = new TitanStats(650, 3000, 24, 32, 4);
            c.female = new TitanStats(500, 3200, 26, 28, 4);
            c.jaw = new TitanStats(450, 2600, 30, 40, 3);
            c.armored = new TitanStats(850, 5500, 26, 36, 5);
            c.platinum = new TitanStats(1050, 6000, 30, 40, 5);
            FoundingStats founder = new FoundingStats();
            founder.health = 3500.0;
            founder.stamina = 6500.0;
            founder.baseDamage = 72.0;
            founder.kickDamage = 0.0;
            founder.napeHits = 7;
            c.founding = founder;
            c.warhammer = new TitanStats(700, 4200, 22, 0, 4);
            // war_trident keys read this section for stamina, health and base damage.
            c.infernalWarhammer = new TitanStats(995, 4200, 28.5, 0, 4);
            BeastStats beast = new BeastStats();
            beast.health = 650;
            beast.stamina = 7000;
            beast.baseDamage = 22;
            beast.kickDamage = 0;
            beast.napeHits = 4;
            c.beast = beast;
            ColossalStats colossal = new ColossalStats();
            colossal.health = 1900;
            colossal.stamina = 3500;
            colossal.baseDamage = 45;
            colossal.kickDamage = 0;
            colossal.napeHits = 5;
            c.colossal = colossal;
            c.human = new HumanCaps();
            c.attackAbilities = new AttackAbilities();
            c.femaleAbilities = new FemaleAbilities();
            c.armoredAbilities = new ArmoredAbilities();
            c.platinumAbilities = new PlatinumAbilities();
            c.warhammerAbilities = new WarhammerAbilities();
            c.jawAbilities = new JawAbilities();
            return c;
        }
    }
}
