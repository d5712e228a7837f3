// Stand-in for Minecraft's chunk data packet (class_2672): which chunk is resent.
package net.minecraft;

import java.util.BitSet;

public record class_2672(class_2818 chunk) implements class_2596<Object> {
    public class_2672(class_2818 chunk, Object lighting, BitSet skyLight, BitSet blockLight) { this(chunk); }
}
