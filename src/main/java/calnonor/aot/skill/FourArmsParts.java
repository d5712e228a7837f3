/*
 * Keeps the nape and eye hitbox parts of a four-arms titan on their animated bones. The parts are
 * moved only while a skill runs. It reads the titan's skill phase, start tick and pitch from
 * `FourArmsState`. It poses the matching bone at the elapsed tick through `FourArmsPose`, then
 * places the part so that its vertical centre sits on the bone's pivot.
 */
package calnonor.aot.skill;

import daot.AttackTitanEyeEntity;
import daot.AttackTitanNapeEntity;

import net.minecraft.class_1297;
import net.minecraft.class_243;

import calnonor.aot.FourArmsTitanEntity;

public final class FourArmsParts {
    private FourArmsParts() {
    }

    // Moves a nape or eye hitbox part to its animated bone while a four-arms skill is active.
    public static void follow(class_1297 entity) {
        // Only nape and eye parts have a parent; any other entity yields null and returns early.
        var parent = entity instanceof AttackTitanNapeEntity nape ? nape.getParentTitan()
                : entity instanceof AttackTitanEyeEntity eye ? eye.getParentTitan() : null;
        if (!(parent instanceof FourArmsTitanEntity fourArms) || !FourArmsState.active(fourArms)) {
            return;
        }
        FourArmsState state = (FourArmsState) fourArms;
        String name = entity instanceof AttackTitanNapeEntity ? "nape_hitbox" : "eye_hitbox";
        // The elapsed time is counted from the skill's start tick, so the part follows the same
        // animation time as the titan's combat pose.
        double elapsed = fourArms.method_37908().method_8510() - state.calnonor$fourSince();
        class_243 point = FourArmsPose.world(
                fourArms,
                FourArmsPose.anchor(state.calnonor$fourPhase(), name, elapsed, state.calnonor$fourPitch()),
                FourArmsPose.yaw(fourArms));
        entity.method_5814(point.field_1352, point.field_1351 - entity.method_17682() / 2.0F, point.field_1350);
    }
}
