// Stand-in for Minecraft's server boss bar (class_3213): a boss bar with the players who see it, not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_3213 extends class_1259 {
    /** Bars that some player sees, in the order first shown: what the players' boss bar HUDs draw. */
    static final Set<class_3213> SHOWN = new LinkedHashSet<>();
    private final List<class_3222> players = new ArrayList<>();

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) { super(name, color, style); }

    public void method_14088(class_3222 player) { if (!players.contains(player)) players.add(player); SHOWN.add(this); }
    public void method_14089(class_3222 player) { players.remove(player); if (players.isEmpty()) SHOWN.remove(this); }
    public void method_14094() { players.clear(); SHOWN.remove(this); }
    public Collection<class_3222> method_14092() { return Collections.unmodifiableList(players); }
}
