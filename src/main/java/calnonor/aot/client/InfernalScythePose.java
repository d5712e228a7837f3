package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Poses da arma: varredura padrão, retorno e corte descendente.
 */
@Environment(EnvType.CLIENT)
public enum InfernalScythePose {

	SWEEP("geo/war_trident.geo.json"),
	RETURN_SWEEP("geo/war_trident_m1_return.geo.json"),
	DOWNWARD_STRIKE("geo/war_trident_m2.geo.json");

	private final String geometryPath;

	InfernalScythePose(String geometryPath) {
		this.geometryPath = geometryPath;
	}

	public String geometryPath() {
		return geometryPath;
	}

	/**
	 * Pose pelo número do ataque: 3 → corte descendente, 16 → retorno;
	 * fora de ataque ou demais números → varredura.
	 */
	public static InfernalScythePose forAttack(boolean attacking, int attackNumber) {
		// Outside an attack the pose is always SWEEP, whatever attackNumber holds.
		if (!attacking) {
			return SWEEP;
		}
		// Only attack numbers 3 and 16 change the pose. For example, 5 gives SWEEP.
		return switch (attackNumber) {
			case 3 -> DOWNWARD_STRIKE;
			case 16 -> RETURN_SWEEP;
			default -> SWEEP;
		};
	}
}
