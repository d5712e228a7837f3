/*
 * Spawns one summoned titan unit of a named type beside the founding titan and removes such units
 * again. create builds the native entity and searches for a free, grounded and loaded spot along
 * one of three directions. It then resets the unit through hooks found by reflection and cached
 * per class, tags it with the summon, owner and type markers, and spawns it, creating hitboxes
 * only once the spawn succeeds. attack and discard reuse the same cached hooks, and any hook that
 * can't be found is skipped.
 */
package calnonor.aot.skill;

import daot.DannysAot;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorAotEntities;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.cosmic.CosmicEntityAccess;

public final class CosmicFoundingUnits {
    /**
     * A component is null when no accessible method with that name and signature exists, and
     * call() then skips it.
     */
    private record Hooks(Method uuid, Method transform, Method hitboxes, Method remove, Method attack) {}
    private static final ClassValue<Hooks> HOOKS = new ClassValue<>() {
        @Override
        protected Hooks computeValue(Class<?> type) {
            return new Hooks(find(type, "setShifterUUID", UUID.class),
                    find(type, "setTransformationTicks", int.class), find(type, "spawnHitboxes"),
                    find(type, "removeHitboxes"), find(type, "triggerAttack"));
        }
    };

    private CosmicFoundingUnits() {
    }

    // Searches the class hierarchy for an accessible declared method.
    private static Method find(Class<?> type, String name, Class<?>... parameters) {
        // Unlike the skill hooks, an inaccessible declaration doesn't end the search; superclasses
        // are still tried before returning null.
        Class<?> current = type;
        while (current != null) {
            try {
                Method method = current.getDeclaredMethod(name, parameters);
                if (method.trySetAccessible()) return method;
            } catch (NoSuchMethodException ignored) {
            }
            current = current.getSuperclass();
        }
        return null;
    }

    private static void call(Method method, Object target, Object... arguments) {
        if (method == null) return;
        try {
            method.invoke(target, arguments);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Native legion hook failed: " + method.getName(), error);
        }
    }

    private static class_1308 nativeUnit(String type, class_3218 world) {
        // Unknown types return null. "freida" uses this mod's own entity type, and the others use
        // the library's titans.
        class_1299<?> nativeType = switch (type) {
            case "attack" -> DannysAot.ATTACK_TITAN;
            case "armored" -> DannysAot.ARMORED_TITAN;
            case "jaw" -> DannysAot.TEST_SHIFTER_TITAN;
            case "colossal" -> DannysAot.COLOSSAL_TITAN;
            case "warhammer" -> DannysAot.WARHAMMER_TITAN;
            case "beast" -> DannysAot.BEAST_TITAN;
            case "female" -> DannysAot.FEMALE_TITAN;
            case "freida" -> CalnoNorAotEntities.ORIGINAL_TITAN;
            default -> null;
        };
        return nativeType == null ? null : (class_1308) nativeType.method_5883(world);
    }

    public static class_1308 create(class_3222 owner, CalnoNorFoundingTitanEntity founding, String type,
                                    int index, List<class_1308> existing) {
        class_3218 world = owner.method_51469();
        class_1308 entity = nativeUnit(type, world);
        if (entity == null) return null;
        // Units spread in three directions around the founding titan, moving outward until a free spot is found.
        double angle = Math.toRadians(founding.method_36454()) + index * Math.PI * 2 / 3;
        class_243 best = null;
        for (int i = 0; i < 9; i++) {
            // Nine attempts at radii 22, 27 and so on up to 62, taking the first that fits.
            double radius = 22 + i * 5;
            // Uses the same convention as heading(yaw): with yaw 0, index 0 and radius 22, the
            // spot is 22 blocks toward +z.
            double x = founding.method_23317() - Math.sin(angle) * radius;
            double z = founding.method_23321() + Math.cos(angle) * radius;
            // A radius is skipped if any existing unit stands within 22 blocks horizontally of the
            // candidate.
            if (existing.stream().anyMatch(other -> Math.hypot(other.method_23317() - x, other.method_23321() - z) < 22)) continue;
            class_243 ground = CosmicFoundingTerrain.ground(world, new class_243(x, founding.method_23318(), z));
            if (ground == null) continue;
            // Shifts the new entity's current box by the offset from its position to the ground
            // point, so the loaded and world checks test where it would stand.
            class_243 displacement = ground.method_1020(entity.method_19538());
            class_238 spawnBox = entity.method_5829().method_997(displacement);
            if (CosmicFoundingTerrain.loaded(world, spawnBox) && world.method_8587(entity, spawnBox)) {
                best = ground;
                break;
            }
        }
        // With no usable spot, the unspawned entity is dropped and null is returned.
        if (best == null) {
            entity.method_31472();
            return null;
        }
        Hooks hooks = HOOKS.get(entity.getClass());
        // The shifter UUID is cleared and the transformation ticks are set to 0 before positioning
        // and spawning.
        call(hooks.uuid, entity, (UUID) null);
        call(hooks.transform, entity, 0);
        entity.method_5808(best.field_1352, best.field_1351, best.field_1350, founding.method_36454(), 0);
        entity.method_5780(CosmicFoundingSkills.SUMMON_TAG);
        entity.method_5780(CosmicFoundingSkills.OWNER_TAG + owner.method_5667());
        entity.method_5780("calnonor_cosmic_type:" + type);
        entity.method_5977(false);
        if (entity instanceof CosmicEntityAccess access) access.calnonor$setCosmic(true);
        // If the world refuses the entity it is dropped, so hitboxes are only created for units
        // that actually spawned.
        if (!world.method_8649(entity)) {
            entity.method_31472();
            return null;
        }
        call(hooks.hitboxes, entity);
        return entity;
    }

    public static void attack(class_1308 entity) {
        call(HOOKS.get(entity.getClass()).attack, entity);
    }

    /**
     * Null-safe. The unit's target is cleared and its navigation stopped first. Hitbox removal and
     * discard run only if the entity isn't already removed.
     */
    public static void discard(class_1308 entity) {
        if (entity == null) return;
        entity.method_5980(null);
        entity.method_5942().method_6340();
        if (!entity.method_31481()) {
            call(HOOKS.get(entity.getClass()).remove, entity);
            entity.method_31472();
        }
    }
}
