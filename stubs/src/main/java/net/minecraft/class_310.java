// Stand-in for Minecraft's client (class_310): holds the client player, client world, options and key
// bindings, current screen, text renderer, window and camera; renders nothing. The launcher's
// ClientHost creates it and drives its ticks.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();
    private final class_1092 modelManager = new class_1092();
    private final class_634 networkHandler = new class_634();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private boolean runningTasks;
    private class_1297 cameraEntity;

    public class_310() {
        instance = this;
    }

    /**
     * When no client exists yet, one is made here; the game's getter only returns the instance its
     * constructor stored.
     */
    public static class_310 method_1551() {
        if (instance == null) new class_310();
        return instance;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    /**
     * The task runs at once on the calling thread, with tasks added during a run queued until it
     * ends; the game queues tasks from other threads for its render thread instead.
     */
    public void execute(Runnable task) {
        tasks.add(task);
        if (runningTasks) return;
        runningTasks = true;
        try {
            Runnable next;
            while ((next = tasks.poll()) != null) next.run();
        } finally {
            runningTasks = false;
        }
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1092 method_1554() {
        return modelManager;
    }

    public class_634 method_1562() {
        return field_1724 == null ? null : networkHandler;
    }

    public boolean method_1569() {
        return true;
    }

    public class_1297 method_1560() {
        return cameraEntity != null ? cameraEntity : field_1724;
    }

    public void method_1504(class_1297 entity) {
        this.cameraEntity = entity;
    }
}
