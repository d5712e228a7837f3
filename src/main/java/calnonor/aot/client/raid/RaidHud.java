/*
 * Draws a raid status panel at the screen's top-left while a raid is active. register() hooks
 * render into Fabric's HudRenderCallback once. On each frame, render reads RaidClientState, looks
 * up the RaidDefinition for the current raid id, and picks its text lines by phase. All text comes
 * from translation keys through tr, and boss names use a key built from the Boss enum constant.
 */
package calnonor.aot.client.raid;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import calnonor.aot.RaidDefinition;

@Environment(EnvType.CLIENT)
public final class RaidHud {

    /**
     * Guards register() so that repeated calls do not add a second listener, which would draw the
     * panel twice per frame.
     */
    private static boolean registered;

    private RaidHud() {
    }

    public static void register() {
        if (registered) return;
        registered = true;
        HudRenderCallback.EVENT.register((graphics, tickDelta) -> render(graphics));
    }

    private static void render(class_332 g) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn without a player, while field_1755 is set, or when no raid is active.
        if (mc.field_1724 == null || mc.field_1755 != null || !RaidClientState.active()) return;
        RaidDefinition def = RaidDefinition.byId(RaidClientState.raidId());
        // A raid id with no definition draws nothing rather than a panel with missing data.
        if (def == null) return;

        int x = 8;
        int y = 8;
        int w = 214;
        int h = 68;
        String phase = RaidClientState.phase();
        // The two boss phases grow the panel from 68 to 80 pixels tall.
        if ("boss".equals(phase) || "boss_countdown".equals(phase)) {
            h += 12;
        }
        g.method_25294(x, y, x + w, y + h, 0xD014171A);
        // The 2-pixel strip along the top edge uses one color for both boss phases and another for
        // every other phase.
        int accent = "boss".equals(phase) || "boss_countdown".equals(phase) ? 0xFFFF5C5C : 0xFF65BFE5;
        g.method_25294(x, y, x + w, y + 2, accent);
        g.method_51433(mc.field_1772, tr("hud.calnonor.raid.level", def.id()), x + 8, y + 7, 0xFFF2F2F2, false);
        // Each named phase gets its own lines, and any phase not listed here falls to the final
        // branch, which shows wave, kills against target, and active enemies.
        if ("preparing".equals(phase) || "countdown".equals(phase)) {
            g.method_51433(mc.field_1772, tr("hud.calnonor.raid.prepare"), x + 8, y + 23, 0xFFFFD784, false);
            g.method_51433(mc.field_1772, tr("hud.calnonor.raid.arena_locked"), x + 8, y + 39, 0xFFB8C2CC, false);
        } else if ("intermission".equals(phase)) {
            g.method_51433(mc.field_1772,
                    tr("hud.calnonor.raid.wave", RaidClientState.wave(), def.waves()), x + 8, y + 23, 0xFFFFD784, false);
            g.method_51433(mc.field_1772, tr("hud.calnonor.raid.next_wave"), x + 8, y + 39, 0xFFB8C2CC, false);
        } else if ("boss_countdown".equals(phase)) {
            g.method_51433(mc.field_1772, tr("hud.calnonor.raid.waves_complete"), x + 8, y + 23, 0xFF73D98B, false);
            g.method_51433(mc.field_1772, tr("hud.calnonor.raid.boss_arriving", bossName(def.boss())),
                    x + 8, y + 39, 0xFFFF8A80, false);
        } else if ("boss".equals(phase)) {
            g.method_51433(mc.field_1772, tr("hud.calnonor.raid.boss", bossName(def.boss())), x + 8, y + 23, 0xFFFF6B6B, false);
            g.method_51433(mc.field_1772, tr("hud.calnonor.raid.defeat_boss"), x + 8, y + 39, 0xFFE6E6E6, false);
            g.method_51433(mc.field_1772,
                    tr("hud.calnonor.raid.active_enemies", RaidClientState.activeEnemies()), x + 8, y + 55, 0xFFB8C2CC, false);
        } else {
            g.method_51433(mc.field_1772,
                    tr("hud.calnonor.raid.wave", RaidClientState.wave(), def.waves()), x + 8, y + 23, 0xFFFFD784, false);
            g.method_51433(mc.field_1772,
                    tr("hud.calnonor.raid.titans_defeated", RaidClientState.kills(), RaidClientState.target()),
                    x + 8, y + 39, 0xFFE6E6E6, false);
            g.method_51433(mc.field_1772,
                    tr("hud.calnonor.raid.active_now", RaidClientState.activeEnemies()), x + 8, y + 55, 0xFFB8C2CC, false);
        }
    }

    /**
     * Resolves the translation key with its format arguments and flattens the result to a plain
     * String for drawing.
     */
    private static String tr(String key, Object... args) {
        return class_2561.method_43469(key, args).getString();
    }

    private static String bossName(RaidDefinition.Boss boss) {
        // A null or NONE boss gives an empty name, so the boss lines still render with the name
        // left blank.
        if (boss == null || boss == RaidDefinition.Boss.NONE) return "";
        // Locale.ROOT keeps the key independent of the system locale, so a constant FOO maps to
        // "raid.calnonor.boss.foo".
        return tr("raid.calnonor.boss." + boss.name().toLowerCase(Locale.ROOT));
    }
}
