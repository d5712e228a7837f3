/*
 * At the end of method_5773, renames the boss bar of a VulcanTitanEntity tagged
 * "calnonor_vulcan_carlos_titan" to "Vulcan Titan - Carlos Fritz". This happens only when
 * field_6012 is 5 or a multiple of 100, for example at 5, 100 and 200.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;

import net.minecraft.class_2561;
import net.minecraft.class_3213;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.VulcanTitanEntity;

@Mixin(ArmoredTitanEntity.class)
public abstract class VulcanNpcBossBarMixin {
    @Shadow private class_3213 bossBar;
    @Inject(method = "method_5773", at = @At("TAIL"), require = 0) private void calnonor$carlosBossName(CallbackInfo ci) { if (!((Object)this instanceof VulcanTitanEntity titan) || bossBar == null || !titan.method_5752().contains("calnonor_vulcan_carlos_titan")) return; if (titan.field_6012 != 5 && titan.field_6012 % 100 != 0) return; bossBar.method_5413(class_2561.method_43470("Vulcan Titan - Carlos Fritz")); }
}
