package calnonor.aot.skill;

/**
 * Three astral values on an entity, always written together through calnonor$setAstral.
 */
public interface CosmicFriedaDebuffState {
   long calnonor$astralSeal();

   long calnonor$astralSlow();

   long calnonor$astralMark();

   void calnonor$setAstral(long seal, long slow, long mark);
}
