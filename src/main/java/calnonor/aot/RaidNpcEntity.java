/*
 * Defines the raid NPC entity. Its role (eren, mikasa, or armin as the fallback) and its current
 * dialogue line are stored in tracked data that clients can read. On the server, each tick asks
 * RaidNpcManager whether the NPC still stands at its role's post and discards it if not, then
 * counts down any dialogue timer. Interacting with it opens the raid screen through
 * RaidNetworking. It also makes no sound and ignores damage and lightning.
 */
package calnonor.aot;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;

import org.jetbrains.annotations.Nullable;

import calnonor.aot.network.RaidNetworking;

public final class RaidNpcEntity extends class_1646 {
    /**
     * Both values are strings in tracked data. The defaults registered in method_5693 are "armin"
     * and an empty line, so a fresh NPC acts as Armin until setRole runs.
     */
    private static final class_2940<String> DATA_ROLE = class_2945.method_12791(RaidNpcEntity.class, class_2943.field_13326);
    private static final class_2940<String> DATA_DIALOGUE = class_2945.method_12791(RaidNpcEntity.class, class_2943.field_13326);
    /**
     * Server-side countdown in ticks for the shown dialogue line; 0 means no clear is pending.
     */
    private int dialogueTicks;

    public RaidNpcEntity(class_1299<? extends class_1646> type, class_1937 level) { super(type, level); }

    @Override protected void method_5693(class_2945.class_9222 builder) { super.method_5693(builder); builder.method_56912(DATA_ROLE, "armin"); builder.method_56912(DATA_DIALOGUE, ""); }
    /**
     * Only the exact strings "eren" and "mikasa" are kept; anything else, including null, becomes
     * "armin".
     */
    public void setRole(String role) { field_6011.method_12778(DATA_ROLE, "eren".equals(role) ? "eren" : "mikasa".equals(role) ? "mikasa" : "armin"); }
    public String role() { return field_6011.method_12789(DATA_ROLE); }
    /** A reloaded NPC takes its role back from the role tag RaidNpcManager gave it, which is saved with the entity's tags. */
    @Override public void method_5749(class_2487 nbt) { super.method_5749(nbt); for (String tag : method_5752()) if (tag.startsWith(RaidNpcManager.TAG_ROLE_PREFIX)) setRole(tag.substring(RaidNpcManager.TAG_ROLE_PREFIX.length())); }
    public String displayName() { return "eren".equals(role()) ? "Eren Yeager" : "mikasa".equals(role()) ? "Mikasa Ackerman" : "Armin Arlert"; }
    /**
     * Does nothing on the client, so only the server sets dialogue. A null text stores an empty
     * line, and the timer is at least 1, e.g. ticks 0 still clears the line on the next server
     * tick.
     */
    public void showDialogue(String text, int ticks) { if (method_37908().field_9236) return; field_6011.method_12778(DATA_DIALOGUE, text == null ? "" : text); dialogueTicks = Math.max(1, ticks); }
    public String getDialogue() { return field_6011.method_12789(DATA_DIALOGUE); }

    /**
     * The post check runs before the dialogue countdown and returns early, so a misplaced NPC is
     * discarded that tick without its dialogue being touched.
     */
    @Override public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236 && !RaidNpcManager.isAtDesignatedPosition(this)) { method_31472(); return; }
        // The counter is decremented only while it is positive, so the line is cleared once, on
        // the tick the counter reaches 0; e.g. with 3 set, it clears on the third server tick.
        if (!method_37908().field_9236 && dialogueTicks > 0 && --dialogueTicks == 0) field_6011.method_12778(DATA_DIALOGUE, "");
    }

    /**
     * Always reports success. Only a server-side player gets the raid screen for this NPC, so the
     * client just treats the interaction as handled.
     */
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (!method_37908().field_9236 && player instanceof class_3222 serverPlayer) RaidNetworking.open(serverPlayer, this);
        return class_1269.field_5812;
    }

    /**
     * These three return no sound, so the NPC makes no idle, hurt or death noise.
     */
    protected class_3414 method_5994() { return null; }
    protected class_3414 method_6011(class_1282 source) { return null; }
    protected class_3414 method_6002() { return null; }
    /**
     * Rejects every damage source by returning false.
     */
    @Override public boolean method_5643(class_1282 source, float amount) { return false; }
    public boolean method_5810() { return false; }
    /**
     * A lightning strike is ignored and leaves the entity unchanged.
     */
    public void method_5800(class_3218 level, class_1538 lightning) {}
    @Nullable public class_1296 method_5613(class_3218 level, class_1296 other) { return super.method_7225(level, other); }
}
