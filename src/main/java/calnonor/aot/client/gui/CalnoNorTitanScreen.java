/*
 * Renders a radial wheel of Titan ids and, when the menu key is released, sends the hovered id to
 * the server. setAvailableTitans fills the owned set, the active id and the clamped variant
 * progress, and picks the starting page. Each render frame rebuilds the wheel size from the
 * screen, finds the hovered slice from the mouse angle, eases each Titan's focus value, and draws
 * the rings, the icons and a centre panel whose text depends on ownership, level and progress. The
 * wheel lists the seven base ids plus any owned id, eight per page, in catalog order. Clicks only
 * refresh the hover, the scroll wheel cycles pages, and confirmOnKeyRelease acts once.
 */
package calnonor.aot.client.gui;

import com.example.client.CalnoNorAotClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.progression.CalnoNorClientTitanSelection;
import calnonor.aot.client.skill.CalnoNorClientTitanProgression;
import calnonor.aot.cosmic.CosmicCartCatalog;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.variant.CartSkinCatalog;
import calnonor.aot.variant.CalnoNorHeroCatalog;

@Environment(EnvType.CLIENT)
public final class CalnoNorTitanScreen extends class_437 {
    private static final boolean AOT_THEME = true;
    /**
     * Number of ids per wheel page; the slice angle is 2π divided by the ids actually on the page,
     * so a last page with 3 ids gets 120° slices.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Source texture size in pixels; blitScaled scales from this to the drawn icon size.
     */
    private static final int ICON_NATIVE = 64;
    private static final int BACKDROP = 0x72000000;
    private static final int RING_FILL = 0xB0181818;
    private static final int RING_EDGE = 0xFF756B64;
    private static final int RING_INNER = 0xFF292321;
    private static final int ELECTRIC = 0xFFFFE079;
    private static final int ELECTRIC_SOFT = 0xA0C94E43;
    private static final int ACTIVE = 0xFFFFC85A;
    private static final int TEXT = 0xFFF3F3F3;
    private static final int MUTED = 0xFFA5A5A5;
    private static final int LOCKED = 0xFF777777;
    /**
     * Master order of ids: the wheel, the page split and the focusAnim indexes all follow this
     * order, and any id not in it is dropped by setAvailableTitans.
     */
    private static List<String> ALL_TITANS = List.of(
        "colossal", "osseous", "cart",  "attack", "attack_grisha", "four_arms", "four_arms_ben10",
        "female", "female_armored", "female_platinum", "jaw", "warhammer", "warhammer_spear", "warhammer_metal", "beast", "armored",
        "founding", "platinum_armored", "vulcan", "original", "war_trident", "cosmic_jaw", "cosmic_colossal",
        "cosmic_armored", "cosmic_attack", "cosmic_female", "cosmic_beast", "cosmic_warhammer", "cosmic_freida",
        "cosmic_founding", "beast_colossal",
        "star_sapphire", "atrocitus", "batman", "sinestro", "spider_man", "kilowog", "superman", "larfleeze"
    );

    /**
     * Texture per id, built through icon(), so each id maps to textures/gui/titan_wheel/<id>.png.
     */
    private static Map<String, class_2960> ICONS = Map.ofEntries(
        Map.entry("colossal", icon("colossal")),
        Map.entry("osseous", icon("osseous")),
        Map.entry("cart", icon("cart")),
        Map.entry("founding", icon("founding")),
        Map.entry("attack", icon("attack")),
        Map.entry("attack_grisha", icon("attack_grisha")),
        Map.entry("four_arms", icon("four_arms")),
        Map.entry("four_arms_ben10", icon("four_arms_ben10")),
        Map.entry("female", icon("female")),
        Map.entry("female_armored", icon("female_armored")),
        Map.entry("female_platinum", icon("female_platinum")),
        Map.entry("jaw", icon("jaw")),
        Map.entry("warhammer", icon("warhammer")),
        Map.entry("warhammer_spear", icon("warhammer_spear")),
        Map.entry("warhammer_metal", icon("warhammer_metal")),
        Map.entry("beast", icon("beast")),
        Map.entry("armored", icon("armored")),
        Map.entry("platinum_armored", icon("platinum_armored")),
        Map.entry("vulcan", icon("vulcan")),
        Map.entry("original", icon("original")),
        Map.entry("war_trident", icon("war_trident")),
        Map.entry("cosmic_jaw", icon("cosmic_jaw")),
        Map.entry("cosmic_colossal", icon("cosmic_colossal")),
        Map.entry("cosmic_armored", icon("cosmic_armored")),
        Map.entry("cosmic_attack", icon("cosmic_attack")),
        Map.entry("cosmic_female", icon("cosmic_female")),
        Map.entry("cosmic_beast", icon("cosmic_beast")),
        Map.entry("cosmic_warhammer", icon("cosmic_warhammer")),
        Map.entry("cosmic_freida", icon("cosmic_freida")),
        Map.entry("cosmic_founding", icon("cosmic_founding")),
        Map.entry("beast_colossal", icon("beast_colossal")),
        Map.entry("star_sapphire", icon("star_sapphire")),
        Map.entry("atrocitus", icon("atrocitus")),
        Map.entry("batman", icon("batman")),
        Map.entry("sinestro", icon("sinestro")),
        Map.entry("spider_man", icon("spider_man")),
        Map.entry("kilowog", icon("kilowog")),
        Map.entry("superman", icon("superman")),
        Map.entry("larfleeze", icon("larfleeze"))
    );

