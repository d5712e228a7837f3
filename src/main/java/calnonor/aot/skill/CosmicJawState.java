/*
 * Accessors a titan exposes for its current jaw phase, the world tick that phase began, a yaw and
 * an NBT motion record. Together with mobile, they let active decide whether a pose window is
 * still running.
 */
package calnonor.aot.skill;

import daot.TestShifterTitanEntity;

import net.minecraft.class_2487;

public interface CosmicJawState {
	int calnonor$jawPhase();

	long calnonor$jawSince();

	float calnonor$jawYaw();

	class_2487 calnonor$jawMotion();

	void calnonor$setJaw(int phase, long since, float yaw, class_2487 motion);

	static boolean mobile(TestShifterTitanEntity titan) {
		return !titan.isKnocked() && !titan.isDefeated() && !titan.isIncapacitated()
			&& !titan.isImpaled() && !titan.isDismounting() && !titan.isTransforming()
			&& !titan.isLatched() && !titan.isHangJumping() && titan.getWireRestraintCount() == 0;
	}

	static boolean active(TestShifterTitanEntity titan) {
		// Titans that do not implement this interface, or fail any mobility check, are never
		// active.
		if (!(titan instanceof CosmicJawState state) || !mobile(titan)) {
			return false;
		}
		// The window is the half-open range from the start tick. For example, BITE starting at
		// tick 100 is active through tick 117. A start tick in the future yields a negative age
		// and counts as inactive.
		long age = titan.method_37908().method_8510() - state.calnonor$jawSince();
		return age >= 0 && age < CosmicJawSkills.poseTicks(state.calnonor$jawPhase());
	}
}
