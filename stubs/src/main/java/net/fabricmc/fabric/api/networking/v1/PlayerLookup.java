// Stand-in for Fabric API's PlayerLookup: the players of a world that see a position or entity,
// i.e. whose chunk lies within the server view distance of it.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PlayerLookup {
    private PlayerLookup() {}

    public static Collection<class_3222> tracking(class_3218 world, class_2338 pos) {
        List<class_3222> players = new ArrayList<>();
        for (class_3222 player : world.method_18456()) {
            int dx = (player.method_24515().method_10263() >> 4) - (pos.method_10263() >> 4);
            int dz = (player.method_24515().method_10260() >> 4) - (pos.method_10260() >> 4);
            if (Math.max(Math.abs(dx), Math.abs(dz)) <= MinecraftServer.VIEW_DISTANCE) players.add(player);
        }
        return players;
    }

    public static Collection<class_3222> tracking(class_1297 entity) {
        if (!(entity.method_37908() instanceof class_3218 world)) throw new IllegalArgumentException("Only supported on server worlds!");
        Collection<class_3222> players = tracking(world, entity.method_24515());
        players.remove(entity);
        return players;
    }
}
