/*
 * Computes, from panel and screen sizes, where the shop's filter tabs, quantity buttons and item
 * rows go. It then answers per-index positions and hit tests from the stored values.
 */
package calnonor.aot.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Calcula a geometria das abas de filtro, dos botoes de quantidade e das linhas da loja. */
@Environment(EnvType.CLIENT)
public record RaidShopLayout(int x, int width, int headerY, int filterY, int columns, int quantityY, int rowY, int visibleRows) {
    public static final int ROW_HEIGHT = 31;

    public static RaidShopLayout create(int panelX, int panelY, int panelWidth, int panelHeight, int leftWidth, int screenWidth, int screenHeight, int allFiltersCount) {
        int x = Math.max(8, panelX + leftWidth + 10);
        int right = Math.min(panelX + panelWidth - 10, screenWidth - 8);
        int width = Math.max(1, right - x);
        // All filters share one row when each gets at least 26 of width; otherwise they wrap into
        // at most 3 columns, e.g. 8 filters in width 150 give 3 columns and 3 rows.
        int columns = width >= allFiltersCount * 26 ? allFiltersCount : Math.min(3, allFiltersCount);
        int headerY = Math.max(8, Math.min(panelY + 40, screenHeight - 136));
        int filterY = headerY + 34;
        int filterRows = (allFiltersCount + columns - 1) / columns;
        int quantityY = filterY + filterRows * 24;
        int rowY = quantityY + 24;
        int visibleBottom = Math.min(panelY + panelHeight - 17, screenHeight - 8);
        // Counts the rows, 31 each, that fit between rowY and the lower of the panel and screen
        // bottoms, never negative.
        int rows = Math.max(0, (visibleBottom - rowY) / ROW_HEIGHT);
        return new RaidShopLayout(x, width, headerY, filterY, columns, quantityY, rowY, rows);
    }

    public int tabX(int index) { return x + (index % columns) * (tabWidth() + 2); }
    public int tabY(int index) { return filterY + (index / columns) * 24; }
    public int tabWidth() { return (width - 2 * (columns - 1)) / columns; }
    /**
     * Three right-aligned quantity buttons, each at most 30 wide, with 2 between them.
     */
    public int quantityWidth() { return Math.max(1, Math.min(30, (width - 62 - 4) / 3)); }
    public int quantityX(int index) { return x + width - 3 * quantityWidth() - 4 + index * (quantityWidth() + 2); }
    public boolean tabContains(int index, double mx, double my) { int tx = tabX(index), ty = tabY(index); return mx >= tx && mx <= tx + tabWidth() && my >= ty && my <= ty + 20; }
}
