package calnonor.aot.skill;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_3218;

import calnonor.aot.mixin.CalnoNorRockOwnerAccessor;
import calnonor.aot.mixin.CalnoNorSpikeOwnerAccessor;
import calnonor.aot.team.TeamCombat;

/**
 * @brief Friendly-fire checks for founding summons and their projectiles.
 */
public final class CosmicFoundingFriendlyFire {
    /**
     * Holds the public getParentTitan method, or null when the class has none, so that a missing
     * method is cached as well.
     */
    private record Parent(Method method) {
    }

    /**
     * The lookup runs once per runtime class, not on every hit check.
     */
    private static final ClassValue<Parent> PARENTS = new ClassValue<>() {
        @Override protected Parent computeValue(Class<?> type) {
            try {
                // getMethod finds public methods only, including inherited ones.
                return new Parent(type.getMethod("getParentTitan"));
            } catch (NoSuchMethodException ignored) {
                return new Parent(null);
            }
        }
    };

    private CosmicFoundingFriendlyFire() {
    }

    /**
     * @brief Resolve an entity to its parent titan.
     *
     * Uses a reflectively looked-up getParentTitan method when the
     * entity's class has one; otherwise, or when the call fails or
     * yields no entity, the entity itself is returned.
     */
    public static class_1297 parent(class_1297 entity) {
        if (entity == null)
            return null;
        Method method = PARENTS.get(entity.getClass()).method;
        if (method != null) {
            try {
                // A null or non-class_1297 result falls back to the entity itself.
                return method.invoke(entity) instanceof class_1297 parent ? parent : entity;
            } catch (ReflectiveOperationException ignored) {
                return entity;
            }
        }
        return entity;
    }

    /**
     * @brief Resolve an entity to the summon unit it belongs to.
     *
     * Projectiles and rock/spike entities are followed to their owner.
     * The recursion is bounded to avoid ownership loops.
     */
    public static class_1297 unit(class_1297 entity) {
        return unit(entity, 0);
    }

    private static class_1297 unit(class_1297 entity, int depth) {
        // Depths 0 to 4 allow five hops. A longer or cyclic owner chain yields null.
        if (entity == null || depth > 4)
            return null;
        class_1297 parent = parent(entity);
        // A summon counts as a unit only if it is also a class_1309.
        if (CosmicAbilitySystem.isSummon(parent) && parent instanceof class_1309)
            return parent;
        if (parent instanceof class_1676 projectile)
            return unit(projectile.method_24921(), depth + 1);
        UUID ownerId = null;
        if (parent instanceof CalnoNorRockOwnerAccessor accessor)
            ownerId = accessor.calnonor$getOwnerUuid();
        else if (parent instanceof CalnoNorSpikeOwnerAccessor accessor)
            ownerId = accessor.calnonor$getOwnerUuid();
        // The owner is looked up by UUID only on a class_3218 world. Otherwise the chain stops
        // here.
        if (ownerId != null && parent.method_37908() instanceof class_3218 world) {
            class_1297 owner = unit(world.method_14190(ownerId), depth + 1);
            if (owner != null)
                return owner;
        }
        // With no owner found, only a summon resolves to itself, and that summon need not be a
        // class_1309.
        return CosmicAbilitySystem.isSummon(parent) ? parent : null;
    }

    /**
     * Asymmetric: first is followed through owners to its unit, second only to its parent. Any
     * summon as second is friendly, whatever unit it belongs to.
     */
    public static boolean friendly(class_1297 first, class_1297 second) {
        class_1297 firstUnit = unit(first);
        if (firstUnit == null || second == null)
            return false;
        class_1297 secondParent = parent(second);
        if (secondParent == null)
            return false;
        if (secondParent == firstUnit || CosmicAbilitySystem.isSummon(secondParent))
            return true;
        if (secondParent instanceof class_1309 living
            && CosmicAbilitySystem.friendlySummonHit(firstUnit, living))
            return true;
        return TeamCombat.protects(firstUnit, secondParent);
    }

    public static boolean blocks(class_1297 entity, class_1282 source) {
        // The hit is blocked when either of the source's two entities is friendly to the target.
        return source != null
            && (friendly(source.method_5529(), entity)
                || friendly(source.method_5526(), entity));
    }

    public static <T extends class_1297> List<T> targets(class_1297 entity, List<T> candidates) {
        class_1297 origin = unit(entity);
        // With no unit, the same list is returned. Otherwise a new, unmodifiable list from
        // Stream.toList is returned.
        if (origin == null)
            return candidates;
        return candidates.stream().filter(candidate -> !friendly(origin, candidate)).toList();
    }

    /**
     * @brief Attribute rock/spike hits to the owning unit.
     *
     * Other projectiles keep their original damage source.
     */
    public static class_1282 projectileSource(class_1297 projectile, class_1282 source) {
        if (!(projectile instanceof CalnoNorRockOwnerAccessor)
            && !(projectile instanceof CalnoNorSpikeOwnerAccessor))
            return source;
        // If the owner chain ends in no class_1309, the original source is kept.
        return unit(projectile) instanceof class_1309 living
            ? living.method_48923().method_48812(living)
            : source;
    }

    /**
     * @brief Mark one projectile as legion-owned.
     *
     * Adds command tags naming the summoner of the shooting summon.
     */
    public static void tagProjectile(class_1297 owner, class_1297 projectile) {
        UUID ownerId = CosmicAbilitySystem.summonOwner(owner);
        // Non-summons get no tags.
        if (ownerId == null)
            return;
        projectile.method_5780("calnonor_cosmic_star_rage");
        projectile.method_5780("calnonor_cosmic_summoner:" + ownerId);
        projectile.method_5780("calnonor_legion_projectile");
    }
}
