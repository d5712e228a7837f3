/*
 * Client initializer that registers CosmicAttackFistRenderer for the cosmic attack fist entity
 * type, so the fist has a renderer on the client.
 */
package calnonor.aot.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import calnonor.aot.skill.CosmicAttackFists;

@Environment(EnvType.CLIENT)
public final class CosmicAttackSkillsClient implements ClientModInitializer {
   public void onInitializeClient() {
      EntityRendererRegistry.register(CosmicAttackFists.FIST, CosmicAttackFistRenderer::new);
   }
}
