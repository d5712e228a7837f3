// Stand-in for Minecraft's in-game HUD (class_329): draws the vanilla hotbar, status bars, held-item
// name and the boss bars the player sees as recorded sprites and text (the stand-in client then fires
// Fabric's HUD callback).
package net.minecraft;

public class class_329 {
    private static final class_2960 HOTBAR = class_2960.method_60656("hud/hotbar");
    private static final class_2960 HEART = class_2960.method_60656("hud/heart/full");
    private static final class_2960 FOOD = class_2960.method_60656("hud/food_full");
    private static final class_2960 BOSS_BAR = class_2960.method_60656("boss_bar/progress");
    private final class_310 client;

    public class_329(class_310 client) {
        this.client = client;
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        if (client.field_1724 == null) return;
        method_1759(context, tickCounter);
        method_1760(context);
        method_1749(context);
        drawBossBars(context);
    }

    /** The boss bars the server shows this player: name above a bar as long as the progress. */
    private void drawBossBars(class_332 context) {
        int y = 12;
        for (class_3213 bar : class_3213.SHOWN) {
            if (bar.method_14092().stream().noneMatch(p -> p.method_5667().equals(client.field_1724.method_5667()))) continue;
            context.method_27534(client.field_1772, bar.method_5414(), context.method_51421() / 2, y - 9, 0xFFFFFFFF);
            context.method_52706(BOSS_BAR, context.method_51421() / 2 - 91, y, (int) (bar.field_5774 * 182), 5);
            y += 19;
        }
    }

    private void method_1759(class_332 context, class_9779 tickCounter) {
        context.method_52706(HOTBAR, context.method_51421() / 2 - 91, context.method_51443() - 22, 182, 22);
    }

    private void method_1760(class_332 context) {
        class_746 player = client.field_1724;
        int left = context.method_51421() / 2 - 91;
        int top = context.method_51443() - 39;
        int hearts = (int) Math.ceil(player.method_6032() / 2.0F);
        for (int i = 0; i < hearts; i++) context.method_52706(HEART, left + i % 10 * 8, top - i / 10 * 10, 9, 9);
        int food = (player.method_7344().method_7586() + 1) / 2;
        for (int i = 0; i < food; i++) context.method_52706(FOOD, left + 182 - 9 - i * 8, top, 9, 9);
    }

    private void method_1749(class_332 context) {
        class_1799 stack = client.field_1724.method_6047();
        if (stack.method_7960()) return;
        String name = stack.method_7964().getString();
        context.method_51433(client.field_1772, name, (context.method_51421() - client.field_1772.method_1727(name)) / 2, context.method_51443() - 59, 0xFFFFFFFF, true);
    }
}
