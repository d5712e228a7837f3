// Stand-in for Minecraft's text (class_2561): literal or translatable content with siblings;
// getString() resolves translation keys through the lang files (class_2477), not the real game.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.List;

public interface class_2561 extends Message {
    static class_5250 method_43470(String text) { return new class_5250(text, null, new Object[0]); }
    static class_5250 method_43471(String key) { return new class_5250(null, key, new Object[0]); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, args); }
    static class_5250 method_43473() { return method_43470(""); }

    /** This text's own content, without siblings. */
    String contentString();
    List<class_2561> method_10855();
    List<class_124> formatting();

    default class_5250 method_27661() { return class_5250.copyOf(this); }

    @Override
    default String getString() {
        StringBuilder out = new StringBuilder(contentString());
        for (class_2561 sibling : method_10855()) out.append(sibling.getString());
        return out.toString();
    }
}
