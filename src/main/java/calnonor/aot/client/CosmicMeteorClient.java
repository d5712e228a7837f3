/*
 * Registers CosmicMeteorRenderer's constructor as the renderer factory for
 * CosmicMeteorEntities.METEOR; nothing is registered until register() is called.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import calnonor.aot.skill.CosmicMeteorEntities;

@Environment(EnvType.CLIENT)
public final class CosmicMeteorClient {
    private CosmicMeteorClient() {
    }

    public static void register() {
        EntityRendererRegistry.register(CosmicMeteorEntities.METEOR, CosmicMeteorRenderer::new);
    }
}
