/*
 * Teaches the titan progression class about the red dragon. The supported list is replaced once at
 * class initialization. Three lookups are answered early for the dragon: the required level, the
 * key for a RedDragonEntity, and skill kill requirements. Any other input falls through to the
 * original method.
 */
package calnonor.aot.mixin;

import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.progression.CalnoNorTitanProgression;

@Mixin(value = CalnoNorTitanProgression.class, remap = false)
public abstract class RedDragonProgressionMixin {
    @Shadow @Final @Mutable public static List<String> SUPPORTED_TITANS;

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void dragonProgression(CallbackInfo ci) {
        SUPPORTED_TITANS = RedDragonCatalog.append(SUPPORTED_TITANS);
    }

    @Inject(method = "requiredLevel", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonLevel(String titan, CallbackInfoReturnable<Integer> cir) {
        // Any name the catalog treats as the dragon requires level 12, whatever the original
        // method would return.
        if (RedDragonCatalog.dragon(titan)) cir.setReturnValue(12);
    }

    @Inject(method = "titanKeyFromEntity", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonKey(net.minecraft.class_1297 entity, CallbackInfoReturnable<String> cir) {
        if (entity instanceof RedDragonEntity) cir.setReturnValue("red_dragon");
    }

    @Inject(method = "skillKillRequirement", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonOwnSkills(String titan, String skill, CallbackInfoReturnable<Integer> cir) {
        if (RedDragonCatalog.dragon(titan) || RedDragonCatalog.skill(skill)) {
            // A dragon titan with a dragon skill gives 0. A dragon titan with another skill, or a
            // dragon skill asked for another titan, gives -1. When neither side matches, the
            // original method decides.
            cir.setReturnValue(RedDragonCatalog.dragon(titan) && RedDragonCatalog.skill(skill) ? 0 : -1);
        }
    }
}
