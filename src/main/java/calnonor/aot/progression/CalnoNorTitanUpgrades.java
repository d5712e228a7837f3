/*
 * Tracks four upgrade ranks (health, damage, resistance, stamina) per player and per titan, paid
 * for with points earned from kill counts. Ranks persist as player tags and are mirrored in a
 * cache keyed by player UUID and normalized titan id; the first read loads from the tags, and
 * upgrade writes tags and cache together. Each rank maps to a multiplier that rises linearly from
 * 60% at rank 0 to 100% at rank 20, applied to a target value from the balance tables. copyTags,
 * forget and shutdown drop cache entries so later reads reload from tags.
 */
package calnonor.aot.progression;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.variant.CalnoNorHeroCatalog;

/**
 * Four persistent titan attributes whose ranks are stored in player tags.
 */
public final class CalnoNorTitanUpgrades {
    /**
     * Highest rank for one attribute; stored values are clamped to 0-20 when read.
     */
    public static final int MAX_RANK = 20;
    public static final int MAX_LEVEL = 20;
    public static final int ATTRIBUTE_COUNT = 4;
    /**
     * Kills needed for each mastery point.
     */
    public static final int MASTERY_PER_POINT = 5;
    /** Four completed 0-20 ladders require 80 mastery points. */
    public static final int MAX_TOTAL_POINTS = MAX_LEVEL * ATTRIBUTE_COUNT;
    /**
     * Share of the target value given at rank 0.
     */
    public static final double START_PERCENT = 0.60D;

    private static final String TAG_PREFIX = "calnonor_titan_upgrade:";
    /**
     * Entries stay until forget, copyTags or shutdown removes them, so tag edits made outside
     * persist are not seen while an entry is cached.
     */
    private static final Map<UUID, Map<String, Ranks>> CACHE = new HashMap<>();

    private CalnoNorTitanUpgrades() {
    }

    public enum Attribute {
        HEALTH("health"),
        DAMAGE("damage"),
        RESISTANCE("resistance"),
        STAMINA("stamina");

        private final String id;

        Attribute(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Trims and lower-cases before matching ids; null or unknown input gives null, which rank
         * turns into 0 and upgrade into false.
         */
        public static Attribute from(String value) {
            if (value == null) {
                return null;
            }
            String normalized = value.trim().toLowerCase(Locale.ROOT);
            for (Attribute attribute : values()) {
                if (attribute.id.equals(normalized)) {
                    return attribute;
                }
            }
            return null;
        }
    }

    public record Ranks(int health, int damage, int resistance, int stamina) {
        public int rank(Attribute attribute) {
            return switch (attribute) {
                case HEALTH -> health;
                case DAMAGE -> damage;
                case RESISTANCE -> resistance;
                case STAMINA -> stamina;
            };
        }

        /**
         * Points already allocated, subtracted from earned points to get what is left.
         */
        public int spent() {
            return health + damage + resistance + stamina;
        }
    }

    /**
     * A null player or an unsupported titan gets all-zero ranks without touching the cache;
     * otherwise the first read for a titan parses the tags and later reads come from the cache.
     */
    public static Ranks ranks(class_1657 player, String titan) {
        if (player == null) {
            return new Ranks(0, 0, 0, 0);
        }
        String normalized = CalnoNorTitanProgression.normalize(titan);
        if (!CalnoNorTitanProgression.SUPPORTED_TITANS.contains(normalized)) {
            return new Ranks(0, 0, 0, 0);
        }
        Map<String, Ranks> byTitan = CACHE.computeIfAbsent(player.method_5667(), ignored -> new HashMap<>());
        return byTitan.computeIfAbsent(normalized, ignored -> load(player, normalized));
    }

    public static int rank(class_1657 player, String titan, Attribute attribute) {
        return attribute == null ? 0 : ranks(player, titan).rank(attribute);
    }

