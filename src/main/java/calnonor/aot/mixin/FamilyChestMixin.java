/*
 * Gives REEVES players a chance at an extra crafting material when they open a loot chest whose
 * loot has not been generated yet. The HEAD handler of createMenu records whether this opening
 * qualifies. The RETURN handler then requires that the loot table key has since been cleared,
 * which means generation happened during this call, before it adds one stack. The two handlers
 * share the calnonor$reevesLoot flag, which only carries meaning between them within a single
 * createMenu call.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2621;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(class_2621.class)
public abstract class FamilyChestMixin {
	@Shadow protected class_5321<class_52> field_12037;
	@Unique private boolean calnonor$reevesLoot;

	@Inject(method = "createMenu", at = @At("HEAD"), require = 1)
	private void calnonor$reevesOpen(int containerId, class_1661 inventory, class_1657 player, CallbackInfoReturnable<class_1703> returnable) {
		// The opening qualifies only if a loot table key is still set, the opener is a server
		// player (class_3222) of family REEVES, and the key's path contains "chests/".
		this.calnonor$reevesLoot = this.field_12037 != null && player instanceof class_3222 && CalnoNorFamilySystem.family(player) == CalnoNorFamilySystem.Family.REEVES && this.field_12037.method_29177().method_12832().contains("chests/");
	}

	@Inject(method = "createMenu", at = @At("RETURN"), require = 1)
	private void calnonor$reevesMaterials(int containerId, class_1661 inventory, class_1657 player, CallbackInfoReturnable<class_1703> returnable) {
		// The loot table is cleared once the chest's loot has been generated.
		boolean eligible = this.calnonor$reevesLoot && this.field_12037 == null && returnable.getReturnValue() != null;
		// The flag is cleared before any early return, so a stale true cannot carry over into the
		// next opening.
		this.calnonor$reevesLoot = false;
		// method_43048(4) yields 0 to 3, so the bonus is granted with a one-in-four chance.
		if (!eligible || player.method_59922().method_43048(4) != 0) return;
		class_2621 chest = (class_2621) (Object) this;
		String[] materials = {"iron_ingot", "string", "leather"};
		// Each of the three materials is picked with equal odds.
		class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", materials[player.method_59922().method_43048(3)]));
		for (int slot = 0; slot < chest.method_5439(); slot++) {
			if (chest.method_5438(slot).method_7960()) {
				// The stack size is 1 plus a roll of 0 to 2, so 1 to 3 items.
				chest.method_5447(slot, new class_1799(item, 1 + player.method_59922().method_43048(3)));
				// Marks the chest as changed so the added stack is kept.
				chest.method_5431();
				// Only the first empty slot is filled; if every slot is occupied, no bonus is
				// added.
				return;
			}
		}
	}
}
