/*
 * After RelocateCommand.register builds its command tree, the returned builder is passed to
 * AddonCommandLinks.relocate.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.RelocateCommand;
import calnonor.aot.commands.AddonCommandLinks;

@Mixin(value = RelocateCommand.class, remap = false)
public abstract class RelicRelocateCommandMixin {
    @Inject(method = "register", at = @At("RETURN"))
    private static void calnonor$paradisRelics(
            CallbackInfoReturnable<com.mojang.brigadier.builder.LiteralArgumentBuilder<net.minecraft.class_2168>> cir) {
        // The hook is injected at RETURN so that the builder register actually returns is the one
        // handed on.
        AddonCommandLinks.relocate(cir.getReturnValue());
    }
}
