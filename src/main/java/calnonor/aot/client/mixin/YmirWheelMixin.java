/*
 * Registers Ymir on the titan wheel screen. displayName returns Ymir's own title for matching ids.
 * After the screen's static initializer, the id is appended to ALL_TITANS and a wheel icon is
 * stored under the ymir_fritz key.
 */
package calnonor.aot.client.mixin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.gui.CalnoNorTitanScreen;
import calnonor.aot.ymir.YmirCatalog;

@Mixin(value = CalnoNorTitanScreen.class, remap = false)
public abstract class YmirWheelMixin {

    @Shadow @Final @Mutable
    private static List<String> ALL_TITANS;

    @Shadow @Final @Mutable
    private static Map<String, class_2960> ICONS;

    @Inject(method = "displayName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirName(String id, CallbackInfoReturnable<String> cir) {
        // The hook is at HEAD and cancellable, so matching ids return before the original
        // displayName body, and other ids fall through to it.
        if (YmirCatalog.ymir(id)) cir.setReturnValue(
                class_2561.method_43471("titan.calnonor.ymir_fritz").getString());
    }

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void ymirWheel(CallbackInfo ci) {
        ALL_TITANS = YmirCatalog.append(ALL_TITANS);
        // Copying into a HashMap keeps the put off the original map, and an existing ymir_fritz
        // entry would be overwritten. Map.copyOf then stores an unmodifiable result and throws on
        // any null key or value.
        HashMap<String, class_2960> icons = new HashMap<>(ICONS);
        icons.put("ymir_fritz", class_2960.method_60655(
                "re-legal-aot", "textures/gui/titan_wheel/ymir_fritz.png"));
        ICONS = Map.copyOf(icons);
    }
}