    static {
        // The static block runs after both field initialisers, so the catalog calls see the full
        // literal list and map and may extend them before any screen instance sizes focusAnim.
        ALL_TITANS = CosmicCartCatalog.append(ALL_TITANS, "cosmic_cart");
        ICONS = CosmicCartCatalog.icons(ICONS);
        ALL_TITANS = CartSkinCatalog.append(ALL_TITANS);
        ICONS = CartSkinCatalog.icons(ICONS);
    }

    /**
     * Normalised ids the player owns, filtered to ALL_TITANS; only these can be confirmed.
     */
    private final Set<String> ownedTitans = new HashSet<>();
    /**
     * One easing value per ALL_TITANS entry, indexed by global position rather than page position,
     * so an icon keeps its animation state across page changes.
     */
    private final float[] focusAnim = new float[ALL_TITANS.size()];
    private String activeTitan = "";
    private String hoveredTitan = "";
    /**
     * Both progress counters are held in 0..20 by setAvailableTitans, and 20 is the threshold the
     * centre panel compares against.
     */
    private int grishaProgress = 0;
    private int warhammerProgress = 0;
    /**
     * Zero-based page index; kept below pageCount() by setAvailableTitans and wrapped by the
     * scroll handler.
     */
    private int page = 0;
    /**
     * Incremented once per method_25393 call; it drives the phase of the electric arcs around the
     * hovered icon.
     */
    private int animationTick = 0;
    /**
     * One-shot guard so repeated key releases cannot send the selection twice.
     */
    private boolean released = false;

    public CalnoNorTitanScreen() {
        super(class_2561.method_43471("screen.calnonor.titan_select.title"));
    }

    /**
     * Replaces the owned set rather than merging, so call it with the complete list each time.
     */
    public void setAvailableTitans(List<String> titans, String activeTitan, int grishaProgress, int warhammerProgress) {
        this.ownedTitans.clear();
        this.grishaProgress = Math.max(0, Math.min(20, grishaProgress));
        this.warhammerProgress = Math.max(0, Math.min(20, warhammerProgress));
        for (String titan : titans) {
            String normalized = normalize(titan);
            // Unknown ids are silently dropped; for example " Attack " normalises to "attack" and
            // is kept, while an id absent from ALL_TITANS is never added.
            if (ALL_TITANS.contains(normalized)) this.ownedTitans.add(normalized);
        }
        String normalizedActive = normalize(activeTitan);
        this.activeTitan = ALL_TITANS.contains(normalizedActive) ? normalizedActive : "";

        // Jumps to the page holding the active id; for example, if it is the tenth visible id, the
        // index is 9 and 9 / 8 puts it on page 1.
        int activeIndex = menuTitans().indexOf(this.activeTitan);
        if (activeIndex >= 0) this.page = activeIndex / PAGE_SIZE;
        else this.page = Math.min(this.page, pageCount() - 1);
    }

