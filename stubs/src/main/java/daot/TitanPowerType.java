// Stand-in for the base mod's titan power enum (package daot): the nine-titan powers a player or villager can hold.
package daot;

public enum TitanPowerType {
    ATTACK("Attack"), ARMORED("Armored"), FEMALE("Female"), COLOSSAL("Colossal"), BEAST("Beast"),
    JAW("Jaw"), CART("Cart"), WARHAMMER("War Hammer");

    private final String displayName;

    TitanPowerType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Command tag a holder carries, e.g. "attack_titan". */
    public String getTagName() {
        return name().toLowerCase(java.util.Locale.ROOT) + "_titan";
    }

    public static TitanPowerType fromOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : null;
    }
}
