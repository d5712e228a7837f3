/*
 * Works out which player controls a shifter titan and which player a damage event should be
 * credited to. shifterUuid reads the bound shifter UUID from each known titan class in a fixed
 * order, and the first match wins. rider accepts a passenger only if it is a player sitting on
 * that titan and, when the titan has a shifter UUID, has that UUID. damageRider builds on rider to
 * credit direct hits, hits by a player riding their own titan, and rock or spike projectiles
 * through their owner UUID.
 */
package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.mixin.CalnoNorRockOwnerAccessor;
import calnonor.aot.mixin.CalnoNorSpikeOwnerAccessor;
import calnonor.aot.skill.CalnoNorBeastPowerAccess;

public final class CalnoNorPlayerTitanOwner {

    private CalnoNorPlayerTitanOwner() {
    }

    /**
     * Returns null for entities of any other class, and rider then accepts any mounted player.
     */
    public static UUID shifterUuid(class_1297 entity) {
        if (entity instanceof CalnoNorFoundingTitanEntity founding) {
            return founding.getShifterUUID();
        }
        if (entity instanceof PlatinumArmoredTitanEntity platinum) {
            return platinum.getShifterUUID();
        }
        if (entity instanceof FourArmsTitanEntity fourArms) {
            return fourArms.getShifterUUID();
        }
        if (entity instanceof OsseousTitanEntity osseous) {
            return osseous.getShifterUUID();
        }
        if (entity instanceof TestShifterTitanEntity testShifter) {
            return testShifter.getShifterUUID();
        }
        if (entity instanceof FemaleTitanEntity female) {
            return female.getShifterUUID();
        }
        if (entity instanceof WarhammerTitanEntity warhammer) {
            return warhammer.getShifterUUID();
        }
        if (entity instanceof BeastTitanEntity beast) {
            return beast.getShifterUUID();
        }
        if (entity instanceof ColossalTitanEntity colossal) {
            return colossal.getShifterUUID();
        }
        if (entity instanceof ArmoredTitanEntity armored) {
            return armored.getShifterUUID();
        }
        if (entity instanceof AttackTitanEntity attack) {
            return attack.getShifterUUID();
        }
        return null;
    }

    public static class_3222 rider(class_1297 vehicle) {
        // Entities that expose a beast body are resolved through that body, recursively.
        if (vehicle instanceof CalnoNorBeastPowerAccess beast && beast.calnonor$getBeastBody() != null) {
            return rider(beast.calnonor$getBeastBody());
        }
        if (!(vehicle instanceof ShifterTitan)) {
            return null;
        }
        UUID expected = shifterUuid(vehicle);
        for (class_1297 passenger : vehicle.method_5685()) {
            if (!(passenger instanceof class_3222 player)) {
                continue;
            }
            // A player listed as a passenger whose vehicle is not this titan is skipped.
            if (player.method_5854() != vehicle) {
                continue;
            }
            if (expected == null || expected.equals(player.method_5667())) {
                return player;
            }
        }
        return null;
    }

    public static class_3222 damageRider(class_1297 source, class_1297 directAttacker) {
        // Checks in order: the source as a titan, the source as a player riding their own titan,
        // then the projectile owner.
        class_3222 direct = rider(source);
        if (direct != null) {
            return direct;
        }
        if (source instanceof class_3222 sourcePlayer
                && sourcePlayer.method_5854() instanceof ShifterTitan
                && rider(sourcePlayer.method_5854()) == sourcePlayer) {
            return sourcePlayer;
        }

        // The direct attacker is preferred as the projectile, and the source is used when it is
        // null.
        class_1297 projectile = directAttacker != null ? directAttacker : source;
        UUID ownerId = null;
        if (projectile instanceof CalnoNorRockOwnerAccessor rock) {
            ownerId = rock.calnonor$getOwnerUuid();
        } else if (projectile instanceof CalnoNorSpikeOwnerAccessor spike) {
            ownerId = spike.calnonor$getOwnerUuid();
        }
        // Entities that are neither rocks nor spikes, or that are not in a class_3218 world, give
        // null.
        if (ownerId == null || !(projectile.method_37908() instanceof class_3218 world)) {
            return null;
        }
        // An online owner counts only while riding a shifter titan of which they are the matching
        // rider.
        class_3222 online = world.method_8503().method_3760().method_14602(ownerId);
        if (online != null && online.method_5854() instanceof ShifterTitan && rider(online.method_5854()) == online) {
            return online;
        }
        // Otherwise the owner UUID is looked up as an entity in that world, and its matching rider
        // is returned, or null.
        return rider(world.method_14190(ownerId));
    }
}
