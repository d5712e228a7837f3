/*
 * Holds the HUD display preferences in static fields, loads them from a properties file in the
 * Fabric config directory, and writes them back through save. Each enum maps a constant to the
 * lower-case id stored in the file, and its parse turns stored text back into a constant, falling
 * back to a default when the text is unknown. Every setter and toggle calls save at once, so each
 * change rewrites the whole file. Read and write errors are swallowed: a failed load leaves
 * defaults, and a failed save leaves only the in-memory values changed.
 */
package calnonor.aot.client.progression;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/** Local-only client preferences for the replacement HUD. */
@Environment(EnvType.CLIENT)
public final class CalnoNorHudConfig {
    @Environment(EnvType.CLIENT)
    public enum Style {
        NEW("new"),
        OLD("old");

        private final String id;
        Style(String id) { this.id = id; }
        public String id() { return id; }
        public Style next() { return this == NEW ? OLD : NEW; }

        static Style parse(String raw) {
            // The legacy spelling "old_hud" is also accepted; any other text, null included,
            // selects NEW.
            return raw != null && (raw.equalsIgnoreCase("old") || raw.equalsIgnoreCase("old_hud")) ? OLD : NEW;
        }
    }
    @Environment(EnvType.CLIENT)
    public enum PortraitMode {
        FULL("full"),
        HEAD("head"),
        NONE("none");

        private final String id;
        PortraitMode(String id) { this.id = id; }
        public String id() { return id; }
        /**
         * The modulo wraps the last constant back to the first, so NONE goes to FULL.
         */
        public PortraitMode next() { PortraitMode[] values = values(); return values[(ordinal() + 1) % values.length]; }
        static PortraitMode parse(String raw) {
            if (raw == null) return FULL;
            for (PortraitMode mode : values()) {
                // Constant names are compared untrimmed and ids trimmed, both ignoring case, so "
                // head " matches through the id.
                if (mode.name().equalsIgnoreCase(raw) || mode.id.equalsIgnoreCase(raw.trim())) return mode;
            }
            return FULL;
        }
    }
    @Environment(EnvType.CLIENT)
    public enum HudShape {
        RECTANGULAR("rectangular"),
        SQUARE("square"),
        CIRCULAR("circular");

        private final String id;
        HudShape(String id) { this.id = id; }
        public String id() { return id; }
        public HudShape next() { HudShape[] values = values(); return values[(ordinal() + 1) % values.length]; }
        static HudShape parse(String raw) {
            if (raw == null) return RECTANGULAR;
            for (HudShape shape : values()) {
                if (shape.name().equalsIgnoreCase(raw) || shape.id.equalsIgnoreCase(raw.trim())) return shape;
            }
            return RECTANGULAR;
        }
    }
    @Environment(EnvType.CLIENT)
    public enum HudColor {
        BLUE("blue"),
        RED("red"),
        BLACK("black"),
        TRANSPARENT("transparent");

        private final String id;
        HudColor(String id) { this.id = id; }
        public String id() { return id; }
        public HudColor next() { HudColor[] values = values(); return values[(ordinal() + 1) % values.length]; }
        static HudColor parse(String raw) {
            // Null and unknown text give RED rather than the first constant, matching the field's
            // initial value.
            if (raw == null) return RED;
            for (HudColor color : values()) {
                if (color.name().equalsIgnoreCase(raw) || color.id.equalsIgnoreCase(raw.trim())) return color;
            }
            return RED;
        }
    }

    @Environment(EnvType.CLIENT)
    public enum VitalsDisplay {
        PERCENTAGE("percentage"),
        NUMBERS("numbers");

        private final String id;
        VitalsDisplay(String id) { this.id = id; }
        public String id() { return id; }
        public VitalsDisplay next() { return this == PERCENTAGE ? NUMBERS : PERCENTAGE; }
        /**
         * Only "numbers", ignoring case and untrimmed, selects NUMBERS; anything else means
         * PERCENTAGE.
         */
        static VitalsDisplay parse(String raw) { return raw != null && raw.equalsIgnoreCase("numbers") ? NUMBERS : PERCENTAGE; }
    }

