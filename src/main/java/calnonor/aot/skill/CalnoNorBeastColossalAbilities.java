/*
 * Enlarges rocks thrown by a Beast runner that is bound to a hybrid Colossal body. scale picks
 * BODY_SCALE only for such runners. prepareRock rescales a newly created rock's position, motion
 * vector, size and gravity, then tags the rock with the body's entity id.
 */
package calnonor.aot.skill;

import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.RockProjectileEntity;

import net.minecraft.class_1297;
import net.minecraft.class_243;

import calnonor.aot.mixin.CalnoNorRockOwnerAccessor;

public final class CalnoNorBeastColossalAbilities {
    public static final float BODY_SCALE = 3.216039F;
    /**
     * ROCK_SCALE is exactly twice BODY_SCALE, so rock size is multiplied twice as much as the
     * other scaled rock values.
     */
    public static final float ROCK_SCALE = 6.432078F;

    private CalnoNorBeastColossalAbilities() { }

    public static float scale(class_1297 titan) {
        return titan instanceof CalnoNorBeastPowerAccess access &&
                access.calnonor$getBeastBody() != null &&
                CalnoNorBeastColossalPowers.isHybrid(access.calnonor$getBeastBody())
                ? BODY_SCALE : 1F;
    }

    public static class_243 scaleOrigin(class_243 origin, class_243 position,
                                        float scale) {
        return origin.method_1019(position.method_1020(origin)
                .method_1021(scale));
    }

    public static void prepareRock(BeastTitanEntity titan,
                                   RockProjectileEntity rock) {
        float scale = scale(titan);
        // A scale of 1 means the runner has no hybrid body, so the rock stays as the base Beast
        // made it; past this check the cast succeeds and the body is non-null.
        if (scale == 1F) return;
        ColossalTitanEntity body = ((CalnoNorBeastPowerAccess) titan)
                .calnonor$getBeastBody();
        // Gravity is read once and multiplied before setCustomGravity overwrites it. For example,
        // 0.05 becomes about 0.1608, and that same value is handed to setColossalThrow.
        double gravity = ((CalnoNorRockOwnerAccessor) rock)
                .calnonor$getCustomGravity() * BODY_SCALE;
        rock.method_33574(scaleOrigin(body.method_19538(),
                rock.method_19538(), BODY_SCALE));
        rock.method_18799(rock.method_18798().method_1021(BODY_SCALE));
        rock.setRockScale(rock.getRockScale() * ROCK_SCALE);
        rock.setCustomGravity(gravity);
        ((CalnoNorBeastColossalRockAccess) rock)
                .calnonor$setColossalThrow(body.method_5628(), gravity);
    }
}
