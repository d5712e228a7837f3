/*
 * Adds a timed comet charge to the cart titan. Two synced data entries hold an end tick and a
 * fixed heading; calnonor$setComet writes both, and the CosmicCartState getters read them back.
 * While the end tick is still ahead of the world time and no blocking state holds, three things
 * change: the rider's input becomes a steady forward push, the yaw fields are pinned to the stored
 * heading after each controlled tick, and the ridden speed becomes 2.6. Once the tick passes,
 * every hook falls back to normal behaviour without any clean-up call.
 */
package calnonor.aot.mixin;

import daot.CartShifterTitanEntity;
import daot.TestShifterTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CosmicCartState;

@Mixin(value = CartShifterTitanEntity.class, remap = false)
public abstract class CosmicCartMovementMixin extends TestShifterTitanEntity implements CosmicCartState {
	/**
	 * A zero end tick is never ahead of a non-negative world time, so a new entity starts with the
	 * comet off.
	 */
	@Unique private static final class_2940<Long> CALNONOR_COMET_UNTIL = class_2945.method_12791(CartShifterTitanEntity.class, class_2943.field_39965);
	@Unique private static final class_2940<Float> CALNONOR_COMET_YAW = class_2945.method_12791(CartShifterTitanEntity.class, class_2943.field_13320);

	protected CosmicCartMovementMixin(class_1299<? extends TestShifterTitanEntity> type, class_1937 world) {
		super(type, world);
	}

	@Inject(method = "method_5693", at = @At("TAIL"), require = 1)
	private void calnonor$defineComet(class_2945.class_9222 data, CallbackInfo info) {
		data.method_56912(CALNONOR_COMET_UNTIL, 0L);
		data.method_56912(CALNONOR_COMET_YAW, 0.0F);
	}

	/**
	 * Every hook below depends on this check, so the comet stops by itself when the end tick is
	 * reached or any listed state begins. For example, with until = 1200 it is active at tick 1199
	 * and off at tick 1200.
	 */
	@Unique private boolean calnonor$cometActive() {
		CartShifterTitanEntity entity = (CartShifterTitanEntity) (Object) this;

		return this.calnonor$cometUntil() > this.method_37908().method_8510()
			&& !this.isTransforming()
			&& !this.isDismounting()
			&& !this.isDefeated()
			&& !this.isKnocked()
			&& !this.isLatched()
			&& !entity.isEquipping()
			&& !entity.isPilotAiming();
	}

	// While the comet runs, the rider's input is replaced by a constant forward push
	@Inject(method = "method_49482", at = @At("HEAD"), cancellable = true, require = 1)
	private void calnonor$cometInput(class_1657 player, class_243 input, CallbackInfoReturnable<class_243> returnable) {
		if (this.calnonor$cometActive()) {
			returnable.setReturnValue(new class_243(0.0, 0.0, 1.0));
		}
	}

	/**
	 * The parent runs first so normal steering still happens, then the three yaw fields are
	 * overwritten with the stored heading, replacing whatever the parent set.
	 */
	@Override
	protected void method_49481(class_1657 player, class_243 input) {
		super.method_49481(player, input);
		if (this.calnonor$cometActive()) {
			this.method_36456(this.calnonor$cometYaw());
			this.field_6283 = this.calnonor$cometYaw();
			this.field_6241 = this.calnonor$cometYaw();
			this.setMoving(true);
		}
	}

	/**
	 * Injected at RETURN, so the original speed is still computed and is only replaced while the
	 * comet is active.
	 */
	@Inject(method = "method_49485", at = @At("RETURN"), cancellable = true, require = 1)
	private void calnonor$cometSpeed(class_1657 player, CallbackInfoReturnable<Float> returnable) {
		if (this.calnonor$cometActive()) {
			returnable.setReturnValue(2.6F);
		}
	}

	@Override
	public long calnonor$cometUntil() {
		return this.method_5841().method_12789(CALNONOR_COMET_UNTIL);
	}

	@Override
	public float calnonor$cometYaw() {
		return this.method_5841().method_12789(CALNONOR_COMET_YAW);
	}

	/**
	 * Passing an end tick at or before the current world time switches the comet off at once.
	 */
	@Override
	public void calnonor$setComet(long until, float yaw) {
		this.method_5841().method_12778(CALNONOR_COMET_YAW, yaw);
		this.method_5841().method_12778(CALNONOR_COMET_UNTIL, until);
	}
}
