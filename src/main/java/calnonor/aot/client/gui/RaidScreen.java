/*
 * Shows a raid menu: a left pane with an NPC preview and player stats, tabs along the top right,
 * and one right-hand view. The right-hand view is chosen in priority order: a pending invite
 * prompt, then the active lobby, then the shop, then the raid list with details. All game state is
 * read from RaidClientState. User choices go to the server as RaidPayloads.Action messages, each
 * carrying an action string and a raid id. The panel geometry set in method_25426 is shared by
 * drawing and by click and scroll handling, which recompute the same rectangles, so any layout
 * change must be made in both places.
 */
package calnonor.aot.client.gui;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5481;

import calnonor.aot.RaidDefinition;
import calnonor.aot.RaidNpcEntity;
import calnonor.aot.RaidShopCatalog;
import calnonor.aot.client.raid.RaidClientState;
import calnonor.aot.network.RaidPayloads;
import calnonor.aot.odm.OdmSkinCatalog;

/** Raid selection, party lobby and raid shop screen. */
@Environment(EnvType.CLIENT)
public final class RaidScreen extends class_437 {

    /**
     * Panel geometry is recomputed by method_25426 and only read elsewhere. Both rendering and hit
     * testing depend on these values staying the same between a draw and the next click.
     */
    private int panelX, panelY, panelW, panelH;
    /**
     * leftW is the NPC pane width, listX/listY/listW/rowH place the raid list column, and
     * detailX/detailW place the right column used by the tabs, details, lobby and invite views.
     */
    private int leftW, listX, listY, listW, rowH, detailX, detailW;

    /**
     * Holds a raid id, not a list index; renderDetails looks it up with RaidDefinition.byId.
     */
    private int selectedRaid;
    /**
     * Ranges from 1 to 4; 1 means a solo start, while 2 to 4 create a party lobby.
     */
    private int selectedPartySize = 1;
    /**
     * Both scroll offsets are clamped against the current list size when drawn, so a stale value
     * after the list shrinks is corrected on the next frame.
     */
    private int inviteScroll;
    private int shopScroll;
    /**
     * Takes only the values 1, 5 or 10 from the quantity buttons; it is kept when switching shop
     * groups.
     */
    private int shopQuantity = 1;
    /**
     * Only decides between shop and raid list; a pending invite or active lobby takes precedence
     * regardless of this flag.
     */
    private boolean shopMode;
    private RaidShopCatalog.Group shopGroup = RaidShopCatalog.Group.SUPPLIES;

    public RaidScreen() {
        super(class_2561.method_43471("screen.calnonor.raids.title"));
    }

