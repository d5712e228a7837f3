/*
 * Runs three borrowed Warhammer skills for the Platinum Armored titan. trigger checks the titan's
 * state and hands a known skill id and its cooldown to beginBorrowedWarhammerAbility. perform runs
 * later on the server: it looks up the owning player by shifter UUID, spawns spike entities around
 * or ahead of the titan, deals damage, and drains stamina. findSurfaceY snaps spike positions to
 * the ground. Damage targets are filtered to skip the titan, its rider and its owner.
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

import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

public final class PlatinumWarhammerAbilities {
    /**
     * Skill ids are matched exactly in both trigger and perform; an id that matches no case does
     * nothing.
     */
    public static final String PIERCING_THORNS = "warhammer.4";
    public static final String SPIKE_FIELD = "warhammer.5";
    public static final String GIANT_SPIKE = "warhammer.8";

    /**
     * Cooldowns handed to beginBorrowedWarhammerAbility; the giant spike's 600 is two and a half
     * times the other two.
     */
    public static final int PIERCING_COOLDOWN = 240;
    public static final int SPIKE_FIELD_COOLDOWN = 240;
    public static final int GIANT_SPIKE_COOLDOWN = 600;

    private PlatinumWarhammerAbilities() { }

    public static boolean trigger(PlatinumArmoredTitanEntity titan, class_3222 player, String skillId) {
        // Any of these refuses the skill before a cooldown starts: a null titan or player, an
        // incapacitated or dismounting titan, low stamina, or a locked borrowed ability.
        if (titan == null || player == null || titan.isIncapacitated() ||
                titan.isDismounting() || titan.isLowStamina()) return false;
        if (titan.isBorrowedAbilityLocked()) return false;

        return switch (skillId) {
            // All three skills pass the same 25 and 7 after the cooldown; only the cooldown
            // differs.
            case PIERCING_THORNS -> titan.beginBorrowedWarhammerAbility(
                    skillId, PIERCING_COOLDOWN, 25, 7);
            case SPIKE_FIELD -> titan.beginBorrowedWarhammerAbility(
                    skillId, SPIKE_FIELD_COOLDOWN, 25, 7);
            case GIANT_SPIKE -> titan.beginBorrowedWarhammerAbility(
                    skillId, GIANT_SPIKE_COOLDOWN, 25, 7);
            default -> false;
        };
    }

    public static void perform(PlatinumArmoredTitanEntity titan, String skillId) {
        // Works only on a class_3218 world; on any other world it returns without effect.
        if (!(titan.method_37908() instanceof class_3218 world)) return;
        class_3222 player = ownerPlayer(world, titan.getShifterUUID());
        // If the titan has no shifter UUID or no matching player is found, nothing happens and no
        // stamina is drained.
        if (player == null) return;

        switch (skillId) {
            case PIERCING_THORNS -> {
                performPiercingThorns(world, titan, player);
                // Stamina is drained after the effect runs, so the drain still happens even when
                // every spike position was skipped.
                ModNetworking.drainStamina(player.method_5667(), 350F);
            }
            case SPIKE_FIELD -> {
                performSpikeField(world, titan, player);
                ModNetworking.drainStamina(player.method_5667(), 300F);
            }
            case GIANT_SPIKE -> {
                performGiantSpike(world, titan, player);
                ModNetworking.drainStamina(player.method_5667(), 500F);
            }
            default -> { }
        }
    }

    private static class_3222 ownerPlayer(class_3218 world, UUID owner) {
        // A null UUID returns null before any player lookup.
        return owner == null ? null : world.method_8503().method_3760()
                .method_14602(owner);
    }

    private static void performPiercingThorns(class_3218 world,
                                              PlatinumArmoredTitanEntity titan,
                                              class_3222 owner) {
        class_5819 random = titan.method_59922();
        int baseY = (int) Math.floor(titan.method_23318());
        // Ten spikes are spread evenly around the titan, and each angle is nudged by a random draw
        // that is centred on 0.5 and scaled by 0.6.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI * 2D * i / 10D +
                    (random.method_43058() - 0.5D) * 0.6D;
            double distance = 5D + random.method_43058() * 20D;
            double x = titan.method_23317() + Math.cos(angle) * distance;
            double z = titan.method_23321() + Math.sin(angle) * distance;
            int y = findSurfaceY(world, x, z, baseY);
            // A position with no ground within ten blocks of the titan's floored height gets no
            // spike.
            if (y == Integer.MIN_VALUE) continue;

            float pitch = (random.method_43057() - 0.5F) * 30F;
            float roll = (random.method_43057() - 0.5F) * 30F;
            float length = 9F + random.method_43057() * 12F;
            float radius = 1.8F + random.method_43057() * 2.4F;
            // Delay grows with distance, so spikes ripple outward. At 15 blocks, (15 - 5) / 20 *
            // 15 = 7.5, which truncates to 7, plus a small random extra.
            int delay = (int) ((distance - 5D) / 20D * 15D) +
                    random.method_43048(4);

            spawnSpike(world, owner.method_5667(), x, y, z, pitch, roll,
                    length, radius, delay, false, 0);
        }

        CalnoNorTitanBalance.BalanceConfig balance = CalnoNorTitanBalance.get();
        // The search box is widened by 25 horizontally and 6 vertically. The line below then drops
        // victims farther than 25, so the hit area is round rather than square.
        List<class_1309> victims = world.method_8390(class_1309.class,
                titan.method_5829().method_1009(25D, 6D, 25D),
                entity -> validAreaTarget(titan, owner, entity));
        for (class_1309 victim : victims) {
            if (titan.method_5739(victim) > 25F) continue;
            // Shifters take the shifter damage. Players take the mob damage, capped by
            // normalAbilityCap. All other living targets take the full mob damage.
            float damage = victim instanceof ShifterTitan
                    ? (float) balance.platinumAbilities.piercingShifterDamage
                    : victim instanceof class_1657
                    ? (float) Math.min(balance.platinumAbilities.piercingMobDamage,
                    balance.human.normalAbilityCap)
                    : (float) balance.platinumAbilities.piercingMobDamage;
            CalnoNorTitanDamageBalancer.hurtExact(victim, titan.method_48923()
                    .method_48812(titan), damage);
            class_243 outward = victim.method_19538().method_1020(titan.method_19538());
            // The middle component of the titan-to-victim offset is replaced by 0, so the push is
            // the outward part plus a fixed upward term of 2.
            outward = new class_243(outward.field_1352, 0D, outward.field_1350);
            if (outward.method_1027() > 1.0E-4D) outward = outward.method_1029();
            class_243 knockback =
                    outward.method_1021(1.5D).method_1031(0D, 2D, 0D);
            // The five listed titan classes receive the knockback as pending and get
            // applyHitSlow(20). Any other victim instead has the outward components and 0.8 added
            // to its current motion.
            if (victim instanceof AttackTitanEntity titanVictim) {
                titanVictim.setPendingKnockback(knockback);
                titanVictim.applyHitSlow(20);
            } else if (victim instanceof FemaleTitanEntity titanVictim) {
                titanVictim.setPendingKnockback(knockback);
                titanVictim.applyHitSlow(20);
            } else if (victim instanceof ArmoredTitanEntity titanVictim) {
                titanVictim.setPendingKnockback(knockback);
                titanVictim.applyHitSlow(20);
            } else if (victim instanceof ColossalTitanEntity titanVictim) {
                titanVictim.setPendingKnockback(knockback);
                titanVictim.applyHitSlow(20);
            } else if (victim instanceof WarhammerTitanEntity titanVictim) {
                titanVictim.setPendingKnockback(knockback);
                titanVictim.applyHitSlow(20);
            } else {
                victim.method_18799(victim.method_18798().method_1031(
                        outward.field_1352, 0.8D, outward.field_1350));
            }
        }
    }

    private static void performSpikeField(class_3218 world,
                                          PlatinumArmoredTitanEntity titan,
                                          class_3222 owner) {
        class_5819 random = titan.method_59922();
        int baseY = (int) Math.floor(titan.method_23318());
        // Ninety spikes are placed one every 4 degrees. Consecutive indices cycle through five
        // rings, so the layout steps outward in a repeating spiral.
        for (int i = 0; i < 90; i++) {
            double angle = Math.PI * 2D * i / 90D;
            // ring takes the values 0.2, 0.4, 0.6, 0.8 and 1.0, giving distances of 9.2, 14.4,
            // 19.6, 24.8 and 30 blocks, with 18 spikes on each ring.
            double ring = ((i % 5) + 1) / 5D;
            double distance = 4D + ring * 26D;
            double x = titan.method_23317() + Math.cos(angle) * distance;
            double z = titan.method_23321() + Math.sin(angle) * distance;
            int y = findSurfaceY(world, x, z, baseY);
            if (y == Integer.MIN_VALUE) continue;
            // Before the random extra, the delay equals ring * 15: 3, 6, 9, 12 or 15.
            int delay = (int) ((distance - 4D) / 26D * 15D) +
                    random.method_43048(3);
            // Field spikes are small and upright. They sit one above the surface value, are
            // flagged as a field, and get a lifetime of 960.
            spawnSpike(world, owner.method_5667(), x, y + 1D, z, 0F, 0F,
                    1.0F, 0.32F, delay, true, 960);
        }
    }

    private static void performGiantSpike(class_3218 world,
                                          PlatinumArmoredTitanEntity titan,
                                          class_3222 owner) {
        double radians = Math.toRadians(titan.method_36454());
        // An angle of 0 gives the vector (0, 1), placing the spike 10 blocks along positive Z; an
        // angle of 90 gives (-1, 0).
        double forwardX = -Math.sin(radians);
        double forwardZ = Math.cos(radians);
        double x = titan.method_23317() + forwardX * 10D;
        double z = titan.method_23321() + forwardZ * 10D;
        int y = findSurfaceY(world, x, z,
                (int) Math.floor(titan.method_23318()));
        // With no ground found, the spike falls back to one below the titan's floored height.
        if (y == Integer.MIN_VALUE) y = (int) Math.floor(titan.method_23318()) - 1;

        // The box spans 12 by 12 horizontally and 53 upward, matching the spike height set below.
        class_238 targetBox = new class_238(x - 6D, y, z - 6D,
                x + 6D, y + 53D, z + 6D);
        double targetY = y;
        // Only the valid candidate nearest the spike's base point is impaled.
        class_1309 victim = world.method_8390(class_1309.class, targetBox,
                        entity -> validImpaleTarget(titan, owner, entity)).stream()
                .min(Comparator.comparingDouble(entity ->
                        entity.method_5649(x, targetY, z)))
                .orElse(null);

        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(
                DannysAot.WARHAMMER_SPIKE, world);
        spike.method_5814(x, y, z);
        spike.setSpikeProperties(0F, 0F, 53F, 12F);
        spike.setSpawnDelay(0);
        spike.setOwnerUUID(owner.method_5667());
        spike.setImpaleSpike(true);
        // With no victim, the spike still spawns but deals no direct damage here.
        if (victim != null) {
            spike.setImpaleTargetId(victim.method_5628());
            markImpaled(victim);
            victim.method_18799(class_243.field_1353);
            // Shifters take a configured fraction of method_6063, and players take
            // heavyAbilityCap. Other targets take five times method_6063; for example, a value of
            // 40 gives 200.
            float damage = victim instanceof ShifterTitan
                    ? victim.method_6063() *
                    (float) CalnoNorTitanBalance.get()
                            .platinumAbilities.giantSpikeShifterMaxHealthFraction
                    : victim instanceof class_1657
                    ? (float) CalnoNorTitanBalance.get().human.heavyAbilityCap
                    : victim.method_6063() * 5F;
            CalnoNorTitanDamageBalancer.hurtExact(victim, titan.method_48923()
                    .method_48812(titan), damage);
        }
        world.method_8649(spike);
    }

    private static boolean validAreaTarget(PlatinumArmoredTitanEntity titan,
                                           class_3222 owner,
                                           class_1309 entity) {
        // Excludes the titan itself, the owner player, anything whose method_5854 is the titan,
        // and any entity carrying the shifter's UUID.
        if (entity == titan || entity == owner || entity.method_5854() == titan) {
            return false;
        }
        UUID ownerId = titan.getShifterUUID();
        if (ownerId != null && ownerId.equals(entity.method_5667())) return false;
        String className = entity.getClass().getSimpleName();
        // Entities whose class simple name contains Nape or Eye are filtered out by name alone, so
        // renaming such a class changes the result.
        return !className.contains("Nape") && !className.contains("Eye");
    }

    private static boolean validImpaleTarget(PlatinumArmoredTitanEntity titan,
                                             class_3222 owner,
                                             class_1309 entity) {
        if (!validAreaTarget(titan, owner, entity)) return false;
        // An Armored titan with consciousness transfer active cannot be impaled, though area
        // damage can still reach it.
        if (entity instanceof ArmoredTitanEntity armored &&
                armored.isConsciousnessTransferActive()) {
            return false;
        }
        return true;
    }

    private static void markImpaled(class_1309 victim) {
        // Attack, Armored, Female and Beast titans are flagged as impaled. Colossal and Warhammer
        // titans only have dismounting cleared.
        if (victim instanceof AttackTitanEntity titan) {
            titan.setImpaled(true);
            titan.setDismounting(false);
        } else if (victim instanceof ArmoredTitanEntity titan) {
            titan.setImpaled(true);
            titan.setDismounting(false);
        } else if (victim instanceof FemaleTitanEntity titan) {
            titan.setImpaled(true);
            titan.setDismounting(false);
        } else if (victim instanceof BeastTitanEntity titan) {
            titan.setImpaled(true);
            titan.setDismounting(false);
        } else if (victim instanceof ColossalTitanEntity titan) {
            titan.setDismounting(false);
        } else if (victim instanceof WarhammerTitanEntity titan) {
            titan.setDismounting(false);
        }
    }

    private static int findSurfaceY(class_3218 world, double x, double z,
                                    int centerY) {
        // Scans 21 heights, from ten above centerY down to ten below, top first. It returns one
        // above the first block that fails method_26215 while the block above it passes;
        // Integer.MIN_VALUE means no height matched.
        for (int dy = 10; dy >= -10; dy--) {
            class_2338 pos = class_2338.method_49637(x, centerY + dy, z);
            if (!world.method_8320(pos).method_26215() &&
                    world.method_8320(pos.method_10084()).method_26215()) {
                return pos.method_10264() + 1;
            }
        }
        return Integer.MIN_VALUE;
    }

    private static void spawnSpike(class_3218 world, UUID owner, double x,
                                   double y, double z, float pitch, float roll,
                                   float height, float radius, int delay,
                                   boolean field, int lifetime) {
        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(
                DannysAot.WARHAMMER_SPIKE, world);
        spike.method_5814(x, y, z);
        spike.setSpikeProperties(pitch, roll, height, radius);
        spike.setSpawnDelay(delay);
        spike.setOwnerUUID(owner);
        // The field flag and lifetime are applied only when requested; a lifetime of 0 leaves
        // setCustomLifetime uncalled.
        if (field) spike.setSpikeField(true);
        if (lifetime > 0) spike.setCustomLifetime(lifetime);
        world.method_8649(spike);
    }
}
