/*
 * Turns a held key into metal shield block on/off messages for the entity the player rides, but
 * only while that mount has the shield equipped. tick must run once per client tick. It compares
 * the current mount id and key state with the static fields and sends a payload when either
 * changes, and it repeats the payload every ten ticks while the key stays held. Changing or
 * leaving the mount first sends a release for the old id. reset clears everything whenever the
 * player, world or connection is missing.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_310;

import calnonor.aot.network.CalnoNorSkillPayloads;
import calnonor.aot.skill.WarhammerMetalShieldAbility;

@Environment(EnvType.CLIENT)
public final class WarhammerMetalShieldInput {
    private static int bodyId = -1;
    private static boolean held;
    private static int heartbeat;

    private WarhammerMetalShieldInput() {
    }

    public static void reset() {
        bodyId = -1;
        held = false;
        heartbeat = 0;
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null || client.method_1562() == null) {
            reset();
            return;
        }

        class_1297 body = client.field_1724.method_5854();
        // -1 is the marker for having no equipped mount, and every later check keys off it.
        int nextId = WarhammerMetalShieldAbility.isEquipped(body) ? body.method_5628() : -1;
        boolean nextHeld = nextId != -1
                && client.field_1755 == null
                && client.field_1690.field_1904.method_1434();

        if (bodyId != nextId) {
            // The old mount is released before the id is replaced, because afterwards no message
            // could reach it.
            if (held && bodyId != -1) send(bodyId, false);
            bodyId = nextId;
            held = false;
            heartbeat = 0;
        }
        if (bodyId == -1) return;
        // Resend while held so the server keeps the block active
        if (nextHeld != held || nextHeld && ++heartbeat >= 10) {
            send(bodyId, nextHeld);
            held = nextHeld;
            heartbeat = 0;
        }
    }

    private static void send(int entityId, boolean blocking) {
        ClientPlayNetworking.send(new CalnoNorSkillPayloads.MetalShieldBlock(entityId, blocking));
    }
}
