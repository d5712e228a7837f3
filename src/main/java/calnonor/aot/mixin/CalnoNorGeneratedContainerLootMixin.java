/*
 * Wraps the loot-generation method of generated containers so that CalnoNorGlobalContainerLoot is
 * called once before the vanilla unpack and once after it, with the same container.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_8934;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.loot.CalnoNorGlobalContainerLoot;

@Mixin(class_8934.class)
public interface CalnoNorGeneratedContainerLootMixin {
    @Inject(method = "method_54873", at = @At("HEAD"), require = 0)
    default void calnonor$captureGeneratedContainer(class_1657 player, CallbackInfo ci) {
        // Runs at the start, before vanilla generation, so the loot helper can note the
        // container's state first.
        CalnoNorGlobalContainerLoot.beforeUnpack((class_8934) this);
    }

    @Inject(method = "method_54873", at = @At("TAIL"), require = 0)
    default void calnonor$appendGeneratedContainerLoot(class_1657 player, CallbackInfo ci) {
        // Runs at the end, after vanilla generation has finished, so anything added here goes on
        // top of the normal loot.
        CalnoNorGlobalContainerLoot.afterUnpack((class_8934) this);
    }
}
