/*
 * Exposes per-entity gravity pose state through accessors and a single setter. active is true only
 * when the entity implements this interface, none of the blocking conditions hold, and the ticks
 * elapsed since the pose began are within that phase's length.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;

/** Per-entity gravity pose state. */
public interface CosmicArmoredState {
	int calnonor$gravityPhase();

	long calnonor$gravitySince();

	float calnonor$gravityYaw();

	float calnonor$gravityEnergy();

	void calnonor$setGravity(int phase, long since, float yaw, float energy);

	static boolean active(ArmoredTitanEntity entity) {
		if (!(entity instanceof CosmicArmoredState state) || entity.isTransforming() || entity.isDismounting() || entity.isDefeated()
			|| entity.isIncapacitated() || entity.isImpaled() || entity.getWireRestraintCount() > 0) {
			return false;
		}
		// A start time later than the current world time gives a negative age, which counts as
		// inactive.
		long age = entity.method_37908().method_8510() - state.calnonor$gravitySince();
		return age >= 0 && age < CosmicArmoredSkills.poseTicks(state.calnonor$gravityPhase());
	}
}
