// Stand-in for Minecraft's NBT compound (class_2487): named values (numbers, strings, int arrays,
// compounds, lists) with the real type ids, written and read in NBT's binary layout.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10566(String key, class_2520 element) { values.put(key, element); }
    public void method_10556(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    public void method_10569(String key, int v) { values.put(key, v); }
    public void method_10544(String key, long v) { values.put(key, v); }
    public void method_10549(String key, double v) { values.put(key, v); }
    /**
     * A null string is stored as it is, while the game's string tag refuses null.
     */
    public void method_10582(String key, String v) { values.put(key, v); }
    public void method_10539(String key, int[] v) { values.put(key, v); }
    public void method_25927(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        method_10539(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }
    public boolean method_10577(String key) { return number(key).byteValue() != 0; }
    public int method_10550(String key) { return number(key).intValue(); }
    public double method_10574(String key) { return number(key).doubleValue(); }
    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int[] method_10561(String key) { return values.get(key) instanceof int[] a ? a : new int[0]; }
    public boolean method_25928(String key) { return values.get(key) instanceof int[] a && a.length == 4; }
    public UUID method_25926(String key) {
        int[] a = method_10561(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }
    public class_2499 method_10554(String key, int type) {
        return values.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType() == type) ? l : new class_2499();
    }
    public boolean method_10545(String key) { return values.containsKey(key); }
    public Set<String> method_10541() { return values.keySet(); }
    public void method_10551(String key) { values.remove(key); }
    public boolean method_33133() { return values.isEmpty(); }

    @Override public byte method_10711() { return 10; }
    @Override public class_2487 method_10707() { class_2487 copy = new class_2487(); values.forEach((k, v) -> copy.values.put(k, copyValue(v))); return copy; }

    private static Object copyValue(Object v) { return v instanceof class_2520 e ? e.method_10707() : v instanceof int[] a ? a.clone() : v; }

    private static byte typeOf(Object v) {
        return switch (v) {
            case null -> 0;
            case Byte b -> 1; case Short s -> 2; case Integer i -> 3; case Long l -> 4; case Float f -> 5; case Double d -> 6;
            case String s -> 8; case int[] a -> 11; case class_2520 e -> e.method_10711();
            default -> throw new IllegalStateException("Not an NBT value: " + v);
        };
    }

    /**
     * Compounds compare by their printed text here, so a byte 1 and an int 1 under one key match;
     * the game compares typed entries.
     */
    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    /**
     * Values print bare, with no type suffixes, key quoting or escaping, and int arrays print in
     * Arrays.toString form, so the text differs from the game's SNBT.
     */
    @Override public String toString() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(k).append(':').append(v instanceof int[] a ? java.util.Arrays.toString(a) : v instanceof String s ? '"' + s + '"' : v));
        return out.append('}').toString();
    }

    /** Writes this compound's entries and the end tag (NBT binary layout, without the root header). */
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            out.writeByte(typeOf(e.getValue()));
            out.writeUTF(e.getKey());
            writeValue(out, e.getValue());
        }
        out.writeByte(0);
    }

    private static void writeValue(DataOutput out, Object v) throws IOException {
        switch (v) {
            case Byte b -> out.writeByte(b); case Short s -> out.writeShort(s); case Integer i -> out.writeInt(i); case Long l -> out.writeLong(l);
            case Float f -> out.writeFloat(f); case Double d -> out.writeDouble(d); case String s -> out.writeUTF(s);
            case int[] a -> { out.writeInt(a.length); for (int i : a) out.writeInt(i); }
            case class_2499 l -> { out.writeByte(l.elementType()); out.writeInt(l.size()); for (class_2520 e : l) writeValue(out, e); }
            case class_2487 c -> c.write(out);
            default -> throw new IOException("Not an NBT value: " + v);
        }
    }

    /**
     * This read applies no size quota or nesting depth limit, unlike the game's NBT reader.
     */
    public static class_2487 read(DataInput in) throws IOException {
        class_2487 compound = new class_2487();
        for (byte type; (type = in.readByte()) != 0; ) {
            String key = in.readUTF();
            compound.values.put(key, readValue(in, type));
        }
        return compound;
    }

    private static Object readValue(DataInput in, byte type) throws IOException {
        return switch (type) {
            case 1 -> in.readByte(); case 2 -> in.readShort(); case 3 -> in.readInt(); case 4 -> in.readLong();
            case 5 -> in.readFloat(); case 6 -> in.readDouble(); case 8 -> in.readUTF();
            case 11 -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield a; }
            case 9 -> { byte elementType = in.readByte(); int n = in.readInt(); class_2499 l = new class_2499(); for (int i = 0; i < n; i++) l.add((class_2520) readValue(in, elementType)); yield l; }
            case 10 -> read(in);
            // Byte arrays (type 7) and long arrays (type 12), which the game reads, end here with
            // an IOException.
            default -> throw new IOException("Unknown NBT type " + type);
        };
    }
}
