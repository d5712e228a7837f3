// Stand-in for Minecraft's server command source (class_2168): who runs a command (player or
// entity), where, in which world, at which permission level; feedback goes to the player's chat or
// is printed as "[chat] ...", errors are printed as "[error] ...". Not the real game.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_243 position;
    private final class_1297 entity;
    private final int level;

    public class_2168(MinecraftServer server, class_3218 world, class_243 position, class_1297 entity, int level) {
        this.server = server;
        this.world = world;
        this.position = position;
        this.entity = entity;
        this.level = level;
    }

    public MinecraftServer method_9211() { return server; }
    public class_3218 method_9225() { return world; }
    public class_243 method_9222() { return position; }
    public class_3222 method_44023() { return entity instanceof class_3222 player ? player : null; }
    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw NOT_PLAYER.create();
    }
    public boolean method_9259(int required) { return level >= required; }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        class_2561 text = feedback.get();
        if (entity instanceof class_3222 player) player.method_7353(text, false);
        else System.out.println("[chat] " + text.getString());
    }

    public void method_9213(class_2561 error) { System.out.println("[error] " + error.getString()); }
}
