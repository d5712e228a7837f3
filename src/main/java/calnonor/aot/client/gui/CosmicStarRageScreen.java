/*
 * Collects up to three picks from eight option buttons, in click order and with repeats allowed,
 * and shows them as a numbered list. On confirm it sends them joined by commas in a ChooseStarRage
 * payload and closes. Confirm stays disabled while nothing is chosen, clear empties the list, and
 * cancel closes without sending.
 */
package calnonor.aot.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import calnonor.aot.network.CalnoNorSkillPayloads;

@Environment(EnvType.CLIENT)
public final class CosmicStarRageScreen extends class_437 {
    /**
     * Each id also builds the translation key "titan.calnonor.cosmic_" + id, used for the buttons
     * and the chosen list.
     */
    private static final String[] OPTIONS = {"jaw", "colossal", "armored", "attack", "female", "beast", "warhammer", "freida"};
    private final List<String> chosen = new ArrayList<>(3);
    private class_4185 confirm;

    public CosmicStarRageScreen() { super(class_2561.method_43471("screen.calnonor.cosmic.star_rage")); }

    @Override protected void method_25426() {
        // Centers a 324-wide block and keeps its top at least 8 from the screen edge; method_25394
        // repeats the y formula so its text lines up with the buttons.
        int x = (field_22789 - 324) / 2, y = Math.max(8, (field_22790 - 234) / 2);
        for (int i = 0; i < OPTIONS.length; i++) {
            String id = OPTIONS[i];
            // Options fill two columns 166 apart and rows 31 apart, so index 5 sits in the right
            // column of the third row. Clicks past three picks do nothing; confirm is read only
            // when clicked, after its assignment below.
            method_37063(class_4185.method_46430(class_2561.method_43471("titan.calnonor.cosmic_" + id), b -> { if (chosen.size() < 3) { chosen.add(id); confirm.field_22763 = !chosen.isEmpty(); } })
                    .method_46434(x + (i % 2) * 166, y + 27 + (i / 2) * 31, 158, 26).method_46431());
        }
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.calnonor.cosmic.clear"), b -> { chosen.clear(); confirm.field_22763 = false; }).method_46434(x, y + 194, 96, 24).method_46431());
        confirm = method_37063(class_4185.method_46430(class_2561.method_43471("screen.calnonor.cosmic.summon_three"), b -> {
            if (chosen.isEmpty()) return;
            ClientPlayNetworking.send(new CalnoNorSkillPayloads.ChooseStarRage(String.join(",", chosen)));
            super.method_25419();
        }).method_46434(x + 102, y + 194, 126, 24).method_46431());
        // chosen survives a re-run of init, so the enabled state is recomputed rather than set to
        // false.
        confirm.field_22763 = !chosen.isEmpty();
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> method_25419()).method_46434(x + 234, y + 194, 90, 24).method_46431());
    }

    @Override public void method_25394(class_332 g, int mx, int my, float delta) {
        int y = Math.max(8, (field_22790 - 234) / 2);
        g.method_25294(0, 0, field_22789, field_22790, 0xDD090719);
        g.method_27534(field_22793, field_22785, field_22789 / 2, y + 8, 0xFFE5C9FA);
        for (int i = 0; i < 3; i++) {
            // Always three lines; unfilled slots show the empty placeholder key.
            class_2561 name = i < chosen.size() ? class_2561.method_43471("titan.calnonor.cosmic_" + chosen.get(i)) : class_2561.method_43471("screen.calnonor.cosmic.empty");
            g.method_27534(field_22793, class_2561.method_43470((i + 1) + ". ").method_10852(name), field_22789 / 2, y + 152 + i * 13, 0xFFDFD6F8);
        }
        super.method_25394(g, mx, my, delta);
    }

    @Override public boolean method_25421() { return false; }
}
