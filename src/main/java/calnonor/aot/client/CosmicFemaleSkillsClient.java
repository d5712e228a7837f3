package calnonor.aot.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import calnonor.aot.skill.CosmicFemaleCrystals;

@Environment(EnvType.CLIENT)
public final class CosmicFemaleSkillsClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Crystal entities are drawn by CosmicFemaleCrystalRenderer, constructed from the renderer
		// context.
		EntityRendererRegistry.register(CosmicFemaleCrystals.CRYSTAL,
				CosmicFemaleCrystalRenderer::new);
	}
}
