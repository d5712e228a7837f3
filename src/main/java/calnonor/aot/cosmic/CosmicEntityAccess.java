/*
 * Reads and sets an entity's cosmic flag through a shared type.
 */
package calnonor.aot.cosmic;

public interface CosmicEntityAccess {
	boolean calnonor$isCosmic();
	void calnonor$setCosmic(boolean value);
}
