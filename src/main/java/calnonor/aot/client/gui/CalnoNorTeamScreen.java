/*
 * Builds and draws a client-side team screen from the snapshot that TeamClientState.snapshot()
 * returns, and turns button presses into TeamPayloads.Action packets carrying an action string and
 * a value. rebuild() throws away every widget and recreates it from the snapshot plus local state:
 * page, scroll offsets, name draft and any pending confirmation. Callbacks that change the layout
 * mostly set listDirty, and the next method_25393 or render call consumes it. Rendering scales and
 * centres the 960x540 canvas and draws panels and text for the current state before the widgets.
 * Mouse input is mapped back into canvas units by vx/vy so clicks land on what is drawn.
 */
package calnonor.aot.client.gui;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import calnonor.aot.client.team.TeamClientState;
import calnonor.aot.network.TeamPayloads;
import calnonor.aot.team.TeamSnapshot;

/** Open-book team UI rendered in a fixed 960x540 stage. */
@Environment(EnvType.CLIENT)
public final class CalnoNorTeamScreen extends class_437 {
    /**
     * Virtual canvas size. scale() fits it into the window, and every other coordinate in this
     * class is in canvas units.
     */
    private static final int CANVAS_W = 960;
    private static final int CANVAS_H = 540;
    /**
     * Book rectangle in canvas units; renderConfirmation also darkens exactly this area.
     */
    private static final int BOOK_X = 105;
    private static final int BOOK_Y = 72;
    private static final int BOOK_W = 750;
    private static final int BOOK_H = 400;
    /**
     * LEFT and RIGHT are the x origins of the two page columns, each PAGE_W wide: 140..440 and
     * 520..820.
     */
    private static final int LEFT = 140;
    private static final int RIGHT = 520;
    private static final int PAGE_W = 300;
    /**
     * Row y positions are computed as base + row * ROW_STEP; for example, member row 2 sits at 231
     * + 62 = 293. ROW_H of 28 leaves a 3-unit gap between rows.
     */
    private static final int MEMBER_Y = 231;
    private static final int CANDIDATE_Y = 247;
    private static final int ROW_STEP = 31;
    private static final int ROW_H = 28;
    /**
     * Visible rows per list; the wheel hit areas are ROW_STEP * ROWS = 155 units tall.
     */
    private static final int ROWS = 5;
    private static final int ACCENT = -11311033;
    private static final int DANGER = -7258315;
    /**
     * Texture for the emblem drawn near the top-left corner of the book.
     */
    private static final class_2960 MARK = class_2960.method_60655("re-legal-aot",
            "textures/gui/titan_skills/survey_corps_mark.png");

    /**
     * Which right-hand page a team member sees.
     */
    private enum Page { INVITES, SETTINGS }
    /**
     * Pending action behind the modal. On confirm, action and value are sent as-is, and action
     * also picks the "confirm_" + action text key.
     */
    private record Confirmation(String action, String value) {}
    /**
     * Remembers focus and cursor of a text box so they survive rebuild replacing the box; a null
     * box gives unfocused at cursor 0.
     */
    private record FieldFocus(boolean focused, int cursor) {
        static FieldFocus of(class_342 box) {
            return new FieldFocus(box != null && box.method_25370(), box == null ? 0 : box.method_1881());
        }
    }

    /**
     * Keeps no copy: every use reads TeamClientState.snapshot() again, so widgets and drawing
     * follow the latest snapshot.
     */
    private TeamSnapshot state() { return TeamClientState.snapshot(); }
    /**
     * True only when the player is in a team and the id from field_22787.field_1724.method_5667()
     * equals that team's leader id.
     */
    private boolean leader() { return state().team() != null && field_22787.field_1724 != null
            && field_22787.field_1724.method_5667().equals(state().team().leader()); }
    /**
     * All translation keys share the "screen.calnonor.team." prefix; args fill the key's
     * placeholders.
     */
    private static class_2561 tr(String key, Object... args) {
        return class_2561.method_43469("screen.calnonor.team." + key, args);
    }
    /**
     * Every request to the server goes through here as an action/value pair.
     */
    private static void send(String action, String value) {
        ClientPlayNetworking.send(new TeamPayloads.Action(action, value));
    }

