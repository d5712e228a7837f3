// Stand-in for the game client's loop, called by the stand-in launcher: creates the client (class_310)
// for the joined player and builds the entity renderers; each tick releases the keys pressed before
// the previous tick (a console key press is held through one tick), fires Fabric's client tick
// events, ticks the screen, runs the animation controllers of GeckoLib entities, places the camera
// and fires the world-render and HUD callbacks into a recording draw context. It answers the
// console's key, screen, click, drag, type and hud lines. Nothing is drawn.
package net.fabricmc.loader.impl.launch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1007;
import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_963;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;

public final class ClientHost {
    private static final float TICK_DELTA = 1.0F;
    /**
     * Both methods give 1.0 on every call, whatever ignoreFreeze says, unlike the game's counter,
     * whose value changes from frame to frame.
     */
    private static final class_9779 TICK_COUNTER = new class_9779() {
        @Override
        public float method_60637(boolean ignoreFreeze) {
            return TICK_DELTA;
        }

        @Override
        public float method_60636() {
            return TICK_DELTA;
        }
    };
    private static final class_310 client = class_310.method_1551();
    private static class_3222 serverPlayer;
    private static class_329 hud;
    private static final List<class_304> pressed = new ArrayList<>();
    private static final List<class_304> held = new ArrayList<>();
    private static List<class_332.Entry> lastHud = List.of();
    private static int mouseX = -1;
    private static int mouseY = -1;

    private ClientHost() {
    }

    public static void start(MinecraftServer server, class_3222 player) {
        serverPlayer = player;
        hud = new class_329(client);
        createRenderers();
        follow();
    }

    /** Builds every entity renderer, as the game does when it loads its resources (none draws here). */
    private static void createRenderers() {
        class_5617.class_5618 context = new class_5617.class_5618();
        new class_963(context);
        new class_1007(context, false);
        for (class_5617<?> factory : EntityRendererRegistry.FACTORIES.values()) factory.create(context);
    }

    private static void follow() {
        class_3218 world = serverPlayer.method_51469();
        if (client.field_1687 == null || client.field_1687.serverWorld() != world) {
            client.field_1687 = new class_638(client, world);
            client.field_1724 = new class_746(client, client.field_1687, serverPlayer);
        }
        client.field_1724.follow();
        client.field_1687.sync(serverPlayer, client.field_1724);
    }

