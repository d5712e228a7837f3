// Stand-in for Minecraft's food component (class_4174): the nutrition and saturation a food gives, not the real game.
package net.minecraft;

public record class_4174(int comp_2491, float comp_2492) {
}