    /**
     * Text boxes from the last rebuild; each is null when the current layout has no such box,
     * which saveName, the key handler and restoreFocus check.
     */
    private class_342 name;
    private class_342 search;
    /**
     * Team id the widgets were last built for; a different id makes rebuild reset all per-team
     * state.
     */
    private UUID editingTeam;
    /**
     * Roster member chosen for kick or transfer; cleared when that member is no longer in the
     * team.
     */
    private UUID selected;
    /**
     * nameDraft is the typed name and serverName is the snapshot's name. While nameDirty is set,
     * rebuild keeps the draft instead of overwriting it.
     */
    private String nameDraft;
    private String serverName;
    private Page page = Page.INVITES;
    /**
     * Non-null means the modal is open and only its two buttons exist.
     */
    private Confirmation confirmation;
    /**
     * False until the first rebuild, so that rebuild always counts as a team change and sets
     * defaults.
     */
    private boolean initialized;
    private boolean nameDirty;
    /**
     * Set by callbacks to request a rebuild on the next method_25393 or render call, so widgets
     * are not replaced inside their own callbacks.
     */
    private boolean listDirty;
    private int memberScroll;
    private int candidateScroll;
    /**
     * Counts method_25393 calls toward the periodic "sync" request.
     */
    private int refreshTicks;
    /**
     * Current invite search text; it is kept across rebuilds because the search box is recreated
     * each time.
     */
    private String inviteQuery = "";

    public CalnoNorTeamScreen() { super(tr("title")); }

    /**
     * Both entry points rebuild, so an external refresh after a new snapshot behaves like a fresh
     * layout for the same team.
     */
    @Override protected void method_25426() { rebuild(); }
    /** Rebuilds the widgets from the current team snapshot. */
    public void refresh() { rebuild(); }

    /**
     * Recreates all widgets. It captures focus first, resets per-team state when the team id
     * changed, reconciles the name draft, then builds the modal, teamless or team layout, and
     * finally restores focus when the team is unchanged.
     */
    private void rebuild() {
        // Captured before the old widgets are discarded; afterwards the old boxes are gone.
        FieldFocus nameFocus = FieldFocus.of(name);
        FieldFocus searchFocus = FieldFocus.of(search);
        // The new buttons will be different objects, so the focused one is recorded and matched
        // later by position and label.
        PaperButton focusedButton = method_25399() instanceof PaperButton button ? button : null;

        UUID nextId = state().team() == null ? null : state().team().id();
        // Two teamless snapshots (null == null) count as the same team, so a typed name survives
        // while still teamless.
        boolean same = initialized && Objects.equals(editingTeam, nextId);
        // A team change discards selection, scrolls, search, draft and modal. Leaders open on
        // invites and everyone else opens on settings.
        if (!same) {
            selected = null;
            memberScroll = 0;
            candidateScroll = 0;
            inviteQuery = "";
            nameDraft = null;
            nameDirty = false;
            confirmation = null;
            page = leader() ? Page.INVITES : Page.SETTINGS;
        }
        editingTeam = nextId;
        initialized = true;
        // Cleared before the widgets are built, so only a later callback can request another
        // rebuild.
        listDirty = false;
        // Without a team, the suggested name is the default_name text filled with the local
        // profile name from field_1724.method_7334().
        serverName = state().team() == null ? tr("default_name", field_22787.field_1724.method_7334().getName()).getString()
                : state().team().name();
        // Only a leader can edit the name, so a non-leader's draft always follows the server
        // value.
        if (state().team() != null && !leader()) nameDirty = false;
        if (!nameDirty || nameDraft == null) nameDraft = serverName;
        // Recomputed from the actual strings. If a leader typed "Scouts" and the server later also
        // reports "Scouts", the draft stops being dirty.
        nameDirty = !nameDraft.equals(serverName);

        // Runs before any widget is added, and name/search are nulled so no box from the previous
        // layout is used.
        method_37067();
        method_25395(null);
        name = null;
        search = null;

        if (confirmation != null) {
            // The modal intentionally sits solely above the book; old controls must not accept clicks beneath it.
            button(302, 302, 170, 25, "confirm", true, DANGER, () -> {
                // Copied first because the field is cleared before sending.
                Confirmation action = confirmation;
                confirmation = null;
                listDirty = true;
                send(action.action(), action.value());
            });
            PaperButton cancel = button(488, 302, 170, 25, "cancel", true, ACCENT, () -> {
                confirmation = null;
                listDirty = true;
            });
            // Cancel starts focused, so a key press acts on the harmless choice.
            method_25395(cancel);
            return;
        }

        button(822, 90, 20, 18, "close", true, ACCENT, this::method_25419);
        // A pending invitation takes precedence over the create form for a teamless player.
        if (state().team() == null) {
            if (state().invitation() != null) {
                // The team id is captured when the buttons are built, so accept or decline targets
                // the invitation shown.
                UUID invitedTeam = state().invitation().teamId();
                button(RIGHT, 284, PAGE_W, 28, "accept", true, ACCENT, () -> send("accept", invitedTeam.toString()));
                button(RIGHT, 324, PAGE_W, 26, "decline", true, DANGER, () -> send("decline", invitedTeam.toString()));
            } else {
                name = edit(150, 220, 280, nameDraft, "name", 24);
                // Typing only updates the draft and never rebuilds, so the box and its cursor stay
                // in place while the user types.
                name.method_1863(value -> { nameDraft = value; nameDirty = !value.equals(serverName); });
                button(LEFT, 293, PAGE_W, 27, "create", true, ACCENT, this::saveName);
            }
        } else {
            addRoster();
            // Keep a non-leader on the personal settings page; they never gain invitation-management controls.
            if (!leader()) page = Page.SETTINGS;
            // The invites tab is clickable only for leaders; chosen only marks which tab is
            // current.
            PaperButton invites = button(520, 140, 145, 24, "tab_invites", leader(), ACCENT, () -> {
                page = Page.INVITES; listDirty = true;
            });
            invites.chosen = page == Page.INVITES;
            PaperButton settings = button(675, 140, 145, 24, "tab_settings", true, ACCENT, () -> {
                page = Page.SETTINGS; listDirty = true;
            });
            settings.chosen = page == Page.SETTINGS;
            if (page == Page.INVITES) addInvites(); else addSettings();
        }
        // Focus is restored only when the team is unchanged; a new team starts with no focused
        // widget.
        if (same) {
            if (focusedButton != null) {
                for (class_364 child : method_25396()) {
                    // A button matches when it is active and sits at the same x and y with an
                    // equal label; an inactive match is skipped so focus never lands on a disabled
                    // button.
                    if (child instanceof PaperButton match
                            && match.field_22763
                            && match.method_46426() == focusedButton.method_46426()
                            && match.method_46427() == focusedButton.method_46427()
                            && match.method_25369().equals(focusedButton.method_25369())) {
                        method_25395(match);
                        break;
                    }
                }
            }
            restoreFocus(name, nameFocus);
            restoreFocus(search, searchFocus);
        }
    }

