/*
 * Keeps ODM skin ownership and the current selection as prefixed command tags in the player's tag
 * set. purchase spends raid points on an unowned theme, marks it owned and selects it, then
 * reapplies the theme to the inventory. select, reset, selected and ownedMask read or rewrite
 * those tags, and copyTags moves them from one player to another.
 */
package calnonor.aot.odm;

import java.util.HashSet;
import java.util.Set;
import java.util.function.IntPredicate;

import net.minecraft.class_3222;

import calnonor.aot.RaidPoints;

/** ODM skin ownership and selection, stored in the player's command tags. */
public final class OdmSkinProgress {
    /**
     * Tag prefixes; the theme id follows, for example "calnonor_odm_owned:lava".
     */
    private static final String OWNED = "calnonor_odm_owned:";
    /**
     * select keeps at most one tag with this prefix.
     */
    private static final String SELECTED = "calnonor_odm_selected:";

    public enum Purchase { PURCHASED, EQUIPPED, INSUFFICIENT_POINTS, INVALID }

    private OdmSkinProgress() {
    }

    public static Purchase purchase(class_3222 player, String theme, int quantity) {
        if (player == null) {
            return Purchase.INVALID;
        }

        // Points are spent through RaidPoints.trySpend only inside the tag-based purchase, and
        // only for an unowned theme.
        Purchase result = purchase(player.method_5752(), theme, quantity,
                cost -> RaidPoints.trySpend(player, cost));
        if (result == Purchase.PURCHASED || result == Purchase.EQUIPPED) {
            OdmSkinEquipment.apply(player);
        }
        return result;
    }

    public static Purchase purchase(
            Set<String> tags,
            String theme,
            int quantity,
            IntPredicate spendPoints
    ) {
        OdmSkinCatalog.Theme data = OdmSkinCatalog.byId(theme);
        // A quantity other than 1, an unknown theme or a null tag set is INVALID before any points
        // are spent.
        if (tags == null || data == null || quantity != 1) {
            return Purchase.INVALID;
        }

        // Ownership is checked before the owned tag is added, so a repeat purchase costs nothing
        // and returns EQUIPPED.
        boolean owned = owns(tags, theme);
        if (!owned && !spendPoints.test(data.price())) {
            return Purchase.INSUFFICIENT_POINTS;
        }

        tags.add(OWNED + theme);
        select(tags, theme);
        return owned ? Purchase.EQUIPPED : Purchase.PURCHASED;
    }

    public static boolean select(Set<String> tags, String theme) {
        // An empty theme clears the selection without an ownership check, while a non-empty theme
        // must already be owned.
        if (tags == null || theme == null || (!theme.isEmpty() && !owns(tags, theme))) {
            return false;
        }
        tags.removeIf(tag -> tag.startsWith(SELECTED));
        if (!theme.isEmpty()) {
            tags.add(SELECTED + theme);
        }
        return true;
    }

    public static boolean reset(class_3222 player) {
        if (player == null) {
            return false;
        }
        select(player.method_5752(), "");
        OdmSkinEquipment.apply(player);
        return true;
    }

    public static boolean owns(Set<String> tags, String theme) {
        return tags != null && OdmSkinCatalog.byId(theme) != null && tags.contains(OWNED + theme);
    }

    public static String selected(Set<String> tags) {
        if (tags == null) {
            return "";
        }
        // If there are several selection tags, unowned themes are dropped and the alphabetically
        // first owned theme wins.
        return tags.stream()
                .filter(tag -> tag.startsWith(SELECTED))
                .map(tag -> tag.substring(SELECTED.length()))
                .filter(theme -> owns(tags, theme))
                .sorted()
                .findFirst()
                .orElse("");
    }

    public static int ownedMask(Set<String> tags) {
        int mask = 0;
        for (int index = 0; index < OdmSkinCatalog.THEMES.size(); ++index) {
            if (owns(tags, OdmSkinCatalog.THEMES.get(index).id())) {
                // Bit positions follow THEMES order, so owning "platinum" (index 0) and "lava"
                // (index 3) gives 1 + 8 = 9.
                mask |= 1 << index;
            }
        }
        return mask;
    }

    public static void copyTags(class_3222 source, class_3222 destination) {
        if (source == null || destination == null) {
            return;
        }
        copyTags(source.method_5752(), destination.method_5752());
    }

    public static void copyTags(Set<String> source, Set<String> destination) {
        // The snapshot is taken before the destination is cleared, so copying a set onto itself
        // keeps its tags.
        Set<String> original = new HashSet<>(source);
        destination.removeIf(tag -> tag.startsWith(OWNED) || tag.startsWith(SELECTED));
        original.stream()
                .filter(tag -> tag.startsWith(OWNED) || tag.startsWith(SELECTED))
                .forEach(destination::add);
    }
}
