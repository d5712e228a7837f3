/*
 * Stores each player's family as a prefixed tag, rolls a new family by weight, runs a short timed
 * confirmation before a reroll, and maps a family to gameplay multipliers. family() reads the
 * stored tag, and every per-player multiplier looks the family up through it, so tag changes take
 * effect at once. setFamily replaces the family tags, drops any pending confirmation and then
 * resyncs skill state and FamilyAbilities. A reroll flow uses needsRerollConfirmation,
 * armRerollConfirmation to start an 8-second window, and then rollFamily plus setFamily within
 * that window; setFamily ends the window.
 */
package calnonor.aot.family;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.humanskills.CalnoNorHumanSkillState;

public final class CalnoNorFamilySystem {
    private CalnoNorFamilySystem() {
    }

    /**
     * A member carries one tag "calnonor_family:<id>", for example "calnonor_family:yeager". A
     * player with no such tag is Family.NONE.
     */
    public static final String FAMILY_PREFIX = "calnonor_family:";
    /**
     * The text after this prefix is an absolute System.currentTimeMillis() deadline, for example
     * "calnonor_family_reroll_confirm_until:1000008000".
     */
    public static final String REROLL_CONFIRM_PREFIX = "calnonor_family_reroll_confirm_until:";
    /**
     * Added to the current time when a confirmation is armed, so arming at 1000000000 stores the
     * deadline 1000008000.
     */
    public static final long REROLL_CONFIRM_WINDOW_MS = 8_000L;

    /**
     * Tier label and ARGB display color for a family; every color here has alpha 0xFF.
     */
    public enum Rarity {
        NONE("NORMAL", 0xFF9A9A9A),
        COMMON("COMUM", 0xFFB8BEC5),
        UNCOMMON("INCOMUM", 0xFF74C986),
        RARE("RARA", 0xFF63A8E8),
        EPIC("ÉPICA", 0xFFC07CE8),
        LEGENDARY("LENDÁRIA", 0xFFFFC857);

        private final String displayName;
        private final int color;

        Rarity(String displayName, int color) {
            this.displayName = displayName;
            this.color = color;
        }

        public String displayName() {
            return displayName;
        }

        public int color() {
            return color;
        }
    }

    /**
     * The weight is used only by rollFamily. Excluding NONE, the weights sum to 284, so from no
     * family FRITZ comes up 5 times in 284 and GALLIARD 22 times in 284.
     */
    public enum Family {
        NONE("none", "Sem Linhagem Especial", Rarity.NONE, 0),

        GALLIARD("galliard", "Família Galliard", Rarity.COMMON, 22),
        LEONHART("leonhart", "Família Leonhart", Rarity.COMMON, 20),
        BRAUN("braun", "Família Braun", Rarity.UNCOMMON, 18),
        YEAGER("yeager", "Família Yeager", Rarity.UNCOMMON, 15),
        FRITZ("fritz", "Família Fritz", Rarity.LEGENDARY, 5),
        TYBUR("tybur", "Família Tybur", Rarity.RARE, 11),
        REISS("reiss", "Família Reiss", Rarity.EPIC, 8),
        ACKERMAN("ackerman", "Família Ackerman", Rarity.LEGENDARY, 6),
        ZACHARIAS("zacharias", "Família Zacharias", Rarity.RARE, 11),
        AZUMABITO("azumabito", "Família Azumabito", Rarity.EPIC, 8),
        VOSS("voss", "Família Voss", Rarity.UNCOMMON, 18),
        FALKEN("falken", "Família Falken", Rarity.RARE, 11),
        BRANDT("brandt", "Família Brandt", Rarity.RARE, 11),
        BRAUS("braus", "Família Braus", Rarity.COMMON, 22),
        REEVES("reeves", "Família Reeves", Rarity.COMMON, 22),
        BOTT("bott", "Família Bott", Rarity.COMMON, 22),
        GRICE("grice", "Família Grice", Rarity.UNCOMMON, 18),
        EISEN("eisen", "Família Eisen", Rarity.UNCOMMON, 18),
        DORN("dorn", "Família Dorn", Rarity.UNCOMMON, 18);

        private final String id;
        private final String displayName;
        private final Rarity rarity;
        private final int weight;

