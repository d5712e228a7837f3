// Stand-in for the base mod's anti-personnel gun shot: a stand-in Minecraft projectile that flies straight, hurts
// the first living thing it hits for its shooter, and is gone on a block or after three seconds.
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3966;

public class APGProjectileEntity extends class_1676 {
    public APGProjectileEntity(class_1299<? extends APGProjectileEntity> type, class_1937 world) {
        super(type, world);
    }

    public APGProjectileEntity(class_1937 world, class_1309 owner) {
        this(DannysAot.APG_PROJECTILE, world);
        method_7432(owner);
        method_5814(owner.method_23317(), owner.method_23320(), owner.method_23321());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 level)) return;
        class_243 next = method_19538().method_1019(method_18798());
        method_5814(next.field_1352, next.field_1351, next.field_1350);
        for (class_1297 target : level.method_8335(this, method_5829().method_1014(0.3))) {
            if (target != method_24921() && target instanceof class_1309 && target.method_5805()) {
                method_7454(new class_3966(target));
                method_31472();
                return;
            }
        }
        if (!level.method_8320(method_24515()).method_26215() || field_6012 > 60) method_31472();
    }

    @Override
    protected void method_7454(class_3966 hit) {
        if (method_24921() instanceof class_1309 shooter) hit.method_17782().method_5643(method_48923().method_48812(shooter), 8.0F);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) { }
}
