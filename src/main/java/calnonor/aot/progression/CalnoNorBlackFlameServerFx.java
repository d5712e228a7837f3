/*
 * Server-side blade particles. For a human player with Black Flame active and a blade equipped,
 * particles are spawned into the player's server level at two points on either side of the chest.
 * tick derives a horizontal forward/right frame from yaw alone, ignoring pitch. renderBlade then
 * places two particle sets per side along that frame.
 */
package calnonor.aot.progression;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Player-local particles around the equipped blade. */
public final class CalnoNorBlackFlameServerFx {

    private CalnoNorBlackFlameServerFx() {}

    public static void tick(class_3222 player) {
        if (player == null || !(player.method_37908() instanceof class_3218 level)) return;
        if (!CalnoNorPlayerProgression.blackFlameActive(player)) return;
        if (!CalnoNorProgressionCombat.isHuman(player)) return;
        if (!CalnoNorProgressionCombat.isBladeEquipped(player)) return;

        // Multiplying by π/180 converts yaw from degrees to radians. forward is then (-sin, 0,
        // cos).
        float yaw = player.method_36454() * 0.017453292F;
        class_243 forward = new class_243(-Math.sin(yaw), 0, Math.cos(yaw)).method_1029();
        // (z, 0, -x) rotates forward a quarter turn in the horizontal plane. For example, yaw 0
        // gives forward (0,0,1) and right (1,0,0).
        class_243 right = new class_243(forward.field_1350, 0, -forward.field_1352).method_1029();

        // The anchor sits at 0.62 times method_17682() above the player's position, and each side
        // is offset 0.42 along right.
        class_243 chest = player.method_19538().method_1031(0, player.method_17682() * 0.62, 0);
        renderBlade(level, player, chest.method_1019(right.method_1021(0.42)), forward, right, 1);
        renderBlade(level, player, chest.method_1019(right.method_1021(-0.42)), forward, right, -1);
    }

    private static void renderBlade(class_3218 level, class_3222 player, class_243 root,
                                    class_243 forward, class_243 right, int sign) {
        for (int i = 0; i < 2; i++) {
            // The two points sit 0.34 and 0.76 ahead and 0.12 and 0.28 above the root.
            double along = 0.34 + i * 0.42;
            class_243 p = root.method_1019(forward.method_1021(along))
                    .method_1031(0, 0.12 + i * 0.16, 0)
                    .method_1019(right.method_1021(sign * 0.025 * (i == 0 ? -1 : 1)));
            level.method_14199(class_2398.field_11251, p.field_1352, p.field_1351, p.field_1350, 1, 0.03, 0.05, 0.03, 0.003);
            level.method_14199(class_2398.field_11249, p.field_1352, p.field_1351, p.field_1350, 1, 0.02, 0.04, 0.02, 0.002);
            // The extra particle appears only at the far point, and only when field_6012 is a
            // multiple of 12.
            if (i == 1 && player.field_6012 % 12 == 0) {
                level.method_14199(class_2398.field_22247, p.field_1352, p.field_1351, p.field_1350, 1, 0.02, 0.03, 0.02, 0.001);
            }
        }
    }
}
