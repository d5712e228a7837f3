/*
 * Swaps the War Hammer Titan's geometry and texture by entity state, and layers extra posing on
 * its animation. The model and texture hooks apply the same priority. War trident titans get the
 * infernal scythe assets, cosmic titans the cosmic scythe, then an equipped metal shield, then a
 * numbered variant. If none applies, the original resource is used. handleAnimations wraps the
 * base animation pass with the metal shield pose and the scythe visibility update, passing this
 * model as their target.
 */
package calnonor.aot.client.mixin;

import daot.WarhammerTitanEntity;
import daot.WarhammerTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.client.CosmicWarhammerScythe;
import calnonor.aot.client.InfernalScythePose;
import calnonor.aot.client.WarhammerMetalShieldPose;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.skill.WarhammerMetalShieldAbility;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
@Mixin(WarhammerTitanModel.class)
public abstract class CalnoNorWarhammerVariantModelMixin extends GeoModel<WarhammerTitanEntity> {
	/**
	 * One pose helper per model instance, used by every handleAnimations call on that model.
	 */
	@Unique
	private final WarhammerMetalShieldPose calnonor$metalShieldPose = new WarhammerMetalShieldPose();

	@Override
	public void handleAnimations(WarhammerTitanEntity animatable, long instanceId,
								 AnimationState<WarhammerTitanEntity> state, float partialTick) {
		// restore runs before the base pass and animate after it, so the shield pose is applied on
		// top of this frame's animation rather than being overwritten by it.
		calnonor$metalShieldPose.restore();
		super.handleAnimations(animatable, instanceId, state, partialTick);
		calnonor$metalShieldPose.animate(this, animatable, partialTick);
		// Scythe visibility is updated last, after every bone change for the frame.
		CosmicWarhammerScythe.updateVisibility(this, animatable);
	}

	/**
	 * Geometry identifiers are built once from each pose's geometryPath in the re-legal-aot
	 * namespace and reused on every lookup.
	 */
	private static final class_2960 INFERNAL_GEO = class_2960.method_60655(
		"re-legal-aot",
		InfernalScythePose.SWEEP.geometryPath()
	);

	private static final class_2960 INFERNAL_RETURN_GEO = class_2960.method_60655(
		"re-legal-aot",
		InfernalScythePose.RETURN_SWEEP.geometryPath()
	);

	private static final class_2960 INFERNAL_DOWNWARD_GEO = class_2960.method_60655(
		"re-legal-aot",
		InfernalScythePose.DOWNWARD_STRIKE.geometryPath()
	);

	private static final class_2960 INFERNAL_TEXTURE = class_2960.method_60655(
		"re-legal-aot",
		"textures/entity/war_trident.png"
	);

	/**
	 * Maps a variant number to a resource: 1 is spear, 2 is metal, and anything else gives null so
	 * the caller keeps the original. For example, variant 2 with texture true yields
	 * textures/entity/warhammer_variants/metal.png, and with texture false yields
	 * geo/warhammer_variants/metal.geo.json.
	 */
	private static class_2960 variantResource(int variant, boolean texture) {
		String name = switch (variant) {
			case 1 -> "spear";
			case 2 -> "metal";
			default -> null;
		};
		if (name == null) {
			return null;
		}
		return class_2960.method_60655(
			"re-legal-aot",
			texture ? "textures/entity/warhammer_variants/" + name + ".png"
				: "geo/warhammer_variants/" + name + ".geo.json"
		);
	}

	@Inject(method = "getModelResource(Ldaot/WarhammerTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 0)
	private void calnonor$variantGeometry(WarhammerTitanEntity animatable, CallbackInfoReturnable<class_2960> cir) {
		// War trident titans are checked first and always return here, so the cosmic, shield and
		// variant checks never apply to them.
		if (animatable instanceof WarTridentTitanEntity) {
			// Pick the scythe geometry matching the current attack phase.
			InfernalScythePose pose = InfernalScythePose.forAttack(
				animatable.isTitanAttacking(),
				animatable.getAttackNumber()
			);
			// Only RETURN_SWEEP and DOWNWARD_STRIKE have their own geometry; SWEEP and any other
			// pose from forAttack fall through to the sweep geometry.
			if (pose == InfernalScythePose.RETURN_SWEEP) {
				cir.setReturnValue(INFERNAL_RETURN_GEO);
			} else if (pose == InfernalScythePose.DOWNWARD_STRIKE) {
				cir.setReturnValue(INFERNAL_DOWNWARD_GEO);
			} else {
				cir.setReturnValue(INFERNAL_GEO);
			}
			return;
		}
		if (CosmicProgress.clientIsCosmic(animatable)) {
			cir.setReturnValue(CosmicWarhammerScythe.MODEL);
			return;
		}
		if (WarhammerMetalShieldAbility.isEquipped(animatable)) {
			cir.setReturnValue(class_2960.method_60655("re-legal-aot", "geo/warhammer_variants/metal_shield.geo.json"));
			return;
		}
		// When the entity exposes no variant, or the number maps to nothing, no value is set and
		// the original getModelResource body runs.
		if (animatable instanceof CalnoNorWarhammerVariantAccess variant) {
			class_2960 resource = variantResource(variant.calnonor$getWarhammerVariant(), false);
			if (resource != null) {
				cir.setReturnValue(resource);
			}
		}
	}

	@Inject(method = "getTextureResource(Ldaot/WarhammerTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 0)
	private void calnonor$variantTexture(WarhammerTitanEntity animatable, CallbackInfoReturnable<class_2960> cir) {
		// This order must match calnonor$variantGeometry, or a model would be drawn with another
		// case's texture.
		if (animatable instanceof WarTridentTitanEntity) {
			// The trident texture is the same for all three scythe poses.
			cir.setReturnValue(INFERNAL_TEXTURE);
			return;
		}
		if (CosmicProgress.clientIsCosmic(animatable)) {
			cir.setReturnValue(CosmicWarhammerScythe.TEXTURE);
			return;
		}
		if (WarhammerMetalShieldAbility.isEquipped(animatable)) {
			cir.setReturnValue(class_2960.method_60655(
				"re-legal-aot",
				"textures/entity/warhammer_variants/metal_shield.png"
			));
			return;
		}
		if (animatable instanceof CalnoNorWarhammerVariantAccess variant) {
			class_2960 resource = variantResource(variant.calnonor$getWarhammerVariant(), true);
			if (resource != null) {
				cir.setReturnValue(resource);
			}
		}
	}
}