        Family(String id, String displayName, Rarity rarity, int weight) {
            this.id = id;
            this.displayName = displayName;
            this.rarity = rarity;
            this.weight = weight;
        }

        public String id() { return id; }
        public String displayName() { return displayName; }
        public Rarity rarity() { return rarity; }
        public int weight() { return weight; }

        /**
         * Strips the "Família " prefix and uppercases with Locale.ROOT, so "Família Yeager"
         * becomes "YEAGER" whatever the default locale is.
         */
        public String shortName() {
            if (this == NONE) {
                return "SEM FAMÍLIA";
            }
            return displayName.replace("Família ", "").toUpperCase(Locale.ROOT);
        }

        /**
         * Matching ignores case, so "Yeager" finds YEAGER. Null, blank and unknown ids all give
         * NONE instead of throwing.
         */
        public static Family fromId(String value) {
            if (value == null || value.isBlank()) {
                return NONE;
            }

            for (Family family : values()) {
                if (family.id.equalsIgnoreCase(value)) {
                    return family;
                }
            }

            return NONE;
        }
    }

    /**
     * Returns as soon as the first prefixed tag is found. An unknown id in that tag yields NONE
     * rather than a search of the remaining tags.
     */
    public static Family family(class_1657 player) {
        if (player == null) {
            return Family.NONE;
        }

        for (String tag : player.method_5752()) {
            if (tag.startsWith(FAMILY_PREFIX)) {
                return Family.fromId(tag.substring(FAMILY_PREFIX.length()));
            }
        }

        return Family.NONE;
    }

    public static void setFamily(class_3222 player, Family family) {
        if (player == null) {
            return;
        }

        // Tags are copied into a list before removal so the tag collection is not changed while it
        // is being streamed. Removing every prefixed tag keeps the one-tag rule that family()
        // relies on.
        player.method_5752()
                .stream()
                .filter(tag -> tag.startsWith(FAMILY_PREFIX))
                .toList()
                .forEach(player::method_5738);

        clearRerollConfirmation(player);

        // A null family is stored as NONE, which writes no tag.
        Family safeFamily = safe(family);

        if (safeFamily != Family.NONE) {
            player.method_5780(FAMILY_PREFIX + safeFamily.id());
        }

        // CalnoNorHumanSkillState and FamilyAbilities are sanitized against the newly stored
        // family.
        CalnoNorHumanSkillState.sanitizeForFamily(player);
        FamilyAbilities.sanitize(player);
    }

    // Weighted roll over every family except NONE and the player's current one.
    public static Family rollFamily(class_3222 player) {
        if (player == null) {
            return Family.NONE;
        }

        // The current family is left out of the roll, so a reroll always changes the family. From
        // YEAGER the pool totals 284 - 15 = 269.
        Family currentFamily = family(player);

        int totalWeight = 0;

        for (Family family : Family.values()) {
            if (family == Family.NONE || family == currentFamily) {
                continue;
            }

            totalWeight += family.weight();
        }

        if (totalWeight <= 0) {
            return Family.GALLIARD;
        }

        // Walks the cumulative weights in declaration order. With no current family, a roll of 22
        // stops at GALLIARD and a roll of 23 reaches LEONHART, where the total is 42.
        int roll = player.method_59922().method_43048(totalWeight) + 1;
        int accumulated = 0;

        for (Family family : Family.values()) {
            if (family == Family.NONE || family == currentFamily) {
                continue;
            }

            accumulated += family.weight();

            if (roll <= accumulated) {
                return family;
            }
        }

        return Family.GALLIARD;
    }

    /**
     * A player with no family, a null player included, never needs confirmation, and neither does
     * one whose deadline has not yet passed.
     */
    public static boolean needsRerollConfirmation(class_3222 player) {
        return family(player) != Family.NONE
                && !hasLiveRerollConfirmation(player);
    }

