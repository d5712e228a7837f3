/*
 * Keeps a static registry of titan skills and answers two questions about it: which skills a
 * titan's menu lists, and whether one skill id may be used by a titan. The static block fills
 * BY_ID with every skill, but fills BY_TITAN only with the numbered skills from add. Custom skills
 * therefore reach a titan only through an explicit branch of skillsFor or its owner scan.
 * skillsFor builds an ordered list per titan from a base titan's numbered skills plus borrowed and
 * custom ids, then passes it to FourArmsSkills.append. allowedForTarget applies the same rules as
 * a yes/no test, and the is...Borrowed helpers each check one borrowed group against a titan key
 * produced by normalize.
 */
package calnonor.aot.skill;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2960;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.variant.CalnoNorHeroCatalog;

/**
 * Holds only static state built once at class initialization; the maps are never written after the
 * static block, so every lookup reads the same registry.
 */
public final class CalnoNorSkillCatalog {
    /**
     * A skill entry whose id is either "<titan>.<number>" (from add) or a free-form key (from
     * addCustom); ownerTitan decides which titans accept it in allowedForTarget, and
     * originalAbilityNumber is 0 for most custom entries.
     */
    public record Skill(String id, String ownerTitan, String name, int originalAbilityNumber, String iconFile) {
        /**
         * An iconFile starting with "calnonor:" has that prefix stripped and is resolved in the
         * re-legal-aot namespace. "calnonor:titan_skills/osseous/as.png" becomes
         * re-legal-aot:textures/gui/titan_skills/osseous/as.png. Any other name resolves under
         * dannys-aot:textures/gui/.
         */
        public class_2960 icon() {
            // A null iconFile fails this test and falls through, where string concatenation
            // produces the text "null" as the path suffix.
            if (iconFile != null && iconFile.startsWith("calnonor:")) {
                return class_2960.method_60655("re-legal-aot", "textures/gui/" + iconFile.substring("calnonor:".length()));
            }
            return class_2960.method_60655("dannys-aot", "textures/gui/" + iconFile);
        }
    }

    /**
     * Titan key to its numbered skills in registration order; only add writes here, so the lists
     * hold no addCustom entries.
     */
    private static final Map<String, List<Skill>> BY_TITAN = new LinkedHashMap<>();
    /**
     * Every registered skill by id, iterated in first-insertion order; the owner scans in
     * skillsFor rely on that order to place custom skills.
     */
    private static final Map<String, Skill> BY_ID = new LinkedHashMap<>();

    /**
     * Fixed ids for custom skills, used both when registering them and when skillsFor and
     * allowedForTarget single them out.
     */
    public static final String FOUNDING_HARDENING = "founding.hardening";
    public static final String FOUNDING_COLOSSAL_COMMAND = "founding.colossal_command";
    public static final String FOUR_ARMS_FURY = "four_arms.fury_charge";
    public static final String KILOWOG_ENERGY_FIST = "kilowog.energy_fist";
    public static final String WARHAMMER_METAL_SHIELD = "warhammer_metal.shield";
    public static final String ORIGINAL_MIND_CONTROL = "original.mind_control";
    public static final String FEMALE_ARMORED_WALL_BREAK = "female_armored.wall_break";
    public static final String OSSEOUS_ARMOR_SHATTER = "osseous.armor_shatter";
    public static final String OSSEOUS_BONE_SPIKE_FIELD = "osseous.bone_spike_field";
    public static final String OSSEOUS_BONE_GIANT_SPIKE = "osseous.bone_giant_spike";
    public static final String OSSEOUS_HARDENING = "osseous.hardening";
    /**
     * Alias for the same id, so either name finds the single "Bone Small Spikes" entry.
     */
    public static final String OSSEOUS_BONE_SPIKES = OSSEOUS_BONE_SPIKE_FIELD;
    public static final String VULCAN_MAGMA_FISSURE = "vulcan.magma_fissure";
    public static final String VULCAN_FIRE_RAIN = "vulcan.fire_rain";
    public static final String WAR_TRIDENT_FIRE_CURTAIN = "war_trident.fire_curtain";
    public static final String WAR_TRIDENT_LAVA_SEA = "war_trident.lava_sea";
    public static final String COSMIC_FEMALE = "cosmic_female.stellar_shrapnel";
    public static final String COSMIC_COLOSSAL = "cosmic_colossal.cosmic_compression";
    public static final String COSMIC_ARMORED = "cosmic_armored.center_of_gravity";
    public static final String COSMIC_WARHAMMER = "cosmic_warhammer.impact_spike";
    public static final String COSMIC_BEAST = "cosmic_beast.stellar_command";
    public static final String COSMIC_ATTACK = "cosmic_attack.cosmic_fury";
    public static final String COSMIC_JAW = "cosmic_jaw.cosmic_hunger";
    public static final String COSMIC_FREIDA = "cosmic_freida.star_whisper";
    public static final String COSMIC_FOUNDING = "cosmic_founding.star_rage";
    /**
     * This id is not passed to add or addCustom in the static block, so find returns empty for it
     * here.
     */
    public static final String LEGACY_FOUR_ARMS_BREACH = "four_arms.breach";
    @Deprecated
    public static final String FOUR_ARMS_BREACH = LEGACY_FOUR_ARMS_BREACH;

