/*
 * Takes an owned skin away from a player by clearing the tags or hero records that grant it.
 * remove first validates the id and checks ownership through the matching progress class. It then
 * refuses a player whose method_5854 entity is a shifter titan, revokes the skin, and moves the
 * titan selection off the removed skin. A separate tag records a removed cart_metal skin;
 * suppressMetal reads it, and copySuppression carries it from one player object to another.
 */
package calnonor.aot.variant;

import daot.ShifterTitan;

import java.util.List;

import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;

public final class SkinRemoval {
    public static final String METAL_REMOVED = "calnonor_skin_removed:cart_metal";
    private static final List<String> CLASSIC = List.of("grisha", "four_arms_ben10", "warhammer_spear");

    public enum Result { REMOVED, NOT_OWNED, UNKNOWN, HUMAN_REQUIRED }

    private SkinRemoval() {}

    public static boolean valid(String skin) {
        return CLASSIC.contains(skin) || CalnoNorHeroCatalog.SKIN_IDS.contains(skin);
    }

    public static boolean owns(class_3222 player, String skin) {
        if (player == null || skin == null) return false;
        return switch (skin) {
            case "grisha" -> CalnoNorAttackVariantProgress.isUnlocked(player);
            case "four_arms_ben10" -> CalnoNorFourArmsVariantProgress.isUnlocked(player);
            case "warhammer_spear" -> CalnoNorWarhammerVariantProgress.unlocked(player,
                    CalnoNorWarhammerVariantProgress.SPEAR);
            default -> valid(skin) && CalnoNorHeroProgress.owns(player, skin);
        };
    }

    /**
     * The checks run in order: an unknown id reports UNKNOWN even for a transformed player, and
     * NOT_OWNED comes before HUMAN_REQUIRED. Each classic skin clears its unlock and count tags,
     * then resets its variant selection to default.
     */
    public static Result remove(class_3222 player, String skin) {
        if (player == null || skin == null || !valid(skin)) return Result.UNKNOWN;
        if (!owns(player, skin)) return Result.NOT_OWNED;
        if (player.method_5854() instanceof ShifterTitan) return Result.HUMAN_REQUIRED;
        String oldTitan = CalnoNorTitanSelection.getSelected(player);
        String titan;
        switch (skin) {
            case "grisha" -> {
                titan = "attack";
                clear(player, "re_legal_attack_variant_grisha_unlocked",
                        "re_legal_attack_variant_grisha_kills:");
                CalnoNorAttackVariantProgress.select(player, "default");
            }
            case "four_arms_ben10" -> {
                titan = "four_arms";
                clear(player, "re_legal_four_arms_variant_ben10_unlocked",
                        "re_legal_four_arms_variant_ben10_kills:");
                CalnoNorFourArmsVariantProgress.select(player, "default");
            }
            case "warhammer_spear" -> {
                titan = "warhammer";
                clear(player, "re_legal_warhammer_spear_unlocked",
                        "re_legal_warhammer_variant_kills:");
                CalnoNorWarhammerVariantProgress.select(player, CalnoNorWarhammerVariantProgress.STANDARD);
            }
            default -> {
                titan = CalnoNorHeroCatalog.base(skin);
                CalnoNorHeroProgress.revoke(player, skin);
                if (skin.equals("cart_metal"))
                    player.method_5780(METAL_REMOVED);
            }
        }
        // && binds tighter than ||, so grisha also matches an attack_grisha selection. The
        // selection then falls back to the base titan if owned, or else to an empty string; for
        // example, removing grisha leaves attack selected when the player has attack.
        if (oldTitan.equals(skin) || skin.equals("grisha") && oldTitan.equals("attack_grisha")) {
            if (titan.equals("attack")) CalnoNorAttackVariantProgress.select(player, "default");
            CalnoNorTitanSelection.setSelected(player, CalnoNorTitanMenuServer.hasTitan(player, titan)
                    ? titan : "");
        }
        return Result.REMOVED;
    }

    /**
     * Removes the exact unlock tag and every tag with the prefix, collecting the matches into a
     * list before removal.
     */
    private static void clear(class_3222 player, String unlockTag, String prefix) {
        player.method_5738(unlockTag);
        player.method_5752().stream().filter(tag -> tag.startsWith(prefix))
                .toList().forEach(player::method_5738);
    }

    public static boolean suppressMetal(class_3222 player) {
        return player != null && player.method_5752().contains(METAL_REMOVED);
    }

    /**
     * Mirrors the flag onto the target: it is removed, then re-added only when the source has it.
     */
    public static void copySuppression(class_3222 from, class_3222 to) {
        if (from == null || to == null) return;
        boolean removed = suppressMetal(from);
        to.method_5738(METAL_REMOVED);
        if (removed) to.method_5780(METAL_REMOVED);
    }
}
