/*
 * Renames the boss bar of Attack Titan entities that are OriginalTitanEntity instances carrying
 * the tag calnonor_frieda_original_titan. The title is set on the tick handler's tail.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import net.minecraft.class_2561;
import net.minecraft.class_3213;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.OriginalTitanEntity;

@Mixin(AttackTitanEntity.class)
public abstract class OriginalNpcBossBarMixin {
    @Shadow protected class_3213 bossBar;

    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$originalBossName(CallbackInfo ci) {
        if ((Object) this instanceof OriginalTitanEntity original && bossBar != null
            && original.method_5752().contains("calnonor_frieda_original_titan")) {
            // The title is written at age 5 and again at each multiple of 100, such as 0, 100 and
            // 200, rather than on every tick.
            if (original.field_6012 == 5 || original.field_6012 % 100 == 0) {
                bossBar.method_5413(class_2561.method_43470("Titan Original - Frieda Reiss"));
            }
        }
    }
}