    /**
     * Borrowed warhammer ids accepted by allowedForTarget for female_platinum, vulcan and
     * platinum_armored; skillsFor lists the same three ids inline, so both places must change
     * together to keep menus and permission checks in step.
     */
    private static final Set<String> PLATINUM_BORROWED = Set.of("warhammer.4", "warhammer.5", "warhammer.8");
    /**
     * Founding borrows only spikes 4 and 8 from the warhammer; skillsFor's founding branch repeats
     * this pair as a List.
     */
    private static final Set<String> FOUNDING_BORROWED = Set.of("warhammer.4", "warhammer.8");
    /**
     * Colossal skills a beast_colossal may use even though their owner is colossal.
     */
    private static final Set<String> BEAST_COLOSSAL_BORROWED = Set.of(
            "colossal.1", "colossal.2", "colossal.3", "colossal.4"
    );
    /**
     * Crystal Cocoon is registered with owner "female", so titans in the attack family need this
     * set to accept it.
     */
    private static final Set<String> ATTACK_BORROWED = Set.of("attack.crystal_cocoon");
    /**
     * Same ids as PLATINUM_BORROWED but kept apart, so attack and platinum borrowing can change
     * independently.
     */
    private static final Set<String> ATTACK_WARHAMMER_BORROWED = Set.of("warhammer.4", "warhammer.5", "warhammer.8");

