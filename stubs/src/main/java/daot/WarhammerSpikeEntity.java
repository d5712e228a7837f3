// Stand-in for the base mod's hardened spike of the War Hammer Titan: a stand-in Minecraft entity that rises
// after its spawn delay, hurts and (as an impaling spike) pins what stands on it, and crumbles at the end of its lifetime.
package daot;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_3218;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class WarhammerSpikeEntity extends class_1297 implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerUUID;
    private int spawnDelay = 10;
    private int lifetime = 100;
    private int impaleTargetId = -1;
    private boolean impaleSpike, spikeField, risen;
    private float tiltX, tiltZ, spikeHeight = 8.0F, relativeWidth = 2.0F;

    public WarhammerSpikeEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public void setOwnerUUID(UUID uuid) { ownerUUID = uuid; }
    public void setCustomLifetime(int ticks) { lifetime = ticks; }
    public void setImpaleSpike(boolean value) { impaleSpike = value; }
    public void setImpaleTargetId(int id) { impaleTargetId = id; }
    public void setSpawnDelay(int ticks) { spawnDelay = ticks; }
    public void setSpikeField(boolean value) { spikeField = value; }
    public boolean isSpikeField() { return spikeField; }
    public float getTiltX() { return tiltX; }

    public void setSpikeProperties(float tiltX, float tiltZ, float height, float relativeWidth) {
        this.tiltX = tiltX;
        this.tiltZ = tiltZ;
        this.spikeHeight = height;
        this.relativeWidth = relativeWidth;
    }

    /** The spike spares the titan that raised it, that titan's rider, and the owner himself. */
    public boolean isOwnerOrOwnedWarhammer(class_1297 hit) {
        if (ownerUUID == null || hit == null) return false;
        if (ownerUUID.equals(hit.method_5667())) return true;
        class_1297 vehicle = hit.method_5854();
        return vehicle != null && ownerUUID.equals(vehicle.method_5667());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 level)) return;
        if (spawnDelay > 0) { spawnDelay--; return; }
        if (!risen) {
            risen = true;
            var box = method_5829().method_1009(relativeWidth, spikeHeight, relativeWidth);
            for (class_1309 target : level.method_8390(class_1309.class, box, e -> e.method_5805() && !isOwnerOrOwnedWarhammer(e))) {
                class_1297 owner = ownerUUID == null ? null : level.method_14190(ownerUUID);
                if (owner instanceof class_1309 living) target.method_5643(method_48923().method_48812(living), impaleSpike ? 30.0F : 15.0F);
                if (impaleSpike && target instanceof AbstractShifterTitanEntity titan) titan.setImpaled(true);
            }
        }
        if (impaleTargetId >= 0 && level.method_8469(impaleTargetId) instanceof class_1309 held) held.method_18799(class_243.field_1353);
        if (--lifetime <= 0) method_31472();
    }

    /** The spike has no animation controllers: it stands as modelled. */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) { }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    protected void method_5693(class_2945.class_9222 builder) { }

    @Override
    protected void method_5749(class_2487 tag) {
        if (tag.method_25928("Owner")) ownerUUID = tag.method_25926("Owner");
        lifetime = tag.method_10550("Lifetime");
    }

    @Override
    protected void method_5652(class_2487 tag) {
        if (ownerUUID != null) tag.method_25927("Owner", ownerUUID);
        tag.method_10569("Lifetime", lifetime);
    }
}
