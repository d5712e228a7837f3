// Stand-in for Minecraft's damage type (class_8110): the death message id of a kind of damage, not the real game.
package net.minecraft;

public record class_8110(String comp_1242) {
}
