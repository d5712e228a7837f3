// Stand-in for the base mod's OgreTitanEntity: a large abnormal pure titan, a TitanEntity of the stand-in Minecraft with its own nape.
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

public class OgreTitanEntity extends TitanEntity {
    public OgreTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return super.method_5643(source, amount);
    }

    @Override
    protected class_1297 createNape() {
        return AbstractTitanPartEntity.of(DannysAot.OGRE_TITAN_NAPE, this);
    }
}
