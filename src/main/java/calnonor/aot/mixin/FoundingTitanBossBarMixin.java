/*
 * Hooks ColossalTitanEntity.onPlayerShift at return and, for CalnoNorFoundingTitanEntity
 * instances, sets the shadowed bossBar title through method_5413.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3213;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorFoundingTitanEntity;

/**
 * Renames the boss bar when the titan is a CalnoNorFoundingTitanEntity.
 */
@Mixin(ColossalTitanEntity.class)
public abstract class FoundingTitanBossBarMixin {
    @Shadow
    private class_3213 bossBar;

    @Inject(method = "onPlayerShift", at = @At("RETURN"))
    private void calnonor$renameFoundingBossBar(class_1657 player, CallbackInfo ci) {
        // The instanceof test on this leaves plain ColossalTitanEntity bars as they are; a null
        // bossBar or player skips the rename.
        if ((Object) this instanceof CalnoNorFoundingTitanEntity && bossBar != null && player != null) {
            // Built with method_43470 from a fixed English string and the plain name string, so a
            // player named P1 gives "Founding Titan - P1".
            bossBar.method_5413(class_2561.method_43470("Founding Titan - " + player.method_5477().getString()));
        }
    }
}
