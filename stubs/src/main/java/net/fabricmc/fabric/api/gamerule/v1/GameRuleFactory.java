// Stand-in for Fabric API's GameRuleFactory: rule types for mod game rules, with the callback run
// when a rule's value changes. An int rule's bounds only check values parsed by the vanilla
// /gamerule command and saves, which the stand-in game does not have.
package net.fabricmc.fabric.api.gamerule.v1;

import java.util.function.BiConsumer;
import net.minecraft.class_1928;
import net.minecraft.server.MinecraftServer;

public final class GameRuleFactory {
    private GameRuleFactory() {}

    public static class_1928.class_4314<class_1928.class_4310> createBooleanRule(boolean defaultValue) {
        return class_1928.class_4310.method_20759(defaultValue);
    }

    public static class_1928.class_4314<class_1928.class_4310> createBooleanRule(boolean defaultValue, BiConsumer<MinecraftServer, class_1928.class_4310> changedCallback) {
        return class_1928.class_4310.method_20757(defaultValue, changedCallback);
    }

    public static class_1928.class_4314<class_1928.class_4312> createIntRule(int defaultValue, int minimumValue, int maximumValue, BiConsumer<MinecraftServer, class_1928.class_4312> changedCallback) {
        return class_1928.class_4312.method_20768(defaultValue, changedCallback);
    }
}
