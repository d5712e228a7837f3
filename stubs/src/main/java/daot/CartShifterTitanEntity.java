// Stand-in for the base mod's Cart Titan: a Jaw Titan body that carries one of its equipment modes
// (plain, cannon, turret, cargo), saved with the entity, carries a boulder and moves faster on all fours.
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2945;

public class CartShifterTitanEntity extends TestShifterTitanEntity {
    private static final int PLAIN = 0, CANNON = 1, TURRET = 2, CARGO = 3;
    private int mode = PLAIN;
    private int boulderState, equipTicks;
    private boolean pilotAiming;

    public CartShifterTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public boolean isCannon() { return mode == CANNON; }
    public boolean isTurret() { return mode == TURRET; }
    public boolean isCargo() { return mode == CARGO; }
    public int getBoulderState() { return boulderState; }
    public boolean isChomping() { return isJawChomping(); }
    public boolean isEquipping() { return equipTicks > 0; }
    public boolean isPilotAiming() { return pilotAiming; }

    /** 1 chomp, 2 collect a boulder lying near, 3 eject passengers, 6 minigun turret, 7 cargo, 8 cannon (each again: back to plain). */
    @Override
    public void triggerAbility(int ability) {
        switch (ability) {
            case 1 -> super.triggerAbility(5);
            case 2 -> {
                var found = method_37908().method_8390(CartBoulderEntity.class, method_5829().method_1014(4.0), CartBoulderEntity::method_5805);
                if (boulderState == 0 && !found.isEmpty()) { found.get(0).method_31472(); boulderState = 1; }
            }
            case 3 -> { for (var passenger : method_5685()) if (passenger != method_5642()) passenger.method_5848(); }
            case 6, 7, 8 -> {
                int wanted = ability == 6 ? TURRET : ability == 7 ? CARGO : CANNON;
                mode = mode == wanted ? PLAIN : wanted;
                equipTicks = 20;
            }
            default -> { }
        }
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (equipTicks > 0) equipTicks--;
        pilotAiming = mode != PLAIN && method_5685().size() > 1;
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("CartMode", mode);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        mode = tag.method_10550("CartMode");
    }

    @Override
    protected class_243 method_49482(class_1657 player, class_243 input) {
        return super.method_49482(player, input);
    }

    @Override
    protected float method_49485(class_1657 player) {
        return super.method_49485(player) * 1.2F;
    }
}
