// Stand-in for the base mod's record of how a titan power was granted (package daot).
package daot;

public enum GrantProvenance {
    INHERITED, COMMAND
}
