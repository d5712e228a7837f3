/*
 * Builds three blocks and registers them in the block registry under the re-legal-aot namespace as
 * static fields, so registration happens once, when the class is first loaded. Two blocks are
 * built from settings alone with a fixed light level. The third carries a boolean state that sets
 * its light, plus a collision handler that hurts and ignites living entities.
 */
package calnonor.aot;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class CalnoNorAotBlocks {
    private CalnoNorAotBlocks() {
    }

    /**
     * A lava-like block whose light is 15 only while SURFACE is true and 0 otherwise.
     */
    public static final class TemporaryLavaBlock extends class_2248 {
        public static final class_2746 SURFACE = class_2746.method_11825("surface");

        public TemporaryLavaBlock() {
            super(class_4970.class_2251.method_9637().method_9634().method_51371().method_9618().method_22488()
                .method_9631(state -> state.method_11654(SURFACE) ? 15 : 0)
                .method_42327());
            // New states start with SURFACE false, so this block gives no light unless a caller
            // sets it. This works only because method_9515 added SURFACE to the state definition.
            method_9590(field_10647.method_11664().method_11657(SURFACE, false));
        }

        @Override
        public boolean method_9522(class_2680 state, class_2680 neighbor, class_2350 face) {
            // Hides any face it shares with another block of this same type, so a patch of it
            // draws no inner walls.
            return neighbor.method_27852(this) || super.method_9522(state, neighbor, face);
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(SURFACE);
        }

        @Override
        protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
            // Runs only on the server and only for living entities. Damage of 3 lands on ticks
            // where the entity's age is a multiple of 12, so age 24 is hit and age 25 is not. Fire
            // ticks are raised to at least 60 and never lowered: 10 becomes 60, and 100 stays 100.
            if (!world.field_9236 && entity instanceof class_1309 entityLiving) {
                if (entityLiving.field_6012 % 12 == 0) {
                    entityLiving.method_5643(world.method_48963().method_48817(), 3.0F);
                }
                entityLiving.method_20803(Math.max(entityLiving.method_20802(), 60));
            }
        }
    }

    public static final class_2248 FIRE_CURTAIN = class_2378.method_10230(class_7923.field_41175, id("fire_curtain"), new class_2248(
        class_4970.class_2251.method_9637().method_9634().method_51371().method_9618().method_9631(state -> 14).method_22488().method_42327()
    ));
    public static final class_2248 TEMP_LAVA = class_2378.method_10230(class_7923.field_41175, id("temporary_lava"), new TemporaryLavaBlock());
    public static final class_2248 COSMIC_CRYSTAL = class_2378.method_10230(class_7923.field_41175, id("cosmic_crystal"), new class_2248(
        class_4970.class_2251.method_9637().method_9634().method_22488().method_42327().method_9618().method_9631(state -> 9)
    ));

    private static class_2960 id(String path) {
        return class_2960.method_60655("re-legal-aot", path);
    }

    /**
     * Empty; calling it only forces the static registrations above to run.
     */
    public static void init() {
    }
}
