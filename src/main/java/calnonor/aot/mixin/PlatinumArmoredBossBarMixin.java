/*
 * Gives the Armored Titan boss bar a variant-specific title after a player shifts into it. The
 * title joins the variant name with the player's name.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3213;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.VulcanTitanEntity;

@Mixin(ArmoredTitanEntity.class)
public abstract class PlatinumArmoredBossBarMixin {
    @Shadow private class_3213 bossBar;

    @Inject(method = "onPlayerShift", at = @At("RETURN"))
    private void calnonor$renamePlatinumBossBar(class_1657 player, CallbackInfo ci) {
        // Vulcan is tested first and returns, so an entity matching both checks gets the Vulcan
        // title. A plain Armored Titan keeps whatever title the original method left.
        if ((Object) this instanceof VulcanTitanEntity && bossBar != null) {
            bossBar.method_5413(class_2561.method_43470("Vulcan - " + player.method_5477().getString()));
            return;
        }
        if ((Object) this instanceof PlatinumArmoredTitanEntity && bossBar != null) {
            bossBar.method_5413(class_2561.method_43470("Platinum Armored - " + player.method_5477().getString()));
        }
    }
}
