package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Expõe os renderers de cliente dos aldeões shifter humanos e dos aldeões civis.
 */
@Environment(EnvType.CLIENT)
public interface HumanShifterRendererHolder {
	/**
	 * Client-only accessor. Implementers must keep the calnonor$ prefixed name.
	 */
	HumanShifterRenderer calnonor$getHumanShifterRenderer();

	CivilianVillagerRenderer calnonor$getCivilianVillagerRenderer();
}