    public static void armRerollConfirmation(class_3222 player) {
        if (player == null) {
            return;
        }

        // Old deadlines are cleared first so only one confirmation tag exists, because
        // hasLiveRerollConfirmation reads only the first one it finds.
        clearRerollConfirmation(player);
        player.method_5780(REROLL_CONFIRM_PREFIX + (System.currentTimeMillis() + REROLL_CONFIRM_WINDOW_MS));

        // The prompt names the current family through the translation key
        // "family.calnonor.<id>.name".
        player.method_7353(class_2561.method_43469(
                "message.calnonor.family.confirm",
                new Object[]{class_2561.method_43471("family.calnonor." + family(player).id() + ".name")}
        ).method_27692(class_124.field_1054), true);
    }

    public static boolean hasLiveRerollConfirmation(class_1657 player) {
        if (player == null) {
            return false;
        }

        // Only the first confirmation tag is checked. A number that cannot be parsed counts as
        // expired.
        for (String tag : player.method_5752()) {
            if (tag.startsWith(REROLL_CONFIRM_PREFIX)) {
                try {
                    long expires = Long.parseLong(tag.substring(REROLL_CONFIRM_PREFIX.length()));
                    // The deadline itself counts as live: at exactly 1000008000 this still returns
                    // true.
                    return System.currentTimeMillis() <= expires;
                } catch (NumberFormatException ignored) {
                    return false;
                }
            }
        }

        return false;
    }

    public static void clearRerollConfirmation(class_1657 player) {
        if (player == null) {
            return;
        }

        player.method_5752()
                .stream()
                .filter(tag -> tag.startsWith(REROLL_CONFIRM_PREFIX))
                .toList()
                .forEach(player::method_5738);
    }

    /**
     * Replaces the destination's family tags with the source's and cancels any pending
     * confirmation on the destination. A source with no family tag leaves the destination with
     * none.
     */
    public static void copyFamilyTags(class_1657 source, class_1657 destination) {
        if (source == null || destination == null) {
            return;
        }

        destination.method_5752()
                .stream()
                .filter(tag -> tag.startsWith(FAMILY_PREFIX))
                .toList()
                .forEach(destination::method_5738);

        for (String tag : source.method_5752()) {
            if (tag.startsWith(FAMILY_PREFIX)) {
                destination.method_5780(tag);
            }
        }

        clearRerollConfirmation(destination);
    }

    /**
     * A flat bonus, not a multiplier. Families not listed get 0.
     */
    public static int maxHealthBonus(class_1657 player) {
        return switch (family(player)) {
            case YEAGER, TYBUR, ACKERMAN -> 2;
            case BRAUN -> 4;
            case REISS -> 6;
            default -> 0;
        };
    }

    /**
     * Takes a Family instead of a player. A null family passes through safe() and gets 1.0.
     */
    public static double movementSpeedMultiplier(Family family) {
        return switch (safe(family)) {
            case GALLIARD -> 1.14D;
            case LEONHART -> 1.09D;
            case YEAGER -> 1.08D;
            case ACKERMAN -> 1.15D;
            default -> 1.0D;
        };
    }

    /**
     * An additive bonus: DORN 0.15, BRAUN 0.10, others 0.
     */
    public static double knockbackResistanceBonus(class_1657 player) {
        if (family(player) == Family.DORN) {
            return 0.15D;
        }

        if (family(player) == Family.BRAUN) {
            return 0.10D;
        }

        return 0.0D;
    }

    /**
     * Values below 1 reduce damage taken: 10 damage becomes 8 for ACKERMAN and 9.3 for BRAUN.
     */
    public static float incomingDamageMultiplier(class_1657 player) {
        return switch (family(player)) {
            case ACKERMAN -> 0.80F;
            case REISS -> 0.92F;
            case BRAUN -> 0.93F;
            case TYBUR -> 0.95F;
            default -> 1.0F;
        };
    }

    public static float meleeDamageMultiplier(class_1657 player) {
        return switch (family(player)) {
            case ACKERMAN -> 1.25F;
            case LEONHART, BRAUN -> 1.10F;
            case YEAGER -> 1.08F;
            default -> 1.0F;
        };
    }

    /**
     * Kept separate from meleeDamageMultiplier and often larger, for example ACKERMAN 2.50 here
     * against 1.25 for melee.
     */
    public static float unarmedDamageMultiplier(class_1657 player) {
        return switch (family(player)) {
            case ACKERMAN -> 2.50F;
            case BRAUN -> 1.90F;
            case YEAGER -> 1.55F;
            case LEONHART -> 1.60F;
            case TYBUR -> 1.30F;
            case GALLIARD, REISS -> 1.20F;
            default -> 1.0F;
        };
    }