    /**
     * Restores focus and cursor only if the old box was focused and the new one is active; an
     * inactive name box for non-leaders is left alone.
     */
    private void restoreFocus(class_342 box, FieldFocus focus) {
        if (box == null || !box.field_22763 || !focus.focused()) return;
        method_25395(box);
        box.method_25365(true);
        box.method_1883(focus.cursor(), false);
    }

    /**
     * Creates a 12-unit-tall text box holding value, limited to max characters and styled with
     * fixed colours, and registers it as a widget.
     */
    private class_342 edit(int x, int y, int w, String value, String label, int max) {
        class_342 box = new class_342(field_22793, x, y, w, 12, tr(label));
        box.method_1880(max); box.method_1852(value); box.method_1858(false);
        box.method_1868(-14016232); box.method_1860(-8229294);
        return method_37063(box);
    }

    /**
     * Sends "create" when teamless and "rename" otherwise, with the box text as typed; an inactive
     * or absent box sends nothing.
     */
    private void saveName() {
        if (name != null && name.field_22763) send(state().team() == null ? "create" : "rename", name.method_1882());
    }

    /**
     * Case-insensitive substring filter; a blank query matches every candidate because
     * contains("") is true. For example, "ar" keeps "Armin" but drops "Eren".
     */
    private List<TeamSnapshot.Candidate> candidates() {
        String query = inviteQuery.strip().toLowerCase(Locale.ROOT);
        return state().candidates().stream().filter(candidate ->
                candidate.name().toLowerCase(Locale.ROOT).contains(query)).toList();
    }

    /**
     * Returns null with no team, and also when selected matches no member id, including when
     * selected is null.
     */
    private TeamSnapshot.Member selectedMember() {
        return state().team() == null ? null : state().team().members().stream()
                .filter(member -> member.id().equals(selected)).findFirst().orElse(null);
    }

    private void addRoster() {
        TeamSnapshot.View team = state().team();
        List<TeamSnapshot.Member> members = team.members();
        // Clamps scroll so the last page is full. With 7 members the range is 0..2, showing
        // members 3 to 7; with 3 members it is 0.
        memberScroll = class_3532.method_15340(memberScroll, 0, Math.max(0, members.size() - ROWS));
        if (selectedMember() == null) selected = null;
        for (int row = 0; row < ROWS && memberScroll + row < members.size(); row++) {
            TeamSnapshot.Member member = members.get(memberScroll + row);
            // The label combines name and role; the member layout draws its own text, but the
            // label still takes part in rebuild's focus matching.
            PaperButton card = button(LEFT, MEMBER_Y + row * ROW_STEP, PAGE_W, ROW_H,
                    class_2561.method_43470(member.name()).method_27693(" / ").method_10852(tr(member.id().equals(team.leader()) ? "role_leader" : "role_member")),
                    true, ACCENT, () -> { selected = member.id(); listDirty = true; });
            // A non-null member switches PaperButton to the avatar/status layout instead of a
            // centred label.
            card.member = member;
            card.chosen = member.id().equals(selected);
        }
        pager(LEFT, 391, members.size(), memberScroll, () -> { memberScroll--; listDirty = true; },
                () -> { memberScroll++; listDirty = true; });
        // Leaving is always offered and, like kick and transfer, first opens the confirmation
        // modal.
        button(LEFT, 425, 94, 23, "leave", true, DANGER, () -> confirm("leave", ""));
        // Kick and transfer need a leader, a selection, and a selection other than the leader.
        boolean canManage = leader() && selected != null && !selected.equals(team.leader());
        button(242, 425, 94, 23, "kick", canManage, DANGER, () -> confirm("kick", selected.toString()));
        button(344, 425, 96, 23, "transfer", canManage, ACCENT, () -> confirm("transfer", selected.toString()));
    }

