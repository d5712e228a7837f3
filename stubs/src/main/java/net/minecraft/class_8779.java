// Stand-in for Minecraft's advancement entry (class_8779): an advancement's id and the names of its
// criteria, as read from its data file. Not the real game.
package net.minecraft;

import java.util.Set;

public record class_8779(class_2960 comp_1919, Set<String> criteria) {
}
