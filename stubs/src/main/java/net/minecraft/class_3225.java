// Stand-in for Minecraft's server player interaction manager (class_3225): game mode, block breaking and item use, not the real game.
package net.minecraft;

public class class_3225 {
    protected final class_3222 field_14008;
    private class_1934 gameMode = class_1934.field_9215;

    public class_3225(class_3222 player) { field_14008 = player; }

    public class_1934 method_14257() { return gameMode; }
    void setGameMode(class_1934 mode) { gameMode = mode; }

    public void method_14263(class_2338 pos, class_2846.class_2847 action, class_2350 direction, int worldHeight, int sequence) {
        if (action == class_2846.class_2847.field_12968 && gameMode != class_1934.field_9219) field_14008.method_51469().method_8651(pos, gameMode != class_1934.field_9220);
    }

    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        if (gameMode == class_1934.field_9219 || stack.method_7960()) return class_1269.field_5811;
        class_1271<class_1799> result = stack.method_7913(world, player, hand);
        player.method_6122(hand, result.method_5466());
        return result.method_5467();
    }

    /**
     * Only the held item's use on the block is tried; the game first lets the clicked block react
     * unless the sneaking player holds items.
     */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        if (gameMode == class_1934.field_9219) return class_1269.field_5811;
        return stack.method_7960() ? class_1269.field_5811 : stack.method_7981(new class_1838(player, hand, hit));
    }
}
