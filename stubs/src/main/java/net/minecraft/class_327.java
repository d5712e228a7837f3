// Stand-in for Minecraft's text renderer (class_327): fixed-width metrics (6 pixels a character,
// 9 a line) and word wrapping; draws nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    /**
     * Every character counts as 6 pixels here, while the game measures each glyph, so widths and
     * wraps differ from the game's.
     */
    private static final int CHAR_WIDTH = 6;
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public String method_27523(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                // A word wider than maxWidth stays whole on its own line here, while the game
                // breaks it across lines.
                if (!line.isEmpty() && method_1727(candidate) > maxWidth) {
                    lines.add(class_5481.of(line.toString()));
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(candidate);
                }
            }
            lines.add(class_5481.of(line.toString()));
        }
        return lines;
    }
}
