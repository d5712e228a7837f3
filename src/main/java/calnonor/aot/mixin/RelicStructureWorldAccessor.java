/*
 * Exposes the field_24404 field of class_5138 as a class_1936 through calnonor$relicWorld.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(net.minecraft.class_5138.class)
public interface RelicStructureWorldAccessor {
    @Accessor("field_24404") net.minecraft.class_1936 calnonor$relicWorld();
}
