package calnonor.aot.variant;

/** Per-entity skin variant of the Warhammer Titan. */
public interface CalnoNorWarhammerVariantAccess {
    /**
     * Held as an int per entity, unlike hero variants, which use string ids.
     */
    int calnonor$getWarhammerVariant();

    void calnonor$setWarhammerVariant(int variant);
}
