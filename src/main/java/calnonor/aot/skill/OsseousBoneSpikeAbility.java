/*
 * Implements two bone-spike skills for an Osseous titan ridden by a player: a ring-shaped field of
 * delayed spikes around the titan, and one giant spike ahead of it that impales the nearest living
 * entity above. trigger checks rider and titan state and dispatches on the skill id. Each skill
 * checks its own cooldown, spawns WarhammerSpikeEntity instances tagged with OSSEOUS_SPIKE_MARKER,
 * then sets the cooldown and drains the player's stamina. findSurfaceY supplies the spawn height
 * for both.
 */
package calnonor.aot.skill;

import daot.DannysAot;
import daot.WarhammerSpikeEntity;
import daot.network.ModNetworking;

import java.util.Comparator;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

public final class OsseousBoneSpikeAbility {
    public static final String SPIKE_FIELD = "osseous.bone_spike_field";
    public static final String GIANT_SPIKE = "osseous.bone_giant_spike";

    public static final int SPIKE_FIELD_COOLDOWN = 240;
    public static final int GIANT_SPIKE_COOLDOWN = 600;

    private static final float SPIKE_FIELD_STAMINA = 300;
    private static final float GIANT_SPIKE_STAMINA = 500;
    private static final float OSSEOUS_SPIKE_MARKER = 0.2222f;

    private OsseousBoneSpikeAbility() {
    }

    /**
     * Returns false with no side effects when the player is not riding this titan, when the titan
     * is incapacitated, dismounting or low on stamina, when the level is not a class_3218, or when
     * the id is unknown.
     */
    public static boolean trigger(OsseousTitanEntity titan, class_3222 player, String skillId) {
        if (titan == null || player == null || player.method_5854() != titan
            || titan.isIncapacitated() || titan.isDismounting() || titan.isLowStamina()
            || !(titan.method_37908() instanceof class_3218 level)) {
            return false;
        }

        return switch (skillId) {
            case SPIKE_FIELD -> triggerField(titan, player, level);
            case GIANT_SPIKE -> triggerGiant(titan, player, level);
            default -> false;
        };
    }

    private static boolean triggerField(OsseousTitanEntity titan, class_3222 player, class_3218 level) {
        if (titan.getBoneSpikeFieldCooldownTicks() > 0) {
            return false;
        }

        int baseY = class_3532.method_15357(titan.method_23318());
        int columns = 90;
        int rings = 5;
        // 90 columns at 4-degree steps; i % 5 cycles the ring index, so neighbouring columns
        // alternate between radii of 9.2, 14.4, 19.6, 24.8 and 30.
        for (int i = 0; i < columns; i++) {
            double angle = Math.PI * 2.0 * i / columns;
            double ring = (i % rings + 1) / (double) rings;
            double distance = 4.0 + ring * 26.0; // 9.2–30 blocks from titan center
            double x = titan.method_23317() + Math.cos(angle) * distance;
            double z = titan.method_23321() + Math.sin(angle) * distance;
            int spawnY = findSurfaceY(level, x, z, baseY);
            // Columns with no surface within 12 above or below the titan's Y are skipped, so the
            // field can have gaps.
            if (spawnY == Integer.MIN_VALUE) {
                continue;
            }

            // staggered wave outward, 15 tick window
            int spawnDelay = (int) (((distance - 4.0) / 26.0) * 15) + titan.method_59922().method_43048(3);
            WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, level);
            spike.method_5814(x, spawnY + 1, z);
            spike.setSpikeProperties(OSSEOUS_SPIKE_MARKER, 0.0f, 1.0f, 0.32f);
            spike.setSpawnDelay(spawnDelay);
            spike.setOwnerUUID(player.method_5667());
            spike.setSpikeField(true);
            spike.setCustomLifetime(960); // 48 s persistence
            level.method_8649(spike);
        }

