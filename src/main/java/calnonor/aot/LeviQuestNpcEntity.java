/*
 * Levi's quest NPC, a villager subclass whose server-side tick removes it every 20 ticks unless it
 * carries the ninth-mission tag or LeviNpcManager finds it at the designated main gate. Dialogue
 * text lives in a synced data entry and is cleared by a server-side countdown. Interactions go to
 * LeviQuestSystem, except while the mission tag is present.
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
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;

import org.jetbrains.annotations.Nullable;

/**
 * Levi quest NPC built on the vanilla villager entity.
 *
 * It takes no damage, cannot be pushed and ignores lightning.
 */
public final class LeviQuestNpcEntity extends class_1646 {
    /**
     * An empty string means no dialogue is shown.
     */
    private static final class_2940<String> DATA_DIALOGUE =
            class_2945.method_12791(LeviQuestNpcEntity.class, class_2943.field_13326);

    /**
     * Counted down only on the server; reaching zero clears DATA_DIALOGUE.
     */
    private int dialogueTicks;

    public LeviQuestNpcEntity(class_1299<? extends class_1646> type, class_1937 level) {
        super((class_1299) type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_DIALOGUE, "");
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236) {
            // The removal check runs only when the age counter is a multiple of 20.
            if ((this.field_6012 % 20) == 0 && !this.method_5752().contains("calnonor_levi_q9_mission")
                    && !calnonor.aot.LeviNpcManager.isAtDesignatedMainGate(this)) {
                method_31472();
                return;
            }
            if (dialogueTicks > 0) {
                dialogueTicks--;
                if (dialogueTicks == 0) this.field_6011.method_12778(DATA_DIALOGUE, "");
            }
        }
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // Success is returned on both sides, even when nothing is done on the client.
        if (!method_37908().field_9236 && player instanceof class_3222 sp) {
            if (this.method_5752().contains("calnonor_levi_q9_mission")) {
                showDialogue("Termine o trabalho. Depois conversamos.", 55);
            } else {
                LeviQuestSystem.interact(this, sp);
            }
        }
        return class_1269.field_5812;
    }

    public void showDialogue(String text, int ticks) {
        if (method_37908().field_9236) return;
        this.field_6011.method_12778(DATA_DIALOGUE, text == null ? "" : text);
        // Zero or negative durations become 1, so the text is cleared on the next server tick.
        dialogueTicks = Math.max(1, ticks);
    }

    public String getDialogue() {
        return this.field_6011.method_12789(DATA_DIALOGUE);
    }

    /**
     * These three sound hooks return null.
     */
    @Override
    protected class_3414 method_5994() {
        return null;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return null;
    }

    @Override
    protected class_3414 method_6002() {
        return null;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    /**
     * Empty body, so a lightning strike has no effect on the NPC.
     */
    @Override
    public void method_5800(class_3218 level, class_1538 bolt) {
    }

    @Override
    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 other) {
        // Breeding output is delegated straight to the villager's method_7225.
        return super.method_7225(level, other);
    }
}
