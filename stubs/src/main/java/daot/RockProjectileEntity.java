// Stand-in for the base mod's rock that the Beast Titan throws: a stand-in Minecraft projectile that flies under its
// own gravity and, on the first thing or ground it meets, breaks and hurts everything around the impact but its thrower.
package daot;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

/**
 * On the server, each tick adds customGravity to the downward velocity and moves by it. It then
 * hits the first alive living entity that is not isOwnEntity within a box grown by half the rock
 * scale, or else a non-air block at its position. A rock that hits nothing is removed once its age
 * passes 200 ticks. On impact, damage (20 over a 2-block area, or 40 over 4 when big) lands only
 * if the owner UUID resolves to a living entity in that world.
 */
public class RockProjectileEntity extends class_1676 {
    private UUID ownerUUID;
    private double customGravity = 0.05;
    private float rockScale = 1.0F;
    private boolean fireMode, bigMode;

    public RockProjectileEntity(class_1299<? extends RockProjectileEntity> type, class_1937 world) {
        super(type, world);
    }

    public void setOwnerUUID(UUID uuid) { ownerUUID = uuid; }
    public void setCustomGravity(double gravity) { customGravity = gravity; }
    public float getRockScale() { return rockScale; }
    public void setRockScale(float scale) { rockScale = scale; }
    public boolean isFireMode() { return fireMode; }
    public boolean isBigMode() { return bigMode; }

    public void setModes(boolean fire, boolean big) {
        fireMode = fire;
        bigMode = big;
        if (big) rockScale = 3.0F;
    }

    /** The thrower itself, one of the thrower's hitbox parts, or the thrower's rider. */
    public boolean isOwnEntity(class_1297 target) {
        if (ownerUUID == null || target == null) return false;
        if (ownerUUID.equals(target.method_5667())) return true;
        if (target.method_5854() != null && ownerUUID.equals(target.method_5854().method_5667())) return true;
        return target instanceof AbstractTitanPartEntity<?> part && part.getParentTitan() != null
                && ownerUUID.equals(part.getParentTitan().method_5667());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 level)) return;
        method_18799(method_18798().method_1031(0.0, -customGravity, 0.0));
        class_243 next = method_19538().method_1019(method_18798());
        method_5814(next.field_1352, next.field_1351, next.field_1350);
        for (class_1297 target : level.method_8335(this, method_5829().method_1014(rockScale * 0.5))) {
            if (target instanceof class_1309 && target.method_5805() && !isOwnEntity(target)) {
                method_7488(new class_3966(target));
                return;
            }
        }
        if (!level.method_8320(method_24515()).method_26215()) method_7488(new class_3965(method_19538(), class_2350.field_11036, method_24515(), false));
        else if (field_6012 > 200) method_31472();
    }

    /** The rock breaks where it hit; everything within its impact area takes the blow, burning if it was a fire rock. */
    protected void method_7488(class_239 hit) {
        class_3218 level = (class_3218) method_37908();
        class_1297 owner = ownerUUID == null ? null : level.method_14190(ownerUUID);
        var area = method_5829().method_1014(bigMode ? 4.0 : 2.0);
        for (class_1309 target : level.method_8390(class_1309.class, area, e -> e.method_5805() && !isOwnEntity(e))) {
            if (owner instanceof class_1309 living) target.method_5643(method_48923().method_48812(living), bigMode ? 40.0F : 20.0F);
            if (fireMode) target.method_5639(5);
        }
        level.method_14199(class_2398.field_11237, method_23317(), method_23318(), method_23321(), 10, 0.5, 0.5, 0.5, 0.05);
        method_31472();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) { }

    @Override
    public void method_5674(class_2940<?> key) {
        super.method_5674(key);
    }

    @Override
    protected void method_5749(class_2487 tag) {
        if (tag.method_25928("Owner")) ownerUUID = tag.method_25926("Owner");
    }

    @Override
    protected void method_5652(class_2487 tag) {
        if (ownerUUID != null) tag.method_25927("Owner", ownerUUID);
    }
}
