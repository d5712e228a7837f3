/*
 * Client initializer that registers CosmicCartStarRenderer as the renderer for the cosmic cart
 * star entity type.
 */
package calnonor.aot.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import calnonor.aot.skill.CosmicCartStars;

@Environment(EnvType.CLIENT)
public final class CosmicCartSkillsClient implements ClientModInitializer {
   public void onInitializeClient() {
      EntityRendererRegistry.register(CosmicCartStars.STAR, CosmicCartStarRenderer::new);
   }
}
