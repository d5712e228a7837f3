/*
 * Makes the client loadout lookup treat a red dragon vehicle as the titan id red_dragon. It
 * cancels at the head, so the original mapping never sees that vehicle, while any other vehicle
 * takes the original path.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.dragon.RedDragonEntity;

@Mixin(value = CalnoNorClientLoadouts.class, remap = false)
public abstract class RedDragonHudMixin {
	@Inject(method = "titanFromVehicle",
		at = @At("HEAD"), cancellable = true, require = 1)
	private static void dragonHud(class_1297 vehicle,
		CallbackInfoReturnable<String> returnable) {
		if (vehicle instanceof RedDragonEntity) {
			returnable.setReturnValue("red_dragon");
		}
	}
}
