/*
 * Stores the titan selection sent to the client as one shared static string, replaced by sync and
 * emptied by reset.
 */
package calnonor.aot.client.progression;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Client-side copy of the selected titan, stored trimmed and lower-cased. */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientTitanSelection {
    private static String selected = "";

    private CalnoNorClientTitanSelection() {}

    /**
     * Locale.ROOT keeps lower-casing the same under any user locale, and null becomes empty.
     */
    public static void sync(String titan) { selected = titan == null ? "" : titan.trim().toLowerCase(Locale.ROOT); }
    public static String getSelected() { return selected; }
    public static void reset() { selected = ""; }
}