    static {
        // Registration order is display order: skillsFor copies BY_TITAN lists as they stand, so
        // reordering these calls reorders every menu built from them. BY_TITAN and BY_ID are
        // declared above this block because static initializers run in textual order, so moving
        // them below it would leave them null here.
        add("cart", 1, "Chomp", "ability_titan_cart_chomp.png");
        add("cart", 2, "Collect Boulder", "ability_titan_collect_boulder.png");
        add("cart", 3, "Eject", "ability_titan_eject.png");
        add("cart", 4, "Smoke Screen", "ability_titan_smoke_screen.png");
        add("cart", 5, "Nape Frenzy", "ability_titan_nape_frenzy.png");
        add("cart", 6, "Minigun Turret", "ability_titan_minigun.png");
        add("cart", 7, "Cargo", "ability_titan_cargo.png");
        add("cart", 8, "Cannon", "ability_titan_cannon.png");
        add("cart", 9, "Seat Lock", "ability_titan_lock.png");
        add("colossal", 1, "Steam", "ability_titan_colossal_steam.png");
        add("colossal", 2, "Colossal Kick", "ability_titan_colossal_kick.png");
        add("colossal", 3, "Ground Tear", "ability_titan_ground_tear.png");
        add("colossal", 4, "Infernal Heat", "ability_titan_infernal_heat.png");
        // Founding's own entries both carry number 1, but they are custom ids, so they do not
        // clash with "colossal.1" or each other.
        addCustom(FOUNDING_HARDENING, "founding", 1, "Hardened Hands",
                "ability_titan_hardened_fists_tier_1.png");
        addCustom(FOUNDING_COLOSSAL_COMMAND, "founding", 1, "Colossal Command",
                "calnonor:ability_founding_colossal_command.png");

        add("attack", 1, "Ground Stomp", "ability_titan_ground_stomp.png");
        add("attack", 4, "Heavy Punch", "ability_titan_heavy_punch.png");
        add("attack", 6, "Hardening", "ability_titan_hardened_fists_tier_1.png");
        add("attack", 7, "Grab", "ability_titan_grab_female.png");
        add("attack", 9, "Berserk", "ability_titan_berserk.png");
        // Registered under the attack-family key but owned by "female", alongside the numbered
        // "female.9"; two ids therefore describe Crystal Cocoon.
        addCustom("attack.crystal_cocoon", "female", 9, "Crystal Cocoon",
                "ability_titan_crystal_cocoon.png");
        addCustom(FOUR_ARMS_FURY, "four_arms", 4, "Fury Charge",
                "calnonor:ability_four_arms_fury.png");
        addCustom(KILOWOG_ENERGY_FIST, "kilowog", 0, "Energy Fist",
                "calnonor:titan_skills/kilowog_energy_fist.png");
        addCustom(WARHAMMER_METAL_SHIELD, "warhammer_metal", 0, "Metal Shield",
                "calnonor:titan_skills/warhammer_metal_shield.png");
        addCustom(ORIGINAL_MIND_CONTROL, "original", 2, "Controle Mental",
                "calnonor:ability_original_mind_control.png");
        addCustom(FEMALE_ARMORED_WALL_BREAK, "female_armored", 0, "Wall Break",
                "ability_titan_breach.png");
        addCustom(VULCAN_MAGMA_FISSURE, "vulcan", 1, "Rachadura de Magma",
                "calnonor:ability_vulcan_magma_fissure.png");
        addCustom(VULCAN_FIRE_RAIN, "vulcan", 2, "Chuva de Fogo",
                "calnonor:ability_vulcan_fire_rain.png");
        addCustom(WAR_TRIDENT_FIRE_CURTAIN, "war_trident", 2, "Cortina de Fogo",
                "calnonor:ability_war_trident_fire_curtain.png");
        addCustom(WAR_TRIDENT_LAVA_SEA, "war_trident", 2, "Mar de Lava",
                "calnonor:ability_war_trident_lava_sea.png");

        addCustom(COSMIC_FEMALE, "cosmic_female", 0, "Astral Carapace",
                "calnonor:titan_skills/cosmic_stellar_shrapnel.png");
        addCustom(COSMIC_COLOSSAL, "cosmic_colossal", 0, "Cosmic Compression",
                "calnonor:titan_skills/cosmic_compression.png");
        addCustom(COSMIC_ARMORED, "cosmic_armored", 0, "Gravity Juggernaut",
                "calnonor:titan_skills/cosmic_center_of_gravity.png");
        addCustom(COSMIC_WARHAMMER, "cosmic_warhammer", 0, "Astral Impalement",
                "calnonor:titan_skills/cosmic_impact_spike.png");
        addCustom(COSMIC_BEAST, "cosmic_beast", 0, "Stellar Command",
                "calnonor:titan_skills/cosmic_stellar_command.png");
        addCustom(COSMIC_ATTACK, "cosmic_attack", 0, "Cosmic Fury",
                "calnonor:titan_skills/cosmic_fury.png");
        addCustom(COSMIC_JAW, "cosmic_jaw", 0, "Void Fang",
                "calnonor:titan_skills/cosmic_void_fang.png");
        addCustom(COSMIC_FREIDA, "cosmic_freida", 0, "Star Whisper",
                "calnonor:titan_skills/cosmic_star_whisper.png");
        addCustom(COSMIC_FOUNDING, "cosmic_founding", 0, "Star Rage",
                "calnonor:titan_skills/cosmic_star_rage.png");
        // Female has all nine numbered slots, so female_armored and female_platinum start from
        // this full list of nine.
        add("female", 1, "Ground Stomp", "female_ability_titan_ground_stomp.png");
        add("female", 2, "Head Kick", "female_ability_titan_head_kick.png");
        add("female", 3, "Summoning Roar", "female_ability_titan_summoning_roar.png");
        add("female", 4, "Wire Swing", "female_ability_titan_wire_swing.png");
        add("female", 5, "Nape Covering", "female_abilitiy_titan_nape_covering.png");
        add("female", 6, "Nape Hardening", "female_abilitiy_titan_nape_hardening.png");
        add("female", 7, "Grab", "ability_titan_grab_female.png");
        add("female", 8, "Wire Detach", "female_ability_titan_wire_detach.png");
        add("female", 9, "Crystal Cocoon", "ability_titan_crystal_cocoon.png");
        add("jaw", 1, "Pounce", "ability_titan_pounce.png");
        add("jaw", 2, "Kickback", "ability_titan_kickback.png");
        add("jaw", 3, "Slash Barrage", "ability_titan_slash_barrage.png");
        add("jaw", 4, "Nape Hardening", "ability_titan_jaw_nape_hardening.png");
        add("jaw", 5, "Chomp", "ability_titan_chomp.png");
        add("warhammer", 1, "Hammer Attack", "ability_titan_hammer_attack.png");
        add("warhammer", 2, "Ground Stomp", "ability_titan_ground_stomp_warhammer.png");
        add("warhammer", 3, "Ground Smash", "ability_titan_ground_smash_warhammer.png");
        add("warhammer", 4, "Piercing Thorns", "ability_titan_piercing_thorns.png");
        add("warhammer", 5, "Spike Field", "ability_titan_spike_field.png");
        add("warhammer", 6, "Hardened Block", "ability_titan_hardened_block.png");
        add("warhammer", 7, "Control Center", "ability_titan_control_center.png");
        add("warhammer", 8, "Giant Spike", "abilities_titan_giant_spike.png");
        add("warhammer", 9, "Summon Hammer", "abilities_titan_summon_hammer.png");
        add("beast", 1, "Scatter Shot", "ability_titan_scatter_shot.png");
        add("beast", 2, "Fire Scatter Shot", "ability_titan_scatter_shot_fire.png");
        add("beast", 3, "Big Rock Throw", "ability_titan_throw_big.png");
        add("beast", 4, "Beast Roar", "ability_titan_beast_roar.png");
        add("beast", 5, "Awaken", "ability_titan_awaken.png");
        add("beast", 6, "Stop", "ability_titan_stop.png");
        add("beast", 7, "Continue", "ability_titan_continue.png");
        add("beast", 8, "Regroup", "ability_titan_regroup.png");
        add("beast", 9, "Target", "ability_titan_target.png");
        add("armored", 1, "Hardened Stomp", "ability_titan_hardened_stomp.png");
        add("armored", 2, "Kick", "ability_armored_kick.png");
        add("armored", 3, "Heavy Attack", "ability_titan_armored_heavy.png");
        add("armored", 4, "Breach", "ability_titan_breach.png");
        add("armored", 5, "Armor Shatter", "ability_titan_armor_shatter.png");
        add("armored", 6, "Titan Toss", "ability_titan_toss.png");
        add("armored", 7, "Grab", "ability_titan_titan_hardened_grab.png");
        add("armored", 8, "Climb", "ability_titan_climb.png");
        add("armored", 9, "Consciousness Transfer", "ability_titan_consciousness_transfer.png");
        // Osseous entries are custom, so "osseous" gets no BY_TITAN list; its menu comes only from
        // the fixed id list in skillsFor.
        addCustom(OSSEOUS_ARMOR_SHATTER, "osseous", 5, "Armor Shatter",
                "calnonor:titan_skills/osseous/as.png");
        addCustom(OSSEOUS_BONE_GIANT_SPIKE, "osseous", 0, "Bone Giant Spike",
                "calnonor:titan_skills/osseous/gs.png");
        addCustom(OSSEOUS_BONE_SPIKE_FIELD, "osseous", 0, "Bone Small Spikes",
                "calnonor:titan_skills/osseous/bs.png");
        addCustom(OSSEOUS_HARDENING, "osseous", 0, "Hardening",
                "calnonor:titan_skills/osseous/en.png");
        addCustom(OSSEOUS_BONE_SPIKE_FIELD, "osseous", 0, "Bone Small Spikes",
                "calnonor:titan_skills/osseous/bs.png");

        // These entries are reached only through the owner scan in the hero and cosmic branches of
        // skillsFor, or through the owner test in allowedForTarget, because no branch names them
        // directly.
        addCustom("cosmic_colossal.orbital_singularity", "cosmic_colossal", 0, "Orbital Singularity",
                "calnonor:titan_skills/cosmic_orbital_singularity.png");
        addCustom("cosmic_beast.supernova_throw", "cosmic_beast", 0, "Supernova Throw",
                "calnonor:titan_skills/cosmic_supernova_throw.png");
        addCustom("cosmic_cart.comet_rush", "cosmic_cart", 0, "Comet Rush",
                "calnonor:titan_skills/cosmic_cart_comet_rush.png");
        addCustom("cosmic_cart.stellar_barrage", "cosmic_cart", 0, "Stellar Barrage",
                "calnonor:titan_skills/cosmic_cart_stellar_barrage.png");
        addCustom("cosmic_warhammer.eclipse_cleave", "cosmic_warhammer", 0, "Eclipse Cleave",
                "calnonor:titan_skills/cosmic_eclipse_cleave.png");
        addCustom("cosmic_armored.cosmic_retribution", "cosmic_armored", 0, "Cosmic Retribution",
                "calnonor:titan_skills/cosmic_retribution.png");
        addCustom("cosmic_female.starlight_execution", "cosmic_female", 0, "Starlight Execution",
                "calnonor:titan_skills/cosmic_starlight_execution.png");
        addCustom("cosmic_jaw.comet_pounce", "cosmic_jaw", 0, "Comet Pounce",
                "calnonor:titan_skills/cosmic_comet_pounce.png");
        addCustom("cosmic_attack.starbreaker_punch", "cosmic_attack", 0, "Starbreaker Punch",
                "calnonor:titan_skills/cosmic_starbreaker_punch.png");
        addCustom("cosmic_freida.astral_dominion", "cosmic_freida", 0, "Astral Dominion",
                "calnonor:titan_skills/cosmic_astral_dominion.png");
        addCustom("cosmic_founding.eclipse_march", "cosmic_founding", 0, "Eclipse March",
                "calnonor:titan_skills/cosmic_eclipse_march.png");
        addCustom("four_arms.quad_slam", "four_arms", 0, "Quad Slam",
                "calnonor:titan_skills/four_arms_quad_slam.png");
        addCustom("four_arms.multi_punch", "four_arms", 0, "Multi Punch",
                "calnonor:titan_skills/four_arms_multi_punch.png");
    }