    @Override
    protected void method_25426() {
        // The panel is the screen size minus 16, clamped to 380..670 by 225..350, then centred.
        // For a 854x480 screen this gives 670x350 at x=92, y=65. Below 396 px of width it stays
        // 380 wide, so panelX goes negative.
        panelW = Math.min(670, Math.max(380, this.field_22789 - 16));
        panelH = Math.min(350, Math.max(225, this.field_22790 - 16));
        panelX = (this.field_22789 - panelW) / 2;
        panelY = (this.field_22790 - panelH) / 2;
        // 27% of the panel width clamped to 112..175; for 670 that is round(180.9)=181, clamped to
        // 175.
        leftW = class_3532.method_15340(Math.round(panelW * 0.27f), 112, 175);
        listX = panelX + leftW + 10;
        listY = panelY + 46;
        listW = class_3532.method_15340(Math.round(panelW * 0.27f), 120, 175);
        // Four rows share the height below the header; panelH 350 gives (350-72)/4=69, capped at
        // 48.
        rowH = Math.max(34, Math.min(48, (panelH - 72) / 4));
        detailX = listX + listW + 10;
        // The detail column takes the remainder, with a minimum of 118. For panelW 670 it gets
        // 670-370-10=290 px.
        detailW = Math.max(118, panelX + panelW - detailX - 10);

        List<RaidDefinition> raids = RaidDefinition.forOwner(RaidClientState.role());
        // A selection still offered for the role is kept. Otherwise the first raid is selected, or
        // raid 1 when the role has no raids.
        if (raids.stream().noneMatch(r -> r.id() == selectedRaid)) {
            selectedRaid = raids.isEmpty() ? 1 : raids.get(0).id();
        }
        // An active lobby overrides the local choice so the details show the lobby's raid; a
        // non-positive lobby raid id keeps the local selection.
        if (RaidClientState.lobbyActive()) {
            if (RaidClientState.lobbyRaidId() > 0) selectedRaid = RaidClientState.lobbyRaidId();
            selectedPartySize = RaidClientState.lobbyPartySize();
        }
        // The server is asked for fresh lobby data for the selected raid every time the layout is
        // built.
        ClientPlayNetworking.send(new RaidPayloads.Action("refresh_lobby", selectedRaid));
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Colours are signed ARGB ints. The steps are: a translucent full-screen dim, the panel
        // body, a 2 px accent strip on top and a 2 px divider right of the NPC pane.
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0x70000000);
        g.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, -602860521);
        g.method_25294(panelX, panelY, panelX + panelW, panelY + 2, -10108955);
        g.method_25294(panelX + leftW, panelY + 10, panelX + leftW + 2, panelY + panelH - 10, 1430210898);

        renderNpcPane(g, mouseX, mouseY);
        renderTabs(g, mouseX, mouseY);

        // This precedence must match method_25402, which checks the invite, the lobby and the shop
        // in the same order so that clicks land on the view being shown.
        if (RaidClientState.hasPendingInvite()) {
            renderInvitePrompt(g, mouseX, mouseY);
        } else if (RaidClientState.lobbyActive()) {
            renderLobby(g, mouseX, mouseY);
        } else if (shopMode) {
            renderShop(g, mouseX, mouseY);
        } else {
            renderList(g, mouseX, mouseY);
            renderDetails(g, mouseX, mouseY);
        }
    }

    /**
     * Any role other than "eren" or "mikasa" falls through to the Armin name and the expedition
     * subtitle.
     */
    private void renderNpcPane(class_332 g, int mouseX, int mouseY) {
        int cx = panelX + leftW / 2;
        String role = RaidClientState.role();
        String name = "eren".equals(role) ? "EREN YEAGER" : "mikasa".equals(role) ? "MIKASA ACKERMAN" : "ARMIN ARLERT";
        String subtitle = tr(
                "eren".equals(role) ? "screen.calnonor.raids.subtitle.rumbling" :
                "mikasa".equals(role) ? "screen.calnonor.raids.subtitle.advanced" :
                "screen.calnonor.raids.subtitle.expedition"
        );
        drawCenteredFitted(g, name, cx, panelY + 15, leftW - 14, 0.86f, -657931);
        drawCenteredFitted(g, subtitle, cx, panelY + 28, leftW - 14, 0.72f, -10108955);

        int top = panelY + 44;
        // The preview box stops 54 px above the panel bottom, leaving room for the level, points
        // and repeatable lines drawn below it.
        int bottom = panelY + panelH - 54;
        g.method_25294(panelX + 12, top - 2, panelX + leftW - 12, bottom + 2, -1357439967);

        // Preview the nearby NPC of this role with its name tag hidden while drawing.
        RaidNpcEntity npc = nearbyNpc(role);
        // The preview needs at least 90 px of height. Its scale is a third of the box height
        // clamped to 34..62; a 350-high panel gives 252/3=84, so 62.
        if (npc != null && bottom - top >= 90) {
            boolean visible = npc.method_5807();
            class_2561 old = npc.method_5797();
            // The name tag is hidden and the custom name cleared only for this draw; finally
            // restores both, even if drawing throws, so the live entity is left unchanged.
            try {
                npc.method_5880(false);
                npc.method_5665(null);
                class_490.method_2486(
                        g, panelX + 12, top, panelX + leftW - 12, bottom,
                        class_3532.method_15340((bottom - top) / 3, 34, 62), 0f,
                        mouseX, mouseY, npc
                );
            } finally {
                npc.method_5665(old);
                npc.method_5880(visible);
            }
        }

        drawCenteredFitted(g, tr("screen.calnonor.raids.player_level", RaidClientState.playerLevel()), cx, panelY + panelH - 52, leftW - 12, 0.72f, -10364);
        drawCenteredFitted(g, tr("screen.calnonor.raids.points", RaidClientState.raidPoints()), cx, panelY + panelH - 36, leftW - 12, 0.72f, -1521830);
        drawCenteredFitted(g, tr("screen.calnonor.raids.repeatable"), cx, panelY + panelH - 21, leftW - 12, 0.56f, -6379342);
    }

    /**
     * Both tabs split the detail column. The first is half of (detailW - 3) but at least 72, and
     * the second takes the rest, so its right edge meets the column edge. With detailW 290 that
     * gives 143 and 144 px. method_25402 repeats this math.
     */
    private void renderTabs(class_332 g, int mouseX, int mouseY) {
        int y = panelY + 8;
        int x = detailX;
        int gap = 3;
        int w = Math.max(72, (detailW - gap) / 2);
        drawTab(g, tr("screen.calnonor.raids.tab_raids"), x,
                y, w, !shopMode, mouseX, mouseY);
        drawTab(g, tr("screen.calnonor.raids.tab_shop"), x + w + gap,
                y, detailW - w - gap, shopMode, mouseX, mouseY);
    }

    private void drawTab(class_332 g, String text, int x, int y, int w, boolean selected, int mouseX, int mouseY) {
        // The hit box is inclusive on all sides and 20 px tall; a selected tab ignores hover.
        boolean hovered = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + 20;
        g.method_25294(x, y, x + w, y + 20, selected ? -868852622 : hovered ? -1439415476 : -2010106308);
        if (selected) g.method_25294(x, y, x + w, y + 2, -10108955);
        drawCenteredFitted(g, text, x + w / 2, y + 6, w - 6, 0.61f, -723724);
    }

    private void renderShop(class_332 g, int mouseX, int mouseY) {
        // The layout object is rebuilt from the current fields on each call, so drawing, clicking
        // and scrolling all place tabs and rows identically.
        RaidShopLayout layout = shopLayout();
        int x = layout.x();
        int w = layout.width();
        int y = layout.headerY();
        drawFitted(g, tr("screen.calnonor.raids.shop_title"), x, y, w, 0.90f, -921103);
        drawFitted(g, tr("screen.calnonor.raids.points", RaidClientState.raidPoints()), x, y + 17, w, 0.70f, -1521830);

        RaidShopCatalog.Group[] groups = RaidShopCatalog.Group.values();
        // One tab per Group constant, in declaration order; method_25402 maps tab index i back to
        // values()[i].
        for (int i = 0; i < groups.length; i++) {
            drawTab(g, shopGroupLabel(groups[i]), layout.tabX(i), layout.tabY(i),
                    layout.tabWidth(), shopGroup == groups[i], mouseX, mouseY);
        }

        int qtyY = layout.quantityY();
        // The skins group replaces the quantity picker with a reset-to-original button. That
        // button is highlighted while selectedOdmSkin() is empty and sends "odm_skin:default" when
        // clicked.
        if (shopGroup == RaidShopCatalog.Group.SKINS) {
            drawTab(g, tr("screen.calnonor.raids.shop_skin_original"), x, qtyY, w,
                    RaidClientState.selectedOdmSkin().isEmpty(), mouseX, mouseY);
        } else {
            drawFitted(g, tr("screen.calnonor.raids.shop_quantity"), x, qtyY + 3,
                    layout.quantityX(0) - x - 4, 0.58f, -6379342);
            // The same {1, 5, 10} array is used in method_25402; the two must stay in sync.
            int[] values = {1, 5, 10};
            for (int i = 0; i < values.length; i++) {
                int bw = layout.quantityWidth();
                int bx = layout.quantityX(i);
                boolean selected = shopQuantity == values[i];
                boolean hovered = mouseX >= bx && mouseX <= bx + bw && mouseY >= qtyY && mouseY <= qtyY + 18;
                g.method_25294(bx, qtyY, bx + bw, qtyY + 18, selected ? -868852622 : hovered ? -1439415476 : -2010106308);
                drawCenteredFitted(g, Integer.toString(values[i]), bx + bw / 2, qtyY + 5,
                        bw - 4, 0.58f, -723724);
            }
        }

        List<RaidShopCatalog.Entry> entries = RaidShopCatalog.ALL.stream()
                .filter(e -> e.group() == shopGroup).toList();
        int rowY = layout.rowY();
        int rowH = 31;
        int visible = layout.visibleRows();
        // The offset is limited so the last page is full. For example, 10 entries with 6 visible
        // rows allow offsets 0..4, and a list shorter than the page forces 0.
        shopScroll = class_3532.method_15340(shopScroll, 0, Math.max(0, entries.size() - visible));
        for (int i = 0; i < visible && shopScroll + i < entries.size(); i++) {
            RaidShopCatalog.Entry entry = entries.get(shopScroll + i);
            int ry = rowY + i * rowH;
            // Rows are drawn 28 px tall on a 31 px pitch; the hover box skips the 3 px gap, but
            // click handling counts it as part of the row.
            boolean hovered = mouseX >= x && mouseX <= x + w && mouseY >= ry && mouseY <= ry + rowH - 3;
            g.method_25294(x, ry, x + w, ry + rowH - 3, hovered ? -1439415476 : -2010106308);
            class_1799 stack = entry.createStack();
            // An empty stack gets no icon or tooltip, and its row shows the raw entry id as the
            // name.
            if (!stack.method_7960()) {
                // A skin with a known theme shows its 32x32 shop icon scaled into 20x20 instead of
                // the item, but the hover tooltip still comes from the stack.
                OdmSkinCatalog.Theme preview = entry.group() == RaidShopCatalog.Group.SKINS
                        ? OdmSkinCatalog.byShopId(entry.id()) : null;
                if (preview != null) {
                    g.method_25293(preview.shopIcon(), x + 4, ry + 4, 20, 20, 0.0F, 0.0F, 32, 32, 32, 32);
                } else {
                    g.method_51427(stack, x + 4, ry + 5);
                }
                if (hovered) g.method_51446(this.field_22793, stack, mouseX, mouseY);
            }
            String name = stack.method_7960() ? entry.id() : stack.method_7964().getString();
            if (entry.group() == RaidShopCatalog.Group.SKINS) {
                OdmSkinCatalog.Theme theme = OdmSkinCatalog.byShopId(entry.id());
                // Both flags are false when the shop id has no theme. The cost label goes
                // equipped, then equip, then price, and it turns red only for an unowned skin the
                // player cannot afford.
                boolean owned = theme != null && RaidClientState.ownsOdmSkin(theme.id());
                boolean selected = theme != null && theme.id().equals(RaidClientState.selectedOdmSkin());
                drawFitted(g, name, x + 28, ry + 5, w - 32, 0.68f,
                        selected ? -8917334 : -986896);
                drawFitted(g, tr("screen.calnonor.raids.shop_skin_permanent"), x + 28, ry + 18,
                        w - 130, 0.50f, -6379342);
                String cost = selected ? tr("screen.calnonor.raids.shop_skin_equipped")
                        : owned ? tr("screen.calnonor.raids.shop_skin_equip")
                        : tr("screen.calnonor.raids.shop_cost", entry.price());
                drawFitted(g, cost, x + w - 95, ry + 18, 91, 0.55f,
                        !owned && RaidClientState.raidPoints() < entry.price()
                                ? -34953 : -1521830);
            } else {
                drawFitted(g, name, x + 28, ry + 5, w - 95, 0.63f, -986896);
                drawFitted(g, tr("screen.calnonor.raids.shop_pack", entry.amount()), x + 28, ry + 18,
                        w - 120, 0.50f, -6379342);
                // The cost shown is the unit price times the chosen quantity, e.g. 40 × 5 = 200.
                // It turns red when the raid points are below that total.
                String cost = tr("screen.calnonor.raids.shop_cost", entry.price() * shopQuantity);
                drawFitted(g, cost, x + w - 67, ry + 9, 63, 0.55f,
                        RaidClientState.raidPoints() >= entry.price() * shopQuantity ? -1521830 : -34953);
            }
        }
    }

    private RaidShopLayout shopLayout() {
        return RaidShopLayout.create(panelX, panelY, panelW, panelH, leftW,
                this.field_22789, this.field_22790, RaidShopCatalog.Group.values().length);
    }

    private String shopGroupLabel(RaidShopCatalog.Group group) {
        // The switch expression has no default, so adding a Group constant requires a case here
        // before the code compiles.
        return switch (group) {
            case SUPPLIES -> tr("screen.calnonor.raids.shop_supplies_short");
            case AMMUNITION -> tr("screen.calnonor.raids.shop_ammunition_short");
            case WEAPONS -> tr("screen.calnonor.raids.shop_weapons_short");
            case MATERIALS -> tr("screen.calnonor.raids.shop_materials_short");
            case SPECIAL -> tr("screen.calnonor.raids.shop_special_short");
            case SKINS -> tr("screen.calnonor.raids.shop_skins_short");
        };
    }

    private void renderList(class_332 g, int mouseX, int mouseY) {
        g.method_51433(this.field_22793, tr("screen.calnonor.raids.list_title"), listX, panelY + 18, -921103, false);
        // Every raid for the role is drawn at listY + i*rowH with no scrolling; the row box is
        // rowH-5 tall, leaving a 5 px gap.
        List<RaidDefinition> raids = RaidDefinition.forOwner(RaidClientState.role());
        boolean lockedByLobby = RaidClientState.lobbyActive();
        for (int i = 0; i < raids.size(); i++) {
            RaidDefinition def = raids.get(i);
            int y = listY + i * rowH;
            boolean unlocked = isUnlocked(def);
            boolean selected = def.id() == selectedRaid;
            boolean hovered = !lockedByLobby && mouseX >= listX && mouseX <= listX + listW && mouseY >= y && mouseY <= y + rowH - 5;
            int bg = selected ? -869846469 : hovered ? -1288027060 : -2010106308;
            // A locked raid uses its own background even when selected or hovered, but the
            // selection bar is still drawn on it.
            if (!unlocked) bg = hovered ? 1714436159 : 1428170025;
            g.method_25294(listX, y, listX + listW, y + rowH - 5, bg);
            if (selected) g.method_25294(listX, y, listX + 3, y + rowH - 5, -10108955);
            // Completion takes precedence over lock state for the marker; raid 9 uses the rumbling
            // title instead of the numbered one.
            String marker = RaidClientState.completed(def.id()) ? "✓ " : (unlocked ? "• " : "× ");
            drawFitted(g, marker + (def.id() == 9 ? tr("screen.calnonor.raids.rumbling") : tr("screen.calnonor.raids.raid_level", def.id())),
                    listX + 7, y + 7, listW - 14, 0.76f, unlocked ? -1381654 : -7695462);
            drawFitted(g, tr("screen.calnonor.raids.list_meta", def.requiredLevel(), def.waves()),
                    listX + 7, y + 20, listW - 14, 0.59f, unlocked ? -4668724 : -9142908);
        }
    }

    private void renderDetails(class_332 g, int mouseX, int mouseY) {
        RaidDefinition def = RaidDefinition.byId(selectedRaid);
        // Nothing is drawn for an unknown raid id.
        if (def == null || detailW < 90) return;
        int x = detailX;
        int y = panelY + 18;
        drawFitted(g, def.id() == 9 ? tr("screen.calnonor.raids.rumbling") : tr("screen.calnonor.raids.detail_title", def.id()), x, y, detailW, 0.88f, -921103);
        int yy = y + 24;
        // The requirement line is green when the player's level meets the raid's requiredLevel and
        // red otherwise.
        drawFitted(g, tr("screen.calnonor.raids.requirement", def.requiredLevel()), x, yy, detailW, 0.70f, RaidClientState.playerLevel() >= def.requiredLevel() ? -9184885 : -34953);
        yy += 17;
        drawFitted(g, tr("screen.calnonor.raids.waves", def.waves()), x, yy, detailW, 0.70f, -4668724);
        yy += 15;
        drawFitted(g, tr("screen.calnonor.raids.titans_per_wave", def.titansPerWave()), x, yy, detailW, 0.70f, -4668724);
        yy += 15;
        drawFitted(g, tr("screen.calnonor.raids.total_titans", def.totalPureTitans()), x, yy, detailW, 0.70f, -4668724);
        yy += 20;
        // The boss line and its 19 px step exist only for raids with a boss, so the reward lines
        // shift down for those raids.
        if (def.boss() != RaidDefinition.Boss.NONE) {
            drawFitted(g, tr("screen.calnonor.raids.boss", bossName(def.boss())), x, yy, detailW, 0.72f, -36238);
            yy += 19;
        }
        drawFitted(g, tr("screen.calnonor.raids.rewards"), x, yy, detailW, 0.70f, -10108955);
        yy += 15;
        drawFitted(g, tr("screen.calnonor.raids.soldier_xp", def.soldierXp()), x, yy, detailW, 0.67f, -10364);
        yy += 14;
        drawFitted(g, tr("screen.calnonor.raids.minecraft_xp", def.minecraftXp()), x, yy, detailW, 0.67f, -9184885);
        yy += 15;
        drawFitted(g, tr("screen.calnonor.raids.points_reward", def.raidPoints()), x, yy, detailW, 0.67f, -1521830);

        boolean unlocked = isUnlocked(def);
        // The start button sits 37 px above the panel bottom, and the party selector is drawn 29
        // and 43 px above it. method_25402 uses the same offsets.
        int by = panelY + panelH - 37;
        renderPartyMode(g, mouseX, mouseY, x, by);
        int bh = 25;
        boolean hovered = mouseX >= x && mouseX <= x + detailW && mouseY >= by && mouseY <= by + bh;
        int color = unlocked ? (hovered ? -13403567 : -13998780) : -13354948;
        g.method_25294(x, by, x + detailW, by + bh, color);
        String label;
        // A Mikasa raid locked by missing Mikasa progress shows the Armin hint, even if the level
        // is also too low; other locked raids show the level needed.
        if (!unlocked && "mikasa".equals(def.owner()) && !RaidClientState.mikasaUnlocked()) {
            label = tr("screen.calnonor.raids.complete_armin");
        } else if (!unlocked) {
            label = tr("screen.calnonor.raids.requires_level", def.requiredLevel());
        } else if (selectedPartySize > 1) {
            label = tr("screen.calnonor.raids.create_session", partyName(selectedPartySize));
        } else {
            label = RaidClientState.completed(def.id())
                    ? tr("screen.calnonor.raids.repeat_raid")
                    : tr("screen.calnonor.raids.start_raid");
        }
        drawCenteredFitted(g, label, x + detailW / 2, by + 8, detailW - 8, 0.72f,
                unlocked ? -723724 : -7827563);
    }

    private void renderPartyMode(class_332 g, int mouseX, int mouseY, int x, int startButtonY) {
        int labelY = startButtonY - 43;
        int modeY = startButtonY - 29;
        int gap = 2;
        // Four buttons with three 2 px gaps. For detailW 290 each button is (290-6)/4=71 px,
        // placed at x, x+73, x+146 and x+219. The fourth button stretches to the column edge to
        // absorb the rounding.
        int bw = Math.max(18, (detailW - gap * 3) / 4);
        drawFitted(g, tr("screen.calnonor.raids.party_mode"), x, labelY, detailW, 0.62f, -6379342);
        for (int size = 1; size <= 4; size++) {
            int bx = x + (size - 1) * (bw + gap);
            int right = size == 4 ? (x + detailW) : (bx + bw);
            boolean selected = selectedPartySize == size;
            boolean hovered = mouseX >= bx && mouseX <= right && mouseY >= modeY && mouseY <= modeY + 18;
            int bg = selected ? -868852622 : hovered ? -1439415476 : -2010106308;
            g.method_25294(bx, modeY, right, modeY + 18, bg);
            if (selected) g.method_25294(bx, modeY, right, modeY + 2, -10108955);
            String label = size + " " + partyName(size);
            drawCenteredFitted(g, label, (bx + right) / 2, modeY + 6, Math.max(12, right - bx - 3), 0.55f, -986896);
        }
    }

    private void renderLobby(class_332 g, int mouseX, int mouseY) {
        int x = detailX;
        int y = panelY + 18;
        // Members are listed 12 px apart from y+65. The candidate list then starts at y+65+12n+17,
        // which method_25402 rebuilds as panelY+18+52+13+12n+17.
        int members = RaidClientState.lobbyMembers().size();
        int partySize = RaidClientState.lobbyPartySize();
        drawFitted(g, tr("screen.calnonor.raids.session_title", partyName(partySize)), x, y, detailW, 0.82f, -10108955);
        drawFitted(g, tr("screen.calnonor.raids.session_status", members, partySize), x, y + 18, detailW, 0.68f, -921103);
        drawFitted(g, tr("screen.calnonor.raids.session_leader", RaidClientState.lobbyLeaderName()), x, y + 33, detailW, 0.60f, -10364);

        int yy = y + 52;
        drawFitted(g, tr("screen.calnonor.raids.session_members"), x, yy, detailW, 0.61f, -6379342);
        yy += 13;
        for (RaidClientState.PlayerEntry entry : RaidClientState.lobbyMembers()) {
            drawFitted(g, "• " + entry.name(), x + 3, yy, detailW - 6, 0.60f, -1710619);
            yy += 12;
        }

        // Only the lobby owner sees and can click the candidate list; other members get a waiting
        // message instead.
        if (RaidClientState.lobbyOwner()) {
            yy += 3;
            drawFitted(g, tr("screen.calnonor.raids.online_players"), x, yy, detailW, 0.62f, -10108955);
            yy += 14;
            renderCandidateRows(g, mouseX, mouseY, x, yy);
        } else {
            yy += 10;
            drawWrapped(g, tr("screen.calnonor.raids.waiting_leader"), x, yy, detailW, -4668724);
        }

        // The owner and other members share one button and one "leave_lobby" action; only the
        // label differs.
        int by = panelY + panelH - 32;
        boolean hovered = mouseX >= x && mouseX <= x + detailW && mouseY >= by && mouseY <= by + 22;
        g.method_25294(x, by, x + detailW, by + 22, hovered ? -9356999 : -10801104);
        drawCenteredFitted(g, RaidClientState.lobbyOwner()
                ? tr("screen.calnonor.raids.cancel_session")
                : tr("screen.calnonor.raids.leave_session"), x + detailW / 2, by + 7, detailW - 8, 0.67f, -723724);
    }

    private void renderCandidateRows(class_332 g, int mouseX, int mouseY, int x, int startY) {
        List<RaidClientState.PlayerEntry> candidates = RaidClientState.onlineCandidates();
        // Invited ids are collected into a set so each row checks membership without rescanning
        // the list.
        Set<UUID> invited = new HashSet<>();
        for (RaidClientState.PlayerEntry p : RaidClientState.invitedPlayers()) invited.add(p.id());
        int bottom = panelY + panelH - 42;
        int rowHLocal = 18;
        // Rows fit between startY and 42 px above the panel bottom, with at least one. For
        // example, 120 px of space allows 120/18=6 rows.
        int visible = Math.max(1, (bottom - startY) / rowHLocal);
        inviteScroll = class_3532.method_15340(inviteScroll, 0, Math.max(0, candidates.size() - visible));

        for (int row = 0; row < visible && inviteScroll + row < candidates.size(); row++) {
            RaidClientState.PlayerEntry entry = candidates.get(inviteScroll + row);
            int y = startY + row * rowHLocal;
            boolean wasInvited = invited.contains(entry.id());
            // Already-invited rows never highlight; method_25402 also ignores clicks on them via
            // isAlreadyInvited.
            boolean hovered = !wasInvited && mouseX >= x && mouseX <= x + detailW && mouseY >= y && mouseY <= y + 16;
            g.method_25294(x, y, x + detailW, y + 16, wasInvited ? 1714961987 : hovered ? -1439608216 : 1999648830);
            String suffix = wasInvited ? tr("screen.calnonor.raids.invited_short") : tr("screen.calnonor.raids.invite_short");
            drawFitted(g, entry.name(), x + 4, y + 5, Math.max(30, detailW - 64), 0.56f, wasInvited ? -7169377 : -986896);
            drawFitted(g, suffix, x + detailW - 56, y + 5, 52, 0.50f, wasInvited ? -7169377 : -10108955);
        }
        if (candidates.isEmpty()) {
            drawWrapped(g, tr("screen.calnonor.raids.no_players_online"), x, startY + 2, detailW, -7366497);
        }
    }

    private void renderInvitePrompt(class_332 g, int mouseX, int mouseY) {
        int x = detailX;
        int y = panelY + 25;
        drawFitted(g, tr("screen.calnonor.raids.invite_title"), x, y, detailW, 0.90f, -10108955);
        y += 28;
        drawWrapped(g, tr("screen.calnonor.raids.invited_by", RaidClientState.lobbyLeaderName()), x, y, detailW, -921103);
        y += 35;
        drawFitted(g, tr("screen.calnonor.raids.invite_raid", RaidClientState.lobbyRaidId()), x, y, detailW, 0.68f, -10364);
        y += 18;
        drawFitted(g, tr("screen.calnonor.raids.invite_mode", partyName(RaidClientState.lobbyPartySize())), x, y, detailW, 0.68f, -4668724);
        y += 30;
        drawWrapped(g, tr("screen.calnonor.raids.invite_explain"), x, y, detailW, -6379342);

        int by = panelY + panelH - 38;
        int gap = 4;
        // Accept takes half of the column minus the gap, and decline takes the remainder, so an
        // odd width gives decline the extra pixel.
        int bw = (detailW - gap) / 2;
        boolean acceptHover = mouseX >= x && mouseX <= x + bw && mouseY >= by && mouseY <= by + 26;
        boolean declineHover = mouseX >= x + bw + gap && mouseX <= x + detailW && mouseY >= by && mouseY <= by + 26;
        g.method_25294(x, by, x + bw, by + 26, acceptHover ? -13009836 : -13670329);
        g.method_25294(x + bw + gap, by, x + detailW, by + 26, declineHover ? -9028291 : -10538189);
        drawCenteredFitted(g, tr("screen.calnonor.raids.accept"), x + bw / 2, by + 8, bw - 6, 0.68f, -723724);
        drawCenteredFitted(g, tr("screen.calnonor.raids.decline"), x + bw + gap + (detailW - bw - gap) / 2, by + 8, detailW - bw - gap - 6, 0.68f, -723724);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; every other button goes to the superclass.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);

        // Top-right Raids / Shop navigation.
        int tabY = panelY + 8;
        int tabGap = 3;
        int tabW = Math.max(72, (detailW - tabGap) / 2);
        if (mouseY >= tabY && mouseY <= tabY + 20) {
            if (mouseX >= detailX && mouseX <= detailX + tabW) {
                shopMode = false; return true;
            }
            if (mouseX >= detailX + tabW + tabGap && mouseX <= detailX + detailW) {
                shopMode = true; return true;
            }
        }

        // Uses the same geometry as renderInvitePrompt. Any click is consumed while an invite is
        // pending, so the hidden list and details cannot react.
        if (RaidClientState.hasPendingInvite()) {
            int x = detailX;
            int by = panelY + panelH - 38;
            int gap = 4;
            int bw = (detailW - gap) / 2;
            if (mouseY >= by && mouseY <= by + 26) {
                if (mouseX >= x && mouseX <= x + bw) {
                    ClientPlayNetworking.send(new RaidPayloads.Action("accept", RaidClientState.lobbyRaidId()));
                    return true;
                }
                if (mouseX >= x + bw + gap && mouseX <= x + detailW) {
                    ClientPlayNetworking.send(new RaidPayloads.Action("decline", RaidClientState.lobbyRaidId()));
                    return true;
                }
            }
            return true;
        }

        // The lobby view consumes every click for the same reason, whether or not a button or
        // candidate was hit.
        if (RaidClientState.lobbyActive()) {
            int x = detailX;
            int by = panelY + panelH - 32;
            if (mouseX >= x && mouseX <= x + detailW && mouseY >= by && mouseY <= by + 22) {
                ClientPlayNetworking.send(new RaidPayloads.Action("leave_lobby", RaidClientState.lobbyRaidId()));
                return true;
            }
            if (RaidClientState.lobbyOwner()) {
                // Rebuilds the candidate list start from the fixed offsets in renderLobby plus 12
                // px per member.
                int y = panelY + 18 + 52 + 13 + RaidClientState.lobbyMembers().size() * 12 + 17;
                RaidClientState.PlayerEntry clicked = candidateAt(mouseX, mouseY, x, y);
                // An invite is sent as "invite:" followed by the candidate's UUID, together with
                // the lobby raid id.
                if (clicked != null && !isAlreadyInvited(clicked.id())) {
                    ClientPlayNetworking.send(new RaidPayloads.Action("invite:" + clicked.id(), RaidClientState.lobbyRaidId()));
                    return true;
                }
            }
            return true;
        }

        if (shopMode) {
            RaidShopLayout layout = shopLayout();
            int x = layout.x();
            int w = layout.width();
            RaidShopCatalog.Group[] groups = RaidShopCatalog.Group.values();
            for (int i = 0; i < groups.length; i++) {
                // Group tabs come before the quantity buttons and rows; switching groups resets
                // the shop scroll to the top.
                if (layout.tabContains(i, mouseX, mouseY)) {
                    shopGroup = groups[i];
                    shopScroll = 0;
                    return true;
                }
            }
            int qtyY = layout.quantityY();
            if (shopGroup == RaidShopCatalog.Group.SKINS) {
                // The reset button is hit-tested 20 px tall to match drawTab, while the quantity
                // buttons use 18 px.
                if (mouseX >= x && mouseX <= x + w && mouseY >= qtyY && mouseY <= qtyY + 20) {
                    ClientPlayNetworking.send(new RaidPayloads.Action("odm_skin:default", 0));
                    return true;
                }
            } else {
                int[] values = {1, 5, 10};
                for (int i = 0; i < values.length; i++) {
                    int bx = layout.quantityX(i);
                    if (mouseX >= bx && mouseX <= bx + layout.quantityWidth()
                            && mouseY >= qtyY && mouseY <= qtyY + 18) {
                        shopQuantity = values[i];
                        return true;
                    }
                }
            }
            List<RaidShopCatalog.Entry> entries = RaidShopCatalog.ALL.stream()
                    .filter(e -> e.group() == shopGroup).toList();
            int rowY = layout.rowY();
            int rowH = 31;
            int visible = layout.visibleRows();
            // The scroll is clamped again so the index matches what renderShop last drew. The 31
            // px pitch includes the gap, so with rowY 100 a click at y 165 maps to row 2. The
            // check on mouseY guards the truncating cast for clicks just above the first row.
            shopScroll = class_3532.method_15340(shopScroll, 0, Math.max(0, entries.size() - visible));
            if (mouseX >= x && mouseX <= x + w) {
                int row = (int) ((mouseY - rowY) / rowH);
                int index = shopScroll + row;
                if (mouseY >= rowY && row >= 0 && row < visible && index >= 0 && index < entries.size()) {
                    RaidShopCatalog.Entry entry = entries.get(index);
                    // Skins are always bought one at a time. Purchases use "buy:<id>:<quantity>"
                    // with raid id 0.
                    int quantity = entry.group() == RaidShopCatalog.Group.SKINS ? 1 : shopQuantity;
                    ClientPlayNetworking.send(new RaidPayloads.Action("buy:" + entry.id() + ":" + quantity, 0));
                    return true;
                }
            }
            return true;
        }

        List<RaidDefinition> raids = RaidDefinition.forOwner(RaidClientState.role());
        for (int i = 0; i < raids.size(); i++) {
            int y = listY + i * rowH;
            if (mouseX >= listX && mouseX <= listX + listW && mouseY >= y && mouseY <= y + rowH - 5) {
                // Choosing a raid resets the party size to solo, so any earlier party choice must
                // be made again.
                selectedRaid = raids.get(i).id();
                selectedPartySize = 1;
                return true;
            }
        }

        RaidDefinition def = RaidDefinition.byId(selectedRaid);
        int by = panelY + panelH - 37;
        int modeY = by - 29;
        int gap = 2;
        int bw = Math.max(18, (detailW - gap * 3) / 4);
        // Uses the same button geometry as renderPartyMode. Choosing 2 to 4 on an unlocked raid
        // immediately asks the server to create a lobby; choosing 1 only changes local state.
        for (int size = 1; size <= 4; size++) {
            int bx = detailX + (size - 1) * (bw + gap);
            int right = size == 4 ? (detailX + detailW) : (bx + bw);
            if (mouseX >= bx && mouseX <= right && mouseY >= modeY && mouseY <= modeY + 18) {
                selectedPartySize = size;
                if (size > 1 && def != null && isUnlocked(def)) {
                    ClientPlayNetworking.send(new RaidPayloads.Action("create:" + size, def.id()));
                }
                return true;
            }
        }

        // A solo start closes the screen right after sending "start"; the party path sends
        // "create" again and leaves the screen open.
        if (def != null && isUnlocked(def) && mouseX >= detailX && mouseX <= detailX + detailW && mouseY >= by && mouseY <= by + 25) {
            if (selectedPartySize == 1) {
                ClientPlayNetworking.send(new RaidPayloads.Action("start", def.id()));
                method_25419();
            } else {
                ClientPlayNetworking.send(new RaidPayloads.Action("create:" + selectedPartySize, def.id()));
            }
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private RaidClientState.PlayerEntry candidateAt(double mouseX, double mouseY, int x, int startY) {
        List<RaidClientState.PlayerEntry> candidates = RaidClientState.onlineCandidates();
        int bottom = panelY + panelH - 42;
        int rowHLocal = 18;
        int visible = Math.max(1, (bottom - startY) / rowHLocal);
        // Clicks below the last visible row are rejected even if they fall inside the column.
        if (mouseX < x || mouseX > x + detailW || mouseY < startY || mouseY >= startY + visible * rowHLocal) return null;
        int row = (int) ((mouseY - startY) / rowHLocal);
        int index = inviteScroll + row;
        return index >= 0 && index < candidates.size() ? candidates.get(index) : null;
    }

    private boolean isAlreadyInvited(UUID id) {
        for (RaidClientState.PlayerEntry p : RaidClientState.invitedPlayers()) if (p.id().equals(id)) return true;
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (shopMode) {
            List<RaidShopCatalog.Entry> entries = RaidShopCatalog.ALL.stream()
                    .filter(e -> e.group() == shopGroup).toList();
            // Only the sign of the wheel delta is used, so each event moves exactly one row;
            // scrolling down increases the offset.
            int step = verticalAmount < 0 ? 1 : verticalAmount > 0 ? -1 : 0;
            int visible = Math.max(1, shopLayout().visibleRows());
            shopScroll = class_3532.method_15340(shopScroll + step, 0, Math.max(0, entries.size() - visible));
            return true;
        }
        // The invite scroll is only floored at 0 here; its upper bound is applied by
        // renderCandidateRows on the next frame.
        if (RaidClientState.lobbyOwner() && !RaidClientState.onlineCandidates().isEmpty()) {
            inviteScroll = Math.max(0, inviteScroll + (verticalAmount < 0 ? 1 : verticalAmount > 0 ? -1 : 0));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * A raid is unlocked when the player level reaches requiredLevel, and raids owned by "mikasa"
     * also require the Mikasa unlock.
     */
    private boolean isUnlocked(RaidDefinition def) {
        if (RaidClientState.playerLevel() < def.requiredLevel()) return false;
        return !"mikasa".equals(def.owner()) || RaidClientState.mikasaUnlocked();
    }

    private RaidNpcEntity nearbyNpc(String role) {
        class_310 mc = class_310.method_1551();
        // No player or world means no preview, and the pane stays empty.
        if (mc.field_1724 == null || mc.field_1687 == null) return null;
        // Searches the player's bounding box grown by 12 in every direction for NPCs of the given
        // role and uses the first match.
        List<RaidNpcEntity> list = mc.field_1687.method_8390(RaidNpcEntity.class,
                mc.field_1724.method_5829().method_1014(12.0), e -> role.equals(e.role()));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Formats a translation key with arguments and flattens it to a plain string for the width and
     * scale math.
     */
    private String tr(String key, Object... args) { return class_2561.method_43469(key, args).getString(); }
    private String partyName(int size) {
        // Any size outside 2..4, including 1, is labelled solo.
        return switch (size) {
            case 2 -> tr("screen.calnonor.raids.party.duo");
            case 3 -> tr("screen.calnonor.raids.party.trio");
            case 4 -> tr("screen.calnonor.raids.party.squad");
            default -> tr("screen.calnonor.raids.party.solo");
        };
    }
    private String bossName(RaidDefinition.Boss boss) {
        if (boss == null || boss == RaidDefinition.Boss.NONE) return "";
        return tr("raid.calnonor.boss." + boss.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Wraps to maxWidth at 10 px per line with no height limit, so long texts can run past the
     * area below them.
     */
    private void drawWrapped(class_332 g, String text, int x, int y, int maxWidth, int color) {
        for (class_5481 line : this.field_22793.method_1728(class_2561.method_43470(text), maxWidth)) {
            g.method_51430(this.field_22793, line, x, y, color, false);
            y += 10;
        }
    }

    private void drawFitted(class_332 g, String text, int x, int y, int maxWidth, float maxScale, int color) {
        // The scale shrinks text to fit maxWidth but never goes above maxScale or below 0.48, so
        // very long text can still overflow. For example, 200 px of text in 100 px with maxScale
        // 0.7 draws at 0.5. The max(1, …) guards against division by zero for empty text.
        float scale = Math.min(maxScale, (float) maxWidth / Math.max(1, this.field_22793.method_1727(text)));
        scale = Math.max(0.48f, scale);
        // Push, translate, scale and pop keep this scale from affecting later draws.
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0);
        g.method_51448().method_22905(scale, scale, 1f);
        g.method_51433(this.field_22793, text, 0, 0, color, false);
        g.method_51448().method_22909();
    }

    private void drawCenteredFitted(class_332 g, String text, int cx, int y, int maxWidth, float maxScale, int color) {
        float scale = Math.min(maxScale, (float) maxWidth / Math.max(1, this.field_22793.method_1727(text)));
        // Same fitting as drawFitted but with a 0.42 floor, centred on cx.
        scale = Math.max(0.42f, scale);
        g.method_51448().method_22903();
        g.method_51448().method_46416(cx, y, 0);
        g.method_51448().method_22905(scale, scale, 1f);
        g.method_25300(this.field_22793, text, 0, 0, color);
        g.method_51448().method_22909();
    }

    /**
     * In single-player, returning false keeps the game from pausing while this menu is open.
     */
    @Override
    public boolean method_25421() { return false; }
}
