// Stand-in for Minecraft's server play network handler (class_3244): applies the player's own moves and slot
// changes; of the packets sent to the client a title is printed, the others are dropped (no network). Not the real game.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    public class_3222 field_14140;
    private final MinecraftServer server;

    public class_3244(MinecraftServer server, class_3222 player) { this.server = server; field_14140 = player; player.field_13987 = this; }

    public class_3222 method_32311() { return field_14140; }

    public void method_14364(class_2596<?> packet) {
        if (packet instanceof class_5904 title) System.out.println("[title] " + title.text().getString());
    }

    public void method_12056(class_2868 packet) {
        int slot = packet.method_12442();
        if (slot >= 0 && slot < class_1661.method_7368()) field_14140.method_31548().field_7545 = slot;
    }

    public void method_12063(class_2828 packet) {
        class_3222 p = field_14140;
        p.method_5808(packet.method_12269(p.method_23317()), packet.method_12268(p.method_23318()), packet.method_12274(p.method_23321()),
            packet.method_12271(p.method_36454()), packet.method_12270(p.method_36455()));
        p.method_24830(packet.method_12273());
    }
}
