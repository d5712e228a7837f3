/*
 * Decides on the server whether a hit is cancelled because both sides resolve to the same team
 * with friendly fire off. blocks tests both entities a damage source carries, and protects turns
 * attacker and victim into player UUIDs through owner before asking TeamData.blocksDamage. owner
 * follows titan body parts, summons, projectiles, shifter titans and rocks or spikes back to a
 * controlling player.
 */
package calnonor.aot.team;

import daot.ArmoredTitanEyeEntity;
import daot.ArmoredTitanNapeEntity;
import daot.AttackTitanEyeEntity;
import daot.AttackTitanNapeEntity;
import daot.BeastTitanEyeEntity;
import daot.BeastTitanGrabEntity;
import daot.BeastTitanNapeEntity;
import daot.ColossalTitanEyeEntity;
import daot.ColossalTitanHandEntity;
import daot.ColossalTitanNapeEntity;
import daot.FemaleTitanEyeEntity;
import daot.FemaleTitanNapeEntity;
import daot.WarhammerTitanEyeEntity;
import daot.WarhammerTitanNapeEntity;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1676;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.FoundingColossalSummonManager;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.mixin.CalnoNorRockOwnerAccessor;
import calnonor.aot.mixin.CalnoNorSpikeOwnerAccessor;
import calnonor.aot.skill.CosmicAbilitySystem;

/** Server-authoritative damage exemption based on persistent membership. */
public final class TeamCombat {
    private TeamCombat() {}

    /**
     * Either entity from the source is enough to block, so a teammate's arrow is stopped whether
     * the check lands on the arrow or on its shooter; a null source never blocks.
     */
    public static boolean blocks(class_1297 victim, class_1282 source) {
        if (source == null) {
            return false;
        }
        return protects(source.method_5529(), victim) || protects(source.method_5526(), victim);
    }

    public static boolean protects(class_1297 attacker, class_1297 victim) {
        // Both entities must be in server worlds of the same running server; self-damage never
        // counts.
        if (attacker == null || victim == null || attacker == victim
                || !(victim.method_37908() instanceof class_3218 world) || world.method_8503() == null
                || !(attacker.method_37908() instanceof class_3218 attackerWorld)
                || attackerWorld.method_8503() != world.method_8503()) {
            return false;
        }
        // Only a victim that resolves to a player in some team is protected; unowned mobs never
        // are.
        UUID protectedOwner = owner(victim, 0);
        if (protectedOwner == null) {
            return false;
        }
        TeamData data = TeamManager.data(world.method_8503());
        // An attacker resolving to null makes blocksDamage return false, so the hit goes through.
        return data.team(protectedOwner) != null
                && data.blocksDamage(owner(attacker, 0), protectedOwner);
    }

    /**
     * Returns the controlling player's UUID or null. depth counts hops, so at most five entities
     * (depth 0 to 4) are inspected, which also ends any loop of parents or owners. The first
     * matching rule wins, in the order written; for example a player's arrow at depth 0 resolves
     * through its projectile owner to that player at depth 1.
     */
    private static UUID owner(class_1297 entity, int depth) {
        if (entity == null || depth > 4) {
            return null;
        }
        if (entity instanceof class_3222 player) {
            return player.method_5667();
        }
        class_1297 parent = parent(entity);
        // parent returns its argument for entities that are not body parts, so only a real parent
        // recurses; a null parent ends in null.
        if (parent != entity) {
            return owner(parent, depth + 1);
        }
        UUID summonOwner = CosmicAbilitySystem.summonOwner(entity);
        if (summonOwner != null) {
            return summonOwner;
        }
        if (FoundingColossalSummonManager.isSummoned(entity)) {
            return FoundingColossalSummonManager.ownerFromTags(entity);
        }
        if (entity instanceof class_1676 projectile) {
            return owner(projectile.method_24921(), depth + 1);
        }
        UUID transformationOwner = CalnoNorPlayerTitanOwner.shifterUuid(entity);
        if (transformationOwner != null) {
            return transformationOwner;
        }
        UUID ownerUuid = entity instanceof CalnoNorRockOwnerAccessor rock
                ? rock.calnonor$getOwnerUuid()
                : entity instanceof CalnoNorSpikeOwnerAccessor spike ? spike.calnonor$getOwnerUuid() : null;
        // A rock or spike owner UUID counts at once if it is in a team; otherwise it is looked up
        // as an entity in the same world and resolved in turn.
        if (ownerUuid != null && entity.method_37908() instanceof class_3218 world) {
            if (TeamManager.data(world.method_8503()).team(ownerUuid) != null) {
                return ownerUuid;
            }
            class_1297 owningEntity = world.method_14190(ownerUuid);
            if (owningEntity != null) {
                return owner(owningEntity, depth + 1);
            }
        }
        return null;
    }

    /**
     * Maps titan nape, eye, grab and hand entities to their titan and returns any other entity
     * unchanged.
     */
    private static class_1297 parent(class_1297 entity) {
        if (entity instanceof AttackTitanNapeEntity titan) return titan.getParentTitan();
        if (entity instanceof AttackTitanEyeEntity titan) return titan.getParentTitan();
        if (entity instanceof ArmoredTitanNapeEntity titan) return titan.getParentTitan();
        if (entity instanceof ArmoredTitanEyeEntity titan) return titan.getParentTitan();
        if (entity instanceof BeastTitanNapeEntity titan) return titan.getParentTitan();
        if (entity instanceof BeastTitanEyeEntity titan) return titan.getParentTitan();
        if (entity instanceof ColossalTitanNapeEntity titan) return titan.getParentTitan();
        if (entity instanceof ColossalTitanEyeEntity titan) return titan.getParentTitan();
        if (entity instanceof FemaleTitanNapeEntity titan) return titan.getParentTitan();
        if (entity instanceof FemaleTitanEyeEntity titan) return titan.getParentTitan();
        if (entity instanceof WarhammerTitanNapeEntity titan) return titan.getParentTitan();
        if (entity instanceof WarhammerTitanEyeEntity titan) return titan.getParentTitan();
        if (entity instanceof BeastTitanGrabEntity titan) return titan.getParentTitan();
        if (entity instanceof ColossalTitanHandEntity titan) return titan.getParentTitan();
        return entity;
    }
}