    private void addInvites() {
        search = edit(530, 218, 280, inviteQuery, "search", 64);
        search.method_47404(tr("search_hint"));
        // Each keystroke resets the scroll and requests a rebuild so the list refilters; because
        // the team is unchanged, rebuild puts focus and cursor back into the new search box.
        search.method_1863(value -> { inviteQuery = value; candidateScroll = 0; listDirty = true; });
        List<TeamSnapshot.Candidate> candidates = candidates();
        candidateScroll = class_3532.method_15340(candidateScroll, 0, Math.max(0, candidates.size() - ROWS));
        // A team is full at 32 members. Then new invites are disabled, but pending entries stay
        // active so they can still be revoked.
        boolean full = state().team().members().size() >= 32;
        for (int row = 0; row < ROWS && candidateScroll + row < candidates.size(); row++) {
            TeamSnapshot.Candidate candidate = candidates.get(candidateScroll + row);
            int y = CANDIDATE_Y + row * ROW_STEP;
            // Invite or revoke button placed at the right end of the candidate row, 4 units below
            // the row top.
            PaperButton invite = button(733, y + 4, 78, 20, candidate.invited() ? "pending" : "invite",
                    candidate.invited() || !full, candidate.invited() ? DANGER : ACCENT,
                    () -> send(candidate.invited() ? "revoke" : "invite", candidate.id().toString()));
            invite.help = tr(candidate.invited() ? "revoke_help" : "invite_help", candidate.name());
        }
        pager(RIGHT, 406, candidates.size(), candidateScroll,
                () -> { candidateScroll--; listDirty = true; }, () -> { candidateScroll++; listDirty = true; });
    }

    /**
     * Everyone sees the name box, but only the leader can edit it or press save.
     */
    private void addSettings() {
        name = edit(530, 206, 280, nameDraft, "name", 24);
        name.method_1888(leader());
        name.field_22763 = leader();
        name.method_1863(value -> { nameDraft = value; nameDirty = !value.equals(serverName); });
        button(RIGHT, 264, PAGE_W, 24, "save_name", leader(), ACCENT, this::saveName);

        // Sends the opposite of friendlyFire as read from the snapshot at click time, not at build
        // time.
        PaperButton fire = button(530, 337, 280, 24,
                state().team().friendlyFire() ? "fire_on" : "fire_off", leader(), state().team().friendlyFire() ? DANGER : ACCENT,
                () -> send("fire", Boolean.toString(!state().team().friendlyFire())));
        fire.help = tr("fire_help");
        if (leader()) button(RIGHT, 425, PAGE_W, 23, "disband", true, DANGER, () -> confirm("disband", ""));
    }

    /**
     * Previous is enabled once scroll > 0, and next while rows remain below. With total 7 and
     * scroll 2, 2 + 5 < 7 is false, so next is disabled.
     */
    private void pager(int x, int y, int total, int scroll, Runnable previous, Runnable next) {
        button(x, y, 30, 18, "previous", scroll > 0, ACCENT, previous);
        button(x + PAGE_W - 30, y, 30, 18, "next", scroll + ROWS < total, ACCENT, next);
    }

    private PaperButton button(int x, int y, int w, int h, String label, boolean active, int accent, Runnable action) {
        return button(x, y, w, h, tr(label), active, accent, action);
    }

    /**
     * Every button is created through here, so its active flag is set before it is registered.
     */
    private PaperButton button(int x, int y, int w, int h, class_2561 label, boolean active, int accent, Runnable action) {
        PaperButton button = new PaperButton(x, y, w, h, label, accent, action);
        button.field_22763 = active;
        return method_37063(button);
    }

    /**
     * Only records the action; rebuild on the next method_25393 or render call replaces the layout
     * with the modal.
     */
    private void confirm(String action, String value) {
        confirmation = new Confirmation(action, value);
        listDirty = true;
    }

