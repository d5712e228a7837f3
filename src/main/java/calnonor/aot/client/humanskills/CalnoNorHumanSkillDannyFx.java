/*
 * Replays the blade swing and attack animation for a cast broadcast. The entity is looked up in
 * the client world by the payload's entity id; nothing happens if it isn't found. For the local
 * player the swing and attack are triggered here, for anyone else the action code is passed to
 * ODMAnimationHandler.applyRemoteAction with that entity id.
 */
package calnonor.aot.client.humanskills;

import daot.BladeAnimationHandler;
import daot.BladeItem;
import daot.ODMAnimationHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;

import calnonor.aot.network.CalnoNorHumanSkillPayloads;

/**
 * Replays Danny's blade arm swing and attack animation for a cast broadcast.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorHumanSkillDannyFx {
    private CalnoNorHumanSkillDannyFx() {}

    public static void play(class_310 mc, CalnoNorHumanSkillPayloads.Fx fx) {
        if (mc == null || mc.field_1687 == null || fx == null) {
            return;
        }
        class_1297 entity = mc.field_1687.method_8469(fx.playerEntityId());
        if (entity == null) {
            return;
        }
        boolean isLocal = mc.field_1724 != null && entity.method_5628() == mc.field_1724.method_5628();

        if (isLocal && mc.field_1724 != null) {
            // The velocity is set only for the attack animation and restored afterwards.
            class_243 saved = mc.field_1724.method_18798();
            // Action 5 sets (0,-1,0), action 6 sets (0,1,0) and any other action sets zero while
            // the triggers run; finally restores the saved value even if a trigger throws.
            try {
                if (fx.animAction() == 5) {
                    mc.field_1724.method_18800(0, -1, 0);
                } else if (fx.animAction() == 6) {
                    mc.field_1724.method_18800(0, 1, 0);
                } else {
                    mc.field_1724.method_18799(class_243.field_1353);
                }
                triggerBladeArmSwing(mc);
                ODMAnimationHandler.triggerAttack();
            } finally {
                mc.field_1724.method_18799(saved);
            }
        } else {
            ODMAnimationHandler.applyRemoteAction(fx.playerEntityId(), fx.animAction());
        }
    }

    private static void triggerBladeArmSwing(class_310 mc) {
        if (mc.field_1724 == null) {
            return;
        }
        // Each hand holding a BladeItem gets its own swing, so two blades swing both arms and none
        // swings neither.
        if (mc.field_1724.method_6047().method_7909() instanceof BladeItem) {
            BladeAnimationHandler.triggerSwing(class_1268.field_5808);
        }
        if (mc.field_1724.method_6079().method_7909() instanceof BladeItem) {
            BladeAnimationHandler.triggerSwing(class_1268.field_5810);
        }
    }
}
