// Stand-in for the base mod's crystal shell renderer (package daot): the crystal and the encased player's likeness;
// nothing is drawn.
package daot;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public class FemaleCrystalShellRenderer extends class_897<FemaleCrystalShellEntity> {
    public FemaleCrystalShellRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public class_2960 method_3931(FemaleCrystalShellEntity shell) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/female_crystal_shell.png");
    }

    @Override
    public void method_3936(FemaleCrystalShellEntity shell, float yaw, float partialTick, class_4587 poses, class_4597 buffers, int light) {
        renderPlayerClone(shell, poses, buffers, light);
        super.method_3936(shell, yaw, partialTick, poses, buffers, light);
    }

    /** The encased player's likeness inside the crystal (the stand-in draws nothing). */
    protected void renderPlayerClone(FemaleCrystalShellEntity shell, class_4587 poses, class_4597 buffers, int light) {
    }
}
