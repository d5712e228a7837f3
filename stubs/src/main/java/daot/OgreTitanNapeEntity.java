// Stand-in for the base mod's OgreTitanNapeEntity: the nape hitbox of a OgreTitanEntity, a stand-in Minecraft part (see AbstractTitanPartEntity).
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

public class OgreTitanNapeEntity extends AbstractTitanPartEntity<OgreTitanEntity> {
    public OgreTitanNapeEntity(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        followParent(0.85, -0.35);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return hurtNape(source, amount);
    }
}
