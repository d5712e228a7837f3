package calnonor.aot.skill;

/** Supernova phase and the tick it started, stored on the Titan. */
public interface CosmicSupernovaState{
	int calnonor$supernovaPhase();
	long calnonor$supernovaSince();
	/**
	 * Phase and start tick are always written together.
	 */
	void calnonor$setSupernovaPhase(int phase, long since);
}
