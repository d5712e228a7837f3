/*
 * Gives TestShifterTitanEntity its own nape-hit count instead of the attack titan's config value.
 * Both counts come from CalnoNorTitanBalance, so the mod's ModConfig field no longer decides the
 * result of getConfigNapeHits.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;
import daot.ModConfig;
import daot.TestShifterTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.objectweb.asm.Opcodes;

import calnonor.aot.balance.CalnoNorTitanBalance;

@Mixin(value = AttackTitanEntity.class, remap = false, priority = 2200)
public abstract class AttackNapeBalanceMixin {
    /**
     * Replaces only the read of attackTitanNapeHits inside getConfigNapeHits, choosing the jaw
     * value when the entity is a TestShifterTitanEntity and the attack value otherwise.
     */
    @Redirect(method = "getConfigNapeHits", at = @At(value = "FIELD", target = "Ldaot/ModConfig;attackTitanNapeHits:I", opcode = Opcodes.GETFIELD))
    private int calnonor$separateJawNapeHits(ModConfig config) {
        return (Object)this instanceof TestShifterTitanEntity
            ? CalnoNorTitanBalance.get().jaw.napeHits
            : CalnoNorTitanBalance.get().attack.napeHits;
    }
}
