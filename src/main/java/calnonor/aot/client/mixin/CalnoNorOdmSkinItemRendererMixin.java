/*
 * Lets held and inventory items show their skin during client rendering. The result of the item
 * model lookup is passed through OdmSkinRendering.flatModel. Each item render call is wrapped so
 * the stack becomes the shared item context while it draws, and its model is swapped through
 * inventoryModel. Hooks elsewhere that read itemContext during that draw, such as the sprite and
 * spear texture hooks, therefore see this stack.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1087;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.odm.OdmSkinRendering;

@Environment(EnvType.CLIENT)
@Mixin(class_918.class)
public abstract class CalnoNorOdmSkinItemRendererMixin {
	@Inject(method = "method_4019", at = @At("RETURN"), cancellable = true)
	private void calnonor$inventorySkin(
		class_1799 stack,
		class_1937 world,
		class_1309 entity,
		int seed,
		CallbackInfoReturnable<class_1087> returnable
	) {
		// Empty stacks keep the model the lookup produced; only non-empty ones go through
		// flatModel, which is given the original result.
		if (!stack.method_7960()) {
			returnable.setReturnValue(OdmSkinRendering.flatModel(stack, returnable.getReturnValue()));
		}
	}

	@WrapMethod(method = "method_23179")
	private void calnonor$itemScope(
		class_1799 stack,
		class_811 transformationMode,
		boolean leftHanded,
		class_4587 matrices,
		class_4597 vertexConsumers,
		int light,
		int overlay,
		class_1087 model,
		Operation<Void> operation
	) {
		// The returned context is kept so the finally block can put it back, letting a nested item
		// render unwind to the outer stack even if drawing throws.
		class_1799 previous = OdmSkinRendering.pushItemContext(stack);
		try {
			// Render with the skin-aware model while this stack is the active item context.
			operation.call(
				stack,
				transformationMode,
				leftHanded,
				matrices,
				vertexConsumers,
				light,
				overlay,
				OdmSkinRendering.inventoryModel(stack, transformationMode, model)
			);
		} finally {
			OdmSkinRendering.restoreItemContext(previous);
		}
	}
}