    @Environment(EnvType.CLIENT)
    public enum Anchor {
        TOP_LEFT("top_left"), TOP_RIGHT("top_right"), BOTTOM_LEFT("bottom_left"), BOTTOM_RIGHT("bottom_right");
        private final String id;
        Anchor(String id) { this.id = id; }
        public String id() { return id; }
        public Anchor next() { Anchor[] values = values(); return values[(ordinal() + 1) % values.length]; }
        /**
         * floorMod keeps the index non-negative: TOP_LEFT at 0 gives floorMod(-1, 4) = 3, which is
         * BOTTOM_RIGHT, where a plain % would give -1 and fail.
         */
        public Anchor previous() { Anchor[] values = values(); return values[Math.floorMod(ordinal() - 1, values.length)]; }
        static Anchor parse(String raw) {
            if (raw == null) return TOP_LEFT;
            String normalized = raw.trim().toUpperCase(Locale.ROOT);
            // The name check uses the trimmed, upper-cased text and the id check uses the raw
            // text, so " top_right " still matches through the name.
            for (Anchor anchor : values()) if (anchor.name().equals(normalized) || anchor.id.equalsIgnoreCase(raw)) return anchor;
            return TOP_LEFT;
        }
    }

    /**
     * The step is 1/20, which matches the rounding to twentieths in the scale methods.
     */
    private static final float MIN_SCALE = 0.65F, MAX_SCALE = 1.50F, SCALE_STEP = 0.05F;
    /**
     * Resolved once when the class initialises, from the Fabric loader's config directory.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("calnonor-aot-hud.properties");
    private static float scale = 1F;
    private static Anchor anchor = Anchor.TOP_LEFT;
    private static boolean visible = true;
    private static Style style = Style.NEW;
    private static PortraitMode portraitMode = PortraitMode.FULL;
    private static HudShape hudShape = HudShape.RECTANGULAR;
    private static HudColor hudColor = HudColor.RED;
    private static VitalsDisplay vitalsDisplay = VitalsDisplay.PERCENTAGE;

    private CalnoNorHudConfig() {}

    public static void load() {
        Properties props = new Properties();
        // A missing or unreadable file leaves props empty, so every lookup below falls back to its
        // default.
        if (Files.isRegularFile(PATH)) try (Reader reader = Files.newBufferedReader(PATH)) { props.load(reader); } catch (IOException ignored) {}
        // Float.parseFloat also accepts "NaN" and "Infinity", which clamp turns into 1. Finite
        // values are held between 0.65 and 1.50.
        try { scale = clamp(Float.parseFloat(props.getProperty("scale", "1.0"))); } catch (NumberFormatException ignored) { scale = 1F; }
        anchor = Anchor.parse(props.getProperty("position", Anchor.TOP_LEFT.id()));
        // Any value other than "true", ignoring case, hides the HUD.
        visible = Boolean.parseBoolean(props.getProperty("visible", "true"));
        style = Style.parse(props.getProperty("style", Style.NEW.id()));
        portraitMode = PortraitMode.parse(props.getProperty("portrait", PortraitMode.FULL.id()));
        hudShape = HudShape.parse(props.getProperty("shape", HudShape.RECTANGULAR.id()));
        hudColor = HudColor.parse(props.getProperty("color", HudColor.RED.id()));
        vitalsDisplay = VitalsDisplay.parse(props.getProperty("vitals_display", VitalsDisplay.PERCENTAGE.id()));
    }

    public static void save() {
        Properties props = new Properties();
        // Locale.ROOT always writes a '.' decimal point, which Float.parseFloat in load needs.
        props.setProperty("scale", String.format(Locale.ROOT, "%.2f", scale));
        props.setProperty("position", anchor.id());
        props.setProperty("visible", Boolean.toString(visible));
        props.setProperty("style", style.id());
        props.setProperty("portrait", portraitMode.id());
        props.setProperty("shape", hudShape.id());
        props.setProperty("color", hudColor.id());
        props.setProperty("vitals_display", vitalsDisplay.id());
        // The config directory is created if absent. A failed write is ignored, so the change
        // lasts only for this session.
        try { Files.createDirectories(PATH.getParent()); try (Writer writer = Files.newBufferedWriter(PATH)) {
            props.store(writer, "Re:Legal AOT custom HUD - client local settings");
        }} catch (IOException ignored) {}
    }

    public static float scale() { return scale; }
    public static Anchor anchor() { return anchor; }
    public static boolean visible() { return visible; }
    public static Style style() { return style; }
    public static boolean useNewHud() { return style == Style.NEW; }
    public static PortraitMode portraitMode() { return portraitMode; }
    public static HudShape hudShape() { return hudShape; }
    public static HudColor hudColor() { return hudColor; }
    public static VitalsDisplay vitalsDisplay() { return vitalsDisplay; }
    public static boolean showVitalsAsNumbers() { return vitalsDisplay == VitalsDisplay.NUMBERS; }
    /**
     * Gives the scale as a whole percentage, e.g. 0.65 shows as 65.
     */
    public static int scalePercent() { return Math.round(scale * 100F); }

