/*
 * Provides the damage, knockback and blast helpers used by the armored abilities, and doubles as
 * an explosion behavior. enemy filters out targets for which method_7325 returns true and defers
 * the rest to CosmicAbilitySystem. hit applies damage and then sets the target's motion. blast
 * hits nearby enemies with falloff and then triggers a world explosion that uses this class's
 * singleton instance as its behavior.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5362;

public final class CosmicArmoredCombat extends class_5362 {
    /**
     * The single behavior instance passed into the world explosion call in blast.
     */
    private static final CosmicArmoredCombat TERRAIN = new CosmicArmoredCombat();

    private CosmicArmoredCombat() {
    }

    /**
     * The overrides return the constants zero and false, replacing whatever the base behavior
     * would compute in these methods.
     */
    @Override
    public float method_55115(class_1927 explosion, class_1297 source) {
        return 0.0F;
    }

    @Override
    public float method_57007(class_1297 source) {
        return 0.0F;
    }

    public boolean method_55504(class_1927 explosion, class_1297 source) {
        return false;
    }

    public static boolean enemy(class_3222 owner, ArmoredTitanEntity body, class_1309 target) {
        return !target.method_7325()
                && CosmicAbilitySystem.enemy(owner, body, target);
    }

    /**
     * Enemy status is checked again here, so callers that already filtered targets still cannot
     * hit non-enemies.
     */
    public static void hit(class_3222 owner, ArmoredTitanEntity body, class_1309 target, float damage, class_243 velocity) {
        if (!enemy(owner, body, target)) {
            return;
        }
        CosmicAbilitySystem.damage(owner, body, target, damage);
        target.method_18799(velocity);
        target.field_6007 = true;
    }

    public static void blast(
            class_3218 world,
            class_3222 owner,
            ArmoredTitanEntity body,
            class_243 center,
            float radius,
            float damage,
            double power) {
        int seen = 0;
        for (class_1309 target : world.method_8390(
                class_1309.class,
                new class_238(center, center).method_1014(radius),
                entity -> enemy(owner, body, entity))) {
            class_243 offset = target.method_5829().method_1005().method_1020(center);
            double distance = offset.method_1033();
            // Because of short-circuit order, the counter only increases for targets inside the
            // radius, so at most 128 of them are hit.
            if (distance > radius || seen++ >= 128) {
                continue;
            }

            // Falloff runs from 1 at the centre to 0.35 at the edge. For example, 210 damage at 6
            // of 12 blocks gives closeness 0.675, which is 141.75 damage.
            double closeness = 1.0D - 0.65D * distance / radius;
            class_243 horizontal = new class_243(offset.field_1352, 0.0D, offset.field_1350);
            // A target almost directly above or below the centre is pushed along the body's
            // facing, because its own horizontal offset is too short to normalize.
            if (horizontal.method_1027() < 0.001D) {
                horizontal = CosmicArmoredSkills.heading(body.method_36454());
            }
            hit(
                    owner,
                    body,
                    target,
                    (float)(damage * closeness),
                    horizontal.method_1029().method_1021(power * closeness)
                            .method_1031(0.0D, 1.25D * closeness, 0.0D));
        }

        // The explosion is raised 0.2 above the centre and uses half the blast radius as its
        // power.
        world.method_55117(
                body,
                null,
                TERRAIN,
                center.field_1352,
                center.field_1351 + 0.2D,
                center.field_1350,
                radius / 2.0F,
                false,
                class_1937.class_7867.field_40891);
        CosmicArmoredEffects.explosion(world, center, radius);
    }
}
