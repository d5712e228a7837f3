/*
 * Plays the particles and sound of one four-arms impact at the fist position. A slam gets a wide
 * burst, a second burst and a ring of dust at the edge of its radius, and the finale gets larger
 * counts. A punch gets a small burst and a five-point trail back along the facing. The ring radius
 * uses the same radius constants and entity scale as the hit test in `FourArmsCombat`, so it marks
 * roughly the damaged area.
 */
package calnonor.aot.skill;

import daot.ModSounds;

import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.joml.Vector3f;

import calnonor.aot.FourArmsTitanEntity;

public final class FourArmsEffects {
    /**
     * Coloured dust of size 1.1, shared by the slam ring and the punch trail.
     */
    private static final class_2394 ENERGY = new class_2390(new Vector3f(0.941F, 0.47F, 0.235F), 1.1F);

    private FourArmsEffects() {
    }

    public static void impact(class_3218 level, class_243 center, boolean quad, boolean finale, int arm, class_243 forward, FourArmsTitanEntity entity) {
        level.method_14199(class_2398.field_11202, center.field_1352, center.field_1351, center.field_1350,
                quad ? (finale ? 28 : 14) : 8, quad ? 1.1D : 0.85D, 0.3D, quad ? 1.1D : 0.85D, 0.12D);
        if (quad) {
            level.method_14199(class_2398.field_11203, center.field_1352, center.field_1351, center.field_1350,
                    finale ? 35 : 15, finale ? 3.0D : 1.0D, 0.25D, finale ? 3.0D : 1.0D, 0.08D);
            // The ring sits 0.3 blocks inside the unscaled slam radius. At scale 1 that puts it at
            // 5.2 blocks for a slam and 7.7 for the finale.
            double radius = ((finale ? FourArmsSkills.FINAL_RADIUS : FourArmsSkills.QUAD_RADIUS) - 0.3D) * FourArmsPose.scale(entity);
            // Ring of particles at the edge of the slam radius.
            for (int i = 0; i < (finale ? 36 : 20); i++) {
                double angle = Math.PI * 2.0D * i / (finale ? 36 : 20);
                level.method_14199(ENERGY, center.field_1352 + Math.cos(angle) * radius, center.field_1351 + 0.05D,
                        center.field_1350 + Math.sin(angle) * radius, 1, 0.02D, 0.02D, 0.02D, 0.01D);
            }
        } else {
            // Short trail behind the punch.
            for (int i = 0; i < 5; i++) {
                class_243 point = center.method_1019(forward.method_1021(-0.5D * i * FourArmsPose.scale(entity)));
                level.method_14199(ENERGY, point.field_1352, point.field_1351, point.field_1350, 1, 0.08D, 0.08D, 0.08D, 0.01D);
            }
        }
        // Each arm index picks its own flesh-impact sound; any index above 2 shares the fourth.
        class_3414 sound = quad ? ModSounds.TITAN_STOMP : switch (arm) {
            case 0 -> ModSounds.FLESH_IMPACT_1;
            case 1 -> ModSounds.FLESH_IMPACT_2;
            case 2 -> ModSounds.FLESH_IMPACT_3;
            default -> ModSounds.FLESH_IMPACT_4;
        };
        // Punch pitch rises 0.07 per arm, from 1.15 for arm 0 to 1.36 for arm 3.
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350, sound, class_3419.field_15251,
                quad ? (finale ? 2.4F : 1.3F) : 0.65F, quad ? (finale ? 0.55F : 0.8F) : 1.15F + arm * 0.07F);
    }
}
