/*
 * Lets an Attack titan that also implements the Attack ability-state interface use three Warhammer
 * spike moves, provided a game rule allows it and the player holds both titans. `trigger`
 * validates the request, maps the skill id to a cooldown, and asks the state to start the move,
 * which it may refuse. It then runs the matching `perform*` method and drains stamina through
 * networking. Piercing thorns scatters ten tilted spikes and directly damages and knocks back
 * living entities within 25 blocks. Spike field rings the titan with 90 small lasting spikes, and
 * giant spike drops one tall impaling spike 10 blocks ahead. Spike placement relies on
 * `findSurfaceY`, and spawn delays grow with distance, so spikes rise from the titan outwards.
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
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.balance.CalnoNorAttackAbilityState;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

public final class AttackWarhammerAbilities {
    public static final String PIERCING_THORNS = "warhammer.4";
    public static final String SPIKE_FIELD = "warhammer.5";
    public static final String GIANT_SPIKE = "warhammer.8";
    public static final int PIERCING_COOLDOWN = 240;
    public static final int SPIKE_FIELD_COOLDOWN = 240;
    public static final int GIANT_SPIKE_COOLDOWN = 600;
    /**
     * Stamina drained for each move after it has run.
     */
    private static final float PIERCING_STAMINA = 350.0f;
    private static final float FIELD_STAMINA = 300.0f;
    private static final float GIANT_STAMINA = 500.0f;

    private AttackWarhammerAbilities() {
    }

    public static boolean trigger(AttackTitanEntity titan, class_3222 player, String skillId) {
        if (!(titan instanceof CalnoNorAttackAbilityState state) || titan == null || player == null) {
            return false;
        }
        // Borrowing skills is off unless the skill-inheritance game rule is set in the player's
        // world.
        if (!player.method_51469().method_8450().method_8355(CalnoNorGameRules.TITAN_SKILL_INHERITANCE)) {
            return false;
        }
        // The player must hold both the attack and the warhammer titan in the titan menu.
        if (!CalnoNorTitanMenuServer.hasTitan(player, "attack")
                || !CalnoNorTitanMenuServer.hasTitan(player, "warhammer")) {
            return false;
        }
        if (titan.isTitanAttacking() || titan.isIncapacitated() || titan.isDismounting()
                || titan.isLowStamina() || state.calnonor$isBorrowedWarhammerLocked()) {
            return false;
        }
        // Unknown skill ids map to 0 and are rejected before the state is asked to start anything.
        int cooldown = switch (skillId) {
            case PIERCING_THORNS -> PIERCING_COOLDOWN;
            case SPIKE_FIELD -> SPIKE_FIELD_COOLDOWN;
            case GIANT_SPIKE -> GIANT_SPIKE_COOLDOWN;
            default -> 0;
        };
        // The state call may itself refuse, for example while a borrowed spike is already running;
        // the 25 is passed through unchanged.
        if (cooldown <= 0 || !state.calnonor$startBorrowedWarhammerSpike(skillId, cooldown, 25)) {
            return false;
        }
        if (!(titan.method_37908() instanceof class_3218 level)) {
            return false;
        }
        // Stamina is drained only for a recognised move, and only after its effects have been
        // applied.
        switch (skillId) {
            case PIERCING_THORNS -> {
                performPiercingThorns(level, titan, player);
                ModNetworking.drainStamina(player.method_5667(), PIERCING_STAMINA);
            }
            case SPIKE_FIELD -> {
                performSpikeField(level, titan, player);
                ModNetworking.drainStamina(player.method_5667(), FIELD_STAMINA);
            }
            case GIANT_SPIKE -> {
                performGiantSpike(level, titan, player);
                ModNetworking.drainStamina(player.method_5667(), GIANT_STAMINA);
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private static void performPiercingThorns(class_3218 level, AttackTitanEntity titan, class_3222 player) {
        class_5819 random = titan.method_59922();
        int baseY = (int) Math.floor(titan.method_23318());
        for (int i = 0; i < 10; i++) {
            // Ten directions 36 degrees apart, each jittered by up to ±0.3 radians.
            double angle = 2.0 * Math.PI * i / 10.0 + (random.method_43058() - 0.5) * 0.60;
            // Distance from the titan ranges from 5 to 25 blocks.
            double distance = 5.0 + random.method_43058() * 20.0;
            double x = titan.method_23317() + Math.cos(angle) * distance;
            double z = titan.method_23321() + Math.sin(angle) * distance;
            // A spike is skipped when no surface lies within 10 blocks above or below the titan's
            // feet.
            int y = findSurfaceY(level, x, z, baseY);
            if (y == Integer.MIN_VALUE) {
                continue;
            }
            float tiltX = (random.method_43057() - 0.5f) * 30.0f;
            float tiltZ = (random.method_43057() - 0.5f) * 30.0f;
            float height = 9.0f + random.method_43057() * 12.0f;
            float width = 1.8f + random.method_43057() * 2.4f;
            // The delay grows from 0 at 5 blocks to 15 at 25 blocks, plus 0 to 3 random ticks. For
            // example, 15 blocks gives 7 plus the random part.
            int delay = (int) (((distance - 5.0) / 20.0) * 15.0) + random.method_43048(4);
            spawnSpike(level, player.method_5667(), x, y, z, tiltX, tiltZ, height, width, delay, false, 0);
        }
        CalnoNorTitanBalance.BalanceConfig balance = CalnoNorTitanBalance.get();
        // The box reaches 25 blocks horizontally but only 6 vertically; the distance check below
        // then trims it to a 25-block radius.
        List<class_1309> targets = level.method_8390(class_1309.class,
                titan.method_5829().method_1009(25.0, 6.0, 25.0),
                e -> validAreaTarget(titan, player, e));
        for (class_1309 target : targets) {
            if (titan.method_5739(target) > 25.0f) {
                continue;
            }
            // Shifters take the shifter damage. Players take the mob damage capped by the human
            // normal-ability cap, and all other entities take the full mob damage.
            float damage = target instanceof ShifterTitan
                    ? (float) balance.warhammerAbilities.piercingShifterDamage
                    : (target instanceof class_1657
                    ? (float) Math.min(balance.warhammerAbilities.piercingMobDamage,
                            balance.human.normalAbilityCap)
                    : (float) balance.warhammerAbilities.piercingMobDamage);
            CalnoNorTitanDamageBalancer.hurtExact(target, titan.method_48923().method_48812(titan), damage);
            // The push is horizontal only and is normalised only when it has length, so a target
            // at the titan's exact x and z gets no sideways push.
            class_243 push = target.method_19538().method_1020(titan.method_19538());
            push = new class_243(push.field_1352, 0.0, push.field_1350);
            if (push.method_1027() > 0.0001) {
                push = push.method_1029();
            }
            // The listed titan types receive a pending knockback of 1.5 horizontal plus 2 up and a
            // 20-tick hit slow. Any other entity instead has (x, 0.8, z) added straight to its
            // velocity.
            class_243 shifterPush = push.method_1021(1.50).method_1031(0.0, 2.0, 0.0);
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
                target.method_18799(target.method_18798().method_1031(push.field_1352, 0.80, push.field_1350));
            }
        }
    }

    private static void performSpikeField(class_3218 level, AttackTitanEntity titan, class_3222 player) {
        class_5819 random = titan.method_59922();
        int baseY = (int) Math.floor(titan.method_23318());
        for (int i = 0; i < 90; i++) {
            // 90 spikes spaced 4 degrees apart.
            double angle = 2.0 * Math.PI * i / 90.0;
            // The ring cycles every five spikes, so the radii run 9.2, 14.4, 19.6, 24.8 and 30
            // blocks, giving a staggered field.
            double progress = ((i % 5) + 1) / 5.0;
            double radius = 4.0 + progress * 26.0;
            double x = titan.method_23317() + Math.cos(angle) * radius;
            double z = titan.method_23321() + Math.sin(angle) * radius;
            int y = findSurfaceY(level, x, z, baseY);
            if (y == Integer.MIN_VALUE) {
                continue;
            }
            // The delay scales from about 3 at the inner ring to 15 at the 30-block ring, plus 0
            // to 2 random ticks.
            int delay = (int) (((radius - 4.0) / 26.0) * 15.0) + random.method_43048(3);
            // Field spikes sit one block higher than the thorns, are small, and carry a custom
            // lifetime of 960.
            spawnSpike(level, player.method_5667(), x, y + 1, z, 0.0f, 0.0f, 1.0f, 0.32f, delay, true, 480 * 2);
        }
    }

    private static void performGiantSpike(class_3218 level, AttackTitanEntity titan, class_3222 player) {
        double yaw = Math.toRadians(titan.method_36454());
        // Forward direction from yaw: yaw 0 points to +z, and yaw 90 points to -x.
        double dirX = -Math.sin(yaw);
        double dirZ = Math.cos(yaw);
        double x = titan.method_23317() + dirX * 10.0;
        double z = titan.method_23321() + dirZ * 10.0;
        int y = findSurfaceY(level, x, z, (int) Math.floor(titan.method_23318()));
        // With no surface found, the spike goes one block below the titan's feet.
        if (y == Integer.MIN_VALUE) {
            y = (int) Math.floor(titan.method_23318()) - 1;
        }
        // The search column is 12 by 12 and 53 high, matching the spike's 53-block height above
        // its base.
        class_238 search = new class_238(x - 6.0, y, z - 6.0, x + 6.0, y + 53.0, z + 6.0);
        final double targetX = x;
        final double targetY = y;
        final double targetZ = z;
        // The target chosen is the valid entity closest to the spike's base point.
        class_1309 target = level.method_8390(class_1309.class, search,
                        e -> validImpaleTarget(titan, player, e)).stream()
                .min(Comparator.comparingDouble(e -> e.method_5649(targetX, targetY, targetZ)))
                .orElse(null);
        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, level);
        spike.method_5814(x, y, z);
        spike.setSpikeProperties(0.0f, 0.0f, 53.0f, 12.0f);
        spike.setSpawnDelay(0);
        spike.setOwnerUUID(player.method_5667());
        spike.setImpaleSpike(true);
        if (target != null) {
            spike.setImpaleTargetId(target.method_5628());
            // The target is flagged as impaled and stopped before the damage lands.
            markImpaled(target);
            target.method_18799(class_243.field_1353);
            // Shifters lose a configured fraction of their max health and players take the
            // heavy-ability cap. Any other entity takes five times its max health.
            float damage = target instanceof ShifterTitan
                    ? target.method_6063()
                    * (float) CalnoNorTitanBalance.get().warhammerAbilities.giantSpikeShifterMaxHealthFraction
                    : (target instanceof class_1657
                    ? (float) CalnoNorTitanBalance.get().human.heavyAbilityCap
                    : target.method_6063() * 5.0f);
            CalnoNorTitanDamageBalancer.hurtExact(target, titan.method_48923().method_48812(titan), damage);
        }
        // The spike is spawned whether or not a target was found.
        level.method_8649(spike);
    }

    /**
     * Excludes the titan itself, the player, anything riding the titan, and the titan's shifter.
     * It also excludes any entity whose class name contains "Nape" or "Eye".
     */
    private static boolean validAreaTarget(AttackTitanEntity titan, class_3222 player, class_1309 entity) {
        if (entity == titan || entity == player || entity.method_5854() == titan) {
            return false;
        }
        UUID owner = titan.getShifterUUID();
        if (owner != null && owner.equals(entity.method_5667())) {
            return false;
        }
        String simple = entity.getClass().getSimpleName();
        return !simple.contains("Nape") && !simple.contains("Eye");
    }

    private static boolean validImpaleTarget(AttackTitanEntity titan, class_3222 player, class_1309 entity) {
        if (!validAreaTarget(titan, player, entity)) {
            return false;
        }
        // An Armored titan whose consciousness transfer is active cannot be chosen as the impale
        // target.
        return !(entity instanceof ArmoredTitanEntity armored && armored.isConsciousnessTransferActive());
    }

    /**
     * Colossal and Warhammer titans only have dismounting cleared; they are not flagged as
     * impaled.
     */
    private static void markImpaled(class_1309 target) {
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

    // Returns the Y just above the first solid block with air on top, or Integer.MIN_VALUE if none is found.
    private static int findSurfaceY(class_3218 level, double x, double z, int baseY) {
        // Scans from 10 above the base down to 10 below, so the highest qualifying surface in that
        // range wins.
        for (int dy = 10; dy >= -10; dy--) {
            class_2338 pos = class_2338.method_49637(x, baseY + dy, z);
            if (!level.method_8320(pos).method_26215() && level.method_8320(pos.method_10084()).method_26215()) {
                return pos.method_10264() + 1;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * The field flag and lifetime are applied only when requested; a lifetime of 0 leaves the
     * spike's default in place.
     */
    private static void spawnSpike(class_3218 level, UUID owner, double x, double y, double z,
            float tiltX, float tiltZ, float height, float width, int delay,
            boolean field, int lifetime) {
        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, level);
        spike.method_5814(x, y, z);
        spike.setSpikeProperties(tiltX, tiltZ, height, width);
        spike.setSpawnDelay(delay);
        spike.setOwnerUUID(owner);
        if (field) {
            spike.setSpikeField(true);
        }
        if (lifetime > 0) {
            spike.setCustomLifetime(lifetime);
        }
        level.method_8649(spike);
    }
}
