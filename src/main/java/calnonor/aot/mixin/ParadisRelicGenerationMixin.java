/*
 * Filters where relic structures may generate. At the start of the chunk generator's per-structure
 * placement attempt, the structure is looked up in the structure registry to get its id. Ids that
 * ParadisRelicPlacement.isRelic does not recognise follow the normal path.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1923;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3485;
import net.minecraft.class_4076;
import net.minecraft.class_5138;
import net.minecraft.class_5455;
import net.minecraft.class_7059;
import net.minecraft.class_7138;
import net.minecraft.class_7924;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.structures.ParadisRelicPlacement;

@Mixin(class_2794.class)
public abstract class ParadisRelicGenerationMixin {
	@Inject(method = "method_41044", at = @At("HEAD"), cancellable = true)
	private void calnonor$paradisRelics(class_7059.class_7060 context, class_5138 relicGenerationSettings, class_5455 registries, class_7138 hardcodedStructures, class_3485 resourceManager, long seed, class_2791 chunkAccess, class_1923 chunkPos, class_4076 sectionPos, CallbackInfoReturnable<Boolean> cir) {
		class_2960 id = registries.method_30530(class_7924.field_41246).method_10221((class_3195) context.comp_512().comp_349());
		if (!ParadisRelicPlacement.isRelic(id)) return;
		// For a relic, allowed receives the world read through RelicStructureWorldAccessor from
		// the settings argument, the generator, the chunk position and the hardcoded-structures
		// argument. A refusal makes the attempt return false, and an approval lets the original
		// placement run.
		if (!ParadisRelicPlacement.allowed(id, ((RelicStructureWorldAccessor) relicGenerationSettings).calnonor$relicWorld(), (class_2794) (Object) this, chunkPos, hardcodedStructures)) cir.setReturnValue(false);
	}
}
