/*
 * Exposes the private ownerUUID and customGravity fields of RockProjectileEntity as generated
 * getters, so other code can read a rock's owner and gravity.
 */
package calnonor.aot.mixin;

import daot.RockProjectileEntity;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RockProjectileEntity.class)
public interface CalnoNorRockOwnerAccessor {
    @Accessor("ownerUUID")
    UUID calnonor$getOwnerUuid();

    @Accessor("customGravity")
    double calnonor$getCustomGravity();
}
