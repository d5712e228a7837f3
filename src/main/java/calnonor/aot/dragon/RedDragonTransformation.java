/*
 * Runs a delayed, server-side transformation of a player into a red dragon they then ride. handle
 * applies the entry checks, runs the supplied revive callback and queues a Pending entry due 40
 * ticks later in that world's time. tick, called with the server, drops entries whose player no
 * longer qualifies and spawns the dragon for entries that are due. The static PENDING map, keyed
 * by player UUID, is the only shared state; forget and clear remove entries from it. summon spawns
 * a riderless dragon for a command and never touches PENDING.
 */
package calnonor.aot.dragon;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import daot.ModSounds;
import daot.ShifterTitan;
import daot.network.ModNetworking;
import daot.network.TitanSpawnPayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.skill.AttackCrystalCocoonAbility;
import calnonor.aot.skill.CalnoNorTitanLoadout;

public final class RedDragonTransformation {
    /**
     * Holds at most one entry per player UUID; each entry stays until tick spawns it, tick rejects
     * it, or forget or clear removes it.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    private RedDragonTransformation() {
    }

    /**
     * Returns false only when the player already rides a ShifterTitan, so the caller can handle
     * that case itself; every refusal or accepted request returns true.
     */
    public static boolean handle(class_3222 player, class_3218 world, Runnable revive) {
        if (player.method_5854() instanceof ShifterTitan) {
            return false;
        }
        if (!CalnoNorTitanEligibility.requireEligible(player)
                || AttackCrystalCocoonAbility.blockTransformationIfNeeded(player)) {
            return true;
        }
        if (!RedDragonProgress.owns(player) || !player.method_5805()
                || player.method_7325() || player.method_5854() != null) {
            return true;
        }

        if (!CalnoNorTitanProgression.meetsLevel(player, "red_dragon")) {
            // The message receives 12 as the shown required level, alongside the player's current
            // level.
            player.method_7353(class_2561.method_43469(
                    "message.calnonor.titan.level_locked", 12, CalnoNorPlayerProgression.getLevel(player)),
                    true);
            return true;
        }

        UUID uuid = player.method_5667();
        // A repeat request while one is pending is ignored, so revive does not run twice and the
        // due time is not pushed back.
        if (PENDING.containsKey(uuid)) {
            return true;
        }

        CalnoNorTitanLoadout.ensureInitialized(player, "red_dragon");
        CalnoNorTitanMenuServer.syncLoadout(player, "red_dragon");

        revive.run();
        // For example, a world time of 1000 gives completeAt 1040, and the spawn happens on the
        // first tick that sees 1040 or later.
        PENDING.put(uuid, new Pending(world, world.method_8510() + 40L));
        return true;
    }

    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Pending>> iterator = PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Pending> entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            Pending pending = entry.getValue();
            // The conditions are checked again on every tick because they can change during the
            // wait; a failing entry is dropped without spawning, and this includes a selection
            // that RedDragonCatalog does not treat as a dragon.
            if (player == null || player.method_51469() != pending.world || !player.method_5805()
                    || player.method_7325() || player.method_5854() != null
                    || !RedDragonProgress.owns(player)
                    || !CalnoNorTitanEligibility.canHoldTitan(player)
                    || !RedDragonCatalog.dragon(CalnoNorTitanSelection.getSelected(player))) {
                iterator.remove();
                continue;
            }
            if (pending.world.method_8510() < pending.completeAt) {
                continue;
            }

            // The entry is removed before spawning, so a spawn that fails is never retried.
            iterator.remove();
            spawn(player, pending.world);
        }
    }

    private static void spawn(class_3222 player, class_3218 world) {
        RedDragonEntity dragon = RedDragonEntities.DRAGON.method_5883(world);
        if (dragon == null) {
            return;
        }
        // Places the dragon at the player's position and yaw, with pitch 0.
        dragon.method_5808(player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), 0.0f);
        dragon.method_5847(player.method_36454());
        dragon.setTransformationTicks(80);
        dragon.setShifterUUID(player.method_5667());
        dragon.method_5971();
        // If adding the dragon fails, the method returns before any lightning, mounting or
        // packets.
        if (!world.method_8649(dragon)) {
            return;
        }

        ModNetworking.spawnShiftLightning(world, player.method_23317(), player.method_23318(), player.method_23321());
        dragon.method_6033(dragon.method_6063());
        dragon.spawnHitboxes();
        dragon.onPlayerShift(player);
        // The riding call is skipped when the player already rides this dragon; if that call
        // fails, method_31472 is called on the dragon and the method returns before the roar and
        // packets.
        if (player.method_5854() != dragon && !player.method_5873(dragon, true)) {
            dragon.method_31472();
            return;
        }

        world.method_43128(null, dragon.method_23317(), dragon.method_23318(), dragon.method_23321(),
                ModSounds.ATTACK_TITAN_ROAR, class_3419.field_15251, 3.0f, 0.65f);
        // The player is added to the players tracking the dragon, and the set removes the
        // duplicate if the player is already among them.
        HashSet<class_3222> recipients = new HashSet<>(PlayerLookup.tracking(world, dragon.method_24515()));
        recipients.add(player);
        TitanSpawnPayload payload = new TitanSpawnPayload(
                dragon.method_23317(), dragon.method_23318(), dragon.method_23321(),
                dragon.method_5628(), 2);
        for (class_3222 viewer : recipients) {
            ServerPlayNetworking.send(viewer, payload);
        }
        CalnoNorTitanMenuServer.syncLoginState(player);
    }

    /**
     * Returns 1 on success and 0 when the dragon cannot be created or added; the throws clause
     * comes from method_9207.
     */
    public static int summon(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_3218 world = source.method_9225();
        RedDragonEntity dragon = RedDragonEntities.DRAGON.method_5883(world);
        if (dragon == null) {
            return 0;
        }
        dragon.method_5808(player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), 0.0f);
        dragon.method_5971();
        if (!world.method_8649(dragon)) {
            return 0;
        }
        dragon.method_6033(dragon.method_6063());
        dragon.spawnHitboxes();
        source.method_9226(() -> class_2561.method_43471("message.calnonor.red_dragon.summoned"), true);
        return 1;
    }

    public static void forget(UUID uuid) {
        PENDING.remove(uuid);
    }

    public static void clear() {
        PENDING.clear();
    }

    /**
     * The world is stored so tick can drop a player who is now in another world, and completeAt is
     * measured in that world's time.
     */
    private record Pending(class_3218 world, long completeAt) {
    }
}
