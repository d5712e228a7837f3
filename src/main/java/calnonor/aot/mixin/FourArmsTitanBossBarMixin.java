/*
 * After AttackTitanEntity.onPlayerShift returns on a FourArmsTitanEntity, retitles the shadowed
 * bossBar through method_5413.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3213;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.FourArmsTitanEntity;

@Mixin(AttackTitanEntity.class)
public abstract class FourArmsTitanBossBarMixin {
    @Shadow
    protected class_3213 bossBar;

    @Inject(method = "onPlayerShift", at = @At("RETURN"))
    private void calnonor$renameFourArmsBossBar(class_1657 player, CallbackInfo ci) {
        // Other AttackTitanEntity instances keep their bar; a null bossBar or player skips the
        // rename.
        if ((Object) this instanceof FourArmsTitanEntity && bossBar != null && player != null) {
            // Starts from method_43471 with the key titan.calnonor.four_arms and appends " - ".
            // The method_5477 text is then attached whole with method_10852, unlike the founding
            // bar, which inserts getString().
            bossBar.method_5413(class_2561
                    .method_43471("titan.calnonor.four_arms")
                    .method_27693(" - ")
                    .method_10852(player.method_5477()));
        }
    }
}
