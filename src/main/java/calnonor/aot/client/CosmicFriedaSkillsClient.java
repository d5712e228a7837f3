/*
 * As a Fabric client initializer, registers CosmicFriedaDomainRenderer's constructor as the
 * renderer factory for the CosmicFriedaDomains.DOMAIN entity type at client start-up.
 */
package calnonor.aot.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import calnonor.aot.skill.CosmicFriedaDomains;

@Environment(EnvType.CLIENT)
public final class CosmicFriedaSkillsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(CosmicFriedaDomains.DOMAIN, CosmicFriedaDomainRenderer::new);
    }
}
