/*
 * As a Fabric client initializer, registers CosmicSupernovaRenderer's constructor as the renderer
 * factory for the CosmicSupernovaEntities.SUPERNOVA entity type at client start-up.
 */
package calnonor.aot.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import calnonor.aot.skill.CosmicSupernovaEntities;

@Environment(EnvType.CLIENT)
public final class CosmicSupernovaClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(CosmicSupernovaEntities.SUPERNOVA, CosmicSupernovaRenderer::new);
    }
}
