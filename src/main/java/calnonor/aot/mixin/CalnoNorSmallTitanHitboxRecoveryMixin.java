/*
 * Helps the two small titan types recover nape and eye parts that fail to spawn or go missing by
 * lowering their hitboxRespawnCooldown. Each method_8649 spawn call in method_5943 and method_5773
 * is wrapped, so a rejected part is discarded and flagged. At the head of each tick a missing or
 * removed nape drops the cooldown to 20, and at the tail a flagged failure caps it at 20.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import daot.SmallTitan2Entity;
import daot.SmallTitan2EyeEntity;
import daot.SmallTitan2NapeEntity;
import daot.SmallTitanEntity;
import daot.SmallTitanEyeEntity;
import daot.SmallTitanNapeEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = {SmallTitanEntity.class, SmallTitan2Entity.class}, remap = false)
public abstract class CalnoNorSmallTitanHitboxRecoveryMixin {

    // The target class's own cooldown field; this mixin only ever lowers it, to 20 at most.
    @Shadow(remap = false)
    private int hitboxRespawnCooldown;

    // Set by the spawn wrapper when a part is rejected and cleared by the tail injector in the
    // same tick.
    @Unique
    private boolean calnonor$smallPartSpawnFailed;

    // require = 1 makes mixin loading fail if neither method contains the spawn call.
    @WrapOperation(
            method = {"method_5943", "method_5773"},
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1937;method_8649(Lnet/minecraft/class_1297;)Z"
            ),
            require = 1
    )
    private boolean calnonor$smallHitboxSpawn(class_1937 world, class_1297 entity, Operation<Boolean> operation) {
        // The original spawn result is returned unchanged, so callers still see the failure.
        boolean spawned = operation.call(world, entity);
        if (!spawned && !world.method_8608()
                && (entity instanceof SmallTitanNapeEntity || entity instanceof SmallTitan2NapeEntity
                || entity instanceof SmallTitanEyeEntity || entity instanceof SmallTitan2EyeEntity)) {
            // A rejected nape or eye part is discarded, and the flag tells the tail injector to
            // shorten the cooldown.
            entity.method_31472();
            calnonor$smallPartSpawnFailed = true;
        }
        return spawned;
    }

    @Inject(method = "method_5773", at = @At("HEAD"), require = 1)
    private void calnonor$smallMissingNape(CallbackInfo info) {
        class_1297 self = (class_1297) (Object) this;
        // Exits on the client, during the first 20 ticks of the titan's life, for dead or removed
        // titans, and when the cooldown is already 20 or below, so a cooldown is never raised: 150
        // with no nape becomes 20, while 15 stays 15.
        if (self.method_37908().method_8608() || self.field_6012 <= 20 || !self.method_5805()
                || self.method_31481() || hitboxRespawnCooldown <= 20) {
            return;
        }
        class_1297 nape = null;
        if (self instanceof SmallTitanEntity titan) {
            if (titan.isDead()) {
                return;
            }
            nape = titan.getNapeEntity();
        } else if (self instanceof SmallTitan2Entity titan2) {
            if (titan2.isDead()) {
                return;
            }
            nape = titan2.getNapeEntity();
        } else {
            return;
        }
        // A lost nape shortens the wait before the hitbox parts are respawned.
        if (nape == null || nape.method_31481()) {
            hitboxRespawnCooldown = 20;
        }
    }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 1)
    private void calnonor$smallRetryRejectedPart(CallbackInfo info) {
        if (calnonor$smallPartSpawnFailed) {
            // Math.min only lowers the value: 200 becomes 20, while 5 stays 5.
            hitboxRespawnCooldown = Math.min(hitboxRespawnCooldown, 20);
            calnonor$smallPartSpawnFailed = false;
        }
    }
}
