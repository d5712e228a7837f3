/*
 * Declares the per-titan state that the skills read and write: carapace expiry tick, plus
 * starlight phase, start tick and yaw. The static helpers derive mobility, pose activity and
 * armour from that state and the world time. All of them return false for a boss that does not
 * implement the interface.
 */
package calnonor.aot.skill;

import daot.FemaleTitanEntity;

public interface CosmicFemaleState {
	long calnonor$carapaceUntil();

	void calnonor$setCarapace(long tick);

	int calnonor$starlightPhase();

	long calnonor$starlightSince();

	float calnonor$starlightYaw();

	void calnonor$setStarlight(int phase,long tick,float yaw);

	/**
	 * Mobile only when none of the listed conditions hold and no wire restraints are attached.
	 */
	static boolean mobile(FemaleTitanEntity boss){return !boss.isKnocked()&&!boss.isDefeated()&&!boss.isIncapacitated()&&!boss.isImpaled()&&!boss.isDismounting()&&!boss.isTransforming()&&boss.getWireRestraintCount()==0;}

	static boolean active(FemaleTitanEntity boss){
		if(boss instanceof CosmicFemaleState state&&mobile(boss)) {
			long elapsed=boss.method_37908().method_8510()-state.calnonor$starlightSince();
			// A start tick in the future is rejected. A DASH pose begun at tick 100 is active
			// through tick 111 and ends at 112.
			return elapsed>=0&&elapsed<CosmicFemaleSkills.poseTicks(state.calnonor$starlightPhase());
		}
		return false;
	}

	/**
	 * The carapace counts until the stored tick is reached, and only while the boss is mobile.
	 */
	static boolean armored(FemaleTitanEntity boss){return boss instanceof CosmicFemaleState state&&(mobile(boss)&&state.calnonor$carapaceUntil()>boss.method_37908().method_8510());}

	/**
	 * Crystals are shown while the carapace is up or a starlight pose is running.
	 */
	static boolean crystals(FemaleTitanEntity boss){return armored(boss)||active(boss);}
}