    /** One Mastery Point per five kills, hard-capped at 80 across all four attributes. */
    public static int earnedPoints(class_1657 player, String titan) {
        // Example: 37 kills give 7 points; 400 or more kills reach the cap of 80.
        return Math.min(MAX_TOTAL_POINTS, CalnoNorTitanProgression.kills(player, titan) / MASTERY_PER_POINT);
    }

    public static int availablePoints(class_1657 player, String titan) {
        // Floored at 0 when spent ranks exceed earned points.
        return Math.max(0, earnedPoints(player, titan) - ranks(player, titan).spent());
    }

    /** A visible 0-20 tree level; every four allocated points unlock the next level. */
    public static int level(class_1657 player, String titan) {
        // Rounds up: 1 to 4 spent points give level 1, 5 give level 2, and 80 give level 20.
        return Math.min(MAX_LEVEL, (ranks(player, titan).spent() + ATTRIBUTE_COUNT - 1) / ATTRIBUTE_COUNT);
    }

    public static boolean upgrade(class_3222 player, String titan, Attribute attribute) {
        if (player == null || attribute == null) {
            return false;
        }
        String normalized = CalnoNorTitanProgression.normalize(titan);
        // Refuses an unsupported titan, an attribute already at rank 20, or no unspent points.
        if (!CalnoNorTitanProgression.SUPPORTED_TITANS.contains(normalized)
                || rank(player, normalized, attribute) >= MAX_RANK
                || availablePoints(player, normalized) <= 0) {
            return false;
        }
        Ranks old = ranks(player, normalized);
        Ranks updated = switch (attribute) {
            case HEALTH -> new Ranks(old.health + 1, old.damage, old.resistance, old.stamina);
            case DAMAGE -> new Ranks(old.health, old.damage + 1, old.resistance, old.stamina);
            case RESISTANCE -> new Ranks(old.health, old.damage, old.resistance + 1, old.stamina);
            case STAMINA -> new Ranks(old.health, old.damage, old.resistance, old.stamina + 1);
        };
        // Writes the tags and the cache together, so the next read sees the new rank.
        persist(player, normalized, updated);
        return true;
    }

    public static double growthMultiplier(int rank) {
        // Rank is clamped to 0-20 and then interpolated: rank 0 gives 0.60, rank 10 gives 0.80,
        // rank 20 gives 1.00.
        return START_PERCENT + (1.0D - START_PERCENT) * (Math.max(0, Math.min(MAX_RANK, rank)) / (double) MAX_RANK);
    }

    public static double resistanceMultiplier(class_1657 player, String titan) {
        return growthMultiplier(rank(player, titan, Attribute.RESISTANCE));
    }

    public static double healthMultiplier(class_1657 player, String titan) {
        return growthMultiplier(rank(player, titan, Attribute.HEALTH));
    }

    public static double damageMultiplier(class_1657 player, String titan) {
        return growthMultiplier(rank(player, titan, Attribute.DAMAGE));
    }

    public static double staminaMultiplier(class_1657 player, String titan) {
        return growthMultiplier(rank(player, titan, Attribute.STAMINA));
    }

    public static double valueAtRank(String titan, Attribute attribute, int rank) {
        double target = targetValue(titan, attribute);
        // Example: a target of 200 at rank 5 gives 200 × 0.70 = 140.
        return target * growthMultiplier(rank);
    }

    public static double targetValue(String titan, Attribute attribute) {
        if (attribute == null) {
            return 0.0D;
        }
        return switch (attribute) {
            case HEALTH -> CalnoNorTitanBalance.maxHealth(titan);
            case DAMAGE -> CalnoNorTitanBalance.baseDamage(titan);
            case RESISTANCE -> CalnoNorTitanBalance.armor(titan);
            // Only stamina remaps the titan id; the other three pass it straight to the balance
            // tables.
            case STAMINA -> CalnoNorTitanBalance.maxStamina(targetStaminaKey(titan));
        };
    }

