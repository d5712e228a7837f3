/*
 * Draws book-style UI entirely from filled rectangles in ARGB ints on the given draw context,
 * keeping no state. The public renderers share the palette constants and the private helpers:
 * border outlines a rectangle from the inside, and blend, darken and withAlpha derive colors by
 * per-channel arithmetic. compactBookWidth and compactBookHeight size the book to the screen with
 * fixed margins and caps.
 */
package calnonor.aot.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/** Primitivas compartilhadas para reproduzir paginas de livro artesanal em telas de dimensoes reais. */
@Environment(EnvType.CLIENT)
public final class CalnoNorBookUi {
    /**
     * Opaque palette; the top byte is alpha, as withAlpha shows.
     */
    public static final int PAPER = 0xFFF0DEB0;
    public static final int PAPER_LIGHT = 0xFFF7E9C4;
    public static final int PAPER_DARK = 0xFFDBC18B;
    public static final int PAPER_SHADOW = 0xFFC6A66C;
    public static final int INK = 0xFF2A2118;
    public static final int INK_SOFT = 0xFF5A4835;
    public static final int INK_FADED = 0xFF826E52;
    public static final int LEATHER = 0xFF24130D;
    public static final int LEATHER_LIGHT = 0xFF5A3422;
    public static final int GOLD = 0xFFB68A43;

    private CalnoNorBookUi() { }

    /**
     * Screen width minus 100, capped at 1460: 1200 gives 1100 and 2000 gives 1460. Height
     * subtracts 90 and caps at 810.
     */
    public static int compactBookWidth(int screenWidth) { return Math.min(1460, screenWidth - 100); }
    public static int compactBookHeight(int screenHeight) { return Math.min(810, screenHeight - 90); }

    public static void renderOpenBook(class_332 g, int x, int y, int width, int height) {
        // mid is the spine. The left page fills to mid - 8 and the right starts at mid + 8,
        // leaving a gutter for the spine strokes.
        int mid = x + width / 2;
        // Shadow, cover and cover borders come first so the pages drawn later sit on top.
        g.method_25294(x - 24, y + 18, x + width + 24, y + height + 30, 0x72000000);
        g.method_25294(x - 14, y - 10, x + width + 14, y + height + 14, LEATHER);
        border(g, x - 14, y - 10, width + 28, height + 24, 4, 0xFF0F0907);
        border(g, x - 9, y - 5, width + 18, height + 14, 2, LEATHER_LIGHT);
        // Seven strips step one unit inward per pass along the bottom and outer edges, shading
        // from PAPER_SHADOW toward PAPER by i/8 (0 to 0.75).
        for (int i = 0; i < 7; i++) {
            int shade = blend(PAPER_SHADOW, PAPER, i / 8.0F);
            g.method_25294(x + i, y + height - 9 + i, mid - 10, y + height + i, shade);
            g.method_25294(mid + 10, y + height - 9 + i, x + width - i, y + height + i, shade);
            g.method_25294(x + i, y + i, x + 12, y + height - i, shade);
            g.method_25294(x + width - 12, y + i, x + width - i, y + height - i, shade);
        }
        g.method_25294(x + 10, y, mid - 8, y + height - 8, PAPER);
        g.method_25294(mid + 8, y, x + width - 10, y + height - 8, PAPER_LIGHT);
        for (int i = 0; i < 17; i++) {
            // Seventeen faint rules spaced at least 24 apart, e.g. (600 - 52) / 17 = 32 at height
            // 600; the modulo terms vary each line's start and end.
            int ly = y + 26 + i * Math.max(24, (height - 52) / 17);
            int leftEnd = mid - 38 - ((i * 23) % 52), rightStart = mid + 42 + ((i * 53) % 80);
            g.method_25294(x + 32 + ((i * 37) % 70), ly, leftEnd, ly + 1, 0x14745D3D);
            g.method_25294(rightStart, ly + 4, x + width - 38 - ((i * 31) % 64), ly + 5, 0x106A5438);
        }
        for (int i = 0; i < 12; i++) {
            // Gutter shading: alpha is 46 at 18 from the spine and drops by 3 per column toward
            // it, floored at 9, so it reaches 13 at the last column.
            int a = Math.max(9, 46 - i * 3);
            g.method_25294(mid - 18 + i, y + 5, mid - 17 + i, y + height - 12, a << 24 | 0x352316);
            g.method_25294(mid + 17 - i, y + 5, mid + 18 - i, y + height - 12, a << 24 | 0x352316);
        }
        g.method_25294(mid - 6, y - 3, mid + 6, y + height + 3, 0xC3311B12);
        g.method_25294(mid - 2, y, mid + 2, y + height, 0xA20F0906);
        g.method_25294(mid + 6, y + 8, mid + 8, y + height - 12, 0x7AFFFFFF);
        g.method_25294(x + 22, y + 18, mid - 28, y + 20, 0x3C735735); g.method_25294(mid + 28, y + 18, x + width - 22, y + 20, 0x36735A38);
        g.method_25294(x + 24, y + height - 29, mid - 30, y + height - 27, 0x3A765C39); g.method_25294(mid + 30, y + height - 29, x + width - 24, y + height - 27, 0x34765C39);
        // right=true mirrors the curl so it grows leftward from the right edge.
        drawPageCurl(g, x + 10, y + height - 50, false); drawPageCurl(g, x + width - 10, y + height - 50, true);
    }

