/*
 * GeckoLib layer that draws the dragon model a second time with the embers mask texture in the
 * class_1921.method_42600 render type. Its alpha comes from RedDragonSkillMesh.glow, which takes
 * the active skill, bite age, heat and world time, each offset by partialTick where needed. The
 * layer draws nothing in the same dragon states where the renderer skips its skill visuals, or
 * when the glow is too faint.
 */
package calnonor.aot.client.dragon;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import calnonor.aot.dragon.RedDragonEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Environment(EnvType.CLIENT)
public final class RedDragonEmbersLayer extends GeoRenderLayer<RedDragonEntity> {
    private static final class_2960 MASK = class_2960.method_60655("re-legal-aot", "textures/entity/red_dragon_embers.png");
    public RedDragonEmbersLayer(GeoRenderer<RedDragonEntity> renderer) { super(renderer); }
    @Override
    public void render(class_4587 poseStack, RedDragonEntity dragon, BakedGeoModel model, class_1921 renderType,
                       class_4597 bufferSource, class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
        if (dragon.method_5767() || !dragon.method_5805() || dragon.isDefeated() || dragon.isIncapacitated()
                || dragon.isTransforming() || dragon.isDismounting()) return;
        double alpha = RedDragonSkillMesh.glow(dragon.activeSkill(), dragon.biteAge() + partialTick, dragon.heat(), dragon.method_37908().method_8510() + partialTick);
        // Below 0.015 the alpha byte would be 3 at most (0.015 × 255 ≈ 3.8), so the extra draw is
        // skipped.
        if (alpha < 0.015) return;
        class_1921 additive = class_1921.method_42600(MASK);
        // Full brightness, tinted by the glow alpha
        getRenderer().reRender(model, poseStack, bufferSource, dragon, additive,
                bufferSource.getBuffer(additive), partialTick, 0x00f000f0, packedOverlay,
                ((int)(alpha * 255.0) << 24) | 0xffd399);
    }
}
