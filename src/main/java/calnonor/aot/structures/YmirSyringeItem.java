/*
 * Item type that behaves exactly like YmirPlagaItem and passes its settings on unchanged.
 */
package calnonor.aot.structures;

import net.minecraft.class_1792;

public final class YmirSyringeItem extends YmirPlagaItem {
    public YmirSyringeItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
