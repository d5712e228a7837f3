/*
 * Registers the dragon renderer and an end-of-tick handler. While the player rides an airborne
 * RedDragonEntity, the handler builds a RedDragonInput from six keys plus a seventh button,
 * applies it locally through acceptInput and sends it to the server. While skill 2 is active, yaw
 * and pitch come from the player's look direction instead of keys. When the player is not riding
 * such a dragon, both counters reset.
 */
package calnonor.aot.client.dragon;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_315;

import calnonor.aot.dragon.RedDragonEntities;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonInput;

@Environment(EnvType.CLIENT)
public final class RedDragonClient implements ClientModInitializer {
    /**
     * ticks throttles sending, and lastEntity is the dragon id most recently sent, with -1 meaning
     * none.
     */
    private int ticks;
    private int lastEntity = -1;

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(RedDragonEntities.DRAGON, RedDragonRenderer::new);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 != null
                    && client.field_1724.method_5854() instanceof RedDragonEntity dragon && dragon.airborne()) {
                // All axes and the button read as zero while a screen is open or method_1569
                // returns false.
                boolean active = client.field_1755 == null && client.method_1569();
                class_315 o = client.field_1690;
                // Each axis is the first key minus the second, so it is +1, -1, or 0 when both or
                // neither key is held.
                float yaw = active ? (o.field_1894.method_1434() ? 1 : 0) - (o.field_1881.method_1434() ? 1 : 0) : 0f;
                float pitch = active ? (o.field_1913.method_1434() ? 1 : 0) - (o.field_1849.method_1434() ? 1 : 0) : 0f;
                float roll = active ? (o.field_1903.method_1434() ? 1 : 0) - (o.field_1832.method_1434() ? 1 : 0) : 0f;
                RedDragonInput input = new RedDragonInput(dragon.method_5628(),
                        calnonor$diveYaw(yaw, dragon, client.field_1724),
                        calnonor$divePitch(pitch, dragon, client.field_1724), roll,
                        active && o.field_1867.method_1434());
                dragon.acceptInput(input);
                // Send every other tick, or immediately when the ridden dragon changes
                if (++ticks % 2 == 0 || lastEntity != input.entityId()) {
                    ClientPlayNetworking.send(input);
                    lastEntity = input.entityId();
                }
            } else {
                // Clearing both counters here makes the next airborne ride send on its first tick.
                ticks = 0;
                lastEntity = -1;
            }
        });
    }

    private static float calnonor$diveYaw(float yaw, RedDragonEntity dragon, net.minecraft.class_1657 player) {
        if (dragon.activeSkill() != 2) return yaw;
        // IEEEremainder maps yaw into [-180, 180], and dividing by 180 gives [-1, 1]. For example,
        // yaw 270 becomes -90, which gives -0.5.
        return (float) (Math.IEEEremainder(player.method_36454(), 360.0) / 180.0);
    }

    private static float calnonor$divePitch(float pitch, RedDragonEntity dragon, net.minecraft.class_1657 player) {
        if (dragon.activeSkill() != 2) return pitch;
        // Pitch is clamped to ±90 and scaled to [-1, 1], so 45 gives 0.5 and 120 gives 1.
        return Math.max(Math.min(player.method_36455(), 90f), -90f) / 90f;
    }
}
