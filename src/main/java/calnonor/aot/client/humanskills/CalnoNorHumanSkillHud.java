/*
 * Draws a nine-slot ability bar centred at the bottom of the screen from the slots and cooldowns
 * cached in CalnoNorClientHumanSkills. register must run before the bar appears: it captures the
 * nine ability key bindings and hooks render into the HUD callback, and a flag makes repeat calls
 * do nothing. Each frame, a slot on cooldown gets the selected frame, a dark overlay over its icon
 * that shrinks with the remaining share of the cooldown, and a seconds count; every slot shows a
 * key label above it.
 */
package calnonor.aot.client.humanskills;

import daot.DannysAotClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;

/**
 * HUD strip for CalnoNor abilities, styled like Danny's ability action bar slots.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorHumanSkillHud {
    private CalnoNorHumanSkillHud() {}

    private static final class_2960 SLOT_EMPTY =
            class_2960.method_60655("dannys-aot", "textures/gui/abilities_slot_unselected.png");
    private static final class_2960 SLOT_SELECTED =
            class_2960.method_60655("dannys-aot", "textures/gui/abilities_slot_selected.png");

    private static final class_304[] KEYS = new class_304[9];
    private static boolean registered;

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

        HudRenderCallback.EVENT.register((graphics, tickDelta) -> render(graphics));
    }

    /**
     * Returns null for indexes outside 0 to 8, and for every slot before register has filled KEYS.
     */
    public static class_304 key(int slotIndex) {
        return slotIndex >= 0 && slotIndex < KEYS.length ? KEYS[slotIndex] : null;
    }

    private static void render(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn while mc.field_1755 is set or CalnoNorHumanSkillMode.usable rejects the
        // client.
        if (!CalnoNorHumanSkillMode.usable(mc) || mc.field_1755 != null) {
            return;
        }

        int slotSize = 22;
        int iconSize = 16;
        int spacing = 2;
        // Nine 22 px slots plus eight 2 px gaps give 214 px; on a 400 px wide screen left is
        // (400-214)/2 = 93, and the bar ends 4 px above the bottom edge.
        int totalWidth = 9 * slotSize + 8 * spacing;
        int left = (graphics.method_51421() - totalWidth) / 2;
        int top = graphics.method_51443() - slotSize - 4;

        for (int slot = 0; slot < 9; slot++) {
            int x = left + slot * (slotSize + spacing);
            String id = CalnoNorClientHumanSkills.getSlot(slot);
            // Empty slots skip the cooldown lookup and so never draw as cooling.
            int remaining = id.isBlank() ? 0 : CalnoNorClientHumanSkills.remainingTicks(id);
            boolean cooling = remaining > 0;

            class_2960 slotTexture = cooling ? SLOT_SELECTED : SLOT_EMPTY;
            // Scales the 48x46 texture region down to the 22x22 slot.
            graphics.method_25293(slotTexture, x, top, slotSize, slotSize, 0.0F, 0.0F, 48, 46, 48, 46);

            if (!id.isBlank()) {
                var skill = CalnoNorHumanSkillCatalog.find(id);
                // An id missing from the catalog gets no icon or overlay, but its frame, label and
                // seconds count are still drawn.
                if (skill.isPresent()) {
                    var def = skill.get();
                    graphics.method_25293(
                            def.icon(),
                            x + 3,
                            top + 3,
                            iconSize,
                            iconSize,
                            0.0F,
                            0.0F,
                            32,
                            32,
                            32,
                            32
                    );
                    if (cooling) {
                        // progress is the remaining share of the catalog cooldown, capped at 1,
                        // with a zero cooldown treated as 1: 30 of 60 ticks gives 0.5, an 8 px
                        // overlay on the lower half of the 16 px icon. The height never drops
                        // below 1 px while cooling.
                        float progress = Math.min(
                                1f,
                                remaining / (float) Math.max(1, def.cooldownTicks())
                        );
                        int overlayH = Math.max(
                                1,
                                Math.min(iconSize, Math.round(iconSize * progress))
                        );
                        graphics.method_25294(
                                x + 3,
                                top + 3 + iconSize - overlayH,
                                x + 3 + iconSize,
                                top + 3 + iconSize,
                                0xA4000000
                        );
                    }
                }
            }

            class_304 key = KEYS[slot];
            // Falls back to the 1-based slot number when no key binding is stored.
            String label = key == null
                    ? String.valueOf(slot + 1)
                    : key.method_16007().getString().toUpperCase();
            graphics.method_25300(mc.field_1772, label, x + 11, top - 10, 0xD8D8D8);
            if (cooling) {
                // Rounds ticks up to whole seconds at 20 per second: 21 ticks shows 2s, 20 shows
                // 1s.
                int seconds = (remaining + 19) / 20;
                graphics.method_25300(mc.field_1772, seconds + "s", x + 11, top + 7, 0xFFFFFF);
            }
        }
    }
}
