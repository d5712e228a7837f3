/*
 * Registers an integer game rule for ODM difficulty that defaults to NORMAL and is bounded to EASY
 * through HARD. Whenever the rule changes, it resyncs the progression of every online player.
 */
package calnonor.aot.odm;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.network.CalnoNorProgressionNetworking;

public final class OdmDifficultyRule implements ModInitializer {
    public static final class_1928.class_4313<class_1928.class_4312> KEY = GameRuleRegistry.register(
            "calnonorOdmDifficulty",
            class_1928.class_5198.field_24100,
            GameRuleFactory.createIntRule(
                    OdmDifficultyBalance.NORMAL,
                    OdmDifficultyBalance.EASY,
                    OdmDifficultyBalance.HARD,
                    (server, rule) -> syncPlayers(server)
            )
    );

    /**
     * Loading this class as an initializer runs the static KEY registration, so this method needs
     * no body.
     */
    @Override
    public void onInitialize() {
    }

    public static int mode(class_1657 player) {
        // A missing player or a null method_37908 result reads as NORMAL; a stored value still
        // passes through validMode.
        return player == null || player.method_37908() == null
                ? OdmDifficultyBalance.NORMAL
                : OdmDifficultyBalance.validMode(player.method_37908().method_8450().method_8356(KEY));
    }

    private static void syncPlayers(MinecraftServer server) {
        // Skips the resync when the server or its method_3760 result is null.
        if (server == null || server.method_3760() == null) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            CalnoNorProgressionNetworking.sync(player, false);
        }
    }
}