    /**
     * Applies a pending rebuild, and on every hundredth call sends a "sync" request with an empty
     * value.
     */
    @Override public void method_25393() {
        if (listDirty) rebuild();
        if (++refreshTicks >= 100) {
            refreshTicks = 0;
            send("sync", "");
        }
    }
    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25404(int key, int scanCode, int modifiers) {
        // While the modal is open, key 256 closes it and rebuilds at once.
        if (confirmation != null && key == 256) {
            confirmation = null;
            rebuild();
            return true;
        }
        // Enter in the focused name field saves the name.
        if (confirmation == null) {
            // Both Enter codes save only when the name box is active and focused; otherwise the
            // key goes on to the default handling.
            if ((key == 257 || key == 335) && name != null && name.method_25370() && name.field_22763) {
                saveName();
                return true;
            }
        }
        return super.method_25404(key, scanCode, modifiers);
    }

    /**
     * Mouse handlers convert window coordinates to canvas units before dispatch. In a 1920x1080
     * window the scale is 2 with no offset, so a click at (1040, 604) becomes (520, 302) and hits
     * the cancel button.
     */
    @Override public boolean method_25402(double x, double y, int button) {
        return super.method_25402(vx(x), vy(y), button);
    }
    @Override public boolean method_25406(double x, double y, int button) {
        return super.method_25406(vx(x), vy(y), button);
    }
    @Override public void method_16014(double x, double y) { super.method_16014(vx(x), vy(y)); }
    @Override public boolean method_25403(double x, double y, int button, double dx, double dy) {
        // Drag deltas are lengths rather than positions, so they are only divided by the scale.
        return super.method_25403(vx(x), vy(y), button, dx / scale(), dy / scale());
    }
    @Override public boolean method_25401(double x, double y, double horizontal, double vertical) {
        double mx = vx(x), my = vy(y);
        // The wheel scrolls the roster anywhere over its rows, and the candidate list only for a
        // leader on the invites page. A negative vertical value moves one row down, and rebuild
        // clamps any overrun.
        if (confirmation == null && state().team() != null && vertical != 0) {
            if (inside(LEFT, MEMBER_Y, PAGE_W, ROW_STEP * ROWS, mx, my)) {
                memberScroll += vertical < 0 ? 1 : -1;
                rebuild();
                return true;
            }
            if (leader() && page == Page.INVITES && inside(RIGHT, CANDIDATE_Y, PAGE_W, ROW_STEP * ROWS, mx, my)) {
                candidateScroll += vertical < 0 ? 1 : -1;
                rebuild();
                return true;
            }
        }
        return super.method_25401(mx, my, horizontal, vertical);
    }

    /**
     * Left empty; method_25394 paints its own full-window fill first.
     */
    @Override public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {}
    @Override public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Rebuilt before drawing so the drawn panels and the widgets come from the same state.
        if (listDirty) rebuild();
        method_57734(delta);
        graphics.method_25294(0, 0, field_22789, field_22790, -2063597568);
        float scale = scale();
        graphics.method_51448().method_22903();
        // Translate, then scale, so a canvas point p lands at offset + p * scale. For a 1000x540
        // window the scale is 1 and the book shifts 20 units right.
        graphics.method_51448().method_46416(offsetX(scale), offsetY(scale), 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        CalnoNorBookUi.renderOpenBook(graphics, BOOK_X, BOOK_Y, BOOK_W, BOOK_H);
        graphics.method_25293(MARK, 118, 82, 26, 35, 0.0F, 0.0F, 236, 320, 236, 320);
        text(graphics, field_22785, 290, 96, 1.55F, 300, -14016232, true);
        text(graphics, tr("subtitle"), 670, 99, 0.85F, 284, -8229294, true);
        graphics.method_25294(140, 129, 440, 130, 1718835768);
        graphics.method_25294(520, 129, 820, 130, 1718835768);

        // Chooses the static content with the same conditions rebuild uses for widgets, so labels
        // sit behind their matching controls.
        if (state().team() != null) {
            renderRoster(graphics);
            if (page == Page.INVITES) renderInvites(graphics); else renderSettings(graphics);
        } else if (state().invitation() != null) {
            renderInvitation(graphics);
        } else {
            renderCreate(graphics);
        }
        // Drawn before the widgets, so the modal's buttons appear on top of the darkened book.
        if (confirmation != null) renderConfirmation(graphics);

        // Widgets receive mouse coordinates in canvas units so hover matches the scaled drawing;
        // the pop then returns to window units.
        super.method_25394(graphics, (int) vx(mouseX), (int) vy(mouseY), delta);
        graphics.method_51448().method_22909();
        // Fixed-size tooltips must not inherit the book's global scale.
        for (class_364 child : method_25396()) {
            // Only the first button that has help and satisfies method_49606() shows its tooltip,
            // drawn at the raw window mouse position.
            if (child instanceof PaperButton button && button.help != null && button.method_49606()) {
                graphics.method_51438(field_22793, button.help, mouseX, mouseY);
                break;
            }
        }
    }

