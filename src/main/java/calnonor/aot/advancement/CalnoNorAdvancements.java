/*
 * Awards advancements in the re-legal-aot namespace for level milestones, titans held and
 * discovery of the Reiss chapel. award grants the "obtained" criterion only when the advancement
 * exists and is not yet done, so each path can call it repeatedly without effect. reconcile
 * replays the level, titan and chapel checks in one pass.
 */
package calnonor.aot.advancement;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.ReissChapelGenerator;
import calnonor.aot.progression.CalnoNorPlayerProgression;

public final class CalnoNorAdvancements {
    /**
     * Must stay ascending, because awardLevels stops at the first level not reached: a player at
     * level 17 gets level_5, level_10 and level_15, then the loop breaks at 20.
     */
    private static final int[] LEVELS = {5, 10, 15, 20, 25, 30};
    /**
     * Only these ids have titan advancements; onTitanGranted ignores any other id.
     */
    private static final List<String> TITANS = List.of("armored", "osseous", "colossal", "female", "jaw", "beast",
            "attack", "four_arms", "warhammer", "warhammer_metal", "founding", "platinum_armored", "female_armored",
            "female_platinum", "vulcan", "original", "war_trident");
    private CalnoNorAdvancements() {}
    /**
     * A missing advancement counts as not done.
     */
    private static boolean isDone(class_3222 player, String path) {
        class_8779 advancement = get(player, path);
        return advancement != null && player.method_14236().method_12882(advancement).method_740();
    }
    /**
     * Callers treat a null result as a missing advancement and skip it.
     */
    private static class_8779 get(class_3222 player, String path) {
        return player.field_13995.method_3851().method_12896(class_2960.method_60655("re-legal-aot", path));
    }
    private static void award(class_3222 player, String path) {
        class_8779 advancement = get(player, path);
        if (advancement != null && !player.method_14236().method_12882(advancement).method_740()) player.method_14236().method_12878(advancement, "obtained");
    }
    public static void awardLevels(class_3222 player) {
        if (player == null) return;
        int reached = CalnoNorPlayerProgression.getLevel(player);
        for (int level : LEVELS) {
            if (reached < level) break;
            award(player, "level_" + level);
        }
    }
    public static void onTitanGranted(class_3222 player, String titan) {
        if (player != null && TITANS.contains(titan) && CalnoNorTitanMenuServer.hasTitan(player, titan)) {
            award(player, "titan_legacy");
            award(player, "titan_" + titan);
        }
    }
    public static void reconcile(class_3222 player) {
        if (player == null) return;
        awardLevels(player);
        boolean anyTitan = false;
        for (String titan : TITANS) {
            String id = "titan_" + titan;
            // A titan advancement already done only marks anyTitan; a titan held but not yet
            // awarded gets titan_legacy first and then its own advancement.
            if (isDone(player, id)) anyTitan = true;
            else if (CalnoNorTitanMenuServer.hasTitan(player, titan)) {
                if (!anyTitan) award(player, "titan_legacy");
                anyTitan = true;
                award(player, id);
            }
        }
        // Also covers the case where every titan advancement was done earlier but titan_legacy is
        // missing, for example titan_armored done and titan_legacy not.
        if (anyTitan) award(player, "titan_legacy");
        if (!isDone(player, "reiss_chapel") && ReissChapelGenerator.isChapelDiscoveredBy(player)) award(player, "reiss_chapel");
    }
}
