// Stand-in for Brigadier's StringReader: a cursor over the typed command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) cursor++;
    }

    /** Reads up to the next space. */
    public String readUnquotedString() {
        // Any character but a space belongs to the word in this stub, so "a:b" reads as one word;
        // Brigadier stops at the first character other than a digit, letter, _, -, . or +.
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    private CommandSyntaxException error(int at, String text) {
        return new CommandSyntaxException(new LiteralMessage(text), string, at);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        if (word.isEmpty()) throw error(start, "Expected integer");
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            // The cursor stays after the bad word here, while Brigadier moves it back to the
            // word's start.
            throw error(start, "Invalid integer '" + word + "'");
        }
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        if (word.equals("true")) return true;
        if (word.equals("false")) return false;
        throw error(start,
                word.isEmpty() ? "Expected bool" : "Invalid bool, expected true or false but found '" + word + "'");
    }
}
