/*
 * Subclass of AttackTitanEntity that adds no behaviour beyond passing its constructor arguments to
 * the parent.
 */
package calnonor.aot;

import daot.AttackTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;

public final class OriginalTitanEntity extends AttackTitanEntity {
    public OriginalTitanEntity(class_1299<? extends AttackTitanEntity> type, class_1937 level) {
        super(type, level);
    }
}
