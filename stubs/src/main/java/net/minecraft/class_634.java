// Stand-in for Minecraft's client play network handler (class_634): present while the client is in a
// world; payloads go through the stand-in ClientPlayNetworking.
package net.minecraft;

public class class_634 {
}