    private CalnoNorSkillCatalog() {}

    /**
     * Builds the id from titan and number, so add("cart", 1, …) yields "cart.1". It appends to the
     * titan's list, creating that list on first use, and indexes the same Skill instance by id.
     */
    private static void add(String titan, int originalNumber, String name, String iconFile) {
        String id = titan + "." + originalNumber;
        Skill skill = new Skill(id, titan, name, originalNumber, iconFile);
        BY_TITAN.computeIfAbsent(titan, ignored -> new ArrayList<>()).add(skill);
        BY_ID.put(id, skill);
    }

    /**
     * Only indexes by id; the caller supplies the id, and a repeated id replaces the stored Skill
     * while keeping the key's original position in BY_ID's iteration order.
     */
    private static void addCustom(String id, String ownerTitan, int originalNumber, String name, String iconFile) {
        BY_ID.put(id, new Skill(id, ownerTitan, name, originalNumber, iconFile));
    }

    /**
     * Branches are tested in order and the first match returns. Every branch ends in List.copyOf,
     * which yields an unmodifiable list and throws NullPointerException on a null element. The
     * branches that add BY_ID.get results without a null check therefore require those constants
     * to stay registered. FourArmsSkills.append receives the raw titan argument rather than the
     * normalized key.
     */
    public static List<Skill> skillsFor(String titan) {
        String t = normalize(titan);
        // Hero variants are checked before the "cosmic_" prefix, so a name that CalnoNorHeroCatalog
        // accepts never takes the cosmic path. The recursive call on the base relies on the base
        // not leading back to the same titan.
        if (CalnoNorHeroCatalog.valid(t)) {
            // beast_colossal is forced to base "beast" instead of asking the hero catalog, then
            // gets all four colossal skills on top. That gives 9 beast skills, then 4 colossal
            // ones, then any custom skills it owns.
            List<Skill> result = new ArrayList<>(skillsFor("beast_colossal".equals(t)
                    ? "beast"
                    : CalnoNorHeroCatalog.base(t)));
            if ("beast_colossal".equals(t)) {
                result.addAll(BY_TITAN.getOrDefault("colossal", List.of()));
            }
            // Appends custom skills owned by exactly this normalized name, in BY_ID insertion
            // order.
            for (Skill custom : BY_ID.values()) {
                if (custom.ownerTitan().equals(t)) {
                    result.add(custom);
                }
            }
            return FourArmsSkills.append(titan, List.copyOf(result));
        }
        if (t.startsWith("cosmic_")) {
            // The base's full list comes first and the variant's own customs follow; for
            // "cosmic_colossal" those are Cosmic Compression, then Orbital Singularity, in
            // registration order.
            String base = CosmicProgress.base(t);
            List<Skill> result = new ArrayList<>(skillsFor(base));
            for (Skill custom : BY_ID.values()) {
                if (custom.ownerTitan().equals(t)) {
                    result.add(custom);
                }
            }
            return FourArmsSkills.append(titan, List.copyOf(result));
        }
        // The three titans share the five attack skills plus Crystal Cocoon. attack then adds
        // warhammer 4, 5 and 8, giving 9; original adds Mind Control and four_arms adds Fury
        // Charge, each giving 7.
        if ("attack".equals(t) || "four_arms".equals(t) || "original".equals(t)) {
            List<Skill> result = new ArrayList<>(BY_TITAN.getOrDefault("attack", List.of()));
            Skill cocoon = BY_ID.get("attack.crystal_cocoon");
            if (cocoon != null) {
                result.add(cocoon);
            }
            if ("attack".equals(t)) {
                // A List rather than the Set constant keeps the appended order fixed, since Set.of
                // has no defined iteration order.
                for (String borrowed : List.of("warhammer.4", "warhammer.5", "warhammer.8")) {
                    Skill skill = BY_ID.get(borrowed);
                    if (skill != null) {
                        result.add(skill);
                    }
                }
            }
            if ("original".equals(t)) {
                result.add(BY_ID.get(ORIGINAL_MIND_CONTROL));
            }
            if ("four_arms".equals(t)) {
                Skill fury = BY_ID.get(FOUR_ARMS_FURY);
                if (fury != null) {
                    result.add(fury);
                }
            }
            return FourArmsSkills.append(titan, List.copyOf(result));
        }
        if ("osseous".equals(t)) {
            List<Skill> result = new ArrayList<>();
            // A hand-picked list rather than the whole armored list: armored 1, 3, 4 and 7
            // interleaved with the four osseous customs, in exactly this menu order. Ids missing
            // from BY_ID are skipped.
            for (String id : List.of(
                    "armored.1", "armored.3", "armored.4", OSSEOUS_ARMOR_SHATTER,
                    "armored.7", OSSEOUS_BONE_GIANT_SPIKE, OSSEOUS_BONE_SPIKE_FIELD, OSSEOUS_HARDENING
            )) {
                Skill skill = BY_ID.get(id);
                if (skill != null) {
                    result.add(skill);
                }
            }
            return FourArmsSkills.append(titan, List.copyOf(result));
        }
        if ("female_armored".equals(t) || "female_platinum".equals(t)) {
            // Starts from all nine female skills and adds Wall Break, giving 10; female_platinum
            // adds warhammer 4, 5 and 8 for 13.
            List<Skill> result = new ArrayList<>(BY_TITAN.getOrDefault("female", List.of()));
            Skill wallBreak = BY_ID.get(FEMALE_ARMORED_WALL_BREAK);
            if (wallBreak != null) {
                result.add(wallBreak);
            }
            if ("female_platinum".equals(t)) {
                for (String borrowed : List.of("warhammer.4", "warhammer.5", "warhammer.8")) {
                    Skill skill = BY_ID.get(borrowed);
                    if (skill != null) {
                        result.add(skill);
                    }
                }
            }
            return FourArmsSkills.append(titan, List.copyOf(result));
        }
        if ("founding".equals(t)) {
            // Founding's menu is the four colossal skills, then spikes 4 and 8, then Hardened
            // Hands and Colossal Command, giving 8 in that order.
            List<Skill> result = new ArrayList<>(BY_TITAN.getOrDefault("colossal", List.of()));
            for (String borrowed : List.of("warhammer.4", "warhammer.8")) {
                Skill skill = BY_ID.get(borrowed);
                if (skill != null) {
                    result.add(skill);
                }
            }
            Skill hardened = BY_ID.get(FOUNDING_HARDENING);
            if (hardened != null) {
                result.add(hardened);
            }
            Skill command = BY_ID.get(FOUNDING_COLOSSAL_COMMAND);
            if (command != null) {
                result.add(command);
            }
            return FourArmsSkills.append(titan, List.copyOf(result));
        }
        if ("vulcan".equals(t)) {
            // All nine armored skills, then the three warhammer spikes, then the two magma skills,
            // giving 14.
            List<Skill> result = new ArrayList<>(BY_TITAN.getOrDefault("armored", List.of()));
            for (String borrowed : List.of("warhammer.4", "warhammer.5", "warhammer.8")) {
                Skill skill = BY_ID.get(borrowed);
                if (skill != null) {
                    result.add(skill);
                }
            }
            result.add(BY_ID.get(VULCAN_MAGMA_FISSURE));
            result.add(BY_ID.get(VULCAN_FIRE_RAIN));
            return FourArmsSkills.append(titan, List.copyOf(result));
        }
        if ("warhammer_metal".equals(t)) {
            // Nine warhammer skills plus Metal Shield, giving 10.
            List<Skill> result = new ArrayList<>(BY_TITAN.getOrDefault("warhammer", List.of()));
            result.add(BY_ID.get(WARHAMMER_METAL_SHIELD));
            return FourArmsSkills.append(titan, List.copyOf(result));
        }
        if ("war_trident".equals(t)) {
            // Nine warhammer skills plus the two fire skills, giving 11.
            List<Skill> result = new ArrayList<>(BY_TITAN.getOrDefault("warhammer", List.of()));
            result.add(BY_ID.get(WAR_TRIDENT_FIRE_CURTAIN));
            result.add(BY_ID.get(WAR_TRIDENT_LAVA_SEA));
            return FourArmsSkills.append(titan, List.copyOf(result));
        }
        if ("platinum_armored".equals(t)) {
            // Nine armored skills plus warhammer 4, 5 and 8, giving 12.
            List<Skill> result = new ArrayList<>(BY_TITAN.getOrDefault("armored", List.of()));
            for (String borrowed : List.of("warhammer.4", "warhammer.5", "warhammer.8")) {
                Skill skill = BY_ID.get(borrowed);
                if (skill != null) {
                    result.add(skill);
                }
            }
            return FourArmsSkills.append(titan, List.copyOf(result));
        }
        // Plain titans get their numbered list unchanged, e.g. "cart" gives its 9 skills. A key
        // with no BY_TITAN list, including the empty string from a null titan, gets an empty list
        // before the append.
        return FourArmsSkills.append(titan, List.copyOf(BY_TITAN.getOrDefault(t, List.of())));
    }

