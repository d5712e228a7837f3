/*
 * Spawns particles for the local player along two blade positions in front of the view, once per
 * qualifying tick. Effects run only when Black Flame is active, the player is not riding a
 * ShifterTitan, and a BladeItem is in either hand. tick builds an eye-relative look/right frame
 * and emitBlade places particles for each side. Both methods read the player's field_6012 counter
 * to throttle and animate the effect.
 */
package calnonor.aot.client.progression;

import daot.BladeItem;
import daot.ShifterTitan;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;

/** Client-local blade particle FX. */
@Environment(EnvType.CLIENT)
public final class CalnoNorBlackFlameClientFx {

    private CalnoNorBlackFlameClientFx() {}

    public static void tick(class_310 client) {
        // These null checks come first so the later field_1724 and field_1687 accesses cannot
        // fail.
        if (client == null || client.field_1724 == null || client.field_1687 == null) return;
        if (!CalnoNorClientProgression.blackFlameActive()) return;
        if (client.field_1724.method_5854() instanceof ShifterTitan) return;
        if (!(client.field_1724.method_6047().method_7909() instanceof BladeItem)
                && !(client.field_1724.method_6079().method_7909() instanceof BladeItem)) {
            return;
        }
        // Only even values of field_6012 get past this check, so particles appear on every other
        // counter value.
        if ((client.field_1724.field_6012 & 1) != 0) return;

        class_243 eye = client.field_1724.method_33571();
        class_243 look = client.field_1724.method_5720().method_1029();
        class_243 up = new class_243(0, 1, 0);
        // right is look crossed with up. Looking straight up or down makes it nearly zero (squared
        // length under 1e-5), so the X axis is used instead of normalising a zero vector.
        class_243 right = look.method_1036(up);
        if (right.method_1027() < 1.0e-5) {
            right = new class_243(1, 0, 0);
        } else {
            right = right.method_1029();
        }

        emitBlade(client, eye, look, right, 0.31);
        emitBlade(client, eye, look, right, -0.31);
    }

    private static void emitBlade(class_310 client, class_243 eye, class_243 look, class_243 right, double side) {
        // phase steps through 0, 1/12 … 11/12 and repeats every 12 counter values.
        double phase = (client.field_1724.field_6012 % 12) / 12.0;
        class_243 base = eye.method_1019(look.method_1021(0.60)).method_1019(right.method_1021(side)).method_1031(0, -0.30, 0);
        for (int i = 0; i < 2; i++) {
            // The distance along look runs from 0.12 to 0.40 and the two particles are 0.45 apart
            // in phase. For example, phase 0.75 gives 0.33 and 0.176, with the second particle
            // raised 0.06.
            class_243 p = base.method_1019(look.method_1021(0.12 + 0.28 * ((phase + i * 0.45) % 1.0)))
                    .method_1031(0, i * 0.06, 0);
            client.field_1687.method_8406(class_2398.field_11251, p.field_1352, p.field_1351, p.field_1350, 0, 0.012, 0);
            client.field_1687.method_8406(class_2398.field_11249, p.field_1352, p.field_1351, p.field_1350, 0, 0.005, 0);
            // tick only runs on even counters, so this fires for i = 0 when the counter is a
            // multiple of 4 and never for i = 1.
            if (((client.field_1724.field_6012 + i) % 4) == 0) {
                client.field_1687.method_8406(class_2398.field_22247, p.field_1352, p.field_1351, p.field_1350, 0, 0.008, 0);
            }
        }
    }
}
