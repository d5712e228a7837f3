/*
 * Extends the female titan with a wall-breaking charge that its rider toggles. A synced boolean
 * data entry holds the mode. The server-side tick clears blocks in a slab ahead of the titan, but
 * only while the mode is on and the titan is sprinting and moving. Being incapacitated or
 * dismounting turns the mode off on the next tick.
 */
package calnonor.aot;

import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.network.ModNetworking;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3532;

public class FemaleArmoredTitanEntity extends FemaleTitanEntity {
    /**
     * Registered with the entity's data tracker so clients see the mode; its default of false is
     * set in method_5693.
     */
    private static final class_2940<Boolean> DATA_WALL_BREAKING = class_2945.method_12791(FemaleArmoredTitanEntity.class, class_2943.field_13323);

    public FemaleArmoredTitanEntity(class_1299<? extends FemaleTitanEntity> type, class_1937 level) {
        super((class_1299) type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_WALL_BREAKING, false);
    }

    /**
     * Runs only on the server; on the client it returns false and changes nothing. If the mode is
     * already on, the call turns it off and returns true without costing stamina. Turning it on is
     * refused when the titan is incapacitated, dismounting or low on stamina, and success drains
     * 260 stamina from the owner when an owner is given.
     */
    public boolean toggleWallBreak(class_3222 owner) {
        if (method_37908().field_9236) {
            return false;
        }
        if (isWallBreaking()) {
            stopWallBreak();
            return true;
        }
        if (isIncapacitated() || isDismounting() || isLowStamina()) {
            return false;
        }
        this.field_6011.method_12778(DATA_WALL_BREAKING, true);
        if (owner != null) {
            ModNetworking.drainStamina(owner.method_5667(), 260.0F);
        }
        return true;
    }

    public boolean isWallBreaking() {
        return this.field_6011.method_12789(DATA_WALL_BREAKING);
    }

    /**
     * Always zero, so callers never see a wall-break cooldown.
     */
    public int getWallBreakCooldownTicks() {
        return 0;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236 || !isWallBreaking()) {
            return;
        }
        if (isIncapacitated() || isDismounting()) {
            stopWallBreak();
            return;
        }
        // The mode stays on while the titan stands still or walks; those ticks just break nothing.
        if (!this.method_5624() || !isMoving()) {
            return;
        }

        if (method_37908() instanceof class_3218 server) {
            breakBlocksInChargePath(server);
        }
    }

    public void stopWallBreak() {
        this.field_6011.method_12778(DATA_WALL_BREAKING, false);
    }

    /**
     * Breaks nothing unless titan griefing is enabled for the level. The forward vector comes from
     * yaw, and the side vector is perpendicular to it. For yaw 0, forward is (0, +1) along Z and
     * side is (+1, 0). For a titan 2 blocks wide, halfWidth = max(3, 1 + 3) = 4, so each of the 6
     * forward rows spans 9 columns.
     */
    private void breakBlocksInChargePath(class_3218 level) {
        if (!DannysAot.isTitanGriefingEnabled(level)) {
            return;
        }
        float yawRad = this.method_36454() * (float) (Math.PI / 180.0);
        double forwardX = -class_3532.method_15374(yawRad);
        double forwardZ = class_3532.method_15362(yawRad);
        double sideX = forwardZ;
        double sideZ = -forwardX;
        // The column height is the entity height rounded up, with a minimum of 1 block, starting
        // at the block containing the titan's feet.
        int height = Math.max(1, class_3532.method_15386(this.method_17682()));
        double halfWidth = Math.max(3.0, this.method_17681() * 0.5 + 3.0);
        int baseY = class_3532.method_15357(this.method_23318());
        int minY = level.method_31607();
        int maxY = level.method_31600();
        class_2338.class_2339 pos = new class_2338.class_2339();

        for (int forward = 1; forward <= 6; forward++) {
            double centerX = this.method_23317() + forwardX * forward;
            double centerZ = this.method_23321() + forwardZ * forward;
            for (double side = -halfWidth; side <= halfWidth; side += 1.0) {
                int bx = class_3532.method_15357(centerX + sideX * side);
                int bz = class_3532.method_15357(centerZ + sideZ * side);
                for (int dy = 0; dy < height; dy++) {
                    int by = baseY + dy;
                    // The world's bottom Y is inclusive and its top Y is exclusive, so no
                    // out-of-world position is queried.
                    if (by < minY || by >= maxY) {
                        continue;
                    }
                    pos.method_10103(bx, by, bz);
                    class_2680 state = level.method_8320(pos);
                    // Skips air, blocks with negative hardness, blocks in tag field_17754 and the
                    // field_9987 block.
                    if (state.method_26215()
                            || state.method_26214(level, pos) < 0.0F
                            || state.method_26164(class_3481.field_17754)
                            || state.method_27852(class_2246.field_9987)) {
                        continue;
                    }
                    // The false argument breaks the block without dropping items, with the titan
                    // passed as the breaker.
                    level.method_8651(pos, false, this);
                }
            }
        }
    }
}