    /**
     * Exact, case-sensitive lookup on the id without normalize; unknown ids give an empty
     * Optional.
     */
    public static Optional<Skill> find(String id) {
        return Optional.ofNullable(BY_ID.get(id));
    }

    /**
     * Only the titan is normalized; the skill id must match one of the four colossal ids exactly.
     */
    public static boolean isBeastColossalBorrowed(String targetTitan, String skillId) {
        if (!"beast_colossal".equals(normalize(targetTitan))) {
            return false;
        }
        return BEAST_COLOSSAL_BORROWED.contains(skillId);
    }

    /**
     * The FourArmsSkills check comes before any variant delegation, so ids it claims are accepted
     * for the literal "four_arms" target only, never through a hero or cosmic variant whose base
     * is four_arms. Ids absent from BY_ID are rejected next, before any titan rule runs.
     */
    public static boolean allowedForTarget(String targetTitan, String skillId) {
        if (FourArmsSkills.skill(skillId)) {
            return "four_arms".equals(normalize(targetTitan));
        }
        Optional<Skill> skill = find(skillId);
        if (skill.isEmpty()) {
            return false;
        }
        String target = normalize(targetTitan);
        if (isBeastColossalBorrowed(target, skillId)) {
            return true;
        }
        // beast_colossal accepts every beast-owned skill, mirroring the beast list that skillsFor
        // starts from.
        if ("beast_colossal".equals(target) && "beast".equals(skill.get().ownerTitan())) {
            return true;
        }
        // A variant accepts its own custom skills, otherwise it repeats the whole check against
        // its base. If the base is itself a variant the check recurses again, so the chain must
        // end at a plain titan.
        if (CalnoNorHeroCatalog.valid(target)) {
            return skill.get().ownerTitan().equals(target)
                    || allowedForTarget(CalnoNorHeroCatalog.base(target), skillId);
        }
        // For example, ("cosmic_colossal", "cosmic_colossal.cosmic_compression") passes on owner
        // alone, while a numbered id is decided by the recursive call on the base.
        if (target.startsWith("cosmic_")) {
            return skill.get().ownerTitan().equals(target)
                    || allowedForTarget(CosmicProgress.base(target), skillId);
        }
        // Accepts any armored-owned skill, not only the four armored ids the osseous menu lists.
        if ("osseous".equals(target)) {
            return skill.get().ownerTitan().equals("armored")
                    || skill.get().ownerTitan().equals("osseous");
        }
        if ("female_armored".equals(target)) {
            return skill.get().ownerTitan().equals("female")
                    || FEMALE_ARMORED_WALL_BREAK.equals(skillId);
        }
        if ("female_platinum".equals(target)) {
            return skill.get().ownerTitan().equals("female")
                    || FEMALE_ARMORED_WALL_BREAK.equals(skillId)
                    || PLATINUM_BORROWED.contains(skillId);
        }
        if ("founding".equals(target)) {
            return skill.get().ownerTitan().equals("colossal")
                    || FOUNDING_BORROWED.contains(skillId)
                    || FOUNDING_HARDENING.equals(skillId)
                    || FOUNDING_COLOSSAL_COMMAND.equals(skillId);
        }
        if ("vulcan".equals(target)) {
            return skill.get().ownerTitan().equals("armored")
                    || PLATINUM_BORROWED.contains(skillId)
                    || VULCAN_MAGMA_FISSURE.equals(skillId)
                    || VULCAN_FIRE_RAIN.equals(skillId);
        }
        if ("warhammer_metal".equals(target)) {
            return skill.get().ownerTitan().equals("warhammer")
                    || WARHAMMER_METAL_SHIELD.equals(skillId);
        }
        if ("war_trident".equals(target)) {
            return skill.get().ownerTitan().equals("warhammer")
                    || WAR_TRIDENT_FIRE_CURTAIN.equals(skillId)
                    || WAR_TRIDENT_LAVA_SEA.equals(skillId);
        }
        if ("platinum_armored".equals(target)) {
            return skill.get().ownerTitan().equals("armored")
                    || PLATINUM_BORROWED.contains(skillId);
        }
        // original accepts Crystal Cocoon through ATTACK_BORROWED, since its owner is "female",
        // not "attack".
        if ("original".equals(target)) {
            return skill.get().ownerTitan().equals("attack")
                    || ORIGINAL_MIND_CONTROL.equals(skillId)
                    || ATTACK_BORROWED.contains(skillId);
        }
        if ("four_arms".equals(target)) {
            return skill.get().ownerTitan().equals("attack")
                    || ATTACK_BORROWED.contains(skillId)
                    || FOUR_ARMS_FURY.equals(skillId);
        }
        // attack falls through to the owner test unless the id is borrowed. ("attack",
        // "warhammer.5") returns true here, while ("attack", "attack.6") reaches the final line
        // and passes on owner.
        if ("attack".equals(target)
                && (ATTACK_BORROWED.contains(skillId)
                || ATTACK_WARHAMMER_BORROWED.contains(skillId))) {
            return true;
        }
        // Plain titans accept only skills they own, so ("cart", "jaw.1") is false.
        return skill.get().ownerTitan().equals(target);
    }
    public static boolean isAttackBorrowed(String targetTitan, String skillId) {
        // The target is passed through CalnoNorHeroCatalog.base before comparison, so a hero
        // variant counts whenever its base is one of the titans below. Unlike allowedForTarget,
        // this also covers cosmic_attack and cosmic_freida.
        String target = CalnoNorHeroCatalog.base(normalize(targetTitan));
        return ("attack".equals(target)
                || "cosmic_attack".equals(target)
                || "four_arms".equals(target)
                || "original".equals(target)
                || "cosmic_freida".equals(target))
                && ATTACK_BORROWED.contains(skillId);
    }