    public static void renderChapterRibbon(class_332 g, int x, int y, int width, int height, int accent, boolean active) {
        int body = active ? 0xFFF5E7C1 : 0xFFE5D1A2;
        g.method_25294(x, y, x + width, y + height, body); g.method_25294(x, y, x + 6, y + height, active ? accent : withAlpha(accent, 115));
        g.method_25294(x + width - 4, y + 4, x + width, y + height - 4, 0x5A6B5031);
        border(g, x, y, width, height, active ? 2 : 1, active ? INK : 0x88614C35);
        if (active) g.method_25294(x + 13, y + height - 5, x + width - 12, y + height - 3, withAlpha(accent, 105));
    }

    public static void renderPaperPanel(class_332 g, int x, int y, int width, int height, boolean active) {
        g.method_25294(x + 4, y + 5, x + width + 4, y + height + 5, active ? 0x34322018 : 0x26322018);
        g.method_25294(x, y, x + width, y + height, active ? 0xFFF9EDCC : 0xFFEBD7AA);
        border(g, x, y, width, height, 1, active ? 0xFF2A2118 : 0x996B5338);
        g.method_25294(x + 7, y + 7, x + width - 7, y + 8, 0x347A5E3C);
        g.method_25294(x + 7, y + height - 8, x + width - 7, y + height - 7, 0x247A5E3C);
    }

    public static void renderInkFrame(class_332 g, int x, int y, int width, int height, int color, boolean strong) {
        border(g, x, y, width, height, strong ? 2 : 1, strong ? color : withAlpha(color, 150));
        // Corner mark length is a fifth of the shorter side, kept within 6 to 14 (a 100 by 40
        // frame gets 8); the L-shaped marks extend 2 outside the frame.
        int corner = Math.min(14, Math.max(6, Math.min(width, height) / 5));
        int c = strong ? color : withAlpha(color, 120);
        g.method_25294(x - 2, y - 2, x + corner, y, c); g.method_25294(x - 2, y - 2, x, y + corner, c);
        g.method_25294(x + width - corner, y - 2, x + width + 2, y, c); g.method_25294(x + width, y - 2, x + width + 2, y + corner, c);
        g.method_25294(x - 2, y + height, x + corner, y + height + 2, c); g.method_25294(x - 2, y + height - corner, x, y + height + 2, c);
        g.method_25294(x + width - corner, y + height, x + width + 2, y + height + 2, c); g.method_25294(x + width, y + height - corner, x + width + 2, y + height + 2, c);
    }

