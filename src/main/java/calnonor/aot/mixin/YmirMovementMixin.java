/*
 * Rewrites the movement vector at the start of method_5784 for living entities that pass both
 * checks. Rooted ones lose horizontal motion, and every such move is then passed through
 * YmirFields.clip.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.ymir.YmirFields;
import calnonor.aot.ymir.YmirStatus;

@Mixin(value = class_1297.class, remap = false)
public abstract class YmirMovementMixin {
    @ModifyVariable(method = "method_5784", at = @At("HEAD"), argsOnly = true, require = 1)
    private class_243 ymirRootAndArena(class_243 movement) {
        // Entities that are not living, or that fail either check, get the vector back unchanged
        // and skip clip too.
        if (!(((Object) this) instanceof class_1309 living) || !living.method_5805() || living.method_7325()) return movement;
        // Rooted entities keep only their vertical motion.
        if (living.method_6059(YmirStatus.ROOTED)) {
            class_243 velocity = living.method_18798();
            // The stored velocity is also written back with only its y component, so both it and
            // this call's vector lose x and z.
            living.method_18799(new class_243(0.0D, velocity.field_1351, 0.0D));
            movement = new class_243(0.0D, movement.field_1351, 0.0D);
        }
        return YmirFields.clip(living, movement);
    }
}
