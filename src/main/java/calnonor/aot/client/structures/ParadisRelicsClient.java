/*
 * Registers client renderers for the two structure entities. The carrier uses the nested mob
 * renderer, and the tower dragon reuses the dragon renderer.
 */
package calnonor.aot.client.structures;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

import calnonor.aot.client.dragon.RedDragonRenderer;
import calnonor.aot.structures.ParadisRelics;
import calnonor.aot.structures.RedDragonCarrierEntity;

public final class ParadisRelicsClient implements ClientModInitializer {
    @Override public void onInitializeClient() {
        EntityRendererRegistry.register(ParadisRelics.CARRIER, CarrierRenderer::new);
        EntityRendererRegistry.register(ParadisRelics.TOWER_DRAGON, RedDragonRenderer::new);
    }

    /**
     * The model is built from a layer baked through the renderer context. Every carrier shares one
     * fixed texture, whatever its state.
     */
    private static final class CarrierRenderer
            extends class_927<RedDragonCarrierEntity, class_591<RedDragonCarrierEntity>> {
        CarrierRenderer(class_5617.class_5618 context) {
            super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5f);
        }

        @Override
        public class_2960 method_3931(RedDragonCarrierEntity entity) {
            return ParadisRelics.id("textures/entity/shifter_npc/eren.png");
        }
    }
}
