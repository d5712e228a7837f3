/*
 * Declares the mod's boolean game rules through the Fabric registry and provides read helpers for
 * them. The rules are registered when the class loads, so init() only needs to be called to
 * trigger loading. Two rules have change callbacks: flipping skill inheritance resyncs unlocks to
 * every online player, and turning titan inheritance off shuts down the multiplayer inheritance
 * manager. The custom HUD rule has no callback, so tickHudRule polls it and pushes a progression
 * sync to every player when its value changes.
 */
package calnonor.aot;

import java.util.List;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1928;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.network.CalnoNorProgressionNetworking;

public final class CalnoNorGameRules {
    public static final class_1928.class_4313<class_1928.class_4310> TITAN_TRANSFORM_EXPLOSIONS =
            rule("calnonorTitanTransformExplosions", true);
    public static final class_1928.class_4313<class_1928.class_4310> TITAN_SKILL_INHERITANCE =
            GameRuleRegistry.register("calnonorTitanSkillInheritance", class_1928.class_5198.field_24100,
                    GameRuleFactory.createBooleanRule(true, (server, rule) -> {
                        // The callback can run without a server, and then there is nobody to
                        // resync.
                        if (server == null) return;
                        for (var player : server.method_3760().method_14571()) {
                            CalnoNorTitanMenuServer.syncUnlocks(player);
                        }
                    }));
    public static final class_1928.class_4313<class_1928.class_4310> TITAN_INHERITANCE =
            GameRuleRegistry.register("calnonorTitanInheritance", class_1928.class_5198.field_24100,
                    GameRuleFactory.createBooleanRule(true, (server, rule) -> {
                        // Only a change to false triggers the shutdown; turning the rule back on
                        // does nothing here.
                        if (server != null && !rule.method_20753()) MultiplayerTitanInheritanceManager.shutdown(server);
                    }));
    public static final class_1928.class_4313<class_1928.class_4310> CUSTOM_HUD =
            rule("calnonorCustomHud", true);
    public static final class_1928.class_4313<class_1928.class_4310> MULTIPLE_SHIFTERS_ADDON =
            rule("multiple_shifters_addon", false);

    /**
     * Holds all five rules declared above, in declaration order.
     */
    public static final List<class_1928.class_4313<class_1928.class_4310>> ADDON_RULES = List.of(
            TITAN_TRANSFORM_EXPLOSIONS,
            TITAN_SKILL_INHERITANCE,
            TITAN_INHERITANCE,
            CUSTOM_HUD,
            MULTIPLE_SHIFTERS_ADDON
    );

    /**
     * Last HUD rule value seen; null means tickHudRule has not read it yet, so the first read only
     * records it.
     */
    private static Boolean lastCustomHudValue;

    private CalnoNorGameRules() {}

    private static class_1928.class_4313<class_1928.class_4310> rule(String name, boolean defaultValue) {
        return GameRuleRegistry.register(name, class_1928.class_5198.field_24100,
                GameRuleFactory.createBooleanRule(defaultValue));
    }

    public static void init() {
        // Loading this class registers the rules above.
    }

    /**
     * Returns false instead of failing when the server or the world from method_30002 is missing,
     * the same as titanInheritance.
     */
    public static boolean multipleShifters(MinecraftServer server) {
        return server != null
                && server.method_30002() != null
                && server.method_30002().method_8450().method_8355(MULTIPLE_SHIFTERS_ADDON);
    }

    public static boolean titanInheritance(MinecraftServer server) {
        return server != null
                && server.method_30002() != null
                && server.method_30002().method_8450().method_8355(TITAN_INHERITANCE);
    }

    /**
     * Reads the rule from the player's own world through method_51469 rather than from the server.
     */
    public static boolean skillInheritance(class_3222 player) {
        return player != null && player.method_51469().method_8450().method_8355(TITAN_SKILL_INHERITANCE);
    }

    public static void tickHudRule(MinecraftServer server) {
        if (server == null || server.method_30002() == null) return;
        boolean current = server.method_30002().method_8450().method_8355(CUSTOM_HUD);
        // Example: the first call reads true and stores it without syncing; a later call that
        // reads false updates the field and syncs every player once.
        if (lastCustomHudValue == null) {
            lastCustomHudValue = current;
            return;
        }
        if (lastCustomHudValue == current) return;
        lastCustomHudValue = current;
        for (var player : server.method_3760().method_14571()) {
            CalnoNorProgressionNetworking.sync(player, false);
        }
    }
}
