/*
 * Hooks two class_1308 methods so the founding legion can steer mob targeting and remove summons
 * it no longer manages.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicFoundingLegion;
import calnonor.aot.skill.CosmicFoundingUnits;

@Mixin(value = class_1308.class, remap = false)
public abstract class CosmicFoundingTargetMixin {
    /**
     * Every target passed to method_5980 is first run through CosmicFoundingLegion.forcedTarget
     * with the mob. Its return value is what the method actually receives.
     */
    @ModifyVariable(method = "method_5980", at = @At("HEAD"), argsOnly = true, require = 1)
    private class_1309 calnonor$legionTarget(class_1309 target) {
        return CosmicFoundingLegion.forcedTarget((class_1308) (Object) this, target);
    }

    /**
     * Only where field_9236 is false, a summon that CosmicFoundingLegion does not manage is
     * discarded. The rest of method_5773 is then skipped for that call.
     */
    @Inject(method = "method_5773", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$orphanLegion(CallbackInfo info) {
        class_1308 mob = (class_1308) (Object) this;
        if (!mob.method_37908().field_9236 && CosmicAbilitySystem.isSummon(mob) && !CosmicFoundingLegion.managed(mob)) {
            CosmicFoundingUnits.discard(mob);
            info.cancel();
        }
    }
}
