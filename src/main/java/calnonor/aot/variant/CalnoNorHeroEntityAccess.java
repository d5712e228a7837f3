package calnonor.aot.variant;

/** Access to the hero variant stored on a titan entity. */
public interface CalnoNorHeroEntityAccess {
    String calnonor$getHeroVariant();
    void calnonor$setHeroVariant(String id);
    /**
     * Base titan id of the entity, which a variant's base must equal before it is applied.
     */
    String calnonor$heroBase();
}
