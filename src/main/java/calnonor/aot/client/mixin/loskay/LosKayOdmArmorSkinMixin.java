/*
 * For three external armor renderers, maps a base texture to its themed version using the stack
 * that @Local pulls from the target method's own arguments, so it does not rely on the thread's
 * item context.
 */
package calnonor.aot.client.mixin.loskay;

import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

import calnonor.aot.client.odm.OdmSkinRendering;

@Pseudo
@Mixin(targets = {
        "cn.blockforge.royalattire.client.render.OdmGearArmorRenderer",
        "cn.blockforge.royalattire.client.render.OdmBootsArmorRenderer",
        "cn.blockforge.royalattire.client.render.NewOdmUniformArmorRenderer"
}, remap = false)
public abstract class LosKayOdmArmorSkinMixin {
    private class_2960 calnonor$loskayArmorTexture(class_2960 base, @Local(argsOnly = true) class_1799 stack) {
        return OdmSkinRendering.texture(stack, base);
    }
}
