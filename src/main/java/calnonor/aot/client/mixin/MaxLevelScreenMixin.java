/*
 * Replaces the int constant 30 in renderLevelHeader with MaxLevelRule.clientLimit(), so the header
 * shows the synced limit. Every 30 in that method is swapped, and require = 1 fails loading if
 * none is found.
 */
package calnonor.aot.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.client.gui.CalnoNorProgressionScreen;
import calnonor.aot.levels.MaxLevelRule;

@Mixin(value = CalnoNorProgressionScreen.class, remap = false)
public abstract class MaxLevelScreenMixin {
    @ModifyConstant(method = "renderLevelHeader", constant = @Constant(intValue = 30), require = 1)
    private int calnonor$displayLevelLimit(int ignored) {
        return MaxLevelRule.clientLimit();
    }
}
