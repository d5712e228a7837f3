/*
 * Runs the life cycle of a named villager who holds the original titan: natural spawning in
 * villages, turning into an OriginalTitanEntity when badly hurt, and handing out the power when
 * that titan is defeated. State lives in scoreboard tags on the entities: SHIFTING with a SHIFT_AT
 * tick, STASIS on the hidden human, and cross-linking UUID tags between human and titan. tick
 * drives the delayed transformation and defeat checks every fourth tick for entities near players.
 * An eligible victor is sent to a paths dimension for PATHS_DURATION ticks. tickPaths or
 * disconnect returns them to the saved position. ATTACKERS and VISITS live only in memory, and
 * shutdown clears them.
 */
package calnonor.aot;

import daot.BloodlineData;
import daot.BloodlineType;
import daot.ShifterTitan;
import daot.network.ModNetworking;
import daot.network.TitanSpawnPayload;
import daot.network.VillagerTransformPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.mixin.VillagePopulatorInvoker;

public final class FriedaReissManager {
    /**
     * Marks a titan spawned from this human; onTitanDefeat removes it first, so a titan's defeat
     * is processed only once.
     */
    public static final String TITAN_TAG = "calnonor_frieda_original_titan";
    private static final String NATURAL_TAG = "calnonor_frieda_natural";
    private static final String STASIS = "calnonor_frieda_stasis";
    private static final String SHIFTING = "calnonor_frieda_shifting";
    /**
     * Prefix tags end in ':' and carry a value after it, such as a game tick or a UUID; setPrefix
     * keeps at most one tag per prefix.
     */
    private static final String SHIFT_AT = "calnonor_frieda_shift_at:";
    private static final String BODY_UUID = "calnonor_frieda_body:";
    private static final String FRIEDA_UUID = "calnonor_frieda_uuid:";

    private static final class_2390 PURPLE =
            new class_2390(new Vector3f(0.62F, 0.12F, 0.85F), 1.15F);
    private static final class_5321<class_1937> PATHS = class_5321.method_29179(class_7924.field_41223,
            class_2960.method_60655("dannys-aot", "paths"));

    /**
     * Maps the human's UUID to the UUID of the player, or of a shifter, who last hit her or her
     * titan; read and removed on defeat.
     */
    private static final Map<UUID, UUID> ATTACKERS = new HashMap<>();
    /**
     * One pending paths visit per player UUID, holding where to send them back and when.
     */
    private static final Map<UUID, PathsVisit> VISITS = new HashMap<>();
    private static final int PATHS_DURATION = 200;

    private record PathsVisit(class_5321<class_1937> dimension, double x, double y, double z, float yaw, float pitch,
                              boolean invulnerable, int returnTick) {}

    private FriedaReissManager() {}

    /**
     * Per-dimension flag file in the world's save directory; the dimension id path has '/'
     * replaced with '_', so "overworld" gives "calnonor_frieda_natural_overworld.flag".
     */
    private static Path marker(class_3218 level) {
        return level.method_8503().method_27050(class_5218.field_24188)
                .resolve("calnonor_frieda_natural_" + level.method_27983().method_29177().method_12832().replace('/', '_') + ".flag");
    }

    public static void trySpawnForVillage(class_3218 level, int x, int z, List<int[]> houses, Random random) {
        if (!ReissChapelGenerator.isParadisDimension(level)) return;
        if (CalnoNorCustomTitanOwnership.isOwned(level.method_8503(), "original")) return;
        // Once a marker file exists for this dimension no further natural spawns happen there;
        // otherwise a spawn is tried with a 1 in 4 chance.
        if (Files.exists(marker(level)) || random.nextInt(4) != 0) return;

        // A powered villager is spawned only to borrow a valid village position and facing, then
        // discarded before the human takes its place.
        class_1646 template = VillagePopulatorInvoker.calnoNorAot$spawnSinglePoweredVillager(level, x, z, houses, random);
        if (template == null) return;
        double sx = template.method_23317(), sy = template.method_23318(), sz = template.method_23321();
        float yaw = template.method_36454();
        template.method_31472();

        FriedaReissEntity frieda = spawnForAdmin(level, sx, sy, sz, yaw);
        if (frieda == null) return;

        frieda.method_5780(NATURAL_TAG);
        // The marker is written only after a successful spawn and holds her UUID; a failed write
        // is only logged.
        try {
            Files.writeString(marker(level), frieda.method_5667().toString());
        } catch (IOException exception) {
            CalnoNorAot.LOGGER.warn("Could not save natural Frieda location", exception);
        }
    }