    /**
     * Reduces the id to its base through the hero catalog; a cosmic_ id then maps to a regular
     * titan's stamina key, with two fixed cases and otherwise the prefix stripped, so cosmic_x
     * gives x.
     */
    private static String targetStaminaKey(String titan) {
        String id = CalnoNorHeroCatalog.base(CalnoNorTitanProgression.normalize(titan));
        if (!id.startsWith("cosmic_")) {
            return id;
        }
        return switch (id) {
            case "cosmic_founding" -> "founding";
            case "cosmic_freida" -> "attack";
            default -> id.substring("cosmic_".length());
        };
    }

    /**
     * Builds titan=health,damage,resistance,stamina entries joined by semicolons, one for each
     * supported titan in the set's iteration order; titans not yet cached are loaded as a side
     * effect.
     */
    public static String serialize(class_1657 player) {
        StringBuilder out = new StringBuilder();
        for (String titan : CalnoNorTitanProgression.SUPPORTED_TITANS) {
            if (!out.isEmpty()) {
                out.append(';');
            }
            Ranks ranks = ranks(player, titan);
            out.append(titan).append('=')
                    .append(ranks.health).append(',')
                    .append(ranks.damage).append(',')
                    .append(ranks.resistance).append(',')
                    .append(ranks.stamina);
        }
        return out.toString();
    }

    public static void copyTags(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) {
            return;
        }
        // Collected to a list before removal so the tag set is not changed while it is streamed;
        // clearing first leaves the new player with exactly the old player's upgrade tags rather
        // than a merge.
        newPlayer.method_5752().stream()
                .filter(candidate -> candidate.startsWith(TAG_PREFIX))
                .toList()
                .forEach(newPlayer::method_5738);
        for (String tag : oldPlayer.method_5752()) {
            if (tag.startsWith(TAG_PREFIX)) {
                newPlayer.method_5780(tag);
            }
        }
        // The cached ranks are dropped so the next read reloads from the copied tags.
        CACHE.remove(newPlayer.method_5667());
    }

    public static void forget(UUID playerId) {
        if (playerId != null) {
            CACHE.remove(playerId);
        }
    }

    public static void shutdown() {
        CACHE.clear();
    }

    private static Ranks load(class_1657 player, String titan) {
        return new Ranks(
                readRank(player, titan, Attribute.HEALTH),
                readRank(player, titan, Attribute.DAMAGE),
                readRank(player, titan, Attribute.RESISTANCE),
                readRank(player, titan, Attribute.STAMINA));
    }

    /**
     * The first tag with the prefix decides: a numeric suffix is clamped to 0-20, and a
     * non-numeric one gives 0.
     */
    private static int readRank(class_1657 player, String titan, Attribute attribute) {
        String prefix = tagPrefix(titan, attribute);
        for (String tag : player.method_5752()) {
            if (tag.startsWith(prefix)) {
                try {
                    int parsed = Integer.parseInt(tag.substring(prefix.length()));
                    return Math.max(0, Math.min(MAX_RANK, parsed));
                } catch (NumberFormatException ignored) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Each attribute's old tags are all removed before its new tag is added, leaving one rank tag
     * per attribute; all four are rewritten even when only one changed.
     */
    private static void persist(class_3222 player, String titan, Ranks ranks) {
        for (Attribute attribute : Attribute.values()) {
            String prefix = tagPrefix(titan, attribute);
            player.method_5752().stream()
                    .filter(tag -> tag.startsWith(prefix))
                    .toList()
                    .forEach(player::method_5738);
            player.method_5780(prefix + ranks.rank(attribute));
        }
        CACHE.computeIfAbsent(player.method_5667(), ignored -> new HashMap<>())
                .put(titan, ranks);
    }

    /**
     * Tags take the form calnonor_titan_upgrade:<titan>:<attribute>:<rank>, for example ending in
     * ":health:7". The trailing colon keeps one attribute's prefix from matching another id that
     * merely starts with it.
     */
    private static String tagPrefix(String titan, Attribute attribute) {
        return TAG_PREFIX + CalnoNorTitanProgression.normalize(titan) + ":" + attribute.id() + ":";
    }
}
