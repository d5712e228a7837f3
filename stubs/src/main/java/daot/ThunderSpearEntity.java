// Stand-in for the base mod's thunder spear: a stand-in Minecraft projectile that flies under gravity, lodges in
// the first thing it hits, and explodes when its fuse runs out, hurting and throwing back everything around it.
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3966;

public class ThunderSpearEntity extends class_1676 {
    private int fuseTicks;
    private boolean fuseStarted;
    private boolean lodged;
    private class_1297 lodgedIn;

    public ThunderSpearEntity(class_1299<? extends ThunderSpearEntity> type, class_1937 world) {
        super(type, world);
    }

    public ThunderSpearEntity(class_1937 world, class_1309 owner) {
        this(DannysAot.THUNDER_SPEAR, world);
        method_7432(owner);
        method_5814(owner.method_23317(), owner.method_23320(), owner.method_23321());
    }

    public boolean isLodged() { return lodged; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 level)) return;
        if (lodged) {
            if (lodgedIn != null && lodgedIn.method_5805()) method_5814(lodgedIn.method_23317(), lodgedIn.method_23318() + lodgedIn.method_17682() * 0.5, lodgedIn.method_23321());
            if (fuseStarted && --fuseTicks <= 0) explode();
            return;
        }
        method_18799(method_18798().method_1031(0.0, -0.03, 0.0));
        class_243 next = method_19538().method_1019(method_18798());
        method_5814(next.field_1352, next.field_1351, next.field_1350);
        for (class_1297 target : level.method_8335(this, method_5829().method_1014(0.5))) {
            if (method_26958(target)) {
                method_7454(new class_3966(target));
                return;
            }
        }
        if (!level.method_8320(method_24515()).method_26215()) lodge(null);
        else if (field_6012 > 200) method_31472();
    }

    @Override
    protected boolean method_26958(class_1297 target) {
        class_1297 owner = method_24921();
        return target != owner && target.method_5805() && target instanceof class_1309 && (owner == null || target != owner.method_5854());
    }

    @Override
    protected void method_7454(class_3966 hit) {
        lodge(hit.method_17782());
    }

    private void lodge(class_1297 target) {
        lodged = true;
        lodgedIn = target;
        method_18799(class_243.field_1353);
        if (!fuseStarted) {
            fuseStarted = true;
            fuseTicks = 20;
        }
    }

    /** Hurts everything within four blocks and throws it away from the blast. */
    private void explode() {
        class_3218 level = (class_3218) method_37908();
        level.method_14199(class_2398.field_11237, method_23317(), method_23318(), method_23321(), 20, 1.0, 1.0, 1.0, 0.1);
        class_1297 owner = method_24921();
        for (class_1309 target : level.method_8390(class_1309.class, method_5829().method_1014(4.0), class_1309::method_5805)) {
            if (target == owner) continue;
            if (owner instanceof class_1309 living) target.method_5643(method_48923().method_48812(living), 30.0F);
            class_243 push = target.method_19538().method_1020(method_19538()).method_1029().method_1021(1.5);
            target.method_18799(push);
        }
        method_31472();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) { }
}