    /**
     * Returns null without adding the entity unless the feet and head blocks are air and the block
     * below is not air; the coordinates are floored to pick those blocks.
     */
    public static FriedaReissEntity spawnForAdmin(class_3218 level, double x, double y, double z, float yaw) {
        FriedaReissEntity frieda = CalnoNorAotEntities.FRIEDA_REISS.method_5883(level);
        if (frieda == null) return null;

        class_2338 at = class_2338.method_49637(x, y, z);
        if (!level.method_8320(at).method_26215()
                || !level.method_8320(at.method_10084()).method_26215()
                || level.method_8320(at.method_10074()).method_26215()) {
            return null;
        }

        frieda.method_5808(x, y, z, yaw, 0.0F);
        frieda.method_5971();
        if (!level.method_8649(frieda)) return null;

        particle(level, frieda);
        return frieda;
    }

    private static boolean isStasis(FriedaReissEntity entity) {
        return entity.method_5752().contains(STASIS);
    }

    /**
     * For max health 20 the threshold is max(1, 5) = 5: at health 12 a hit of 6 leaves 6 and
     * passes through, a hit of 8 leaves 4 and starts the shift. Returns true when the damage is
     * taken over here, which includes every hit during stasis or shifting.
     */
    public static boolean interceptDamage(FriedaReissEntity entity, class_1282 source, float amount) {
        if (!(entity.method_37908() instanceof class_3218 level)) return false;
        if (amount <= 0.0F) return false;
        if (isStasis(entity) || entity.method_5752().contains(SHIFTING)) return true;

        // Damage that would leave her above a quarter of max health passes through normally.
        if (entity.method_6032() - amount > Math.max(1.0F, entity.method_6063() * 0.25F)) {
            return false;
        }
        beginShift(level, entity, source == null ? null : source.method_5529());
        return true;
    }

    /**
     * Non-humans are not affected. For her, death is always refused: a shift starts if none is
     * running, and her health is set to a quarter of max, at least 1.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof FriedaReissEntity frieda) || !(frieda.method_37908() instanceof class_3218 level)) {
            return true;
        }
        if (!isStasis(frieda) && !frieda.method_5752().contains(SHIFTING)) {
            beginShift(level, frieda, source == null ? null : source.method_5529());
        }
        frieda.method_6033(Math.max(1.0F, frieda.method_6063() * 0.25F));
        return false;
    }

    /**
     * Tags the shift and schedules its end 40 ticks ahead, then freezes her as invulnerable with
     * AI off and navigation stopped until finishShift runs.
     */
    private static void beginShift(class_3218 level, FriedaReissEntity entity, class_1297 aggressor) {
        if (isStasis(entity) || entity.method_5752().contains(SHIFTING)) return;

        entity.method_5780(SHIFTING);
        setPrefix(entity, SHIFT_AT, SHIFT_AT + (level.method_8510() + 40L));
        entity.method_6033(Math.max(1.0F, entity.method_6063() * 0.25F));
        entity.method_5684(true);
        entity.method_5977(true);
        entity.method_5942().method_6340();

        // Only a player or a ShifterTitan is recorded as attacker; any other source leaves the
        // previous entry in place.
        if (aggressor instanceof class_3222 player) {
            ATTACKERS.put(entity.method_5667(), player.method_5667());
        } else if (aggressor instanceof ShifterTitan titan) {
            UUID uuid = shifterUUID(aggressor);
            if (uuid != null) ATTACKERS.put(entity.method_5667(), uuid);
        }

        // Each player tracking her is told to play the villager transformation by entity id.
        for (class_3222 player : PlayerLookup.tracking(entity)) {
            ServerPlayNetworking.send(player, new VillagerTransformPayload(entity.method_5628()));
        }
    }

