/*
 * Stamps the player's selected ODM theme id into a data component on each skinnable inventory
 * stack, including the gear stored inside a harness, and clears it when no theme is selected. tick
 * drives apply once every 20 server ticks, and apply walks the inventory through applyStack.
 * applyStack writes through setTheme, which reports whether anything really changed, so the
 * inventory and handlers are refreshed only on a change.
 */
package calnonor.aot.odm;

import daot.DannysAot;
import daot.OdmHarness;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Applies the player's selected ODM theme to the supported item stacks in
 * their inventory.
 */
public final class OdmSkinEquipment {
    /**
     * Key of the theme string inside the stack's class_9334.field_49628 component.
     */
    private static final String DATA_KEY = "calnonor_odm_skin";

    private OdmSkinEquipment() {
    }

    public static boolean supports(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
        // A stack qualifies either through the catalog's "dannys-aot" items or through
        // LosKayOdmSkins' "los_gear" items.
        return ("dannys-aot".equals(itemId.method_12836()) && OdmSkinCatalog.ITEM_IDS.contains(itemId.method_12832()))
                || LosKayOdmSkins.supports(itemId);
    }

    public static String theme(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return "";
        }
        String theme = stack.method_57825(class_9334.field_49628, class_9279.field_49302)
                .method_57461()
                .method_10558(DATA_KEY);
        // Stored text that is not a known catalog theme reads as "", the same as having no theme.
        return OdmSkinCatalog.byId(theme) == null ? "" : theme;
    }

    public static boolean setTheme(class_1799 stack, String theme) {
        // An empty theme is allowed and means the key is removed; a non-empty theme must be in the
        // catalog.
        if (stack == null
                || stack.method_7960()
                || theme == null
                || (!theme.isEmpty() && OdmSkinCatalog.byId(theme) == null)) {
            return false;
        }

        String previous = stack.method_57825(class_9334.field_49628, class_9279.field_49302)
                .method_57461()
                .method_10558(DATA_KEY);
        // Returning false when nothing differs keeps apply from refreshing the inventory on every
        // pass.
        if (previous.equals(theme)) {
            return false;
        }

        class_9279.method_57452(
                class_9334.field_49628,
                stack,
                data -> {
                    if (theme.isEmpty()) {
                        data.method_10551(DATA_KEY);
                    } else {
                        data.method_10582(DATA_KEY, theme);
                    }
                }
        );

        class_9279 remaining =
                stack.method_57825(class_9334.field_49628, class_9279.field_49302);
        if (remaining.method_57458()) {
            stack.method_57381(class_9334.field_49628);
        }

        return true;
    }

    public static boolean applyStack(class_1799 stack, String selectedTheme) {
        if (!supports(stack)) {
            return false;
        }

        boolean changed = setTheme(stack, selectedTheme);
        if (stack.method_31574(DannysAot.ODM_HARNESS)) {
            // The inner gear is themed on a copy, which is written back with setGear only when
            // setTheme changed it.
            class_1799 gear = OdmHarness.getGear(stack).method_7972();
            if (supports(gear) && setTheme(gear, selectedTheme)) {
                OdmHarness.setGear(stack, gear);
                changed = true;
            }
        }
        return changed;
    }

    public static void apply(class_3222 player) {
        String selectedTheme = OdmSkinProgress.selected(player.method_5752());
        boolean changed = false;
        for (int index = 0; index < player.method_31548().method_5439(); ++index) {
            changed |= applyStack(player.method_31548().method_5438(index), selectedTheme);
        }
        if (changed) {
            player.method_31548().method_5431();
            player.field_7498.method_7623();
            // The second handler is refreshed only when it is a different object from the first,
            // which avoids calling it twice.
            if (player.field_7512 != player.field_7498) {
                player.field_7512.method_7623();
            }
        }
    }

    public static void tick(MinecraftServer server) {
        if (server.method_3780() % 20 != 0) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            apply(player);
        }
    }
}
