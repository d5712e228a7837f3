/*
 * Adds a synced saddle flag to RedDragonEntity and uses it to seat the controlling passenger. The
 * flag is a tracked data entry with a default of false, read and written through the
 * DragonSaddleAccess methods. It is saved and loaded under the CalnoNorRedDragonSaddle key.
 * DragonSaddles.sync runs after onPlayerShift and every 20 ticks for the shifter. The seat hook
 * moves a saddled controlling passenger to a rig point.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonRig;
import calnonor.aot.saddle.DragonSaddleAccess;
import calnonor.aot.saddle.DragonSaddles;

@Mixin(value = RedDragonEntity.class, remap = false)
public abstract class RedDragonSaddleMixin implements DragonSaddleAccess {
    /**
     * The entry is created against RedDragonEntity, and saddleTracker below gives it its starting
     * value of false.
     */
    @Unique private static final net.minecraft.class_2940<Boolean> CALNONOR_SADDLE =
            net.minecraft.class_2945.method_12791(RedDragonEntity.class, net.minecraft.class_2943.field_13323);

    @Override public boolean calnonor$hasDragonSaddle() {
        return ((RedDragonEntity)(Object)this).method_5841().method_12789(CALNONOR_SADDLE);
    }

    @Override public void calnonor$setDragonSaddle(boolean saddled) {
        ((RedDragonEntity)(Object)this).method_5841().method_12778(CALNONOR_SADDLE, saddled);
    }

    @Inject(method = "method_5693", at = @At("TAIL"), require = 1)
    private void saddleTracker(net.minecraft.class_2945.class_9222 builder, CallbackInfo ci) {
        // Runs at the tail, so the saddle entry is added after whatever entries the original
        // method_5693 defines.
        builder.method_56912(CALNONOR_SADDLE, false);
    }

    @Inject(method = "onPlayerShift", at = @At("TAIL"), require = 1)
    private void saddleOnShift(net.minecraft.class_1657 player, CallbackInfo ci) {
        DragonSaddles.sync((RedDragonEntity)(Object)this, player);
    }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 1)
    private void saddleTick(CallbackInfo ci) {
        RedDragonEntity self = (RedDragonEntity)(Object)this;
        // Returns early when the world's method_8608 is true, when field_6012 is not a multiple of
        // 20, or when there is no shifter UUID. The periodic sync therefore runs at most once per
        // 20 ticks.
        if (self.method_37908().method_8608() || self.field_6012 % 20 != 0 || self.getShifterUUID() == null) {
            return;
        }
        net.minecraft.class_1657 shifter = self.method_37908().method_18470(self.getShifterUUID());
        // A shifter that method_18470 cannot find in this world is simply not synced on this
        // round.
        if (shifter != null) DragonSaddles.sync(self, shifter);
    }

    @Inject(method = "method_5652", at = @At("TAIL"), require = 1)
    private void saveSaddle(net.minecraft.class_2487 tag, CallbackInfo ci) {
        tag.method_10556("CalnoNorRedDragonSaddle", calnonor$hasDragonSaddle());
    }

    @Inject(method = "method_5749", at = @At("TAIL"), require = 1)
    private void loadSaddle(net.minecraft.class_2487 tag, CallbackInfo ci) {
        // The flag is read back under the same key that saveSaddle writes.
        calnonor$setDragonSaddle(tag.method_10577("CalnoNorRedDragonSaddle"));
    }

    @Inject(method = "method_5865", at = @At("HEAD"), cancellable = true, require = 1)
    private void saddleSeat(net.minecraft.class_1297 passenger,
            net.minecraft.class_1297.class_4738 positionUpdater, CallbackInfo ci) {
        RedDragonEntity self = (RedDragonEntity)(Object)this;
        // Normal seating is left alone when the dragon is unsaddled or dismounting. It is also
        // left alone for a passenger that is not both riding this dragon and the entity
        // method_5642 returns.
        if (!calnonor$hasDragonSaddle() || self.isDismounting()
                || !self.method_5626(passenger) || passenger != self.method_5642()) return;
        // The seat is the rig point on corpo_alongado at offset 0.0, 7.35, 1.875. Cancelling
        // afterwards stops the original method from moving the passenger again.
        var seat = RedDragonRig.point(self, "corpo_alongado", 0.0, 7.35, 1.875);
        positionUpdater.accept(passenger, seat.field_1352, seat.field_1351, seat.field_1350);
        ci.cancel();
    }
}
