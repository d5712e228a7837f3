// Stand-in for the base mod's BeastTitanGrabEntity: the grabbing hand hitbox of a BeastTitanEntity, a stand-in Minecraft part (see AbstractTitanPartEntity).
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

public class BeastTitanGrabEntity extends AbstractTitanPartEntity<BeastTitanEntity> {
    public BeastTitanGrabEntity(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        followParent(0.5, 0.6);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return hurtHand();
    }
}