    /**
     * Draws the team header, member and online counts, the visible range, and the selection hint
     * around the roster cards that rebuild created.
     */
    private void renderRoster(class_332 graphics) {
        TeamSnapshot.View team = state().team();
        text(graphics, class_2561.method_43470(team.name()), LEFT, 145, 1.35F, PAGE_W, -14016232, false);
        text(graphics, tr(leader() ? "leader_access" : "member_access"), LEFT, 164, 0.85F, PAGE_W, -8229294, false);
        CalnoNorBookUi.renderPaperPanel(graphics, LEFT, 180, 145, 28, false);
        CalnoNorBookUi.renderPaperPanel(graphics, 295, 180, 145, 28, false);
        text(graphics, tr("members", team.members().size(), 32), 212, 189, 0.92F, 129, -10860491, true);
        // The online figure counts members whose online flag is set in the snapshot.
        long online = team.members().stream().filter(TeamSnapshot.Member::online).count();
        text(graphics, tr("online_count", online), 367, 189, 0.92F, 129, ACCENT, true);
        text(graphics, tr("roster"), LEFT, 216, 0.86F, PAGE_W, -8229294, false);
        range(graphics, LEFT, 396, team.members().size(), memberScroll);
        TeamSnapshot.Member member = selectedMember();
        text(graphics, member == null ? tr("select_member") : tr("selected_member", member.name()),
                LEFT, 414, 0.78F, PAGE_W, -10860491, false);
    }

    private void renderInvites(class_332 graphics) {
        text(graphics, tr("invite_title"), RIGHT, 177, 1.05F, PAGE_W, -14016232, false);
        text(graphics, tr("search"), RIGHT, 196, 0.85F, PAGE_W, -8229294, false);
        fieldFrame(graphics, RIGHT, 208);
        // Uses the same filter and scroll as addInvites, so each drawn row panel lines up with its
        // invite button.
        List<TeamSnapshot.Candidate> candidates = candidates();
        for (int row = 0; row < ROWS && candidateScroll + row < candidates.size(); row++) {
            TeamSnapshot.Candidate candidate = candidates.get(candidateScroll + row);
            int y = CANDIDATE_Y + row * ROW_STEP;
            CalnoNorBookUi.renderPaperPanel(graphics, RIGHT, y, PAGE_W, ROW_H, false);
            initials(graphics, candidate.name(), 525, y + 4, ACCENT);
            text(graphics, class_2561.method_43470(candidate.name()), 553, y + 5, 1.0F, 168, -14016232, false);
            text(graphics, tr(candidate.invited() ? "invite_sent" : "available"),
                    553, y + 17, 0.72F, 168, -8229294, false);
        }
        if (candidates.isEmpty()) {
            // An empty list shows a different message depending on whether a search is active.
            wrapped(graphics, tr(inviteQuery.isBlank() ? "no_candidates" : "no_search_results"),
                    536, 280, 268, 4);
        }
        range(graphics, RIGHT, 411, candidates.size(), candidateScroll);
        wrapped(graphics, tr(state().team().members().size() >= 32 ? "team_full" : "invite_help_short"),
                RIGHT, 435, PAGE_W, 2);
    }

    private void renderSettings(class_332 graphics) {
        text(graphics, tr("name"), RIGHT, 181, 1.05F, PAGE_W, -14016232, false);
        fieldFrame(graphics, RIGHT, 196);
        wrapped(graphics, tr("name_help"), RIGHT, 233, PAGE_W, 2);
        CalnoNorBookUi.renderPaperPanel(graphics, RIGHT, 306, PAGE_W, 103, false);
        text(graphics, tr("combat_rules"), 530, 317, 1.0F, 280, -14016232, false);
        wrapped(graphics, tr(state().team().friendlyFire() ? "fire_enabled_info" : "fire_disabled_info"),
                530, 373, 280, 2);
        if (!leader()) wrapped(graphics, tr("member_access"), RIGHT, 430, PAGE_W, 2);
    }

