/*
 * Runs three borrowed Warhammer abilities for the Founding titan, keyed by the skill ids below.
 * trigger (player) and triggerNpc (AI) only ask the titan to begin the ability with its cooldown.
 * perform does the work for an active id: on a server world it spawns WarhammerSpikeEntity
 * instances, deals damage and knockback, and drains the owning player's stamina. Every damage
 * target goes through validTarget, and spike placement uses findSurfaceY to find ground within ten
 * blocks above or below the titan's floored method_23318.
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

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

public final class FoundingWarhammerAbilities {
    /**
     * These ids are the switch keys in both triggerInternal and perform; any other id makes
     * trigger return false and perform do nothing.
     */
    public static final String PIERCING_THORNS = "warhammer.4";
    public static final String SPIKE_FIELD = "warhammer.5";
    public static final String GIANT_SPIKE = "warhammer.8";

    /**
     * Cooldowns are handed to beginBorrowedWarhammerAbility; Giant Spike's 600 is two and a half
     * times the 240 of the other two.
     */
    public static final int PIERCING_COOLDOWN = 240;
    public static final int SPIKE_FIELD_COOLDOWN = 240;
    public static final int GIANT_SPIKE_COOLDOWN = 600;

    private FoundingWarhammerAbilities() {}

    /**
     * On top of the shared gates, a non-null player is refused while the titan reports low
     * stamina; a null player skips that check and behaves like triggerNpc.
     */
    public static boolean trigger(CalnoNorFoundingTitanEntity titan, class_3222 player, String selectedSkillId) {
        if (titan == null || titan.isIncapacitated() || titan.isDismounting()) return false;
        if (player != null && titan.isLowStamina()) return false;
        return triggerInternal(titan, selectedSkillId);
    }

    /**
     * AI path: the same gates as trigger without the stamina check.
     */
    public static boolean triggerNpc(CalnoNorFoundingTitanEntity titan, String selectedSkillId) {
        if (titan == null || titan.isIncapacitated() || titan.isDismounting()) return false;
        return triggerInternal(titan, selectedSkillId);
    }

    /**
     * A locked borrowed ability blocks all three skills. Each case passes the same 25 and 7 and
     * differs only in cooldown; an unknown id returns false without starting anything.
     */
    private static boolean triggerInternal(CalnoNorFoundingTitanEntity titan, String selectedSkillId) {
        if (titan.isBorrowedAbilityLocked()) return false;
        return switch (selectedSkillId) {
            case PIERCING_THORNS -> titan.beginBorrowedWarhammerAbility(selectedSkillId, PIERCING_COOLDOWN, 25, 7);
            case SPIKE_FIELD -> titan.beginBorrowedWarhammerAbility(selectedSkillId, SPIKE_FIELD_COOLDOWN, 25, 7);
            case GIANT_SPIKE -> titan.beginBorrowedWarhammerAbility(selectedSkillId, GIANT_SPIKE_COOLDOWN, 25, 7);
            default -> false;
        };
    }

    public static void perform(CalnoNorFoundingTitanEntity titan, String activeSkillId) {
        // Only a server world acts; elsewhere nothing spawns and no stamina is drained.
        if (!(titan.method_37908() instanceof class_3218 world)) return;
        // The shifter UUID is used when set, otherwise the titan's own method_5667. The result
        // owns the spikes and is excluded by validTarget.
        UUID ownerUuid = titan.getShifterUUID() != null ? titan.getShifterUUID() : titan.method_5667();
        // If no online player matches this UUID, the ability still runs but no stamina is drained.
        class_3222 owner = world.method_8503().method_3760().method_14602(ownerUuid);
        switch (activeSkillId) {
            case PIERCING_THORNS -> {
                performPiercingThorns(world, titan, ownerUuid);
                if (owner != null) ModNetworking.drainStamina(owner.method_5667(), 350.0F);
            }
            case SPIKE_FIELD -> {
                performSpikeField(world, titan, ownerUuid);
                if (owner != null) ModNetworking.drainStamina(owner.method_5667(), 300.0F);
            }
            case GIANT_SPIKE -> {
                performGiantSpike(world, titan, ownerUuid);
                if (owner != null) ModNetworking.drainStamina(owner.method_5667(), 500.0F);
            }
            default -> {}
        }
    }

    private static void performPiercingThorns(class_3218 world, CalnoNorFoundingTitanEntity titan, UUID ownerUuid) {
        class_5819 random = titan.method_59922();
        int baseY = (int) Math.floor(titan.method_23318());
        for (int i = 0; i < 10; i++) {
            // Ten spikes are spaced evenly around the titan, each angle jittered by (r − 0.5) ×
            // 0.6 rad, where r is method_43058; r = 0.9 adds 0.24 rad.
            double angle = (Math.PI * 2.0D) * i / 10.0D + (random.method_43058() - 0.5D) * 0.6D;
            double distance = 5.0D + random.method_43058() * 20.0D;
            double x = titan.method_23317() + Math.cos(angle) * distance;
            double z = titan.method_23321() + Math.sin(angle) * distance;
            int y = findSurfaceY(world, x, z, baseY);
            // Columns with no surface in range are skipped, so fewer than ten spikes can appear.
            if (y == Integer.MIN_VALUE) continue;
            float tiltX = (random.method_43057() - 0.5F) * 30.0F;
            float tiltZ = (random.method_43057() - 0.5F) * 30.0F;
            float height = 9.0F + random.method_43057() * 12.0F;
            float width = 1.8F + random.method_43057() * 2.4F;
            // Farther spikes erupt later. r = 0.5 gives distance 15, and (15 − 5) / 20 × 15 = 7.5,
            // cast to 7, plus method_43048(4).
            int delay = (int) ((distance - 5.0D) / 20.0D * 15.0D) + random.method_43048(4);
            spawnSpike(world, ownerUuid, x, y, z, tiltX, tiltZ, height, width, delay, false, 0);
        }

        // Damage is dealt in this same call, independent of spike delays or of whether any spike
        // spawned.
        CalnoNorTitanBalance.BalanceConfig cfg = CalnoNorTitanBalance.get();
        for (class_1309 target : world.method_8390(class_1309.class,
                titan.method_5829().method_1009(25.0D, 6.0D, 25.0D),
                entity -> validTarget(titan, ownerUuid, entity))) {
            // The query box reaches 25 horizontally and 6 vertically; the method_5739 test against
            // 25 trims it further.
            if (titan.method_5739(target) > 25.0F) continue;
            float damage;
            // Shifter titans take piercingShifterDamage, players take the smaller of
            // piercingMobDamage and normalAbilityCap, and everything else takes piercingMobDamage.
            if (target instanceof ShifterTitan) damage = (float) cfg.platinumAbilities.piercingShifterDamage;
            else if (target instanceof class_1657) damage = (float) Math.min(cfg.platinumAbilities.piercingMobDamage, cfg.human.normalAbilityCap);
            else damage = (float) cfg.platinumAbilities.piercingMobDamage;
            CalnoNorTitanDamageBalancer.hurtExact(target, titan.method_48923().method_48812(titan), damage);
            // The push uses the method_1020 vector with y zeroed. method_1029 is skipped when
            // method_1027 is at most 0.0001, so a target at the titan's position gets no
            // horizontal push. The result is scaled by 1.5 and lifted by 2.
            class_243 push = target.method_19538().method_1020(titan.method_19538());
            push = new class_243(push.field_1352, 0.0D, push.field_1350);
            if (push.method_1027() > 0.0001D) push = push.method_1029();
            applyShifterPush(target, push.method_1021(1.5D).method_1031(0.0D, 2.0D, 0.0D));
        }
    }

    private static void performSpikeField(class_3218 world, CalnoNorFoundingTitanEntity titan, UUID ownerUuid) {
        class_5819 random = titan.method_59922();
        int baseY = (int) Math.floor(titan.method_23318());
        for (int i = 0; i < 90; i++) {
            double angle = (Math.PI * 2.0D) * i / 90.0D;
            // i % 5 cycles the radius through 9.2, 14.4, 19.6, 24.8 and 30, so neighbouring
            // angles, 4 degrees apart, alternate rings and the 90 spikes form a staggered field.
            double ring = 4.0D + ((i % 5) + 1) / 5.0D * 26.0D;
            double x = titan.method_23317() + Math.cos(angle) * ring;
            double z = titan.method_23321() + Math.sin(angle) * ring;
            int y = findSurfaceY(world, x, z, baseY);
            if (y == Integer.MIN_VALUE) continue;
            // Ring 9.2 gives (5.2 / 26) × 15 = 3 and ring 30 gives 15, each plus method_43048(3).
            int delay = (int) ((ring - 4.0D) / 26.0D * 15.0D) + random.method_43048(3);
            // Field spikes sit one above the surface y, untilted, height 1 and width 0.32, flagged
            // as field spikes with a 960 lifetime; this path deals no damage.
            spawnSpike(world, ownerUuid, x, y + 1, z, 0.0F, 0.0F, 1.0F, 0.32F, delay, true, 960);
        }
    }

    private static void performGiantSpike(class_3218 world, CalnoNorFoundingTitanEntity titan, UUID ownerUuid) {
        // The direction (−sin, cos) of method_36454 in radians puts the spike base 10 blocks along
        // it.
        double yawRad = Math.toRadians(titan.method_36454());
        double dx = -Math.sin(yawRad);
        double dz = Math.cos(yawRad);
        double x = titan.method_23317() + dx * 10.0D;
        double z = titan.method_23321() + dz * 10.0D;
        int y = findSurfaceY(world, x, z, (int) Math.floor(titan.method_23318()));
        // With no surface found, the spike goes one below the titan's floored method_23318 instead
        // of being dropped.
        if (y == Integer.MIN_VALUE) y = (int) Math.floor(titan.method_23318()) - 1;

        // These copies exist because y may be reassigned above, and the comparator lambda needs
        // effectively final variables.
        double targetX = x;
        double targetY = y;
        double targetZ = z;
        // This is a 12 by 12 column rising 53 from the spike base, matching the spike's height.
        class_238 area = new class_238(x - 6.0D, y, z - 6.0D, x + 6.0D, y + 53.0D, z + 6.0D);
        // Of the valid targets in the column, the one with the lowest method_5649 to the spike
        // base is impaled; the result is null when none qualifies.
        class_1309 impaled = world.method_8390(class_1309.class, area, entity -> validImpaleTarget(titan, ownerUuid, entity)).stream()
                .min(Comparator.comparingDouble(entity -> entity.method_5649(targetX, targetY, targetZ)))
                .orElse(null);

        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, world);
        spike.method_5814(x, y, z);
        // No tilt, height 53, width 12 and delay 0, so the giant spike appears at once, unlike the
        // staggered spikes.
        spike.setSpikeProperties(0.0F, 0.0F, 53.0F, 12.0F);
        spike.setSpawnDelay(0);
        spike.setOwnerUUID(ownerUuid);
        spike.setImpaleSpike(true);

        // The target's velocity is set to class_243.field_1353. Shifters lose
        // giantSpikeShifterMaxHealthFraction of method_6063, players take heavyAbilityCap, and
        // other entities take five times method_6063.
        if (impaled != null) {
            spike.setImpaleTargetId(impaled.method_5628());
            markImpaled(impaled);
            impaled.method_18799(class_243.field_1353);
            float damage;
            if (impaled instanceof ShifterTitan) {
                damage = impaled.method_6063() * (float) CalnoNorTitanBalance.get().platinumAbilities.giantSpikeShifterMaxHealthFraction;
            } else if (impaled instanceof class_1657) {
                damage = (float) CalnoNorTitanBalance.get().human.heavyAbilityCap;
            } else {
                damage = impaled.method_6063() * 5.0F;
            }
            CalnoNorTitanDamageBalancer.hurtExact(impaled, titan.method_48923().method_48812(titan), damage);
        }
        // The spike is added after the impale target id is set, so it carries that id when it
        // enters the world.
        world.method_8649(spike);
    }

    /**
     * The titan, anything whose method_5854 is the titan, the owner, and any class whose simple
     * name contains Nape, Eye or Grab are all excluded.
     */
    private static boolean validTarget(CalnoNorFoundingTitanEntity titan, UUID ownerUuid, class_1309 entity) {
        if (entity == titan || entity.method_5854() == titan) return false;
        if (ownerUuid != null && ownerUuid.equals(entity.method_5667())) return false;
        String name = entity.getClass().getSimpleName();
        return !name.contains("Nape") && !name.contains("Eye") && !name.contains("Grab");
    }

    private static boolean validImpaleTarget(CalnoNorFoundingTitanEntity titan, UUID ownerUuid, class_1309 entity) {
        if (!validTarget(titan, ownerUuid, entity)) return false;
        // An Armored titan with consciousness transfer active cannot be impaled, though it can
        // still take piercing damage.
        return !(entity instanceof ArmoredTitanEntity armored && armored.isConsciousnessTransferActive());
    }

    /**
     * The five listed titan types get a pending knockback plus applyHitSlow(20). Other entities
     * add the push to their velocity with y scaled by 0.40, so a push of (1.5, 2, 0) adds (1.5,
     * 0.8, 0).
     */
    private static void applyShifterPush(class_1309 target, class_243 push) {
        if (target instanceof AttackTitanEntity attack) { attack.setPendingKnockback(push); attack.applyHitSlow(20); }
        else if (target instanceof FemaleTitanEntity female) { female.setPendingKnockback(push); female.applyHitSlow(20); }
        else if (target instanceof ArmoredTitanEntity armored) { armored.setPendingKnockback(push); armored.applyHitSlow(20); }
        else if (target instanceof ColossalTitanEntity colossal) { colossal.setPendingKnockback(push); colossal.applyHitSlow(20); }
        else if (target instanceof WarhammerTitanEntity warhammer) { warhammer.setPendingKnockback(push); warhammer.applyHitSlow(20); }
        else target.method_18799(target.method_18798().method_1031(push.field_1352, push.field_1351 * 0.40D, push.field_1350));
    }

    /**
     * Attack, Armored, Female and Beast are flagged impaled and stop dismounting; Colossal and
     * Warhammer only stop dismounting.
     */
    private static void markImpaled(class_1309 target) {
        if (target instanceof AttackTitanEntity attack) { attack.setImpaled(true); attack.setDismounting(false); }
        else if (target instanceof ArmoredTitanEntity armored) { armored.setImpaled(true); armored.setDismounting(false); }
        else if (target instanceof FemaleTitanEntity female) { female.setImpaled(true); female.setDismounting(false); }
        else if (target instanceof BeastTitanEntity beast) { beast.setImpaled(true); beast.setDismounting(false); }
        else if (target instanceof ColossalTitanEntity colossal) colossal.setDismounting(false);
        else if (target instanceof WarhammerTitanEntity warhammer) warhammer.setDismounting(false);
    }

    /**
     * The scan runs top-down from baseY + 10 to baseY − 10, 21 positions, so the highest block
     * with method_26215 false and true above it wins. Integer.MIN_VALUE means none, and callers
     * test for it.
     */
    private static int findSurfaceY(class_3218 world, double x, double z, int baseY) {
        for (int dy = 10; dy >= -10; dy--) {
            class_2338 ground = class_2338.method_49637(x, baseY + dy, z);
            if (!world.method_8320(ground).method_26215() && world.method_8320(ground.method_10084()).method_26215()) {
                return ground.method_10264() + 1;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Lifetime 0 leaves the spike's own lifetime untouched, and fieldSpike false leaves the field
     * flag unset.
     */
    private static void spawnSpike(class_3218 world, UUID ownerUuid, double x, double y, double z, float tiltX, float tiltZ, float height, float relativeWidth, int delay, boolean fieldSpike, int lifetime) {
        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, world);
        spike.method_5814(x, y, z);
        spike.setSpikeProperties(tiltX, tiltZ, height, relativeWidth);
        spike.setSpawnDelay(delay);
        spike.setOwnerUUID(ownerUuid);
        if (fieldSpike) spike.setSpikeField(true);
        if (lifetime > 0) spike.setCustomLifetime(lifetime);
        world.method_8649(spike);
    }
}