    public static float shifterDamageMultiplier(class_1657 player) {
        return family(player) == Family.TYBUR ? 1.08F : 1.0F;
    }

    public static float napeDamageMultiplier(class_1657 player) {
        return switch (family(player)) {
            case ACKERMAN -> 1.10F;
            case LEONHART -> 1.05F;
            default -> 1.0F;
        };
    }

    public static float xpMultiplier(class_1657 player) {
        return switch (family(player)) {
            case YEAGER -> 1.07F;
            case REISS -> 1.05F;
            default -> 1.0F;
        };
    }

    public static float healingMultiplier(class_1657 player) {
        if (family(player) == Family.VOSS) {
            return 1.25F;
        }

        if (family(player) == Family.REISS) {
            return 1.10F;
        }

        return 1.0F;
    }

    public static double dmtSpeedMultiplier(Family family) {
        return switch (safe(family)) {
            case ACKERMAN -> 1.15D;
            case GALLIARD -> 1.08D;
            default -> 1.0D;
        };
    }

    /**
     * FALKEN is tested before the switch. A null family skips that test and falls through safe()
     * to 1.0.
     */
    public static double dmtControlMultiplier(Family family) {
        if (family == Family.FALKEN) {
            return 1.12D;
        }

        return switch (safe(family)) {
            case ACKERMAN -> 1.10D;
            case LEONHART -> 1.07D;
            case TYBUR -> 1.05D;
            default -> 1.0D;
        };
    }

    public static double hookRangeMultiplier(Family family) {
        return safe(family) == Family.GALLIARD ? 1.05D : 1.0D;
    }

    /**
     * Values below 1 mean less gas is used. AZUMABITO, tested before the switch, uses 0.92.
     */
    public static double gasConsumptionMultiplier(Family family) {
        if (family == Family.AZUMABITO) {
            return 0.92D;
        }

        return switch (safe(family)) {
            case ACKERMAN -> 0.90D;
            case GALLIARD -> 0.95D;
            default -> 1.0D;
        };
    }

    /**
     * FRITZ gets 1.50 for any action. YEAGER gets 1.25 only when the action is exactly "attack",
     * and a null action gives 1.0.
     */
    public static double titanStaminaMultiplier(class_1657 player, String action) {
        if (player == null) {
            return 1.0D;
        }

        if (family(player) == Family.FRITZ) {
            return 1.50D;
        }

        if (family(player) == Family.YEAGER && "attack".equals(action)) {
            return 1.25D;
        }

        return 1.0D;
    }

    /**
     * Follows the same rule as titanStaminaMultiplier: FRITZ 1.15 for every action, YEAGER 1.20
     * only for "attack".
     */
    public static float titanOutgoingMultiplier(class_1657 player, String action) {
        if (player == null) {
            return 1.0F;
        }

        if (family(player) == Family.FRITZ) {
            return 1.15F;
        }

        if (family(player) == Family.YEAGER && "attack".equals(action)) {
            return 1.20F;
        }

        return 1.0F;
    }

    /**
     * Both FRITZ and YEAGER during "attack" take 0.85, so 20 incoming damage becomes 17.
     */
    public static float titanIncomingMultiplier(class_1657 player, String action) {
        if (player == null) {
            return 1.0F;
        }

        if (family(player) == Family.FRITZ) {
            return 0.85F;
        }

        if (family(player) == Family.YEAGER && "attack".equals(action)) {
            return 0.85F;
        }

        return 1.0F;
    }

    /**
     * Lower values mean blades wear more slowly. EISEN, tested before the switch, gets the lowest
     * value, 0.80.
     */
    public static double bladeWearMultiplier(Family family) {
        if (family == Family.EISEN) {
            return 0.80D;
        }

        return switch (safe(family)) {
            case TYBUR, ACKERMAN -> 0.90D;
            case LEONHART -> 0.93D;
            default -> 1.0D;
        };
    }

    /**
     * Turns a null family into NONE, so the switch statements never receive null.
     */
    private static Family safe(Family family) {
        return family == null ? Family.NONE : family;
    }
}
