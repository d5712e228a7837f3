// Stand-in for Minecraft's client world (class_638): the client's view of a server world. Blocks, time
// and game rules are read from it; its entity list mirrors the server world's each client tick, with
// the client player in place of the server player it follows.
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 implements class_1922 {
    private final class_3218 server;
    private final class_310 client;

    public class_638(class_310 client, class_3218 server) {
        super(server.method_27983(), true);
        this.client = client;
        this.server = server;
    }

    public class_3218 serverWorld() {
        return server;
    }

    public void sync(class_3222 followed, class_746 player) {
        entities.clear();
        for (class_1297 entity : server.entities) entities.add(entity == followed ? player : entity);
        if (!entities.contains(player)) entities.add(player);
        time = server.method_8510();
        timeOfDay = server.method_8532();
    }

    @Override
    public MinecraftServer method_8503() {
        return null;
    }

    @Override
    public class_1928 method_8450() {
        return server.method_8450();
    }

    @Override
    public class_5455 method_30349() {
        return server.method_30349();
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return server.method_8320(pos);
    }

    @Override
    public List<class_742> method_18456() {
        return client.field_1724 == null ? List.of() : List.of(client.field_1724);
    }

    public Iterable<class_1297> method_18112() {
        return List.copyOf(entities);
    }
}
