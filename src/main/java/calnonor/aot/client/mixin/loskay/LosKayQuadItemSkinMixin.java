/*
 * Maps the base texture of the external quad spear item renderer to its themed version, reading
 * the stack from the thread's item context that the render wrapper sets for this renderer.
 */
package calnonor.aot.client.mixin.loskay;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

import calnonor.aot.client.odm.OdmSkinRendering;

@Pseudo
@Mixin(targets = "cn.blockforge.royalattire.client.render.QuadThunderSpearItemRenderer", remap = false)
public abstract class LosKayQuadItemSkinMixin {
    private class_2960 calnonor$loskaySpearTexture(class_2960 base) {
        return OdmSkinRendering.texture(OdmSkinRendering.itemContext(), base);
    }
}
