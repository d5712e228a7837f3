package calnonor.aot.item;

import net.minecraft.class_1792;

/**
 * The item that a stance change consumes; CalnoNorCombatStanceSystem counts and spends it, so it has
 * no use behavior of its own.
 */
public final class CombatStanceManualItem extends class_1792 {
	public CombatStanceManualItem(class_1792.class_1793 properties) { super(properties); }
}
