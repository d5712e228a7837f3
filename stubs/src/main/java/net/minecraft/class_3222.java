// Stand-in for Minecraft's server player (class_3222): a plain in-memory player with permission level, game mode,
// messages printed to the console and a network handler; no real connection. Not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3225 field_13974;
    public class_3244 field_13987;
    /**
     * Stored on the player and set by setPermissionLevel, where the game takes the level from the
     * server's operator list.
     */
    private int permissionLevel;
    private final class_2985 advancements = new class_2985(this);

    public class_3222(MinecraftServer server, class_3218 world, String name, UUID uuid) {
        super(world, world.method_43126(), 0F, new GameProfile(uuid, name));
        field_13995 = server;
        field_13974 = new class_3225(this);
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }
    @Override public MinecraftServer method_5682() { return field_13995; }

    @Override public boolean method_5643(class_1282 source, float amount) { return super.method_5643(source, amount); }

    public class_2168 method_5671() { return new class_2168(field_13995, method_51469(), method_19538(), this, permissionLevel); }
    public class_2985 method_14236() { return advancements; }
    public void setPermissionLevel(int level) { permissionLevel = level; }

    @Override public boolean method_7325() { return field_13974.method_14257() == class_1934.field_9219; }
    @Override public boolean method_7337() { return field_13974.method_14257() == class_1934.field_9220; }
    /**
     * Only the creative flag of the abilities follows the new mode; the game also sets flying and
     * invulnerability from it and tells the client.
     */
    public boolean method_7336(class_1934 mode) {
        if (mode == field_13974.method_14257()) return false;
        field_13974.setGameMode(mode);
        method_31549().field_7477 = mode == class_1934.field_9220;
        return true;
    }

    @Override public void method_7353(class_2561 message, boolean overlay) { System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString()); }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        teleport(world, x, y, z, yaw, pitch);
    }


    /** Takes over what a respawned player keeps from the old one. */
    public void method_14203(class_3222 oldPlayer, boolean alive) {
        method_5752().addAll(oldPlayer.method_5752());
        permissionLevel = oldPlayer.permissionLevel;
        method_7336(oldPlayer.field_13974.method_14257());
        field_7520 = oldPlayer.field_7520;
        if (alive) method_6033(oldPlayer.method_6032());
    }

}
