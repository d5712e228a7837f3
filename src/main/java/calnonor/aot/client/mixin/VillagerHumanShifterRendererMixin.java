/*
 * Gives each class_963 renderer a HumanShifterRenderer and a CivilianVillagerRenderer, both built
 * from the same constructor context. It exposes them through HumanShifterRendererHolder, so other
 * code can cast the renderer to that interface and fetch them. Client-only.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;
import net.minecraft.class_963;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.CivilianVillagerRenderer;
import calnonor.aot.client.HumanShifterRenderer;
import calnonor.aot.client.HumanShifterRendererHolder;

@Environment(EnvType.CLIENT)
@Mixin(class_963.class)
public abstract class VillagerHumanShifterRendererMixin implements HumanShifterRendererHolder {
    @Unique
    private HumanShifterRenderer calnonor$humanShifterRenderer;

    @Unique
    private CivilianVillagerRenderer calnonor$civilianVillagerRenderer;

    /**
     * Both renderers are created only at the constructor's tail, so the getters return null for
     * any call made before that point.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void calnonor$initHumanRenderers(class_5617.class_5618 context, CallbackInfo ci) {
        this.calnonor$humanShifterRenderer = new HumanShifterRenderer(context);
        this.calnonor$civilianVillagerRenderer = new CivilianVillagerRenderer(context);
    }

    @Override
    public HumanShifterRenderer calnonor$getHumanShifterRenderer() {
        return calnonor$humanShifterRenderer;
    }

    @Override
    public CivilianVillagerRenderer calnonor$getCivilianVillagerRenderer() {
        return calnonor$civilianVillagerRenderer;
    }
}
