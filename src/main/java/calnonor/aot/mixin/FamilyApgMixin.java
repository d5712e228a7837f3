/*
 * Hooks the APG projectile so FamilyAbilities sees each shot twice: once on its first tick and
 * again after it hits an entity.
 */
package calnonor.aot.mixin;

import daot.APGProjectileEntity;

import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.family.FamilyAbilities;

@Mixin(value = APGProjectileEntity.class, remap = false)
public abstract class FamilyApgMixin {
	/**
	 * Per-projectile flag that limits FamilyAbilities.prime to the first tick of each projectile.
	 */
	@Unique private boolean calnonor$familyPrimed;

	@Inject(method = "method_5773", at = @At("HEAD"), require = 1)
	private void calnonor$familyBullet(CallbackInfo info) {
		if (!this.calnonor$familyPrimed) {
			this.calnonor$familyPrimed = true;
			FamilyAbilities.prime((APGProjectileEntity) (Object) this);
		}
	}

	@Inject(method = "method_7454", at = @At("RETURN"), require = 1)
	private void calnonor$familyImpact(class_3966 hit, CallbackInfo info) {
		// Injected at RETURN, so the projectile's own hit handling has already run when impact
		// receives the struck entity.
		FamilyAbilities.impact((APGProjectileEntity) (Object) this, hit.method_17782());
	}
}
