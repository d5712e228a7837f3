package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.OsseousTitanEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * Muda o visual conforme a vida:
 * <ul>
 *   <li>acima de 30% → modelo normal + textura normal</li>
 *   <li>30% ou menos → geo e textura de vida baixa</li>
 * </ul>
 * O endurecimento ativo tem prioridade na textura.
 *
 * <p>A animação aponta para o JSON do armored em {@code dannys-aot}.</p>
 */
@Environment(EnvType.CLIENT)
public final class OsseousTitanModel extends GeoModel<OsseousTitanEntity> {

	private static class_2960 id(String path) {
		return class_2960.method_60655("re-legal-aot", path);
	}

	private static final class_2960 NORMAL_MODEL = id("geo/osseous.geo.json");
	private static final class_2960 LOW_HEALTH_MODEL = id("geo/osseous_low_health.geo.json");

	private static final class_2960 NORMAL_TEXTURE = id("textures/entity/osseous.png");
	private static final class_2960 HARDENED_TEXTURE = id("textures/entity/osseous_hardening.png");
	private static final class_2960 LOW_HEALTH_TEXTURE = id("textures/entity/osseous_low_health.png");

	/**
	 * A ratio at or below 0.30 counts as low: 30/100 is low, 31/100 is not. A max health of zero
	 * or less is never low, so no ratio is taken with a zero divisor.
	 */
	private static boolean lowHealth(OsseousTitanEntity titan) {
		return titan.method_6063() > 0f
				&& (titan.method_6032() / titan.method_6063()) <= OsseousTitanEntity.LOW_HEALTH_FRACTION;
	}

	@Override
	public class_2960 getModelResource(OsseousTitanEntity titan) {
		return lowHealth(titan) ? LOW_HEALTH_MODEL : NORMAL_MODEL;
	}

	@Override
	public class_2960 getTextureResource(OsseousTitanEntity titan) {
		// Hardening overrides the texture only. The geometry still follows lowHealth, so a
		// hardened titan at low health uses the low-health geo with the hardened texture.
		if (titan.isHardeningActive()) {
			return HARDENED_TEXTURE;
		}
		return lowHealth(titan) ? LOW_HEALTH_TEXTURE : NORMAL_TEXTURE;
	}

	@Override
	public class_2960 getAnimationResource(OsseousTitanEntity titan) {
		return class_2960.method_60655("dannys-aot", "animations/armoredtitan.animation.json");
	}
}
