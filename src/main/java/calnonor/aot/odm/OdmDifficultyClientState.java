/*
 * Holds the client's copy of the ODM difficulty mode, which defaults to NORMAL and is refreshed
 * from a ';'-separated sync string.
 */
package calnonor.aot.odm;

public final class OdmDifficultyClientState {
    private static volatile int mode = OdmDifficultyBalance.NORMAL;

    private OdmDifficultyClientState() {
    }

    public static int mode() {
        return mode;
    }

    public static void reset() {
        mode = OdmDifficultyBalance.NORMAL;
    }

    public static void sync(String spawn) {
        reset();
        if (spawn == null) {
            return;
        }
        // Field 6 carries the mode; a string that is too short or not numeric leaves the NORMAL
        // value set by reset.
        String[] parts = spawn.split(";", -1);
        if (parts.length <= 6) {
            return;
        }
        try {
            mode = OdmDifficultyBalance.validMode(Integer.parseInt(parts[6]));
        } catch (NumberFormatException ignored) {
        }
    }
}