    private void renderCreate(class_332 graphics) {
        text(graphics, tr("create_help_title"), LEFT, 148, 1.3F, PAGE_W, -14016232, false);
        wrapped(graphics, tr("create_intro"), LEFT, 174, PAGE_W, 2);
        text(graphics, tr("name"), LEFT, 196, 0.95F, PAGE_W, -10860491, false);
        fieldFrame(graphics, LEFT, 210);
        wrapped(graphics, tr("name_help"), LEFT, 253, PAGE_W, 2);
        wrapped(graphics, tr("create_footer"), LEFT, 339, PAGE_W, 3);
        text(graphics, tr("team_features"), RIGHT, 148, 1.15F, PAGE_W, -14016232, false);
        feature(graphics, 179, "feature_roster", "feature_roster_help");
        feature(graphics, 258, "feature_invites", "feature_invites_help");
        feature(graphics, 337, "feature_combat", "feature_combat_help");
    }

    private void feature(class_332 graphics, int y, String label, String help) {
        CalnoNorBookUi.renderPaperPanel(graphics, RIGHT, y, PAGE_W, 66, false);
        CalnoNorBookUi.renderSeal(graphics, RIGHT + 26, y + 33, ACCENT);
        text(graphics, tr(label), 574, y + 13, 1.06F, 232, -14016232, false);
        wrapped(graphics, tr(help), 574, y + 30, 232, 2);
    }

    private void renderInvitation(class_332 graphics) {
        TeamSnapshot.Invitation invite = state().invitation();
        text(graphics, tr("invitation"), LEFT, 148, 1.25F, PAGE_W, -14016232, false);
        text(graphics, class_2561.method_43470(invite.teamName()), LEFT, 188, 1.5F, PAGE_W, ACCENT, false);
        wrapped(graphics, tr("invited_by", invite.leaderName()), LEFT, 221, PAGE_W, 2);
        wrapped(graphics, tr("invite_explain"), LEFT, 265, PAGE_W, 4);
        CalnoNorBookUi.renderSeal(graphics, LEFT + 150, 376, ACCENT);
        text(graphics, tr("join_team"), RIGHT, 148, 1.25F, PAGE_W, -14016232, false);
        CalnoNorBookUi.renderPaperPanel(graphics, RIGHT, 179, PAGE_W, 77, false);
        wrapped(graphics, tr("invite_expiry"), 535, 196, 270, 2);
        wrapped(graphics, tr("feature_combat_help"), 535, 225, 270, 2);
    }

    /**
     * Darkens the whole book and draws the modal panel; the body text key comes from the pending
     * action, for example "confirm_kick".
     */
    private void renderConfirmation(class_332 graphics) {
        graphics.method_25294(BOOK_X, BOOK_Y, BOOK_X + BOOK_W, BOOK_Y + BOOK_H, -1724768232);
        CalnoNorBookUi.renderPaperPanel(graphics, 285, 184, 390, 157, true);
        text(graphics, tr("confirm_title"), 480, 203, 1.35F, 356, DANGER, true);
        wrapped(graphics, tr("confirm_" + confirmation.action()), 302, 236, 356, 5);
    }

    /**
     * A 27-unit-tall frame drawn behind a 12-unit-tall text box.
     */
    private void fieldFrame(class_332 graphics, int x, int y) {
        graphics.method_25294(x, y, x + PAGE_W, y + 27, -529980);
        CalnoNorBookUi.renderInkFrame(graphics, x, y, PAGE_W, 27, -8229294, false);
    }

    /**
     * Shows first, last and total. With total 7 and scroll 2 this is 3, 7, 7; an empty list shows
     * 0, 0, 0.
     */
    private void range(class_332 graphics, int x, int y, int total, int scroll) {
        text(graphics, tr("list_range", total == 0 ? 0 : scroll + 1, Math.min(total, scroll + ROWS), total),
                x + PAGE_W / 2, y, 0.78F, PAGE_W - 76, -8229294, true);
    }

    private void initials(class_332 graphics, String playerName, int x, int y, int accent) {
        graphics.method_25294(x, y, x + 21, y + 21, CalnoNorBookUi.withAlpha(accent, 45));
        CalnoNorBookUi.renderInkFrame(graphics, x, y, 21, 21, accent, false);
        // Takes the first code point so a surrogate pair is not split; an empty name shows "?".
        String first = playerName.isEmpty() ? "?" : playerName.substring(0, playerName.offsetByCodePoints(0, 1)).toUpperCase(Locale.ROOT);
        text(graphics, class_2561.method_43470(first), x + 10, y + 5, 1.2F, 16, accent, true);
    }

    private void text(class_332 graphics, class_2561 value, int x, int y, float textScale,
                      int maxWidth, int color, boolean centered) {
        // The width limit is divided by textScale because truncation works in unscaled font units.
        // With maxWidth 300 at scale 1.5, text is cut to 200 units and then drawn 300 wide.
        String label = fit(value.getString(), Math.max(1, (int) (maxWidth / textScale)));
        graphics.method_51448().method_22903();
        // When centred, the text shifts left by half its scaled width, so x is the centre point.
        graphics.method_51448().method_46416(centered ? x - field_22793.method_1727(label) * textScale / 2.0F : x, y, 0.0F);
        graphics.method_51448().method_22905(textScale, textScale, 1.0F);
        graphics.method_51433(field_22793, label, 0, 0, color, false);
        graphics.method_51448().method_22909();
    }

