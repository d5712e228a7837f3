// Stand-in for the base mod's FritzTitanEntity: a pure titan of the stand-in Minecraft (see AbstractPureTitanEntity) that hunts, grabs and eats, with its own nape.
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

public class FritzTitanEntity extends AbstractPureTitanEntity {
    public FritzTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public void triggerEyeHurt() { hurtEyes(100); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return super.method_5643(source, amount);
    }

    @Override
    protected class_1297 createNape() {
        return AbstractTitanPartEntity.of(DannysAot.FRITZ_TITAN_NAPE, this);
    }
}
