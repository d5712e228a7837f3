// Stand-in for the base mod's interface of titans whose eyes can be hurt (package daot).
package daot;

public interface EyeHurtTitan {
    boolean isEyeHurt();
}