    /**
     * Like isAttackBorrowed, the base is taken first, so hero variants of attack or cosmic_attack
     * also qualify.
     */
    public static boolean isAttackWarhammerBorrowed(String targetTitan, String skillId) {
        String target = CalnoNorHeroCatalog.base(normalize(targetTitan));
        return ("attack".equals(target) || "cosmic_attack".equals(target))
                && ATTACK_WARHAMMER_BORROWED.contains(skillId);
    }

    /**
     * No hero base lookup here: only the exact keys founding and cosmic_founding qualify, for
     * warhammer.4 and warhammer.8.
     */
    public static boolean isFoundingBorrowed(String targetTitan, String skillId) {
        return ("founding".equals(normalize(targetTitan))
                || "cosmic_founding".equals(normalize(targetTitan)))
                && FOUNDING_BORROWED.contains(skillId);
    }


    /**
     * female_platinum borrows the same ids but is checked separately by isFemalePlatinumBorrowed,
     * so this returns false for it.
     */
    public static boolean isPlatinumBorrowed(String targetTitan, String skillId) {
        return ("platinum_armored".equals(normalize(targetTitan))
                || "vulcan".equals(normalize(targetTitan)))
                && PLATINUM_BORROWED.contains(skillId);
    }

    /**
     * True only for the two female titans paired with the exact Wall Break id.
     */
    public static boolean isFemaleWallBreak(String targetTitan, String skillId) {
        String target = normalize(targetTitan);
        return ("female_armored".equals(target) || "female_platinum".equals(target))
                && FEMALE_ARMORED_WALL_BREAK.equals(skillId);
    }

    public static boolean isFemalePlatinumBorrowed(String targetTitan, String skillId) {
        return "female_platinum".equals(normalize(targetTitan))
                && PLATINUM_BORROWED.contains(skillId);
    }

    /**
     * Every titan comparison in this class goes through here. Null becomes the empty string, which
     * matches no fixed key above. Locale.ROOT keeps lower-casing independent of the default
     * locale, so "  Cosmic_Female " becomes "cosmic_female" everywhere.
     */
    public static String normalize(String titan) {
        if (titan == null) return "";
        String value = titan.trim().toLowerCase(Locale.ROOT);

        return value;
    }
}
