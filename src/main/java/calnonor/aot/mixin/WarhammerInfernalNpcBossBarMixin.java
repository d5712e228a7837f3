/*
 * At the end of each method_5773, gives a tagged WarTridentTitanEntity's boss bar the translated
 * war_trident name followed by " - John Victor".
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanEntity;

import net.minecraft.class_2561;
import net.minecraft.class_3213;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.WarTridentTitanEntity;

@Mixin(WarhammerTitanEntity.class)
public abstract class WarhammerInfernalNpcBossBarMixin {
    @Shadow private class_3213 bossBar;
    /**
     * The expected text is built every tick but written only when it differs from the bar's
     * current value, so a name replaced elsewhere is restored on the next tick.
     */
    @Inject(method = "method_5773", at = @At("TAIL"), require = 0) private void calnonor$infernalNpcBossName(CallbackInfo ci) { if (!((Object)this instanceof WarTridentTitanEntity titan) || bossBar == null || !titan.method_5752().contains("calnonor_war_trident_john_titan")) return; class_2561 expected = class_2561.method_43471("entity.re-legal-aot.war_trident").method_10852(class_2561.method_43470(" - John Victor")); if (!expected.equals(bossBar.method_5414())) bossBar.method_5413(expected); }
}
