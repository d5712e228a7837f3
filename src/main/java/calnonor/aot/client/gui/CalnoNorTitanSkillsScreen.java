/*
 * Draws a book-style page on a fixed 1920x1080 canvas that is scaled to fit the window. On it the
 * player picks one of their owned titans from a scrolling column, then either arranges that
 * titan's skills into nine loadout slots or spends upgrade points on its attributes. Each frame
 * converts the mouse into canvas units and calls the header, column, tab, gallery, loadout or
 * upgrade helpers, which only read the CalnoNorClient* classes. The input handlers repeat the same
 * layout math for hit testing and change only screen state: selection, tab, scroll rows and drag.
 * Every loadout or upgrade change goes to the server as a payload. A drag starts on a press over
 * an unlocked card or a filled slot, follows the pointer and ends on release with an assign, move
 * or clear payload.
 */
package calnonor.aot.client.gui;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.progression.CalnoNorTitanUpgrades;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.variant.CalnoNorHeroCatalog;

/**
 * Client-only screen. Every coordinate in it, hit tests included, is in canvas units; only the
 * pose transform in the draw method and the mouse conversions map them to the window.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorTitanSkillsScreen extends net.minecraft.class_437 {

    // Full canvas of the opened book. All coordinates below are authored in
    // this 16:9 canvas and scale proportionally.
    private static final int CANVAS_W = 1920;
    private static final int CANVAS_H = 1080;
    /**
     * Becomes round(255 * 0.52) = 133 in the draw method, so the backdrop is black at about half
     * opacity.
     */
    private static final float BACKGROUND_ALPHA = 0.52f;

    /**
     * Titan column buttons are 282x50 and placed 58 apart, which leaves 8 units between rows; the
     * first row's top is at y 255.
     */
    private static final int BUTTON_W = 282;
    private static final int BUTTON_H = 50;
    private static final int BUTTON_X = 305;
    private static final int BUTTON_Y = 255;
    private static final int BUTTON_STEP = 58;
    /**
     * At most 12 owned titans are shown at once, so the scroll area of the column is 12 * 58 = 696
     * units tall.
     */
    private static final int VISIBLE_TITAN_BUTTONS = 12;
    /**
     * Index, counted among owned titans only, of the first row shown; the scroll handler keeps it
     * between 0 and the owned count minus 12.
     */
    private int titanScroll = 0;

    /**
     * Card columns step 150 + 24 = 174 and rows step 132 + 26 = 158, so four columns span 672
     * units and two rows span 290.
     */
    private static final int SKILLS_X = 960;
    private static final int SKILLS_Y = 325;
    private static final int SKILL_CARD_W = 150;
    private static final int SKILL_CARD_H = 132;
    private static final int SKILL_COL_GAP = 24;
    private static final int SKILL_ROW_GAP = 26;
    private static final int SKILL_COLS = 4;
    /**
     * Eight cards (two rows of four) are drawn at once, and skillScrollRow pages by whole rows.
     */
    private static final int VISIBLE_SKILL_ROWS = 2;

    /**
     * Nine slots, each 68x65, step 80 from x 590, so the last slot ends at 590 + 8 * 80 + 68 =
     * 1298.
     */
    private static final int SLOT_W = 68;
    private static final int SLOT_H = 65;
    private static final int SLOT_STEP = 80;
    private static final int SLOTS_Y = 790;
    private static final int SLOTS_X = 590;

    private static final int TAB_Y = 282;
    private static final int TAB_W = 250;
    private static final int TAB_H = 30;
    /**
     * Both tabs are 250 wide at y 282, placed at x 1018 and 1300.
     */
    private static final int TAB_SKILLS_X = SKILLS_X + 58;
    private static final int TAB_EVOLUTION_X = SKILLS_X + 340;

    /**
     * A row starts at x 935 and is 690 wide; its button sits 16 units in from the right edge, at x
     * 935 + 690 - 70 - 16 = 1539.
     */
    private static final int UPGRADE_PANEL_X = SKILLS_X - 60;
    private static final int UPGRADE_PANEL_Y = 315;
    private static final int UPGRADE_PANEL_W = 760;
    private static final int UPGRADE_PANEL_H = 485;
    private static final int UPGRADE_ROW_X = SKILLS_X - 25;
    private static final int UPGRADE_ROW_W = 690;
    private static final int UPGRADE_BUTTON_W = 70;
    private static final int UPGRADE_BUTTON_H = 30;
    /**
     * Twenty rank segments, each 13 wide with a gap of 4, step 17, so the bar covers 336 units
     * from row x + 235.
     */
    private static final int UPGRADE_SEGMENT_W = 13;
    private static final int UPGRADE_SEGMENT_GAP = 4;

    /**
     * An empty string means no titan is chosen. Tabs, gallery and loadout are only drawn and
     * clickable while this is non-blank.
     */
    private String selectedTitan = "";
    private int skillScrollRow = 0;
    /**
     * When true, the upgrade page replaces gallery and loadout, and dragging and right-click
     * clearing are off.
     */
    private boolean evolutionTab = false;
    /**
     * Id of the skill being dragged, or empty when no drag is active.
     */
    private String draggingSkill = "";
    /**
     * -1 means the drag came from a gallery card, so release assigns it; 0 to 8 means it was
     * lifted from that slot, so release moves or clears it.
     */
    private int draggingFromSlot = -1;
    /**
     * Last pointer position in window coordinates, not canvas units; renderDraggedSkill converts
     * it each frame with the current scale.
     */
    private double dragMouseX;
    private double dragMouseY;
    /**
     * Only ids in this set appear in the column and count toward its scroll range.
     */
    private final java.util.Set<String> ownedTitans;

    private static final class_2960 SURVEY_CORPS_MARK = texture("survey_corps_mark.png");
    private static final class_2960 SLOT_EMPTY = net.minecraft.class_2960.method_60655("dannys-aot", "textures/gui/abilities_slot_unselected.png");
    private static final class_2960 SLOT_SELECTED = net.minecraft.class_2960.method_60655("dannys-aot", "textures/gui/abilities_slot_selected.png");

    /**
     * List order is the column order. Unowned ids are skipped and take no row.
     */
    private static List<String> TITANS = List.of(
            "colossal",
            "cart",
            "attack",
            "four_arms",
            "female",
            "female_armored",
            "female_platinum",
            "jaw",
            "warhammer",
            "osseous",
            "warhammer_metal",
            "beast",
            "armored",
            "founding",
            "platinum_armored",
            "vulcan",
            "original",
            "war_trident",
            "cosmic_jaw", "cosmic_colossal", "cosmic_armored", "cosmic_attack",
            "cosmic_female", "cosmic_beast", "cosmic_warhammer",
            "cosmic_freida", "cosmic_founding",
            "beast_colossal",
            "star_sapphire", "atrocitus", "batman", "sinestro", "spider_man",
            "kilowog", "superman", "larfleeze"
    );

    static {
        // Runs after the list initializer and replaces TITANS with the lists the two catalogs
        // return, which is why the field is not final. An id added here still shows only if the
        // player owns it.
        TITANS = calnonor.aot.cosmic.CosmicCartCatalog.append(TITANS, "cosmic_cart");
        TITANS = calnonor.aot.variant.CartSkinCatalog.append(TITANS);
    }

    /**
     * Copies the ids into a new HashSet, so later changes to the caller's list don't reach this
     * screen, and the column loops use set lookups.
     */
    public CalnoNorTitanSkillsScreen(List<String> ownedTitans) {
        super(class_2561.method_43471("screen.calnonor.titan_skills.title"));
        this.ownedTitans = new java.util.HashSet<>(ownedTitans);
    }

    @Override
    protected void method_25426() {
        method_37067();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_57734(partialTick);
        // The clamp keeps the alpha within one byte. Shifted into the top byte with zero RGB, it
        // fills the whole window in translucent black before any canvas transform is applied.
        int backgroundAlpha = Math.max(0, Math.min(255, Math.round(255f * BACKGROUND_ALPHA)));
        graphics.method_25294(0, 0, field_22789, field_22790, backgroundAlpha << 24);

        // vx and vy are the mouse in canvas units. Example: a 1000x540 window gives scale
        // min(1000/1920, 540/1080) = 0.5 and offsetX (1000 - 960) * 0.5 = 20, so mouse x 520 maps
        // to (520 - 20) / 0.5 = 1000.
        float scale = scale();
        float offsetX = offsetX(scale);
        float offsetY = offsetY(scale);
        float vx = (mouseX - offsetX) / scale;
        float vy = (mouseY - offsetY) / scale;

        // Translate, then scale, so canvas coordinate c lands at offset + c * scale; the closing
        // call at the end of the method pairs with the one here.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(offsetX, offsetY, 0);
        graphics.method_51448().method_22905(scale, scale, 1f);

        CalnoNorBookUi.renderOpenBook(graphics, 210, 145, 1500, 800);
        renderAmbientFx(graphics);
        renderHeader(graphics);
        renderTitanColumn(graphics, vx, vy);

        // With no titan selected, the right page shows placeholder texts centered at x 1300 and a
        // seal instead of tabs.
        if (!selectedTitan.isBlank()) {
            renderModeTabs(graphics, vx, vy);
            if (evolutionTab) {
                renderEvolution(graphics, vx, vy);
            } else {
                renderSkillGallery(graphics, vx, vy);
                renderLoadout(graphics, vx, vy);
            }
        } else {
            drawCenteredText(graphics, CalnoNorClientI18n.localize("SELECT A TITAN CHAPTER"), SKILLS_X + 340, 455, 1.72f, 0xFF2A2118);
            drawCenteredText(graphics, CalnoNorClientI18n.localize("Choose a marked page on the left to open its ability record."), SKILLS_X + 340, 493, 1.18f, 0xFF5A4835);
            drawCenteredText(graphics, CalnoNorClientI18n.localize("The loadout system, cooldowns and drag-and-drop remain unchanged."), SKILLS_X + 340, 520, 1.08f, 0xFF826E52);
            CalnoNorBookUi.renderSeal(graphics, SKILLS_X + 340, 600, 0xFF7A2F2F);
        }

        // Drawn last so the dragged icon sits above gallery and slots; it is skipped on the
        // upgrade tab.
        if (!evolutionTab && !draggingSkill.isBlank()) {
            renderDraggedSkill(graphics);
        }

        graphics.method_51448().method_22909();
    }

    private void renderHeader(class_332 graphics) {
        // Also runs when selectedTitan is blank; a blank id falls to the default accent.
        int accent = titanAccent(selectedTitan);
        renderSurveyCorpsMark(graphics);
        drawCenteredText(graphics, CalnoNorClientI18n.localize("TITAN ABILITY CODEX"), SKILLS_X, 174, 2.18f, 0xFF2A2118);
        drawCenteredText(graphics, CalnoNorClientI18n.localize("RE:LEGAL // SHIFTER FIELD ARCHIVE"), SKILLS_X, 208, 1.16f, 0xFF826E52);
        // Two rules on either side of SKILLS_X, from 292 to 43 units out, leave an 86-unit gap
        // centered on it.
        graphics.method_25294(SKILLS_X - 292, 228, SKILLS_X - 43, 230, 0x556B5031);
        graphics.method_25294(SKILLS_X + 43, 228, SKILLS_X + 292, 230, 0x556B5031);

        if (!selectedTitan.isBlank()) {
            drawCenteredText(graphics, titanName(selectedTitan).toUpperCase() + " // ACTIVE CHAPTER", SKILLS_X + 338, 236, 1.36f, CalnoNorBookUi.darken(accent, 0.66f));
            // The header string gets the kill count, the upgrade level and 20, the same rank
            // ceiling used on the upgrade page, and is shrunk to fit 600 units.
            int mastery = calnonor.aot.client.skill.CalnoNorClientTitanProgression.kills(selectedTitan);
            int titanLevel = calnonor.aot.client.skill.CalnoNorClientTitanUpgrades.level(selectedTitan);
            String masteryLine = class_2561.method_43469(
                    "ui.calnonor.titan_upgrade.header",
                    mastery,
                    titanLevel,
                    20
            ).getString();
            drawCenteredFittedText(
                    graphics,
                    masteryLine,
                    SKILLS_X + 338,
                    257,
                    0.98f,
                    600,
                    0xFF826E52
            );
        } else {
            drawCenteredText(graphics, CalnoNorClientI18n.localize("INDEX OF TITAN RECORDS"), SKILLS_X + 338, 236, 1.30f, 0xFF5A4835);
        }

        if ("platinum_armored".equals(selectedTitan)) {
            renderPlatinumHeaderShards(graphics);
        }
    }

    /**
     * visibleIndex counts owned titans only, and rows outside [titanScroll, titanScroll + 12) are
     * skipped after counting so indices stay stable. Example: with titanScroll 2, the fourth owned
     * titan has listIndex 3 and is drawn at y 255 + (3 - 2) * 58 = 313. The press handler repeats
     * this loop, so the two must change together.
     */
    private void renderTitanColumn(class_332 graphics, float mouseX, float mouseY) {
        int visibleIndex = 0;
        for (String titanId : TITANS) {
            if (!ownedTitans.contains(titanId)) continue;
            int listIndex = visibleIndex++;
            if (listIndex < titanScroll || listIndex >= titanScroll + VISIBLE_TITAN_BUTTONS) continue;

            int y = BUTTON_Y + (listIndex - titanScroll) * BUTTON_STEP;
            boolean selected = titanId.equals(selectedTitan);
            boolean hover = inside(BUTTON_X, y, BUTTON_W, BUTTON_H, mouseX, mouseY);
            // Rows that are neither selected nor hovered get no background or border.
            if (selected || hover) {
                graphics.method_25294(BUTTON_X, y, BUTTON_X + BUTTON_W, y + BUTTON_H, selected ? 0x2434281E : 0x1234281E);
                drawBorder(graphics, BUTTON_X, y, BUTTON_W, BUTTON_H, 1, selected ? 0xFF5A4835 : 0xFF826E52);
            }
            renderTitanWheelIcon(graphics, titanId, BUTTON_X + 8, y + 4);
            drawTextScaled(graphics, titanName(titanId).toUpperCase(), BUTTON_X + 64, y + 17, titanNameScale(titanId), selected ? 0xFF2A2118 : 0xFF493829);
        }

    }

    /**
     * Hover is tested against the same rectangles the press handler uses, and the active tab is
     * the one that matches evolutionTab.
     */
    private void renderModeTabs(class_332 graphics, float mouseX, float mouseY) {
        renderTab(graphics, TAB_SKILLS_X, TAB_Y, class_2561.method_43471("ui.calnonor.titan_upgrade.tab.skills").getString(), !evolutionTab, inside(TAB_SKILLS_X, TAB_Y, TAB_W, TAB_H, mouseX, mouseY));
        renderTab(graphics, TAB_EVOLUTION_X, TAB_Y, class_2561.method_43471("ui.calnonor.titan_upgrade.tab.upgrades").getString(), evolutionTab, inside(TAB_EVOLUTION_X, TAB_Y, TAB_W, TAB_H, mouseX, mouseY));
    }

    private void renderTab(class_332 graphics, int x, int y, String label, boolean active, boolean hover) {
        int accent = CalnoNorBookUi.darken(titanAccent(selectedTitan), 0.62f);
        // The active tab gets a stronger fill and a 2-unit border in the darkened accent; the
        // others get a 1-unit neutral border.
        graphics.method_25294(x, y, x + TAB_W, y + TAB_H, active ? 0x553A2A1C : (hover ? 0x303A2A1C : 0x183A2A1C));
        drawBorder(graphics, x, y, TAB_W, TAB_H, active ? 2 : 1, active ? accent : 0xFF826E52);
        drawCenteredText(graphics, label, x + TAB_W / 2, y + 9, 1.02f, active ? 0xFF2A2118 : 0xFF826E52);
    }

    private void renderEvolution(class_332 graphics, float mouseX, float mouseY) {
        int accent = CalnoNorBookUi.darken(titanAccent(selectedTitan), 0.62f);
        CalnoNorBookUi.renderPaperPanel(graphics, UPGRADE_PANEL_X, UPGRADE_PANEL_Y, UPGRADE_PANEL_W, UPGRADE_PANEL_H, false);
        drawCenteredText(graphics, class_2561.method_43471("ui.calnonor.titan_upgrade.title").getString(), SKILLS_X + 320, 337, 1.58f, accent);

        int mastery = calnonor.aot.client.skill.CalnoNorClientTitanProgression.kills(selectedTitan);
        int available = calnonor.aot.client.skill.CalnoNorClientTitanUpgrades.availablePoints(selectedTitan);
        // Kills divided by 5 with integer division, capped at 80: 123 kills give 24, and 400 or
        // more give 80. This is shown only; the spendable count comes from availablePoints.
        int earned = Math.min(80, mastery / 5);
        int level = calnonor.aot.client.skill.CalnoNorClientTitanUpgrades.level(selectedTitan);
        String summary = class_2561.method_43469(
                "ui.calnonor.titan_upgrade.summary",
                mastery,
                available,
                earned
        ).getString();
        drawCenteredFittedText(graphics, summary, SKILLS_X + 320, 364, 1.0f, 680, 0xFF826E52);
        drawCenteredText(graphics, class_2561.method_43469("ui.calnonor.titan_upgrade.level", level, 20).getString(), SKILLS_X + 320, 387, 1.08f, 0xFF2A2118);

        // The arrays pair by index with Attribute.values(): attrs[i] gets rankValues[i] and row
        // top ys[i], with rows 75 apart. The press handler builds the same arrays, so the values()
        // order, the rank order and the y list must stay aligned in both places.
        CalnoNorTitanUpgrades.Ranks ranks = calnonor.aot.client.skill.CalnoNorClientTitanUpgrades.ranks(selectedTitan);
        int[] ys = {415, 490, 565, 640};
        CalnoNorTitanUpgrades.Attribute[] attrs = CalnoNorTitanUpgrades.Attribute.values();
        int[] rankValues = { ranks.health(), ranks.damage(), ranks.resistance(), ranks.stamina() };
        for (int i = 0; i < attrs.length; i++) {
            renderUpgradeRow(graphics, mouseX, mouseY, attrs[i], rankValues[i], ys[i]);
        }
        drawCenteredFittedText(graphics, class_2561.method_43471("ui.calnonor.titan_upgrade.footer").getString(), SKILLS_X + 320, 776, 0.88f, 695, 0xFF826E52);
    }

    private void renderUpgradeRow(class_332 graphics, float mouseX, float mouseY, calnonor.aot.progression.CalnoNorTitanUpgrades.Attribute attribute, int rank, int y) {
        int accent = CalnoNorBookUi.darken(titanAccent(selectedTitan), 0.62f);
        int x = UPGRADE_ROW_X;
        int rowW = UPGRADE_ROW_W;
        // Each row is 62 tall, which leaves 13 units between rows that start 75 apart.
        int rowH = 62;
        graphics.method_25294(x, y, x + rowW, y + rowH, 0x173A2A1C);
        drawBorder(graphics, x, y, rowW, rowH, 1, 0x66715A43);

        String name = class_2561.method_43471("ui.calnonor.titan_upgrade." + attribute.id()).getString();
        drawTextScaled(graphics, name.toUpperCase(), x + 18, y + 8, 1.05f, 0xFF2A2118);
        drawTextScaled(graphics, class_2561.method_43469("ui.calnonor.titan_upgrade.rank", rank, 20).getString(), x + 18, y + 33, 0.78f, 0xFF826E52);

        // Both values go through formatStatValue and get the same unit suffix, so they read as
        // "current / target".
        double current = calnonor.aot.progression.CalnoNorTitanUpgrades.valueAtRank(selectedTitan, attribute, rank);
        double target = calnonor.aot.progression.CalnoNorTitanUpgrades.targetValue(selectedTitan, attribute);
        // Stamina falls through to an empty key, so it gets no unit suffix.
        String unitKey = attribute == calnonor.aot.progression.CalnoNorTitanUpgrades.Attribute.RESISTANCE ? "ui.calnonor.titan_upgrade.unit.armor"
                : attribute == calnonor.aot.progression.CalnoNorTitanUpgrades.Attribute.DAMAGE ? "ui.calnonor.titan_upgrade.unit.attack"
                : attribute == calnonor.aot.progression.CalnoNorTitanUpgrades.Attribute.HEALTH ? "ui.calnonor.titan_upgrade.unit.hp" : "";
        String unit = unitKey.isEmpty() ? "" : " " + class_2561.method_43471(unitKey).getString();
        String valueText = formatStatValue(current, attribute) + " / " + formatStatValue(target, attribute) + unit;
        drawCenteredFittedText(graphics, valueText, x + 370, y + 11, 0.92f, 220, 0xFF5A4835);

        int segmentX = x + 235;
        int segmentY = y + 38;
        // Segments below rank are filled with the accent at alpha 220, so rank 7 fills segments 0
        // to 6. Segment i starts at x + 235 + i * 17.
        for (int i = 0; i < 20; i++) {
            int sx = segmentX + i * (UPGRADE_SEGMENT_W + UPGRADE_SEGMENT_GAP);
            boolean filled = i < rank;
            graphics.method_25294(sx, segmentY, sx + UPGRADE_SEGMENT_W, segmentY + 10, filled ? withAlpha(accent, 220) : 0x334A4035);
            drawBorder(graphics, sx, segmentY, UPGRADE_SEGMENT_W, 10, 1, filled ? accent : 0x665A5045);
        }

        // This geometry must match the press handler: x + 604 across and y + 16 down.
        int buttonX = x + rowW - UPGRADE_BUTTON_W - 16;
        int buttonY = y + 16;
        // Looks active only with at least one point left and rank below 20; the press handler
        // checks the same two conditions before sending.
        boolean available = calnonor.aot.client.skill.CalnoNorClientTitanUpgrades.availablePoints(selectedTitan) > 0
                && rank < 20;
        boolean hover = inside(buttonX, buttonY, UPGRADE_BUTTON_W, UPGRADE_BUTTON_H, mouseX, mouseY);
        graphics.method_25294(buttonX, buttonY, buttonX + UPGRADE_BUTTON_W, buttonY + UPGRADE_BUTTON_H,
                available ? (hover ? 0x604A351F : 0x404A351F) : 0x183A3530);
        drawBorder(graphics, buttonX, buttonY, UPGRADE_BUTTON_W, UPGRADE_BUTTON_H, 1, available ? accent : 0xFF826E52);
        // From rank 20 on, the button shows "MAX" instead of "+".
        drawCenteredText(graphics, rank >= 20 ? "MAX" : "+", buttonX + UPGRADE_BUTTON_W / 2, buttonY + 5, 1.08f, available ? 0xFF2A2118 : 0xFF826E52);
    }

    /**
     * Stamina is always rounded to a whole number. Other values show a whole number when within
     * 0.05 of one, otherwise one decimal with Locale.ROOT so the separator is a dot. Examples:
     * 12.03 gives "12", 12.96 gives "13", 12.46 gives "12.5".
     */
    private static String formatStatValue(double value, calnonor.aot.progression.CalnoNorTitanUpgrades.Attribute attribute) {
        if (attribute == calnonor.aot.progression.CalnoNorTitanUpgrades.Attribute.STAMINA) return Integer.toString((int) Math.round(value));
        double rounded = Math.rint(value);
        if (Math.abs(value - rounded) < 0.05) return Integer.toString((int) Math.round(rounded));
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }

    private void renderSkillGallery(class_332 graphics, float mouseX, float mouseY) {
        List<CalnoNorSkillCatalog.Skill> skills = CalnoNorSkillCatalog.skillsFor(selectedTitan);
        // The first card index is skillScrollRow * 4, and the loop stops early when the list runs
        // out, so a short list draws fewer than eight cards.
        int first = skillScrollRow * SKILL_COLS;
        int visible = VISIBLE_SKILL_ROWS * SKILL_COLS;
        int accent = titanAccent(selectedTitan);
        int inkAccent = CalnoNorBookUi.darken(accent, 0.62f);
        drawCenteredText(graphics, CalnoNorClientI18n.localize("ILLUSTRATED ABILITIES"), SKILLS_X + 338, 312, 1.30f, 0xFF5A4835);

        for (int local = 0; local < visible; local++) {
            int index = first + local;
            if (index >= skills.size()) break;

            CalnoNorSkillCatalog.Skill skill = skills.get(index);
            // Example: local 5 is column 1, row 1, placed at (960 + 174, 325 + 158) = (1134, 483).
            int col = local % SKILL_COLS;
            int row = local / SKILL_COLS;
            int x = SKILLS_X + col * (SKILL_CARD_W + SKILL_COL_GAP);
            int y = SKILLS_Y + row * (SKILL_CARD_H + SKILL_ROW_GAP);
            boolean unlocked = calnonor.aot.client.skill.CalnoNorClientSkillUnlocks.isUnlocked(selectedTitan, skill.id());
            // Hover and cooldown are computed only for unlocked skills, so locked cards never
            // highlight or show a cooldown.
            boolean hover = unlocked && inside(x, y, SKILL_CARD_W, SKILL_CARD_H, mouseX, mouseY);
            boolean equipped = equippedSlot(skill.id()) >= 0;
            boolean cooling = unlocked && isCoolingDown(skill.id());

            CalnoNorBookUi.renderPaperPanel(graphics, x, y, SKILL_CARD_W, SKILL_CARD_H, hover);
            // The left stripe uses the accent at alpha 230 when equipped, 105 when only unlocked,
            // and grey when locked.
            graphics.method_25294(x + 3, y + 3, x + 7, y + SKILL_CARD_H - 3, unlocked ? withAlpha(accent, equipped ? 230 : 105) : 0x886B6255);

            int plateX = x + 35;
            int plateY = y + 8;
            int plate = 80;
            graphics.method_25294(plateX, plateY, plateX + plate, plateY + plate, 0x5C35291E);
            CalnoNorBookUi.renderInkFrame(graphics, plateX, plateY, plate, plate, unlocked ? inkAccent : 0xFF746B60, hover || equipped);
            int icon = 62;
            // The reduced values before the blit dim locked icons; the call with four 1f values
            // after it restores normal drawing for later elements.
            if (!unlocked) graphics.method_51422(0.42f, 0.40f, 0.36f, 0.62f);
            // The 32x32 icon is drawn at 62 and centered: x + (150 - 62) / 2 = x + 44.
            blitScaled(graphics, skill.icon(), x + (SKILL_CARD_W - icon) / 2, y + 17, icon, icon, 32, 32);
            graphics.method_51422(1f, 1f, 1f, 1f);

            // Ids that start with "cosmic_", and "kilowog.energy_fist", take their name from a
            // translation key built from the id; all other skills use skill.name().
            drawCenteredFittedText(graphics, (skill.id().startsWith("cosmic_") || "kilowog.energy_fist".equals(skill.id())) ? class_2561.method_43471("skill.calnonor.titan." + skill.id() + ".name").getString() : skill.name(), x + SKILL_CARD_W / 2, y + 93, 1.42f, SKILL_CARD_W - 12, unlocked ? 0xFF2A2118 : 0xFF786B5B);

            // Status line priority: lock text first, then cooldown, then equipped slot, then
            // ready.
            if (!unlocked) {
                drawCenteredFittedText(graphics, calnonor.aot.client.skill.CalnoNorClientSkillUnlocks.lockedText(selectedTitan, skill.id()), x + SKILL_CARD_W / 2, y + 115, 1.08f, SKILL_CARD_W - 10, 0xFF934747);
            } else if (cooling) {
                // (ticks + 19) / 20 rounds up to whole seconds: 21 ticks show 2s, 20 show 1s and 1
                // shows 1s.
                int ticks = calnonor.aot.skill.CalnoNorSkillCooldowns.remainingTicks(field_22787.field_1724.method_5854(), selectedTitan, skill.id());
                drawCenteredFittedText(graphics, "COOLDOWN " + ((ticks + 19) / 20) + "s", x + SKILL_CARD_W / 2, y + 115, 1.08f, SKILL_CARD_W - 10, 0xFF973E36);
            } else if (equipped) {
                // The slot is shown 1-based, and equippedSlot reports the first slot holding the
                // skill.
                drawCenteredFittedText(graphics, "EQUIPPED // " + (equippedSlot(skill.id()) + 1), x + SKILL_CARD_W / 2, y + 115, 1.08f, SKILL_CARD_W - 10, inkAccent);
            } else {
                drawCenteredFittedText(graphics, CalnoNorClientI18n.localize("READY TO ASSIGN"), x + SKILL_CARD_W / 2, y + 115, 1.04f, SKILL_CARD_W - 10, 0xFF826E52);
            }

            if (hover || equipped) {
                CalnoNorBookUi.renderInkFrame(graphics, x - 2, y - 2, SKILL_CARD_W + 4, SKILL_CARD_H + 4, equipped ? inkAccent : 0xFF5A4835, equipped);
            }
            if ("platinum_armored".equals(selectedTitan) && (hover || equipped)) {
                drawCrystalCorners(graphics, x - 4, y - 4, SKILL_CARD_W + 8, SKILL_CARD_H + 8, accent);
            }
        }

        // ceil(count / 4) - 2, not below 0, using the same formula as the scroll handler. With 9
        // skills there are 3 rows and 1 spare row, so the down arrow shows until skillScrollRow
        // reaches 1.
        int maxRows = Math.max(0, ((skills.size() + SKILL_COLS - 1) / SKILL_COLS) - VISIBLE_SKILL_ROWS);
        if (skillScrollRow > 0) {
            drawCenteredText(graphics, "▲", SKILLS_X + 682, 342, 1.30f, 0xFF5A4835);
        }
        if (skillScrollRow < maxRows) {
            drawCenteredText(graphics, "▼", SKILLS_X + 682, 612, 1.30f, 0xFF5A4835);
        }

        // These two titans get an extra description line under the gallery at y 640.
        if ("warhammer_metal".equals(selectedTitan)) {
            drawCenteredFittedText(graphics, class_2561.method_43471("skill.calnonor.titan.warhammer_metal.shield.description").getString(), SKILLS_X + 338, 640, 1.02f, 680, 0xFF5A4835);
        }
        if ("kilowog".equals(selectedTitan)) {
            drawCenteredFittedText(graphics, class_2561.method_43471("skill.calnonor.titan.kilowog.energy_fist.description").getString(), SKILLS_X + 338, 640, 1.02f, 680, 0xFF5A4835);
        }
    }

    private void renderLoadout(class_332 graphics, float mouseX, float mouseY) {
        int accent = titanAccent(selectedTitan);
        int inkAccent = CalnoNorBookUi.darken(accent, 0.62f);

        // Width from the first slot's left to the last slot's right: 68 + 80 * 8 = 708. The panel
        // adds 30 on each side.
        int width = SLOT_W + SLOT_STEP * 8;
        CalnoNorBookUi.renderPaperPanel(graphics, SLOTS_X - 30, SLOTS_Y - 52, width + 60, 152, false);
        drawCenteredText(graphics, CalnoNorClientI18n.localize("COMBAT LOADOUT // SLOTS 1\u20149"), SLOTS_X + width / 2, SLOTS_Y - 35, 1.48f, inkAccent);

        for (int slot = 0; slot < 9; slot++) {
            int x = SLOTS_X + slot * SLOT_STEP;
            int y = SLOTS_Y;
            boolean hover = inside(x, y, SLOT_W, SLOT_H, mouseX, mouseY);
            // The selected frame marks both the hovered slot and the slot a drag was lifted from.
            class_2960 frame = hover || draggingFromSlot == slot ? SLOT_SELECTED : SLOT_EMPTY;
            graphics.method_25294(x - 3, y - 3, x + SLOT_W + 3, y + SLOT_H + 3, hover ? 0x2A3A2A1C : 0x153A2A1C);
            blitScaled(graphics, frame, x, y, SLOT_W, SLOT_H, 48, 46);

            // Read from CalnoNorClientLoadouts every frame; a blank id means empty. An id that
            // find does not resolve leaves the frame blank without the empty mark.
            String skillId = CalnoNorClientLoadouts.get(selectedTitan, slot);
            if (!skillId.isBlank()) {
                CalnoNorSkillCatalog.find(skillId).ifPresent(skill -> {
                    int icon = 44;
                    blitScaled(graphics, skill.icon(), x + (SLOT_W - icon) / 2, y + (SLOT_H - icon) / 2, icon, icon, 32, 32);
                });
            } else {
                renderEmptySlotMark(graphics, x, y, hover ? inkAccent : 0xFF826E52);
            }
            // Slot numbers are drawn 1-based under each frame.
            drawCenteredText(graphics, Integer.toString(slot + 1), x + SLOT_W / 2, y + SLOT_H + 8, 1.52f, 0xFF2A2118);
            if (hover) {
                CalnoNorBookUi.renderInkFrame(graphics, x - 2, y - 2, SLOT_W + 4, SLOT_H + 4, inkAccent, false);
            }
        }
        drawCenteredFittedText(graphics, CalnoNorClientI18n.localize("DRAG AN ABILITY INTO THE RECORD // DRAG SLOTS TO SWAP // RIGHT CLICK TO CLEAR"), SLOTS_X + width / 2, SLOTS_Y + 103, 1.08f, width + 30, 0xFF826E52);
    }

    /**
     * The pointer is stored in window units, so it is converted here with the current scale,
     * because this draws inside the canvas transform. The icon's top-left corner is at the
     * pointer, and its panel extends 10 units around it.
     */
    private void renderDraggedSkill(class_332 graphics) {
        CalnoNorSkillCatalog.find(draggingSkill).ifPresent(skill -> {
            float scale = scale();
            float vx = (float) ((dragMouseX - offsetX(scale)) / scale);
            float vy = (float) ((dragMouseY - offsetY(scale)) / scale);
            int size = 64;
            int accent = CalnoNorBookUi.darken(titanAccent(selectedTitan), 0.62f);
            CalnoNorBookUi.renderPaperPanel(graphics, (int) vx - 10, (int) vy - 10, size + 20, size + 20, true);
            CalnoNorBookUi.renderInkFrame(graphics, (int) vx - 10, (int) vy - 10, size + 20, size + 20, accent, true);
            graphics.method_51422(1f, 1f, 1f, 0.90f);
            blitScaled(graphics, skill.icon(), (int) vx, (int) vy, size, size, 32, 32);
            graphics.method_51422(1f, 1f, 1f, 1f);
        });
    }

    /**
     * Twelve specks drift with wall-clock time and nothing is stored between frames. x = 235 + (i
     * * 179 + now / 38) mod 1440, so x stays within 235 to 1674 and y within 155 to 924; alphas
     * cycle 12, 17, 22.
     */
    private void renderAmbientFx(class_332 graphics) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            int x = 235 + (int) ((i * 179L + now / 38L) % 1440L);
            int y = 155 + (int) ((i * 101L + now / 71L) % 770L);
            int a = 12 + (i % 3) * 5;
            graphics.method_25294(x, y, x + 1, y + 1, (a << 24) | 0xC5A974);
        }
    }

    /**
     * The texture is 236x320 natively and drawn at 72x98; the color call before it dims the mark
     * and the one after resets it for later draws.
     */
    private void renderSurveyCorpsMark(class_332 graphics) {
        graphics.method_51422(0.35f, 0.30f, 0.23f, 0.20f);
        blitScaled(graphics, SURVEY_CORPS_MARK, 861, 158, 72, 98, 236, 320);
        graphics.method_51422(1f, 1f, 1f, 1f);
    }

    private void renderTitanWheelIcon(class_332 graphics, String titanId, int x, int y) {
        blitScaled(graphics, wheelTexture(titanId), x, y, 42, 42, 64, 64);
    }

    /**
     * Four 2-unit edges of an 18x18 square plus a 22-unit bar through the center, at alpha 82.
     */
    private void renderEmptySlotMark(class_332 graphics, int x, int y, int color) {
        int cx = x + SLOT_W / 2;
        int cy = y + SLOT_H / 2;
        int c = withAlpha(color, 82);
        graphics.method_25294(cx - 9, cy - 9, cx + 9, cy - 7, c);
        graphics.method_25294(cx - 9, cy + 7, cx + 9, cy + 9, c);
        graphics.method_25294(cx - 9, cy - 9, cx - 7, cy + 9, c);
        graphics.method_25294(cx + 7, cy - 9, cx + 9, cy + 9, c);
        graphics.method_25294(cx - 11, cy - 1, cx + 11, cy + 1, c);
    }

    /**
     * Shards on both sides of the header pulse between alpha 85 and 180 over 1100 ms; the two thin
     * strips use half that alpha.
     */
    private void renderPlatinumHeaderShards(class_332 graphics) {
        int shimmer = pulseAlpha(85, 180, 1100L);
        int c = withAlpha(0xFFEAFBFF, shimmer);
        graphics.method_25294(SKILLS_X - 300, 92, SKILLS_X - 296, 116, c);
        graphics.method_25294(SKILLS_X - 310, 100, SKILLS_X - 306, 123, c);
        graphics.method_25294(SKILLS_X + 296, 91, SKILLS_X + 300, 118, c);
        graphics.method_25294(SKILLS_X + 306, 101, SKILLS_X + 310, 125, c);
        graphics.method_25294(SKILLS_X - 285, 84, SKILLS_X - 283, 104, withAlpha(0xFFFFFFFF, shimmer / 2));
        graphics.method_25294(SKILLS_X + 283, 84, SKILLS_X + 285, 104, withAlpha(0xFFFFFFFF, shimmer / 2));
    }

    /**
     * Marks at the top-left and bottom-right corners, each partly 4 units outside the box, in two
     * colors.
     */
    private static void drawCrystalCorners(class_332 graphics, int x, int y, int w, int h, int color) {
        int c1 = withAlpha(color, 170);
        int c2 = 0xA8FFFFFF;
        graphics.method_25294(x - 4, y + 6, x, y + 23, c1);
        graphics.method_25294(x + 3, y, x + 6, y + 15, c2);
        graphics.method_25294(x + w, y + h - 23, x + w + 4, y + h - 6, c1);
        graphics.method_25294(x + w - 6, y + h - 15, x + w - 3, y + h, c2);
    }

    /**
     * Returns false for a null or blank id and when the client or its player field is null, so
     * callers can pass empty slot contents directly.
     */
    private boolean isCoolingDown(String skillId) {
        if (skillId == null || skillId.isBlank() || field_22787 == null || field_22787.field_1724 == null) return false;
        return calnonor.aot.skill.CalnoNorSkillCooldowns.isCoolingDown(field_22787.field_1724.method_5854(), selectedTitan, skillId);
    }

    /**
     * Left-button checks run in this order: tabs, upgrade buttons, titan column, cards, slots; the
     * right button checks slots only. Every hit returns true even when nothing is done (locked,
     * cooling, no points), so the press goes no further.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        float scale = scale();
        float vx = (float) ((mouseX - offsetX(scale)) / scale);
        float vy = (float) ((mouseY - offsetY(scale)) / scale);

        if (button == 0 && !selectedTitan.isBlank()) {
            if (inside(TAB_SKILLS_X, TAB_Y, TAB_W, TAB_H, vx, vy)) {
                evolutionTab = false;
                // Switching tabs drops any drag, so a later release can't assign or clear.
                clearDrag();
                return true;
            }
            if (inside(TAB_EVOLUTION_X, TAB_Y, TAB_W, TAB_H, vx, vy)) {
                evolutionTab = true;
                clearDrag();
                return true;
            }
            if (evolutionTab) {
                CalnoNorTitanUpgrades.Ranks ranks = calnonor.aot.client.skill.CalnoNorClientTitanUpgrades.ranks(selectedTitan);
                CalnoNorTitanUpgrades.Attribute[] attrs = CalnoNorTitanUpgrades.Attribute.values();
                int[] ys = {415, 490, 565, 640};
                int[] rankValues = { ranks.health(), ranks.damage(), ranks.resistance(), ranks.stamina() };
                // Same button x as renderUpgradeRow, 1539, with the row top + 16 as y.
                int buttonX = UPGRADE_ROW_X + UPGRADE_ROW_W - UPGRADE_BUTTON_W - 16;
                for (int i = 0; i < attrs.length; i++) {
                    if (inside(buttonX, ys[i] + 16, UPGRADE_BUTTON_W, UPGRADE_BUTTON_H, vx, vy)) {
                        // Matches the button's active look. The rank shown changes only when the
                        // CalnoNorClientTitanUpgrades data changes; this screen just sends the
                        // request.
                        if (calnonor.aot.client.skill.CalnoNorClientTitanUpgrades.availablePoints(selectedTitan) > 0 && rankValues[i] < 20) {
                            net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(new calnonor.aot.network.CalnoNorSkillPayloads.UpgradeTitan(selectedTitan, attrs[i].id()));
                        }
                        return true;
                    }
                }
            }
        }

        // Repeats renderTitanColumn's loop, including counting owned ids before the scroll window
        // test, so each hit maps to the titan drawn there.
        if (button == 0) {
            int visibleIndex = 0;
            for (String titanId : TITANS) {
                if (!ownedTitans.contains(titanId)) continue;
                int listIndex = visibleIndex++;
                if (listIndex < titanScroll || listIndex >= titanScroll + VISIBLE_TITAN_BUTTONS) continue;
                int y = BUTTON_Y + (listIndex - titanScroll) * BUTTON_STEP;
                if (inside(BUTTON_X, y, BUTTON_W, BUTTON_H, vx, vy)) {
                    // Resets gallery scroll and drag but keeps evolutionTab, so the open tab
                    // carries over to the next titan.
                    selectedTitan = titanId;
                    skillScrollRow = 0;
                    draggingSkill = "";
                    draggingFromSlot = -1;
                    return true;
                }
            }

            // Card and slot hits work only on the skills tab.
            if (!selectedTitan.isBlank() && !evolutionTab) {
                List<CalnoNorSkillCatalog.Skill> skills = CalnoNorSkillCatalog.skillsFor(selectedTitan);
                int first = skillScrollRow * SKILL_COLS;
                int visible = VISIBLE_SKILL_ROWS * SKILL_COLS;
                for (int local = 0; local < visible; local++) {
                    int index = first + local;
                    if (index >= skills.size()) break;
                    int col = local % SKILL_COLS;
                    int row = local / SKILL_COLS;
                    int x = SKILLS_X + col * (SKILL_CARD_W + SKILL_COL_GAP);
                    int y = SKILLS_Y + row * (SKILL_CARD_H + SKILL_ROW_GAP);
                    if (inside(x, y, SKILL_CARD_W, SKILL_CARD_H, vx, vy)) {
                        String candidate = skills.get(index).id();
                        // Locked or cooling cards consume the press without starting a drag.
                        if (!calnonor.aot.client.skill.CalnoNorClientSkillUnlocks.isUnlocked(selectedTitan, candidate)) return true;
                        if (isCoolingDown(candidate)) return true;
                        draggingSkill = candidate;
                        draggingFromSlot = -1;
                        // Window coordinates are stored here, not canvas ones, as
                        // renderDraggedSkill expects.
                        dragMouseX = mouseX; dragMouseY = mouseY;
                        return true;
                    }
                }
                // Only a filled slot whose skill isn't cooling starts a drag; a press on an empty
                // slot falls through to the base handler.
                for (int slot = 0; slot < 9; slot++) {
                    int x = SLOTS_X + slot * SLOT_STEP;
                    if (inside(x, SLOTS_Y, SLOT_W, SLOT_H, vx, vy)) {
                        String skill = CalnoNorClientLoadouts.get(selectedTitan, slot);
                        if (!skill.isBlank()) {
                            if (isCoolingDown(skill)) return true;
                            draggingSkill = skill;
                            draggingFromSlot = slot;
                            dragMouseX = mouseX; dragMouseY = mouseY;
                            return true;
                        }
                    }
                }
            }
        }

        // Sends ClearSkill unless the slot's skill is cooling. isCoolingDown is false for a blank
        // id, so an empty slot sends it too.
        if (button == 1 && !selectedTitan.isBlank() && !evolutionTab) {
            for (int slot = 0; slot < 9; slot++) {
                int x = SLOTS_X + slot * SLOT_STEP;
                if (inside(x, SLOTS_Y, SLOT_W, SLOT_H, vx, vy)) {
                    String skill = CalnoNorClientLoadouts.get(selectedTitan, slot);
                    if (isCoolingDown(skill)) return true;
                    net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(new calnonor.aot.network.CalnoNorSkillPayloads.ClearSkill(selectedTitan, slot));
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Moving only updates the stored pointer; the drop target is decided on release.
        if (button == 0 && !evolutionTab && !draggingSkill.isBlank()) {
            dragMouseX = mouseX; dragMouseY = mouseY;
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Over a slot, a skill lifted from a slot sends MoveSkill and a gallery skill sends
        // AssignSkill, but nothing is sent if either the dragged skill or the target's skill is
        // cooling. Outside every slot, a skill lifted from a slot is cleared there, and a gallery
        // drag just ends.
        if (button == 0 && !evolutionTab && !draggingSkill.isBlank() && !selectedTitan.isBlank()) {
            float scale = scale();
            float vx = (float) ((mouseX - offsetX(scale)) / scale);
            float vy = (float) ((mouseY - offsetY(scale)) / scale);
            for (int slot = 0; slot < 9; slot++) {
                int x = SLOTS_X + slot * SLOT_STEP;
                if (inside(x, SLOTS_Y, SLOT_W, SLOT_H, vx, vy)) {
                    String displaced = CalnoNorClientLoadouts.get(selectedTitan, slot);
                    if (isCoolingDown(draggingSkill) || isCoolingDown(displaced)) {
                        clearDrag(); return true;
                    }
                    if (draggingFromSlot >= 0) {
                        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(new calnonor.aot.network.CalnoNorSkillPayloads.MoveSkill(selectedTitan, draggingFromSlot, slot));
                    } else {
                        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(new calnonor.aot.network.CalnoNorSkillPayloads.AssignSkill(selectedTitan, slot, draggingSkill));
                    }
                    clearDrag();
                    return true;
                }
            }
            // A cooling skill dragged out of its slot stays put rather than being cleared.
            if (draggingFromSlot >= 0 && isCoolingDown(draggingSkill)) { clearDrag(); return true; }
            if (draggingFromSlot >= 0) net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(new calnonor.aot.network.CalnoNorSkillPayloads.ClearSkill(selectedTitan, draggingFromSlot));
            clearDrag();
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double deltaX, double deltaY) {
        float scale = scale();
        float menuX = (float) ((mouseX - offsetX(scale)) / scale);
        float menuY = (float) ((mouseY - offsetY(scale)) / scale);

        // The column area spans x 305 to 587 and y 255 to 951. Each notch moves 2 rows, clamped to
        // 0 and owned count minus 12. Example: 20 owned titans give a max of 8, so one downward
        // notch from 7 gives min(8, 9) = 8.
        if (inside(BUTTON_X, BUTTON_Y, BUTTON_W, VISIBLE_TITAN_BUTTONS * BUTTON_STEP, menuX, menuY)) {
            int total = (int) TITANS.stream().filter(ownedTitans::contains).count();
            int max = Math.max(0, total - VISIBLE_TITAN_BUTTONS);
            // A positive deltaY scrolls up, toward earlier rows.
            if (deltaY > 0) titanScroll = Math.max(0, titanScroll - 2);
            if (deltaY < 0) titanScroll = Math.min(max, titanScroll + 2);
            return true;
        }

        if (!selectedTitan.isBlank() && !evolutionTab) {
            float vx = (float) ((mouseX - offsetX(scale)) / scale);
            float vy = (float) ((mouseY - offsetY(scale)) / scale);
            // The gallery hit area is 4 * 150 + 3 * 24 = 672 by 2 * 132 + 26 = 290 from (960,
            // 325); the gaps between cards count as inside.
            int galleryW = SKILL_COLS * SKILL_CARD_W + (SKILL_COLS - 1) * SKILL_COL_GAP;
            int galleryH = VISIBLE_SKILL_ROWS * SKILL_CARD_H + (VISIBLE_SKILL_ROWS - 1) * SKILL_ROW_GAP;
            if (inside(SKILLS_X, SKILLS_Y, galleryW, galleryH, vx, vy)) {
                List<CalnoNorSkillCatalog.Skill> skills = CalnoNorSkillCatalog.skillsFor(selectedTitan);
                // One row per notch, clamped with the same row formula renderSkillGallery uses for
                // its arrows.
                int totalRows = (skills.size() + SKILL_COLS - 1) / SKILL_COLS;
                int maxScroll = Math.max(0, totalRows - VISIBLE_SKILL_ROWS);
                if (deltaY > 0) skillScrollRow = Math.max(0, skillScrollRow - 1);
                if (deltaY < 0) skillScrollRow = Math.min(maxScroll, skillScrollRow + 1);
                return true;
            }
            return super.method_25401(mouseX, mouseY, deltaX, deltaY);
        }
        return super.method_25401(mouseX, mouseY, deltaX, deltaY);
    }

    /**
     * Returns the first slot, 0 to 8, whose id equals skillId, or -1; the gallery calls it up to
     * twice per card per frame.
     */
    private int equippedSlot(String skillId) {
        for (int i = 0; i < 9; i++) if (skillId.equals(CalnoNorClientLoadouts.get(selectedTitan, i))) return i;
        return -1;
    }

    /**
     * The stored pointer is left as it is; it is only read while draggingSkill is non-blank.
     */
    private void clearDrag() { draggingSkill = ""; draggingFromSlot = -1; }

    /**
     * Half-open on the right and bottom: with x 305 and w 282, mx 305 hits and 587 does not, so
     * rectangles that share an edge never both match.
     */
    private static boolean inside(int x, int y, int w, int h, float mx, float my) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Draws the whole nativeW x nativeH texture after scaling by drawW / nativeW and drawH /
     * nativeH; a 32x32 icon drawn at 62 scales by 1.9375 each way. The paired calls on
     * method_51448() keep that scale from leaking to later draws.
     */
    private static void blitScaled(class_332 graphics, class_2960 texture, int x, int y, int drawW, int drawH, int nativeW, int nativeH) {
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0);
        graphics.method_51448().method_22905((float) drawW / (float) nativeW, (float) drawH / (float) nativeH, 1f);
        graphics.method_25290(texture, 0, 0, 0, 0, nativeW, nativeH, nativeW, nativeH);
        graphics.method_51448().method_22909();
    }

    /**
     * Every text helper multiplies by 1.10, so a requested 1.30 is drawn at 1.43.
     */
    private void drawCenteredText(class_332 graphics, String text, int centerX, int y, float textScale, int color) {
        text = CalnoNorClientI18n.localize(text);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(centerX, y, 0);
        graphics.method_51448().method_22905(textScale * 1.10f, textScale * 1.10f, 1f);
        graphics.method_25300(field_22793, text, 0, 0, color);
        graphics.method_51448().method_22909();
    }

    private void drawCenteredFittedText(class_332 graphics, String text, int centerX, int y, float requestedScale, int maxWidth, int color) {
        text = CalnoNorClientI18n.localize(text);
        // A width of at least 1 keeps the division defined for empty text. The fit only shrinks,
        // never enlarges, and counts the 1.10 factor drawn below. For example, 400 px of text with
        // maxWidth 220 and a request of 0.92 gives 0.5.
        int rawWidth = Math.max(1, field_22793.method_1727(text));
        float fittedScale = Math.min(requestedScale, (float) maxWidth / (rawWidth * 1.10f));
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(centerX, y, 0);
        graphics.method_51448().method_22905(fittedScale * 1.10f, fittedScale * 1.10f, 1f);
        graphics.method_25300(field_22793, text, 0, 0, color);
        graphics.method_51448().method_22909();
    }

    /**
     * Anchors the text at (x, y) instead of centering it, with the same 1.10 factor, for the
     * column names and row labels.
     */
    private void drawTextScaled(class_332 graphics, String text, int x, int y, float textScale, int color) {
        text = CalnoNorClientI18n.localize(text);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0);
        graphics.method_51448().method_22905(textScale * 1.10f, textScale * 1.10f, 1f);
        graphics.method_51433(field_22793, text, 0, 0, color, false);
        graphics.method_51448().method_22909();
    }

    /**
     * Four strips, each thickness wide, all drawn inside the w x h box, so a thicker border eats
     * into the content rather than growing the box.
     */
    private static void drawBorder(class_332 graphics, int x, int y, int w, int h, int thickness, int color) {
        graphics.method_25294(x, y, x + w, y + thickness, color);
        graphics.method_25294(x, y + h - thickness, x + w, y + h, color);
        graphics.method_25294(x, y, x + thickness, y + h, color);
        graphics.method_25294(x + w - thickness, y, x + w, y + h, color);
    }

    /**
     * Clamps alpha to 0 to 255 and swaps it into the top byte: withAlpha(0xFF3DB583, 220) gives
     * 0xDC3DB583.
     */
    private static int withAlpha(int argb, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * Phase is the fraction of the period elapsed, and the sine is mapped to 0 to 1. For (85,
     * 180), phase 0 gives 85 + round(47.5) = 133, and a quarter period gives 180.
     */
    private static int pulseAlpha(int min, int max, long periodMs) {
        double phase = (double) (System.currentTimeMillis() % periodMs) / periodMs;
        double wave = (Math.sin(phase * Math.PI * 2.0) + 1.0) * 0.5;
        return min + (int) Math.round((max - min) * wave);
    }

    private static int titanAccent(String id) {
        // The prefix test runs before the switch, so every cosmic id shares one purple; unlisted
        // ids, blank included, get the near-white default.
        if (id.startsWith("cosmic_")) return 0xFF9C63EC;
        return switch (id) {
            case "attack" -> 0xFF3DB583;
            case "warhammer" -> 0xFFE6E2D8;
            case "platinum_armored", "female_platinum" -> 0xFFE7F8FF;
            case "vulcan" -> 0xFFFFA62B;
            case "jaw" -> 0xFFE3A33B;
            case "colossal" -> 0xFFE24B4B;
            case "original" -> 0xFFB463D8;
            case "female" -> 0xFFE47E9E;
            case "female_armored" -> 0xFFF0B6C8;
            case "osseous" -> 0xFFD8D0B7;
            case "armored" -> 0xFFC58B4E;
            case "beast" -> 0xFF7F9B5E;
            case "cart" -> 0xFFC7A47A;
            case "four_arms" -> 0xFF4A4A4A;
            case "founding" -> 0xFFB33A42;
            default -> 0xFFF2F4F6;
        };
    }

    private static String titanName(String id) {
        // Cosmic ids and ids that CalnoNorHeroCatalog.valid accepts use the key "titan.calnonor."
        // + id before the switch is reached; unknown ids are shown as they are.
        if (id.startsWith("cosmic_") || CalnoNorHeroCatalog.valid(id)) return class_2561.method_43471("titan.calnonor." + id).getString();
        return switch (id) {
            case "colossal" -> "Colossal";
            case "cart" -> "Cart Titan";
            case "attack" -> "Attack";
            case "four_arms" -> CalnoNorClientI18n.localize("Titã 4 Braços");
            case "female" -> "Female";
            case "female_armored" -> class_2561.method_43471("titan.calnonor.female_armored").getString();
            case "female_platinum" -> class_2561.method_43471("titan.calnonor.female_platinum").getString();
            case "jaw" -> "Jaw";
            case "warhammer" -> "Warhammer";
            case "osseous" -> CalnoNorClientI18n.localize("Titan Osseous");
            case "beast" -> "Beast";
            case "armored" -> "Armored";
            case "founding" -> CalnoNorClientI18n.localize("Founding Titan");
            case "platinum_armored" -> "Platinum Armored";
            case "vulcan" -> "Vulcan";
            case "original" -> "Titan Original";
            case "war_trident" -> class_2561.method_43471("titan.calnonor.war_trident").getString();
            default -> id;
        };
    }

    /**
     * Base size for column names before drawTextScaled's 1.10 factor; unlisted ids get 1.56.
     */
    private static float titanNameScale(String id) {
        return switch (id) {
            case "four_arms" -> 1.42f;
            case "founding", "osseous" -> 1.46f;
            case "platinum_armored", "female_platinum" -> 1.4f;
            case "female_armored" -> 1.34f;
            case "vulcan" -> 1.45f;
            case "original", "cart" -> 1.48f;
            case "warhammer" -> 1.5f;
            case "colossal" -> 1.52f;
            default -> 1.56f;
        };
    }

    /**
     * The path is built from the raw titan id; renderTitanWheelIcon draws the 64x64 texture at
     * 42x42.
     */
    private static class_2960 wheelTexture(String titanId) {
        return net.minecraft.class_2960.method_60655("re-legal-aot", "textures/gui/titan_wheel/" + titanId + ".png");
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // With a titan open, keyCode 256 returns to the index page: it clears the selection,
        // gallery scroll, tab and drag, and consumes the key. With no titan open the base handler
        // gets it.
        if (keyCode == 256 && !selectedTitan.isBlank()) { selectedTitan = ""; skillScrollRow = 0; evolutionTab = false; clearDrag(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override public boolean method_25421() { return false; }
    /**
     * Fits the whole canvas in the window and centers the rest. Example: 1280x1000 gives
     * min(0.667, 0.926) = 0.667, offsetX 0 and offsetY (1000 - 720) * 0.5 = 140.
     */
    private float scale() { return Math.min((float) field_22789 / CANVAS_W, (float) field_22790 / CANVAS_H); }
    private float offsetX(float scale) { return (field_22789 - CANVAS_W * scale) * 0.5f; }
    private float offsetY(float scale) { return (field_22790 - CANVAS_H * scale) * 0.5f; }
    /**
     * Uses the "re-legal-aot" namespace, while the two slot frame textures use "dannys-aot".
     */
    private static class_2960 texture(String name) { return net.minecraft.class_2960.method_60655("re-legal-aot", "textures/gui/titan_skills/" + name); }
}
