// Stand-in for the base mod's TitanTropicalEntity: the tropical pure titan, a pure titan of the stand-in Minecraft (see AbstractPureTitanEntity).
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

public class TitanTropicalEntity extends AbstractPureTitanEntity {
    public TitanTropicalEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public void triggerEyeHurt() { hurtEyes(100); }

    @Override
    protected class_1297 createNape() {
        return AbstractTitanPartEntity.of(DannysAot.TITAN_NAPE, this);
    }
}
