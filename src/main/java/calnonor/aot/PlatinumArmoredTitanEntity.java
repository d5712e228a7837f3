/*
 * Extends the Armored Titan with three borrowed Warhammer skills, each with its own cooldown kept
 * in a tracked data entry registered in method_5693. beginBorrowedWarhammerAbility starts a
 * skill's cooldown, a shared lock and an effect delay. method_5773 counts these down each tick
 * outside the client, and when the delay reaches zero it passes the pending skill id to
 * PlatinumWarhammerAbilities.perform.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import calnonor.aot.skill.PlatinumWarhammerAbilities;

public class PlatinumArmoredTitanEntity extends ArmoredTitanEntity {

	private static final class_2940<Integer> DATA_PIERCING_THORNS_COOLDOWN =
			class_2945.method_12791(PlatinumArmoredTitanEntity.class, class_2943.field_13327);
	private static final class_2940<Integer> DATA_SPIKE_FIELD_COOLDOWN =
			class_2945.method_12791(PlatinumArmoredTitanEntity.class, class_2943.field_13327);
	private static final class_2940<Integer> DATA_GIANT_SPIKE_COOLDOWN =
			class_2945.method_12791(PlatinumArmoredTitanEntity.class, class_2943.field_13327);

	/**
	 * While above zero, this blocks starting any other borrowed skill, whatever that skill's own
	 * cooldown.
	 */
	private int borrowedAbilityLockTicks;
	private int borrowedEffectTicks;
	/**
	 * Holds the skill id between begin and the tick its delay runs out; blank means nothing is
	 * pending.
	 */
	private String pendingBorrowedSkill = "";

	public PlatinumArmoredTitanEntity(class_1299<? extends ArmoredTitanEntity> type, class_1937 level) {
		super(type, level);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
		builder.method_56912(DATA_PIERCING_THORNS_COOLDOWN, 0);
		builder.method_56912(DATA_SPIKE_FIELD_COOLDOWN, 0);
		builder.method_56912(DATA_GIANT_SPIKE_COOLDOWN, 0);
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (!method_37908().field_9236) {
			decrement(DATA_PIERCING_THORNS_COOLDOWN);
			decrement(DATA_SPIKE_FIELD_COOLDOWN);
			decrement(DATA_GIANT_SPIKE_COOLDOWN);
			if (borrowedAbilityLockTicks > 0) borrowedAbilityLockTicks--;
			if (borrowedEffectTicks > 0) {
				borrowedEffectTicks--;
				// Fires once, on the tick the delay goes from 1 to 0: a delay of 8 performs the
				// skill on the 8th counted tick after begin. The pending id is cleared first, so
				// the skill cannot fire twice.
				if (borrowedEffectTicks == 0 && !pendingBorrowedSkill.isBlank()) {
					String skill = pendingBorrowedSkill;
					pendingBorrowedSkill = "";
					PlatinumWarhammerAbilities.perform(this, skill);
				}
			}
		}
	}

	private void decrement(class_2940<Integer> key) {
		int value = field_6011.method_12789(key);
		// Stops at zero, so cooldowns never go negative.
		if (value > 0) field_6011.method_12778(key, value - 1);
	}

	/**
	 * Refuses an unknown id, a skill whose own cooldown is still running, or any start while the
	 * lock is active. Lock and delay are raised to at least 1, so 0 still waits one tick, but the
	 * cooldown is stored as given.
	 */
	public boolean beginBorrowedWarhammerAbility(String skillId, int cooldownTicks,
			int lockTicks, int effectDelayTicks) {
		class_2940<Integer> key = cooldownKey(skillId);
		if (key == null || field_6011.method_12789(key) > 0 || borrowedAbilityLockTicks > 0) return false;
		field_6011.method_12778(key, cooldownTicks);
		borrowedAbilityLockTicks = Math.max(1, lockTicks);
		borrowedEffectTicks = Math.max(1, effectDelayTicks);
		pendingBorrowedSkill = skillId;
		return true;
	}

	public boolean isBorrowedAbilityLocked() {
		return borrowedAbilityLockTicks > 0;
	}

	public int getBorrowedPiercingThornsCooldownTicks() {
		return field_6011.method_12789(DATA_PIERCING_THORNS_COOLDOWN);
	}

	public int getBorrowedSpikeFieldCooldownTicks() {
		return field_6011.method_12789(DATA_SPIKE_FIELD_COOLDOWN);
	}

	public int getBorrowedGiantSpikeCooldownTicks() {
		return field_6011.method_12789(DATA_GIANT_SPIKE_COOLDOWN);
	}

	private class_2940<Integer> cooldownKey(String skillId) {
		// Only these three ids have cooldown entries; any other id returns null and cannot be
		// started.
		return switch (skillId) {
			case "warhammer.4" -> DATA_PIERCING_THORNS_COOLDOWN;
			case "warhammer.5" -> DATA_SPIKE_FIELD_COOLDOWN;
			case "warhammer.8" -> DATA_GIANT_SPIKE_COOLDOWN;
			default -> null;
		};
	}
}
