/*
 * Adds the red dragon to the titan wheel screen's static data. After the screen class initializes,
 * its id is appended to ALL_TITANS and a wheel icon is stored under the red_dragon key.
 */
package calnonor.aot.client.mixin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.gui.CalnoNorTitanScreen;
import calnonor.aot.dragon.RedDragonCatalog;

@Mixin(value = CalnoNorTitanScreen.class, remap = false)
public abstract class RedDragonWheelMixin {

    @Shadow @Final @Mutable
    private static List<String> ALL_TITANS;

    @Shadow @Final @Mutable
    private static Map<String, class_2960> ICONS;

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void dragonWheel(CallbackInfo ci) {
        ALL_TITANS = RedDragonCatalog.append(ALL_TITANS);
        // ICONS is copied into a HashMap so the put works even when the original map is
        // unmodifiable. Map.copyOf then stores an unmodifiable copy, and it throws if any key or
        // value is null.
        HashMap<String, class_2960> icons = new HashMap<>(ICONS);
        icons.put("red_dragon", class_2960.method_60655(
                "re-legal-aot", "textures/gui/titan_wheel/red_dragon.png"));
        ICONS = Map.copyOf(icons);
    }
}
