/*
 * Adds a red dragon heat bar at the end of the custom ability HUD's render pass. The bar is drawn
 * only while the local player's vehicle is a red dragon with nonzero heat.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.skill.CalnoNorCustomAbilityHud;
import calnonor.aot.dragon.RedDragonEntity;

@Mixin(value = CalnoNorCustomAbilityHud.class, remap = false)
public abstract class RedDragonHeatHudMixin {
	@Inject(method = "render", at = @At("TAIL"), require = 1)
	private static void dragonHeat(class_332 graphics, CallbackInfo info) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null
			|| !(client.field_1724.method_5854() instanceof RedDragonEntity dragon)
			|| dragon.heat() == 0) {
			return;
		}
		// Heat bar centered near the bottom of the screen, with a label above it.
		int centerX = graphics.method_51421() / 2;
		int y = graphics.method_51443() - 53;
		graphics.method_25294(centerX - 42, y, centerX + 42, y + 5, 0xBB371A16);
		// Each heat point widens the fill by 27 pixels from the left inner edge. Heat 2 ends the
		// fill at centerX + 13, and heat 3 at centerX + 40, just inside the 84-pixel frame.
		int fill = centerX - 41 + dragon.heat() * 27;
		graphics.method_25294(centerX - 41, y + 1, fill, y + 4, 0xFFFF8B39);
		// The label key gets the heat and the heat times 25, so heat 2 passes 2 and 50.
		graphics.method_25300(client.field_1772,
			class_2561.method_43469("hud.calnonor.red_dragon.heat", dragon.heat(), dragon.heat() * 25).getString(),
			centerX, y - 11, 0xFFFFC274);
	}
}
