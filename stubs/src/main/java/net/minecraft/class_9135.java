// Stand-in for Minecraft's basic packet codecs (class_9135): boolean, int and length-prefixed UTF-8
// strings over a byte buffer, not the real game.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public final class class_9135 {
    public static final class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56438((value, buf) -> buf.writeBoolean(value), ByteBuf::readBoolean);
    public static final class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56438((value, buf) -> buf.writeInt(value), ByteBuf::readInt);
    public static final class_9139<ByteBuf, String> field_48554 = method_56364(32767);

    private class_9135() {}

    public static class_9139<ByteBuf, String> method_56364(int maxLength) {
        return class_9139.method_56438((value, buf) -> {
            if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            // The byte count is written as a fixed four-byte int, whereas the game's string codec
            // prefixes a VarInt, so the bytes on the wire differ.
            buf.writeInt(bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            int length = buf.readInt();
            if (length < 0 || length > maxLength * 3 || length > buf.readableBytes()) throw new IllegalArgumentException("Bad string length " + length);
            String value = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
            if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
            return value;
        });
    }
}
