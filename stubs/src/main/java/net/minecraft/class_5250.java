// Stand-in for Minecraft's mutable text (class_5250): the one text implementation of the stand-in,
// literal or translatable, with formatting and appended siblings, not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private final List<class_124> formatting = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }

    static class_5250 copyOf(class_2561 text) {
        class_5250 copy = text instanceof class_5250 m ? new class_5250(m.literal, m.key, m.args) : new class_5250(text.contentString(), null, new Object[0]);
        copy.formatting.addAll(text.formatting());
        copy.siblings.addAll(text.method_10855());
        return copy;
    }

    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); }
    /**
     * Formats pile up in a list and all of them are kept, whereas Minecraft merges each one into
     * the text's style, so a later color replaces an earlier one.
     */
    public class_5250 method_27692(class_124 format) { formatting.add(format); return this; }
    public class_5250 method_27695(class_124... formats) { formatting.addAll(Arrays.asList(formats)); return this; }

    @Override
    public String contentString() {
        if (key == null) return literal;
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) resolved[i] = args[i] instanceof class_2561 t ? t.getString() : String.valueOf(args[i]);
        return class_2477.method_10517().format(key, resolved);
    }

    @Override public List<class_2561> method_10855() { return siblings; }
    @Override public List<class_124> formatting() { return formatting; }
    @Override public String toString() { return getString(); }
}