        // Cooldown and stamina cost apply once per cast, even when every column was skipped.
        titan.setBoneSpikeFieldCooldownTicks(SPIKE_FIELD_COOLDOWN);
        ModNetworking.drainStamina(player.method_5667(), SPIKE_FIELD_STAMINA);
        return true;
    }

    private static boolean triggerGiant(OsseousTitanEntity titan, class_3222 player, class_3218 level) {
        if (titan.getBoneGiantSpikeCooldownTicks() > 0) {
            return false;
        }

        // 10 blocks ahead of the titan along its facing
        double yaw = Math.toRadians(titan.method_36454());
        double forwardX = -Math.sin(yaw);
        double forwardZ = Math.cos(yaw);
        double x = titan.method_23317() + forwardX * 10.0;
        double z = titan.method_23321() + forwardZ * 10.0;
        int baseY = class_3532.method_15357(titan.method_23318());
        int spawnY = findSurfaceY(level, x, z, baseY);
        // With no surface found, the spike starts one below the titan's floored Y.
        if (spawnY == Integer.MIN_VALUE) {
            spawnY = baseY - 1;
        }

        // The nearest living entity in a box above the spawn point becomes the impale target.
        class_238 bounds = new class_238(
            x - 6.0, spawnY, z - 6.0,
            x + 6.0, spawnY + 53.0, z + 6.0);

        // Targeting and damage happen here at cast time, before the spike is added to the level.
        LivingTarget target = findTarget(level, titan, player, bounds, x, spawnY, z);

        WarhammerSpikeEntity giant = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, level);
        giant.method_5814(x, spawnY, z);
        giant.setSpikeProperties(OSSEOUS_SPIKE_MARKER, 0.0f, 53.0f, 12.0f);
        giant.setSpawnDelay(0);
        giant.setOwnerUUID(player.method_5667());
        giant.setSpikeField(true);
        giant.setImpaleSpike(true);

        if (target.entity != null) {
            giant.setImpaleTargetId(target.entity.method_5628());
            // Stop the target and deal damage scaled to its max health.
            target.entity.method_18799(class_243.field_1353);
            // Example: a target whose method_6063 is 200 takes 70 damage through hurtExact.
            float damage = target.entity.method_6063() * 0.35f;
            CalnoNorTitanDamageBalancer.hurtExact(target.entity, titan.method_48923().method_48812(titan), damage);
        }

        level.method_8649(giant);
        titan.setBoneGiantSpikeCooldownTicks(GIANT_SPIKE_COOLDOWN);
        ModNetworking.drainStamina(player.method_5667(), GIANT_SPIKE_STAMINA);
        return true;
    }

    /**
     * Excludes the titan, the casting rider, anything riding the titan and the entity matching the
     * titan's shifter UUID. Of the rest, it keeps the one closest to (x, y, z) by method_5649, or
     * null when the box holds none.
     */
    private static LivingTarget findTarget(class_3218 level, OsseousTitanEntity titan,
                                           class_3222 owner, class_238 bounds, double x, double y, double z) {
        class_1309 target = level.method_8390(class_1309.class, bounds,
                entity -> {
                    if (entity == titan || entity == owner || entity.method_5854() == titan) {
                        return false;
                    }

                    // Never impale the owning player of this titan.
                    if (titan.getShifterUUID() != null && titan.getShifterUUID().equals(entity.method_5667())) {
                        return false;
                    }

                    return true;
                })
            .stream()
            .min(Comparator.comparingDouble(entity -> entity.method_5649(x, y, z)))
            .orElse(null);
        return new LivingTarget(target);
    }

    private record LivingTarget(class_1309 entity) {}

    /**
     * Scans 25 heights from baseY + 12 down to baseY - 12. It returns one above the first block
     * that fails method_26215 while the block above passes, so the highest such pair wins;
     * Integer.MIN_VALUE means none.
     */
    private static int findSurfaceY(class_3218 level, double x, double z, int baseY) {
        for (int dy = 12; dy >= -12; dy--) {
            class_2338 pos = class_2338.method_49637(x, baseY + dy, z);
            if (!level.method_8320(pos).method_26215() && level.method_8320(pos.method_10084()).method_26215()) {
                return pos.method_10264() + 1;
            }
        }

        return Integer.MIN_VALUE;
    }
}
