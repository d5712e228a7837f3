/*
 * Lets a rock record the throwing body's entity id and its scaled gravity.
 */
package calnonor.aot.skill;

public interface CalnoNorBeastColossalRockAccess {
    void calnonor$setColossalThrow(int throwerId, double gravity);
}