    public static void tick() {
        if (serverPlayer == null) return;
        for (class_304 key : held) release(key);
        held.clear();
        held.addAll(pressed);
        pressed.clear();
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
        follow();
        // The sneak key's state reaches the server player, as the game's player command does.
        serverPlayer.method_5660(client.field_1690.field_1832.method_1434());
        if (client.field_1755 != null) client.field_1755.method_25393();
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity instanceof GeoAnimatable animatable) animate(entity, animatable);
        }
        class_1297 focused = client.method_1560();
        client.field_1773.method_19418().method_19321(client.field_1687, focused, !client.field_1690.method_31044().method_31034(),
                client.field_1690.method_31044().method_31035(), TICK_DELTA);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        render();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void animate(class_1297 entity, GeoAnimatable animatable) {
        // Limb swing and its amount are fixed at 0 and moving comes from the velocity, while
        // GeckoLib's entity renderer takes all three from the entity's limb animation each frame;
        // here the controllers run once a tick.
        AnimationState state = new AnimationState(animatable, 0, 0, TICK_DELTA, entity.method_18798().method_37268() > 1.0E-6);
        for (Object controller : animatable.getAnimatableInstanceCache().getManagerForId(entity.method_5628()).getAnimationControllers().values()) {
            ((AnimationController) controller).process(state);
        }
    }

    private static void render() {
        class_4587 matrices = new class_4587();
        class_4184 camera = client.field_1773.method_19418();
        class_638 world = client.field_1687;
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
            @Override
            public class_638 world() {
                return world;
            }

            @Override
            public class_4587 matrixStack() {
                return matrices;
            }

            @Override
            public class_4597 consumers() {
                return class_4597.NOOP;
            }

            @Override
            public class_9779 tickCounter() {
                return TICK_COUNTER;
            }

            @Override
            public class_4184 camera() {
                return camera;
            }
        });
        class_332 context = newContext();
        hud.method_1753(context, TICK_COUNTER);
        HudRenderCallback.EVENT.invoker().onHudRender(context, TICK_COUNTER);
        lastHud = context.entries();
    }

    private static class_332 newContext() {
        return new class_332(client.method_22683().method_4486(), client.method_22683().method_4502());
    }

    private static List<class_332.Entry> drawScreen(class_437 screen) {
        class_332 context = newContext();
        screen.method_25394(context, mouseX, mouseY, TICK_DELTA);
        return context.entries();
    }

    public static boolean pressKey(String translationKey) {
        class_304 key = class_304.byTranslationKey(translationKey);
        if (key == null) {
            // Escape has no binding: it goes straight to the open screen.
            if (!"key.keyboard.escape".equals(translationKey) || client.field_1755 == null) return false;
            client.field_1755.method_25404(256, 0, 0);
            return true;
        }
        press(key);
        pressed.add(key);
        return true;
    }

    /** Presses a key binding and keeps it down, over any number of ticks, until releaseKey. */
    public static boolean holdKey(String translationKey) {
        class_304 key = class_304.byTranslationKey(translationKey);
        if (key != null) press(key);
        return key != null;
    }

    public static boolean releaseKey(String translationKey) {
        class_304 key = class_304.byTranslationKey(translationKey);
        if (key != null) release(key);
        return key != null;
    }

    /** A key goes down: the open screen takes it, else the binding is pressed. */
    private static void press(class_304 key) {
        if (client.field_1755 != null) {
            client.field_1755.method_25404(key.field_1655.method_1444(), 0, 0);
        } else {
            key.method_23481(true);
        }
    }

    private static void release(class_304 key) {
        key.method_23481(false);
        if (client.field_1755 != null) client.field_1755.method_16803(key.field_1655.method_1444(), 0, 0);
    }

    public static boolean type(String text) {
        if (client.field_1755 == null) return false;
        for (char c : text.toCharArray()) client.field_1755.method_25400(c, 0);
        return true;
    }

    public static String describeScreen() {
        class_437 screen = client.field_1755;
        if (screen == null) return "[screen] none";
        StringBuilder out = new StringBuilder("[screen] " + screen.getClass().getSimpleName());
        for (class_332.Entry entry : drawScreen(screen)) out.append("\n  ").append(entry);
        return out.toString();
    }

    public static boolean click(String textOrXY) {
        class_437 screen = client.field_1755;
        if (screen == null) return false;
        String[] parts = textOrXY.trim().split("\\s+");
        int x;
        int y;
        if (parts.length == 2 && parts[0].matches("-?\\d+") && parts[1].matches("-?\\d+")) {
            x = Integer.parseInt(parts[0]);
            y = Integer.parseInt(parts[1]);
        } else {
            class_332.Entry label = findLabel(drawScreen(screen), textOrXY.trim());
            if (label == null) return false;
            x = label.x() + label.width() / 2;
            y = label.y() + label.height() / 2;
        }
        mouseX = x;
        mouseY = y;
        screen.method_16014(x, y);
        screen.method_25402(x, y, 0);
        // The release goes only to the screen that took the press, while the game sends it to
        // whatever screen is open at that moment.
        if (client.field_1755 == screen) screen.method_25406(x, y, 0);
        return true;
    }

    /** Presses the left button at one point, drags to another and releases it there. */
    public static boolean drag(int fromX, int fromY, int toX, int toY) {
        class_437 screen = client.field_1755;
        if (screen == null) return false;
        screen.method_25402(fromX, fromY, 0);
        // A single drag event carries the whole move, with no mouse-moved call, where the game
        // sends a drag for each movement between press and release.
        screen.method_25403(toX, toY, 0, toX - fromX, toY - fromY);
        mouseX = toX;
        mouseY = toY;
        if (client.field_1755 == screen) screen.method_25406(toX, toY, 0);
        return true;
    }

    private static class_332.Entry findLabel(List<class_332.Entry> entries, String text) {
        String wanted = text.toLowerCase(Locale.ROOT);
        class_332.Entry partial = null;
        for (class_332.Entry entry : entries) {
            if (!"text".equals(entry.kind()) || entry.text() == null) continue;
            String label = entry.text().trim().toLowerCase(Locale.ROOT);
            if (label.equals(wanted)) return entry;
            if (partial == null && label.contains(wanted)) partial = entry;
        }
        return partial;
    }

    /** The entity the view is from (the camera) and what the HUD drew last tick. */
    public static String describeHud() {
        class_1297 camera = client.method_1560();
        StringBuilder out = new StringBuilder("[hud] view from " + camera.method_5864() + " " + camera.method_5628());
        for (class_332.Entry entry : lastHud) out.append("\n  ").append(entry);
        return out.toString();
    }
}
