/*
 * After class_1792.method_7861 returns on the server for a class_3222 user, counts the use toward
 * CartSkinProgress, but only when the item's registry id is minecraft:rotten_flesh.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.variant.CartSkinProgress;

@Mixin(value = class_1792.class, remap = false)
public abstract class CalnoNorCartSkinFoodMixin {
    @Inject(method = "method_7861", at = @At("RETURN"), require = 1)
    private void calnonor$finishedCartZombieFood(class_1799 stack, class_1937 world, class_1309 user, CallbackInfoReturnable<class_1799> returnable) {
        if (world.field_9236 || !(user instanceof class_3222 player)) return;
        // Matches on the item's registry id, so a different item type with the same behaviour does
        // not count.
        if (!class_7923.field_41178.method_10221((class_1792) (Object) this).equals(class_2960.method_60655("minecraft", "rotten_flesh"))) return;
        CartSkinProgress.eaten(player);
    }
}
