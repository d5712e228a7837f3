/*
 * Runs three borrowed spike abilities for the platinum female titan, each picked by a skill id
 * string. trigger checks the titan's state and, if the checks pass, hands the id and a cooldown to
 * the titan's beginBorrowedWarhammerAbility. perform runs a skill by id on the server. It finds
 * the owning player from the titan's shifter UUID, runs the matching spike routine and then drains
 * that player's stamina. Each routine places WarhammerSpikeEntity instances owned by the player at
 * surface heights found by findSurfaceY; the ring and giant-spike routines also damage living
 * entities through hurtExact, filtered by validAreaTarget or validImpaleTarget.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.WarhammerSpikeEntity;
import daot.WarhammerTitanEntity;
import daot.network.ModNetworking;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

public final class FemalePlatinumWarhammerAbilities {
    /**
     * These ids are switch constants in both trigger and perform, so a new ability needs a case in
     * each.
     */
    public static final String PIERCING_THORNS = "warhammer.4";
    public static final String SPIKE_FIELD = "warhammer.5";
    public static final String GIANT_SPIKE = "warhammer.8";

    /**
     * Each cooldown is passed to the titan when its ability begins: 240 for the two ring abilities
     * and 600 for the giant spike.
     */
    public static final int PIERCING_COOLDOWN = 240;
    public static final int SPIKE_FIELD_COOLDOWN = 240;
    public static final int GIANT_SPIKE_COOLDOWN = 600;

    private FemalePlatinumWarhammerAbilities() {
    }

    /**
     * Returns false and starts nothing in these cases: either argument is null, the titan is
     * incapacitated, dismounting or low on stamina, its borrowed abilities are locked, or the id
     * is unknown. Otherwise it returns what beginBorrowedWarhammerAbility reports. All three
     * skills pass the same 25 and 7 after the cooldown.
     */
    public static boolean trigger(FemalePlatinumTitanEntity titan, class_3222 player, String skillId) {
        if (titan == null || player == null || titan.isIncapacitated() || titan.isDismounting()) return false;
        if (titan.isLowStamina()) return false;
        if (titan.isBorrowedAbilityLocked()) return false;
        return switch (skillId) {
            case PIERCING_THORNS -> titan.beginBorrowedWarhammerAbility(skillId, PIERCING_COOLDOWN, 25, 7);
            case SPIKE_FIELD -> titan.beginBorrowedWarhammerAbility(skillId, SPIKE_FIELD_COOLDOWN, 25, 7);
            case GIANT_SPIKE -> titan.beginBorrowedWarhammerAbility(skillId, GIANT_SPIKE_COOLDOWN, 25, 7);
            default -> false;
        };
    }

    /**
     * Off the server level, or when the owner is not found, it returns early, so no spikes spawn
     * and no stamina is drained. Stamina is drained only after the routine runs: 350 for thorns,
     * 300 for the field and 500 for the giant spike.
     */
    public static void perform(FemalePlatinumTitanEntity titan, String skillId) {
        if (!(titan.method_37908() instanceof class_3218 level)) return;
        class_3222 player = ownerPlayer(level, titan.getShifterUUID());
        if (player == null) return;
        switch (skillId) {
            case PIERCING_THORNS -> {
                performPiercingThorns(level, titan, player);
                ModNetworking.drainStamina(player.method_5667(), 350.0F);
            }
            case SPIKE_FIELD -> {
                performSpikeField(level, titan, player);
                ModNetworking.drainStamina(player.method_5667(), 300.0F);
            }
            case GIANT_SPIKE -> {
                performGiantSpike(level, titan, player);
                ModNetworking.drainStamina(player.method_5667(), 500.0F);
            }
            default -> {
            }
        }
    }

    /**
     * A null UUID returns null before the server's player list is consulted.
     */
    private static class_3222 ownerPlayer(class_3218 level, java.util.UUID uuid) {
        if (uuid == null) return null;
        return level.method_8503().method_3760().method_14602(uuid);
    }

    /**
     * Works in two phases. It first scatters ten tilted spikes in a ring, then applies damage and
     * knockback straight to every valid target nearby, whether or not a spike landed near it.
     */
    private static void performPiercingThorns(class_3218 level, FemalePlatinumTitanEntity titan, class_3222 player) {
        class_5819 random = titan.method_59922();
        int baseY = (int) Math.floor(titan.method_23318());
        for (int i = 0; i < 10; i++) {
            // Spike i sits at angle 2πi/10 plus a random jitter scaled by 0.6 around zero, so the
            // ten spikes spread round the titan. Distance is 5 plus 20 times a random fraction, so
            // a fraction of 0.5 puts a spike 15 blocks out.
            double angle = (Math.PI * 2.0D * i / 10.0D) + ((random.method_43058() - 0.5D) * 0.6D);
            double distance = 5.0D + random.method_43058() * 20.0D;
            double x = titan.method_23317() + Math.cos(angle) * distance;
            double z = titan.method_23321() + Math.sin(angle) * distance;
            int y = findSurfaceY(level, x, z, baseY);
            // A column with no surface within 10 blocks of the titan's floored y gets no spike,
            // but the loop carries on.
            if (y == Integer.MIN_VALUE) continue;
            float tiltX = (random.method_43057() - 0.5F) * 30.0F;
            float tiltZ = (random.method_43057() - 0.5F) * 30.0F;
            float height = 9.0F + random.method_43057() * 12.0F;
            float width = 1.8F + random.method_43057() * 2.4F;
            // The delay grows with distance so the ring seems to spread outward. At 15 blocks the
            // base is (10/20)*15 = 7.5, truncated to 7, plus a random extra from method_43048(4).
            int delay = (int) (((distance - 5.0D) / 20.0D) * 15.0D) + random.method_43048(4);
            spawnSpike(level, player.method_5667(), x, y, z, tiltX, tiltZ, height, width, delay, false, 0);
        }

        CalnoNorTitanBalance.BalanceConfig balance = calnonor.aot.balance.CalnoNorTitanBalance.get();
        // The box grows the titan's bounds by 25 horizontally and 6 vertically. The following
        // check against 25 drops hits beyond that distance from the titan, trimming the box's
        // corners.
        for (class_1309 target : level.method_8390(class_1309.class, titan.method_5829().method_1009(25.0D, 6.0D, 25.0D),
                e -> validAreaTarget(titan, player, e))) {
            if (titan.method_5739(target) > 25.0F) continue;
            // Shifters take the shifter figure. Players take the mob figure capped by the human
            // normal ability cap. Any other entity takes the uncapped mob figure.
            float damage = target instanceof ShifterTitan
                    ? (float) balance.platinumAbilities.piercingShifterDamage
                    : target instanceof class_1657
                    ? (float) Math.min(balance.platinumAbilities.piercingMobDamage, balance.human.normalAbilityCap)
                    : (float) balance.platinumAbilities.piercingMobDamage;
            calnonor.aot.balance.CalnoNorTitanDamageBalancer.hurtExact(target,
                    titan.method_48923().method_48812(titan), damage);
            // Knockback uses the horizontal direction from the titan to the target, normalised
            // only when not near zero. A target at the titan's own position therefore gets no
            // horizontal push.
            class_243 push = target.method_19538().method_1020(titan.method_19538());
            push = new class_243(push.field_1352, 0.0D, push.field_1350);
            if (push.method_1027() > 0.0001D) push = push.method_1029();
            // The five titan types listed get a stored pending knockback of 1.5 times that
            // direction plus 2 upward, and applyHitSlow(20). Anything else has the unscaled
            // direction plus 0.8 upward added to its current velocity.
            class_243 shifterPush = push.method_1021(1.5D).method_1031(0.0D, 2.0D, 0.0D);
            if (target instanceof AttackTitanEntity attack) {
                attack.setPendingKnockback(shifterPush);
                attack.applyHitSlow(20);
            } else if (target instanceof FemaleTitanEntity female) {
                female.setPendingKnockback(shifterPush);
                female.applyHitSlow(20);
            } else if (target instanceof ArmoredTitanEntity armored) {
                armored.setPendingKnockback(shifterPush);
                armored.applyHitSlow(20);
            } else if (target instanceof ColossalTitanEntity colossal) {
                colossal.setPendingKnockback(shifterPush);
                colossal.applyHitSlow(20);
            } else if (target instanceof WarhammerTitanEntity warhammer) {
                warhammer.setPendingKnockback(shifterPush);
                warhammer.applyHitSlow(20);
            } else {
                target.method_18799(target.method_18798().method_1031(push.field_1352, 0.8D, push.field_1350));
            }
        }
    }

    /**
     * Places 90 small field spikes in five interleaved rings and damages nothing directly. i % 5
     * picks the ring, so the radius cycles through 9.2, 14.4, 19.6, 24.8 and 30 as the angle
     * advances by 4 degrees.
     */
    private static void performSpikeField(class_3218 level, FemalePlatinumTitanEntity titan, class_3222 player) {
        class_5819 random = titan.method_59922();
        int baseY = (int) Math.floor(titan.method_23318());
        for (int i = 0; i < 90; i++) {
            double angle = Math.PI * 2.0D * i / 90.0D;
            double progress = ((i % 5) + 1) / 5.0D;
            double radius = 4.0D + progress * 26.0D;
            double x = titan.method_23317() + Math.cos(angle) * radius;
            double z = titan.method_23321() + Math.sin(angle) * radius;
            int y = findSurfaceY(level, x, z, baseY);
            if (y == Integer.MIN_VALUE) continue;
            // The delay follows the radius: about 3 at 9.2 and 15 at 30, plus a random extra from
            // method_43048(3).
            int delay = (int) (((radius - 4.0D) / 26.0D) * 15.0D) + random.method_43048(3);
            // Each spike is raised one block above the found surface, with height 1 and width
            // 0.32. It is flagged as a field spike and gets a custom lifetime of 960.
            spawnSpike(level, player.method_5667(), x, y + 1, z, 0.0F, 0.0F, 1.0F, 0.32F, delay, true, 960);
        }
    }

    private static void performGiantSpike(class_3218 level, FemalePlatinumTitanEntity titan, class_3222 player) {
        // The single 53-high, 12-wide spike is aimed 10 blocks along the titan's facing, using
        // (-sin, cos) of its yaw.
        double yaw = Math.toRadians(titan.method_36454());
        double dirX = -Math.sin(yaw);
        double dirZ = Math.cos(yaw);
        double x = titan.method_23317() + dirX * 10.0D;
        double z = titan.method_23321() + dirZ * 10.0D;
        int y = findSurfaceY(level, x, z, (int) Math.floor(titan.method_23318()));
        // If no surface is found, the spike falls back to one below the titan's floored y rather
        // than aborting.
        if (y == Integer.MIN_VALUE) y = (int) Math.floor(titan.method_23318()) - 1;
        // Only the valid entity nearest the spike point is impaled, chosen from a 12-by-12 column
        // covering the spike's full 53-block height. The final copies exist because the comparator
        // lambda needs effectively final values.
        class_238 search = new class_238(x - 6.0D, y, z - 6.0D, x + 6.0D, y + 53.0D, z + 6.0D);
        final double targetX = x;
        final double targetY = y;
        final double targetZ = z;
        class_1309 target = level.method_8390(class_1309.class, search,
                        e -> validImpaleTarget(titan, player, e))
                .stream()
                .min(Comparator.comparingDouble(e -> e.method_5649(targetX, targetY, targetZ)))
                .orElse(null);

        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, level);
        spike.method_5814(x, y, z);
        spike.setSpikeProperties(0.0F, 0.0F, 53.0F, 12.0F);
        spike.setSpawnDelay(0);
        spike.setOwnerUUID(player.method_5667());
        spike.setImpaleSpike(true);
        // With a target, the spike records its id, the target gets its impale state, its velocity
        // is zeroed and it takes damage. With no target, the spike still spawns.
        if (target != null) {
            spike.setImpaleTargetId(target.method_5628());
            markImpaled(target);
            target.method_18799(class_243.field_1353);
            // Shifters lose a configured fraction of method_6063, and players take the human heavy
            // cap. Other entities take five times method_6063, and hurtExact receives that figure
            // unchanged.
            float damage = target instanceof ShifterTitan
                    ? target.method_6063() * (float) calnonor.aot.balance.CalnoNorTitanBalance.get().platinumAbilities
                    .giantSpikeShifterMaxHealthFraction
                    : target instanceof class_1657
                    ? (float) calnonor.aot.balance.CalnoNorTitanBalance.get().human.heavyAbilityCap
                    : target.method_6063() * 5.0F;
            calnonor.aot.balance.CalnoNorTitanDamageBalancer.hurtExact(target,
                    titan.method_48923().method_48812(titan), damage);
        }
        // The spike is added to the level only after the damage step, with spawn delay 0.
        level.method_8649(spike);
    }

    private static boolean validAreaTarget(FemalePlatinumTitanEntity titan, class_3222 player, class_1309 entity) {
        // Excludes the titan, its player, anything whose method_5854 is the titan, and any entity
        // carrying the shifter's UUID.
        if (entity == titan || entity == player || entity.method_5854() == titan) return false;
        java.util.UUID owner = titan.getShifterUUID();
        if (owner != null && owner.equals(entity.method_5667())) return false;
        String simple = entity.getClass().getSimpleName();
        // Skips any class whose simple name contains Nape or Eye, so renaming a class changes who
        // can be hit.
        return !simple.contains("Nape") && !simple.contains("Eye");
    }

    private static boolean validImpaleTarget(FemalePlatinumTitanEntity titan, class_3222 player, class_1309 entity) {
        if (!validAreaTarget(titan, player, entity)) return false;
        // An armored titan with consciousness transfer active is never impaled, though the ring
        // can still hit it.
        return !(entity instanceof ArmoredTitanEntity armored && armored.isConsciousnessTransferActive());
    }

    private static void markImpaled(class_1309 target) {
        // Colossal and warhammer titans only have dismounting cleared and get no impaled flag.
        // Other entity types are left unchanged.
        if (target instanceof AttackTitanEntity attack) {
            attack.setImpaled(true);
            attack.setDismounting(false);
        } else if (target instanceof ArmoredTitanEntity armored) {
            armored.setImpaled(true);
            armored.setDismounting(false);
        } else if (target instanceof FemaleTitanEntity female) {
            female.setImpaled(true);
            female.setDismounting(false);
        } else if (target instanceof BeastTitanEntity beast) {
            beast.setImpaled(true);
            beast.setDismounting(false);
        } else if (target instanceof ColossalTitanEntity colossal) {
            colossal.setDismounting(false);
        } else if (target instanceof WarhammerTitanEntity warhammer) {
            warhammer.setDismounting(false);
        }
    }

    // Returns Integer.MIN_VALUE when no solid block with air above is found within 10 blocks of baseY.
    private static int findSurfaceY(class_3218 level, double x, double z, int baseY) {
        // Scans from 10 above baseY down to 10 below, so the highest qualifying block in that
        // window wins. The returned y is the air block just above it.
        for (int dy = 10; dy >= -10; dy--) {
            class_2338 pos = class_2338.method_49637(x, baseY + dy, z);
            if (!level.method_8320(pos).method_26215() && level.method_8320(pos.method_10084()).method_26215()) {
                return pos.method_10264() + 1;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * A lifetime of 0 or less keeps the spike's default lifetime. The field flag is only ever set
     * to true, never cleared.
     */
    private static void spawnSpike(class_3218 level, java.util.UUID owner, double x, double y, double z,
            float tiltX, float tiltZ, float height, float width, int delay, boolean field, int lifetime) {
        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, level);
        spike.method_5814(x, y, z);
        spike.setSpikeProperties(tiltX, tiltZ, height, width);
        spike.setSpawnDelay(delay);
        spike.setOwnerUUID(owner);
        if (field) spike.setSpikeField(true);
        if (lifetime > 0) spike.setCustomLifetime(lifetime);
        level.method_8649(spike);
    }
}
