/*
 * Replaces one suggestion provider inside CalnoNorCommands so that the argument it serves suggests
 * the id of every CalnoNorFamilySystem.Family constant.
 */
package calnonor.aot.mixin;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2168;
import net.minecraft.class_2172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorCommands;
import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(value = CalnoNorCommands.class, remap = false)
public abstract class FamilyCommandMixin {
	/**
	 * The target is named with its full descriptor. If the lambdas in CalnoNorCommands are
	 * renumbered the match is lost, and require = 1 stops loading.
	 */
	@Inject(method = "lambda$register$53(Lcom/mojang/brigadier/context/CommandContext;Lcom/mojang/brigadier/suggestion/SuggestionsBuilder;)Ljava/util/concurrent/CompletableFuture;", at = @At("HEAD"), cancellable = true, require = 1, remap = false)
	private static void calnonor$registeredFamilies(CommandContext<class_2168> context, SuggestionsBuilder builder, CallbackInfoReturnable<CompletableFuture<Suggestions>> returnable) {
		// Setting the return value at HEAD cancels the original lambda. The ids come in enum
		// declaration order, and class_2172.method_9265 filters them against the text already
		// typed into the builder.
		returnable.setReturnValue(class_2172.method_9265(Arrays.stream(CalnoNorFamilySystem.Family.values()).map(CalnoNorFamilySystem.Family::id).toList(), builder));
	}
}