    /**
     * Rounding to the nearest twentieth removes float drift and snaps values loaded off that grid.
     * For example, 0.97 + 0.05 = 1.02, times 20 is 20.4, which rounds to 20, giving 1.0. At 1.50
     * the result 1.55 is clamped back to 1.50.
     */
    public static void increaseScale() { scale = clamp(Math.round((scale + SCALE_STEP) * 20F) / 20F); save(); }
    public static void decreaseScale() { scale = clamp(Math.round((scale - SCALE_STEP) * 20F) / 20F); save(); }
    /**
     * A null argument restores the default instead of storing null, so later id() calls in save
     * cannot fail.
     */
    public static void setAnchor(Anchor value) { anchor = value == null ? Anchor.TOP_LEFT : value; save(); }
    public static void setStyle(Style value) { style = value == null ? Style.NEW : value; save(); }
    public static void toggleStyle() { setStyle(style.next()); }
    public static void setPortraitMode(PortraitMode value) { portraitMode = value == null ? PortraitMode.FULL : value; save(); }
    public static void togglePortraitMode() { setPortraitMode(portraitMode.next()); }
    public static void setHudShape(HudShape value) { hudShape = value == null ? HudShape.RECTANGULAR : value; save(); }
    public static void toggleHudShape() { setHudShape(hudShape.next()); }
    public static void setHudColor(HudColor value) { hudColor = value == null ? HudColor.RED : value; save(); }
    public static void toggleHudColor() { setHudColor(hudColor.next()); }
    public static void setVitalsDisplay(VitalsDisplay value) { vitalsDisplay = value == null ? VitalsDisplay.PERCENTAGE : value; save(); }
    public static void toggleVitalsDisplay() { setVitalsDisplay(vitalsDisplay.next()); }
    public static void setVisible(boolean value) { visible = value; save(); }
    public static void toggleVisibility() { setVisible(!visible); }

    /**
     * Restores every field to its initial value and saves once rather than once per field.
     */
    public static void resetDefaults() {
        scale = 1F; anchor = Anchor.TOP_LEFT; visible = true; style = Style.NEW;
        portraitMode = PortraitMode.FULL; hudShape = HudShape.RECTANGULAR; hudColor = HudColor.RED; vitalsDisplay = VitalsDisplay.PERCENTAGE; save();
    }

    private static float clamp(float value) {
        // A non-finite value falls back to 1 instead of a bound.
        return Float.isFinite(value) ? Math.max(MIN_SCALE, Math.min(MAX_SCALE, value)) : 1F;
    }
}
