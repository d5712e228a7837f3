// Stand-in for the base mod's blade item renderer (package daot): a GeckoLib item renderer that shows an empty
// handle as a flat sprite and a loaded blade as its model; nothing is drawn.
package daot;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BladeItemRenderer extends GeoItemRenderer<BladeItem> {
    public BladeItemRenderer() {
        super(new BladeItemModel());
    }

    @Override
    public class_2960 getTextureLocation(BladeItem blade) {
        return super.getTextureLocation(blade);
    }

    @Override
    public void method_3166(class_1799 stack, class_811 mode, class_4587 poses, class_4597 buffers, int light, int overlay) {
        renderHeld(stack, mode, poses, buffers, light, overlay, BladeItem.getVisualBladeState(stack));
    }

    private void renderHeld(class_1799 stack, class_811 mode, class_4587 poses, class_4597 buffers, int light, int overlay,
            BladeItem.BladeState state) {
        if (state == BladeItem.BladeState.EMPTY) {
            renderSprite(class_2960.method_60655(DannysAot.MOD_ID, "textures/item/blade_handle.png"), poses, buffers, light);
        } else {
            super.method_3166(stack, mode, poses, buffers, light, overlay);
        }
    }

    /** A flat item sprite (the stand-in draws nothing). */
    private void renderSprite(class_2960 sprite, class_4587 poses, class_4597 buffers, int light) {
    }
}
