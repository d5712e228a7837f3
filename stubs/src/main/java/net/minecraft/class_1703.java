// Stand-in for Minecraft's screen handler (class_1703): the server side of an open container, not the real game.
package net.minecraft;

public abstract class class_1703 {
    private int revision;

    /** Counts a sync of the slots to the client (no network in the stand-in). */
    public void method_7623() { revision++; }
    public void method_34252() { revision++; }
}
