/*
 * Client entry point that registers CosmicWarhammerEffectRenderer for the EFFECT entity type, so
 * effect entities created by the skill code are drawn through GeckoLib on the client.
 */
package calnonor.aot.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import calnonor.aot.skill.CosmicWarhammerEffects;

@Environment(EnvType.CLIENT)
public final class CosmicWarhammerSkillsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(CosmicWarhammerEffects.EFFECT, CosmicWarhammerEffectRenderer::new);
    }
}
