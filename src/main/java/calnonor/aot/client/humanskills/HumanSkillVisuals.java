/*
 * Handles cast broadcasts for the rescue line cable, the thunder spear barrage, begin and stop
 * clips of approach skills, and four special skills. play returns false for any other skill id and
 * true once a broadcast is claimed, even when the world or actor is missing. A rescue line stores
 * a Cable keyed by the caster's entity id and, the first time, registers render after entity
 * drawing; render draws each cable for 20 ticks and drops it once it expires or its entities are
 * gone.
 */
package calnonor.aot.client.humanskills;

import daot.ODMAnimationHandler;
import daot.ThunderSpearAttachmentTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_761;

import org.joml.Quaternionf;

import calnonor.aot.network.CalnoNorHumanSkillPayloads;

public final class HumanSkillVisuals {
    private HumanSkillVisuals() {}
    /**
     * The target entity id comes from the payload's animAction; start is the world tick at cast.
     */
    private record Cable(class_638 world, UUID owner, int target, long start) {}
    private static final Map<Integer, Cable> CABLES = new HashMap<>();
    private static boolean registered;

    public static boolean play(class_310 mc,
                               CalnoNorHumanSkillPayloads.Fx fx) {
        if (fx == null) return false;
        boolean rescue = "rescue_line".equals(fx.skillId()), stop = "rescue_line_stop".equals(fx.skillId());
        boolean barrage = "thunder_spear_barrage".equals(fx.skillId());
        // A _begin id counts only when HumanSkillPoses has a clip for it.
        boolean begin = fx.skillId().endsWith("_begin") && HumanSkillPoses.find(fx.skillId(), fx.animAction()) != null;
        boolean blindStop = "blind_slash_stop".equals(fx.skillId());
        boolean special = Set.of("absolute_order", "founder_roar", "ackerman_awakening",
                "hatred_of_titans").contains(fx.skillId());
        if (!rescue && !stop && !barrage && !begin && !blindStop && !special) return false;
        if (mc == null || mc.field_1687 == null) return true;
        // Removes the cable at once and clears the rescue_line pose only while it is still the one
        // playing.
        if (stop) {
            CABLES.remove(fx.playerEntityId());
            HumanSkillPoses.stop(mc.field_1687.method_8469(fx.playerEntityId()), "rescue_line");
            return true;
        }
        if (blindStop) {
            HumanSkillPoses.stop(mc.field_1687.method_8469(fx.playerEntityId()),
                    "blind_slash_begin");
            return true;
        }
        class_1297 actor = mc.field_1687.method_8469(fx.playerEntityId());
        if (actor == null) return true;
        // Begin and special skills only set the pose; no cable or thunder spear action runs for
        // them.
        if (begin || special) {
            HumanSkillPoses.play(actor, fx.skillId(), fx.animAction());
            return true;
        }
        if (rescue) {
            // The render hook is added on the first rescue line and stays registered; the flag
            // keeps it to one registration.
            if (!registered) {
                WorldRenderEvents.AFTER_ENTITIES.register(HumanSkillVisuals::render);
                registered = true;
            }
            // Each caster holds at most one cable, so a new cast replaces the old one and restarts
            // its age.
            CABLES.put(fx.playerEntityId(), new Cable(mc.field_1687, actor.method_5667(), fx.animAction(),
                    mc.field_1687.method_8510()));
            if (actor instanceof class_1309 living) living.method_6104(class_1268.field_5808);
        } else if (mc.field_1724 != null && actor.method_5667().equals(mc.field_1724.method_5667())) {
            boolean left = fx.animAction() == 1;
            ODMAnimationHandler.triggerThunderSpear(left);
            ThunderSpearAttachmentTracker.instantFire(left ? class_1268.field_5810 : class_1268.field_5808);
        } else {
            ODMAnimationHandler.applyRemoteAction(fx.playerEntityId(),
                    fx.animAction() == 1 ? 8 : 7);
        }
        HumanSkillPoses.play(actor, fx.skillId(), fx.animAction());
        return true;
    }

    private static void render(WorldRenderContext context) {
        if (CABLES.isEmpty() || context.matrixStack() == null || context.consumers() == null) return;
        class_638 world = context.world(); float delta = context.tickCounter().method_60637(false);
        class_243 camera = context.camera().method_19326();
        for (var it = CABLES.entrySet().iterator(); it.hasNext();) {
            var entry = it.next(); Cable cable = entry.getValue();
            class_1297 player = world.method_8469(entry.getKey()), target = world.method_8469(cable.target());
            // Ticks since the cast plus the partial tick: cast at tick 100, now 105 with delta 0.5
            // gives 5.5.
            double age = world.method_8510() - cable.start() + delta;
            // A cable is dropped when the world changed, either entity is missing or dead, the
            // entity id now belongs to another UUID, or age leaves the 0 to 20 range.
            if (cable.world() != world || player == null || target == null || !player.method_5667().equals(cable.owner())
                    || !player.method_5805() || !target.method_5805() || age >= 20 || age < 0) { it.remove(); continue; }
                // Starts at 70% of the caster's height, moved 0.3 blocks by the cosine and sine of
                // its yaw.
                class_243 start = player.method_30950(delta).method_1031(0, player.method_17682() * .7, 0);
                double yaw = Math.toRadians(player.method_36454());
                start = start.method_1031(Math.cos(yaw) * .3, 0, Math.sin(yaw) * .3);
                // The cable grows towards the target over the first three ticks.
                class_243 end = target.method_30950(delta).method_1031(0, target.method_17682() * .65, 0).method_1020(start)
                        .method_1021(Math.min(1, Math.max(0, age / 3.0)));
                // end is relative to start; a length under 0.02 or over 24 skips this frame but
                // keeps the cable, and the skip comes before the push so the stack stays balanced.
                double length = end.method_1033(); if (length < .02 || length > 24) continue;
                class_243 dir = end.method_1029(); class_4587 matrices = context.matrixStack(); matrices.method_22903();
                // Moves to the start relative to the camera and turns the +X axis onto the cable
                // direction, so the box below runs from 0 to length along X.
                matrices.method_22904(start.field_1352 - camera.field_1352, start.field_1351 - camera.field_1351, start.field_1350 - camera.field_1350);
                matrices.method_22907(new Quaternionf().rotationTo(1, 0, 0, (float) dir.field_1352, (float) dir.field_1351,
                        (float) dir.field_1350));
                // A 0.024-wide box; alpha stays 1 until the last three ticks, then fades: age 18.5
                // gives (20-18.5)/3 = 0.5.
                class_761.method_22980(matrices, context.consumers().getBuffer(class_1921.method_23594()),
                        0, -.012, -.012, length, .012, .012, .25f, .31f, .32f, (float) Math.min(1, (20 - age) / 3));
                matrices.method_22909();
        }
    }
}
