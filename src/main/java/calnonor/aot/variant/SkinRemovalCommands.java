/*
 * Adds a "remove" branch needing permission level 2 under the existing "skins" node, with one
 * literal per skin and an optional player argument. Each branch calls execute. execute checks
 * permission again and turns any result other than REMOVED into an error key. On success it calls
 * syncLoginState for the player and reports the removal.
 */
package calnonor.aot.variant;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanMenuServer;

public final class SkinRemovalCommands {
    private SkinRemovalCommands() {}

    public static void attach(LiteralArgumentBuilder<class_2168> root, List<String> skins) {
        // Throws when root has no "skins" child, so that node must exist before attach is called.
        var skinsNode = root.getArguments().stream().filter(node -> node.getName().equals("skins"))
                .findFirst().orElseThrow();
        var remove = class_2170.method_9247("remove")
                .requires(source -> source.method_9259(2));
        for (String skin : skins) remove.then(class_2170.method_9247(skin)
                .executes(context -> execute(context.getSource(), context.getSource().method_9207(), skin))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(context -> execute(context.getSource(),
                                class_2186.method_9315(context, "player"), skin))));
        skinsNode.addChild(remove.build());
    }

    /**
     * Returns 1 on success and 0 on any refusal; the permission check also holds direct callers to
     * level 2.
     */
    public static int execute(class_2168 source, class_3222 player, String skin) {
        if (!source.method_9259(2)) {
            source.method_9213(class_2561.method_43471("message.calnonor.skins.remove.permission"));
            return 0;
        }
        SkinRemoval.Result result = SkinRemoval.remove(player, skin);
        if (result != SkinRemoval.Result.REMOVED) {
            // UNKNOWN, like any unmatched result, falls to the "unknown" key.
            String key = result == SkinRemoval.Result.HUMAN_REQUIRED ? "human_required"
                    : result == SkinRemoval.Result.NOT_OWNED ? "not_owned" : "unknown";
            source.method_9213(class_2561.method_43469(
                    "message.calnonor.skins.remove." + key, skin));
            return 0;
        }
        CalnoNorTitanMenuServer.syncLoginState(player);
        source.method_9226(() -> class_2561.method_43469("message.calnonor.skins.remove.success",
                skin, player.method_5477()), true);
        return 1;
    }
}