    /**
     * Text that fits is returned unchanged; otherwise method_27523 cuts it to the width left after
     * the ellipsis, and the ellipsis is appended.
     */
    private String fit(String value, int maxWidth) {
        return field_22793.method_1727(value) <= maxWidth ? value
                : field_22793.method_27523(value, Math.max(0, maxWidth - field_22793.method_1727("…"))) + "…";
    }

    /**
     * Wraps to width w and draws at most maxLines lines, 11 units apart, in one fixed colour;
     * extra lines are dropped.
     */
    private void wrapped(class_332 graphics, class_2561 value, int x, int y, int w, int maxLines) {
        List<class_5481> lines = field_22793.method_1728(value, w);
        for (int line = 0; line < Math.min(lines.size(), maxLines); line++) {
            graphics.method_51430(field_22793, lines.get(line), x, y + line * 11, -10860491, false);
        }
    }

    /**
     * Uses the smaller ratio so the whole canvas fits, and the 0.01 floor keeps vx/vy from
     * dividing by zero in a zero-size window. A 1600x1080 window gives min(1.667, 2) = 1.667.
     */
    private float scale() {
        return Math.max(0.01F, Math.min(field_22789 / (float) CANVAS_W, field_22790 / (float) CANVAS_H));
    }
    /**
     * Centres the scaled canvas. In the 1600x1080 case the canvas is 900 tall, so offsetY is (1080
     * - 900) / 2 = 90.
     */
    private float offsetX(float scale) { return (field_22789 - CANVAS_W * scale) / 2.0F; }
    private float offsetY(float scale) { return (field_22790 - CANVAS_H * scale) / 2.0F; }
    /**
     * Inverse of the render transform: subtract the offset, then divide by the scale.
     */
    private double vx(double x) { return (x - offsetX(scale())) / scale(); }
    private double vy(double y) { return (y - offsetY(scale())) / scale(); }
    /**
     * Half-open test, so a point on the right or bottom edge falls outside.
     */
    private static boolean inside(int x, int y, int w, int h, double mx, double my) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Environment(EnvType.CLIENT)
    private final class PaperButton extends class_4185 {
        private final int accent;
        private boolean chosen;
        private class_2561 help;
        private TeamSnapshot.Member member;

        PaperButton(int x, int y, int w, int h, class_2561 label, int accent, Runnable action) {
            super(x, y, w, h, label, button -> action.run(), field_40754);
            this.accent = accent;
        }

        @Override protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
            // Highlighting needs the button to be active, plus either method_25367() or chosen, so
            // disabled tabs and cards never light up.
            boolean highlighted = field_22763 && (method_25367() || chosen);
            CalnoNorBookUi.renderPaperPanel(graphics, method_46426(), method_46427(), method_25368(), method_25364(), highlighted);
            // A 3-unit accent strip on the left edge marks chosen or highlighted buttons.
            if (chosen || highlighted) graphics.method_25294(method_46426(), method_46427(), method_46426() + 3, method_46427() + method_25364(), accent);
            if (member != null) {
                initials(graphics, member.name(), method_46426() + 5, method_46427() + 4,
                        member.online() ? ACCENT : -8229294);
                text(graphics, class_2561.method_43470(member.name()), method_46426() + 33, method_46427() + 5, 1.0F,
                        method_25368() - 108, -14016232, false);
                // The role is read from the current snapshot at draw time, so it can differ from
                // the role in the label built by rebuild.
                text(graphics, tr(member.id().equals(state().team().leader()) ? "role_leader" : "role_member"),
                        method_46426() + 33, method_46427() + 17, 0.72F, method_25368() - 108, -8229294, false);
                graphics.method_25294(method_46426() + method_25368() - 60, method_46427() + 12,
                        method_46426() + method_25368() - 57, method_46427() + 15,
                        member.online() ? ACCENT : -8229294);
                text(graphics, tr(member.online() ? "online" : "offline"), method_46426() + method_25368() - 50,
                        method_46427() + 10, 0.76F, 44, member.online() ? ACCENT : -8229294, false);
            } else {
                // Label colour: inactive buttons are grey, chosen ones use the accent, and the
                // rest use the standard dark text colour.
                text(graphics, method_25369(), method_46426() + method_25368() / 2, method_46427() + (method_25364() - 9) / 2, 0.94F,
                        method_25368() - 10, field_22763 ? (chosen ? accent : -14016232) : -8229294, true);
            }
        }
    }
}
