/*
 * Draws a row of nine ability slots above the bottom of the screen while the player rides a
 * vehicle that maps to a titan key. Each slot shows that titan's loaded skill icon, a cooldown
 * shade, a seconds counter and its key label. A cosmic attack titan with fury active also gets a
 * vertical charge meter. Slots come from CalnoNorClientLoadouts, cooldowns from
 * CalnoNorSkillCooldowns, and labels from the DannysAotClient ability keys. Nothing is drawn until
 * register runs, and repeated calls register the HUD callback once.
 */
package calnonor.aot.client.skill;

import daot.DannysAotClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.KilowogEnergyFistAbility;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillCooldowns;

@Environment(EnvType.CLIENT)
public final class CalnoNorCustomAbilityHud {
	private static final class_2960 SLOT_UNSELECTED = class_2960.method_60655("dannys-aot", "textures/gui/abilities_slot_unselected.png");
	private static final class_2960 SLOT_SELECTED = class_2960.method_60655("dannys-aot", "textures/gui/abilities_slot_selected.png");
	private static final class_2960 CART_SLOT_UNSELECTED = class_2960.method_60655("re-legal-aot", "textures/gui/cart_slot_unselected.png");
	private static final class_2960 CART_SLOT_SELECTED = class_2960.method_60655("re-legal-aot", "textures/gui/cart_slot_selected.png");
	/**
	 * KEYS is filled in register, and each index matches a slot index. A null entry simply leaves
	 * that slot without a label.
	 */
	private static final class_304[] KEYS = new class_304[9];
	private static boolean registered;

	private CalnoNorCustomAbilityHud() {
	}

	public static void register() {
		if (registered) {
			return;
		}
		registered = true;
		KEYS[0] = DannysAotClient.SHIFTER_ABILITY_1_KEY;
		KEYS[1] = DannysAotClient.SHIFTER_ABILITY_2_KEY;
		KEYS[2] = DannysAotClient.SHIFTER_ABILITY_3_KEY;
		KEYS[3] = DannysAotClient.SHIFTER_ABILITY_4_KEY;
		KEYS[4] = DannysAotClient.SHIFTER_ABILITY_5_KEY;
		KEYS[5] = DannysAotClient.SHIFTER_ABILITY_6_KEY;
		KEYS[6] = DannysAotClient.SHIFTER_ABILITY_7_KEY;
		KEYS[7] = DannysAotClient.SHIFTER_ABILITY_8_KEY;
		KEYS[8] = DannysAotClient.SHIFTER_ABILITY_9_KEY;
		// The tick delta is ignored; everything is read fresh each frame.
		HudRenderCallback.EVENT.register((graphics, tickDelta) -> render(graphics));
	}

	private static void render(class_332 graphics) {
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null || mc.field_1724.method_5854() == null) {
			return;
		}
		String titan = CalnoNorClientLoadouts.titanFromVehicle(mc.field_1724.method_5854());
		if (titan.isBlank()) {
			return;
		}

		// 214 is nine 22-pixel slots on a 24-pixel pitch minus the last 2-pixel gap, so the row is
		// centred: a width of 854 gives left = 320. top sits 22 + 4 pixels above the bottom edge.
		int left = (graphics.method_51421() - 214) / 2;
		int top = graphics.method_51443() - 22 - 4;
		// Vertical fury charge meter on the left edge.
		if ("cosmic_attack".equals(titan) && CosmicAbilitySystem.clientFuryActive()) {
			int x = 12;
			int y = graphics.method_51443() / 2 - 66;
			int charge = CosmicAbilitySystem.clientCharge();
			graphics.method_25294(x, y, x + 24, y + 130, 0xD30B0716);
			graphics.method_25294(x + 3, y + 4, x + 21, y + 126, 0xFF2C1644);
			// Charge is clamped to 0–100 and scaled to the 118-pixel inner track, so a charge of
			// 50 fills 59 pixels from the bottom. The printed percentage is not clamped.
			int fill = (int) (118 * Math.max(0, Math.min(100, charge)) / 100.0f);
			graphics.method_25294(x + 4, y + 125 - fill, x + 20, y + 125, charge >= 100 ? 0xFFE5B9FF : 0xFF9B51D9);
			graphics.method_25300(mc.field_1772, charge + "%", x + 12, y - 12, 0xFFDFC2FF);
			graphics.method_51433(mc.field_1772, "FURY", x + 26, y + 56, 0xFFE5C9FF, false);
		}

