/*
 * Client entry point that, on client initialization, binds each of the three Ymir entity types to
 * its renderer: the main entity to the GeckoLib renderer, echoes to a tinted small-titan renderer
 * and constructs to the skill-mesh renderer.
 */
package calnonor.aot.client.ymir;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import calnonor.aot.ymir.YmirEntities;

@Environment(EnvType.CLIENT)
public final class YmirClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(YmirEntities.YMIR, YmirRenderer::new);
        EntityRendererRegistry.register(YmirEntities.ECHO, YmirEchoRenderer::new);
        EntityRendererRegistry.register(YmirEntities.CONSTRUCT, YmirConstructRenderer::new);
    }
}
