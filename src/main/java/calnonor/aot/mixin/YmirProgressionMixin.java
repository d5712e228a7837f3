/*
 * Extends titan progression with Ymir. Ymir is appended to the supported list once static
 * initialization ends. Three lookups are answered early for Ymir input: requiredLevel returns 40
 * for Ymir keys, titanKeyFromEntity maps any YmirEntity to ymir_fritz, and skillKillRequirement
 * gates Ymir skills. Input these checks do not match reaches the original methods.
 */
package calnonor.aot.mixin;

import java.util.List;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.ymir.YmirCatalog;
import calnonor.aot.ymir.YmirEntity;

@Mixin(value = CalnoNorTitanProgression.class, remap = false)
public abstract class YmirProgressionMixin {
    @Shadow
    @Mutable
    @Final
    public static List<String> SUPPORTED_TITANS;

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void ymirProgression(CallbackInfo callbackInfo) {
        SUPPORTED_TITANS = YmirCatalog.append(SUPPORTED_TITANS);
    }

    @Inject(method = "requiredLevel", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirLevel(String titanKey, CallbackInfoReturnable<Integer> callbackInfo) {
        // Cancels before the original body runs, so no other level rule applies to Ymir keys.
        if (YmirCatalog.ymir(titanKey)) callbackInfo.setReturnValue(40);
    }

    @Inject(method = "titanKeyFromEntity", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirKey(class_1297 entity, CallbackInfoReturnable<String> callbackInfo) {
        if (entity instanceof YmirEntity) callbackInfo.setReturnValue("ymir_fritz");
    }

    // Ymir skills are free for Ymir and unavailable to every other titan.
    @Inject(method = "skillKillRequirement", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirOwnSkills(String titanKey, String skillId, CallbackInfoReturnable<Integer> callbackInfo) {
        // Traced: a Ymir key with a Ymir skill gives 0, while a Ymir key with another skill, or
        // another titan with a Ymir skill, gives -1. When neither matches, the original logic
        // runs.
        if (YmirCatalog.ymir(titanKey) || YmirCatalog.skill(skillId))
            callbackInfo.setReturnValue(YmirCatalog.ymir(titanKey) && YmirCatalog.skill(skillId) ? 0 : -1);
    }
}
