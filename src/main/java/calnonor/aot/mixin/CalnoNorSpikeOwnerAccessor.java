/*
 * Exposes the private ownerUUID field of WarhammerSpikeEntity as a generated getter so other code
 * can read a spike's owner.
 */
package calnonor.aot.mixin;

import daot.WarhammerSpikeEntity;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WarhammerSpikeEntity.class)
public interface CalnoNorSpikeOwnerAccessor {
    @Accessor("ownerUUID")
    UUID calnonor$getOwnerUuid();
}