    /**
     * Confirms only a hovered id that is owned and meets its level, syncing the client-side
     * selection before sending the payload. The final call runs whether or not anything was sent.
     */
    public void confirmOnKeyRelease() {
        if (released) return;
        released = true;
        if (!hoveredTitan.isBlank() && ownedTitans.contains(hoveredTitan) && CalnoNorClientTitanProgression.meetsLevel(hoveredTitan)) {
            CalnoNorClientTitanSelection.sync(hoveredTitan);
            ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SelectTitan(hoveredTitan));
        }
        if (field_22787 != null) field_22787.method_1507(null);
    }

    @Override
    public void method_25393() {
        animationTick++;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // Covers the whole screen area with the translucent backdrop before any wheel part is
        // drawn.
        g.method_25294(0, 0, field_22789, field_22790, BACKDROP);

        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        int shortSide = Math.min(this.field_22789, this.field_22790);
        // Sizes the wheel from the shorter screen side. For an 854x480 area: 480*0.31 gives 148
        // (inside 98..158), the inner radius is 148*0.43, giving 63 (inside 44..68), the icons sit
        // at (63+148)/2+3 = 108, and the base icon is 46 because 148 >= 135.
        int outerRadius = clamp((int)(shortSide * 0.31F), 98, 158);
        int innerRadius = clamp((int)(outerRadius * 0.43F), 44, 68);
        int iconRadius = (innerRadius + outerRadius) / 2 + 3;
        int baseIcon = outerRadius >= 135 ? 46 : outerRadius >= 112 ? 40 : 34;

        List<String> pageTitans = currentPage();
        // The hover is resolved before the easing step, so the focus animation targets this
        // frame's hover; easing runs once per rendered frame, not per tick.
        updateHoveredTitan(mouseX, mouseY, cx, cy, innerRadius, pageTitans);
        updateAnimations();

        // Three rings are drawn: the dark band spans from 6 px inside the inner radius to 7 px
        // past the outer one, then an edge ring at outer+6..outer+9 and a thin ring at
        // inner-7..inner-4.
        fillRing(g, cx, cy, outerRadius + 7, innerRadius - 6, RING_FILL);
        fillRing(g, cx, cy, outerRadius + 9, outerRadius + 6, RING_EDGE);
        fillRing(g, cx, cy, innerRadius - 4, innerRadius - 7, RING_INNER);

        int count = pageTitans.size();
        if (count > 0) {
            double step = Math.PI * 2.0D / count;
            for (int i = 0; i < count; i++) {
                // Dividers are offset by half a slice so they fall between icons; with 8 ids the
                // step is π/4 and the first divider sits π/8 left of straight up.
                double boundary = -Math.PI / 2.0D - step / 2.0D + i * step;
                drawRay(g, cx, cy, innerRadius - 2, outerRadius + 4, boundary, 0x8A5A504B);
            }

            for (int i = 0; i < count; i++) {
                String titan = pageTitans.get(i);
                int globalIndex = ALL_TITANS.indexOf(titan);
                // Slot 0 is straight up (-π/2); because screen y grows downward, larger i moves
                // clockwise, matching the angle test in updateHoveredTitan.
                double angle = -Math.PI / 2.0D + i * step;
                int ix = cx + (int)Math.round(Math.cos(angle) * iconRadius);
                int iy = cy + (int)Math.round(Math.sin(angle) * iconRadius);
                boolean hovered = titan.equals(hoveredTitan);
                boolean active = titan.equals(activeTitan);
                boolean owned = ownedTitans.contains(titan);
                boolean levelReady = CalnoNorClientTitanProgression.meetsLevel(titan);
                boolean usable = owned && levelReady;
                float anim = globalIndex < focusAnim.length ? focusAnim[globalIndex] : 0.0F;
                // A fully focused icon grows by 8 px, for example from 46 to 54.
                int iconSize = baseIcon + Math.round(anim * 8.0F);

                if (hovered) {
                    drawArcBand(g, cx, cy, innerRadius, outerRadius + 5, angle, step * 0.78D, ELECTRIC_SOFT);
                    renderElectricity(g, ix, iy, iconSize / 2 + 8, animationTick + i * 11);
                }
                if (active) fillRing(g, ix, iy, iconSize / 2 + 7, iconSize / 2 + 4, ACTIVE);
                if (hovered) fillRing(g, ix, iy, iconSize / 2 + 5, iconSize / 2 + 2, ELECTRIC);

                class_2960 texture = ICONS.get(titan);
                // Unusable icons are drawn dark and semi-transparent; the colour is reset to
                // opaque white right after, otherwise every later draw in the frame would keep the
                // tint.
                if (!usable) g.method_51422(0.30F, 0.30F, 0.30F, 0.72F);
                blitScaled(g, texture, ix - iconSize / 2, iy - iconSize / 2, iconSize, iconSize, ICON_NATIVE, ICON_NATIVE);
                g.method_51422(1.0F, 1.0F, 1.0F, 1.0F);

                if (!usable) {
                    g.method_25294(ix - 13, iy + iconSize / 2 - 7, ix + 13, iy + iconSize / 2 + 3, 0xC0181818);
                    // An owned id blocked only by level shows its required level; an unowned id
                    // shows the localised locked label.
                    String lockLabel = owned ? "LV " + CalnoNorTitanProgression.requiredLevel(titan) : CalnoNorClientI18n.localize("LOCKED");
                    drawCenteredScaled(g, lockLabel, ix, iy + iconSize / 2 - 5, 0.52F, 0xFFAAAAAA);
                }
            }
        }

        // The centre panel, page hint and header are drawn after the icons so they sit on top.
        renderCenter(g, cx, cy, innerRadius);
        renderPageHint(g, cx, cy, outerRadius);
        int lineW = Math.min(220, this.field_22789 / 3);
        g.method_25294(cx - lineW / 2, 18, cx + lineW / 2, 20, 0xAA7C2525);
        drawCenteredScaled(g, CalnoNorClientI18n.localize("RE:LEGAL  //  TITAN SELECTION"), cx, 25, 0.8F, 0xFFB9B0AA);
        // The footer names the confirm key through menuKeyName(), which returns a fixed "0".
        drawCenteredScaled(g, "Move mouse or click • release " + menuKeyName() + " to confirm", cx, this.field_22790 - 24, 0.78F, 0xFFB7B7B7);
    }

    /**
     * Shows either a prompt (nothing hovered) or a description of the hovered id. The branches are
     * checked in order: not owned, level too low, Grisha variant, spear variant, Warhammer
     * progress, hidden Grisha progress, then active or selectable.
     */
    private void renderCenter(class_332 g, int cx, int cy, int innerRadius) {
        fillDisc(g, cx, cy, innerRadius - 10, 0xE0141110);
        fillRing(g, cx, cy, innerRadius - 7, innerRadius - 10, hoveredTitan.isBlank() ? RING_EDGE : ELECTRIC);
        if (hoveredTitan.isBlank()) {
            drawCenteredScaled(g, CalnoNorClientI18n.localize("Choose your Titan"), cx, cy - 10, 1.12F, TEXT);
            if (!activeTitan.isBlank()) drawCenteredScaled(g, "Selected: " + displayName(activeTitan), cx, cy + 10, 0.72F, ACTIVE);
            else drawCenteredScaled(g, CalnoNorClientI18n.localize("Move away from the center"), cx, cy + 10, 0.68F, MUTED);
            return;
        }

        boolean owned = ownedTitans.contains(hoveredTitan);
        boolean levelReady = CalnoNorClientTitanProgression.meetsLevel(hoveredTitan);
        // Grisha progress shows only while hovering an owned attack id whose Grisha variant is not
        // yet owned and whose counter is below 20.
        boolean hiddenGrishaProgress = "attack".equals(hoveredTitan) && owned && !ownedTitans.contains("attack_grisha") && grishaProgress < 20;
        boolean upcomingWarhammerVariant = "warhammer".equals(hoveredTitan) && owned && warhammerProgress < 20;
        boolean showProgress = hiddenGrishaProgress || upcomingWarhammerVariant;
        // When a progress bar follows, the name moves up (22 px instead of 14) and shrinks,
        // leaving room for the extra lines.
        drawCenteredScaled(g, displayName(hoveredTitan), cx, cy - (showProgress ? 22 : 14), showProgress ? 1.03F : 1.18F, owned && levelReady ? TEXT : LOCKED);
        if (!owned) {
            drawCenteredScaled(g, "Locked", cx, cy + 9, 0.82F, LOCKED);
            // Only ids accepted by CalnoNorHeroCatalog get an unlock hint, read from the key
            // ui.calnonor.hero.unlock.<id>.
            if (CalnoNorHeroCatalog.valid(hoveredTitan)) {
                drawCenteredScaled(g, class_2561.method_43471("ui.calnonor.hero.unlock." + hoveredTitan).getString(), cx, cy + 25, 0.42F, MUTED);
            }
        } else if (!levelReady) {
            int required = CalnoNorTitanProgression.requiredLevel(hoveredTitan);
            drawCenteredScaled(g, class_2561.method_43469("ui.calnonor.titan_level.required", required).getString(), cx, cy + 4, 0.68F, 0xFFE08C74);
            drawCenteredScaled(g, class_2561.method_43469("ui.calnonor.titan_level.current", CalnoNorClientTitanProgression.playerLevel()).getString(), cx, cy + 17, 0.58F, MUTED);
        } else if ("attack_grisha".equals(hoveredTitan)) {
            drawCenteredScaled(g, CalnoNorClientI18n.localize("VISUAL VARIANT"), cx, cy - 1, 0.58F, 0xFFCE9B62);
            if (hoveredTitan.equals(activeTitan)) drawCenteredScaled(g, CalnoNorClientI18n.localize("Currently selected"), cx, cy + 13, 0.72F, ACTIVE);
            else drawCenteredScaled(g, CalnoNorClientI18n.localize("Release to use Grisha appearance"), cx, cy + 13, 0.64F, ELECTRIC);
        } else if ("warhammer_spear".equals(hoveredTitan)) {
            drawCenteredScaled(g, class_2561.method_43471("ui.calnonor.warhammer_variants.visual_variant").getString(), cx, cy - 1, 0.58F, 0xFFE8B978);
            drawCenteredScaled(g, hoveredTitan.equals(activeTitan) ? CalnoNorClientI18n.localize("Currently selected") : CalnoNorClientI18n.localize("Release to select"), cx, cy + 13, 0.68F, hoveredTitan.equals(activeTitan) ? ACTIVE : ELECTRIC);
        } else if (upcomingWarhammerVariant) {
            int next = 20;
            String nextName = class_2561.method_43471("titan.calnonor.warhammer_spear").getString();
            drawCenteredScaled(g, hoveredTitan.equals(activeTitan) ? CalnoNorClientI18n.localize("Currently selected") : CalnoNorClientI18n.localize("Release to select"), cx, cy - 7, 0.66F, hoveredTitan.equals(activeTitan) ? ACTIVE : ELECTRIC);
            drawCenteredScaled(g, class_2561.method_43469("ui.calnonor.warhammer_variants.next", nextName).getString(), cx, cy + 8, 0.55F, 0xFFE6B986);
            drawCenteredScaled(g, class_2561.method_43469("ui.calnonor.warhammer_variants.progress", warhammerProgress, next).getString(), cx, cy + 20, 0.52F, MUTED);
            renderVariantProgressBar(g, cx, cy + 31, innerRadius, warhammerProgress, next);
        } else if (hiddenGrishaProgress) {
            drawCenteredScaled(g, hoveredTitan.equals(activeTitan) ? CalnoNorClientI18n.localize("Currently selected") : CalnoNorClientI18n.localize("Release to select"), cx, cy - 7, 0.66F, hoveredTitan.equals(activeTitan) ? ACTIVE : ELECTRIC);
            drawCenteredScaled(g, CalnoNorClientI18n.localize("HIDDEN VARIANT"), cx, cy + 7, 0.57F, 0xFFCE9B62);
            drawCenteredScaled(g, CalnoNorClientI18n.tr("ui.calnonor.attack_grisha_hint", grishaProgress, 20), cx, cy + 19, 0.52F, MUTED);
            renderVariantProgressBar(g, cx, cy + 31, innerRadius, grishaProgress, 20);
        } else if (hoveredTitan.equals(activeTitan)) {
            drawCenteredScaled(g, CalnoNorClientI18n.localize("Currently selected"), cx, cy + 9, 0.78F, ACTIVE);
        } else {
            drawCenteredScaled(g, CalnoNorClientI18n.localize("Release to select"), cx, cy + 9, 0.78F, ELECTRIC);
        }
    }

    /**
     * The bar width is innerRadius*2-28, held in 48..86; with innerRadius 63 that is 98, so 86. A
     * value of 5 out of 20 fills round(86*0.25) = 22 px, and a max of zero or less draws an empty
     * bar.
     */
    private static void renderVariantProgressBar(class_332 g, int cx, int y, int innerRadius, int value, int max) {
        int width = Math.max(48, Math.min(86, innerRadius * 2 - 28));
        int left = cx - width / 2;
        g.method_25294(left, y, left + width, y + 4, 0xA028211E);
        int filled = max <= 0 ? 0 : Math.round(width * Math.max(0.0F, Math.min(1.0F, (float) value / (float) max)));
        if (filled > 0) g.method_25294(left, y, left + filled, y + 4, ACTIVE);
        // A one-pixel highlight is drawn across the top after the fill so it stays visible over
        // the filled part.
        g.method_25294(left, y, left + width, y + 1, 0x806A5D55);
    }

    private void renderPageHint(class_332 g, int cx, int cy, int outerRadius) {
        int pages = pageCount();
        if (pages <= 1) return;
        // The page number is shown 1-based, and the hint appears only when there is more than one
        // page.
        drawCenteredScaled(g, "Wheel " + (page + 1) + "/" + pages + " • mouse wheel to change", cx, cy + outerRadius + 18, 0.72F, MUTED);
    }

    /**
     * Inside 88% of the inner radius (55.44 px when the radius is 63) nothing is hovered;
     * elsewhere the slot whose centre angle is nearest the mouse angle wins, so any point on the
     * ring selects some id regardless of distance.
     */
    private void updateHoveredTitan(double mouseX, double mouseY, int cx, int cy, int innerRadius, List<String> pageTitans) {
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance < innerRadius * 0.88D || pageTitans.isEmpty()) {
            hoveredTitan = "";
            return;
        }
        double angle = Math.atan2(dy, dx);
        double step = Math.PI * 2.0D / pageTitans.size();
        int nearest = 0;
        double nearestDistance = Double.MAX_VALUE;
        for (int i = 0; i < pageTitans.size(); i++) {
            double itemAngle = -Math.PI / 2.0D + i * step;
            // On a tie, the strict less-than keeps the lower index.
            double delta = angularDistance(angle, itemAngle);
            if (delta < nearestDistance) {
                nearestDistance = delta;
                nearest = i;
            }
        }
        hoveredTitan = pageTitans.get(nearest);
    }

    /**
     * Each value moves 22% of the way toward 1 (hovered) or 0 per call and snaps once within 0.01.
     * From 0 the first step gives 0.22, then 0.3916, and so on.
     */
    private void updateAnimations() {
        for (int i = 0; i < focusAnim.length; i++) {
            boolean target = ALL_TITANS.get(i).equals(hoveredTitan);
            float goal = target ? 1.0F : 0.0F;
            focusAnim[i] += (goal - focusAnim[i]) * 0.22F;
            if (Math.abs(focusAnim[i] - goal) < 0.01F) focusAnim[i] = goal;
        }
    }

    /**
     * The left button only re-resolves the hover, using the same radius formulas as the render
     * method; it does not confirm, because selection happens only on key release.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int cx = this.field_22789 / 2;
            int cy = this.field_22790 / 2;
            // This must stay identical to the render geometry, or clicks would pick a different
            // slice than the one drawn.
            int outerRadius = clamp((int)(Math.min(this.field_22789, this.field_22790) * 0.31F), 98, 158);
            int innerRadius = clamp((int)(outerRadius * 0.43F), 44, 68);
            updateHoveredTitan(mouseX, mouseY, cx, cy, innerRadius, currentPage());
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int pages = pageCount();
        if (pages > 1 && verticalAmount != 0.0D) {
            int old = page;
            // Scrolling down (negative amount) goes to the next page and scrolling up to the
            // previous one, wrapping at both ends; changing page clears the hover so a stale id
            // cannot be confirmed.
            page += verticalAmount < 0.0D ? 1 : -1;
            if (page < 0) page = pages - 1;
            if (page >= pages) page = 0;
            if (page != old) hoveredTitan = "";
            return true;
        }
        // Scroll events are consumed even with a single page.
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Strict release-only menu: do not close on Escape.
        if (keyCode == 256) return true;
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        if (CalnoNorAotClient.matchesTitanMenuKey(keyCode, scanCode)) {
            confirmOnKeyRelease();
            return true;
        }
        return super.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * The list is rebuilt on every call from ALL_TITANS, so it keeps catalog order and reflects
     * ownership changes at once.
     */
    private List<String> menuTitans() {
        // The base menu always shows the seven original Titans; any other Titan appears only once owned.
        Set<String> dannyOriginals = Set.of("armored", "colossal", "female", "jaw", "beast", "attack", "warhammer");
        List<String> visible = new ArrayList<>();
        for (String titan : ALL_TITANS) {
            if (dannyOriginals.contains(titan) || ownedTitans.contains(titan)) visible.add(titan);
        }
        return visible;
    }

    private List<String> currentPage() {
        List<String> visible = menuTitans();
        int start = page * PAGE_SIZE;
        // A page past the end gives an empty list, which the render method and updateHoveredTitan
        // treat as "nothing to draw or hover".
        if (start >= visible.size()) return List.of();
        int end = Math.min(visible.size(), start + PAGE_SIZE);
        // Returns a copy, not a view, so callers never hold a live slice of the freshly built
        // list.
        return new ArrayList<>(visible.subList(start, end));
    }

    private int pageCount() {
        int count = menuTitans().size();
        // Ceiling division, with at least 1: 10 visible ids give (10+7)/8 = 2 pages, and 0 ids
        // still give 1.
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private static String menuKeyName() {
        return "0";
    }

    private static class_2960 icon(String titan) {
        return class_2960.method_60655("re-legal-aot", "textures/gui/titan_wheel/" + titan + ".png");
    }

    private static String normalize(String value) {
        // A null id becomes "", which is never in ALL_TITANS, so it is treated as no selection.
        return value == null ? "" : value.toLowerCase(Locale.ROOT).trim();
    }

    private static String displayName(String titan) {
        // Ids with the cosmic_ prefix, and hero ids, always use the key titan.calnonor.<id>; ids
        // matched by no switch case fall back to the raw id.
        if (titan.startsWith("cosmic_") || CalnoNorHeroCatalog.valid(titan)) return class_2561.method_43471("titan.calnonor." + titan).getString();
        return switch (titan) {
            case "armored" -> CalnoNorClientI18n.localize("Armored Titan");
            case "colossal" -> CalnoNorClientI18n.localize("Colossal Titan");
            case "female" -> CalnoNorClientI18n.localize("Female Titan");
            case "female_armored" -> class_2561.method_43471("titan.calnonor.female_armored").getString();
            case "female_platinum" -> class_2561.method_43471("titan.calnonor.female_platinum").getString();
            case "jaw" -> CalnoNorClientI18n.localize("Jaw Titan");
            case "beast" -> CalnoNorClientI18n.localize("Beast Titan");
            case "attack" -> CalnoNorClientI18n.localize("Attack Titan");
            case "attack_grisha" -> CalnoNorClientI18n.localize("Attack Titan \u2014 Grisha");
            case "four_arms" -> CalnoNorClientI18n.localize("Tit\u00e3 4 Bra\u00e7os");
            case "four_arms_ben10" -> CalnoNorClientI18n.localize("Tit\u00e3 4 Bra\u00e7os \u2014 Ben 10");
            case "warhammer" -> "Warhammer Titan";
            case "warhammer_spear" -> class_2561.method_43471("titan.calnonor.warhammer_spear").getString();
            case "warhammer_metal" -> class_2561.method_43471("titan.calnonor.warhammer_metal").getString();
            case "founding" -> CalnoNorClientI18n.localize("Founding Titan");
            case "platinum_armored" -> "Platinum Armored";
            case "vulcan" -> "Vulcan";
            case "original" -> CalnoNorClientI18n.localize("Original Titan");
            case "war_trident" -> class_2561.method_43471("titan.calnonor.war_trident").getString();
            default -> titan;
        };
    }

    /**
     * Returns the shortest gap between two angles, between 0 and π. For example, 0.9π and -0.9π
     * differ by 1.8π, which is folded to 0.2π.
     */
    private static double angularDistance(double a, double b) {
        double d = Math.abs(a - b) % (Math.PI * 2.0D);
        return d > Math.PI ? Math.PI * 2.0D - d : d;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Each row y from -radius to radius gets one span of half-width sqrt(r²-y²); the +1 on the
     * right edge keeps the disc symmetric around cx.
     */
    private static void fillDisc(class_332 g, int cx, int cy, int radius, int color) {
        for (int y = -radius; y <= radius; y++) {
            int half = (int)Math.sqrt(Math.max(0, radius * radius - y * y));
            g.method_25294(cx - half, cy + y, cx + half + 1, cy + y + 1, color);
        }
    }

    private static void fillRing(class_332 g, int cx, int cy, int outer, int inner, int color) {
        // A zero or inverted ring draws nothing, and a negative inner radius is treated as a solid
        // disc.
        if (outer <= 0 || outer <= inner) return;
        inner = Math.max(0, inner);
        for (int y = -outer; y <= outer; y++) {
            int outHalf = (int)Math.sqrt(Math.max(0, outer * outer - y * y));
            // Rows outside the hole get one full span; rows crossing it get two. For outer 10,
            // inner 6 at y=0, the spans are cx-10..cx-6 and cx+7..cx+11.
            if (Math.abs(y) >= inner) {
                g.method_25294(cx - outHalf, cy + y, cx + outHalf + 1, cy + y + 1, color);
            } else {
                int inHalf = (int)Math.sqrt(Math.max(0, inner * inner - y * y));
                g.method_25294(cx - outHalf, cy + y, cx - inHalf, cy + y + 1, color);
                g.method_25294(cx + inHalf + 1, cy + y, cx + outHalf + 1, cy + y + 1, color);
            }
        }
    }

    private static void drawRay(class_332 g, int cx, int cy, int fromRadius, int toRadius, double angle, int color) {
        // The ray is dotted, with a 2x2 block every 2 px of radius, so it runs from fromRadius up
        // to toRadius with no gaps.
        for (int r = fromRadius; r <= toRadius; r += 2) {
            int x = cx + (int)Math.round(Math.cos(angle) * r);
            int y = cy + (int)Math.round(Math.sin(angle) * r);
            g.method_25294(x, y, x + 2, y + 2, color);
        }
    }

    private static void drawArcBand(class_332 g, int cx, int cy, int inner, int outer, double centerAngle, double sweep, int color) {
        int angleSteps = 30;
        // The arc is sampled at 31 angles and at every 5 px of radius with 3x3 blocks. For inner
        // 63, outer 153 that is 18 radial steps, so 19 radii and 589 blocks.
        int radialSteps = Math.max(1, (outer - inner) / 5);
        for (int a = 0; a <= angleSteps; a++) {
            double t = a / (double)angleSteps;
            double angle = centerAngle - sweep / 2.0D + sweep * t;
            for (int rStep = 0; rStep <= radialSteps; rStep++) {
                int r = inner + rStep * 5;
                int x = cx + (int)Math.round(Math.cos(angle) * r);
                int y = cy + (int)Math.round(Math.sin(angle) * r);
                g.method_25294(x, y, x + 3, y + 3, color);
            }
        }
    }

    private static void renderElectricity(class_332 g, int cx, int cy, int radius, int time) {
        for (int branch = 0; branch < 4; branch++) {
            // Four branches sit 90° apart, and the whole pattern turns 0.085 rad per tick.
            double base = time * 0.085D + branch * (Math.PI / 2.0D);
            int lastX = cx + (int)Math.round(Math.cos(base) * radius);
            int lastY = cy + (int)Math.round(Math.sin(base) * radius);
            for (int s = 1; s <= 5; s++) {
                double a = base + s * 0.13D;
                // The radius jitters between -3 and +3 px as the modulo term cycles through 0..6,
                // giving each segment of a branch a different offset.
                int rr = radius + ((time + branch * 7 + s * 5) % 7) - 3;
                int x = cx + (int)Math.round(Math.cos(a) * rr);
                int y = cy + (int)Math.round(Math.sin(a) * rr);
                drawPixelLine(g, lastX, lastY, x, y, ELECTRIC);
                lastX = x;
                lastY = y;
            }
        }
    }

    // Bresenham line drawn with 2x2 pixel blocks.
    private static void drawPixelLine(class_332 g, int x0, int y0, int x1, int y1, int color) {
        int dx = Math.abs(x1 - x0);
        int sx = x0 < x1 ? 1 : -1;
        int dy = -Math.abs(y1 - y0);
        int sy = y0 < y1 ? 1 : -1;
        // The error term mixes both axes, so one iteration may step x, y or both; the loop stops
        // only on reaching the exact endpoint, which it always does because each axis moves one
        // unit toward it.
        int err = dx + dy;
        while (true) {
            g.method_25294(x0, y0, x0 + 2, y0 + 2, color);
            if (x0 == x1 && y0 == y1) break;
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x0 += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y0 += sy;
            }
        }
    }

    /**
     * Saves the matrix state, moves to the target corner, scales by draw/native size (46/64 =
     * 0.71875 for a base icon) and draws the full 64x64 texture at the origin; restoring the state
     * afterward keeps the transform from leaking into later draws.
     */
    private static void blitScaled(class_332 g, class_2960 texture, int x, int y, int drawW, int drawH, int nativeW, int nativeH) {
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0.0F);
        g.method_51448().method_22905((float)drawW / nativeW, (float)drawH / nativeH, 1.0F);
        g.method_25290(texture, 0, 0, 0.0F, 0.0F, nativeW, nativeH, nativeW, nativeH);
        g.method_51448().method_22909();
    }

    private void drawCenteredScaled(class_332 g, String text, int centerX, int y, float scale, int color) {
        // Every string is passed through CalnoNorClientI18n.localize here, including text that
        // callers have already localised.
        text = CalnoNorClientI18n.localize(text);
        g.method_51448().method_22903();
        // Translating before scaling keeps the anchor point (centerX, y) fixed, so only the glyph
        // size changes with scale.
        g.method_51448().method_46416(centerX, y, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_25300(field_22793, text, 0, 0, color);
        g.method_51448().method_22909();
    }
}