    /**
     * Reads a UUID through a public getShifterUUID method found by reflection; returns null when
     * the method is missing, fails or yields something other than a UUID.
     */
    private static UUID shifterUUID(class_1297 titan) {
        try {
            Object value = titan.getClass().getMethod("getShifterUUID").invoke(titan);
            return value instanceof UUID uuid ? uuid : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Spawns the titan where the human stands and links the two by tags. If the titan cannot be
     * created or added, the shift is undone and the human is unfrozen with no stasis.
     */
    private static void finishShift(class_3218 level, FriedaReissEntity human) {
        OriginalTitanEntity titan = CalnoNorAotEntities.ORIGINAL_TITAN.method_5883(level);
        if (titan == null) {
            human.method_5738(SHIFTING);
            human.method_5684(false);
            human.method_5977(false);
            return;
        }

        double x = human.method_23317(), y = human.method_23318(), z = human.method_23321();
        titan.method_5808(x, y, z, human.method_36454(), 0.0F);
        titan.method_36456(human.method_36454());
        titan.method_5847(human.method_36454());
        titan.setShifterUUID(human.method_5667());
        // The titan is added with full health, its hitboxes spawned after it is in the world, and
        // only then is the human hidden in stasis with gravity off.
        titan.setTransformationTicks(80);
        titan.method_5780(TITAN_TAG);
        titan.method_5665(null);
        titan.method_5880(false);
        setPrefix(titan, FRIEDA_UUID, FRIEDA_UUID + human.method_5667());
        titan.method_5971();
        if (!level.method_8649(titan)) {
            human.method_5738(SHIFTING);
            human.method_5684(false);
            human.method_5977(false);
            return;
        }
        ModNetworking.spawnShiftLightning(level, x, y, z);
        titan.method_6033(titan.method_6063());
        titan.spawnHitboxes();

        // The human keeps the titan's UUID and the titan keeps the human's, so either can be
        // looked up from the other.
        setPrefix(human, BODY_UUID, BODY_UUID + titan.method_5667());
        human.method_5780(STASIS);
        human.method_5738(SHIFTING);
        human.method_5648(true);
        human.method_5875(true);

        for (class_3222 player : PlayerLookup.tracking(titan)) {
            ServerPlayNetworking.send(player, new TitanSpawnPayload(x, y, z, titan.method_5628(), 1));
        }
    }

    /**
     * Only tagged titans are handled. The attacker is updated on every hit, using the player's
     * UUID or else the shifter UUID read by reflection. Defeat is checked right away so a killing
     * blow need not wait for the next tick scan.
     */
    public static void onTitanDamage(class_1309 titan, class_1282 source) {
        if (!(titan instanceof OriginalTitanEntity entity) || !entity.method_5752().contains(TITAN_TAG)) return;

        UUID humanId = getUuid(entity, FRIEDA_UUID);
        class_1297 killer = source == null ? null : source.method_5529();
        UUID uuid = killer instanceof class_3222 player ? player.method_5667() : killer == null ? null : shifterUUID(killer);
        if (humanId != null && uuid != null) ATTACKERS.put(humanId, uuid);

        if ((entity.isDefeated() || !entity.method_5805() || entity.method_6032() <= 0.0F)
                && entity.method_37908() instanceof class_3218 level) {
            onTitanDefeat(level, entity);
        }
    }

    /**
     * Runs only when the game tick is a multiple of 4 and players are present; each player's box,
     * widened by 150 horizontally and 90 vertically, is scanned.
     */
    public static void tick(class_3218 level) {
        if ((level.method_8510() & 3L) != 0L || level.method_18456().isEmpty()) return;

        // Boxes of nearby players overlap, so the processed set keeps any entity from being
        // handled twice in one pass.
        Set<UUID> processed = new HashSet<>();
        for (class_3222 player : level.method_18456()) {
            class_238 area = player.method_5829().method_1009(150.0, 90.0, 150.0);
            for (FriedaReissEntity human : level.method_18467(FriedaReissEntity.class, area)) {
                if (!processed.add(human.method_5667())) continue;
                // A missing or unparseable SHIFT_AT gives Long.MAX_VALUE, so such a shift never
                // finishes here.
                if (human.method_5752().contains(SHIFTING) && level.method_8510() >= getLong(human, SHIFT_AT)) {
                    finishShift(level, human);
                } else if (!isStasis(human)) {
                    particle(level, human);
                }
            }

            for (OriginalTitanEntity titan : level.method_8390(OriginalTitanEntity.class, area,
                    entity -> entity.method_5752().contains(TITAN_TAG))) {
                if (!processed.add(titan.method_5667())) continue;
                if (titan.isDefeated() || !titan.method_5805() || titan.method_6032() <= 0.0F) {
                    onTitanDefeat(level, titan);
                }
            }
        }
    }

    /**
     * Removing TITAN_TAG first makes a second call for the same titan return at once. If the
     * linked human is not loaded, the titan is only discarded.
     */
    private static void onTitanDefeat(class_3218 level, OriginalTitanEntity titan) {
        if (!titan.method_5752().contains(TITAN_TAG)) return;
        titan.method_5738(TITAN_TAG);

        UUID humanUuid = getUuid(titan, FRIEDA_UUID);
        class_1297 linked = humanUuid == null ? null : level.method_14190(humanUuid);
        if (linked instanceof FriedaReissEntity human) {
            UUID attacker = ATTACKERS.remove(humanUuid);
            class_3222 victor = attacker == null ? null : level.method_8503().method_3760().method_14602(attacker);
            titan.method_31472();

            // Squared distance below 90000 means the victor is within 300 blocks of the human and
            // in the same level.
            boolean eligible = victor != null && victor.method_51469() == level && victor.method_5858(human) < 90000.0D;
            // The checks short-circuit, so OriginalTitanProgress.grant is called only when the
            // victor is eligible and has the REISS family and the ELDIAN bloodline.
            boolean granted = eligible
                    && CalnoNorFamilySystem.family(victor) == CalnoNorFamilySystem.Family.REISS
                    && BloodlineData.get(level).getBloodline(victor.method_5667()) == BloodlineType.ELDIAN
                    && OriginalTitanProgress.grant(victor);
            // An eligible victor visits the paths dimension whether or not the grant succeeded.
            if (eligible) beginPaths(victor, level);

            if (granted) {
                human.method_31472();
                CalnoNorTitanMenuServer.syncUnlocks(victor);
                victor.method_7353(class_2561.method_43470("§dTitan Original herdado de Frieda Reiss!"), false);
            } else {
                // Without a grant the human leaves stasis at the titan's last position with full
                // health, visible and free to act, so she can be fought again.
                human.method_5738(STASIS);
                clearPrefix(human, BODY_UUID);
                human.method_5648(false);
                human.method_5875(false);
                human.method_5684(false);
                human.method_5977(false);
                human.method_6033(human.method_6063());
                human.method_5808(titan.method_23317(), titan.method_23318(), titan.method_23321(), human.method_36454(), 0.0F);
                if (victor != null) {
                    victor.method_7353(class_2561.method_43470("§5Caminhos de Ymir: exige Sangue Eldian e Familia Reiss."), false);
                }
            }
        } else {
            titan.method_31472();
        }
    }

    /**
     * Does nothing if the paths dimension is not loaded or the player already has a visit. The
     * return point, invulnerability flag and return tick are saved before the player is
     * dismounted, healed, stopped and moved to (0.5, 91, 0.5) there.
     */
    private static void beginPaths(class_3222 player, class_3218 origin) {
        MinecraftServer server = origin.method_8503();
        class_3218 paths = server.method_3847(PATHS);
        if (paths == null || VISITS.containsKey(player.method_5667())) return;

        VISITS.put(player.method_5667(), new PathsVisit(
                origin.method_27983(), player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), player.method_36455(), player.method_5655(),
                server.method_3780() + PATHS_DURATION));
        player.method_5848();
        player.method_5684(true);
        player.method_6033(player.method_6063());
        player.method_18799(class_243.field_1353);
        player.method_14251(paths, 0.5D, 91.0D, 0.5D, player.method_36454(), player.method_36455());
    }

    /**
     * Players no longer online are dropped from the map. Due visits send the player back to the
     * saved spot when that dimension still exists, and the saved invulnerability flag is restored
     * either way.
     */
    public static void tickPaths(MinecraftServer server) {
        if (VISITS.isEmpty()) return;
        Iterator<Map.Entry<UUID, PathsVisit>> iterator = VISITS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PathsVisit> entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null) {
                iterator.remove();
                continue;
            }
            PathsVisit visit = entry.getValue();
            if (server.method_3780() < visit.returnTick) continue;
            class_3218 dest = server.method_3847(visit.dimension);
            if (dest != null) {
                player.method_14251(dest, visit.x, visit.y, visit.z, visit.yaw, visit.pitch);
            }
            player.method_5684(visit.invulnerable);
            iterator.remove();
        }
    }

    /**
     * Ends a pending visit at once, returning the player and restoring invulnerability, so the
     * paths position is not where they leave from.
     */
    public static void disconnect(class_3222 player) {
        PathsVisit visit = VISITS.remove(player.method_5667());
        if (visit == null) return;
        class_3218 dest = player.method_51469().method_8503().method_3847(visit.dimension);
        if (dest != null) {
            player.method_14251(dest, visit.x, visit.y, visit.z, visit.yaw, visit.pitch);
        }
        player.method_5684(visit.invulnerable);
    }

    public static void shutdown() {
        ATTACKERS.clear();
        VISITS.clear();
    }

    /**
     * Emits 2 purple dust particles 1.1 blocks above the carrier's feet, only while it is alive
     * and not invisible.
     */
    private static void particle(class_3218 level, class_1309 carrier) {
        if (carrier.method_5805() && !carrier.method_5767()) {
            level.method_14199(PURPLE, carrier.method_23317(), carrier.method_23318() + 1.1D, carrier.method_23321(),
                    2, 0.15D, 0.3D, 0.15D, 0.01D);
        }
    }

    /**
     * Replaces every tag sharing the prefix with the one given, keeping at most one value per
     * prefix.
     */
    private static void setPrefix(class_1297 entity, String prefix, String tag) {
        clearPrefix(entity, prefix);
        entity.method_5780(tag);
    }

    /**
     * Tags are copied into a list first, because removing them while iterating the entity's own
     * tag collection would change it mid-loop.
     */
    private static void clearPrefix(class_1297 entity, String prefix) {
        new ArrayList<>(entity.method_5752()).stream()
                .filter(tag -> tag.startsWith(prefix))
                .forEach(entity::method_5738);
    }

    /**
     * Returns the first prefixed tag whose suffix parses as a long; unparseable ones are skipped,
     * and Long.MAX_VALUE is the result when none parse.
     */
    private static long getLong(class_1297 entity, String prefix) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(prefix)) {
                try {
                    return Long.parseLong(tag.substring(prefix.length()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return Long.MAX_VALUE;
    }

    /**
     * Same lookup as getLong, returning the first suffix that parses as a UUID, or null.
     */
    private static UUID getUuid(class_1297 entity, String prefix) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(prefix)) {
                try {
                    return UUID.fromString(tag.substring(prefix.length()));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return null;
    }
}
