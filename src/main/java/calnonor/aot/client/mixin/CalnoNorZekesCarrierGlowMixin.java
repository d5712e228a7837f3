/*
 * Forces the glowing check to report true for shifter carrier entities when the local player wears
 * Zeke's Glasses, changing only the returned value. The hook runs at the return of the check and
 * only ever raises false to true.
 */
package calnonor.aot.client.mixin;

import daot.ZekesGlassesItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.ReflyReissEntity;
import calnonor.aot.TableShifterEntity;

/**
 * Makes living, visible carrier entities glow for the local player while they
 * wear Zeke's Glasses and the entity is within range in the same world.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public abstract class CalnoNorZekesCarrierGlowMixin {
	/**
	 * Compared against squared distance, so 64 * 64 = 4096 means a 64-block radius and no square
	 * root is needed.
	 */
	private static final double CALNONOR_ZEKE_RANGE_SQ = 64.0 * 64.0;

	@Inject(method = "method_5851", at = @At("RETURN"), cancellable = true)
	private void calnonor$keepCarrierGlow(CallbackInfoReturnable<Boolean> cir) {
		// Entities already glowing are left alone, so the later checks run only when the answer
		// would be false.
		if (cir.getReturnValue()) {
			return;
		}
		class_1297 self = (class_1297) (Object) this;
		if (!(self instanceof TableShifterEntity) && !(self instanceof ReflyReissEntity)) {
			return;
		}
		if (!self.method_5805() || self.method_5767()) {
			return;
		}
		class_310 client = class_310.method_1551();
		// The world comparison is by reference, so an entity from any other world instance never
		// glows here.
		if (client.field_1724 == null || client.field_1687 == null
			|| self.method_37908() != client.field_1687) {
			return;
		}
		if (client.field_1724.method_5858(self) > CALNONOR_ZEKE_RANGE_SQ) {
			return;
		}
		class_1799 glasses = client.field_1724.method_6118(class_1304.field_6169);
		if (!glasses.method_7960() && glasses.method_7909() instanceof ZekesGlassesItem) {
			cir.setReturnValue(true);
		}
	}
}
