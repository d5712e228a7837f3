/*
 * Draws a career screen on a fixed 1600×900 virtual canvas and turns left clicks on it into
 * network requests. The canvas is scaled evenly to fit the window and centred. Every frame, render
 * reads the division, level, skill points, owned skills and family from CalnoNorClientProgression
 * and picks one of two pages. With no division it shows three regiment cards, and clicking a card
 * sends ChooseDivision. Otherwise it shows the level header, a grid of skill nodes with four
 * columns of up to four rows, and a footer, and clicking a node the player does not own sends
 * UnlockProgressionSkill. The render pass and the click handler repeat the same rectangles, so
 * both must change together.
 */
package calnonor.aot.client.gui;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.network.CalnoNorCombatStancePayloads;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;
import calnonor.aot.network.CalnoNorProgressionPayloads;
import calnonor.aot.progression.CalnoNorHumanEquipmentTraining;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

@Environment(EnvType.CLIENT)
public final class CalnoNorProgressionScreen extends class_437 {
    /**
     * Size of the virtual canvas that all layout numbers below use. The real window is mapped onto
     * it by a single uniform scale.
     */
    private static final int CANVAS_W = 1600;
    private static final int CANVAS_H = 900;
    private static final int NODE_W = 280;
    private static final int NODE_H = 82;
    /**
     * Left edge of each branch column and top edge of each skill row. NODE_Y has four entries, so
     * each branch shows at most four skills, both when drawing and when hit-testing.
     */
    private static final int[] COL_X = {135, 470, 850, 1185};
    private static final int[] NODE_Y = {250, 360, 470, 580};
    /**
     * Rectangle of the open-book backdrop, drawn before any page content.
     */
    private static final int BOOK_X = 100;
    private static final int BOOK_Y = 50;
    private static final int BOOK_W = 1400;
    private static final int BOOK_H = 790;

    /**
     * Regiment cards on the selection page. The three CLASS_X entries line up by index with the
     * SURVEY, GARRISON, MILITARY_POLICE order used for drawing and for clicks.
     */
    private static final int CLASS_Y = 245;
    private static final int CLASS_W = 350;
    private static final int CLASS_H = 370;
    private static final int[] CLASS_X = {135, 625, 1115};

    /**
     * All textures live under the "re-legal-aot" namespace. Backgrounds are drawn from 512×512
     * sources, logos and stance icons from 256×256, and skill icons from 64×64, as passed to
     * blitScaled.
     */
    private static final class_2960 SURVEY_BG = class_2960.method_60655("re-legal-aot", "textures/gui/career/divisions/survey.png");
    private static final class_2960 GARRISON_BG = class_2960.method_60655("re-legal-aot", "textures/gui/career/divisions/garrison.png");
    private static final class_2960 MILITARY_POLICE_BG = class_2960.method_60655("re-legal-aot", "textures/gui/career/divisions/military_police.png");
    private static final class_2960 SURVEY_LOGO = class_2960.method_60655("re-legal-aot", "textures/gui/career/logos/survey.png");
    private static final class_2960 GARRISON_LOGO = class_2960.method_60655("re-legal-aot", "textures/gui/career/logos/garrison.png");
    private static final class_2960 MILITARY_POLICE_LOGO = class_2960.method_60655("re-legal-aot", "textures/gui/career/logos/military_police.png");
    private static final class_2960 OFFENSIVE_STANCE_ICON =
            class_2960.method_60655("re-legal-aot", "textures/gui/stance/offensive.png");
    private static final class_2960 DEFENSIVE_STANCE_ICON =
            class_2960.method_60655("re-legal-aot", "textures/gui/stance/defensive.png");
    private static final class_2960 MOBILITY_STANCE_ICON =
            class_2960.method_60655("re-legal-aot", "textures/gui/stance/mobility.png");

    /**
     * The title comes from a translation key, not from a literal string.
     */
    public CalnoNorProgressionScreen() {
        super(class_2561.method_43471("screen.calnonor.career.title"));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop call and the 0x99 alpha black fill (about 60% opacity) dim the world before
        // the book is drawn.
        this.method_57734(partialTick);
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);

        // Fits the canvas inside the window without distortion. For an 1000×450 window, scale =
        // min(0.625, 0.5) = 0.5 and ox = (1000 − 800) × 0.5 = 100, so a mouse x of 500 maps to vx
        // = (500 − 100) / 0.5 = 800, the canvas centre.
        float scale = Math.min(this.field_22789 / (float) CANVAS_W, this.field_22790 / (float) CANVAS_H);
        float ox = (this.field_22789 - CANVAS_W * scale) * 0.5F;
        float oy = (this.field_22790 - CANVAS_H * scale) * 0.5F;
        float vx = (mouseX - ox) / scale;
        float vy = (mouseY - oy) / scale;

        // Pushes a transform that translates by the letterbox offset and scales to the canvas. The
        // pop at the end of the method must stay paired with it, or later draws inherit the scale.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(ox, oy, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);

        CalnoNorBookUi.renderOpenBook(graphics, BOOK_X, BOOK_Y, BOOK_W, BOOK_H);

        CalnoNorProgressionCatalog.Division division = currentDivision();
        // A NONE division means no regiment has been chosen yet.
        if (division == CalnoNorProgressionCatalog.Division.NONE) renderDivisionSelection(graphics, vx, vy);
        else renderCareerTree(graphics, division, vx, vy);