    public static void renderSeal(class_332 g, int centerX, int centerY, int accent) {
        // Channels are at 53% of the accent, under a gold border and a cross whose bars are drawn
        // at alpha 190 and 160.
        int seal = darken(accent, 0.53F);
        g.method_25294(centerX - 17, centerY - 17, centerX + 17, centerY + 17, seal);
        border(g, centerX - 17, centerY - 17, 34, 34, 2, withAlpha(GOLD, 220));
        g.method_25294(centerX - 11, centerY - 2, centerX + 11, centerY + 2, withAlpha(GOLD, 190));
        g.method_25294(centerX - 2, centerY - 11, centerX + 2, centerY + 11, withAlpha(GOLD, 160));
    }

    public static void renderBookmark(class_332 g, int x, int y, int width, int height, int accent, boolean active) {
        int fill = active ? accent : darken(accent, 0.6F);
        g.method_25294(x, y, x + width, y + height, fill);
        g.method_25294(x + 3, y + 3, x + width - 3, y + height - 5, withAlpha(PAPER_LIGHT, active ? 58 : 30));
        border(g, x, y, width, height, 1, 0x99402B1B);
        g.method_25294(x + width / 2 - 1, y + height - 8, x + width / 2 + 1, y + height, LEATHER);
    }

    public static void renderPageNumber(class_332 g, int centerX, int y) {
        g.method_25294(centerX - 20, y, centerX + 20, y + 1, 0x5A6D5437);
    }

    public static int darken(int color, float multiplier) {
        // Scales each RGB channel by the multiplier clamped to [0, 1], truncating (200 × 0.53 =
        // 106), and forces full alpha whatever the input's alpha.
        multiplier = Math.max(0.0F, Math.min(1.0F, multiplier));
        int r = (int) (((color >> 16) & 0xFF) * multiplier);
        int gg = (int) (((color >> 8) & 0xFF) * multiplier);
        int b = (int) ((color & 0xFF) * multiplier);
        return 0xFF000000 | (r << 16) | (gg << 8) | b;
    }

    /**
     * Keeps the RGB bits and sets the top byte to alpha clamped to 0..255.
     */
    public static int withAlpha(int color, int alpha) { return (Math.max(0, Math.min(255, alpha)) << 24) | (color & 0x00FFFFFF); }

    private static void drawPageCurl(class_332 g, int outerX, int y, boolean right) {
        int direction = right ? -1 : 1;
        // Eleven one-wide columns step away from outerX. Each starts 2 lower and ends 1 higher
        // than the last, shrinking from 38 tall to 8, with the first five in PAPER_DARK.
        for (int i = 0; i < 11; i++) {
            int x1 = outerX + direction * i;
            int x2 = outerX + direction * (i + 1);
            int top = y + i * 2;
            int bottom = y + 38 - i;
            g.method_25294(Math.min(x1, x2), top, Math.max(x1, x2) + 1, bottom, i < 5 ? PAPER_DARK : PAPER_SHADOW);
        }
    }

    private static int blend(int a, int b, float progress) {
        // Per-channel linear mix with progress clamped to [0, 1] and truncated. Input alpha is
        // ignored and the result is opaque, e.g. halfway from 100 to 200 gives 150.
        progress = Math.max(0.0F, Math.min(1.0F, progress));
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = (int) (ar + (br - ar) * progress);
        int gg = (int) (ag + (bg - ag) * progress);
        int bl = (int) (ab + (bb - ab) * progress);
        return 0xFF000000 | (r << 16) | (gg << 8) | bl;
    }

    private static void border(class_332 g, int x, int y, int width, int height, int size, int color) {
        // Top, bottom, left and right strips of thickness size lie inside the given bounds, so the
        // outline never enlarges the rectangle.
        g.method_25294(x, y, x + width, y + size, color);
        g.method_25294(x, y + height - size, x + width, y + height, color);
        g.method_25294(x, y, x + size, y + height, color);
        g.method_25294(x + width - size, y, x + width, y + height, color);
    }
}
