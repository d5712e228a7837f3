// Stand-in for Minecraft's player movement packet from the client (class_2828): a position and/or
// a look; a part not sent keeps the player's current value.
package net.minecraft;

public record class_2828(double x, double y, double z, float yaw, float pitch, boolean onGround, boolean changesPosition, boolean changesLook) implements class_2596<Object> {
    public double method_12269(double current) { return changesPosition ? x : current; }
    public double method_12268(double current) { return changesPosition ? y : current; }
    public double method_12274(double current) { return changesPosition ? z : current; }
    public float method_12271(float current) { return changesLook ? yaw : current; }
    public float method_12270(float current) { return changesLook ? pitch : current; }
    public boolean method_12273() { return onGround; }
}