        graphics.method_51448().method_22909();
    }

    private void renderDivisionSelection(class_332 graphics, float mouseX, float mouseY) {
        centered(graphics, CalnoNorClientI18n.localize("SOLDIER DEVELOPMENT RECORD"), 800, 47, 2.12F, 0xFF2A2118);
        centered(graphics, CalnoNorClientI18n.localize("RE:LEGAL // MILITARY REGISTRY"), 800, 83, 1.06F, 0xFF826E52);
        centered(graphics, CalnoNorClientI18n.localize("Choose the regiment that will define this soldier's career chapters."), 800, 126, 1.08F, 0xFF5A4835);
        CalnoNorFamilySystem.Family family = currentFamily();
        // The family line is tinted with a darkened version of its rarity colour.
        centered(graphics, "FAMILY RECORD // " + family.displayName().toUpperCase() + " // " + family.rarity().displayName(), 800, 158, 1.12F, CalnoNorBookUi.darken(family.rarity().color(), 0.65F));

        // The ACTIVE SKILLS button is drawn at 1240,92 with size 210×34. The click handler tests
        // the same rectangle, so any change here must be mirrored there.
        boolean activeHover = inside(1240, 92, 210, 34, mouseX, mouseY);
        graphics.method_25294(1240, 92, 1450, 126, activeHover ? 0x806D5130 : 0x4D6D5130);
        border(graphics, 1240, 92, 210, 34, 2, 0xFF765B38);
        centered(graphics, CalnoNorClientI18n.localize("ACTIVE SKILLS // LOADOUT"), 1345, 99, 0.94F, 0xFF2A2118);

        renderStanceButton(graphics, mouseX, mouseY, 0xFF765B38);

        // The order must match CLASS_X and the choices array in the click handler. Card i is drawn
        // at CLASS_X[i] and sends choices[i].
        CalnoNorProgressionCatalog.Division[] divisions = {
                CalnoNorProgressionCatalog.Division.SURVEY,
                CalnoNorProgressionCatalog.Division.GARRISON,
                CalnoNorProgressionCatalog.Division.MILITARY_POLICE
        };
        for (int i = 0; i < divisions.length; i++) {
            CalnoNorProgressionCatalog.Division division = divisions[i];
            int x = CLASS_X[i];
            boolean hover = inside(x, CLASS_Y, CLASS_W, CLASS_H, mouseX, mouseY);
            int color = divisionColor(division);
            int inkAccent = CalnoNorBookUi.darken(color, 0.62F);
            CalnoNorBookUi.renderPaperPanel(graphics, x, CLASS_Y, CLASS_W, CLASS_H, hover);
            // Tints and fades the division artwork: alpha 0.22, or 0.32 while hovered. The colour
            // is reset to opaque white right after the blit so later draws keep their own colours.
            graphics.method_51422(0.56F, 0.5F, 0.4F, hover ? 0.32F : 0.22F);
            blitScaled(graphics, divisionBackground(division), x + 8, CLASS_Y + 8, CLASS_W - 16, CLASS_H - 16, 512, 512);
            graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
            // A translucent parchment wash over the artwork keeps the card text readable.
            graphics.method_25294(x + 8, CLASS_Y + 8, x + CLASS_W - 8, CLASS_Y + CLASS_H - 8, 0xB8EBD9AE);
            CalnoNorBookUi.renderInkFrame(graphics, x, CLASS_Y, CLASS_W, CLASS_H, inkAccent, hover);

            centered(graphics, division.shortName().toUpperCase(), x + CLASS_W / 2, 267, 1.48F, inkAccent);
            centered(graphics, division.displayName(), x + CLASS_W / 2, 304, 1.10F, 0xFF2A2118);
            blitScaled(graphics, divisionLogo(division), x + (CLASS_W - 110) / 2, 331, 110, 110, 256, 256);

            int ty = 459;
            if (division == CalnoNorProgressionCatalog.Division.SURVEY) {
                centered(graphics, "BLADE // DMT // SURVIVAL", x + CLASS_W / 2, ty, 1.08F, inkAccent);
                centered(graphics, "Highest Shifter blade damage", x + CLASS_W / 2, ty + 27, 1.00F, 0xFF5A4835);
                centered(graphics, "Best DMT mobility progression", x + CLASS_W / 2, ty + 51, 1.00F, 0xFF5A4835);
                centered(graphics, "Legendary nape hitkill chance", x + CLASS_W / 2, ty + 75, 1.00F, 0xFF5A4835);
            } else if (division == CalnoNorProgressionCatalog.Division.GARRISON) {
                centered(graphics, CalnoNorClientI18n.localize("DEFENSE // DMT // FURTIVO"), x + CLASS_W / 2, ty, 1.08F, inkAccent);
                centered(graphics, CalnoNorClientI18n.localize("Greater human durability"), x + CLASS_W / 2, ty + 27, 1.00F, 0xFF5A4835);
                centered(graphics, "Lower DMT mobility than Scout", x + CLASS_W / 2, ty + 51, 1.00F, 0xFF5A4835);
                centered(graphics, "Regeneration and defensive legendary", x + CLASS_W / 2, ty + 75, 1.00F, 0xFF5A4835);
            } else {
                centered(graphics, CalnoNorClientI18n.localize("ARTILHARIA // DMT // T\u00c9CNICA"), x + CLASS_W / 2, ty, 1.08F, inkAccent);
                centered(graphics, "Danny weapon damage specialization", x + CLASS_W / 2, ty + 27, 1.00F, 0xFF5A4835);
                centered(graphics, "Lower DMT mobility than Scout", x + CLASS_W / 2, ty + 51, 1.00F, 0xFF5A4835);
                centered(graphics, "Movement technique and diamond proc", x + CLASS_W / 2, ty + 75, 1.00F, 0xFF5A4835);
            }

            // The aptitude label is chosen like the text block above it, with any division other
            // than SURVEY or GARRISON falling to the last case.
            String aptitude = division == CalnoNorProgressionCatalog.Division.SURVEY ? CalnoNorClientI18n.localize("DMT APTITUDE // EXCELLENT") : division == CalnoNorProgressionCatalog.Division.GARRISON ? CalnoNorClientI18n.localize("DMT APTITUDE // STABLE") : CalnoNorClientI18n.localize("DMT APTITUDE // TECHNICAL");
            centered(graphics, aptitude, x + CLASS_W / 2, 555, 1.00F, inkAccent);
            // The sign button is centred on the card: (350 − 214) / 2 = 68. It is only drawn. The
            // whole card rectangle is what the click handler treats as the hit area.
            int bx = x + 68;
            int by = 561;
            int bw = 214;
            int bh = 38;
            graphics.method_25294(bx, by, bx + bw, by + bh, hover ? CalnoNorBookUi.withAlpha(color, 70) : 0x4A6C5437);
            border(graphics, bx, by, bw, bh, 2, inkAccent);
            centered(graphics, CalnoNorClientI18n.localize("SIGN THIS REGIMENT"), x + CLASS_W / 2, by + 9, 1.12F, 0xFF2A2118);
        }
        centered(graphics, CalnoNorClientI18n.localize("This selection changes the career chapters, not Soldier Level or accumulated XP."), 800, 814, 1.04F, 0xFF826E52);
    }

    /**
     * Career-tree page. The header, the branch grid and the footer are drawn in that order,
     * because the footer needs the skill that the grid found under the mouse.
     */
    private void renderCareerTree(class_332 graphics, CalnoNorProgressionCatalog.Division division, float mouseX, float mouseY) {
        int color = divisionColor(division);
        int inkAccent = CalnoNorBookUi.darken(color, 0.62F);
        centered(graphics, CalnoNorClientI18n.localize("SOLDIER DEVELOPMENT RECORD"), 800, 63, 2.16F, 0xFF2A2118);
        centered(graphics, division.displayName() + " // " + division.shortName().toUpperCase(), 800, 99, 1.12F, inkAccent);
        blitScaled(graphics, divisionLogo(division), 122, 70, 46, 46, 256, 256);
        centered(graphics, CalnoNorClientI18n.localize("RE:LEGAL MILITARY ARCHIVE"), 1398, 70, 0.88F, 0xFF826E52);

        boolean activeHover = inside(1240, 92, 210, 34, mouseX, mouseY);
        graphics.method_25294(1240, 92, 1450, 126, activeHover ? 0x806D5130 : 0x4D6D5130);
        border(graphics, 1240, 92, 210, 34, 2, inkAccent);
        centered(graphics, CalnoNorClientI18n.localize("ACTIVE SKILLS // LOADOUT"), 1345, 99, 0.94F, 0xFF2A2118);

        renderStanceButton(graphics, mouseX, mouseY, inkAccent);

        renderLevelHeader(graphics, division);
        // Holds null when the mouse is over no node, which makes the footer show the training
        // summary instead of skill details.
        CalnoNorProgressionCatalog.Skill hovered = renderBranches(graphics, division, mouseX, mouseY);
        renderFooter(graphics, division, hovered);
    }

    private void renderLevelHeader(class_332 graphics, CalnoNorProgressionCatalog.Division division) {
        int level = CalnoNorClientProgression.level();
        int points = CalnoNorClientProgression.skillPoints();
        int color = divisionColor(division);
        int inkAccent = CalnoNorBookUi.darken(color, 0.62F);
        CalnoNorBookUi.renderPaperPanel(graphics, 125, 128, 198, 86, false);
        text(graphics, CalnoNorClientI18n.localize("SOLDIER RECORD"), 140, 140, 1.00F, 0xFF826E52);
        text(graphics, "LV." + level, 140, 164, 1.58F, 0xFF2A2118);
        // Rank names longer than 18 characters are drawn at 0.78 instead of 0.92 so they fit the
        // 198-wide panel.
        text(graphics, CalnoNorPlayerProgression.rankForLevel(level).toUpperCase(), 140, 190, CalnoNorPlayerProgression.rankForLevel(level).length() > 18 ? 0.78F : 0.92F, inkAccent);

        CalnoNorBookUi.renderPaperPanel(graphics, 1277, 128, 198, 86, false);
        centered(graphics, CalnoNorClientI18n.localize("SKILL POINTS"), 1376, 140, 1.00F, 0xFF826E52);
        centered(graphics, String.valueOf(points), 1376, 164, 1.58F, points > 0 ? 0xFF8B5E1A : 0xFF2A2118);
        CalnoNorFamilySystem.Family family = currentFamily();
        // Family short names longer than 9 characters shrink to 0.84 for the same reason.
        centered(graphics, family.shortName(), 1376, 190, family.shortName().length() > 9 ? 0.84F : 1.00F, CalnoNorBookUi.darken(family.rarity().color(), 0.66F));

        int barX = 350;
        int barY = 149;
        int barW = 900;
        int barH = 28;
        graphics.method_25294(barX, barY, barX + barW, barY + barH, 0x6C6B5337);
        border(graphics, barX, barY, barW, barH, 2, 0xFF5A4835);
        // Share of the XP bar to fill, clamped to 1. When xpNeeded is zero or negative the bar is
        // drawn full instead of dividing by zero. Example: 150 of 600 XP gives 0.25, and the inner
        // width is 892, so the fill is round(892 × 0.25) = 223 units.
        float fraction = CalnoNorClientProgression.xpNeeded() <= 0 ? 1.0F : Math.min(1.0F, CalnoNorClientProgression.xpIntoLevel() / (float) CalnoNorClientProgression.xpNeeded());
        graphics.method_25294(barX + 4, barY + 4, barX + 4 + Math.round((barW - 8) * fraction), barY + barH - 4, CalnoNorBookUi.withAlpha(color, 145));
        // From level 30 upward the bar caption shows total XP instead of progress toward the next
        // level.
        String xpText = level >= 30 ? "MAX LEVEL // " + CalnoNorClientProgression.totalXp() + " XP" : "XP TO NEXT LEVEL // " + CalnoNorClientProgression.xpIntoLevel() + " / " + CalnoNorClientProgression.xpNeeded();
        centered(graphics, xpText, barX + barW / 2, barY + 7, 0.98F, 0xFF2A2118);
    }

    /**
     * Draws each branch column and returns the skill under the mouse. Columns and rows are spaced
     * wider than a node, so at most one node can match. The column index reads COL_X directly, so
     * Branch must not have more values than COL_X's four entries.
     */
    private CalnoNorProgressionCatalog.Skill renderBranches(class_332 graphics, CalnoNorProgressionCatalog.Division division, float mouseX, float mouseY) {
        CalnoNorProgressionCatalog.Branch[] branches = CalnoNorProgressionCatalog.Branch.values();
        CalnoNorProgressionCatalog.Skill hovered = null;
        for (int col = 0; col < branches.length; col++) {
            CalnoNorProgressionCatalog.Branch branch = branches[col];
            int x = COL_X[col];
            int color = branchColor(division, branch);
            int inkAccent = CalnoNorBookUi.darken(color, 0.60F);
            centered(graphics, CalnoNorProgressionCatalog.branchName(division, branch), x + NODE_W / 2, 216, 1.12F, inkAccent);
            graphics.method_25294(x + 18, 232, x + NODE_W - 18, 234, CalnoNorBookUi.withAlpha(inkAccent, 90));
            List<CalnoNorProgressionCatalog.Skill> skills = CalnoNorProgressionCatalog.branch(division, branch);
            // Skills past the fourth row are neither drawn nor clickable.
            for (int row = 0; row < skills.size() && row < NODE_Y.length; row++) {
                CalnoNorProgressionCatalog.Skill skill = skills.get(row);
                int y = NODE_Y[row];
                // Connects the bottom of the previous node to the top of this one; for row 1 that
                // is 250 + 82 = 332 down to 360. It is drawn in the active colour once the
                // previous skill in the same branch is owned.
                if (row > 0) renderConnector(graphics, x + NODE_W / 2, NODE_Y[row - 1] + NODE_H, y, inkAccent, CalnoNorClientProgression.hasSkill(skills.get(row - 1).id()));
                boolean over = inside(x, y, NODE_W, NODE_H, mouseX, mouseY);
                if (over) hovered = skill;
                renderNode(graphics, skill, x, y, inkAccent, over);
            }
        }
        return hovered;
    }

    private void renderNode(class_332 graphics, CalnoNorProgressionCatalog.Skill skill, int x, int y, int color, boolean hover) {
        boolean unlocked = CalnoNorClientProgression.hasSkill(skill.id());
        // A blank prerequisite counts as met. Otherwise the named skill must already be owned.
        boolean prerequisite = skill.prerequisite().isBlank() || CalnoNorClientProgression.hasSkill(skill.prerequisite());
        boolean levelReady = CalnoNorClientProgression.level() >= skill.minLevel();
        boolean points = CalnoNorClientProgression.skillPoints() >= skill.cost();
        // A node counts as available only when it is not owned and the prerequisite, the level and
        // the skill points are all sufficient.
        boolean available = !unlocked && prerequisite && levelReady && points;
        boolean legendaryActive = skill.legendary() && skill.id().equals(CalnoNorClientProgression.legendary());
        CalnoNorBookUi.renderPaperPanel(graphics, x, y, NODE_W, NODE_H, hover);
        // The frame and left stripe colour go owned, then available, then grey, with stripe alpha
        // 180, 125 or 55 to match.
        int stateColor = unlocked ? color : available ? 0xFF8A6525 : 0xFF766B5D;
        CalnoNorBookUi.renderInkFrame(graphics, x, y, NODE_W, NODE_H, stateColor, unlocked || available);
        graphics.method_25294(x + 4, y + 4, x + 9, y + NODE_H - 4, CalnoNorBookUi.withAlpha(stateColor, unlocked ? 180 : available ? 125 : 55));

        int iconX = x + 12;
        int iconY = y + 15;
        int iconSize = 50;
        // The icon border colour follows rarity. Legendary wins over rare when both flags are set.
        int rarityColor = skill.legendary() ? 0xFF8B5D17 : skill.rare() ? 0xFF3F6883 : 0xFF675B4B;
        graphics.method_25294(iconX - 3, iconY - 3, iconX + iconSize + 3, iconY + iconSize + 3, 0x4A483622);
        border(graphics, iconX - 3, iconY - 3, iconSize + 6, iconSize + 6, 2, unlocked ? rarityColor : CalnoNorBookUi.withAlpha(rarityColor, available ? 180 : 85));
        // Icons of nodes that are neither owned nor available are drawn dimmed. The tint is reset
        // right after the blit.
        if (!unlocked && !available) graphics.method_51422(0.48F, 0.45F, 0.40F, 0.68F);
        blitScaled(graphics, skillIcon(skill), iconX, iconY, iconSize, iconSize, 64, 64);
        graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
        // A small "+" badge in the icon's lower-right corner marks a skill that can be bought now.
        if (available && !unlocked) {
            graphics.method_25294(iconX + 35, iconY + 35, iconX + 50, iconY + 50, 0xC9EBD8AA);
            centered(graphics, "+", iconX + 42, iconY + 34, 0.86F, 0xFF704A13);
        }

        // Names longer than 21 characters use a smaller scale.
        float nameScale = skill.name().length() > 21 ? 0.88F : 1.04F;
        text(graphics, skill.name().toUpperCase(), x + 73, y + 11, nameScale, unlocked ? 0xFF2A2118 : 0xFF5E5244);
        String status;
        int statusColor;
        // Status checks run in a fixed order, and the first match wins. For a skill with minLevel
        // 10 and cost 2, a level 8 player sees "LEVEL 10 REQUIRED // 2 SP" even if the
        // prerequisite is also missing. An owned legendary shows ACTIVE only while its id equals
        // the client's current legendary.
        if (unlocked && skill.legendary()) { if (legendaryActive) { status = "LEGENDARY PASSIVE ACTIVE"; statusColor = color; } else { status = "UNLOCKED // SUPERSEDED BY NEXT RANK"; statusColor = 0xFF775C78; } }
        else if (unlocked) { status = skill.rare() ? CalnoNorClientI18n.localize("RARE PASSIVE ACTIVE") : CalnoNorClientI18n.localize("PASSIVE ACTIVE"); statusColor = color; }
        else if (!levelReady) { status = "LEVEL " + skill.minLevel() + " REQUIRED // " + skill.cost() + " SP"; statusColor = 0xFF826E52; }
        else if (!prerequisite) { status = CalnoNorClientI18n.localize("PREVIOUS SKILL REQUIRED"); statusColor = 0xFF826E52; }
        else if (!points) { status = "NEEDS " + skill.cost() + " SKILL POINT" + (skill.cost() == 1 ? "" : "S"); statusColor = 0xFF826E52; }
        else { status = (skill.legendary() ? CalnoNorClientI18n.localize("LEGENDARY") : skill.rare() ? CalnoNorClientI18n.localize("RARE") : CalnoNorClientI18n.localize("UNLOCK")) + " // COST " + skill.cost() + " SP"; statusColor = skill.legendary() ? 0xFF7C4D13 : 0xFF79551C; }
        // Long status strings (over 28 characters) use a smaller scale and wrap over at most two
        // lines.
        drawWrapped(graphics, status, x + 73, y + 45, 192, status.length() > 28 ? 0.76F : 0.86F, statusColor, 2);
        if (skill.legendary()) {
            // Legendary nodes get an outer frame whose alpha swings between 105 and 185, following
            // a sine of wall-clock time with a period of about 1.9 seconds. Owned or not, they
            // pulse.
            int pulse = 105 + (int) (80.0D * ((Math.sin(System.currentTimeMillis() / 300.0D) + 1.0D) * 0.5D));
            CalnoNorBookUi.renderInkFrame(graphics, x - 3, y - 3, NODE_W + 6, NODE_H + 6, CalnoNorBookUi.withAlpha(color, pulse), true);
        } else if (skill.rare() && unlocked) {
            CalnoNorBookUi.renderInkFrame(graphics, x - 2, y - 2, NODE_W + 4, NODE_H + 4, CalnoNorBookUi.withAlpha(color, 130), false);
        }
    }

    /**
     * Footer panel. It shows details of the hovered skill, or a training summary when no node is
     * hovered.
     */
    private void renderFooter(class_332 graphics, CalnoNorProgressionCatalog.Division division, CalnoNorProgressionCatalog.Skill hovered) {
        CalnoNorBookUi.renderPaperPanel(graphics, 125, 700, 1350, 88, false);
        if (hovered == null) {
            centered(graphics, CalnoNorClientI18n.localize("FIELD NOTES // Recommended Combat Level changes Titan difficulty; stronger enemies remain killable but much more dangerous."), 800, 713, 0.86F, 0xFF5A4835);
            int level = CalnoNorClientProgression.level();
            CalnoNorFamilySystem.Family family = currentFamily();
            // Each displayed value is the product of the division and skill training multiplier
            // and the family multiplier, shown as a whole percent. For example, 0.90 × 1.00 prints
            // "GAS 90%". Locale.ROOT keeps the number format the same in every locale.
            double gas = CalnoNorHumanEquipmentTraining.gasConsumptionRate(level, division, CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary()) * CalnoNorFamilySystem.gasConsumptionMultiplier(family);
            double range = CalnoNorHumanEquipmentTraining.hookRangeMultiplier(level, division, CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary()) * CalnoNorFamilySystem.hookRangeMultiplier(family);
            double wear = CalnoNorHumanEquipmentTraining.bladeWearMultiplier(level, division, CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary()) * CalnoNorFamilySystem.bladeWearMultiplier(family);
            centered(graphics, String.format(Locale.ROOT, "DMT TRAINING // GAS %.0f%% // HOOK RANGE %.0f%% // BLADE WEAR %.0f%%", gas * 100.0D, range * 100.0D, wear * 100.0D), 800, 739, 0.86F, CalnoNorBookUi.darken(divisionColor(division), 0.62F));
            centered(graphics, familyBonusSummary(family), 800, 763, 0.76F, CalnoNorBookUi.darken(family.rarity().color(), 0.65F));
            // Returning here skips the hovered-skill block below.
            return;
        }
        String rarity = hovered.legendary() ? CalnoNorClientI18n.localize("LEGENDARY // ") : hovered.rare() ? CalnoNorClientI18n.localize("RARE // ") : CalnoNorClientI18n.localize("PASSIVE // ");
        text(graphics, rarity + hovered.name() + " // COST " + hovered.cost() + " SP", 145, 713, 0.92F, CalnoNorBookUi.darken(branchColor(division, hovered.branch()), 0.60F));
        // Descriptions are wrapped to the panel width and cut off after two lines.
        drawWrapped(graphics, hovered.description(), 145, 741, 1310, 0.84F, 0xFF5A4835, 2);
    }

    /**
     * Only the left button (0) is handled here. Other buttons, and clicks that hit nothing, are
     * passed to the base screen.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        // The mapping from window to canvas must match the one in the render method exactly, or
        // clicks land on different elements than the ones highlighted.
        float scale = Math.min(this.field_22789 / (float) CANVAS_W, this.field_22790 / (float) CANVAS_H);
        float ox = (this.field_22789 - CANVAS_W * scale) * 0.5F;
        float oy = (this.field_22790 - CANVAS_H * scale) * 0.5F;
        float vx = (float) ((mouseX - ox) / scale);
        float vy = (float) ((mouseY - oy) / scale);
        CalnoNorProgressionCatalog.Division division = currentDivision();

        // Botão STANCE — posicionado à esquerda do ACTIVE SKILLS
        if (inside(1010, 92, 210, 34, vx, vy)) {
            // The stance and active-skills buttons are tested before the division check, so they
            // work on both pages.
            ClientPlayNetworking.send(new CalnoNorCombatStancePayloads.RequestOpen("open"));
            return true;
        }
        // Botão ACTIVE SKILLS / LOADOUT
        if (inside(1240, 92, 210, 34, vx, vy)) {
            // Opens the active-skills screen first and then asks for a skill sync tagged "screen".
            this.field_22787.method_1507(new CalnoNorHumanSkillsScreen());
            ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.RequestSync("screen"));
            return true;
        }

        // On the selection page the whole card rectangle is the hit area. The chosen division is
        // only requested here; the screen shows it once the client progression reports a new
        // division.
        if (division == CalnoNorProgressionCatalog.Division.NONE) {
            CalnoNorProgressionCatalog.Division[] choices = {CalnoNorProgressionCatalog.Division.SURVEY, CalnoNorProgressionCatalog.Division.GARRISON, CalnoNorProgressionCatalog.Division.MILITARY_POLICE};
            for (int i = 0; i < choices.length; i++) {
                if (inside(CLASS_X[i], CLASS_Y, CLASS_W, CLASS_H, vx, vy)) { ClientPlayNetworking.send(new CalnoNorProgressionPayloads.ChooseDivision(choices[i].id())); return true; }
            }
            return super.method_25402(mouseX, mouseY, button);
        }

        // The hit test walks the same columns and capped rows as renderBranches, so only drawn
        // nodes can be clicked.
        CalnoNorProgressionCatalog.Branch[] branches = CalnoNorProgressionCatalog.Branch.values();
        for (int col = 0; col < branches.length; col++) {
            List<CalnoNorProgressionCatalog.Skill> skills = CalnoNorProgressionCatalog.branch(division, branches[col]);
            for (int row = 0; row < skills.size() && row < NODE_Y.length; row++) {
                if (!inside(COL_X[col], NODE_Y[row], NODE_W, NODE_H, vx, vy)) continue;
                CalnoNorProgressionCatalog.Skill skill = skills.get(row);
                // An unlock request is sent whenever the skill is not owned, whatever its
                // displayed availability. A click on an owned node is still consumed without
                // sending anything.
                if (!CalnoNorClientProgression.hasSkill(skill.id())) ClientPlayNetworking.send(new CalnoNorProgressionPayloads.UnlockProgressionSkill(skill.id()));
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * The stance button sits at 1010,92 with size 210×34, matching the rectangle the click handler
     * tests.
     */
    private void renderStanceButton(class_332 graphics, float mouseX, float mouseY, int borderColor) {
        boolean hover = inside(1010, 92, 210, 34, mouseX, mouseY);
        graphics.method_25294(1010, 92, 1220, 126, hover ? 0x806D5130 : 0x4D6D5130);
        border(graphics, 1010, 92, 210, 34, 2, borderColor);

        // The stance id is read every frame, so the icon follows changes without reopening the
        // screen.
        String current = CalnoNorClientCombatStance.current();
        class_2960 icon = stanceIconOrNull(current);

        if (icon != null) {
            // Ícone à esquerda; o texto é deslocado para a direita
            blitScaled(graphics, icon, 1016, 94, 26, 26, 256, 256);
            // With an icon drawn at 1016–1042, the caption moves from the button centre (1010 +
            // 105 = 1115) to 1138 so it clears the icon.
            centered(graphics, class_2561.method_43471("screen.calnonor.stance.button").getString(), 1138, 99, 0.92F, 0xFF2A2118);
        } else {
            centered(graphics, class_2561.method_43471("screen.calnonor.stance.button").getString(), 1115, 99, 0.92F, 0xFF2A2118);
        }
    }

    /**
     * Maps a stance id to its icon. Any id other than the three listed yields null, and then only
     * the caption is drawn.
     */
    private static class_2960 stanceIconOrNull(String stance) {
        return switch (stance) {
            case "offensive" -> OFFENSIVE_STANCE_ICON;
            case "defensive" -> DEFENSIVE_STANCE_ICON;
            case "mobility"  -> MOBILITY_STANCE_ICON;
            default          -> null;
        };
    }

    /**
     * Both lookups convert the stored id strings into enums on every call. The screen keeps no
     * copy of its own.
     */
    private CalnoNorFamilySystem.Family currentFamily() { return CalnoNorFamilySystem.Family.fromId(CalnoNorClientProgression.family()); }
    private CalnoNorProgressionCatalog.Division currentDivision() { return CalnoNorProgressionCatalog.Division.fromId(CalnoNorClientProgression.division()); }
    /**
     * The connector is a 2-unit vertical line, a thinner offset highlight, and a short horizontal
     * tick just above the lower node. Active links use the branch ink at alpha 165; inactive ones
     * use a fixed grey.
     */
    private void renderConnector(class_332 graphics, int x, int fromY, int toY, int color, boolean active) { int c = active ? CalnoNorBookUi.withAlpha(color, 165) : 0x5C746A5D; graphics.method_25294(x - 2, fromY, x, toY, c); graphics.method_25294(x + 2, fromY + 2, x + 3, toY - 2, CalnoNorBookUi.withAlpha(c, active ? 120 : 65)); graphics.method_25294(x - 6, toY - 8, x + 7, toY - 5, c); }
    /**
     * The NONE division falls back to the Survey artwork, so these lookups never return null.
     */
    private static class_2960 divisionBackground(CalnoNorProgressionCatalog.Division division) { return switch (division) { case SURVEY -> SURVEY_BG; case GARRISON -> GARRISON_BG; case MILITARY_POLICE -> MILITARY_POLICE_BG; case NONE -> SURVEY_BG; }; }
    private static class_2960 divisionLogo(CalnoNorProgressionCatalog.Division division) { return switch (division) { case SURVEY -> SURVEY_LOGO; case GARRISON -> GARRISON_LOGO; case MILITARY_POLICE -> MILITARY_POLICE_LOGO; case NONE -> SURVEY_LOGO; }; }

    /**
     * Families without a case here show their localized display name instead.
     */
    private static String familyBonusSummary(CalnoNorFamilySystem.Family family) { return switch (family) { case GALLIARD -> CalnoNorClientI18n.localize("FAM\u00cdLIA GALLIARD // +14% MOVIMENTO // +8% DMT // +5% ALCANCE // PUNHO +20%"); case LEONHART -> CalnoNorClientI18n.localize("FAM\u00cdLIA LEONHART // +9% MOVIMENTO // +10% MELEE // PUNHO +60% // -7% L\u00c2MINA"); case BRAUN -> CalnoNorClientI18n.localize("FAM\u00cdLIA BRAUN // +2 CORA\u00c7\u00d5ES // -7% DANO // +10% MELEE // PUNHO +90%"); case YEAGER -> CalnoNorClientI18n.localize("FAM\u00cdLIA YEAGER // TIT\u00c3 DE ATAQUE: +20% DANO // -15% DANO RECEBIDO // +25% STAMINA"); case FRITZ -> CalnoNorClientI18n.localize("FAM\u00cdLIA FRITZ // +25% STAMINA DE TIT\u00c3 // +15% DANO/RESIST\u00caNCIA DE TIT\u00c3"); case TYBUR -> CalnoNorClientI18n.localize("FAM\u00cdLIA TYBUR // +1 CORA\u00c7\u00c3O // +8% VS SHIFTER // PUNHO +30% // -10% L\u00c2MINA"); case REISS -> CalnoNorClientI18n.localize("FAM\u00cdLIA REISS // +3 CORA\u00c7\u00d5ES // +10% CURA // -8% DANO // PUNHO +20%"); case ACKERMAN -> CalnoNorClientI18n.localize("FAM\u00cdLIA ACKERMAN // +15% MOVIMENTO // -20% DANO RECEBIDO // +25% DANO F\u00cdSICO"); case NONE -> CalnoNorClientI18n.localize("SEM LINHAGEM ESPECIAL // ENCONTRE UM LIVRO DE REROLL NOS BA\u00daS DAS MURALHAS"); default -> CalnoNorClientI18n.localize(family.displayName()); }; }
    private static int divisionColor(CalnoNorProgressionCatalog.Division division) { return switch (division) { case SURVEY -> 0xFF65BFE5; case GARRISON -> 0xFFE0A85A; case MILITARY_POLICE -> 0xFF8FCB7A; case NONE -> 0xFFD2A14F; }; }
    /**
     * Only the first branch follows the division colour. The other three use fixed colours
     * whatever the division.
     */
    private static int branchColor(CalnoNorProgressionCatalog.Division division, CalnoNorProgressionCatalog.Branch branch) { int base = divisionColor(division); return switch (branch) { case PATH_1 -> base; case PATH_2 -> 0xFF61C9E0; case PATH_3 -> 0xFFE0AB4B; case PATH_4 -> 0xFFE78EB8; }; }

    /**
     * Greedy word wrap. Words are split on single spaces and added while the line fits. When a
     * word would overflow, the line so far is drawn first, and the text stops after maxLines
     * lines, dropping the rest.
     */
    private void drawWrapped(class_332 graphics, String value, int x, int y, int maxWidth, float scale, int color, int maxLines) {
        value = CalnoNorClientI18n.localize(value);
        String[] words = value.split(" ");
        StringBuilder line = new StringBuilder();
        int yy = y;
        int lines = 0;
        // Line spacing grows with scale but never drops below 12. At scale 0.86, round(14 × 0.86)
        // = 12.
        int step = Math.max(12, Math.round(14.0F * scale));
        for (String word : words) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            // Width is measured with one more factor of 1.10 than the drawn size, so lines break
            // about 10% before maxWidth. At scale 0.86 the factor is 1.0406, so a 185-unit string
            // measures 192.5 and breaks against a maxWidth of 192. A single word wider than
            // maxWidth still goes on its own line, because a break needs a non-empty line.
            if (this.field_22793.method_1727(candidate) * scale * 1.10F * 1.10F > maxWidth && !line.isEmpty()) {
                text(graphics, line.toString(), x, yy, scale * 1.10F, color);
                yy += step;
                lines++;
                if (lines >= maxLines) return;
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        // Draws the last partial line unless the line limit has already been reached.
        if (!line.isEmpty() && lines < maxLines) text(graphics, line.toString(), x, yy, scale * 1.10F, color);
    }

    /**
     * Both helpers localize the string, then translate to the anchor and scale by scale × 1.10, so
     * text appears 10% larger than the scale argument. centered draws around the anchor x; text
     * draws from it, left-aligned, with the shadow flag off.
     */
    private void centered(class_332 graphics, String value, int x, int y, float scale, int color) { value = CalnoNorClientI18n.localize(value); graphics.method_51448().method_22903(); graphics.method_51448().method_46416(x, y, 0.0F); graphics.method_51448().method_22905(scale * 1.10F, scale * 1.10F, 1.0F); graphics.method_25300(this.field_22793, value, 0, 0, color); graphics.method_51448().method_22909(); }
    private void text(class_332 graphics, String value, int x, int y, float scale, int color) { value = CalnoNorClientI18n.localize(value); graphics.method_51448().method_22903(); graphics.method_51448().method_46416(x, y, 0.0F); graphics.method_51448().method_22905(scale * 1.10F, scale * 1.10F, 1.0F); graphics.method_51433(this.field_22793, value, 0, 0, color, false); graphics.method_51448().method_22909(); }
    /**
     * Half-open test: a point on the right or bottom edge is outside. That keeps neighbouring
     * rectangles from both claiming a shared edge.
     */
    private static boolean inside(int x, int y, int w, int h, float mx, float my) { return mx >= x && mx < x + w && my >= y && my < y + h; }
    /**
     * Four fills of thickness t, all inside the rectangle, so the border never extends past x + w
     * or y + h. The corners are painted twice.
     */
    private static void border(class_332 graphics, int x, int y, int w, int h, int t, int color) { graphics.method_25294(x, y, x + w, y + t, color); graphics.method_25294(x, y + h - t, x + w, y + h, color); graphics.method_25294(x, y, x + t, y + h, color); graphics.method_25294(x + w - t, y, x + w, y + h, color); }
    /**
     * The icon depends only on the division and branch, so every skill in a column shares one
     * icon. The Garrison second and third branches reuse Survey textures, and NONE falls back to
     * the Survey blade icon.
     */
    private static class_2960 skillIcon(CalnoNorProgressionCatalog.Skill skill) { String icon = switch (skill.division()) { case SURVEY -> switch (skill.branch()) { case PATH_1 -> "survey_blade_training"; case PATH_2 -> "survey_odm_training"; case PATH_3 -> "survey_field_endurance"; case PATH_4 -> "survey_humanity_strongest"; }; case GARRISON -> switch (skill.branch()) { case PATH_1 -> "garrison_defensive_training"; case PATH_2 -> "survey_odm_training"; case PATH_3 -> "survey_field_endurance"; case PATH_4 -> "garrison_last_wall"; }; case MILITARY_POLICE -> switch (skill.branch()) { case PATH_1 -> "mp_firearm_training"; case PATH_2 -> "mp_footwork"; case PATH_3 -> "mp_reaction_training"; case PATH_4 -> "mp_ballistics_expert"; }; case NONE -> "survey_blade_training"; }; return class_2960.method_60655("re-legal-aot", "textures/gui/career/skills/" + icon + ".png"); }

    /**
     * Draws the whole native-size texture and scales the transform by draw size over native size.
     * A 512 background drawn into 334×354 scales by about 0.652 × 0.691. Push and pop keep the
     * scale from leaking into later draws.
     */
    private static void blitScaled(class_332 graphics, class_2960 texture, int x, int y, int drawW, int drawH, int nativeW, int nativeH) { graphics.method_51448().method_22903(); graphics.method_51448().method_46416(x, y, 0.0F); graphics.method_51448().method_22905((float) drawW / (float) nativeW, (float) drawH / (float) nativeH, 1.0F); graphics.method_25290(texture, 0, 0, 0.0F, 0.0F, nativeW, nativeH, nativeW, nativeH); graphics.method_51448().method_22909(); }
    @Override public boolean method_25421() { return false; }
}
