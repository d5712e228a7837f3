// Stand-in for the base mod's crystal shell the Female Titan's shifter hides in: a stand-in Minecraft entity that
// holds its player inside until it has lasted the configured time, then shatters.
package daot;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class FemaleCrystalShellEntity extends class_1297 {
    private static final int SHATTER_TICKS = 20;
    private UUID shifterUUID;
    private int remainingTicks = ModConfig.get().femaleCrystalDurationSeconds * 20;

    public FemaleCrystalShellEntity(class_1299<? extends FemaleCrystalShellEntity> type, class_1937 world) {
        super(type, world);
    }

    public void setShifterUUID(UUID uuid) { shifterUUID = uuid; }
    public int getRemainingTicks() { return remainingTicks; }
    public void setRemainingTicks(int ticks) { remainingTicks = ticks; }
    public boolean isShattering() { return remainingTicks <= SHATTER_TICKS; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 level)) return;
        class_3222 player = shifterUUID == null ? null : level.method_8503().method_3760().method_14602(shifterUUID);
        if (player != null && player.method_5854() != this && !isShattering()) player.method_5873(this, true);
        if (--remainingTicks <= 0) {
            for (class_1297 passenger : method_5685()) passenger.method_5848();
            method_31472();
        }
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) { }

    @Override
    protected void method_5749(class_2487 tag) {
        if (tag.method_25928("Player")) shifterUUID = tag.method_25926("Player");
        remainingTicks = tag.method_10550("Remaining");
    }

    @Override
    protected void method_5652(class_2487 tag) {
        if (shifterUUID != null) tag.method_25927("Player", shifterUUID);
        tag.method_10569("Remaining", remainingTicks);
    }
}
