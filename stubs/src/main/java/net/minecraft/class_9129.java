// Stand-in for Minecraft's registry byte buffer (class_9129): a packet buffer made for a server's
// registries; the payloads here write only plain values, so the registries are not consulted. Not the real game.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 extends class_2540 {
    public class_9129(ByteBuf parent, class_5455 registryManager) { super(parent); }
}
