// Stand-in for the base mod's interface of titans that grab and eat (package daot).
package daot;

public interface GrabbingTitan {
    boolean isEating();

    int getEatingTargetId();

    void cancelEating();

    void triggerEyeHurt();
}
