/*
 * Maps a base texture to its themed version for the Mauser rifle renderer, taking the stack from
 * the thread's item context that the render wrapper pushes; the instance helper and the two static
 * helpers all resolve textures the same way.
 */
package calnonor.aot.client.mixin.loskay;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

import calnonor.aot.client.odm.OdmSkinRendering;

@Pseudo
@Mixin(targets = "cn.blockforge.royalattire.client.render.MauserRifleItemRenderer", remap = false)
public abstract class LosKayMauserItemSkinMixin {
    private class_2960 calnonor$loskayMauserTexture(class_2960 base) {
        return OdmSkinRendering.texture(OdmSkinRendering.itemContext(), base);
    }

    private static class_2960 calnonor$loskayMauserPodTexture(class_2960 base) {
        return OdmSkinRendering.texture(OdmSkinRendering.itemContext(), base);
    }

    private static class_2960 calnonor$loskayMauserIcon(class_2960 base) {
        return OdmSkinRendering.texture(OdmSkinRendering.itemContext(), base);
    }
}
