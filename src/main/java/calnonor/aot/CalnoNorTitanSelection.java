/*
 * Stores a player's chosen titan as one tag made of PREFIX plus the titan id, with an empty string
 * meaning no selection.
 */
package calnonor.aot;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

public final class CalnoNorTitanSelection {
    public static final String PREFIX = "re_legal_selected_titan:";

    private CalnoNorTitanSelection() {
    }

    public static String getSelected(class_1657 player) {
        for (String tag : player.method_5752())
            if (tag.startsWith(PREFIX)) return tag.substring(PREFIX.length());
        return "";
    }

    public static void setSelected(class_3222 player, String titan) {
        // Matching tags are collected into a list before removal so the tag set is not changed
        // while streamed, leaving at most one selection tag.
        player.method_5752().stream().filter(t -> t.startsWith(PREFIX)).toList().forEach(player::method_5738);
        // A null or blank titan only clears the selection.
        if (titan != null && !titan.isBlank()) player.method_5780(PREFIX + titan);
    }
}
