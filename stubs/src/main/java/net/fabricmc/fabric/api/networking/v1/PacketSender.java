// Stand-in for Fabric API's PacketSender, handed to ServerPlayConnectionEvents.JOIN listeners.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
