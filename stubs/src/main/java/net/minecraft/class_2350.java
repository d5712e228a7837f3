// Stand-in for Minecraft's direction (class_2350): the six axis directions, not the real game.
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1),
    field_11035(0, 0, 1), field_11039(-1, 0, 0), field_11034(1, 0, 0);

    private final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }

    /**
     * Only the horizontal group exists here; the game's enum also has a vertical one.
     */
    public enum class_2353 implements Iterable<class_2350> {
        field_11062(field_11043, field_11034, field_11035, field_11039);
        private final java.util.List<class_2350> directions;
        class_2353(class_2350... directions) { this.directions = java.util.List.of(directions); }
        @Override public java.util.Iterator<class_2350> iterator() { return directions.iterator(); }
    }
}
