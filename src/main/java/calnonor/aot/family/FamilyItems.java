/*
 * Registers a stackable bandage that heals players whom FamilyAbilities.human accepts. Use starts
 * a 40-tick hold only for such a player below full health; when the hold finishes, the server
 * heals 4 health and, outside creative mode, takes one bandage from the stack.
 */
package calnonor.aot.family;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class FamilyItems {
    /**
     * Registered when the class loads, so calling the empty init forces this registration to run.
     */
    public static final class_1792 BANDAGE = class_2378.method_10230(
        class_7923.field_41178,
        class_2960.method_60655("re-legal-aot", "medical_bandage"),
        new Bandage()
    );

    public static void init() {
    }

    private FamilyItems() {
    }

    public static final class Bandage extends class_1792 {
        public Bandage() {
            // Stacks hold at most 16.
            super(new class_1792.class_1793().method_7889(16));
        }

        @Override
        public int method_7881(class_1799 stack, class_1309 user) {
            return 40;
        }

        @Override
        public class_1839 method_7853(class_1799 stack) {
            return class_1839.field_8950;
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            // Server players who fail the human check or are at full health are refused at once;
            // anyone else starts holding the item.
            if (user instanceof class_3222 player
                && (!FamilyAbilities.human(player) || player.method_6032() >= player.method_6063())) {
                return class_1271.method_22431(user.method_5998(hand));
            }
            user.method_6019(hand);
            return class_1271.method_22428(user.method_5998(hand));
        }

        @Override
        public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
            // Healing happens only on the server, and family and health are checked again because
            // they may have changed during the 40 ticks.
            if (!world.method_8608() && user instanceof class_3222 player) {
                if (FamilyAbilities.human(player)
                    && !stack.method_7960()
                    && stack.method_31574(this)
                    && player.method_6032() < player.method_6063()) {
                    player.method_6025(4.0f);
                    // Creative players keep the bandage.
                    if (!player.method_7337()) {
                        stack.method_7934(1);
                    }
                }
            }
            return stack;
        }
    }
}
