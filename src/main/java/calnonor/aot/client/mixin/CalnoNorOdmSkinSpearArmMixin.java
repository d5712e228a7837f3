/*
 * Scopes each arm-mounted thunder spear draw to the item in the matching hand. Both
 * renderSpearOnArm calls in the layer's render method are wrapped, and each wrapper pushes that
 * hand's stack as the shared item context. getSpearTexture then reads that context to swap in the
 * skin texture, so the texture lookup only sees the right stack while it runs inside the wrapped
 * call.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import daot.ThunderSpearArmFeature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.client.odm.OdmSkinRendering;

/**
 * Captures each arm spear render with the stack of the hand being drawn.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = ThunderSpearArmFeature.class, remap = false)
public abstract class CalnoNorOdmSkinSpearArmMixin {
	/**
	 * require = 2 makes the mixin fail to apply unless both call sites, one per arm, are matched.
	 */
	@WrapOperation(
		method = "render(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ILnet/minecraft/class_742;FFFFFF)V",
		at = @At(
			value = "INVOKE",
			target = "Ldaot/ThunderSpearArmFeature;renderSpearOnArm(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;IZ)V"
		),
		require = 2
	)
	private void calnonor$armGripScope(
		ThunderSpearArmFeature layer,
		class_4587 poses,
		class_4597 buffers,
		int light,
		boolean rightArm,
		Operation<Void> original,
		class_4587 callerPoses,
		class_4597 callerBuffers,
		int callerLight,
		class_742 owner,
		float limbSwing,
		float limbSwingAmount,
		float partialTick,
		float age,
		float yaw,
		float pitch
	) {
		// Maps the drawn arm to a hand. For a right-handed owner, the right arm is the main hand.
		// For a left-handed owner, rightArm true gives true == false, so the off-hand stack is
		// used.
		boolean mainHand = rightArm == (owner.method_6068() == class_1306.field_6183);
		class_1799 previous = OdmSkinRendering.pushItemContext(mainHand ? owner.method_6047() : owner.method_6079());
		try {
			original.call(layer, poses, buffers, light, rightArm);
		} finally {
			OdmSkinRendering.restoreItemContext(previous);
		}
	}

	// Picks the skin texture for the item currently in context.
	@ModifyReturnValue(method = "getSpearTexture", at = @At("RETURN"))
	private class_2960 calnonor$armSpearTexture(class_2960 original) {
		return OdmSkinRendering.texture(OdmSkinRendering.itemContext(), original);
	}
}
