/*
 * Adds a synced boolean to each Attack Titan entity that marks it as the Grisha variant, and
 * exposes it through CalnoNorAttackVariantAccess. The flag is registered in the entity's tracked
 * data with a default of false. On the server, during the entity's first ticks, it is refreshed
 * from the owning player's selection in CalnoNorAttackVariantProgress. The getter and setter read
 * and write that tracked value, so clients receive changes through the normal entity data sync.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import java.util.UUID;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.variant.CalnoNorAttackVariantAccess;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;

@Mixin(AttackTitanEntity.class)
public abstract class CalnoNorAttackVariantStateMixin implements CalnoNorAttackVariantAccess {
    /**
     * The key is created once for the class from the Boolean handler. The default supplied by the
     * builder below must be registered before any get or set uses it.
     */
    @Unique private static final class_2940<Boolean> CALNONOR_GRISHA_VARIANT = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13323);

    @Inject(method = "method_5693", at = @At("TAIL"), require = 0)
    private void calnonor$defineAttackVariantData(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(CALNONOR_GRISHA_VARIANT, false);
    }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$syncAttackVariantFromOwner(CallbackInfo ci) {
        AttackTitanEntity self = (AttackTitanEntity) (Object) this;
        // Runs only on a server world, and only while the entity's age is at most 120 and
        // divisible by 5. Ages 0, 5, …, 120 give 25 checks, and after that the flag keeps its last
        // value.
        if (!(self.method_37908() instanceof class_3218 world) || self.method_37908().field_9236
            || self.field_6012 > 120 || self.field_6012 % 5 != 0) {
            return;
        }

        UUID ownerId = self.getShifterUUID();
        // A null shifter UUID, or an owner who is not found on the server's player list, leaves
        // the flag unchanged.
        class_3222 owner = ownerId == null ? null : world.method_8503().method_3760().method_14602(ownerId);
        if (owner == null) {
            return;
        }
        calnonor$setGrishaVariant(CalnoNorAttackVariantProgress.isGrishaSelected(owner));
    }

    @Override
    public boolean calnonor$isGrishaVariant() {
        AttackTitanEntity self = (AttackTitanEntity) (Object) this;
        return self.method_5841().method_12789(CALNONOR_GRISHA_VARIANT);
    }

    @Override
    public void calnonor$setGrishaVariant(boolean enabled) {
        AttackTitanEntity self = (AttackTitanEntity) (Object) this;
        // Writes only when the value differs, so repeated syncs with the same selection leave the
        // tracked entry as it is.
        if (self.method_5841().method_12789(CALNONOR_GRISHA_VARIANT) != enabled) {
            self.method_5841().method_12778(CALNONOR_GRISHA_VARIANT, enabled);
        }
    }
}