		for (int slot = 0; slot < 9; slot++) {
			int x = left + slot * 24;
			String skillId = CalnoNorClientLoadouts.get(titan, slot);
			// An empty slot never counts as cooling.
			int remaining = skillId.isBlank() ? 0 : CalnoNorSkillCooldowns.remainingTicks(mc.field_1724.method_5854(), titan, skillId);
			boolean cooling = remaining > 0;
			boolean energyFistActive = "kilowog.energy_fist".equals(skillId) && KilowogEnergyFistAbility.isActive(mc.field_1724.method_5854());
			boolean cartHud = "cart".equals(titan);
			// The cart uses its own frame textures, and there the energy fist does not switch the
			// frame. Other titans show the selected frame while cooling or while the fist is
			// active.
			class_2960 frame = cartHud ? (cooling ? CART_SLOT_SELECTED : CART_SLOT_UNSELECTED) : ((cooling || energyFistActive) ? SLOT_SELECTED : SLOT_UNSELECTED);
			// Draws the whole 48×46 frame texture squeezed into a 22×22 slot.
			graphics.method_25293(frame, x, top, 22, 22, 0.0f, 0.0f, 48, 46, 48, 46);
			if (energyFistActive) {
				// A green strip along the slot's bottom edge marks an active energy fist.
				graphics.method_25294(x + 3, top + 22 - 3, x + 22 - 3, top + 22 - 1, 0xFF42F56C);
			}
			if (!skillId.isBlank()) {
				// A skill id the catalog does not know leaves the slot with only its frame.
				CalnoNorSkillCatalog.find(skillId).ifPresent(skill -> {
					graphics.method_25293(skill.icon(), x + 3, top + 3, 16, 16, 0.0f, 0.0f, 32, 32, 32, 32);
					if (cooling) {
						// Dark overlay shrinks from the top as the cooldown runs out.
						int total = CalnoNorSkillCooldowns.totalTicks(titan, skill.id());
						// With a total of 200 ticks and 50 remaining, progress is 0.25 and the
						// overlay is 4 pixels tall. A total of 0 gives a full overlay. The minimum
						// of 1 pixel keeps a running cooldown visible.
						float progress = total > 0 ? Math.min(1.0f, remaining / (float) total) : 1.0f;
						int overlayH = Math.max(1, Math.min(16, Math.round(16 * progress)));
						int overlayTop = (top + 3) + (16 - overlayH);
						graphics.method_25294(x + 3, overlayTop, x + 3 + 16, top + 3 + 16, 0x99000000);
					}
				});
			}
			if (KEYS[slot] != null) {
				// The key's display name is upper-cased and centred above the slot.
				String key = KEYS[slot].method_16007().getString().toUpperCase();
				graphics.method_25300(mc.field_1772, key, x + 11, top - 11, 0xCCCCCC);
			}
			if (cooling) {
				// Converts ticks to seconds at 20 ticks per second, rounding up: 21 ticks shows
				// "2s" and 20 shows "1s".
				String seconds = ((remaining + 19) / 20) + "s";
				// Push and pop keep the translation and the 1.2 scale local to this label. A z of
				// 200 places the text in front of the icon and overlay.
				graphics.method_51448().method_22903();
				graphics.method_51448().method_46416(x + 11, top + 11, 200.0f);
				graphics.method_51448().method_22905(1.2f, 1.2f, 1.0f);
				graphics.method_25300(mc.field_1772, seconds, 0, 0, 0xFFFFFF);
				graphics.method_51448().method_22909();
			}
		}
	}
}
