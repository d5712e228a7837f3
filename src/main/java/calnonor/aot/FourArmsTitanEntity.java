/*
 * Defines a titan entity with a synced "fury" mode that cuts a corridor of blocks ahead of it
 * while it moves and sprints, plus a synced cosmetic variant flag. Each server tick calls
 * breakFuryCorridor after the parent tick, and only when fury is on, the titan is moving and it is
 * sprinting. The corridor is cut at most once per front block cell. lastFuryFrontCell remembers
 * that cell, and setFuryEnabled(false) or hitting the per-step destroy cap resets it.
 */
package calnonor.aot;

import daot.AttackTitanEntity;
import daot.DannysAot;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3532;

public class FourArmsTitanEntity extends AttackTitanEntity {
    /**
     * Boolean entries registered on this class's data tracker so client and server share them;
     * their defaults are supplied in the builder override below.
     */
    private static final class_2940<Boolean> DATA_FURY_ENABLED =
            class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_BEN10_VARIANT =
            class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_13323);

    /**
     * Upper bound on blocks broken in one corridor pass; reaching it stops the pass early.
     */
    private static final int FURY_MAX_DESTROYS_PER_STEP = 512;

    /**
     * Packed block position of the front cell the last corridor was cut from; Long.MIN_VALUE means
     * none, so the next pass always runs.
     */
    private long lastFuryFrontCell = Long.MIN_VALUE;

    public FourArmsTitanEntity(class_1299<? extends AttackTitanEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_FURY_ENABLED, false);
        builder.method_56912(DATA_BEN10_VARIANT, false);
    }

    public boolean isBen10Variant() { return field_6011.method_12789(DATA_BEN10_VARIANT); }
    public void setBen10Variant(boolean value) { field_6011.method_12778(DATA_BEN10_VARIANT, value); }

    public boolean isFuryEnabled() { return field_6011.method_12789(DATA_FURY_ENABLED); }

    /**
     * Turning fury off forgets the last front cell, so re-enabling cuts immediately even if the
     * titan has not moved.
     */
    public void setFuryEnabled(boolean value) {
        field_6011.method_12778(DATA_FURY_ENABLED, value);
        if (!value) {
            lastFuryFrontCell = Long.MIN_VALUE;
        }
    }

    public void toggleFury() {
        setFuryEnabled(!isFuryEnabled());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Name handling and block breaking run only on the server side; the client keeps just the
        // parent tick.
        if (method_37908().field_9236) {
            return;
        }

        // On every server tick any custom name is removed and the name tag hidden, so a name given
        // to this titan does not last.
        if (method_16914()) {
            method_5665(null);
        }
        if (method_5807()) {
            method_5880(false);
        }

        // All three conditions must hold, so walking without sprinting, or sprinting in place,
        // breaks nothing.
        if (isFuryEnabled() && isMoving() && method_5624()) {
            breakFuryCorridor();
        }
    }

    // Clears a corridor of blocks in front of the titan, once per newly entered front cell.
    private void breakFuryCorridor() {
        if (!(method_37908() instanceof class_3218 serverLevel)) {
            return;
        }

        if (!DannysAot.isTitanGriefingEnabled(serverLevel)) {
            return;
        }

        // Converts yaw from degrees to radians; forward is (-sin, cos) and the side vector is that
        // direction turned a quarter turn, used to spread the corridor across the titan's width.
        float yaw = method_36454() * 0.017453292F;
        double forwardX = -class_3532.method_15374(yaw);
        double forwardZ = class_3532.method_15362(yaw);
        double sideX = forwardZ;
        double sideZ = -forwardX;

        // Width is floored at 2 and the corridor starts at least 1.25 blocks ahead; for width 4,
        // startForward = max(1.25, 2.32) = 2.32 blocks in front of the centre.
        double width = Math.max(2.0D, method_17681());
        double startForward = Math.max(1.25D, width * 0.58D);
        double centerX = method_23317() + forwardX * startForward;
        double centerZ = method_23321() + forwardZ * startForward;
        int baseY = class_3532.method_15357(method_23318());

        class_2338 frontCell = class_2338.method_49637(centerX, baseY, centerZ);
        long frontKey = frontCell.method_10063();
        // Same front cell as the last pass means the titan has not advanced a full block, so
        // nothing is cut again.
        if (frontKey == lastFuryFrontCell) {
            return;
        }
        lastFuryFrontCell = frontKey;

        // For width 4 and height 7.5: halfWidth = ceil(2) = 2, giving 5 columns; height =
        // ceil(7.5) = 8; depth = clamp(ceil(1.36), 1, 4) = 2, so at most 2*5*8 = 80 positions are
        // checked.
        int halfWidth = Math.max(1, class_3532.method_15386((float) width * 0.5F));
        int height = Math.max(2, class_3532.method_15386(method_17682()));
        int depth = class_3532.method_15340(class_3532.method_15386((float) width * 0.34F), 1, 4);
        int destroyed = 0;
        class_2338.class_2339 mutablePos = new class_2338.class_2339();

        for (int forward = 0; forward < depth; forward++) {
            double forwardBaseX = centerX + forwardX * forward;
            double forwardBaseZ = centerZ + forwardZ * forward;

            for (int side = -halfWidth; side <= halfWidth; side++) {
                int x = class_3532.method_15357(forwardBaseX + sideX * side);
                int z = class_3532.method_15357(forwardBaseZ + sideZ * side);

                for (int dy = 0; dy < height; dy++) {
                    int y = baseY + dy;
                    // Rows outside the world's vertical build range are skipped, not clamped.
                    if (y < serverLevel.method_31607() || y >= serverLevel.method_31600()) {
                        continue;
                    }
                    mutablePos.method_10103(x, y, z);
                    class_2680 state = serverLevel.method_8320(mutablePos);
                    if (state.method_26215()) {
                        continue;
                    }
                    float hardness = state.method_26214(serverLevel, mutablePos);
                    // Negative hardness marks unbreakable blocks.
                    if (hardness < 0.0F) {
                        continue;
                    }
                    // Blocks carrying this block tag are left in place, as are air and blocks with
                    // negative hardness.
                    if (state.method_26164(class_3481.field_17754)) {
                        continue;
                    }
                    // The counter only rises when a break succeeds; on reaching the cap the front
                    // cell is cleared so the next tick resumes cutting from the same cell.
                    if (serverLevel.method_8651(mutablePos, false, this) && ++destroyed >= FURY_MAX_DESTROYS_PER_STEP) {
                        lastFuryFrontCell = Long.MIN_VALUE;
                        return;
                    }
                }
            }
        }
    }
}
