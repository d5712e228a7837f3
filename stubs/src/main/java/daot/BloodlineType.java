// Stand-in for the base mod's bloodline enum (package daot).
package daot;

public enum BloodlineType {
    ELDIAN, ROYAL, ACKERMAN, MARLEYAN, HOMELANDER;

    public String getCommandName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
