/*
 * Exposes one hook that arms the founding terrain nuke at the given world coordinates.
 */
package calnonor.aot.bridge;

public interface FoundingTerrainNukeBridge {
   void calnonor$armFoundingTerrainNuke(double x, double y, double z);
}
