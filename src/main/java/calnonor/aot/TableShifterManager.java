/*
 * Creates and runs a carrier entity that turns into a four-armed titan and returns to its carrier
 * form when that titan falls. The carrier is placed near a village, or respawned, and an anchor
 * file is written the first time. Damage and death hooks stop it at a quarter of method_6063() and
 * start a two-second transformation. Every fourth tick of method_8510(), tick() finishes
 * transformations, parks the carrier 32 blocks under its titan, and restores it with a 60-second
 * window in which a player kill grants ownership. All state lives in the entity's string tags,
 * some holding a prefix followed by a timestamp or UUID.
 */
package calnonor.aot;

import daot.ModSounds;
import daot.network.ModNetworking;
import daot.network.TitanSpawnPayload;
import daot.network.VillagerTransformPayload;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5218;

import calnonor.aot.balance.CalnoNorNpcTitanDeathGuard;
import calnonor.aot.balance.CalnoNorTitanBattleAi;
import calnonor.aot.mixin.VillagePopulatorInvoker;

public final class TableShifterManager {
    /**
     * Marks carriers placed by spawnAt; public so other code can test for it.
     */
    public static final String TAG_TABLE = "calnonor_four_arms_carrier_table";
    /**
     * Marks titans produced by finishTransformation, the only titans tick() drives.
     */
    public static final String TAG_TABLE_TITAN = "calnonor_four_arms_table_titan";
    /**
     * Fraction of method_6063() at or below which the carrier shifts, for example 200 gives 50.
     */
    private static final double TRANSFORM_HEALTH_RATIO = 0.25D;
    /**
     * Wall-clock delay between starting and finishing a transformation.
     */
    private static final long PRESHIFT_MILLIS = 2_000L;
    /**
     * Length of the window after the titan falls in which the carrier can really die.
     */
    private static final long VULNERABLE_MILLIS = 60_000L;
    private static final String TAG_TRANSFORMING = "calnonor_table_transforming";
    public static final String TAG_STASIS = "calnonor_table_stasis";
    /**
     * Tags built from these prefixes carry a value after the prefix, read back by readLong or
     * readUuid and rewritten by replacePrefix so each prefix appears at most once.
     */
    private static final String TRANSFORM_AT = "calnonor_table_transform_at:";
    private static final String VULNERABLE_UNTIL = "calnonor_table_vulnerable_until:";
    private static final String TITAN_UUID = "calnonor_table_titan_uuid:";
    private static final String TABLE_UUID = "calnonor_table_uuid:";
    /**
     * Resolved by anchorPath under the directory returned by method_27050; its presence blocks
     * further village spawns.
     */
    private static final String ANCHOR_FILE = "calnonor_table_four_arms_anchor.txt";
    private TableShifterManager() {}
    /**
     * The villager from the populator is used only for its coordinates and yaw, then method_31472
     * is called on it, and the carrier takes its place.
     */
    public static void trySpawnForVillage(class_3218 level, int villageX, int villageZ, List<int[]> houses, Random random) {
        if (!ReissChapelGenerator.isParadisDimension(level)) return;
        if (CalnoNorCustomTitanOwnership.isOwned(level.method_8503(), "four_arms")) return;
        // An existing anchor file or a pending respawn means a carrier already exists for this
        // world, so none is added.
        if (Files.isRegularFile(anchorPath(level)) || ShifterCarrierRespawnManager.hasPendingFourArms(level)) return;
        class_1646 template = VillagePopulatorInvoker.calnoNorAot$spawnSinglePoweredVillager(level, villageX, villageZ, houses, random);
        if (template == null) return;
        double x = template.method_23317(), y = template.method_23318(), z = template.method_23321();
        float yaw = template.method_36454();
        template.method_31472();
        class_2338 pos = class_2338.method_49637(x, y, z);
        if (spawnAt(level, pos, yaw)) {
            // The anchor is written only when the level accepted the carrier.
            writeAnchor(level, pos, yaw);
            CalnoNorAot.LOGGER.info("[re-legal-aot] Table, Four-Armed Titan carrier, anchored at {}.", pos);
        }
    }
    public static boolean spawnRespawn(class_3218 level, class_2338 pos, float yaw) {
        if (!ReissChapelGenerator.isParadisDimension(level)) return false;
        // Returns true without spawning once some player owns the titan, so a caller sees the
        // respawn as handled.
        if (CalnoNorCustomTitanOwnership.isOwned(level.method_8503(), "four_arms")) return true;
        boolean ok = spawnAt(level, pos, yaw);
        // Keeps the first anchor; a respawn only writes one if the file is missing.
        if (ok && !Files.isRegularFile(anchorPath(level))) writeAnchor(level, pos, yaw);
        return ok;
    }
    private static boolean spawnAt(class_3218 level, class_2338 pos, float yaw) {
        TableShifterEntity table = CalnoNorAotEntities.TABLE_SHIFTER.method_5883(level);
        if (table == null) return false;
        // Adds 0.5 to x and z so the carrier stands at the centre of the block.
        table.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, yaw, 0.0F);
        table.method_5780(TAG_TABLE); table.method_5665(class_2561.method_43470("Table")); table.method_5880(true); table.method_5971();
        // Particles are spawned only for a carrier the level accepted.
        boolean added = level.method_8649(table); if (added) CalnoNorCarrierPowerParticles.spawnTable(level, table); return added;
    }
    /**
     * Returns true when it absorbs the hit itself: in stasis, while transforming, or on the hit
     * that triggers the shift; otherwise false.
     */
    public static boolean interceptDamage(TableShifterEntity table, class_1282 source, float amount) {
        if (!(table.method_37908() instanceof class_3218 level) || amount <= 0.0F) return false;
        if (table.method_5752().contains(TAG_STASIS) || table.method_5752().contains(TAG_TRANSFORMING)) return true;
        // While the window is open the threshold no longer applies, so damage passes through.
        if (isVulnerable(table)) return false;
        // A window whose end time has passed is removed here so its tag does not linger.
        clearExpiredVulnerability(table);
        float threshold = Math.max(1.0F, table.method_6063() * (float) TRANSFORM_HEALTH_RATIO);
        // With method_6063() at 200 the threshold is 50; at 80 a hit of 20 leaves 60 and passes,
        // while a hit of 40 would leave 40 and triggers the shift.
        if (table.method_6032() - amount > threshold) return false;
        // method_6033 is set to the threshold before the transformation starts.
        table.method_6033(threshold); beginTransformation(table, level, source == null ? null : source.method_5529()); return true;
    }
    /**
     * Returning false refuses the death; anything that is not a carrier in a class_3218 level is
     * allowed to die.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof TableShifterEntity table) || !(table.method_37908() instanceof class_3218 level)) return true;
        if (table.method_5752().contains(TAG_STASIS) || table.method_5752().contains(TAG_TRANSFORMING)) {
            // A lethal hit during stasis or transformation is cancelled by resetting to the
            // threshold.
            table.method_6033(Math.max(1.0F, table.method_6063() * (float) TRANSFORM_HEALTH_RATIO)); return false;
        }
        if (isVulnerable(table)) {
            class_1297 killerEntity = source == null ? null : source.method_5529();
            // A player who still needs the ritual cannot finish the carrier: it is left at a fifth
            // of method_6063(), the window restarts at a full 60 seconds, and the ritual is
            // explained.
            if (killerEntity instanceof class_3222 killer && CalnoNorFirstTitanInheritance.requiresRitual(killer)) {
                table.method_6033(Math.max(1.0F, table.method_6063() * 0.2F));
                replacePrefix(table, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
                CalnoNorFirstTitanInheritance.explainRitual(killer);
                return false;
            }
            return true;
        }
        // Outside the window, a lethal hit starts the transformation instead of killing.
        clearExpiredVulnerability(table);
        table.method_6033(Math.max(1.0F, table.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
        beginTransformation(table, level, source == null ? null : source.method_5529());
        return false;
    }
    public static void onDeath(TableShifterEntity table, class_1282 source) {
        // Rewards apply only when the carrier dies inside its vulnerability window.
        if (!(table.method_37908() instanceof class_3218 level) || !isVulnerable(table)) return;
        class_1297 killerEntity = source == null ? null : source.method_5529();
        class_3222 killer = killerEntity instanceof class_3222 player ? player : null;
        class_1308 pureTitan = null;
        // If a pure titan landed the blow, its controlling player is credited instead.
        if (killer == null && killerEntity instanceof class_1308 mob && CalnoNorPureTitanCompat.isPureTitan(mob)) {
            pureTitan = mob;
            killer = CalnoNorPureTitanCompat.getControllingPlayer(mob);
        }
        // With no player credited, no respawn is scheduled and nothing is granted.
        if (killer == null) return;
        // The respawn is scheduled before the ritual check, so the carrier is scheduled even when
        // no ownership is granted.
        ShifterCarrierRespawnManager.scheduleFourArms(table);
        if (CalnoNorFirstTitanInheritance.requiresRitual(killer)) { CalnoNorFirstTitanInheritance.explainRitual(killer); return; }
        // grant reports whether this player gained the titan for the first time, which picks the
        // message and whether the ritual is marked complete.
        boolean fresh = FourArmsTitanProgress.grant(killer);
        if (fresh) {
            CalnoNorFirstTitanInheritance.markComplete(killer);
            killer.method_7353(class_2561.method_43471("message.calnonor.four_arms_inherited").method_27695(class_124.field_1063, class_124.field_1067), false);
            if (pureTitan != null) CalnoNorPureTitanCompat.sendToPathsAndReturn(killer, pureTitan, level);
        } else killer.method_7353(class_2561.method_43471("message.calnonor.four_arms_already_owned").method_27692(class_124.field_1080), true);
        level.method_43128(null, killer.method_23317(), killer.method_23318(), killer.method_23321(), ModSounds.TITAN_SHIFT, class_3419.field_15248, 0.9F, 0.82F);
        CalnoNorAot.LOGGER.info("[re-legal-aot] {} defeated Table; Four-Armed Titan ownership fresh={}, pureDevour={}.", killer.method_5477().getString(), fresh, pureTitan != null);
    }
    private static void beginTransformation(TableShifterEntity table, class_3218 level, class_1297 aggressor) {
        // Several paths can reach this method, and the tag check makes repeat calls do nothing.
        if (table.method_5752().contains(TAG_TRANSFORMING)) return;
        // Sets the finish time to now plus 2000 ms, replacing any older one.
        table.method_5780(TAG_TRANSFORMING); replacePrefix(table, TRANSFORM_AT, TRANSFORM_AT + (System.currentTimeMillis() + PRESHIFT_MILLIS));
        table.method_5684(true); table.method_5977(true); table.method_5942().method_6340();
        // A non-living aggressor is passed on as null.
        if (aggressor != null) table.method_6015(aggressor instanceof class_1309 le ? le : null);
        VillagerTransformPayload payload = new VillagerTransformPayload(table.method_5628());
        for (class_3222 player : PlayerLookup.tracking(table)) ServerPlayNetworking.send(player, payload);
    }
    public static void tick(class_3218 level) {
        // Returns at once outside Paradis and on three of every four values of method_8510().
        if (!ReissChapelGenerator.isParadisDimension(level) || level.method_8510() % 4L != 0L) return;
        // Player boxes can overlap, and this set makes each carrier and titan run once per pass.
        Set<UUID> seen = new HashSet<>();
        for (class_3222 player : level.method_18456()) {
            // Searches 160 blocks horizontally and 96 vertically around each player, so entities
            // far from every player are not advanced.
            class_238 box = player.method_5829().method_1009(160.0, 96.0, 160.0);
            for (TableShifterEntity table : level.method_18467(TableShifterEntity.class, box)) {
                if (!seen.add(table.method_5667()) || !table.method_5805()) continue;
                tickTable(level, table);
            }
            // The TAG_TABLE_TITAN filter leaves other four-armed titans alone.
            for (FourArmsTitanEntity titan : level.method_8390(FourArmsTitanEntity.class, box, t -> t.method_5752().contains(TAG_TABLE_TITAN))) {
                if (!seen.add(titan.method_5667())) continue;
                tickTableTitan(level, titan);
            }
        }
    }
    private static void tickTable(class_3218 level, TableShifterEntity table) {
        if (!table.method_5752().contains(TAG_STASIS)) CalnoNorCarrierPowerParticles.spawnTable(level, table);
        if (table.method_5752().contains(TAG_TRANSFORMING)) {
            // A missing or unparsable finish time falls back to Long.MAX_VALUE, so the
            // transformation never finishes.
            if (System.currentTimeMillis() >= readLong(table, TRANSFORM_AT, Long.MAX_VALUE)) finishTransformation(level, table);
            return;
        }
        if (table.method_5752().contains(TAG_STASIS)) return;
        if (isVulnerable(table)) {
            // tick() runs only when method_8510() is a multiple of 4, so this fires every 20
            // ticks: the effect lasts 30 ticks and is renewed before it ends.
            if (level.method_8510() % 20L == 0L) {
                table.method_6092(new class_1293(class_1294.field_5909, 30, 1, false, true, true));
                level.method_14199(class_2398.field_11251, table.method_23317(), table.method_23318() + 1.0D, table.method_23321(), 4, 0.25D, 0.45D, 0.25D, 0.01D);
            }
            return;
        }
        clearExpiredVulnerability(table);
        // Catches values lowered without passing interceptDamage; the comparison is unclamped, but
        // the value set is at least 1.
        float threshold = table.method_6063() * (float) TRANSFORM_HEALTH_RATIO;
        if (table.method_6032() <= threshold) { table.method_6033(Math.max(1.0F, threshold)); beginTransformation(table, level, table.method_6065()); }
    }
    private static void finishTransformation(class_3218 level, TableShifterEntity table) {
        FourArmsTitanEntity titan = CalnoNorAotEntities.FOUR_ARMS_TITAN.method_5883(level);
        // If no titan is created, the carrier keeps its transforming tag and the past deadline
        // retries on the next pass.
        if (titan == null) return;
        double x = table.method_23317(), y = table.method_23318(), z = table.method_23321();
        float yaw = table.method_36454();
        ModNetworking.spawnShiftLightning(level, x, y, z);
        titan.method_5808(x, y, z, yaw, table.method_36455()); titan.method_36456(yaw); titan.method_5847(yaw);
        titan.setTransformationTicks(80); titan.setShifterUUID(table.method_5667());
        // The TABLE_UUID tag lets tickTableTitan find the carrier again.
        titan.method_5780(TAG_TABLE_TITAN); titan.method_5780(TABLE_UUID + table.method_5667());
        // A rejected titan returns before the carrier is touched, so it stays transforming and
        // retries.
        titan.method_5971(); titan.method_5665(null); titan.method_5880(false); if (!level.method_8649(titan)) return;
        titan.spawnHitboxes(); titan.method_6033(titan.method_6063());
        table.method_5738(TAG_TRANSFORMING); removePrefix(table, TRANSFORM_AT);
        // Carrier enters stasis and records its titan's UUID, replacing any earlier one.
        table.method_5780(TAG_STASIS); replacePrefix(table, TITAN_UUID, TITAN_UUID + titan.method_5667());
        table.method_5648(true); table.method_5684(true); table.method_5977(true); table.method_5875(true); table.method_5803(true);
        moveStasis(table, titan);
        // Players tracking the titan's block position get the spawn payload, each once.
        Set<class_3222> recipients = new HashSet<>(PlayerLookup.tracking(level, titan.method_24515()));
        TitanSpawnPayload payload = new TitanSpawnPayload(x, y, z, titan.method_5628(), 1);
        for (class_3222 recipient : recipients) ServerPlayNetworking.send(recipient, payload);
    }
    private static void tickTableTitan(class_3218 level, FourArmsTitanEntity titan) {
        UUID tableUuid = readUuid(titan, TABLE_UUID);
        // table is null when the tag is missing or unparsable, or when the UUID does not resolve
        // to a carrier.
        TableShifterEntity table = tableUuid == null ? null : level.method_14190(tableUuid) instanceof TableShifterEntity t ? t : null;
        // Re-parks the carrier under the titan every pass so it follows the titan.
        if (table != null && table.method_5752().contains(TAG_STASIS)) moveStasis(table, titan);
        // The titan ends on death, defeat, or an executed state; the carrier then returns before
        // the titan is removed.
        if (!titan.method_5805() || titan.isDefeated() || CalnoNorNpcTitanDeathGuard.executed(titan)) {
            if (table != null) restoreTable(level, table, titan);
            CalnoNorTitanBattleAi.clear(titan);
            // method_31472 is called only if method_31481() has not already reported the titan.
            if (!titan.method_31481()) titan.method_31472();
        }
    }
    private static void restoreTable(class_3218 level, TableShifterEntity table, FourArmsTitanEntity titan) {
        // Undoes every flag set at stasis and restores the carrier to method_6063().
        table.method_5738(TAG_STASIS); removePrefix(table, TITAN_UUID); table.method_5648(false); table.method_5684(false); table.method_5977(false); table.method_5875(false); table.method_5803(false); table.method_6033(table.method_6063());
        // The return spot is chosen at the titan's position, not where the carrier was parked.
        class_2338 safe = findSafeReturn(level, titan.method_23317(), titan.method_23318(), titan.method_23321());
        table.method_5808(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D, titan.method_36454(), 0.0F); table.method_18799(class_243.field_1353);
        // The 60-second window starts here, and during it allowDeath lets a credited kill through.
        replacePrefix(table, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
        table.method_6092(new class_1293(class_1294.field_5909, 40, 1, false, true, true));
        CalnoNorCarrierPowerParticles.spawnTable(level, table);
        // Compares squared distance, so 64 * 64 = 4096 limits the message to players within 64
        // blocks.
        for (class_3222 nearby : level.method_18456()) if (nearby.method_5858(table) <= 64.0 * 64.0) nearby.method_7353(class_2561.method_43471("message.calnonor.shifter_vulnerable").method_27692(class_124.field_1054), true);
    }
    // Keeps the carrier hidden 32 blocks below the titan while it is shifted.
    private static void moveStasis(TableShifterEntity table, FourArmsTitanEntity titan) { table.method_5808(titan.method_23317(), titan.method_23318() - 32.0, titan.method_23321(), titan.method_36454(), 0.0F); table.method_18799(class_243.field_1353); }
    /**
     * The titan's y is floored and clamped to between method_31607() + 1 and method_31600() - 2;
     * for y = 70.6 the cell at 70 is kept if it passes method_26215 and the one below does not,
     * otherwise the heightmap top of that column is used.
     */
    private static class_2338 findSafeReturn(class_3218 level, double x, double y, double z) {
        int bx = class_3532.method_15357(x), bz = class_3532.method_15357(z), top = level.method_8624(class_2902.class_2903.field_13203, bx, bz);
        int candidate = class_3532.method_15340(class_3532.method_15357(y), level.method_31607() + 1, level.method_31600() - 2);
        class_2338 here = new class_2338(bx, candidate, bz);
        if (level.method_8320(here).method_26215() && !level.method_8320(here.method_10074()).method_26215()) return here;
        return new class_2338(bx, top, bz);
    }
    /**
     * A missing timestamp reads as 0, so a carrier never given a window is not vulnerable.
     */
    private static boolean isVulnerable(TableShifterEntity table) { return readLong(table, VULNERABLE_UNTIL, 0L) > System.currentTimeMillis(); }
    /**
     * Removes the window tag only when one is set and its time has passed; a future or missing one
     * is left alone.
     */
    private static void clearExpiredVulnerability(TableShifterEntity table) { long until = readLong(table, VULNERABLE_UNTIL, 0L); if (until > 0L && until <= System.currentTimeMillis()) removePrefix(table, VULNERABLE_UNTIL); }
    /**
     * Reads only the first tag with the prefix; if its value does not parse, the fallback is
     * returned without checking other tags.
     */
    private static long readLong(class_1297 entity, String prefix, long fallback) { for (String tag : entity.method_5752()) if (tag.startsWith(prefix)) { try { return Long.parseLong(tag.substring(prefix.length())); } catch (NumberFormatException ignored) { return fallback; } } return fallback; }
    private static UUID readUuid(class_1297 entity, String prefix) { for (String tag : entity.method_5752()) if (tag.startsWith(prefix)) { try { return UUID.fromString(tag.substring(prefix.length())); } catch (IllegalArgumentException ignored) { return null; } } return null; }
    private static void replacePrefix(class_1297 entity, String prefix, String value) { removePrefix(entity, prefix); entity.method_5780(value); }
    /**
     * toList copies the matches first, so tags are not removed while the stream is still reading
     * them.
     */
    private static void removePrefix(class_1297 entity, String prefix) { entity.method_5752().stream().filter(t -> t.startsWith(prefix)).toList().forEach(entity::method_5738); }
    private static Path anchorPath(class_3218 level) { return level.method_8503().method_27050(class_5218.field_24188).resolve(ANCHOR_FILE); }
    /**
     * Writes "x,y,z,yaw", replacing any old content; an IOException is only logged, so no file
     * exists and a later village spawn may add another carrier.
     */
    private static void writeAnchor(class_3218 level, class_2338 pos, float yaw) { try { Files.writeString(anchorPath(level), pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260() + "," + yaw, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE); } catch (IOException e) { CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not persist Table anchor: {}", e.getMessage()); } }
}
