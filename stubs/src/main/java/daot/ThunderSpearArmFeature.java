// Stand-in for the base mod's player layer of thunder spears held on the arms (package daot): each hand holding a
// blade with a spear attached gets one; nothing is drawn.
package daot;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_742;

public class ThunderSpearArmFeature extends class_3887<class_742, class_591<class_742>> {
    public ThunderSpearArmFeature(class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 poses, class_4597 buffers, int light, class_742 player, float limbSwing,
            float limbSwingAmount, float partialTick, float age, float yaw, float pitch) {
        render(poses, buffers, light, player, limbSwing, limbSwingAmount, partialTick, age, yaw, pitch);
    }

    public void render(class_4587 poses, class_4597 buffers, int light, class_742 player, float limbSwing,
            float limbSwingAmount, float partialTick, float age, float yaw, float pitch) {
        if (BladeItem.hasThunderSpear(player.method_6047())) renderSpearOnArm(poses, buffers, light, true);
        if (BladeItem.hasThunderSpear(player.method_6079())) renderSpearOnArm(poses, buffers, light, false);
    }

    /** One spear on the right or left arm, drawn with the spear texture (the stand-in draws nothing). */
    private void renderSpearOnArm(class_4587 poses, class_4597 buffers, int light, boolean rightArm) {
        buffers.getBuffer(class_1921.method_23580(getSpearTexture()));
    }

    private class_2960 getSpearTexture() {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/thunder_spear.png");
    }
}
