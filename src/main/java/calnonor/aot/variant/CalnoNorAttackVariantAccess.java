/*
 * Accessor pair for a per-object Grisha-variant flag.
 */
package calnonor.aot.variant;

public interface CalnoNorAttackVariantAccess {
    boolean calnonor$isGrishaVariant();

    void calnonor$setGrishaVariant(boolean value);
}
