// Stand-in for Minecraft's block position (class_2338) and its mutable form (class_2339): integer
// coordinates, not the real game.
package net.minecraft;

public class class_2338 implements Comparable<class_2338> {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);
    int x, y, z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public static class_2338 method_49637(double x, double y, double z) { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public static class_2338 method_49638(class_243 pos) { return method_49637(pos.field_1352, pos.field_1351, pos.field_1350); }
    /** Packs 26/12/26 bits of x/y/z into one long. */
    public static long method_10064(int x, int y, int z) { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL); }
    public static class_2338 method_10092(long packed) { return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }
    public long method_10063() { return method_10064(x, y, z); }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }
    /**
     * On a mutable position, a zero offset returns that same mutable object here, so later
     * method_10103 calls change it; the game's mutable form returns an immutable copy instead.
     */
    public class_2338 method_10069(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new class_2338(x + dx, y + dy, z + dz); }
    public class_2338 method_10084() { return method_10086(1); }
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }
    public class_2338 method_10074() { return method_10069(0, -1, 0); }
    public class_2338 method_10093(class_2350 d) { return method_10079(d, 1); }
    public class_2338 method_10079(class_2350 d, int n) { return method_10069(d.method_10148() * n, d.method_10164() * n, d.method_10165() * n); }
    /**
     * This makes a new object even for an immutable position, where the game returns this.
     */
    public class_2338 method_10062() { return new class_2338(x, y, z); }
    public String method_23854() { return x + ", " + y + ", " + z; }

    @Override public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(class_2338 o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    public static class class_2339 extends class_2338 {
        public class_2339() { super(0, 0, 0); }
        public class_2339(int x, int y, int z) { super(x, y, z); }
        public class_2339 method_10103(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
        @Override public class_2338 method_10062() { return new class_2338(x, y, z); }
    }
}
