/*
 * Client entry point that registers renderers for the two founding-skill entity types: PORTAL goes
 * to CosmicFoundingPortalRenderer and PROJECTION to CosmicEclipseProjectionRenderer. Each renderer
 * is built from the render context by constructor reference.
 */
package calnonor.aot.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import calnonor.aot.skill.CosmicFoundingEntities;

@Environment(EnvType.CLIENT)
public final class CosmicFoundingSkillsClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		EntityRendererRegistry.register(CosmicFoundingEntities.PORTAL,
				CosmicFoundingPortalRenderer::new);
		EntityRendererRegistry.register(CosmicFoundingEntities.PROJECTION,
				CosmicEclipseProjectionRenderer::new);
	}
}
